/*
 * Click handler that passes option 1 to the instructions activity's setBackgroundColorOption, then
 * raises the given image button above its sibling views so it draws on top.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.widget.ImageButton;

class BringToFrontClickListener implements View.OnClickListener{

    final InstructionsActivity activity;
    final ImageButton button;

    BringToFrontClickListener(final InstructionsActivity activity, final ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.setBackgroundColorOption(1);
        button.bringToFront();
    }
}
