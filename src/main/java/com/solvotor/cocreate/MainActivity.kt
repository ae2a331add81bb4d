package com.solvotor.cocreate

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.navigation.FeedbackNavigator
import com.solvotor.cocreate.databinding.ActivityMainBinding
import com.solvotor.cocreate.home.HomeContainerFragment
import com.solvotor.common.auth.LoginCoordinator
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.ui.CreateFragment
import com.solvotor.home.ui.dialog.TeenagerDialogManager
import com.solvotor.login.ui.LoginActivity
import com.solvotor.message.ui.MessageEvent
import com.solvotor.message.ui.MessageFragment
import com.solvotor.message.ui.MessageVM
import com.solvotor.personal.ui.PersonalFragment
import com.solvotor.publish.ui.PublishEntranceActivity
import com.solvotor.recreation.ui.RecreationFragment
import dagger.hilt.android.AndroidEntryPoint
import event.UserRecommendEvent
import events.LoginEvent
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

/**
 * The main screen: the tab pages above the bottom bar. HOME is open to everyone; the other tabs
 * go through the login gate (HandleUserSelectTab.kt), and PUBLISH opens the publish entrance.
 * It also answers the app's login requests (LoginCoordinator) with the login page.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var teenEntry: FeedbackNavigator

    internal val viewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class, MainViewModelStore(this), MainViewModelFactory(this), MainViewModelExtras(null, this)
    )

    /** Shared with MessageFragment (activity scope). */
    val messageVM: MessageVM by ViewModelLazy(
        MessageVM::class, MessageViewModelStore(this), MessageViewModelFactory(this), MessageViewModelExtras(null, this)
    )

    /** The tab page on screen. */
    var currentTab: BottomBarView.Tab? = null

    /** The tab a guest asked for while the login page is open. */
    var previousTab: BottomBarView.Tab? = null

    val homeFragment: HomeContainerFragment
        get() = pageOf(BottomBarView.Tab.HOME) as HomeContainerFragment

    /** The callers waiting for the login page that is open. */
    private val pendingLogins = mutableListOf<CompletableDeferred<Boolean>>()

    private val loginPage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val loggedIn = result.resultCode == RESULT_OK
        pendingLogins.toList().also { pendingLogins.clear() }.forEach { it.complete(loggedIn) }
        FlowBus.post(LoginEvent(loggedIn))
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityMainBinding = ActivityMainBinding.inflate(inflater)

    override fun onSetupView() {
        binding.bottomBar.onTabClick = { tab -> lifecycleScope.launch { handleUserSelectTab(tab) } }
        selectTab(currentTab ?: BottomBarView.Tab.HOME)
        lifecycleScope.launch { LoginResultObserver(this@MainActivity).observe() }
        lifecycleScope.launch { LoginHomeTabObserver(this@MainActivity).observe() }
        lifecycleScope.launch { ShanYanPhoneEventObserver(this@MainActivity).observe() }
        // A role or story just published becomes the home feed's current card.
        FlowBus.on<UserRecommendEvent>(this) { homeFragment.updateRecommend(it.recommend) }
        lifecycleScope.launch {
            LoginCoordinator.requestFlow.collect { request ->
                pendingLogins += request.result
                if (pendingLogins.size == 1) loginPage.launch(LoginActivity.createIntent(this@MainActivity, returnToCaller = true))
            }
        }
        lifecycleScope.launch {
            messageVM.uiState.collect { binding.bottomBar.setUnreadCount(it.totalUnreadCount) }
        }
        lifecycleScope.launch {
            if (UserUtil.isUserLogin()) messageVM.onEvent(MessageEvent.OnRefresh)
        }
        TeenagerDialogManager.showIfNeeded(this) { teenEntry.openFeedback(this) }
    }

    /** Shows the page of [tab]; PUBLISH is no page: it opens the publish entrance. */
    fun selectTab(tab: BottomBarView.Tab) {
        if (tab == BottomBarView.Tab.PUBLISH) {
            PublishEntranceActivity.launch(this)
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it.tag != tab.name }.forEach { transaction.hide(it) }
        val page = supportFragmentManager.findFragmentByTag(tab.name)
        if (page == null) transaction.add(R.id.fragmentContainer, newPage(tab), tab.name) else transaction.show(page)
        transaction.commitNowAllowingStateLoss()
        currentTab = tab
        binding.bottomBar.selectTabSilently(tab)
    }

    /** A login ended (LoginEvent): the home feed follows the new state. */
    fun dispatchLoginState(loggedIn: Boolean) {
        homeFragment.setLoggedIn(loggedIn)
    }

    private fun pageOf(tab: BottomBarView.Tab): Fragment =
        supportFragmentManager.findFragmentByTag(tab.name) ?: newPage(tab).also {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, it, tab.name).hide(it).commitNowAllowingStateLoss()
        }

    private fun newPage(tab: BottomBarView.Tab): Fragment = when (tab) {
        BottomBarView.Tab.HOME -> HomeContainerFragment()
        BottomBarView.Tab.CREATE -> CreateFragment.newInstance()
        BottomBarView.Tab.RECREATION -> RecreationFragment.newInstance()
        BottomBarView.Tab.MESSAGE -> MessageFragment.newInstance()
        BottomBarView.Tab.PERSONAL -> PersonalFragment.newInstance()
        BottomBarView.Tab.PUBLISH -> error("PUBLISH has no page")
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }
}
