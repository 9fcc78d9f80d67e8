/*
 * Wraps Glide requests for showing images in views, preloading them into cache and downloading a
 * Bitmap with a blocking call. Null views or contexts and empty URLs return early, and any
 * Throwable from a request is swallowed. The placeholder and rounded variants build RequestOptions
 * and pass them to loadImageWithOptions.
 */
package com.sylevia.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideImageUtils {

    public static void loadImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide.with(imageView)
                    .load(url)
                    .listener(listener)
                    .into(imageView);
        } catch (Throwable ignore) {

        }
    }

    public static void loadImageWithOptions(ImageView imageView, String url, RequestOptions options) {
        if (imageView == null || TextUtils.isEmpty(url) || options == null) {
            return;
        }
        try {
            Glide.with(imageView)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } catch (Throwable ignore) {

        }
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The same resource serves as the placeholder while loading and as the image shown on
        // error.
        RequestOptions options = RequestOptions.placeholderOf(placeholderRes)
                .error(placeholderRes);
        loadImageWithOptions(imageView, url, options);
    }

    public static void loadRoundedImage(ImageView imageView, String url, int radius, int placeholderRes) {
        // A non-positive radius returns without loading anything, rather than showing an unrounded
        // image.
        if (imageView == null || TextUtils.isEmpty(url) || radius <= 0) {
            return;
        }
        // CenterCrop runs before RoundedCorners so corners are cut on the already cropped image;
        // radius is taken in dp, e.g. 8 dp at density 2 gives 16 px.
        RequestOptions options = RequestOptions.placeholderOf(placeholderRes)
                .error(placeholderRes)
                .transforms(new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(radius)));
        loadImageWithOptions(imageView, url, options);
    }


    public static void preloadImage(Context context, String url, RequestListener<Drawable> listener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // preload fetches into Glide's caches without a target view, so a later load of the
            // same URL can be served from cache.
            Glide.with(context)
                    .load(url)
                    .listener(listener)
                    .preload();
        } catch (Throwable ignore) {
        }
    }

    public static void preloadImageSize(Context context, String url, int width, int height) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // A non-positive width or height becomes Target.SIZE_ORIGINAL, so that side keeps the
            // source's own size.
            width = width <= 0 ? Target.SIZE_ORIGINAL : width;
            height = height <= 0 ? Target.SIZE_ORIGINAL : height;
            Glide.with(context)
                    .load(url)
                    .preload(width, height);
        } catch (Throwable ignore) {
        }
    }

    public static Bitmap loadBitmap(Context context, String url) {
        try {
            // DiskCacheStrategy.DATA keeps the original downloaded bytes on disk, and downloadOnly
            // hands back that cached file.
            FutureTarget<File> target = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                    .submit();

            // get blocks until the download finishes, so this belongs off the main thread; any
            // failure makes the method return null.
            File imageFile = target.get();
            // decodeFile decodes at full size and yields null for data it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.toString());

            return bitmap;
        } catch (Throwable e) {
            return null;
        }

    }
}
