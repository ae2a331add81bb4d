/*
 * Connects a requester's state to a top dialog and picks the storage read permissions to ask for
 * based on the platform level.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solvotor.ui.widget.TopPermissionTipDialog

@Composable
fun PermissionTipRequesterHost(requester: PermissionTipRequester) {
    TopPermissionTipDialog(
        visible = requester.getShowRationale(),
        title = requester.getTitle(),
        message = requester.getMessage(),
        onDismiss = { requester.dismiss() }
    )
}

fun storagePermissions(): Array<String> {
    // On API 33 (TIRAMISU) and later, reading media needs separate image and video permissions.
    // Below that level, one external-storage permission covers both.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}

fun storagePermission(): String {
    // This single-permission variant returns only the image permission on API 33 and later, so
    // video access is not requested.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
}

@Composable
fun rememberPermissionTipRequester(): PermissionTipRequester {
    // remember keeps one requester across recompositions, so the state that requestPermissions
    // sets is still there when the host reads it.
    return remember { PermissionTipRequester() }
}
