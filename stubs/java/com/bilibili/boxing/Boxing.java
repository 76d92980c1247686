// Stand-in for Boxing's entry class (library not served by any registry).
package com.bilibili.boxing;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

/** Starts the picker Activity for a result and reads the picked images from the result. */
public class Boxing {
    public static final String EXTRA_MAX_COUNT = "com.bilibili.boxing.max_count";
    public static final String EXTRA_SELECTED = "com.bilibili.boxing.selected";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.result";
    private final BoxingConfig mConfig;
    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        mConfig = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing withIntent(Context context, Class<?> cls) {
        return withIntent(context, cls, null);
    }

    /** selected: the images already chosen; the result holds them plus the new pick. */
    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selected) {
        ArrayList<String> paths = new ArrayList<>();
        if (selected != null) for (BaseMedia m : selected) paths.add(m.getPath());
        mIntent = new Intent(context, cls).putExtra(EXTRA_MAX_COUNT, mConfig.getMaxCount()).putStringArrayListExtra(EXTRA_SELECTED, paths);
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(mIntent, requestCode);
    }

    /** The picked images (file paths) of a picker result; empty when there are none. */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        ArrayList<BaseMedia> result = new ArrayList<>();
        List<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths != null) for (int i = 0; i < paths.size(); i++) result.add(new ImageMedia(String.valueOf(i), paths.get(i)));
        return result;
    }
}
