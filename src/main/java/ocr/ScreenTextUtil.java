package ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.google.gson.GsonBuilder;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLLocalTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextBlock;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.qq.e.ads.PortraitADActivity;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.utils.ActivityTracker;
import com.obbevel.mygold.utils.LogUtils;
import com.obbevel.mygold.utils.ElapsedTimer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.utils.ViewVisibilityUtils;

import keyboard.KeyboardWatcher;
import handler.MainHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenTextUtil {

    /**
     * Keyed by the activity's class hash, not the instance. So there is at most one watcher per
     * activity class, and a later instance of an already-registered class is skipped.
     */
    public static HashMap<Integer, KeyboardWatcher> keyboardListeners;
    public static Map<String, String> reportParams;

    public static void removeKeyboardListener(Activity activity) {
        int hashCode = activity.getClass().hashCode();
        if (keyboardListeners != null && keyboardListeners.containsKey(hashCode)) {
            KeyboardWatcher keyboardWatcher = keyboardListeners.get(hashCode);
            if (keyboardWatcher != null) {
                // The listener is detached before removal so a watcher still held elsewhere stops
                // reporting.
                keyboardWatcher.setListener(null);
            }
            keyboardListeners.remove(hashCode);
        }
    }

    public static void setReportParams(Map<String, String> reportParams) {
        ScreenTextUtil.reportParams = reportParams;
    }

    public static Map getReportParams() {
        return reportParams;
    }

    public static void addKeyboardListener(Activity activity) {
        if (keyboardListeners == null) {
            keyboardListeners = new HashMap<>();
        }
        int hashCode = activity.getClass().hashCode();
        // An entry for this class already exists, so no second watcher is attached.
        if (keyboardListeners.containsKey(hashCode)) {
            LogUtils.info("xxq", "addKeyBoardListener: \u8bf4\u660e\u5df2\u7ecf\u6ce8\u5165\u4e86");
            return;
        }
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(activity);
        keyboardWatcher.setListener(new KeyboardWatcher.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(String str, int i) {
                LogUtils.info("xxq", "keyBoardShow: \u952e\u76d8\u6253\u5f00  " + str);
                ScreenTextUtil.reportEvent(str, "open", "keyBoard", ScreenTextUtil.getReportParams());
            }

            @Override
            public void onKeyboardHidden(String str, int i) {
                LogUtils.info("xxq", "keyBoardShow: \u952e\u76d8\u5173\u95ed  " + str);
                ScreenTextUtil.reportEvent(str, "close", "keyBoard", ScreenTextUtil.getReportParams());
            }
        });
        keyboardListeners.put(hashCode, keyboardWatcher);
    }

    public static void reportEvent(String eventId, String eventName, String eventType, Map<String, String> params) {
        // Blank second argument and zero duration. Only the elapsed time, names and params vary.
        Reporter.report(eventId, "", 0L, ElapsedTimer.getElapsed(), eventName, eventType, params);
    }

    /**
     * Called once per bitmap. Every bitmap, whether skipped, recognized or failed, bumps the
     * counter exactly once, so the batch finishes when the counter equals total.
     */
    public static void onTextRecognized(AtomicInteger counter, ArrayList results, int total, ResultCallback callback, MLTextAnalyzer analyzer, ArrayList bitmaps, MLText result) {
        counter.addAndGet(1);
        StringBuilder builder = new StringBuilder();
        if (!(result.getTextPlate() == null || result.getTextPlate().getBlockList().isEmpty())) {
            Iterator<MLTextBlock> it = result.getTextPlate().getBlockList().iterator();
            while (it.hasNext()) {
                MLTextBlock block = (MLTextBlock) it.next();
                if (!TextUtils.isEmpty(block.getStringValue())) {
                    // Blocks are joined with commas, and no comma is added when the text already
                    // ends in one. For example, blocks "A\nB" and "C" give "A,B,C". A block "A\n"
                    // becomes "A,", and the next block is appended directly after it.
                    if (builder.length() > 0 && builder.charAt(builder.length() - 1) != ',') {
                        builder.append(",");
                    }
                    builder.append(block.getStringValue().replaceAll("\\r?\\n", ",").trim());
                }
            }
        }
        // Frames with no recognized text add no entry, so results can be shorter than total.
        if (builder.length() > 0) {
            results.add(builder.toString());
        }
        if (counter.get() == total) {
            callback.onResult(new GsonBuilder().disableHtmlEscaping().create().toJson(results));
            // The analyzer and all bitmaps are released only after the last frame, because earlier
            // tasks may still be reading them.
            analyzer.release();
            recycleBitmaps(bitmaps);
        }
    }

    public static void onTextFailed(AtomicInteger counter, ArrayList results, int total, ResultCallback callback, MLTextAnalyzer analyzer, ArrayList bitmaps, Exception e) {
        counter.addAndGet(1);
        // On failure, the exception message takes that frame's slot in the results.
        results.add(e.getMessage());
        if (counter.get() == total) {
            callback.onResult(new GsonBuilder().disableHtmlEscaping().create().toJson(results));
            analyzer.release();
            recycleBitmaps(bitmaps);
        }
    }

    public static void recognizeRootView(ArrayList bitmaps, long startTime, ResultCallback callback) {
        recognizeBitmaps(bitmaps, startTime, callback);
    }

    public static void recognizeSurfaceView(ArrayList bitmaps, long startTime, ResultCallback callback) {
        recognizeBitmaps(bitmaps, startTime, callback);
    }

    public static void onSurfaceCopied(ArrayList bitmaps, Bitmap bitmap, long startTime, ResultCallback callback, int i) {
        // Zero is PixelCopy.SUCCESS. On any other result, only the bitmaps already in the list are
        // recognized.
        if (i == 0) {
            bitmaps.add(bitmap);
        }
        MainHandler.getInstance().post(() -> ScreenTextUtil.recognizeSurfaceView(bitmaps, startTime, callback));
    }

    public static void recognizeTextureView(ArrayList bitmaps, long startTime, ResultCallback callback) {
        recognizeBitmaps(bitmaps, startTime, callback);
    }

    public static void onTextureCopied(ArrayList bitmaps, Bitmap bitmap, long startTime, ResultCallback callback, int i) {
        if (i == 0) {
            bitmaps.add(bitmap);
        }
        MainHandler.getInstance().post(() -> ScreenTextUtil.recognizeTextureView(bitmaps, startTime, callback));
    }

    public static String getScreenText() {
        return getScreenTextWithCallback(null);
    }

    /**
     * Returns the TextView text as JSON right away, while OCR results reach the callback later.
     * Returns "" when there is no current activity and "noFindAd" when no ad view is found; in
     * both cases the callback is never invoked.
     */
    public static String getScreenTextWithCallback(ResultCallback<String> callback) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return "";
        }
        if (activity instanceof PortraitADActivity) {
            return getViewText(activity.getWindow().getDecorView(), callback);
        }
        if (activity instanceof Stub_Standard_Portrait_Activity) {
            return getViewText(activity.getWindow().getDecorView(), callback);
        }
        if (activity instanceof KsRewardVideoActivity) {
            return getViewText(activity.getWindow().getDecorView(), callback);
        }
        if (activity instanceof FeedDownloadActivity) {
            return getViewText(activity.getWindow().getDecorView(), callback);
        }
        if (activity instanceof MobRewardVideoActivity) {
            return getViewText(activity.getWindow().getDecorView(), callback);
        }
        List<View> views = ViewCollector.ActivityViewFinder.findAdViews(activity);
        if (views == null || views.size() <= 0) {
            return "noFindAd";
        }
        // When several ad views are found, only the last one is read.
        return getViewText(views.get(views.size() - 1), callback);
    }

    // Collects text of all TextViews and, when requested, the mostly visible SurfaceViews/TextureViews.
    public static void collectTextAndSurfaces(View view, ArrayList<String> result, ArrayList<View> surfaceViews) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(text) && result != null) {
                result.add(text);
            }
        } else if (view instanceof SurfaceView) {
            // Surfaces are gathered only when a list is supplied, which happens only when a
            // callback wants OCR. Zero-sized views are skipped. Visibility must be strictly above
            // 70 percent.
            if (surfaceViews != null && view.getWidth() > 0 && view.getHeight() > 0) {
                SurfaceView surfaceView = (SurfaceView) view;
                int visibilityPercent = ViewVisibilityUtils.getVisibilityPercent(surfaceView);
                if (surfaceView.getVisibility() == View.VISIBLE && visibilityPercent > 70) {
                    surfaceViews.add(surfaceView);
                }
            }
        } else if (view instanceof TextureView) {
            if (surfaceViews != null && view.getWidth() > 0 && view.getHeight() > 0) {
                TextureView textureView = (TextureView) view;
                int visibilityPercent = ViewVisibilityUtils.getVisibilityPercent(textureView);
                if (textureView.getVisibility() == View.VISIBLE && visibilityPercent > 70) {
                    surfaceViews.add(textureView);
                }
            }
        } else if ((view instanceof ViewGroup) && ((ViewGroup) view).getChildCount() > 0) {
            // Recursion goes only through ViewGroups. A TextView, SurfaceView or TextureView ends
            // its branch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTextAndSurfaces(((ViewGroup) view).getChildAt(i), result, surfaceViews);
            }
        }
    }

    public static String getViewText(View view) {
        return getViewText(view, null);
    }

    public static String getViewText(View view, ResultCallback<String> callback) {
        String result = "";
        ArrayList<String> mTextList = new ArrayList<String>();
        // A null list turns off surface collection when no OCR callback is given.
        ArrayList<View> mViewList = callback != null ? new ArrayList<View>() : null;
        collectTextAndSurfaces(view, mTextList, mViewList);
        if (mTextList.size() > 0) {
            // Stays "" when no TextView has text.
            result = new GsonBuilder().disableHtmlEscaping().create().toJson(mTextList);
        }
        if (callback != null) {
            ArrayList bitmaps = new ArrayList();
            long startTime = System.currentTimeMillis();
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // view.draw does not capture SurfaceView or TextureView content. That content is
                // copied separately below with PixelCopy.
                Bitmap emptyBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(emptyBitmap));
                bitmaps.add(emptyBitmap);
            }
            if (mViewList.isEmpty()) {
                MainHandler.getInstance().post(() -> ScreenTextUtil.recognizeRootView(bitmaps, startTime, callback));
            } else {
                // Only the first qualifying surface is copied.
                View mSurfaceView = mViewList.get(0);
                Bitmap surfaceBitmap = Bitmap.createBitmap(mSurfaceView.getWidth(), mSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                if (mSurfaceView instanceof SurfaceView) {
                    PixelCopy.request((SurfaceView) mSurfaceView, surfaceBitmap, (int copyResult) -> {
                        ScreenTextUtil.onSurfaceCopied(bitmaps, surfaceBitmap, startTime, callback, copyResult);
                    }, MainHandler.getInstance());
                } else if (mSurfaceView instanceof TextureView) {
                    // With no SurfaceTexture yet there is nothing to copy, so OCR runs on the root
                    // snapshot alone.
                    if (((TextureView) mSurfaceView).getSurfaceTexture() == null) {
                        MainHandler.getInstance().post(() -> ScreenTextUtil.recognizeTextureView(bitmaps, startTime, callback));
                    } else {
                        PixelCopy.request(new Surface(((TextureView) mSurfaceView).getSurfaceTexture()), surfaceBitmap, requestResult -> {
                            ScreenTextUtil.onTextureCopied(bitmaps, surfaceBitmap, startTime, callback, requestResult);
                        }, MainHandler.getInstance());
                    }
                }
            }
        }
        return result;
    }

    // Runs on-device OCR on every bitmap and reports the collected texts once all of them are done.
    public static void recognizeBitmaps(ArrayList<Bitmap> bitmaps, long startTime, ResultCallback<String> callback) {
        // An empty batch reports "" at once, rather than an empty JSON array.
        if (bitmaps == null || bitmaps.isEmpty()) {
            if (callback != null) {
                callback.onResult("");
            }
            return;
        }
        ArrayList results = new ArrayList();
        MLLocalTextSetting.Factory factory = new MLLocalTextSetting.Factory();
        factory.setOCRMode(1);
        // Local (on-device) recognition with the "zh" language setting. A fresh analyzer is
        // created per batch and released once the batch completes.
        factory.setLanguage("zh");
        MLTextAnalyzer analyzer = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(factory.create());
        int total = bitmaps.size();
        AtomicInteger counter = new AtomicInteger(0);
        for (int i = 0; i < total; i++) {
            Bitmap bitmap = bitmaps.get(i);
            // Null or recycled bitmaps are counted as done without analysis. If every remaining
            // frame is of this kind, the loop itself finishes the batch.
            if (bitmap == null || bitmap.isRecycled()) {
                counter.addAndGet(1);
                if (counter.get() == total) {
                    callback.onResult(new GsonBuilder().disableHtmlEscaping().create().toJson(results));
                    analyzer.release();
                    recycleBitmaps(bitmaps);
                }
            } else {
                // The success listener and the failure listener each count the frame, and only one
                // of them runs per frame.
                analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap)).addOnSuccessListener(new TextRecognitionCallback(counter, results, total, callback, analyzer, bitmaps)).addOnFailureListener(e -> {
                    ScreenTextUtil.onTextFailed(counter, results, total, callback, analyzer, bitmaps, e);
                });
            }
        }
    }

    public static void recycleBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                // Already-recycled bitmaps are skipped so recycle is never called twice.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }
}
