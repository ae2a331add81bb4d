package com.solvotor.personal

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solvotor.cocreate.AppHost
import stubs.backend.StubBackend

private fun AppHost.nodes(): List<SemanticsNode> {
    val nodes = mutableListOf<SemanticsNode>()
    fun walk(v: View) {
        if (v is ViewRootForTest) {
            fun add(n: SemanticsNode) { nodes += n; n.children.forEach(::add) }
            add(v.semanticsOwner.rootSemanticsNode)
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(top!!.window.decorView)
    return nodes
}

/** Taps the first control (in reading order) that shows no text and no description, where [at] holds: a check box, an icon. */
fun AppHost.tapIcon(at: (Rect) -> Boolean = { true }) {
    nodes().filter {
        SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text) == null &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null && at(it.boundsInWindow)
    }.minWith(compareBy({ it.boundsInWindow.top }, { it.boundsInWindow.left }))
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle()
}

/** Taps the control that shows no text (a check box) on the row of the text that reads [text]. */
fun AppHost.tapBeside(text: String) {
    val row = nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInWindow
    tapIcon { it.center.y in row.top..row.bottom }
}

/** The backend stand-in's row of the user with [mobile] (users who signed in another way have none). */
fun backendUser(mobile: String) = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == mobile }
