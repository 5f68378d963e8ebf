/*
 * Abstract base for managers that keeps the shared game reference and adds a required clear() to
 * the init/start/update lifecycle.
 */
package com.brinono.ragewars.base;

import com.brinono.ragewars.RageWars;

public abstract class BaseManager implements BaseMethods
{
	protected RageWars game;

	public BaseManager(RageWars game)
	{
		this.game = game;
	}

	/**
	 * clear manager
	 */
	public abstract void clear();
}
