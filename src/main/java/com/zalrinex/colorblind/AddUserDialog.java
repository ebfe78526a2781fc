/*
 * Builds and shows a help dialog that pages through HTML files from the app's assets in a WebView,
 * using back, next and done buttons. The page index is a static field, so it carries over between
 * dialogs. Only the done button resets it to 0; closing the dialog any other way leaves the next
 * dialog on the same page. Back and next enable and disable each other at the two ends of the
 * list. The returned dialog is already showing.
 */
package com.zalrinex.colorblind;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

public class AddUserDialog {
	/**
	 * Shared by every dialog this class creates. The buttons are disabled at the ends, so the
	 * index stays within 0 to HELPFILES.length - 1.
	 */
	private static int currentIndex = 0;
	private static String[] HELPFILES = new String[] {"help.html", "help1.html"};
	public static Dialog helpDialog(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle("How to Play");
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = li.inflate(R.layout.help, null);
		dialog.setContentView(dialogView);
		dialog.show();
		
		Button doneButton = (Button) dialogView.findViewById(R.id.done_button);
		final Button backButton = (Button) dialogView.findViewById(R.id.back);
		final Button nextButton = (Button) dialogView.findViewById(R.id.next);
		final WebView mWebView = (WebView) dialogView.findViewById(R.id.webview);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// Loads whichever page the shared index points at, which may be a later page if an earlier
		// dialog was not closed with done.
		mWebView.loadUrl("file:///android_asset/" + HELPFILES[currentIndex]);
		
		// The starting button states come from the index. With two files, index 0 disables back
		// and leaves next enabled.
		if(currentIndex <= 0){
			backButton.setEnabled(false);
		}
		
		if(currentIndex >= HELPFILES.length - 1){
			nextButton.setEnabled(false);
		}
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Reset after cancelling so that the next dialog opens on the first page.
				currentIndex = 0;
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentIndex--;
				mWebView.loadUrl("file:///android_asset/" + HELPFILES[currentIndex]);
				// Moving back always leaves a page after the current one, so next can be enabled
				// without a check.
				nextButton.setEnabled(true);
				if(currentIndex <= 0){
					backButton.setEnabled(false);
				}
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentIndex++;
				mWebView.loadUrl("file:///android_asset/" + HELPFILES[currentIndex]);
				// Moving forward always leaves a page before the current one, so back is
				// re-enabled.
				backButton.setEnabled(true);
				if(currentIndex >= HELPFILES.length - 1){
					nextButton.setEnabled(false);
				}
			}
		});
		
		return dialog;
	}
}
