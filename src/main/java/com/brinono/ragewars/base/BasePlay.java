/*
 * Abstract base for in-play objects that keeps the shared game reference for subclasses.
 */
package com.brinono.ragewars.base;

import com.brinono.ragewars.RageWars;

public abstract class BasePlay implements BaseMethods
{
	protected RageWars game;

	public BasePlay(RageWars game)
	{
		this.game = game;
	}
}
