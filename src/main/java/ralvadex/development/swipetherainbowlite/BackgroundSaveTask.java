/*
 * Runs on an AsyncTask worker thread, storing the background bitmap when the surface goes away.
 */
package ralvadex.development.swipetherainbowlite;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Saves the background bitmap as a Base64 PNG under IMAGEARRAY.
 */
class BackgroundSaveTask extends AsyncTask<Bitmap, Void, Void> {

    final WallpaperEngine engine;

    BackgroundSaveTask(WallpaperEngine engine) {

        this.engine = engine;
    }

    @Override
    protected Void doInBackground(Bitmap... params) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        params[0].compress(Bitmap.CompressFormat.PNG, 100, baos);
        engine.service.settingsPreferences.edit()
                .putString("IMAGEARRAY", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).apply();
        return null;
    }
}
