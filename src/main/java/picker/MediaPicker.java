package picker;

import android.app.Activity;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/**
 * Opens the picture selector for images or videos and plays a picked video.
 */
public class MediaPicker {

    /**
     * Picks images. With crop (or circleCrop, which also cuts a square) each image is cut to a
     * square and the result's cut path holds the cut file. maxNum above 0 limits a multiple
     * selection.
     */
    public static void selectImages(Activity activity, boolean single, boolean camera, boolean crop, boolean circleCrop, int maxNum, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectionModel model = imageModel(activity, single, camera, maxNum);
        if (crop || circleCrop) {
            model.setCropEngine(new CenterCropEngine(1.0f, 1.0f));
        }
        model.forResult(listener);
    }

    /**
     * Picks images, each cut to the ratioX:ratioY centre part (the cut path holds the cut file).
     */
    public static void selectImages(Activity activity, boolean single, boolean camera, float ratioX, float ratioY, int maxNum, OnResultCallbackListener<LocalMedia> listener) {
        imageModel(activity, single, camera, maxNum)
                .setCropEngine(new CenterCropEngine(ratioX, ratioY))
                .forResult(listener);
    }

    public static void selectVideo(Activity activity, int maxNum, boolean camera, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.getInstance())
                .setMaxSelectNum(maxNum)
                .isDisplayCamera(camera)
                .forResult(listener);
    }

    public static void playVideo(Activity activity, String path) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(LocalMedia.generateLocalMedia(activity, path));
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideEngine.getInstance())
                .startActivityPreview(0, false, list);
    }

    private static PictureSelectionModel imageModel(Activity activity, boolean single, boolean camera, int maxNum) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getInstance())
                .setSelectionMode(single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .isDisplayCamera(camera);
        if (maxNum > 0) {
            model.setMaxSelectNum(maxNum);
        }
        return model;
    }
}
