/*
 * Robolectric tests that play each game mode through its views and check the scores it stores and
 * the activity it starts. The helpers drive the main looper by hand and sleep in real time, since
 * the games' clocks tick on Timer threads. cells and solveGrid read the grid's tags to find the
 * repeated pair, and answer reads ColorPanic's question to pick a button. Scores are read back
 * through a separate SessionManager.
 */
package com.zalrinex.colorblind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/** Lets the start flash end and the timer tick at least once. */
	private static void play() throws InterruptedException {
		// Advances the main looper's virtual clock by a second, so the start flash can end and its
		// listener start the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The tick Timer runs on its own thread in real time, so a short real sleep lets it post a
		// tick.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays a while, leaves the game and comes back; returns the clock's milliseconds on leaving. */
	private static int leaveAndReturn(ActivityController<?> controller) throws InterruptedException {
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		TextView timer = (TextView) controller.get().findViewById(R.id.timerText);
		// The clock shows 1234 ms as 1.234, so dropping the dot gives milliseconds: 0.250 reads as
		// 250.
		int left = Integer.parseInt(timer.getText().toString().replace(".", ""));
		// For SameCandy, the stop cancels the timer, and start flashes again before play lets the
		// game resume with its earlier startCounter.
		controller.pause().stop().start().resume();
		play();
		return left;
	}

	private static String level(Activity game) {
		return ((TextView) game.findViewById(R.id.levelText)).getText().toString();
	}

	/** The grid's cells by tag; pair gets the two cells, 0 to 8, that share a tag. */
	private static Map<Object, View> cells(Activity game, int[] pair) {
		Map<Object, View> byTag = new HashMap<Object, View>();
		Map<Object, Integer> where = new HashMap<Object, Integer>();
		for (int i = 0; i < 9; i++) {
			View cell = game.findViewById(SameNumber.CLICKABLES[i]);
			byTag.put(cell.getTag(), cell);
			// put returns the index stored earlier under the same tag, so the pair holds the
			// earlier cell first.
			Integer before = where.put(cell.getTag(), i);
			if (before != null) {
				pair[0] = before;
				pair[1] = i;
			}
		}
		return byTag;
	}

	/** Taps a wrong cell, then one of the pair ten times; returns the GameOver intent. */
	private static Intent solveGrid(Activity game, int[] pair) {
		Map<Object, View> byTag = cells(game, pair);
		// Eight distinct tags across nine cells means exactly one value appears twice.
		assertEquals(8, byTag.size());
		View repeated = game.findViewById(SameNumber.CLICKABLES[pair[0]]);
		byTag.remove(repeated.getTag());
		byTag.values().iterator().next().performClick();
		assertEquals("1/10", level(game));
		for (int i = 0; i < 10; i++) {
			// Each correct tap deals a new grid, so the pair is looked up before every tap; i % 2
			// alternates between the earlier and the later copy.
			cells(game, pair);
			game.findViewById(SameNumber.CLICKABLES[pair[i % 2]]).performClick();
		}
		assertTrue(game.isFinishing());
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void sameNumberEndsAfterTenLevelsAndKeepsALowerBest() throws Exception {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		// Seeds a best of 1 ms, which the round's ticks far exceed, so the best must stay 1 while
		// the current score becomes the round's time.
		session.createorupdate(1, 1, Util.SAMENUMBERMODE);
		ActivityController<SameNumber> controller = Robolectric.buildActivity(SameNumber.class).setup();
		Activity game = controller.get();
		play();
		int left = leaveAndReturn(controller);
		Intent over = solveGrid(game, new int[2]);
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(Util.SAMENUMBERMODE, over.getIntExtra("MODE", -1));
		assertTrue(session.getCurrentScore(Util.SAMENUMBERMODE) >= left);
		assertEquals(1, session.getHighestScore(Util.SAMENUMBERMODE));
	}

	@Test
	public void sameCandyKeepsThePairApartAndStoresItsTime() throws Exception {
		ActivityController<SameCandy> controller = Robolectric.buildActivity(SameCandy.class).setup();
		Activity game = controller.get();
		play();
		int left = leaveAndReturn(controller);
		int[] pair = new int[2];
		cells(game, pair);
		// The second copy lies in the first one's allow list; the centre allows the corners.
		HashMap<Integer, Util.Index> index = Util.processIndex();
		// cells returns the pair in grid order, not as first and second copy, so either direction
		// is accepted.
		assertTrue(index.get(pair[0]).allow.contains(pair[1]) || index.get(pair[1]).allow.contains(pair[0]));
		Intent over = solveGrid(game, pair);
		assertEquals(Util.SAMECANDYMODE, over.getIntExtra("MODE", -1));
		SessionManager session = new SessionManager(game);
		assertTrue(session.getCurrentScore(Util.SAMECANDYMODE) >= left);
		// No SameCandy round was stored earlier in this test, so gameOver takes the round's time
		// as the best as well.
		assertEquals(session.getCurrentScore(Util.SAMECANDYMODE), session.getHighestScore(Util.SAMECANDYMODE));
	}

	/** The button that answers ColorPanic's question, or with right false one that does not. */
	private static View answer(ColorPanic game, boolean right) {
		String question = ((TextView) game.findViewById(R.id.text_title)).getText().toString();
		String[] names = { game.getString(R.string.red_color), game.getString(R.string.blue_color),
				game.getString(R.string.green_color), game.getString(R.string.yellow_color) };
		boolean byColour = question.startsWith(game.getString(R.string.button_text));
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4 }) {
			// id indexes names in red, blue, green, yellow order when the question starts with
			// button_text; otherwise text is the name compared.
			ColorPanic.Obj tag = (ColorPanic.Obj) game.findViewById(id).getTag();
			String named = byColour ? names[tag.id] : tag.text;
			if (question.endsWith(" " + named) == right) {
				return game.findViewById(id);
			}
		}
		throw new AssertionError(question);
	}

	private static ActivityController<ColorPanic> colorPanicWithSoundLoaded() throws InterruptedException {
		ActivityController<ColorPanic> controller = Robolectric.buildActivity(ColorPanic.class).create();
		// The pool exists once create has run; marking the music loaded before start lets the game
		// play it as it begins.
		SoundPool pool = ReflectionHelpers.getField(controller.get(), "soundPool");
		shadowOf(pool).notifyResourceLoaded(R.raw.game1, true);
		controller.start().postCreate(null).resume().visible();
		play();
		return controller;
	}

	@Test
	public void colorPanicPlaysMusicAndEndsAfterTenAnswers() throws Exception {
		ActivityController<ColorPanic> controller = colorPanicWithSoundLoaded();
		ColorPanic game = controller.get();
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(game, "soundPool")).wasResourcePlayed(R.raw.game1));
		// A pause alone, as under a dialog, leaves the clock running.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		TextView timer = (TextView) game.findViewById(R.id.text_timer);
		String paused = timer.getText().toString();
		play();
		assertNotEquals(paused, timer.getText().toString());
		answer(game, false).performClick();
		assertEquals(game.getString(R.string.level_text) + 1,
				((TextView) game.findViewById(R.id.text_level)).getText().toString());
		for (int i = 0; i < 10; i++) {
			answer(game, true).performClick();
		}
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(Util.COLORPANICMODE, over.getIntExtra("MODE", -1));
		assertTrue(new SessionManager(game).getHighestScore(Util.COLORPANICMODE) >= Util.DELAY);

		// With sound set paused, a new game must not play the music even though it is marked
		// loaded.
		new SessionManager(game).setSoundPaused(true);
		game = colorPanicWithSoundLoaded().get();
		assertFalse(shadowOf((SoundPool) ReflectionHelpers.getField(game, "soundPool")).wasResourcePlayed(R.raw.game1));
	}

	@Test
	public void gameOverShowsTheRoundAndTheBestTime() {
		new SessionManager(RuntimeEnvironment.getApplication()).createorupdate(1234, 987, Util.COLORPANICMODE);
		// The literal 1 must name the same mode as Util.COLORPANICMODE for GameOver to find the
		// stored times.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("MODE", 1);
		Activity over = Robolectric.buildActivity(GameOver.class, intent).setup().get();
		assertTrue(((TextView) over.findViewById(R.id.current_time)).getText().toString().endsWith("1.234"));
		assertTrue(((TextView) over.findViewById(R.id.best_time)).getText().toString().endsWith("0.987"));
	}

	@Test
	public void leavingAGameShowsTheInterstitialOnlyOnceReceived() throws Exception {
		// Right after create the main looper has not run, so an ad receipt posted to it is still
		// pending and back must log nothing under InterstitialAd.
		Robolectric.buildActivity(SameNumber.class).create().get().onBackPressed();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		Activity game = Robolectric.buildActivity(SameCandy.class).setup().get();
		play();
		game.onBackPressed();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
