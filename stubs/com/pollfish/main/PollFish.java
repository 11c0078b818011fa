package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;

/**
 * Stand-in for the PollFish survey service, which is not rebuilt here: it shows no poll.
 */
public class PollFish {

	public static void init(Activity activity, String apiKey, Position position, int padding) {
	}
}
