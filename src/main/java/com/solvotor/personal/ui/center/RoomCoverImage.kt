/*
 * Loads a room's cover from its URL with Coil and draws it to fill its parent, cropped, with the
 * default cover drawable set as the placeholder and error image. The image request is built during
 * composition from the current context, and AsyncImage does the fetch.
 */
package com.solvotor.personal.ui.center

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvotor.resource.R

/**
 * 房间封面图片组件（使用Coil加载）
 */
internal class RoomCoverImage(
    private val room: RecommendRoomUi
) {
    @Composable
    fun RenderCover() {
        // With an empty coverUrl nothing is drawn, so the default cover shows only while loading
        // or after a failed request.
        if (room.coverUrl.isNotEmpty()) {
            // The builder needs the Android context from composition, and crossfade fades from the
            // placeholder to the loaded image.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(room.coverUrl)
                .crossfade(true)
                .build()

            // Crop keeps the image's aspect ratio and trims whatever overflows the filled bounds.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(id = R.drawable.ic_cover_default),
                error = painterResource(id = R.drawable.ic_cover_default),
                fallback = painterResource(id = R.drawable.ic_cover_default),
                contentScale = ContentScale.Crop
            )
        }
    }
}
