/*
 * Dialog button handler that only dismisses the dialog it belongs to, whichever button fired it.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{

    final InstructionsActivity activity;

    DismissClickListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
