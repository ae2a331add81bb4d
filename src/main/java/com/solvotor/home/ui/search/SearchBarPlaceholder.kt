/*
 * Wraps a search field's inner text field and shows a placeholder hint while the entered text is
 * blank.
 */
package com.solvotor.home.ui.search

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

/**
 * 搜索框默认提示内容
 *
 * @param text 搜索内容
 */
class SearchBarPlaceholder(private val text: String) {
    /**
     * 搜索内容为空时先显示提示文字，再显示输入框
     *
     * @param innerTextField 输入框
     */
    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {
        // Text made only of whitespace also counts as blank and keeps the hint.
        if (text.isBlank()) {
            Text("探索更多", color = ColorPalette.placeholderText(), fontSize = 14.sp)
        }
        innerTextField()
    }
}
