/*
 * Turns a plan image URL and its marks into a saved JPEG. getMarkResultPicture loads the image as
 * a bitmap through Glide and has GraphicAnnotation draw the marks on it; save then writes the
 * result into the app's cache directory. The outcome reaches the caller only through ImgCallback,
 * either as a file path or as one of the sentinel strings.
 */
package cn.galdetix.amain.yicommunity.main.check.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenmevik.annotation.GraphicAnnotation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Builds the marked house plan (the plan with its marks drawn in) and saves it as a JPEG file.
 */
public class PictureSaveUtil {

    public interface ImgCallback {
        /**
         * On the main thread. path: the saved file, "1" when no marked image is needed, "-1" on failure.
         */
        void createSuccessWithPath(String path);
    }

    /**
     * When there are no marks or no URL, the callback fires at once with "1" and no image load
     * starts. Otherwise it fires later, from the Glide target.
     */
    public static void getMarkResultPicture(Context context, String imgUrl, List<GraphicAnnotation.Mark> markList, ImgCallback callback) {
        // 没有标记，不需要生成标记图
        if (markList == null || markList.isEmpty() || TextUtils.isEmpty(imgUrl)) {
            callback.createSuccessWithPath("1");
            return;
        }
        Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.createSuccessWithPath(save(context, GraphicAnnotation.getMarkResultPicture(context, resource, markList)));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Reports "-1", the same sentinel that save returns when writing fails.
                callback.createSuccessWithPath("-1");
            }
        });
    }

    private static String save(Context context, Bitmap bitmap) {
        // Names each file by the current time in milliseconds, such as mark_<millis>.jpg in the
        // cache directory.
        File file = new File(context.getCacheDir(), "mark_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream whether compress returns or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on JPEG's 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "-1";
        }
    }
}
