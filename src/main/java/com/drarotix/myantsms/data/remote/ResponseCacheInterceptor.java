/*
 * Rewrites the caching headers of a marked response so that OkHttp's cache stores it even when the
 * server asks otherwise. Unmarked responses come back unchanged.
 */
package com.drarotix.myantsms.data.remote;

import androidx.annotation.NonNull;

import com.drarotix.myantsms.utils.ConstantUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: a request marked "ApplyResponseCache: true" has its response stored as
 * fresh for ConstantUtils.MAX_AGE seconds, so repeated calls within that time are answered from
 * the cache even when online. The marker header is not sent to the server.
 */
public class ResponseCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Read before the marker is removed, because the request passed to proceed no longer
        // carries it.
        boolean applyResponseCache = Boolean.parseBoolean(request.header("ApplyResponseCache"));
        Response response = chain.proceed(request.newBuilder().removeHeader("ApplyResponseCache").build());
        if (applyResponseCache) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + ConstantUtils.MAX_AGE)
                    .build();
        }
        return response;
    }
}
