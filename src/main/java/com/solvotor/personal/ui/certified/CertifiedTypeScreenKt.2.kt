/*
 * Draws a two-step certification tab strip and declares a voice-actor CertifiedType that has no
 * icon source. CertifiedStepTabs measures the available width, derives the spacing between tabs,
 * and places two equally weighted CertifiedStepTab items. Each tab layers a background image under
 * a centered icon and label. The selection state picks the background drawable, its alpha and the
 * text color.
 */
package com.solvotor.personal.ui.certified

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R

/**
 * Both iconRes and externalIconUrl are null, so any consumer of this type gets no icon from it.
 */
val voiceActorType = CertifiedType(
    safeName = "voice_actor",
    displayName = "\u914d\u97f3\u6f14\u5458",
    iconRes = null,
    externalIconUrl = null
)

@Composable
fun CertifiedStepTab(@DrawableRes iconRes: Int, label: String, selected: Boolean = true, modifier: Modifier = Modifier) {
    // Selection swaps the whole background drawable, and unselected tabs are also faded to 0.45
    // alpha below.
    val bgRes = if (selected) R.drawable.bg_commit_data else R.drawable.bg_info_certified

    // Height follows from the width the caller supplies; a tab 164dp wide comes out about 49.9dp
    // tall.
    Box(modifier = modifier.aspectRatio(3.2884614f), contentAlignment = Alignment.Center) {
        androidx.compose.foundation.Image(
            painter = painterResource(id = bgRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.FillBounds,
            alpha = if (selected) 1f else 0.45f
        )
        // Box stacks its children in order, so this centered row draws on top of the stretched
        // background.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_24))
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))

            Text(
                text = label,
                color = if (selected) ColorPalette.primaryTextColor()  else ColorPalette.secondaryTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun CertifiedStepTabs(selectedStep: Int = 0) {
    // BoxWithConstraints exposes maxWidth, letting the spacing scale with the available width.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val gap = dimensionResource(R.dimen.dp_13)
        // Width-proportional offset taken off the gap; the result may be negative so the tabs overlap.
        val tabImgHeight = maxWidth * 0.116959065f / 1.8830409f
        val tabSpace = gap - tabImgHeight

        // Negative spacing pulls the tabs into each other, and the equal weights split the width
        // that remains.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(tabSpace), verticalAlignment = Alignment.CenterVertically) {
            // A selectedStep of 0 selects this tab and 1 selects the next; any other value leaves
            // both unselected.
            CertifiedStepTab(R.drawable.ic_info, "\u57fa\u672c\u4fe1\u606f\u5ba1\u6838", selectedStep == 0, Modifier.weight(1f))
            CertifiedStepTab(R.drawable.ic_commit_data, "\u63d0\u4ea4\u6750\u6599\u5ba1\u6838", selectedStep == 1, Modifier.weight(1f))
        }
    }
}
