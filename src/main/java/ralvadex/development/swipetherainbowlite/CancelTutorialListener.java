/*
 * Dialog button handler that puts a CANCELLED extra set to "CANCELLED" on the stored intent,
 * starts that intent from the tutorial and then finishes the tutorial.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.DialogInterface;
import android.content.Intent;

class CancelTutorialListener implements DialogInterface.OnClickListener{

    final ImagePickerTutorial tutorial;
    final Intent intent;

    CancelTutorialListener(final ImagePickerTutorial tutorial, final Intent intent) {
        this.tutorial = tutorial;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // ResumeTutorialListener uses the same key with "RESUMED", so only this value tells the
        // two choices apart.
        intent.putExtra("CANCELLED", "CANCELLED");
        tutorial.startActivity(intent);
        tutorial.finish();

    }
}
