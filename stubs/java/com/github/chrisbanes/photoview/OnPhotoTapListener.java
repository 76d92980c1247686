// Stand-in for PhotoView's OnPhotoTapListener (library fork not served by any registry).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x, y: tap position as fractions of the image size */
    void onPhotoTap(ImageView view, float x, float y);
}
