package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

/**
 * Builds a rounded-rectangle drawable painted with a colour gradient.
 * Shapes: 0 filled rectangle, 1 filled oval, 2 border only (a stroke of strokeWidth px).
 * Gradient types: 0 solid (first colour), 1 left to right, 2 top to bottom, 3 radial, 4 sweep.
 * Positions: the centre of a radial or sweep gradient as an (x, y) offset in px from the middle.
 */
public class GradientBuilder {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_OVAL = 1;
    public static final int SHAPE_BORDER = 2;
    public static final int TYPE_SOLID = 0;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    public static final int TYPE_RADIAL = 3;
    public static final int TYPE_SWEEP = 4;

    private int[] colors = {0};
    private int[] positions = {0, 0};
    private int strokeWidth;
    private float cornerRadius;
    private int shape = SHAPE_RECTANGLE;
    private int gradientType = TYPE_SOLID;

    public GradientBuilder setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public GradientBuilder setPositions(int[] positions) {
        this.positions = positions;
        return this;
    }

    public GradientBuilder setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public GradientBuilder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public GradientBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public GradientBuilder setGradientType(int gradientType) {
        this.gradientType = gradientType;
        return this;
    }

    public Drawable build() {
        return new GradientShapeDrawable(colors.clone(), positions.clone(), strokeWidth, cornerRadius, shape, gradientType);
    }

    private static final class GradientShapeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int alpha = 255;
        private final Path path = new Path();
        private final int[] colors;
        private final int[] positions;
        private final int strokeWidth;
        private final float cornerRadius;
        private final int shape;
        private final int gradientType;

        GradientShapeDrawable(int[] colors, int[] positions, int strokeWidth, float cornerRadius, int shape, int gradientType) {
            this.colors = colors;
            this.positions = positions;
            this.strokeWidth = strokeWidth;
            this.cornerRadius = cornerRadius;
            this.shape = shape;
            this.gradientType = gradientType;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            RectF rect = new RectF(bounds);
            if (shape == SHAPE_BORDER) {
                // The stroke is centred on the outline: inset by half its width to keep it inside.
                rect.inset(strokeWidth / 2f, strokeWidth / 2f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            } else {
                paint.setStyle(Paint.Style.FILL);
            }
            path.reset();
            if (shape == SHAPE_OVAL) {
                path.addOval(rect, Path.Direction.CW);
            } else {
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            float cx = rect.centerX() + (positions.length > 0 ? positions[0] : 0);
            float cy = rect.centerY() + (positions.length > 1 ? positions[1] : 0);
            Shader shader = null;
            if (colors.length > 1) {
                if (gradientType == TYPE_HORIZONTAL) {
                    shader = new LinearGradient(rect.left, 0, rect.right, 0, colors, null, Shader.TileMode.CLAMP);
                } else if (gradientType == TYPE_VERTICAL) {
                    shader = new LinearGradient(0, rect.top, 0, rect.bottom, colors, null, Shader.TileMode.CLAMP);
                } else if (gradientType == TYPE_RADIAL) {
                    shader = new RadialGradient(cx, cy, Math.max(1f, Math.max(rect.width(), rect.height()) / 2f), colors, null, Shader.TileMode.CLAMP);
                } else if (gradientType == TYPE_SWEEP) {
                    shader = new SweepGradient(cx, cy, colors, null);
                }
            }
            paint.setShader(shader);
            paint.setColor(colors.length > 0 ? colors[0] : 0);
            paint.setAlpha(paint.getAlpha() * alpha / 255);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
