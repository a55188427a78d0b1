/*
 * A Glide BitmapTransformation that scales each loaded bitmap into a target box and then draws it
 * with rounded corners. transform ignores Glide's outWidth and outHeight. changeBitmapSize scales
 * the source to fit cover_h_dp and cover_v_dp while keeping its aspect ratio. roundCrop then
 * paints the result through a BitmapShader into a rounded rectangle on an ARGB_8888 bitmap, taken
 * from Glide's pool when one is available. getId folds the radius and both sizes into the cache
 * key.
 */
package com.teldevex.android.framework.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.teldevex.android.framework.R;

public class RoundCoverTransform extends BitmapTransformation {
    //圆角半径
    private float radius = 0f;

    //目标宽高
    private int cover_h_dp = ResourcesUtils.getDimen(R.dimen.mc_dp_75);
    private int cover_v_dp = ResourcesUtils.getDimen(R.dimen.mc_dp_135);

    public RoundCoverTransform(Context context, int dp) {
        super(context);
        // The radius is passed straight to drawRoundRect, so it is in pixels as given.
        this.radius = dp;
    }

    public RoundCoverTransform(Context context, int dp, int cover_h_dp, int cover_v_dp) {
        this(context, dp);
        this.cover_h_dp = cover_h_dp;
        this.cover_v_dp = cover_v_dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    /**
     * @param pool       缓冲池
     * @param sourceBitmap 原图
     * @return 修改的图片
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap sourceBitmap) {
        if (sourceBitmap == null)
            return null;

        //修改Bitmap的宽高
        sourceBitmap = changeBitmapSize(sourceBitmap);

        // Reuses a pooled bitmap of the scaled size when one exists. ARGB_8888 keeps an alpha
        // channel so the area outside the rounded rectangle can stay transparent.
        Bitmap result = pool.get(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();

        //设置渲染器及模式
        paint.setShader(new BitmapShader(sourceBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));

        //抗锯齿
        paint.setAntiAlias(true);

        //绘制圆角矩形
        RectF rectF = new RectF(0f, 0f, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // The shader paints the bitmap only inside the rounded rectangle; since the rectangle
        // matches the bitmap exactly, CLAMP never extends any edge.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * 修改Bitmap的宽高
     * @param source
     */
    public Bitmap changeBitmapSize(Bitmap source) {
        int sourceW = source.getWidth();
        int sourceH = source.getHeight();
        double rate = (double) sourceW / sourceH;
        int newW = 0, newH = 0;
        // Portrait or square sources are fixed to cover_v_dp in height and landscape ones to
        // cover_h_dp in width, with the other side derived from the ratio. E.g. with cover_h_dp
        // 270 and cover_v_dp 150, a 400x300 source has a rate of 1.333, giving newW 270 and newH
        // 202.
        if (sourceH >= sourceW) {
            //保持宽高比
            newW = (int) (cover_v_dp * rate);
            newH = cover_v_dp;
        } else {
            //保持宽高比
            newH = (int) (cover_h_dp / rate);
            newW = cover_h_dp;
        }

        // A result taller than cover_v_dp is shrunk to that height. Continuing the example, newW
        // becomes (int)(270 * 150 / 202) = 200 through the compound assignment's cast, and newH
        // becomes 150.
        if (newH > cover_v_dp) {
            //减少宽高
            newW *= (double) cover_v_dp / newH;
            newH = cover_v_dp;
        }

        float scaleWidth = ((float) newW) / sourceW;
        float scaleHeight = ((float) newH) / sourceH;
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, sourceW, sourceH, matrix, true);
        Log.e("TAG",String.format("newH: %d, newW: %d, scaleH: %f, scaleW: %f", newBitmap.getWidth(), newBitmap.getHeight(), scaleHeight, scaleWidth));
        return newBitmap;
    }

    /**
     * The unique ID for this class. Should be changed if something about the transformation
     * is changed to avoid collisions in the cache.
     */
    @Override
    public String getId() {
        // Transforms with equal radius and sizes share cached results, while any change in these
        // values yields a different key.
        return getClass().getName() + Math.round(radius) + "_" + cover_h_dp + "_" + cover_v_dp;
    }
}
