/*
 * Serves as the menu: three buttons each open a game activity, one icon opens a help dialog and
 * another opens a leaderboard screen. Each creation counts one use in the rating helper, and
 * analytics tracking starts and stops with the activity's visibility. On back, the rating prompt
 * comes first, and the app shows an interstitial ad and exits only when showRating returns false.
 */
package com.zalrinex.colorblind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.appbrain.AppBrain;
import com.google.analytics.tracking.android.EasyTracker;
import com.scoreloop.client.android.ui.EntryScreenActivity;

public class StartPage extends Activity {
	private static final int LEADERBOARD=1000;
	private Button playSameNumber, multiplayer, playColorPanic,playSameCandy;
	private RateUtil rater;
	private ImageView help,leaderboard;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.start_page);
		
		rater = new RateUtil(this, 5, 4);

		playSameNumber = (Button) findViewById(R.id.play_game);
		playSameNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(StartPage.this, SameNumber.class);
				// Started with request code 0, the same code used for all three games.
				startActivityForResult(intent, 0);
			}
		});
		
		playColorPanic = (Button) findViewById(R.id.play_game1);
		playColorPanic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(StartPage.this, ColorPanic.class);
				startActivityForResult(intent, 0);
			}
		});
		
		playSameCandy = (Button) findViewById(R.id.play_game2);
		playSameCandy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(StartPage.this, SameCandy.class);
				startActivityForResult(intent, 0);
			}
		});

		help = (ImageView) findViewById(R.id.help_game);
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AddUserDialog.helpDialog(StartPage.this);

			}
		});
		leaderboard = (ImageView) findViewById(R.id.leader_game);
		leaderboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d("TEST","TEST");
		        startActivity(new Intent(StartPage.this, EntryScreenActivity.class));
			}
		});

		// Runs once per onCreate, including each time the activity is recreated.
		rater.incrementCounter();
		

	}
    @Override
    public void onStart() {
      super.onStart();
      // Paired with activityStop in onStop, so tracking covers only the visible period.
      EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance().activityStop(this);
    }
	@Override
	public void onBackPressed() {
		// exit ads

		if (!rater.showRating(getString(R.string.title),
				getString(R.string.msg), getString(R.string.yes),
				getString(R.string.no), Util.MARKETURL)) {
			// Reached only when showRating returns false; when it returns true the activity stays
			// open and super.onBackPressed is never called.
			AppBrain.getAds().showInterstitial(this);
			finish();
		}
	}

}
