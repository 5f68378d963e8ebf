/*
 * Checks the Player's health, rage, shrinking and default weapon in level 1. Before each case,
 * levelTime is raised to 216000 and bonusTimer is set to -1. Both are restored after the case,
 * along with App.defaultWeapon. Harness.sleep(1300) outlasts the one-second guard after a hit, so
 * the next loseLife counts.
 */
package com.brinono.ragewars.character;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.App;
import com.brinono.ragewars.Harness;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.weapon.WEAPONS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The player's damage, healing, rage, shrinking and default weapon, in a level with no enemy near. */
public class PlayerRulesTest {
	private RageWars game;
	private Level level;
	private long levelTime;
	private int bonusTimer;

	@Before
	public void quietLevel() {
		game = Harness.game();
		level = game.getLevelManager().getLevel(1);
		// Saved so the teardown can restore both values that quietLevel overwrites.
		levelTime = level.levelTime;
		bonusTimer = level.bonusTimer;
		level.levelTime = 60 * 60 * 60; // an enemy every few minutes
		level.bonusTimer = -1;
	}

	@After
	public void menu() {
		level.levelTime = levelTime;
		level.bonusTimer = bonusTimer;
		App.defaultWeapon = 0;
		Harness.toMainMenu();
	}

	/**
	 * Starts the level only after quietLevel has changed its values, so the level starts with
	 * them.
	 */
	private Player start() {
		Harness.startLevel(1);
		return call(() -> game.getPlayer());
	}

	@Test
	public void damageHealingAndRage() {
		Player player = start();
		assertTrue(call(() -> player.loseLife(30)));
		assertFalse("a second after a hit counts nothing", call(() -> player.loseLife(30)));
		assertEquals(70, player.health);
		run(() -> player.addLife());
		assertEquals(100, player.health); // 40 more, but never past 100

		Harness.sleep(1300);
		assertTrue(call(() -> player.loseLife(80)));
		run(() -> player.addLife());
		// 100 - 80 = 20, plus the heal of 40, gives 60.
		assertEquals(60, player.health);

		run(() -> player.startRage());
		assertTrue(player.isOnRage());
		run(() -> player.startRage());
		assertEquals(1, player.getRageUsed()); // waits 7 s before another
		Harness.sleep(1300);
		// The wait lets rage run a while; a hit during rage returns false and leaves health at 60.
		assertFalse("no damage in rage", call(() -> player.loseLife(30)));
		assertEquals(60, player.health);
		assertTrue(player.getRage() < 100);
	}

	@Test
	public void shrinkingLastsItsTime() {
		Player player = start();
		Harness.pickUp(BONUSES.MINIMIZE_CHARACTER);
		assertTrue(player.isMinimized());
		assertEquals(0.5f, player.getCharacter().getScaleX(), 0.001f);
		// Shortens the timer named minimize to 0.3, so normal size returns well within the wait.
		run(() -> game.getTimeManager().change(0.3f, "minimize"));
		Harness.waitFor("normal size", 3, () -> !player.isMinimized());
		assertEquals(1f, player.getCharacter().getScaleX(), 0.001f);
	}

	@Test
	public void anUnknownDefaultWeaponGivesThePistols() {
		App.defaultWeapon = 99;
		// 99 matches no weapon, and the player starts with PISTOL.
		assertSame(WEAPONS.PISTOL, start().getActiveWeapon());
	}
}
