/*
 * Click handler that puts the instructions screen back into swipe mode. It shows the view
 * flipper's first child and brings the finger image forward. It hides the continue button and both
 * image buttons, clears the bottom text, and restarts the finger animation with the decelerate
 * interpolator.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class ContinueClickListener implements View.OnClickListener{

    final InstructionsActivity activity;
    final Button button;
    final ImageButton imageButton1;
    final ImageButton imageButton2;

    ContinueClickListener(final InstructionsActivity activity, final Button button,
                          final ImageButton imageButton1, final ImageButton imageButton2) {
        this.activity = activity;
        this.button = button;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
    }

    @Override
    public void onClick(View v) {

        activity.viewFlipper.setDisplayedChild(0);
        activity.fingerImage.setVisibility(View.VISIBLE);
        // The finger is made visible before it is raised, so it draws above the flipper content
        // that was just switched in.
        activity.fingerImage.bringToFront();
        button.setVisibility(View.GONE);
        imageButton1.setVisibility(View.GONE);
        imageButton2.setVisibility(View.GONE);

        activity.showBottomText("", false);

        // Swipe mode is turned on before the animation starts, so the restarted finger motion runs
        // in that mode.
        activity.setSwipeMode(true);

        //Restart finger animation
        activity.animateFinger(activity.titleLayout.getRight() / 2 + activity.fingerImage.getWidth(),
                0, 0,
                activity.decelerateInterpolator, 1000, 200, false, true);
    }
}
