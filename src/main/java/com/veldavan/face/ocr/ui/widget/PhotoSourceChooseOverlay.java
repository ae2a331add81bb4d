/*
 * Offers a sheet with three choices over the rest of the screen: take a photo, pick from the
 * album, or cancel. The constructor inflates the layout, sets each option's text and theme color,
 * and wires the clicks. The two photo-source options call the ChooseListener and then hide the
 * overlay, while cancel just hides it.
 */
package com.veldavan.face.ocr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import a2.ThemeProvider;

import b2.AppColors;

import com.veldavan.face.ocr.R;

import k1.CoCreationRepository;

import m1.DisplayUtils;

import m2.ResourceUtils;

public class PhotoSourceChooseOverlay extends FrameLayout implements AppColors.PhotoSourceChooser {

    /**
     * Only the take-photo and album handlers check this listener; cancel works without it.
     */
    public AppColors.PhotoSourceChooser.ChooseListener clickListener = null;

    @Override
    public void setPhotoSourceChooseClickListener(AppColors.PhotoSourceChooser.ChooseListener listener) {
        clickListener = listener;
    }

    public PhotoSourceChooseOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because the overlay is clickable, it consumes touches that land on it, so they do not
        // reach views underneath while it is visible.
        setClickable(true);

        // The layout is inflated into this FrameLayout itself, so the lookups below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.dtf_layout_ocr_photo_source_choose, this);
        LinearLayout lvContainer = findViewById(R.id.ll_container);
        if (lvContainer != null) {
            int dp8 = DisplayUtils.dpToPx(CoCreationRepository.getInstance().getContext(), 8.0F);
            int bgColor = ThemeProvider.getInstance().getOcrActionSheetMaskColor(context, R.color.dtf_ocr_white);
            // The radius array gives 8 dp to its first two entries and 0 to the last two; the fill
            // is the theme's action-sheet mask color, with white as the default.
            DisplayUtils.setRoundedBackground(lvContainer, bgColor, new float[]{(float) dp8, (float) dp8, (float) 0, (float) 0});
        }

        TextView txtCancel = findViewById(R.id.txt_cancel);
        if (txtCancel != null) {
            String key = "chooseCancel";
            String txt = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(), R.string.dtf_ocr_photo_source_choose_cancel, key);
            txtCancel.setText(txt);
            int txtColor = ThemeProvider.getInstance().getChooseCancelColor(context, R.color.dtf_ocr_choose_photo_source_cancel_txt);
            txtCancel.setTextColor(txtColor);
            txtCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the overlay; no callback is sent.
                    setVisibility(View.GONE);
                }
            });
        }

        TextView txtTakePhoto = findViewById(R.id.txt_take_photo);
        if (txtTakePhoto != null) {
            String key = "chooseTakePhoto";
            String txt = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(), R.string.dtf_ocr_take_photo, key);
            txtTakePhoto.setText(txt);
            int txtColor = ThemeProvider.getInstance().getChooseTakePhotoColor(context, R.color.dtf_ocr_choose_photo_source_txt);
            txtTakePhoto.setTextColor(txtColor);
            txtTakePhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is hidden only after a listener has been notified; with no
                    // listener set, the tap does nothing and the sheet stays open.
                    if (clickListener != null) {
                        clickListener.onTakePhoto();
                        setVisibility(View.GONE);
                    }
                }
            });
        }

        TextView txtChoosePhoto = findViewById(R.id.txt_choose_photo);
        if (txtChoosePhoto != null) {
            String key = "chooseFromAlbum";
            String txt = ResourceUtils.getString(CoCreationRepository.getInstance().getContext(), R.string.dtf_ocr_choose_photo_from_album, key);
            txtChoosePhoto.setText(txt);
            int txtColor = ThemeProvider.getInstance().getChooseFromAlbumColor(context, R.color.dtf_ocr_choose_photo_source_txt);
            txtChoosePhoto.setTextColor(txtColor);
            txtChoosePhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as for taking a photo: notify the listener first, then hide.
                    if (clickListener != null) {
                        clickListener.onChooseFromAlbum();
                        setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
