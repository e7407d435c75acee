package app.indicator

import android.animation.ValueAnimator
import com.vardemin.verticalpagerindicator.VerticalPagerIndicator

class IndicatorAnimationUpdater(private val indicator: VerticalPagerIndicator):ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Animator must be float-valued, as from ofFloat; other value types throw
        // ClassCastException here.
        indicator.m = animator.animatedValue as Float
        // Once the animation reaches the target position, commit it and notify the listener
        if (indicator.m == indicator.o.toFloat()) {
            indicator.n = indicator.o
            indicator.indicatorAnimationListener?.invoke(indicator.n)
        }
        // Runs on every frame, including the frame that commits the target above.
        indicator.a()
        indicator.invalidate()
    }
}
