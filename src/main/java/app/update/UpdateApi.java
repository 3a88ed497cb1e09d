package app.update;

import com.obbevel.mygold.update.UpdateModel;

import ka.f_2;

import retrofit2.Call;

public interface UpdateApi {

    @f_2("/configs/checkUpdate/public")
    Call<UpdateModel> fetchUpdateInfo();

}
