package com.google.ads;

/**
 * Stand-in for the ad service's Ad type: the ad network cannot be reached here.
 */
public interface Ad {
}
