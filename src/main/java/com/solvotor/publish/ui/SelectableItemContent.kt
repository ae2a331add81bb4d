/*
 * Draws one image entry of a lazy list from its URL at a fixed dp_60 by dp_80 size. The entry
 * whose index equals selectedIndex gets a 2dp border in selectedColor. Every other entry gets a
 * transparent border of the same width, so sizes stay the same. A click calls onClick with that
 * entry's own index.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

internal class SelectableItemContent(
    private val items: List<*>,
    private val selectedIndex: Int,
    private val selectedColor: Color,
    private val cornerRadius: Dp,
    private val onClick: (Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderSelectableItem(index: Int) {
        // Elements must be String URLs; any other type throws ClassCastException.
        val imgUrl = items[index] as String
        val isSelected = index == selectedIndex
        val imgBorder = Modifier
            .size(dimensionResource(R.dimen.dp_60), dimensionResource(R.dimen.dp_80))
            .border(
                2.dp,
                if (isSelected) selectedColor else Color.Transparent,
                RoundedCornerShape(cornerRadius),
            )
        // Keyed on onClick and index, so the wrapper is rebuilt only when either changes.
        val onClickLambda = remember(onClick, index) { IndexClickAction(onClick, index) }
        RoundedImage(
            modifier = imgBorder.debouncedClick(onClick = onClickLambda),
            imageUrl = imgUrl,
            topStart = cornerRadius,
        )
    }
}
