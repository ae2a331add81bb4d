/*
 * Immutable display data for one inspiration party entry; each body property just returns a
 * constructor value under another name, and only publishTime may be null.
 */
package com.solvotor.create.ui.inspiration.party

data class InspirationPartyItemUiModel(val id: Long, val name: String, val cover: String, val inspirationCount: Int, val remark: String, val publishTime: String?) {
    val coverUrl: String get() = cover
    val identifier: Long get() = id
    val count: Int get() = inspirationCount
    val displayName: String get() = name
    val publishedAt: String? get() = publishTime
    val note: String get() = remark
}
