/*
 * Static helpers that hand image requests to Glide and show the result in an ImageView. Each
 * request picks a lifecycle owner for Glide.with: the view's own context, a given Context or a
 * Fragment. It then loads a drawable resource id or a URL string, and where a resource id is given
 * it serves as both placeholder and error image. The round variants load a Bitmap and wrap it in a
 * circular RoundedBitmapDrawable inside a custom BitmapImageViewTarget. setRoundCornerCoverImage
 * turns relative paths into full links and hands scaling and corner rounding to
 * RoundCoverTransform. No state is kept between calls.
 */
package com.teldevex.android.framework.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.teldevex.android.framework.MainApplication;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.core.constant.AppEnvConstants;

/**
 * 一个简单的图片显示加载适配器
 */
public class ImageLoader {
    /**
     * ImageView 显示 GIF
     * @param imageView
     * @param drawableId
     * @param errorResourceId
     */
    public static void setImageView(ImageView imageView,int drawableId,int errorResourceId){
        // asGif makes Glide decode the resource as an animated GIF. errorResourceId is shown both
        // while loading and if decoding fails, and crossFade fades the result in.
        Glide.with(imageView.getContext())
                .load(drawableId)
                .asGif()
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .crossFade()
                .into(imageView);
    }

    /**
     * ImageView 显示静态图片
     * @param imageView
     * @param drawableId
     * @param errorResourceId
     */
    public static void setImageViewAsBitmap(ImageView imageView,int drawableId,int errorResourceId){
        // Same as the GIF overload, except that asBitmap decodes a single still frame and no
        // crossFade is applied.
        Glide.with(imageView.getContext())
                .load(drawableId)
                .asBitmap()
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .into(imageView);
    }

    /**
     * Loads from a URL string and lets Glide choose the decoded type; the request follows the
     * lifecycle of the ImageView's own context.
     */
    public static void setImageView(ImageView imageView,String imageUrl,int errorResourceId){
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .crossFade()
                .into(imageView);
    }

    /**
     * Binds the request to the given Context instead of the view's, so Glide follows that
     * context's lifecycle.
     */
    public static void setImageView(ImageView imageView,String imageUrl,int errorResourceId,Context context){
        Glide.with(context)
                .load(imageUrl)
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .crossFade()
                .into(imageView);
    }

    /**
     * With a Fragment, Glide pauses and clears the request along with that fragment's lifecycle.
     */
    public static void setImageView(ImageView imageView,String imageUrl,int errorResourceId,Fragment fragment){
        Glide.with(fragment)
                .load(imageUrl)
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .crossFade()
                .into(imageView);
    }

    public static void setRoundImageView(final ImageView imageView,
                                         String imgUrl, int errorResourceId) {
        // asBitmap is required here because the anonymous BitmapImageViewTarget below receives a
        // Bitmap in setResource.
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .asBitmap()
                .placeholder(errorResourceId)
                .error(errorResourceId)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the plain bitmap with a
                        // RoundedBitmapDrawable, and setCircular(true) clips it to a circle before
                        // it reaches the view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundImageView(final ImageView imageView,String imgUrl, Context context){
        // Unlike the overload above, no placeholder or error image is set, so the view keeps
        // whatever drawable it has while loading and on failure.
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundImageView(final ImageView imageView,
                                         String imgUrl, int errorResourceId,Fragment fragment) {
        // Here the placeholder and error are passed as Drawables resolved through the
        // application's resources, not as resource ids.
        Glide.with(fragment)
                .load(imgUrl)
                .asBitmap()
                .placeholder(MainApplication.getInstance().getResources().getDrawable(errorResourceId))
                .error(MainApplication.getInstance().getResources().getDrawable(errorResourceId))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundImageView(final ImageView imageView,String imgUrl, Fragment fragment){
        Glide.with(fragment)
                .load(imgUrl)
                .asBitmap()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable  circularBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public static void setRoundCornerCoverImage(ImageView imageView,
                                                  String imageUrl, int errorResourceId){

        if (null != imageUrl && !imageUrl.startsWith("http")) {
            imageUrl = "http://" + AppEnvConstants.host + "/els/" + imageUrl;
        }

        // Default cover box and corner radius come from the mc_dp_135, mc_dp_75 and mc_dp_4
        // dimensions, read in pixels.
        setRoundCornerCoverImage(imageView, imageUrl, errorResourceId,
                ResourcesUtils.getDimen(R.dimen.mc_dp_135),
                ResourcesUtils.getDimen(R.dimen.mc_dp_75),
                ResourcesUtils.getDimen(R.dimen.mc_dp_4));
    }


    public static void setRoundCornerCoverImage(ImageView imageView,
                                                  String imageUrl, int errorResourceId,
                                                int coverWidth, int coverHeight, int round){
        // The arguments map in order to RoundCoverTransform's radius, cover_h_dp and cover_v_dp,
        // so coverWidth becomes its horizontal target and coverHeight its vertical one.
        // DiskCacheStrategy.ALL keeps both the source and the transformed bitmap on disk.
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .asBitmap()
                .placeholder(errorResourceId) //占位图
                .error(errorResourceId) //错误图
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存修改过的图片
                .transform(new RoundCoverTransform(imageView.getContext(), round
                        ,coverWidth, coverHeight)) //transform 修改加载的图片并返回修改过的Bitmap
                .into(imageView);
    }

}
