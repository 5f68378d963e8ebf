/*
 * Pages through three worlds of ten level buttons each, using index 0 to 2 as the page. Button i
 * on a page maps to level id i + 1 + index * 10. refreshTitle redraws everything that depends on
 * the page: the world title frame, the lock overlay, the arrow and ending buttons, and finally
 * each button's frame through refreshLevels. click moves the page, goes back to the main menu,
 * plays a world's ending video, or starts an unlocked level with the gameplay music.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brinono.ragewars.App;
import com.brinono.ragewars.IBridge;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class LevelScene extends Scene implements IClickListener {

    /**
     * Each button has two frames: refreshLevels shows frame 0 for an unlocked level and frame 1
     * for a locked or missing one.
     */
    private MAnimatedSprite[] levels;

    private MSprite background;

    private MSprite back;

    private MSprite last;

    private MSprite next;

    private MSprite ending;

    private MSprite lock;

    private MAnimatedSprite levelTitle;

    /**
     * The current world page: 0, 1 or 2, kept in that range by the arrow handling in click.
     */
    private int index = 0;

    public LevelScene(RageWars _game, SpriteBatch _spritesBatch) {
        super(_game, _spritesBatch);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        clickUI(screenX, screenY);
        return false;
    }

    @Override
    public void click(MSprite what, float localX, float localY) {
        if (next == what) {
            // Past 2 it wraps to 0, although refreshTitle hides next on page 2. last stops at 0
            // instead of wrapping.
            index++;
            if (index > 2) {
                index = 0;
            }

            refreshTitle();
        } else if (what == last) {
            index--;
            if (index < 0) {
                index = 0;
            }

            refreshTitle();
        } else if (what == back) {
            game.activateScene(game.getMainMenuScene());
        } else if (ending == what) {
            // Page 0 maps to WORLD_10, page 1 to WOLRD_20 and page 2 to WORLD_30.
            int id = IBridge.WORLD_10;
            if (index == 1) {
                id = IBridge.WOLRD_20;
            } else if (index == 2) {
                id = IBridge.WORLD_30;
            }
            game.playVideo(id, true);
        }

        // Runs after any of the branches above. For example, on page 1 a click on levels[3] looks
        // up level 14.
        for (int i = 0; i < levels.length; i++) {
            if (what == levels[i]) {
                Level lvl = game.getLevelManager().getLevel(i + 1 + (index * 10));
                if (lvl == null) {
                    // A missing level returns without the click sound. A locked one falls through
                    // and plays it, and an unlocked one starts the game and gameplay music before
                    // returning.
                    return;
                }
                if (lvl.unlocked) {
                    game.startGame(lvl.id);
                    game.getSoundManager().playMusic(SoundManager.MUSICS.GAMEPLAY);
                    return;
                }
            }
        }

        game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
    }

    @Override
    public void init() {

        background = new MSprite(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT_BG, null));
        background.setPosition(0, 0);

        back = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT,
                "levelselect_back"));

        next = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT,
                "levelselect_right"));

        last = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT,
                "levelselect_left"));
        last.setPosition(20, 400);

        ending = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT,
                "ending"));

        levelTitle = new MAnimatedSprite(game.getTextureManager().getTextureRegions(
                TextureManager.PACKS.LEVEL_SELECT_TITLES, "level_select_world_"));

        lock = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.LEVEL_SELECT_TITLES,
                "lockedWorld"));

        levels = new MAnimatedSprite[10];

        // Row layout: the first row's x is (i + 1) * width + 200. For a 100-wide button that gives
        // 300, 400, and so on up to 700.
        int tempY = 230;
        int tempX = 190;

        for (int i = 0; i < levels.length; i++) {
            levels[i] = new MAnimatedSprite(game.getTextureManager().getTextureRegions(
                    TextureManager.PACKS.LEVEL_SELECT, false, (i + 1) + "", "lockedLevel"));

            // second row starts at the sixth level
            if (i == 5) {
                tempY -= (levels[i].getHeight() + 20f);
                // Pulls tempX back by 380 + width/2 + 10, so the second row is shifted half a
                // button. With width 100, tempX becomes -250 and levels[5] lands at 600 - 250 + 10
                // = 360.
                tempX -= (380f + levels[i].getWidth() / 2f + 10f);
            }

            levels[i].setPosition((i + 1) * levels[i].getWidth() + tempX + 10f, tempY);
            addUISprite(levels[i]);
            levels[i].setClickListener(this);
        }

        // Needs the level manager to already hold levels 10 and 11, because refreshTitle reads
        // their unlocked flags on page 0.
        refreshTitle();

        addBackgroundSprite(background);

        next.setClickListener(this);
        last.setClickListener(this);
        back.setClickListener(this);
        ending.setClickListener(this);

        addUISprite(back);
        addUISprite(next);
        addUISprite(last);

        addSprite(levelTitle);
        addSprite(lock);
        addUISprite(ending);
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

    /**
     * Public so the button frames can be brought up to date for the current page, for example
     * after progress changes.
     */
    public void refreshLevels() {
        for (int i = 0; i < levels.length; i++) {
            Level level = game.getLevelManager().getLevel(i + 1 + (index * 10));
            if (level != null && level.unlocked) {
                levels[i].stopAnimation(0);
            } else {
                levels[i].stopAnimation(1);
            }
        }
    }

    public void refreshTitle() {
        // The title's frame number equals the page, so the title sprite needs at least three
        // frames.
        levelTitle.stopAnimation(index);

        if (index == 1) {
            // A world counts as locked while its first level (11 or 21) is locked; page 0 never
            // shows the lock.
            if (game.getLevelManager().getLevel(11).unlocked == false) {
                lock.setVisible(true);
            } else {
                lock.setVisible(false);
            }
        } else if (index == 2) {
            if (game.getLevelManager().getLevel(11 + 10).unlocked == false) {
                lock.setVisible(true);
            } else {
                lock.setVisible(false);
            }
        } else {
            lock.setVisible(false);
        }

        // last is hidden on the first page and next on the last page, so the arrows cannot leave 0
        // to 2.
        if (index != 0) {
            last.setVisible(true);
        } else {
            last.setVisible(false);
        }
        if (index != 2) {
            next.setVisible(true);
        } else {
            next.setVisible(false);
        }

        // The ending button appears once a world's tenth level (10, 20 or 30) is unlocked.
        if (index == 0) {
            if (game.getLevelManager().getLevel(10).unlocked == true) {
                ending.setVisible(true);
            } else {
                ending.setVisible(false);
            }
        }
        if (index == 1) {
            if (game.getLevelManager().getLevel(20).unlocked == true) {
                ending.setVisible(true);
            } else {
                ending.setVisible(false);
            }
        }
        if (index == 2) {
            if (game.getLevelManager().getLevel(30).unlocked == true) {
                ending.setVisible(true);
            } else {
                ending.setVisible(false);
            }
        }

        // Done last so the buttons match the new index.
        refreshLevels();
    }

    @Override
    public void resetPosition() {
        super.resetPosition();
        // Centred on x 480; the y is scaled by AlphaHeight like the other screen-height-dependent
        // positions.
        levelTitle.setPosition(480 - (levelTitle.getWidth() / 2f),
                395f / App.AlphaHeight);
        next.setPosition(960 - next.getWidth() - 20f, 400);
        back.setPosition(20, 20 - App.TranslateY);
        // Laid exactly over the title, so it must be placed after levelTitle.
        lock.setPosition(levelTitle.getX(), levelTitle.getY());
        ending.setPosition((App.CAM_WIDTH * App.alphaX) - ending.getWidth() - 10f,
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
}
