package com.garlavik;

import android.content.Context;

import java.io.File;

/**
 * 热更新组件. It owns the folder in the app's own storage where the container keeps the game's
 * downloaded files; startApp hands preloadPath to the container's config.
 */
public class GameUpdateComponent {

    /** The preload folder, ending in "/"; it is made if it is missing. */
    public String preloadPath;

    public GameUpdateComponent(Context context, MainActivity activity) {
        File dir = new File(context.getFilesDir(), "preload");
        dir.mkdirs();
        preloadPath = dir.getAbsolutePath() + "/";
    }
}
