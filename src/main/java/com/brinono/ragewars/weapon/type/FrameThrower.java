package com.brinono.ragewars.weapon.type;

import com.brinono.ragewars.weapon.BULLETS;

/**
 * Short-lived flames in a stream; its looping sound is played by Player.
 */
public class FrameThrower extends BaseWeapon
{
	public FrameThrower()
	{
		bullet = BULLETS.FRAME;
		// sound stays null because Player plays the looping flame sound. 60 ms between flames
		// gives a dense stream.
		shootInterval = 60;
		shootSpeed = 4f;
		shootDegree = 5f;
		shootDelta = 100f;
		normalIndex = 11;
		shootStartIndex = 12;
		shootEndIndex = 13;
		weaponAvailableStepTime = 0.1f;
	}
}
