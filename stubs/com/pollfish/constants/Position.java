package com.pollfish.constants;

/**
 * Stand-in for PollFish's screen corners.
 */
public enum Position {
	BOTTOM_RIGHT
}
