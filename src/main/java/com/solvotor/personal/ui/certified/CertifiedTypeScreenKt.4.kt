/*
 * Renders the body of a certification type picker: a small accent dot beside a heading, then a
 * two-column grid of CertifiedType cards whose area is drawn through renderState according to a
 * BasUiState. An error state is copied with the caller's retry callback before it reaches
 * renderState, so the error UI can trigger a reload. Card clicks go straight to onItemClick.
 * getCertifiedIconRes maps a type code, or else a display title, to a drawable, and
 * certifiedFormShape builds a rounded shape from a dimension resource.
 */
package com.solvotor.personal.ui.certified

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import app.theme.ColorPalette
import app.carousel.BasUiState
import uistate.renderState
import java.util.Locale

/**
 * This has to be composable because dimensionResource reads resources from the composition. It
 * returns a new shape with the dp_16 corner radius on each call.
 */
@Composable
fun certifiedFormShape(): RoundedCornerShape = RoundedCornerShape(dimensionResource(R.dimen.dp_16))

/**
 * Only the header is drawn directly. The list, gridCardShape and onItemClick are passed unchanged
 * to each CertifiedTypeGridItem inside the content lambda given to renderState.
 */
@Composable
fun CertifiedTypeListContent(
    list: List<CertifiedType>,
    viewState: BasUiState,
    gridCardShape: Brush,
    onItemClick: (CertifiedType) -> Unit,
    onRetry: () -> Unit,
) {
    // An error state gets the retry callback so the user can reload the list.
    val rendered = when (viewState) {
        is BasUiState.Error -> viewState.copy(onRetry = onRetry)
        else -> viewState
    }
    // The column fills the screen so that the weight(1f) on the state area below has a bounded
    // height to divide.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This fixed dp_60 gap is the top offset before the heading row.
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_60)))
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This dp_2 circle filled with the accent color acts as a bullet in front of the
            // heading text.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_2))
                    .clip(CircleShape)
                    .background(ColorPalette.accentColor())
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
            Text(
                text = "选择认证类型",
                color = ColorPalette.accentColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        // weight(1f) is available here only because this call sits in the Column's scope. It gives
        // the state area all the height left after the spacers and the heading row, which also
        // gives the lazy grid a bounded height.
        renderState(
            state = rendered,
            content = {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(
                        start = dimensionResource(R.dimen.dp_20),
                        end = dimensionResource(R.dimen.dp_20),
                        bottom = dimensionResource(R.dimen.dp_20)
                    ),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12))
                ) {
                    // Each card is keyed by certifyTypeName(). Lazy grid keys must be unique, so
                    // two items with the same name would fail at runtime, while distinct names
                    // keep item state tied to the right card when the list changes.
                    items(
                        list,
                        key = { it.certifyTypeName() },
                    ) { item ->
                        CertifiedTypeGridItem(
                            item = item,
                            gridCardShape = gridCardShape,
                            onItemClick = onItemClick
                        )
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
    }
}

/**
 * Picks the icon for a certify type; when the type is unknown the title is tried,
 * and the official icon is the final fallback.
 */
@DrawableRes
fun getCertifiedIconRes(certifyType: String, title: String): Int {
    // Lowercasing with Locale.ROOT keeps the match case-insensitive on every device locale, so
    // "Actor" gives the actor icon. Variant spellings share one icon ("writter" and "writer",
    // "script_writer" and "scriptwriter"), and "voice_actor" reuses the subtitles icon. The title
    // fallback is exact and case-sensitive: a type "unknown" with the title "演员" gives the actor
    // icon, and an unmatched type and title give ic_offficial_certified.
    return when (certifyType.lowercase(Locale.ROOT)) {
        "clothes" -> R.drawable.ic_clothes_certified
        "director" -> R.drawable.ic_director_certified
        "singer" -> R.drawable.ic_singer_certified
        "photography" -> R.drawable.ic_photography_certified
        "writter" -> R.drawable.ic_writter_certified
        "writer" -> R.drawable.ic_writter_certified
        "art" -> R.drawable.ic_art_certified
        "talent" -> R.drawable.ic_talent_certified
        "prop" -> R.drawable.ic_prop_certified
        "film_producer" -> R.drawable.ic_film_producer_certified
        "script_writer" -> R.drawable.ic_scriptwriter_certified
        "scriptwriter" -> R.drawable.ic_scriptwriter_certified
        "actor" -> R.drawable.ic_actor_certified
        "other" -> R.drawable.ic_other_certified
        "subtitles" -> R.drawable.ic_subtitles_certified
        "voice_actor" -> R.drawable.ic_subtitles_certified
        else -> when (title) {
            "服化妆造" -> R.drawable.ic_clothes_certified
            "导演" -> R.drawable.ic_director_certified
            "歌手" -> R.drawable.ic_singer_certified
            "影视摄影" -> R.drawable.ic_photography_certified
            "词曲作者" -> R.drawable.ic_writter_certified
            "影视美术" -> R.drawable.ic_art_certified
            "才艺素人" -> R.drawable.ic_talent_certified
            "编剧" -> R.drawable.ic_scriptwriter_certified
            "制片人" -> R.drawable.ic_film_producer_certified
            "演员" -> R.drawable.ic_actor_certified
            "道具设计" -> R.drawable.ic_prop_certified
            "配音演员" -> R.drawable.ic_subtitles_certified
            "其他" -> R.drawable.ic_other_certified
            else -> R.drawable.ic_offficial_certified
        }
    }
}

/**
 * This is a top-level const, so it is a compile-time Float that other files can read through the
 * package or an import.
 */
const val LINE_WEIGHT_RATIO = 0.116959065f
