/*
 * Fires the same AKM bullets as the pistols, but every 120 ms rather than 300, and at speed 10
 * rather than 8.
 */
package com.brinono.ragewars.weapon.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;

/**
 * Fast automatic fire.
 */
public class Rifle extends BaseWeapon
{
	public Rifle()
	{
		bullet = BULLETS.AKM;
		sound = SoundManager.SOUNDS.AKM;
		shootInterval = 120;
		shootSpeed = 10f;
		shootDegree = 5f;
		shootDelta = 110f;
		normalIndex = 8;
		shootStartIndex = 9;
		shootEndIndex = 10;
		weaponAvailableStepTime = 0.15f;
	}
}
