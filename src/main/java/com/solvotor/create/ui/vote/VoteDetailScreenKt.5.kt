/*
 * Renders one discussion entry in Compose together with its reply thread: avatar and nickname, a
 * like toggle with a count, the content bubble, a time and place line with a reply label, and a
 * collapsible reply section. Display data comes only from vo and replies, and absent fields are
 * read as empty text, zero or false. Each tap or long press goes to a helper that receives vo, the
 * matching callback parameter and, where needed, one of two remembered flags. One flag decides
 * whether reply rows are listed, and the other decides whether the ConfirmDialog at the end is
 * composed.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.AvatarImage
import com.solvotor.ui.widget.LikeIcon
import app.theme.ColorPalette
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource

/**
 * Every callback has a default that forwards to a top-level function, so a caller may pass only
 * vo. currentUserId defaults to empty, which makes the own check false. showMore defaults to
 * false, which picks the single collapse row once replies are open.
 */
@Composable
fun CommentRow(
    vo: DiscussionRespVO,
    replies: List<DiscussionRespVO> = emptyList(),
    onReply: (DiscussionRespVO) -> Unit = { onReplyClick(it) },
    onLikeChange: (id: Long, liked: Boolean) -> Unit = { id, liked -> onRankToggle(id, liked) },
    onUserClick: (Long) -> Unit = { onUserIdClick(it) },
    onNameClick: (String) -> Unit = { ignoreText2(it) },
    expanded: Boolean = true,
    onCollapse: () -> Unit = {},
    onVoteChange: (Long, Long) -> Unit = { _, _ -> },
    currentUserId: String = "",
    showMore: Boolean = false,
    onAvatarClick: (Long) -> Unit = { ignoreLong(it) },
) {
    // Gates the reply list: while isFlagSet reads it as unset, only the expand-all row is
    // composed. It is held by remember, so it starts false again whenever this call leaves
    // composition and comes back.
    val seenState = remember { mutableStateOf(false) }
    // Separate from the expanded parameter: it is handed to the long-press helper, and its only
    // other use is deciding whether ConfirmDialog is composed.
    val expandedState = remember { mutableStateOf(false) }
    // The comment is the current user's own only when a non-blank id matches
    val own = vo.userId?.toString() == currentUserId && currentUserId.isNotBlank()
    // Null counts and flags fall back to 0 and false, so the like row and the reply total always
    // have values. repliesCount is the reported total and may differ from replies.size.
    val likeCount = vo.likeCount ?: 0
    val liked = vo.liked ?: false
    val repliesCount = vo.replyCount ?: 0
    // The outer column stacks the comment body and, under it, the indented reply section, with
    // padding taken from dimension resources.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_6)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            // A blank avatar url becomes null, and the default head drawable serves as
            // placeholder, error and fallback alike.
            AvatarImage(
                url = vo.userAvatar?.takeIf { it.isNotBlank() },
                placeholder = R.drawable.ic_default_head,
                size = dimensionResource(R.dimen.dp_20),
                error = R.drawable.ic_default_head,
                fallback = R.drawable.ic_default_head,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_40)).clickable { notifyUserId(vo, onNameClick) },
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives this column all the width left after the avatar and spacer, so long
            // content wraps instead of widening the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The nickname also takes weight(1f), which pushes the like control to the
                    // right edge. A null nickname shows as empty text, but the area stays
                    // clickable.
                    Text(
                        modifier = Modifier.weight(1f).clickable { notifyUserSelected(vo, onNameClick) },
                        text = vo.userNickname ?: "",
                        color = ColorPalette.primaryText(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // Tapping is disabled when vo.id is null, so toggleLike is not called for an
                    // entry without an id.
                    Row(
                        modifier = Modifier.clickable(enabled = vo.id != null) {
                            // toggleLike receives the liked value captured at this composition
                            // together with onLikeChange. The icon and count change only when the
                            // caller supplies a vo with new liked and likeCount values, because
                            // both are read from vo alone.
                            toggleLike(vo, onLikeChange, liked)
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LikeIcon(
                            liked = liked,
                            size = dimensionResource(R.dimen.dp_16),
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_3)))
                        // likeCount is already non-null here, so an entry with no likes passes 0
                        // to formatCount rather than null.
                        Text(
                            text = formatCount(likeCount),
                            color = ColorPalette.primaryText(),
                            fontSize = 12.sp,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                // The bubble uses a fixed background color rather than a ColorPalette entry.
                // indication null with its own remembered interaction source means presses draw no
                // ripple. combinedClickable needs an onClick, which goes to noOpAction, while the
                // long press hands vo, own and expandedState to markVoteSeen.
                Box(
                    modifier = Modifier
                        .background(color = Color(0xFF1E1E1E), shape = RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onLongClick = { markVoteSeen(vo, own, expandedState) },
                            onClick = { noOpAction() },
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_8)),
                ) {
                    Text(
                        text = vo.content ?: "",
                        color = ColorPalette.primaryText(),
                        fontSize = 14.sp,
                    )
                }
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // joinNonBlankParts receives createTime and address, both from vo, to build
                    // the one meta line in the smaller secondary style.
                    Text(
                        text = joinNonBlankParts(vo.createTime, vo.address),
                        color = ColorPalette.secondaryText(),
                        fontSize = 11.sp,
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                    // The reply label hands the expanded parameter, onReply and onCollapse to
                    // chooseDiscussAction, so what it does depends on that parameter and not on
                    // seenState.
                    Text(
                        text = "回复",
                        color = ColorPalette.secondaryText(),
                        fontSize = 11.sp,
                        modifier = Modifier.clickable { chooseDiscussAction(expanded, onReply, vo, onCollapse) },
                    )
                }
            }
        }
        // Uses the larger of the reported count and the loaded list. For example, replyCount 12
        // with 3 loaded replies gives 12, replyCount null with 2 loaded gives 2, and 0 with none
        // loaded hides the whole reply section.
        val total = maxOf(repliesCount, replies.size)
        if (total > 0) {
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
            // Start padding indents the reply section relative to the comment body.
            Column(
                modifier = Modifier.fillMaxWidth().padding(start = dimensionResource(R.dimen.dp_50)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Reply rows appear only while the flag is set. Each one gets vo.id as its parent
                // id and the same expanded, onCollapse, onVoteChange and currentUserId, with
                // onReply wrapped through forwardDiscussion.
                if (isFlagSet(seenState)) {
                    for (reply in replies) {
                        replyRow(
                            reply,
                            vo.id,
                            { forwardDiscussion(onReply, it) },
                            onNameClick,
                            expanded,
                            onCollapse,
                            onVoteChange,
                            currentUserId,
                        )
                    }
                }
                // Read once, so every divider gradient in this section shares the secondary text
                // color, fading to its fully transparent copy.
                val lineColor = ColorPalette.secondaryText()
                // A collapse footer appears only when the flag is set and replies were loaded;
                // every other case falls to the expand-all row. With the flag set but replies
                // empty, no rows are listed and the expand-all row shows again, counting from
                // repliesCount.
                if (isFlagSet(seenState) && replies.isNotEmpty()) {
                    if (showMore) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_6)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each divider pair here is strongest next to the labels and fades
                            // toward the outer edges: the left one goes from transparent to solid,
                            // and the right one from solid to transparent.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            // The two labels are separate click targets inside one row, and only
                            // the collapse one hands seenState to a helper.
                            Row(
                                modifier = Modifier.clickable { loadMoreReplies(vo, onAvatarClick) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "展开更多",
                                    color = ColorPalette.secondaryText(),
                                    fontSize = 12.sp,
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                                Image(
                                    painter = painterResource(R.drawable.btn_party_intro_expand),
                                    contentDescription = "展开更多",
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                                )
                            }
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                            Row(
                                modifier = Modifier.clickable { collapseState(seenState) },
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "收起",
                                    color = ColorPalette.secondaryText(),
                                    fontSize = 12.sp,
                                )
                                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                                Image(
                                    painter = painterResource(R.drawable.btn_party_intro_collapse),
                                    contentDescription = "收起",
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                                )
                            }
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                        }
                    } else {
                        // Without showMore, the whole row is one click target that hands seenState
                        // to dismissState. Here the dividers run the other way: strongest at the
                        // outer edges and fading toward the label.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(R.dimen.dp_6))
                                .clickable { dismissState(seenState) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Text(
                                text = "收起",
                                color = ColorPalette.secondaryText(),
                                fontSize = 12.sp,
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Image(
                                painter = painterResource(R.drawable.btn_party_intro_collapse),
                                contentDescription = "收起",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                        }
                    }
                } else {
                    if (total > 0) {
                        // The whole row is clickable and hands vo, seenState and onUserClick to
                        // resetVoteFlag. The label shows total through formatCount, so with
                        // replyCount 12 and 3 loaded it offers all 12.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(R.dimen.dp_6))
                                .clickable { resetVoteFlag(vo, seenState, onUserClick) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor.copy(alpha = 0f), lineColor))),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Text(
                                text = "展开全部 ${formatCount(total)} 条",
                                color = ColorPalette.secondaryText(),
                                fontSize = 12.sp,
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                            Image(
                                painter = painterResource(R.drawable.btn_party_intro_expand),
                                contentDescription = "展开",
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                            )
                            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(dimensionResource(R.dimen.dp_1))
                                    .background(Brush.horizontalGradient(listOf(lineColor, lineColor.copy(alpha = 0f)))),
                            )
                        }
                    }
                }
            }
        }
    }
    // Dialog driven by the state set from the comment's long press
    if (getToggleState(expandedState)) {
        // Composed after the outer column, outside its layout, whenever getToggleState reads
        // expandedState as set. The first callback passes vo, expandedState and onVoteChange to
        // cancelReply, and the second passes expandedState to hideDialog.
        ConfirmDialog(
            { cancelReply(vo, expandedState, onVoteChange) },
            { hideDialog(expandedState) },
        )
    }
}
