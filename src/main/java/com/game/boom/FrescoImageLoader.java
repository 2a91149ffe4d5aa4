/*
 * Builds the Fresco image pipeline configuration, offers ready-made drawee hierarchies, and evicts
 * single URLs from Fresco's caches. getImagePipelineConfig is called from
 * BoomApplication.onCreate, and its result goes to Fresco.initialize. configureCaches sets the
 * memory and disk cache limits on the builder before build. Each hierarchy factory builds a fresh
 * GenericDraweeHierarchy on every call. removeCertainCache relies on Fresco having been
 * initialized first.
 */
package com.game.boom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class FrescoImageLoader {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "fresco";

    /**
     * A quarter of the maximum heap, computed once at class load and cast to int. With a 256 MB
     * heap limit this is 64 MB. The same figure caps both the bitmap cache and its eviction queue.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 4);
    /**
     * 300 times ByteConstants.MB (1024 * 1024), so the main disk cache is capped at 314,572,800
     * bytes.
     */
    public static final int MAX_DISK_CACHE_SIZE = 300 * ByteConstants.MB;// 300

    /**
     * 获取图片配置
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig
                .newBuilder(context);
        configureCaches(configBuilder, context);
        return configBuilder.build();
    }


    /**
     * 配置缓存
     */
    private static void configureCaches(ImagePipelineConfig.Builder configBuilder, Context context) {
        // Only the byte limits constrain this cache. Entry count, eviction queue length and
        // per-item size are all Integer.MAX_VALUE, so eviction depends on MAX_MEMORY_CACHE_SIZE
        // alone.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // Max total memory cache size (the maximum size of the cache for bitmaps)
                Integer.MAX_VALUE,                        // Max entries in the cache
                MAX_MEMORY_CACHE_SIZE, // Max total memory cache size for the eviction queue (it is the max size of the cache for items which are no longer referenced, but not removed from the memory yet) <= bitmapCacheParams.MAX_MEMORY_CACHE_SIZE
                Integer.MAX_VALUE,                        // Max length of the eviction queue
                Integer.MAX_VALUE                        // Max cacheable item size in cache (do not cache in memory any file larger than this size)
        );

        // Set this parameters into image pipeline config builder
        configBuilder.setBitmapsConfig(Bitmap.Config.ARGB_8888)//设置图片格式
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {
                            // Returns the same fixed params object on every call, so the limits
                            // never change after startup.
                            @Override
                            public MemoryCacheParams get() {
                                return bitmapCacheParams;
                            }
                        })
                .setDownsampleEnabled(true)//是否允许下采样
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(CommonUtil.getFileCache(context))
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE).build());// 设置文件缓存
    }

    /**
     * 带进度条的默认视图
     */

    public static GenericDraweeHierarchy getHierarchy(Context context) {
        // Standard hierarchy: a light placeholder and failure colour, a thin progress bar in that
        // same colour, a 300 ms fade-in and FOCUS_CROP scaling.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        ProgressBarDrawable progressBarImage = new ProgressBarDrawable();
        progressBarImage.setColor(Color.parseColor("#f0f0f0"));
        // The int cast truncates the dip2px result, so any bar width under one pixel becomes 0.
        progressBarImage.setBarWidth((int) CommonUtil.dip2px(context, 0.5f));
        return builder
                .setFadeDuration(300)
                .setPlaceholderImage(new ColorDrawable
                        (Color.parseColor("#f0f0f0")))
                .setFailureImage(new ColorDrawable(
                        Color.parseColor("#f0f0f0")))
                .setProgressBarImage(progressBarImage)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
    }

    /**
     * Same as getHierarchy except that no placeholder image is set. Before loading finishes, only
     * the progress bar is drawn.
     */
    public static GenericDraweeHierarchy getHierarchyAlpha(Context context) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        ProgressBarDrawable progressBarImage = new ProgressBarDrawable();
        progressBarImage.setColor(Color.parseColor("#f0f0f0"));
        progressBarImage.setBarWidth((int) CommonUtil.dip2px(context, 0.5f));
        return builder
                .setFadeDuration(300)
                .setFailureImage(new ColorDrawable(
                        Color.parseColor("#f0f0f0")))
                .setProgressBarImage(progressBarImage)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
    }

    /**
     * Differs from getHierarchy in its progress bar colour and in FIT_XY scaling. FIT_XY stretches
     * the image to the view bounds without keeping its aspect ratio.
     */
    public static GenericDraweeHierarchy getFitXYHierarchy(Context context) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        ProgressBarDrawable progressBarImage = new ProgressBarDrawable();
        progressBarImage.setColor(Color.parseColor("#ffe500"));
        progressBarImage.setBarWidth((int) CommonUtil.dip2px(context, 0.5f));
        return builder
                .setFadeDuration(300)
                .setPlaceholderImage(new ColorDrawable
                        (Color.parseColor("#f0f0f0")))
                .setFailureImage(new ColorDrawable(
                        Color.parseColor("#f0f0f0")))
                .setProgressBarImage(progressBarImage)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
    }


    /**
     * Circular crop with placeholder and failure colours. No fade duration or progress bar is set
     * here, so those keep the builder defaults.
     */
    public static GenericDraweeHierarchy getCircleHierarchy(Context context) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        return builder
                .setPlaceholderImage(new ColorDrawable
                        (Color.parseColor("#f0f0f0")))
                .setFailureImage(new ColorDrawable(
                        Color.parseColor("#f0f0f0")))
                .setRoundingParams(RoundingParams.asCircle())// 设置圆角属性.
                .build();
    }

    /**
     * Sets only a 3 dp corner radius and a 300 ms fade, with no placeholder, failure image or
     * progress bar.
     */
    public static GenericDraweeHierarchy getProfileHierarchyWithCorners(
            Context context) {
        return new GenericDraweeHierarchyBuilder(
                context.getResources())
                .setFadeDuration(300)
                .setRoundingParams(
                        RoundingParams.fromCornersRadius(CommonUtil.dip2px(
                                context, 3f))).build();
    }

    /**
     * Bare hierarchy that only adds a 300 ms fade-in.
     */
    public static GenericDraweeHierarchy getFadeHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(
                context.getResources()).setFadeDuration(300).build();
    }

    /**
     * Replaces the view's hierarchy with a fresh getHierarchy result. It returns the same view so
     * the call can be chained.
     */
    public static SimpleDraweeView applyHierarchy(Context context, SimpleDraweeView view) {
        view.setHierarchy(getHierarchy(context));
        return view;
    }

    /**
     * 移除某个url缓存
     */
    public static void removeCertainCache(String url) {
        // Evicts the URL from memory through the pipeline, then removes it from both disk caches.
        // The disk removal uses a SimpleCacheKey built from the parsed URI's string.
        Uri uri = Uri.parse(url);
        Fresco.getImagePipeline().evictFromCache(uri);
        Fresco.getImagePipelineFactory().getMainDiskStorageCache()
                .remove(new SimpleCacheKey(uri.toString()));
        Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache()
                .remove(new SimpleCacheKey(uri.toString()));
    }
}
