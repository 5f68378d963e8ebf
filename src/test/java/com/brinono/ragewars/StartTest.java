/*
 * Checks the desktop start through the shared Harness game. The window is 960 by 640, LoadingScene
 * was among the scenes shown at start, the active scene has reached the main menu, and the
 * SoundManager's main-menu music is playing.
 */
package com.brinono.ragewars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.scenes.LoadingScene;
import com.brinono.ragewars.scenes.MainMenuScene;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/** Job 1: the desktop start. */
public class StartTest {

	@Test
	public void desktopStartShowsLoadingThenMenuWithMusic() throws Exception {
		RageWars game = Harness.game();
		assertEquals(960, (int) Harness.call(() -> Gdx.graphics.getWidth()));
		assertEquals(640, (int) Harness.call(() -> Gdx.graphics.getHeight()));
		// The whole list of start scenes is the failure message, so a failing run shows which
		// scenes were seen.
		assertTrue(Harness.startScenes.toString(), Harness.startScenes.contains(LoadingScene.class));
		assertTrue(Harness.call(() -> game.getActiveScene()) instanceof MainMenuScene);

		// The musics map is private to SoundManager, so it is read by reflection; the cast is
		// unchecked because Field.get returns Object.
		Field field = SoundManager.class.getDeclaredField("musics");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<SoundManager.MUSICS, Music> musics = (Map<SoundManager.MUSICS, Music>) field.get(game.getSoundManager());
		assertTrue(Harness.call(() -> musics.get(SoundManager.MUSICS.MAIN_MENU).isPlaying()));
	}
}
