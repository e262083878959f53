package com.melvonor.melvonor.utils.image.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Collects a context, an input image and a target size, then builds a CenterCropImage in render().
 * Each setter overwrites the previous value of its own field only.
 */
public class CenterCropImageBuilder {
    private transient Context context;
    @DrawableRes
    private transient int resInput = -1;
    private transient Drawable drawableInput;
    private transient Bitmap bitmapInput;
    /**
     * -1 means the size has not been set yet.
     */
    private transient int newWidth = -1;
    private transient int newHeight = -1;

    /**
     * Constructor.
     */
    public CenterCropImageBuilder() {
        // do nothing...
    }

    /**
     * This method initialize the builder of resizer.
     *
     * @param context the context.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder with(@NonNull Context context) {
        this.context = context;
        return this;
    }

    /**
     * This method define the resource to convert to a bitmap.
     *
     * @param resourceId the image resource.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder load(@DrawableRes int resourceId) {
        this.resInput = resourceId;
        return this;
    }

    /**
     * This method define the drawable to convert to a bitmap.
     *
     * @param drawable the drawable.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder load(@NonNull Drawable drawable) {
        this.drawableInput = drawable;
        return this;
    }

    /**
     * This method define the bitmap to convert to a bitmap.
     *
     * @param bitmap the bitmap.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder load(@NonNull Bitmap bitmap) {
        this.bitmapInput = bitmap;
        return this;
    }

    /**
     * This method define the new image size to resize the bitmap (based on the size in px).
     *
     * @param width  the new width.
     * @param height the new height.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withSize(int width, int height) {
        this.newWidth = width;
        this.newHeight = height;
        return this;
    }

    /**
     * This method define the new image size to resize the bitmap (dynamic generation based on view).
     *
     * @param view the view used as reference for the image size.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withSizeBasedOnView(@NonNull View view) {
        // A view reports 0 for its width and height until it has been laid out, so call this after
        // layout or the target size will be zero.
        this.newWidth = view.getWidth();
        this.newHeight = view.getHeight();
        return this;
    }

    /**
     * This method define the new image width to resize the bitmap (based on the size in px).
     *
     * @param width the new width.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withWidth(int width) {
        // Only the width changes; the height keeps its earlier value, or -1 if it was never set.
        this.newWidth = width;
        return this;
    }

    /**
     * This method define the new image width to resize the bitmap (dynamic generation based on view).
     *
     * @param view the view used as reference for the image size.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withWidthBasedOnView(@NonNull View view) {
        this.newWidth = view.getWidth();
        return this;
    }

    /**
     * This method define the new image height to resize the bitmap (based on the size in px).
     *
     * @param height the new height.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withHeight(int height) {
        this.newHeight = height;
        return this;
    }

    /**
     * This method define the new image height to resize the bitmap (dynamic generation based on view).
     *
     * @param view the view used as reference for the image size.
     * @return the builder for chained method.
     */
    public CenterCropImageBuilder withHeightBasedOnView(@NonNull View view) {
        this.newHeight = view.getHeight();
        return this;
    }

    /**
     * This method creates the resizer for the loaded image.
     *
     * @return the resizer instance.
     */
    public CenterCropImage render() {

        if (this.context != null) {
            if (this.newWidth <= 0 || this.newHeight <= 0) {
                throw new IllegalArgumentException("width and height must be > 0 (find newWidth=" + this.newWidth
                        + " and newHeight=" + this.newHeight + ")");
            }

            // If several inputs were loaded, a resource wins over a drawable, which wins over a
            // bitmap, whatever order the load calls came in.
            if (this.resInput != -1) {
                return new CenterCropImage(this.context, this.newWidth, this.newHeight).init(this.resInput);
            }
            if (this.drawableInput != null) {
                return new CenterCropImage(this.context, this.newWidth, this.newHeight).init(this.drawableInput);
            }
            if (this.bitmapInput != null) {
                return new CenterCropImage(this.context, this.newWidth, this.newHeight).init(this.bitmapInput);
            }
        }

        // Reached when there is no context or when no input was loaded.
        throw new NullPointerException("The context or resInput, drawableInput and bitmapInput are null.");
    }
}
