package app.recreation.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Outline of the certify tag in a card's top-end corner: rounded like the card there and at bottom-start. */
class CertifyTagOutline(private val cornerRadius: Dp) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val r = CornerRadius(with(density) { cornerRadius.toPx() })
        return Outline.Generic(Path().apply {
            addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius.Zero, r, CornerRadius.Zero, r))
        })
    }
}
