package listeners

import android.animation.ValueAnimator
import com.cybetro.grid_puzzle.kuromasu.ui.puzzle.view.KuromasuView

/** kind 1: the error circles of the view (owner) fade in with the animated alpha. */
class ValueListener(val kind: Int, val owner: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val view = owner as KuromasuView
        view.hintCirclePaint.alpha = animation.animatedValue as Int
        view.invalidate()
    }
}
