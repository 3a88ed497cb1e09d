package com.obbevel.mygold;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.lxj.xpopup.interfaces.SimpleCallback;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import picker.MediaPicker;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each side of the card goes through the same steps: pick an image, request an upload URL, PUT the
 * file, then confirm with editidcard. The OK button submits commitidcard once both sides are
 * confirmed.
 */
public class IdCardActivity extends BaseActivity {
    /**
     * Set by whichever image view was tapped. editIdCard reads it when its request starts, and its
     * callbacks use that value.
     */
    public String cardSide;

    public TextView okButton;
    public ImageView frontImageView;

    public ImageView backImageView;

    /**
     * Holds the most recently picked path. The editIdCard success branch draws the preview from
     * the value read when its request started.
     */
    public String imagePath = "front";
    public boolean frontUploaded = false;
    public boolean backUploaded = false;

    /**
     * Confirms the uploaded side with the backend. Code 0 marks that side uploaded and shows its
     * preview. A non-zero code, an HTTP error or a failure clears that side's flag and reports
     * false to the callback.
     */
    private void editIdCard(String url, EditProfileActivity.ResultCallback callback) {
        final String side = cardSide;
        final String path = imagePath;
        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).editidcard(side).enqueue(new ActivityCallback<UgcVideoServiceBackend.EditAvatarRes>(this) {
            @Override
            public void handleResponse(Call<UgcVideoServiceBackend.EditAvatarRes> call, Response<UgcVideoServiceBackend.EditAvatarRes> response) {
                if (response.isSuccessful()) {
                    if (response.body().code == 0) {
                        if (callback != null) {
                            callback.onResult2(true, "");
                        }
                        if(side.equals("front")){
                            frontUploaded = true;
                            frontImageView.setBackground(Drawable.createFromPath(path));
                        } else {
                            backUploaded = true;
                            backImageView.setBackground(Drawable.createFromPath(path));
                        }

                        // The button is enabled only when both sides have been confirmed in this
                        // activity.
                        if(backUploaded && frontUploaded){
                            okButton.setEnabled(true);
                        }
                        return;
                    } else {
                        if(side.equals("front")){
                            frontUploaded = false;
                        } else {
                            backUploaded = false;

                        }
                        if (callback != null) {
                            callback.onResult2(false, "证件无法识别");
                        }
                    }
                    return;
                } else {
                    if(side.equals("front")){
                        frontUploaded = false;
                    } else {
                        backUploaded = false;
                    }
                    if (callback != null) {
                        String message = "网络异常:" + response.message();
                        callback.onResult2(false, message);
                    }
                }
            }

            @Override
            public void handleFailure(Call<UgcVideoServiceBackend.EditAvatarRes> call, Throwable t) {
                if(side.equals("front")){
                    frontUploaded = false;
                } else {
                    backUploaded = false;
                }
                if (callback != null) {
                    String message = "网络异常:" + t.getLocalizedMessage();
                    callback.onResult2(false, message);
                }
            }
        });
    }

    /**
     * Returns the text after the last dot, e.g. "a/b.jpg" gives "jpg". Input with no dot or a
     * trailing dot ("photo.") comes back unchanged, as do null and "".
     */
    private String afterLastDot(String s) {
        if (s != null && s.length() > 0) {
            int index = s.lastIndexOf('.');
            if (index > -1 && index < s.length() - 1) {
                return s.substring(index + 1);
            }
        }
        return s;
    }

    private void uploadFile(String imagePath, String url, String contentType, EditProfileActivity.ResultCallback callback) {
        // OkHttp runs enqueue callbacks on a background thread, so the caller's callback is
        // re-posted to the UI thread.
        EditProfileActivity.ResultCallback finalCallback = callback != null ? (success, message) -> postCallback(callback, success, message) : null;
        try {
            RequestBody requestBody;
            try {
                requestBody = createRequestBody(contentType, imagePath);

            } catch (Exception ex) {
                if (callback != null) {
                    callback.onResult2(false, "上传失败1:" + ex.getLocalizedMessage());
                } else {
                    ToastUtils.show(this, "上传失败1:" + ex.getLocalizedMessage());
                }
                // When the body cannot be built, the callback gets the error, or a toast is shown
                // when there is no callback.
                return;
            }
            Request request = new Request.Builder()
                    .url(url)
                    .put(requestBody)
                    .build();

            HttpClientFactory.getCookieOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // Results that arrive after the activity starts finishing are dropped without
                    // calling back.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (finalCallback != null) {
                        String message = "上传失败2:" + e.getLocalizedMessage();
                        finalCallback.onResult2(false, message);
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    response.close();
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // A successful PUT is not yet a finished step. The side only counts once
                        // editIdCard confirms it.
                        editIdCard(url, finalCallback);

                    } else {
                        if (finalCallback != null) {
                            String message = "上传失败3:" + response.message();
                            finalCallback.onResult2(false, message);
                        }
                    }
                }
            });
        } catch (Exception ignored) {
            ToastUtils.show(this, "上传失败");
        }
    }

    private void commitIdCard() {
        HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).commitidcard().enqueue(new ActivityCallback<UgcVideoServiceBackend.EditAvatarRes>(this) {
            @Override
            public void handleResponse(Call<UgcVideoServiceBackend.EditAvatarRes> call, Response<UgcVideoServiceBackend.EditAvatarRes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().code == 0) {
                        ToastUtils.show(IdCardActivity.this, "验证成功");
                        IdCardActivity.this.finish();
                        return;
                    }
                    // A non-zero code shows a toast, and the activity stays open.
                    ToastUtils.show(IdCardActivity.this, "验证失败");
                    okButton.setEnabled(true);
                    return;
                }
                okButton.setEnabled(true);
                ToastUtils.show(IdCardActivity.this, "网络异常, 请稍后再试");
            }

            @Override
            public void handleFailure(Call<UgcVideoServiceBackend.EditAvatarRes> call, Throwable t) {
                okButton.setEnabled(true);
                ToastUtils.show(IdCardActivity.this, "网络异常, 请稍后再试");
            }
        });
    }

    private void postCallback(EditProfileActivity.ResultCallback callback, boolean success, String message) {
        runOnUiThread(() -> invokeCallback(callback, success, message));
    }

    /**
     * A null path throws, and uploadFile turns that into a toast. Any URI without a scheme, or
     * with "file", is read from its path part, e.g. "/sdcard/a.jpg" becomes the file
     * /sdcard/a.jpg.
     */
    private RequestBody createRequestBody(String contentType, String imagePath) throws IOException {
        if (imagePath == null) throw new IllegalArgumentException();
        Uri mediaUri = Uri.parse(imagePath);
        String scheme = mediaUri.getScheme();
        // 非 file 协议的 Uri 通过 ContentResolver 读取
        if (scheme != null && !scheme.equals("file")) {
            AssetFileDescriptor afd = null;
            try {
                ContentResolver resolver = getContentResolver();
                afd = resolver.openAssetFileDescriptor(mediaUri, "r");
                final long length = afd.getLength();
                afd.close();
                return new RequestBody() {
                    @Override
                    public okhttp3.MediaType contentType() {
                        return okhttp3.MediaType.parse(contentType);
                    }

                    @Override
                    public long contentLength() throws IOException {
                        // The length comes from the descriptor opened up front, while the bytes
                        // come from a separate stream.
                        return length;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Each writeTo opens and closes its own stream, so a repeated write reads
                        // the source again from the start.
                        try (Source src = Okio.source(resolver.openInputStream(mediaUri))) {
                            sink.writeAll(src);
                        }
                    }
                };
            } catch (Exception ignored) {
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Reached only when opening the descriptor failed. It falls back to a File built from
            // the whole URI string.
            return RequestBody.create(okhttp3.MediaType.parse(contentType), new File(mediaUri.toString()));
        } else {
            return RequestBody.create(okhttp3.MediaType.parse(contentType), new File(mediaUri.getPath()));
        }
    }

    /**
     * The callback must be non-null. postCallback is only used once a null callback has been ruled
     * out.
     */
    public static void invokeCallback(EditProfileActivity.ResultCallback callback, boolean success, String message) {
        callback.onResult2(success, message);
    }

    /**
     * Shows a waiting popup, then asks the backend for an upload URL and content type, based on
     * the file extension and cardSide.
     */
    private void requestUploadPath(String imagePath) {
        try {
            BasePopupView popupView = new com.lxj.xpopup.XPopup.Builder(IdCardActivity.this)
                    .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.NoAnimation)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            super.onShow(popupView);
                            // Popup show and hide events are forwarded to ActivityTracker along
                            // with the popup class name.
                            ActivityTracker.getInstance().onPopupStateChanged(true, popupView.getClass().getName());
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            ActivityTracker.getInstance().onPopupStateChanged(false, popupView.getClass().getName());
                        }
                    })
                    .isViewMode(false)
                    .dismissOnTouchOutside(Boolean.TRUE)
                    .hasShadowBg(Boolean.FALSE)
                    .asLoading("请稍候...")
                    .show();
            HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class).getUploadIdcard(
                            afterLastDot(Strings.nullToEmpty(imagePath)),
                            cardSide)
                    .enqueue(new ActivityCallback<UgcVideoServiceBackend.GetUploadPathRes>(this) {

                        private void handleResult(BasePopupView popupView, boolean success, String errorMessage) {
                            if (success) {
                                popupView.dismiss();

                            } else {
                                popupView.dismiss();
                                ToastUtils.show(IdCardActivity.this, errorMessage);
                            }
                        }

                        @Override
                        public void handleResponse(Call<UgcVideoServiceBackend.GetUploadPathRes> call, Response<UgcVideoServiceBackend.GetUploadPathRes> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // The upload outcome is routed to handleResult, which closes the
                                // popup on both success and failure.
                                uploadFile(imagePath, response.body().url, response.body().contentType, (success, message) -> handleResult(popupView, success, message));
                            } else {
                                popupView.smartDismiss();
                                ToastUtils.show(IdCardActivity.this, "网络异常, 请稍后再试");
                            }
                        }

                        @Override
                        public void handleFailure(Call<UgcVideoServiceBackend.GetUploadPathRes> call, Throwable t) {
                            popupView.smartDismiss();
                            ToastUtils.show(IdCardActivity.this, "网络异常, 请稍后再试");
                        }
                    });
        } catch (Exception ignored) {
            ToastUtils.show(this, "权限不足");
        }
    }

    public void pickImage() {
        try {
            MediaPicker.selectImages(this, true, true, 4.0f, 8.0f, 0, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> resultList) {
                    // An empty selection is ignored, and only the first picked item is used.
                    if (resultList.isEmpty()) return;
                    LocalMedia media = resultList.get(0);

                    // Stored before the request so that the success branch previews this same
                    // file.
                    imagePath = media.getRealPath();
                    requestUploadPath(imagePath);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            ToastUtils.show(this, "权限不足");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);

        ImageButton mBackButton = findViewById(R.id.back);
        frontImageView = (ImageView) findViewById(R.id.idcardhead);
        backImageView = (ImageView) findViewById(R.id.idcardtail);
        okButton = ((TextView) findViewById(R.id.okbt));
        // Stays disabled until both sides are confirmed.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending so that repeated taps produce one commit. A failed commit
                // or a side confirmed by editIdCard enables it again.
                okButton.setEnabled(false);
                commitIdCard();
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSide = "front";
                pickImage();
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSide = "back";
                pickImage();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
