/*
 * Turns a MediaAlbumVO into an OtherPersonalAlbumItem, asking MediaAlbumHelper for the cover URL,
 * media URL and media type. toMediaItem only forwards to mapMediaAlbum.
 */
package com.solvotor.personal.ui;

import com.solvotor.common.model.vo.MediaAlbumVO;

import media.MediaAlbumHelper;

public final class MediaAlbumMapper {

    public static final OtherPersonalAlbumItem toMediaItem(MediaAlbumVO vo) {
        return mapMediaAlbum(vo);
    }

    // Returns null when the album has no id or no usable cover URL.
    public static final OtherPersonalAlbumItem mapMediaAlbum(MediaAlbumVO vo) {
        Long id = vo.getId();
        if (id != null) {
            long mediaId = id;
            // The resolved cover also feeds getMediaUrl below, so it must be known before the item
            // is built.
            String coverUrl = MediaAlbumHelper.getCoverUrl(vo.getAlbumType(), vo.getMediaUrl(), vo.getVideoCover());
            if (coverUrl == null) {
                return null;
            }

            return new OtherPersonalAlbumItem(mediaId, coverUrl, MediaAlbumHelper.getMediaUrl(vo.getMediaUrl(), coverUrl), MediaAlbumHelper.getMediaType(vo.getAlbumType()));
        }

        return null;
    }
}
