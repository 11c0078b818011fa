package com.startapp.android.publish.splash;

/**
 * Stand-in for StartApp's splash settings. No splash is ever shown, so nothing is kept.
 */
public class SplashConfig {

	public enum Theme {
		SKY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
