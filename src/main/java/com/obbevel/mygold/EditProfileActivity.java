/*
 * Runs the profile editing screen: it loads the user's profile from the backend on each resume and
 * fills in the avatar, name, description, user id, phone and real-name status. Changing the avatar
 * is a chain of steps. A storage permission request leads to a camera permission request, then the
 * image picker. uploadImage then asks the backend for an upload URL, uploadFile PUTs the picked
 * image to that URL, and uploadAvatar registers the change and shows the new avatar. The name and
 * description rows share one lazily built EditAuthorDialog, and its editType decides which text
 * view receives the result. Phone binding, real-name checks and WeChat rebinding each end by
 * calling loadProfile again, so the views always come from a fresh profile.
 */
package com.obbevel.mygold;

import android.Manifest;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bindphone.BindPhoneDialog;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.comment.CircleImageView;
import com.obbevel.mygold.login.WxChangeEvent;
import com.obbevel.mygold.my.WxStateModel;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.kongzue.dialog.v3.CustomDialog;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.ThreadMode;

import picker.MediaPicker;

import profileedit.EditAuthorDialog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ViewClickListener so that the rows passed to viewClick in initViews are routed to
 * onClick below.
 */
public class EditProfileActivity extends BaseActivity implements ViewClickListener {
    /**
     * Created on the first tap of either the name row or the description row, then reused. Its
     * editType and content are reset before every show, and the listener reads editType when the
     * result arrives, so the row opened last decides which view is updated.
     */
    private EditAuthorDialog authorPopup;

    /**
     * Stays null until the first successful loadProfile; onClick ignores the bind-phone row while
     * it is null.
     */
    private UgcVideoServiceBackend.ProfileRes profile;

    private TextView tvBindPhone;
    private TextView tvHasRealName;
    private TextView tvUserId;
    private ImageView imgRealName;

    private RelativeLayout rlTitle;

    /**
     * Must run after setContentView, because it looks up views in the inflated layout.
     */
    private void initViews() {
        tvBindPhone = findViewById(R.id.tv_bind_phone);
        tvHasRealName = findViewById(R.id.tv_has_real_name);
        imgRealName = findViewById(R.id.img_real_name);

        viewClick(findViewById(R.id.rl_bind_phone),
                findViewById(R.id.rl_real_name));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.editprofile);


        initViews();

        rlTitle = findViewById(R.id.rl_title);
        // Pads the title bar by the status bar height so its content is not drawn under the status
        // bar.
        ViewUtils.addStatusBarPadding(rlTitle);
        //处理键盘挤压问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        final ImageButton back = findViewById(R.id.back);
        RelativeLayout avatarlayout = findViewById(R.id.avatarlayout);
        RelativeLayout authorlayout = findViewById(R.id.authorlayout);
        RelativeLayout desclayout = findViewById(R.id.desclayout);
        final TextView authorView = findViewById(R.id.author);
        final TextView descView = findViewById(R.id.desc);

        tvUserId = (TextView) findViewById(R.id.tv_user_id);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //修改头像
        avatarlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        //修改用户名
        authorlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both row listeners hold an identical creation block, so whichever row is tapped
                // first builds the dialog and its listener, and the other block is skipped from
                // then on.
                if (authorPopup == null) {
                    authorPopup = new EditAuthorDialog(EditProfileActivity.this);
                    Window window = authorPopup.getWindow();
                    window.getAttributes();
                    // Asks for the soft keyboard to appear as soon as the dialog is shown.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    authorPopup.setOnEditListener(new EditAuthorDialog.OnEditListener() {
                        @Override
                        public void onEditResult(UgcVideoServiceBackend.EditAuthorRes res) {
                            // Code 0 means the new text was accepted; res.author holds the
                            // accepted text for both the name and the description.
                            if (res.code == 0) {
                                // editType is read at result time, not captured at creation, so
                                // the same listener serves both rows.
                                if (authorPopup.editType == 0) {
                                    TextView authorView = findViewById(R.id.author);
                                    authorView.setText(res.author);
                                } else {
                                    TextView authorView = findViewById(R.id.desc);
                                    authorView.setText(res.author);
                                }
                            } else {
                                // 审核未通过
                                ToastUtils.show(EditProfileActivity.this, "审核未通过");
                            }
                        }
                    });
                }
                // Name mode: editType 0, the current name trimmed as the starting text, and at
                // most 15 characters.
                authorPopup.editType = 0;
                authorPopup.content = authorView.getText().toString().trim();
                authorPopup.setMaxLength(15);
                authorPopup.show();
            }
        });
        //修改个人资料
        desclayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorPopup == null) {
                    authorPopup = new EditAuthorDialog(EditProfileActivity.this);
                    Window window = authorPopup.getWindow();
                    window.getAttributes();
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    authorPopup.setOnEditListener(new EditAuthorDialog.OnEditListener() {

                        @Override
                        public void onEditResult(UgcVideoServiceBackend.EditAuthorRes res) {
                            if (res.code == 0) {
                                if (authorPopup.editType == 0) {
                                    TextView authorView = findViewById(R.id.author);
                                    authorView.setText(res.author);
                                } else {
                                    TextView authorView = findViewById(R.id.desc);
                                    authorView.setText(res.author);
                                }
                            } else {
                                // 审核未通过
                                ToastUtils.show(EditProfileActivity.this, "审核未通过");
                            }
                        }
                    });
                }
                // Description mode: editType 1, the current description trimmed as the starting
                // text, and at most 100 characters.
                authorPopup.content = descView.getText().toString().trim();
                authorPopup.editType = 1;
                authorPopup.setMaxLength(100);
                authorPopup.show();
            }
        });


        // Asks the user to confirm before starting the WeChat rebinding flow.
        findViewById(R.id.rl_change_wx).setOnClickListener(v ->
                showChangeWxDialog());

    }

    // 返回点之后的扩展名
    private String getFileName(String url) {
        // Returns the text after the last dot, e.g. "/a/photo.jpg" gives "jpg". With no dot, or a
        // dot as the last character such as "photo.", the input comes back unchanged, and null or
        // "" is returned as is.
        if (url != null && url.length() > 0) {
            int dot = url.lastIndexOf('.');
            if ((dot > -1) && (dot < (url.length() - 1))) {
                return url.substring(dot + 1);
            }
        }
        return url;
    }


    private void loginWithWechat2() {
        // Only sends the authorization request with the userinfo scope and a JSON-encoded
        // WxStateModel as state. The screen refreshes later, when a WxChangeEvent reaches
        // onWxChangeEvent.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        WxStateModel wxStateModel = new WxStateModel("", true);
        req.state = new Gson().toJson(wxStateModel);
        boolean wxResp = api.sendReq(req);
        // sendReq returns false when the request cannot be handed to WeChat; the failure is
        // reported and the user is asked to install the app.
        if (!wxResp) {
            report("loginWechat", "noinstall", null);
            ToastUtils.show(this, "无法打开微信，请先安装微信");
        }
    }

    /**
     * Last step of the avatar upload, called only after the PUT succeeds. It calls editavatar and
     * passes the outcome to the callback: success with empty text on code 0, the review-failed
     * text on any other code, and a network message on an HTTP error or a failure.
     */
    private void uploadAvatar(String path, ResultCallback callback) {
        HttpClientFactory
                .getRetrofit()
                .create(UgcVideoServiceBackend.class)
                .editavatar()
                .enqueue(new ActivityCallback<UgcVideoServiceBackend.EditAvatarRes>(this) {
                    @Override
                    public void handleResponse(Call<UgcVideoServiceBackend.EditAvatarRes> call, Response<UgcVideoServiceBackend.EditAvatarRes> response) {
                        if (response.isSuccessful()) {
                            UgcVideoServiceBackend.EditAvatarRes res = response.body();
                            // The body is read without a null check, so a successful response is
                            // expected to carry a body.
                            if (res.code == 0) {
                                if (callback != null) {
                                    callback.onResult2(true, "");
                                }
                                CircleImageView header = findViewById(R.id.avatar);
                                // An empty avatar URL leaves the current image in place.
                                if (!res.avatar.isEmpty()) {
                                    Glide.with(EditProfileActivity.this).load(res.avatar).into(header);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult2(false, "头像审核未通过");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult2(false, "网络异常:" + response.message());
                            }
                        }

                    }

                    @Override
                    public void handleFailure(Call<UgcVideoServiceBackend.EditAvatarRes> call, Throwable t) {
                        if (callback != null) {
                            callback.onResult2(false, "网络异常:" + t.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * The phone row is refreshed whatever the dialog reports, while a real-name check refreshes
     * only when it reports true.
     */
    private void onBindPhoneDone(boolean isPhone) {
        loadProfile();
    }

    private void onRealNameDone(Boolean isRealName) {
        if (isRealName) {
            loadProfile();
        }
    }

    /**
     * success is true with empty text, or false with a message that the caller shows to the user.
     */
    public interface ResultCallback {
        void onResult2(boolean success, String text);
    }

    /**
     * OkHttp delivers callbacks on a background thread, so results are moved to the UI thread
     * before any toast or popup work. runOnUiThread runs the callback at once if it is already on
     * the UI thread.
     */
    private void postResultCallback(ResultCallback callback, boolean success, String text) {
        EditProfileActivity.this.runOnUiThread(() -> callback.onResult2(success, text));
    }

    /**
     * Turns a picked image path into a request body of the given media type, and throws
     * IllegalArgumentException for a null path. A path with no scheme, such as
     * "/storage/x/crop.jpg", or with a file scheme is sent as a File body. Any other URI, such as
     * a content URI, is read through the ContentResolver.
     */
    private RequestBody buildRequestBody(final String type, String path) throws IOException {
        if (path == null)
            throw new IllegalArgumentException();
        Uri uri = Uri.parse(path);
        String schema = uri.getScheme();
        if (schema == null || schema.equals("file")) {
            return RequestBody.create(MediaType.parse(type), new File(uri.getPath()));
        }
        AssetFileDescriptor fileDescriptor = null;
        try {
            final ContentResolver resolver = getContentResolver();
            // The descriptor is only used for contentLength(), so it is closed once the length
            // has been read.
            fileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
            // AssetFileDescriptor.getLength can return UNKNOWN_LENGTH (-1), which OkHttp treats as
            // an unknown body length.
            final long length = fileDescriptor.getLength();
            fileDescriptor.close();
            // The stream is opened in writeTo rather than here, so each write of the body opens
            // its own stream from the URI.
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse(type);
                }

                @Override
                public long contentLength() throws IOException {
                    return length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // try-with-resources closes the stream even when writeAll fails partway
                    // through.
                    try (Source source = Okio.source(resolver.openInputStream(uri))) {
                        sink.writeAll(source);
                    }
                }
            };
        } catch (Exception e) {

            // Closes the descriptor if it failed before its normal close. Any exception from that
            // close is swallowed so the original cause is the one wrapped and rethrown.
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException ex) {

                }
            }
            throw new IOException(e);
        }
    }

    /**
     * The camera result only decides whether the picker offers the camera, so a denial still opens
     * the picker.
     */
    private void requestCameraPermission() {
        requestOnePermission(getRequestPermissionModel(Manifest.permission.CAMERA), isGranted -> {
            openPictureSelector(isGranted);
        });
    }


    /**
     * Storage access is required first: a denial stops the flow with a toast, and a grant moves on
     * to the camera request.
     */
    private void requestStoragePermission() {

        requestOnePermission(getRequestPermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE), isGranted -> {
            if (isGranted) {
                requestCameraPermission();
            } else {
                ToastUtils.show(this, "无法读取文件，请检查是否已授予存储空间权限");
            }
        });

    }


    /**
     * Takes only the first selected item and uploads its cut path. Cancelling or an empty result
     * does nothing, and an exception thrown while opening the picker becomes a permission toast.
     */
    public void openPictureSelector(boolean isCameraAllow) {
        try {
            MediaPicker.selectImages(EditProfileActivity.this, true, isCameraAllow, true, false, 0, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result.isEmpty()) {
                        return;
                    }
                    LocalMedia media = result.get(0);

                    String imgPath = media.getCutPath();
                    uploadImage(imgPath);
                }
            });
        } catch (Exception e) {
            ToastUtils.show(EditProfileActivity.this, "权限不足");
        }
    }

    /**
     * Builds the confirmation dialog from R.layout.dialog_change_wx; both buttons dismiss it, and
     * only tv_sure goes on to loginWithWechat2.
     */
    private void showChangeWxDialog() {
        CustomDialog.build(this, R.layout.dialog_change_wx, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View view) {
                view.findViewById(R.id.tv_cancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });

                view.findViewById(R.id.tv_sure)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                                loginWithWechat2();
                            }
                        });

            }
        }).show();
    }


    /**
     * Called from onResume and after phone binding, real-name checks and WeChat change events. An
     * empty avatar, name or description keeps what is already shown, so the text set by the edit
     * dialog is not cleared by an empty field.
     */
    private void loadProfile() {
        HttpClientFactory
                .getRetrofit()
                .create(UgcVideoServiceBackend.class)
                .userinfo()
                .enqueue(new ActivityCallback<UgcVideoServiceBackend.ProfileRes>(this) {
                    @Override
                    public void handleResponse(Call<UgcVideoServiceBackend.ProfileRes> call, Response<UgcVideoServiceBackend.ProfileRes> response) {
                        if (response.isSuccessful()) {
                            // Kept for onClick, which uses profile.mobile to choose the bind-phone
                            // dialog title.
                            profile = response.body();

                            tvUserId.setText(profile.uid);

                            CircleImageView header = findViewById(R.id.avatar);
                            if (!profile.avatar.isEmpty()) {
                                Glide.with(EditProfileActivity.this).load(profile.avatar).into(header);
                            }

                            TextView authorView = findViewById(R.id.author);
                            if (!profile.author.isEmpty()) {
                                authorView.setText(profile.author);
                            }

                            TextView descView = findViewById(R.id.desc);
                            if (!profile.desc.isEmpty()) {
                                descView.setText(profile.desc);
                            }
                            // An empty or null mobile shows the unbound label instead of a number.
                            if (TextUtils.isEmpty(profile.mobile)) {
                                tvBindPhone.setText("未绑定");
                            } else {
                                tvBindPhone.setText(profile.mobile);
                            }

                            tvHasRealName.setText(profile.idcard_checked ? "已认证" : "未认证");
                            // When the real-name check has passed, imgRealName is hidden but keeps
                            // its layout space (INVISIBLE, not GONE).
                            imgRealName.setVisibility(profile.idcard_checked ? View.INVISIBLE : View.VISIBLE);

                        } else {
                            ToastUtils.show(EditProfileActivity.this, "网络异常, 请稍后再试");
                        }
                    }

                    @Override
                    public void handleFailure(Call<UgcVideoServiceBackend.ProfileRes> call, Throwable t) {
                        ToastUtils.show(EditProfileActivity.this, "网络异常, 请稍后再试");
                    }
                });
    }

    /**
     * Second step of the avatar upload. It PUTs the file at path to the endpoint URL through the
     * cookie OkHttp client and then calls uploadAvatar. Failure messages are tagged 1 when the
     * body cannot be built, 2 on a transport failure and 3 on a non-2xx status.
     */
    private void uploadFile(final String path, String endpoint, final String contentType, ResultCallback callback) {
        ResultCallback resultCallback = null;
        if (callback != null) {
            // From here on every result goes through this UI-thread wrapper, including the one
            // uploadAvatar reports after a successful PUT.
            resultCallback = (s, t) -> EditProfileActivity.this.postResultCallback(callback, s, t);
        }

        try {
            RequestBody requestBody = null;
            try {
                requestBody = buildRequestBody(contentType, path);
            } catch (Exception e) {
                // On this early return the callback reports the failure, or a toast when no
                // callback was given.
                if (resultCallback != null) {
                    // With no callback the toast is shown directly, because this early return
                    // still runs on the calling thread.
                    resultCallback.onResult2(false, "上传失败1:" + e.getLocalizedMessage());
                } else {
                    ToastUtils.show(this, "上传失败1:" + e.getLocalizedMessage());
                }
                return;
            }
            Request request = new Request.Builder()
                    .url(endpoint)
                    .put(requestBody)
                    .build();
            // A final copy is needed because the anonymous OkHttp callback below can only capture
            // effectively final locals.
            final ResultCallback finalResultCallback = resultCallback;
            HttpClientFactory
                    .getCookieOkHttpClient()
                    .newCall(request)
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {

                            // Once the activity is finishing or destroyed, a late failure is
                            // dropped without reporting, so no UI work runs on a dead screen.
                            if (EditProfileActivity.this.isDestroyed()
                                    || EditProfileActivity.this.isFinishing()) {
                                return;
                            }
                            if (finalResultCallback != null) {
                                finalResultCallback.onResult2(false, "上传失败2:" + e.getLocalizedMessage());
                            }

                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            // The body is never read, so the response is closed at once; its
                            // status and message stay readable after closing.
                            response.close();

                            if (EditProfileActivity.this.isDestroyed()
                                    || EditProfileActivity.this.isFinishing()) {
                                return;
                            }

                            if (response.isSuccessful()) {

                                // A 2xx PUT means the file is stored, so the backend is told to
                                // switch the avatar.
                                uploadAvatar(endpoint, finalResultCallback);
                            } else {
                                if (finalResultCallback != null) {
                                    finalResultCallback.onResult2(false, "上传失败3:" + response.message());
                                }
                            }
                        }

                    });
        } catch (Exception e) {
            // Catches errors raised while building or enqueuing the request, e.g.
            // Request.Builder.url throws IllegalArgumentException for a malformed endpoint URL.
            ToastUtils.show(EditProfileActivity.this, "上传失败");
        }
    }

    /**
     * First step of the avatar upload. It shows a loading popup, asks the backend for an upload
     * URL and content type keyed by the file extension, and hands both to uploadFile; every
     * outcome path dismisses the popup.
     */
    private void uploadImage(String imgPath) {
        try {
            final BasePopupView popup = new com.lxj.xpopup.XPopup.Builder(this)
                    .setPopupCallback(new com.lxj.xpopup.interfaces.SimpleCallback() {

                        @Override
                        public void onShow(BasePopupView popupView) {
                            super.onShow(popupView);
                            // Reports the popup to ActivityTracker with true from onShow and false
                            // from onDismiss, keyed by its class name.
                            ActivityTracker.getInstance().onPopupStateChanged(true, popupView.getClass().getName());
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            ActivityTracker.getInstance().onPopupStateChanged(false, popupView.getClass().getName());
                        }
                    })
                    .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation)
                    .isViewMode(false)
                    .dismissOnTouchOutside(Boolean.TRUE)
                    .hasShadowBg(Boolean.FALSE)
                    .asLoading("请稍候...")
                    .show();

            // handleResponse gets the upload target, and any missing target or failure ends the
            // flow with a network toast.
            final ActivityCallback<UgcVideoServiceBackend.GetUploadPathRes> activityCallback = new ActivityCallback<UgcVideoServiceBackend.GetUploadPathRes>(this) {
                @Override
                public void handleResponse(Call<UgcVideoServiceBackend.GetUploadPathRes> call, Response<UgcVideoServiceBackend.GetUploadPathRes> response1) {
                    // Both the URL and the content type come from this body, so a null body is
                    // treated as a network error.
                    if (response1.isSuccessful() && response1.body() != null) {
                        // Success and failure both close the loading popup, and only a failure
                        // adds a toast with the reported text.
                        uploadFile(imgPath, response1.body().url, response1.body().contentType, (success, text) -> {
                            if (success) {
                                popup.dismiss();
                            } else {
                                popup.dismiss();
                                ToastUtils.show(EditProfileActivity.this, text);
                            }
                        });
                    } else {
                        popup.smartDismiss();
                        ToastUtils.show(EditProfileActivity.this, "网络异常, 请稍后再试");
                    }
                }

                @Override
                public void handleFailure(Call<UgcVideoServiceBackend.GetUploadPathRes> call, Throwable t) {
                    popup.smartDismiss();
                    ToastUtils.show(EditProfileActivity.this, "网络异常, 请稍后再试");
                }
            };

            // For example ".../IMG_01.jpeg" sends "jpeg"; a null path becomes "", which
            // getFileName returns unchanged.
            String basename = getFileName(Strings.nullToEmpty(imgPath));
            Retrofit retrofit = HttpClientFactory.getRetrofit();
            UgcVideoServiceBackend backend = retrofit.create(UgcVideoServiceBackend.class);

            backend.getImgUploadPath(basename).enqueue(activityCallback);
        } catch (Exception e) {
            ToastUtils.show(EditProfileActivity.this, "权限不足");
        }
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this covers the first display as well as returns from
        // other screens.
        loadProfile();

    }


    /**
     * Handles the two rows registered in initViews; each tap is reported before its dialog is set
     * up.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_phone:
                report("bindPhoneClick", "click", null);
                if (profile != null) {

                    // The title depends on whether a phone is already bound: the bind wording when
                    // mobile is empty, otherwise the change wording.
                    String title = (TextUtils.isEmpty(profile.mobile)) ? "绑定手机号" : "更换手机号";

                    new BindPhoneDialog(this, title)
                            .setListener(this::onBindPhoneDone);
                }
                break;

            case R.id.rl_real_name:
                report("realNameClick", "click", null);
                // onRealNameDone reloads the profile only when the check reports true.
                showIdCardDialog(this::onRealNameDone);
                break;
        }
    }

    /**
     * Delivered on the main thread, so loadProfile can start from here and update views safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxChangeEvent(WxChangeEvent wxChangeEvent) {
        LogUtils.info("abc", "onWxChangeEvent: 收到换绑微信事件");
        loadProfile();
    }
}
