/*
 * Offers the user a newer app version from the server and installs it. updateApp fetches the
 * version reply on an io thread and handles it on the main thread; when compare finds the server's
 * versionName newer, a dialog's positive button starts download, which saves the package and
 * passes it to install. Check failures and the up-to-date notice show toasts only when showTips is
 * set; download failures always do.
 */
package cn.galdetix.abase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import cn.galdetix.abase.network.http.HttpHelper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App update check: the server names the latest version (GET /ygj/main/appVersion, plain
 * {code, msg, data{versionName, url (a path on the server or a full URL), des}}); a newer one is offered, its package downloaded and
 * handed to the phone's installer. With showTips the user is also told when the app is current.
 */
public class AppUpdateUtils {
    public static final String URL_VERSION = "/ygj/main/appVersion";
    /**
     * One plain client serves both the check and the download, so they request the exact URL built
     * here rather than going through HttpHelper's host rewriting.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static class VersionBean {
        int code;
        String msg;
        Data data;

        static class Data {
            String versionName, url, des;
        }
    }

    // colorRes: theme colour of the update prompt (no prompt without a newer version)
    public static void updateApp(Fragment fragment, boolean showTips, int colorRes) {
        Context context = fragment.getContext();
        if (context == null) return;
        String current = AppUtils.getVersionName(context);
        Observable.fromCallable(() -> {
            try (Response r = client.newCall(new Request.Builder().url(HttpHelper.getServerUrl() + URL_VERSION).build()).execute()) {
                return new Gson().fromJson(r.body().string(), VersionBean.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> {
            // The fragment may have detached while the request ran; then nothing is shown.
            if (fragment.getContext() == null) return;
            if (v.code != 200 || v.data == null) {
                if (showTips) ToastUtils.showToast(context, "检查更新失败：" + v.msg);
            } else if (compare(v.data.versionName, current) > 0) {
                // A url beginning with a slash is a path on the configured server and gets its
                // address prefixed; any other url is used as is.
                AlertDialog dialog = new AlertDialog.Builder(context).setTitle("发现新版本：" + v.data.versionName)
                        .setMessage(v.data.des == null ? "" : v.data.des)
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新", (d, w) -> download(context, v.data.url.startsWith("/") ? HttpHelper.getServerUrl() + v.data.url : v.data.url)).show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, colorRes));
            } else if (showTips) {
                ToastUtils.showToast(context, "当前已是最新版本：" + current);
            }
        }, e -> {
            if (showTips) ToastUtils.showToast(context, "检查更新失败");
        });
    }

    // 1.10.0 > 1.9.2: compared number by number
    static int compare(String a, String b) {
        // A null version has no parts and missing parts count as 0, so null equals "0" and 1.2
        // equals 1.2.0.
        String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each part is read up to its first non-digit, after a prepended 0 that turns an empty
            // or non-numeric part into 0: "10-beta" gives 10, "rc1" gives 0.
            int p = i < x.length ? Integer.parseInt(("0" + x[i]).replaceAll("\\D.*", "")) : 0;
            int q = i < y.length ? Integer.parseInt(("0" + y[i]).replaceAll("\\D.*", "")) : 0;
            // The first differing part decides: 1.10.0 against 1.9.2 gives 10 > 9 at part 1, so
            // the result is 1.
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static void download(Context context, String url) {
        ToastUtils.showToast(context, "正在下载新版本…");
        Observable.fromCallable(() -> {
            File file = new File(context.getCacheDir(), "update.apk");
            try (Response r = client.newCall(new Request.Builder().url(url).build()).execute();
                 InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // A failing status throws, so the error callback shows the toast and install is
                // never called.
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return file;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> install(context, file), e -> ToastUtils.showToast(context, "下载失败"));
    }

    // Installing is the phone's part: the package is handed to its installer, which reads it through the app's file provider
    private static void install(Context context, File apk) {
        // The authority is the package name plus ".update"; getUriForFile throws unless a
        // FileProvider with that authority covers the cache directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
