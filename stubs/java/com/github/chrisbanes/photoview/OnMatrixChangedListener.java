// Stand-in for PhotoView's OnMatrixChangedListener (library fork not served by any registry).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
