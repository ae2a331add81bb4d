/*
 * Renders the header item of a dynamic detail list by passing one fixed RoomDynamicVO to
 * DynamicDetailScreenByVo at full width, with 16dp horizontal and 12dp vertical padding.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.resource.R

class DynamicDetailHeaderRenderer(private val vo: RoomDynamicVO) {
    @Composable
    fun LazyItemScope.renderItem() {
        // Padding follows fillMaxWidth, so the content is inset inside a row that still spans the
        // whole list width.
        DynamicDetailScreenByVo(vo, Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_12)))
    }
}
