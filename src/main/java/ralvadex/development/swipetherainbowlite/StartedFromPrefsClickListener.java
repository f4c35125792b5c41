/*
 * Click handler that launches the wallpaper picker. It passes true when the activity's intent has
 * no STARTEDFROMPREFS string extra, and false when it has one.
 */
package ralvadex.development.swipetherainbowlite;

import android.view.View;

class StartedFromPrefsClickListener implements View.OnClickListener{

    final InstructionsActivity activity;

    StartedFromPrefsClickListener(final InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //Not started from the preferences
        if(activity.getIntent().getStringExtra("STARTEDFROMPREFS") == null) {
            activity.launchWallpaperPicker(true);
        }
        //Started from the preferences
        else {
            activity.launchWallpaperPicker(false);
        }
    }
}
