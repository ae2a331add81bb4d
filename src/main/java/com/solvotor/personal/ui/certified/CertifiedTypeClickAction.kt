/*
 * Binds one item to a callback, so that a no-argument click passes that item on.
 */
package com.solvotor.personal.ui.certified

class CertifiedTypeClickAction(
    private val callback: (CertifiedTypeItem) -> Unit,
    private val item: CertifiedTypeItem
) : () -> Unit {
    override fun invoke() {
        callback(item)
    }
}
