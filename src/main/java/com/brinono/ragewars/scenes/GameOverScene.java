/*
 * Shows the game-over screen: a full background plus two buttons, Menu on the left and Retry on
 * the right, which share this scene as their click listener. Touches reach the buttons only
 * through touchUp, which passes the point to clickUI. Keyboard input and every other touch
 * callback is left unhandled.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class GameOverScene extends Scene implements IClickListener {
    private MSprite bg;
    private MSprite retry;
    private MSprite mainMenu;

    public GameOverScene(RageWars game, SpriteBatch spritesBatch) {
        super(game, spritesBatch);
    }

    @Override
    public void click(MSprite sprite, float x, float y) {
        // Sprites are matched by identity. Only retry and mainMenu get this listener in init, so
        // bg never arrives here. Retry restarts the level that just ended, using its id.
        if (sprite == retry) {
            game.startGame(game.level.id);
        } else if (sprite == mainMenu) {
            // The game is resumed before the menu scene is activated, and the game scene is ended
            // last. The click sound below plays after either branch.
            game.resumeGame();
            game.activateScene(game.getMainMenuScene());
            game.endGameScene();
        }
        game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
    }

    @Override
    public void init() {
        // The background region is fetched with a null name, while the buttons are looked up by
        // name in the shared menu-elements pack.
        bg = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.GAME_OVER_BG, null));
        mainMenu = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "gameover_Menu"));
        retry = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "gameover_retry"));

        mainMenu.setClickListener(this);
        retry.setClickListener(this);

        addBackgroundSprite(bg);
        addUISprite(mainMenu);
        addUISprite(retry);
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
    public void resetPosition() {
        super.resetPosition();
        // The menu button sits 10 units from the left edge, with y worked out against a 620-unit
        // height and divided by App.AlphaHeight. For example, with a 100-unit button and an
        // AlphaHeight of 1, y is 520.
        mainMenu.setPosition(10, (620 - mainMenu.getHeight()) / App.AlphaHeight);
        // The retry button is right-aligned 10 units inside the scaled camera width and reuses the
        // menu button's y, so mainMenu must be positioned first.
        retry.setPosition(App.CAM_WIDTH * App.alphaX - retry.getWidth() - 10, mainMenu.getY());
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Returning false lets the event go on to other processors even when a button was hit.
        clickUI(screenX, screenY);

        return false;
    }

}
