package com.aldador.tilepro;

/**
 * Notified once every layer choice the user had to make is done.
 */
public interface InputCompleteListener {

    /**
     * Invoked by the parent icon builder when it is done with the user input 
     */
    void onInputComplete();
    
}
