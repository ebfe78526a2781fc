/*
 * Plays ten rounds of finding the candy shown twice, against a clock. Each start of the activity
 * flashes the timer, then startGame wires the cells, deals a grid through assignCandies and
 * schedules ticks that add Util.DELAY to startCounter on the UI thread. The cell listener compares
 * a tapped cell's tag with repeatingCandy, and the tenth correct tap calls gameOver, which stores
 * the time and best time under Util.SAMECANDYMODE and opens GameOver. A stop cancels the timer and
 * pauses the sound, while startCounter and levels keep their values for the next start.
 */
package com.zalrinex.colorblind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One round fills the nine cells with candies, one of them twice in two cells that don't touch.
 * Tapping either copy of the repeated candy advances the level.
 */
public class SameCandy extends Activity {
	// CONSTANT.POOLCOUNT candies
	final static int[] CANDIES = new int[] { R.drawable.candy0, R.drawable.candy1,
			R.drawable.candy2, R.drawable.candy3, R.drawable.candy4, R.drawable.candy5,
			R.drawable.candy6, R.drawable.candy7, R.drawable.candy8, R.drawable.candy9 };
	private TextView levelText, timerText;
	private AdmobUtil admobInterstitial;
	private SessionManager manager;
	private SoundUtil soundUtil;
	private HashMap<Integer, Util.Index> index = Util.processIndex();
	private Random rd = new Random();
	private Timer myTimer;
	/**
	 * Milliseconds counted by ticks, not read from a clock; nothing here resets it, so time from
	 * before a stop carries over.
	 */
	private int startCounter;
	private int levels = 1;
	private int LEVELCOUNT = 10;
	private int repeatingCandy;

	/**
	 * The Timer's own thread posts this through runOnUiThread, so the text view is touched only on
	 * the UI thread.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			startCounter = startCounter + Util.DELAY;
			timerText.setText(SameNumber.formatTime(startCounter));
		}
	};

	private View.OnClickListener cellListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ((Integer) v.getTag() != repeatingCandy) {
				Util.flashAnimation(v, 100, 6, null);
			} else if (++levels > LEVELCOUNT) {
				gameOver();
			} else {
				printLevel();
				assignCandies();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_candy);
		admobInterstitial = new AdmobUtil(this, getString(R.string.adid));
		timerText = (TextView) findViewById(R.id.timerText);
		levelText = (TextView) findViewById(R.id.levelText);
		soundUtil = new SoundUtil(this);
		soundUtil.loadSound(R.raw.game1);
		manager = new SessionManager(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The game starts only when this flash ends.
		Util.flashAnimation(timerText, 100, 8, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startGame();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		soundUtil.stopUnloadSound();
	}

	@Override
	public void onBackPressed() {
		admobInterstitial.showAd();
		finish();
		super.onBackPressed();
	}

	private void startGame() {
		for (int id : SameNumber.CLICKABLES) {
			findViewById(id).setOnClickListener(cellListener);
		}
		assignCandies();
		printLevel();
		// stopTimer nulls myTimer because a cancelled java.util.Timer takes no new tasks, so each
		// start needs a fresh one.
		if (myTimer == null)
			myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(Timer_Tick);
			}
		}, 0, Util.DELAY);
		soundUtil.resumeSound();
	}

	private void assignCandies() {
		ArrayList<Integer> pool = new ArrayList<Integer>();
		for (int i = 0; i < CONSTANT.POOLCOUNT; i++) {
			pool.add(i);
		}
		Collections.shuffle(pool, rd);
		// Shuffling and then taking the front picks the repeated candy at random and leaves the
		// others in random order for the remaining cells.
		repeatingCandy = pool.remove(0);
		// The second copy goes in a cell that doesn't touch the first.
		int first = rd.nextInt(9);
		ArrayList<Integer> allow = index.get(first).allow;
		int second = allow.get(rd.nextInt(allow.size()));
		for (int i = 0; i < SameNumber.CLICKABLES.length; i++) {
			int candy = (i == first || i == second) ? repeatingCandy : pool.remove(0);
			ImageButton b = (ImageButton) findViewById(SameNumber.CLICKABLES[i]);
			b.setImageResource(CANDIES[candy]);
			b.setTag(candy);
			// Stops any flash still running on the cell from a wrong tap.
			b.clearAnimation();
		}
	}

	private void gameOver() {
		stopTimer();
		int highscore = manager.getHighestScore(Util.SAMECANDYMODE);
		// A lower time is better, and a stored 0 means no best time yet.
		if (startCounter < highscore || highscore == 0) {
			highscore = startCounter;
		}
		// Example: with a best of 5000, a round of 4200 stores 4200 as both times, while a round
		// of 6100 stores 6100 and keeps 5000.
		manager.createorupdate(startCounter, highscore, Util.SAMECANDYMODE);
		Intent intent = new Intent(this, GameOver.class);
		intent.putExtra("LEVEL", levels);
		intent.putExtra("MODE", Util.SAMECANDYMODE);
		startActivityForResult(intent, 0);
		finish();
	}

	private void printLevel() {
		levelText.setText(levels + "/" + LEVELCOUNT);
	}

	private void stopTimer() {
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
		soundUtil.pauseSound();
	}
}
