package com.aldador.tilepro.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.aldador.tilepro.IconCacheBuilder;
import com.aldador.tilepro.InputCompleteListener;

/**
 * Builds the icon cache with an IconCacheBuilder away from the main thread: from the apps' own
 * icons, or from an icon pack. When the pack offers several backs or upons, the builder's pickers
 * are shown on the main thread and the build is finished once they are answered. The listener is
 * told on the main thread when the cache is saved.
 */
public final class BuildIconTask extends AsyncTask<Void, Void, Boolean> implements InputCompleteListener {

    /** Told when the icon cache has been built and saved. */
    public static interface OnTaskCompleteListener {
        void onTaskComplete(Boolean done);
    }

    private final IconCacheBuilder builder;
    private final OnTaskCompleteListener listener;

    /**
     * @param context an activity, since the pickers are dialogs
     * @param iconPackPackage the icon pack's package, or null for the apps' own icons
     * @param themeType the pack's theme type, 0 to 5, or -1 without a pack
     */
    public BuildIconTask(Context context, String iconPackPackage, int themeType, OnTaskCompleteListener listener) {
        builder = new IconCacheBuilder(context, iconPackPackage, themeType);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return builder.applyTheme() == 1;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            listener.onTaskComplete(Boolean.TRUE);
        } else {
            builder.setInputListener(this);
        }
    }

    @Override
    public void onInputComplete() {
        listener.onTaskComplete(builder.finishUserInput() == 1);
    }
}
