/*
 * Receives the drawable name the user picked in a chooser.
 */
package com.aldador.tilepro;

interface ResourceSelectionCallback {
    
    void onResourceSelected(String resource);
    
}
