/*
 * Explains how a background image is picked, then hands over to CropActivity, cancelled or
 * resumed.
 */
package ralvadex.development.swipetherainbowlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

public class ImagePickerTutorial extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be closed with Back or an outside tap, so the screen is left only
        // through its two buttons; each listener gets its own Intent for CropActivity and the
        // activity to finish.
        new AlertDialog.Builder(this)
                .setMessage(R.string.image_picker_instructions)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new CancelTutorialListener(this, new Intent(this, CropActivity.class)))
                .setPositiveButton(R.string.pick_image, new ResumeTutorialListener(this, new Intent(this, CropActivity.class)))
                .show();
    }
}
