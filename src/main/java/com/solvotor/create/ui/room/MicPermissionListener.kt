/*
 * Turns a permission request result into an action: a grant runs the supplied callback, and a
 * denial only shows a short toast asking for microphone access.
 */
package com.solvotor.create.ui.room

import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils
import com.solvotor.common.utils.ToastUtils

class MicPermissionListener(
    private val callback: () -> Unit,
) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback()
    }

    override fun onDenied() {
        ToastUtils.showToast("请先开启麦克风权限", Toast.LENGTH_SHORT)
    }

}
