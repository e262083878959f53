package com.melvonor.melvonor.statistics

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.util.HashMap

/**
 * Check if the given view is more than the given percent vertically visible in the parent
 *
 * @param percent: Int (Threshold in percent)
 * @param recyclerView: RecyclerView (Parent view)
 * @param itemView (Current view)
 * @return Boolean (if the given view is more than percent vertically visible in the parent)
 */
fun isVisibleVerticalMostAt(percent: Int, recyclerView: RecyclerView, itemView: View): Boolean {
    val recyclerRect = android.graphics.Rect()
    recyclerView.getGlobalVisibleRect(recyclerRect)

    val recyclerStatItemRect = android.graphics.Rect()
    itemView.getGlobalVisibleRect(recyclerStatItemRect)

    // The clipped edge decides the measure. Example: height 200, parent bottom 1000, item top 880
    // gives 60. A zero-height item throws ArithmeticException.
    val isVisible = if (recyclerStatItemRect.bottom >= recyclerRect.bottom) {
        (100 * (recyclerRect.bottom - recyclerStatItemRect.top)) / itemView.height
    } else {
        (100 * (recyclerStatItemRect.bottom - recyclerRect.top)) / itemView.height
    }
    
    // Strictly greater, so exactly percent counts as not visible.
    return isVisible > percent
}

fun postViewStatOnCountDown(
    position: Int,
    statCountDownQueue: HashMap<String, StatCountDown>,
    uuid: String,
    block: (StatCountDownTimer, postUUID: String, statCountDown: HashMap<String, StatCountDown>) -> Unit
) {
    if (statCountDownQueue.containsKey(uuid)) {
        if (statCountDownQueue[uuid] != null) {
            val statCountDownTimer = statCountDownQueue[uuid]
            if (statCountDownTimer?.statCountDownTimer != null) {
                // start only if the current timer was stopped/not running
                if(statCountDownTimer.statCountDownTimer?.isFinished == false){
                    // Only a cancelled timer (false) resumes; null or true are left alone, as is
                    // any finished timer.
                    if (statCountDownQueue[uuid]?.statCountDownTimer?.isRunning == false) {
                        // Timer isn't running but there's already an existing obj- add the observer and restart it
                        statCountDownQueue[uuid]?.let {
                            // addObserver restarts the countdown from the full 3 seconds.
                            it.addObserver(position)
                        }
                    }
                }
            }
        }
    } else {
        // Doesnt exist, create a new timer
        val statCountDownTimer =
            StatCountDownTimer(
                Duration.ofSeconds(3).toMillis(),
                Duration.ofMillis(500).toMillis()
            )
        // Fires once after 3 s, ticking every 500 ms, and hands the uuid and queue to block.
        statCountDownTimer.setOnFinishBlock {
            block(it, uuid, statCountDownQueue)
        }
        statCountDownTimer.start()
        // The new entry has no observers; position is not recorded for a new timer.
        statCountDownQueue[uuid] = StatCountDown(statCountDownTimer)
    }
}
