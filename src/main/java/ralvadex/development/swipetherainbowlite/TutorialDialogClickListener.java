/*
 * Dialog button handler that turns the tutorial dialog off, saves false under TUTORIALDIALOG,
 * opens InstructionsActivity, and finishes the main activity.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class TutorialDialogClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    TutorialDialogClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Save our preference for the tutorial dialogue
        activity.showTutorial = false;
        // The field is updated before saving, so the in-memory flag and the stored value agree.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("TUTORIALDIALOG", activity.showTutorial);
        editor.apply();
        Intent intent = new Intent(activity, InstructionsActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
