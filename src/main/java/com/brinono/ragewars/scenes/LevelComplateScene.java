/*
 * Shows the level-complete screen with a background, three buttons and four of the player's stats.
 * init builds the sprites and must run before resetPosition and start, since both use them. start
 * stores the player, and from then on drawParticle draws that player's counts as centred rows. A
 * touch release goes to clickUI from the Scene base, and click receives the three buttons
 * registered with setClickListener. click then restarts a level, starts the next one or returns to
 * the main menu, and always plays the click sound.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class LevelComplateScene extends Scene implements IClickListener {

    private MSprite bg;

    private MSprite mainMenu;

    private MSprite retry;

    private MSprite next;

    private BitmapFont font;

    /**
     * Stays null until start is called, and drawParticle draws no stats while it is null.
     */
    private Player player;

    public LevelComplateScene(RageWars _game, SpriteBatch _batch) {
        super(_game, _batch);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        clickUI(screenX, screenY);
        // Returning false reports the touch as unhandled to libGDX, so other processors may still
        // see it.
        return false;
    }

    @Override
    public void click(MSprite what, float localX, float localY) {
        // A finished story level has already moved game.level on to the next one, which next
        // starts; retry replays the level before it, or the arena again.
        if (what == retry) {
            // For example, a story run that left game.level.id at 4 restarts level 3, while an
            // arena run with id 7 restarts 7.
            game.startGame(game.level.arena ? game.level.id : game.level.id - 1);
        } else if (what == mainMenu) {
            game.resumeGame();
            game.activateScene(game.getMainMenuScene());
            game.endGameScene();
        } else if (what == next) {
            game.startGame(game.level.id);
        }

        // Runs after every branch, including after startGame or a scene switch.
        game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
    }

    @Override
    protected void drawParticle(float delta) {
        super.drawParticle(delta);

        if (player != null) {
            // Each row spans x 0 to 960 and is centred with wrapping on. The rows step down from y
            // 314 to 232, 154 and 75, and concatenating with "" turns each count into text.
            font.draw(spritesBatch, "" + player.getKilledEnemy(), 0, 314, 960, Align.center, true);

            font.draw(spritesBatch, "" + player.getWeaponsCollected(), 0, 232, 960, Align.center, true);

            font.draw(spritesBatch, "" + player.getHealsUsed(), 0, 154, 960, Align.center, true);

            font.draw(spritesBatch, "" + player.getRageUsed(), 0, 75, 960, Align.center, true);
        }
    }

    @Override
    public void init() {
        bg = new MSprite(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_COMPLATE_BG, null));

        mainMenu = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS,
                "gameover_Menu"));

        retry = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS,
                "gameover_retry"));

        next = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS,
                "gameover_Next"));

        // The glyphs come from the "font" region of the MENU_ELEMENTS pack, not from a separate
        // image file, and the y-flip flag is false.
        font = new BitmapFont(Gdx.files.internal("data/menus/font.fnt"),
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.MENU_ELEMENTS, "font"), false);

        // Only the three buttons get this listener; bg is added as a background and has none.
        mainMenu.setClickListener(this);
        retry.setClickListener(this);
        next.setClickListener(this);

        addBackgroundSprite(bg);

        addUISprite(mainMenu);
        addUISprite(retry);
        addUISprite(next);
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
        // Retry shares mainMenu's y, so mainMenu must be placed first. For example, a 100-high
        // button with AlphaHeight 1 sits at y 520.
        mainMenu.setPosition(10, (620f - mainMenu.getHeight()) / App.AlphaHeight);
        retry.setPosition((App.CAM_WIDTH * App.alphaX) - retry.getWidth() - 10f,
                mainMenu.getY());
        // Right-aligned 10 units from CAM_WIDTH * alphaX and 20 units above the bottom after the
        // TranslateY shift.
        next.setPosition((App.CAM_WIDTH * App.alphaX) - next.getWidth() - 10f,
                20f - App.TranslateY);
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

    public void start(Player _player) {
        // The next button is hidden after an arena run and shown after a story level.
        next.setVisible(!game.level.arena);
        player = _player;
    }

}
