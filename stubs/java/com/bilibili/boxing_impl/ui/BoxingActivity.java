// Stand-in for Boxing's gallery screen BoxingActivity (library not served by any registry): no gallery on the host.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.boxing.Boxing;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * "Picks" one new picture: writes a small solid-colour PNG into the cache dir and returns RESULT_OK with the
 * images already selected plus the new one (at most the max count).
 */
public class BoxingActivity extends Activity {
    private static final int[] COLOURS = {0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0, 0xF44336};
    private static int sCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(Boxing.EXTRA_SELECTED);
        if (paths == null) paths = new ArrayList<>();
        int max = getIntent().getIntExtra(Boxing.EXTRA_MAX_COUNT, 9);
        try {
            if (max == 1) paths.clear();
            if (paths.size() < max) paths.add(writeImage(this, "boxing").getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT, paths));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Writes a 64x64 solid-colour PNG (colour changes each call) to the cache dir; also used by the camera stand-in. */
    public static File writeImage(Context context, String prefix) throws IOException {
        int rgb = COLOURS[sCount++ % COLOURS.length], size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0); // no filter
                for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        File file = new File(context.getCacheDir(), prefix + "_" + System.currentTimeMillis() + "_" + sCount + ".png");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
        return file;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
