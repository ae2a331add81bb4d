/*
 * Builds and sends an OCR identify request for one side of an ID-card image. The parameter map
 * holds the raw inputs, the caller's callback, and a wrapping OcrIdentifyCallback that reads this
 * same map back. Its "data" entry is a JSON string with the base64 image, its type, the zim id,
 * the side, and a nested JSON string holding the source.
 */
package elnedor;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;

import java.util.HashMap;

import request.RequestManager;

public class OcrIdentifyRequest {

    public static void requestOcrIdentify(String zimId, String ossFileName, boolean isFront, String ocrBitmap64, String source,
                                          APICallback<OCRInfo> zimOcrIdentifyCallback) {
        long startTime = System.currentTimeMillis();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("zimId", zimId);
        hashMap.put("ossFileName", ossFileName);
        hashMap.put("isFront", isFront);
        hashMap.put("ocrBitmap64", ocrBitmap64);
        hashMap.put("zimOcrIdentifyCallback", zimOcrIdentifyCallback);
        hashMap.put("callback", new OcrIdentifyCallback(zimId, startTime, hashMap, zimOcrIdentifyCallback));
        JSONObject dataJson = new JSONObject();
        dataJson.put("dataContext", ocrBitmap64);
        dataJson.put("dataType", "BASE64_JPG");
        dataJson.put("zimId", zimId);
        // isFront true gives side "face"; false gives "back".
        dataJson.put("side", isFront ? "face" : "back");
        JSONObject externJson = new JSONObject();
        externJson.put("source", source);
        dataJson.put("externParam", externJson.toJSONString());
        hashMap.put("data", dataJson.toJSONString());
        RequestManager.getInstance().ocrIdentify(hashMap, (APICallback) hashMap.get("callback"));
    }
}
