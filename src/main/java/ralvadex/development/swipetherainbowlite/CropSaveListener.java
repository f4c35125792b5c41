/*
 * Save handler for the crop screen. It takes the bitmap from the background drawable, compresses
 * it to PNG, and stores it as Base64 text under CROPPEDIMAGE in the activity's preferences. It
 * then starts RainbowWallPaperService with a CROPPEDBITMAP extra, frees the bitmap and finishes.
 */
package ralvadex.development.swipetherainbowlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class CropSaveListener implements View.OnClickListener{

    final CropActivity activity;

    CropSaveListener(final CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.bitmap = activity.backgroundDrawable.getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        activity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = activity.preferences.edit();
        if(activity.preferences.getString("CROPPEDIMAGE", "NULL!") != null) {
            editor.remove("CROPPEDIMAGE");
        }
        editor.putString("CROPPEDIMAGE", Base64.encodeToString(imageBytes, Base64.DEFAULT));

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        Intent startService = new Intent(activity, RainbowWallPaperService.class);
        startService.putExtra("CROPPEDBITMAP", "NULL");
        activity.startService(startService);
        // Recycling only happens after compression has copied the pixels out. The fields are then
        // nulled, so nothing draws the recycled bitmap before the activity finishes.
        activity.bitmap.recycle();
        activity.bitmap = null;
        activity.backgroundDrawable = null;
        activity.finish();

    }
}
