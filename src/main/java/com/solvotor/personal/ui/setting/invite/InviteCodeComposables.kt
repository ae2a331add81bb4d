/*
 * Builds the invite-code page and a share-poster version of it from one layout tree.
 * InviteCodeScreen and InviteSharePosterContent both call InviteCodeLayout and differ only in the
 * flags they pass. The screen shows the back button, link button and share channels, and it
 * scrolls. The poster hides those, adds the bottom hint, fixes its height to the screen and sets
 * useSoftwareBitmap to true. InviteCodeLayout stacks a background, a top bar and InviteMainColumn,
 * which places the title image, InviteCard and ShareChannelRow. useSoftwareBitmap reaches the
 * background, title and card images and switches each from painterResource to bitmaps from
 * rememberSoftwareDrawableImageBitmap or rememberSoftwareImageBitmap.
 */
package com.solvotor.personal.ui.setting.invite

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.resource.R
import com.solvotor.ui.capture.rememberSoftwareDrawableImageBitmap
import com.solvotor.ui.capture.rememberSoftwareImageBitmap
import com.solvotor.ui.ext.SetStatusBarColor as ComposeHelper
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette

/**
 * Draws the full-page background with Crop scaling, so the image covers its bounds and the
 * overflow is cut off instead of being stretched. softwareBitmap chooses a remembered bitmap of
 * the drawable over painterResource; both branches use the same resource and the same scaling.
 */
@Composable
fun InviteBackgroundImage(
    softwareBitmap: Boolean,
    modifier: Modifier = Modifier,
) {
    if (softwareBitmap) {
        val bitmap = rememberSoftwareDrawableImageBitmap(R.drawable.bg_invite_qrcode)
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    } else {
        Image(
            painter = painterResource(R.drawable.bg_invite_qrcode),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * 邀请码面板：标题图、内容背景、用户信息、二维码占位与信息文案。
 */
@Composable
fun InviteCard(
    avatarUrl: String,
    nickname: String,
    qrBitmap: Bitmap?,
    onCopyLinkClick: () -> Unit,
    modifier: Modifier = Modifier,
    useSoftwareBitmap: Boolean = false,
    showLinkButton: Boolean = true,
    showBottomHint: Boolean = false,
    posterAvatarBitmap: Bitmap? = null,
) {
    // Each bitmap is obtained only when useSoftwareBitmap is true and is null otherwise. Later
    // branches therefore test the flag together with a non-null value, and a null on the software
    // path falls through to the painter or URL branch.
    val titleBitmap = if (useSoftwareBitmap) {
        rememberSoftwareDrawableImageBitmap(R.drawable.bg_invite_title)
    } else {
        null
    }
    val contentBitmap = if (useSoftwareBitmap) {
        rememberSoftwareDrawableImageBitmap(R.drawable.bg_invite_content)
    } else {
        null
    }
    val defaultHeadBitmap = if (useSoftwareBitmap) {
        rememberSoftwareDrawableImageBitmap(R.drawable.ic_default_head)
    } else {
        null
    }
    // 软件位图模式下头像缺失时回退到默认头像
    val avatarBitmap = if (useSoftwareBitmap) {
        rememberSoftwareImageBitmap(posterAvatarBitmap) ?: defaultHeadBitmap
    } else {
        null
    }
    // Unlike the avatar, the QR image gets no fallback here. A null qrImage leads to the
    // placeholder box in the when block below.
    val qrImage = if (useSoftwareBitmap) rememberSoftwareImageBitmap(qrBitmap) else null
    // Only the bottom corners are rounded, which leaves the top edge of the content background
    // square where it meets the title image above it.
    val cardShape = RoundedCornerShape(
        bottomEnd = dimensionResource(R.dimen.dp_28),
        bottomStart = dimensionResource(R.dimen.dp_28)
    )
    // Children stack vertically in this order: the title image, the fixed-height content box, then
    // the optional link button. All are centered within the width the caller supplies;
    // InviteMainColumn passes the card width.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both branches use FillBounds, so the title drawable is stretched to the full width and
        // the fixed height whatever its aspect ratio.
        if (useSoftwareBitmap && titleBitmap != null) {
            Image(
                bitmap = titleBitmap,
                contentDescription = null,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_76))
                    .fillMaxWidth(),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            Image(
                painter = painterResource(R.drawable.bg_invite_title),
                contentDescription = null,
                modifier = Modifier
                    .height(dimensionResource(R.dimen.dp_76))
                    .fillMaxWidth(),
                contentScale = ContentScale.FillBounds,
            )
        }
        // The fixed-height box layers three children in order: the rounded background image, the
        // user info row and the QR column. Later children draw over earlier ones, so the column
        // covers the row and depends on its top spacer to keep the QR frame below the user info.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_365)),
            contentAlignment = Alignment.TopStart,
        ) {
            if (useSoftwareBitmap && contentBitmap != null) {
                Image(
                    bitmap = contentBitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(cardShape),
                    contentScale = ContentScale.FillBounds,
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.bg_invite_content),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(cardShape),
                    contentScale = ContentScale.FillBounds,
                )
            }
            // The row is padded at start, top and end only, so it sits at the top of the content
            // box. Avatar, gap and text column are left-aligned and vertically centered against
            // each other.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.dp_20),
                        top = dimensionResource(R.dimen.dp_20),
                        end = dimensionResource(R.dimen.dp_20),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val headPlaceholder = R.drawable.ic_default_head
                // In software mode the avatar comes from the poster bitmap or the default head.
                // Otherwise RoundedImage loads avatarUrl and is given the same default head
                // drawable as both placeholderRes and errorRes.
                if (useSoftwareBitmap && avatarBitmap != null) {
                    Image(
                        bitmap = avatarBitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_64))
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    RoundedImage(
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_64))
                            .clip(CircleShape),
                        imageUrl = avatarUrl,
                        placeholderRes = headPlaceholder,
                        cornerRadius = dimensionResource(R.dimen.dp_32),
                        contentScale = ContentScale.Crop,
                        errorRes = headPlaceholder,
                    )
                }
                Spacer(Modifier.size(dimensionResource(R.dimen.dp_16)))
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = nickname,
                        color = Color(0xFF181818),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))
                    Text(
                        text = "分享二维码或者链接给好友",
                        color = Color(0xFF8891C9),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
            // The QR column fills the whole content box, and its top spacer pushes the QR frame
            // below the user row. The column aligns children to Start, so the QR box centers
            // itself with its own align modifier.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_94)))
                // The frame clips to rounded corners, fills with a solid color and pads inward.
                // The QR image then fills the padded area on a white backing clipped to a smaller
                // radius, so the frame color shows as a border.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(dimensionResource(R.dimen.dp_210))
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_18)))
                        .background(Color(0xFFD2BDFE))
                        .padding(dimensionResource(R.dimen.dp_8)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    val qrRadius = RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                    // Picks the QR source from the flag and from nullness. With useSoftwareBitmap
                    // false and a non-null qrBitmap, the second branch converts it with
                    // asImageBitmap. With useSoftwareBitmap true, only the first branch or the
                    // placeholder can be reached, and qrBitmap is never read directly.
                    when {
                        useSoftwareBitmap && qrImage != null -> {
                            Image(
                                bitmap = qrImage,
                                contentDescription = "邀请码二维码",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(qrRadius)
                                    .background(Color.White),
                                contentScale = ContentScale.FillBounds,
                            )
                        }

                        !useSoftwareBitmap && qrBitmap != null -> {
                            Image(
                                bitmap = qrBitmap.asImageBitmap(),
                                contentDescription = "邀请码二维码",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(qrRadius)
                                    .background(Color.White),
                                contentScale = ContentScale.FillBounds,
                            )
                        }

                        else -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(qrRadius)
                                    .background(Color(0xFFB8B8C9)),
                            )
                        }
                    }
                }
                // The hint box has weight 1f, so it takes whatever height remains in the content
                // box after the spacer and the QR frame, and it centers the hint there. Of the
                // callers here, only InviteSharePosterContent turns it on.
                if (showBottomHint) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        InviteCardBottomHint()
                    }
                }
            }
        }
        // The link button sits below the content box, outside its fixed height. Hiding it shortens
        // the card column instead of leaving an empty gap.
        if (showLinkButton) {
            ShareLinkButton(
                modifier = Modifier.width(dimensionResource(R.dimen.dp_516)),
                onClick = onCopyLinkClick,
            )
        }
    }
}

/**
 * Footer hint drawn inside the card on posters. Its color comes from ColorPalette.hintTextColor,
 * not from a fixed literal like the card's other text.
 */
@Composable
fun InviteCardBottomHint(modifier: Modifier = Modifier) {
    Text(
        text = "示例App-个人中心-扫一扫",
        modifier = modifier,
        color = ColorPalette.hintTextColor(),
        fontSize = 12.sp,
    )
}

/**
 * Renders the interactive screen with a default InviteCodeUiState and no-op callbacks. The QR area
 * therefore shows the default state's qrBitmap, or the placeholder when that is null.
 */
@Preview
@Composable
fun InviteCodeActivityPreview() {
    InviteCodeScreen(
        state = InviteCodeUiState(),
        onBackClick = {},
        onCopyLinkClick = {},
        onDownloadClick = {},
        onWechatClick = {},
        onFriendsClick = {},
    )
}

/**
 * Shared layout for both the screen and the poster. Every choice about visibility, scrolling and
 * bitmap mode comes from the parameters, and qrBitmap and posterAvatarBitmap are passed unchanged
 * to InviteMainColumn.
 */
@Composable
fun InviteCodeLayout(
    state: InviteCodeUiState,
    useSoftwareBitmap: Boolean,
    showBackButton: Boolean,
    showLinkButton: Boolean,
    showShareChannels: Boolean,
    showBottomHint: Boolean,
    scrollable: Boolean,
    onBackClick: () -> Unit = {},
    onCopyLinkClick: () -> Unit = {},
    onDownloadClick: () -> Unit = {},
    onWechatClick: () -> Unit = {},
    onFriendsClick: () -> Unit = {},
    qrBitmap: Bitmap? = null,
    posterAvatarBitmap: Bitmap? = null,
    modifier: Modifier = Modifier,
) {
    // The background is the Box's first child and the column is drawn over it, so the top bar and
    // the content sit on the background image.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        InviteBackgroundImage(
            softwareBitmap = useSoftwareBitmap,
            modifier = Modifier.fillMaxSize(),
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            InviteTopBar(
                onBackClick = onBackClick,
                showBackButton = showBackButton,
            )
            // The main column takes weight 1f, which is the height left under the top bar. When
            // scrollable is set, verticalScroll comes after the weight, so the column keeps that
            // bounded height and its content scrolls inside it.
            InviteMainColumn(
                state = state,
                useSoftwareBitmap = useSoftwareBitmap,
                showLinkButton = showLinkButton,
                showShareChannels = showShareChannels,
                showBottomHint = showBottomHint,
                onCopyLinkClick = onCopyLinkClick,
                onDownloadClick = onDownloadClick,
                onWechatClick = onWechatClick,
                onFriendsClick = onFriendsClick,
                qrBitmap = qrBitmap,
                posterAvatarBitmap = posterAvatarBitmap,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(
                        if (scrollable) Modifier.verticalScroll(rememberScrollState())
                        else Modifier,
                    ),
            )
        }
    }
}

/**
 * Interactive entry point. It uses painter-based images, turns on the back button, link button,
 * share channels and scrolling, turns off the bottom hint, and fills whatever size the caller's
 * modifier allows.
 */
@Composable
fun InviteCodeScreen(
    state: InviteCodeUiState,
    onBackClick: () -> Unit,
    onCopyLinkClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onWechatClick: () -> Unit,
    onFriendsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // ComposeHelper is called with 0 and false on each composition of the screen, before the
    // layout. The poster content never makes this call.
    ComposeHelper(0, false)
    InviteCodeLayout(
        state = state,
        useSoftwareBitmap = false,
        showBackButton = true,
        showLinkButton = true,
        showShareChannels = true,
        showBottomHint = false,
        scrollable = true,
        onBackClick = onBackClick,
        onCopyLinkClick = onCopyLinkClick,
        onDownloadClick = onDownloadClick,
        onWechatClick = onWechatClick,
        onFriendsClick = onFriendsClick,
        modifier = modifier.fillMaxSize(),
    )
}

/**
 * Title image above the card, given a fixed width and height. The software branch stretches it
 * with FillBounds, while the painter branch keeps Image's default scaling, so the two modes can
 * differ when the drawable's aspect ratio does not match the box.
 */
@Composable
fun InviteFriendsTitleImage(
    useSoftwareBitmap: Boolean,
    modifier: Modifier = Modifier,
) {
    val titleModifier = modifier.size(
        width = dimensionResource(R.dimen.dp_144),
        height = dimensionResource(R.dimen.dp_40),
    )
    if (useSoftwareBitmap) {
        val bitmap = rememberSoftwareDrawableImageBitmap(R.drawable.img_invite_friends)
        Image(
            bitmap = bitmap,
            contentDescription = "邀请好友",
            modifier = titleModifier,
            contentScale = ContentScale.FillBounds,
        )
    } else {
        Image(
            painter = painterResource(R.drawable.img_invite_friends),
            contentDescription = "邀请好友",
            modifier = titleModifier,
        )
    }
}

/**
 * Centers the title image, the fixed-width card and the share row inside horizontal padding, with
 * fixed spacers between them.
 */
@Composable
fun InviteMainColumn(
    state: InviteCodeUiState,
    useSoftwareBitmap: Boolean,
    showLinkButton: Boolean,
    showShareChannels: Boolean,
    showBottomHint: Boolean,
    onCopyLinkClick: () -> Unit = {},
    onDownloadClick: () -> Unit = {},
    onWechatClick: () -> Unit = {},
    onFriendsClick: () -> Unit = {},
    qrBitmap: Bitmap? = null,
    posterAvatarBitmap: Bitmap? = null,
    modifier: Modifier = Modifier,
) {
    val horizontalPadding = dimensionResource(R.dimen.dp_20)
    val cardWidth = dimensionResource(R.dimen.dp_318)
    Column(
        modifier = modifier.padding(horizontal = horizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_7)))
        InviteFriendsTitleImage(useSoftwareBitmap = useSoftwareBitmap)
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
        // A qrBitmap passed in takes priority over state.qrBitmap. The poster forwards its own
        // qrBitmap and falls back to the state's bitmap when that is null. The screen passes none,
        // so it always shows state.qrBitmap.
        InviteCard(
            avatarUrl = state.avatarUrl,
            nickname = state.nickname,
            qrBitmap = qrBitmap ?: state.qrBitmap,
            onCopyLinkClick = onCopyLinkClick,
            modifier = Modifier.width(cardWidth),
            useSoftwareBitmap = useSoftwareBitmap,
            showLinkButton = showLinkButton,
            showBottomHint = showBottomHint,
            posterAvatarBitmap = posterAvatarBitmap,
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
        // The share row is always laid out. visible only changes its items' alpha, so a hidden row
        // keeps its height and the card stays in the same place on both the poster and the screen.
        ShareChannelRow(
            onDownloadClick = onDownloadClick,
            onWechatClick = onWechatClick,
            onFriendsClick = onFriendsClick,
            visible = showShareChannels,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_12)),
        )
    }
}

/**
 * Poster version of the page. The nickname argument replaces state.nickname through copy, and
 * posterAvatarBitmap defaults to the state's own bitmap unless the caller passes another.
 */
@Composable
fun InviteSharePosterContent(
    state: InviteCodeUiState,
    nickname: String,
    qrBitmap: Bitmap?,
    posterAvatarBitmap: Bitmap? = state.posterAvatarBitmap,
    modifier: Modifier = Modifier,
) {
    // Height is fixed to the configuration's screenHeightDp; for example, 800 becomes 800.dp. The
    // non-scrolling layout then has the same fixed height whatever constraints the caller gives,
    // and the weighted main column divides that height.
    val configuration = LocalConfiguration.current
    InviteCodeLayout(
        state = state.copy(nickname = nickname),
        useSoftwareBitmap = true,
        showBackButton = false,
        showLinkButton = false,
        showShareChannels = false,
        showBottomHint = true,
        scrollable = false,
        qrBitmap = qrBitmap,
        posterAvatarBitmap = posterAvatarBitmap,
        modifier = modifier
            .fillMaxWidth()
            .height(configuration.screenHeightDp.dp),
    )
}

/**
 * Previews the poster with a default state, a custom nickname and a null qrBitmap. Through
 * InviteMainColumn, the null falls back to state.qrBitmap.
 */
@Preview
@Composable
fun InviteSharePosterPreview() {
    InviteSharePosterContent(
        state = InviteCodeUiState(),
        nickname = "输入的是名字",
        qrBitmap = null,
    )
}

/**
 * The bar always reserves status-bar padding plus a fixed height. With showBackButton false it
 * draws nothing but keeps that space, so the content below starts at the same offset as on the
 * screen. The title text is inside the same check and is hidden along with the back icon.
 */
@Composable
fun InviteTopBar(
    onBackClick: () -> Unit,
    showBackButton: Boolean = true,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(dimensionResource(R.dimen.dp_44)),
        contentAlignment = Alignment.TopStart,
    ) {
        if (showBackButton) {
            Image(
                painter = painterResource(R.drawable.ic_back_white),
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = dimensionResource(R.dimen.dp_14))
                    .size(dimensionResource(R.dimen.dp_22))
                    .clickable(onClick = onBackClick),
            )
            Text(
                text = "邀请码",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
fun ShareChannelItem(
    label: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The whole item, icon and label together, is one click target through debouncedClick. onClick
    // is nullable and is called with a safe call, so an item without a handler takes clicks but
    // does nothing.
    Column(
        modifier = modifier.debouncedClick { onClick?.invoke() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_40)),
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))
        Text(
            text = label,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

@Composable
fun ShareChannelRow(
    onDownloadClick: () -> Unit,
    onWechatClick: () -> Unit,
    onFriendsClick: () -> Unit,
    visible: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // navigationBarsPadding keeps the items clear of the system navigation bar. SpaceBetween
    // places the first and last items at the edges of the row and the middle item between them.
    Row(
        modifier = modifier.navigationBarsPadding(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The three items share the same visibility rule. Each one is drawn fully opaque or fully
        // transparent, so the row's layout is identical in both cases.
        ShareChannelItem(
            label = "下载",
            iconRes = R.drawable.ic_download_qrcode,
            modifier = Modifier.alpha(if (visible) 1f else 0f),
            onClick = onDownloadClick,
        )
        ShareChannelItem(
            label = "微信",
            iconRes = R.drawable.ic_wechat,
            modifier = Modifier.alpha(if (visible) 1f else 0f),
            onClick = onWechatClick,
        )
        ShareChannelItem(
            label = "朋友圈",
            iconRes = R.drawable.ic_wechat_friends,
            modifier = Modifier.alpha(if (visible) 1f else 0f),
            onClick = onFriendsClick,
        )
    }
}

/**
 * Link button whose background drawable is stretched across the fixed height and the width the
 * caller gives, with a centered label.
 */
@Composable
fun ShareLinkButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // paint draws the drawable behind the content, and clickable is applied to the same box, so
    // the whole painted area responds to taps.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_71))
            .paint(
                painter = painterResource(R.drawable.bg_btn_invite_link),
                contentScale = ContentScale.FillBounds
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "复制邀请链接",
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
