package elnedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A section of an OCR page: inflates its layout into itself while it is constructed, so a
 * subclass finds its views right after super returns.
 */
public abstract class BaseSectionView extends FrameLayout {

    public BaseSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutID(), this);
    }

    public abstract int getLayoutID();
}
