package picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops the picked image to the centre part of the given aspect ratio and hands the cut file back
 * to the picker as its crop result (no crop screen is shown).
 */
public class CenterCropEngine implements CropFileEngine {

    private final float ratioX;
    private final float ratioY;

    public CenterCropEngine(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        ContentResolver resolver = fragment.requireContext().getContentResolver();
        Bitmap source;
        try (InputStream in = resolver.openInputStream(srcUri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, new Intent());
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratioX / ratioY);
        }
        int offsetX = (width - cropWidth) / 2;
        int offsetY = (height - cropHeight) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, offsetX, offsetY, cropWidth, cropHeight);
        try (OutputStream out = resolver.openOutputStream(destinationUri)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, new Intent());
            return;
        }
        Intent data = new Intent();
        data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
        data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, cropWidth);
        data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropHeight);
        data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, offsetX);
        data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, offsetY);
        data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, ratioX / ratioY);
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }
}
