/*
 * Application subclass whose startup runs only the platform's default initialisation.
 */
package com.talrilix.application;

import android.app.Application;

public class FSApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
