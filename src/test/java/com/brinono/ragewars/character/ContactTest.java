/*
 * Drives the contact rules with real Box2D steps on a paused level 1. Each case places bullets,
 * enemies or a bonus at pixel positions, steps the world, and reads the outcome from recycled
 * bullets, death flags and the player's health. The fixture sets the level's bonus timer to -1
 * before the level starts and restores it afterwards. The teardown hands every character built
 * here to the garbage manager unless it is already dead. Pixels are divided by 100 into world
 * metres, so (600, 160) becomes (6.0, 1.6).
 */
package com.brinono.ragewars.character;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.Harness;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * MContactListener's rules, through real Box2D contacts: the game is paused, and each case puts
 * bodies where they touch and steps the world once.
 */
public class ContactTest {
	private RageWars game;
	private Player player;
	private Level level;
	/**
	 * The level's own bonusTimer, saved so the teardown can put it back after it is set to -1.
	 */
	private int bonusTimer;
	/** Made here, outside the game's managers: removed after each case. */
	private final List<BaseCharacter> made = new ArrayList<BaseCharacter>();

	@Before
	public void pausedLevel() {
		game = Harness.game();
		level = game.getLevelManager().getLevel(1);
		bonusTimer = level.bonusTimer;
		// Set before startLevel, so the level is started with this value.
		level.bonusTimer = -1;
		Harness.startLevel(1);
		// Paused, so bodies move and touch only at the explicit steps in step().
		run(() -> game.pauseGame());
		player = call(() -> game.getPlayer());
	}

	@After
	public void menu() {
		// Characters killed during the case are skipped; only living ones are handed to the
		// garbage manager.
		run(() -> made.stream().filter(character -> !character.isDead())
				.forEach(character -> game.getGarbageManager().addBCharacter(character)));
		level.bonusTimer = bonusTimer;
		Harness.toMainMenu();
	}

	/** Two steps: a body moved by hand finds its new contacts at the end of the first. */
	private void step() {
		run(() -> {
			// Each step advances 1/45 s with 8 velocity and 6 position iterations.
			game.getWorld().step(1 / 45f, 8, 6);
			game.getWorld().step(1 / 45f, 8, 6);
		});
	}

	/** A bullet whose body is centred on (x, y) pixels, standing still. */
	private Bullet bullet(BULLETS kind, BaseCharacter owner, float x, float y) {
		return call(() -> {
			Bullet bullet = game.getBulletManager().nextBullet(kind, owner, x, y);
			// The transform puts the body's centre exactly on the point in metres, with angle 0.
			bullet.getBody().setTransform(x / 100, y / 100, 0);
			return bullet;
		});
	}

	private Enemy enemyAt(float x, float y) {
		return call(() -> {
			// init comes before setTransform because the body is read right after it; every enemy
			// made here is recorded in made for the teardown.
			Enemy enemy = new Enemy(game, ENEMIES.ZOMBIE1, DIRECTION.TOLEFT, null);
			enemy.init();
			enemy.getBody().setTransform(x / 100, y / 100, 0);
			enemy.update();
			made.add(enemy);
			return enemy;
		});
	}

	/**
	 * Scans every body in the world and returns the user data of the first one whose user data is
	 * an instance of type, or null if there is none.
	 */
	private <T> T bodyOf(Class<T> type) {
		return call(() -> {
			Array<Body> bodies = new Array<Body>();
			game.getWorld().getBodies(bodies);
			for (Body body : bodies)
				if (type.isInstance(body.getUserData()))
					return type.cast(body.getUserData());
			return null;
		});
	}

	@Test
	public void playerBulletsHitEnemiesOnlyOnceInBattle() {
		Enemy enemy = enemyAt(600, 160);
		Bullet early = bullet(BULLETS.AKM, player, 600, 160);
		step();
		// Bullet and enemy overlap at (600, 160), yet the bullet stays because the enemy is not on
		// battle yet.
		assertFalse("not in battle yet", early.isRecycled());

		run(() -> enemy.getBody().setTransform(9.4f, 1.6f, 0)); // across the start line at x 940
		step();
		assertTrue(enemy.isOnBattle());
		// A bullet owned by the enemy itself, placed on the enemy.
		Bullet own = bullet(BULLETS.AKM, enemy, 940, 160);
		step();
		assertFalse("enemies do not hurt each other", own.isRecycled());
		// Each pass puts a fresh player bullet on the enemy and expects the contact to recycle it.
		for (int i = 0; i < 2; i++) {
			Bullet hit = bullet(BULLETS.AKM, player, 940, 160);
			step();
			assertTrue(hit.isRecycled());
		}
		assertTrue(enemy.isDead()); // health 2, one point a hit, dead at zero
	}

	@Test
	public void enemiesAndTheirBulletsHurtThePlayer() {
		// The shot is owned by an enemy at (700, 160) and placed at (295, 157), where the test
		// expects the player to stand.
		Bullet shot = bullet(BULLETS.AKM, enemyAt(700, 160), 295, 157);
		step();
		assertTrue(shot.isRecycled());
		assertEquals(90, player.health); // an enemy's AKM round does 10

		run(() -> player.loseLife(0)); // still within the second after a hit: ignored
		assertEquals(90, player.health);
		run(() -> game.resumeGame());
		// 1300 ms outlasts the one-second guard after a hit; the game runs for the wait and is
		// paused again before the next contact.
		Harness.sleep(1300);
		run(() -> game.pauseGame());
		enemyAt(295, 160);
		step();
		assertEquals(65, player.health); // a zombie's touch does its power, 25

		Enemy small = enemyAt(700, 160);
		run(() -> {
			// Shrunk first, then moved onto the player at (2.95, 1.6) metres.
			small.doMinimize();
			small.getBody().setTransform(2.95f, 1.6f, 0);
		});
		step();
		assertTrue("a shrunk enemy dies on the player", small.isDead());
		// Health stays at 65: the shrunk enemy's touch costs nothing.
		assertEquals(65, player.health);
	}

	@Test
	public void wallsFloorAndRockets() {
		Bullet lost = bullet(BULLETS.AKM, player, 1460, 300);
		step();
		assertTrue("a bullet at the wall is recycled", lost.isRecycled());

		Bullet ak = bullet(BULLETS.AKM, player, 600, 70);
		step();
		assertTrue("AK rounds stop at the floor", ak.isRecycled());
		Bullet flame = bullet(BULLETS.FRAME, player, 700, 70);
		step();
		assertFalse("other bullets pass the floor", flame.isRecycled());

		run(() -> game.getEnemyManager().newEnemy());
		// bodyOf finds the managed enemy among the world's bodies; it is then moved to (6, 1.6),
		// near where the rockets are placed at (600, 70).
		Enemy enemy = bodyOf(Enemy.class);
		run(() -> {
			enemy.getBody().setTransform(6f, 1.6f, 0);
			enemy.update();
		});
		Enemy troll = enemyAt(1200, 160);
		// The troll, a ZOMBIE1 at 1200, serves only as the owner of enemy rockets.
		Bullet enemyRocket = bullet(BULLETS.ROCKET, troll, 600, 70);
		step();
		assertTrue(enemyRocket.isRecycled());
		assertFalse("an enemy's blast spares enemies", enemy.isDead());
		Bullet rocket = bullet(BULLETS.ROCKET, player, 600, 70);
		step();
		assertTrue(rocket.isRecycled());
		assertTrue("the blast kills the enemy", enemy.isDead());
		assertEquals("the player stands outside it", 100, player.health);

		// A rocket at (300, 70), near the player, checks the blast by owner: the player's own
		// blast spares it, while the enemy's costs 10, taking health from 100 to 90.
		Bullet close = bullet(BULLETS.ROCKET, player, 300, 70);
		step();
		assertTrue(close.isRecycled());
		assertEquals("the player's own blast spares it", 100, player.health);
		Bullet enemyClose = bullet(BULLETS.ROCKET, troll, 300, 70);
		step();
		assertTrue(enemyClose.isRecycled());
		assertEquals(90, player.health);
	}

	@Test
	public void bonusesAreShotOnlyInBattle() {
		// A rifle bonus at (6, 4) metres, above the floor, recorded in made for the teardown.
		Bonus bonus = call(() -> {
			Bonus rifle = new Bonus(game, DIRECTION.TOLEFT, BONUSES.RIFLE);
			rifle.init();
			rifle.getBody().setTransform(6f, 4f, 0);
			made.add(rifle);
			return rifle;
		});
		Bullet early = bullet(BULLETS.AKM, player, 600, 400);
		step();
		assertFalse(early.isRecycled());
		assertSame(WEAPONS.PISTOL, player.getActiveWeapon());

		run(() -> bonus.getBody().setTransform(9.4f, 4f, 0));
		step();
		assertTrue(bonus.isOnBattle());
		Bullet enemyShot = bullet(BULLETS.AKM, enemyAt(700, 160), 940, 400);
		step();
		assertFalse("enemy bullets pass bonuses", enemyShot.isRecycled());
		Bullet hit = bullet(BULLETS.AKM, player, 940, 400);
		Bullet second = bullet(BULLETS.AKM, player, 940, 400); // in the same step
		step();
		// The XOR holds only when exactly one of the two bullets is recycled; it fails if both or
		// neither are.
		assertTrue("a bonus is taken once", hit.isRecycled() ^ second.isRecycled());
		assertEquals(1, player.getWeaponsCollected());
		assertSame(WEAPONS.RIFLE, player.getActiveWeapon());
	}

	@Test
	public void theLaserBeamKillsWhatItTouches() {
		Enemy enemy = enemyAt(750, 200);
		// The enemy is switched into battle, and the weapon is aimed at x 750, y 640 - 200 = 440.
		Harness.pickUp(BONUSES.LASER);
		run(() -> {
			enemy.changeBattleStatus();
			player.rotateWeapon(750, 640 - 200);
			player.startShoot();
		});
		// Repeats the check until the enemy is dead, giving up at the limit of 3.
		Harness.waitFor("the beam to kill", 3, () -> enemy.isDead());
	}
}
