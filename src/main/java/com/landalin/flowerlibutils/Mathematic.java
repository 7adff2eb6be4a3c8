package com.landalin.flowerlibutils;

import java.util.Random;

/**
 * Random numbers for placing and sizing the animated objects.
 */
public class Mathematic {
	private final Random random = new Random();

	/**
	 * A random int from min to max, both ends included.
	 */
	public int rndRange(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
