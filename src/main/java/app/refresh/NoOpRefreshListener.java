package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import d6.c;
import d6.d;

import g6.f_2;

/**
 * @desc: 刷新事件处理
 */
public class NoOpRefreshListener implements f_2 {
    /**
     * Every callback here is empty, so registering this listener has no effect. Subclass it and
     * override only the events that matter.
     */
    @Override public void b(d refreshLayout, int offset, int maxDragHeight) { }
    @Override public void f(@NonNull d6.f_2 refreshLayout) { }
    @Override public void e(c headerComponent, int offset, int maxDragHeight) { }
    @Override public void m(c headerComponent, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }
    @Override public void j(d refreshLayout, int offset, int footerHeight) { }
    @Override public void s(c footerComponent, int offset, int footerHeight) { }
    @Override public void r(d refreshLayout, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) { }
    @Override public void k(d refreshLayout, boolean isUp) { }
    @Override public void d(c footerComponent, boolean finished) { }
    /**
     * The state-change callback is also empty, so refresh state transitions are not tracked here.
     */
    @Override public void g(@NonNull d6.f_2 refreshLayout, @NonNull RefreshState old, @NonNull RefreshState new_) { }
    @Override public void q(@NonNull d6.f_2 refreshLayout) { }
}
