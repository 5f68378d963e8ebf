package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.RageWars;

/**
 * Shown while TextureManager loads the atlases. It draws nothing from them, since they are not
 * ready yet, and ignores input.
 */
public class LoadingScene extends Scene {

	public LoadingScene(RageWars game, SpriteBatch spritesBatch) {
		super(game, spritesBatch);
	}

	/**
	 * Every handler returns false, so while loading no key, touch, move or scroll event is
	 * reported as handled.
	 */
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
