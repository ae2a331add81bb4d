package app.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * @desc: 滚动边界检测
 */
public class ScrollBoundaryChecker implements ScrollBoundaryDecider {

    public PointF startPoint;
    public boolean enabled = true;
    /**
     * When delegate is set, canRefresh and canLoadMore return its answer, and startPoint and enabled are then
     * not used.
     */
    public ScrollBoundaryDecider delegate; // 可选的子 checker

    public ScrollBoundaryChecker() {
    }

    @Override
    public boolean canRefresh(View content) {
        if (delegate != null) {
            return delegate.canRefresh(content);
        }
        return SmartUtil.canRefresh(content, startPoint);
    }

    @Override
    public boolean canLoadMore(View content) {
        if (delegate != null) {
            return delegate.canLoadMore(content);
        }
        return SmartUtil.canLoadMore(content, startPoint, enabled);
    }
}
