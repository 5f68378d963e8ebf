package com.brinono.ragewars.base;

/**
 * Life cycle shared by managers and play objects: init, then start, then update each frame.
 */
public interface BaseMethods
{
	/** init activity */
	void init();

	/** start activity */
	void start();

	/** update activity */
	void update();
}
