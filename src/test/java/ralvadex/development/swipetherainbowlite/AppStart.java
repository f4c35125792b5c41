/*
 * Starts the app in Robolectric the way a phone does: the launcher activity from the manifest,
 * then the live wallpaper, and writes a PNG of each screen under target/.
 * Run: mvn test -Dtest=AppStart
 */
package ralvadex.development.swipetherainbowlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the activity started is the one the
        // manifest declares as launcher, not one named here; asSubclass throws ClassCastException
        // if that class is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and visible, the way a phone brings the
        // screen up.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric's main looper is paused, so this advances its clock by one second and runs
        // the tasks due in that time, such as early frames of posted animations.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the activity's own window is drawn; a dialog lives in a separate window and so is
        // not in this picture.
        screen.draw(new Canvas(shot));
        write(shot, "target/launcher.png");

        RainbowWallPaperService service = Robolectric.setupService(RainbowWallPaperService.class);
        WallpaperHost.start(service);
        // Runs the tasks already queued on the main looper, so they have run before
        // WallpaperHost.frame is read.
        ShadowLooper.idleMainLooper();
        write(WallpaperHost.frame, "target/wallpaper.png");
    }

    private static void write(Bitmap bitmap, String path) throws IOException {
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws FileNotFoundException; PNG is lossless, so the quality of 100
        // has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
