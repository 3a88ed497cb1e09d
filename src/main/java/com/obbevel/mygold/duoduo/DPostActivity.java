/*
 * Lets the user compose a post from text, several images or one video, pick a tag, and submit it.
 * Picking media fills selectedMedia and sets mediaType. The OK button then asks the backend for
 * one upload target per file, and the files are PUT one at a time from the last index down to the
 * first, with uploadIndex shared as the countdown. When the final upload succeeds, publish creates
 * the post record and the activity finishes with the returned item. A text-only post skips the
 * uploads and calls publish directly with mediaType 2.
 */
package com.obbevel.mygold.duoduo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.common.base.Strings;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.obbevel.mygold.ui.duoduo.DImageView;
import com.obbevel.mygold.utils.ActivityCallback;
import com.obbevel.mygold.utils.HttpClientFactory;
import com.obbevel.mygold.utils.SafeClickListener;
import com.obbevel.mygold.utils.ToastUtils;

import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.lxj.xpopup.enums.PopupAnimation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;


import picker.MediaPicker;

public class DPostActivity extends BaseActivity {
    /**
     * MD5 hex of the video most recently passed to uploadFile. Because uploads count down, at
     * publish time this is the digest of the first selected file. It is only set for videos, and
     * it is empty when hashing fails.
     */
    public String fileMd5="";
    /**
     * Set from the tag picker's result. It stays empty if no tag was chosen, and it is sent to
     * publish as is.
     */
    public String tagName = "";
    public String content = "";
    /**
     * 0 is set by pickVideo, 1 by pickImages and 2 for a text-only post. It selects the descriptor
     * format on OK and is sent to both backend calls.
     */
    public int mediaType = 0;
    /**
     * Countdown of uploads not yet confirmed. While uploads run, item uploadIndex-1 is the one in
     * flight. It is set to the number of upload targets, decremented by uploadCallback and reset
     * to 0 on failure.
     */
    public int uploadIndex = 0;
    public BasePopupView loadingPopup;
    public ImageView videoThumb;
    public TextView okButton;
    public TextView tagText;
    public EditText contentEdit;
    public DImageView mediaView;
    public ConstraintLayout videoContainer;

    /**
     * Replaced wholesale by each picker result. It is read by index in step with uploadPaths, so
     * entry i is uploaded to uploadPaths entry i.
     */
    public List<LocalMedia> selectedMedia = new LinkedList<>();
    /**
     * Upload targets returned by requestUploadPaths, each giving the URL and content type used for
     * the PUT of the file at the same index.
     */
    public List<UgcVideoServiceBackend.GetUploadPathRes> uploadPaths = new LinkedList<>();
    /**
     * Post record returned by publish. It may become null if the response body is empty, which the
     * success path checks before building the result intent.
     */
    public FeedVideoItem UploadItem = new FeedVideoItem();

    /**
     * Single completion hook shared by uploads and publishing. The message is shown as a toast on
     * failure and is empty on success.
     */
    public interface UploadCallback {
        void onComplete(boolean success, String message);
    }
    /**
     * Drives the whole chain: every upload completion and the final publish completion arrive here
     * on the UI thread. Three files trace as uploadIndex 3, then 2, then 1, with publish called
     * from uploadFile at 1. Publish's success then drops it to 0 and reaches the finish branch. A
     * text-only post enters with 0, drops to -1 and goes straight to the finish branch.
     */
    public UploadCallback uploadCallback = new UploadCallback() {
        @Override
        public void onComplete(boolean success, String message) {
            // files are uploaded one by one, counting down to the first
            if(--uploadIndex>0 && success) {
                // Starts the next lower file only after the previous one reported success, so
                // files are never uploaded in parallel.
                uploadFile(selectedMedia.get(uploadIndex - 1).getRealPath(), uploadPaths.get(uploadIndex - 1).url, uploadPaths.get(uploadIndex - 1).contentType, uploadCallback);
            } else {
                if(success) {
                    ToastUtils.show(DPostActivity.this, "发布成功");
                    //hide input method
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // peekDecorView returns null if the window has no decor yet, hence the null
                    // check before taking its token.
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if(UploadItem!=null){
                        // Flattens each image into five strings in a fixed order: image, simage,
                        // width, height, isLong. Two images give ten entries, and the receiver
                        // must read them in groups of five.
                        ArrayList<String> images = new ArrayList<>();
                        for(UgcVideoServiceBackend.ImageItem p : UploadItem.images) {
                            images.add(p.image);
                            images.add(p.simage);
                            images.add(String.valueOf(p.width));
                            images.add(String.valueOf(p.height));
                            images.add(String.valueOf(p.isLong));
                        }
                        Intent intent = new Intent();
                        intent.putExtra("key", UploadItem.key);
                        intent.putExtra("img", UploadItem.img);
                        intent.putExtra("sImg", UploadItem.sImg);
                        intent.putExtra("title", UploadItem.title);
                        intent.putExtra("avatar", UploadItem.avatar);
                        intent.putExtra("author", UploadItem.author);
                        intent.putExtra("video", UploadItem.video);
                        intent.putExtra("stars", UploadItem.stars);
                        intent.putExtra("duration", UploadItem.duration);
                        intent.putExtra("date", UploadItem.date);
                        intent.putExtra("uid", UploadItem.uid);
                        intent.putExtra("rid", UploadItem.rid);
                        intent.putExtra("tag", UploadItem.tag);
                        // The images extra is only added when there was at least one image, so
                        // video and text posts carry no such key.
                        if(images.size()>0){
                            intent.putStringArrayListExtra("images", images);
                        }
                        // Result code 1001 is what the caller sees for a successful post. The back
                        // button finishes without setting any result.
                        DPostActivity.this.setResult(1001, intent);
                    }
                    finish();
                } else {
                    // Resetting the countdown means a later OK press starts a fresh upload
                    // sequence instead of continuing a stale one.
                    uploadIndex = 0;
                    if(loadingPopup!=null){
                        loadingPopup.dismiss();
                    }
                    ToastUtils.show(DPostActivity.this, message);
                }
            }
        }
    };
    /**
     * Returns the text after the last dot, e.g. "a/b.mp4" gives "mp4". With no dot, or a trailing
     * dot, the input is returned unchanged, e.g. "noext" stays "noext", and null stays null.
     */
    private String getExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            if (i > -1 && i < fileName.length() - 1) {
                return fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * OkHttp delivers results on a background thread. This hops to the UI thread so the callback
     * can touch views, toasts and the countdown safely from Android's point of view.
     */
    public final void postResult(UploadCallback callback, boolean success, String errMsg) {
        DPostActivity.this.runOnUiThread(() -> {
            callback.onComplete(success, errMsg);
        });
    }

    /**
     * Builds the PUT body for either a content-style URI or a plain path. A null path throws
     * IllegalArgumentException, which uploadFile reports as an upload failure.
     */
    private RequestBody createRequestBody(final String contentType, String filePath) throws IOException
    {
        if(filePath==null)
            throw new IllegalArgumentException();
        final Uri uri = Uri.parse(filePath);
        // Any scheme other than "file", such as content, goes through the ContentResolver. A path
        // without a scheme, e.g. "/sdcard/a.jpg", and a file URI use the filesystem branch below.
        if(uri.getScheme()!=null && uri.getScheme().equals("file")==false) {
            AssetFileDescriptor assetFileDescriptor = null;
            try {
               ContentResolver resolver = getContentResolver();
               assetFileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
               // The descriptor is opened only to learn the length and is closed at once. Knowing
               // the length lets OkHttp send a Content-Length header instead of a chunked body.
               final long length = assetFileDescriptor.getLength();
               assetFileDescriptor.close();
                return new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse(contentType);
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return length;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // A fresh stream is opened on every write, so the body can be written
                        // again on a retry, and it is closed by try-with-resources after each
                        // write.
                        try (Source source = Okio.source(resolver.openInputStream(uri))) {
                            sink.writeAll(source);
                        }
                    }
                };
            } catch (Exception e) {
                try {
                    if(assetFileDescriptor!=null) {
                        assetFileDescriptor.close();
                    }
                } catch (IOException ioException) {
                }
            }
            // Reached when the resolver lookup throws, for example if it returns no descriptor. It
            // falls back to treating the whole URI string as a file path, so a missing file only
            // surfaces when the body is written during the call.
            return RequestBody.create(MediaType.parse(contentType), new File(uri.toString()));
        } else {
            return RequestBody.create(MediaType.parse(contentType), new File(uri.getPath()));
        }
    }
    /**
     * Creates the post record from the current mediaType, tagName, content and fileMd5. It must
     * run after all files are uploaded, because the backend call carries only these fields and not
     * the files.
     */
    public final void publish(UploadCallback callback) {
        UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
        retrofit2.Call<FeedVideoItem> res = backend.createVideoV2(mediaType, tagName, content, fileMd5);
        res.enqueue(new ActivityCallback<FeedVideoItem>(DPostActivity.this) {
            @Override
            public void handleFailure(retrofit2.Call<FeedVideoItem> call, Throwable t) {
                if (callback != null) {
                    callback.onComplete(false, "网络异常:" + t.getLocalizedMessage());
                }
            }

            @Override
            public void handleResponse(retrofit2.Call<FeedVideoItem> call, retrofit2.Response<FeedVideoItem> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // The body is stored only when a callback exists, and the result intent is
                        // built later from this field.
                        UploadItem = response.body();
                        callback.onComplete(true, "");
                    }
                } else {
                    // The phone-binding message is shown only when the error body's content type
                    // is exactly "application/json". Any other type, or no error body, gives the
                    // generic retry message.
                    String type = response.errorBody()!=null && response.errorBody().contentType()!=null?response.errorBody().contentType().toString():"";
                    if(type.equals("application/json")) {
                        if (callback != null) {
                            callback.onComplete(false, "请先绑定手机号");
                        }
                    } else {
                        if (callback != null)
                            callback.onComplete(false, "网络异常，请稍后再试");
                    }
                }
            }
        });
    }

    /**
     * Streams the file in 1 KB chunks through MD5. Any failure, such as a content URI that
     * FileInputStream cannot open, returns an empty string instead of throwing.
     */
    public final String computeMd5(String fileName) {
        InputStream inputStream = null;
        byte[] buffer = new byte[1024];
        int read = 0;
        try {
            inputStream = new FileInputStream(fileName);
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // The loop stops on 0 as well as -1, which FileInputStream only returns at end of
            // stream for a non-empty buffer.
            while ((read = inputStream.read(buffer)) > 0)
                mdTemp.update(buffer, 0, read);
            inputStream.close();
            // Signum 1 keeps the digest positive. It is zero-padded to 32 hex characters.
            BigInteger bi = new BigInteger(1, mdTemp.digest());
            return String.format("%032x", bi);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Replaces any earlier selection, including a video, with the chosen images. An empty result
     * leaves the current state untouched.
     */
    public void pickImages() {
        try{
        MediaPicker.selectImages(this, true, true,false, false, 0, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result.isEmpty()) {
                    return;
                }
                selectedMedia = result;
                mediaType = 1;
                mediaView.setStyleV2(result);
                mediaView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                if(selectedMedia.size()>0){
                    okButton.setEnabled(true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        }catch (Exception e){
            // Only exceptions thrown synchronously while launching the picker land here. Errors
            // inside the result callback are not caught by this try.
            ToastUtils.show(this, "权限不足");
        }
    }
    /**
     * Limits the selection to one video and shows its first frame as a thumbnail. An empty result
     * changes nothing.
     */
    public void pickVideo() {
        try {
            MediaPicker.selectVideo(DPostActivity.this, 1, false, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result.isEmpty()) {
                        return;
                    }
                    selectedMedia = result;
                    mediaType = 0;
                    // 视频的第一帧的Bitmap对象
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(DPostActivity.this, Uri.parse(selectedMedia.get(0).getRealPath()));
                    } catch (Exception e) {
                        ToastUtils.show(DPostActivity.this, "无法读取文件，请检查是否已授予存储空间权限");
                    }
                    // If setting the data source failed, the toast has already been shown but the
                    // method goes on. A null frame just leaves the old thumbnail in place.
                    Bitmap bitmap = media.getFrameAtTime(0);
                    try {
                        // Errors while releasing the retriever are ignored so the UI update below
                        // still happens.
                        media.release();
                    } catch (Exception e) {
                    }
                    if (bitmap != null) {
                        videoThumb.setImageBitmap(bitmap);
                    }
                    // The video container and the image grid are mutually exclusive, so selecting
                    // a video hides the grid.
                    videoContainer.setVisibility(View.VISIBLE);
                    mediaView.setVisibility(View.GONE);
                    if(selectedMedia.size()>0){
                        okButton.setEnabled(true);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }catch (Exception e){
            ToastUtils.show(this, "权限不足");
        }
    }

    /**
     * Shows a loading popup, then asks the backend for upload targets matching the descriptor
     * built on OK. The same popup is dismissed on failure, either here or in uploadCallback.
     */
    public final void requestUploadPaths(String fileName) {
        // The popup can be dismissed by touching outside it. This only hides it and does not
        // cancel the upload chain.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isViewMode(false)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .asLoading("请稍候...")
                .show();

        UgcVideoServiceBackend backend = HttpClientFactory.getRetrofit().create(UgcVideoServiceBackend.class);
        retrofit2.Call<List<UgcVideoServiceBackend.GetUploadPathRes>> res =
                backend.getUploadPathV2(mediaType, getExtension(Strings.nullToEmpty(fileName)));
        res.enqueue(new ActivityCallback<List<UgcVideoServiceBackend.GetUploadPathRes>>(DPostActivity.this) {
                  @Override
                  public void handleFailure(retrofit2.Call<List<UgcVideoServiceBackend.GetUploadPathRes>> call, Throwable t) {
                      loadingPopup.smartDismiss();
                      ToastUtils.show(DPostActivity.this, "网络异常, 请稍后再试");
                  }
                  @Override
                  public void handleResponse(retrofit2.Call<List<UgcVideoServiceBackend.GetUploadPathRes>> call, retrofit2.Response<List<UgcVideoServiceBackend.GetUploadPathRes>> response) {
                      if (response.isSuccessful() && response.body() != null) {
                          uploadPaths = response.body();
                          // The countdown is sized by the number of targets the server returned,
                          // and the first upload is the highest index.
                          uploadIndex = uploadPaths.size();
                          uploadFile(selectedMedia.get(uploadIndex - 1).getRealPath(), uploadPaths.get(uploadIndex - 1).url, uploadPaths.get(uploadIndex - 1).contentType, uploadCallback);
                      } else {
                          loadingPopup.smartDismiss();
                          ToastUtils.show(DPostActivity.this, "网络异常, 请稍后再试");
                      }
                  }
              }
                      );
        }

        /**
         * Uploads one file to one target, then either reports success to advance the countdown or,
         * for the last file, calls publish. Completions reach the caller on the UI thread through
         * postResult.
         */
        public final void uploadFile(String fileName, String uploadUrl, String contentType, UploadCallback callback) {
            if(mediaType==0){
                // Video files are hashed before each upload. Since the countdown ends at index 0,
                // the digest sent by publish belongs to the first selected video.
                fileMd5 = computeMd5(fileName);
            }
            UploadCallback finalCb = null;
            if(callback!=null) {
                // This wrapper means every completion below, including publish's, is redelivered
                // on the UI thread whatever thread produced it.
                finalCb = (b, s) -> postResult(callback, b, s);
            }
            RequestBody requestBody ;
            try{
                requestBody = createRequestBody(contentType, fileName);
            }catch (Exception e){
                ToastUtils.show(DPostActivity.this, "上传失败1:" + e.getLocalizedMessage());
                // The callback is told of the failure, which ends the countdown and dismisses the
                // loading popup.
                if(finalCb!=null) {
                    // The failure goes through the callback so the countdown resets and the popup
                    // closes, just as for a network failure.
                    finalCb.onComplete(false, "上传失败1:" + e.getLocalizedMessage());
                }
                return;
            }
            // The body is sent with PUT to the server-supplied URL through the cookie-enabled
            // client.
            Request request = new Request.Builder().url(uploadUrl).put(requestBody).build();
            UploadCallback finalCb1 = finalCb;
            HttpClientFactory.getCookieOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    // Once the activity is closing, results are dropped silently and the callback
                    // is not called, so the chain simply stops.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if(finalCb1 !=null) {
                        finalCb1.onComplete(false, "上传失败2:" + e.getLocalizedMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing first releases the connection. The status code and message remain
                    // readable afterwards because they come from the status line, not the body.
                    response.close();
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    if(response.isSuccessful()) {
                        // Read on the network thread. A value of 1 means this was the last file,
                        // so the post record is created now, and publish's result reaches
                        // uploadCallback through the same wrapper.
                        if(uploadIndex==1) {
                            publish(finalCb1);
                        } else {
                            if(finalCb1!=null) {
                                finalCb1.onComplete(true,"");
                            }
                        }
                    } else {
                        if (finalCb1 != null) {
                            finalCb1.onComplete(false, "上传失败3:" + response.message());
                        }
                    }
                }
            });
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The request code is not checked, so any child activity that finishes with result
            // 1002 and data updates the tag.
            if(resultCode==1002 && data!=null) {
                tagName = data.getStringExtra("tag");
                // A result without a "tag" extra sets tagName to null and leaves the label showing
                // its old text.
                if(tagName!=null){
                    tagText.setText(tagName);
                }
            }
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_post);
            videoThumb = (ImageView) findViewById(R.id.video);
            videoContainer = findViewById(R.id.VideoView);
            mediaView = findViewById(R.id.imgView);
            okButton = findViewById(R.id.ok);
            // Disabled until text is typed or media is picked. The text watcher and the pickers
            // turn it on again.
            okButton.setEnabled(false);
            tagText = findViewById(R.id.tag);

            contentEdit = findViewById(R.id.edit);
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.requestFocus();
            contentEdit.addTextChangedListener(textWatcher);
            // Removes the first entry whose id matches the deleted tile. Emptying the list
            // disables OK even if text is present, until the text changes again.
            mediaView.setDeleteListener(new DImageView.DeleteListener() {
                @Override
                public void onDelete(long id) {
                    for(int i =0; i < selectedMedia.size(); i++){
                        if(selectedMedia.get(i).getId()==id){
                            selectedMedia.remove(i);
                            if(selectedMedia.size()==0) {
                                okButton.setEnabled(false);
                            }
                            break;
                        }
                    }
                }
            });

            // Opens the tag picker. Its reply arrives in onActivityResult with result code 1002.
            findViewById(R.id.tagView).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(DPostActivity.this, DSelectTagActivity.class);
                    startActivityForResult(intent, 1002);
                }
            });

            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //hide input method
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getWindow().peekDecorView();
                    if (null != view) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    finish();
                }
            });
            // SafeClickListener wraps the OK action. With media it builds a descriptor and starts
            // the upload chain, and with only text it publishes directly. With neither, nothing
            // happens.
            findViewById(R.id.ok).setOnClickListener(new SafeClickListener() {
                @Override public void onSafeClick(View v) {
                    report("click", "upload",null);
                    // Looks up the same edit view again, and the text is captured once here for
                    // publish.
                    EditText contentEdit = findViewById(R.id.edit);
                    content = contentEdit.getText().toString();

                    int cnt = selectedMedia.size();
                    if (cnt > 0) {
                        String fileName = "";
                        switch (mediaType) {
                            case 0: {
                                // extension_duration per video
                                for (int i = 0; i < cnt; i++) {
                                    LocalMedia media = selectedMedia.get(i);
                                    long duration = media.getDuration();
                                    // One "extension_duration" group per video, joined by
                                    // underscores, e.g. "mp4_15000" for a single clip.
                                    fileName += DPostActivity.this.getExtension(selectedMedia.get(i).getRealPath())+"_"+duration;
                                    if (i != cnt - 1) {
                                        fileName+="_";
                                    }
                                }
                                requestUploadPaths(fileName);
                            }
                            break;
                            default: {
                                // extension_width_height_isLong per image
                                for (int i = 0; i < cnt; i++) {
                                    LocalMedia media = selectedMedia.get(i);
                                    int width = media.getWidth();
                                    int height = media.getHeight();
                                    // Each image contributes "extension_width_height_isLong", with
                                    // isLong encoded as 1 or 0 from the picker library's
                                    // long-image test.
                                    int isLong = MediaUtils.isLongImage(width, height) ? 1 : 0;
                                    fileName += DPostActivity.this.getExtension(selectedMedia.get(i).getRealPath()) + "_" + width + "_" + height + "_" + isLong;
                                    if (i != cnt - 1) {
                                        fileName+="_";
                                    }
                                }
                                requestUploadPaths(fileName);
                            }
                            break;
                        }
                    } else {
                        if(!content.isEmpty()) {
                            UploadCallback callback = null ;
                            if(uploadCallback!=null) {
                                callback = (b, s) -> postToUi(b, s);
                            }
                            // mediaType 2 marks a text-only post. No upload targets are requested
                            // and fileMd5 keeps its previous value.
                            mediaType=2;
                            publish(callback);
                        }
                    }
                }
                // Forwards to the activity's shared uploadCallback, so a text-only post ends in
                // the same finish or error path as an uploaded one.
                public final void notifyCallback(boolean success, String message) {
                    uploadCallback.onComplete(success,message);
                }
                // Publish's completion is re-posted to the UI thread before reaching
                // uploadCallback.
                public final void postToUi(boolean success, String message) {
                    DPostActivity.this.runOnUiThread(() -> {
                        notifyCallback(success, message);
                    });

                }
            });
            findViewById(R.id.addImg).setOnClickListener(new SafeClickListener() {
                @Override public void onSafeClick(View v) {
                    pickImages();
                }
            });
            findViewById(R.id.addVideo).setOnClickListener(new SafeClickListener() {
                @Override public void onSafeClick(View v) {
                    pickVideo();
                }
            });

            findViewById(R.id.VideoView).setOnClickListener(new SafeClickListener() {
                @Override public void onSafeClick(View v) {
                    // Plays the first selected entry. This assumes the video container is only
                    // clickable while a video is selected.
                    MediaPicker.playVideo(DPostActivity.this, selectedMedia.get(0).getRealPath());
                }
            });
            //remove media
            findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Clears the selection and hides the video container. mediaType and the
                    // thumbnail keep their old values until the next pick.
                    selectedMedia.clear();
                    videoContainer.setVisibility(View.GONE);
                    okButton.setEnabled(false);
                }
            });
        }
        /**
         * Keeps OK enabled while either the text is non-empty or media is selected. It is
         * re-evaluated only when the text changes.
         */
        public TextWatcher textWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override public void afterTextChanged(Editable s) {
                if (contentEdit.getText().length() > 0) {
                    okButton.setEnabled(true);
                } else if(selectedMedia.size()>0){
                    okButton.setEnabled(true);
                } else {
                    okButton.setEnabled(false);
                }
            }
        };

        /**
         * Adds nothing to the base behaviour. Uploads in flight check isDestroyed themselves
         * before touching the activity.
         */
        @Override public void onDestroy() {
            super.onDestroy();
        }
    }
