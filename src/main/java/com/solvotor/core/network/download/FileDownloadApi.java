/*
 * Retrofit GET to a caller-supplied URL, resuming with the raw Response.
 */
package com.solvotor.core.network.download;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Downloads a file from the given URL.
 */
public interface FileDownloadApi {
    @GET
    @Streaming
    Object downloadFile(@Url @NotNull String url, @NotNull Continuation<? super Response<ResponseBody>> completion);
}
