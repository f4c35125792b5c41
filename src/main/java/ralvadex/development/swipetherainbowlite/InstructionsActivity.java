/*
 * The tutorial. The titles slide in and the finger moves over them; each tap on the finger runs
 * the next step of TutorialStepClickListener (swipe demo, the mock settings page with its option
 * views, the shake demo, the set-wallpaper, advertisement and full-version texts and the
 * try-everything step). The continue button replays the explanations through the slide-out
 * listener, and Back asks whether to leave.
 */
package ralvadex.development.swipetherainbowlite;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class InstructionsActivity extends Activity {

    /** Page 0 is the demo screen, page 1 the mock settings page. */
    ViewFlipper viewFlipper;
    ImageView fingerImage;
    View titleLayout;
    /** First title row, in red. */
    TextView redTitles[];
    /** Second title row, in the colours of the rainbow. */
    TextView secondRowTitles[];
    TextView bottomText;
    /** Replays the explanations; relabelled "Continue" after the first replay. */
    Button continueButton;
    ProgressBar customPrefsProgressBar;
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    Interpolator accelerateInterpolator;
    Interpolator decelerateInterpolator;
    /** What the Next label opens: the settings, the image picker tutorial, then the intro again. */
    int nextLabelStep;
    int stepIndex;
    /** Step of the replayed explanations. */
    int retryCount;
    /** Step of TutorialStepClickListener. */
    int tapCount;
    /** The finger's current move, cancelled when the next one starts. */
    private ValueAnimator fingerAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeOutAnimation.setFillAfter(true);
        setContentView(R.layout.activity_instructions);
        startIntroSequence();
    }

    /**
     * Looks the views up, since setContentView may have replaced them, and slides the titles in.
     */
    void startIntroSequence() {
        viewFlipper = findViewById(R.id.view_flipper);
        fingerImage = findViewById(R.id.finger);
        titleLayout = findViewById(R.id.title_layout);
        bottomText = findViewById(R.id.bottom_text);
        continueButton = findViewById(R.id.continue_button);
        customPrefsProgressBar = findViewById(R.id.progressbar_custom_prefs);

        int red = Color.RED;
        redTitles = titleRow(R.id.red_titles, new int[]{red, red, red, red, red, red, red});
        secondRowTitles = titleRow(R.id.second_row_titles, new int[]{red,
                getResources().getColor(R.color.orange), getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.green), getResources().getColor(R.color.turquoise),
                getResources().getColor(R.color.blue), getResources().getColor(R.color.purple)});

        fingerImage.setOnClickListener(new TutorialStepClickListener(this));
        continueButton.setOnClickListener(v -> {
            Animation slideOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
            slideOut.setAnimationListener(new SlideOutAnimationListener(this));
            continueButton.startAnimation(slideOut);
        });

        Animation slideIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        slideIn.setAnimationListener(new SlideInAnimationListener(this));
        titleLayout.startAnimation(slideIn);
    }

    private TextView[] titleRow(int rowId, int colors[]) {
        ViewGroup row = findViewById(rowId);
        String letters = getString(R.string.title_letters);
        TextView titles[] = new TextView[7];
        for (int i = 0; i < 7; i++) {
            titles[i] = new TextView(this);
            titles[i].setText(letters.substring(i, i + 1));
            titles[i].setTextSize(40);
            titles[i].setTextColor(colors[i]);
            row.addView(titles[i]);
        }
        return titles;
    }

    /**
     * Moves the finger to the given translation.
     *
     * @param pressed shows the finger pressed during the move.
     * @param repeat  swipes back and forth until the next move.
     */
    void animateFinger(float x, float y, float z, Interpolator interpolator, long duration,
                       long startDelay, boolean pressed, boolean repeat) {
        if (fingerAnimator != null) {
            fingerAnimator.cancel();
        }
        setFingerPressed(pressed);
        fingerAnimator = ObjectAnimator.ofPropertyValuesHolder(fingerImage,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, x),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, y),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Z, z));
        fingerAnimator.setInterpolator(interpolator);
        fingerAnimator.setDuration(duration);
        fingerAnimator.setStartDelay(startDelay);
        if (repeat) {
            fingerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            fingerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        fingerAnimator.start();
    }

    /**
     * Fades the red title letters in one after the other, as the finger passes over them.
     */
    void animateTitleLetters() {
        for (int i = 0; i < 7; i++) {
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(300);
            fadeIn.setStartOffset(100 + i * 120);
            redTitles[i].startAnimation(fadeIn);
        }
    }

    void setFingerPressed(boolean pressed) {
        fingerImage.setImageResource(pressed ? R.drawable.finger_pressed : R.drawable.finger);
    }

    /**
     * Turns the finger on its side to swipe.
     */
    void setSwipeMode(boolean swipe) {
        fingerImage.setRotation(swipe ? -45 : 0);
    }

    /**
     * Shows the text faded in, or hides the bottom text.
     */
    void showBottomText(String text, boolean show) {
        bottomText.setText(text);
        bottomText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            bottomText.startAnimation(fadeInAnimation);
        }
    }

    void setButtonsVisible(boolean visible) {
        continueButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Highlights a row of the mock settings page and shows its option views in place of the
     * finger.
     */
    void setupTapTarget(TextView target, Switch toggle) {
        fingerImage.setVisibility(View.INVISIBLE);
        target.setBackgroundColor(getResources().getColor(R.color.yellow));
        ImageButton first = findViewById(R.id.option_first);
        ImageButton second = findViewById(R.id.option_second);
        Button done = findViewById(R.id.option_done);
        first.setOnClickListener(new BringToFrontClickListener(this, first));
        second.setOnClickListener(new ShowPageClickListener(this));
        done.setOnClickListener(new ContinueClickListener(this, done, first, second));
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.VISIBLE);
        done.setVisibility(View.VISIBLE);
        if (toggle != null) {
            toggle.setOnClickListener(new SwitchOptionClickListener(this, toggle));
        }
    }

    /**
     * Colours the mock settings page like the chosen option button.
     */
    void setBackgroundColorOption(int option) {
        viewFlipper.setBackgroundColor(getResources().getColor(option == 1 ? R.color.turquoise : R.color.purple));
    }

    /**
     * Shows the rainbow titles again, shakes them and the finger, then shows the cleared screen.
     */
    void animateBeforeShake() {
        titleLayout.setVisibility(View.VISIBLE);
        ImageView shakeImage = findViewById(R.id.shake_image);
        AnimationSet afterShake = new AnimationSet(true);
        afterShake.addAnimation(new AlphaAnimation(0, 1));
        afterShake.addAnimation(new ScaleAnimation(0.5f, 1, 0.5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        afterShake.setDuration(500);
        shakeImage.setVisibility(View.VISIBLE);
        titleLayout.startAnimation(shake(new ShakeStartAnimationListener(this)));
        fingerImage.startAnimation(shake(new ShakeEndAnimationListener(this, shakeImage, afterShake)));
        // ShakeStartAnimationListener stops taps during the shake; they resume once it is over.
        fingerImage.postDelayed(() -> fingerImage.setClickable(true), 1500);
    }

    private Animation shake(Animation.AnimationListener listener) {
        Animation shake = new TranslateAnimation(0, 30, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        shake.setAnimationListener(listener);
        return shake;
    }

    /**
     * Offers the Next label and the set-wallpaper button.
     */
    void showTryEverythingStep() {
        TextView next = findViewById(R.id.next_label);
        next.setTextColor(getResources().getColor(R.color.accent_material_light));
        next.setOnClickListener(new NextActivityClickListener(this, next));
        next.setVisibility(View.VISIBLE);
        View setWallpaper = findViewById(R.id.set_wallpaper_button);
        setWallpaper.setOnClickListener(new StartedFromPrefsClickListener(this));
        setWallpaper.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the tutorial, opening the live wallpaper chooser for this wallpaper first when asked.
     */
    void launchWallpaperPicker(boolean openPicker) {
        if (openPicker) {
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, RainbowWallPaperService.class)));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.leave_tutorial)
                .setPositiveButton(R.string.leave, new DeclineClickListener(this))
                .setNegativeButton(R.string.stay, new DismissClickListener(this))
                .show();
    }
}
