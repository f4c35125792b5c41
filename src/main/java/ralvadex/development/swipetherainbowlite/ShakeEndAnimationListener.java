/*
 * Runs when the shake animation ends. It swaps the image to the after_shake drawable, then clears
 * and hides the first seven views of both redTitles and secondRowTitles. Finally it starts the
 * given animation set on the image.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

class ShakeEndAnimationListener implements Animation.AnimationListener{

    final InstructionsActivity activity;
    final ImageView imageView;
    final AnimationSet animationSet;

    ShakeEndAnimationListener(final InstructionsActivity activity, final ImageView imageView,
                              final AnimationSet animationSet) {
        this.activity = activity;
        this.imageView = imageView;
        this.animationSet = animationSet;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //Nothing to do here
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        imageView.setImageResource(R.drawable.after_shake);

        // Indexes 0 to 6 are used, so both arrays must hold at least seven views, or this throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 7; i++){
            // The animation is cleared before hiding because a view with an animation attached is
            // still drawn by its parent even while INVISIBLE.
            activity.redTitles[i].clearAnimation();
            activity.redTitles[i].setVisibility(View.INVISIBLE);
            activity.secondRowTitles[i].clearAnimation();
            activity.secondRowTitles[i].setVisibility(View.INVISIBLE);
        }

        // This starts after the image swap, so the set plays on the after_shake drawable.
        imageView.startAnimation(animationSet);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //Unused
    }
}
