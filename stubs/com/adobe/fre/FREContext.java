/*
 * Stand-in for the AIR runtime's FREContext. The host gives a context its Activity with
 * setActivity and sees the status events it dispatches through setStatusEventListener; as in the
 * runtime, an event is delivered later on the main thread, not before dispatchStatusEventAsync
 * returns.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext
{
	private Activity activity;
	private BiConsumer<String, String> statusEventListener;

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public void setStatusEventListener(BiConsumer<String, String> listener)
	{
		statusEventListener = listener;
	}

	public void dispatchStatusEventAsync(final String code, final String level)
	{
		final BiConsumer<String, String> listener = statusEventListener;
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(() -> listener.accept(code, level));
		}
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
