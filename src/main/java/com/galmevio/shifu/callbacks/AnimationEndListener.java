/*
 * Animator listener whose start, cancel and repeat callbacks do nothing, so implementers supply
 * only onAnimationEnd.
 */
package com.galmevio.shifu.callbacks;

import android.animation.Animator;

public interface AnimationEndListener extends Animator.AnimatorListener {
    default void onAnimationStart(Animator animation) {
    }

    default void onAnimationCancel(Animator animation) {
    }

    default void onAnimationRepeat(Animator animation) {
    }
}
