package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the leaderboard service's entry screen: no score service can be reached here.
 */
public class EntryScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Leaderboard: the score service is a stand-in here.");
		setContentView(text);
	}
}
