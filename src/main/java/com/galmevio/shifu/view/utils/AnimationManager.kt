/*
 * Provides two UI animation helpers: a one-shot alpha fade-in on a view, and a timed count-up that
 * reports values moving toward a target through a callback. The count-up is driven by an RxJava
 * interval observed on the Android main thread. It stops itself once the target is reached or
 * passed. The returned Disposable lets callers stop it early.
 */
package com.galmevio.shifu.view.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Random
import java.util.concurrent.TimeUnit

object AnimationManager {

    private const val FADE_IN_ANIM_DURATION = 2000

    fun runFadeInAnimation(v: View) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.interpolator = DecelerateInterpolator()
        anim.duration = FADE_IN_ANIM_DURATION.toLong()
        v.startAnimation(anim)
    }

    fun runSumAnimation(from: Double, to: Double, stepListener: Consumer<Double>): Disposable? {
        val random = Random()
        // each tick advances by a random share (at least half) of a third of the range
        val range = (to - from) / 3
        var i = from
        // The variable is declared before it is assigned so that the subscribe lambda can capture
        // it and dispose of its own subscription; the first tick comes after 50 ms, by which time
        // the variable is set.
        var disposable: Disposable? = null
        // When a caller cancels early, doOnCancel still reports the target value, so the listener
        // always ends on it.
        disposable = Flowable.interval(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .doOnCancel { stepListener.accept(to) }
            .subscribe {
                val next = random.nextDouble()
                // Example: from 0 to 30 gives a range of 10; a draw of 0.3 is raised to 0.5,
                // adding 5, and a draw of 0.8 adds 8. A descending target makes the range
                // negative, so i falls.
                i += (if (next < 0.5) 0.5 else next) * range
                // When to equals from, the range is 0 and i never moves, so the first tick goes
                // straight to the else branch, reports the target and stops.
                if ((if (to - from > 0) i < to else i > to)) {
                    stepListener.accept(i)
                } else {
                    stepListener.accept(to)
                    disposable?.dispose()
                }
            }
        return disposable
    }
}
