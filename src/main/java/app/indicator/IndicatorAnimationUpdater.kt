/*
 * Copies each frame's animated float into the indicator's position; when it equals the target
 * page, commits that page and notifies the listener, then recomputes the selected Y and redraws.
 */
package app.indicator

import android.animation.ValueAnimator
import com.vardemin.verticalpagerindicator.VerticalPagerIndicator

class IndicatorAnimationUpdater(private val indicator: VerticalPagerIndicator):ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast assumes the animator produces Float values; any other type throws
        // ClassCastException.
        indicator.animatedPosition = animator.animatedValue as Float
        // Once the animation reaches the target position, commit it and notify the listener
        if (indicator.animatedPosition == indicator.targetPage.toFloat()) {
            indicator.currentPage = indicator.targetPage
            indicator.indicatorAnimationListener?.invoke(indicator.currentPage)
        }
        // Runs on every frame, after any commit, so the redraw uses the latest position.
        indicator.updateSelectedY()
        indicator.invalidate()
    }
}
