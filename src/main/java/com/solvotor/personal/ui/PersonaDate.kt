/*
 * Holds what a personal page shows: user details, follow, fan and collection counts, relation
 * flags, and lists of stories, albums and media works.
 */
package com.solvotor.personal.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import media.MediaAlbum

/**
 * Every field has a default, so PersonaDate() gives an empty profile with zero counts, followFlag
 * -1 and blackFlag false.
 */
data class PersonaDate (
    val title: String = "",
    val nickName: String = "",
    val avatarUrl: String = "",
    val gender: String = "",
    val birthday: String = "",
    val followCount: Int = 0,
    val fansCount: Int = 0,
    val collectionCount: Int = 0,
    val followFlag: Int = -1,
    val blackFlag: Boolean = false,
    val coCreatedStories: List<StoryItem> = emptyList<StoryItem>(),
    val works: List<StoryItem> = emptyList(),
    val collections: List<StoryItem> = emptyList<StoryItem>(),
    val mediaAlbumCollects: List<MediaAlbum> = emptyList<MediaAlbum>(),
    val mediaWorkCollects: List<RecommendMediaWorkRespVO> = emptyList()
)
