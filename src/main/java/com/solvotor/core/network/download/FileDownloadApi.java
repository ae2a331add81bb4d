package com.solvotor.core.network.download;

import c8.f_2;
import c8.w_2;
import c8.y_2;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Downloads a file from the given URL.
 */
public interface FileDownloadApi {
    /**
     * Returns the raw Response, so the caller checks success and must close the ResponseBody after
     * reading.
     */
    @f_2
    @w_2
    @Nullable Object downloadFile(@y_2 @NotNull String url, @NotNull Continuation<? super Response<ResponseBody>> completion);
}
