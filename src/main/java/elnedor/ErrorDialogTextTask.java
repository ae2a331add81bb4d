/*
 * Fills in the texts of an identity-error dialog on the shared IdentityResult when run: a title, a
 * request title and message, and a retry-button label. Each text comes from TextUtil.getText with
 * the SDK context, a string resource and a key. Only the retry label depends on the source.
 */
package elnedor;

import android.content.Context;

import com.veldavan.face.ocr.R;

import result.IdentityResult;
import sdk.SdkManager;
import util.TextUtil;

public class ErrorDialogTextTask implements Runnable {

    public final IdentityResult dialogInfo;
    public final String source;

    public ErrorDialogTextTask(ChapterItem chapterItem, IdentityResult info, String sourceName) {
        dialogInfo = info;
        source = sourceName;
    }

    @Override
    public void run() {
        IdentityResult info = dialogInfo;
        info.title = TextUtil.getText(SdkManager.getInstance().getContext(), R.string.dtf_ocr_idcard_identity_error, "ocrIdentityErrorTitle");
        dialogInfo.requestTitle = TextUtil.getText(SdkManager.getInstance().getContext(), R.string.dtf_ocr_idcard_photo_unsatisfied, "ocrIdentityErrorRequestTitle");
        dialogInfo.requestMessage = TextUtil.getText(SdkManager.getInstance().getContext(), R.string.dtf_ocr_idcard_photo_unsatisfied_tips, "ocrIdentityErrorRequestMsg");
        IdentityResult info2 = dialogInfo;
        Context context;
        int dtf_ocr_idcard_re_take_photo;
        String key;
        // Only the exact string "camera" picks the retake-photo text and its key. Any other
        // source, null included, gets the re-upload text and the "dialogIdentityFailReUpload" key.
        if ("camera".equals(this.source)) {
            context = SdkManager.getInstance().getContext();
            dtf_ocr_idcard_re_take_photo = R.string.dtf_ocr_idcard_re_take_photo;
            key = "ocrIdentityErrorRetry";
        } else {
            context = SdkManager.getInstance().getContext();
            dtf_ocr_idcard_re_take_photo = R.string.dtf_ocr_idcard_re_upload;
            key = "dialogIdentityFailReUpload";
        }
        info2.retryText = TextUtil.getText(context, dtf_ocr_idcard_re_take_photo, key);
    }
}
