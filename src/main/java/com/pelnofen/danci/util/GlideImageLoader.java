/*
 * Adapts Glide to the image picker's ImageLoader interface. It loads local files by path into an
 * ImageView, and the grid display and the preview display are handled the same way.
 */
package com.pelnofen.danci.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path goes through Uri.fromFile, so it must be a file system path. The width and
        // height arguments are not used; sizing comes from centerInside and the view.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .centerInside()                                        //保持图片宽高比
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int w, int h) {
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .centerInside()                                        //保持图片宽高比
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
