package com.aldador.tilepro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Image source action for launching picker or applying image
 */
final class ImageSourceAction {
    private IconEditor owner;
    private final Uri uri;
    
    /**
     * Creates an image source action
     *
     * @param owner The IconEditor that owns this action
     * @param uri The URI of the image
     */
    ImageSourceAction(IconEditor owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }
    
    /**
     * Launches the image picker for the URI
     */
    public final void launchPicker() {
        // The result comes back with request code 14, so a result handler must match that value.
        // owner.host must be an Activity, or the cast throws.
        Intent intent = IconEditor.createPickIntent(uri);
        ((Activity) owner.host).startActivityForResult(intent, 14);
    }
    
    /**
     * Applies the image at the URI
     */
    public final void applyPicked() {
        // No picker is shown; the URI is applied as it stands.
        owner.applyImage(uri);
    }
}
