package apis;

import com.obbevel.mygold.withdraw.GongmaoInfoModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GongmaoInfoApi {
    @GET("/users/gongmao/info")
    Call<GongmaoInfoModel> getGongmaoInfo();
}
