/*
 * Renders the page where a user buys promotion for a work, driven entirely by HeatForWorkUiState
 * and callbacks. The selected tab switches the middle section between the exposure service list
 * and the trending durations. The same tab index also picks the total shown and the order type
 * sent with each payment button. Selection changes go back through onSelectOrderType,
 * onSelectService and onSelectDuration, so the caller owns all state. showPromotionServiceItem
 * draws one exposure service row.
 */
package com.solvotor.create.ui.heat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.PromotionServiceItemVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

/** 曝光推荐与火遍全网两种订单的类型值，对应标签页 0 与 1。 */
private val ORDER_TYPES = listOf(1041, 1042)

/**
 * 作品加热页：作品信息、“曝光推荐 / 火遍全网”两个标签、服务与时长选择，底部按支付方式下单。
 * onSubmitOrder 回调支付方式（ALI_PAY / WX_PAY）与订单类型（1041 / 1042）。
 */
@Composable
fun HeatForWorkScreen(
    state: HeatForWorkUiState,
    onBack: () -> Unit,
    onSelectOrderType: (Int) -> Unit,
    onSelectService: (Long) -> Unit,
    onSelectDuration: (Int) -> Unit,
    onSubmitOrder: (String, Int) -> Unit,
) {
    // The middle column takes the weighted height, so the total and pay buttons stay pinned at the
    // bottom.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF12101F)).statusBarsPadding().navigationBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("返回", color = Color.White, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onBack))
            Spacer(Modifier.weight(1f))
            Text("为作品加热", color = Color.White, fontSize = 17.sp)
            Spacer(Modifier.weight(1f))
            // With two equal weighted spacers, the title is centred between the end of 返回 and this
            // fixed 28dp spacer.
            Spacer(Modifier.width(28.dp))
        }
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                RoundedImage(
                    modifier = Modifier.size(width = 60.dp, height = 80.dp),
                    imageUrl = state.storyCover,
                    cornerRadius = 6.dp,
                    placeholderRes = R.drawable.ic_cover_default,
                    errorRes = R.drawable.ic_cover_default,
                )
                Spacer(Modifier.width(12.dp))
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(state.storyTitle, color = Color.White, fontSize = 15.sp, maxLines = 1)
                    Text(state.storyDescription, color = Color(0xFFB0B0B8), fontSize = 12.sp, maxLines = 2)
                    Text(state.publishDate, color = Color(0xFF808088), fontSize = 12.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                // The label index is what onSelectOrderType receives, so 0 and 1 match the
                // positions in ORDER_TYPES.
                listOf("曝光推荐", "火遍全网").forEachIndexed { index, label ->
                    Text(
                        label,
                        color = if (state.selectedTabIndex == index) Color.White else Color(0xFF808088),
                        fontSize = 16.sp,
                        modifier = Modifier.clickable { onSelectOrderType(index) }
                    )
                }
            }
            // Index 0 shows exposure services. Any other value, including an out-of-range one,
            // falls through to the trending section.
            if (state.selectedTabIndex == 0) {
                if (state.exposureServices.isEmpty()) {
                    Text("暂无可购买的曝光服务", color = Color(0xFF808088), fontSize = 13.sp)
                }
                // A row is highlighted when its id equals selectedService's id. With no
                // selectedService, no row is highlighted.
                state.exposureServices.forEach { item ->
                    item.showPromotionServiceItem(item.id == state.selectedService?.id) { onSelectService(item.id) }
                }
            } else {
                val info = state.hotAvailableInfo
                if (info != null) {
                    // The quota text is shown only when hasAvailable is true. False or null shows
                    // the estimated wait instead, and any null count or minutes shows as 0.
                    Text(
                        if (info.hasAvailable == true) "今日剩余名额 ${info.availableCount ?: 0}/${info.totalCount ?: 0}"
                        else "名额已满，预计等待 ${info.estimatedWaitMinutes ?: 0} 分钟",
                        color = Color(0xFFB0B0B8),
                        fontSize = 13.sp
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    state.hotServices.forEach { service ->
                        val selected = service.durationHours == state.selectedTrendingDurationHours
                        Text(
                            "${service.durationHours}小时",
                            color = if (selected) Color.White else Color(0xFFB0B0B8),
                            fontSize = 14.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (selected) Color(0xFF7B61FF) else Color(0xFF262233))
                                .clickable { onSelectDuration(service.durationHours) }
                                .padding(horizontal = 14.dp, vertical = 8.dp)
                        )
                    }
                }
            }
        }
        // Tab 0 shows state.price as given. The trending tab formats the selected hot service's
        // price, or shows "0.00" when none is selected.
        val amount = if (state.selectedTabIndex == 0) state.price else state.selectedHotService?.let { formatPrice(it.price) } ?: "0.00"
        Text("合计 ¥$amount", color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(horizontal = 16.dp))
        Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // coerceIn keeps the lookup inside ORDER_TYPES, so an index of 5 maps to 1042 and -1
            // maps to 1041, instead of throwing.
            val orderType = ORDER_TYPES[state.selectedTabIndex.coerceIn(0, 1)]
            // Both payment buttons send the same order type. Both are disabled while a payment
            // request is loading, which blocks double submission.
            listOf("ALI_PAY" to "支付宝支付", "WX_PAY" to "微信支付").forEach { (type, label) ->
                Button(
                    onClick = { onSubmitOrder(type, orderType) },
                    enabled = !state.isPayLoading,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B8B))
                ) { Text(label, color = Color.White) }
            }
        }
    }
}

/** 曝光服务一行：标题、标签、热力值与时长、价格，选中时描边高亮。 */
@Composable
fun PromotionServiceItemVO.showPromotionServiceItem(selected: Boolean, onClick: () -> Unit) {
    // The border turns pink when the row is selected. The clip is applied before clickable, so the
    // ripple follows the rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, if (selected) Color(0xFFFF6B8B) else Color(0xFF333344), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The tag is appended after " · " only when it is not blank.
            Text(title + (tag?.takeIf { it.isNotBlank() }?.let { " · $it" } ?: ""), color = Color.White, fontSize = 14.sp)
            Text("热力值 $heatValue · ${durationHours}小时", color = Color(0xFF808088), fontSize = 12.sp)
        }
        Text("¥${formatPrice(price)}", color = Color(0xFFFFC94D), fontSize = 15.sp)
    }
}
