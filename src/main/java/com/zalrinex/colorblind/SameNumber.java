/*
 * Runs a ten-level grid game: nine buttons show the numbers 1 to 9 with one number missing and
 * another shown twice, and the player must tap one of the two copies. onStart flashes the timer
 * label, and when that ends startGame sets the listeners, deals a board and starts a
 * java.util.Timer whose task posts Timer_Tick to the UI thread every DELAY ms. Timer_Tick advances
 * the elapsed time and a hint counter. A correct click resets the hint, raises the level and deals
 * a new board. Past LEVELCOUNT, gameOver stores the elapsed time as the score and opens the
 * GameOver screen.
 */
package com.zalrinex.colorblind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SameNumber extends Activity {
	/**
	 * Handles all nine grid buttons; each button's tag holds the number that assignNumbers dealt
	 * to it.
	 */
	class ButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Integer value = (Integer) v.getTag();
			// The Integer tag is unboxed for the comparison, so either copy of the repeated number
			// counts as correct.
			if (value == repeatingNumber) {
				lastCorrectClick = 0;
				levels++;
				// levels starts at 1, so the tenth correct click makes it 11, which exceeds
				// LEVELCOUNT of 10 and ends the game.
				if (levels > LEVELCOUNT) {
					gameOver("Game Over");
				} else {
					printLevel(levels, LEVELCOUNT);
					assignNumbers();
				}
			} else {
				// A wrong click only flashes the pressed button for 7 passes of 100 ms; the level
				// and the timer are unchanged.
				flashAnimation(v, 100, 6, null);

			}
		}

	}

	// Grid Button references
	final static int[] CLICKABLES = new int[] { R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5, R.id.button6,
			R.id.button7, R.id.button8, R.id.button9 };
	/**
	 * One drawable from this list is picked at random for each board and applied to every button.
	 */
	final static int[] COLORS = new int[] { R.drawable.blue_button,
			R.drawable.yellow_button, R.drawable.green_button,
			R.drawable.violet_button };
	/**
	 * Both the timer period in ms and the step added to each counter per tick, so the counters
	 * follow elapsed ms as long as ticks arrive on time.
	 */
	final static int DELAY = 10;
	/**
	 * After this many counter units (1000 ticks of 10) without a correct click, the repeated
	 * buttons flash as a hint.
	 */
	final static int SHOWCORRECTDURATION = 10000;
	// GUI
	private TextView levelText, timerText;
    private AdmobUtil admobInterstitial;

	// Data Structures
	private ArrayList<Integer> numbers = new ArrayList<Integer>();
	private int repeatingNumber = 1;
	// Game information
	private int levels = 1;
	private int LEVELCOUNT = 10;
	/**
	 * Ids of the two buttons showing repeatingNumber on the current board; only the hint reads
	 * them.
	 */
	ArrayList<Integer> REPEATEDVIEWS = new ArrayList<Integer>();
	// Android Data Structures
	private SessionManager manager;
	private SoundUtil soundUtil;
	private Random rd = new Random();
	// Timer
	private Timer myTimer;
	/**
	 * Elapsed game time in counter units, never reset in this class, so it keeps counting across
	 * levels and restarts.
	 */
	private int startCounter;
	private int lastCorrectClick = 0;

	// Recurrent Calculate
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			// Runs on the UI thread through runOnUiThread, so these fields change on the same
			// thread as the click handler.
			startCounter = startCounter + DELAY;
			lastCorrectClick = lastCorrectClick + DELAY;
			timerText.setText(formatTime(startCounter));
			// Hint the repeated number after a long time without a correct click
			if (lastCorrectClick > SHOWCORRECTDURATION) {
				// Resetting here makes the hint repeat every 10000 units rather than on every tick
				// after the first.
				lastCorrectClick = 0;
				for (int id : REPEATEDVIEWS) {
					flashAnimation(findViewById(id), 100, 8, null);
				}
			}
			if (startCounter <= 0) {
				stopTimer();
				Log.d("test", startCounter + "");
			}
		}
	};

	// Life Cycle Methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.same_number);
		admobInterstitial = new AdmobUtil(SameNumber.this,getString(R.string.adid));
	
		timerText = (TextView) findViewById(R.id.timerText);
		levelText = (TextView) findViewById(R.id.levelText);

		// The pool of values that each board is drawn from; getRandomNumbers works on a copy, so
		// the pool is never changed.
		numbers.add(1);
		numbers.add(2);
		numbers.add(3);
		numbers.add(4);
		numbers.add(5);
		numbers.add(6);
		numbers.add(7);
		numbers.add(8);
		numbers.add(9);

        soundUtil = new SoundUtil(this);
        soundUtil.loadSound(R.raw.game1);
		myTimer = new Timer();

		manager = new SessionManager(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// No click listeners exist until startGame runs, so on a first start the grid ignores taps
		// until this 9-pass flash ends.
		flashAnimation(timerText, 100, 8, new Animation.AnimationListener() {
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses play and sound while the activity is hidden; the next onStart runs startGame
		// again.
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		// Releases the sound pool; it comes after stopTimer, which pauses the sound through the
		// same object.
		soundUtil.stopUnloadSound();
	}

	@Override
	public void onBackPressed() {
        admobInterstitial.showAd();
		finish();
		super.onBackPressed();
	}

	// Methods
	private void startGame() {
		assignListeners();
		// A new board is dealt on every start, so coming back after onStop shows different
		// numbers.
		assignNumbers();

		printLevel(levels, LEVELCOUNT);
		// The hint counter restarts on every start, while the elapsed time and levels carry on.
		lastCorrectClick = 0;
		startTimer(DELAY);
        soundUtil.resumeSound();
	}

	private void assignListeners() {
		for (int id : CLICKABLES) {
			Button b = (Button) findViewById(id);
			b.setOnClickListener(new ButtonListener());
		}
	}

	/**
	 * Builds the nine values for one board. Example: the removal drops 4, repeatingNumber is drawn
	 * until it is not 4, say 7, and adding it gives a list with two 7s, no 4 and every other
	 * number once.
	 */
	private ArrayList<Integer> getRandomNumbers() {
		ArrayList<Integer> temp = new ArrayList<Integer>();
		temp.addAll(numbers);
		Collections.shuffle(temp);
		// rd.nextInt(9) yields 0 to 8, always a valid index into the nine-element copy.
		int removed = temp.remove(rd.nextInt(9));
		do {
			// The value must differ from the removed one so that it is still in the list and ends
			// up shown exactly twice.
			repeatingNumber = rd.nextInt(9) + 1;
		} while (repeatingNumber == removed);
		temp.add(repeatingNumber);
		// The second shuffle puts the added copy at a random position instead of last.
		Collections.shuffle(temp);
		return temp;
	}

	private void assignNumbers() {
		// Cleared first so hint ids from the previous board are not kept.
		REPEATEDVIEWS.clear();
		ArrayList<Integer> randomNumber = getRandomNumbers();
		int i = 0, r = rd.nextInt(COLORS.length);
		// The list index i follows the CLICKABLES order, so the k-th button shows the k-th value.
		for (int id : CLICKABLES) {
			Button b = (Button) findViewById(id);
			int num = randomNumber.get(i);
			b.setText(String.valueOf(num));
			b.setTag(num);
			b.setBackgroundResource(COLORS[r]);
			// Stops any hint or wrong-click flash still running from the previous board.
			b.clearAnimation();
			if (num == repeatingNumber) {
				REPEATEDVIEWS.add(id);
			}
			i++;
		}
	}

	private void gameOver(String msg) {
		stopTimer();
		int highscore = manager.getHighestScore(Util.SAMENUMBERMODE);
		// A lower time is better, and a stored 0 means no best time yet.
		if (startCounter < highscore || highscore == 0) {
			highscore = startCounter;
		}
		manager.createorupdate(startCounter, highscore, Util.SAMENUMBERMODE);

		Intent intent = new Intent(this, GameOver.class);
		// When reached from ButtonListener, levels is LEVELCOUNT + 1 here.
		intent.putExtra("LEVEL", levels);
		intent.putExtra("MODE", Util.SAMENUMBERMODE);
		startActivityForResult(intent, 0);
		finish();
	}

	private void printLevel(int level, int maxLevel) {
		levelText.setText(String.valueOf(level) + "/" + maxLevel);
	}

	@SuppressWarnings("deprecation")
	private void startTimer(int timeDelay) {
		// stopTimer cancels and nulls the Timer. A cancelled java.util.Timer cannot be scheduled
		// again, so a new one is made after a stop.
		if (myTimer == null)
			myTimer = new Timer();
		// A delay of 0 runs the first tick at once, then it repeats every timeDelay ms on the
		// timer's own thread.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}

		}, 0, timeDelay);
	}

	private void TimerMethod() {
		// This method is called directly by the timer
		// and runs in the same thread as the timer.

		// We call the method that will work with the UI
		// through the runOnUiThread method.
		runOnUiThread(Timer_Tick);
	}

	/**
	 * Treats the last three digits as the fraction: 5 gives 0.005, 450 gives 0.450, 12340 gives
	 * 12.340, and negative input is clamped to 0, giving 0.000.
	 */
	static String formatTime(int i) {
		if (i < 0)
			i = 0;
		String temp = String.valueOf(i);
		if (temp.length() == 1) {
			temp = "0.00" + temp;
		} else if (temp.length() == 2) {
			temp = "0.0" + temp;
		} else if (temp.length() == 3) {
			temp = "0." + temp;
		} else {
			temp = temp.substring(0, temp.length() - 3) + "."
					+ temp.substring(temp.length() - 3);
		}

		return temp;

	}

	private void stopTimer() {
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
        // Stopping the timer also pauses the loop; startGame resumes it and onDestroy releases the pool.
        soundUtil.pauseSound();
	}

	/**
	 * Fades the view from opaque to transparent and back for repeatCount + 1 passes of duration ms
	 * each, so 100 ms with 8 repeats takes about 900 ms; the optional listener lets the caller act
	 * when the flash ends.
	 */
	private void flashAnimation(View v, int duration, int repeatCount,
			Animation.AnimationListener listener) {
		Animation flash = new AlphaAnimation(1.0f, 0.0f);
		flash.setDuration(duration);
		flash.setInterpolator(new LinearInterpolator());
		flash.setRepeatCount(repeatCount);
		flash.setRepeatMode(Animation.REVERSE);
		if (listener != null)
			flash.setAnimationListener(listener);
		v.startAnimation(flash);
	}
}
