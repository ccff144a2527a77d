/*
 * Renders the ImageView's normal picture offscreen, then paints it through a circle. onDraw sizes
 * a bitmap to the whole view and lets ImageView draw into it with its usual scaleType and padding.
 * It then fills a circle using a paint whose shader is that bitmap.
 */
package com.zalrara.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：先按 ImageView 自身的 scaleType 把图片画到位图上，再用位图画一个内切圆
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offscreen copy of the view's own drawing; it is as large as the view, so its pixels line up
     * with screen coordinates. bitmapCanvas draws into it.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing circular is drawn without a drawable or when padding leaves no content area;
        // View draws the background separately, so the background still shows.
        if (getDrawable() == null || width <= 0 || height <= 0) {
            return;
        }
        // 尺寸变化时重建位图
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            // The shader is bound to this particular bitmap, so it is rebuilt along with it. CLAMP
            // never matters, because the circle stays inside the bitmap.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared every frame so that pixels from an earlier image do not remain where the new one
        // is transparent.
        bitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(bitmapCanvas);
        // The circle is centred in the padded area with a radius of half its shorter side. For
        // example, a 100x80 view with 10 px padding has content 80x60, centre (50, 40) and radius
        // 30.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, paint);
    }
}
