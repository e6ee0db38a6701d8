/*
 * Runs the first phase of the build in doInBackground and reads its result code. If the code is
 * not 1, onPostExecute registers this task as the builder's InputCompleteListener and returns
 * without telling anyone. Later, onInputComplete runs finishUserInput and checks its code the same
 * way. Both paths end in complete, which reloads the IconCache before calling the listener.
 */
package com.aldador.tilepro.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.aldador.tilepro.IconCacheBuilder;
import com.aldador.tilepro.InputCompleteListener;
import com.aldador.tilepro.LauncherApplication;

/**
 * Builds the icon cache with an IconCacheBuilder away from the main thread: from the apps' own
 * icons, or from an icon pack. When the pack offers several backs or upons, the builder's pickers
 * are shown on the main thread and the build is finished once they are answered. Once the cache is
 * saved, the application's IconCache rereads it and the listener is told, on the main thread.
 */
public final class BuildIconTask extends AsyncTask<Void, Void, Boolean> implements InputCompleteListener {

    /** Told when the icon cache has been built and saved. */
    public static interface OnTaskCompleteListener {
        void onTaskComplete(Boolean done);
    }

    private final IconCacheBuilder builder;
    private final OnTaskCompleteListener listener;
    private final Context context;

    /**
     * @param context an activity, since the pickers are dialogs
     * @param iconPackPackage the icon pack's package, or null for the apps' own icons
     * @param themeType the pack's theme type, 0 to 5, or -1 without a pack
     */
    public BuildIconTask(Context context, String iconPackPackage, int themeType, OnTaskCompleteListener listener) {
        builder = new IconCacheBuilder(context, iconPackPackage, themeType);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Only a code of 1 counts as done; any other code makes onPostExecute wait for the
        // builder's input instead.
        return builder.applyTheme() == 1;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            complete(true);
        } else {
            // The listener hears nothing until the builder calls onInputComplete.
            builder.setInputListener(this);
        }
    }

    @Override
    public void onInputComplete() {
        // Uses the same test as doInBackground: a code of 1 means the build finished.
        complete(builder.finishUserInput() == 1);
    }

    private void complete(boolean done) {
        ((LauncherApplication) context.getApplicationContext()).getIconCache().reload();
        // The listener is called without a null check, so one must be given to the constructor.
        listener.onTaskComplete(done);
    }
}
