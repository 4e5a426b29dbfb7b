package app.api;

import app.model.NewTokenResponse;

import co.alvivik.siwistore.utilities.AppPreferences;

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
public final class TokenAuthenticator implements Authenticator {

    /**
     * Returns false for a null response. requireNonNull throws if the request had no Authorization
     * header.
     */
    private boolean hasBearerToken(Response response) {
        if (response != null) {
            String authorization = Objects.requireNonNull(response.request().header("Authorization"));
            return authorization.startsWith("Bearer");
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
                NewTokenResponse updateResponse = Objects.requireNonNull(ApiService.FACTORY.createService()
                        .fetchNewToken()
                        .execute().body());
                // The token is stored, so AuthInterceptor also sends it on later requests.
                AppPreferences appPreferences = AppPreferences.instance;
                appPreferences.setAccessToken(updateResponse.getAccessToken());

                // Counts 0, 1 and 2 each get a refresh, so a request is retried at most three
                // times. After that, null ends the retries.
                return response.request().newBuilder().header("Authorization", "Bearer " + appPreferences.getAccessToken())
                        .header("RetryCount", String.valueOf(retryCount + 1)).build();
            } else {
                // null is the code for already tried no more retries
                return null;
            }
        }
        return null;
    }
}
