package com.elvora.quickset;

import android.support.annotation.NonNull;

import com.elvora.quickset.type.data.Status;

public class SetupManager {

	private final QuickSet mQuickSet = QuickSet.getInstance();

	/**
	 * Static, so every SetupManager shares one handler and one registration with the event
	 * handler.
	 */
	private static SetupHandler sHandler = new SetupHandler();

	SetupManager() { /* package private constructor */}

	public boolean register(@NonNull SetupListener listener) {
		boolean isAdded = false;

		// Only the first listener registers the handler. If that fails, the listener is not kept
		// and false is returned.
		if (sHandler.hasListeners()) {
			sHandler.addListener(listener);
			isAdded = true;
		} else {
			EventHandler eventHandler = (EventHandler) mQuickSet.getHandler(QuickSet.EVENT);
			isAdded = eventHandler.register(sHandler);

			if (isAdded) {
				sHandler.addListener(listener);
			}
		}

		return isAdded;
	}

	public boolean unregister(@NonNull DeviceListener listener) {
		boolean isRemoved = false;
		sHandler.removeListener(listener);

		// The handler leaves the event handler only when the last listener is gone. Otherwise
		// removal reports true.
		if (!sHandler.hasListeners()) {
			EventHandler eventHandler = (EventHandler) mQuickSet.getHandler(QuickSet.EVENT);
			isRemoved = eventHandler.unregister(sHandler);
		} else {
			isRemoved = true;
		}

		return isRemoved;
	}

	public Status getBrands(String reqId) {
		throw new UnsupportedOperationException();
	}

	public Status getCodesetCount(@NonNull CodesetCountRef countRef, String reqId) {
		Status status = new Status(-1, "Not implemented");
		status.mCode = -1;
		status.mReason = "Not implemented";
		return status;
	}

	/**
	 * For example, this gives "setupmgr7" when getId returns "7".
	 */
	private String getRid() {
		return "setupmgr" + mQuickSet.getId();
	}
}
