/*
 * The live wallpaper service. It owns the drawing state that WallpaperEngine, its runnables and
 * the bitmap tasks share, loads the cropped background image and counts strokes for the ads.
 */
package ralvadex.development.swipetherainbowlite;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;

import adnetwork.AdNetwork;

/**
 * Creates the wallpaper engines and holds the state they share.
 */
public class RainbowWallPaperService extends WallpaperService {

    /** Background image, drawn while backgroundColorSwitch is on. */
    Bitmap background;
    /** Solid background color. */
    int backgroundColor = Color.BLACK;
    /** Whether the background image is drawn instead of the color. */
    boolean backgroundColorSwitch;
    /** Whether the next frame reloads the system wallpaper into background. */
    boolean resetPending;
    /** Fade mode when true, keep mode when false. */
    boolean fadeMode = true;
    boolean networkConnected;
    /** Alpha that new paints start with. */
    int alpha = 255;
    /** Milliseconds between the alpha steps of a fade. */
    int fadeDelay = 10;
    int strokeWidth = 30;
    int strokeWidthValue;
    int strokeIndex;
    /** Finished strokes, counted for the advertisements. */
    int strokeCount;
    /** Strokes finished with no active network. */
    int adCounter;
    Paint.Cap strokeCap = Paint.Cap.ROUND;
    SharedPreferences settingsPreferences;
    WallpaperManager wallpaperManager;
    Handler handler;
    Canvas canvas;
    Paint paint;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    /**
     * CropSaveListener starts the service with CROPPEDBITMAP once a new image is stored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("CROPPEDBITMAP")) {
            loadBackground();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    void setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
    }

    void setStrokeCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    /**
     * Makes the cropped image the background, scaled to the display. With no stored image the next
     * frame takes the system wallpaper instead.
     */
    void loadBackground() {
        Bitmap image = readImage(getSharedPreferences("wallpaper_settings", MODE_PRIVATE), "CROPPEDIMAGE");
        if (image == null) {
            resetPending = true;
            return;
        }
        background = Bitmap.createScaledBitmap(image, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, true);
        backgroundColorSwitch = true;
    }

    /**
     * Decodes the Base64 PNG stored under the given key, or returns null when there is none.
     */
    static Bitmap readImage(SharedPreferences preferences, String key) {
        String image = preferences.getString(key, null);
        if (image == null) {
            return null;
        }
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }

    void incrementAdCounter() {
        adCounter++;
    }

    void reloadAd() {
        AdNetwork.requestAd(getPackageName());
    }
}
