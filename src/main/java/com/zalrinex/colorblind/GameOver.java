package com.zalrinex.colorblind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the time of the round just played and the best time for its mode; back returns to the
 * menu.
 */
public class GameOver extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);
		int mode = getIntent().getIntExtra("MODE", Util.SAMENUMBERMODE);
		SessionManager manager = new SessionManager(this);
		((TextView) findViewById(R.id.current_time)).setText(getString(R.string.time_text)
				+ SameNumber.formatTime(manager.getCurrentScore(mode)));
		((TextView) findViewById(R.id.best_time)).setText(getString(R.string.best_text)
				+ SameNumber.formatTime(manager.getHighestScore(mode)));
	}
}
