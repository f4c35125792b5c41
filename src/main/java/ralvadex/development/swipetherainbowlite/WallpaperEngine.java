/*
 * Draws seven-band rainbow strokes that follow the finger on a live wallpaper surface, over either
 * a chosen background bitmap or a solid color. onTouchEvent builds seven vertically offset paths.
 * redraw locks the surface, drawFrame paints the background and drawPaths paints the bands, and
 * redraw then reposts itself every 20 ms while visible. When service.fadeMode is true each finished
 * stroke fades out on a FadeOutRunnable thread; otherwise strokes are copied into trail, kept on
 * screen and cleared by a hard shake. Settings, background, alpha, canvas and handler live on the
 * owning service, where the helper tasks can also reach them.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Handles drawing fading rainbow stokes and displaying the user chosen
 * background onto the wallpaper canvas.
 */
public class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

    /** Paint array. */
    Paint paints[];
    /** Path array. */
    private Path paths[];
    /** X coordinate of the last stroke point. */
    private float lastX;
    /** Y coordinate of the last stroke point. */
    private float lastY;
    /** List of rainbows that have been drawn but not yet faded out. */
    private ArrayList<Pair<Path, Paint>> trail;
    /** Holds the pairs removed from the trail before they are cleared. */
    private ArrayList<Pair<Path, Paint>> recycledTrail;
    /** Whether a stroke has been started and not yet faded. */
    private boolean pathOpen;
    /** Whether the wallpaper is visible. */
    private boolean visible;
    private boolean active;
    /** Whether the surface can be drawn to. */
    private boolean surfaceReady;
    /**
     * Vertical offset of each rainbow band for the current stroke width.
     */
    private int strokeOffsets[];
    /** X coordinate of the latest touch event. */
    private float touchX = -1;
    /** Y coordinate of the latest touch event. */
    private float touchY = -1;
    /**
     * Null until onCreate calls registerSensorListener, which is why the unregister calls check it
     * first.
     */
    private SensorManager sensorManager;
    /**
     * Redraws the wallpaper; posted with a delay to the service's handler.
     */
    private final Runnable redrawTask = new RedrawRunnable(this);
    /**
     * True while a FadeOutRunnable is lowering paint alpha; while set, new strokes are not started
     * or extended and initPaints leaves the paints alone.
     */
    boolean fading = false;

    /**
     * Owner of the shared drawing state; RedrawRunnable, FadeOutRunnable and the bitmap tasks read
     * and write it through this engine.
     */
    final RainbowWallPaperService service;
    /**
     * Constructor - Initialises all variables and applies the stored settings.
     */
    public WallpaperEngine(RainbowWallPaperService service) {
        // Engine is an inner class of WallpaperService, so its superclass constructor must be
        // bound to the enclosing service instance.
        service.super();

        this.service = service;
        trail = new ArrayList<>();
        recycledTrail = new ArrayList<>();
        active = true;
        touchX = -1;
        touchY = -1;
        service.settingsPreferences = service.getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
        service.settingsPreferences.registerOnSharedPreferenceChangeListener(this);
        // Passing a null key is enough to apply every setting, because onSharedPreferenceChanged
        // ignores the key and rereads all preferences.
        onSharedPreferenceChanged(service.settingsPreferences, null);
        service.strokeWidthValue = -130;
        service.strokeIndex = 200;

    }

    private void registerSensorListener() {
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Creates and moves the paths to the correct starting point. Takes a point and offset array to calculate the
     * starting point.
     *
     * @param x             x coordinate of the first touch point.
     * @param y             y coordinate of the first touch point.
     * @param strokeOffsets offset array holding offset values specific to the chosen stroke width.
     */
    private void startStroke(float x, float y, int strokeOffsets[]) {

        pathOpen = true;
        // Each band starts at the same x but is raised by its own offset, so the seven paths run
        // parallel and form the rainbow stack.
        for (int band = 0; band < 7; band++) {

            paths[band].moveTo(x, y - strokeOffsets[band]);
        }

        lastX = x;
        lastY = y;
    }

    private void setTransparency(int alpha) {
        service.alpha = alpha;
    }

    /**
     * Draws the path details to the given canvas instance.
     *
     * @param canvas canvas to draw the path details to.
     */
    private void drawFrame(Canvas canvas) {

        // A pending reset reloads the system wallpaper bitmap and scales it to the full display
        // size before it is drawn.
        if (service.resetPending) {

            service.background = ((BitmapDrawable) service.wallpaperManager.getDrawable()).getBitmap();
            service.resetPending = false;

            service.background = Bitmap.createScaledBitmap(service.background, service.getResources().getDisplayMetrics().widthPixels, service.getResources().getDisplayMetrics().heightPixels,
                    true);
        }

        // The bitmap is drawn only when the background switch is on and the bitmap is still
        // usable; in every other case the solid backgroundColor fills the canvas.
        if (service.background != null && (service.backgroundColorSwitch && !service.background.isRecycled() && !service.resetPending)) {

            service.backgroundColor = Color.TRANSPARENT;
            synchronized (canvas) {

                canvas.drawBitmap(service.background, 0, 0, service.paint);
            }
        } else {

            // With a plain color in use, the wallpaper manager's cached bitmap is released.
            service.wallpaperManager.forgetLoadedWallpaper();

            canvas.drawColor(service.backgroundColor);
        }

        drawPaths(canvas);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleShake(event);
        }
    }

    /**
     * Clears the drawn trail when the device is shaken hard enough.
     */
    private void handleShake(SensorEvent event) {

        final float xAcceleration = event.values[0];
        final float yAcceleration = event.values[1];
        final float zAcceleration = event.values[2];
        // gValue is the squared acceleration magnitude divided by g squared. At rest it is about
        // 1; it exceeds 10 only when the magnitude is above about 3.16 g, and then every kept
        // rainbow is removed.
        final float gravitySquared = (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
        final float G_FORCE = 10;
        float gValue = ((xAcceleration * xAcceleration) + (yAcceleration * yAcceleration) + (zAcceleration * zAcceleration)) / gravitySquared;

        if (gValue > G_FORCE) {

            trail.clear();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Sets the background color according to the background setting.
     */
    private void applyBackgroundSetting() {

        String value;
        value = service.settingsPreferences.getString("background_settings", "rainbow");

        // Values that match no case, including the default "rainbow", leave backgroundColor
        // unchanged.
        switch (value) {

            case "white":

                service.backgroundColor = Color.WHITE;

                break;

            case "black":

                service.backgroundColor = Color.BLACK;

                break;

            case "holo green":

                service.backgroundColor = service.getResources().getColor(R.color.accent_material_light);

                break;

            case "red":

                service.backgroundColor = Color.RED;

                break;

            case "orange":

                service.backgroundColor = service.getResources().getColor(R.color.orange);

                break;

            case "yellow":

                service.backgroundColor = service.getResources().getColor(R.color.yellow);

                break;

            case "turquoise":

                service.backgroundColor = service.getResources().getColor(R.color.turquoise);

                break;

            case "blue":

                service.backgroundColor = service.getResources().getColor(R.color.blue);

                break;

            case "purple":

                service.backgroundColor = service.getResources().getColor(R.color.purple);

                break;

            case "green":

                service.backgroundColor = service.getResources().getColor(R.color.green);

                break;

            case "holo black":

                service.backgroundColor = service.getResources().getColor(R.color.background_floating_material_dark);

                break;
        }
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {

        super.onCreate(surfaceHolder);

        // Restores the fade-or-keep mode saved by onDestroy under the same key.
        service.fadeMode = service.settingsPreferences.getBoolean("DISAPPEAR", true);

        registerSensorListener();

        service.canvas = new Canvas();

        // Shared paint used when drawFrame draws the background bitmap.
        service.paint = new Paint(0xff000000);

        // Paints must exist before the first touch, because onTouchEvent sets their widths before
        // it looks at the action.
        initPaints();

        setTouchEventsEnabled(true);
    }

    @Override
    public void onDestroy() {

        final SharedPreferences.Editor editor = service.settingsPreferences.edit();

        // Persists the fade-or-keep mode so the next onCreate starts in the same mode.
        editor.putBoolean("DISAPPEAR", service.fadeMode);
        editor.apply();

        // Stops the 20 ms redraw loop so no frame is posted to a destroyed surface.
        service.handler.removeCallbacks(redrawTask);

        sensorManager.unregisterListener(this);

        service.settingsPreferences.unregisterOnSharedPreferenceChangeListener(this);

        if (!service.backgroundColorSwitch) {

            service.background = null;

            redraw();
        }

        super.onDestroy();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        redraw();
    }

    /**
     * If shared preferences change in the settings menu, this method is called.
     *
     * @param prefs SharedPreferences instance.
     * @param key   Key for the shared preference.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        applyBackgroundSetting();

        applyTransparencySetting();

        applySizeSetting();

        // "square" maps to a butt cap, which ends each band flat at the touch point; any other
        // value gives round ends.
        if (service.settingsPreferences.getString("drawcap_settings", "rainbow").equals("square")) {

            service.setStrokeCap(Paint.Cap.BUTT);

        } else {

            service.setStrokeCap(Paint.Cap.ROUND);

        }

        applyFadeSetting();

        // Fading mode needs no shake detection, since strokes never stay in trail, so the
        // accelerometer listener is dropped.
        if (service.settingsPreferences.getBoolean("disappear", true)) {

            service.fadeMode = true;

            if (sensorManager != null) {

                sensorManager.unregisterListener(this);

            }
        } else {

            service.fadeMode = false;

        }

        // New paints pick up the updated cap and alpha; this is skipped while a fade is running.
        initPaints();

        redraw();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);

        // Rescales the background off the main thread, since the surface size may have changed.
        new ScaleBitmapTask(this).execute(service.background);

        redraw();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);

        if (!service.backgroundColorSwitch && !isPreview()) {

            new BackgroundLoadTask(this).execute(service.background);
        }

        surfaceReady = true;
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);

        final SharedPreferences.Editor editor = service.settingsPreferences.edit();

        if (service.background == null || !service.backgroundColorSwitch) {

            // With no bitmap background in use, the stored image entry is removed instead of
            // saved.
            editor.remove("IMAGEARRAY");
            service.wallpaperManager.forgetLoadedWallpaper();

        } else {

            new BackgroundSaveTask(this).execute(service.background);

        }

        // The switch is saved on every surface teardown whether or not a bitmap was saved.
        editor.putBoolean("BACKGROUNDCOLORSWITCH", service.backgroundColorSwitch);

        editor.apply();

        visible = false;
        surfaceReady = false;
        this.service.handler.removeCallbacks(redrawTask);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        // Widths are reapplied on every event because initPaints replaces the paint objects and
        // their widths.
        updateStrokeWidths();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                initPaints();

                // A touch that lands during a fade starts no stroke, since the paths are still
                // owned by the fade thread.
                if (!fading) startStroke(touchX, touchY, strokeOffsets);

                break;

            case MotionEvent.ACTION_MOVE:

                extendStroke(touchX, touchY, strokeOffsets);
                break;

            case MotionEvent.ACTION_UP:

                finishStroke();

                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // The parameter shadows the field, so the field is set through this.
        this.visible = visible;

        if (visible) {

            surfaceReady = true;
            this.redraw();

            if (!service.fadeMode) {

                // The accelerometer is only needed in keep mode, where a shake clears the kept
                // trail.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }

        } else {

            surfaceReady = false;
            this.service.handler.removeCallbacks(redrawTask);

            if (sensorManager != null) {

                sensorManager.unregisterListener(this);
            }
        }

    }

    private void applyTransparencySetting() {

        String value;
        value = service.settingsPreferences.getString("transparency_settings", "rainbow");
        // Each level sets the alpha new paints start with, from 255 (opaque) down to 30; unknown
        // values keep the previous alpha.
        switch (value) {

            case "none":

                setTransparency(255);

                break;

            case "very high":

                setTransparency(30);

                break;

            case "high":

                setTransparency(60);

                break;

            case "medium":

                setTransparency(90);

                break;

            case "low":

                setTransparency(160);

                break;
        }
    }


    private void applySizeSetting() {

        String value;
        value = service.settingsPreferences.getString("size_settings", "rainbow");
        // Only these five widths have band offsets in updateStrokeWidths, so any other width must
        // not reach it.
        switch (value) {

            case "tiny":

                service.setStrokeWidth(10);

                break;

            case "small":

                service.setStrokeWidth(20);

                break;

            case "medium":

                service.setStrokeWidth(30);

                break;

            case "large":

                service.setStrokeWidth(40);

                break;

            case "xlarge":

                service.setStrokeWidth(50);

                break;
        }

    }

    private void applyFadeSetting() {

        String value;

        value = service.settingsPreferences.getString("fade_settings", "rainbow");

        // The value becomes the sleep in milliseconds between alpha steps in FadeOutRunnable. For
        // example, alpha 255 with "slow" takes 256 steps of 10 ms, about 2.6 s; "none" sleeps 0 ms
        // per step.
        switch (value) {

            case "none":

                service.setFadeDelay(0);


                break;

            case "quick":

                service.setFadeDelay(2);

                break;

            case "slow":

                service.setFadeDelay(10);

                break;

            case "very slow":

                service.setFadeDelay(25);

                break;

            case "epic":

                service.setFadeDelay(50);

                break;
        }

    }

    /**
     * Creates seven paths a paint objects with colors of the rainbow then
     * initialises the path array.
     */
    private void initPaints() {

        //Starting color of each path.
        final int STROKE_COLORS[] = {-65024,          //Red
                -20736,          //Orange
                -196864,         //Yellow
                -16646400,       //Green
                -16711701,       //Turquoise
                -16769025,       //Blue
                -392961};        //Purple

        // Replacing paths or paints mid-fade would drop the stroke the fade thread is dimming, so
        // this does nothing while fading.
        if (!fading) {
            paths = new Path[]{new Path(), new Path(), new Path(), new Path(), new Path(), new Path(), new Path()};
            paints = new Paint[]{new Paint(), new Paint(), new Paint(), new Paint(), new Paint(), new Paint(), new Paint()};

            for (int band = 0; band < 7; band++) {
                paints[band].setColor(STROKE_COLORS[band]);
                paints[band].setStyle(Paint.Style.STROKE);
                paints[band].setStrokeJoin(Paint.Join.ROUND);
                paints[band].setStrokeCap(service.strokeCap);
                // Every new paint starts at the configured alpha, which restores full strength
                // after a fade has brought it to 0.
                paints[band].setAlpha(service.alpha);
                paints[band].setAntiAlias(true);
            }
        }
    }

    /**
     * Sets the band offsets and the stroke width of each paint for the chosen size.
     */
    private void updateStrokeWidths() {

        int strokeOffset = 0;

        // For a width with no case here, strokeOffset stays 0 and strokeOffsets keeps its previous
        // array.
        switch (service.strokeWidth) {

            case 10:

                strokeOffset = 1;
                strokeOffsets = new int[]{18, 14, 10, 7, 4, 2, 0};
                break;
            case 20:

                strokeOffset = 2;
                strokeOffsets = new int[]{27, 22, 17, 13, 8, 4, 0};
                break;
            case 30:

                strokeOffset = 3;
                strokeOffsets = new int[]{40, 32, 26, 19, 12, 6, 0};
                break;
            case 40:

                strokeOffset = 4;
                strokeOffsets = new int[]{49, 39, 30, 24, 16, 7, 0};
                break;
            case 50:

                strokeOffset = 5;
                strokeOffsets = new int[]{66, 55, 44, 33, 20, 10, 0};
                break;
        }

        // Each band is one pixel thinner than the one above and all are reduced by strokeOffset.
        // For width 30 (offset 3) the widths run 27, 26, 25, 24, 23, 22, 21 from red to purple.
        for (int band = 0; band < 7; band++) {

            paints[band].setStrokeWidth(service.strokeWidth - band - strokeOffset);
        }
    }

    final void resetPaths() {

        for (int band = 0; band < 7; band++) {

            paths[band].reset();
        }
    }

    private void startFade() {

        // The fade sleeps between steps, so it runs on its own thread; the 20 ms redraw loop shows
        // each new alpha.
        new Thread(new FadeOutRunnable(this)).start();
    }

    /**
     * Keeps or fades out the finished stroke and handles the advertisement counters.
     */
    private void finishStroke() {

        // Keep mode: each band's path is paired with a copy of its paint and stored in trail, and
        // fresh paths take over so the next stroke does not add to the stored ones.
        if (!service.fadeMode) {

            for (int band = 0; band < 7; band++) {
                trail.add(new Pair<>(paths[band], new Paint(paints[band])));
                paths[band] = new Path();
                paths[band].reset();
            }

        } else {

            if (!fading) {
                // pathOpen makes sure one stroke starts at most one fade, even if several up
                // events arrive.
                if (pathOpen) {
                    startFade();
                    pathOpen = false;
                }
            }
        }
        // strokeCount counts finished strokes and cycles from 0 to 200: at 100 a short toast is
        // shown and reloadAd is called, at 200 it resets to 0 and a view intent is started in a
        // new task.
        service.strokeCount++;
        ConnectivityManager connManager = (ConnectivityManager) service.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // An inactive network is reported as null, which counts as not connected.
        service.networkConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (!service.networkConnected) {
            service.incrementAdCounter();
        }

        if (service.strokeCount == 100)
        {
            Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.advertisement), Toast.LENGTH_SHORT).show();

            service.reloadAd();
        }

        if (service.strokeCount == 200) {

            service.strokeCount = 0;

            Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.full_version_toast), Toast.LENGTH_LONG).show();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.example.rainbowfull"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(i);

        }
    }

    /**
     * Draws a frame when the surface is ready and schedules the next redraw
     * while the wallpaper is visible.
     */
    final void redraw() {

        SurfaceHolder surfaceHolder;
        surfaceHolder = getSurfaceHolder();

        // The frame is drawn only while the surface is usable; the finally block posts the canvas
        // even if drawing throws, so the surface is never left locked.
        if (surfaceReady) {

            try {

                service.canvas = surfaceHolder.lockCanvas();

                if (service.canvas != null)
                    drawFrame(service.canvas);
            } finally {

                if (service.canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(service.canvas);
                }
            }
        }

        // Removing any pending task before posting keeps at most one redraw queued, even though
        // redraw is called from several callbacks.
        service.handler.removeCallbacks(redrawTask);

        if (visible) {
            service.handler.postDelayed(redrawTask, 20);
        }
    }

    private void extendStroke(float x, float y, int[] strokeOffsets) {

        if (!fading) {
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);

            // Moves of under 4 px on both axes are ignored, which cuts down jitter and the number
            // of path segments.
            if (dx >= 4 || dy >= 4) {
                for (int band = 0; band < 7; band++) {
                    // Each segment curves through the previous point and ends halfway to the new
                    // one, which gives a smooth line without corners. From (100,200) to (110,220)
                    // the end point is (105,210), raised by the band offset.
                    paths[band].quadTo(lastX, lastY - strokeOffsets[band], (x + lastX) / 2, (y + lastY) / 2 - strokeOffsets[band]);
                }

                lastX = x;
                lastY = y;
            }
        }
    }

    /**
     * Draws the kept trail and the current stroke, dropping the oldest
     * rainbow once the trail grows too long.
     */
    private void drawPaths(Canvas canvas) {

        if (!service.fadeMode) {

            if (!trail.isEmpty()) {

                for (Pair<Path, Paint> pair : trail) {

                    // service.canvas is the canvas locked in redraw, the same one passed in here.
                    service.canvas.drawPath(pair.first, pair.second);

                }
            }

            int trailSize = trail.size();

            // Each kept stroke adds seven pairs, so 133 entries is 19 rainbows. At 140 entries the
            // removals take indices 6, 5, 4, 3, 2, 1, 0 in turn, dropping the oldest rainbow and
            // leaving 133.
            if (trailSize > 133) {

                for (int band = 0; band <= 6; band++) {

                    recycledTrail.add(trail.remove(trail.size() - 134));
                }
                recycledTrail.clear();
            }
        }

        // touch coordinates start at -1, so the live paths are not drawn before the first touch.
        if (touchX > 0 && touchY > 0) {

            for (int band = 0; band < 7; band++) {

                canvas.drawPath(paths[band], paints[band]);
            }
        }

    }
}
