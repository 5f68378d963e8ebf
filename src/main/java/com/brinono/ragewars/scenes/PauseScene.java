/*
 * Shows the pause overlay: a background and three buttons for resume, restart and main menu. init
 * builds the sprites and registers this scene as their click listener, and resetPosition stacks
 * the buttons. A touch release goes to Scene.clickUI, which hit-tests the UI sprites and calls
 * back into click().
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class PauseScene extends Scene implements IClickListener {
	
	private MSprite bg;
	
	/**
	 * click() tells the buttons apart by reference, so these must be the same instances that init
	 * adds to the UI list.
	 */
	private MSprite resume;
	private MSprite restart;
	private MSprite mainmenu;

	public PauseScene(RageWars game, SpriteBatch spriteBatch) {
		super(game, spriteBatch);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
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
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Buttons react on release. Returning false leaves the event unclaimed.
		clickUI(x, y);
		return false;
	}

	@Override
	public void init() {
		bg = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.PAUSE_BG, null));
		
		resume = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "pause_-le Resume"));
		restart = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "pause_Restart"));
		mainmenu = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "pause_MainMenu"));
		
		resume.setClickListener(this);
		restart.setClickListener(this);
		mainmenu.setClickListener(this);
		
		addBackgroundSprite(bg);
		addUISprite(resume);
		addUISprite(restart);
		addUISprite(mainmenu);
	}
	
	@Override
	public void resetPosition() {
		super.resetPosition();
		// The buttons are centred on x=480 and stacked 120 units apart, with resume on top. Their
		// widths come from the sprites built in init, so init must run before this.
		resume.setPosition(480f - resume.getWidth()/2, 340f);
		restart.setPosition(480f - restart.getWidth()/2, 220f);
		mainmenu.setPosition(480f - mainmenu.getWidth()/2, 100f);
	}

	@Override
	public void click(MSprite sprite, float x, float y) {
		if (sprite == resume) {
			game.resumeGame();
			game.activateScene(game.getGameScene());
		} else if (sprite == restart) {
			// Restart resumes, then replays the level held in game.level.
			game.resumeGame();
			game.startGame(game.level.id);
		} else if (sprite == mainmenu) {
			// Leaving for the main menu resumes, pauses the time manager, switches scene, and only
			// then ends the game scene.
			game.resumeGame();
			game.getTimeManager().pause();
			game.activateScene(game.getMainMenuScene());
			game.endGameScene();
		}
		// This sits outside the branches, so the click sound plays even for a sprite that matches
		// no button.
		game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
	}

}
