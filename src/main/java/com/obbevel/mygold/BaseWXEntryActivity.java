/*
 * Receives WeChat SDK callbacks and turns a successful authorization into one of two backend
 * requests: a login or a change of the bound WeChat account. onCreate and onNewIntent pass the
 * current intent to the IWXAPI, which calls back onReq or onResp. onResp reports every response.
 * For a successful SendAuth.Resp it parses the state string as JSON: it calls changeWechat when
 * the parsed model has changeWx set, and handleWechatLogin otherwise. Both requests are queued
 * with Retrofit, and their outcomes go out as toasts and EventBus events. onResp calls finish()
 * before either reply can arrive.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.obbevel.mygold.login.WxChangeEvent;
import com.obbevel.mygold.my.WxStateModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseWXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it depends on onCreate
     * having run first.
     */
    public IWXAPI wxApi;

    /**
     * Sends the auth code to the changeWx endpoint. When an HTTP success has a body, the returned
     * token is stored whatever the success flag says; WxChangeEvent is posted (not sticky) only
     * when success is true. Any server message is then shown as a toast.
     */
    public final void changeWechat(String code) {
        HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).changeWx(
                new UsersServiceBackend.LoginRequest(code, AppServer.getConfig(this).goldVer, AppServer.forceRelogin, "YOUR_WECHAT_APP_ID")
        ).enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onResponse(Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> httpResponse) {
                // A non-2xx status or an empty body ends here silently, with no toast and no
                // event.
                if (!(httpResponse.isSuccessful() && httpResponse.body() != null)) {
                    return;
                }
                AppServer.setToken(httpResponse.body().token);
                UsersServiceBackend.LoginResponse loginResponse = httpResponse.body();
                if (loginResponse.success) {
                    EventBus.getDefault().post(new WxChangeEvent());
                }

                if (!TextUtils.isEmpty(loginResponse.message)) {
                    ToastUtils.show(BaseWXEntryActivity.this, loginResponse.message);
                }
            }

            @Override
            public void onFailure(Call<UsersServiceBackend.LoginResponse> call, Throwable t) {
                ToastUtils.show(BaseWXEntryActivity.this, "微信绑定失败：" + t.getLocalizedMessage());
            }

        });

    }

    /**
     * authResp is kept only so its state can travel with the result. authCode is exchanged for a
     * token, and the uid is stored and reported to analytics.
     */
    public final void handleWechatLogin(SendAuth.Resp authResp, String authCode) {
        HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).loginWithWechat(new UsersServiceBackend.LoginRequest(authCode, AppServer.getConfig(this).goldVer, AppServer.forceRelogin, "YOUR_WECHAT_APP_ID"))
                .enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
                    @Override
                    public void onResponse(Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> httpResponse) {
                        if (httpResponse.isSuccessful() && httpResponse.body() != null) {
                            UsersServiceBackend.LoginResponse loginResponse = httpResponse.body();
                            // Copies the state string onto the response, so LoginEvent subscribers
                            // can tell which page started the login.
                            loginResponse.fromPage = authResp.state;
                            if (loginResponse.success) {
                                String uid = loginResponse.uid;
                                // The open id goes into GlobalSetting's extra user data only when
                                // it is non-empty; otherwise the existing extra data is left
                                // alone.
                                if (!Strings.isNullOrEmpty(loginResponse.wxOpenId)) {
                                    Map<String, String> extraUserData = new HashMap<>();
                                    extraUserData.put("wxopenid", loginResponse.wxOpenId);
                                    GlobalSetting.setExtraUserData(extraUserData);
                                }
                                AppServer.setToken(loginResponse.token);
                                AppServer.setUid(uid);
                                MobclickAgent.onProfileSignIn(loginResponse.uid);
                                // Posted sticky, so a screen that registers after the reply still
                                // receives the latest login result.
                                EventBus.getDefault().postSticky(new LoginEvent(true, loginResponse));
                                ErrorLogger.log("login ok");
                            } else {
                                EventBus.getDefault().postSticky(new LoginEvent(false, loginResponse));
                            }
                        } else {
                            // This HTTP-error path logs and toasts but posts no LoginEvent, unlike
                            // onFailure below.
                            ErrorLogger.e("login failed 1,%s", httpResponse.message());
                            ToastUtils.show(BaseWXEntryActivity.this, "微信登录失败：" + httpResponse.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<UsersServiceBackend.LoginResponse> call, Throwable t) {
                        ErrorLogger.error(t, "login failed 2");
                        EventBus.getDefault().postSticky(new LoginEvent(false, null));
                        ToastUtils.show(BaseWXEntryActivity.this, "微信登录失败：" + t.getLocalizedMessage());
                    }
                });
        // This runs right after enqueue, before any reply arrives. The request object already took
        // the flag's value when it was built, so only later logins see false.
        AppServer.forceRelogin = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Reporter.report("WXEntryActivity", "", 0, 0, "", "onCreate", null);

        // The API object must exist before handleIntent. It is rebuilt on every onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An exception from handleIntent is reported with its message, or an empty string if the
        // message is null. The activity then stays open, because onResp never runs to call
        // finish().
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);

        } catch (Exception e) {
            Reporter.report("WXEntryActivity", "", 0, 0, "error", "handleIntent", ImmutableMap.of("error", Strings.nullToEmpty(e.getMessage())));
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Reporter.report("WXEntryActivity", "", 0, 0, "onNewIntent", "", null);

        // Replaces the stored intent, so a later getIntent returns this one rather than the one
        // from launch.
        setIntent(intent);
        try {
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            Reporter.report("WXEntryActivity", "", 0, 0, "error", "onNewIntent", ImmutableMap.of("error", Strings.nullToEmpty(e.getMessage())));
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
        // Requests from WeChat are not processed; the screen just closes.
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        // Every response is reported before its type is checked. Null strings become empty because
        // ImmutableMap rejects null values.
        Reporter.report("WXEntryActivity", "", 0, 0, "onResp", "handle",
                ImmutableMap.of("errCode", Integer.toString(resp.errCode),
                        "errStr", Strings.nullToEmpty(resp.errStr),
                        "transaction", Strings.nullToEmpty(resp.transaction),
                        "openId", Strings.nullToEmpty(resp.openId)
                ));
        // 19: response to launching a mini program
        if (resp.getType() == 19){
            // The cast depends on the type-19 check above.
            WXLaunchMiniProgram.Resp launch = (WXLaunchMiniProgram.Resp) resp;

            Reporter.report("WXEntryActivity", "", 0, 0, "WXLaunchMiniProgram", "onResp",
                    ImmutableMap.of("errCode", Integer.toString(launch.errCode),
                            "errStr", Strings.nullToEmpty(launch.errStr),
                            "extMsg", Strings.nullToEmpty(launch.extMsg)));
        }


        // Only auth responses lead to login or change requests; every other type falls through to
        // finish().
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // In the WeChat SDK, errCode 0 means the user approved; any other value is handled as
            // a failure below.
            if (resp.errCode == 0) {

                String authCode = authResp.code;

                WxStateModel wxStateModel = null;
                // An empty state, or one that Gson cannot parse, leaves the model null, and the
                // code then takes the login path. For example, a state whose model has changeWx
                // true goes to changeWechat, while an empty state goes to handleWechatLogin.
                if (!TextUtils.isEmpty(authResp.state)) {
                    String wxState = authResp.state;
                    try {
                        wxStateModel = new Gson().fromJson(wxState, WxStateModel.class);
                    } catch (JsonSyntaxException e) {
                    }
                }

                Reporter.report("WXEntryActivity", "", 0, 0, "onResp", "success",
                        ImmutableMap.of("errCode", Integer.toString(resp.errCode),
                                "errStr", Strings.nullToEmpty(resp.errStr),
                                "transaction", Strings.nullToEmpty(resp.transaction),
                                "openId", Strings.nullToEmpty(resp.openId)
                        ));
                if (wxStateModel != null && wxStateModel.changeWx) {
                    changeWechat(authCode);

                } else {
                    handleWechatLogin(authResp, authCode);
                }
            } else {
                Reporter.report("WXEntryActivity", "", 0, 0, "onResp", "failed",
                        ImmutableMap.of("errCode", Integer.toString(resp.errCode),
                                "errStr", Strings.nullToEmpty(resp.errStr),
                                "transaction", Strings.nullToEmpty(resp.transaction),
                                "openId", Strings.nullToEmpty(resp.openId)
                        ));
                // A denied or cancelled authorization still posts a sticky failure with a null
                // response, so waiting screens can stop waiting.
                EventBus.getDefault().postSticky(new LoginEvent(false, null));
            }
        }
        // Called for every response, so the activity never stays on screen after WeChat answers.
        finish();
    }
}
