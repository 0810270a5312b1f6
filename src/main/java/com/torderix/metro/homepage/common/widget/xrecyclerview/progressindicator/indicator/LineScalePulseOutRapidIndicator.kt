/*
 * Animates five bars so each shrinks to 40% of its height and back once per second, with the pulse
 * starting at the centre bar and spreading outward.
 */
package com.torderix.metro.homepage.common.widget.xrecyclerview.progressindicator.indicator

import android.animation.Animator
import android.animation.ValueAnimator

class LineScalePulseOutRapidIndicator : LineScaleIndicator() {
    override fun createAnimation(): List<Animator> {
        val animators = mutableListOf<Animator>()

        // The delays mirror around index 2: it starts at once, indices 1 and 3 after 200 ms, and
        // indices 0 and 4 after 400 ms.
        val delays = longArrayOf(400, 200, 0, 200, 400)

        for (i in 0..4) {
            val scaleAnim = ValueAnimator.ofFloat(1f, 0.4f, 1f)
            scaleAnim.duration = 1000
            scaleAnim.repeatCount = ValueAnimator.INFINITE
            scaleAnim.startDelay = delays[i]

            scaleAnim.addUpdateListener{ animation ->
                scaleYFloats[i] = animation.animatedValue as Float
                postInvalidate()
            }

            scaleAnim.start()
            animators.add(scaleAnim)
        }

        return animators
    }
}
