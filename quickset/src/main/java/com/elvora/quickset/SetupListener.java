package com.elvora.quickset;

/**
 * Listener invoked for callback reception.
 *
 */
public interface SetupListener {

    /**
     * Implemented by apps and registered through SetupManager.register.
     */
    void onBrandsRetrieved(String id, String[] brands);

    void onCodesetCountRetrieved(String id, int count);
}
