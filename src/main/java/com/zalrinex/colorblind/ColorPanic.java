/*
 * Runs a color-matching round on four buttons, which get shuffled labels and backgrounds. The
 * title asks the player to tap either the button whose background is a named color or the button
 * whose label is a named word. Each correct tap adds (level + 1) * 200 to the score and raises the
 * level; after ten correct taps, gameOver saves the elapsed counter and opens the GameOver screen.
 * A background Timer posts Timer_Tick to the UI thread every DELAY ms; each tick adds DELAY to
 * startCounter and shows it as seconds. Looping music starts together with the timer and stops
 * through stopTimer. SessionManager stores the sound-off flag, the launch counter, the rank and
 * the scores.
 */
package com.zalrinex.colorblind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ColorPanic extends Activity {

	private Timer myTimer;
	private RelativeLayout mainWindow;
	private ImageView play_pause_img;
	private SoundPool soundPool;
	private int soundID;
	private boolean loaded;
	/**
	 * -1 means there is no current stream. pauseSound and resumeSound check for this value.
	 */
	private int streamID = -1;
	private boolean isPause = false;
	private SessionManager manager;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button_help;
	private Button button_multiplayer;
	private Button button_leader;
	private Button button_play;
	// Array of Strings storing color names
	private final String[] colorText = new String[] { "Red", "Blue", "Green",
			"Yellow" };

	private final Integer[] colorId = new Integer[] { 0, 1, 2, 3 };

	/**
	 * These are the master lists, and a list position doubles as the color id used by
	 * getColorBackground. start works on clones, so its removals never shrink these lists.
	 */
	private ArrayList<String> colorTextList = new ArrayList<String>();
	private ArrayList<Integer> colorIdList = new ArrayList<Integer>();

	/**
	 * This is the number of buttons and colors. arrangeButtons maps any index of 3 or more to
	 * button4.
	 */
	private int COUNT = 4;
	/**
	 * Elapsed time in ms, raised by DELAY on each tick and saved by gameOver. onStop does not
	 * reset it, so the clock resumes where it stopped.
	 */
	private int startCounter = 0;
	private int level = 0;
	private int score = 0;

	private TextView title;
	private TextView timerText;
	private TextView levelText;
	private TextView scoreText;
	private TextView rankText;
	private ProgressBar mProgressBar;
	private DecimalFormat decimalFormat;
	private Obj question;
	private AdmobUtil admobInterstitial;

	private final String RATEC = "Please rate this game to keep us motivated. If you are having any problems please send us a email, we will fix it.\nThanks for your support!";
	/**
	 * Launch counter read from SessionManager. A stored -1 stops the counting.
	 */
	private int rate = 0;
	private Handler handle = new Handler();

	private Double[] levelCounter =  { 10.0, 9.0, 8.0, 7.5, 7.0, 6.5, 6.0, 5.5, 5.0, 4.5, 4.0, 3.5, 3.0, 2.5, 2.0, 1.5, 1.0, 1.0, 0.8, 0.5, 0.5, 0.5, 0.5, 0.5, 0.5, 0.3, 0.2 };	
	/**
	 * Used both as the timer period in ms and as the step added to startCounter on each tick, so
	 * the counter tracks elapsed milliseconds.
	 */
	private static final int DELAY = 10;

	@Override
	public void onBackPressed() {
		// Shows nothing and returns false if the interstitial has not loaded yet.
		admobInterstitial.showAd();
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_panic);

		// The ad is requested at creation so that it has time to load before the player presses
		// back.
		admobInterstitial = new AdmobUtil(this, getString(R.string.adid));
		
		manager = new SessionManager(this);

		// Order must match colorIdList and getColorBackground: 0 red, 1 blue, 2 green, 3 yellow.
		colorTextList.add(getString(R.string.red_color));
		colorTextList.add(getString(R.string.blue_color));
		colorTextList.add(getString(R.string.green_color));
		colorTextList.add(getString(R.string.yellow_color));

		colorIdList.add(0);
		colorIdList.add(1);
		colorIdList.add(2);
		colorIdList.add(3);

		mainWindow = (RelativeLayout) findViewById(R.id.main_window);
		mainWindow.setVisibility(View.VISIBLE);

		button_help = (Button) findViewById(R.id.help_game);
		button_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserDialog.helpDialog(ColorPanic.this);
			}
		});

		button_leader = (Button) findViewById(R.id.leader_game);
		button_leader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ColorPanic.this,
						EntryScreenActivity.class));
			}
		});

		button_multiplayer = (Button) findViewById(R.id.multiplayer_game);
		button_multiplayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("market://details?id=com.example.othergame"));
				startActivity(goToMarket);
			}
		});

		title = (TextView) findViewById(R.id.text_title);

		timerText = (TextView) findViewById(R.id.text_timer);
		levelText = (TextView) findViewById(R.id.text_level);
		scoreText = (TextView) findViewById(R.id.text_score);
		rankText = (TextView) findViewById(R.id.ranking_score);
		rankText.setText("Rank: " + manager.getRank());

		mProgressBar = (ProgressBar) findViewById(R.id.seekBar1);
		mProgressBar.setMax(100);
		
		play_pause_img = (ImageView) findViewById(R.id.play_pause_music);

		// A stored true means music is off. playSound only plays when isSoundPaused() is false.
		isPause = manager.isSoundPaused();
		if (isPause) {
			play_pause_img.setImageResource(R.drawable.pause);
		}
		// The stored flag is written before resumeSound, because resumeSound may call playSound,
		// which reads the stored flag rather than isPause.
		play_pause_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPause) {
					isPause = false;
					play_pause_img.setImageResource(R.drawable.play);
					manager.setSoundPaused(isPause);
					resumeSound();
				} else {
					isPause = true;
					play_pause_img.setImageResource(R.drawable.pause);
					manager.setSoundPaused(isPause);
					pauseSound();
				}
			}
		});

		decimalFormat = new DecimalFormat("#.#");
		// Set the hardware buttons to control the music
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Load the sound
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						// playSound does nothing until this listener has run.
						loaded = true;
					}
				});
		soundID = soundPool.load(this, R.raw.game1, 1);
		// Deals a first question so the screen is filled before the flash animation in onStart
		// deals another.
		init();
		start();
		showAd();
		rate = manager.getRating();
		// Each launch increments the counter unless it has been set to -1.
		if(rate > - 1){
			rate++;
			manager.setRating(rate);
		}
	}
	
	/**
	 * Both buttons finish the activity. Yes stores -1 to stop the launch counter and opens a store
	 * page; no stores 1, so the counter starts over.
	 */
	public void createAlert(String title, String content, String yes, String no){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content)
				.setCancelable(true)
				.setPositiveButton(yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								manager.setRating(-1);
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW)
										.setData(Uri
												.parse("market://details?id=com.example.rategame"));
								startActivity(goToMarket);
								ColorPanic.this.finish();
							}
						})
				.setNegativeButton(no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								manager.setRating(1);
								dialog.cancel();
								ColorPanic.this.finish();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void showAd(){
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stopTimer also stops the music, so leaving the screen halts both.
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopTimer runs before release, because stopSound still uses the pool.
		stopTimer();
		soundPool.unload(soundID);
		soundPool.release();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Play begins only when the timer text has finished flashing. Then a fresh question is
		// dealt, the clock starts and the music plays, so returning from the background also
		// brings a new question.
		Util.flashAnimation(timerText, 100, 8,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						start();
						startTimer(DELAY);
						playSound();
					}
				});

	}

	/**
	 * Resets level, score and time, and attaches a fresh listener to each answer button.
	 */
	private void init() {
		level = 0;
		score = 0;
		startCounter = 0;
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new ButtonListener());
		button2 = (Button) findViewById(R.id.button2);
		button2.setOnClickListener(new ButtonListener());
		button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener(new ButtonListener());
		button4 = (Button) findViewById(R.id.button4);
		button4.setOnClickListener(new ButtonListener());
	}

	private void unregisterButtons() {
		button1.setOnClickListener(null);
		button2.setOnClickListener(null);
		button3.setOnClickListener(null);
		button4.setOnClickListener(null);
	}

	/**
	 * k picks the question type. For type 0, question.id is a color index, and the answer is the
	 * button with that background. For type 1, question.text is a label, and the answer is the
	 * button with that label.
	 */
	private void start() {
		Random rand = new Random();
		ArrayList<String> colorTextTemp = (ArrayList<String>) colorTextList.clone();
		ArrayList<Integer> colorIdTemp = (ArrayList<Integer>) colorIdList.clone();
		int k = rand.nextInt(2);
		this.question = new Obj();
		question.type = k;
		if (k == 0) {
			question.id = rand.nextInt(this.COUNT);
			question.questionText = getString(R.string.button_text) + colorTextTemp.get(question.id);
		} else {
			question.text = colorTextTemp.get(rand.nextInt(COUNT));
			question.questionText = getString(R.string.text_text) + question.text;
		}
		title.setText(question.questionText);

		// Each pass draws a label index j and a background index l independently from the
		// remaining items and removes both, so the labels and backgrounds are each used once and
		// are unrelated. For example, with i = 0, k = 4, j = 2 and l = 0, button1 gets the third
		// label on id 0, the red background, and both lists shrink to 3.
		for (int i = 0; i < COUNT; i++) {
			int j, l;
			k = COUNT - i;
			if (k == 0) {
				j = 0;
				l = 0;
			} else {
				j = rand.nextInt(k);
				l = rand.nextInt(k);
			}
			Obj value = new Obj(colorIdTemp.get(l), colorTextTemp.get(j));
			colorTextTemp.remove(j);
			colorIdTemp.remove(l);
			arrangeButtons(i, value);
		}
        // The level is stored from 0 but shown from 1.
        levelText.setText(getString(R.string.level_text) + (level+1));
		scoreText.setText(getString(R.string.score_text) + score);
	}

	private void arrangeButtons(int i, Obj value) {
		Button b = null;
		if (i == 0) {
			b = button1;
		} else if (i == 1) {
			b = button2;
		} else if (i == 2) {
			b = button3;
		} else {
			b = button4;
		}
		// The tag carries the Obj, so ButtonListener can compare it with the question.
		b.setTag(value);
		b.setText(value.text);
		b.setBackgroundResource(getColorBackground(value.id));
	}

	private int getColorBackground(int id) {
		// Ids 0 to 3 give red, blue, green and yellow; any other id falls through to yellow.
		return (id == 0) ? R.drawable.red : (id == 1) ? R.drawable.blue
				: (id == 2) ? R.drawable.green : R.drawable.yellow;
	}

	private int calculateScore() {
		// Level 0 earns 200 and level 9 earns 2000, so ten correct answers total 200 * 55 = 11000.
		return (level + 1) * 200;
	}

	private void gameOver(String msg) {
		stopTimer();
		int highscore = manager.getHighestScore(Util.COLORPANICMODE);
		// A lower time counts as better, and a stored 0 means there is no record yet. For example,
		// a stored 12340 against this run's 9870 saves 9870.
		if ((startCounter < highscore) || (highscore == 0)) {
			highscore = startCounter;
		}
		manager.createorupdate(startCounter, highscore, Util.COLORPANICMODE);
		Intent intent = new Intent(this, GameOver.class);
		intent.putExtra("LEVEL", level);
		intent.putExtra("MODE", Util.COLORPANICMODE);
		startActivityForResult(intent, 0);
		ColorPanic.this.finish();
	}

	private void gameOverLayout(String msg) {
	}

	private void startTimer(int timeDelay) {
		if (myTimer == null) {
			myTimer = new Timer();
		}
		// The first run is immediate, then one runs every timeDelay ms. An existing Timer is
		// reused rather than replaced.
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

		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			// Runs on the UI thread. After 150 ticks of 10, startCounter is 1500 and the text
			// shows "1.500".
			startCounter = startCounter + DELAY;
			timerText.setText(formatTime(startCounter));
			if (startCounter <= 0) {
				stopTimer();
				Log.d("test", "" + startCounter);
			}
		}
	};

	// Set the format for the time.
	String formatTime(int value) {
		String newValue = String.valueOf((value < 0) ? 0 : value);
		if (newValue.length() == 1) {
			return "0.00" + newValue;
		} else if (newValue.length() == 2) {
			return "0.0" + newValue;
		} else if (newValue.length() == 3) {
			return "0." + newValue;
		} else {
			return newValue.substring(0, newValue.length() - 3) + "."
					+ newValue.substring(newValue.length() - 3);
		}
	}

	// Sound related

	private void playSound() {
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales playback to the music stream's current level. For example, 7 out of 15 gives
		// about 0.47 on both channels.
		float volume = actualVolume / maxVolume;
		// Is the sound loaded already?
		if (loaded && (soundPool != null)) {
			if (!manager.isSoundPaused()) {
				// A loop count of -1 repeats the music until stopSound stops it.
				streamID = soundPool.play(soundID, volume, volume, 1, -1, 1f);
				Log.e("Test", "Played sound");
			}
		}
	}

	private void pauseSound() {
		if (streamID != -1) {
			soundPool.pause(streamID);
		}
	}

	/**
	 * If there is no stream, such as after stopSound or when sound was off at launch, this starts
	 * playback afresh instead.
	 */
	private void resumeSound() {
		if (streamID != -1) {
			soundPool.resume(streamID);
		} else {
			playSound();
		}
	}

	/**
	 * Also stops the music, because onStop, onDestroy and gameOver all end play through here.
	 */
	private void stopTimer() {
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
		stopSound();
	}

	private void stopSound() {
		if (soundPool != null) {
			soundPool.stop(streamID);
			// A stopped stream can't be resumed, so resumeSound plays anew. onDestroy releases the pool.
			streamID = -1;
		}
	}

	/**
	 * Copies the window attributes and overrides the width to span the screen. The start button
	 * starts the clock and closes the dialog.
	 */
	private void customPlayDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		Button dialogButton = (Button) dialog.findViewById(R.id.start_game);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimer(DELAY);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * A correct tap scores, raises the level and either deals the next question or ends the game
	 * once the level passes 9. A wrong tap only flashes the button, leaving the score unchanged
	 * while the clock keeps running.
	 */
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Button b = (Button) view;
			Obj value = (Obj) b.getTag();
			boolean passed = false;
			if (question.type == 0) {
				if (value.id == question.id) {
					passed = true;
				}
			} else if (question.type == 1) {
				if (value.text.equals(question.text)) {
					passed = true;
				}
			}
			if (passed) {
				score = score + calculateScore();
				level++;
				if (level > 9) {
					gameOver("Game Over");
				} else {
					start();
				}
				
			} else {
				Util.flashAnimation(view, 100, 8,
						new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

							}
						});
			}
		}
	}

	/**
	 * Serves both as the question (type, questionText and either id or text) and as a button
	 * value, where id is the background color and text is the label.
	 */
	class Obj {
		public int type = 0;
		public String questionText = "";
		public int id;
		public String text;

		public Obj(int id, String text) {
			this.id = id;
			this.text = text;
		}

		public Obj() {
		}
	}
}
