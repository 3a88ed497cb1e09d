package com.obbevel.mygold.view.imageview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that loads resource ids and urls through Glide, optionally with rounded corners, as a
 * bordered circle, or blurred. The shape setters return the view so a load can follow.
 */
public class LoadImageView extends AppCompatImageView {
    private int cornerRadius;
    private boolean circle;
    private boolean blur;
    private int borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public LoadImageView getLoader() {
        return this;
    }

    /**
     * Corner radius in px for the following loads.
     */
    public LoadImageView roundCorner(int radius) {
        cornerRadius = radius;
        return this;
    }

    public LoadImageView blur() {
        blur = true;
        return this;
    }

    /**
     * Crops the following loads to a circle with a border of the given width (px) and colour.
     */
    public LoadImageView circleWithBorder(int width, int color) {
        circle = true;
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
        return this;
    }

    public void setImage(int resId) {
        Glide.with(this).load(resId).apply(options()).into(this);
    }

    public void setImage(String url) {
        Glide.with(this).load(url).apply(options()).into(this);
    }

    private RequestOptions options() {
        List<Transformation<Bitmap>> list = new ArrayList<>();
        if (blur) {
            list.add(new CenterCrop());
            list.add(new BlurTransformation());
        }
        if (circle) {
            list.add(new CircleCrop());
        } else if (cornerRadius > 0) {
            if (!blur) {
                list.add(new CenterCrop());
            }
            list.add(new RoundedCorners(cornerRadius));
        }
        if (list.isEmpty()) {
            return new RequestOptions();
        }
        return new RequestOptions().transform(new MultiTransformation<>(list));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circle && borderWidth > 0) {
            float radius = (Math.min(getWidth(), getHeight()) - borderWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }

    /**
     * Blur by scaling down to 1/8 and back up with filtering.
     */
    static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.obbevel.mygold.LoadImageView.Blur";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = Math.max(1, toTransform.getWidth() / 8);
            int h = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            Bitmap result = Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
            if (small != result) {
                small.recycle();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }
    }
}
