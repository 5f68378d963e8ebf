/*
 * Runs the main menu: navigation buttons, an animated hero, a scrolling smoke layer, and a
 * settings panel of two scene2d sliders that a separate Stage draws inside drawBackground. Input
 * is not routed through the Stage. Instead, touchDown, touchDragged and touchUp convert screen
 * coordinates to the 640-high layout space and fire hand-built InputEvents at whichever slider
 * contains the point, but only while the panel is visible. Moving a slider writes the new volume
 * into the SoundManager and sets needSavePref. The next click on any menu sprite then flushes both
 * volumes to Preferences. init loads the saved volumes before the slider listeners exist.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brinono.ragewars.App;
import com.brinono.ragewars.IBridge;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MParallaxLayer;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class MainMenuScene extends Scene implements InputProcessor, IClickListener {

    private MSprite title;

    private MSprite play;

    private MSprite settings;

    private MSprite scores;

    private MSprite more;

    private MSprite bg;

    private MAnimatedSprite hero;

    private MSprite zombiePedia;

    private MSprite rate;

    private MSprite intro;

    private Stage stage;

    /**
     * Nothing here clears it, so after the first slider change every later menu click writes both
     * volumes to Preferences.
     */
    private boolean needSavePref = false;

    private Slider musicSlider;

    private Slider soundSlider;

    private Group group;

    private MSprite shop;

    public MainMenuScene(RageWars _game, SpriteBatch _spritesBatch) {
        super(_game, _spritesBatch);
    }

    /**
     * Closes the settings panel and shows the shop button again; shop exists only when App.AMAZON
     * is set.
     */
    private void hideAll() {
        group.setVisible(false);

        if (shop != null) {
            shop.setVisible(true);
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // While a video is playing, releases reach neither the buttons nor the sliders.
        if (!game.isOnVideo()) {
            clickUI(screenX, screenY);

            // Scales to layout units, then flips y, because screen y grows downward and stage y
            // grows upward. With both alpha factors and AlphaHeight at 1, a release at screen y
            // 600 becomes y 40.
            int x = (int) (screenX * App.alphaX);
            int y = (int) (screenY * App.alphaY);

            y = (int) ((640 - y) / App.AlphaHeight);

            // The bounds checks are strict, so a touch exactly on a slider's edge is ignored. The
            // music slider covers x 190 to 390 and y 282 to 322, and the sound slider covers y 210
            // to 250, so at most one of them fires.
            if (group.isVisible()) {
                if (x > musicSlider.getX() && y > musicSlider.getY() && x < musicSlider.getX() + musicSlider.getWidth()
                        && y < musicSlider.getY() + musicSlider.getHeight()) {
                    touchSlider(musicSlider, InputEvent.Type.touchUp, x, y, pointer);
                }
                if (x > soundSlider.getX() && y > soundSlider.getY() && x < soundSlider.getX() + soundSlider.getWidth()
                        && y < soundSlider.getY() + soundSlider.getHeight()) {
                    touchSlider(soundSlider, InputEvent.Type.touchUp, x, y, pointer);
                }
            }
        }
        return false;
    }

    /**
     * Hands a touch at (x, y) of the panel to the musicSlider, which takes it in its own coordinates.
     */
    private void touchSlider(Slider target, InputEvent.Type type, int x, int y, int pointer) {
        // Only stage coordinates, type and pointer are filled in. The slider's own listeners then
        // turn the stage point into local coordinates to move the knob.
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStageX(x);
        event.setStageY(y);
        event.setPointer(pointer);
        event.setTouchFocus(false);
        target.fire(event);
    }

    @Override
    public void click(MSprite what, float localX, float localY) {
        if (what == play) {
            game.activateScene(game.getPlayScene());
        } else if (what == settings) {
            // Toggles the panel: opening it hides the shop button so the two do not overlap, and
            // closing it shows the shop again through hideAll.
            if (group.isVisible() == false) {
                hideAll();
                group.setVisible(true);
                if (shop != null) {
                    shop.setVisible(false);
                }
            } else {
                hideAll();
            }
        } else if (what == scores) {
            hideAll();
            game.showLeaderBoards();
        } else if (what == more) {
            game.more();
            hideAll();
        } else if (what == rate) {
            game.rateus();
            hideAll();
        } else if (what == zombiePedia) {
            game.activateScene(game.getZombiePediaScene());
        } else if (what == intro) {
            game.playVideo(IBridge.GAME_INTRO, true);
        } else if (what == shop) {
            game.activateScene(game.getShopScene());
        }

        // Saving happens on a click rather than inside the slider listeners, so dragging a slider
        // does not flush Preferences on every step.
        if (needSavePref) {
            Preferences pref = App.getInstance().getPreferences();
            pref.putFloat("musicvolume", game.getSoundManager().musicVolume);
            pref.putFloat("soundvolume", game.getSoundManager().soundVolume);
            pref.flush();
        }

        game.getSoundManager().playSound(SoundManager.SOUNDS.CLICK);
    }

    @Override
    protected void drawBackground(float delta) {
        super.drawBackground(delta);

        // Only the root group is drawn, not stage.draw(), so the panel uses the scene batch's
        // current projection instead of the stage camera.
        stage.act(delta);
        stage.getCamera().update();
        stage.getRoot().draw(spritesBatch, 1f);
    }

    @Override
    public void init() {
        title = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_title-hd"));
        title.setScale(0.9f);

        play = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_play"));
        settings = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_settings"));
        scores = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_leaderboards"));
        more = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_more"));

        rate = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_rateus"));

        bg = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU_BG, null));

        zombiePedia = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "zombiepedia"));

        intro = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "story"));

        // The shop button is built only for this build flag; every later use of shop checks for
        // null.
        if (App.AMAZON) {
            shop = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_shop"));
        }

        // The Stage shares spritesBatch with the scene, so its actors draw in the same batch pass.
        stage = new Stage(new StretchViewport(App.CAM_WIDTH, App.CAM_HEIGHT), spritesBatch);

        NinePatch item = new NinePatch(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_slider"));
        Slider.SliderStyle style = new Slider.SliderStyle(new NinePatchDrawable(item), new TextureRegionDrawable(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_sliderButton")));

        // Range 0 to 1 in steps of 0.01, horizontal, matching the 0 to 1 volume values stored in
        // Preferences.
        musicSlider = new Slider(0, 1, 0.01f, false, style);

        musicSlider.setHeight(40f);
        musicSlider.setWidth(200f);

        soundSlider = new Slider(0, 1, 0.01f, false, style);

        soundSlider.setHeight(40f);
        soundSlider.setWidth(200f);

        // Each slider shares its y with its label (282 for music, 210 for sound), and these bounds
        // are what the touch handlers test against.
        musicSlider.setX(190);
        musicSlider.setY(282);

        soundSlider.setX(190);
        soundSlider.setY(210);

        Image musicLabel = new Image(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_music"));
        Image soundLabel = new Image(game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU,
                "menu_sfx"));

        musicLabel.setX(40f);
        soundLabel.setX(40f);

        musicLabel.setY(282);
        soundLabel.setY(210);

        group = new Group();

        group.addActor(musicSlider);
        group.addActor(soundSlider);

        group.addActor(musicLabel);
        group.addActor(soundLabel);

        stage.addActor(group);

        // The panel stays hidden until the settings button opens it.
        group.setVisible(false);

        hero = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.HERO, null));

        hero.setPosition(621, 65);

        hero.scale(0.4f);
        // Frames advance every 0.1 seconds and loop.
        hero.startAnimation(0.1f, true);

        initParallax(280f, 640f, new Vector2(0, -10), 0);

        addParallax(new MParallaxLayer(new MSprite(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.MAIN_MENU, "menu_smoke-hd")),
                new Vector2(0, 0), new Vector2(App.CAM_WIDTH, 0)));

        addBackgroundSprite(bg);

        addSprite(title);

        addSprite(hero);

        addUISprite(play);
        addUISprite(settings);
        addUISprite(scores);
        addUISprite(more);
        addUISprite(rate);
        addUISprite(zombiePedia);
        addUISprite(intro);
        if (shop != null) {
            addUISprite(shop);
        }

        play.setClickListener(this);
        settings.setClickListener(this);
        scores.setClickListener(this);
        more.setClickListener(this);
        rate.setClickListener(this);
        if (shop != null) {
            shop.setClickListener(this);
        }
        zombiePedia.setClickListener(this);
        intro.setClickListener(this);

        // A missing preference defaults to full volume, 1.0.
        game.getSoundManager().musicVolume = App.getInstance().getPreferences()
                .getFloat("musicvolume", 1.0f);
        game.getSoundManager().soundVolume = App.getInstance().getPreferences()
                .getFloat("soundvolume", 1.0f);

        // The values are set before the listeners are added, so this first setValue does not reach
        // them or mark the preferences for saving.
        musicSlider.setValue(game.getSoundManager().musicVolume);
        soundSlider.setValue(game.getSoundManager().soundVolume);

        musicSlider.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = musicSlider.getValue();
                game.getSoundManager().musicVolume = value;
                // The music volume is applied to the menu track right away, while the sound volume
                // is only stored for later playback.
                game.getSoundManager().setVolumeMusic(SoundManager.MUSICS.MAIN_MENU);
                needSavePref = true;
            }
        });

        soundSlider.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float value = soundSlider.getValue();
                needSavePref = true;
                game.getSoundManager().soundVolume = value;
            }
        });
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean handled = false;

        // Enter switches a WebGL build to fullscreen using the first reported display mode. On
        // other platforms the key is left unhandled.
        if (keycode == Keys.ENTER) {
            if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
                if (Gdx.graphics.isFullscreen() == false) {
                    Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayModes()[0]);
                }
                handled = true;
            }
        }

        return handled;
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
        // Keeps the 0.9-scaled title 30 units below the top of the 640-high layout, scaled by
        // AlphaHeight.
        title.setPosition(45, (640f - title.getHeight() - 30) / App.AlphaHeight);

        // The bottom button row shares y 11, shifted by TranslateY.
        play.setPosition(43, 11 - App.TranslateY);
        settings.setPosition(187, 11 - App.TranslateY);
        scores.setPosition(339, 11 - App.TranslateY);
        more.setPosition(487, 11 - App.TranslateY);
        rate.setPosition(782, 11 - App.TranslateY);
        zombiePedia.setPosition(520, (550f / App.AlphaHeight));

        // intro sits just right of zombiePedia, overlapping it by 35 units, so zombiePedia must be
        // placed first.
        intro.setPosition(zombiePedia.getX() + zombiePedia.getWidth() - 35f, zombiePedia.getY());

        if (shop != null) {
            shop.setPosition(title.getX() + 30, 205);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Uses the same conversion and hit test as touchUp but calls no clickUI and skips the
        // video check; buttons react only on release.
        int x = (int) (screenX * App.alphaX);
        int y = (int) (screenY * App.alphaY);

        y = (int) ((640 - y) / (App.AlphaHeight));

        if (group.isVisible()) {
            if (x > musicSlider.getX() && y > musicSlider.getY() && x < musicSlider.getX() + musicSlider.getWidth()
                    && y < musicSlider.getY() + musicSlider.getHeight()) {
                touchSlider(musicSlider, InputEvent.Type.touchDown, x, y, pointer);
            }
            if (x > soundSlider.getX() && y > soundSlider.getY() && x < soundSlider.getX() + soundSlider.getWidth()
                    && y < soundSlider.getY() + soundSlider.getHeight()) {
                touchSlider(soundSlider, InputEvent.Type.touchDown, x, y, pointer);
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Feeding drags lets the knob follow the finger, but only while the finger stays inside
        // the slider's bounds.
        int x = (int) (screenX * App.alphaX);
        int y = (int) (screenY * App.alphaY);

        y = (int) ((640 - y) / (App.AlphaHeight));

        if (group.isVisible()) {
            if (x > musicSlider.getX() && y > musicSlider.getY() && x < musicSlider.getX() + musicSlider.getWidth()
                    && y < musicSlider.getY() + musicSlider.getHeight()) {
                touchSlider(musicSlider, InputEvent.Type.touchDragged, x, y, pointer);
            }
            if (x > soundSlider.getX() && y > soundSlider.getY() && x < soundSlider.getX() + soundSlider.getWidth()
                    && y < soundSlider.getY() + soundSlider.getHeight()) {
                touchSlider(soundSlider, InputEvent.Type.touchDragged, x, y, pointer);
            }
        }
        return false;
    }

    @Override
    public boolean touchMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }
}
