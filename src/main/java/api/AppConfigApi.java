package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.vo.AppInitConfigVO;
import com.solvotor.common.model.vo.H5ConfigVO;
import com.solvotor.common.model.vo.PaintStyleVO;
import com.solvotor.common.model.vo.VoiceVO;
import com.solvotor.common.model.vo.VolcConfigVO;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 应用配置相关API接口
 */
public interface AppConfigApi {

    /**
     * 获取应用初始化配置
     */
    Object fetchAppInitConfig(@NotNull Continuation<? super ResultWrapper<AppInitConfigVO>> continuation);

    /**
     * 判断是否启用
     * @return 是否启用
     */
    boolean isEnabled();

    /**
     * 获取H5配置
     */
    Object fetchH5Config(@NotNull Continuation<? super H5ConfigVO> continuation);

    /**
     * 同步获取H5配置，可能为空
     */
    @Nullable 
    H5ConfigVO getH5Config();

    /**
     * 获取声音列表
     * @param queryParams 查询参数
     */
    Object fetchVoices(@Nullable Map<String, String> queryParams, @NotNull Continuation<? super ResultWrapper<? extends List<VoiceVO>>> continuation);

    /**
     * 获取画风列表
     */
    Object fetchPaintStyles(@NotNull Continuation<? super ResultWrapper<? extends List<PaintStyleVO>>> continuation);

    /**
     * 获取火山引擎配置信息
     */
    Object fetchVolcConfig(@NotNull Continuation<? super ResultWrapper<VolcConfigVO>> continuation);

    /**
     * 同步获取火山引擎配置信息，可能为空
     */
    @Nullable
    VolcConfigVO getVolcConfig();

    /**
     * 是否有更新
     */
    Object hasUpdate(@NotNull Continuation<? super Boolean> continuation);
}
