/*
 * Chapter reference with a numeric id and name; chapterNum may be omitted.
 */
package com.solvotor.create.ui.room

data class ReferenceChapterItem(
    val id: Long,
    val name: String,
    val chapterNum: String = ""
)
