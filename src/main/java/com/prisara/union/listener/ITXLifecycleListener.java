/*
 * Declares callbacks mirroring an Android Activity's lifecycle, configuration, result, focus and
 * permission events, so one implementation can receive them all.
 */
package com.prisara.union.listener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ITXLifecycleListener {

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onStop();

	void onResume();

	void onPause();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration configuration);

	void onRestart();

	void onActivityResult(Activity activity , int requestCode ,int resultCode ,
						  Intent data);


	/**
	 * Deprecated form that also takes the Activity; the overload below takes only the focus flag.
	 */
	@Deprecated
	void  onWindowFocusChanged(Activity activity , boolean hasFocus);


	void  onWindowFocusChanged( boolean hasFocus);

	/**
	 * Deprecated, and unlike focus changes, no overload without the Activity is declared.
	 */
	@Deprecated
	void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults);

}
