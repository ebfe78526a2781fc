/*
 * Shared integer constants for duration, animation time and pool count.
 */
package com.zalrinex.colorblind;

public class CONSTANT {
	public static final int DURATION = 30;
	public static final int ANIMTIME = 500;
	public static final int POOLCOUNT = 10;
}
