/*
 * Builds the extraConfig JSON string from a configuration map. An Upload stored under "upload" is
 * split into captureConfig and the remaining blobConfig. Client extension parameters are added as
 * wlclientcfg, and canContinueDetectAction is always set to false.
 */
package com.veldavan.toyger.base.algorithm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.config.Upload;
import com.veldavan.face.log.RecordService;

import java.util.Map;

import k1.CoCreationRepository;

public class ToygerCommonConfig {

	public int logLevel = 0;

	public int productCode = 0;

	public long useXNN = 0;

    /**
     * Stays "{}" until parseConfig runs.
     */
    public String extraConfig = "{}";

    public void parseConfig(Map<String, Object> map) {
        JSONObject config = new JSONObject();
        try {
            if (map != null && map.containsKey("upload")) {
                Object upload = map.get("upload");
                if (upload instanceof Upload) {
                    if (((Upload) upload).captureConfig != null) {
                        config.put("captureConfig", ((Upload) upload).captureConfig);
                    }
                    // The whole Upload is serialized first, and then captureConfig is removed, so
                    // that field appears only once, at the top level.
                    JSONObject blobConfig = (JSONObject) JSON.toJSON(upload);
                    blobConfig.remove("captureConfig");
                    config.put("blobConfig", blobConfig);
                }
            }

            // Added even when the map is null or has no Upload; such a map yields only wlclientcfg
            // and canContinueDetectAction.
            config.put("wlclientcfg", CoCreationRepository.getInstance().getConfig().clientExtParams);

        } catch (Throwable e) {
            RecordService.getInstance().recordException(e);
        }
        // This is outside the try, so it is set even when a step above threw; any entries put
        // before the failure are kept.
        config.put("canContinueDetectAction", false);
        extraConfig = config.toJSONString();
    }
}
