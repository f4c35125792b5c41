/*
 * Opens the system image picker, crops the picked image to the display's aspect ratio and shows
 * it; CropSaveListener stores it as the wallpaper's background.
 */
package ralvadex.development.swipetherainbowlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    /** The cropped image; recycled by CropSaveListener once stored. */
    Bitmap bitmap;
    BitmapDrawable backgroundDrawable;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ImagePickerTutorial's cancel button sends "CANCELLED", its resume button "RESUMED".
        if ("CANCELLED".equals(getIntent().getStringExtra("CANCELLED"))) {
            finish();
            return;
        }
        preferences = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
        setContentView(R.layout.activity_crop);
        findViewById(R.id.save_button).setOnClickListener(new CropSaveListener(this));

        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap picked = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // No image came back (the picker was left with Back): nothing is stored.
        if (picked == null) {
            finish();
            return;
        }

        // The largest centred part of the picked image with the display's aspect ratio.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        int width = Math.min(picked.getWidth(), picked.getHeight() * displayWidth / displayHeight);
        int height = Math.min(picked.getHeight(), picked.getWidth() * displayHeight / displayWidth);
        bitmap = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2, (picked.getHeight() - height) / 2, width, height);
        backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
        ((ImageView) findViewById(R.id.crop_image)).setImageDrawable(backgroundDrawable);
    }
}
