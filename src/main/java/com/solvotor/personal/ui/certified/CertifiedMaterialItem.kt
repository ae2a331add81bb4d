/*
 * Holds one picked certification image; by default each gets a random UUID id, no remote URL and
 * the Uploading state.
 */
package com.solvotor.personal.ui.certified

import java.util.UUID

data class CertifiedMaterialItem(
    val id: String = UUID.randomUUID().toString(),
    val localPath: String,
    val remoteUrl: String? = null,
    val uploadState: CertifiedMaterialUploadState = CertifiedMaterialUploadState.Uploading
)
