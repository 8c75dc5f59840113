package ir.galtario.visitoryiar.webService;

import ir.galtario.visitoryiar.userInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the company's web service. The base URL is read from userInfo on
 * every call, so an address changed on the connection screen applies to the next request.
 */
public class APIClient {

    public static Retrofit GetClient() {
        return new Retrofit.Builder()
                .baseUrl(userInfo.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
