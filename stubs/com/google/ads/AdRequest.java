package com.google.ads;

/**
 * Stand-in for the ad service's request: it carries nothing here.
 */
public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
