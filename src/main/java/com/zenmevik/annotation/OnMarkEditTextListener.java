/*
 * Callback receiving a mark together with a boolean edit-text flag.
 */
package com.zenmevik.annotation;

public interface OnMarkEditTextListener {
    void onMarkEditText(GraphicAnnotation.Mark mark, boolean isMarkEditText);
}
