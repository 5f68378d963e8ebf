/*
 * Maps each weapon kind to a single weapon object created when the enum class initialises. Every
 * use of a constant, through the public field or the getter, receives that same shared instance.
 */
package com.brinono.ragewars.weapon;

import com.brinono.ragewars.weapon.type.BaseWeapon;
import com.brinono.ragewars.weapon.type.FrameThrower;
import com.brinono.ragewars.weapon.type.Laser;
import com.brinono.ragewars.weapon.type.Launcher;
import com.brinono.ragewars.weapon.type.Pistols;
import com.brinono.ragewars.weapon.type.Rifle;
import com.brinono.ragewars.weapon.type.Shotgun;

public enum WEAPONS
{
	PISTOL(new Pistols()),
	SHOTGUN(new Shotgun()),
	LAUNCHER(new Launcher()),
	RIFLE(new Rifle()),
	FRAMETHROWER(new FrameThrower()),
	LASER(new Laser());
	
	public BaseWeapon weapon;
	
	private WEAPONS(BaseWeapon weapon)
	{
		this.weapon = weapon;
	}
	
	public BaseWeapon getWeaponTypeObject()
	{
		return weapon;
	}
}
