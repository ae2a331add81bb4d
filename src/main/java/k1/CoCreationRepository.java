package k1;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * The OCR module's singleton: the application context and the client config.
 */
public final class CoCreationRepository {
    private static final CoCreationRepository INSTANCE = new CoCreationRepository();
    private final Config config = new Config();

    public static CoCreationRepository getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        /** Extra client parameters a verification server hands out; none here. */
        public String clientExtParams;
    }
}
