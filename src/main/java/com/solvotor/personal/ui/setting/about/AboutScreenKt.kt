/*
 * Renders a static about page in Compose: a title bar, a decorative image, the version read from
 * AboutUiState, a rounded card of three tappable rows and a footer line. AboutScreen keeps no
 * state of its own. Every tap goes straight to one of the caller's lambdas, and state.version is
 * the only data it reads. AboutScreenPreview passes in a fixed state so the layout can be seen in
 * the IDE.
 */
package com.solvotor.personal.ui.setting.about

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.resource.R
import com.solvotor.ui.widget.CommonSingleItem
import com.solvotor.ui.widget.CommonTitleView as CommonTitle
import app.theme.ColorPalette

/**
 * Every callback defaults to an empty lambda, so a caller that leaves one out gets a row whose tap
 * does nothing.
 */
@RequiresApi(13)
@Composable
fun AboutScreen(
    state: AboutUiState,
    onBackClick: () -> Unit = {},
    onServiceTermsClick: () -> Unit = {},
    onCommunityRulesClick: () -> Unit = {},
    onPermissionsClick: () -> Unit = {},
) {
    // The context is used only to build the Coil image request below.
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Back taps go straight to onBackClick. The title text is fixed here and not taken
            // from state.
            CommonTitle(
                title = "关于示例应用",
                backIconRes = R.drawable.ic_back_white,
                onClick = onBackClick
            )

            // weight(1f) gives this box all the height left over after the title bar and the
            // footer, which is what pins the footer to the bottom of the screen.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // This column and the next are both aligned to the top of the box, so they
                // overlap. This one is drawn first, so the image sits beneath the text column, and
                // only its top padding sets where it appears.
                Column(
                    modifier =
                        Modifier.Companion
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            .padding(top = dimensionResource(R.dimen.dp_56)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Coil loads a local drawable here. A null contentDescription marks the image
                    // as decorative, so accessibility services skip it.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(R.drawable.ic_about_bg)
                            .build(),
                        contentDescription = null,
                        modifier =
                            Modifier.Companion
                                .width(dimensionResource(R.dimen.dp_188))
                                .height(dimensionResource(R.dimen.dp_188)),
                        contentScale = ContentScale.Fit
                    )
                }

                Column(
                    modifier =
                    Modifier.Companion
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.CenterHorizontally
                ) {
                    // The gap is one dimension resource minus another and does not depend on the
                    // image above. Resizing or moving the image will not shift the version text or
                    // the card, so the two must be kept in step by hand.
                    Spacer(
                        modifier =
                            Modifier.Companion.height(
                                (dimensionResource(R.dimen.dp_343) -
                                        dimensionResource(R.dimen.dp_70))
                            )
                    )
                    // The version is appended with no separator. An empty version shows only
                    // the label.
                    Text(
                        text = "当前版本" + state.version,
                        color = ColorPalette.primaryTextColor(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.Companion.height(24.dp))
                    // Padding comes before background in the modifier chain, so the rounded card
                    // is drawn inset by the horizontal padding rather than edge to edge.
                    Column(
                        modifier =
                            Modifier.Companion
                                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                                .fillMaxWidth()
                                .background(
                                    color = ColorPalette.cardBackground(),
                                    shape =
                                        RoundedCornerShape(
                                            dimensionResource(R.dimen.dp_12)
                                        )
                                ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Companion.Start
                    ) {
                        // The first two rows set their own divider, padding and background to
                        // match the card.
                        CommonSingleItem(
                            title = "服务条款",
                            onClick = onServiceTermsClick,
                            showDivider = true,
                            rightIconRes = R.drawable.ic_right_arrow,
                            itemPaddinngHorizontal = 16.dp,
                            shapeBackground = ColorPalette.cardBackground()
                        )

                        CommonSingleItem(
                            title = "社区公约",
                            onClick = onCommunityRulesClick,
                            showDivider = true,
                            rightIconRes = R.drawable.ic_right_arrow,
                            itemPaddinngHorizontal = 16.dp,
                            shapeBackground = ColorPalette.cardBackground()
                        )

                        // This last row sets none of those and takes CommonSingleItem's defaults
                        // for divider, padding and background.
                        CommonSingleItem(
                            title = "应用权限",
                            onClick = onPermissionsClick,
                            rightIconRes = R.drawable.ic_right_arrow,
                        )
                    }
                }
            }

            // align here overrides the column's Start alignment for this line only. The 35dp
            // bottom padding keeps it off the screen edge.
            Text(
                modifier =
                    Modifier.Companion
                        .padding(bottom = 35.dp)
                        .align(Alignment.Companion.CenterHorizontally),
                text = "Copyright2026 Example Corp",
                color = ColorPalette.footerTextColor(),
                fontSize = 14.sp
            )
        }
    }
}

@RequiresApi(13)
@Preview(showBackground = true, backgroundColor = 0xFF)
@Composable
fun AboutScreenPreview() {
    // The state holds only sample data and every callback is a no-op, so taps in an interactive
    // preview do nothing.
    AboutScreen(
        state = AboutUiState(
            version = "1.0.0"
        ),
        onBackClick = { },
        onServiceTermsClick = { },
        onCommunityRulesClick = { },
        onPermissionsClick = { }
    )
}
