/*
 * Wraps NumberWheelPicker in a dark style by drawing a rounded, translucent band one item tall
 * behind the wheel to mark the selected row. The range, the value and the change callback pass
 * straight through, so the caller holds the current value and receives each pick through
 * onValueChanged. Three rows are visible, and wrapping is turned off.
 */
package com.solvotor.ui.widget.datePicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette

/**
 * The default backgroundColor is white at alpha 0x33, which is about 20% opacity. Both default
 * text styles are 14sp, and only the selected style is bold.
 */
@Composable
fun DarkNumberPicker(
	range: IntRange,
	value: Int,
	onValueChanged: (Int) -> Unit,
	modifier: Modifier = Modifier,
	itemHeight: Dp = 56.dp,
	backgroundColor: Color = Color(0x33FFFFFF),
	style: TextStyle = TextStyle(
		color = ColorPalette.normalText(),
		fontSize = 14.sp,
		fontWeight = FontWeight.Normal,
		textAlign = TextAlign.Center
	),
	selectedStyle: TextStyle = TextStyle(
		color = ColorPalette.selectedText(),
		fontSize = 14.sp,
		fontWeight = FontWeight.Bold,
		textAlign = TextAlign.Center
	)
) {
	// Box draws its children in order, so the band comes first and the wheel's text paints over
	// it. With the default 56dp itemHeight and a 168dp box, the centered band covers 56 to 112dp,
	// which is the middle of the three rows.
	Box(
		modifier = modifier,
		contentAlignment = Alignment.Center
	) {
		// 选中行背景
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.height(itemHeight)
				.clip(RoundedCornerShape(12.dp))
				.background(backgroundColor)
		)

		// The wheel fills the box, so its height comes only from the caller's modifier.
		NumberWheelPicker(
			range = range,
			value = value,
			onValueChanged = onValueChanged,
			modifier = Modifier.fillMaxSize(),
			visibleItemsCount = 3,
			isCyclic = false,
			style = style,
			selectedStyle = selectedStyle,
			itemHeight = itemHeight,
			true
		)
	}
}
