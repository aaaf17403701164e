/*
 * Exposes the QuickSet singleton's setup and control interfaces, session and authentication key
 * through IQuickSetCompat by passing each call straight to QuickSet.
 */
package com.elvora.quickset;

import com.elvora.control.IControl;
import com.elvora.control.ISetup;

public class QuickSetCompatManager implements IQuickSetCompat {
	
	private QuickSet mQS = QuickSet.getInstance();

	QuickSetCompatManager() { /* package private constructor */ };

	public String getAuthenticationKey() {
		return mQS.getAuthenticationKey();
	}

	@Override
	public IControl getControl() {
		return mQS.getControl();
	}

	@Override
	public ISetup getSetup() {
		return mQS.getSetup();
	}

	public long getSession() {
		return mQS.getSession();
	}

	/**
	 * The renewal result is dropped, so on failure the previously stored session comes back, which
	 * is -1 before any session was fetched.
	 */
	public long renewSession() {
		mQS.renewSession();
		return mQS.getSession();
	}
}
