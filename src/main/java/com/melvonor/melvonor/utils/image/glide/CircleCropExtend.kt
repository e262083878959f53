package com.melvonor.melvonor.utils.image.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Override a [com.bumptech.glide.load.resource.bitmap.BitmapTransformation]
 * for circle image with bordure
 * @param _borderSize int
 * @param _color int
 */
class CircleCropExtend(@Transient private val _borderSize: Int, @Transient private val _color: Int) : BitmapTransformation() {

  override fun updateDiskCacheKey(messageDigest: MessageDigest) {
  }

  /**
   * transform method process the bitmap
   * @param pool BitmapPool
   * @param toTransform Bitmap
   * @param outWidth Int
   * @param outHeight Int
   * @return Bitmap
   */
  override fun transform(
    pool: BitmapPool,
    toTransform: Bitmap,
    outWidth: Int,
    outHeight: Int,
  ): Bitmap {
    // The first crop fits the source to outWidth x outHeight as a circle, so the border is drawn
    // around a round image rather than the raw rectangle.
    val circleBitmap1: Bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    val bitmapBordure = addWhiteBorder(circleBitmap1)
    // The bordered bitmap is larger by twice the border size. Cropping again scales it back to
    // outWidth x outHeight and keeps the border as a ring.
    return TransformationUtils.circleCrop(pool, bitmapBordure, outWidth, outHeight)
  }

  /**
   * addWhiteBorder method: draws the bitmap on a border of the given color
   * @param _bitmap Bitmap
   * @return Bitmap
   */
  private fun addWhiteBorder(
    _bitmap: Bitmap,
  ): Bitmap = Bitmap.createBitmap(
    _bitmap.width + _borderSize * 2,
    _bitmap.height + _borderSize * 2,
    _bitmap.config
  ).also {
    // The canvas is filled with the color first. The bitmap is then offset by the border size,
    // leaving a band that wide on every side. For example, 100x100 with border 4 gives 108x108.
    val canvas = Canvas(it)
    canvas.drawColor(_color)
    canvas.drawBitmap(_bitmap, _borderSize.toFloat(), _borderSize.toFloat(), null)
  }
}
