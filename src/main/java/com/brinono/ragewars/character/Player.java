/*
 * Runs the player character: init creates three sprites (body, head, weapon) and one Box2D body,
 * and each update places the sprites again from that body. Input methods such as move, jump,
 * rotateWeapon and shoot drive the body and the weapon sprite. Timed behaviour runs through named
 * TimeManager callbacks (bonus-weapon countdown, rage meter and camera shake, hit invulnerability,
 * jump phases, shrink duration, level end) that set the shared flags onRage, onHit, onJump and
 * rageAvailable. Damage, kills and heals feed the game scene's meters and the game's scores and
 * scene changes. init must run before the other methods, because it creates the sprites, body,
 * particle effect and active weapon they use.
 */
package com.brinono.ragewars.character;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.App;
import com.brinono.ragewars.IBridge;
import com.brinono.ragewars.RageWars;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MAnimatedSprite.IAnimationListener;
import com.brinono.ragewars.engine.Physics;
import com.brinono.ragewars.manager.SoundManager.SOUNDS;
import com.brinono.ragewars.manager.TextureManager.PACKS;
import com.brinono.ragewars.manager.TimeManager.TimeCallBack;
import com.brinono.ragewars.scenes.GameScene;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

import java.util.ArrayList;

public class Player extends BaseCharacter{

	public static final float SPEED = 2.2f;

	/**
	 * Copy of the sprite batch transform, taken on the first startRage; the shake timer and
	 * endRage put it back on the batch.
	 */
	private Matrix4 batchMatrix;

	/**
	 * Pixel offsets from the character sprite. doMinimize halves HEAD_DELTA_X, HEAD_DELTA_Y and
	 * WEAPON_DELTA_X with integer division and doNormal doubles them, so 75 becomes 37 and then
	 * 74.
	 */
	public int PLAYER_START_X = 240;
	public int HEAD_DELTA_X = 58;
	public int HEAD_DELTA_Y = 136;
	public int WEAPON_DELTA_X = 75;
	public int WEAPON_DELTA_Y = 100;

	private int defaultFace = 0;
	private WEAPONS defaultWeapon;

	/**
	 * Remaining bonus-weapon time as a percent. It is 100 when no bonus countdown runs, and each
	 * "weaponbonus" tick lowers it by one.
	 */
	private int percentWeaponBonus = 100;

	private MAnimatedSprite head;

	/**
	 * Hits are ignored while true (see loseLife).
	 */
	private boolean onRage;
	/**
	 * False for 7 s after each startRage; this is the only gate on starting rage, whatever the
	 * meter shows.
	 */
	private boolean rageAvailable = true;
	/**
	 * True for 1 s after an applied hit; during that time further damage is ignored and move stops
	 * the body.
	 */
	private boolean onHit;
	/**
	 * Rage meter: up to 100, drained while raging, and set to -20 when it runs out.
	 */
	private int rage;

	/**
	 * Flips on each camera tick, so the batch is shaken and restored on alternate ticks.
	 */
	private boolean earthquake = false;
	private int killedEnemy = 0;
	/**
	 * Counts kills since the last applied hit; loseLife resets it.
	 */
	private int killStreak = 0;
	private int weaponsCollected = 0;
	private int healsUsed = 0;
	private int rageUsed = 0;

	private ParticleEffect rageParticle;

	private boolean onMove = false;
	private boolean onJump = false;

	private Vector2 move = new Vector2();

	/**
	 * Head offset for the launcher (10) and laser (3); update also lowers the weapon by half of
	 * it.
	 */
	private int headAlphaY = 0;
	/**
	 * Head frame for the current weapon; the "playerhit" timer returns the head to it.
	 */
	private int headAnim = 0;

	/**
	 * 1 at normal size and 2 while shrunk; update and getShootPosition divide or multiply offsets
	 * by it, and isMinimized tests it against 1.
	 */
	public float minimize = 1f;

	/**
	 * Time of the last shot in milliseconds; shoot compares it with the weapon's shootInterval.
	 */
	private long lastShoot = 0;
	/**
	 * -30 while the weapon faces left, else 0; it shifts the weapon's x in update and the aim
	 * origin in rotateWeapon.
	 */
	private int weaponAlphaX = 0;

	public Player(RageWars game) {
		this(game, null);
	}

	/**
	 * Builds no sprites or body; init creates them.
	 */
	public Player(RageWars game, Player player) {
		super(game);
	}

	/**
	 * Heals 40 and caps at 100; for example 75 becomes 115, then 100.
	 */
	public void addLife(){
		health = health + 40;
		if(health>100)health = 100;
		game.getGameScene().setHealth(health);
		game.getSoundManager().playSound(SOUNDS.HEALTH);
		healsUsed++;
	}

	@Override
	public void changeWeapon(WEAPONS weapon) {
		changeWeapon(weapon, false);
	}

	/**
	 * Switches weapons and fixes the head frame and the weapon pivot. With bonus set, it also
	 * starts a countdown that returns to the default weapon when it ends.
	 */
	public void changeWeapon(WEAPONS weapon, boolean bonus) {
		// The flamethrower loop sound is started again only when the new weapon is the
		// flamethrower, so it is stopped here first.
		if(activeWeapon == WEAPONS.FRAMETHROWER)	game.getSoundManager().stopFrameThrower();

		// Runs before super.changeWeapon replaces activeWeapon, so the stop reaches the outgoing
		// weapon. Because of this call, activeWeapon must not be null here.
		activeWeapon.weapon.stopWeapon();
		if(weapon == WEAPONS.LASER)	weapon.weapon.startWeapon();

		super.changeWeapon(weapon);

		// The pivot is placed 45 px (launcher), 40 px (laser) or 30 px (others) below the sprite's
		// centre.
		switch (weapon) {
		case LAUNCHER:
			headAnim = 4;
			headAlphaY = 10;
			this.weapon.setOrigin(this.weapon.getOriginX(), this.weapon.getHeight()/2-45);
			break;
		case LASER:
			headAnim = 3;
			headAlphaY = 3;
			this.weapon.setOrigin(this.weapon.getOriginX(), this.weapon.getHeight()/2-40);
			break;
		default:
			headAnim = defaultFace;
			headAlphaY = 0;
			this.weapon.setOrigin(this.weapon.getOriginX(), this.weapon.getHeight()/2-30);
			break;
		}

		head.stopAnimation(headAnim);

		if(bonus){
			// A running bonus is cancelled and the meter refilled, so a new pickup restarts the
			// countdown instead of running two timers.
			if(percentWeaponBonus != 100){
				game.getTimeManager().remove("weaponbonus");
				percentWeaponBonus = 100;
			}
			game.getGameScene().showWeaponMeter(weapon);
			// The meter shows 100 on the first tick because of the post-decrement, and the weapon
			// returns after the 100th tick, so a bonus lasts 100 × weaponAvailableStepTime.
			// Returning true removes the timer.
			game.getTimeManager().add(weapon.weapon.weaponAvailableStepTime, "weaponbonus", new TimeCallBack() {
				@Override
				public boolean onTime(float time, String timeName) {
					game.getGameScene().setWeaponMeter(percentWeaponBonus--);
					boolean done = false;
					if(percentWeaponBonus == 0){
						percentWeaponBonus = 100;
						game.getGameScene().hideWeaponMeter();
						if(defaultWeapon != null){
							// The one-argument overload passes bonus false, so going back to the
							// default weapon starts no new countdown.
							changeWeapon(defaultWeapon);
						}else{
							changeWeapon(WEAPONS.PISTOL);
						}
						done = true;
					}
					return done;
				}
			});
		}


		// The laser has its own pickup sound. The flamethrower gets none, because it plays its
		// loop instead.
		if(activeWeapon == WEAPONS.LASER)	game.getSoundManager().playSound(SOUNDS.PICKUP_LASER);
		else if(activeWeapon != WEAPONS.FRAMETHROWER)	game.getSoundManager().playSound(SOUNDS.PICKUP);

		if(activeWeapon == WEAPONS.FRAMETHROWER)	game.getSoundManager().playFrameThrower();

	}

	@Override
	public void changeWeaponAnimation() {
		weapon.stopAnimation(activeWeapon.weapon.normalIndex);
	}

	/**
	 * Tests the unscaled sprite bounds against the blast; the damage is ROCKET power whatever
	 * caused the blast.
	 */
	public void checkExplosion(Rectangle expRect){
		Rectangle en = new Rectangle(getCharacter().getX(), getCharacter().getY(),
				getCharacter().getWidth(), getCharacter().getHeight());

		if(expRect.overlaps(en)){
			loseLife(BULLETS.ROCKET.power);
		}
	}

	@Override
	public void clear() {
		// The laser's shooter sprite was added to the scene in init, so it is handed to the
		// garbage manager together with the head.
		game.getGarbageManager().addSprite(head);
		game.getGarbageManager().addSprite(WEAPONS.LASER.weapon.getShooter());
		rageParticle.dispose();
		super.clear();
	}

	/**
	 * In arenas the player's own kills go to saveScore with true and the level-complete scene is
	 * shown. Elsewhere the kills are added to the global total, that total is saved and then reset
	 * to 0. Both paths end the game scene.
	 */
	@Override
	public void die(BULLETS bullet) {
		if(game.level.arena){
			game.getLevelComplateScene().start(this);
			game.activateScene(game.getLevelComplateScene());
			game.saveScore(killedEnemy, true);
		}else{
			game.activateScene(game.getGameOverScene());
			game.setGlobalEnemyKilled(game.getGlobalEnemyKilled() + killedEnemy);
			game.saveScore(game.getGlobalEnemyKilled(), false);
			game.setGlobalEnemyKilled(0);
		}
		game.endGameScene();
	}

	/**
	 * Shrinks the player to half size for 10 s, after which the "minimize" timer calls doNormal.
	 */
	public void doMinimize(){
		game.getWorld().step(0.00001f, 8, 6);


		head.setScale(0.5f);
		weapon.setScale(0.5f);
		character.setScale(0.5f);
		// Applies the weapon pivot again at the new scale; as with any change, it also plays the
		// pickup sound.
		changeWeapon(activeWeapon);

		Array<Fixture> fixtures = body.getFixtureList();
		for (Fixture fixture : fixtures) {
			PolygonShape shape = (PolygonShape)fixture.getShape();
			// setAsBox takes half-sizes in metres, so pixel sizes are halved and divided by
			// Physics.ratio, 10 px narrower than the sprite as in init.
			shape.setAsBox((character.getWidthScaled() - 10)/2/Physics.ratio , character.getHeightScaled()/2/Physics.ratio);
		}
		HEAD_DELTA_X/=2;
		HEAD_DELTA_Y/=2;
		WEAPON_DELTA_X/=2;

		minimize = 2f;
		// Places the body centre half the scaled height above y = 70, the ground line init uses.
		body.setTransform((character.getX()-character.getWidthScaled()/2+5)/Physics.ratio, (70+character.getHeightScaled()/2)/Physics.ratio, character.getRotation());

		game.getTimeManager().add(10, "minimize", new TimeCallBack(){
			@Override
			public boolean onTime(float time, String timeName) {
				doNormal();
				return true;
			}
		});
	}

	/**
	 * Undoes doMinimize: full scale, full fixtures, doubled offsets and minimize back to 1.
	 */
	public void doNormal(){
		head.setScale(1);
		weapon.setScale(1);
		character.setScale(1);
		Array<Fixture> fixtures = body.getFixtureList();
		for (Fixture fixture : fixtures) {
			PolygonShape shape = (PolygonShape)fixture.getShape();
			shape.setAsBox((character.getWidth() - 10)/2/Physics.ratio , character.getHeight()/2/Physics.ratio);
		}
		HEAD_DELTA_X*=2;
		HEAD_DELTA_Y*=2;
		WEAPON_DELTA_X*=2;

		minimize = 1f;
		body.setTransform((character.getX()-character.getWidthScaled()/2+5)/Physics.ratio, (70+character.getHeightScaled()/2)/Physics.ratio, character.getRotation());

	}

	public void drawParticle(SpriteBatch spritesBatch, float delta) {
		if(onRage)	rageParticle.draw(spritesBatch, delta);
	}

	/**
	 * Any exception is caught and ignored, so if one step fails the steps after it are skipped
	 * with no error.
	 */
	public void endRage(){
		try {
			head.stopAnimation(defaultFace);
			game.getTimeManager().remove("camera");
			game.getGameScene().getSpriteBatch().setTransformMatrix(batchMatrix);
			setOnRage(false);
		} catch (Exception e) {
		}
	}

	@Override
	public void endShoot() {
		super.endShoot();
		// The pistol also goes back to its idle frame; shoot's listener keeps its alternating
		// frames only while onShoot is set.
		activeWeapon.weapon.stopWeapon();
		if(activeWeapon == WEAPONS.PISTOL)
			weapon.stopAnimation(activeWeapon.weapon.normalIndex);
	}

	private void flip(boolean side){
		// True only when side differs from the weapon's current flip, so weaponAlphaX changes only
		// on a real turn.
		boolean flip = side ^ weapon.isFlipX();

		character.setFlipX(side);
		weapon.setFlipX(side);

		if(flip){
			if(side)	weaponAlphaX = -30;
			else	weaponAlphaX = 0;
		}
	}

	public int getHealsUsed() {
		return healsUsed;
	}

	public int getKilledEnemy() {
		return killedEnemy;
	}

	public int getRage() {
		return rage;
	}

	public int getRageUsed() {
		return rageUsed;
	}

	/**
	 * Adds the weapon's shootDegree, with its sign set by the flip, to the weapon rotation and
	 * converts the result to radians.
	 */
	private float getShootDirection() {
		float degree = weapon.getRotation();
		degree += weapon.isFlipX()?activeWeapon.weapon.shootDegree:-activeWeapon.weapon.shootDegree;
		return degree * MathUtils.degreesToRadians;
	}

	@Override
	public MAnimatedSprite getShooter() {
		return weapon;
	}

	@Override
	public Vector2 getShootPosition() {
		// A shootDelta of 60 gives a radius of 60 at normal size and 30 when minimize is 2.
		float radius = activeWeapon.weapon.shootDelta/minimize;
		float r = getShootDirection();

		float x = (float)(Math.cos(r) * radius);
		float y = (float)(Math.sin(r) * radius);

		// A flipped sprite was rotated by rotate + 175, so the offset is negated to point the way
		// it faces.
		if(weapon.isFlipX()){
			x *= -1;
			y *= -1;
		}

		// The pivot term comes out the same in both sizes: origin × 1 × 1 normally, and origin ×
		// 0.5 × 2 when shrunk.
		float posX = weapon.getX() + (weapon.getOriginX()*weapon.getScaleX())*minimize + x;
		float posY = weapon.getY() + (weapon.getOriginY()*weapon.getScaleY())*minimize + y;

		// One vector is reused on every call, so a caller that keeps the position must copy it.
		if(shootPosition == null)	shootPosition = new Vector2();
		shootPosition.set(posX, posY);
		return shootPosition;
	}

	public int getWeaponsCollected() {
		return weaponsCollected;
	}

	private void headFlip(boolean side){
		head.setFlipX(side);
	}

	private void hitAnimation(){
		// Each sprite blinks through two 0.1 s opacity tweens, and repeat(5, 0) plays the pair
		// five more times.
		Timeline.createSequence().push(Tween.to(character, BaseTweenTypes.OPACITY, 0.1F).target(0.1f, 1)).push(Tween.to(character, BaseTweenTypes.OPACITY, 0.1F).target(1, 0.1f)).repeat(5, 0).start(game.getTweenManager());
		Timeline.createSequence().push(Tween.to(head, BaseTweenTypes.OPACITY, 0.1F).target(0.1f, 1)).push(Tween.to(head, BaseTweenTypes.OPACITY, 0.1F).target(1, 0.1f)).repeat(5, 0).start(game.getTweenManager());
		Timeline.createSequence().push(Tween.to(weapon, BaseTweenTypes.OPACITY, 0.1F).target(0.1f, 1)).push(Tween.to(weapon, BaseTweenTypes.OPACITY, 0.1F).target(1, 0.1f)).repeat(5, 0).start(game.getTweenManager());
	}

	@Override
	public void init() {
		health = 100;
		rage = 100;

		// Every sprite starts at x = PLAYER_START_X with y = 70 as the ground line.
		character = new MAnimatedSprite(game.getTextureManager().getTextureRegions(PACKS.PLAYER, null));
		character.setPosition(PLAYER_START_X, 70);

		head = new MAnimatedSprite(game.getTextureManager().getTextureRegions(PACKS.HEAD, null));
		head.setPosition(PLAYER_START_X, HEAD_DELTA_Y + 70);

		weapon = new MAnimatedSprite(game.getTextureManager().getTextureRegions(PACKS.WEAPON, null));
		weapon.setPosition(PLAYER_START_X - WEAPON_DELTA_X, WEAPON_DELTA_Y + 70);
		
		// All weapon types share the one weapon sprite, and each is initialised once here.
		for (WEAPONS bWeapon: WEAPONS.values()) {
			bWeapon.weapon.setGamePlay(game);
			bWeapon.weapon.setWeapon(weapon);
			bWeapon.weapon.init();
		}

		game.getGameScene().addSprite(character);
		game.getGameScene().addSprite(WEAPONS.LASER.weapon.getShooter());
		game.getGameScene().addSprite(weapon);
		game.getGameScene().addSprite(head);

		body = Physics.createBoxBody(
				game.getWorld(),
				character.getX() + character.getWidth()/2,
				character.getY() + character.getHeight()/2,
				character.getWidth() - 10,
				character.getHeight(),
				0f,
				BodyType.DynamicBody,
				Physics.createFixtureDef(0f, 0f, 0f, false)
				);
		// Lets code that holds the body reach this Player.
		body.setUserData(this);
		// Moves the body to the sprite's centre in metres, 5 px to the right and 2 px up.
		body.setTransform((character.getX()+character.getWidth()/2+5)/Physics.ratio, (character.getY()+character.getHeight()/2+2)/Physics.ratio, character.getRotation());

		rageParticle = new ParticleEffect();
		rageParticle.load(Gdx.files.internal("data/particle/rage.p"), Gdx.files.internal("data/particle"));
		for (ParticleEmitter pe : rageParticle.getEmitters()) {
			// Quadruples each emitter's high emission range. On views 480 px wide or less, the
			// particle texture uses nearest filtering.
			pe.getEmission().setHigh(pe.getEmission().getHighMin() * 4, pe.getEmission().getHighMax() * 4);
			if(App.CAM_WIDTH <= 480)	pe.getSprites().first().getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		}

		// Read before changeWeapon, which keeps it as the face a hit returns to.
		try {
			defaultFace = App.defaultFace;
		} catch (Exception e) {
			defaultFace = 0;
		}

		try {
			// activeWeapon is set first because changeWeapon calls
			// activeWeapon.weapon.stopWeapon(). An index outside WEAPONS throws, and the catch
			// falls back to the pistol in the same order.
			defaultWeapon = WEAPONS.values()[App.defaultWeapon];
			activeWeapon = defaultWeapon;
			changeWeapon(defaultWeapon);
		} catch (Exception e) {
			activeWeapon = WEAPONS.PISTOL;
			changeWeapon(WEAPONS.PISTOL);
			defaultWeapon = WEAPONS.PISTOL;
		}

		head.stopAnimation(defaultFace);
		// Equivalent to !(arena && boss): the walk cycle starts unless the level is both an arena
		// and a boss level.
		if(!game.level.arena || !game.level.boss)	startMoveAnim();

		// Runs every 0.2 s and returning false keeps it running. A full rage drains 2 per tick,
		// from 100 to 0 in 50 ticks (10 s). Refilling adds 1 per tick and skips 0, so going from
		// -20 to 100 takes 119 ticks (23.8 s).
		game.getTimeManager().add(0.2f, "ragetimer", new TimeCallBack() {
			@Override
			public boolean onTime(float time, String timeName) {
				if(onRage){
					rage -= 2;
					if(rage<1){
						endRage();
						rage = -20;
					}
					game.getGameScene().setRage(rage);
				}else if(rage != 100){
					rage++;
					if(rage == 0)	rage = 1;
					if(rage > 100)	rage =100;
					game.getGameScene().setRage(rage);
				}

				return false;
			}
		});
	}

	public boolean isOnRage() {
		return onRage;
	}

	/**
	 * A jump takes 1.34 s: an upward impulse of 3.4, after 0.67 s a forced fall at -3.4 (which
	 * also zeroes x velocity), and after another 0.67 s the flags are cleared. onJump blocks a
	 * second jump and stopMove until then.
	 */
	public void jump(){
		if(!onJump){
			onJump = true;
			character.startAnimation(0.1f, 5, 11, false);
			move.set(0, 3.4f);
			body.applyLinearImpulse(move, body.getWorldCenter(), true);
			game.getTimeManager().add(0.67f, "jump", new TimeCallBack() {
				@Override
				public boolean onTime(float time, String timeName) {
					body.setLinearVelocity(0, -3.4f);
					game.getTimeManager().add(0.67f, "jumpwait", new TimeCallBack() {
						@Override
						public boolean onTime(float time, String timeName) {
							onJump = false;
							onMove = false;
							if(game.level.arena){
								stopMoveAnim();
							}else{
								startMoveAnim();
							}
							return true;
						}
					});
					return true;
				}
			});
		}
	}

	/**
	 * Runs for both boss and normal levels; with boss false it first shows the level-complete
	 * banner.
	 */
	public void levelComplate(boolean boss){
		if(onRage)	endRage();

		if(!boss)	game.getGameScene().killStreak(-1, GameScene.SHOW_LEVEL_COMPLATE);
		// Boss levels finish immediately; other levels wait 3 s. Level 30 plays its video and
		// returns to the main menu without showing level completion, and ends the game.
		game.getTimeManager().add(boss?0:3, "levelcomplate", new TimeCallBack() {
			@Override
			public boolean onTime(float time, String timeName) {
				endRage();
				if(game.level.id == 10){
					game.playVideo(IBridge.WORLD_10, true);
				}else if(game.level.id == 20){
					game.playVideo(IBridge.WOLRD_20, true);
				}else if(game.level.id == 30){
					game.playVideo(IBridge.WORLD_30, true);
					game.activateScene(game.getMainMenuScene());
					// Ended after this frame: endGameScene clears the timers running this callback,
					// and the rest of this update still needs the game.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							game.endGameScene();
						}
					});
					return true;
				}
				// Arena levels do not advance the level manager.
				if(!game.level.arena)	game.getLevelManager().nextLevel();
				game.getLevelComplateScene().start(Player.this);
				game.activateScene(game.getLevelComplateScene());
				return true;
			}
		});

		// The kills are added at once, before the delayed callback runs.
		game.setGlobalEnemyKilled(game.getGlobalEnemyKilled() + killedEnemy);
	}

	@Override
	public boolean loseLife(int damage) {
		return loseLife(damage, null);
	}

	/**
	 * Returns false when the hit is ignored (raging or inside the 1 s hit window). An applied hit
	 * can push health below 0; for example 30 - 40 = -10, which calls die.
	 */
	public boolean loseLife(int damage, Bullet bullet) {
		boolean applied = true;

		if(!onRage && !onHit){
			onHit = true;
			killStreak = 0;
			hitAnimation();
			head.stopAnimation(1);
			game.getTimeManager().add(1, "playerhit", new TimeCallBack() {
				@Override
				public boolean onTime(float time, String timeName) {
					head.stopAnimation(headAnim);
					onHit = false;
					return true;
				}
			});

			health -= damage;
			// A boss grenade that hits the player also explodes through the launcher's explosion
			// code.
			if(bullet != null && bullet.getBulletName() == BULLETS.BOSS_GRANADE){
				WEAPONS.LAUNCHER.weapon.explosion(bullet, false);
			}
			game.getSoundManager().playSound(SOUNDS.DAMAGE);
			game.getGameScene().setHealth(health);

			if(health <= 0)	die(null);
		}else{
			applied = false;
		}
		return applied;
	}

	public void move(float xSpeed) {
		if(onHit){
			stopMove();
		}else{
			// Velocity is set unless the player is both jumping and already moving, so one push
			// mid-jump is allowed. The current y velocity is kept so the jump or fall continues.
			if(!onJump||!onMove){
				move.set(xSpeed, body.getLinearVelocity().y);
				body.setLinearVelocity(move);
			}

			onMove = true;

			if((game.level.arena || game.level.boss)&&character.isAnimation()){
				startMoveAnim();
			}
		}
	}

	/**
	 * Aims the weapon and turns the head towards a touch point, using the angle from the weapon's
	 * centre in degrees, in the range -180 to 180.
	 */
	public void rotateWeapon(float x, float y){
		// 640 - y turns a touch y-coordinate, which grows downward, into world y on a 640-high view.
		float rotate = (float) (
				Math.atan2(
						640f - y + App.TranslateY - (weapon.getY() + weapon.getHeight()/2)
						,
						x - ((weapon.getX() - weaponAlphaX) + weapon.getWidth()/2)
						)
				*MathUtils.radiansToDegrees);

		// For the right half the sprite gets rotate + 5; otherwise rotate + 175 with a flip, so a
		// touch straight left (180) gives 355, flipped.
		if(rotate < 90 && rotate > -90){
			weapon.setRotation(rotate + 5);
			flip(false);
		}else{
			weapon.setRotation(rotate + 175);
			flip(true);
		}

		// The head follows the aim inside ±50° and is clamped beyond that. At the exact edges
		// (±50, ±90, 90, 130 to 140 inclusive) no branch matches, and the head keeps its last
		// rotation.
		if(rotate > -50 && rotate < 50){
			headFlip(false);
			head.setRotation(rotate);
		}else if(rotate < -130 && rotate > -180){
			headFlip(true);
			head.setRotation(180 + rotate);
		}else if(rotate > 140 && rotate < 180){
			headFlip(true);
			head.setRotation(180 + rotate);
		}else if(rotate > -90 && rotate < -50){
			headFlip(false);
			head.setRotation(-50);
		}else if(rotate < -90 && rotate > -130){
			headFlip(true);
			head.setRotation(50);
		}else if(rotate < 130 && rotate > 90){
			headFlip(true);
			head.setRotation(310);
		}else if(rotate < 90 && rotate > 50){
			headFlip(false);
			head.setRotation(50);
		}
	}

	/**
	 * The caller passes the new kill total; each call adds one to the streak. Every tenth kill
	 * shows a banner, and streaks of 60 or more, such as 70, show the 60 banner.
	 */
	public void setKilledEnemy(int killedEnemy) {
		this.killedEnemy = killedEnemy;
		killStreak++;

		if(killStreak % 10 == 0)
			switch (killStreak) {
			case 10:	game.getGameScene().killStreak(10, GameScene.SHOW_KILLING_STREAK);	break;
			case 20:	game.getGameScene().killStreak(20, GameScene.SHOW_KILLING_STREAK);	break;
			case 30:	game.getGameScene().killStreak(30, GameScene.SHOW_KILLING_STREAK);	break;
			case 40:	game.getGameScene().killStreak(40, GameScene.SHOW_KILLING_STREAK);	break;
			case 50:	game.getGameScene().killStreak(50, GameScene.SHOW_KILLING_STREAK);	break;
			default:	game.getGameScene().killStreak(60, GameScene.SHOW_KILLING_STREAK);	break;
			}
	}
	
	/**
	 * Toggles on each finished shot while firing, so the pistol ends on its end and start frames
	 * by turns.
	 */
	private boolean leftPistol = false;

	private void setOnRage(boolean onRage) {
		// while raging, only switching rage off is accepted
		if(!this.onRage || !onRage)
			this.onRage = onRage;
	}

	/**
	 * Fires when at least shootInterval ms have passed since the last shot; update calls it every
	 * frame while onShoot is set.
	 */
	public void shoot() {
		if(System.currentTimeMillis() - lastShoot >= activeWeapon.weapon.shootInterval){
			lastShoot = System.currentTimeMillis();


			if(activeWeapon != WEAPONS.FRAMETHROWER && activeWeapon.weapon.sound != null)
				game.getSoundManager().playSound(activeWeapon.weapon.sound);

			if(activeWeapon.weapon.shootStartIndex != -1){
				// The animation starts one frame after shootStartIndex unless the start and end
				// frames are the same.
				weapon.startAnimation(activeWeapon.weapon.animSpeed, activeWeapon.weapon.shootStartIndex + (activeWeapon.weapon.shootStartIndex == activeWeapon.weapon.shootEndIndex?0:1), activeWeapon.weapon.shootEndIndex, false, new IAnimationListener() {
					@Override
					public void onAnimationFinished(MAnimatedSprite pAnimatedSprite) {
						if(onShoot){
							if(activeWeapon == WEAPONS.PISTOL&&!leftPistol)	weapon.stopAnimation(activeWeapon.weapon.shootEndIndex);
							else	weapon.stopAnimation(activeWeapon.weapon.shootStartIndex);
							leftPistol = !leftPistol;
						}else	weapon.stopAnimation(activeWeapon.weapon.normalIndex);
					}
				});
			}

			// Laser weapons spawn no bullet here; only the weapon's startWeapon and update drive
			// them.
			if(activeWeapon.weapon.bullet != BULLETS.LASER){
				float degree = weapon.getRotation();
				float r, y, x;
				r = degree * MathUtils.degreesToRadians;
				// The velocity uses the raw weapon rotation, without shootDegree. For example,
				// rotation 355 flipped at shootSpeed 10 gives (-9.96, 0.87).
				x = (float)(Math.cos(r) * activeWeapon.weapon.shootSpeed);
				y = (float)(Math.sin(r) * activeWeapon.weapon.shootSpeed);

				if(weapon.isFlipX()){
					x *= -1;
					y *= -1;
				}

				Vector2 speed = new Vector2(x, y);
				Vector2 position = getShootPosition();
				Bullet bullet = game.getBulletManager().nextBullet(activeWeapon.weapon.bullet, this, position.x, position.y);

				Body body = bullet.getBody();
				if(body!=null){
					body.setLinearVelocity(speed);
					body.setUserData(bullet);
				}

				game.getGameScene().addSprite(bullet.getBullet());
			}

		}
	}

	@Override
	public void start() {
		if((game.level.arena || game.level.boss))	stopMoveAnim();
	}

	private void startMoveAnim(){
		character.startAnimation(0.1f, 0, 4, true);
	}

	/**
	 * Starting rage locks it for 7 s, freezes the rage face, and shakes the batch every 0.06 s
	 * until endRage removes the "camera" timer.
	 */
	public void startRage(){
		if(rageAvailable){
			game.getSoundManager().playSound(SOUNDS.RAGE);
			rageUsed++;
			game.getTimeManager().add(7, "ragewait", new TimeCallBack() {
				@Override
				public boolean onTime(float time, String timeName) {
					rageAvailable = true;
					return true;
				}
			});

			rageAvailable = false;
			head.stopAnimation(5);

			// Copied only on the first rage; later rages restore that same copy.
			if(batchMatrix == null)	batchMatrix = game.getGameScene().getSpriteBatch().getTransformMatrix().cpy();

			game.getTimeManager().add(0.06f, "camera", new TimeCallBack() {
				@Override
				public boolean onTime(float time, String timeName) {
					SpriteBatch batch = game.getGameScene().getSpriteBatch();

					// nextInt(21) gives 0 to 20, so each shake moves the batch by -10 to 10 px on
					// each axis.
					if(!earthquake)	batch.getTransformMatrix().translate((10-App.getRandom().nextInt(21)), (10-App.getRandom().nextInt(21)), 0);
					else	batch.setTransformMatrix(batchMatrix);

					earthquake = !earthquake;
					return false;
				}
			});

			game.getGameScene().killStreak(60, GameScene.SHOW_RAGE);

			setOnRage(true);
		}
	}

	@Override
	public void startShoot() {
		super.startShoot();
		if(activeWeapon != null)	activeWeapon.weapon.startWeapon();
	}

	public void stopMove(){
		// Ignored mid-jump; the jump timers clear onMove and set the animation themselves.
		if(!onJump){
			onMove = false;
			body.setLinearVelocity(0, 0);

			if((game.level.arena || game.level.boss))	stopMoveAnim();
		}
	}

	private void stopMoveAnim(){
		character.stopAnimation(12);
	}

	public boolean isMinimized(){
		return minimize != 1;
	}

	@Override
	public void update() {
		// shoot limits its own rate, so calling it every frame fires at the weapon's interval.
		if(onShoot)	shoot();

		activeWeapon.weapon.update();

		Vector2 position = body.getTransform().getPosition();
		// The body position is its centre in metres; times ratio, minus half the unscaled sprite
		// size, gives the sprite's corner.
		character.setX(position.x * Physics.ratio - character.getWidth()/2);
		character.setY(position.y * Physics.ratio - character.getHeight()/2);

		// With the launcher (headAlphaY 10) the head moves 10 px left when flipped, otherwise 5
		// px, and 10 px down.
		head.setX(character.getX() - (head.isFlipX()?headAlphaY:headAlphaY/2));
		head.setY(character.getY() + HEAD_DELTA_Y - headAlphaY);

		// While shrunk, the halved WEAPON_DELTA_X is multiplied by 2 again, and the flip shift and
		// y offset are halved; WEAPON_DELTA_Y 100 becomes 50.
		weapon.setX(character.getX() - WEAPON_DELTA_X*minimize + weaponAlphaX/minimize);
		weapon.setY(character.getY() + WEAPON_DELTA_Y/minimize - headAlphaY/2/minimize);

		// The rage particles sit at the scaled centre, 40 px higher.
		if(onRage)	rageParticle.setPosition(character.getX() + character.getWidthScaled()/2, character.getY() + character.getHeightScaled()/2 + 40);
	}

	public void weaponCollected(){
		weaponsCollected++;
	}

	public boolean isOnMove() {
		return onMove;
	}

}
