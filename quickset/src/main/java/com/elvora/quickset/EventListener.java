/*
 * Callbacks that EventHandler calls according to status code, each receiving the request cookie as
 * rid and the raw event bundle.
 */
package com.elvora.quickset;

import android.os.Bundle;

import com.elvora.quickset.type.data.Status;

abstract class EventListener {
    abstract void onProgress(String rid, Bundle bundle);

    abstract void onCancel(String rid, Bundle bundle);

    abstract void onComplete(String rid, Bundle bundle);

    abstract void onError(String rid, Status statusError, Bundle bundle);
}
