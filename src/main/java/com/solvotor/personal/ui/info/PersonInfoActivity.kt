/*
 * Shows and edits the user's profile: nickname, gender, birthday and avatar. Every UI action is
 * sent to PersonInfoVM as a PersonInfoIntent, and the view model's uiState is rendered through
 * PersonInfoScreen. On setup, the view model is seeded either from a PersonInfoPrefill in the
 * launching intent or by a load request. Avatar changes first pass a permission prompt, then open
 * PictureSelector's gallery or camera, and the picked file path comes back as UpdateAvatar. When
 * the view model emits InfoUpdated, the activity sets an OK result carrying a refresh flag for its
 * caller.
 */
package com.solvotor.personal.ui.info

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.PermissionMessages
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.permission.storagePermission
import dagger.hilt.android.AndroidEntryPoint
import picture.PictureImageEngines
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class PersonInfoActivity : Hilt_PersonInfoActivity() {

    /**
     * Obtained through viewModels(), so one instance survives configuration changes and is shared
     * by onSetupView, the composable and the picker callbacks.
     */
    val viewModel: PersonInfoVM by viewModels()

    companion object {
        // Intent key for an optional PersonInfoPrefill; when it is present, the screen starts from
        // it instead of loading.
        const val EXTRA_PRE_USER_INFO = "extra_preUserInfo"
        // Boolean result extra, set to true once the profile has been updated.
        const val EXTRA_REFRESH_PERSONAL_INFO = "extra_refresh_personal_info"
    }

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        // API 33 added the typed getSerializableExtra; older releases need the deprecated untyped
        // call plus a safe cast, which yields null for a missing or wrong-typed extra.
        val preUserInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_PRE_USER_INFO, PersonInfoPrefill::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_PRE_USER_INFO) as? PersonInfoPrefill
        }

        // Exactly one initialising intent is sent: InitFromPrefill when the caller supplied data,
        // otherwise LoadDate.
        if (preUserInfo != null) {
            viewModel.onEvent(PersonInfoIntent.InitFromPrefill(preUserInfo))
        } else {
            viewModel.onEvent(PersonInfoIntent.LoadDate)
        }
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val permissionTipRequester = rememberPermissionTipRequester()
        // Debouncing keeps rapid repeated taps from sending the same open-sheet intent several
        // times; note that onAvatarTap is wired to OnBirthdayClick.
        val onPrimaryAction = rememberDebouncedClick { viewModel.onEvent(PersonInfoIntent.OnNicknameClick) }
        val onSecondaryAction = rememberDebouncedClick { viewModel.onEvent(PersonInfoIntent.OnGenderClick) }
        val onAvatarTap = rememberDebouncedClick { viewModel.onEvent(PersonInfoIntent.OnBirthdayClick) }
        PermissionTipRequesterHost(requester = permissionTipRequester)

        // Each sheet state is passed straight from a view-model property, so showing or hiding a
        // sheet is driven by PersonInfoVM rather than by local Compose state.
        PersonInfoScreen(
            uiState = uiState,
            nicknameBottomSheetState = viewModel.saveFlag,
            avatarActionSheetState = viewModel.uploadFlag,
            genderBottomSheetState = viewModel.pickFlag,
            birthdayBottomSheetState = viewModel.clearFlag,
            onBackClick = {
                finish()
            },
            onAlbumClick = {
                permissionTipRequester.requestPermission(
                    permission = storagePermission(),
                    title = "相册权限说明",
                    message = PermissionMessages.albumPermissionMessage(),
                    onGranted = {
                        openGallery()
                    }
                )
            },
            onCameraClick = {
                permissionTipRequester.requestPermission(
                    permission = Manifest.permission.CAMERA,
                    title = "相机权限说明",
                    message = PermissionMessages.cameraPermissionMessage(),
                    onGranted = {
                        openCamera()
                    }
                )
            },
            onNicknameClick = onPrimaryAction,
            onNicknameChange = { viewModel.onEvent(PersonInfoIntent.UpdateNickname(it)) },
            onGenderClick = onSecondaryAction,
            onGenderChange = {

                viewModel.onEvent(PersonInfoIntent.UpdateGender(it))
            },
            onBirthdayClick = onAvatarTap,
            onBirthdayChange = { viewModel.onEvent(PersonInfoIntent.UpdateBirthday(it)) },
        )

        // Tell the caller to refresh the personal info once it has been updated
        LaunchedEffect(Unit) {
            // Keyed on Unit, this collector starts once when the content enters composition and
            // keeps running; any effect other than InfoUpdated is ignored.
            viewModel.effectFlow.collectLatest { effect ->
                if (effect == PersonInfoEvent.InfoUpdated) {
                    // Only the result is set and the activity does not finish, so the caller
                    // receives it whenever the user leaves the page.
                    setResult(RESULT_OK, Intent().apply {
                        putExtra(EXTRA_REFRESH_PERSONAL_INFO, true)
                    })
                }
            }
        }
    }

    fun openGallery() {
        // Single-image selection with the in-gallery camera tile hidden, because the camera has
        // its own entry through openCamera.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(PictureImageEngines.imageEngine())
            .isDisplayCamera(false)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty list sends no intent, so the avatar stays as it was.
                    if (result.isNullOrEmpty()) return

                    // Single selection is configured, so only the first item's path is read.
                    val path = result[0].availablePath!!
                    viewModel.onEvent(PersonInfoIntent.UpdateAvatar(path))
                }

                // Cancelling leaves the avatar unchanged.
                override fun onCancel() {
                }
            })
    }

    fun openCamera() {
        // Unlike openGallery, no image engine or selection mode is set here; the captured photo
        // arrives through the same callback shape.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result.isNullOrEmpty()) return

                    // Same handling as the gallery result: the first item's path becomes the new
                    // avatar.
                    val path = result[0].availablePath!!
                    viewModel.onEvent(PersonInfoIntent.UpdateAvatar(path))
                }

                override fun onCancel() {
                }
            })
    }
}
