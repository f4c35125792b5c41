/*
 * The wallpaper's settings screen over the engine's own "wallpaper_settings" preferences; the
 * engine applies each change through its onSharedPreferenceChanged.
 */
package ralvadex.development.swipetherainbowlite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ListViewActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("wallpaper_settings");
        addPreferencesFromResource(R.xml.preferences);
    }
}
