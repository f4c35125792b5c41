/*
 * Posted to the service's handler to call redraw, which draws one frame and schedules the next.
 */
package ralvadex.development.swipetherainbowlite;

/**
 * Runnable to handle redrawing the paths to the canvas.
 */
class RedrawRunnable implements Runnable {

    final WallpaperEngine engine;

    RedrawRunnable(WallpaperEngine engine) {
        this.engine = engine;
    }

    /**
     * Redraws the wallpaper.
     */
    @Override
    public void run() {
        engine.redraw();
    }

}
