/*
 * Runs one enemy on screen: an animated sprite, a dynamic Box2D body and an optional blood
 * particle effect, with per-kind stats and logic hooks taken from its ENEMIES entry. The expected
 * order is init, then start, then update every frame. startShoot registers a repeating timer,
 * tagged with toString(), that calls the kind's shoot hook while allowShoot is set. Damage goes
 * through loseLife, which may call die. die removes that timer, hands the body to the garbage
 * manager and picks a death animation by bullet type.
 */
package com.brinono.ragewars.character;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.manager.TimeManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

public class Enemy extends BaseCharacter {
	/**
	 * onBattle is flipped by changeBattleStatus, needDestroy stops the shoot timer, and needClean
	 * marks an enemy that has no death animation.
	 */
	private boolean onBattle = false, 
					needDestroy, 
					needClean; 
	public boolean 	allowShoot,
					onShootPosition;
	public 			long shootTime;
	private float 	timer,
					speed;
	/**
	 * A value of 1 means normal size, and doMinimize sets it to 3. update multiplies scaled
	 * half-sizes by it, and loseLife kills on any hit while it differs from 1.
	 */
	public float	minimize = 1f;
	
	private ParticleEffect bloodParticle;
	private ENEMIES enemy;
	private DIRECTION direction;
	
	public int rand = 0;

	public Enemy(RageWars game, ENEMIES enemy, DIRECTION direction, ParticleEffect bloodParticle) {
		super(game);

		this.enemy = enemy;
		this.direction = direction;
		this.bloodParticle = bloodParticle;
		
		// Negating the wind range of each emitter makes the blood drift the other way for enemies
		// moving left.
		if (this.bloodParticle != null && direction == DIRECTION.TOLEFT) {
			Array<ParticleEmitter> emitters = bloodParticle.getEmitters();
			
			for (ParticleEmitter emitter : emitters) {
				ParticleEmitter.ScaledNumericValue wind = emitter.getWind();
				
				wind.setHigh(wind.getHighMin() * -1, wind.getHighMax() * -1);
			}
		}		
	}
	
	public void changeBattleStatus() {
		this.onBattle = !this.onBattle;
		
		// Only on entering battle, and only for kinds with a sound, nextInt(2) gives a one-in-two
		// chance to play it.
		if (onBattle)
			if (this.enemy.enemy.sound != null && App.getRandom().nextInt(2) == 0)
				game.getSoundManager().playSound(this.enemy.enemy.sound);
	}
	
	public boolean isMinimized() {		
		return minimize != 1f;
	}
	
	@Override
	public void changeWeaponAnimation() {
		
	}
		
	@Override
	public void die(final BULLETS bullet) {
		// The dead guard makes repeat calls do nothing, so the kill counter rises only once per
		// enemy.
		if (!dead) {
			game.getPlayer().setKilledEnemy(game.getPlayer().getKilledEnemy() + 1);
			// Removes the shoot timer that startShoot registered under the same toString() tag.
			game.getTimeManager().remove(this.toString());
			
			dead = true;
			this.enemy.enemy.die(this);
			
			body.setLinearVelocity(0,0);
			
			game.getGarbageManager().addBody(body);
			// With body null, update stops syncing the sprite to physics and doMinimize does
			// nothing.
			body = null;
			
			// Задаем параметры смерти
			float animSpeed = this.enemy.enemy.animSpeed;
			int startAnim = this.enemy.enemy.dieStartIndex,
				endAnim = this.enemy.enemy.dieEndIndex;
			
			// A minimized enemy killed with no bullet plays the last five texture regions; with
			// 100 regions that is frames 95 to 99.
			if (bullet == null & minimize != 1f) {
				final TextureRegion[] reg = character.getTextureRegions();

				startAnim = reg.length - 5;
				endAnim = startAnim + 4;
			}
			else
				if (bullet != null && !this.enemy.enemy.flying) {
					// The blocks cascade, because the special death ranges follow one another
					// after the normal one. With dieEndIndex 20 and sizes rocket 6, frame 5, laser
					// 4, a rocket plays 21-26, a frame plays 27-31 and a laser plays 32-35.
					if (bullet == BULLETS.ROCKET || bullet == BULLETS.FRAME || bullet == BULLETS.LASER) {
						animSpeed = 0.09f;
						startAnim = endAnim + 1;
						endAnim = startAnim + this.enemy.enemy.dieRocketSize - 1;
					}
					
					if (bullet == BULLETS.FRAME || bullet == BULLETS.LASER) {
						animSpeed = this.enemy.enemy.animSpeed;
						startAnim = endAnim + 1;
						endAnim = startAnim + this.enemy.enemy.dieFrameSize - 1;
					}
					
					if (bullet == BULLETS.LASER) {
						animSpeed = this.enemy.enemy.animSpeed;
						startAnim = endAnim + 1;
						endAnim = startAnim + this.enemy.enemy.dieLaserSize - 1;
					}
					
				}
			
			// Проигрываем анимацию смерти
			if (this.enemy.enemy.dieStartIndex != -1) {
				character.startAnimation(animSpeed, startAnim, endAnim, false, new MAnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationFinished(MAnimatedSprite pAnimatedSprite) {
						// The enemy is queued for garbage only after its last death frame, so the
						// animation can play out.
						game.getGarbageManager().addBCharacter(Enemy.this);
					}
				});
			}
			else
				needClean = true;
		}
	}
	
	public void doMinimize() {
		// Flying kinds and dead enemies (null body) are ignored.
		if (!this.enemy.enemy.flying && body != null) {
			// A scale of 0.333 paired with a minimize of 3 means update's scaled half-size times 3
			// comes back to about the full-size half-width.
			this.minimize = 3f;
			this.character.setScale(0.333f);
			
			for (Fixture fixture : this.body.getFixtureList()) {
				PolygonShape shape = (PolygonShape)fixture.getShape();
				
				// setAsBox takes half-extents, so the scaled size minus 20 px is halved and
				// divided by Physics.ratio to convert pixels to physics units.
				shape.setAsBox(((character.getWidthScaled()-20) / 2) / Physics.ratio, ((character.getHeightScaled()-20) / 2) / Physics.ratio);
			}
			
			// Re-centres the body on the scaled sprite, keeping the same +5 x and -5 y offset that
			// init uses.
			body.setTransform(((character.getX() + character.getWidthScaled() / 2) + 5) / Physics.ratio, ((character.getY() + character.getHeightScaled() / 2) - 5) / Physics.ratio, 0f);
		}
	}
	
	public void drawParticle(SpriteBatch spriteBatch, float deltaTime) {
		if (bloodParticle != null) {
			bloodParticle.update(deltaTime);
			bloodParticle.draw(spriteBatch);
		}
	}
	
	public ParticleEffect getBloodParticle() {
		return bloodParticle;
	}

	public DIRECTION getDirection() {
		return this.direction;
	}
	
	public ENEMIES getEnemyType() {
		return this.enemy;
	}
	public int getPower() {
		return this.enemy.enemy.power;
	}
	
	public int getRand() {
		return rand;
	}

	@Override
	public MAnimatedSprite getShooter() {		
		return character;
	}
	
	@Override
	public Vector2 getShootPosition() {
		return null;
	}
	
	public float getTimer() {
		return timer;
	}
	public float getX() {
		return character.getX();
	}
	
	
	public float getY() {
		return character.getY();
	}

	@Override
	public void init() {
		// Задаем количество ХП
		this.health = this.enemy.enemy.health;
		
		// Создаем анимированый спрайт
		this.character = new MAnimatedSprite(
							game.getTextureManager().getTextureRegions(this.enemy.enemy.textureName, null), 
							game.getTextureManager().getTextureRegions(TextureManager.PACKS.ROCKETDEATH, null),
							game.getTextureManager().getTextureRegions(this.enemy.enemy.deathPack, this.enemy.enemy.frameDeathName),
							game.getTextureManager().getTextureRegions(this.enemy.enemy.deathPack, this.enemy.enemy.laserDeathName),
							game.getTextureManager().getTextureRegions(TextureManager.PACKS.STOMP, null));

		// The default ground line is y 86, and MEGUSTA sits 27 lower. Flying kinds get a random
		// height: with a sprite height of 60 this is 575 minus 0 to 84, then divided by
		// App.AlphaHeight.
		float createAtY = 86;
		
		if (this.enemy == ENEMIES.MEGUSTA)
			createAtY -= 27;
		
		if (enemy.enemy.flying)
			createAtY = (640 - character.getHeight() - App.getRandom().nextInt(85) - 5) / App.AlphaHeight;
		
		this.character.setPosition(direction.startX, createAtY);
		
		// SHOOP is flipped for the opposite direction to every other kind.
		if (this.enemy != ENEMIES.SHOOP) {
			if (direction == DIRECTION.TORIGHT)
				this.character.setFlipX(true);
		}
		else
			if (direction == DIRECTION.TOLEFT) {
				this.character.setFlipX(true);
			}

		
		if (this.enemy == ENEMIES.BUSH_MAN)
			game.getGameScene().addPreSprite(this.character);
		else
			game.getGameScene().addSprite(this.character);
		
		// Создаем физическое тело
		FixtureDef fixture = Physics.createFixtureDef(0f, 0f, 0f, true);				
		// The box is centred on the sprite with a +5/-5 offset and is 20 px smaller in each
		// dimension.
		body = Physics.createBoxBody(game.getWorld(), 
				(character.getX() + ((character.getWidth() / 2))) + 5, 
				(character.getY() + ((character.getHeight() / 2))) - 5, 
				character.getWidth() - 20, 
				character.getHeight() - 20, 
				0f, 
				BodyDef.BodyType.DynamicBody, 
				fixture);
		// Lets code that holds the body get back to this Enemy.
		body.setUserData(this);
		
		this.speed = this.enemy.enemy.speed;
		// The sign comes from the direction, so TOLEFT (-1) makes the speed negative.
		this.speed *= direction.negative;
	}
	
	public boolean isAllowShoot() {
		return allowShoot;
	}
	
	public boolean isNeedClean() {
		return this.needClean;
	}
	
	public boolean isNeedDestroy() {
		return this.needDestroy;
	}
	public boolean isOnBattle() {
		return this.onBattle;
	}
	
	public boolean isOnShootPosition() {
		return onShootPosition;
	}
	@Override
	public boolean loseLife(int damage) {
		return loseLife(damage, null);
	}
	
	public boolean loseLife(int damage, final Bullet bullet) {
		boolean result = true;
		
		// Запускаем кровь
		if (bloodParticle != null)
			bloodParticle.start();
		
		// A rocket explodes at the enemy and is queued for removal here, before the damage is
		// applied.
		if (bullet != null && bullet.getBulletName() == BULLETS.ROCKET) {
			// Бабах
			WEAPONS.LAUNCHER.weapon.explosion(bullet,  false);		
			game.getGarbageManager().addBullet(bullet);
		}
		
		// Отнимаем ХП
		this.health -= damage;		
		// Если в нас попала не ракета и не кадр, то проигрываем звук удара
		if (bullet != null && bullet.getBulletName() != BULLETS.ROCKET && bullet.getBulletName() != BULLETS.FRAME)
			game.getSoundManager().playSound(SoundManager.SOUNDS.HIT);
		
		// Если наши хп кончились, убиваем нашего чебурека
		if (this.health <= 0 || minimize != 1f) {
			this.die(bullet != null ? bullet.getBulletName() : null);
			result = true;
		}

		return result;
	}
	
	public void setAllowShoot(boolean allow) {
		this.allowShoot = allow;
	}
	
	public void setBloodParticle(ParticleEffect bloodParticle) {
		this.bloodParticle = bloodParticle;
	}
	
	public void setNeedDestroy(boolean needDestroy) {
		this.needDestroy = needDestroy;
	}

	public void setOnShootPosition(boolean onShootPosition) {
		this.onShootPosition = onShootPosition;
	}
	
	public void setRand(int rand) {
		this.rand = rand;
	}
	
	public void setTimer(float timer) {
		this.timer = timer;
	}

	@Override
	public void start() {
		// Moves at 1.3 times the signed speed; a speed of 2 going left gives -2.6.
		this.body.setLinearVelocity(this.speed * 1.3f, 0);
		// Задаем аниматоры
		this.character.startAnimation(this.enemy.enemy.animSpeed, this.enemy.enemy.normalStartIndex, this.enemy.enemy.normalEndIndex,	true);
		this.enemy.enemy.start(this);
	}

	@Override
	public void startShoot() {
		super.startShoot();
		
		// Добавляем нового таймер к энеми тайме
		game.getTimeManager().add(
				this.enemy.enemy.shootInterval, 
				this.toString(), 
				new TimeManager.TimeCallBack() {

				@Override
				public boolean onTime(float timer, String tag) {
					boolean result = false;
					
					// The callback returns true once the enemy is marked for destroy or is dead,
					// and false while it lives. A shot fires only when allowShoot is set.
					if (needDestroy || dead) 
						result = true;
					else {
						if (isAllowShoot())
							enemy.enemy.shoot(Enemy.this);

						result = false;					
					}
					
					return result;
				}
		});
	}

	@Override
	public void update() {
		if (this.body != null) { 
			// For a shooting TROLL the sprite drives the body, with rotation converted from
			// degrees to radians. Every other case copies the body position to the sprite.
			if (allowShoot && enemy == ENEMIES.TROLL) {
				body.setTransform(
						((character.getX() + (character.getWidthScaled() / 2)*minimize) / Physics.ratio),
						((character.getY() + (character.getHeightScaled() / 2)*minimize) / Physics.ratio),
						character.getRotation() * MathUtils.degreesToRadians);
			}
			else {				
				// Body units are turned back to pixels with Physics.ratio, and the minimize-scaled
				// half-size is subtracted to get the sprite corner.
				this.character.setPosition(
											this.body.getPosition().x * Physics.ratio - (this.character.getWidthScaled() / 2)*minimize , 
											this.body.getTransform().getPosition().y * Physics.ratio - (this.character.getHeightScaled() / 2)*minimize);
			}
		}
		
		// Keeps the blood effect at the sprite's unscaled centre.
		if (bloodParticle != null)
			this.bloodParticle.setPosition(this.character.getX() + this.character.getWidth() / 2, this.character.getY() + this.character.getHeight() / 2);
	
		// Врага в логику
		this.enemy.enemy.update(this);
	}
}
