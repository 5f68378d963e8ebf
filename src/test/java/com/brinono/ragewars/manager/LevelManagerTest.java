/*
 * Reads the levels the game's LevelManager loaded and checks their layout. The arena is id 0, and
 * ids 1 to 30 fall into three worlds of ten. Every tenth level is a boss with totalEnemyCount -1,
 * world 2 uses BACKGROUND2, and id 31 is absent. The second test checks that nextLevel after level
 * 9 moves to 10 and that a fresh LevelManager's init sees 10 unlocked. The third checks that
 * nextLevel at 30 sends the kill count to the bridge's saveScore instead. The teardown locks level
 * 10 again and removes and flushes its "+10" preference.
 */
package com.brinono.ragewars.manager;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.App;
import com.brinono.ragewars.Harness;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.platform.StandInBridge;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Levels from levels.xml, and how finishing one unlocks the next. */
public class LevelManagerTest {
	private RageWars game = Harness.game();

	@After
	public void menu() {
		Harness.toMainMenu();
		run(() -> {
			game.getLevelManager().getLevel(10).unlocked = false;
			App.getInstance().getPreferences().remove("+10");
			App.getInstance().getPreferences().flush();
		});
	}

	@Test
	public void thirtyStoryLevelsFollowTheArena() {
		LevelManager levels = game.getLevelManager();
		Level arena = levels.getLevel(0);
		assertTrue(arena.arena && arena.unlocked);
		assertTrue(levels.getLevel(1).unlocked);
		for (int id = 1; id <= 30; id++) {
			Level level = levels.getLevel(id);
			assertEquals(id, level.id);
			// Integer division: id 10 gives (9 / 10) + 1 = 1, id 11 gives 2, id 30 gives 3.
			assertEquals((id - 1) / 10 + 1, level.world);
			boolean boss = id % 10 == 0;
			assertEquals("level " + id, boss, level.boss);
			assertEquals("level " + id, boss, level.totalEnemyCount == -1);
			assertEquals(level.world == 2 ? TextureManager.PACKS.BACKGROUND2 : TextureManager.PACKS.BACKGROUND, level.background);
		}
		// One past the last story level has no entry.
		assertNull(levels.getLevel(31));
		assertEquals(List.of(ENEMIES.ZOMBIE1), levels.getLevel(1).enemies);
	}

	@Test
	public void finishingALevelUnlocksAndSavesTheNext() {
		Harness.startLevel(9);
		run(() -> game.getLevelManager().nextLevel());
		assertEquals(10, (int) call(() -> game.level.id));
		assertNull("a boss level gets a new game scene", call(() -> game.getGameScene()));

		LevelManager next = new LevelManager(game); // as at the next start
		run(() -> next.init());
		assertTrue(next.getLevel(10).unlocked);
	}

	@Test
	public void theLastLevelSavesTheScoreInstead() {
		List<String> scores = new ArrayList<String>();
		run(() -> {
			// An anonymous subclass that records each saveScore call as "score arena" text.
			game.setBridge(new StandInBridge(game) {
				@Override
				public void saveScore(int score, boolean arena) {
					scores.add(score + " " + arena);
				}
			});
			// 42 kills go in; afterwards the count is 0 and the level stays at 30.
			game.setGlobalEnemyKilled(42);
			game.getLevelManager().setLevel(30);
			game.getLevelManager().nextLevel();
		});
		assertEquals(List.of("42 false"), scores);
		assertEquals(0, game.getGlobalEnemyKilled());
		assertEquals(30, game.getLevelManager().getActiveLevel().id);
	}
}
