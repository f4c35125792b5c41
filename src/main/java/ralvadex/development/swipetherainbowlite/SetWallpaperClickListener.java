/*
 * Dialog button handler that opens the system live wallpaper change screen for this app's
 * wallpaper service, then finishes the main activity.
 */
package ralvadex.development.swipetherainbowlite;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class SetWallpaperClickListener implements DialogInterface.OnClickListener{

    final MainActivity activity;

    SetWallpaperClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        /* This code launches the "Set Wallpaper" dialog box so the user can immediately launch
                the wallpaper.
         */
        ComponentName componentName = new ComponentName(activity.getPackageName(),
                activity.getPackageName() + ".RainbowWallPaperService");

        // The component's class name is built as the package name plus ".RainbowWallPaperService",
        // so the service class must sit directly in the app's package for this lookup to match.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        // With this extra, the system screen opens on that one wallpaper rather than the general
        // list.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                componentName);
        activity.startActivity(intent);
        activity.finish();

    }
}
