/*
 * Previews for the vote detail screen, plus helpers that read and write MutableState flags and an
 * index before running callbacks. onIntroTextLayout records overflow only while isExpanded2
 * reports false. The reset helpers clear a flag through setCollapsed and then call the passed
 * action.
 */
package com.solvotor.create.ui.vote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.tooling.preview.Preview

// Sample vote data shown by the previews.
val previewVote: VoteDetail = VoteDetail()

@Preview(backgroundColor = 0xFF0D0D0D, showBackground = true)
@Composable
fun BottomBarDefaultPreview() {
    // Empty text, z false and no-op callbacks give a static preview.
    BottomBar(
        s = "",
        onTextChange = { },
        z = false,
        onA = { },
        onC = { },
        onD = { }
    )
}

// Records whether the collapsed text overflows; ignored while expanded.
fun onIntroTextLayout(
    state: MutableState<Boolean>,
    state1: MutableState<Boolean>,
    result: TextLayoutResult
) {
    // Expanded layouts are skipped, so the flag keeps the value measured in the collapsed layout.
    if (!isExpanded2(state)) {
        setOverflowing(state1, result.hasVisualOverflow)
    }
}

fun setIndex(state: MutableState<Int>, i: Int) {
    state.value = i
}

fun toggleExpanded(state: MutableState<Boolean>) {
    // Writes back the negation of whatever isExpanded2 reads from the same state.
    setExpanded(state, !isExpanded2(state))
}

fun resetCollapsed(state: MutableState<Boolean>) {
    setCollapsed(state, false)
}

fun toggleExpandedOnClick(state: MutableState<Boolean>) {
    setExpanded(state, !isExpanded2(state))
}

fun resetAndSelect(function: (String, Int) -> Unit, state: MutableState<Boolean>, id: String, i: Int) {
    // The flag is cleared before the callback runs, so the callback already sees it false.
    setCollapsed(state, false)
    function(id, i)
}

fun resetAndRun(function: () -> Unit, state: MutableState<Boolean>) {
    setCollapsed(state, false)
    function()
}

@Preview(backgroundColor = 0xFF0D0D0D, showBackground = true)
@Composable
fun IntroCardPreview() {
    IntroCard(previewVote.intro)
}

fun invokeAction(function: () -> Unit) {
    function()
}

fun runAction(function: () -> Unit) {
    function()
}
