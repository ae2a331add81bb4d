package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.ThirdLoginDto;
import com.solvotor.common.model.vo.UserAuthInfoVO;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 认证相关接口（登录/令牌）
 */
public interface AuthApi {

    /**
     * 第三方授权登录。
     */
    Object loginWithThird(@NotNull ThirdLoginDto thirdLoginDto, @NotNull Continuation<? super ResultWrapper<UserAuthInfoVO>> continuation);

    /**
     * 手机号快捷登录。
     */
    Object loginByPhone(@NotNull String mobile, @NotNull Continuation<? super ResultWrapper<UserAuthInfoVO>> continuation);

    /**
     * 账号密码登录。
     */
    Object loginByPassword(@NotNull String loginName, @NotNull String password, @NotNull Continuation<? super ResultWrapper<UserAuthInfoVO>> continuation);

    /**
     * 获取登录令牌。
     */
    Object getLoginToken(@NotNull String appId, @NotNull String secret, @NotNull Continuation<? super ResultWrapper<String>> continuation);

}
