/*
 * Shares one timer among observer ids: the first id added to an empty list starts it. Removing the
 * last id cancels it and marks it not running.
 */
package com.melvonor.melvonor.statistics

data class StatCountDown(
    var statCountDownTimer: StatCountDownTimer?,
    var statCountDownObserverCounter: ArrayList<Int> = arrayListOf()
) {
    fun addObserver(id: Int) {
        if (statCountDownObserverCounter.size < 1) {
            statCountDownTimer?.start()
        }
        statCountDownObserverCounter.add(id)
    }
    
    fun removeObserver(id: Int) {
        statCountDownObserverCounter.remove(id)
        
        if (statCountDownObserverCounter.size < 1) {
            statCountDownTimer?.cancel()
            statCountDownTimer?.isRunning = false
        }
    }
}
