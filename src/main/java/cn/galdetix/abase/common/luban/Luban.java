package cn.galdetix.abase.common.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Image compression before upload: each picture is sampled down so its longer side is at most
 * MAX_SIDE and re-encoded as JPEG into the cache dir. Files that are not images go on unchanged.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    /**
     * Receives the compressed files, in the order given.
     */
    public interface OnMultiCompressListener {
        void onSuccess(List<File> files);
    }

    /**
     * Compresses on a worker thread and delivers the result on the main thread.
     */
    public static void thirdCompress(Context context, List<File> files, OnMultiCompressListener listener) {
        File dir = context.getApplicationContext().getCacheDir();
        Observable.fromCallable(() -> {
            List<File> result = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                result.add(compress(dir, files.get(i), i));
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, Throwable::printStackTrace);
    }

    private static File compress(File dir, File file, int index) {
        if (!isImage(file)) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        } finally {
            bitmap.recycle();
        }
    }

    // JPEG, PNG, GIF, BMP or WEBP by the first bytes of the file
    private static boolean isImage(File file) {
        byte[] b = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(b) < 12) return false;
        } catch (Exception e) {
            return false;
        }
        String head = new String(b, StandardCharsets.ISO_8859_1);
        return (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8) || head.startsWith("\u0089PNG")
                || head.startsWith("GIF8") || head.startsWith("BM")
                || (head.startsWith("RIFF") && head.startsWith("WEBP", 8));
    }
}
