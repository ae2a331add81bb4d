/*
 * Holds Compose state for a permission tip (whether it shows, its title and its message) and runs
 * the system permission request through PermissionUtils. requestPermissions checks each permission
 * in turn. On the first missing one it fills in the title and message, shows the tip and sends a
 * single request for the whole array. Either callback hides the tip before calling the caller's
 * lambda.
 */
package app.permission

import androidx.compose.runtime.mutableStateOf
import com.blankj.utilcode.util.PermissionUtils

class PermissionTipRequester {

    private val _showRationale = mutableStateOf(false)
    private val _title = mutableStateOf("")
    private val _message = mutableStateOf("")

    fun dismiss(){
        setShowRationale(false)
    }

    fun getMessage()= _message.value

    fun getTitle()= _title.value

    fun getShowRationale()=_showRationale.value

    fun requestPermission(
        permission: String,
        title: String,
        message: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit = {}
    ) {
        requestPermissions(arrayOf(permission), title, message, onGranted, onDenied)
    }

    /**
     * Shows the tip and asks the system only when one of the permissions is missing;
     * otherwise calls [onGranted] right away.
     */
    fun requestPermissions(
        permissions: Array<String>,
        title: String,
        message: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit = {}
    ) {
        // The loop stops at the first missing permission. If every permission is granted, or the
        // array is empty, the loop ends without showing the tip and onGranted runs at once.
        for (permission in permissions) {
            if (!PermissionUtils.isGranted(permission)) {
                setTitle(title)
                setMessage(message)
                setShowRationale(true)
                // The whole array is passed, not just the missing entry, so permissions that are
                // already granted go along in the same request.
                PermissionUtils.permission(*permissions)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismiss()
                            onGranted.invoke()
                        }

                        override fun onDenied() {
                            dismiss()
                            onDenied.invoke()
                        }
                    })
                    .request()
                // Returning here keeps onGranted below from running before the user has answered
                // the request.
                return
            }
        }
        onGranted.invoke()
    }

    fun setMessage(message: String) {
        this._message.value=message
    }

    fun setTitle(title: String) {
        this._title.value=title
    }

    fun setShowRationale(show: Boolean) {
        this._showRationale.value=show
    }
}
