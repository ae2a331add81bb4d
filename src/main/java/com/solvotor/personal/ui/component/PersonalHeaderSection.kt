/*
 * Builds the header of the personal profile screen: an avatar with the nickname, a row of three
 * counts, and, when showActionButtons is true, two action buttons and a works-entrance banner.
 * Every shown value comes from PersonalUiState, either its personaDate fields or getPromptMessage.
 * Every tap is turned into a ProfileEvent and handed to PersonalVM.onEvent. Apart from a
 * remembered interaction source, nothing here holds state. The showActionButtons flag does two
 * jobs: it hides the lower section and it disables the taps on the profile card and on the first
 * two counts. Counts pass through formatCount, which shortens large numbers before they are shown.
 */
package com.solvotor.personal.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.personal.ui.PersonalUiState
import com.solvotor.personal.ui.PersonalVM
import com.solvotor.personal.ui.ProfileEvent
import com.solvotor.resource.R
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import com.solvotor.ui.widget.GradientBorderCircularImage

/**
 * The caller's modifier comes first in the chain, so fillMaxWidth and the padding are added after
 * it. compactTop only picks the top padding, dp_10 instead of dp_26; the bottom padding is always
 * zero, so the spacing below comes from the spacers inside.
 */
@Composable
fun PersonalHeaderSection(
    state: PersonalUiState,
    viewModel: PersonalVM,
    showActionButtons: Boolean = true,
    compactTop: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(if (compactTop) R.dimen.dp_10 else R.dimen.dp_26),
                end = dimensionResource(R.dimen.dp_20),
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The handler that sends OnPersonInfoClick is built through btnDebounceClick, imported
            // here as rememberDebouncedClick. The result is what the card's clickable receives,
            // not the raw lambda.
            val onProfileCardClick = rememberDebouncedClick {
                viewModel.onEvent(ProfileEvent.OnPersonInfoClick)
            }
            // weight(1f) gives the card all the width left in the outer row. The interaction
            // source is remembered so it survives recomposition. With indication set to null, a
            // tap shows no ripple. When showActionButtons is false the card ignores taps.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = showActionButtons,
                        onClick = onProfileCardClick,
                    ),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GradientBorderCircularImage(
                    imageUrl = state.personaDate.avatarUrl.ifEmpty { null },
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_85))
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                    contentDescription = "",
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                )

                // weight(1f, fill = false) lets the nickname take only the width it needs, capped
                // at the space left beside the avatar. Longer names wrap to at most three lines
                // and then end in an ellipsis.
                Text(
                    text = state.personaDate.nickName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.textPrimary(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Stats get weight 2 and the trailing spacer gets weight 1, so the stats fill two
            // thirds of the row. For example, a 300dp row gives 200dp to the stats and leaves
            // 100dp empty. The third count, fed from collectionCount, has no click handler.
            PersonalStatsRow(
                followersCount = state.personaDate.fansCount,
                followingCount = state.personaDate.followCount,
                likesCount = state.personaDate.collectionCount,
                modifier = Modifier.weight(2f),
                onFollowersClick = {
                    viewModel.onEvent(ProfileEvent.OnFollowClick)
                },
                onFollowingClick = {
                    viewModel.onEvent(ProfileEvent.OnFansClick)
                },
                enabled = showActionButtons,
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))

        // The buttons, the banner and their spacers are only composed when showActionButtons is
        // true. When it is false the header ends after the 20dp spacer below the stats.
        if (showActionButtons) {
            PersonalActionButtons(
                modifier = Modifier.fillMaxWidth(),
                onCreationCenterClick = {
                    viewModel.onEvent(ProfileEvent.OnCreationCenterClick)
                },
                onWalletClick = {
                    viewModel.onEvent(ProfileEvent.OnWalletClick)
                },
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))

            // The banner subtitle is computed by the state's getPromptMessage on each
            // recomposition.
            PersonalImageWorksEntranceBanner(
                modifier = Modifier.fillMaxWidth(),
                subtitle = state.getPromptMessage(),
                onClick = {
                    viewModel.onEvent(ProfileEvent.OnImageWorksEntranceClick)
                },
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
        }
    }
}

@Preview(showBackground = true, widthDp = 375)
@Composable
private fun PersonalHeaderSectionPreview() {
    // The preview renders only the stats row. All three sample counts stay below 10_000, so they
    // appear unshortened as 21, 9832 and 689.
    PersonalStatsRow(followersCount = 21, followingCount = 9832, likesCount = 689)
}

/**
 * The three items share the width equally with a dp_4 gap between them. clickable is added after
 * weight, so the whole cell is the tap target, and enabled switches off only the first two
 * handlers.
 */
@Composable
private fun PersonalStatsRow(
    followersCount: Int,
    followingCount: Int,
    likesCount: Int,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onFollowersClick: () -> Unit = {},
    onFollowingClick: () -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
        verticalAlignment = Alignment.Top,
    ) {
        PersonalStatItem(
            value = followersCount,
            label = "",
            modifier = Modifier
                .weight(1f)
                .clickable(enabled = enabled, onClick = onFollowersClick),
        )
        PersonalStatItem(
            value = followingCount,
            label = "",
            modifier = Modifier
                .weight(1f)
                .clickable(enabled = enabled, onClick = onFollowingClick),
        )
        PersonalStatItem(
            value = likesCount,
            label = "",
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Shows the count, shortened by formatCount, centred above its label in the secondary text colour.
 */
@Composable
private fun PersonalStatItem(
    value: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = value.formatCount(),
            color = ColorPalette.textPrimary(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        Text(
            text = label,
            color = ColorPalette.textSecondary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

// Shortens large counts: small values are shown as is, larger ones are scaled down.
private fun Int.formatCount(): String {
    return when {
        // Values below 10_000, negatives included, are shown unchanged.
        this < 10_000 -> toString()
        // From 10_000 up to 99_999_999 the value is divided by 10_000 and gets a "w" suffix.
        this < 100_000_000 -> {
            val value = this / 10_000.0
            // Whole results drop the decimals: 20_000 becomes "2w". Other results are rounded to
            // one decimal, then a trailing zero and dot are stripped. For example, 12_345 gives
            // 1.2345, formatted "1.2", so "1.2w". And 10_050 gives 1.005, formatted "1.0", then
            // trimmed to "1", so "1w". At the top of the range, 99_999_999 rounds to "10000.0",
            // which ends as "10000w".
            if (value % 1.0 == 0.0) "${value.toInt()}w"
            else "%.1f".format(value).trimEnd('0').trimEnd('.') + "w"
        }
        else -> {
            // From 100_000_000 up the value is divided by 100_000_000 and trimmed by the same
            // rule, with no suffix. For example, 150_000_000 becomes "1.5", and Int.MAX_VALUE,
            // 21.47…, becomes "21.5".
            val value = this / 100_000_000.0
            if (value % 1.0 == 0.0) value.toInt().toString()
            else "%.1f".format(value).trimEnd('0').trimEnd('.')
        }
    }
}

/**
 * Two buttons of equal weight, spaced dp_13 apart, each with its own container colour, border
 * colour and icon. The callers decide what each tap sends.
 */
@Composable
private fun PersonalActionButtons(
    onCreationCenterClick: () -> Unit,
    onWalletClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_13)),
        verticalAlignment = Alignment.Top,
    ) {
        PersonalActionButton(
            label = "",
            containerColor = ColorPalette.primaryButtonContainer(),
            borderColor = ColorPalette.primaryButtonBorder(),
            iconRes = R.drawable.ic_head_center,
            onClick = onCreationCenterClick,
            modifier = Modifier.weight(1f),
        )
        PersonalActionButton(
            label = "",
            containerColor = ColorPalette.walletButtonContainer(),
            borderColor = ColorPalette.walletButtonBorder(),
            iconRes = R.drawable.ic_wallet,
            onClick = onWalletClick,
            modifier = Modifier.weight(1f),
        )
    }
}

@Preview(showBackground = true, widthDp = 375)
@Composable
private fun PersonalActionButtonsPreview() {
    // The preview passes empty callbacks and adds 20dp of padding around the row.
    PersonalActionButtons(modifier = Modifier.padding(20.dp), onCreationCenterClick = {}, onWalletClick = {})
}


/**
 * The label doubles as the icon's content description and its visible text. The Box centres the
 * icon-and-text row inside the fixed dp_64 height, and the row keeps dp_16 of side padding from
 * the rounded border.
 */
@Composable
private fun PersonalActionButton(
    label: String,
    containerColor: Color,
    borderColor: Color,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .height(dimensionResource(R.dimen.dp_64))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
        color = containerColor,
        border = BorderStroke(dimensionResource(R.dimen.dp_1), borderColor),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = label,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_36)),
                )
                Text(
                    text = label,
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
