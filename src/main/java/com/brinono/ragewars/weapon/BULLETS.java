/*
 * A table of bullet kinds, each with an animation-loop flag, an animation speed, a damage power
 * and a region name. The texture list is not set by the constructor and stays null until assigned
 * elsewhere.
 */
package com.brinono.ragewars.weapon;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.List;

public enum BULLETS
{
	ROCKET(true, 0.07f, 10, "rocket_bullet_"),
	AKM(true, -1, 1, "AK_Bullet"),
	SHOTGUN(true, -1, 2, "shotgun_bullet_"),
	LASER(true, 0.07f, 100, "laser"),
	FRAME(false, 0.1f, 100, "flame_"),
	ANGRY_ZOMBIE_PROJECTILE(false, -1, 1, "angryzombie_projectile"),
	SHOOP_LASER(false, -1, 1, "shoop_laser"),
	BOSS_GRANADE(false, -1, 15, "grenade");
	
	public String name;
	public List<TextureAtlas.AtlasRegion> texture;
	public float animSpeed;
	public boolean loopAnimation;
	public int power;
	
	/**
	 * The argument order (loop, speed, power, name) differs from the order in which the fields are
	 * declared.
	 */
	private BULLETS(boolean loopAnimation, float animSpeed, int power, String name)
	{
		this.name = name;
		this.loopAnimation = loopAnimation;
		this.animSpeed = animSpeed;
		this.power = power;
	}
}
