package com.brinono.ragewars.weapon.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;

/**
 * Two pistols, the default weapon; the shot frames alternate between the two hands.
 */
public class Pistols extends BaseWeapon
{
	public Pistols()
	{
		// weaponAvailableStepTime stays 0, since the pistols are the weapon the bonus weapons fall
		// back to.
		bullet = BULLETS.AKM;
		sound = SoundManager.SOUNDS.PISTOL;
		shootInterval = 300;
		shootSpeed = 8f;
		shootDegree = 5f;
		shootDelta = 90f;
		normalIndex = 0;
		shootStartIndex = 1;
		shootEndIndex = 2;
	}
}
