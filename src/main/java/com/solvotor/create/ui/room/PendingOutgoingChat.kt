/*
 * Bundles chat text with the roles and chapters it refers to, plus two string keys.
 */
package com.solvotor.create.ui.room

data class PendingOutgoingChat(
    val localId: String,
    val payloadKey: String,
    val contentText: String,
    val roles: List<ReferenceRoleItem>,
    val chapters: List<ReferenceChapterItem>
)
