/*
 * The view that failed is passed in, so one listener can serve many views.
 */
package listener;

import com.cyvanix.framework.ui.base.BaseImageView;

/** Told when a BaseImageView fails to draw, as it does with a recycled bitmap. */
public interface OnImageRecycledListener {
    void onImageRecycled(BaseImageView view);
}
