/*
 * Runs the live wallpaper engine without a screen by sending it touch and accelerometer events,
 * calling redraw and reading pixels from WallpaperHost.frame. Settings are seeded in the shared
 * preferences the service reads. Some are written before the engine starts, and others are written
 * while it runs. Images go into preferences as Base64 PNG strings, which is the form the service
 * decodes. Other tests check the service's counters, toasts and started intents, and the ad
 * requests recorded in AdNetwork.requests.
 */
package ralvadex.development.swipetherainbowlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import adnetwork.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * These are the exact pixel values the outermost and innermost bands are expected to draw.
     */
    static final int RED = 0xffff0200;
    static final int PURPLE = 0xfffa00ff;

    SharedPreferences settings;

    @Before
    public void setUp() {
        // Stored images are decoded by AsyncTasks, so running them inline makes the background
        // ready before the next redraw.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    /**
     * Starts a new service and engine on the home screen and repaints the shared frame.
     */
    static WallpaperEngine start() {
        return WallpaperHost.start(Robolectric.setupService(RainbowWallPaperService.class));
    }

    /** Down at (x0, y0), four moves towards (x1, y1), then up when asked. */
    static void swipe(WallpaperEngine engine, float x0, float y0, float x1, float y1, boolean up) {
        // Step i lies i/4 of the way along the line, so move 4 ends on (x1, y1) and the up event
        // lands past it. For a swipe from 40 to 280, that point is 40 + 240 × 5 / 4 = 340.
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (action != MotionEvent.ACTION_UP || up) {
                engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
            }
        }
    }

    /**
     * This is a solid-colour PNG in Base64, the form the service expects under CROPPEDIMAGE.
     */
    static String png(int color, int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void swipeDrawsSevenOffsetBandsOverTheBackground() {
        WallpaperEngine engine = start();
        swipe(engine, 40, 300, 280, 300, false);
        engine.redraw();

        // Width 30: red is raised by 40 px and partly covered by orange, purple lies on the touch line.
        assertEquals(RED, WallpaperHost.frame.getPixel(150, 250));
        assertEquals(PURPLE, WallpaperHost.frame.getPixel(150, 300));
        // Below the touch line no band is drawn, so the black background shows through.
        assertEquals(Color.BLACK, WallpaperHost.frame.getPixel(150, 350));
    }

    @Test
    public void finishedStrokeFadesOutInFadeMode() throws InterruptedException {
        // This is written before the engine starts, so the engine reads it at startup.
        settings.edit().putString("fade_settings", "none").commit();
        WallpaperEngine engine = start();
        swipe(engine, 40, 300, 280, 300, true);
        engine.redraw();

        // Fading runs on real time, so the loop polls every 10 ms and gives up after about 5
        // seconds.
        for (int wait = 0; wait < 500 && (engine.fading || WallpaperHost.frame.getPixel(150, 300) != Color.BLACK); wait++) {
            Thread.sleep(10);
            engine.redraw();
        }
        assertEquals(Color.BLACK, WallpaperHost.frame.getPixel(150, 300));
        assertFalse(engine.fading);
    }

    @Test
    public void keepModeKeepsNineteenRainbowsUntilAHardShake() {
        WallpaperEngine engine = start();
        // These changes are written after the engine has started, so they must reach the running
        // engine.
        settings.edit().putBoolean("disappear", false).putString("size_settings", "tiny").commit();
        for (int stroke = 0; stroke < 20; stroke++) {
            // The 20 vertical strokes sit 15 px apart, at x = 10 up to x = 295.
            swipe(engine, 10 + 15 * stroke, 100, 10 + 15 * stroke, 400, true);
        }
        engine.redraw();
        engine.redraw();
        assertEquals("the oldest rainbow is dropped", Color.BLACK, WallpaperHost.frame.getPixel(10, 250));
        assertEquals(PURPLE, WallpaperHost.frame.getPixel(25, 250));
        assertEquals(PURPLE, WallpaperHost.frame.getPixel(295, 250));

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An acceleration of 29 m/s² is about 2.96 g, below the limit. The 32 m/s² reading below
        // is about 3.26 g, which clears the rainbows.
        engine.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{29, 0, 0}).build());
        engine.redraw();
        assertEquals("under 3.16 g nothing is cleared", PURPLE, WallpaperHost.frame.getPixel(25, 250));
        engine.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 32, 0}).build());
        engine.redraw();
        assertEquals(Color.BLACK, WallpaperHost.frame.getPixel(25, 250));
    }

    @Test
    public void croppedImageBecomesTheBackgroundAndSurvivesARestart() {
        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperEngine engine = WallpaperHost.start(service);
        assertEquals(Color.BLACK, WallpaperHost.frame.getPixel(160, 235));
        settings.edit().putString("CROPPEDIMAGE", png(Color.GREEN, 40, 60)).commit();

        // The "NULL" extra makes the service load the image stored in preferences.
        service.onStartCommand(new Intent(service, RainbowWallPaperService.class).putExtra("CROPPEDBITMAP", "NULL"), 0, 1);
        engine.redraw();
        assertEquals(Color.GREEN, WallpaperHost.frame.getPixel(160, 235));
        // The 40 × 60 image is scaled to the display width.
        assertEquals(service.getResources().getDisplayMetrics().widthPixels, service.background.getWidth());

        engine.onSurfaceDestroyed(WallpaperHost.holder);
        assertTrue(settings.getBoolean("BACKGROUNDCOLORSWITCH", false));
        // With CROPPEDIMAGE removed, the restart can only get the image back from what was saved
        // when the surface was destroyed.
        settings.edit().remove("CROPPEDIMAGE").commit();

        start();
        assertEquals("IMAGEARRAY brought the image back", Color.GREEN, WallpaperHost.frame.getPixel(160, 235));
    }

    @Test
    public void withNoStoredImageTheSystemWallpaperIsTaken() {
        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperHost.start(service);

        assertFalse(service.resetPending);
        // The system picture is scaled to the display height.
        assertEquals(WallpaperHost.SYSTEM_COLOR, service.background.getPixel(0, 0));
        assertEquals(service.getResources().getDisplayMetrics().heightPixels, service.background.getHeight());
        assertEquals("the colour is shown while the switch is off", Color.BLACK, WallpaperHost.frame.getPixel(0, 0));
    }

    @Test
    public void strokeCounterShowsAdsAndOffersTheFullVersion() {
        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperEngine engine = WallpaperHost.start(service);
        settings.edit().putBoolean("disappear", false).commit();
        int requests = AdNetwork.requests.size();

        // The next stroke makes 100, which must show the advertisement toast and make one ad
        // request.
        service.strokeCount = 99;
        swipe(engine, 40, 300, 280, 300, true);
        assertEquals(service.getString(R.string.advertisement), ShadowToast.getTextOfLatestToast());
        assertEquals(requests + 1, AdNetwork.requests.size());
        assertEquals("strokes with a network are not counted", 0, service.adCounter);

        // The next stroke makes 200, which opens the market page and resets the count.
        service.strokeCount = 199;
        swipe(engine, 40, 300, 280, 300, true);
        assertEquals(service.getString(R.string.full_version_toast), ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(service).getNextStartedActivity();
        assertEquals("market://details?id=com.example.rainbowfull", market.getDataString());
        assertEquals(0, service.strokeCount);

        // With no active network, the stroke goes into adCounter instead.
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipe(engine, 40, 300, 280, 300, true);
        assertEquals(1, service.adCounter);
    }
}
