/*
 * Declares the Retrofit endpoints for requesting an SMS code and for signing in by third-party
 * account, SMS code or flash login. Each method is a Kotlin suspend function as seen from Java: it
 * takes a Continuation last, returns Object, and resolves to a Response wrapping a BaseResponse.
 */
package app.api2;

import retrofit2.http.POST;
import retrofit2.http.Body;

import com.solvotor.common.model.base.BaseResponse;
import com.solvotor.common.model.dto.ThirdLoginDto;
import com.solvotor.common.model.vo.UserAuthInfoVO;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * 鉴权相关 API 接口
 */
public interface AuthApi {


    /**
     * Sends the ThirdLoginDto as the request body and yields the user's auth info on success.
     */
    @POST("/app-api/system/auth/third-login")
    Object thirdLogin(
            @Body @NotNull ThirdLoginDto dto,
            @NotNull Continuation<? super Response<BaseResponse<UserAuthInfoVO>>> continuation
    );


    /**
     * 发送短信验证码
     */
    @POST("/app-api/system/auth/send-sms-code")
    Object sendSmsCode(
            @Body @NotNull Map<String, String> body,
            @NotNull Continuation<? super Response<BaseResponse<String>>> continuation
    );

    /**
     * The body is an untyped map, so the caller sets the field names the server expects; nothing
     * here checks them.
     */
    @POST("/app-api/system/auth/sms-login")
    Object smsLogin(
            @Body @NotNull Map<String, Object> params,
            @NotNull Continuation<? super Response<BaseResponse<UserAuthInfoVO>>> continuation
    );

    /**
     * Same body and result types as smsLogin, posted to the flash-login path instead.
     */
    @POST("/app-api/system/auth/flash-login")
    Object flashLogin(
            @Body @NotNull Map<String, Object> params,
            @NotNull Continuation<? super Response<BaseResponse<UserAuthInfoVO>>> continuation
    );
}
