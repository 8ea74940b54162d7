/*
 * A minimal host. It sets a theme without a title bar before super.onCreate, starts the SDK with
 * app id 1001 and makes the banner the whole content view.
 */
package com.cyrelix.adlivo.example;

import android.app.Activity;
import android.os.Bundle;

import com.cyrelix.adlivo.androidsdk.AdLivo;
import com.cyrelix.adlivo.androidsdk.AdLivoBanner;

/**
 * A host app's activity: it starts the SDK and shows a banner.
 */
public class ExampleActivity extends Activity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		this.setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		AdLivo.init(this, 1001);
		this.setContentView(new AdLivoBanner(this));
	}
}
