/*
 * Builds the Compose UI of a creation data-center page: a fixed top bar with a back icon, then a
 * scrolling list whose sections come from a CreationCenterUiState. CreationCenterScreen is the
 * entry point; it paints a gradient background, places CreationCenterTopBar and hands the list
 * content to renderState together with uiState.basUiState. The card composables (EarningsCard,
 * FunctionCard, MyWorksSection, RecommendRoomCard, WorkRow) each draw one block from plain values
 * and report taps through callbacks passed down from the caller. Numbers go through two private
 * formatters: formatCurrency for amounts with thousands separators and formatCountShort for k/w
 * abbreviations. The only remembered state is the list scroll state.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.carousel.BasUiState
import app.carousel.BaseView as renderState
import app.theme.ColorPalette
import app.theme.Dimens
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import java.util.Locale

/**
 * 顶部栏：左返回 + 中标题。
 *
 * 标题居中对齐，返回按钮靠左。
 *
 * @param onBackClick 返回动作回调
 */
@Composable
fun CreationCenterTopBar(onBackClick: () -> Unit) {
    // statusBarsPadding comes before height, so the status-bar inset is added on top of
    // Dimens.panelHeight and the panel content sits below the status bar instead of being squeezed
    // into it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(Dimens.panelHeight),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding is applied before size and debouncedClick, so the tappable area is only the 20dp
        // icon and not the 16dp start margin.
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(20.dp)
                .debouncedClick { onBackClick() }
        )

        // The title is aligned against the full width of the Box rather than the space after the
        // icon, so it stays visually centered whatever the icon's size.
        Text(
            text = "数据中心",
            modifier = Modifier.align(Alignment.Center),
            color = ColorPalette.textPrimary,
            fontSize = Dimens.bodyTextSize,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * 收益卡片组件。
 *
 * @param title 卡片标题（当前保留入参，主文案为“历史总收益（元）”）
 * @param amount 收益金额
 * @param subtitle 次级文案参数（当前未直接展示）
 * @param note 备注参数（当前未直接展示）
 * @param onClick 点击回调（当前未使用）
 */
@Composable
fun EarningsCard(
    title: String,
    amount: Double = 0.0,
    subtitle: String,
    note: String,
    onClick: () -> Unit
) {
    // The height follows the width through the aspect ratio (width divided by height), e.g. a
    // 335dp wide card is about 136dp tall (335 / 2.4632354 ≈ 136).
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(2.4632354f)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the background to exactly the card box without cropping, so the
        // image may distort if its own ratio differs from the card's.
        Image(
            painter = painterResource(id = R.drawable.bg_wallet_card),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Box draws later children on top, so this text column is painted over the background
        // image.
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_16)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "历史总收益（元）",
                color = Color(0xFF83889A),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // The amount is rendered with two decimals and comma grouping, e.g. the default 0.0
            // shows as "0.00" and 488888.0 as "488,888.00".
            Text(
                text = formatCurrency(amount),
                color = ColorPalette.textPrimary,
                fontSize = 32.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * 功能入口卡片（图标 + 标题）。
 *
 * @param iconRes 图标资源
 * @param label 标签文案
 * @param modifier 外部布局修饰（用于固定宽度、权重等）
 * @param onClick 点击回调
 */
@Composable
fun FunctionCard(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The width is left to the caller's modifier (FunctionRow passes weight(1f)); only the 64dp
    // height and the rounded clip are fixed here.
    Surface(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_64))
            .clip(RoundedCornerShape(12.dp))
            .debouncedClick { onClick() },
        color = Color.White.copy(alpha = 0.85f),
        tonalElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(R.dimen.dp_16)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_36))
                    .clip(RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_40))
                )
            }
            Text(
                text = label,
                color = ColorPalette.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * 功能行容器。
 *
 * @param onFirstClick 第一项点击回调（当前未使用）
 * @param onAgreementClick “共创公约”卡片点击回调
 */
@Composable
fun FunctionRow(onFirstClick: () -> Unit, onAgreementClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.Top
    ) {
        // 卡片与等权重的空白占位各占一半宽度。
        FunctionCard(
            iconRes = R.drawable.icon_document,
            label = "共创公约",
            modifier = Modifier.weight(1f),
            onClick = onAgreementClick
        )
        Spacer(modifier = Modifier.weight(1f))

    }
}

/**
 * 我的作品模块。
 *
 * @param participationCount 参与次数（统计原始值）
 * @param totalRewardText 奖励文案（保留原始字符串，内部再解析数值）
 * @param readCount 阅读量（统计原始值）
 * @param works 作品列表
 * @param onViewAllClick “更多”点击回调
 */
@Composable
fun MyWorksSection(
    participationCount: Int,
    totalRewardText: String,
    readCount: Int,
    works: List<MyCreationWorkUi>,
    onViewAllClick: () -> Unit
) {
    // The whole card is clickable and calls the same onViewAllClick as the "更多" row below, so a
    // tap anywhere on the section opens the full list.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .debouncedClick { onViewAllClick() },
        color = Color.White.copy(alpha = 0.85f),
        tonalElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_12)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "我的共创作品",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // This inner row has its own debouncedClick with the same callback as the
                // enclosing Surface.
                Row(
                    modifier = Modifier.debouncedClick { onViewAllClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "更多",
                        color = ColorPalette.textHint,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                    Image(
                        painter = painterResource(R.drawable.ic_small_gray_right_arrow),
                        contentDescription = "更多",
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

            // SpaceAround gives each of the three stat columns equal space on both sides, so they
            // spread evenly whatever their text widths.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Counts are shortened, e.g. 45 shows as "45" and 15000 as "1.5w".
                StatColumn(value = formatCountShort(participationCount), label = "参与讨论")
                // Commas are stripped before parsing so grouped strings are accepted: "7,612.9"
                // becomes 7612.9 and shows as "7,612.90"; text that still fails to parse shows as
                // "0.00" instead of throwing.
                StatColumn(value = formatCurrency(totalRewardText.replace(",", "").toDoubleOrNull() ?: 0.0), label = "总获打赏(元)")
                StatColumn(value = formatCountShort(readCount), label = "阅读量")
            }

            // The divider and the work rows are added only when there is at least one work; with
            // an empty list the card ends after the stats row.
            if (works.isNotEmpty()) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                CommonLine(
                    thickness = dimensionResource(R.dimen.dp_1),
                    color = ColorPalette.background
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

                // Works are composed eagerly in list order inside this card, not lazily, so every
                // entry is built even if it is off screen.
                works.forEach { work ->
                    WorkRow(work = work)
                }
            }
        }
    }
}

/**
 * 推荐房间卡片。
 *
 * @param room 推荐房间 UI 数据
 * @param onClick 点击回调
 */
@Composable
fun RecommendRoomCard(room: RecommendRoomUi, onClick: () -> Unit) {
    // As with EarningsCard, the height comes from the width: 335dp wide gives about 118dp tall
    // (335 / 2.83898309 ≈ 118).
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2.83898309f)
            .clip(RoundedCornerShape(12.dp))
            .debouncedClick { onClick() },
        color = Color.White.copy(alpha = 0.85f),
        tonalElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_12)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover slot is 72dp wide and takes the full height of the padded row;
            // RoomCoverImage draws inside it over the card background color.
            Surface(
                modifier = Modifier
                    .width(72.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp)),
                color = ColorPalette.cardBackground
            ) {
                RoomCoverImage(room = room)
            }

            // SpaceBetween pushes the title/description block to the top and the member-count row
            // to the bottom of the cover's height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = room.title,
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                    // A blank description is skipped entirely, but the 6dp spacer above still
                    // stays, so the title keeps the same top position.
                    if (room.description.isNotBlank()) {
                        Text(
                            text = room.description,
                            color = ColorPalette.textSecondary,
                            fontSize = 14.sp,
                            lineHeight = 18.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.icon_people),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen.dp_8))
                        )
                        // Members are shown as "current/max", e.g. "2/6", straight from the two
                        // fields with no range check.
                        Text(
                            text = "${room.currentMemberCount}/${room.maxMemberCount}",
                            color = ColorPalette.textHint,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * 统计项组件（数值 + 标签）。
 *
 * @param value 数值字符串
 * @param label 统计标签文案
 */
@Composable
fun StatColumn(value: String, label: String) {
    // Values and labels are centered on each other, so a short number sits in the middle of a
    // longer label.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = ColorPalette.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        Text(
            text = label,
            color = ColorPalette.textSecondary,
            fontSize = 12.sp
        )
    }
}

/**
 * 作品列表项组件。
 *
 * @param work 我的作品 UI 数据
 */
@Composable
fun WorkRow(work: MyCreationWorkUi) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.Top
    ) {
        // 封面区域：圆角 Surface 带底色。
        Surface(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_48))
                .height(dimensionResource(R.dimen.dp_62))
                .clip(RoundedCornerShape(8.dp)),
            color = ColorPalette.cardBackground
        ) {
            // coverUrlText 非空时才加载封面。
            if (work.coverUrl.isNotEmpty()) {
                // A new request is built on each recomposition from the current context; crossfade
                // fades the loaded image in over the placeholder.
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(work.coverUrl)
                    .crossfade(true)
                    .build()
                // The same default cover is used while loading, on load error and when the model
                // resolves to null, so the slot never stays blank once an image is requested.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(R.drawable.ic_cover_default),
                    error = painterResource(R.drawable.ic_cover_default),
                    fallback = painterResource(R.drawable.ic_cover_default),
                    contentScale = ContentScale.Crop
                )
            }
            // URL 为空时只显示底色。
        }

        // The text column has the same 62dp height as the cover, and SpaceBetween keeps the title
        // row at the top edge and the stats at the bottom edge of the cover.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.dp_62)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_6)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f, fill = false) lets the title shrink and ellipsize to leave room for
                // the "最新" tag, but does not stretch it when it is short, so the tag sits right
                // after the text.
                Text(
                    text = work.title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The tag is shown only for works flagged isLatest; other rows show the title
                // alone.
                if (work.isLatest) {
                    Box(
                        modifier = Modifier
                            .width(32.dp)
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFD4DCF8)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "最新",
                            color = Color(0xFF6988F5),
                            fontSize = 10.sp,
                            lineHeight = 10.sp
                        )
                    }
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_20)),
                verticalAlignment = Alignment.Top
            ) {
                // earningsValue 为 Double，这里通过 formatCurrency 转成千分位格式。
                WorkStatItem(value = work.creatorCount.toString(), label = "共创者")
                // participationRate is already a string and is displayed unchanged, unlike the
                // earnings, which pass through formatCurrency.
                WorkStatItem(value = work.participationRate, label = "参与贡献")
                WorkStatItem(value = formatCurrency(work.earnings), label = "收益")
            }

        }
    }
}

/**
 * 作品统计项。
 *
 * @param value 数值字符串
 * @param label 统计标签文案
 */
@Composable
fun WorkStatItem(value: String, label: String) {
    // Unlike StatColumn there is no spacer between value and label and the value is 14sp, so these
    // items are more compact.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = ColorPalette.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = label,
            color = ColorPalette.textSecondary,
            fontSize = 12.sp
        )
    }
}

/**
 * 货币格式化（千分位 + 两位小数）。
 *
 * 示例：`12345.6 -> 12,345.60`
 */
private fun formatCurrency(amount: Double): String {
    // Locale.ROOT fixes the decimal separator as '.', which the split below relies on; e.g.
    // 1234567.891 becomes "1234567.89".
    val raw = String.format(Locale.ROOT, "%.2f", amount)
    // When the formatted text has no '.', as with NaN or Infinity, parts has one element and
    // decimalPart stays empty.
    val parts = raw.split(".")
    val intPart = parts[0]
    val decimalPart = if (parts.size > 1) ".${parts[1]}" else ""
    val sb = StringBuilder()
    // Digits are walked from the right and a comma is added before every third one: "1234567"
    // reversed is "7654321", giving "765,432,1", which reverses to "1,234,567".
    intPart.reversed().forEachIndexed { index, ch ->
        if (index > 0 && index % 3 == 0) sb.append(',')
        sb.append(ch)
    }
    // The grouped integer part is reversed back and rejoined with the decimals, e.g. "1,234,567" +
    // ".89".
    return sb.reverse().toString() + decimalPart
}

/**
 * 计数短格式化函数。
 *
 * 规则：
 * 1. `>= 10000` 展示为“w”。
 * 2. `>= 1000` 展示为“k”。
 * 3. 小于阈值直接展示原值。
 *
 * 整数时去掉小数部分，否则保留一位小数。
 */
private fun formatCountShort(count: Int): String {
    // The 10000 branch is tested first, so values of 10000 or more never reach the k branch.
    return when {
        count >= 10000 -> {
            // Example: 20000 gives 2.0, which has no fraction and shows as "2w"; 12345 gives
            // 1.2345 and shows as "1.2w".
            val value = count / 10000.0
            if (value % 1.0 == 0.0) {
                "${value.toInt()}w"
            } else {
                "%.1fw".format(value)
            }
        }
        count >= 1000 -> {
            // Example: 1000 gives 1.0 and shows as "1k"; 1500 gives 1.5 and shows as "1.5k".
            // Values below 1000, including zero and negatives, fall through to the plain number.
            val value = count / 1000.0
            if (value % 1.0 == 0.0) {
                "${value.toInt()}k"
            } else {
                "%.1fk".format(value)
            }
        }
        else -> count.toString()
    }
}

/**
 * 预览入口。
 */
@Preview(showBackground = true, backgroundColor = 0xFFF7F7F7)
@Composable
fun CreationCenterPreview() {
    // The preview uses fixed sample data: one work and three recommended rooms with identical
    // text, so the list section has several items to lay out.
    val defaultBasState = BasUiState.DefaultBasUiState
    val sampleWorks = listOf(
        MyCreationWorkUi(
            roomId = "1",
            title = "谁在瞎说故事",
            creatorCount = 21,
            participationRate = "9832",
            earnings = 488888.0
        )
    )
    val sampleRooms = listOf(
        RecommendRoomUi(
            roomId = "1",
            storyId = "1",
            title = "我要当反派",
            description = "一个出生在小县城的高材生，家里有很爱她...",
            currentMemberCount = 2,
            maxMemberCount = 6
        ),
        RecommendRoomUi(
            roomId = "2",
            storyId = "2",
            title = "我要当反派",
            description = "一个出生在小县城的高材生，家里有很爱她...",
            currentMemberCount = 2,
            maxMemberCount = 6
        ),
        RecommendRoomUi(
            roomId = "3",
            storyId = "3",
            title = "我要当反派",
            description = "一个出生在小县城的高材生，家里有很爱她...",
            currentMemberCount = 2,
            maxMemberCount = 6
        )
    )
    // Only the state is supplied, so every callback keeps its empty default and taps do nothing in
    // the preview.
    CreationCenterScreen(
        uiState = CreationCenterUiState(
            totalEarnings = "9832",
            todayIncome = "+234.80",
            yesterdayIncome = "+234.80",
            participationCount = 45,
            totalRewardEarnings = "7,612.9",
            readCount = 45,
            myWorks = sampleWorks,
            hasLatestWork = true,
            recommendedRooms = sampleRooms,
            basUiState = defaultBasState
        )
    )
}

/**
 * 数据中心首页。
 *
 * @param uiState 首页聚合状态
 * @param onBackClick 返回事件
 * @param onPublishClick 发布事件
 * @param onRecordClick 记录事件
 * @param onHelpClick 帮助事件
 * @param onInputChange 输入事件
 * @param onViewAllClick 查看全部作品事件
 */
@Composable
fun CreationCenterScreen(
    uiState: CreationCenterUiState = CreationCenterUiState(),
    onBackClick: () -> Unit = {},
    onPublishClick: () -> Unit = {},
    onRecordClick: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onInputChange: (String) -> Unit = {},
    onViewAllClick: () -> Unit = {}
) {
    // The gradient is drawn on the full-size root Box, so it covers the area behind the status bar
    // and the top bar too.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0f to Color(0xFFC9D4F9),
                        // 0 到 28% 之间由顶部色渐变到页面背景色。
                        0.28f to ColorPalette.background
                    )
                )
            )
        ,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            // 外层拆成“顶部栏 + 内容区”两块：顶部栏固定高度，内容区再交给 LazyColumn 滚动。
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar is outside the scrolling content, so it stays in place while the list
            // scrolls.
            CreationCenterTopBar(onBackClick = onBackClick)
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))

            // renderState 按 basUiState 渲染内容区。
            renderState(
                uiState.basUiState,
                {
                    // The list state is remembered inside the content lambda, so it keeps the
                    // scroll position for as long as this lambda stays in composition.
                    val listState = rememberLazyListState()

                    // Horizontal padding of 18dp and 24dp at the bottom are inside the list, so
                    // items scroll under the padding edges; items are separated by 16dp.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(
                            start = dimensionResource(R.dimen.dp_18),
                            end = dimensionResource(R.dimen.dp_18),
                            top = dimensionResource(R.dimen.dp_0),
                            bottom = dimensionResource(R.dimen.dp_24)
                        ),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16))
                    ) {
                        item {
                            // Header and action items are always present; each helper object is
                            // created in place and its RenderItem runs inside the item scope.
                            with(CreationHeaderItem(state = uiState, onPublishClick = onPublishClick)) { RenderItem() }
                        }

                        item {
                            with(CreationActionItem(onRecordClick = onRecordClick, onHelpClick = onHelpClick)) { RenderItem() }
                        }

                        // “我的共创作品”模块只在存在最新作品时展示。
                        if (uiState.hasLatestWork) {
                            item {
                                with(RecordListItem(state = uiState, onItemClick = onViewAllClick)) { RenderItem() }
                            }
                        }

                        item {
                            // The item scope is passed as this, so the shared singleton renders in
                            // the same LazyItemScope as the other items.
                            CreationCenterSingletons.hotRecommendItem(this)
                        }

                        // With no recommended rooms a single empty-state item is shown instead of
                        // room cards.
                        if (uiState.recommendedRooms.isEmpty()) {
                            item {
                                CreationCenterSingletons.emptyStateItem(this)
                            }
                        } else {
                            // With key = null items are tracked by position, so reordering rooms
                            // moves content between slots; contentType is taken from
                            // ItemTypeMapper for each index.
                            items(
                                count = uiState.recommendedRooms.size,
                                key = null,
                                contentType = ItemTypeMapper(typeMapper = NullFunction, items = uiState.recommendedRooms)::mapItem
                            ) { index ->
                                with(RoomItemContent(rooms = uiState.recommendedRooms, onRoomSelected = onInputChange)) {
                                    // Each room item receives the full room list and its index,
                                    // and onInputChange is handed on as the room-selected
                                    // callback.
                                    RenderItem(index = index)
                                }
                            }
                        }
                    }
                },
                Modifier.fillMaxSize()
            )
        }
    }
}
