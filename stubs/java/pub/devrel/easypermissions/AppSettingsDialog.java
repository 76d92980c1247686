// Stand-in for EasyPermissions' AppSettingsDialog (library not served by any registry).
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/** Tells the user a permission is missing and offers the app's system settings screen. */
public class AppSettingsDialog {
    private final Context mContext;
    private final String mTitle, mRationale;

    private AppSettingsDialog(Context context, String title, String rationale) {
        mContext = context;
        mTitle = title;
        mRationale = rationale;
    }

    public void show() {
        // Unlike EasyPermissions, no result reaches onActivityResult when the settings screen
        // closes, and an unset title or rationale stays null rather than a default text.
        new AlertDialog.Builder(mContext).setTitle(mTitle).setMessage(mRationale)
                .setPositiveButton("确定", (d, w) -> mContext.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mContext.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle, mRationale;

        public Builder(Fragment fragment) {
            mContext = fragment.getContext();
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(mContext, mTitle, mRationale);
        }
    }
}
