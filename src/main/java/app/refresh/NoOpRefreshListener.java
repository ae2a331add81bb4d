/*
 * Implements every refresh-layout header, footer and state callback with an empty body, so
 * registering it causes no action. A subclass can override only the callbacks it needs and inherit
 * no-op behaviour for the rest.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

/**
 * @desc: 刷新事件处理
 */
public class NoOpRefreshListener implements OnMultiListener {
    /**
     * Footer release, movement, animation and finish callbacks are all empty, so footer drags
     * produce no effect here.
     */
    @Override public void onFooterReleased(RefreshFooter refreshLayout, int offset, int maxDragHeight) { }
    /**
     * Empty, so a pull-to-refresh gets no response from this listener.
     */
    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) { }
    @Override public void onHeaderReleased(RefreshHeader headerComponent, int offset, int maxDragHeight) { }
    @Override public void onHeaderMoving(RefreshHeader headerComponent, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }
    @Override public void onFooterStartAnimator(RefreshFooter refreshLayout, int offset, int footerHeight) { }
    @Override public void onHeaderStartAnimator(RefreshHeader footerComponent, int offset, int footerHeight) { }
    @Override public void onFooterMoving(RefreshFooter refreshLayout, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) { }
    @Override public void onFooterFinish(RefreshFooter refreshLayout, boolean isUp) { }
    @Override public void onHeaderFinish(RefreshHeader footerComponent, boolean finished) { }
    /**
     * Receives both old and new states but ignores them.
     */
    @Override public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState old, @NonNull RefreshState new_) { }
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) { }
}
