package app.refresh;

import android.graphics.PointF;
import android.view.View;

import g6.j;

import i6.c;

/**
 * @desc: 滚动边界检测
 */
public class ScrollBoundaryChecker implements j {

    public PointF startPoint;
    public boolean enabled = true;
    /**
     * When delegate is set, both a and b return its answer, and startPoint and enabled are then
     * not used.
     */
    public j delegate; // 可选的子 checker

    public ScrollBoundaryChecker() {
    }

    @Override
    public boolean a(View content) {
        if (delegate != null) {
            return delegate.a(content);
        }
        return c.b(content, startPoint);
    }

    @Override
    public boolean b(View content) {
        if (delegate != null) {
            return delegate.b(content);
        }
        return c.a(content, startPoint, enabled);
    }
}
