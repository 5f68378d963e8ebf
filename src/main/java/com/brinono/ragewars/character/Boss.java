/*
 * Drives a level boss. init builds an animated sprite from seven texture-region arrays, a body
 * smaller than the sprite, a separate shield body for levels 20 and 30, and a two-part health bar.
 * start plays a tweened entry for the level that ends by calling startShoot and clearing onMove.
 * After that, update moves the physics bodies to the sprite each frame and tweens the boss across
 * the screen when the player gets behind it, while step keeps a fixed horizontal gap to the
 * player. Hits only count while onShoot is set; at 60 health or less startShield is called, and at
 * 1 or less die ends the level.
 */
package com.brinono.ragewars.character;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.TYPE;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.manager.TimeManager;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

public class Boss extends BaseCharacter
{
	/**
	 * Prefixes passed in this order to the MAnimatedSprite constructor in init. The animation
	 * indices used in startAnimation calls follow that order.
	 */
	String[] boss1 = new String[] { "move_", "jump_", "jetpack_", "gothit_" };
	String[] boss2 = new String[] { "airshield_", "getshield_" };
	String[] boss3 = new String[] { "shieldwalk_" };

	private MSprite healthOn;
	private MSprite healthOff;
	private Body shield;
	/**
	 * Horizontal offset from the boss to the player, recomputed in both step and update.
	 */
	private float diffX = 0.0F;

	/**
	 * Used as the denominator when setHealth scales the health bar.
	 */
	private float maxHealth = 200.0F;

	/**
	 * True while a tween is moving the boss. step only chases the player when this is false.
	 */
	boolean onMove = true;

	private boolean laughing = false;

	public Boss(RageWars game)
	{
		super(game);
	}

	@Override
	public void changeWeaponAnimation()
	{
	}

	@Override
	public void clear()
	{
		// Queues the boss's extras and removes the shooting timer before the base class queues the
		// character itself.
		game.getGarbageManager().addSprite(healthOn);
		game.getGarbageManager().addSprite(healthOff);
		if (shield != null)
			game.getGarbageManager().addBody(this.shield);
			
		game.getTimeManager().remove("boss_shoot");
		super.clear();
	}

	@Override
	public void die(BULLETS bullet)
	{
		dead = true;
		// Does not queue the boss for removal; it only marks it dead and reports the level
		// complete to the player.
		game.getPlayer().levelComplate(true);
	}

	public int getPower()
	{
		return 20;
	}

	@Override
	public MAnimatedSprite getShooter()
	{
		return character;
	}

	@Override
	public Vector2 getShootPosition()
	{
		return null;
	}

	@Override
	public void init()
	{
		// Levels 20 and 30 start with 150 health and level 10 with 200, so the health bar ratio
		// starts at 1 either way.
		health = 200;
		maxHealth = 200.0F;
		if (game.level.id == 20 || game.level.id == 30)
		{
			maxHealth = 150.0F;
			health = 150;
		}
		character = new MAnimatedSprite(
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS1, boss1[0]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS1, boss1[1]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS1, boss1[2]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS1, boss1[3]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS2, boss2[0]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS2, boss2[1]),
				game.getTextureManager().getTextureRegions(TextureManager.PACKS.BOSS3, boss3[0]));
		character.setPosition(DIRECTION.TOLEFT.startX, 70.0F);

		/** create physical sprite */
		FixtureDef fixture = Physics.createFixtureDef(0.0F, 0.0F, 0.0F, true);
		// The hit box is narrower and shorter than the sprite, 152 and 120 pixels smaller, and its
		// centre sits 35 pixels lower.
		body = Physics.createBoxBody(
				game.getWorld(),
				character.getX() + character.getWidth() / 2,
				character.getY() + character.getHeight() / 2 - 35.0F,
				character.getWidth() - 152.0F,
				character.getHeight() - 120.0F,
				0,
				BodyDef.BodyType.DynamicBody,
				fixture);

		body.setUserData(this);
		
		if (game.level.id == 20 || game.level.id == 30) {
			// Starts at the main body's centre, converted back to pixels with Physics.ratio.
			// update then moves it each frame with an offset that depends on flip.
			shield = Physics.createBoxBody(
					game.getWorld(),
					body.getPosition().x * Physics.ratio,
					body.getPosition().y * Physics.ratio,
					25F,
					character.getHeight() - 200.0F,
					0,
					BodyDef.BodyType.DynamicBody,
					fixture);
		}

		/** create healt spite */
		healthOff = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.GAMEPLAY, "boss_life_off"));
		healthOn = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.GAMEPLAY, "boss_life"));

		/** add sprites in scene */
		game.getGameScene().addSprite(character);
		game.getGameScene().addUISprite(healthOff);
		game.getGameScene().addUISprite(healthOn);
		
	}

	@Override
	public boolean loseLife(int damage)
	{
		return loseLife(damage, null);
	}

	public boolean loseLife(int damage, Bullet bullet)
	{
		boolean result = false;
		// Before the entry sequence calls startShoot, hits do no damage and the method returns
		// false.
		if (onShoot)
		{
			// A rocket explodes here and its bullet is queued for removal before damage is
			// applied. Any other bullet plays the hit sound instead.
			if (bullet != null && bullet.getBulletName() == BULLETS.ROCKET)
			{
				WEAPONS.LAUNCHER.weapon.explosion(bullet, false);
				game.getGarbageManager().addBullet(bullet);
			}

			health -= damage;
			setHealth(health);
			if (bullet != null && bullet.getBulletName() != BULLETS.ROCKET)
				game.getSoundManager().playSound(SoundManager.SOUNDS.HIT);

			// The boss dies at 1 health or less, not only at 0. For example, at 5 health a hit of
			// 4 leaves 1 and ends the level.
			if (health <= 1)
				die(bullet != null ? bullet.getBulletName() : null);

			result = true;
		}

		return result;
	}

	public void setHealth(int percent)
	{
		// Takes the raw health value, not a percentage. For example, 90 out of a maximum of 150
		// gives a bar width of 0.6.
		healthOn.setWidthPercent(percent / maxHealth, 1);
		// startShield runs again on every hit at or below this threshold, not just once.
		if (percent <= 60)
			startShield();
	}

	@Override
	public void start()
	{
		// Loops animation indices 0 to 3 during the entry slide.
		character.startAnimation(0.1F, 0, 3, true);

		// The callbacks fire as each tween finishes: after reaching x 494 the boss plays 4 to 6
		// once; after dropping to y 340 it loops 7 to 10, begins shooting and ends onMove.
		if (game.level.id == 10 || game.level.id == 30) {
			Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(character, BaseTweenTypes.POS_X, 4.1F).target(494.0F)
							.ease(
									Linear.INOUT)
							.setCallback(new TweenCallback() {
								public void onEvent(int type, BaseTween<?> source)
								{
									character.startAnimation(
											0.3F, 4, 6, false);
								}
							}))
					.push(Tween.to(character, BaseTweenTypes.POS_Y, 0.7F).target(340.0F / App.AlphaHeight)
							.ease(
									Linear.INOUT)
							.setCallback(new TweenCallback() {
								public void onEvent(int type, BaseTween<?> source)
								{
									character
											.startAnimation(0.1F, 7, 10, true);
									startShoot();
									onMove = false;
								}
							}))
					.start(
							game.getTweenManager());
		}
		else if (game.level.id == 20) {
			// On level 20 the shooting starts from the animation listener, so it waits for frames
			// 16 to 18 to finish after the slide.
			Timeline.createSequence()
					.beginSequence()
					.push(Tween.to(character, BaseTweenTypes.POS_X, 4.1F).target(500.0F)
							.ease(Linear.INOUT)
							.setCallback(new TweenCallback() {
								public void onEvent(int type, BaseTween<?> source)
								{
									character.startAnimation(
											0.2F, 16, 18, false, new MAnimatedSprite.IAnimationListener() {
										public void onAnimationFinished(
												MAnimatedSprite pAnimatedSprite)
										{
											character.startAnimation(
													0.1F, 19, 28, true);
											startShoot();
											onMove = false;
										}
									});
								}
							}))
					
					.start(
							game.getTweenManager());
		}
	}

	private void startShield()
	{
		// On levels 20 and 30 the shield gets TYPE.NOKIA as its user data, and on level 30 the
		// boss switches to the looping 13 to 15 animation.
		if (game.level.id != 10)
		{
			this.shield.setUserData(TYPE.NOKIA);
			if (game.level.id == 30)
				character.startAnimation(0.1F, 13, 15, true);
		}
	}

	@Override
	public void startShoot()
	{
		super.startShoot();
		// Level 20 turns on its shield as soon as shooting starts, not at the health threshold.
		if (game.level.id == 20)
			this.shield.setUserData(TYPE.NOKIA);

		// Registered under the name boss_shoot, which clear removes.
		game.getTimeManager().add(0.8F, "boss_shoot", new TimeManager.TimeCallBack() {
			public boolean onTime(float time, String name)
			{
				// Grenades start from the sprite's centre.
				float xPos = Boss.this.character.getX() + Boss.this.character.getWidth() / 2;
				float yPos = Boss.this.character.getY() + Boss.this.character.getHeight() / 2;

				Bullet bullet = Boss.this.game.getBulletManager().nextBullet(
						BULLETS.BOSS_GRANADE,
						Boss.this,
						xPos,
						yPos);

				Body body = bullet.getBody();

				float force = 3.8F;
				float vector = 11.3F;

				if (Boss.this.game.level.id == 20)
					vector = 12F;

				// A grenade's horizontal push of 3.8 is made negative when the sprite is not
				// flipped. The upward push is 11.3, or 12 on level 20.
				if (!Boss.this.character.isFlipX())
					force *= -1;

				Vector2 velocity = new Vector2(force, vector);
				if (body != null)
				{
					body.setLinearVelocity(velocity);
					body.setUserData(bullet);
				}

				Boss.this.game.getGameScene().addSprite(bullet.getBullet());
				return false;
			}
		});
	}

	/**
	 * Keeps the boss 245 to 255 pixels from the player. For example, when not flipped with diffX
	 * 300, the boss moves 4 pixels left (3.4 on level 20); with diffX 200 it moves right; between
	 * 245 and 255 it stays put.
	 */
	public void step()
	{
		float speedLeft = 4.0F;
		float speedRight = 4.0F;
		final float step = 3.4F;

		if (onShoot && !onMove)
		{
			diffX = character.getX() - game.getPlayer().getCharacter().getX();
			// When flipped, the player's width is added, so the target band is -255 to -245.
			diffX += character.isFlipX() ? game.getPlayer().getCharacter().getWidth() : 0.0F;
			if ((diffX > 0.0F) && (!character.isFlipX()))
			{
				if (diffX >= 255.0F)
					character.setX(character.getX() - (game.level.id == 20 ? step : speedLeft));
				else if (diffX <= 245.0F)
					character.setX(character.getX() + (game.level.id == 20 ? step : speedRight));
			}
			else if (character.isFlipX()) {
				if (diffX >= -245.0F)
					character.setX(character.getX() - (game.level.id == 20 ? step : speedLeft));
				else if (diffX <= -255.0F)
					character.setX(character.getX() + (game.level.id == 20 ? step : speedRight));
			}
		}

	}

	@Override
	public void update()
	{
		// Here the body follows the sprite, the opposite of Bonus. It is centred 10 pixels right
		// of the sprite's centre, and its rotation is converted from degrees to radians.
		body.setTransform((character.getX() + character.getWidth() / 2 + 10.0F) / Physics.ratio,
				(character.getY() + character.getHeight()
						/ 2) / Physics.ratio,
				character.getRotation() * MathUtils.degreesToRadians);
		float shieldPosition;
	
		if (shield != null) {
			// The shield's x offset from the body is -0.75 when the sprite is not flipped. When
			// flipped it is -0.45 plus half the sprite width, converted to physics units.
			shieldPosition = body.getTransform().getPosition().x + (!this.character.isFlipX() ? -0.75F : -0.45F)
					+ (character.isFlipX() ? character.getWidth() / 2 / Physics.ratio : 0);
			shield.setTransform(shieldPosition, body.getTransform().getPosition().y - 0.41F, character.getRotation());
		}
		// Keeps both bar sprites 138 pixels in from the boss's left edge and 50 pixels below its
		// top. The on bar sits over the off bar.
		healthOff.setPosition(character.getX() + 138.0F - healthOff.getWidth() / 2,
				character.getY() + character.getHeight() - 50.0F);
		healthOn.setPosition(healthOff.getX(), healthOff.getY());

		diffX = character.getX() - game.getPlayer().getCharacter().getX();
		// This branch is skipped when the player is to the right of an unflipped boss, or when a
		// resting boss is past x 860. The else branch then runs the boss to x 15 facing right.
		if ((onMove || character.getX() <= 860.0F) && (diffX >= 0.0F || character.isFlipX())) {
			// A resting boss that has gone past x -100 is tweened back to x 810, facing left.
			if ((!onMove) && (character.getX() < -100.0F))
			{
				onMove = true;
				// laughing keeps the laugh sound from playing again until the tween finishes.
				if (!laughing) {
					game.getSoundManager().playSound(SoundManager.SOUNDS.DRNO);
					laughing = true;
				}
				Tween.to(character, BaseTweenTypes.POS_X, 1.0F).target(810.0F).ease(
						Linear.INOUT).setCallback(new TweenCallback() {
					public void onEvent(int type, BaseTween<?> source)
					{
						onMove = false;
						Boss.this.laughing = false;
						character.setFlipX(false);
					}
				}).start(game.getTweenManager());
			}
		}
		else if (!onMove) {
			onMove = true;
			if (!laughing) 
			{
				game.getSoundManager().playSound(SoundManager.SOUNDS.DRNO);
				laughing = true;
			}
			// Runs once, as onMove is now set; the tween's callback clears it and flips the boss to
			// face right.
			Tween.to(character, BaseTweenTypes.POS_X, 1.0F).target(15.0F).ease(
					Linear.INOUT).setCallback(new TweenCallback() {
				public void onEvent(int type, BaseTween<?> source)
				{
					onMove = false;
					Boss.this.laughing = false;
					character.setFlipX(true);
				}
			}).start(game.getTweenManager());
		}
	}
}
