/*
 * Measures and clears the app's cache storage off the main thread and reports the size as a
 * display string. Both public calls wrap their work in Observable.fromCallable on the io
 * scheduler, so nothing runs until subscription. Clearing purges Glide's disk cache, empties the
 * internal and external cache directories, then measures again with the same walk used for
 * reading, so the result shows whatever is left.
 */
package cn.galdetix.amain.yicommunity.main.manage.model;

import android.content.Context;

import cn.galdetix.abase.mvp.model.base.BaseModel;
import cn.galdetix.amain.yicommunity.App;
import cn.galdetix.amain.yicommunity.main.manage.contract.ManageCenterContract;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 缓存大小的读取和清理（内部缓存目录、外部缓存目录和图片磁盘缓存），结果是显示用的大小文本。
 */
public class ManageCenterModel extends BaseModel implements ManageCenterContract.Model {

    @Override
    public Observable<String> requestCache() {
        // The total covers getCacheDir and getExternalCacheDir only.
        return Observable.fromCallable(() -> formatSize(cacheSize(App.mContext))).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> requestClearCache() {
        return Observable.fromCallable(() -> {
            Context context = App.mContext;
            // Glide requires clearDiskCache to run off the main thread, and the io scheduler
            // ensures that.
            Glide.get(context).clearDiskCache();
            deleteChildren(context.getCacheDir());
            deleteChildren(context.getExternalCacheDir());
            return formatSize(cacheSize(context));
        }).subscribeOn(Schedulers.io());
    }

    private static long cacheSize(Context context) {
        return size(context.getCacheDir()) + size(context.getExternalCacheDir());
    }

    /**
     * This is a recursive walk: a null or missing path counts 0, a file counts its length, and a
     * directory counts the sum of its children; listFiles returns null on I/O failure, so an
     * unreadable directory adds 0.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) sum += size(child);
        }
        return sum;
    }

    /**
     * Deletion is depth-first: each child is emptied before it is deleted, because File.delete
     * fails on a non-empty directory. The given directory itself is kept, and a failed delete is
     * ignored and only shows up in the size measured afterwards.
     */
    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }

    //例：0B、512.0KB、1.25MB
    private static String formatSize(long bytes) {
        // The unit is set by the first threshold the value falls below: 1536 bytes prints
        // 1536/1024 = 1.5KB, and Locale.CHINA fixes '.' as the decimal point.
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.CHINA, "%.1fKB", bytes / 1024f);
        if (bytes < 1024 * 1024 * 1024) return String.format(Locale.CHINA, "%.2fMB", bytes / 1024f / 1024f);
        // Any value from 1024^3 bytes up lands here and is divided in float, so 3221225472 bytes
        // prints 3.00GB.
        return String.format(Locale.CHINA, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }
}
