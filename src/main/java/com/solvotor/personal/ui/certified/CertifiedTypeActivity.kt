/*
 * Hosts the certification-type flow: the launcher puts an optional audit status into the intent,
 * setup turns it back into a nullable value and sends the first load events, and Content renders
 * the view model's state. Each user action becomes a CertifiedEvent, while image picks go through
 * a storage permission request and a gallery picker before their paths reach the view model. Phone
 * binding, real-name verification and the base-info page each open through their own result
 * launcher, and an OK result from any of them refreshes basic info from the server. A Finish
 * effect from the view model closes the activity.
 */
package com.solvotor.personal.ui.certified

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.common.utils.ToastUtils
import com.solvotor.personal.ui.setting.authentication.AuthenticationRealNameActivity
import com.solvotor.personal.ui.setting.bind.BindPhoneActivity
import com.solvotor.ui.ext.SetStatusBarColor as ConfigureSystemBars
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.web.WebViewActivity
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.DotLoadingPopup
import com.solvotor.ui.widget.PermissionMessages
import com.solvotor.ui.widget.TipsAlertDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import app.navigation.CertifiedTypeNavigator
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import picture.PictureImageEngines
import picture.PictureListeners
import app.theme.ColorPalette
import javax.inject.Inject

/**
 * 认证类型选择页面
 *
 * 持有 [CertifiedMaterialViewModel] 管理认证流程状态。
 */
@AndroidEntryPoint
class CertifiedTypeActivity : Hilt_CertifiedTypeActivity() {

    /**
     * Supplies the intent for the base certification page opened by the third result launcher.
     */
    @Inject
    lateinit var certifiedEntry: CertifiedTypeNavigator

    /** 认证材料 ViewModel */
    private val viewModel by viewModels<CertifiedMaterialViewModel>()

    /**
     * Both bar overrides return false, and Content also calls ConfigureSystemBars with its own
     * arguments.
     */
    override fun shouldShowStatusBar(): Boolean = false

    override fun isStatusBarLight(): Boolean = false

    /**
     * The extra name here must match the key that onSetupView reads back.
     */
    companion object Launcher {
        const val KNOWN_AUDIT_STATUS_EXTRA = "extra_known_audit_status"

        /**
         * 从外部启动认证类型流程。
         *
         * @param knownAuditStatus 已知的审核状态
         */
        fun startActivity(
            context: Context,
            knownAuditStatus: Int? = null
        ) {
            // The extra is added only when a status is given, so a null status leaves the intent
            // without this key.
            val intent = Intent(context, CertifiedTypeActivity::class.java).apply {
                knownAuditStatus?.let { putExtra(KNOWN_AUDIT_STATUS_EXTRA, it) }
            }
            context.startActivity(intent)
        }
    }

    /**
     * The three load events go out in this order each time this setup runs. The status event
     * carries the value passed in, or null when the caller gave none.
     */
    override fun onSetupView() {
        // Int.MIN_VALUE 表示未传入审核状态
        val knownAuditStatus = intent
            .getIntExtra(KNOWN_AUDIT_STATUS_EXTRA, Int.MIN_VALUE)
            .takeIf { it != Int.MIN_VALUE }
        viewModel.onEvent(CertifiedEvent.LoadCertificationStatus(knownAuditStatus))
        viewModel.onEvent(CertifiedEvent.LoadCertificationTypes)
        viewModel.onEvent(CertifiedEvent.LoadBasicInfo)
    }

    @Composable
    override fun Content() {
        ConfigureSystemBars(0, false)
        val context = LocalContext.current
        // The state is collected with the lifecycle, so the callbacks below read the uiState of
        // the latest composition.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionTipRequester = rememberPermissionTipRequester()
        // 从其他页面成功返回后刷新基础信息
        val refreshBasicInfo = { viewModel.onEvent(CertifiedEvent.RefreshBasicInfoFromServer) }

        // The Unit key starts the collector once per composition. collectLatest cancels the
        // handling of an effect when a newer one arrives. Only Finish is acted on here, and every
        // other effect type is ignored.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { effect ->
                if (effect is CertifiedEffect.Finish) {
                    finish()
                }
            }
        }

        // 手机绑定 Intent 启动器
        val startActivityLauncherForRes = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // Only RESULT_OK triggers the refresh. A cancel or any other code leaves the state
                // unchanged, and the same rule holds for the other two launchers.
                refreshBasicInfo()
            }
        }
        // 实名认证 Intent 启动器
        val startActivityLauncherForRes2 = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                refreshBasicInfo()
            }
        }

        // 认证资料页 Intent 启动器
        val startActivityLauncherForRes3 = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                refreshBasicInfo()
            }
        }

        // 申请相册权限后选择单张图片，并回调其路径
        val onImagePickedForType: ((String) -> Unit) -> Unit = { onPicked ->
            permissionTipRequester.requestPermission(
                storagePermission(),
                "相册权限说明",
                PermissionMessages.storagePermissionMessage(),
                onGranted = {
                    PictureSelector.create(this@CertifiedTypeActivity)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PictureImageEngines.imageEngine())
                        .isDisplayCamera(false)
                        .setSelectionMode(1)
                        .setMaxSelectNum(1)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                result?.firstOrNull()?.availablePath?.takeIf { it.isNotBlank() }?.let(onPicked)
                            }

                            override fun onCancel() {}
                        })
                }
            )
        }
        // 多选认证材料图片，超出上限时只提示
        val onImagePickedForImages = rememberDebouncedClick {
            // The limit is checked before any permission prompt. When no material can be added,
            // only the toast is shown and the picker never opens.
            if (!uiState.canAddMaterial) {
                ToastUtils.show("已达到上传数量上限")
                return@rememberDebouncedClick
            }
            // uiState.remainingMaterialSlots is read when permission is granted, so the picker's
            // cap follows the current count. For example, with 3 slots left the user can select at
            // most 3 images, and the mask disables further picks.
            permissionTipRequester.requestPermission(
                storagePermission(),
                "相册权限说明",
                PermissionMessages.storagePermissionMessage(),
                onGranted = {
                    PictureSelector.create(this@CertifiedTypeActivity)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PictureImageEngines.imageEngine())
                        .isPageStrategy(true, true)
                        .isDisplayCamera(false)
                        .setSelectionMode(2)
                        .setMaxSelectNum(uiState.remainingMaterialSlots)
                        .isMaxSelectEnabledMask(true)
                        .isPreviewImage(true)
                        .setSelectLimitTipsListener(PictureListeners)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                // The whole list goes to the view model unchanged, and a null or
                                // empty result sends nothing.
                                if (!result.isNullOrEmpty()) {
                                    viewModel.onEvent(CertifiedEvent.OnMaterialPicked(result))
                                }
                            }

                            override fun onCancel() {}
                        })
                }
            )
        }
        // Each call captures the slot index it was given, and the picked path is sent with that
        // same index so the view model can swap the item in place. As with the single picker, a
        // cancel or blank path leaves the item untouched.
        val onReplaceImage: (Int) -> Unit = { index ->
            permissionTipRequester.requestPermission(
                storagePermission(),
                "相册权限说明",
                PermissionMessages.storagePermissionMessage(),
                onGranted = {
                    PictureSelector.create(this@CertifiedTypeActivity)
                        .openGallery(SelectMimeType.ofImage())
                        .setImageEngine(PictureImageEngines.imageEngine())
                        .isDisplayCamera(false)
                        .setSelectionMode(1)
                        .setMaxSelectNum(1)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                result?.firstOrNull()?.availablePath?.takeIf { it.isNotBlank() }?.let { path ->
                                    viewModel.onEvent(CertifiedEvent.ReplaceMaterialItem(index, path))
                                }
                            }

                            override fun onCancel() {}
                        })
                }
            )
        }
        // Submission is wrapped in the debounce helper, so repeated quick taps should not queue
        // several Submit events.
        val onEvidenceTap = rememberDebouncedClick {
            viewModel.onEvent(CertifiedEvent.Submit)
        }
        val onCertificationDialogConfirm = {
            viewModel.onEvent(CertifiedEvent.OnCertificationDialogConfirm)
        }

        // Placed ahead of the dialogs and the screen so the permission requester used by all three
        // pickers has its host in this composition.
        PermissionTipRequesterHost(permissionTipRequester)
        DotLoadingPopup(
            visible = uiState.isSubmitting
        )
        // The dialog shows whenever a message is present. orEmpty only covers its type while it is
        // hidden.
        TipsAlertDialog(
            visible = uiState.certificationDialogMessage != null,
            message = uiState.certificationDialogMessage.orEmpty(),
            title = "官方认证",
            onConfirm = onCertificationDialogConfirm
        )

        // An empty title, or a missing cached or pending type, is replaced in the dialog text by
        // the generic "认证类型".
        val cachedTypeName = uiState.cachedSelectedType?.title.orEmpty()
        val pendingChangeTypeName = uiState.pendingChangeType?.title.orEmpty()
        // The dialog is not cancelable. Outside dismissal only closes it; the "不更换" button keeps
        // the cached type (KeepCachedCertifiedType).
        CenterDialog(
            visible = uiState.showChangeTypeDialog,
            onDismiss = { viewModel.onEvent(CertifiedEvent.DismissChangeTypeDialog) },
            title = "官方认证",
            content = {
                Text(
                    text = buildAnnotatedString {
                        // The text alternates the body colour with the accent colour, so both type
                        // names stand out between quotation marks.
                        withStyle(SpanStyle(color = ColorPalette.bodyText)) {
                            append("您正在申请")
                        }
                        withStyle(SpanStyle(color = ColorPalette.accentText)) {
                            append("“")
                            append(cachedTypeName.ifBlank { "认证类型" })
                            append("”")
                        }
                        withStyle(SpanStyle(color = ColorPalette.bodyText)) {
                            append("的官方认证，现在是否更换为新的")
                        }
                        withStyle(SpanStyle(color = ColorPalette.accentText)) {
                            append("“")
                            append(pendingChangeTypeName.ifBlank { "认证类型" })
                            append("”")
                        }
                        withStyle(SpanStyle(color = ColorPalette.bodyText)) {
                            append("认证。")
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                )
            },
            showCancel = true,
            showConfirm = true,
            cancelText = "不更换",
            confirmText = "更换",
            onCancel = { viewModel.onEvent(CertifiedEvent.KeepCachedCertifiedType) },
            onConfirm = { viewModel.onEvent(CertifiedEvent.ConfirmChangeCertifiedType) },
            dismissOnClickOutside = false
        )

        // The screen's callback names do not match their effects, so this mapping holds the real
        // wiring. onTypeClick and onBackPress pick the ID card front and back, onDismiss opens the
        // multi-picker, onRefresh submits, and onSubmit opens the qualification web page.
        // onIndexSelect looks up ids in the materialItems list captured in this composition, so
        // the index must lie within that rendered list. onConfirm reloads the types. onBackClick
        // finishes at once, while onCancel goes through the view model.
        CertifiedTypeScreen(
            materialState = uiState,
            onTypeSelect = { item -> viewModel.onEvent(CertifiedEvent.SelectCertifiedType(item)) },
            onCancel = { viewModel.onEvent(CertifiedEvent.ExitCertifiedDetail) },
            onAction = {
                startActivityLauncherForRes2.launch(
                    Intent(
                        context,
                        AuthenticationRealNameActivity::class.java
                    )
                )
            },
            onSecondaryAction = {
                startActivityLauncherForRes.launch(Intent(context, BindPhoneActivity::class.java))
            },
            onTertiaryAction = {
                startActivityLauncherForRes3.launch(certifiedEntry.createCertifiedTypeBaseIntent(context))
            },
            onTypeClick = { onImagePickedForType { path -> viewModel.onEvent(CertifiedEvent.SetIdCardFront(path)) } },
            onBackPress = { onImagePickedForType { path -> viewModel.onEvent(CertifiedEvent.SetIdCardBack(path)) } },
            onDismiss = onImagePickedForImages,
            onIndexSelect = uiState.materialItems.let { rendered -> { index -> viewModel.onEvent(CertifiedEvent.RemoveMaterialItem(rendered[index].id)) } },
            onSubmit = {
                WebViewActivity.launchUrl(
                    this,
                    "https://www.app-site.example/certification_qualification.html",
                    "相关认证资质证明"
                )
            },
            onToggle = { checked -> viewModel.onEvent(CertifiedEvent.SetAgreed(checked)) },
            onRefresh = onEvidenceTap,
            onConfirm = { viewModel.onEvent(CertifiedEvent.LoadCertificationTypes) },
            onBackClick = { finish() }
        )
    }
}
