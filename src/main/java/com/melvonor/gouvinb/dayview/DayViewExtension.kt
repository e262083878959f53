/*
 * Extension functions on DayView that copy the view's XML style attributes into its drawing
 * properties, each with a fallback when the attribute is unset, and convert sizes between dp and
 * pixels with the display density; setAttrs is meant to run before the values are used for
 * drawing.
 */
package com.melvonor.gouvinb.dayview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/**
 * Extension to DayView
 */

internal fun DayView.setAttrs(attrs: AttributeSet?) {
	// Both default style arguments are 0, so values come only from the XML attributes and the
	// theme.
	val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.DayView, 0, 0)
	isShowNowLine = typedArray.getBoolean(R.styleable.DayView_showNowLine, false)
	isClickable = typedArray.getBoolean(R.styleable.DayView_isClickable, false)
	colorNowLine = typedArray.getColor(R.styleable.DayView_colorNowLine, Color.RED)
	colorTextHour = typedArray.getColor(R.styleable.DayView_colorTextHour, Color.BLACK)
	colorTextEventTitle = typedArray.getColor(R.styleable.DayView_colorTextEventTitle, Color.WHITE)
	colorTextEventContent = typedArray.getColor(R.styleable.DayView_colorTextEventContent, Color.WHITE)
	// getDimension gives pixels converted from the attribute's unit, but the fallback float is
	// returned unchanged, so 32.0F means 32 pixels, not 32 dp.
	heightHourPart = typedArray.getDimension(R.styleable.DayView_heightHourPart, 32.0F)
	paddingHour = typedArray.getDimension(R.styleable.DayView_paddingHour, 0.0F)
	paddingStartHour = typedArray.getDimension(R.styleable.DayView_paddingStartHour, 0.0F)
	paddingEndHour = typedArray.getDimension(R.styleable.DayView_paddingEndHour, 0.0F)
	paddingEventTitle = typedArray.getDimension(R.styleable.DayView_paddingEventTitle, 0.0F)
	paddingStartEventTitle = typedArray.getDimension(R.styleable.DayView_paddingStartEventTitle, 0.0F)
	paddingTopEventTitle = typedArray.getDimension(R.styleable.DayView_paddingTopEventTitle, 0.0F)
	paddingEndEventTitle = typedArray.getDimension(R.styleable.DayView_paddingEndEventTitle, 0.0F)
	paddingBottomEventTitle = typedArray.getDimension(R.styleable.DayView_paddingBottomEventTitle, 0.0F)
	paddingEventContent = typedArray.getDimension(R.styleable.DayView_paddingEventContent, 0.0F)
	paddingStartEventContent = typedArray.getDimension(R.styleable.DayView_paddingStartEventContent, 0.0F)
	paddingTopEventContent = typedArray.getDimension(R.styleable.DayView_paddingTopEventContent, 0.0F)
	paddingEndEventContent = typedArray.getDimension(R.styleable.DayView_paddingEndEventContent, 0.0F)
	paddingBottomEventContent = typedArray.getDimension(R.styleable.DayView_paddingBottomEventContent, 0.0F)
	sizeNowLine = typedArray.getDimension(R.styleable.DayView_sizeNowLine, 1.0F)
	sizeTextHour = typedArray.getDimension(R.styleable.DayView_sizeTextHour, 12.0F)
	sizeTextEventTitle = typedArray.getDimension(R.styleable.DayView_sizeTextEventTitle, 12.0F)
	sizeTextEventContent = typedArray.getDimension(R.styleable.DayView_sizeTextEventContent, 12.0F)
	// These fallbacks point at the library's own hour and half-hour drawables and event layout.
	drawableHour = typedArray.getResourceId(R.styleable.DayView_drawableHour, R.drawable.hour)
	drawableHalf = typedArray.getResourceId(R.styleable.DayView_drawableHalf, R.drawable.half)
	layoutEvent = typedArray.getResourceId(R.styleable.DayView_layoutEvent, R.layout.event)
	// The default range 0 to 24 covers the whole day.
	startHour = typedArray.getInteger(R.styleable.DayView_startHour, 0)
	endHour = typedArray.getInteger(R.styleable.DayView_endHour, 24)
	// getString returns null when the attribute is absent, so formatHour may end up null.
	this.formatHour = typedArray.getString(R.styleable.DayView_formatHour)
	// Recycling must come after every read, because the TypedArray cannot be read once recycled.
	typedArray.recycle()
}

/**
 * Multiplies by density, so 16 dp at density 2.0 gives 32 px.
 */
internal fun DayView.toPx(context: Context, dp: Float): Float {
	val metrics = context.resources.displayMetrics
	return dp * metrics.density
}

/**
 * Divides by density, so 48 px at density 3.0 gives 16 dp.
 */
internal fun DayView.toDp(context: Context, px: Float): Float {
	val metrics = context.resources.displayMetrics
	return px / metrics.density
}

internal fun DayView.logAttrs() {
}
