/*
 * Declares one Retrofit POST endpoint that sends a JSON body with two query parameters and returns
 * the raw response body as an RxJava Observable.
 */
package app.network;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @Headers("Content-Type: application/json")
    @POST("/request")
    Observable<ResponseBody> sendRequest(@Query("itc") String category, @Query("app") String app, @Body RequestBody requestBody);
}
