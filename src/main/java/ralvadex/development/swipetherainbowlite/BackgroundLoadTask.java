/*
 * Runs on an AsyncTask worker thread, restoring what BackgroundSaveTask and onSurfaceDestroyed
 * stored, so a restarted wallpaper shows the image it had.
 */
package ralvadex.development.swipetherainbowlite;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads BACKGROUNDCOLORSWITCH and the bitmap under IMAGEARRAY back into the service.
 */
class BackgroundLoadTask extends AsyncTask<Bitmap, Void, Void> {

    final WallpaperEngine engine;

    BackgroundLoadTask(WallpaperEngine engine) {

        this.engine = engine;
    }

    @Override
    protected Void doInBackground(Bitmap... params) {

        engine.service.backgroundColorSwitch = engine.service.settingsPreferences.getBoolean("BACKGROUNDCOLORSWITCH", false);
        Bitmap image = RainbowWallPaperService.readImage(engine.service.settingsPreferences, "IMAGEARRAY");
        if (image != null) {
            engine.service.background = image;
        }
        return null;
    }
}
