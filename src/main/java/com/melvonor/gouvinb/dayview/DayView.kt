/*
 * Lays out a one-day, hour-by-hour calendar inside a vertical scroll view, with a column of hour
 * labels on the left. On the right, a RelativeLayout holds an hour grid, one inflated view per
 * event and an optional line marking the current time. The constructor reads attributes, then
 * builds the labels and grid rows for startHour through endHour. setEvents clears earlier event
 * views, sorts the new events and waits for the first layout if needed; drawEvents then splits
 * them into groups of overlapping events, and expandEventsToMaxWidth packs each group into
 * side-by-side columns. Every vertical position comes from heightHourPart and startHour, and
 * dateReference picks the day that events are clipped to.
 */
package com.melvonor.gouvinb.dayview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Color.parseColor
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils.calculateContrast
import androidx.core.widget.NestedScrollView
import java.text.DateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import java.util.Calendar.getInstance
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : NestedScrollView(context, attrs, defStyle) {

    /**
     * Layout resource inflated once for every event. It must contain views with the ids title and
     * link_visio, and also content for events longer than 30 minutes.
     */
    var layoutEvent = 0

    @Transient
    var eventsLayout: RelativeLayout? = null
    @Transient
    var nowLineView: View? = null

    @Transient
    var dayViewEvents: Collection<DayViewEvent> = emptyList()

    /**
     * Height of one hour row; every vertical position and every event height is derived from it.
     * The setter stores toDp of the value given.
     */
    var heightHourPart: Float = 0.toFloat()
        set(heightHourPart) {
            field = toDp(context, heightHourPart)
        }

    var colorNowLine: Int = 0
    var sizeNowLine: Float = 0.toFloat()
        set(sizeNowLine) {
            field = toDp(context, sizeNowLine)
        }

    var colorTextEventTitle: Int = 0
    var sizeTextEventTitle: Float = 0.toFloat()
    var paddingTopEventTitle: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingBottomEventTitle: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingStartEventTitle: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingEndEventTitle: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    /**
     * Stores the converted value and passes the raw value to each side's setter, which converts it
     * itself, so no side is converted twice.
     */
    var paddingEventTitle: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
            paddingStartEventTitle = padding
            paddingTopEventTitle = padding
            paddingEndEventTitle = padding
            paddingBottomEventTitle = padding
        }

    var colorTextEventContent: Int = 0
    var sizeTextEventContent: Float = 0.toFloat()
    var paddingTopEventContent: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingBottomEventContent: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingStartEventContent: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingEndEventContent: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    /**
     * Same fan-out as paddingEventTitle, applied to the four content paddings.
     */
    var paddingEventContent: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
            paddingStartEventContent = padding
            paddingTopEventContent = padding
            paddingEndEventContent = padding
            paddingBottomEventContent = padding
        }

    var colorTextHour: Int = 0
    var sizeTextHour: Float = 0.toFloat()
    var formatHour: String? = null
    var paddingStartHour: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    var paddingEndHour: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
        }
    /**
     * Sets both hour paddings from the raw value, as the other shorthand setters do.
     */
    var paddingHour: Float = 0.toFloat()
        set(padding) {
            field = toDp(context, padding)
            paddingStartHour = padding
            paddingEndHour = padding
        }

    /**
     * startHour and endHour are inclusive, so 8 and 20 give 13 hour rows. startHour is subtracted
     * from every top offset so that its row sits at the top.
     */
    var startHour: Int = 0
    var endHour: Int = 0
    /**
     * Drawable resource ids applied to the hour and half views of every grid row.
     */
    var drawableHour = 0
    var drawableHalf = 0
    var isShowNowLine = false

    @Transient
    var now: Calendar = getInstance(Locale.getDefault())
    @Transient
    var dateReference: Calendar = getInstance(Locale.getDefault())

    @Transient
    var onCellClickListener: View.OnClickListener? = null
    /**
     * Backs isClickable and setClickable, which keep this flag instead of View's own clickable
     * state.
     */
    @Transient
    private var clickableBool = false

    /**
     * Returns an event's height in the unit of heightHourPart: the hour difference times the hour
     * height, plus the minute difference in sixtieths of it, clipped to the reference day. Example
     * with heightHourPart 60: 9:15 to 10:45 gives 60 + 30 = 90. For 9:00 to 9:10 the result is 10,
     * which is below the floor of 30 (half an hour), so 30 is returned.
     */
    private fun getEventHeight(s: Calendar, e: Calendar): Float {

        var start = s
        var end = e

        var heightMin = heightHourPart

        // An event that began on an earlier day is measured from midnight of the reference day.
        if (start[DAY_OF_YEAR] < dateReference[DAY_OF_YEAR]) {
            start = getInstance()
            start[DAY_OF_YEAR] = dateReference[DAY_OF_YEAR]
            start[HOUR_OF_DAY] = 0
            start[MINUTE] = 0
            start[SECOND] = 0
            start[MILLISECOND] = 0
        }

        // An event that ends on a later day is cut at 23:59 of the reference day.
        if (end[DAY_OF_YEAR] > dateReference[DAY_OF_YEAR]) {
            end = getInstance()
            end[DAY_OF_YEAR] = dateReference[DAY_OF_YEAR]
            end[HOUR_OF_DAY] = 23
            end[MINUTE] = 59
            end[SECOND] = 59
            end[MILLISECOND] = 999
        }

        heightMin *= (end[HOUR_OF_DAY] - start[HOUR_OF_DAY]).toFloat()
        heightMin += ((end[MINUTE] - start[MINUTE]) * (heightHourPart / 60)).toFloat()

        val defaultHeight = 30 * (heightHourPart / 60f)

        if (heightMin > defaultHeight) {
            return heightMin
        }

        heightMin = defaultHeight

        return heightMin
    }

    /**
     * Example with heightHourPart 60, startHour 8 and a start of 9:30: 540 + 30 + 30 - 480 + 6 =
     * 126. The half-row shift lines the position up with the vertically centred hour labels, and
     * the extra tenth adds a small gap. Starts on earlier days are moved to midnight.
     */
    private fun getEventTopOffset(s: Calendar): Float {
        var start = s

        if (start[DAY_OF_YEAR] < dateReference[DAY_OF_YEAR]) {
            start = getInstance()
            start[DAY_OF_YEAR] = dateReference[DAY_OF_YEAR]
            start[HOUR_OF_DAY] = 0
            start[MINUTE] = 0
            start[SECOND] = 0
            start[MILLISECOND] = 0
        }

        return heightHourPart * start[HOUR_OF_DAY] + start[MINUTE] * (heightHourPart / 60)
                + heightHourPart / 2 - startHour * heightHourPart + heightHourPart / 2 / 5
    }

    /**
     * Like getEventTopOffset, but without day clipping and without the extra tenth; it places the
     * now line. Example with heightHourPart 60, startHour 8 and 10:20: 600 + 20 + 30 - 480 = 170.
     */
    private fun getEventTopOffsetMin(calendar: Calendar): Float {
        return heightHourPart * calendar[HOUR_OF_DAY] + heightHourPart * calendar[MINUTE] / 60
                + heightHourPart / 2 - heightHourPart * startHour
    }

    override fun isClickable(): Boolean {
        return clickableBool
    }

    override fun setClickable(clickable: Boolean) {
        clickableBool = clickable
    }

    /**
     * Two events collide when their time ranges overlap. An event shorter than 30 minutes counts
     * as 30 minutes long, matching its minimum drawn height. Example: 9:00–9:10 counts as ending
     * at 9:30, so it collides with 9:20–10:00. Ranges that only touch, one ending exactly when the
     * other starts, do not collide.
     */
    private fun isEventsCollide(event1: DayViewEvent, event2: DayViewEvent): Boolean {
        val e1 = if (event1.dateEnd.timeInMillis - event1.dateStart.timeInMillis < TimeUnit.MINUTES.toMillis(30))
        { event1.dateStart.timeInMillis + TimeUnit.MINUTES.toMillis(30)
        } else { event1.dateEnd.timeInMillis }

        val e2 = if (event2.dateEnd.timeInMillis - event2.dateStart.timeInMillis < TimeUnit.MINUTES.toMillis(30))
        { event2.dateStart.timeInMillis + TimeUnit.MINUTES.toMillis(30)
        } else { event2.dateEnd.timeInMillis }

        val start1 = event1.dateStart.timeInMillis
        val start2 = event2.dateStart.timeInMillis
        return start1 < e2 && e1 > start2
    }

    /**
     * eventsLayout is used unchecked, so this must be called after the constructor. A null list is
     * treated as empty, and null entries are dropped.
     */
    fun setEvents(dayViewEventList: Collection<DayViewEvent>?) {
        var pos = 0
        // Removes only views tagged with an event, which leaves the grid and the now line. The
        // index steps back after a removal because the next child shifts into the current slot.
        while (pos < eventsLayout!!.childCount) {
            val v = eventsLayout!!.getChildAt(pos)

            if (v.tag is DayViewEvent) {
                eventsLayout!!.removeView(eventsLayout!!.getChildAt(pos))
                pos--
            }
            pos++
        }

        this.dayViewEvents = (dayViewEventList ?: emptyList()).filterNotNull()
            .sortedWith(Comparator { o1, o2 ->
                val first = o1.dateStart.timeInMillis.compareTo(o2.dateStart.timeInMillis)
                when (first) {
                    0 -> {
                        o1.dateEnd.timeInMillis.compareTo(o2.dateEnd.timeInMillis)
                    }
                    else -> first
                }
            })

        // Before its first layout the events layout is 0 wide, so the events are drawn once it has
        // been laid out.
        if (!eventsLayout!!.isLaidOut) {
            eventsLayout!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the deferred call runs only once; it
                    // redraws with the original argument.
                    eventsLayout!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setEvents(dayViewEventList)
                }
            })
            return
        }

        drawEvents(this.dayViewEvents)

        // The old now line is removed on every call, so at most one is shown. A new one is added
        // only when the line is enabled, the current hour is before endHour and now falls on the
        // reference day.
        eventsLayout!!.removeView(nowLineView)

        if (isShowNowLine && endHour > now[HOUR_OF_DAY] && now[DAY_OF_YEAR] == dateReference[DAY_OF_YEAR]) {
            nowLineView = View(context)
            nowLineView!!.setBackgroundColor(colorNowLine)
            // Raised just above the default card elevation so that the line draws over event
            // cards.
            nowLineView!!.elevation = resources.getDimension(R.dimen.cardview_default_elevation) + 0.1f
            try {
                eventsLayout!!.addView(
                    nowLineView,
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, toPx(context, sizeNowLine).toInt()
                    ).apply {
                        topMargin = toPx(context, getEventTopOffsetMin(now)).toInt()
                    })
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each event, in sorted order, joins the first group holding any event it collides with;
     * otherwise it starts a new group. Groups are not merged later, so an event that bridges two
     * groups joins only the first. Each group is then laid out on its own, so its width split does
     * not affect events outside it.
     */
    private fun drawEvents(dayViewEvents: Collection<DayViewEvent>) {

        val collisionGroupList = mutableListOf<MutableList<DayViewEvent>>()

        for (event in dayViewEvents) {
            val collisionGroup =
                collisionGroupList.firstOrNull { dayViewEvents1 -> dayViewEvents1.firstOrNull { isEventsCollide(it, event) } != null }
            if (collisionGroup == null) {
                collisionGroupList.add(mutableListOf(event))
            }
            else {
                collisionGroup.add(event)
            }
        }

        for (collisionGroup in collisionGroupList) {
            expandEventsToMaxWidth(collisionGroup)
        }
    }

    /**
     * Packs the group into columns greedily: an event goes into the first column whose last event
     * it does not collide with, or else into a new column. Example: 9:00–10:00, 9:30–10:30 and
     * 10:00–11:00 give two columns, with the third event below the first, and each column takes
     * half the layout width.
     */
    private fun expandEventsToMaxWidth(collisionGroup: MutableList<DayViewEvent>) {
        // Expand the events to maximum possible width.
        val columns = mutableListOf<MutableList<DayViewEvent>>()
        columns.add(mutableListOf())

        for (event in collisionGroup) {
            var isPlaced = false
            for (column in columns) {
                if (column.isEmpty()) {
                    column.add(event)
                    isPlaced = true
                } else if (!isEventsCollide(event, column[column.size - 1])) {
                    column.add(event)
                    isPlaced = true
                    break
                }
            }
            if (!isPlaced) {
                val newColumn = mutableListOf<DayViewEvent>()
                newColumn.add(event)
                columns.add(newColumn)
            }
        }

        // Calculate width and height for each event i.e. each view.
        val maxRowCount = columns.fold(0) { i, eventsList ->
            maxOf(i, eventsList.size)
        }

        // Walks row by row across the columns. A column shorter than the row index is skipped but
        // still advances columnIndex, so every view keeps its column's left offset. The range
        // includes maxRowCount, but that last pass adds nothing.
        for (rowIndex in 0..maxRowCount) {
            var columnIndex = 0
            for (events in columns) {
                if (events.size >= rowIndex + 1) {
                    val event = events[rowIndex]
                    // The view must be created with an Activity context, otherwise this cast
                    // throws ClassCastException.
                    val view = (context as Activity).layoutInflater.inflate(layoutEvent, this, false)

                    if (event.backgroundColor.isNotEmpty()) {
                        try {
                            // A CardView takes the color through setCardBackgroundColor so that
                            // its card background is kept. An unparsable color string is only
                            // logged, and the inflated background stays.
                            when(view) {
                                is CardView -> view.setCardBackgroundColor(Color.parseColor(event.backgroundColor))
                                else -> view.setBackgroundColor(Color.parseColor(event.backgroundColor))
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.e("DayView", "expandEventsToMaxWidth: " + e.message)
                        } catch (e: StringIndexOutOfBoundsException) {
                            Log.e("DayView", "expandEventsToMaxWidth: " + e.message)
                        }
                    }

                    val title = view.findViewById<AppCompatTextView>(R.id.title)
                    title.text = event.title

                    val linkVisio = view.findViewById<AppCompatImageView>(R.id.link_visio)
                    if(event.isVisio) {
                        linkVisio.visibility = View.VISIBLE

                        if(event.isVisioColorInvert) {
                            // The drawable is mutated before tinting so the tint does not reach
                            // other users of the same drawable.
                            linkVisio.drawable.mutate().setTint(ContextCompat.getColor(context, android.R.color.white))
                        } else {
                            linkVisio.drawable.mutate().setTint(ContextCompat.getColor(context, android.R.color.black))
                        }
                    } else {
                        linkVisio.visibility = View.GONE
                    }

                    // Only events longer than 30 minutes show content text; shorter ones get the
                    // compact title layout below.
                    if(event.dateEnd.timeInMillis - event.dateStart.timeInMillis > TimeUnit.MINUTES.toMillis(30)) {
                        val content = view.findViewById<AppCompatTextView>(R.id.content)
                        if (event.backgroundColor.isNotEmpty()) {
                            try {
                                val color = parseColor(event.backgroundColor)
                                val ratio = calculateContrast(title.currentTextColor, color)
                                // If the contrast ratio between the title color and the background
                                // is 7.0 or less, title and content switch to black. If the color
                                // fails to parse, the view's ColorDrawable background is checked
                                // instead.
                                if (ratio <= 7.0) {
                                    title.setTextColor(Color.BLACK)
                                    content.setTextColor(Color.BLACK)
                                }
                            } catch (e: IllegalArgumentException) {
                                val background = view.background
                                if (background is ColorDrawable) {
                                    val color = background.color
                                    val ratio = calculateContrast(title.currentTextColor, color)
                                    if (ratio <= 7.0) {
                                        title.setTextColor(Color.BLACK)
                                        content.setTextColor(Color.BLACK)
                                    }
                                }
                                e.printStackTrace()
                            }
                        }

                        content.text = event.content

                        content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                val contentTotalHeight = if (content.height == 0) getEventHeight(event.dateStart, event.dateEnd).toInt() * 2 else content.height
                                val contentVisibleHeight = contentTotalHeight + content.scrollY
                                val layout = content.layout
                                if (layout != null) {
                                    val contentVisibleBottom = layout.getLineForVertical(contentVisibleHeight)
                                    if(contentTotalHeight < layout.getLineBottom(contentVisibleBottom)) {
                                        content.ellipsize = TextUtils.TruncateAt.END
                                        content.maxLines = if(contentTotalHeight <= 0) layout.getLineBottom(contentVisibleBottom) else contentVisibleBottom
                                    }
                                } else {
                                    Log.w(TAG, "onGlobalLayout: content.getLayout() return null.")
                                }
                            }
                        })
                    } else {
                        // Events of 30 minutes or less get a 12sp single-line title and half the
                        // vertical padding; for example, a top padding of 16 becomes 8.
                        title.textSize = 12f
                        title.setPaddingRelative(0, 0, 0, 0)
                        title.maxLines = 1
                        when(view) {
                            is CardView -> {
                                view.setContentPadding(
                                    view.contentPaddingLeft,
                                    view.contentPaddingTop / 2,
                                    view.contentPaddingRight,
                                    view.contentPaddingBottom / 2)
                            } else -> {
                                view.setPaddingRelative(
                                    view.paddingStart,
                                    view.paddingTop / 2,
                                    view.paddingEnd,
                                    view.paddingBottom / 2)
                            }
                        }
                    }


                    // Uses integer division, so a 1000-pixel layout with 3 columns gives each
                    // column 333 pixels.
                    val width = eventsLayout!!.width / columns.size
                    var height = toPx(context, getEventHeight(event.dateStart, event.dateEnd)).toInt()
                    // A height under one pixel falls back to the space from the event's top to the
                    // bottom of the layout, less half an hour row.
                    if(height < 1) {
                        height = (eventsLayout!!.height - toPx(context, getEventTopOffset(event.dateStart))
                                - toPx(context, heightHourPart / 2)).toInt()
                    }

                    // Tag the view with its event and add it with its layout params.
                    view.tag = events[rowIndex]
                    // The click listener passes the event view, whose tag holds the event, to
                    // onCellClickListener. The same tag is how setEvents finds the view to remove
                    // it.
                    view.setOnClickListener { view -> onCellClickListener?.onClick(view) }

                    RelativeLayout.LayoutParams(width, height).apply {
                        leftMargin += ((width) * columnIndex)
                        // The top margin is the event's offset minus 5 units before conversion, so
                        // cards start slightly above their exact time.
                        topMargin = toPx(context,
                            (getEventTopOffset(event.dateStart) - (5)).toFloat()
                        ).toInt()
                    }.let { params -> eventsLayout!!.addView(view, params) }

                }

                columnIndex++
            }
        }
    }

    /**
     * Copies the date into a new Calendar. The new day takes effect for events and the now line on
     * the next setEvents call.
     */
    fun setDateReference(date: Date) {
        val cal = getInstance()
        cal.time = date
        this.dateReference = cal
    }

    /**
     * Only the hour is used; minutes are ignored. Example with heightHourPart 60 and 9:45: scrolls
     * to 60 * 9 = 540, converted to pixels.
     */
    fun scrollToTime(s: Calendar) {
        var start = s

        // A time on a day before the reference day scrolls to the top.
        if (start[DAY_OF_YEAR] < dateReference[DAY_OF_YEAR]) {
            start = getInstance()
            start[DAY_OF_YEAR] = dateReference[DAY_OF_YEAR]
            start[HOUR_OF_DAY] = 0
            start[MINUTE] = 0
            start[SECOND] = 0
            start[MILLISECOND] = 0
        }

        smoothScrollTo(
            0, toPx(context, heightHourPart * start[HOUR_OF_DAY]).toInt()
        )
    }

    companion object {
        const val TAG = "DayView"
    }

    init {

        // Attributes are read first because the loop below uses startHour, endHour,
        // heightHourPart, the hour text settings and the drawables.
        setAttrs(attrs)

        // This is the scroll view's single child, with hour labels on the left and the events
        // layout on the right.
        val h = LinearLayoutCompat(context)
        h.orientation = LinearLayoutCompat.HORIZONTAL
        h.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val hourColumn = LinearLayoutCompat(context)
        hourColumn.orientation = LinearLayoutCompat.VERTICAL

        eventsLayout = RelativeLayout(context)

        val eventsColumn = LinearLayoutCompat(context)
        eventsColumn.orientation = LinearLayoutCompat.VERTICAL

        var hour = context.let { DateFormat.getTimeInstance(DateFormat.SHORT) }
        for (pos in startHour..endHour) {
            val tvHour = AppCompatTextView(context)

            tvHour.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                toPx(context, heightHourPart).toInt()
            )

            // formatHour is used only when it contains the %1$d placeholder, and hour 24 is shown
            // as 0. Otherwise the hour is formatted with the locale's short time format, so 9
            // becomes 9:00 AM in a US locale.
            tvHour.text = formatHour
                ?.takeIf { it.contains("%1\$d") }
                ?.let { String.format(formatHour!!, if (pos != 24) pos else 0) }
                ?: kotlin.run {
                    val instance = getInstance().apply {
                        this.set(HOUR_OF_DAY, pos)
                        set(MINUTE, 0)
                        set(SECOND, 0)
                        set(MILLISECOND, 0)
                    }
                    hour.format(instance.time)
                }

            tvHour.textSize = sizeTextHour
            tvHour.setTextColor(colorTextHour)
            tvHour.setPaddingRelative(
                toPx(context, paddingStartHour).toInt(),
                0,
                toPx(context, paddingEndHour).toInt(),
                0
            )
            tvHour.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            hourColumn.addView(tvHour)

            // Each grid row gets the same height as its hour label, so labels and rows stay
            // aligned.
            val eventsColumnView = (context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.hour, this, false) as LinearLayoutCompat

            eventsColumnView.findViewById<View>(R.id.hour).background = ContextCompat.getDrawable(context, drawableHour)
            eventsColumnView.findViewById<View>(R.id.half).background = ContextCompat.getDrawable(context, drawableHalf)
            eventsColumnView.layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                toPx(context, heightHourPart).toInt()
            )

            eventsColumn.addView(eventsColumnView)

        }

        h.addView(hourColumn)
        // The grid column is added first, so event views and the now line stack above it.
        eventsLayout!!.addView(eventsColumn)

        // Draws the same now line as setEvents, but without checking the day against
        // dateReference.
        if (isShowNowLine && endHour > now[HOUR_OF_DAY]) {
            nowLineView = View(context)
            nowLineView!!.setBackgroundColor(colorNowLine)
            nowLineView!!.elevation = resources.getDimension(R.dimen.cardview_default_elevation) + 0.1f
            try {
                eventsLayout!!.addView(
                    nowLineView,
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, toPx(context, sizeNowLine).toInt()
                    ).apply {
                        topMargin = toPx(context, getEventTopOffsetMin(now)).toInt()
                    }
                )
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        h.addView(eventsLayout)
        this.addView(h)

        // Lets the scroll view run its own draw pass, which ViewGroups skip by default.
        setWillNotDraw(false)
    }
}
