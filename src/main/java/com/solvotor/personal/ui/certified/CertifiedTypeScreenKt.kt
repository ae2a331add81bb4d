package com.solvotor.personal.ui.certified

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import app.theme.ColorPalette

internal const val LINE_WEIGHT_RATIO = 0.116959065f

/** 素材横向列表：首尾各一个间隔，每个素材一项，可选的添加按钮。 */
private fun LazyListScope.certifiedMaterialItems(
    list: List<CertifiedMaterialItem>,
    showAddButton: Boolean,
    onItemClick: (Int) -> Unit,
    onAddClick: () -> Unit,
) {
    // The leading and trailing spacers are unkeyed edge padding, so the first and last materials
    // sit 16dp in from the row ends.
    item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16))) }
    // Each material is keyed by item.id, so ids must be unique in the list. A duplicate key makes
    // the lazy list throw, and keys also keep item state when the list is reordered.
    itemsIndexed(
        list,
        key = { _, item -> item.id },
    ) { index, item ->
        MaterialItem(
            item = item,
            index = index,
            totalCount = list.size,
            onItemClick = onItemClick
        )
    }
    if (showAddButton) {
        // This fixed key shares the key space with item ids, so no material may have the id
        // "add_material".
        item(key = "add_material") {
            AddMaterialButton(
                onClick = onAddClick
            )
        }
    }
    item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16))) }
}

// 配音演员认证类型
@JvmField
val voiceActorType = CertifiedType("voice_actor", "配音演员", null, null)

@Composable
@Preview(name = "首作品按钮-审核中", showBackground = true, backgroundColor = 0xFF0C1329)
fun FirstWorkPublishButtonReviewingPreview() {
    FirstWorkPublishButton(1, false) {}
}

@Composable
fun CertifiedRightArrow(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_right_arrow),
        contentDescription = null,
        modifier = modifier.size(dimensionResource(R.dimen.dp_16)),
    )
}

/** 有图片地址时显示图片，否则显示提示文字与占位图标。 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun IdCardUploadBox(
    imageUrl: String?,
    @DrawableRes iconRes: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
    // Clipping comes before the click modifier so the image and the placeholder are both cut to
    // the rounded corners.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_90))
            .clip(shape)
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A null, empty or whitespace-only address falls back to the placeholder instead of a
        // Glide load.
        if (!imageUrl.isNullOrBlank()) {
            GlideImage(
                model = imageUrl,
                contentDescription = label,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.uploadPlaceholderBackground),
            ) {
                Text(
                    text = label,
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorPalette.uploadHintText,
                    fontSize = 14.sp,
                )
                // The icon is drawn after the label, so it covers the centred text wherever the
                // two overlap inside the 90dp box.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = label,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .size(dimensionResource(R.dimen.dp_72)),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}

@Composable
fun CertifiedStatusText(
    text: String,
    showArrow: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            color = ColorPalette.statusText,
            fontSize = 14.sp,
        )
        // The arrow follows the text directly with no spacer between them.
        if (showArrow) {
            CertifiedRightArrow()
        }
    }
}

const val ScaleFactorLarge = 3.2884614f
