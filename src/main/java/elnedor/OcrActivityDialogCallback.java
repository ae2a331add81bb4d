/*
 * Handles a confirmation message box for the owner's OCR screen. OK marks the activity as
 * user-confirmed and notifies it, while cancel finishes the owner with "Z1019".
 */
package elnedor;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.ocr.ui.OCRActivity;

public class OcrActivityDialogCallback implements IDTUICallBack.MessageBoxCallBack {
    public final ChapterItem owner;

    public OcrActivityDialogCallback(ChapterItem owner) {
        this.owner = owner;
    }

    @Override
    public void onOK() {
        OCRActivity ocrActivity = this.owner.activity;
        if (ocrActivity != null) {
            ocrActivity.userConfirmed = true;
            ocrActivity.onUserConfirmed();
        }
    }

    @Override
    public void onCancel() {
        this.owner.finishWithError("Z1019");
    }
}
