// Stand-in for the Egret native runtime (a game engine and renderer that is not rebuilt here).
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The game container. It cannot run the game's JavaScript: it keeps the native interfaces, logs
 * what is sent to the game, and offers callFromGame for the game's side.
 */
public class EgretNativeAndroid {

    public static final String TAG = "EgretNative";
    private static EgretNativeAndroid running;
    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new HashMap<String, INativePlayer.INativeInterface>();
    private FrameLayout rootFrameLayout;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** True when the device reports OpenGL ES 2.0 or later. */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        rootFrameLayout = new FrameLayout(context);
        running = this;
        Log.i(TAG, "initialize " + url + " preloadPath=" + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** Sends a message to the game, here the log. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + ": " + message);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /** The game's side: the JavaScript of the last initialized container calls interface name. */
    public static void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = running.interfaces.get(name);
        if (callback == null) {
            Log.w(TAG, "no interface " + name);
        } else {
            callback.callback(message);
        }
    }
}
