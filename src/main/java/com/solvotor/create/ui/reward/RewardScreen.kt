/*
 * Renders a reward page and its gift dialog. RewardScreen draws the ranking, the current user's
 * rank and the gift statistics from RewardUiState, reports taps to its caller, and uses a local
 * flag to decide whether RewardBottomSheet is composed. The sheet keeps its own selected index,
 * count and pay type in remembered state, and hands the index state to RewardPagerContent, which
 * renders the gift pages. On confirm the sheet passes the total from giftTotal, and RewardScreen
 * clears the flag before forwarding the values, so the dialog closes. The remaining composables
 * draw one gift cell, one ranking row and one statistics cell.
 */
package com.solvotor.create.ui.reward

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.solvotor.common.model.vo.RoomGiftConfigItemVO
import com.solvotor.common.model.vo.RoomGiftRankItemVO
import com.solvotor.common.model.vo.RoomGiftStatisticsItemVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import java.math.BigDecimal

/**
 * 打赏页：作品封面与名称、打赏榜（切换榜单类型）与我的排名、收到的礼物统计、底部“打赏”打开礼物面板。
 */
@Composable
fun RewardScreen(
    uiState: RewardUiState,
    coverUrl: String,
    novelName: String,
    onBackClick: () -> Unit,
    onRulesClick: () -> Unit,
    onSelectAmount: (Int) -> Unit,
    onRewardClick: (Long, String, Int, Double) -> Unit,
) {
    // Plain remember, so the flag is not restored after the activity is recreated. Only the bottom
    // button sets it; both sheet callbacks clear it.
    var showSheet by remember { mutableStateOf(false) }
    // Header, list and button are stacked in that order. The system-bar paddings keep the header
    // and the button clear of the status and navigation bars.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF12101F)).statusBarsPadding().navigationBarsPadding()) {
        // The two weighted spacers share the free width, which centres the title between the back
        // and rules texts.
        Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("返回", color = Color.White, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onBackClick))
            Spacer(Modifier.weight(1f))
            Text("打赏榜", color = Color.White, fontSize = 17.sp)
            Spacer(Modifier.weight(1f))
            Text("规则", color = Color(0xFFB0B0B8), fontSize = 13.sp, modifier = Modifier.clickable(onClick = onRulesClick))
        }
        // weight(1f) gives the list only the height left after the header and the button, so the
        // button stays on screen however long the list is.
        LazyColumn(modifier = Modifier.weight(1f), contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp)) {
            // Cover, name and rank tabs form one list item, so they scroll away together with the
            // rows.
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RoundedImage(
                        modifier = Modifier.size(width = 60.dp, height = 80.dp),
                        imageUrl = coverUrl,
                        cornerRadius = 6.dp,
                        placeholderRes = R.drawable.ic_cover_default,
                        errorRes = R.drawable.ic_cover_default,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(novelName, color = Color.White, fontSize = 16.sp)
                }
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The tab ids 1, 2 and 3 go to onSelectAmount. A tab is highlighted only when
                    // uiState.rankType equals its id, so the highlight moves once the caller
                    // supplies a new state.
                    listOf(1 to "总榜", 2 to "周榜", 3 to "日榜").forEach { (type, label) ->
                        Text(
                            label,
                            color = if (uiState.rankType == type) Color.White else Color(0xFF808088),
                            fontSize = 15.sp,
                            modifier = Modifier.clickable { onSelectAmount(type) }
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
            // An empty ranking gets a placeholder item; the items call below then adds no rows
            // because the size is 0.
            if (uiState.rankList.isEmpty()) {
                item { Text("暂无打赏记录～", color = Color(0xFF808088), fontSize = 13.sp, modifier = Modifier.padding(vertical = 16.dp)) }
            }
            // A new LazyItemContent is built for each visible row and is given this LazyItemScope
            // and the row's index.
            items(uiState.rankList.size) { index -> LazyItemContent(uiState.rankList).renderItem(this, index) }
            // Shown only when the state has a rank for the current user. The label and the row
            // share one item, and item supplies the LazyItemScope that GiftRankItem requires.
            uiState.currentUserRank?.let { mine ->
                item {
                    Text("我的排名", color = Color(0xFFB0B0B8), fontSize = 13.sp, modifier = Modifier.padding(top = 12.dp))
                    GiftRankItem(mine)
                }
            }
            // The heading and the statistics lines are added only when at least one statistic
            // exists.
            if (uiState.giftStatistics.isNotEmpty()) {
                item { Text("收到的礼物", color = Color(0xFFB0B0B8), fontSize = 13.sp, modifier = Modifier.padding(top = 12.dp)) }
                items(uiState.giftStatistics.size) { index ->
                    val stat = uiState.giftStatistics[index]
                    Text("${stat.giftName} × ${stat.totalNum}", color = Color.White, fontSize = 14.sp, modifier = Modifier.padding(vertical = 4.dp))
                }
            }
        }
        // The button sits outside the LazyColumn, so it is visible at every scroll position.
        Button(
            onClick = { showSheet = true },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B8B))
        ) { Text("打赏", color = Color.White) }
    }
    // The sheet is composed only while the flag is set. Its remembered selection, count and pay
    // type leave composition when it closes, so reopening it starts again at the first gift, count
    // 1 and ALI_PAY.
    if (showSheet) {
        RewardBottomSheet(
            storyCover = coverUrl,
            storyName = novelName,
            giftItems = uiState.giftConfigList,
            onConfirm = { giftId, payType, num, price ->
                showSheet = false
                onRewardClick(giftId, payType, num, price)
            },
            onDismiss = { showSheet = false }
        )
    }
}

/**
 * 礼物面板：每页 2 行 4 列选择礼物，选择数量与支付方式（支付宝/微信）后确认打赏。
 * 回调参数为 礼物 ID、支付方式（ALI_PAY / WX_PAY）、数量、总价。
 */
@Composable
fun RewardBottomSheet(
    storyCover: String,
    storyName: String,
    giftItems: List<RoomGiftConfigItemVO>,
    onConfirm: (Long, String, Int, Double) -> Unit,
    onDismiss: () -> Unit,
) {
    // A null name becomes an empty string and a null price becomes 0.0, so each cell has text and
    // a number to show.
    val gifts = giftItems.map { GiftItem(it.id, it.name.orEmpty(), it.price ?: 0.0, it.icon) }
    // Eight gifts per page: 11 gifts give pages of 8 and 3, and no gifts give an empty list.
    val pages = gifts.chunked(8)
    // The index points into the flat gifts list, not into one page. It starts at 0, so the first
    // gift is preselected whenever there is one.
    val selectedIndex = remember { mutableIntStateOf(0) }
    var count by remember { mutableIntStateOf(1) }
    var payType by remember { mutableStateOf("ALI_PAY") }
    // Even with no pages the count stays at 1; that case never reaches the pager, because the
    // empty text is shown instead.
    val pagerState = rememberPagerState(pageCount = { pages.size.coerceAtLeast(1) })
    // Rebuilt on each recomposition with the current pages and the same index state, so a
    // selection survives a recomposition.
    val content = RewardPagerContent(pages, selectedIndex)
    // A back press or a tap outside the card calls onDismiss, the same as the close text.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1F1F2A))
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                RoundedImage(
                    modifier = Modifier.size(36.dp),
                    imageUrl = storyCover,
                    cornerRadius = 4.dp,
                    placeholderRes = R.drawable.ic_cover_default,
                    errorRes = R.drawable.ic_cover_default,
                )
                Spacer(Modifier.width(8.dp))
                Text("打赏《$storyName》", color = Color.White, fontSize = 15.sp, modifier = Modifier.weight(1f))
                Text("关闭", color = Color(0xFFB0B0B8), fontSize = 13.sp, modifier = Modifier.clickable(onClick = onDismiss))
            }
            // With no gifts, getOrNull below also returns null, so the confirm button is disabled
            // as well.
            if (gifts.isEmpty()) {
                Text("暂无可打赏的礼物", color = Color(0xFF808088), fontSize = 13.sp, modifier = Modifier.padding(horizontal = 20.dp))
            } else {
                HorizontalPager(state = pagerState) { page -> content.renderPage(this, page) }
            }
            Row(modifier = Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("数量", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
                // The count never goes below 1; the plus button has no upper limit.
                Text("-", color = Color.White, fontSize = 18.sp, modifier = Modifier.clickable { if (count > 1) count-- }.padding(horizontal = 12.dp))
                Text("$count", color = Color.White, fontSize = 16.sp)
                Text("+", color = Color.White, fontSize = 18.sp, modifier = Modifier.clickable { count++ }.padding(horizontal = 12.dp))
            }
            Row(modifier = Modifier.padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The first value of each pair is the pay type string passed to onConfirm; the
                // second is only the label.
                listOf("ALI_PAY" to "支付宝", "WX_PAY" to "微信支付").forEach { (type, label) ->
                    Text(
                        label,
                        color = if (payType == type) Color.White else Color(0xFF808088),
                        fontSize = 14.sp,
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .border(1.dp, if (payType == type) Color(0xFF7B61FF) else Color(0xFF444455), RoundedCornerShape(14.dp))
                            .clickable { payType = type }
                            .padding(horizontal = 14.dp, vertical = 6.dp)
                    )
                }
            }
            // getOrNull returns null if the list has shrunk below the stored index, which disables
            // the button instead of throwing.
            val gift = gifts.getOrNull(selectedIndex.intValue)
            Button(
                onClick = { gift?.let { onConfirm(it.id, payType, count, giftTotal(it.price, count)) } },
                enabled = gift != null,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B8B))
            ) { Text(if (gift != null) "打赏 ¥${giftTotal(gift.price, count)}" else "打赏", color = Color.White) }
        }
    }
}

/**
 * BigDecimal.valueOf works from the double's shortest decimal text, so a price of 0.1 times 3
 * gives 0.3, where plain double multiplication gives 0.30000000000000004. The button label shows
 * the same value.
 */
private fun giftTotal(price: Double, count: Int): Double =
    BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count.toLong())).toDouble()

/** 礼物网格中的一格：图标、名称与价格，选中时描边高亮。 */
@Composable
fun drawDropRateItem(modifier: Modifier, gift: GiftItem, isSelected: Boolean, onClick: () -> Unit) {
    // The clip comes before clickable, so the touch ripple is cut to the rounded corners. The
    // border is pink when the cell is selected and grey otherwise.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .border(1.dp, if (isSelected) Color(0xFFFF6B8B) else Color(0xFF333344), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        RoundedImage(
            modifier = Modifier.size(28.dp),
            imageUrl = gift.iconUrl,
            cornerRadius = 4.dp,
            placeholderRes = R.drawable.ic_cover_default,
            errorRes = R.drawable.ic_cover_default,
        )
        Text(gift.name, color = Color.White, fontSize = 11.sp, maxLines = 1)
        // The price is printed as a Double, so a price of 1 shows as ¥1.0.
        Text("¥${gift.price}", color = Color(0xFFB0B0B8), fontSize = 10.sp)
    }
}

/** 打赏榜一行：名次、头像、昵称与惊喜值。 */
@Composable
fun LazyItemScope.GiftRankItem(item: RoomGiftRankItemVO) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // The fixed width keeps avatars and names lined up whether the rank has one digit or two.
        Text("${item.rank}", color = Color(0xFFFFC94D), fontSize = 15.sp, modifier = Modifier.width(28.dp))
        // A 16dp radius on a 32dp square draws a circle.
        RoundedImage(
            modifier = Modifier.size(32.dp),
            imageUrl = item.avatar,
            cornerRadius = 16.dp,
            placeholderRes = R.drawable.ic_default_head,
            errorRes = R.drawable.ic_default_head,
        )
        Spacer(Modifier.width(8.dp))
        // A null nickname shows as empty. The weight pushes the surprise value to the row's end.
        Text(item.nickname.orEmpty(), color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Text("${item.surpriseValue}", color = Color(0xFFB0B0B8), fontSize = 13.sp)
    }
}

/** 礼物统计一格：图标、名称与数量。 */
@Composable
fun LazyGridItemScope.GiftStatisticsItem(item: RoomGiftStatisticsItemVO) {
    // The LazyGridItemScope receiver means this can only be called from inside a lazy grid item.
    Box(contentAlignment = Alignment.Center) {
        Text("${item.giftName} × ${item.totalNum}", color = Color.White, fontSize = 13.sp)
    }
}
