/*
 * Compose base fragment: onCreateView returns a ComposeView painted with getBackgroundColorArgb
 * and hosting Content, which defaults to PageContent. onViewCreated then forwards the view and
 * saved state to dispatchViewCreated.
 */
package com.solvotor.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

abstract class BaseComposeFragment : BaseCoreFragment() {

    /** The fragment's content; subclasses override either this or [PageContent]. */
    @Composable
    open fun Content() {
        PageContent()
    }

    /**
     * Defaults to opaque black; override it for another backdrop behind the composition.
     */
    open fun getBackgroundColorArgb(): Int = Color.Black.toArgb()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setBackgroundColor(getBackgroundColorArgb())
        // Disposes the composition when the fragment's view lifecycle is destroyed rather than on
        // detach, so it survives transient detachment.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            // Qualified because inside apply an unqualified Content call resolves to ComposeView's
            // own Content.
            this@BaseComposeFragment.Content()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dispatchViewCreated(view, savedInstanceState)
    }
}
