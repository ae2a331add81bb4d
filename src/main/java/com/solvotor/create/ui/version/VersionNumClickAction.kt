/*
 * Wraps a version-number callback and one item into a no-argument function; the non-null
 * versionNum is passed as Long?.
 */
package com.solvotor.create.ui.version

internal class VersionNumClickAction(
    private val onVersionNumClick: (Long?) -> Unit,
    private val item: VersionItemUi,
) : () -> Unit {
    fun onClick(){
        onVersionNumClick(item.versionNum)
    }

    override fun invoke() {
        this.onClick()
    }
}
