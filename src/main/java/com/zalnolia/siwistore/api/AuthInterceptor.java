/*
 * Adds the stored access token as a bearer Authorization header to every outgoing request, when a
 * token exists, and then passes the request on.
 */
package com.zalnolia.siwistore.api;

import com.zalnolia.siwistore.utilities.UserPreferences;
import com.zalnolia.siwistore.utilities.UtilMethods;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Request customization: add request headers
        Request.Builder requestBuilder = chain.request().newBuilder();
        String token = UserPreferences.INSTANCE.fetchAccessToken();
        // With no stored token the request goes out unchanged, with no Authorization header.
        if (token != null) {
            // Only a mask is logged, never the token itself.
            UtilMethods.INSTANCE.printLogInfo("AuthInterceptor", "Access Token: ***");
            requestBuilder.addHeader("Authorization", "Bearer " + token);
        }

        Response response = chain.proceed(requestBuilder.build());
        return response;
    }
}
