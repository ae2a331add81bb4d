/*
 * Applies a successful OCR result for one card side to the owning ChapterItem and its listeners.
 * First it copies the side from the wrapping callback into the OCRInfo and clears the owner's
 * processing flag. For a front side it sends the name and number to the global OCR listener; for a
 * back side it marks the back as identified. It then passes the owner's bitmap to that listener
 * unless the owner is released, reports result code "1000" to the identity callback, and logs the
 * time elapsed since the wrapper's start.
 */
package elnedor;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.verify.DTFOcrFacade;
import com.veldavan.face.verify.IOcrResultCallback;

import result.IdentityResult;

public class OcrSuccessRunnable implements Runnable {
    public final OCRInfo info;
    public final ChapterItem.IdentifyCallback wrapper;

    public OcrSuccessRunnable(ChapterItem.IdentifyCallback callback, OCRInfo ocrInfo) {
        this.wrapper = callback;
        this.info = ocrInfo;
    }

    @Override
    public void run() {
        OCRInfo ocrInfo = this.info;
        ChapterItem.IdentifyCallback identifyCallback = this.wrapper;
        // The side flag from the callback overrides whatever the server reply held, and every
        // branch below depends on it.
        ocrInfo.isFront = identifyCallback.front;
        ChapterItem owner = identifyCallback.outer;
        owner.setProcessing(false);

        if (ocrInfo.isFront) {
            IOcrResultCallback ocrResultCallback = DTFOcrFacade.ocrListener;
            if (ocrResultCallback != null) {
                ocrResultCallback.updateOcrInfo(ocrInfo.name, ocrInfo.num);
            }
        } else {
            owner.backIdentified = true;
        }

        if (!owner.isReleased()) {
            IOcrResultCallback ocrResultCallback2 = DTFOcrFacade.ocrListener;
            if (ocrResultCallback2 != null) {
                if (ocrInfo.isFront) {
                    ocrResultCallback2.updateFrontBitmap(owner.bitmap);
                } else {
                    ocrResultCallback2.updateBackBitmap(owner.bitmap);
                }
            }
        }

        if (owner.identityCallback != null) {
            IdentityResult identityResult = new IdentityResult("1000");
            owner.identityCallback.onIdentityResult(ocrInfo, identityResult);
        }

        RecordService.getInstance().recordEvent(2, "zimOCRIdentify", "status", "success", "resultCode,", "1000", "source", this.wrapper.source, "isFront", String.valueOf(this.wrapper.front), "cost", String.valueOf(System.currentTimeMillis() - this.wrapper.startTime));
    }
}
