package com.brinono.ragewars.weapon.type;

import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

/**
 * One gun of the player. Each WEAPONS constant holds one shared instance, bound to the player's
 * weapon sprite at the start of every game. The fields are read by Player when it fires.
 */
public abstract class BaseWeapon
{
	/** Kind of bullet fired by Player.shoot. */
	public BULLETS bullet;
	/** Played on every shot; null for none. */
	public SoundManager.SOUNDS sound;
	/** Milliseconds between two shots. */
	public long shootInterval;
	/** Bullet velocity in Box2D units. */
	public float shootSpeed;
	/** Offset in degrees from the sprite's rotation to the muzzle. */
	public float shootDegree;
	/** Distance in pixels from the sprite's origin to the muzzle. */
	public float shootDelta;
	/**
	 * Seconds per frame of the shot animation; Launcher raises it to 0.1.
	 */
	public float animSpeed = 0.05f;
	/** Frames of the player's weapon sprite; shootStartIndex -1 for no shot animation. */
	public int normalIndex;
	/**
	 * Both stay -1 unless a weapon sets them, as Laser does.
	 */
	public int shootStartIndex = -1;
	public int shootEndIndex = -1;
	/** Seconds for each 1% of the bonus weapon meter. */
	public float weaponAvailableStepTime;

	/**
	 * Set through setGamePlay and setWeapon before init. Subclasses use them from init and update.
	 */
	protected RageWars game;
	protected MAnimatedSprite weapon;

	public void setGamePlay(RageWars game)
	{
		this.game = game;
	}

	public void setWeapon(MAnimatedSprite weapon)
	{
		this.weapon = weapon;
	}

	/** Called at the start of each game, after setGamePlay and setWeapon. */
	public void init()
	{
	}

	/** Called every frame while this is the player's weapon. */
	public void update()
	{
	}

	/**
	 * Called when the player starts and stops holding fire. Laser uses them to show and hide its
	 * beam.
	 */
	public void startWeapon()
	{
	}

	public void stopWeapon()
	{
	}

	/** A sprite of the weapon's own that the game scene draws; null for none. */
	public MSprite getShooter()
	{
		return null;
	}

	/**
	 * Blast of an exploding bullet; onFloor is true when the bullet hit the floor.
	 */
	public void explosion(Bullet bullet, boolean onFloor)
	{
	}
}
