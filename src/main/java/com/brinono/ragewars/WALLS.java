package com.brinono.ragewars;

/**
 * Boundary walls of the physics world
 */
public enum WALLS {
	/**
	 * Stored as user data on the four outer sensor lines.
	 */
	BOTTOM, LEFT, RIGHT, TOP
}
