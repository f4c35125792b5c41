/*
 * Runs on its own thread to fade the current stroke by lowering the alpha of all seven paints one
 * step per sleep, then clears the paths.
 */
package ralvadex.development.swipetherainbowlite;

/**
 * Handles fading the paths - uses alpha transparency to gradually fade paths.
 */
class FadeOutRunnable implements Runnable {

    final WallpaperEngine engine;

    FadeOutRunnable(WallpaperEngine engine) {

        this.engine = engine;
    }

    /**
     * Lowers the alpha of every paint step by step, then resets the paths.
     */
    @Override
    public void run() {

        engine.fading = true;

        try {

            // Starting at alpha 90 with a fade delay of 10, this makes 91 steps of 10 ms each,
            // about 0.9 s.
            for (int i = engine.service.alpha; i >= 0; i--) {

                for (int j = 0; j < 7; j++) {

                    engine.paints[j].setAlpha(i);
                }

                Thread.sleep(engine.service.fadeDelay);
            }
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // The paths are cleared only once alpha has reached 0; clearing fading afterwards lets the
        // next touch rebuild full-alpha paints.
        engine.resetPaths();

        engine.fading = false;
    }
}
