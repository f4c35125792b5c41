/*
 * Animator update callback that sets the main activity's title text colour to the animator's
 * current value on each frame. The animator must produce Integer values.
 */
package ralvadex.development.swipetherainbowlite;

import android.animation.ValueAnimator;

class TitleColorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final MainActivity activity;

    TitleColorUpdateListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.titleView.setTextColor((Integer)animation.getAnimatedValue());
    }
}
