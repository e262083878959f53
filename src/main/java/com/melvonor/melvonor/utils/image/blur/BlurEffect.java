/*
 * Makes a blurred, reduced-size copy of an image given as a resource id, a Drawable or a Bitmap.
 * One of the init overloads must be called first to set bitmapInput. intoBitmap and intoDrawable
 * then run blur, which shrinks the image by BITMAP_SCALE, applies the RenderScript intrinsic blur
 * and hands the result to darken. Each into call repeats the whole pipeline on the same stored
 * input.
 */
package com.melvonor.melvonor.utils.image.blur;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurEffect extends ContextWrapper
{
	private final static float BITMAP_SCALE = 0.4f;
	private transient float blurRadius = 7.5f;
	private transient Bitmap bitmapInput;
	
	public BlurEffect(final Context context)
	{
		super(context);
	}
	
	public BlurEffect(final Context context, final float blurRadius)
	{
		super(context);
		this.blurRadius = blurRadius;
	}
	
	public BlurEffect init(final int res)
	{
		this.bitmapInput = BitmapFactory.decodeResource(getResources(), res);
		return this;
	}
	
	public BlurEffect init(final Drawable drawable)
	{
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so such a drawable is rendered into a 1x1 bitmap instead.
		final int width = Math.max(1, drawable.getIntrinsicWidth());
		final int height = Math.max(1, drawable.getIntrinsicHeight());
		final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		this.bitmapInput= bitmap;
		return this;
	}
	
	public BlurEffect init(final Bitmap bitmap)
	{
		this.bitmapInput = bitmap;
		return this;
	}
	
	public Bitmap intoBitmap()
	{
		return blur(this.bitmapInput);
	}
	
	@SuppressWarnings("deprecation")
	private Bitmap blur(final Bitmap bitmapInput)
	{
		// For example, 1000x500 becomes 400x200, and a side is never below 1 px. The result stays at
		// this reduced size.
		final Bitmap bitmap = Bitmap.createScaledBitmap(bitmapInput, Math.max(1, Math.round(bitmapInput.getWidth() * BITMAP_SCALE)), Math.max(1, Math.round(bitmapInput.getHeight() * BITMAP_SCALE)), false);
		// The output bitmap copies the scaled one so both allocations share its size and config.
		final Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
		// Every blur creates its own RenderScript context and frees it and the allocations only
		// after copyTo has moved the pixels into outputBitmap.
		final RenderScript renderScript = RenderScript.create(this);
		// U8_4 matches the four 8-bit channels per pixel of an ARGB_8888 bitmap.
		final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
		final Allocation alloc = Allocation.createFromBitmap(renderScript, bitmap);
		final Allocation outAlloc = Allocation.createFromBitmap(renderScript, outputBitmap);
		final float blurFactor = this.blurRadius; // ranged from 1 to 25;
		blurScript.setRadius(blurFactor);
		blurScript.setInput(alloc);
		blurScript.forEach(outAlloc);
		outAlloc.copyTo(outputBitmap);
		alloc.destroy();
		outAlloc.destroy();
		blurScript.destroy();
		renderScript.destroy();
		return darken(outputBitmap);
	}
	
	private Bitmap darken(final Bitmap source)
	{
		final Bitmap output = source.copy(source.getConfig(), true); // New bitmap in original size.
		
		if (this.blurRadius == 7.5f) // Only the default blur radius gets darkened.
		{
			final Paint paint = new Paint();
			final int greyFactor = 0xFF888888;
			// Multiplying by 0xFF888888 scales each colour channel by 136/255, so a channel of 200
			// becomes about 107.
			paint.setColorFilter(new PorterDuffColorFilter(greyFactor, PorterDuff.Mode.MULTIPLY));
			// The bitmap is drawn onto itself through the filter, darkening it in place.
			new Canvas(output).drawBitmap(output, 0, 0, paint);
		}
		return output;
	}
	
	public Drawable intoDrawable()
	{
		return new BitmapDrawable(getResources(), blur(this.bitmapInput));
	}
}
