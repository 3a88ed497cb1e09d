/*
 * Base activity that other screens extend to get lifecycle reporting, runtime permission prompts,
 * WeChat and device login flows, EventBus-driven page routing and touch telemetry. Lifecycle hooks
 * feed report and reportWithDuration. startTime is reset in onStart, resumeTime is set in
 * onResume, and referrer is read from the "refer" extra that startActivity adds. The activity is
 * registered with EventBus from onStart until onDestroy. While registered, its sticky subscribers
 * act only when the ActivityTracker checks select this instance. Login runs from loginWithWechat
 * through a dialog to loginWithWechatSilent, and the LoginEvent handler clears loggingIn.
 * dispatchTouchEvent buffers touch samples and reports them packed on each ACTION_UP.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.buy.BuyServiceBackend;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.RewardAdReporter;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.login.LoginDialog;
import com.obbevel.mygold.message.GoRateMessage;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.permission.RequestPermissionModel;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.timer.NewPerson2Dialog;
import com.obbevel.mygold.timer.NewPerson6Dialog;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.DeviceUtil;
import com.obbevel.mygold.utils.DialogUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.EventBusHelper;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.LoginChecker;
import com.obbevel.mygold.utils.MarketUtils;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.StatusBarConfig;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.WindowUtils;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import events.AuthFailedEvent;
import events.InitedEvent;
import events.LoginChangeEvent;
import events.LoginEvent;
import events.ResumeFromAdEvent;
import events.UserRefreshEvent;

import bindphone.RealNameDialog;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import invite.InviteCodeDialog;

import listener.DialogListener;

import logging.ErrorLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialog.v3.WaitDialog;

public class BaseActivity extends AppCompatActivity {

    /**
     * Returns true in this class; a subclass can override it to report a different answer.
     */
    public boolean requestPermissionThenInit(){
        return true;
    }
    /**
     * Binds one sign-in day of the horizontal strip, with its name rendered as HTML and a null
     * name shown empty. Done items get the done background and white text; the rest get the normal
     * background and desc_text2 text. SignV3Binder uses it for every item except the last one.
     */
    public static final class SignV3ItemAdapter extends BaseQuickAdapter<ChatsServiceBackend.SignV3Item, BaseViewHolder> {
        public SignV3ItemAdapter(int layoutResId) {
            super(layoutResId);
        }
        @Override
        public void convert(@NonNull BaseViewHolder helper, @NonNull ChatsServiceBackend.SignV3Item item) {
            helper.setText(R.id.name, Html.fromHtml(Strings.nullToEmpty(item.name)));
            if(item.done){
                helper.setBackgroundResource(com.obbevel.fanyiyi.R.id.root, R.drawable.sign_item_bk_done);
                helper.setTextColor(R.id.name, getContext().getResources().getColor(com.obbevel.fanyiyi.R.color.white));
            }else{
                helper.setBackgroundResource(com.obbevel.fanyiyi.R.id.root, R.drawable.sign_item_bk_normal);
                helper.setTextColor(R.id.name, getContext().getResources().getColor(R.color.desc_text2));
            }
        }
    }

    /**
     * Binds the title, desc and button text of each SignInfoItem as HTML, treating null as empty,
     * for the list in showSelectSignDialog.
     */
    public static final class SelectSigndapter extends BaseQuickAdapter<ChatsServiceBackend.SignInfoItem, BaseViewHolder> {
        public SelectSigndapter(int layoutResId) {
            super(layoutResId);
        }
        @Override
        public void convert(@NonNull BaseViewHolder helper, @NonNull ChatsServiceBackend.SignInfoItem item) {
            helper.setText(com.obbevel.fanyiyi.R.id.title, Html.fromHtml(Strings.nullToEmpty(item.title)));
            helper.setText(R.id.desc, Html.fromHtml(Strings.nullToEmpty(item.desc)));
            helper.setText(R.id.button, Html.fromHtml(Strings.nullToEmpty(item.button)));
        }
    }

    /**
     * Set when the object is built and reset in onStart, so each report carries the start of the
     * current visible session.
     */
    public long startTime = ElapsedTimer.getElapsed();
    /**
     * Written in onResume and read in onPause to compute how long the screen stayed in front.
     */
    public long resumeTime;
    /**
     * Simple class name of the launching BaseActivity, taken from the "refer" extra in onCreate.
     * getStringExtra returns null when that extra is absent, so the field can end up null rather
     * than "".
     */
    public String referrer = "";

    /**
     * Read once in onCreate, so clearing it before onCreate runs skips all status bar and window
     * styling.
     */
    public boolean fullScreenEnabled = true;

    /**
     * Buffer of touch samples collected by dispatchTouchEvent and emptied on each ACTION_UP after
     * packing.
     */
    public LinkedList<TouchRecord> touchRecodes = new LinkedList<>();

    /**
     * Does nothing in this class. It receives AuthFailedEvent on the main thread, and a subclass
     * can override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthFailedEvent(AuthFailedEvent event) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The report runs before referrer is read from the intent, so the onCreate report carries
        // the field's initial "" referrer.
        report("onCreate", "", null);

        // Any exception while reading the extra is swallowed, which leaves referrer at its
        // previous value.
        try {
            referrer = getIntent().getStringExtra("refer");
        } catch (Exception ignored) { }

        // Held as a weak reference so the static list does not keep a finished activity alive.
        // onDestroy removes the entry.
        activityStack.add(new WeakReference<Activity>(this));

        // fullScreen takes precedence over lightMode. Both branches apply the light status bar
        // using config.mode, and with neither set only the color is applied.
        StatusBarConfig statusBarConfig = (new StatusBarConfig.Builder()).build();
        if (statusBarConfig.enabled && fullScreenEnabled) {
            WindowUtils.initWindow(this);
            WindowUtils.setStatusBarColor(this, statusBarConfig.color);
            if (statusBarConfig.fullScreen) {
                WindowUtils.setFullScreen(this, true);
                WindowUtils.setLightStatusBar(this, statusBarConfig.mode);
            } else if (statusBarConfig.lightMode) {
                WindowUtils.setLightStatusBar(this, statusBarConfig.mode);
            }
        }

        // Created last in onCreate, so handler is null until onCreate has run.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holds a page request to replay once InitedEvent arrives; onInited consumes it and clears it.
     */
    public GotoPageMessage pendingGotoMessage;

    public String requestPermissionKey = "key_request_permission";

    /**
     * Returns at once, without calling callback, when the model is null or has no permission name.
     * A permission that is already granted reports true synchronously and shows no tips. Otherwise
     * the tips overlay appears, the system request is sent, and onRequestPermissionsResult later
     * passes the result to callback.
     */
    public void requestOnePermission(RequestPermissionModel _requestPermissionModel, ResultCallback<Boolean> callback) {
        if (_requestPermissionModel == null || TextUtils.isEmpty(_requestPermissionModel.permissionName)) return;
        int permission_code = checkSelfPermission(_requestPermissionModel.permissionName);
        if (permission_code == PackageManager.PERMISSION_GRANTED) {//已经被赋予权限
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        showPermissionTips(_requestPermissionModel);
        // Only one pending callback is kept. A second request before the first result replaces it,
        // so the first caller is never answered.
        if (permissionCallback != null) {
            permissionCallback = null;
        }
        permissionCallback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                if (callback != null) {
                    callback.onResult(value);
                }
            }
        };
        // Exactly one permission is requested per call. onRequestPermissionsResult therefore reads
        // only grantResults[0].
        String[] permissions = new String[1];
        permissions[0] = _requestPermissionModel.permissionName;
        requestPermissions(permissions, permissionRequestCode);
    }

    /**
     * The tips overlay is hidden for any result carrying our request code. If grantResults is
     * empty, as when the request is interrupted, the callback is skipped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (permissionView != null) {
                permissionView.setVisibility(View.GONE);
            }
            if (grantResults != null && grantResults.length > 0) {
                if (permissionCallback != null) {
                    permissionCallback.onResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }

    /**
     * Code shared by requestPermissions and the check in onRequestPermissionsResult; both must use
     * the same value.
     */
    public int permissionRequestCode = 1;
    /**
     * Maps a permission name to the overlay's title, HTML description and icon. CAMERA reuses the
     * phone icon. Any other name returns null, which requestOnePermission treats as a no-op.
     */
    public RequestPermissionModel getRequestPermissionModel(String permissionName) {
        switch (permissionName) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return new RequestPermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, "位置权限使用说明", "丰富信息推荐维度", R.mipmap.icon_permission_location);
            case Manifest.permission.READ_PHONE_STATE:
                return new RequestPermissionModel(Manifest.permission.READ_PHONE_STATE, "权限使用说明", "为了能够获得设备信息，以便保障你帐号的资金安全，以及记录您的任务完成状态，我们需要向系统申请<font color='red'>读取手机状态</font>权限", R.mipmap.icon_permission_phone);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new RequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, "权限使用说明", "为了能够正常保存图片、视频以及缓存数据到手机上，我们需要向系统申请<font color='red'>写入外部存储卡</font>权限", R.mipmap.icon_permission_file);
            case Manifest.permission.CAMERA:
                return new RequestPermissionModel(Manifest.permission.CAMERA, "相机权限使用说明", "用于拍照、录制视频，用户更换头像等场景", R.mipmap.icon_permission_phone);
            case Manifest.permission.RECORD_AUDIO:
                return new RequestPermissionModel(Manifest.permission.RECORD_AUDIO, "录音权限使用说明", "用于录音", R.mipmap.icon_permission_luyin);
            case Manifest.permission.WRITE_CALENDAR:
                return new RequestPermissionModel(Manifest.permission.WRITE_CALENDAR, "日历权限使用说明", "提醒获得更多金币", R.mipmap.icon_permission_calendar);
            default:
                return null;
        }
    }

    /**
     * Inflated lazily on first use and then reused for every permission prompt.
     */
    public View permissionView;
    public ResultCallback<Boolean> permissionCallback;

    /**
     * Fills and shows the full-window overlay that explains a permission while the system dialog
     * is up. The caller must pass a non-null model.
     */
    public final void showPermissionTips(RequestPermissionModel permissionModel) {
        if (permissionView == null) {
            permissionView = LayoutInflater.from(this).inflate(R.layout.permission_tpis, null);
        }
        // The view is attached to the decor view only when it has no parent, so repeated prompts
        // reuse the single overlay instead of stacking copies.
        if (permissionView.getParent() == null) {
            ViewGroup contentRoot = (ViewGroup) getWindow().getDecorView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentRoot.addView(permissionView, layoutParams);
        }
        LoadImageView img1 = permissionView.findViewById(R.id.img_1);
        TextView tv1 = permissionView.findViewById(R.id.tv_1_1);
        TextView tv2 = permissionView.findViewById(R.id.tv_1_2);
        img1.setImage(permissionModel.imageResourceId);
        // Title and description go through Html.fromHtml so the font tags in the descriptions
        // render as colored text.
        tv1.setText(Html.fromHtml(permissionModel.permissionTipsTitle));
        tv2.setText(Html.fromHtml(permissionModel.permissionTipsDesc));
        permissionView.setVisibility(View.VISIBLE);
    }

    /**
     * True only when the ActivityTracker's top activity is this very instance.
     */
    public boolean isTopShowing() {
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity != this) return false;
        return true;
    }

    public Handler handler;

    /**
     * Shows the login flow in a single activity. With checkStack set, the activity second from the
     * top of the tracker stack handles it; for example, with [Main, Detail, Popup], Detail does.
     * Otherwise the top activity handles it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void requireLogin(LoginChangeEvent event) {
        // The sticky copy is removed before the target check, so the event is consumed even when
        // this instance turns out not to be the target.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.checkStack) {
            List<?> list = ActivityTracker.getInstance().getActivityStack();
            Object a = list.get(list.size() - 2);
            if (a != this) return;
        } else {
            if (!isTopShowing()) return;
        }
        // silent goes straight to the WeChat request. Otherwise a dialog is shown, with
        // event.title and event.button falling back to the config's login title and button when
        // null or empty.
        if (event.silent){
            loginWithWechatSilent(event.state);
        }else {
            AppServerBackend.Config config = AppServer.getConfig(this);
            loginWithWechat(
                    Strings.isNullOrEmpty(event.title) ? config.loginTitle : event.title,
                    Strings.isNullOrEmpty(event.button) ? config.loginButton : event.button,
                    event.style, event.state);
        }
    }

    /**
     * The VIP guide popup last built by showVipGuide. It is also reachable through the static
     * getPopupView and setPopupView.
     */
    public BasePopupView popupView;
    /**
     * The response decides everything. If it failed, has no body or has show=false, an existing
     * popupView gets dismiss() when its isShow() is true, and nothing new is built. Styles other than 1 and 2
     * are ignored. A new popup is created only when the existing one's isShow() is false. Network
     * failures are ignored silently.
     */
    public void showVipGuide(String action) {
        HttpClientFactory.getRetrofit().create(BuyServiceBackend.class)
                .requestTabBuyInfo(action)
                .enqueue(new Callback<DramaTabBuyInfoModel>() {
                    @Override
                    public void onResponse(@NonNull Call<DramaTabBuyInfoModel> call, @NonNull Response<DramaTabBuyInfoModel> response) {
                        if (!response.isSuccessful() || response.body() == null || !response.body().show) {
                            if (popupView != null && popupView.isShow()) {
                                popupView.dismiss();
                            }
                            return;
                        }

                        DramaTabBuyInfoModel model = response.body();
                        if (model.style == 0) return;

                        if (model.style != 1 && model.style != 2) return;

                        // The popup attaches to the tracker's top activity, falling back to the
                        // application's current activity and then to this instance.
                        Activity activity = ActivityTracker.getInstance().getTopActivity();
                        if (activity == null) {
                            activity = Application.get().getCurrentActivity();
                            if (activity == null) {
                                activity = BaseActivity.this;
                            }
                        }

                        if (activity == null) return;

                        if (popupView != null && popupView.isShow()) return;

                        // A response with a non-empty items list gets the item popup; otherwise
                        // the simple popup is built.
                        if (model.items != null && model.items.size() > 0) {
                            popupView = DialogUtils.createItemPopup(activity, model, null);
                        } else {
                            popupView = DialogUtils.createSimplePopup(activity, model, null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DramaTabBuyInfoModel> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Fetches sign-in choices and shows them in a list dialog. A WaitDialog covers the request and
     * is dismissed first on both the response and failure paths. error == 0 opens the dialog; any
     * other error toasts the server message, or a generic network message when that message is
     * empty.
     */
    public final void showSelectSignDialog(){
        report("show", "selectSign", null);
        com.kongzue.dialog.v3.TipDialog loading = WaitDialog.show(this, "");
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class)
                .getSelectSignInfo().enqueue(new ActivityCallback<ChatsServiceBackend.GetSelectSignInfoRes>(this) {
                    @Override
                    public void handleResponse(Call<ChatsServiceBackend.GetSelectSignInfoRes> call, Response<ChatsServiceBackend.GetSelectSignInfoRes> response) {
                        loading.doDismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().error == 0) {
                                com.kongzue.dialog.v3.CustomDialog.build(BaseActivity.this, R.layout.sign_withdraw_select_dlg, new com.kongzue.dialog.v3.CustomDialog.OnBindView() {
                                    @Override
                                    public void onBind(com.kongzue.dialog.v3.CustomDialog dialog, View customView) {
                                        TextView amount = customView.findViewById(R.id.amount);
                                        amount.setText(Strings.nullToEmpty(response.body().amount));
                                        TextView name = customView.findViewById(R.id.name);
                                        name.setText(Strings.nullToEmpty(response.body().name));
                                        RecyclerView recyclerView = customView.findViewById(R.id.recyclerView);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(customView.getContext()));
                                        SelectSigndapter adapter = new SelectSigndapter(R.layout.sign_withdraw_select_item);
                                        recyclerView.setAdapter(adapter);
                                        // The list is filled from the response body's items as
                                        // returned.
                                        adapter.setNewInstance(response.body().items);
                                        adapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                                // Choosing an item posts a "signv3" page message,
                                                // which gotoPageWhenTop routes to showSignV3Dialog.
                                                // It also stores the type under "signV3", so later
                                                // "selectSign" requests skip this chooser.
                                                ChatsServiceBackend.SignInfoItem item = (ChatsServiceBackend.SignInfoItem) adapter.getItem(position);
                                                report("select", "selectSign", ImmutableMap.of("type", Strings.nullToEmpty(item.type)));
                                                EventBus.getDefault().post(new GotoPageMessage("signv3", item.type));
                                                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putString("signV3", item.type).commit();
                                                dialog.doDismiss();
                                            }
                                        });
                                        customView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.doDismiss();
                                                report("clickClose", "selectSign", null);
                                            }
                                        });
                                    }
                                }).setCancelable(true).show();
                            } else {
                                if (!Strings.isNullOrEmpty(response.body().message)) {
                                    ToastUtils.show(BaseActivity.this, response.body().message);
                                } else {
                                    ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                                }
                            }
                        } else {
                            ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void handleFailure(Call<ChatsServiceBackend.GetSelectSignInfoRes> call, Throwable t) {
                        loading.doDismiss();
                        ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Always reports true to a non-null callback, then posts UserRefreshEvent whether or not a
     * callback was given.
     */
    public static void finishLoginCallback(ResultCallback<Boolean> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
        EventBus.getDefault().post(new UserRefreshEvent());
    }
    /**
     * The dialog's completion runs finishLoginCallback, so a refresh is posted even when
     * resultCallback is null, as in the "idcard" route.
     */
    public void showIdCardDialog(ResultCallback<Boolean> resultCallback) {
        new RealNameDialog(this).setCallback(() -> finishLoginCallback(resultCallback));
    }


    /**
     * Process-wide list of live BaseActivity instances in creation order. onCreate appends to it
     * and onDestroy removes from it.
     */
    public static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();

    /**
     * One touch sample. eventTimeOffset is the milliseconds since ACTION_DOWN, the coordinates are
     * scaled to 0..65535 of the window size, and size and pressure are scaled to 0..255.
     */
    public static final class TouchRecord {
        public int eventTimeOffset;
        public float normalizedX;
        public float normalizedY;
        public float size;
        public float pressure;
    }

    /**
     * Replays a page request that was held until initialization finished. The field is cleared
     * after the call even if gotoPageWhenTop ignores it because this activity is not on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInited(InitedEvent event) {
        if (pendingGotoMessage != null) {
            gotoPageWhenTop(pendingGotoMessage);
            pendingGotoMessage = null;
        }
    }

    /**
     * Records every sample of each motion event, then packs and reports the gesture on ACTION_UP.
     * Motion events from device id 0 are consumed here and never reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float width = getWindow().getDecorView().getWidth();
        float height = getWindow().getDecorView().getHeight();
        TouchRecord record;
        // Batched historical samples come first, oldest to newest, so the buffer stays in time
        // order.
        for (int i = 0; i < event.getHistorySize(); i++) {
            record = new TouchRecord();
            // Example: a sample 120 ms after the down time stores 120.
            record.eventTimeOffset = (int) (event.getHistoricalEventTime(i) - event.getDownTime());
            record.size = ((event.getHistoricalSize(i)) * 255);
            // Example: x = 540 on a 1080-pixel-wide window gives 0.5 * 65535 = 32767.5, which is
            // later written as 32767.
            record.normalizedX = event.getHistoricalX(i) / width * 65535.0f;
            record.normalizedY = event.getHistoricalY(i) / height * 65535.0f;
            record.pressure = ((event.getHistoricalPressure(i)) * 255);
            touchRecodes.addLast(record);
            // The 200-entry cap is enforced only while adding historical samples. The current
            // sample added below can bring the buffer to 201.
            if (touchRecodes.size() > 200) {
                touchRecodes.removeFirst();
            }
        }

        record = new TouchRecord();
        record.eventTimeOffset = (int) (event.getEventTime() - event.getDownTime());
        record.size = ((event.getSize()) * 255);
        record.normalizedX = event.getX() / width * 65535.0f;
        record.normalizedY = event.getY() / height * 65535.0f;
        record.pressure = (event.getPressure()) * 255;
        // Where the event reports zero pressure, the scaled size stands in for it.
        if (record.pressure == 0) record.pressure = record.size;
        touchRecodes.addLast(record);

        // lastTouchTime is updated only on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            lastTouchTime = ElapsedTimer.getElapsed();

            // The packed form is a leading byte 8 followed by 8 bytes per record: three shorts,
            // then the size byte and the pressure byte. writeShort keeps the low 16 bits, so 40000
            // is stored with the same bit pattern as the unsigned value.
            ByteArrayDataOutput bw = ByteStreams.newDataOutput();
            bw.writeByte(8);

            for (TouchRecord r : touchRecodes) {
                bw.writeShort(r.eventTimeOffset);
                bw.writeShort((short) r.normalizedX);
                bw.writeShort((short) r.normalizedY);
                bw.writeByte((byte) r.size);
                bw.writeByte((byte) r.pressure);
            }

            // With no padding or line wrapping, 10 records give 1 + 80 = 81 bytes, which encode to
            // 108 characters.
            String base64 = Base64.encodeToString(bw.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
            // Clearing here makes the next gesture start with an empty buffer.
            touchRecodes.clear();
            // acsEnabled stays false when the AccessibilityManager service is unavailable.
            AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
            boolean acsEnabled = false;
            if (accessibilityManager != null) {
                acsEnabled = accessibilityManager.isEnabled();
            }
            InputDevice device = event.getDevice();
            String cachedDevice = "";
            // The full InputDevice is serialized as JSON only the first time a device name is
            // seen, and only on SDK 33 or lower. Later touches from that name report an empty
            // "device" value.
            if (device != null && Build.VERSION.SDK_INT <= 33) {
                String deviceName = device.getName();
                if (deviceInfoCache.get(deviceName) == null){
                    // 缓存起来
                    cachedDevice = new Gson().toJson(device);
                    deviceInfoCache.put(deviceName, cachedDevice);
                }
            }
            report("touch", "up", ImmutableMap.of(
                    "data", base64,
                    "deviceId", Integer.toString(event.getDeviceId()),
                    "acsEnabled", Boolean.toString(acsEnabled),
                    "device", cachedDevice));
        }

        // Swallow touch events reported with device id 0
        if ((event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_MOVE) &&
                event.getDeviceId() == 0) {
            // The check runs after recording and reporting, so a dropped ACTION_UP is still
            // reported. Returning true stops it from reaching any view.
            ErrorLogger.log("DropAcsEvent: " + event.toString());
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Static, keyed by input device name, and never cleared, so it lasts for the whole process.
     */
    public static Map<String, String> deviceInfoCache = new LinkedHashMap<>();
    @Override
    public void onDestroy() {
        // Unregisters here, which pairs with the registration made in onStart.
        EventBusHelper.unregister(this);

        // The loop breaks right after the removal, so the iterator is never advanced on the
        // changed list.
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            if (reference.get() == this) {
                activityStack.remove(reference);
                break;
            }
        }
        super.onDestroy();
        // The destroy report runs after super.onDestroy.
        report("onDestroy", "", null);
    }

    /**
     * Shows the rate prompt in the top activity at most three times across processes. While the
     * activity is not on top or the prompt is already visible, the sticky event stays pending for
     * a later delivery.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoRateMessage event) {
        if (!isTopShowing()) return;
        if (rateDialog != null && rateDialog.isShow) {
            LogUtils.info("dev", "onMessageEvent: 评价弹窗正在显示");
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        // Example: a stored count of 2 shows the prompt and writes 3, so the next GoRateMessage
        // returns here.
        int count = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("showRateDialog", 0);
        if (count >= 3) return;
        report("showRateDialog", "show", null);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", count + 1).commit();

        List<String> options = new ArrayList<String>();
        options.add(event.option0);
        options.add(event.option1);
        options.add(event.option2);
        // The option order sets the index passed to onRateResult: 0 is good, 1 is bad and 2 is
        // pass. Dismissal clears rateDialog so later prompts are not blocked.
        rateDialog = com.kongzue.dialog.v3.BottomMenu.show(this, options, this::onRateResult)
                .setOnCancelButtonClickListener(BaseActivity::ignoreRateClick)
                .setTitle(event.title)
                .setOnDismissListener(this::clearRateDialog);
    }

    public com.kongzue.dialog.v3.BottomMenu rateDialog;
    /**
     * Index 0 writes 3 to the shown count, so the prompt never appears again, and then opens the
     * app market comment page. The other indexes only report.
     */
    public final void onRateResult(String text, int index) {
        if (index == 0) {
            report("showRateDialog", "good", null);
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("showRateDialog", 3).commit();
            report("goRate", "good", null);
            MarketUtils.goToComment(this);
            return;
        }

        if (index == 1) {
            report("showRateDialog", "bad", null);
        } else {
            report("showRateDialog", "pass", null);
        }
    }
    public final void clearRateDialog() {
        rateDialog = null;
    }
    public static boolean ignoreRateClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v) {
        return false;
    }

    /**
     * Every launch tags the intent with this class's simple name under "refer", which the target's
     * onCreate reads into referrer. It also turns off the transition animation.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("refer", getClass().getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        super.startActivity(intent);
    }

    /**
     * Elapsed time of the latest ACTION_UP in any BaseActivity, shared across the whole process.
     */
    public static long lastTouchTime = 0;

    public static long getLastTouchTime() {
        return lastTouchTime;
    }

    /**
     * Set true when a login request starts. It is cleared by the loginWithDevice callbacks or by
     * the LoginEvent handler.
     */
    public boolean loggingIn = false;

    /**
     * Logs in with the device identity. On success the token and uid are stored, and a sticky
     * LoginEvent is posted for onMessageEvent(LoginEvent) to handle.
     */
    public void loginWithDevice() {
        loggingIn = true;
        HttpClientFactory.getRetrofit().create(UsersServiceBackend.class).loginWithDevice().enqueue(new Callback<UsersServiceBackend.LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersServiceBackend.LoginResponse> call, @NonNull Response<UsersServiceBackend.LoginResponse> response) {
                // An unsuccessful status, a missing body or an empty token all count as failure
                // and show a toast.
                if (!response.isSuccessful()
                        || response.body() == null
                        || Strings.isNullOrEmpty(response.body().token)) {
                    ToastUtils.show(BaseActivity.this, "登录失败");
                    loggingIn = false;
                    ErrorLogger.e("login failed 1,%s", response.message());
                    return;
                }
                String uid = response.body().uid;
                AppServer.setToken(response.body().token);
                AppServer.setUid(uid);
                MobclickAgent.onProfileSignIn(response.body().uid);
                EventBus.getDefault().postSticky(new LoginEvent(true, response.body()));
                loggingIn = false;
                ToastUtils.show(BaseActivity.this, "登录成功");
                ErrorLogger.log("login ok");
            }

            @Override
            public void onFailure(@NonNull Call<UsersServiceBackend.LoginResponse> call, @NonNull Throwable t) {
                loggingIn = false;
                ErrorLogger.error(t, "login failed 2");
            }
        });
    }

    /**
     * Passes empty style and state, so the dialog style comes from the config.
     */
    public void loginWithWechat() {
        loginWithWechat("", "");
    }

    /**
     * Uses the config's login title and button. An empty style falls back to the config's style.
     */
    public void loginWithWechat(String style, String state) {
        AppServerBackend.Config config = AppServer.getConfig(this);
        loginWithWechat(config.loginTitle, config.loginButton, style, state);
    }

    public void loginWithWechatSilent() {
        loginWithWechatSilent("");
    }

    /**
     * Sends a WeChat auth request with the userinfo scope directly, with no dialog. state is
     * attached only when non-empty. loggingIn is set here and cleared in the LoginEvent handler.
     */
    public void loginWithWechatSilent(String state) {
        ToastUtils.show(this, "正在登录，请稍候...");

        report("loginWechat", "starting", null);

        loggingIn = true;
        Application.get().disableSplashAd();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        if (!TextUtils.isEmpty(state)) {
            req.state = state;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // sendReq returns false when WeChat cannot be opened, and that case shows the install
        // hint.
        if (!api.sendReq(req)) {
            report("loginWechat", "noinstall", null);
            ToastUtils.show(this, "无法打开微信，请先安装微信");
        } else {
            report("loginWechat", "sendReq", null);
        }
    }

    public static BasePopupView getPopupView(BaseActivity activity) {
        return activity.popupView;
    }

    public static void setPopupView(BaseActivity activity, BasePopupView popupView) {
        activity.popupView = popupView;
    }

    public LoginDialog loginDialog;
    /**
     * Called from the binding dialog's onDismiss to null the field, so the next login builds a
     * fresh dialog.
     */
    public static void setBindingDialog(BaseActivity activity,BaseFullScreenViewBindingDialog baseActivity) {
        activity.bindingDialog = baseActivity;
    }
    public BaseFullScreenViewBindingDialog bindingDialog;


    /**
     * Style "0" shows the binding dialog, reusing an existing one. Any other style builds a new
     * LoginDialog inside an XPopup. Both paths confirm through loginWithWechatSilent(state) and
     * post LoginDialogEvent(true) from their second callback. Nothing happens when the tracker has
     * no top activity.
     */
    public void loginWithWechat(String title, String button, String parseStyle, String state) {
        AppServerBackend.Config config = AppServer.getConfig(this);
        String style = "";
        if (!TextUtils.isEmpty(parseStyle)) {
            style = parseStyle;
        } else {
            style = config.loginStyle + "";
        }
        final Activity top = ActivityTracker.getInstance().getTopActivity();
        if (top == null) return;
        if (TextUtils.equals(style, "0")) {
            if (bindingDialog == null) {
                // The two constant strings compared here differ, so this branch builds a
                // NewPerson2Dialog.
                if (TextUtils.equals("com.obbevel.fanyiyi", "com.obbevel.miaokan")) {
                    bindingDialog = new NewPerson6Dialog(top,state);
                } else {
                    bindingDialog = new NewPerson2Dialog(top,state);
                }
            }

            // A reused dialog still gets the new title, button and callbacks, so the confirm
            // lambda carries this call's state.
            if (bindingDialog != null) {
                if (bindingDialog instanceof NewPerson2Dialog) {
                    ((NewPerson2Dialog)bindingDialog).setButton(button);
                    ((NewPerson2Dialog)bindingDialog).setTitle(title);
                    ((NewPerson2Dialog)bindingDialog).setCallbacks(
                            (lastUser, lastAdType) ->
                                    onNewPerson2Confirm(state, lastUser, lastAdType)
                            , new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LoginDialogEvent(true));
                        }
                    });
                }
                if (bindingDialog instanceof NewPerson6Dialog) {
                    ((NewPerson6Dialog)bindingDialog).setButton(button);
                    ((NewPerson6Dialog)bindingDialog).setTitle(title);
                    ((NewPerson6Dialog)bindingDialog).setCallbacks(
                            (lastUser, lastAdType) ->
                                    onNewPerson6Confirm(state, lastUser, lastAdType)
                            , new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LoginDialogEvent(true));
                        }
                    });
                }


                // While the dialog is showing, it is registered with DialogUtils under
                // "newLoginDialog" against the top activity; dismissal unregisters it and clears
                // bindingDialog.
                bindingDialog.setDialogListener(new DialogListener() {
                    @Override
                    public void onShow() { //显示弹窗
                        Application.get().initAliDevice();
                        DialogUtils.registerDialog(top, "newLoginDialog");
                    }

                    @Override
                    public void onDismiss() { //弹窗关闭
                        BaseActivity.setBindingDialog(BaseActivity.this,null);
                        DialogUtils.unregisterDialog(top, "newLoginDialog");
                    }
                });
                bindingDialog.showDialog();
            }

        } else {
            loginDialog = new LoginDialog(top);
            loginDialog.setLoginListener(
                    (lastUser, lastAdType) ->
                            onLoginDialogConfirm(state, lastUser, lastAdType)
                , new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new LoginDialogEvent(true));
                    }
                });
            // The popup is destroyed on dismiss, draws no shadow, ignores the back key and shows
            // without animation.
            new com.lxj.xpopup.XPopup.Builder(top).isDestroyOnDismiss(true).hasShadowBg(false).dismissOnBackPressed(false).popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation).setPopupCallback(new com.lxj.xpopup.interfaces.SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        Application.get().initAliDevice();
                    }
                })
                    .asCustom(loginDialog)
                    .show();
        }
    }

    /**
     * Each confirm handler ignores lastUser and lastAdType and starts the silent WeChat login with
     * the dialog's state.
     */
    public final void onNewPerson2Confirm(String state, String lastUser, int lastAdType) {
        loginWithWechatSilent(state);
    }

    public final void onNewPerson6Confirm(String state, String lastUser, int lastAdType) {
        loginWithWechatSilent(state);
    }

    public final void onLoginDialogConfirm(String state, String lastUser, int lastAdType) {
        loginWithWechatSilent(state);
    }

    /**
     * Handles login results from any source. On success it stores isNew as 1 or 0 and, when the
     * server sends a message, shows either the reward dialog or a toast, then calls onLoginResult.
     * On failure a "conflict" error offers to switch accounts, and any other message shows a
     * failure dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        loggingIn = false;
        if (event.isSuccess()) {
            MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("isNew", event.response.isNew? 1:0).commit();
            if (!Strings.isNullOrEmpty(event.response.message)) {
                // The reward dialog appears only when rmb is non-empty and not "0"; otherwise a
                // toast is shown, and only if this activity is on top.
                if (!Strings.isNullOrEmpty(event.response.rmb) && !"0".equals(event.response.rmb)) {
                    com.kongzue.dialog.v3.CustomDialog.show(this, R.layout.dialog_new_login_res, new com.kongzue.dialog.v3.CustomDialog.OnBindView() {
                        @Override
                        public void onBind(com.kongzue.dialog.v3.CustomDialog dialog, View customView) {
                            ((TextView)customView.findViewById(R.id.tv_coin)).setText("+" + event.response.rmb);
                            ((TextView)customView.findViewById(com.obbevel.fanyiyi.R.id.message)).setText(event.response.message);
                            customView.findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    dialog.doDismiss();
                                }
                            });
                            customView.findViewById(R.id.coin_get).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.doDismiss();
                                    // The collect button closes the dialog and routes to the
                                    // "withdraw" page through gotoPageWhenTop.
                                    EventBus.getDefault().post(new GotoPageMessage("withdraw"));
                                }
                            });
                        }
                    });
                } else {
                    if (isTopShowing()) ToastUtils.show(BaseActivity.this, "登录成功");
                }
            }

            onLoginResult(event);
        } else {
            // A failure with a null response, or with a null message outside the conflict case,
            // shows nothing.
            if (event.response != null && "conflict".equals(event.response.error)) {
                com.kongzue.dialog.v3.MessageDialog.show(this, "注意", event.response.message, "确定切换帐号", "取消")
                        .setOnOkButtonClickListener(this::onConflictConfirm)
                        .setOnCancelButtonClickListener(BaseActivity::ignoreDialogClick);
            } else if (event.response != null && event.response.message != null) {
                com.kongzue.dialog.v3.MessageDialog.show(this, "登录失败", event.response.message, "确定");
            }
        }
    }

    /**
     * Sets forceRelogin before starting a new silent WeChat login with empty state.
     */
    public final boolean onConflictConfirm(com.kongzue.dialog.util.BaseDialog builder, View v){
        AppServer.forceRelogin = true;
        loginWithWechatSilent();
        return false;
    }


    /**
     * Shows the red-bonus login dialog, naming the phone vendor in its text. Both buttons set
     * wechatClicked, and only the WeChat button starts the silent login.
     */
    public void showRedPackageLogin(){
        com.kongzue.dialog.v3.CustomDialog.show(this, R.layout.dialog_red_bonus_unlogin_new, new com.kongzue.dialog.v3.CustomDialog.OnBindView() {
            @Override
            public void onBind(com.kongzue.dialog.v3.CustomDialog dialog, View customView) {
                String vStr = "";
                // The vendor checks run in order and the first match wins. With no match the text
                // names WeChat instead.
                if (DeviceUtil.isOppo()){
                    vStr = "OPPO";
                }else if (DeviceUtil.isVivo()){
                    vStr = "vivo";
                }else if (DeviceUtil.isXiaomi()){
                    vStr = "小米";
                }else if (DeviceUtil.isMeizu()){
                    vStr = "魅族";
                } else if (DeviceUtil.isSamsung()){
                    vStr = "三星";
                }else if (DeviceUtil.isHuawei()){
                    vStr = "华为";
                }else if (DeviceUtil.isFlyme()){
                    vStr = "魅族";
                }
                TextView text01 = customView.findViewById(R.id.text01);
                if (Strings.isNullOrEmpty(vStr)){
                    text01.setText("恭喜获得微信用户专属");
                }else {
                    text01.setText("恭喜获得"+ vStr +"用户专属");
                }

                customView.findViewById(R.id.textWechat).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog.doDismiss();
                        wechatClicked = true;
                        loginWithWechatSilent();
                    }
                });
                customView.findViewById(R.id.imgClose).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog.doDismiss();
                        wechatClicked = true;
                    }
                });
            }
        });
    }

    public static boolean ignoreDialogClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v){
        return false;
    }

    /**
     * Empty hook that runs after a successful LoginEvent has been handled here.
     */
    public void onLoginResult(LoginEvent event) { }

    public boolean wechatClicked = false;

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        report("resume", "", null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        report("restart", "", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: a resume at 10000 ms and a pause at 13500 ms report a duration of 3500.
        long stayTime = SystemClock.elapsedRealtime() - resumeTime;
        reportWithDuration("pause", "", stayTime, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // startTime is reset before the start report, so that report and later ones measure from
        // this start.
        startTime = ElapsedTimer.getElapsed();
        report("start", "", null);

        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        // The stop report is recorded before flush so it is sent along with the earlier ones.
        report("stop", "", null);
        Reporter.flush();
        super.onStop();
    }

    /**
     * Each report carries the concrete class name, referrer, session start and current elapsed
     * time.
     */
    public void reportWithDuration(String label, String page, long duration, Map<String, String> params) {
        Reporter.recordWithDuration(getClass().getName(), this.referrer, this.startTime, ElapsedTimer.getElapsed(), label, page, duration, params);
    }

    public void report(String event, String page, Map<String, String> params) {
        Reporter.report(getClass().getName(), this.referrer, this.startTime, ElapsedTimer.getElapsed(), event, page, params);
    }

    public void bindPhone(String code) {
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The three helpers skip null or unattached fragments, a destroyed manager, and a
        // LoginChecker rejection. commitAllowingStateLoss lets them run after state has been saved
        // without throwing.
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        if (!LoginChecker.isValid(this)) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        if (!LoginChecker.isValid(this)) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment == null || !fragment.isAdded() || fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        if (!LoginChecker.isValid(this)) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();

        // Runs the removal at once so the fragment is gone when this method returns.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Routes a named action to a dialog or request. The same stack or top check as requireLogin
     * decides which activity acts. The sticky event is removed only after that check passes, so it
     * waits for the right activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gotoPageWhenTop(GotoPageMessage event) {
        if (event.checkStack) {
            List<?> list = ActivityTracker.getInstance().getActivityStack();
            Object a = list.get(list.size() - 2);
            if (a != this) return;
        } else {
            if (!isTopShowing()) return;
        }
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        EventBus.getDefault().removeStickyEvent(event);
        // String concatenation turns a null param into "null" in the report.
        report(event.getAction(), "gotoPageWhenTop", ImmutableMap.of("param0", "" + event.getParam0(), "param1", "" + event.getParam1()));
        if ("input_invite_code".equals(event.getAction())) {
            new InviteCodeDialog(this, "");
        } else if ("login".equals(event.getAction())) {
            // A non-null param0 is passed as the dialog style.
            if (event.getParam0() == null) {
                loginWithWechat();
            } else {
                loginWithWechat(event.getParam0(), "");
            }
        } else if ("getreward".equals(event.getAction())) {
            claimReward(event.getParam0(), "");
        } else if ("selectSign".equals(event.getAction())) {
            // Once a sign type has been chosen through showSelectSignDialog, the stored type opens
            // its sign dialog directly.
            String signV3 = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getString("signV3", null);
            if(!Strings.isNullOrEmpty(signV3)){
                showSignV3Dialog(signV3);
            }else {
                showSelectSignDialog();
            }
        }  else if ("signv3".equals(event.getAction())) {
            showSignV3Dialog(event.getParam0());
        } else if ("idcard".equals(event.getAction())) {
            showIdCardDialog(null);
        } else if ("vipGuide2".equals(event.getAction())) {
            showVipGuide("vipGuide2");
        }else if ("confirm".equals(event.getAction())) {
            // param0 carries JSON for the confirm dialog. Its title, desc and button texts are
            // rendered as HTML, and OK may chain to another page action.
            Gson gson = new Gson();
            ChatsServiceBackend.ConfirmDialogConfig config = gson.fromJson(event.getParam0(), ChatsServiceBackend.ConfirmDialogConfig.class);
            com.kongzue.dialog.v3.MessageDialog.show(this, Html.fromHtml(config.title), Html.fromHtml(config.desc), Html.fromHtml(config.button), Html.fromHtml(config.cancel))
                    .setOnOkButtonClickListener((builder, v) -> onConfirmOk(event, config, builder, v))
                    .setOnCancelButtonClickListener((builder, v) -> onConfirmCancel(event, builder, v))
                    .setMessageTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setGravity(Gravity.CENTER))
                    .setButtonTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setFontColor(Color.rgb(0x80, 0x80, 0x80)))
                    .setButtonPositiveTextInfo(new com.kongzue.dialog.util.TextInfo().setBold(false).setFontColor(getResources().getColor(R.color.main_color)));
        } else if ("withdrawDlg".equals(event.getAction())) {
            // param0 is passed through string concatenation, so null becomes "null". Closing the
            // dialog posts a user refresh.
            WithdrawOkDialog.showWithdrawOkView(ActivityTracker.getInstance().getTopActivity(), event.getParam0() + "", new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UserRefreshEvent());
                }
            });
        } else if ("redpacket".equals(event.getAction())) {
            RedpackDialog.fetchAndShowRedpacket(ActivityTracker.getInstance().getTopActivity(), event.getParam0(), new RedpackDialog.RedpackDialogListener() {
                @Override
                public void onResult(int creditAmount, String msg) {
                }

                @Override
                public void onAdShow() {
                }

                // Closing the red packet posts ResumeFromAdEvent and sends any pending reward ad
                // records for the current top activity.
                @Override
                public void onClose() {
                    EventBus.getDefault().post(new ResumeFromAdEvent());

                    RewardAdReporter.reportPendingRecords(ActivityTracker.getInstance().getTopActivity());
                }
            }, null);
        }
    }

    /**
     * Reports the click, then posts the config's action with its params as a new page message when
     * the action is non-empty.
     */
    public final boolean onConfirmOk(GotoPageMessage event, ChatsServiceBackend.ConfirmDialogConfig config, com.kongzue.dialog.util.BaseDialog builder, View v) {
        report("OnOk", "confirm", ImmutableMap.of("data", "" + event.getParam0()));
        if (!Strings.isNullOrEmpty(config.action)) {
            EventBus.getDefault().post(new GotoPageMessage(config.action, config.param0, config.param1));
        }
        return false;
    }

    public final boolean onConfirmCancel(GotoPageMessage event, com.kongzue.dialog.util.BaseDialog builder, View v) {
        report("OnCancel", "confirm", ImmutableMap.of("data", "" + event.getParam0()));
        return false;
    }

    /**
     * Requests a reward of the given type and shows the result on the tracker's top activity. An
     * error code shows the server message in a dialog, or nothing when the message is empty. A bad
     * response or a network failure shows a toast.
     */
    public void claimReward(String type, String msgId) {
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class)
                .getReward(type, msgId).enqueue(new ActivityCallback<ChatsServiceBackend.GetRewardRes>(this) {
                    @Override
                    public void handleResponse(Call<ChatsServiceBackend.GetRewardRes> call, Response<ChatsServiceBackend.GetRewardRes> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            ChatsServiceBackend.GetRewardRes res = response.body();
                            Activity activity = ActivityTracker.getInstance().getTopActivity();
                            // Without a top activity the response is dropped silently.
                            if (activity == null) return;
                            if (res.error != 0) {
                                if (!Strings.isNullOrEmpty(res.message)) {
                                    DialogUtils.showDialog(activity, "提示", response.body().message, "确定");
                                }
                                return;
                            }

                            DialogUtils.showRewardDialog(activity, res);
                        } else {
                            ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void handleFailure(Call<ChatsServiceBackend.GetRewardRes> call, Throwable t) {
                        ToastUtils.show(BaseActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Reports under the same "selectSign" page as showSelectSignDialog, shows a WaitDialog, and
     * lets SignV3Callback build the dialog for the requested type.
     */
    public final void showSignV3Dialog(String type) {
        report("show", "selectSign", null);
        com.kongzue.dialog.v3.TipDialog loading = WaitDialog.show(this, "");
        HttpClientFactory.getRetrofit().create(ChatsServiceBackend.class)
                .getSignV3Info(type).enqueue(new SignV3Callback(this, this, loading, type));
    }
}
