/*
 * Shows the front or back photo of an ID card in a themed section view and forwards taps to a
 * PhotoListener. The constructor looks up the image, tip texts, requirement button and take
 * button, colors them from ThemeProvider and stores the placeholder for each side. setCardPhoto
 * either displays a bitmap or, when given null, restores that side's placeholder and tip texts. In
 * both cases it then resizes the image height from its width. Taps on the image and on the
 * requirement button reach whatever listener setOnClickListener last stored.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b2.AppColors;

import com.veldavan.face.ocr.R;

import d2.ImageHelper;

import k1.CoCreationRepository;

import m2.ResourceUtils;
import m2.UserInfoState;

import a2.ThemeProvider;

import elnedor.BaseSectionView;

public class OCRPhotoView extends BaseSectionView implements AppColors.PhotoCallback {

    /**
     * The image and requirement-button handlers read this at click time, so it can be set or
     * replaced after construction; while it is null, those clicks do nothing.
     */
    public AppColors.PhotoCallback.PhotoListener clickListener;

    public final TextView requireButton;
    public final TextView topTipsView;
    public final TextView bottomTipsView;

    /**
     * Themed placeholders captured at the end of the constructor; setCardPhoto passes one of them
     * to ImageHelper.applyPlaceholder together with a bundled default image when the card is
     * cleared.
     */
    public final Drawable frontPlaceholder;
    public final Drawable backPlaceholder;

    @Override
    public void setCardPhoto(final boolean isFront, final Bitmap bitmap) {
        final View contentView = findViewById(R.id.ocr_take_photo_img_content);
        if (contentView != null) {
            // A non-null bitmap is shown directly: as image content on an ImageView, otherwise as
            // a background drawable built with the application context's resources.
            if (bitmap != null) {
                if (contentView instanceof ImageView) {
                    ((ImageView) contentView).setImageBitmap(bitmap);
                } else {
                    contentView.setBackground(new BitmapDrawable(CoCreationRepository.getInstance().getContext().getResources(), bitmap));
                }
            } else {
                // With no bitmap, the side chooses both the themed placeholder and the bundled
                // default image.
                Drawable placeholder;
                int defaultResId;
                if (isFront) {
                    placeholder = frontPlaceholder;
                    defaultResId = R.mipmap.dtf_ocr_idcard_front_default;
                } else {
                    placeholder = backPlaceholder;
                    defaultResId = R.mipmap.dtf_ocr_idcad_back_default;
                }
                ImageHelper.applyPlaceholder(contentView, placeholder, defaultResId);
            }
            // Posted to the view's message queue so the width is read later, once layout has
            // normally run; read straight away before the first layout, it could still be 0 and
            // the height would collapse to 0.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // keep a fixed height-to-width ratio for the card image
                    int measuredH = (int) (contentView.getWidth() * 0.60655737F);
                    ViewGroup.LayoutParams fl = contentView.getLayoutParams();
                    fl.height = measuredH;
                    contentView.setLayoutParams(fl);
                }
            });
        }

        // Tips and the requirement text are reset only when the card is cleared; setting a bitmap
        // leaves whatever text is already showing.
        if (null == bitmap) {
            int topTipsResId = isFront? R.string.dtf_ocr_top_tips_front : R.string.dtf_ocr_top_tips_back;
            int bottomTipsResId = isFront? R.string.dtf_ocr_bottom_tips_front : R.string.dtf_ocr_bottom_tips_back;
            // Each text comes from ResourceUtils.getString, which gets both a string resource and
            // a text key, each chosen by side.
            String topTips = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(),
                    topTipsResId, isFront ? "frontInfoTips" : "backInfoTips");
            String bottomTips = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(),
                    bottomTipsResId, isFront ? "frontInfoBottomTips" : "backInfoBottomTips");

            if (topTipsView != null) {
                topTipsView.setText(topTips);
            }
            if (bottomTipsView != null) {
                bottomTipsView.setText(bottomTips);
            }
            if (requireButton != null) {
                String txt = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(),
                        R.string.dtf_ocr_take_requirements, "takeRequireTxt");
                requireButton.setText(txt);
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.dtf_ocr_section_layout_photo;
    }

    @Override
    public void setOnClickListener(AppColors.PhotoCallback.PhotoListener listener) {
        clickListener = listener;
    }

    /**
     * Child views are looked up right after super returns, and each lookup is null-checked, so a
     * layout without one of these children still builds.
     */
    public OCRPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ImageView contentView = findViewById(R.id.ocr_take_photo_img_content);
        if (contentView != null) {
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPhotoClick();
                    }
                }
            });
        }

        requireButton = findViewById(R.id.ocr_take_photo_require_button);
        if (requireButton != null) {
            requireButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRequirementClick();
                    }
                }
            });

            // The requirement button's text color comes from the theme and depends on the stored
            // dtf_ocr_theme value.
            int txtColor = ThemeProvider.getInstance().getTakeRequestColor(CoCreationRepository.getInstance().getContext(), UserInfoState.get("dtf_ocr_theme"));
            requireButton.setTextColor(txtColor);
        }

        topTipsView = findViewById(R.id.ocr_take_photo_top_tips);
        if (topTipsView != null) {
            int infoTipsColor = ThemeProvider.getInstance().getInfoTipsColor(CoCreationRepository.getInstance().getContext(),
                    R.color.dtf_ocr_black_text);
            topTipsView.setTextColor(infoTipsColor);
        }
        bottomTipsView = findViewById(R.id.ocr_take_photo_bottom_tips);
        if (bottomTipsView != null) {
            int bottomTipsColor = ThemeProvider.getInstance().getBottomTipsColor(CoCreationRepository.getInstance().getContext(),
                    R.color.dtf_ocr_gray_text);
            bottomTipsView.setTextColor(bottomTipsColor);
        }

        // The take button only gets its themed background here; no click handler is attached to
        // it.
        View takeView = findViewById(R.id.ocr_take_photo_take_button);
        if (takeView != null) {
            ImageHelper.setBackground(takeView, ThemeProvider.getTakeButtonBackground());
        }

        frontPlaceholder = ThemeProvider.getFrontPlaceholder();
        backPlaceholder = ThemeProvider.getBackPlaceholder();
    }
}
