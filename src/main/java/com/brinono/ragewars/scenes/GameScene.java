/*
 * Runs the in-game scene. It builds the HUD, sky, floor, parallax scenery and banners in init, and
 * turns keyboard and touch input into Player calls. Other game code drives the HUD through the
 * public setters: setHealth, setRage, setWeaponMeter, showWeaponMeter, killStreak and doTrueStory.
 * Timed effects go through the game's TimeManager and TweenManager, which endScene clears when the
 * scene is torn down. restart re-arms the sun timers and resets the bars without rebuilding
 * sprites, so it relies on init having run once. All positions use a 960×640 layout, and
 * resetPosition adjusts y values by App.AlphaHeight and App.TranslateY.
 */
package com.brinono.ragewars.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.Player;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.brinono.ragewars.engine.IClickListener;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.engine.MParallaxLayer;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.manager.TimeManager;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.WEAPONS;

public class GameScene extends Scene implements InputProcessor {
    /**
     * These are banner frame indices for the type argument of killStreak. They follow the region
     * order loaded into killStreak in init: 0 kill streak, 1 level completed, 2 rage, 3 hardcore.
     */
    public static final int SHOW_KILLING_STREAK = 0;
    public static final int SHOW_LEVEL_COMPLATE = 1;
    public static final int SHOW_RAGE = 2;
    public static final int SHOW_HARDCORE = 3;
    /**
     * The debug renderer is created only in debug builds that are not on Android, and render
     * checks the same condition before using it.
     */
    private Box2DDebugRenderer debugRenderer;
    /**
     * Rebuilt in resetPosition from the camera's combined matrix whenever App.debug is set.
     */
    private Matrix4 debugMatrix;

    // UI
    private MSprite pause;

    private MSprite healthBar;
    private MSprite health;
    private MSprite rageBar;
    private MSprite rage;
    private MSprite weaponMeter;
    /**
     * Frames are ordered rifle, rocket, laser, shotgun, flame, and showWeaponMeter selects among
     * them by index.
     */
    private MAnimatedSprite weapon;
    private MAnimatedSprite rageButton;
    private MAnimatedSprite killStreak;
    private MAnimatedSprite killStreakNumber;
    private MSprite trueStory;
    // end UI

    private MSprite background;
    private MAnimatedSprite sun;
    private MSprite sunRays;
    private MSprite floor;
    private MSprite door;

    public GameScene(RageWars game, SpriteBatch spritesBatch) {
        super(game, spritesBatch);

        if (App.debug && Gdx.app.getType() != Application.ApplicationType.Android)
            debugRenderer = new Box2DDebugRenderer();
    }

    @Override
    protected void drawParticle(float delta) {
        // Particles draw in a fixed order, player then bullets then enemies, so enemy particles
        // end up on top.
        game.getPlayer().drawParticle(spritesBatch, delta);
        game.getBulletManager().drawParticle(spritesBatch, delta);
        game.getEnemyManager().drawParticle(spritesBatch, delta);
    }

    public void endScene() {
        // The player goes to the garbage manager, and every pending timer is cleared, including
        // the sun and killstreak callbacks, before the game ends the scene.
        game.getGarbageManager().addBCharacter(game.getPlayer());
        game.getTimeManager().clear();
        game.endGameScene();
    }

    public void hideWeaponMeter() {
        // Icon and meter are always hidden together. This runs at init, on restart, and when
        // setWeaponMeter receives 1.
        weapon.setVisible(false);
        weaponMeter.setVisible(false);
    }

    @Override
    public void init() {
        healthBar = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.UI,
                                                                          "healthBar_off"));
        health = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.UI,
                                                                       "healthBar_on"));
        rageBar = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.UI,
                                                                        "rageMeter_off"));
        rage = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.UI,
                                                                     "rageMeter_on"));
        weapon = new MAnimatedSprite(game.getTextureManager()
                                             .getTextureRegions(TextureManager.PACKS.UI, false,
                                                                "rifle_s",
                                                                "rocket_s",
                                                                "laser_s",
                                                                "shotgun_s",
                                                                "flame_s"));
        weaponMeter = new MSprite(game.getTextureManager().getTextureRegion(
                TextureManager.PACKS.UI, "weaponMeter"));
        rageButton = new MAnimatedSprite(game.getTextureManager().getTextureRegions(TextureManager.PACKS.UI, false,
                                                                                    "rageButton_on",
                                                                                    "rageButton_off"));
        pause = new MSprite(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.UI, "pause-hd"));
        // The background comes from the current level's own texture pack, not a fixed one.
        background = new MSprite(
                game.getTextureManager().getTextureRegion(game.level.background, null));
        killStreak = new MAnimatedSprite(
                game.getTextureManager().getTextureRegions(TextureManager.PACKS.UI, false,
                                                           "show_killStreak-hd",
                                                           "show_levelCompleted-hd",
                                                           "show_Rage-hd",
                                                           "soHardcore-hd")
        );
        killStreakNumber = new MAnimatedSprite(
                game.getTextureManager().getTextureRegions(TextureManager.PACKS.UI, false,
                                                           "killstreak_10-hd",
                                                           "killstreak_20-hd",
                                                           "killstreak_30-hd",
                                                           "killstreak_40-hd",
                                                           "killstreak_50-hd")
        );

        trueStory = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.GAMEPLAY, "truestory-hd"));
        trueStory.setVisible(false);

        killStreak.setVisible(false);
        killStreakNumber.setVisible(false);
        // The sun exists only in worlds 1 and 3. Later code checks sun for null to decide whether
        // to add or position it, and restart repeats this world test.
        if (game.level.world == 1 || game.level.world == 3) {
            sun = new MAnimatedSprite(
                    game.getTextureManager().getTextureRegions(TextureManager.PACKS.SUN, "sun_"));
            // A callback registered under the name "sun" with a 10-second interval. It plays the
            // sun frames once at 0.2 seconds per frame.
            game.getTimeManager().add(10, "sun", new TimeManager.TimeCallBack() {
                @Override
                public boolean onTime(float time, String name) {
                    sun.startAnimation(0.2f, false, new MAnimatedSprite.IAnimationListener() {
                        @Override
                        public void onAnimationFinished(MAnimatedSprite pAnimatedSprite) {
                            // When the one-shot animation finishes, the sun returns to frame 0.
                            sun.stopAnimation(0);
                        }
                    });
                    return false;
                }
            });

            sunRays = new MSprite(
                    game.getTextureManager().getTextureRegion(TextureManager.PACKS.SUN, "sunRays"));

            // pulse the sun rays forever
            Timeline.createSequence()
                            .push(Tween.to(sunRays, BaseTweenTypes.SCALE_XY, 1.3f).target(1.3f))
                            .push(Tween.to(sunRays, BaseTweenTypes.SCALE_XY, 1.3f).target(1f))
                            .repeat(-1, 0)
                            .start(game.getTweenManager());
        }

        floor = new MSprite(
                game.getTextureManager().getTextureRegion(TextureManager.PACKS.FLOOR, "floor-hd"));

        // The floor sits 100 units below the origin. Scenery layers are anchored to its top edge,
        // floor.getY() plus floor.getHeight(), minus a small overlap.
        floor.setPosition(0, -100);
        // Click Listeners
        pause.setClickListener(new IClickListener() {
            @Override
            public void click(MSprite sprite, float x, float y) {
                // The pause scene is activated before the game is paused.
                game.activateScene(game.getPauseScene());
                game.pauseGame();
            }
        });

        rageButton.setClickListener(new IClickListener() {
            @Override
            public void click(MSprite sprite, float x, float y) {
                // The rage button only asks the player to start rage and does no charge check of
                // its own.
                game.getPlayer().startRage();
            }
        });
        // End Click Listeners

        hideWeaponMeter();

        //Add Background first
        addBackgroundSprite(background);
        // Scrolling parallax scenery is used only on ordinary levels. Arena and boss levels get a
        // static floor instead.
        if (!game.level.arena && !game.level.boss) {
            // The parallax area is twice the camera width and 640 high, with a velocity of (70, 0)
            // and a final argument of one third of the camera width.
            initParallax(App.CAM_WIDTH * 2, 640, new Vector2(70, 0), (int) (App.CAM_WIDTH / 3));

            if (game.level.world == 1) {
                // Each world 1 layer starts at a random x past the right screen edge. For the
                // cloud, nextInt(4230) + CAM_WIDTH gives a value from CAM_WIDTH to CAM_WIDTH +
                // 4229. The second vector also uses random offsets.
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD, "cloud")),
                                               new Vector2(App.getRandom().nextInt(4230) + App.CAM_WIDTH, 400),
                                               new Vector2(App.getRandom().nextInt(5200) + App.CAM_WIDTH, 640)));
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD, "home")),
                                               new Vector2(App.getRandom().nextInt(1200) + App.CAM_WIDTH, floor.getY() + floor.getHeight() - 28),
                                               new Vector2(App.getRandom().nextInt(5200) + App.CAM_WIDTH + 200, 640)));
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD, "palm")),
                                               new Vector2(App.getRandom().nextInt(2300) + App.CAM_WIDTH, floor.getY() + floor.getHeight() - 20),
                                               new Vector2(App.getRandom().nextInt(5200) + App.CAM_WIDTH + 100, 640)));
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD, "bush")),
                                               new Vector2(App.getRandom().nextInt(3200) + App.CAM_WIDTH, floor.getY() + floor.getHeight() - 20),
                                               new Vector2(App.getRandom().nextInt(5200) + App.CAM_WIDTH + 30, 640)));
            } else if (game.level.world == 2) {
                // World 2 layers use fixed offsets, so the door and desk show up in the same place
                // on every run.
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD2, "door")),
                                               new Vector2(App.CAM_WIDTH + 500, floor.getY() + floor.getHeight() - 20),
                                               new Vector2(App.CAM_WIDTH + 1000 + 200, 640)));
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD2, "desk")),
                                               new Vector2(App.CAM_WIDTH + 1000, 200),
                                               new Vector2(App.CAM_WIDTH + 1000 + 10, 640)));
            } else {
                // Any world other than 1 or 2 gets a single buildings layer taken from the WORLD2
                // pack.
                addParallax(new MParallaxLayer(new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD2, "buildings-hd")),
                                               new Vector2(App.getRandom().nextInt(1000) + App.CAM_WIDTH, floor.getY() + floor.getHeight() - 20),
                                               new Vector2(App.getRandom().nextInt(2200) + App.CAM_WIDTH + 200, 640)));
            }

            // The floor becomes a parallax layer starting at its current position, with a first
            // component of -1 in the second vector, and it is flagged as top.
            MParallaxLayer floorLayer = new MParallaxLayer(floor, new Vector2(floor.getX(), floor.getY()), new Vector2(-1, 640));
            floorLayer.top = true;
            addParallax(floorLayer);
        } else {
            // On arena and boss levels the floor is a plain background sprite.
            addBackgroundSprite(floor);

            // Only levels 10 and 20 get an escape-area sprite, right-aligned to the 960 width at y
            // 70. Other arena or boss levels leave door null.
            if (game.level.id == 10) {
                door = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD, "boss_escape_area_first"));
                door.setPosition(960 - door.getWidth(), 70);
            } else if (game.level.id == 20) {
                door = new MSprite(game.getTextureManager().getTextureRegion(TextureManager.PACKS.WORLD2, "boss_escape_area_second"));
                door.setPosition(960 - door.getWidth(), 70);
            }
        }

        // sunRays is added before sun, and both are non-null only in worlds 1 and 3.
        if (sun != null) {
            addSprite(sunRays);
            addSprite(sun);
        }

        if (door != null)
            addSprite(door);

        // trueStory is added hidden and stays hidden until doTrueStory runs.
        addSprite(trueStory);
        // Add UI last
        addUISprite(pause);
        addUISprite(healthBar);
        addUISprite(health);
        addUISprite(rageBar);
        addUISprite(rage);
        addUISprite(weapon);
        addUISprite(weaponMeter);
        addUISprite(rageButton);
        addUISprite(killStreak);
        addUISprite(killStreakNumber);
    }

    /**
     * The image starts off-screen at x = 960 + width, as set in resetPosition. It slides in over
     * 0.7 s until its right edge meets 960, holds for 2.3 s, then slides back out over 0.7 s. The
     * callback hides it after the whole 3.7 s sequence.
     */
    public void doTrueStory() {
        game.getSoundManager().playSound(SoundManager.SOUNDS.TRUESTORY);
        trueStory.setVisible(true);
        Timeline.createSequence()
                        .push(Tween.to(trueStory, BaseTweenTypes.POS_X, 0.7f)
                                      .target(960 - trueStory.getWidth()))
                        .pushPause(2.3f)
                        .push(Tween.to(trueStory, BaseTweenTypes.POS_X, 0.7f)
                                      .target(960 + trueStory.getWidth()))
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                trueStory.setVisible(false);

                            }
                        })
                        .start(game.getTweenManager());
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Movement keys and ENTER go through setMove, and its result is ignored because keyDown
        // always returns true. SPACE jumps in addition to that.
        setMove(keyCode, true);
        if (keyCode == Keys.SPACE) {
            game.getPlayer().jump();
        }

        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return true;
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Releasing any direction key stops the player, even if the opposite key is still held
        // down.
        if ((keyCode == Keys.LEFT) || (keyCode == Keys.A) || keyCode == Keys.RIGHT || keyCode == Keys.D)
            game.getPlayer().stopMove();

        return false;
    }

    /**
     * count picks the number frame, and type picks the banner using one of the SHOW_* indices.
     * Both sprites become visible at scale 0, then tween up, and a 2.5 s timer hides them again.
     */
    public void killStreak(int count, int type) {
        killStreak.setScale(0);
        killStreakNumber.setScale(0);

        killStreak.setVisible(true);
        killStreakNumber.setVisible(true);

        // Only exact multiples of 10 up to 50 have a number frame; for example, 30 selects index
        // 2, "killstreak_30-hd". Any other count, such as 25 or 60, hides the number.
        switch (count) {
            case 10:
                killStreakNumber.stopAnimation(0);
                break;
            case 20:
                killStreakNumber.stopAnimation(1);
                break;
            case 30:
                killStreakNumber.stopAnimation(2);
                break;
            case 40:
                killStreakNumber.stopAnimation(3);
                break;
            case 50:
                killStreakNumber.stopAnimation(4);
                break;
            default:
                killStreakNumber.setVisible(false);
                break;
        }

        // Fires for counts of 100, 200 and so on, and also for 0. None of these match the switch
        // above, so no number is shown for them.
        if (count % 100 == 0)
            doTrueStory();

        // The kill-streak sound plays only when a number frame was chosen above.
        if (killStreakNumber.isVisible())
            game.getSoundManager().playSound(SoundManager.SOUNDS.KILL_STEAK);
        killStreak.stopAnimation(type);
        // Each banner scales up from 0 to 1 over one second; SCALE_XY takes only the first value.
        Timeline.createSequence()
                .push(Tween.set(killStreak, BaseTweenTypes.SCALE_XY).target(0, 1))
                .push(Tween.to(killStreak, BaseTweenTypes.SCALE_XY, 1f).target(1, 0))
                .start(game.getTweenManager());

        Timeline.createSequence()
                .push(Tween.set(killStreakNumber, BaseTweenTypes.SCALE_XY).target(0, 1))
                .push(Tween.to(killStreakNumber, BaseTweenTypes.SCALE_XY, 1f).target(1, 0))
                .start(game.getTweenManager());

        // The callback returns true here, whereas the sun callback returns false.
        game.getTimeManager().add(2.5f, "killstreak", new TimeManager.TimeCallBack() {
            @Override
            public boolean onTime(float time, String name) {
                killStreak.setVisible(false);
                killStreakNumber.setVisible(false);
                return true;
            }
        });
    }


    @Override
    public void render(float delta) {
        super.render(delta);

        // The debug overlay is drawn after the normal scene render, using the world-scaled
        // debugMatrix.
        if (App.debug && Gdx.app.getType() != Application.ApplicationType.Android) {
            debugRenderer.render(game.getWorld(), debugMatrix);
        }
    }

    @Override
    public void resetPosition() {
        // The sun is right-aligned 60 units inside the 960 width, and its rays share its origin.
        if (sun != null) {
            sun.setPosition(960 - sun.getWidth() - 60, (640 - sun.getHeight()) / App.AlphaHeight);
            sunRays.setPosition(sun.getX(), sun.getY());
        }
        // The HUD stacks downward from the top-left. For example, with a 40-unit bar and
        // AlphaHeight of 1, y is (640 - 40 - 20) = 580. The rage bar sits 10 units under it, and
        // the weapon icon sits 15 units under that, shifted 17 to the right.
        healthBar.setPosition(20, (640 - healthBar.getHeight() - 20) / App.AlphaHeight);
        health.setPosition(healthBar.getX(), healthBar.getY());
        rageBar.setPosition(healthBar.getX(), healthBar.getY() - rageBar.getHeight() - 10);
        rage.setPosition(rageBar.getX(), rageBar.getY());
        weapon.setPosition(healthBar.getX() + 17, rageBar.getY() - weapon.getHeight() - 15);
        weaponMeter.setPosition(weapon.getX(), weapon.getY());
        // Centred on x = 480, the middle of the 960 width, and lowered by App.TranslateY.
        rageButton.setPosition(480 - rageButton.getWidth() / 2, 8 - App.TranslateY);
        pause.setPosition(960 - pause.getWidth() - 30, (640 - pause.getHeight() - 30) / App.AlphaHeight);
        killStreak.setPosition(480 - killStreak.getWidth() / 2, 390);
        killStreakNumber.setPosition(480 - killStreakNumber.getWidth() / 2, 340);

        // Parked just past the right edge so that doTrueStory can slide it in.
        trueStory.setPosition(trueStory.getWidth() + 960, 320 - trueStory.getHeight() / 2);
        if (App.debug) {
            // A copy of the camera matrix, with its x and y scale terms divided by alphaX and
            // alphaY and multiplied by 30, for the Box2D debug renderer.
            debugMatrix = game.getCamera().combined.cpy();
            debugMatrix.val[Matrix4.M00] = debugMatrix.val[Matrix4.M00] / App.alphaX * 30;
            debugMatrix.val[Matrix4.M11] = debugMatrix.val[Matrix4.M11] / App.alphaY * 30;
        }
    }

    /**
     * Resets health and rage to full and hides the weapon HUD. In worlds 1 and 3 it re-registers
     * the sun timer and starts a new sun-ray pulse. Sprites are not rebuilt, so init must have run
     * first.
     */
    public void restart() {
        setHealth(100);
        setRage(100);
        hideWeaponMeter();

        if (game.level.world == 1 || game.level.world == 3) {
            game.getTimeManager().add(10, "sun", new TimeManager.TimeCallBack() {
                @Override
                public boolean onTime(float time, String name) {
                    sun.startAnimation(0.2f, false, new MAnimatedSprite.IAnimationListener() {
                        @Override
                        public void onAnimationFinished(MAnimatedSprite pAnimatedSprite) {
                            sun.stopAnimation(0);
                        }
                    });
                    return false;
                }
            });

            // repeat(-1, 0) makes the pulse loop without end. Each cycle scales up to 1.3 over 1.3
            // s and back to 1 over 1.3 s.
            Timeline.createSequence()
                            .push(Tween.to(sunRays, BaseTweenTypes.SCALE_XY, 1.3f).target(1.3f))
                            .push(Tween.to(sunRays, BaseTweenTypes.SCALE_XY, 1.3f).target(1f))
                            .repeat(-1, 0)
                            .start(game.getTweenManager());
        }
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void start() {
    }

    public void setHealth(int percent) {
        // percent is turned into a fraction before it reaches the sprite; for example, 50 becomes
        // 0.5.
        health.setWidthPercent(percent / 100.0f, 56);
    }

    private boolean setMove(int keyCode, boolean down) {
        boolean consumed = false;
        // ENTER is consumed only in the browser build, where it switches to the first reported
        // display mode if the game is not already fullscreen. Left and right set the player's
        // speed but return false.
        if (keyCode == Keys.ENTER && Gdx.app.getType() == Application.ApplicationType.WebGL) {
            if (!Gdx.graphics.isFullscreen())
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayModes()[0]);
            consumed = true;
        } else if ((keyCode == Keys.LEFT) || (keyCode == Keys.A)) {
            game.getPlayer().move(-Player.SPEED);
        } else if ((keyCode == Keys.RIGHT) || keyCode == Keys.D) {
            game.getPlayer().move(Player.SPEED);
        }

        return consumed;
    }

    /**
     * Frame 0 ("rageButton_on") is shown only when rage is exactly 100, and every other value
     * shows frame 1 ("rageButton_off").
     */
    public void setRage(int percent) {
        rage.setWidthPercent(percent / 100.0f, 56);
        if (percent == 100)
            rageButton.stopAnimation(0);
        else
            rageButton.stopAnimation(1);
    }

    public void setWeaponMeter(int percent) {
        // The meter is scaled over 200, so 100 fills half (0.5) and 200 fills all of it (1.0). A
        // value of exactly 1 hides the meter and its icon.
        weaponMeter.setWidthPercent(percent / 200.0f, 25);
        if (percent == 1)
            hideWeaponMeter();
    }

    public void showWeaponMeter(WEAPONS nWeapon) {
        weapon.setVisible(true);
        weaponMeter.setVisible(true);

        // Maps each weapon to its frame in the order loaded in init, for example LAUNCHER to 1,
        // "rocket_s". Any other weapon keeps whatever frame was showing before.
        switch (nWeapon) {
            case SHOTGUN:
                weapon.stopAnimation(3);
                break;
            case LAUNCHER:
                weapon.stopAnimation(1);
                break;
            case RIFLE:
                weapon.stopAnimation(0);
                break;
            case FRAMETHROWER:
                weapon.stopAnimation(4);
                break;
            case LASER:
                weapon.stopAnimation(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void update() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A touch that misses every UI sprite jumps on Android and starts shooting on other
        // platforms.
        if (!clickUI(screenX, screenY)) {
            if (Gdx.app.getType() == Application.ApplicationType.Android)
                game.getPlayer().jump();
            if (Gdx.app.getType() != Application.ApplicationType.Android)
                game.getPlayer().startShoot();
        }

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Screen coordinates are scaled by alphaX and alphaY before the weapon is aimed.
        // touchMoved does the same, so the weapon follows the pointer whether or not a button is
        // held.
        if (Gdx.app.getType() != Application.ApplicationType.Android)
            game.getPlayer().rotateWeapon(screenX * App.alphaX, screenY * App.alphaY);
        return false;
    }

    @Override
    public boolean touchMoved(int screenX, int screenY) {
        if (Gdx.app.getType() != Application.ApplicationType.Android)
            game.getPlayer().rotateWeapon(screenX * App.alphaX, screenY * App.alphaY);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The non-Android shooting that touchDown started ends here.
        if (Gdx.app.getType() != Application.ApplicationType.Android)
            game.getPlayer().endShoot();

        return false;
    }

}
