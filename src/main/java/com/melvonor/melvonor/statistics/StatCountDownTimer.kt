/*
 * Wraps CountDownTimer so callers can attach tick and finish callbacks and read its state.
 * isFinished is set on finish and isRunning on each tick, and resetState returns both to their
 * starting values.
 */
package com.melvonor.melvonor.statistics

import android.os.CountDownTimer

private const val TAG = "CountDownTimerView"

class StatCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private var onTickBlock: ((StatCountDownTimer) -> Unit)? = null
    private var onFinishBlock: ((StatCountDownTimer) -> Unit)? = null
    var isFinished = false
    /**
     * Null until the first tick after creation or resetState; StatCountDown also sets it to false
     * on cancel.
     */
    var isRunning: Boolean? = null

    override fun onTick(millisUntilFinished: Long) {
        // False only if a tick arrives with no time left.
        isRunning = millisUntilFinished > 0
        onTickBlock?.invoke(this)
    }

    override fun onFinish() {
        isFinished = true
        onFinishBlock?.invoke(this)
    }

    fun setOnTickBlock(block: (StatCountDownTimer) -> Unit) {
        onTickBlock = block
    }

    fun setOnFinishBlock(block: (StatCountDownTimer) -> Unit) {
        onFinishBlock = block
    }
    
    fun resetState() {
        isFinished = false
        isRunning = null
    }
}
