/*
 * Moves the finger around a slide-in animation. At its start the finger moves toward the top of
 * the screen. At its end the finger is shown pressed, makes a second move, and the title letters
 * begin animating.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener{

    final InstructionsActivity activity;

    SlideInAnimationListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Move finger to top of screen
        activity.animateFinger(0, -activity.titleLayout.getY() + (activity.fingerImage.getHeight()/2),
                0, activity.accelerateInterpolator, 1000, 0, false, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Resetting returns the animation to its initial state, so it can be started again later.
        animation.reset();
        activity.setFingerPressed(true);

        //Slide finger down while fading in first row of titles
        activity.animateFinger(activity.titleLayout.getRight() / 2 + activity.fingerImage.getWidth(),
                -activity.titleLayout.getY() + (activity.fingerImage.getHeight()/2),
                0, activity.accelerateInterpolator, 1000, 100, true, false);
        // This starts right after the finger move, so the letters animate while the finger slides.
        activity.animateTitleLetters();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Unused
    }
}
