/*
 * Plays real levels end to end through Harness: input goes to the active scene's key, touch and
 * mouse handlers on the game's thread, and waits poll game state with time limits, so a stuck step
 * fails as a timeout instead of hanging. Tests that need a shorter or longer story run change
 * level 1's enemy count, time or bonus timer, and the Before and After methods save and put back
 * those three fields. After also returns to the main menu, so every test starts from there with no
 * bridge set.
 */
package com.brinono.ragewars;

import static com.brinono.ragewars.Harness.active;
import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.click;
import static com.brinono.ragewars.Harness.run;
import static com.brinono.ragewars.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.brinono.ragewars.character.Boss;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.platform.StandInBridge;
import com.brinono.ragewars.scenes.GameOverScene;
import com.brinono.ragewars.scenes.GameScene;
import com.brinono.ragewars.scenes.LevelComplateScene;
import com.brinono.ragewars.scenes.MainMenuScene;
import com.brinono.ragewars.scenes.PauseScene;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5 to 11: a story level, the boss, the arena, weapons, pause, game over, level complete. */
public class GameJobsTest {
	private RageWars game;
	/**
	 * This is the LevelManager's own Level object, so a change made here would carry over into
	 * later tests if it were not restored.
	 */
	private Level level1;
	private int count;
	private long time;
	private int bonusTimer;

	@Before
	public void keepLevel() {
		game = Harness.game();
		level1 = game.getLevelManager().getLevel(1);
		count = level1.totalEnemyCount;
		time = level1.levelTime;
		bonusTimer = level1.bonusTimer;
	}

	@After
	public void restoreLevel() {
		// After runs even when a test fails midway, so level 1 is still put back.
		level1.totalEnemyCount = count;
		level1.levelTime = time;
		level1.bonusTimer = bonusTimer;
		Harness.toMainMenu();
	}

	private Player player() {
		return call(() -> game.getPlayer());
	}

	/** Level 1 with four enemies, one every 0.3 s. */
	private void startShortLevel() {
		level1.totalEnemyCount = 4;
		level1.levelTime = 72;
		Harness.startLevel(1);
	}

	/** Holds fire, swinging the aim between both sides, until the condition holds. */
	private void fightUntil(String what, double seconds, java.util.function.BooleanSupplier done) {
		// A touch down with no touch up holds fire for the whole loop.
		run(() -> game.getActiveScene().touchDown(480, 300, 0, 0));
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		for (int i = 0; !call(() -> done.getAsBoolean()); i++) {
			// Even turns aim right at x 900 and odd turns aim left at x 60, both at y 440, so
			// enemies coming from either side get hit.
			int x = i % 2 == 0 ? 900 : 60;
			run(() -> game.getGameScene().mouseMoved(x, 440));
			Harness.sleep(250);
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
		}
	}

	/** The player takes hits until the arena run ends. */
	private void endArenaRun() {
		// The condition runs on the game's thread every 10 ms for up to 5 s, trying another hit on
		// each poll until isOnGame turns false.
		waitFor("the run's end", 5, () -> {
			if (game.isOnGame())
				game.getPlayer().loseLife(100); // ignored for a second after another hit
			return !game.isOnGame();
		});
	}

	/** User data of the world's bodies; on the game's thread. */
	private List<Object> bodies() {
		Array<Body> all = new Array<Body>();
		game.getWorld().getBodies(all);
		List<Object> data = new ArrayList<Object>();
		for (Body body : all)
			data.add(body.getUserData());
		return data;
	}

	@Test
	public void storyLevelIsPlayedAndUnlocksTheNext() {
		level1.bonusTimer = 1;
		startShortLevel();
		Player player = player();
		float x = call(() -> player.getCharacter().getX());
		// Holding D for 300 ms must carry the player more than 20 px to the right.
		run(() -> game.getActiveScene().keyDown(Keys.D));
		Harness.sleep(300);
		run(() -> game.getActiveScene().keyUp(Keys.D));
		assertTrue(call(() -> player.getCharacter().getX()) > x + 20);

		float y = call(() -> player.getCharacter().getY());
		// SPACE jumps: the wait passes once the player has risen more than 50 px, within 2 s.
		run(() -> game.getActiveScene().keyDown(Keys.SPACE));
		waitFor("a jump", 2, () -> player.getCharacter().getY() > y + 50);

		click(480, 577); // the rage button
		assertTrue(call(() -> player.isOnRage()));

		// With only four enemies the level ends within the 30 s limit, and the kill count must
		// then be above zero.
		fightUntil("the level's end", 30, () -> game.getActiveScene() instanceof LevelComplateScene);
		assertTrue(player.getKilledEnemy() > 0);
		// Level 2 is unlocked both in memory and on disk, where it is saved under the key "+2" as
		// the string "true".
		assertTrue(call(() -> game.getLevelManager().getLevel(2).unlocked));
		assertEquals("true", Harness.savedPreferences().getProperty("+2"));
	}

	/** Starts a boss level and holds the laser's beam on the boss until the scene changes. */
	private void beatBoss(int id) {
		Harness.startLevel(id);
		// The boss is found through the user data of the world's bodies; get throws if no body
		// holds a boss.
		Boss boss = (Boss) call(() -> bodies()).stream().filter(d -> d instanceof Boss).findFirst().get();
		waitFor("the boss to shoot", 10, () -> boss.isOnShoot());
		int turns = call(() -> { // the player has passed the boss: it turns back with one tween
			int tweens = game.getTweenManager().getRunningTweensCount();
			// The boss is put 100 px to the left of the player and updated twice; the count must
			// rise by exactly one tween, not one per update.
			boss.getCharacter().setX(game.getPlayer().getCharacter().getX() - 100);
			boss.update();
			boss.update();
			return game.getTweenManager().getRunningTweensCount() - tweens;
		});
		assertEquals(1, turns);
		// The laser kills ordinary enemies on contact and takes power from the boss at most once
		// per 400 ms, so the beam is what wears the boss down.
		Harness.pickUp(BONUSES.LASER);
		run(() -> game.getActiveScene().touchDown(480, 300, 0, 0));
		long end = System.currentTimeMillis() + 15000;
		// Loops until the active scene stops being a GameScene, failing after 15 s.
		while (active() instanceof GameScene) {
			assertTrue("the boss still stands", System.currentTimeMillis() < end);
			// Aims at the boss's centre every 20 ms; y is given as 640 minus the world y, because
			// clicks use an origin at the top left.
			run(() -> game.getActiveScene().mouseMoved(
					(int) (boss.getCharacter().getX() + boss.getCharacter().getWidth() / 2),
					(int) (640 - boss.getCharacter().getY() - boss.getCharacter().getHeight() / 2)));
			Harness.sleep(20);
		}
	}

	@Test
	public void bossIsFoughtAndBeaten() {
		beatBoss(20);
		assertTrue(active() instanceof LevelComplateScene);
		Harness.sleep(1500); // the beam is still held on the beaten boss
		// Beating boss 20 unlocks level 21 only: "+21" is saved, and "+22" stays absent.
		assertTrue(call(() -> game.getLevelManager().getLevel(21).unlocked));
		assertFalse(call(() -> game.getLevelManager().getLevel(22).unlocked));
		assertEquals("true", Harness.savedPreferences().getProperty("+21"));
		assertNull(Harness.savedPreferences().getProperty("+22"));
		click(850, 580); // next
		// Next starts the level after the one just beaten, 21.
		assertEquals(21, (int) call(() -> game.level.id));

		beatBoss(30); // the last boss: its video, then the main menu, and the game ends
		Harness.sleep(3000);
		assertTrue(active() instanceof MainMenuScene);
		assertFalse(call(() -> game.isOnGame()));
		Harness.startLevel(1);
		// After the last boss has ended the game, a new level 1 must still spawn enemies.
		waitFor("enemies in a new game", 10, () -> bodies().stream().anyMatch(d -> d instanceof Enemy));
	}

	@Test
	public void arenaRunEndsWithItsFiguresAndScore() {
		List<String> scores = new ArrayList<String>();
		Harness.startLevel(0);
		// Set after the level starts; the anonymous subclass records each saveScore as the score
		// and the arena flag.
		run(() -> game.setBridge(new StandInBridge(game) {
			@Override
			public void saveScore(int score, boolean arena) {
				scores.add(score + " " + arena);
			}
		}));
		waitFor("an enemy", 10, () -> bodies().stream().anyMatch(d -> d instanceof Enemy));
		run(() -> {
			game.getTimeManager().change(0.05f, "newtype"); // a new kind every 10 s, here sooner
			game.getTimeManager().change(0.1f, "newenemy");
		});
		// Passes once an enemy of a kind other than ZOMBIE1 is in the world.
		waitFor("other kinds", 10, () -> bodies().stream().anyMatch(
				d -> d instanceof Enemy && ((Enemy) d).getEnemyType() != ENEMIES.ZOMBIE1));
		Player player = player();
		endArenaRun();
		assertTrue(active() instanceof LevelComplateScene);
		// Exactly one score is saved when the run ends: the player's kill count, flagged as arena.
		assertEquals(List.of(player.getKilledEnemy() + " true"), scores);
		assertFalse(call(() -> game.isOnGame()));
	}

	@Test
	public void bonusWeaponsFireAndRunOut() {
		// With 1000 enemies the level cannot end while the five weapons are tried.
		level1.totalEnemyCount = 1000;
		level1.bonusTimer = -1;
		Harness.startLevel(1);
		Player player = player();
		// Every game starts with the pistols.
		assertSame(WEAPONS.PISTOL, player.getActiveWeapon());
		// Parallel arrays: picking up bonus i must make weapon i active.
		BONUSES[] bonuses = { BONUSES.SHOTGUN, BONUSES.RIFLE, BONUSES.ROCKET, BONUSES.FRAME, BONUSES.LASER };
		WEAPONS[] weapons = { WEAPONS.SHOTGUN, WEAPONS.RIFLE, WEAPONS.LAUNCHER, WEAPONS.FRAMETHROWER, WEAPONS.LASER };
		for (int i = 0; i < bonuses.length; i++) {
			BONUSES kind = bonuses[i];
			WEAPONS weapon = weapons[i];
			Harness.pickUp(kind);
			assertSame(weapon, player.getActiveWeapon());
			run(() -> game.getActiveScene().touchDown(480, 200, 0, 0));
			// The laser fires no bullet, so its check is the beam's visibility; each other weapon
			// must put a bullet of its own kind into the world.
			if (weapon == WEAPONS.LASER)
				waitFor("the beam", 2, () -> weapon.weapon.getShooter().isVisible());
			else
				waitFor(weapon + " bullets", 2, () -> bodies().stream().anyMatch(
						d -> d instanceof Bullet && ((Bullet) d).getBulletName() == weapon.weapon.bullet));
			// Fire is released before the next bonus; after the last one, the laser's beam must be
			// hidden.
			run(() -> game.getActiveScene().touchUp(480, 200, 0, 0));
		}
		assertFalse(call(() -> WEAPONS.LASER.weapon.getShooter().isVisible()));

		float step = WEAPONS.SHOTGUN.weapon.weaponAvailableStepTime;
		// At 0.005 s per 1%, the shotgun's meter empties in about half a second, well inside the 5
		// s wait; finally puts the value back because this WEAPONS instance is shared by every
		// later game.
		WEAPONS.SHOTGUN.weapon.weaponAvailableStepTime = 0.005f;
		try {
			Harness.pickUp(BONUSES.SHOTGUN);
			waitFor("the pistols to come back", 5, () -> player.getActiveWeapon() == WEAPONS.PISTOL);
		} finally {
			WEAPONS.SHOTGUN.weapon.weaponAvailableStepTime = step;
		}
	}

	@Test
	public void pauseResumesRestartsAndLeaves() {
		Harness.startLevel(1);
		Player first = player();
		// The pause button's window position; the pause scene's resume, restart and main menu
		// buttons sit at y 255, 375 and 495.
		click(890, 70); // pause
		assertTrue(active() instanceof PauseScene);
		click(480, 255); // resume
		assertTrue(active() instanceof GameScene);
		click(890, 70);
		click(480, 375); // restart
		assertTrue(active() instanceof GameScene);
		// Restart builds a new Player rather than reusing the old one.
		assertNotSame(first, player());
		click(890, 70);
		click(480, 495); // main menu
		assertTrue(active() instanceof MainMenuScene);
		// Leaving through the pause menu ends the game as well as changing the scene.
		assertFalse(call(() -> game.isOnGame()));
	}

	@Test
	public void gameOverRetriesOrLeaves() {
		Harness.startLevel(1);
		// Losing 100 life kills the player, and the game over scene is active by the next call.
		run(() -> game.getPlayer().loseLife(100));
		assertTrue(active() instanceof GameOverScene);
		click(850, 60); // retry
		assertTrue(active() instanceof GameScene);
		// Retry starts the same level again, id 1.
		assertTrue(call(() -> game.isOnGame() && game.level.id == 1));
		run(() -> game.getPlayer().loseLife(100));
		// After a second death, the menu button leaves the game.
		click(110, 60); // main menu
		assertTrue(active() instanceof MainMenuScene);
		assertFalse(call(() -> game.isOnGame()));
	}

	@Test
	public void levelCompleteLeadsOnOrBack() {
		Harness.startLevel(0);
		endArenaRun();
		// An arena run has no next level, so this click leaves the level complete scene on show.
		click(850, 580); // no next after the arena
		assertTrue(active() instanceof LevelComplateScene);
		click(110, 60); // main menu

		startShortLevel();
		waitFor("the level's end", 20, () -> game.getActiveScene() instanceof LevelComplateScene);
		Harness.sleep(100);
		click(850, 580); // next
		assertTrue(active() instanceof GameScene);
		// Next after level 1 starts level 2.
		assertEquals(2, (int) call(() -> game.level.id));
		// levelComplate(false) ends level 2 without fighting it.
		run(() -> game.getPlayer().levelComplate(false));
		waitFor("the level's end", 10, () -> game.getActiveScene() instanceof LevelComplateScene);
		click(850, 60); // retry: level 2 again
		assertEquals(2, (int) call(() -> game.level.id));
		run(() -> game.getPlayer().levelComplate(false));
		waitFor("the level's end", 10, () -> game.getActiveScene() instanceof LevelComplateScene);
		click(110, 60); // main menu
		assertTrue(active() instanceof MainMenuScene);
		assertFalse(call(() -> game.isOnGame()));
	}
}
