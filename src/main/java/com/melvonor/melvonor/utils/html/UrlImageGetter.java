package com.melvonor.melvonor.utils.html;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;

/**
 * Html.ImageGetter that hands back an empty UrlDrawable at once and fills it when a background
 * task has loaded the image. Sources are resolved against baseUri when one was given.
 */
public class UrlImageGetter implements Html.ImageGetter
{
	private static final String TAG = "UrlImageGetter";
	private final transient TextView container;
	
	/**
	 * Whether the image should always match the width of the container view. If
	 * this is <code>true</code> the images will be scaled up or down,
	 * preserving aspect ratio.
	 */
	private final transient boolean matchParentWidth;
	private transient URI baseUri;
	private boolean compressImage;
	private transient int qualityImage = 50;
	
	/**
	 * Create an instance for a specific URL container view with default base
	 * URL and image match to container disabled
	 */
	public UrlImageGetter(final TextView textView)
	{
		this(textView, null);
	}
	
	/**
	 * Create an instance for a specific URL container view with specified base
	 * URL and image match to container disabled
	 */
	public UrlImageGetter(final TextView textView, final String baseUrl)
	{
		this(textView, baseUrl, false);
	}
	
	/**
	 * Create an instance for a specific URL container view with specified base
	 * URL and optional image scaling.
	 */
	public UrlImageGetter(final TextView textView, final String baseUrl, final boolean matchParentWidth)
	{
		this.container = textView;
		this.matchParentWidth = matchParentWidth;
		
		if (baseUrl!=null)
        {
            // URI.create throws IllegalArgumentException here, at construction, if the base URL is
            // malformed.
            baseUri = URI.create(baseUrl);
        }
	}
	
	public void enableCompressImage(boolean compressImage)
	{
		// 50 is the JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
		enableCompressImage(compressImage,50);
	}
	
	public void enableCompressImage(boolean compressImage, int qualityImage)
	{
		this.compressImage = compressImage;
		this.qualityImage = qualityImage;
	}
	
	/**
	 * Task to get the drawable from the URL
	 */
	private static class ImageGetterAsyncTask extends AsyncTask<String, Integer, Drawable>
	{
		/**
		 * Container and context each held weakly so that the Android framework
		 * can GC these as required.
		 */
		private final transient WeakReference<UrlDrawable> drawableReference;
		private final transient WeakReference<UrlImageGetter> imageGetterReference;
		private final transient WeakReference<View> containerReference;
		private final transient WeakReference<Resources> resources;
		private transient float scale;
		private final transient boolean matchParentWidth;
		private final transient boolean compressImage;
		private final transient int qualityImage;
		
		ImageGetterAsyncTask(final UrlDrawable d, final UrlImageGetter imageGetter, final View container,
												 final boolean matchParentWidth, final boolean compressImage, final int qualityImage)
		{
			this.drawableReference = new WeakReference<>(d);
			this.imageGetterReference = new WeakReference<>(imageGetter);
			this.containerReference = new WeakReference<>(container);
			// Resources are taken from the container on the calling thread, before the work moves
			// to the background.
			this.resources = new WeakReference<>(container.getResources());
			this.matchParentWidth = matchParentWidth;
			this.compressImage = compressImage;
			this.qualityImage = qualityImage;
		}
		
		@Override
		protected Drawable doInBackground(final String... params)
		{
			final String urlString = params[0];
			
			// If the resources were collected, the result is null and the placeholder stays empty.
			if (this.resources.get()!=null)
			{
				return this.compressImage ? fetchCompressedDrawable(this.resources.get(), urlString)  : fetchDrawable(this.resources.get(), urlString);
			}
			else
			{
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(final Drawable result)
		{
			// A failed fetch leaves the placeholder with empty bounds and triggers no redraw.
			if (result==null)
			{
				return;
			}
			final UrlDrawable urlDrawable = this.drawableReference.get();
			if (urlDrawable==null)
			{
				return;
			}
			// Change the reference of the current drawable to the result
			// from the image getter async task.
			urlDrawable.setBounds(0, 0, (int) (result.getIntrinsicWidth() * this.scale), (int) (result.getIntrinsicHeight() * this.scale));
			// The placeholder's bounds must match the loaded image, because the TextView lays the
			// text out around them. For example, with matchParentWidth a 200px-wide image in a
			// 600px container gets scale 3 and bounds 600 by three times its height.
			urlDrawable.drawable = result;
			
			final UrlImageGetter urlImageGetter = this.imageGetterReference.get();
			if (urlImageGetter==null)
			{
				return;
			}
			
			// Redraw the image by invalidating the container
			urlImageGetter.container.invalidate();
			
			// Re-set the html text to refresh the drawable on the TextView
			urlImageGetter.container.setText(urlImageGetter.container.getText());
		}
		
		/**
		 * Get the Drawable from URL
		 */
		private Drawable fetchDrawable(final Resources res, final String urlString)
		{
			InputStream is = null;
			Drawable drawable = null;
			try
			{
				is = fetch(urlString);
				drawable = new BitmapDrawable(res, is);
				// Scale stays 1 unless matchParentWidth is set.
				this.scale = getScale(drawable);
				drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * this.scale), (int) (drawable.getIntrinsicHeight() * this.scale));
			}
			catch (final IOException | IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (is!=null)
				{
					try
					{
						is.close();
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			return drawable;
		}
		
		private float getScale(final Drawable d)
		{
			float scale = 1.0f;
			final View container = this.containerReference.get();
			if (this.matchParentWidth&&container!=null)
			{
				// For example, a 720px container and a 240px image give 3.0. A container that has
				// not been measured yet has width 0, which gives zero-size bounds.
				scale = (float) container.getWidth() / (float) d.getIntrinsicWidth();
			}
			return scale;
		}
		
		/**
		 * Decodes the image, re-encodes it as JPEG at qualityImage and decodes it again. Any
		 * exception yields null, so no image is shown.
		 */
		private Drawable fetchCompressedDrawable(final Resources res, final String urlString)
		{
			Drawable finalDrawable = null;
			Bitmap bitmap = null;
			InputStream is = null;
			Drawable drawable = null;
			
			ByteArrayOutputStream os = null;
			try
			{
				is = fetch(urlString);
				os = new ByteArrayOutputStream();
				
				drawable = new BitmapDrawable(res,is);
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				bitmap.compress(Bitmap.CompressFormat.JPEG, this.qualityImage, os);
				
				if (!bitmap.isRecycled())
				{
					// The first decode is no longer needed once its bytes are in os.
					bitmap.recycle();
				}
				
				is.close();
				
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()));
				
				os.close();
				
				// Like the Drawable overload, this one scales to the container width only when
				// matchParentWidth is set.
				this.scale = getScale(bitmap);
				
				finalDrawable = new BitmapDrawable(res,bitmap);
				finalDrawable.setBounds(0, 0, (int) (finalDrawable.getIntrinsicWidth() * this.scale), (int) (finalDrawable.getIntrinsicHeight() * this.scale));
			}
			catch (final Exception e)
			{
				finalDrawable = null;
			}
			finally
			{
				if (is!=null)
				{
					try
					{
						is.close();
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				}
				if (os!=null)
				{
					try
					{
						os.close();
					}
					catch (final IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			return finalDrawable;
		}
		
		private float getScale(final Bitmap d)
		{
			float scale = 1.0f;
			final View container = this.containerReference.get();
			if (!this.matchParentWidth||container==null)
			{
				return scale;
			}
			scale = (float) container.getWidth() / (float) d.getWidth();
			return scale;
		}
		
		private InputStream fetch(final String urlString) throws IOException
		{
			final UrlImageGetter urlImageGetter = this.imageGetterReference.get();
			if (urlImageGetter==null)
			{
				// Returns null once the getter has been collected.
				return null;
			}
			// Relative sources need baseUri. Without it, toURL throws IllegalArgumentException for
			// a URI that is not absolute.
			final URL url = urlImageGetter.baseUri!=null ? urlImageGetter.baseUri.resolve(urlString).toURL() : URI.create(urlString).toURL();
			return (InputStream) url.getContent();
		}
	}
	
	/**
	 * {@link BitmapDrawable} placeholder that draws the drawable loaded
	 * asynchronously once it is available.
	 */
	public class UrlDrawable extends BitmapDrawable
	{
		/**
		 * Stays null until the task completes, and draw paints nothing until then.
		 */
		protected transient Drawable drawable;
		
		@Override
		public void draw(final Canvas canvas)
		{
			if (this.drawable!=null)
			{
				this.drawable.draw(canvas);
			}
		}
	}
	
	/**
	 * Get the Drawable from URL
	 */
	@Override
	public Drawable getDrawable(final String source)
	{
		final UrlDrawable urlDrawable = new UrlDrawable();
		
		// The settings are copied into the task here, so a later enableCompressImage call affects
		// only images requested after it.
		final ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable, this, this.container, this.matchParentWidth, this.compressImage, this.qualityImage);
		
		// AsyncTask.execute uses the default serial executor, so the images of one text load one
		// after another.
		asyncTask.execute(source);
		
		// return reference to URLDrawable which will asynchronously load the image specified in the src tag
		return urlDrawable;
	}
}
