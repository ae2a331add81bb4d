/*
 * Wraps a Compose host for a PermissionTipRequester so it can sit in a classic View layout.
 * Outside code reaches the composition only through the requester property.
 */
package com.solvotor.ui.permission

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.permission.PermissionTipRequester
import app.permission.PermissionTipRequesterHost

class PermissionTipViewHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    val requester = PermissionTipRequester()

    init {
        visibility = GONE
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        PermissionTipRequesterHost(requester = requester)
    }
}
