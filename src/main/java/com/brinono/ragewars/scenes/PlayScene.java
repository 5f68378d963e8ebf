/*
 * Shows the mode menu with story and arena choices and a back button. init creates the sprites and
 * hooks them to this scene's click(). resetPosition lays them out from App scaling values that
 * Scene.resetScene updates on every resize. A touch release runs Scene.clickUI, which calls back
 * into click().
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class PlayScene extends Scene implements IClickListener {
	private MSprite bg, back, arena, story;

	public PlayScene(RageWars game, SpriteBatch spriteBatch) {
		super(game, spriteBatch);
	}

	@Override
	public void init() {
		// Scene.init is empty as shown.
		super.init();
		bg = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.PLAY_BG, null));
		back = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT, "levelselect_back"));
		arena = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_arena"));
		story = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_story"));

		back.setClickListener(this);
		arena.setClickListener(this);
		story.setClickListener(this);
		
		addBackgroundSprite(bg);
		addUISprite(back);
		addUISprite(arena);
		addUISprite(story);
	}
	
	@Override
	public void resetPosition() {
		super.resetPosition();
		// Story sits 50 units from the left, and its y hangs from a 600-unit line. For example, a
		// 200-high sprite with AlphaHeight 1 lands at y=400.
		story.setPosition(50, (600f-story.getHeight())/App.AlphaHeight);
		// Arena is right-aligned 50 units inside the scaled camera width and copies story's y, so
		// story must be placed first.
		arena.setPosition(App.CAM_WIDTH * App.alphaX - arena.getWidth() - 50, story.getY());
		// Subtracting App.TranslateY cancels the batch's y translation from Scene.resetScene. This
		// keeps the button 20 units above the untranslated bottom.
		back.setPosition(20f, 20f - App.TranslateY);
	}

	@Override
	public void click(MSprite sprite, float x, float y) {
		if (sprite == back) {
			game.activateScene(game.getMainMenuScene());
		} else if (sprite == arena) {
			// Arena starts level 0 and switches to gameplay music. Story opens level selection
			// instead.
			game.startGame(0);
			game.getSoundManager().playMusic(SoundManager.MUSICS.GAMEPLAY);
		} else if (sprite == story) {
			game.activateScene(game.getLevelScene());
		}
		// This runs after every branch, so unmatched sprites also get the click sound.
		game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The scene acts on release and never claims the event.
		clickUI(x, y);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
