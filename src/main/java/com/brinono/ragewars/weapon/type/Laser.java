package com.brinono.ragewars.weapon.type;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.character.Boss;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;

/**
 * Fires no bullet: while the player fires, a beam runs from the muzzle along the weapon and kills
 * the enemies it touches; the boss loses the laser's power once per shot interval.
 */
public class Laser extends BaseWeapon
{
	private MAnimatedSprite beam;
	private boolean started;
	private long lastBossHit;
	/**
	 * Reused every frame instead of allocated. World.getBodies clears bodies before filling it.
	 */
	private final Vector2 end = new Vector2();
	private final Array<Body> bodies = new Array<Body>();

	public Laser()
	{
		bullet = BULLETS.LASER;
		sound = SoundManager.SOUNDS.LASER;
		// Also paces the damage to the boss in update: at most one hit every 400 ms.
		shootInterval = 400;
		shootDegree = 5f;
		shootDelta = 110f;
		normalIndex = 14;
		weaponAvailableStepTime = 0.1f;
	}

	@Override
	public void init()
	{
		// A new beam each game: the last game's beam is still queued for removal from the scene.
		beam = new MAnimatedSprite(BULLETS.LASER.texture);
		// The origin is the left middle, so setRotation turns the beam about the muzzle.
		beam.setOrigin(0, beam.getHeight() / 2);
		beam.setVisible(false);
		// A texture with a single frame is not animated.
		if (BULLETS.LASER.texture.size() > 1)
			beam.startAnimation(BULLETS.LASER.animSpeed, true);
		started = false;
	}

	@Override
	public MSprite getShooter()
	{
		return beam;
	}

	@Override
	public void startWeapon()
	{
		started = true;
	}

	@Override
	public void stopWeapon()
	{
		started = false;
		beam.setVisible(false);
	}

	@Override
	public void update()
	{
		// The beam shows and hits only while the weapon is started and the player holds fire.
		boolean firing = started && game.getPlayer().isOnShoot();
		beam.setVisible(firing);
		if (!firing)
			return;

		// Same direction as Player.shoot gives its bullets.
		float degree = weapon.getRotation() + (weapon.isFlipX() ? 180 : 0);
		Vector2 start = game.getPlayer().getShootPosition();
		beam.setPosition(start.x, start.y - beam.getHeight() / 2);
		beam.setRotation(degree);
		// The end is start plus the unit direction times the beam width. For example, width 500 at
		// 90 degrees puts it 500 px above start.
		end.set(MathUtils.cosDeg(degree), MathUtils.sinDeg(degree)).scl(beam.getWidth()).add(start);

		// lastBossHit starts at 0, so the first hit on the boss is never held back.
		boolean hitBoss = System.currentTimeMillis() - lastBossHit >= shootInterval;
		game.getWorld().getBodies(bodies);
		for (Body body : bodies)
		{
			Object data = body.getUserData();
			if (data instanceof Enemy)
			{
				Enemy enemy = (Enemy) data;
				// Dead enemies and enemies not yet in battle are skipped. Any other enemy the
				// segment touches dies at once, with no interval.
				if (!enemy.isDead() && enemy.isOnBattle()
						&& Intersector.intersectSegmentRectangle(start, end, enemy.getCharacter().getBoundingRectangle()))
					enemy.die(BULLETS.LASER);
			}
			else if (data instanceof Boss && hitBoss)
			{
				Boss boss = (Boss) data;
				// The clock restarts only when loseLife returns true, so a refused hit is tried
				// again on the next frame.
				if (!boss.isDead()
						&& Intersector.intersectSegmentRectangle(start, end, boss.getCharacter().getBoundingRectangle())
						&& boss.loseLife(BULLETS.LASER.power))
					lastBossHit = System.currentTimeMillis();
			}
		}
	}
}
