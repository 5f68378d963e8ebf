package com.brinono.ragewars;

/**
 * Tags for static physics bodies
 */

public enum TYPE {
	/**
	 * Used as physics body user data; the floor and start lines use FLOOR and START_POS.
	 */
	FLOOR, NOKIA, START_POS
}
