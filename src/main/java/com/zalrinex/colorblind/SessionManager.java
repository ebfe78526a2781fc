/*
 * Stores game scores and several counters and flags in one private SharedPreferences file. Reads
 * fall back to fixed defaults, and each write is saved with a synchronous commit. Score keys get
 * the game mode appended, so each mode keeps its own current and best value.
 */
package com.zalrinex.colorblind;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	private static final String CURRENT_SCORE = "currentscore";
	public static final String HIGHEST_SCORE = "highestscore";
	private static final String PREF_NAME = "braingameadult";
	Context _context;
	SharedPreferences pref;
	/**
	 * Created once in the constructor and reused by every setter.
	 */
	SharedPreferences.Editor editor;
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	public SessionManager(Context _context) {
		this._context = _context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Writes under mode-suffixed keys, so mode 0 uses currentscore0 and highestscore0. The highest
	 * value is stored as given, with no comparison to the old one.
	 */
	public void createorupdate(int curr, int highest, int mode) {		

			editor.putInt(CURRENT_SCORE + String.valueOf(mode),curr);
			editor.putInt(HIGHEST_SCORE + String.valueOf(mode), highest);      
			editor.commit();
	}

	

	public int getCurrentScore(int mode) {
		return pref.getInt(CURRENT_SCORE + String.valueOf(mode), 0);
	}
	
	public int getHighestScore(int mode) {
		// Returns 0 when no best score has been stored for that mode.
		return pref.getInt(HIGHEST_SCORE + String.valueOf(mode), 0);
	}

	public void setRank(int rank) {

		editor.putInt("RANK", rank);
		editor.commit();
	}

	public String getRank() {
		int r = pref.getInt("RANK", -1);
		// -1 is the default for a missing value, so a rank that was never set reads as None.
		return r == -1 ? "None" : r + "";
	}

	public void setSoundPaused(boolean paused) {

		editor.putBoolean("PAUSE", paused);
		editor.commit();
	}

	public boolean isSoundPaused() {
		return pref.getBoolean("PAUSE", false);

	}

	public void setLost(int lost) {

		editor.putInt("LOST", lost);
		editor.commit();
	}

	public int getLost() {
		return pref.getInt("LOST", 0);

	}

	public void setWon(int won) {

		editor.putInt("WON", won);
		editor.commit();
	}

	public int getWon() {
		return pref.getInt("WON", 0);

	}

	
	
	public void setDraw(int draw) {

		editor.putInt("DRAW", draw);
		editor.commit();
	}

	public int getDraw() {
		return pref.getInt("DRAW", 0);

	}

	public void setCoins(int coins) {

		editor.putInt("COINS", coins);
		editor.commit();
	}

	public int getCoins() {
		return pref.getInt("COINS", 0);

	}

	public void setRating(int rating) {

		editor.putInt("RATING", rating);
		editor.commit();
	}

	public int getRating() {
		return pref.getInt("RATING", 0);
	}
}
