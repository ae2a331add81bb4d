/*
 * Renders a full-screen role introduction page from plain values passed in by the caller. A fixed
 * top bar with a debounced back icon sits above a weighted, vertically scrolling column that shows
 * the avatar, name, setting text, a divider and the timbre line. The caller owns all data and
 * handles navigation; these composables only read their parameters and pass the back click upward,
 * and the only state kept here is the remembered scroll position. A preview drives the same entry
 * point with sample strings and a null avatar URL.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

/**
 * Role introduction page.
 *
 * Layout:
 * - Fullscreen background
 * - Top bar with back button and title
 * - Role avatar displayed as rounded rectangle with border radius (not circle)
 * - Role name displayed below avatar
 * - "Character Setting" section with divider
 * - "Voice Tone" display
 */
@Composable
fun RoleIntroduceContent(
    avatarUrl: String?,
    roleName: String,
    roleSetting: String,
    timbre: String?,
    onBackClick: () -> Unit,
    onTimbreClick: () -> Unit
) {
    // statusBarsPadding is applied after background, so the background colour also fills the area
    // behind the status bar while the top bar and content start below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background())
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top bar with back button and title
        RoleIntroduceTopBar(
            title = "角色介绍",
            onBackClick = onBackClick
        )
        
        // Scrollable content area
        val scrollState = rememberScrollState()
        // Providing null for LocalOverscrollFactory turns off the overscroll effect for the
        // scrolling column inside, so dragging past either end shows no stretch or glow.
        CompositionLocalProvider(
            LocalOverscrollFactory provides null
        ) {
            // weight(1f) gives this column the height left under the 44dp top bar, so the bar
            // stays put and only this area scrolls. Because padding comes after verticalScroll,
            // the padding belongs to the scrolled content: the 24dp bottom gap shows only once the
            // user reaches the end.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16),
                        bottom = dimensionResource(R.dimen.dp_24)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 24dp gap separates the avatar from the top bar and matches the gap used
                // between the later sections.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                
                // Role avatar with rounded rectangle shape (not circle)
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The fixed 120 by 150 dp size gives a portrait rectangle rather than a
                    // square. The same default-head drawable is passed as both placeholder and
                    // error image, so loading and failure look alike.
                    RoundedImage(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_120))
                            .height(dimensionResource(R.dimen.dp_150)),
                        imageUrl = avatarUrl,
                        cornerRadius = dimensionResource(R.dimen.dp_12),
                        placeholderRes = R.drawable.ic_default_head,
                        errorRes = R.drawable.ic_default_head
                    )
                    
                    // A 12dp gap sits between the avatar and the name. Both are centred by the
                    // enclosing column, while the sections below stay start-aligned.
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                    
                    // Role name
                    Text(
                        text = roleName,
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                    
                // Sections are spaced 24dp apart, and each heading is 12dp above its body text.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                
                // Character Setting section
                Text(
                    text = "角色设定",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                
                // A 20sp line height for 14sp text keeps wrapped and multi-paragraph settings
                // readable. Long settings make the column taller and push the later sections
                // further down the scroll.
                Text(
                    text = roleSetting,
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                
                // The 24dp gaps above and below the half-dp divider make it split the page evenly
                // between the setting and voice sections.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                
                // Divider
                HorizontalDivider(
                    thickness = dimensionResource(R.dimen.dp_0_5),
                    color = ColorPalette.divider()
                )
                
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_24)))
                
                // Voice Tone section (display only)
                Text(
                    text = "音色",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                
                // A blank or null timbre is replaced with an empty string in hint colour, so the
                // heading still renders with nothing under it. Any non-blank value is drawn in the
                // primary text colour.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                
                // Timbre if available, otherwise empty text in hint color
                Text(
                    text = if (timbre.isNullOrBlank()) "" else timbre,
                    color = if (timbre.isNullOrBlank()) ColorPalette.textHint() else ColorPalette.textPrimary(),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Top bar for role introduction page.
 */
@Composable
fun RoleIntroduceTopBar(
    title: String,
    onBackClick: () -> Unit
) {
    // Content alignment Center places the title in the middle of the full bar width regardless of
    // the icon, while the icon aligns itself to the start edge. The icon's padding comes before
    // size and click, so the 16dp inset is not part of the clickable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.dp_44))
            .background(ColorPalette.background()),
        contentAlignment = Alignment.Center
    ) {
        // Back button (left side)
        Icon(
            painter = painterResource(id = R.drawable.ic_back_black),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = dimensionResource(R.dimen.dp_16))
                .size(dimensionResource(R.dimen.dp_20))
                .debouncedClick(onClick = { onBackClick() }),
            tint = ColorPalette.textPrimary()
        )
        
        // Title (center)
        Text(
            text = title,
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Preview for role introduction page.
 */
@Preview(showBackground = true)
@Composable
fun RoleIntroduceContentPreview() {
    // The sample text includes single and double line breaks and is long enough to test paragraph
    // spacing and scrolling in the preview.
    val loremText = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在你笑容里。”\n" +
            "小雨循迹地翻到信纸背面，指尖触到薄纸下的金属轮廓…\n\n" +
            "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在你笑容里。”\n" +
            "小雨循迹地翻到信纸背面，指尖触到薄纸下的金属轮廓…"
    
    // The preview passes empty lambdas for both callbacks, so clicks do nothing there.
    RoleIntroduceContent(
        avatarUrl = null, // Preview doesn't need real URL
        roleName = "凌清满",
        roleSetting = loremText,
        timbre = "元气甜妹",
        onBackClick = {},
        onTimbreClick = {}
    )
}
