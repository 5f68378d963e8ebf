/*
 * Holds the state shared by characters: body and weapon sprites, a Box2D body, health, the dead
 * and shooting flags, and the active weapon. Subclasses create the sprite and body in init and
 * supply death, damage, shooter and weapon-animation logic. This class only sets flags, stores the
 * weapon and hands clearing to the garbage manager.
 */
package com.brinono.ragewars.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BasePlay;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.WEAPONS;

public abstract class BaseCharacter extends BasePlay
{
	protected MAnimatedSprite character;
	protected MAnimatedSprite weapon;

	protected Vector2 shootPosition;

	protected WEAPONS activeWeapon;
	protected boolean onShoot;
	protected boolean dead = false;

	protected Body body;
	/**
	 * Built with all three parameters at zero for each instance; Bonus and Boss build their own
	 * fixture in init instead of using this one.
	 */
	protected final FixtureDef FIXTURE_DEF = Physics.createFixtureDef(0.0F, 0.0F, 0.0F);
	protected int health;

	public BaseCharacter(RageWars game)
	{
		super(game);
	}

	/**
	 * change weapon
	 * 
	 * @param weapon
	 *            name
	 */
	public void changeWeapon(WEAPONS weapon)
	{
		// Stored before the callback so that changeWeaponAnimation in a subclass reads the new
		// weapon.
		this.activeWeapon = weapon;
		changeWeaponAnimation();
	}
	
	public abstract void changeWeaponAnimation();
	
	/**
	 * add to garbage
	 */
	public void clear()
	{
		// Frees nothing here; it only queues this character with the garbage manager. Boss
		// overrides this to queue its extra sprites, shield and timer first.
		game.getGarbageManager().addBCharacter(this);
	}

	/**
	 * stop shooting
	 */
	public void endShoot()
	{
		// Only clears the flag; whether shots stop depends on the code that reads isOnShoot.
		onShoot = false;
	}

	/**
	 * destroy object
	 * 
	 * @param bullet
	 *            type
	 */
	public abstract void die(BULLETS bullet);

	/**
	 * vector position shoot
	 * 
	 * @return
	 */
	public abstract Vector2 getShootPosition();

	/**
	 * get shooter
	 * 
	 * @return
	 */
	public abstract MAnimatedSprite getShooter();

	/**
	 * active Weapon
	 * 
	 * @return
	 */
	public WEAPONS getActiveWeapon()
	{
		return activeWeapon;
	}

	/**
	 * get body
	 * 
	 * @return
	 */
	public Body getBody()
	{
		return body;
	}

	/**
	 * get character
	 * 
	 * @return
	 */
	public MAnimatedSprite getCharacter()
	{
		return character;
	}

	public RageWars getGame()
	{
		return game;
	}

	/**
	 * is dead
	 * 
	 * @return
	 */
	public boolean isDead()
	{
		return dead;
	}

	public boolean isOnShoot()
	{
		return onShoot;
	}

	/**
	 * lose healt
	 * 
	 * @param damage
	 */
	public abstract boolean loseLife(int damage);

	public void setOnShoot(boolean onShoot)
	{
		this.onShoot = onShoot;
	}

	public void startShoot()
	{
		onShoot = true;
	}
}
