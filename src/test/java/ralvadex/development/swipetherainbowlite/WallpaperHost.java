/*
 * The system's part of a live wallpaper, which Robolectric does not play: the engine's window
 * surface, the home-screen preview flag and the system wallpaper picture. Used by AppStart and
 * the tests through robolectric.properties.
 */
package ralvadex.development.swipetherainbowlite;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

public class WallpaperHost {

    /** The system wallpaper's colour. */
    static final int SYSTEM_COLOR = Color.rgb(20, 40, 120);

    /** The engine's surface: a display-sized frame that each locked canvas draws into. */
    static Bitmap frame;

    /** A surface holder whose canvas draws into frame. */
    static final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
            (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);

    /** Starts an engine the way the system starts a live wallpaper on the home screen. */
    static WallpaperEngine start(RainbowWallPaperService service) {
        Resources resources = service.getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, 0, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Implements(WallpaperService.Engine.class)
    public static class SystemEngine {

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return holder;
        }

        @Implementation
        protected boolean isPreview() {
            return false;
        }
    }

    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {

        @Implementation
        protected Drawable getDrawable() {
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(SYSTEM_COLOR);
            return new BitmapDrawable(Resources.getSystem(), picture);
        }

        @Implementation
        protected void forgetLoadedWallpaper() {
        }
    }
}
