/*
 * Passes setup completion events to every registered SetupListener. EventBundler reads the event
 * name from the bundle, and brand and codeset count events are decoded once, then handed with the
 * request id to each listener in registration order. Progress, cancel and error events are
 * ignored.
 */
package com.elvora.quickset;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elvora.quickset.type.EventBundler;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.setup.BrandsRetrievedEvent;
import com.elvora.quickset.type.setup.CodesetCountRetrievedEvent;

import java.util.ArrayList;
import java.util.List;

class SetupHandler extends EventListener {

	/**
	 * Duplicates are kept, so a listener added twice is called twice, and removeListener drops
	 * only its first occurrence.
	 */
	private List<SetupListener> mSetupListenerList = new ArrayList<SetupListener>();

	void addListener(@NonNull SetupListener listener) {
		mSetupListenerList.add(listener);
	}

	void removeListener(@NonNull SetupListener listener) {
		mSetupListenerList.remove(listener);
	}

	boolean hasListeners() {
		return !mSetupListenerList.isEmpty();
	}

	@Override
	void onProgress(String id, Bundle event) {

	}

	@Override
	void onCancel(String id, Bundle event) {

	}

	@Override
	void onComplete(String id, Bundle event) {
		switch (new EventBundler(event).getEvent()) {
			case BrandsRetrievedEvent.EVENT:
				String[] brands = new BrandsRetrievedEvent(event).getBrands();
				for (SetupListener cb : mSetupListenerList) {
					cb.onBrandsRetrieved(id, brands);
				}
				break;
			case CodesetCountRetrievedEvent.EVENT:
				int count = new CodesetCountRetrievedEvent(event).getCount();
				for (SetupListener cb : mSetupListenerList) {
					cb.onCodesetCountRetrieved(id, count);
				}
				break;
			// Other completion events leave the listeners untouched.
			default:
				//do nothing
		}
	}

	@Override
	void onError(String id, Status status, Bundle details) {

	}
}
