package com.lanvora.baselib.service;

import android.content.Intent;

import com.lanvora.baselib.IDisposable;

public interface IServiceIntentProcessor extends IDisposable {

	interface IQueueStateListener {
		/**
		 * Called when there is no more work to do
		 */
		void onTaskQueueIsEmpty();
	}

	/**
	 * Starts processing without blocking the caller. The meaning of the returned boolean is set by
	 * the implementation.
	 */
	boolean processIntentAsync(Intent intent);

	void setQueueStateListener(IQueueStateListener listener);

}
