package com.solvotor.create.ui.recommend

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.resource.R

@Composable
fun RecommendCardsRow(
    list: List<RecommendRoomCardItem>,
    onClick: (String) -> Unit = {},
    onTagClick: (String, String) -> Unit = { _, _ -> }
) {
    // Even-indexed cards go to the left column, odd-indexed cards to the right one
    val col1 = list.filterIndexed { i, _ -> i % 2 == 0 }
    // With an odd count the left column gets the extra card, e.g. 5 items give indices 0,2,4 left
    // and 1,3 right; an empty list gives two empty columns.
    val col2 = list.filterIndexed { i, _ -> i % 2 == 1 }
    // Each column stacks its own cards, so rows do not line up across columns, and Top alignment
    // keeps the shorter column flush at the top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights split the width left after the 12dp gap evenly between the two columns.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            col1.forEach { item ->
                RecommendSmallCard(item, onClick = onClick, onTagClick = onTagClick)
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            horizontalAlignment = Alignment.Start
        ) {
            col2.forEach { item ->
                RecommendSmallCard(item, onClick = onClick, onTagClick = onTagClick)
            }
        }
    }
}

@Composable
fun RecommendActionButton(label: String, isWatch: Boolean, onClick: () -> Unit) {
    // The 20dp radius exceeds half the 28dp height (14dp), so the ends render fully rounded.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20))
    // isWatch selects the gradient, border tint and icon together.
    val gradient = if (isWatch) {
        Brush.horizontalGradient(listOf(ColorPalette.gradientStart, ColorPalette.gradientEnd))
    } else {
        Brush.verticalGradient(listOf(Color(0xFF4A5368), Color(0xFF353D53)))
    }
    val border = if (isWatch) Color(0x66BEE8FF) else Color(0x66FFFFFF)
    // Clip comes before background and clickable so the gradient and the press ripple both stay
    // inside the rounded shape, and the border reuses that shape to trace the same outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_28))
            .clip(shape)
            .background(gradient)
            .border(dimensionResource(R.dimen.dp_1), border, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = if (isWatch) R.drawable.ic_create_watch else R.drawable.ic_create_edit),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                tint = ColorPalette.textPrimary.copy(alpha = 0.95f)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))
            Text(
                text = label,
                color = ColorPalette.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
