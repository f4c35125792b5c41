/*
 * Dialog button handler that calls the instructions activity's launchWallpaperPicker with false,
 * whichever button was pressed.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.DialogInterface;

class DeclineClickListener implements DialogInterface.OnClickListener{

    final InstructionsActivity activity;

    DeclineClickListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.launchWallpaperPicker(false);
    }
}
