/*
 * Retrofit declaration of the single GET request that returns update information as an
 * UpdateModel; UpdateChecker creates it from the shared Retrofit instance.
 */
package app.update;

import com.obbevel.mygold.update.UpdateModel;

import retrofit2.http.GET;

import retrofit2.Call;

public interface UpdateApi {

    @GET("/configs/checkUpdate/public")
    Call<UpdateModel> fetchUpdateInfo();

}
