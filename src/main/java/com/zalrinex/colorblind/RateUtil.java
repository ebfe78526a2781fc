package com.zalrinex.colorblind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Counts launches in SessionManager's rating and asks for a rating once enough have passed.
 * A stored -1 means the player has rated and is never asked again.
 */
public class RateUtil {
	private Activity activity;
	private SessionManager manager;
	private int launchesUntilPrompt;
	private int launchesAfterNo;

	public RateUtil(Activity activity, int launchesUntilPrompt, int launchesAfterNo) {
		this.activity = activity;
		this.launchesUntilPrompt = launchesUntilPrompt;
		this.launchesAfterNo = launchesAfterNo;
		manager = new SessionManager(activity);
	}

	public void incrementCounter() {
		int rate = manager.getRating();
		if (rate > -1) {
			manager.setRating(rate + 1);
		}
	}

	/**
	 * Returns true when the prompt is shown; each answer finishes the activity.
	 */
	public boolean showRating(String title, String message, String yes, String no, final String url) {
		if (manager.getRating() < launchesUntilPrompt) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(true)
				.setPositiveButton(yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						manager.setRating(-1);
						activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
						activity.finish();
					}
				})
				.setNegativeButton(no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The prompt comes again after launchesAfterNo more launches.
						manager.setRating(launchesUntilPrompt - launchesAfterNo);
						dialog.cancel();
						activity.finish();
					}
				}).show();
		return true;
	}
}
