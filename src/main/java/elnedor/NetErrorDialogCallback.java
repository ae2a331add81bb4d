/*
 * Handles the two buttons of a network-error message box for a ChapterItem. Cancel logs the event
 * and finishes the owner with an error code. OK retries the OCR identify request with the owner's
 * stored identify data and this zim id.
 */
package elnedor;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.log.RecordService;

import identify.OcrIdentifyHandler;

public class NetErrorDialogCallback implements IDTUICallBack.MessageBoxCallBack {
    public final String errorCode;
    public final ChapterItem owner;
    public final String zimId;

    public NetErrorDialogCallback(ChapterItem owner, String zimId, String errorCode) {
        this.owner = owner;
        this.zimId = zimId;
        this.errorCode = errorCode;
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onCancel() {
        RecordService.getInstance().recordEvent(2, "ocrNetError", "status", "user cancel on net error");
        // An incoming code of "Z1028" is passed on unchanged. Every other code, null included,
        // becomes "Z1042".
        this.owner.finishWithError(!"Z1028".equals(this.errorCode) ? "Z1042" : "Z1028");
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onOK() {
        OcrIdentifyHandler handler = this.owner.identifyHandler;
        if (handler != null) {
            handler.startOCRIdentify(this.owner.identifyData, this.zimId);
        }
    }
}
