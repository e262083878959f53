/*
 * Collects a context, an optional blur radius and one image source, then render builds and
 * initialises a BlurEffect from them. When several sources are set, render takes the resource id
 * first, then the drawable, then the bitmap.
 */
package com.melvonor.melvonor.utils.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BlurEffectBuilder
{
	private transient Context context;
	/**
	 * -1 marks that no resource id was given.
	 */
	private transient int resInput = -1;
	private transient Drawable drawableInput;
	private transient Bitmap bitmapInput;
	/**
	 * Zero means no radius was given, so render falls back to the BlurEffect default radius.
	 */
	private transient float blur;
	
	public BlurEffectBuilder with(final Context context)
	{
		this.context = context;
		return this;
	}
	
	public BlurEffectBuilder with(final Context context, final float blur)
	{
		this.context = context;
		this.blur = blur;
		return this;
	}
	
	public BlurEffectBuilder load(final int resInput)
	{
		this.resInput = resInput;
		return this;
	}
	
	public BlurEffectBuilder load(final Drawable drawableInput)
	{
		this.drawableInput = drawableInput;
		return this;
	}
	
	public BlurEffectBuilder load(final Bitmap bitmapInput)
	{
		this.bitmapInput = bitmapInput;
		return this;
	}
	
	@SuppressWarnings("ConstantConditions") public BlurEffect render()
	{
		if (this.context!=null)
		{
			if (this.blur==0)
			{
				if (this.resInput!=-1)
					return new BlurEffect(this.context).init(this.resInput);
				else if (this.drawableInput!=null)
					return new BlurEffect(this.context).init(this.drawableInput);
				else if (this.bitmapInput!=null)
					return new BlurEffect(this.context).init(this.bitmapInput);
			}
			else
			{
				if (this.resInput!=-1)
					return new BlurEffect(this.context, this.blur).init(this.resInput);
				else if (this.drawableInput!=null)
					return new BlurEffect(this.context, this.blur).init(this.drawableInput);
				else if (this.bitmapInput!=null)
					return new BlurEffect(this.context, this.blur).init(this.bitmapInput);
			}
		}
		// Reached when the context is null or none of the three inputs was loaded.
		throw new NullPointerException("The context or resInput, drawableInput and bitmapInput are null.");
	}
}
