/*
 * Click handler that shows the progress bar, unchecks the switch, reloads the instructions layout
 * and restarts the intro sequence. It then advances nextLabelStep and stepIndex.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;
import android.widget.Switch;

class SwitchOptionClickListener implements View.OnClickListener {

    final InstructionsActivity activity;
    final Switch toggleSwitch;

    SwitchOptionClickListener(final InstructionsActivity activity, final Switch toggleSwitch) {
        this.activity = activity;
        this.toggleSwitch = toggleSwitch;
    }

    @Override
    public void onClick(View v) {

        // customPrefsProgressBar must already be non-null here, or this throws
        // NullPointerException.
        activity.customPrefsProgressBar.setVisibility(View.VISIBLE);

        toggleSwitch.setChecked(false);

        activity.setContentView(R.layout.activity_instructions);

        //We've set up the layout again, so start the intro sequence again
        activity.startIntroSequence();
        // Both counters advance together, the same way NextActivityClickListener ends.
        activity.nextLabelStep++;
        activity.stepIndex++;
    }
}
