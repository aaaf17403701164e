/*
 * Sends setup queries for brands and codeset counts to the QuickSet service and routes their
 * results to SetupListeners. One static SetupHandler serves all instances and is registered with
 * the shared event handler only while it has listeners.
 */
package com.elvora.quickset;

import android.support.annotation.NonNull;

import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.setup.GetBrandsRequest;
import com.elvora.quickset.type.setup.GetCodesetCountRequest;

public class SetupManager {

	private final QuickSet mQuickSet = QuickSet.getInstance();

	private static SetupHandler sHandler = new SetupHandler();

	SetupManager() { /* package private constructor */}

	public boolean register(@NonNull SetupListener listener) {
		boolean isAdded = false;

		// The first listener hooks the handler into the event handler, and later ones just join
		// its list.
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

	public boolean unregister(@NonNull SetupListener listener) {
		boolean isRemoved = false;
		// When the last listener leaves, the handler is detached; otherwise this returns true,
		// even for a listener that was never added.
		sHandler.removeListener(listener);

		if (!sHandler.hasListeners()) {
			EventHandler eventHandler = (EventHandler) mQuickSet.getHandler(QuickSet.EVENT);
			isRemoved = eventHandler.unregister(sHandler);
		} else {
			isRemoved = true;
		}

		return isRemoved;
	}

	public Status getBrands(String reqId) {
		return mQuickSet.qsCall(new GetBrandsRequest.Builder().build().getBundle(), reqId, getRid());
	}

	public Status getCodesetCount(@NonNull CodesetCountRef countRef, String reqId) {
		GetCodesetCountRequest request = new GetCodesetCountRequest.Builder(countRef.getBrandIndex())
				.model(countRef.getModel()).online(countRef.isOnline()).build();
		return mQuickSet.qsCall(request.getBundle(), reqId, getRid());
	}

	/**
	 * Default cookie, used when reqId is null or empty.
	 */
	private String getRid() {
		return "setupmgr" + mQuickSet.getId();
	}
}
