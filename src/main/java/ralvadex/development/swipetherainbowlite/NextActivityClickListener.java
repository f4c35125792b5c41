package ralvadex.development.swipetherainbowlite;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Handles the Next label, choosing what to launch from nextLabelStep and then advancing the
 * counters.
 */
class NextActivityClickListener implements View.OnClickListener{

    final InstructionsActivity activity;
    final TextView label;

    NextActivityClickListener(final InstructionsActivity activity, final TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View view) {

        // Looked up on every click because setContentView can replace the view.
        activity.customPrefsProgressBar = activity.findViewById(R.id.progressbar_custom_prefs);

        label.setTextColor(Color.WHITE);

        //MUST MAKE THIS UNCLICKABLE, OTHERWISE DOUBLE CLICKING JUST LAUNCHES TWICE
        label.setClickable(false);

        Intent intent;

        // Values of 3 or more match no case, but the counters still advance.
        switch(activity.nextLabelStep) {
            case 0:
                //Launch the list view activity
                intent = new Intent(activity,
                        ListViewActivity.class);
                activity.startActivity(intent);
                break;
            case 1:
                // The bar is shown and hidden within the same click, so it may never be drawn.
                activity.customPrefsProgressBar.setVisibility(View.VISIBLE);
                intent = new Intent(activity,
                        ImagePickerTutorial.class);
                activity.startActivity(intent);
                //Hide the progress bar again
                activity.customPrefsProgressBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                activity.customPrefsProgressBar.setVisibility(View.VISIBLE);
                activity.setContentView(R.layout.activity_instructions);
                activity.startIntroSequence();
                break;
        }
        activity.nextLabelStep++;
        activity.stepIndex++;
    }
}
