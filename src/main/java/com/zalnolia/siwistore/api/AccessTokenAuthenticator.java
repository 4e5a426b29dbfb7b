package com.zalnolia.siwistore.api;

import com.zalnolia.siwistore.data.TokenResponse;
import com.zalnolia.siwistore.utilities.UserPreferences;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * When a request sent with a Bearer header is rejected, this gets a new access token and retries
 * the request. The RetryCount header counts the attempts.
 */
public final class AccessTokenAuthenticator implements Authenticator {

    /**
     * Returns false for a null response or for a request that had no Authorization
     * header.
     */
    private boolean hasBearerToken(Response response) {
        if (response != null) {
            String authorization = response.request().header("Authorization");
            return authorization != null && authorization.startsWith("Bearer");
        }
        return false;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (hasBearerToken(response)) {
            // Number of refreshes already made for this request. A request without the header
            // counts as 0.
            int retryCount = 0;
            // Проверяем не пробовали ли мы уже обновить check timeout?
            if (response.request().headers("RetryCount").size() > 0) {
                retryCount = Integer.parseInt(Objects.requireNonNull(response.request().header("RetryCount")));
            }
            // Сколько таймаутов надо пытаться
            if (retryCount <= 2) {
                // Получение обновленного токена по синхронному методу
                TokenResponse updateResponse = Objects.requireNonNull(APIService.Companion.createCorService()
                        .fetchNewToken()
                        .execute().body());
                // The token is stored, so AuthInterceptor also sends it on later requests.
                UserPreferences appPreferences = UserPreferences.INSTANCE;
                appPreferences.saveAuthTokens(updateResponse.getAccess_token());

                // Counts 0, 1 and 2 each get a refresh, so a request is retried at most three
                // times. After that, null ends the retries.
                return response.request().newBuilder().header("Authorization", "Bearer " + appPreferences.fetchAccessToken())
                        .header("RetryCount", String.valueOf(retryCount + 1)).build();
            } else {
                // null is the code for already tried no more retries
                return null;
            }
        }
        return null;
    }
}
