/*
 * Fires SHOTGUN bullets at speed 7 every 700 ms, the longest wait after the launcher's 900 ms,
 * using shot frames 4 and 5.
 */
package com.brinono.ragewars.weapon.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;

/**
 * Slow, spreading shots.
 */
public class Shotgun extends BaseWeapon
{
	public Shotgun()
	{
		bullet = BULLETS.SHOTGUN;
		sound = SoundManager.SOUNDS.SHOTGUN;
		shootInterval = 700;
		shootSpeed = 7f;
		shootDegree = 5f;
		shootDelta = 100f;
		normalIndex = 3;
		shootStartIndex = 4;
		shootEndIndex = 5;
		weaponAvailableStepTime = 0.15f;
	}
}
