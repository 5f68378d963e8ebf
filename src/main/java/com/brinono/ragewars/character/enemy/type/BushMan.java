/*
 * Configures a non-flying enemy that plays a timed wind-up and then fires horizontal bullets
 * toward the player. start holds frame 0 and chains three TimeManager callbacks and one animation
 * listener, each checking that the enemy is still alive before moving to the next stage and
 * finally allowing and starting shooting. shoot turns the sprite toward the player, spawns an AKM
 * bullet beside it at the pistol's shoot speed, and plays the firing frames.
 */
package com.brinono.ragewars.character.enemy.type;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.manager.TimeManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

public class BushMan extends BaseEnemy {
    public BushMan() {
        super();
        textureName = TextureManager.PACKS.BUSHMAN;
        frameDeathName = "bushman_flame_";
        laserDeathName = "bushman_laser_";
        normalStartIndex = 0;
        normalEndIndex = 4;
        dieStartIndex = 9;
        dieEndIndex = 10;
        dieFrameSize = 4;
        dieLaserSize = 8;
        deathPack = TextureManager.PACKS.BUSHMANDEATH;
        shootInterval = 1.3f;
        blood = false;
        speed = 0.6f;
        sound = SoundManager.SOUNDS.BUSHMAN;
        power = 20;
        health = 3;
    }

    @Override
    public void shoot(final Enemy enemy) {
        RageWars game = enemy.getGame();
        Player player = game.getPlayer();
        // Speed comes from the pistol weapon definition and is negated when the player is left of
        // the enemy, so the bullet travels toward them.
        float acceleration = WEAPONS.PISTOL.weapon.shootSpeed;
        // Horizontal spawn offset is -25 when firing left; when firing right it is twice the
        // player's width plus 50, e.g. a 40-wide player gives 130.
        float width = -25;
        if (player.getCharacter().getX() < enemy.getCharacter().getX()) {
            enemy.getCharacter().setFlipX(false);
            acceleration = acceleration * -1;
        } else {
            enemy.getCharacter().setFlipX(true);
            width = player.getCharacter().getWidth() * 2 + 50;
        }
        float newX = enemy.getX() + width;
        // The bullet spawns at the sprite's vertical middle plus 26.
        float newY = enemy.getY() + enemy.getCharacter().getHeight() / 2 + 26;
        Bullet bullet = enemy.getGame().getBulletManager()
                .nextBullet(BULLETS.AKM, enemy, newX, newY);
        Body body = bullet.getBody();
        Vector2 vec = new Vector2(acceleration, 0);
        if (body != null) {
            body.setLinearVelocity(vec);
            body.setUserData(bullet);
        }
        // The bullet sprite's flip flag is inverted from its current value.
        bullet.getBullet().setFlipX(!bullet.getBullet().isFlipX());
        enemy.getGame().getGameScene().addSprite(bullet.getBullet());
        // Frames 7 to 8 at 0.2 s each play after the bullet is launched.
        enemy.getCharacter().startAnimation(0.2f, 7, 8, false);
    }

    @Override
    public void start(final Enemy enemy) {
        final RageWars game = enemy.getGame();
        // Frame 0 is held while the first 2 s timer runs.
        enemy.getCharacter().stopAnimation(0);
        // Timer names combine the enemy's string form with a stage suffix.
        game.getTimeManager().add(2, enemy + " starttime", new TimeManager.TimeCallBack() {
            @Override
            public boolean onTime(float time, String name) {
                // Every stage re-checks isDead because the enemy can die while a timer or
                // animation is pending; a dead enemy ends the chain at that stage.
                if (!enemy.isDead()) {
                    // Frames 1 to 4 at 0.1 s each; the listener continues the chain only when this
                    // animation finishes.
                    enemy.getCharacter().startAnimation(0.1f, 1, 4, false, new MAnimatedSprite.IAnimationListener() {
                        @Override
                        public void onAnimationFinished(MAnimatedSprite animatedSprite) {
                            if (!enemy.isDead()) {
                                game.getTimeManager().add(
                                        0.6f,
                                        enemy + " firstinterval",
                                        new TimeManager.TimeCallBack() {
                                            @Override
                                            public boolean onTime(float time,
                                                                  String name) {
                                                if (!enemy.isDead()) {
                                                    // Frames 5 to 6 play during the final 0.3 s wait
                                                    // before shooting is enabled.
                                                    enemy.getCharacter()
                                                            .startAnimation(
                                                                    0.1f,
                                                                    5, 6,
                                                                    false);
                                                    game.getTimeManager()
                                                            .add(0.3f,
                                                                    enemy
                                                                            + " secondinterval",
                                                                    new TimeManager.TimeCallBack() {
                                                                        @Override
                                                                        public boolean onTime(
                                                                                float time,
                                                                                String name) {
                                                                            if (!enemy
                                                                                    .isDead()) {
                                                                                // Shooting is enabled only after the full wind-up: 2
                                                                                // s, the four-frame animation of about 0.4 s, then
                                                                                // 0.6 s and 0.3 s, roughly 3.3 s in total.
                                                                                enemy.setAllowShoot(true);
                                                                                enemy.startShoot();
                                                                            }
                                                                            return true;
                                                                        }
                                                                    });
                                                }
                                                return true;
                                            }
                                        });
                            }
                        }

                    });
                }
                return true;
            }
        });
    }

}
