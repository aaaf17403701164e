package com.elvora.quickset;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.elvora.quickset.type.RequestBundler;
import com.elvora.quickset.type.data.Status;
import com.elvora.quickset.type.setup.GetBrandsRequest;
import com.elvora.quickset.type.setup.GetCodesetCountRequest;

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

	public boolean unregister(@NonNull SetupListener listener) {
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
		return call(new GetBrandsRequest.Builder().build().getBundle(), reqId);
	}

	public Status getCodesetCount(@NonNull CodesetCountRef countRef, String reqId) {
		GetCodesetCountRequest request = new GetCodesetCountRequest.Builder(countRef.getBrandIndex())
				.model(countRef.getModel()).online(countRef.isOnline()).build();
		return call(request.getBundle(), reqId);
	}

	/**
	 * Sends a request with the session, the authentication key and the cookie (reqId, else
	 * getRid()). The Status comes from the result code, or is -1 with the RemoteException's message.
	 */
	private Status call(Bundle request, String reqId) {
		Status status = new Status();
		RequestBundler bn = new RequestBundler(request);
		bn.setFunctionMetaData(mQuickSet.getSession(), mQuickSet.getAuthenticationKey());
		bn.setCookie(null != reqId && !"".equals(reqId) ? reqId : getRid());
		try {
			QuickSetUtil.updateStatusFromResult(status, mQuickSet.getSetup().qsCall(bn.getBundle()));
		} catch (RemoteException ex) {
			status.mCode = -1;
			status.mReason = "Failed to process in QS: " + ex.getMessage();
		}
		return status;
	}

	/**
	 * For example, this gives "setupmgr7" when getId returns "7".
	 */
	private String getRid() {
		return "setupmgr" + mQuickSet.getId();
	}
}
