/*
 * Declares the report endpoints the app reads and builds the client that serves them.
 * createService assembles an OkHttp client with 60-second connect, read and write timeouts, and
 * Retrofit turns the interface into an implementation that parses JSON bodies with Gson. Each
 * request passes the logging interceptor and then AuthInterceptor, which attaches the stored
 * bearer token. OkHttp passes 401 responses to TokenAuthenticator.
 */
package app.api;

import app.model.ContestInfoList;
import app.model.MembersReport;
import app.model.NewTokenResponse;
import app.model.SummitInfo2;
import app.model.VirtualEventInfo2;

import co.alvivik.siwistore.utilities.Constants;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    ApiServiceFactory FACTORY = ApiServiceFactory.INSTANCE;

    final class ApiServiceFactory {
        static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

        private ApiServiceFactory() {}

        /**
         * Each call builds a new OkHttpClient and Retrofit instance; nothing is cached between
         * calls.
         */
        public final ApiService createService() {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // When the version from Constants is 0, full requests and responses are logged; any
            // other value turns logging off.
            logging.setLevel(Constants.INSTANCE.getVersion() == 0 ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);

            // Interceptors run in the order added, so the logger sees each request before
            // AuthInterceptor adds its header.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(new AuthInterceptor())
                    .authenticator(new TokenAuthenticator())
                    .build();

            return new Retrofit.Builder()
                    .baseUrl("https://creator.zoho.com")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(e.c.a.a.a.a.a.a_4.a())
                    .build()
                    .create(ApiService.class);
        }
    }

    /**
     * encoded = true makes Retrofit send keys and values exactly as given, so callers must
     * percent-encode them.
     */
    @GET("/api/v2/sampleowner/sampleapp/report/Contest_Info_Report")
    Call<ContestInfoList> fetchContestInfo(@QueryMap(encoded = true) Map<String, String> queryParams);

    @GET("/api/v2/sampleowner/sampleapp/report/Summit_Info_Report")
    Call<SummitInfo2> fetchSummitInfo(@QueryMap(encoded = true) Map<String, String> queryParams);

    @GET("/api/v2/sampleowner/sampleapp/report/Virtual_Event_Info_Report")
    Call<VirtualEventInfo2> fetchVirtualEventInfo(@QueryMap(encoded = true) Map<String, String> queryParams);

    @GET("/api/v2/sampleowner/sampleapp/report/Members_Report")
    Call<MembersReport> fetchMember(@QueryMap(encoded = true) Map<String, String> queryParams);

    /**
     * An absolute URL here replaces the base URL for this call; the request has no body and all
     * parameters travel in the query string.
     */
    @POST("https://accounts.zoho.com/oauth/v2/token?refresh_token=YOUR_REFRESH_TOKEN&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token")
    Call<NewTokenResponse> fetchNewToken();
}
