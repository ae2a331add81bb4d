/*
 * Receives the raw reply to an OCR identify request and turns it into a result for the caller's
 * OCR callback. On both paths, replies that SdkManager says to ignore for this zim id and elapsed
 * time are dropped. The reply's "data" JSON is parsed into a ZimOcrResponse. If retCode is "4000"
 * and ocrInfo is present, that string is parsed into OCRInfo and passed to onSuccess. Anything
 * else goes to onError with the sub-code and the serialized response.
 */
package elnedor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.network.model.ZimOcrResponse;

import java.util.Map;

import sdk.SdkManager;

public final class OcrIdentifyCallback implements APICallback {
    public final APICallback callback;
    public final Map params;
    public final long startTime;
    public final String zimId;

    public OcrIdentifyCallback(String zimId, long startTime, Map params, APICallback callback) {
        this.zimId = zimId;
        this.startTime = startTime;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {
        Map map = (Map) response;
        // Elapsed time is counted from startTime, which was taken when the request was built. A
        // null or empty map is dropped with no callback at all.
        if (!SdkManager.getInstance().shouldIgnoreResponse(this.zimId, "OcrDevice", System.currentTimeMillis() - this.startTime) && map != null && map.size() != 0) {
            String data = (String) map.get("data");
            ZimOcrResponse zimOcrResponse = null;
            try {
                zimOcrResponse = JSON.parseObject(data, ZimOcrResponse.class);
                zimOcrResponse.fixParams();
            } catch (Throwable th) {
                RecordService.getStackTraceString(th);
                if (zimOcrResponse == null) {
                    zimOcrResponse = new ZimOcrResponse();
                }
                // A parse failure clears retCode, so the "4000" check below cannot match and the
                // failure is reported through onError.
                zimOcrResponse.retCode = null;
            }
            // The success path reads its callback from the request parameters, whereas onError
            // uses the one passed to the constructor.
            APICallback ocrCallback = (APICallback) this.params.get("zimOcrIdentifyCallback");
            if (TextUtils.equals(zimOcrResponse.retCode, "4000")) {
                String ocrInfo = zimOcrResponse.ocrInfo;
                if (ocrInfo != null) {
                    OCRInfo info = JSON.parseObject(ocrInfo, OCRInfo.class);
                    if (ocrCallback != null) {
                        ocrCallback.onSuccess(info);
                    }
                    return;
                }
            }
            if (ocrCallback != null) {
                ocrCallback.onError(zimOcrResponse.retCodeSub, JSON.toJSONString(zimOcrResponse), "SERVER");
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, String rawData) {
        if (!SdkManager.getInstance().shouldIgnoreResponse(this.zimId, "OcrDevice", System.currentTimeMillis() - this.startTime)) {
            APICallback apiCallback = this.callback;
            if (apiCallback != null) {
                apiCallback.onError(errorCode, errorMsg, rawData);
            }
        }
    }
}
