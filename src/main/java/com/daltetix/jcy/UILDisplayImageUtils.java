/*
 * Builds Universal Image Loader DisplayImageOptions presets from resource ids. All three factories
 * cache in both memory and disk and apply EXIF rotation. They differ in placeholders, decoding
 * format, corner rounding and whether each bitmap is shrunk first. Callers pass the result to the
 * loader together with an image URI.
 */
package com.daltetix.jcy;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class UILDisplayImageUtils {
    /**
     * One resource serves as the failure, empty-URI and loading image. RGB_565 stores 2 bytes per
     * pixel with no alpha, against 4 for ARGB_8888, so memory use is halved but transparency is
     * lost.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defalutResId) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail(defalutResId) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(defalutResId)          // 设置图片Uri为空的时候显示的图片
                .showImageOnLoading(defalutResId)   // 设置加载过程中的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .imageScaleType(ImageScaleType.EXACTLY)       // 设置图片的缩放方式
                .cacheOnDisk(true)   // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑图片的EXIF参数（旋转、翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        return displayOptions;

    }

    /**
     * Separates the loading placeholder from the failure image and draws corners rounded to
     * cornerRadiusPx. ARGB_8888 keeps alpha, so the transparent rounded corners render.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defalutResId, int loadResid, int cornerRadiusPx) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail(defalutResId) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(defalutResId)          // 设置图片Uri为空的时候显示的图片
                .showImageOnLoading(loadResid)   // 设置加载过程中的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .preProcessor(new BitmapProcessor() {
                    /**
                     * 可以不按原比例大小显示，压缩显示
                     */
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // compWH runs first, and compressImage is then applied to its output, so
                        // both steps touch every decoded bitmap in that order.
                        return BitmapUtilx.compressImage(BitmapUtilx.compWH(bitmap));
                    }

                })
                .cacheOnDisk(true)   // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑图片的EXIF参数（旋转、翻转）
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPx))//是否设置为圆角，弧度为多少
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .build();
        return displayOptions;

    }

    /**
     * Same as the rounded variant above, but without the preprocessor, so the decoded bitmap is
     * displayed without the extra shrinking step.
     */
    public static DisplayImageOptions getDisplayImageOptionsCrop(int defalutResId, int loadResid, int cornerRadiusPx) {
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnFail(defalutResId) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageForEmptyUri(defalutResId)          // 设置图片Uri为空的时候显示的图片
                .showImageOnLoading(loadResid)   // 设置加载过程中的图片
                .cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)   // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑图片的EXIF参数（旋转、翻转）
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPx))//是否设置为圆角，弧度为多少
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .build();
        return displayOptions;
    }


}
