package com.solvotor.personal.ui.scan

import android.Manifest
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester

import com.blankj.utilcode.util.PermissionUtils
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.widget.PermissionMessages

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class ScanCodeActivity : BaseComposeActivity() {
    private val viewModel: ScanCodeVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    @Composable
    override fun PageContent() {
        val permissionTipRequester = rememberPermissionTipRequester()
        // Read once on first composition. After that it only turns true through an onGranted
        // callback.
        var hasCameraPermission by remember {
            mutableStateOf(PermissionUtils.isGranted(Manifest.permission.CAMERA))
        }

        PermissionTipRequesterHost(permissionTipRequester)

        // Runs once on entry and prompts only when the camera is not yet granted.
        LaunchedEffect(Unit) {
            if (!hasCameraPermission) {
                permissionTipRequester.requestPermission(
                    permission = Manifest.permission.CAMERA,
                    title = "相机权限说明",
                    message = PermissionMessages.cameraPermissionMessage(),
                    onGranted = { hasCameraPermission = true }
                )
            }
        }

        val uiState by viewModel.getUiStateFlow().collectAsStateWithLifecycle()
        // Any state other than IdleState counts as a final result.
        val hasFinalResult = uiState !is ScanState.IdleState
        // Incremented to make the scanner start over
        var scanRestartSignal by remember { mutableStateOf(0) }

        // collectLatest cancels handling of an effect still running when the next one arrives.
        // Keyed on Unit, collection lasts as long as this content stays composed.
        LaunchedEffect(Unit) {
            viewModel.getEffectFlow().collectLatest { effect ->
                when (effect) {
                    ScanEffect.BindSuccessEffect -> {
                        ToastUtils.toast.show("绑定成功", 3)
                        // The result is set before finish() so the caller receives RESULT_OK.
                        setResult(RESULT_OK)
                        finish()
                    }

                    is ScanEffect.ShowToastEffect -> {
                        ToastUtils.toast.showText(effect.getMessageText())
                        // Bumping the seed restarts scanning after a failure message so another
                        // code can be read.
                        scanRestartSignal += 1
                    }
                }
            }
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            ShowScanCodeScreen(
                cameraPermissionGranted = hasCameraPermission,
                hasFinalResult = hasFinalResult,
                scanResetSeed = scanRestartSignal,
                onBack = { finish() },
                onRequestCameraPermission = {
                    permissionTipRequester.requestPermission(
                        permission = Manifest.permission.CAMERA,
                        title = "相机权限说明",
                        message = PermissionMessages.cameraPermissionMessage(),
                        onGranted = { hasCameraPermission = true }
                    )
                },
                onScanSuccess = { result -> viewModel.onScanResult(result) }
            )

            // Retry resets the view model state, which makes hasFinalResult false again, and also
            // bumps the restart seed.
            ScanResultPopup(
                status = uiState,
                onRetry = {
                    viewModel.resetState()
                    scanRestartSignal += 1
                },
                onConfirm = { viewModel.onConfirmBindAgent() }
            )
        }
    }
}
