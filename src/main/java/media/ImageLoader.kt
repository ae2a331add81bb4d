/*
 * Every entry point draws through Tile and differs only in what it fixes. invoke and loadImage
 * apply a fixed square size and square corners, Image passes a thumbnail URL and never shows the
 * play mark, and Thumbnail takes the corner radius from the caller. Tile clips a clickable box,
 * loads the model into it with Coil, and lays the play mark over the centre for a video.
 */
package media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.resource.R

/**
 * An album tile: the picture (the thumbnail first while it loads), rounded corners, a play mark on a
 * video, and a click. The entry points below are the forms the screens call.
 */
object ImageLoader {

    @Composable
    operator fun invoke(url: String?, isVideo: Boolean, size: Dp, onClick: () -> Unit, modifier: Modifier = Modifier) =
        Tile(url, null, isVideo, 0.dp, onClick, modifier.size(size))

    @Composable
    fun Image(imageUrl: String?, thumbnailUrl: String?, radius: Dp, onClick: () -> Unit, modifier: Modifier = Modifier) =
        Tile(imageUrl, thumbnailUrl, false, radius, onClick, modifier)

    @Composable
    fun loadImage(model: Any?, isVideo: Boolean, imageSize: Dp, onClick: () -> Unit, modifier: Modifier = Modifier) =
        Tile(model, null, isVideo, 0.dp, onClick, modifier.size(imageSize))

    @Composable
    fun Thumbnail(url: String?, isVideo: Boolean, roundedCorner: Dp, onClick: () -> Unit, modifier: Modifier = Modifier) =
        Tile(url, null, isVideo, roundedCorner, onClick, modifier)

    @Composable
    private fun Tile(model: Any?, thumbnailUrl: String?, isVideo: Boolean, corner: Dp, onClick: () -> Unit, modifier: Modifier) {
        // Clipping comes before clickable, so the click ripple stays inside the rounded shape.
        Box(modifier.clip(RoundedCornerShape(corner)).clickable(onClick = onClick)) {
            // With a thumbnail URL, Coil shows the image its memory cache holds under that key
            // while the full one loads; without it, and on a failed load, the placeholder drawable
            // is shown.
            val request = ImageRequest.Builder(LocalContext.current).data(model).crossfade(true)
                .placeholderMemoryCacheKey(thumbnailUrl).build()
            // matchParentSize keeps the image out of the box's measurement, so the box's size
            // comes from the caller's modifier; without a size there, the box wraps only the 24dp
            // play mark, or nothing.
            AsyncImage(
                model = request,
                contentDescription = null,
                placeholder = painterResource(R.drawable.ic_image_placeholder),
                error = painterResource(R.drawable.ic_image_placeholder),
                contentScale = ContentScale.Crop,
                modifier = Modifier.matchParentSize()
            )
            if (isVideo) {
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.ic_play_circle),
                    contentDescription = "video",
                    modifier = Modifier.align(Alignment.Center).size(24.dp)
                )
            }
        }
    }
}
