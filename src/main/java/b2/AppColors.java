/*
 * Holds the OCR section contracts as nested interfaces: the card photo slot with its tap listener,
 * the title's click listener, and the camera-or-album chooser.
 */
package b2;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The contracts of the OCR page sections.
 */
public final class AppColors {

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private AppColors() {
    }

    public interface PhotoCallback {
        void setCardPhoto(boolean isFront, Bitmap bitmap);

        void setOnClickListener(PhotoListener listener);

        interface PhotoListener {
            void onPhotoClick();

            void onRequirementClick();
        }
    }

    public interface TitleCallback {
        void setOnClickListener(View.OnClickListener listener);
    }

    public interface PhotoSourceChooser {
        void setPhotoSourceChooseClickListener(ChooseListener listener);

        interface ChooseListener {
            void onTakePhoto();

            void onChooseFromAlbum();
        }
    }
}
