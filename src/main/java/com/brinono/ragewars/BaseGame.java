package com.brinono.ragewars;

import com.badlogic.gdx.Game;
import com.brinono.ragewars.base.BaseMethods;

/**
 * The libGDX Game that RageWars builds on, with the project's init, start and update life cycle.
 */
public abstract class BaseGame extends Game implements BaseMethods
{
}
