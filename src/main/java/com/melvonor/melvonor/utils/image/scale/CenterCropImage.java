package com.melvonor.melvonor.utils.image.scale;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Wraps a context only to reach its resources. Holds one source bitmap, set by the last init call,
 * and always produces a newWidth x newHeight image scaled to cover the whole target, with the
 * overflow cropped equally on both sides.
 */
public class CenterCropImage extends ContextWrapper {
    private final transient int newWidth;
    private final transient int newHeight;
    private transient Bitmap bitmapInput;

    /**
     * Constructor.
     *
     * @param context   the context.
     * @param newWidth  the new image width.
     * @param newHeight the new image height.
     */
    public CenterCropImage(Context context, int newWidth, int newHeight) {
        super(context);
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    /**
     * it define the resource image used for current instance.
     *
     * @param id the resource id.
     * @return the instance for chained method.
     */
    public CenterCropImage init(@DrawableRes int id) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap, for example
        // a vector drawable; scaleCenterCrop then has no source to read.
        this.bitmapInput = BitmapFactory.decodeResource(getResources(), id);
        return this;
    }

    /**
     * it define the drawable used for current instance.
     *
     * @param drawable the drawable.
     * @return the instance for chained method.
     */
    public CenterCropImage init(@NonNull Drawable drawable) {
        // Drawables with no intrinsic size, such as a plain color, report -1 here.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap outBitmap;
        // createBitmap throws IllegalArgumentException for a width or height <= 0; the fallback
        // allocates a bitmap of the target size instead.
        try {
            outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            outBitmap = Bitmap.createBitmap(this.newWidth, this.newHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(outBitmap);
        // A drawable only paints inside its bounds, which start empty, so without this call
        // nothing would be drawn onto the canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        this.bitmapInput = outBitmap;
        return this;
    }

    /**
     * it define the bitmap used for current instance.
     *
     * @param bitmap the bitmap.
     * @return the instance for chained method.
     */
    public CenterCropImage init(@NonNull Bitmap bitmap) {
        // The bitmap is kept as given, so later changes to it show up in the next result.
        this.bitmapInput = bitmap;
        return this;
    }

    /**
     * Method to retrieve the resized bitmap.
     *
     * @return the resized bitmap.
     */
    public Bitmap intoBitmap() {
        // Every call allocates a new bitmap of the target size.
        return this.scaleCenterCrop();
    }

    /**
     * Example: a 200x100 source into 100x100 gives xScale 0.5 and yScale 1.0, so scale is 1.0 and
     * the scaled size is 200x100. Then x = (100 - 200) / 2 = -50 and y = 0, so 50 px are cut from
     * each side.
     */
    private Bitmap scaleCenterCrop() {
        float scaledWidth;
        float scaledHeight;
        int sourceWidth = this.bitmapInput.getWidth();
        int sourceHeight = this.bitmapInput.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float x;
        float y;
        // The float cast keeps this from becoming integer division, which would round most ratios
        // to 0.
        float xScale = (float) this.newWidth / sourceWidth;
        float yScale = (float) this.newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        scaledWidth = scale * sourceWidth;
        scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        x = (this.newWidth - scaledWidth) / 2;
        y = (this.newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap will now
        // be
        RectF targetRect = new RectF(x, y, x + scaledWidth, y + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(this.newWidth, this.newHeight, this.bitmapInput.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rectangle draws the whole bitmap into targetRect, and whatever falls
        // outside the canvas is clipped. That clipping is the crop.
        canvas.drawBitmap(this.bitmapInput, null, targetRect, null);
        return dest;
    }

    /**
     * Method to retrieve the resized drawable.
     *
     * @return the resized drawable.
     */
    public Drawable intoDrawable() {
        // Passing the resources lets BitmapDrawable apply the display density to the result.
        return new BitmapDrawable(this.getResources(), this.scaleCenterCrop());
    }

}
