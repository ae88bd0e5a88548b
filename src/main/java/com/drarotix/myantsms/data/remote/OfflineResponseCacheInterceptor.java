/*
 * Tries the network first and, only after an IOException, repeats the call asking the cache alone.
 * Unmarked requests go through untouched.
 */
package com.drarotix.myantsms.data.remote;

import androidx.annotation.NonNull;

import com.drarotix.myantsms.utils.ConstantUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor: a request marked "ApplyOfflineCache: true" that cannot reach the server
 * is answered from a cached response up to ConstantUtils.MAX_STALE seconds old (or a 504 when none
 * is cached). The marker header is not sent to the server.
 */
public class OfflineResponseCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // header returns null when the header is absent, and Boolean.parseBoolean(null) is false.
        // Only the value "true", in any case, turns the fallback on.
        if (!Boolean.parseBoolean(request.header("ApplyOfflineCache"))) {
            return chain.proceed(request);
        }
        request = request.newBuilder().removeHeader("ApplyOfflineCache").build();
        try {
            return chain.proceed(request);
        } catch (IOException offline) {
            // only-if-cached forbids the network, so the retry never repeats the failed call.
            // max-stale accepts a cached copy up to MAX_STALE seconds past its freshness.
            return chain.proceed(request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + ConstantUtils.MAX_STALE)
                    .build());
        }
    }
}
