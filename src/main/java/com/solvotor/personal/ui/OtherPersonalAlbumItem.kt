/*
 * One album entry: an id, a cover URL, and a media URL flagged as video or image.
 */
package com.solvotor.personal.ui

data class OtherPersonalAlbumItem (
    val id: Long,
    val coverUrl: String,//封面
    val mediaUrl: String,//视频或图片的网络路径
    val isVideo:Boolean,//true视频,false图片
)
