/*
 * When the shake animation starts, this makes the finger image unclickable, fades in the
 * shake_to_clear text at the bottom and hides the buttons. The end and repeat callbacks do
 * nothing.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.animation.Animation;

class ShakeStartAnimationListener implements Animation.AnimationListener{

    final InstructionsActivity activity;

    ShakeStartAnimationListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.fingerImage.setClickable(false);
        activity.bottomText.setText(activity.getResources().getString(R.string.shake_to_clear));
        activity.bottomText.startAnimation(activity.fadeInAnimation);
        activity.setButtonsVisible(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //Nothing to do here
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Unused
    }

}
