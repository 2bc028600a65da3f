/*
 * Wraps CountDownTimer so that subclasses receive each tick as whole seconds, either elapsed or
 * remaining, depending on countDown.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.os.CountDownTimer

abstract class Timer(private var secondsInFuture: Long, countUpIntervalSeconds: Long, private val countDown: Boolean) : CountDownTimer(secondsInFuture * 1000, countUpIntervalSeconds * 1000) {

    override fun onFinish() {}

    override fun onTick(millisUntilFinished: Long) {
        if (!countDown) {
            // Elapsed seconds, truncated: with secondsInFuture 10 and 7400 ms left, (10000 - 7400)
            // / 1000 gives 2.
            onCountUp((secondsInFuture * 1000 - millisUntilFinished) / 1000)
        } else {
            onCountDown(millisUntilFinished / 1000)
        }
    }

    abstract fun onCountDown(count: Long)
    abstract fun onCountUp(count: Long)

}
