/*
 * Draws one chat row, picked by index from a message list, and chooses its layout from the message
 * type. Text messages get an avatar, a fixed-size gradient header strip with the name and time,
 * and a content bubble that overlaps the bottom of that strip. Task summaries are passed to
 * renderMessage. The text layout has two near-copies chosen by isMine, which differ in header
 * colours, bubble styling, the host badge and what an avatar tap does. Taps leave through
 * callbacks and through two MutableStates the caller owns: avatarClick is written only on the
 * own-message avatar path, and selectedTask only on the task-summary path.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import dev.chrisbanes.haze.HazeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renders the item at messages[index]. It reads no other element of the list. The caller must keep
 * index within 0 until messages.size. coroutineScope is used only by the own-message avatar tap.
 * hazeState is used only by the bubble for other users' messages.
 */
@Composable
fun MessageItemContent(
    messages: List<MainChatMessageItem>,
    index: Int,
    onUserIdClick: (MainChatMessageItem) -> Unit,
    onTaskSelect: (MainChatMessageItem) -> Unit,
    coroutineScope: CoroutineScope,
    onAvatarClick: (MainChatMessageItem) -> Unit,
    avatarClick: MutableState<MainUserInfo?>,
    hazeState: HazeState,
    selectedTask: MutableState<MainChatMessageItem?>
) {
    // List indexing throws IndexOutOfBoundsException when index is negative or not below
    // messages.size, so the caller's index has to come from this same list.
    val message = messages[index]
    // Only the TEXT and TASK_SUMMARY branches below produce content. Every styling difference
    // inside TEXT comes from isMine and isHost.
    when (message.type) {
        MainChatMessageType.TEXT -> {
            // The whole text row is tappable through debouncedClick and reports the message to
            // onUserIdClick. Each avatar inside it has its own debouncedClick handler as well.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClick {
                        onUserIdClick(message)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //蒙层高度
                val heightToDraw = dimensionResource(R.dimen.dp_42)
                //蒙层y轴偏移
                val yOffset = dimensionResource(R.dimen.dp_15)

                // Own messages: a dark header strip and a solid dark bubble with a purple-to-cyan
                // gradient border. No host badge is shown here, even when isHost is set.
                if (message.isMine) {
                    Row(
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // A 48dp avatar clipped to a circle. The same default head drawable is
                        // used as both placeholder and error image, so a missing or failing
                        // avatarUrl looks identical to one that is still loading.
                        RoundedImage(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_48))
                                .clip(CircleShape)
                                .debouncedClick {
                                    // Builds MainUserInfo from senderId on Dispatchers.Default,
                                    // then switches to Dispatchers.Main before touching Compose
                                    // state and the callback. avatarClick.value is written before
                                    // onAvatarClick runs, so the callback can already read the new
                                    // user. Unlike the other branch, there is no blank-senderId
                                    // check here.
                                    coroutineScope.launch(Dispatchers.Default) {
                                        val useInfo = MainUserInfo(
                                            uid = message.senderId
                                        )
                                        withContext(Dispatchers.Main) {
                                            avatarClick.value = useInfo
                                            onAvatarClick(message)
                                        }
                                    }
                                },
                            imageUrl = message.avatarUrl,
                            placeholderRes = R.drawable.ic_default_head,
                            errorRes = R.drawable.ic_default_head,
                            cornerRadius = dimensionResource(R.dimen.dp_24)
                        )
                        // Gap between the avatar and the content column. It uses the same dp_8
                        // width as the other branch, so both kinds of message stay aligned.
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                        // weight(1f) gives this Box the row width left over after the avatar and
                        // spacer. Its two children both align TopStart and would overlap
                        // completely; only the bubble's top padding pushes it down so it covers
                        // just the lower part of the header strip.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The header strip has a fixed width of dp_236 and a height of
                            // heightToDraw. Its horizontal gradient runs from 70% opaque to fully
                            // opaque to fully transparent, so the strip fades out towards its
                            // right edge however wide the name is.
                            Box(
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen.dp_236))
                                    .height(heightToDraw)
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                                    .background(
                                        brush = Brush.horizontalGradient(
                                            colors = listOf(
                                                Color(0xB3111111),
                                                Color(0xFF111111),
                                                Color(0x00111111)
                                            )
                                        )
                                    )
                                    .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The top padding of dp_4 keeps the name and timestamp near the
                                // top of the strip. This holds them clear of the last yOffset of
                                // its height, which the bubble covers.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = dimensionResource(R.dimen.dp_4)),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // weight(1f, fill = false) lets a long nickname shrink and end
                                    // in an ellipsis, so it cannot push the timestamp out of the
                                    // strip. A short nickname takes only its own width, and the
                                    // timestamp follows right after it.
                                    Text(
                                        text = message.nickname,
                                        color = ColorPalette.textPrimary.copy(alpha = 0.90f),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f, fill = false)
                                    )
                                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                                    // The timestamp string is shown exactly as stored on the
                                    // message; no formatting happens here.
                                    Text(
                                        text = message.timestamp,
                                        color = ColorPalette.textSecondary,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            // Modifier order matters here. The outer top padding of heightToDraw
                            // minus yOffset comes before clip, background and border, so the
                            // padded band stays transparent and the bubble starts that far down.
                            // For example, with a 42dp strip and a 15dp offset, the bubble starts
                            // 27dp down and covers the strip's last 15dp. zIndex(1F) keeps it
                            // drawn above the strip.
                            Box(
                                modifier = Modifier
                                    .zIndex(1F)
                                    .padding(top = heightToDraw - yOffset)
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                                    .background(Color(0xFF111111))
                                    .border(
                                        width = dimensionResource(R.dimen.dp_1),
                                        brush = Brush.horizontalGradient(
                                            colors = listOf(
                                                Color(0xFFA650EF),
                                                Color(0xFF73D8F5),
                                            )
                                        ),
                                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                                    ).padding(dimensionResource(R.dimen.dp_10)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The content goes through highlightText with a 95%-opacity
                                // primary colour as the base and the accent colour for highlighted
                                // parts. Both branches pass the same colours, so only the bubble
                                // behind the text differs.
                                Text(
                                    text = highlightText(
                                        text = message.content,
                                        baseColor = ColorPalette.textPrimary.copy(alpha = 0.95f),
                                        highlightColor = ColorPalette.accentColor
                                    ),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Start,
                                    lineHeight = 22.sp,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                } else {
                    // Other users' messages use the same geometry as the own-message branch but a
                    // blue-grey header, a blurred translucent bubble and an optional host badge.
                    Row(
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_16)),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        RoundedImage(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_48))
                                .clip(CircleShape)
                                .debouncedClick {
                                    // A blank senderId makes the avatar tap do nothing. This path
                                    // never writes avatarClick and launches no coroutine, so
                                    // onAvatarClick has to work out the user from the message
                                    // itself.
                                    if (message.senderId.isNotBlank()) {
                                        onAvatarClick(message)
                                    }
                                },
                            imageUrl = message.avatarUrl,
                            placeholderRes = R.drawable.ic_default_head,
                            errorRes = R.drawable.ic_default_head,
                            cornerRadius = dimensionResource(R.dimen.dp_24)
                        )
                        // The same dp_8 gap as the own-message branch, keeping avatar-to-content
                        // spacing identical for every sender.
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The header strip has the same size and clip as before, but its
                            // gradient runs from fully opaque to 70% to transparent, the reverse
                            // order of the first two stops in the own-message branch.
                            Box(
                                modifier = Modifier
                                    .width(dimensionResource(R.dimen.dp_236))
                                    .height(heightToDraw)
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
                                    .background(
                                        brush = Brush.horizontalGradient(
                                            colors = listOf(
                                                Color(0xFF2B3246),
                                                Color(0xB32B3246),
                                                Color(0x002B3246)
                                            )
                                        )
                                    )
                                    .padding(horizontal = dimensionResource(R.dimen.dp_12)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = dimensionResource(R.dimen.dp_4)),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    Text(
                                        text = message.nickname,
                                        color = ColorPalette.textPrimary.copy(alpha = 0.90f),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f, fill = false)
                                    )
                                    // The host badge appears only when isHost is true. It brings
                                    // its own dp_4 leading spacer, so with no badge the nickname
                                    // is followed directly by the dp_8 spacer and the timestamp.
                                    if (message.isHost){
                                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(
                                                    dimensionResource(R.dimen.dp_4)
                                                )).background(ColorPalette.accentColor)
                                                .padding(
                                                    horizontal = dimensionResource(R.dimen.dp_4),
                                                    vertical = dimensionResource(R.dimen.dp_2)
                                                ),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // The badge label is fixed text. Setting lineHeight
                                            // equal to fontSize keeps the accent pill tight around
                                            // it, with dp_2 vertical padding.
                                            Text(
                                                text = "主持人",
                                                color = ColorPalette.HostTextColor,
                                                fontSize = 10.sp,
                                                lineHeight = 10.sp,
                                                fontWeight = FontWeight.Normal
                                            )
                                        }
                                    }
                                    // Spacer before the timestamp. It comes after the optional
                                    // badge, so the timestamp always sits dp_8 after whichever
                                    // element comes last.
                                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                                    Text(
                                        text = message.timestamp,
                                        color = ColorPalette.textSecondary,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            // roomDetailHazeEffect comes after clip, so the blur is confined to
                            // the rounded bubble. The 40%-alpha background is drawn over that
                            // blur, and the vertical white gradient border is drawn last. Padding,
                            // offset and zIndex match the own-message bubble, so both kinds line
                            // up against their header strips.
                            Box(
                                modifier = Modifier .zIndex(1F)
                                    .padding(top = heightToDraw - yOffset)
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_12)))
                                    .roomDetailHazeEffect(hazeState)
                                    .background(Color(0x663A466D))
                                    .border(
                                        width = dimensionResource(R.dimen.dp_1),
                                        brush = Brush.verticalGradient(
                                            colors = listOf(
                                                Color.White.copy(alpha = 0.23f),
                                                Color.White.copy(alpha = 0.57f),
                                            )
                                        ),
                                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
                                    ).padding(dimensionResource(R.dimen.dp_10)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Same text styling as the own-message bubble. Legibility here
                                // depends on the translucent background laid over the haze blur.
                                Text(
                                    text = highlightText(
                                        text = message.content,
                                        baseColor = ColorPalette.textPrimary.copy(alpha = 0.95f),
                                        highlightColor = ColorPalette.accentColor
                                    ),
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Start,
                                    lineHeight = 22.sp,
                                    modifier = Modifier.fillMaxWidth(),
                                )
                            }
                        }
                    }
                }
            }
        }

        // Task summaries skip the avatar, header and bubble layout and are drawn entirely by
        // renderMessage. Only its selection callback is wired here.
        MainChatMessageType.TASK_SUMMARY -> {
           // On selection, onTaskSelect runs first and selectedTask is set afterwards, so the
           // callback still sees the previous selection. This is the opposite order from the
           // avatar path, which writes state before calling back.
           renderMessage(
               message = message,
               onTaskSelect = {
                   onTaskSelect(message)
                   selectedTask.value = message
               }
           )
        }
    }}
