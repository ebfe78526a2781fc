/*
 * Robolectric tests of the start menu: its buttons open the three games and the leaderboard, the
 * help dialog pages between two assets, and leaving the menu asks for a rating. Each menu() call
 * builds a fresh StartPage, but stored preferences last for the whole test, so the rating count in
 * RateUtil grows across menus. A dialog's answer is clicked through ShadowAlertDialog and the main
 * looper idled so its listener runs.
 */
package com.zalrinex.colorblind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	private StartPage menu() {
		return Robolectric.buildActivity(StartPage.class).setup().get();
	}

	private static String started(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Each call takes the next intent from the started queue, so the clicks must come in this
		// order.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static void answer(int button) {
		// The dialog hands the click to its listener through a message on the main looper, which
		// idling delivers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuOpensEachModeHelpAndLeaderboard() {
		StartPage page = menu();
		assertEquals(SameNumber.class.getName(), started(page, R.id.play_game));
		assertEquals(ColorPanic.class.getName(), started(page, R.id.play_game1));
		assertEquals(SameCandy.class.getName(), started(page, R.id.play_game2));
		assertEquals(EntryScreenActivity.class.getName(), started(page, R.id.leader_game));
		page.findViewById(R.id.help_game).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void helpPagesMoveAndReopenWhereLeft() {
		StartPage page = menu();
		page.findViewById(R.id.help_game).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = dialog.findViewById(R.id.webview);
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(dialog.findViewById(R.id.back).isEnabled());
		dialog.findViewById(R.id.next).performClick();
		assertEquals("file:///android_asset/help1.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(dialog.findViewById(R.id.next).isEnabled());
		dialog.findViewById(R.id.back).performClick();
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		dialog.findViewById(R.id.next).performClick();
		dialog.cancel();

		page.findViewById(R.id.help_game).performClick();
		dialog = ShadowDialog.getLatestDialog();
		web = dialog.findViewById(R.id.webview);
		// Reopening shows the page left open when the last dialog closed, with next disabled on
		// the last page and back enabled.
		assertEquals("file:///android_asset/help1.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(dialog.findViewById(R.id.next).isEnabled());
		assertTrue(dialog.findViewById(R.id.back).isEnabled());
		dialog.findViewById(R.id.done_button).performClick();
	}

	@Test
	public void leavingTheMenuAsksForARatingOnceEnoughMenusWereOpened() {
		for (int i = 1; i < 5; i++) {
			StartPage page = menu();
			page.onBackPressed();
			assertTrue(page.isFinishing());
		}
		// The four menus leave the count below the prompt threshold, so back finished each menu at
		// once and no dialog was built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		StartPage page = menu();
		page.onBackPressed();
		// The fifth menu reaches the threshold, so back shows the prompt instead of finishing.
		assertFalse(page.isFinishing());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(page.isFinishing());

		// After No, the prompt returns after four more menus.
		for (int i = 1; i < 4; i++) {
			page = menu();
			page.onBackPressed();
			assertTrue(page.isFinishing());
		}
		page = menu();
		page.onBackPressed();
		assertFalse(page.isFinishing());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent market = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Util.MARKETURL, market.getDataString());
		assertTrue(page.isFinishing());

		// Yes stored -1, which incrementCounter leaves alone and which stays below the threshold,
		// so every later menu finishes without a prompt.
		for (int i = 0; i < 6; i++) {
			page = menu();
			page.onBackPressed();
			assertTrue(page.isFinishing());
		}
	}
}
