/*
 * Wraps Glide behind a fluent builder. A static load picks how the image is decoded, chained calls
 * set the source, collect display options and an optional listener, and into starts the request.
 * Options build up in one lazily created RequestOptions that is applied only in into. By contrast,
 * load and setListener change the Glide RequestBuilder at once. BitmapTarget and ImageLoadListener
 * report results back to callers through plain callbacks.
 */
package com.prinevel.uikit.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class StellarGlideHelper {

    /**
     * Each call makes a fresh builder bound to Glide.with(context), so the request follows that
     * context's lifecycle.
     */
    public static ImageRequestBuilder load(Context context, ImageType imageType) {
        return new ImageRequestBuilder(context, imageType);
    }

    public static ImageRequestBuilder load(Context context) {
        return new ImageRequestBuilder(context, ImageType.DEFAULT);
    }

    public enum ImageType {
        DEFAULT,
        GIF,
        BITMAP,
    }

    /**
     * Holds the state of one request chain. Its fields are changed by each call and not reset by
     * into, so a reused builder keeps its earlier source and options.
     */
    public static class ImageRequestBuilder {
        private RequestManager requestManager;
        private RequestBuilder requestBuilder;
        private RequestOptions requestOptions;

        ImageRequestBuilder(Context context, ImageType imageType) {
            requestManager = Glide.with(context);

            // BITMAP and GIF fix the resource type, while DEFAULT decodes to a Drawable. The
            // choice cannot change later, because the source and listener calls build on this
            // RequestBuilder.
            switch (imageType) {
                case BITMAP:
                    requestBuilder = requestManager.asBitmap();
                    break;
                case GIF:
                    requestBuilder = requestManager.asGif();
                    break;
                case DEFAULT:
                default:
                    requestBuilder = requestManager.asDrawable();
                    break;
            }
        }

        /**
         * Must be called before into, since into starts the request with whatever source the
         * RequestBuilder holds at that moment. Calling load again replaces the source.
         */
        public ImageRequestBuilder load(String url) {
            requestBuilder = requestBuilder.load(url);
            return this;
        }

        public ImageRequestBuilder load(Uri uri) {
            requestBuilder = requestBuilder.load(uri);
            return this;
        }

        /**
         * Every option setter goes through getOptions, so the first one creates the RequestOptions
         * and later ones build on it. Nothing reaches Glide until into.
         */
        public ImageRequestBuilder centerCrop() {
            requestOptions = getOptions().centerCrop();
            return this;
        }

        public ImageRequestBuilder placeholder(int resId) {
            requestOptions = getOptions().placeholder(resId);
            return this;
        }

        public ImageRequestBuilder placeholder(ColorDrawable color) {
            requestOptions = getOptions().placeholder(color);
            return this;
        }

        public ImageRequestBuilder placeholder(Drawable drawable) {
            requestOptions = getOptions().placeholder(drawable);
            return this;
        }

        public ImageRequestBuilder error(int resId) {
            requestOptions = getOptions().error(resId);
            return this;
        }

        public ImageRequestBuilder error(ColorDrawable color) {
            requestOptions = getOptions().error(color);
            return this;
        }

        public ImageRequestBuilder fallback(int resId) {
            requestOptions = getOptions().fallback(resId);
            return this;
        }

        public ImageRequestBuilder circleCrop() {
            requestOptions = getOptions().circleCrop();
            return this;
        }

        public ImageRequestBuilder fitCenter() {
            requestOptions = getOptions().fitCenter();
            return this;
        }

        public ImageRequestBuilder dontAnimate() {
            requestOptions = getOptions().dontAnimate();
            return this;
        }

        public ImageRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
            requestOptions = getOptions().diskCacheStrategy(strategy);
            return this;
        }

        /**
         * Both callbacks return false, so Glide carries on as usual and shows the resource or the
         * error drawable on the target. The wrapper calls the no-argument ImageLoadListener
         * methods, so the loaded object is not passed on. Only one listener is kept, and a later
         * call replaces it.
         */
        public ImageRequestBuilder setListener(final com.prinevel.uikit.helper.StellarGlideHelper.ImageLoadListener listener) {
            requestBuilder = requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady();
                    return false;
                }
            });

            return this;
        }

        public ImageRequestBuilder into(ImageView imageView) {
            // getOptions creates an empty RequestOptions when none was set, so the collected
            // options, possibly empty, are applied here before the load starts.
            if (getOptions() != null) {
                requestBuilder
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                requestBuilder
                        .into(imageView);
            }

            // The request has already started when this returns, so later option calls on the
            // builder do not affect it.
            return this;
        }

        /**
         * The target expects a Bitmap, so the builder should have been created with
         * ImageType.BITMAP. The other types would deliver a Drawable or a GIF to it.
         */
        public ImageRequestBuilder into(BitmapTarget target) {
            if (getOptions() != null) {
                requestBuilder.apply(requestOptions)
                        .into(target);
            } else {
                requestBuilder
                        .into(target);
            }

            return this;
        }

        /**
         * Lazily creates the options object that all option setters and into share.
         */
        private RequestOptions getOptions() {
            if (requestOptions == null) {
                requestOptions = new RequestOptions();
            }

            return requestOptions;
        }
    }

    /**
     * Adapts a Glide target to ImageLoadListener. A success passes the Bitmap through the
     * one-argument onResourceReady, and a failure calls onLoadFailed after Glide's own handling.
     * The width and height constructor asks Glide for a bitmap of those pixel sizes, while the
     * other keeps SimpleTarget's default size.
     */
    public static class BitmapTarget extends SimpleTarget<Bitmap> {
        private ImageLoadListener listener;

        public BitmapTarget(ImageLoadListener listener) {
            this.listener = listener;
        }

        public BitmapTarget(ImageLoadListener listener, int width, int height) {
            super(width, height);
            this.listener = listener;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);

            listener.onLoadFailed();
        }

        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            listener.onResourceReady(resource);
        }
    }

    /**
     * Both onResourceReady forms exist because setListener reports without the resource and
     * BitmapTarget reports with it. Implementers receive whichever form their path uses.
     */
    public interface ImageLoadListener {
        void onResourceReady();
        void onResourceReady(Bitmap bitmap);
        void onLoadFailed();
    }
}
