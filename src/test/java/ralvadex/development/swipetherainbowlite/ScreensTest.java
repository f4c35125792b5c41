/*
 * Drives the launcher, the settings screen and the crop flow under Robolectric, then checks what
 * each leaves behind: values in the shared preferences file, the next activity or service the
 * shadows recorded, and, when a wallpaper is running, the service fields and the pixels
 * WallpaperHost.start makes the engine draw. Tests press dialog buttons or preference rows and run
 * the main looper before they check anything.
 */
package ralvadex.development.swipetherainbowlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The launcher, the settings screen and the image-picking flow, each with a running wallpaper where it acts on one. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    SharedPreferences settings;

    @Before
    public void setUp() {
        // AsyncTasks then run on the calling thread, so anything they load or store is already
        // done when the next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This is the same file the app reads and writes, so each test can check or seed its keys
        // directly.
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOffersTheTutorialUntilItIsTaken() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("the animator drives the title colour", Color.RED, main.titleView.getCurrentTextColor());

        // On a first launch the launcher shows the tutorial offer, and the latest dialog is that
        // offer.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so the looper must run before the
        // preference and the started activity can be seen.
        ShadowLooper.idleMainLooper();
        // The default is true, so this passes only if the click wrote false.
        assertFalse(settings.getBoolean("TUTORIALDIALOG", true));
        assertEquals(InstructionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With the tutorial taken, a new launcher hides the tutorial button, and its negative
        // button opens the system live-wallpaper chooser with this service already chosen.
        main = Robolectric.setupActivity(MainActivity.class);
        offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, RainbowWallPaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsReachTheRunningEngineAtOnce() {
        // The service and engine start before the settings screen, so each preference change below
        // can be checked on the live engine without restarting it.
        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperHost.start(service);
        ListViewActivity screen = Robolectric.setupActivity(ListViewActivity.class);

        ((ListPreference) screen.findPreference("background_settings")).setValue("blue");
        // No redraw is called: setting the background alone must repaint the frame in the new
        // colour.
        assertEquals(service.getResources().getColor(R.color.blue), WallpaperHost.frame.getPixel(0, 0));
        ((ListPreference) screen.findPreference("transparency_settings")).setValue("medium");
        assertEquals(90, service.alpha);
        ((ListPreference) screen.findPreference("size_settings")).setValue("xlarge");
        assertEquals(50, service.strokeWidth);
        ((ListPreference) screen.findPreference("drawcap_settings")).setValue("square");
        assertEquals(Paint.Cap.BUTT, service.strokeCap);
        ((ListPreference) screen.findPreference("fade_settings")).setValue("epic");
        assertEquals(50, service.fadeDelay);
        CheckBoxPreference disappear = (CheckBoxPreference) screen.findPreference("disappear");
        assertTrue(disappear.isChecked());
        disappear.setChecked(false);
        assertFalse(service.fadeMode);

        // Rows 6 and 7 of the preference list open the image picker tutorial and the instructions.
        screen.getPreferenceScreen().onItemClick(null, null, 6, 0);
        assertEquals(ImagePickerTutorial.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.getPreferenceScreen().onItemClick(null, null, 7, 0);
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), tutorial.getComponent().getClassName());
        // The extra only has to be present, since the check is for non-null.
        assertTrue(tutorial.getStringExtra("STARTEDFROMPREFS") != null);
    }

    @Test
    public void pickedImageIsCroppedSavedAndDrawnByTheWallpaper() {
        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperEngine engine = WallpaperHost.start(service);

        ImagePickerTutorial tutorial = Robolectric.setupActivity(ImagePickerTutorial.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The crop activity is built from the intent the tutorial started, as the system would
        // launch it.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(tutorial).getNextStartedActivity()).setup().get();
        assertTrue("cancelled", crop.isFinishing());

        tutorial = Robolectric.setupActivity(ImagePickerTutorial.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tutorial.isFinishing());
        Intent resumed = shadowOf(tutorial).getNextStartedActivity();
        // The same started intent is reused for every crop screen below.
        crop = Robolectric.buildActivity(CropActivity.class, resumed).setup().get();
        Intent picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A cancelled pick finishes the crop screen and stores no image.
        shadowOf(crop).receiveResult(picker, CropActivity.RESULT_CANCELED, null);
        assertTrue("back from the picker", crop.isFinishing());
        assertNull(settings.getString("CROPPEDIMAGE", null));

        // A 400 x 100 picture, green in its middle: the display's aspect ratio keeps its middle.
        Bitmap picture = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 150; x < 250; x++) {
            for (int y = 0; y < 100; y++) {
                picture.setPixel(x, y, Color.GREEN);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        // The content resolver now serves the PNG bytes for this URI, so the next crop screen can
        // open the picked image.
        shadowOf(crop.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // A new crop screen is built because the previous one has finished.
        crop = Robolectric.buildActivity(CropActivity.class, resumed).setup().get();
        picker = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(picker, CropActivity.RESULT_OK, new Intent().setData(uri));
        Bitmap cropped = crop.backgroundDrawable.getBitmap();
        assertEquals(100, cropped.getHeight());
        // The crop keeps the full 100 px height, and the width is 100 × 320 / 470 in integer
        // maths, so 68 px.
        assertEquals(100 * 320 / 470, cropped.getWidth());
        // A 68 px window centred on the 400 px picture starts near x = 166, inside the green
        // columns 150 to 249.
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));

        crop.findViewById(R.id.save_button).performClick();
        assertTrue(crop.isFinishing());
        Intent start = shadowOf(crop).getNextStartedService();
        assertEquals(RainbowWallPaperService.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the recorded intent is passed to the
        // service by hand.
        service.onStartCommand(start, 0, 1);
        engine.redraw();
        // The centre pixel of the frame now shows the saved picture.
        assertEquals(Color.GREEN, WallpaperHost.frame.getPixel(160, 235));
    }
}
