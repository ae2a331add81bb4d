/*
 * Builds the OCR action bar, whose back button forwards taps to a stored listener. The constructor
 * wires the button first. The external UI listener from DTFOcrFacade can then move the button to
 * the right and replace its icon. Finally, a cached theme bitmap can override that icon.
 */
package com.veldavan.face.ocr.ui.widget;

import a2.ThemeProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import b2.AppColors;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.ocr.R;
import com.veldavan.face.ocr.verify.DTFOcrFacade;

import elnedor.BaseSectionView;

public class OCRTitleView extends BaseSectionView implements AppColors.TitleCallback {

    public View.OnClickListener backClickListener;

    @Override
    public int getLayoutID() {
        return R.layout.dtf_ocr_section_layout_action_bar;
    }

    /**
     * Overrides View.setOnClickListener: the listener is only stored, not attached to this view,
     * and the back button calls it with a null View argument.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    public OCRTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        FrameLayout backButton = findViewById(R.id.ocr_comm_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(null);
                }
            }
        });

        // The customization is wrapped so that a failure in the external listener or the theme
        // lookups is recorded as an event instead of aborting construction; the back-button wiring
        // above stays in place.
        try {
            View iconBack = findViewById(R.id.ocr_comm_back_icon);
            final IDTUIListener uiCustomListener = null != DTFOcrFacade.ocrListener ? DTFOcrFacade.ocrListener.getUiCustomListener() : null;
            if (null != uiCustomListener) {
                // The back button keeps its layout position unless the listener reports that the
                // close image should not be on the left; in that case its gravity is switched to
                // the right.
                if(!uiCustomListener.onIsPageScanCloseImageLeft()){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
                    layoutParams.gravity = Gravity.RIGHT;
                    backButton.setLayoutParams(layoutParams);
                }
                int drawableID = uiCustomListener.onPageScanCloseImage();
                // Only positive drawable ids are applied; 0 or a negative id keeps the layout's
                // own icon.
                if (null != iconBack && drawableID > 0) {
                    if (iconBack instanceof ImageView) {
                        ((ImageView) iconBack).setImageResource(drawableID);
                    } else {
                        iconBack.setBackgroundResource(drawableID);
                    }
                }
            }

            if (iconBack != null) {
                // This runs after the custom drawable, so a cached icon replaces it whenever the
                // icon view is an ImageView.
                final Bitmap cachedBackIcon = ThemeProvider.getCachedBackIcon();
                if (null != cachedBackIcon && iconBack instanceof ImageView) {
                    ((ImageView)iconBack).setImageBitmap(cachedBackIcon);
                }
            }
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "ocrTitleInitEx", "errMsg", Log.getStackTraceString(e));
        }
    }
}
