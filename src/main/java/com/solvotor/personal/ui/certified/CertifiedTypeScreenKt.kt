/*
 * Compose UI for a certification flow: a grid for picking a certification type, a two-tab step
 * header, and a form for submitting materials with ID-card upload boxes, material thumbnails, an
 * agreement checkbox and a submit button. None of these composables keeps its own data; the
 * rememberScrollState in CertifiedMaterialSubmitContent is the only state held here. Values arrive
 * as parameters (lists, CertifiedMaterialUiState, CertifiedBasicInfoState, integer status codes)
 * and every tap leaves as a callback, mostly through the debouncedClick extension imported under
 * several aliases. getCertifiedIconRes and statusText turn server values into a drawable and a
 * label, and FirstWorkPublishButton relies on statusText. contentTransform supplies the horizontal
 * slide for an AnimatedContent keyed on a Boolean.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.carousel.BasUiState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import app.carousel.BaseView as renderState
import java.util.Locale
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import com.solvotor.ui.ext.debouncedClick as customClickable
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.graphics.Color
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import com.solvotor.ui.ext.debouncedClick as debouncedClickable
import com.solvotor.ui.widget.GradientButton

/** 素材横向列表：首尾各一个间隔，每个素材一项，可选的添加按钮。 */
private fun LazyListScope.certifiedMaterialItems(
    list: List<CertifiedMaterialItem>,
    showAddButton: Boolean,
    onItemClick: (Int) -> Unit,
    onAddClick: () -> Unit,
) {
    // This spacer and the matching one after the last entry act as 16dp-dimen edge padding for a
    // horizontal list; they have no key, so Compose positions them by index.
    item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16))) }
    // Keys come from item.id and must be unique, because Compose lazy lists throw on duplicate
    // keys; no id may equal "add_material" either. The index counts only this block's items, so
    // the third material reports 2 even though the leading spacer sits before it.
    itemsIndexed(
        list,
        key = { _, item -> item.id },
    ) { index, item ->
        CertifiedMaterialItemView(
            item = item,
            onClick = { onItemClick(index) }
        )
    }
    // When shown, the add tile comes after every material and before the trailing spacer; its
    // fixed string key keeps it stable while materials are inserted or removed.
    if (showAddButton) {
        item(key = "add_material") {
            CertifiedAddMaterialItem(
                onClick = onAddClick
            )
        }
    }
    item { Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16))) }
}

// 配音演员认证类型
@JvmField
val voiceActorType = CertifiedTypeItem("voice_actor", "配音演员", null, null)

/**
 * Preview for status 1 with clicks off, which draws the bordered variant of the button.
 */
@Composable
@Preview(name = "首作品按钮-审核中", showBackground = true, backgroundColor = 0xFF0C1329)
fun FirstWorkPublishButtonReviewingPreview() {
    FirstWorkPublishButton(1, false) {}
}

/**
 * Decorative arrow with a null content description, so screen readers skip it; callers can extend
 * its modifier, and the size is applied last.
 */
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
    // The shape is applied with clip before the click modifier, so both the loaded photo and the
    // placeholder are cut to the rounded corners.
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_90))
            .clip(shape)
            .debouncedClick(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Null, empty and whitespace-only URLs all count as missing, so "  " shows the placeholder
        // rather than a failed Glide load.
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
                // The label is centered, and the 72dp icon that follows is bottom-aligned; because
                // later Box children draw on top, the icon can cover the lower part of the text.
                Text(
                    text = label,
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorPalette.uploadHintText,
                    fontSize = 14.sp,
                )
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

/**
 * Status label with an optional trailing arrow, laid out in a row and centered vertically.
 */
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
        if (showArrow) {
            CertifiedRightArrow()
        }
    }
}

/**
 * Holds the same value as the literal passed to aspectRatio in CertifiedStepTab.
 */
const val ScaleFactorLarge = 3.2884614f


/**
 * aspectRatio sets height as width divided by 3.2884614; for example, a tab 160dp wide ends up
 * about 48.7dp tall.
 */
@Composable
fun CertifiedStepTab(@DrawableRes iconRes: Int, label: String, selected: Boolean = true, modifier: Modifier = Modifier) {
    // The selected tab uses the bg_commit_data background at full alpha with primary text; an
    // unselected tab uses bg_info_certified at 0.45 alpha with secondary text.
    val bgRes = if (selected) R.drawable.bg_commit_data else R.drawable.bg_info_certified

    Box(modifier = modifier.aspectRatio(3.2884614f), contentAlignment = Alignment.Center) {
        androidx.compose.foundation.Image(
            painter = painterResource(id = bgRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.FillBounds,
            alpha = if (selected) 1f else 0.45f
        )
        // Icon, gap and label sit centered over the stretched background image; FillBounds lets
        // that image distort to fill whatever box the aspect ratio gives.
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

/**
 * selectedStep 0 highlights the first tab and 1 the second; any other value, such as 2 or -1,
 * leaves both tabs unselected.
 */
@Composable
fun CertifiedStepTabs(selectedStep: Int = 0) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        val gap = dimensionResource(R.dimen.dp_13)
        // Width-proportional offset taken off the gap; the result may be negative so the tabs overlap.
        val tabImgHeight = maxWidth * 0.116959065f / 1.8830409f
        val tabSpace = gap - tabImgHeight

        // Both tabs have weight 1f, so they split the row width minus the spacing; with -9.36dp
        // spacing on 360dp, each tab is about (360 + 9.36) / 2 ≈ 184.7dp wide, and the second tab
        // starts inside the first.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(tabSpace), verticalAlignment = Alignment.CenterVertically) {
            CertifiedStepTab(R.drawable.ic_info, "\u57fa\u672c\u4fe1\u606f\u5ba1\u6838", selectedStep == 0, Modifier.weight(1f))
            CertifiedStepTab(R.drawable.ic_commit_data, "\u63d0\u4ea4\u6750\u6599\u5ba1\u6838", selectedStep == 1, Modifier.weight(1f))
        }
    }
}

/**
 * One 70dp-tall card in the type grid. It is clipped to 12dp corners before the brush background
 * and the click modifier are applied, so the fill and the tap area follow the rounded shape; the
 * padding comes last and only insets the content.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun CertifiedTypeGridItem(
    item: CertifiedTypeItem,
    brush: Brush,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_70))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
            .background(brush)
            .debouncedClick(onClick = onClick)
            .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The local val lets the isNullOrBlank check apply; a null or blank icon URL falls back to
        // the bundled ic_certification_other drawable at the same 44dp size, so the titles still
        // line up.
        val url = item.iconUrl
        if (!url.isNullOrBlank()) {
            GlideImage(
                model = item.iconUrl,
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_44)),
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_certification_other),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_44))
            )
        }
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_16)))
        Text(
            text = item.title,
            color = ColorPalette.titleTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Header with a back button and a title image on one row, followed by a fixed description
 * paragraph indented from both sides by dimension resources.
 */
@Composable
internal fun CertifiedTypeHeader(
    @DrawableRes iconRes: Int,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 返回按钮
            Image(
                painter = painterResource(R.drawable.ic_back_white),
                contentDescription = "返回",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .debouncedClick(onClick = onBack)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
            // 认证类型 标题图片
            val painter: Painter = painterResource(iconRes)
            val density = LocalDensity.current
            val intrinsicWidth = painter.intrinsicSize.width
            val intrinsicHeight = painter.intrinsicSize.height
            // Fixed height of 20dp; width follows the image's aspect ratio when it is known
            val targetHeight = 20.dp
            // The width keeps the image's aspect ratio at a 20dp height; for example, an intrinsic
            // size of 120×40 gives 120 / 40 × 20 = 60dp. If the height is zero, or NaN as in
            // Size.Unspecified, the comparison fails and the image is drawn 20×20dp.
            val (imageWidth, imageHeight) = Pair(
                if (intrinsicHeight > 0f) (intrinsicWidth / intrinsicHeight * targetHeight.value).dp else targetHeight,
                targetHeight
            )
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(imageWidth)
                    .height(imageHeight),
                contentScale = ContentScale.FillBounds
            )
        }
        Text(
            text = "获得专属身份标识，展示专业身份，开启更多社交权限与合作机会。",
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.dp_48),
                    top = dimensionResource(R.dimen.dp_18),
                    end = dimensionResource(R.dimen.dp_132)
                ),
            color = ColorPalette.subtitleTextColor(),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}
/**
 * border is applied first, so it wraps the background; the border is drawn over the filled shape
 * and stays visible at the edges. Both use the same shape, so their corners match.
 */
private fun borderedBackground(
    modifier: Modifier,
    shape: RoundedCornerShape, borderBrush: Brush
) = modifier.border(1.dp, borderBrush, shape).background(ColorPalette.surfaceColor(), shape)


/**
 * Type-selection page: a 60dp top spacer, a small dot with a section title, then the state-driven
 * grid, which takes the rest of the column's height.
 */
@Composable
fun CertifiedTypeListContent(
    list: List<CertifiedTypeItem>,
    viewState: BasUiState,
    gridCardShape: Brush,
    onItemClick: (CertifiedTypeItem) -> Unit,
    onRetry: () -> Unit,
) {
    // An error state gets the retry callback so the user can reload the list.
    val rendered = when (viewState) {
        is BasUiState.Error -> viewState.copy(onRetry = onRetry)
        else -> viewState
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_60)))
        Row(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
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
        // renderState receives the possibly retry-augmented state. weight(1f) gives it the
        // remaining column height, so the grid scrolls inside that area instead of pushing content
        // off-screen.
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
                    // Grid cells are keyed by certifyType, so two items with the same type would
                    // make the lazy grid throw; the click hands back the whole item, not an index.
                    items(
                        list,
                        key = { it.certifyType },
                    ) { item ->
                        CertifiedTypeGridItem(
                            item = item,
                            brush = gridCardShape,
                            onClick = { onItemClick(item) }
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
    // Types are lowercased with Locale.ROOT before matching, so "SINGER" and "Singer" both pick
    // the singer icon and no device locale changes the result. Only an unmatched type falls
    // through to an exact, case-sensitive match on the title, and if both fail the official icon
    // is used; for example, type "abc" with title "导演" gets the director icon. "writter" and
    // "writer" share one drawable, and so do "script_writer" and "scriptwriter".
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

const val LINE_WEIGHT_RATIO = 0.116959065f

private fun ignoreItemSelect(_ignored: CertifiedTypeItem) = Unit

private fun ignoreToggle(_ignored: Boolean) = Unit

private fun ignoreIndex(_ignored: Int) = Unit

private fun ignoreClick() = Unit

private fun ignoreDismiss() = Unit

private fun ignoreConfirm() = Unit

private fun ignoreCancel() = Unit

private fun ignoreBack() = Unit

private fun ignoreSubmit() = Unit

private fun ignoreRefresh() = Unit

/**
 * Only 1 and 3 have their own labels; 0, 2 and any other number, including negatives, all get the
 * "去发布" text.
 */
fun statusText(status: Int): String = when (status) {
    1 -> "审核中"
    3 -> "已通过"
    else -> "去发布"
}

/**
 * 80dp add tile with an icon and 10dp corners. It is clipped before the background and the click
 * modifier are applied, so both follow the corners.
 */
@Composable
fun CertifiedAddMaterialItem(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_80))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(ColorPalette.itemBackground())
            .customClickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ic_add_white),
            contentDescription = "添加资料",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_22))
        )
    }
}

/**
 * Stateless checkbox: a tap reports !checked, and the image changes only after the caller passes
 * the new value back in.
 */
@Composable
fun CertifiedAgreementCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Image(
        painter = painterResource(
            if (checked) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
        ),
        contentDescription = null,
        modifier = modifier
            .size(dimensionResource(R.dimen.dp_12))
            .customClickable(onClick = { onCheckedChange(!checked) })
    )
}

/**
 * Gives the 280ms slide and fade transition for AnimatedContent over a Boolean; the direction
 * depends on the state being entered.
 */
internal fun AnimatedContentTransitionScope<Boolean>.contentTransform(): ContentTransform {
   // When moving to false, new content enters from the right (offset +width) and old content
   // leaves to the left (-width); moving to true mirrors this, so going back and forth reads as
   // forward and backward.
   return if (!targetState) {
       slideInHorizontally(animationSpec = tween(280)) { it } + fadeIn(tween(280)) togetherWith
               slideOutHorizontally(animationSpec = tween(280)) { -it } + fadeOut(tween(280))
   } else {
       slideInHorizontally(animationSpec = tween(280)) { -it } + fadeIn(tween(280)) togetherWith
               slideOutHorizontally(animationSpec = tween(280)) { it } + fadeOut(tween(280))
   }
}

/**
 * Full-width line whose thickness comes from the dp_1 dimension.
 */
@Composable
fun CertifiedInfoDivider() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_1))
            .background(ColorPalette.dividerColor())
    )
}

/**
 * Fixed 74×30 dimen button whose look depends on state: 1 is bordered, 3 has a filled background,
 * 0 and 2 show an image background, and other values show only the text. The click modifier is
 * attached only when clickable is true, so a false value turns taps into no-ops with no feedback.
 */
@Composable
fun FirstWorkPublishButton(state: Int, clickable: Boolean, onClick: () -> Unit) {
    val text = statusText(state)
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))
    Box(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_74))
            .height(dimensionResource(R.dimen.dp_30))
            .then(
                when (state) {
                    // clip comes before border, with the same shape, so the 1dp-dimen border
                    // follows the rounded corners.
                    1 -> Modifier
                        .clip(shape)
                        .border(dimensionResource(R.dimen.dp_1), ColorPalette.rejectedColor(), shape)

                    // Approved state: the filled background is clipped to the 8dp-dimen shape.
                    3 -> Modifier
                        .clip(shape)
                        .background(ColorPalette.approvedBackground())

                    else -> Modifier
                }
            )
            .then(if (clickable) Modifier.debounceClickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // Only 0 and 2 get the full-size image behind the text; FillBounds stretches it to the
        // 74×30 box.
        if (state == 0 || state == 2) {
            Image(
                painter = painterResource(R.drawable.ic_first_work_publish),
                contentDescription = text,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
        // The text color follows the same split: 1 uses the rejected color, 3 the approved color,
        // and every other value the pending color.
        Text(
            text = text,
            color = when (state) {
                1 -> ColorPalette.rejectedColor()
                3 -> ColorPalette.approvedTextColor()
                else -> ColorPalette.pendingTextColor()
            },
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Material thumbnail: Glide loads item.localPath cropped into an 80dp square with 10dp corners,
 * and a dimmed spinner overlay appears while the item is uploading.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CertifiedMaterialItemView(
    item: CertifiedMaterialItem,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.dp_80))
            .debounceClickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        GlideImage(
            model = item.localPath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10))),
            contentScale = ContentScale.Crop
        )
        // The overlay appears only in the Uploading state. matchParentSize sizes it to the
        // thumbnail without affecting how the Box measures.
        if (item.uploadState == CertifiedMaterialUploadState.Uploading) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                    .background(Color.Black.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_24)),
                    color = ColorPalette.pendingTextColor(),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

/**
 * Preview for status 3 with clicks off, which draws the filled approved variant.
 */
@Composable
@Preview(name = "首作品按钮-已通过", showBackground = true, backgroundColor = 0xFF0C1329)
fun FirstWorkPublishButtonApprovedPreview() {
    FirstWorkPublishButton(3, clickable = false, onClick = {})
}

/**
 * Submit-materials page, scrolled vertically as one column: step tabs with the second tab
 * selected, a title, then one bordered card holding the ID-card uploads, the material uploads, the
 * agreement and the submit button. Every field is read from state or basicInfoState, and every
 * action is passed straight to the matching callback.
 */
@Composable
fun CertifiedMaterialSubmitContent(
    basicInfoState: CertifiedBasicInfoState,
    state: CertifiedMaterialUiState,
    onRealNameClick: () -> Unit,
    onFrontClick: () -> Unit,
    onBackClick: () -> Unit,
    onAddMaterial: () -> Unit,
    onRemoveMaterial: (Int) -> Unit,
    onNoticeClick: () -> Unit,
    onAgreedChange: (Boolean) -> Unit,
    onSubmit: () -> Unit
) {
    // The scroll position is kept across recompositions. Child layouts sit inside verticalScroll,
    // so anything lazy here would need a bounded height; the material row is a plain Row for that
    // reason.
    val scroll = rememberScrollState()
    val cardShape = certifiedFormShape()
    val cardBorderBrush = certifiedFormBorderBrush()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_64)))
        // Passing 1 highlights the second tab, the one for the materials step.
        CertifiedStepTabs(1)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_36)))
        Text(
            text = "提交材料审核",
            color = ColorPalette.textPrimary(),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
        // The border and background go on before the padding, so the 16dp top and 24dp bottom
        // insets fall inside the bordered card.
        Column(
            modifier = Modifier
                .let { borderedBackground(it.fillMaxWidth(), cardShape, cardBorderBrush) }
                .padding(
                    top = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_24)
                )
        ) {
            // The row responds to taps only while the user is not real-name verified; once
            // verified, it is plain text with no click modifier.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .then(
                        if (!basicInfoState.isRealNameVerified) {
                            Modifier.debouncedClickable(onClick = onRealNameClick)
                        } else {
                            Modifier
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "手持身份证",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
                verticalAlignment = Alignment.Top
            ) {
                // The two boxes share the row width equally through weight(1f). Each shows its
                // path from state, or the placeholder with its own icon and label when the path is
                // null or blank.
                IdCardUploadBox(
                    imageUrl = state.idCardFrontPath,
                    iconRes = R.drawable.ic_card_front,
                    label = "手持人照面",
                    onClick = onFrontClick,
                    modifier = Modifier.weight(1f)
                )
                IdCardUploadBox(
                    imageUrl = state.idCardBackPath,
                    iconRes = R.drawable.ic_card_back,
                    label = "手持国徽面",
                    onClick = onBackClick,
                    modifier = Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "上传资料",
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The count in this hint is not checked here; whether the add tile appears depends
                // only on state.canAddMaterial.
                Text(
                    text = "（最多可上传9张）",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The whole hint row, arrow included, is one tap target that opens the notice.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .debouncedClickable(onClick = onNoticeClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "可提交相关资质证明",
                    color = ColorPalette.textSecondary(),
                    fontSize = 12.sp
                )
                CertifiedRightArrow()
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // Shows the current materials and, when allowed, the add tile; removal reports the
            // item's position in state.materialItems.
            certifiedMaterialUploadRow(
                items = state.materialItems,
                canAdd = state.canAddMaterial,
                onAdd = onAddMaterial,
                onRemove = onRemoveMaterial
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                verticalAlignment = Alignment.Top
            ) {
                // The checkbox reflects state.agreed and reports the toggled value; the 1dp-dimen
                // top padding shifts it down against the first line of the agreement text.
                CertifiedAgreementCheckbox(
                    checked = state.agreed,
                    onCheckedChange = onAgreedChange,
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_1))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = "承诺上传的材料真实可信，如虚假，官方有权取消认证，如造成合作纠纷，有权保留追责权利",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textSecondary(),
                    style = TextStyle(
                        fontSize = 10.sp,
                        lineHeight = 14.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
            // The button is enabled only when state.canSubmit is true; each color list passes the
            // same color twice.
            GradientButton(
                text = "提交",
                onClick = onSubmit,
                enabled = state.canSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16)),
                enabledColors = listOf(ColorPalette.buttonPrimary(), ColorPalette.buttonPrimary()),
                disabledColors = listOf(ColorPalette.buttonSecondary(), ColorPalette.buttonSecondary()),
                height = dimensionResource(R.dimen.dp_44)
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
    }
}

/**
 * Card shape shared by the form, and passed to borderedBackground so the border and the fill use
 * matching corners.
 */
@Composable
fun certifiedFormShape(): RoundedCornerShape = RoundedCornerShape(dimensionResource(R.dimen.dp_8))

/**
 * Three-stop linear gradient for the card border; with default offsets, Brush.linearGradient runs
 * from the top-left corner to the bottom-right of the drawn area.
 */
@Composable
fun certifiedFormBorderBrush(): Brush = Brush.linearGradient(
    colors = listOf(
        ColorPalette.borderStart(),
        ColorPalette.borderMiddle(),
        ColorPalette.borderEnd()
    )
)

/**
 * Material thumbnails in a non-lazy Row with 6dp-dimen spacing, each with a delete badge, followed
 * by an optional upload tile. The row does not scroll horizontally, so only as many 80dp items as
 * fit the width are visible.
 */
@Composable
private fun certifiedMaterialUploadRow(
    items: List<CertifiedMaterialItem>,
    canAdd: Boolean,
    onAdd: () -> Unit,
    onRemove: (Int) -> Unit
) {
    val itemSize = dimensionResource(R.dimen.dp_80)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // index is the item's position in items at composition time, and it is what onRemove
        // receives.
        items.forEachIndexed { index, item ->
            Box(
                modifier = Modifier.size(itemSize),
            ) {

                // The thumbnail's own click is a no-op here; in this row, only the delete badge
                // reacts to taps.
                CertifiedMaterialItemView(item = item, onClick = {})
                // The badge is offset 4dp right and 4dp up from the top-right corner. Its parent
                // Box does not clip, so it overhangs the thumbnail, and its 16dp-dimen size is
                // also its tap area.
                Image(
                    painter = painterResource(R.drawable.icon_certified_delete),
                    contentDescription = "删除",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 4.dp, y = (-4).dp)
                        .size(dimensionResource(R.dimen.dp_16))
                        .debouncedClickable { onRemove(index) },
                    contentScale = ContentScale.Fit
                )
            }
        }
        // The upload tile is the same size as a thumbnail but has its own 6dp background corners
        // and icon, unlike CertifiedAddMaterialItem.
        if (canAdd) {
            Box(
                modifier = Modifier
                    .size(itemSize)
                    .background(ColorPalette.uploadBackground(), RoundedCornerShape(6.dp))
                    .debouncedClickable(onClick = onAdd),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_upload),
                    contentDescription = "上传",
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20))
                )
            }
        }
    }
}
