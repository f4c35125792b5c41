/*
 * The launcher screen: a title in cycling rainbow colours and a dialog that offers the tutorial
 * (until it has been taken) and setting the live wallpaper.
 */
package ralvadex.development.swipetherainbowlite;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    TextView titleView;
    /** Whether the dialog still offers the tutorial; saved under TUTORIALDIALOG. */
    boolean showTutorial;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleView = findViewById(R.id.title);

        // ArgbEvaluator blends each colour channel separately; six colours over 6000 ms give five
        // spans of 1200 ms each, and REVERSE plays purple back to red so the loop never jumps
        // between colours.
        ValueAnimator titleColors = ValueAnimator.ofObject(new ArgbEvaluator(), Color.RED,
                getResources().getColor(R.color.orange), getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.green), getResources().getColor(R.color.blue),
                getResources().getColor(R.color.purple));
        titleColors.setDuration(6000);
        titleColors.setRepeatCount(ValueAnimator.INFINITE);
        titleColors.setRepeatMode(ValueAnimator.REVERSE);
        // Each animated colour goes to TitleColorUpdateListener, which is given this activity and
        // so can reach titleView.
        titleColors.addUpdateListener(new TitleColorUpdateListener(this));
        titleColors.start();

        preferences = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
        // Defaults to true, so on a first start with nothing stored the dialog offers the
        // tutorial.
        showTutorial = preferences.getBoolean("TUTORIALDIALOG", true);

        // The set-wallpaper button is added in both cases; only the message and whether a tutorial
        // button exists depend on showTutorial.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setNegativeButton(R.string.set_wallpaper, new SetWallpaperClickListener(this));
        if (showTutorial) {
            dialog.setMessage(R.string.tutorial_offer)
                    .setPositiveButton(R.string.tutorial, new TutorialDialogClickListener(this));
        } else {
            dialog.setMessage(R.string.set_wallpaper_offer);
        }
        dialog.show();
    }
}
