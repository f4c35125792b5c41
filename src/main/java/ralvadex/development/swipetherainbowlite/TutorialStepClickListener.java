/*
 * Advances the instructions tutorial one step per tap, with the activity's tapCount choosing the
 * step. The first tap enters swipe mode, hides the title layout and moves the finger. The next
 * three taps point at preference views on the flipper's second page. Later taps run the shake
 * sequence, show wallpaper, advertisement and full-version texts, and finally the try-everything
 * step.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

class TutorialStepClickListener implements View.OnClickListener {

    final InstructionsActivity activity;

    TutorialStepClickListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Every case except 8 increments tapCount. Step 8 repeats showTryEverythingStep on each
        // later tap, and values above 8 match nothing.
        switch(activity.tapCount){
            case 0:
                activity.setSwipeMode(true);
                activity.titleLayout.setVisibility(View.INVISIBLE);
                // The horizontal value is half the title layout's right edge plus the finger
                // width: 1080 and 100 give 540 + 100 = 640.
                activity.animateFinger(activity.titleLayout.getRight() / 2 + activity.fingerImage.getWidth(),
                        0,
                        0, activity.accelerateInterpolator, 1000,
                        0, true, true);
                activity.tapCount++;
                break;
            case 1:
                // Steps 1 to 3 all show flipper child 1 and differ only in the preference view
                // passed to setupTapTarget.
                activity.viewFlipper.setDisplayedChild(1);
                TextView backgroundColorTv = activity.findViewById(R.id.pref_background_color);
                activity.setupTapTarget(backgroundColorTv, null);
                activity.tapCount++;
                break;
            case 2:
                activity.viewFlipper.setDisplayedChild(1);
                TextView backgroundImageTv = activity.findViewById(R.id.pref_background_image);
                activity.setupTapTarget(backgroundImageTv, null);
                activity.tapCount++;
                break;
            case 3:
                activity.viewFlipper.setDisplayedChild(1);
                TextView fadeImagesTv = activity.findViewById(R.id.pref_fade_switch_tv);
                Switch fadeImagesSwitch = activity.findViewById(R.id.pref_fade_switch);
                // Only this step passes a switch. The two before it pass null.
                activity.setupTapTarget(fadeImagesTv, fadeImagesSwitch);
                activity.tapCount++;
                break;
            case 4:
                // Only here does the shake sequence begin, through animateBeforeShake.
                activity.animateBeforeShake();
                activity.tapCount++;
                break;
            case 5:
                // The vertical value centres the finger: screen height 1920 and finger height 200
                // give 960 - 100 = 860.
                activity.animateFinger(activity.titleLayout.getRight() / 2,
                        (activity.getResources().getDisplayMetrics().heightPixels / 2) - (activity.fingerImage.getHeight() / 2),
                        0, activity.decelerateInterpolator, 1000,
                        100, true, false);
                activity.showBottomText(activity.getResources().getString(R.string.set_wallpaper_instructions), true);
                activity.tapCount++;
                break;
            case 6:
                activity.showBottomText(activity.getResources().getString(R.string.advertisement_info), true);
                // Steps 6 and 7 hide the buttons. The check below does not show them again,
                // because tapCount is by then 7 or 8.
                activity.setButtonsVisible(false);
                activity.tapCount++;
                break;
            case 7:
                activity.setButtonsVisible(false);
                activity.showBottomText(activity.getResources().getString(R.string.full_version_info), true);
                activity.tapCount++;
                break;
            case 8:
                // tapCount is not incremented, so it stays at 8.
                activity.showTryEverythingStep();
                break;
        }

        // This runs after the increment. Steps 0 to 5 leave tapCount at 1 to 6 and so end with the
        // buttons shown. Steps 6 to 8 leave them as their case set them.
        if (activity.tapCount < 7) {
            activity.setButtonsVisible(true);
        }
    }
}
