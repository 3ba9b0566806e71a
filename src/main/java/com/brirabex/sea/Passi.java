/*
 * Each time the activity is created it starts push_service; it sets no layout and only hands saved
 * state to the superclass.
 */
package com.brirabex.sea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// The app's main activity: the launcher opens it, a tap on a reminder opens it again, and it starts push_service.
public class Passi extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, push_service.class));
	}
}
