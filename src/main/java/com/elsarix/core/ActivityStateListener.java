package com.elsarix.core;

import android.content.Intent;

/**
 * Base for services that follow the host activity. The extension that owns a service hands it the
 * activity's results; a service overrides what it needs.
 */
public class ActivityStateListener
{
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
