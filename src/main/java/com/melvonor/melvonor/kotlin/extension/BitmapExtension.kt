package com.melvonor.melvonor.kotlin.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.melvonor.melvonor.utils.Tools

/**
 * Resize the given Bitmap keeping aspect ratio while the bitmap dimension (width or height)
 * don't exceed max dimension value
 * @param maxWidthOrHeight - either width or height
 * @return resized bitmap
 */
fun Bitmap.resize(maxWidthOrHeight: Int) = resize(maxWidthOrHeight, maxWidthOrHeight)

/**
 * Resize the given Bitmap keeping aspect ratio while the bitmap's dimension (width or height)
 * don't exceed the maxWidth / maxHeight dimension values
 * @param maxWidth - the width for the bitmap must be less or equal than this value
 * @param maxHeight - the height for the bitmap must be less or equal than this value
 * @return resized bitmap
 */
fun Bitmap.resize(maxWidth: Int, maxHeight: Int): Bitmap {
  // Non-positive limits skip scaling and return this same bitmap.
  var image = this
  if (maxHeight > 0 && maxWidth > 0) {
    val width = image.width
    val height = image.height
    val ratioBitmap = width.toDouble() / height.toDouble()
    val ratioMax = maxWidth.toDouble() / maxHeight.toDouble()
    // For example, 400x200 with max 100x100 gives ratioBitmap 2 and ratioMax 1, so the width
    // becomes 100 and the height 100 / 2 = 50.
    val finalWidth = when {
      ratioMax > ratioBitmap -> (maxHeight * ratioBitmap).toInt()
      else -> maxWidth
    }
    val finalHeight = when {
      ratioMax < ratioBitmap -> (maxWidth / ratioBitmap).toInt()
      else -> maxHeight
    }
    image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true) ?: image
  }
  return image
}

/**
 * Returns a copy of this bitmap clipped to a rounded rectangle with a 16dp corner radius.
 */
@Deprecated(message = "Use [ShapeableImageView] instead")
fun Bitmap.withRoundedCorner(context: Context): Bitmap {
  val output = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(output)
  val radius = Tools.dpToPx(context.resources, 16F)
  val rect = Rect(0, 0, output.width, output.height)
  val rectF = RectF(rect)
  val paint = Paint()
  paint.isAntiAlias = true
  paint.color = 0xff424242.toInt()
  // Start fully transparent so everything outside the rounded shape stays clear.
  canvas.drawARGB(0, 0, 0, 0)
  // Only this shape's alpha matters; it is the mask for the next draw.
  canvas.drawRoundRect(rectF, radius, radius, paint)
  // SRC_IN keeps bitmap pixels only where the rounded mask is opaque.
  paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  canvas.drawBitmap(this, rect, rect, paint)
  return output
}
