/*
 * Maps a list index to the key of the item at that index.
 */
package com.solvotor.personal.ui.certified

class KeyProvider(
    private val key: (CertifiedTypeItem) -> Any,
    private val items: List<CertifiedTypeItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
