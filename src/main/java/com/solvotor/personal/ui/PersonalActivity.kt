/*
 * Hosts the profile screen in an activity. On setup it subscribes to like and delete events from
 * FlowBus and forwards them to PersonalVM, then reads userId and isOther from the intent, hands
 * them to the view model and asks it to load. PageContent renders PersonalScreen with the same
 * view model and with callbacks that route to the injected navigators.
 */
package com.solvotor.personal.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import app.navigation.CertifiedTypeNavigator
import app.navigation.LaunchNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PersonalActivity : Hilt_PersonalActivity() {

    /**
     * viewModels scopes PersonalVM to this activity, so the bus collectors and the composable
     * share one instance.
     */
    private val viewModelLazy by viewModels<PersonalVM>()

    @Inject lateinit var certifiedEntry: CertifiedTypeNavigator

    @Inject lateinit var chatEntry: LaunchNavigator

    @Inject lateinit var createEntry: MediaNavigator

    @Inject lateinit var personalEntry: ProfileNavigator

    @Inject lateinit var recreationEntry: WorkNavigator

    /**
     * These guards let each bus subscription launch at most once per activity instance, even if
     * onSetupView runs again.
     */
    private var likeSyncStarted = false
    private var deleteSyncStarted = false

    override fun getStatusBarColor(): Int = Color.parseColor("#000000")

    override fun onSetupView() {

     observeMediaWorkLikeSyncEvent()

     observeMediaWorkDeleteSyncEvent()

        // A missing userId extra becomes an empty string instead of null, and a missing isOther
        // becomes false.
        val userId = intent.getStringExtra("userId").orEmpty()
        val isOther = intent.getBooleanExtra("isOther",false)

         // SetUserParams is sent before LoadDate, so the view model gets the user parameters
         // before the load request.
         viewModelLazy.onEvent(ProfileEvent.SetUserParams(userId = userId, isOther = isOther))

        viewModelLazy.onEvent(ProfileEvent.LoadDate)

    }

    @Composable
    override fun PageContent() {
     PersonalScreen(
         viewModel = viewModelLazy,
         entry = createEntry,
         recreationEntry = recreationEntry,
         personalEntry = personalEntry,
         onBackClick = { finishActivity() },
         isEmbedded = false,
         openChat = { type, targetUserId, targetUserNickname ->
          openChat(type, targetUserId, targetUserNickname)
         },
         openCreate = {
          openPersonal()
         },
         openPosition = {
          openCertified(it)
         }
        )

   }

    private fun finishActivity(){
        finish()
    }

    private fun openChat(chatType: Int, targetUserId: String, targetUserNickname: String?){
        chatEntry.launch(this, chatType, targetUserId, targetUserNickname, false, false)
    }

    private fun openPersonal(){
        personalEntry.openFollowers(this)
    }

    private fun openCertified(type: Int?){
        certifiedEntry.openCertifiedType(this,type)
    }

 private fun observeMediaWorkLikeSyncEvent() {
  if (likeSyncStarted) return
  likeSyncStarted = true
  // The collector stops when lifecycleScope is cancelled with the activity. Only
  // MediaWorkLikeEvent instances get past the filter.
  lifecycleScope.launch {
   FlowBus.instance
    .getEvents().filterIsInstance<MediaWorkLikeEvent>().collect { event ->
     viewModelLazy.onLikeChanged(event)
    }
  }
 }




 private fun observeMediaWorkDeleteSyncEvent() {
  if (deleteSyncStarted) return
  deleteSyncStarted = true
  lifecycleScope.launch {
   // Each delete event passes its workId to the view model, which removes that work only if it is
   // present.
   FlowBus.instance.getEvents().filterIsInstance<MediaWorkDeleteEvent>().collect { event ->
    viewModelLazy.removeMediaWorkIfPresent(event.workId)
   }
  }
 }

    companion object{

        /**
         * A null bundle leaves the fragment's arguments unset.
         */
        fun newInstance(bundle: Bundle? = null): PersonalFragment {
            val fragment = PersonalFragment()
            bundle?.let { fragment.arguments = it }
            return fragment
        }
    }


}
