/*
 * Click handler that passes option 2 to the instructions activity's setBackgroundColorOption.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;

class ShowPageClickListener implements View.OnClickListener {

    final InstructionsActivity activity;

    ShowPageClickListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setBackgroundColorOption(2);
    }
}
