/*
 * Drives the main menu and its sub-screens with clicks at window coordinates through Harness, then
 * checks the scene that becomes active and the values left in the sound manager, the level
 * manager, the saved preferences and the encyclopedia's private entry. The Before method returns
 * to the main menu, so every test starts from there with no bridge set. The volume test also
 * builds a fresh MainMenuScene to check that saved values are read back, and the level select test
 * uses an anonymous StandInBridge subclass to record video ids.
 */
package com.brinono.ragewars;

import static com.brinono.ragewars.Harness.active;
import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.click;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.platform.StandInBridge;
import com.brinono.ragewars.scenes.GameScene;
import com.brinono.ragewars.scenes.LevelScene;
import com.brinono.ragewars.scenes.MainMenuScene;
import com.brinono.ragewars.scenes.PlayScene;
import com.brinono.ragewars.scenes.Scene;
import com.brinono.ragewars.scenes.ZombiePediaScene;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** Jobs 2, 3, 4 and 12: the settings panel, the play-mode choice, level select, encyclopedia. */
public class MenuJobsTest {
	private RageWars game;

	@Before
	public void menu() {
		game = Harness.game();
		// Clears any bridge left by an earlier test, so clicks here reach only a bridge the test
		// sets itself.
		Harness.toMainMenu();
	}

	@Test
	public void settingsSlidersSetSaveAndReadBackVolumes() {
		click(250, 580); // settings: the panel shows
		run(() -> {
			Scene menu = game.getActiveScene();
			menu.touchDown(325, 340, 0, 0); // music slider, 135 px in
			menu.touchUp(325, 340, 0, 0);
			// A second click on the same slider replaces the first, so the music volume checked
			// comes from this click.
			menu.touchDown(275, 340, 0, 0); // and a second click, 85 px in
			menu.touchUp(275, 340, 0, 0);
			menu.touchDown(300, 410, 0, 0); // sound slider, dragged along
			menu.touchDragged(350, 410, 0);
			menu.touchUp(350, 410, 0, 0);
		});
		// The music value follows from the 85 px click, not the 135 px one; the sound value
		// follows from the drag to x 350.
		assertEquals(0.41f, game.getSoundManager().musicVolume, 0.001f);
		assertEquals(0.85f, game.getSoundManager().soundVolume, 0.001f);

		click(250, 580); // settings again: the panel hides and the volumes are saved
		// This click lands where the music slider was; with the panel hidden it leaves the volume
		// at 0.41.
		click(275, 340);
		assertEquals(0.41f, game.getSoundManager().musicVolume, 0.001f);
		Properties saved = Harness.savedPreferences();
		// Both volumes are saved as strings under musicvolume and soundvolume.
		assertEquals(0.41f, Float.parseFloat(saved.getProperty("musicvolume")), 0.001f);
		assertEquals(0.85f, Float.parseFloat(saved.getProperty("soundvolume")), 0.001f);

		// The next start's main menu reads them back.
		run(() -> {
			// Both volumes are set to 1 first, so the checks below can only pass if init loads the
			// saved values.
			game.getSoundManager().musicVolume = 1;
			game.getSoundManager().soundVolume = 1;
			new MainMenuScene(game, game.spritesBatch).init();
		});
		assertEquals(0.41f, game.getSoundManager().musicVolume, 0.001f);
		assertEquals(0.85f, game.getSoundManager().soundVolume, 0.001f);
	}

	@Test
	public void playModeChoice() {
		click(100, 580); // play
		assertTrue(active() instanceof PlayScene);
		click(95, 585); // back
		assertTrue(active() instanceof MainMenuScene);
		click(100, 580);
		click(200, 140); // story
		assertTrue(active() instanceof LevelScene);
		Harness.toMainMenu();
		click(100, 580);
		click(760, 140); // arena
		assertTrue(active() instanceof GameScene);
		// Arena mode starts level 0, whose arena flag is set.
		assertTrue(call(() -> game.isOnGame() && game.level.id == 0 && game.level.arena));
	}

	@Test
	public void levelSelectPagesLocksAndVideos() {
		List<Integer> videos = new ArrayList<Integer>();
		// The anonymous bridge records each video id and ends the video at once with the same
		// flag, so the level scene never waits for it.
		run(() -> game.setBridge(new StandInBridge(game) {
			@Override
			public void playVideo(int id, boolean done) {
				videos.add(id);
				game.endVideo(id, done);
			}
		}));
		run(() -> game.getLevelManager().getLevel(5).unlocked = false);
		click(100, 580);
		click(200, 140);
		// Level 5 was just locked, so this click leaves the level scene on show.
		click(673, 367); // level 5, locked
		assertTrue(active() instanceof LevelScene);

		run(() -> {
			game.getLevelManager().getLevel(10).unlocked = true;
			game.getLevelManager().getLevel(11).unlocked = true;
			// refreshTitle is called after the locks change and before the clicks that depend on
			// them.
			game.getLevelScene().refreshTitle();
		});
		click(875, 585); // ending of world 1
		click(895, 195); // next page: world 2
		click(875, 585); // its ending, once level 20 is unlocked
		run(() -> game.getLevelManager().getLevel(20).unlocked = true);
		run(() -> game.getLevelScene().refreshTitle());
		click(875, 585);
		// Only two videos played: world 1's ending, then world 2's once level 20 was unlocked; the
		// click before that unlock played nothing.
		assertEquals(List.of(2, 3), videos);
		click(65, 195); // last page: world 1 again
		click(329, 367); // level 1
		assertTrue(active() instanceof GameScene);
		assertEquals(1, (int) call(() -> game.level.id));

		Harness.toMainMenu();
		click(100, 580);
		click(200, 140);
		click(895, 195);
		// The same spot on the second page selects level 11.
		click(329, 367); // level 11, unlocked above
		assertEquals(11, (int) call(() -> game.level.id));
		run(() -> {
			// Locks levels 10, 11 and 20 again.
			game.getLevelManager().getLevel(10).unlocked = false;
			game.getLevelManager().getLevel(11).unlocked = false;
			game.getLevelManager().getLevel(20).unlocked = false;
		});
	}

	@Test
	public void encyclopediaBrowsesEnemies() throws Exception {
		click(600, 55);
		ZombiePediaScene pedia = (ZombiePediaScene) active();
		// entry is private, so reflection reads it; its toString gives the enemy kind's name.
		Field entry = ZombiePediaScene.class.getDeclaredField("entry");
		entry.setAccessible(true);
		assertEquals("ZOMBIE1", entry.get(pedia).toString());
		click(75, 365); // prev on the first entry stays there
		assertEquals("ZOMBIE1", entry.get(pedia).toString());
		click(885, 365);
		click(885, 365);
		// Two next clicks from ZOMBIE1 reach FASTZOMBIE, and one prev click goes back to ZOMBIE2,
		// the entry between them.
		assertEquals("FASTZOMBIE", entry.get(pedia).toString());
		click(75, 365);
		assertEquals("ZOMBIE2", entry.get(pedia).toString());
		click(85, 555); // back
		// Back shows the same MainMenuScene instance, not a new one, and no game is running.
		assertSame(game.getMainMenuScene(), active());
		assertFalse(call(() -> game.isOnGame()));
	}
}
