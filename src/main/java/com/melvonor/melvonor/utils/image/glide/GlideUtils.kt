/*
 * Wraps a context and one image model, and picks one Glide request at construction. The
 * constructor makes either a Drawable load builder or, when downloadOnly is set, a File download
 * builder. Bitmaps and Drawables are loaded directly, and URLs, Ints and non-base64 GlideUrls are
 * passed through as they are. Base64 strings are decoded to bytes, and anything else loads an
 * empty string. The load methods add options to the load builder and start it into an ImageView or
 * Target, and download starts the download builder. Each of these throws IllegalArgumentException
 * when its builder was not created. The nested TargetCallback and Listener objects build targets
 * and listeners, and some of them post new GlideUtils loads to the main thread to chain requests.
 */
package com.melvonor.melvonor.utils.image.glide

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.melvonor.melvonor.R
import com.melvonor.melvonor.utils.Base64Utils
import com.melvonor.melvonor.utils.ResizeAnimation
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.wrapper.EndpointWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

import java.io.File

class GlideUtils
/**
 * The requestListener is star-projected. Init casts it to a File or Drawable listener depending on
 * downloadOnly, so the caller must pass the kind that matches the mode.
 */
@JvmOverloads constructor(base: Context, val model: Any?, downloadOnly: Boolean = false, requestListener: RequestListener<*>? = null) : ContextWrapper(base) {
    // This cross-fade is shared by loadCircleImage, the Drawable overload of loadImage, loadTarget
    // and loadTargetAndTransform.
    private val crossFade :TransitionOptions<*,in Drawable> = DrawableTransitionOptions.withCrossFade()
    private val handler = Handler(this.mainLooper)
    // Every builder and thumbnail request comes from this manager, which is bound to the wrapped
    // base context.
    private val requestManager: RequestManager = Glide.with(this.baseContext)
    // Init sets exactly one of these two builders. The download method needs this one, and every
    // load method needs the one below, so calling a method from the wrong mode throws.
    private var downloadRequestBuilder: RequestBuilder<File>? = null
    private var loadRequestBuilder: RequestBuilder<Drawable>? = null
    private var url: String? = null

    // These factories build Glide targets, each tailored to one use.
    object TargetCallback {

        /**
         * This target ignores every event except a finished download. It then turns the cached
         * file into a Drawable and stores it in the caller's map.
         */
        @JvmStatic
        fun forAddToListInDrawable(model: Any, listUrl: MutableMap<String, Drawable>)
                : Target<File> {

            return object : Target<File> {

                override fun onLoadStarted(placeholder: Drawable?) = Unit

                override fun onLoadFailed(errorDrawable: Drawable?) = Unit

                override fun onStart() = Unit

                override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
                    // createFromPath gives null when the file cannot be decoded, and in that case
                    // the map is left unchanged.
                    val drawable = Drawable.createFromPath(resource.absolutePath)
                    if (drawable != null)
                        // The key is model.toString(), so two models with the same string form
                        // overwrite each other's entry.
                        listUrl[model.toString()] = drawable
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onStop() = Unit

                override fun onDestroy() = Unit

                override fun getRequest(): Request? = null

                override fun setRequest(request: Request?) = Unit

                override fun getSize(cb: SizeReadyCallback) = Unit

                override fun removeCallback(cb: SizeReadyCallback) = Unit
            }
        }

        /**
         * This is the Bitmap twin of forAddToListInDrawable. It decodes the downloaded file with
         * BitmapFactory and stores the result under model.toString().
         */
        @JvmStatic
        fun forAddToListInBitmap(model: Any, listUrl: MutableMap<String, Bitmap>)
                : Target<File> {

            return object : Target<File> {

                override fun onLoadStarted(placeholder: Drawable?) = Unit

                override fun onLoadFailed(errorDrawable: Drawable?) = Unit

                override fun onStart() = Unit

                override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
                    listUrl[model.toString()] = BitmapFactory.decodeFile(resource.absolutePath)
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onStop() = Unit

                override fun onDestroy() = Unit

                override fun getRequest(): Request? = null

                override fun setRequest(request: Request?) = Unit

                override fun getSize(cb: SizeReadyCallback) = Unit

                override fun removeCallback(cb: SizeReadyCallback) = Unit
            }
        }

        /**
         * This target feeds a header ImageView in an activity. Placeholder and error drawables get
         * a compact size, while the real image gets the full collapsing-toolbar height.
         */
        @JvmStatic
        fun <T : ImageView> ofScrollingActivity(context: AppCompatActivity, imageView: T, isPlaceholder: Boolean, color: Int)
                : CustomViewTarget<T, Drawable> {

            return object : CustomViewTarget<T, Drawable>(imageView) {

                /**
                 * Placeholders and error drawables are only applied when non-null. They take the
                 * non-ready branch of applyDrawable.
                 */
                override fun onResourceCleared(placeholder: Drawable?) {
                    if (placeholder != null)
                        applyDrawable(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (errorDrawable != null)
                        applyDrawable(errorDrawable)
                }

                override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                    // For drawables with states, current is the drawable being shown now.
                    applyDrawable(resource.current, isOnResourceReadyMethod = true)
                }

                /**
                 * On the non-ready path with isPlaceholder set, a 56 px action bar gives maxHeight
                 * 112 and 56 px of padding above and below. On the ready path, the view animates
                 * from 112 to the image's intrinsic height, then gets the dimen height, no padding
                 * and centre-crop.
                 */
                fun applyDrawable(drawable: Drawable, isOnResourceReadyMethod: Boolean = false) {
                    with (context) {
                        runOnUiThread {
                            imageView.setImageDrawable(drawable)
                            // A color of 0 means no tint is applied.
                            if (color != 0)
                                imageView.setColorFilter(color)
                            if (!isOnResourceReadyMethod) {
                                if (isPlaceholder) {
                                    imageView.maxHeight = Tools.getActionBarHeight(this) * 2
                                    imageView.setPadding(0, Tools.getActionBarHeight(this), 0, Tools.getActionBarHeight(this))
                                }
                            } else {
                                if (isPlaceholder) {
                                    imageView.startAnimation(ResizeAnimation(imageView, Tools.getActionBarHeight(this) * 2, drawable.intrinsicHeight))
                                }
                                imageView.maxHeight = resources.getDimensionPixelSize(R.dimen.collapsing_toolbar_imaged_height)
                                imageView.setPadding(0, 0, 0, 0)
                                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                            }
                        }
                        // This call sits outside the runOnUiThread block. If the caller is not on
                        // the UI thread, the block is queued, so the postponed transition may
                        // start before the drawable is set.
                        startPostponedEnterTransition()
                    }
                }
            }
        }

        /**
         * This target uses smallImageView as a probe. With the 200×200 defaults, a 300×250 image
         * reveals and loads bigImageView, while 300×150 fails the strict check on height and loads
         * smallImageView. A null url becomes "".
         */
        @JvmStatic
        @JvmOverloads
        fun <T : ImageView> ofTwoImageViewWithDiffSize(context: Context, url: String?, bigImageView: T, smallImageView: T, width: Int = 200, height: Int = width)
                : CustomViewTarget<T, Drawable> {

            return object : CustomViewTarget<T, Drawable>(smallImageView) {

                /**
                 * Posting defers the second load until this callback returns. For the small view,
                 * that load replaces the probe request on the same view.
                 */
                var handler = Handler(Looper.getMainLooper())

                /**
                 * A failed probe leaves both views as they were.
                 */
                override fun onResourceCleared(placeholder: Drawable?) = Unit

                override fun onLoadFailed(errorDrawable: Drawable?) = Unit

                override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
                    if (resource.intrinsicWidth > width && resource.intrinsicHeight > height) {
                        bigImageView.visibility = View.VISIBLE
                        handler.post { GlideUtils(context.applicationContext, url ?: "").loadImage(bigImageView) }
                    } else {
                        smallImageView.visibility = View.VISIBLE
                        handler.post { GlideUtils(context.applicationContext, url ?: "").loadImage(smallImageView) }
                    }
                }
            }
        }
    }

    // These factories build RequestListeners that change a view's visibility or drive a chain of
    // loads.
    object Listener {

        @JvmStatic
        fun <T : ImageView> loadImageOrHide(imageView: T)
                : RequestListener<Drawable> {

            // Both callbacks return false, so Glide still passes the result or error to the target
            // after the visibility change.
            return object : RequestListener<Drawable> {

                override fun onLoadFailed(ex: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    imageView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    imageView.visibility = View.VISIBLE
                    return false
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun <T : ImageView> hideOnFailOrBadSize(imageView: T, width: Int = 128, height: Int = width)
                : RequestListener<Drawable> {

            return object : RequestListener<Drawable> {

                override fun onLoadFailed(ex: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    imageView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return if ((resource?.intrinsicWidth ?: 0) <= width || (resource?.intrinsicHeight ?: 0) <= height) {
                        // A too-small image is routed through this listener's own onLoadFailed,
                        // which hides the view. The returned false still lets the target receive
                        // the drawable.
                        onLoadFailed(GlideException("Safe image catched."), model, target, isFirstResource)
                    } else {
                        imageView.visibility = View.VISIBLE
                        false
                    }
                }
            }
        }

        /**
         * Walks listUrl until one image loads, keeping its position in index. Take three URLs:
         * failures on 0 and 1 load URLs 1 and 2, and a failure on 2 sets the text to listData[0].
         * One more failure loads "".
         */
        @JvmStatic
        fun <T : ImageView> loadTransformAndSetDataOfFirst(context: Context, imageView: T, transformation : Transformation<Bitmap>?, textView: AppCompatTextView, listUrl: List<String?>, listData: List<String>)
                : RequestListener<Drawable> {

            return object : RequestListener<Drawable> {

                private val handler = Handler(Looper.getMainLooper())
                private var index: Int = 0

                override fun onLoadFailed(ex: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    // Once index has passed the last URL, or if the list is empty, the view falls
                    // back to an empty model without this listener.
                    if (listUrl.size < index+1) handler.post { GlideUtils(context, "").loadImage(imageView) }
                    else {
                        index++
                        val nextIndex = index
                        if (listUrl.size > nextIndex) {
                            handler.post {
                                // Passing this keeps the next attempt reporting to the same
                                // listener, so index keeps advancing.
                                GlideUtils(context, listUrl[nextIndex] ?: "", requestListener = this)
                                        .loadImageAndTransform(imageView, transformation)
                            }
                        } else {
                            if (listData.isNotEmpty()) textView.text = listData[0]
                        }
                    }
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // On success, listUrl[index] is loaded again with the transformation but
                    // without a listener, so this reload does not re-enter the listener.
                    if (index < listUrl.size) {
                        handler.post {
                            GlideUtils(context, listUrl[index] ?: "").loadImageAndTransform(imageView, transformation)
                        }
                    }
                    // The text shown matches the index of the URL that loaded.
                    if (index < listData.size) textView.text = listData[index]
                    return false
                }
            }
        }
    }

    companion object {
        private const val TAG = "GlideUtils"
        /**
         * Every load method throws this when loadRequestBuilder is null. That happens when the
         * object was built with downloadOnly set and a model that is not a Bitmap or Drawable.
         */
        private const val STRING_LOAD_EXCEPTION = "Invalid constructor (set false or remove last parameter for load into target)."
    }

    init {

        // Bitmaps and Drawables always get a load builder, even in download mode. As a result,
        // download throws for them.
        if (model is Bitmap || model is Drawable) loadRequestBuilder = requestManager.load(model)
        else if (URLUtil.isValidUrl(model.toString()) || model is Int || (model is GlideUrl && !Base64Utils.isBase64(model.toStringUrl()))) {
            if (downloadOnly) downloadRequestBuilder = requestManager.downloadOnly().load(model)
            else {
                url = model.toString()
                loadRequestBuilder = requestManager.load(model)
            }
        } else if (Base64Utils.isBase64(model.toString()) || model is Drawable) {
            // In download mode a malformed base64 string is not caught here. The
            // IllegalArgumentException from decode then leaves the constructor.
            if (downloadOnly) downloadRequestBuilder = requestManager.downloadOnly().load(Base64.decode(model.toString(), Base64.DEFAULT))
            else try {
                loadRequestBuilder = requestManager.load(Base64.decode(model.toString(), Base64.DEFAULT))
            } catch (e: IllegalArgumentException) {
                url = ""
                loadRequestBuilder = requestManager.load("")
            }
        } else {
            // This branch catches every remaining model, including null.
            if (downloadOnly) downloadRequestBuilder = requestManager.downloadOnly().load("")
            else {
                url = ""
                loadRequestBuilder = requestManager.load("")
            }
        }

        // The listener is attached to whichever builder matches the mode. No listener is attached
        // when none was given.
        if (requestListener != null)
            if (downloadOnly) downloadRequestBuilder?.listener(requestListener as RequestListener<File>)
            else loadRequestBuilder?.listener(requestListener as RequestListener<Drawable>)
    }

    fun download(target : Target<File>) {
        // This only works for objects built with downloadOnly and a model that is not a Bitmap or
        // Drawable. Otherwise it throws.
        downloadRequestBuilder?.into(target) ?: throw IllegalArgumentException("Invalid constructor (add true to last parameter for download only).")
    }

    @JvmOverloads
    fun <T : ImageView> loadCircleImage(imageView : T, placeholder: Int = R.drawable.placeholder, borderSizeInPx: Int = 0, color: Int = 0) {
        // Both callbacks return false, so Glide's default handling of the target still runs.
        loadRequestBuilder?.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(ex: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                // A failed load is not retried over another scheme.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        })
                ?.let { builder ->
                    val options = RequestOptions().transform(CircleCropExtend(borderSizeInPx, color))
                    builder.apply(options)
                            .thumbnail(requestManager.load(placeholder).apply(options)
                                    .transition(crossFade))
                            .transition(crossFade).into(imageView)
                } ?:
                throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    @JvmOverloads
    fun <T : ImageView> loadImage(imageView : T, placeholder: Int = R.drawable.placeholder, error: Int = placeholder) {
        // This overload centre-crops the image and has no cross-fade. The error image defaults to
        // the placeholder resource.
        loadRequestBuilder?.apply(RequestOptions().centerCrop().placeholder(placeholder).error(error))
                    ?.into(imageView) ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    @JvmOverloads
    fun <T : ImageView> loadImage(imageView : T, placeholder: Drawable, error: Drawable = placeholder) {
        // Unlike the resource overload, this one does not centre-crop and does cross-fade.
        loadRequestBuilder?.apply(RequestOptions().placeholder(placeholder).error(error))
                ?.transition(crossFade)
                ?.into(imageView) ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    @JvmOverloads
    fun <T : ImageView> loadImageAndTransform(imageView : T, transformation : Transformation<Bitmap>?, placeholder: Int = R.drawable.placeholder, error: Int = placeholder) {
        // The transformation is added after centre-crop, and the placeholder and error use
        // resource ids.
        loadRequestBuilder?.apply(RequestOptions().centerCrop().transform(transformation).placeholder(placeholder).error(error))
                ?.into(imageView) ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    @JvmOverloads
    fun loadTarget(target: Target<Drawable>, placeholder: Drawable? = ContextCompat.getDrawable(this, R.drawable.placeholder), error: Drawable? = placeholder) {
        loadRequestBuilder?.apply(RequestOptions().placeholder(placeholder).error(error))
                ?.transition(crossFade)
                ?.into(target) ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }

    @JvmOverloads
    fun loadTargetAndTransform(target: Target<Drawable>, transformation : Transformation<Bitmap>?, placeholder: Drawable? = ContextCompat.getDrawable(this, R.drawable.placeholder), error: Drawable? = placeholder) {
        loadRequestBuilder?.apply(RequestOptions().transform(transformation).placeholder(placeholder).error(error))
                ?.transition(crossFade)
                ?.into(target) ?: throw IllegalArgumentException(STRING_LOAD_EXCEPTION)
    }
}
