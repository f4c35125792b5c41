/*
 * Drives InstructionsActivity under Robolectric by clicking its views and idling the paused main
 * looper, checking what the tutorial shows after each finger tap. The helpers all act on the
 * tutorial field, so a test must assign it before tapping. One test walks the whole sequence from
 * the slide-in to the live wallpaper chooser. The other starts as from the settings, with
 * STARTEDFROMPREFS, and checks the leave dialog, the restart from the fade switch and that
 * set-wallpaper then starts nothing.
 */
package ralvadex.development.swipetherainbowlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

    InstructionsActivity tutorial;

    /**
     * Time only moves when this is called, so animations and postDelayed runnables run only once
     * enough milliseconds are idled.
     */
    void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    void tap() {
        tutorial.fingerImage.performClick();
    }

    int visibility(int id) {
        return tutorial.findViewById(id).getVisibility();
    }

    /**
     * Each call removes and returns the oldest recorded intent, so one call checks one started
     * activity.
     */
    String started() {
        return shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the finger through steps 1 to 3, leaving each mock settings row with its continue button. */
    void settingsSteps() {
        // Rows in the order the taps reach them; for the fade switch row done is left unpressed,
        // so each test decides what follows.
        for (int row : new int[]{R.id.pref_background_color, R.id.pref_background_image, R.id.pref_fade_switch_tv}) {
            tap();
            assertEquals(1, tutorial.viewFlipper.getDisplayedChild());
            assertEquals(View.INVISIBLE, tutorial.fingerImage.getVisibility());
            // A ColorDrawable background shows setupTapTarget gave the row its highlight.
            assertTrue(tutorial.findViewById(row).getBackground() instanceof ColorDrawable);
            tutorial.findViewById(R.id.option_first).performClick();
            // The first option button is expected to colour the page turquoise and the second
            // purple, as setBackgroundColorOption does for option 1 and any other value.
            assertEquals(tutorial.getColor(R.color.turquoise), ((ColorDrawable) tutorial.viewFlipper.getBackground()).getColor());
            tutorial.findViewById(R.id.option_second).performClick();
            assertEquals(tutorial.getColor(R.color.purple), ((ColorDrawable) tutorial.viewFlipper.getBackground()).getColor());
            if (row != R.id.pref_fade_switch_tv) {
                tutorial.findViewById(R.id.option_done).performClick();
                // Done must return to page 0 and bring the finger back, with the option views GONE
                // rather than INVISIBLE.
                assertEquals(0, tutorial.viewFlipper.getDisplayedChild());
                assertEquals(View.VISIBLE, tutorial.fingerImage.getVisibility());
                assertEquals(View.GONE, visibility(R.id.option_first));
            }
        }
    }

    @Test
    public void tapsThroughEveryStep() {
        tutorial = Robolectric.setupActivity(InstructionsActivity.class);
        // 1500 ms lets the title slide-in finish; the assertion expects the finger left pressed.
        idle(1500);
        assertEquals("the slide-in ended with the finger pressed", R.drawable.finger_pressed,
                shadowOf(tutorial.fingerImage.getDrawable()).getCreatedFromResId());

        tap();
        assertEquals(View.INVISIBLE, tutorial.titleLayout.getVisibility());
        // -45 is the rotation setSwipeMode(true) gives the finger.
        assertEquals(-45, tutorial.fingerImage.getRotation(), 0);
        assertEquals(View.VISIBLE, tutorial.continueButton.getVisibility());

        tutorial.continueButton.performClick();
        // One second covers the continue button's slide-out, after which the first explanation
        // shows and the button is relabelled and hidden.
        idle(1000);
        assertEquals(tutorial.getString(R.string.general_settings), tutorial.bottomText.getText().toString());
        assertEquals(tutorial.getString(R.string.instructions_continue), tutorial.continueButton.getText().toString());
        assertEquals(View.INVISIBLE, tutorial.continueButton.getVisibility());

        settingsSteps();
        // Closes the fade switch row, which settingsSteps left open.
        tutorial.findViewById(R.id.option_done).performClick();

        tap();
        // 1500 ms covers the 1000 ms shake and the delayed setClickable(true) that lets taps
        // resume.
        idle(1500);
        assertEquals(tutorial.getString(R.string.shake_to_clear), tutorial.bottomText.getText().toString());
        ImageView shakeImage = tutorial.findViewById(R.id.shake_image);
        assertEquals(R.drawable.after_shake, shadowOf(shakeImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, tutorial.redTitles[0].getVisibility());
        assertEquals(View.INVISIBLE, tutorial.secondRowTitles[6].getVisibility());
        assertTrue("taps resume after the shake", tutorial.fingerImage.isClickable());

        // Each of these three taps replaces the bottom text with the next explanation.
        int texts[] = {R.string.set_wallpaper_instructions, R.string.advertisement_info, R.string.full_version_info};
        for (int text : texts) {
            tap();
            assertEquals(tutorial.getString(text), tutorial.bottomText.getText().toString());
        }
        assertEquals(View.INVISIBLE, tutorial.continueButton.getVisibility());

        // The Next label first opens the settings, then the image picker tutorial, and turns
        // unclickable after each click.
        String opened[] = {ListViewActivity.class.getName(), ImagePickerTutorial.class.getName()};
        for (String activity : opened) {
            tap();
            View next = tutorial.findViewById(R.id.next_label);
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
            assertFalse(next.isClickable());
            assertEquals(activity, started());
        }
        tap();
        View finger = tutorial.fingerImage;
        tutorial.findViewById(R.id.next_label).performClick();
        // assertNotSame compares object identity, so this proves startIntroSequence looked the
        // finger up again.
        assertNotSame("the intro starts again on a new layout", finger, tutorial.fingerImage);
        assertEquals(View.GONE, visibility(R.id.next_label));

        tap();
        tutorial.findViewById(R.id.set_wallpaper_button).performClick();
        // Set-wallpaper here goes through launchWallpaperPicker with the chooser, then the
        // activity finishes.
        Intent chooser = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void fromSettingsTheFadeSwitchRestartsAndSetWallpaperReturns() {
        // The extra's value equals its key, the same form CropActivity checks for CANCELLED.
        Intent fromSettings = new Intent().putExtra("STARTEDFROMPREFS", "STARTEDFROMPREFS");
        tutorial = Robolectric.buildActivity(InstructionsActivity.class, fromSettings).setup().get();

        tutorial.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is "stay"; idle(0) runs the queued dismissal, and the activity must
        // keep running.
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(leave.isShowing());
        assertFalse(tutorial.isFinishing());

        tap();
        settingsSteps();
        Switch fade = tutorial.findViewById(R.id.pref_fade_switch);
        View finger = tutorial.fingerImage;
        // Toggling the fade switch starts the intro again on a new finger and moves the Next label
        // to its second target.
        fade.performClick();
        assertFalse(fade.isChecked());
        assertNotSame(finger, tutorial.fingerImage);
        assertEquals("Next now opens the image picker tutorial", 1, tutorial.nextLabelStep);

        // Five taps, steps 4 to 8, bring up the set-wallpaper button.
        for (int step = 4; step <= 8; step++) {
            tap();
        }
        tutorial.findViewById(R.id.set_wallpaper_button).performClick();
        // Started from the settings, set-wallpaper opens no chooser and only finishes.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertTrue(tutorial.isFinishing());

        tutorial = Robolectric.setupActivity(InstructionsActivity.class);
        // A fresh activity; the positive button is "leave", which finishes without starting
        // anything.
        tutorial.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(shadowOf(tutorial).getNextStartedActivity());
        assertTrue(tutorial.isFinishing());
    }
}
