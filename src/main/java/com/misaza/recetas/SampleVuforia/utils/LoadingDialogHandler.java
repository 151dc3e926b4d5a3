/*
 * Shows or hides a loading view when it gets a show or hide message, while holding the activity
 * only weakly.
 */
package com.misaza.recetas.SampleVuforia.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public final class LoadingDialogHandler extends Handler
{
	public static final int SHOW_LOADING_DIALOG = 1;
	public static final int HIDE_LOADING_DIALOG = 0;
	
	/**
	 * A weak reference lets the activity be collected while messages wait in the queue;
	 * handleMessage then drops them.
	 */
	private final WeakReference<Activity> mActivity;
	
	/**
	 * Must be set before the first message arrives, because handleMessage uses it without a check.
	 */
	public View mLoadingDialogContainer;
	

	public LoadingDialogHandler(Activity activity)
	{
		mActivity = new WeakReference<Activity>(activity);
	}
	

	public void handleMessage(Message msg)
	{
		Activity imageTargets = mActivity.get();
		if (imageTargets == null)
			return;

		// Any other what value is ignored.
		if (msg.what == SHOW_LOADING_DIALOG)
			mLoadingDialogContainer.setVisibility(View.VISIBLE);

		else if (msg.what == HIDE_LOADING_DIALOG)
			mLoadingDialogContainer.setVisibility(View.GONE);
	}
}
