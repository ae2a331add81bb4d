/*
 * Adapts an item-based content-type function to lookups by list index, and an index outside the
 * list throws.
 */
package com.solvotor.personal.ui.certified

class ContentTypeProvider(
    private val contentType: (CertifiedTypeItem) -> Any?,
    private val items: List<CertifiedTypeItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
