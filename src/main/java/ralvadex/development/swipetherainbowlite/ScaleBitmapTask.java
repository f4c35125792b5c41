/*
 * Runs on an AsyncTask worker thread, resizing service.background to the display's pixel size, or
 * loading a background when none is set.
 */
package ralvadex.development.swipetherainbowlite;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Scales the background bitmap to the current dimensions of the device being used.
 */
class ScaleBitmapTask extends AsyncTask<Bitmap, Void, Void> {

    final WallpaperEngine engine;

    ScaleBitmapTask(WallpaperEngine engine) {

        this.engine = engine;
    }

    /**
     * Scales the background bitmap, or loads the background if there is none.
     *
     * @param bitmap Instance of bitmap to be scaled.
     */
    protected Void scaleWallpaper(Bitmap... bitmap) {

        // The bitmap passed to the task is not used; the current service.background is read and
        // replaced directly.
        if (engine.service.background != null) {

            engine.service.background = Bitmap.createScaledBitmap(engine.service.background, engine.service.getResources().getDisplayMetrics().widthPixels,
                    engine.service.getResources().getDisplayMetrics().heightPixels, true);
        } else {

            engine.service.loadBackground();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Bitmap... params) {
        return scaleWallpaper(params);
    }
}
