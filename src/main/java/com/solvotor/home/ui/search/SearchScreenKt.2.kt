/*
 * Renders a clickable search-result card with a 64dp rounded image beside a title, a subtitle and
 * a stat row, and turns user, story and role results into click callbacks. Each click helper turns
 * the result's nullable id into a string and skips the callback when that string is blank. The
 * story and role helpers also pass a fixed first argument (2 for stories, 1 for roles) and the
 * result's cover or image URL, which may be null.
 */
package com.solvotor.home.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.buttonModifier
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.RoundedImage

// Hot-search style item; the background and inner padding only show when highlighted.
@Composable
private fun SearchHotStyleItem(
    imageUrl: String,
    title: String,
    subtitle: String,
    statText: String,
    placeholderRes: Int,
    highlighted: Boolean = true,
    onClick: () -> Unit = {}
) {
    // onClick is handed to buttonModifier on the outer BackgroundBox, so the whole card, padding
    // included, carries the click modifier rather than a single child.
    val itemBackground = Modifier.buttonModifier(onClick = onClick)

    BackgroundBox(
        modifier = itemBackground,
        color = if (highlighted) ColorPalette.highlightColor() else Color.Transparent,
        cornerRadius = dimensionResource(R.dimen.dp_6)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(if (highlighted) dimensionResource(R.dimen.dp_12) else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // placeholderRes is passed as both placeholder and fallback, and all three images are
            // cropped the same way, so a missing picture keeps the same 64dp cropped shape.
            RoundedImage(
                imageUrl = imageUrl,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_64)),
                cornerRadius = dimensionResource(R.dimen.dp_6),
                contentScale = ContentScale.Crop,
                placeholderRes = placeholderRes,
                fallbackRes = placeholderRes,
                placeholderContentScale = ContentScale.Crop,
                fallbackContentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives the text column whatever width remains after the 64dp image and
            // 10dp spacer, and that width is where the single-line ellipsis on title and subtitle
            // takes effect.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    color = ColorPalette.titleColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    subtitle,
                    color = ColorPalette.subtitleColor(),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon is always the followers drawable, whatever statText holds.
                    Image(
                        painter = painterResource(R.drawable.ic_followers),
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_14)),
                        contentDescription = "stat"
                    )
                    Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
                    // Unlike title and subtitle, statText has no maxLines or overflow limit, so
                    // long text can wrap.
                    Text(statText, color = ColorPalette.subtitleColor(), fontSize = 12.sp)
                }
            }
        }
    }
}

private fun onUserClick(onClick: (String) -> Unit, u: SearchUserVO) {
    // A null id becomes "" and no callback fires. An id of 42 becomes "42" and onClick("42") is
    // called.
    val id = u.id?.toString().orEmpty()
    if (id.isNotBlank()) onClick(id)
}

private fun onStoryClick(onClick: (Int, String, String?) -> Unit, s: SearchStoryVO) {
    val id = s.id?.toString().orEmpty()
    // The cover is forwarded even when null. Only a blank id stops the call.
    if (id.isNotBlank()) onClick(2, id, s.cover)
}

private fun onRoleClick(onClick: (Int, String, String?) -> Unit, r: SearchRoleVO) {
    val id = r.id?.toString().orEmpty()
    // Same guard as for stories, but with 1 as the first argument and the role's image as the
    // third.
    if (id.isNotBlank()) onClick(1, id, r.image)
}
