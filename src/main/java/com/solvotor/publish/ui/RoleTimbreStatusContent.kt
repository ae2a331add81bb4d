/*
 * Renders the footer item of a voice list from a load state fixed at construction. It shows a
 * centred loading indicator while another page loads, and a thin spacer or nothing in the other
 * states. The tab only matters at the end of the data, where the My tab gets a zero-height spacer
 * instead of a 1dp one.
 */
package com.solvotor.publish.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvotor.publish.viewmodel.VoiceTab
import com.solvotor.ui.widget.ListState
import com.solvotor.ui.widget.FooterLoading as footerLoading

internal class RoleTimbreStatusContent(
    private val loadState: ListState,
    private val tab: VoiceTab
){
    @Composable
    fun LazyItemScope.RenderStatusItem() {
        // loadState is read once per composition, so the footer changes only when a new instance
        // is built with a new state.
        when(loadState){
            ListState.LoadMoreState.LoadingMore -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                footerLoading(Modifier.fillMaxWidth())
            }
            // Both end-of-data states, whether they come from a load-more or a refresh, share this
            // branch.
            ListState.LoadMoreState.LoadMoreNoMoreData, ListState.RefreshState.RefreshNoMore -> {
                // 无更多可不占位 只渲染空view
                if(tab == VoiceTab.My){
                    // A zero-height spacer still emits a node, so the item exists for the My tab
                    // without taking visible space.
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(0.dp))
                }else{
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp))
                }
            }
            // Emits nothing, so after a successful load-more the footer item has no size.
            ListState.LoadMoreState.LoadMoreSuccess -> {

            }
            else->{
                // Every state not matched above lands here and gets the same 1dp line as the
                // non-My end-of-data case.
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp))
            }
        }
    }
}
