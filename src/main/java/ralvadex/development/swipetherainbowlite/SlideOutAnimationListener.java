/*
 * Runs the retry sequence each time a slide-out animation ends. It shows the finger, then uses
 * retryCount to pick one of four steps. Steps 0 to 2 set the bottom text, move the finger to the
 * screen's vertical middle and fade out the red titles. Step 3 shows the red titles again with a
 * short finger move.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {

    final InstructionsActivity activity;

    SlideOutAnimationListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Nothing to do here
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //Continue retry sequence

        activity.fingerImage.setVisibility(View.VISIBLE);

        // Each case increments retryCount, so successive slide-outs pass through steps 0 to 3
        // once. From 4 upward no case matches, and only the finger's visibility changes.
        switch(activity.retryCount) {
            case 0:

                // Only the first step relabels the continue button. Later steps keep this text.
                activity.continueButton.setText(activity.getResources().getString(R.string.instructions_continue));
                activity.showBottomText(activity.getResources().getString(R.string.general_settings), true);
                activity.setButtonsVisible(false);
                //Move the finger
                activity.animateFinger(0, (activity.getResources().getDisplayMetrics().heightPixels / 2) -
                                (activity.fingerImage.getHeight() / 2),
                        0, activity.decelerateInterpolator, 1000,
                        100, true, false);

                //Fade out the current red title text views
                for(int i = 0; i < 7; i++) {
                    // The same fadeOutAnimation instance is started on all seven red titles.
                    // redTitles must hold at least seven views.
                    activity.redTitles[i].startAnimation(activity.fadeOutAnimation);
                }

                activity.retryCount++;
                break;
            case 1:
                activity.setButtonsVisible(false);
                // The second step differs from the first only in its bottom text and in leaving
                // the continue button's label alone.
                activity.showBottomText(activity.getResources().getString(R.string.upload_image_instructions), true);

                //Move the finger
                activity.animateFinger(0, (activity.getResources().getDisplayMetrics().heightPixels / 2) -
                                (activity.fingerImage.getHeight() / 2),
                        0, activity.decelerateInterpolator, 1000,
                        100, true, false);

                //Fade out the current red title text views
                for(int i = 0; i < 7; i++) {
                    activity.redTitles[i].startAnimation(activity.fadeOutAnimation);
                }

                activity.retryCount++;
                break;
            case 2:
                activity.setButtonsVisible(false);
                // An empty string with false is passed here, where the earlier steps pass text
                // with true.
                activity.showBottomText("", false);

                //Move the finger
                activity.animateFinger(0, (activity.getResources().getDisplayMetrics().heightPixels / 2) -
                                (activity.fingerImage.getHeight() / 2),
                        0, activity.decelerateInterpolator, 1000,
                        100, true, false);

                //Fade out the current red title text views
                for(int i = 0; i < 7; i++) {
                    activity.redTitles[i].startAnimation(activity.fadeOutAnimation);
                }
                activity.retryCount++;
                break;

            case 3:
                activity.setButtonsVisible(false);
                //Show the red title text views again
                for(int i = 0; i < 7; i++) {
                    // Clearing drops the fade-out attached in earlier steps before the views are
                    // made visible again.
                    activity.redTitles[i].clearAnimation();
                    activity.redTitles[i].setVisibility(View.VISIBLE);
                }
                // Uses 500 and 0 where steps 0 to 2 pass 1000 and 100. Half the finger's height is
                // the vertical value, e.g. 200 gives 100.
                activity.animateFinger(0, activity.fingerImage.getHeight() / 2, 0,
                        activity.accelerateInterpolator, 500, 0, true, false);

                activity.retryCount++;
                break;
        }
    }


    @Override
    public void onAnimationRepeat(Animation animation) {
        //Unused
    }
}
