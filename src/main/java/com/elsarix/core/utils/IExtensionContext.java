package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a service needs from the extension that owns it: the current activity, and a way to send
 * an event with its data to the ActionScript side.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent(String name, String data);
}
