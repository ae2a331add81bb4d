/*
 * Shows the publish entrance screen and routes its buttons. The certification state comes from the
 * view model's uiState and is reloaded each time the activity resumes. That state decides whether
 * the image-works button opens the certification-type page with the audit status or the
 * certified-type management page. The role and story buttons open PublishActivity on tab 0 or 1,
 * the inspiration button goes through MediaNavigator, and close finishes the activity.
 */
package com.solvotor.publish.ui

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.CertifiedTypeNavigator
import app.navigation.MediaNavigator
import com.solvotor.publish.viewmodel.CertificationState
import com.solvotor.publish.viewmodel.PublishEntranceUiState
import com.solvotor.publish.viewmodel.PublishEntranceViewModel
import com.solvotor.ui.base.BaseComposeActivity
import com.solvotor.ui.ext.SetStatusBarColor as setupStatusBar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 发布入口 Activity
 */
@AndroidEntryPoint
class PublishEntranceActivity : Hilt_PublishEntranceActivity() {

    /** 使用 Hilt 注入获取认证类型导航器 */
    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator

    /** 使用 Hilt 注入获取创作入口导航器 */
    @Inject
    lateinit var createEntry: MediaNavigator

    private val viewModel by viewModels<PublishEntranceViewModel>()

    override fun shouldShowStatusBar(): Boolean = false

    override fun isStatusBarLight(): Boolean = false

    @Composable
    override fun PageContent() {
        setupStatusBar(0, false)
        val lifecycleOwner = LocalLifecycleOwner.current
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // 每次回到前台时重新加载认证状态
        DisposableEffect(lifecycleOwner) {
            // The observer is tied to the lifecycleOwner key. Removing it in onDispose stops a
            // stale observer from firing more status loads after the owner changes or the content
            // leaves composition.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> viewModel.onEvent(CertificationState.LoadCertificationStatus)
                    else -> Unit
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // isCertified is true when certification is not enabled or is already approved. For
        // example, enabled=true and approved=false gives false.
        PublishEntranceScreen(
            isCertified = !uiState.isEnabledFlag || uiState.isApprovedFlag,
            onCloseClick = { onCloseClick() },
            onImageWorksClick = { onPublishClick({ onCertifiedCheck(uiState) }, uiState) },
            onCertificationClick = { onCertifiedCheck(uiState) },
            onInspirationClick = { onCreateEntryClick() },
            onRoleClick = { onTextPublishClick() },
            onStoryClick = { onVideoPublishClick() }
        )
    }

    private fun onPublishClick(onCertified: () -> Unit, uiState: PublishEntranceUiState) {
        // This is the negation of isCertified above. Only the enabled-but-unapproved state runs
        // onCertified, which here opens the certification-type page, and every other state goes to
        // type management.
        if (uiState.isEnabledFlag && !uiState.isApprovedFlag) {
            onCertified()
        } else {
            certifiedEntry.openCertifiedTypeManage(this)
        }
    }

    private fun onCreateEntryClick() {
        createEntry.openNotifications(this)
    }

    private fun onTextPublishClick() {
        // The role button uses tab 0 and the story button below uses tab 1.
        PublishActivity.startWithInitialTab(this, 0)
    }

    private fun onVideoPublishClick() {
        PublishActivity.startWithInitialTab(this, 1)
    }

    private fun onCertifiedCheck(uiState: PublishEntranceUiState) {
        // Sends the audit status from the uiState captured when the click lambda ran, not a later
        // reload.
        certifiedEntry.openCertifiedType(this, uiState.auditStatusValue)
    }

    private fun onCloseClick() {
        finish()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, PublishEntranceActivity::class.java))
        }
    }
}
