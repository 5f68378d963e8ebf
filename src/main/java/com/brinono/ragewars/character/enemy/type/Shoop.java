/*
 * Configures a flying enemy that stops at a random point, swings its rotation back and forth, and
 * fires lasers along the angle it faces. update cycles through three states using the Enemy flags:
 * it approaches until x passes a randomly chosen stop point, then on the next call stops the body
 * and starts an endless rotation tween, then allows shooting only at certain rotations. shoot
 * turns the rotation into a velocity of length 4, and die kills the rotation tween.
 */
package com.brinono.ragewars.character.enemy.type;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.App;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

public class Shoop extends BaseEnemy {

    public Shoop() {
        super();
        textureName = TextureManager.PACKS.SHOOP;
        normalStartIndex = 0;
        normalEndIndex = 3;
        dieStartIndex = 8;
        dieEndIndex = 12;
        flying = true;
        shootInterval = 1.3f;
        blood = false;
        deathPack = TextureManager.PACKS.GAMEPLAY;
        frameDeathName = "boom_";
        sound = SoundManager.SOUNDS.SHOOP;
        health = 4;
    }

    @Override
    public void die(Enemy enemy) {
        MAnimatedSprite character = enemy.getCharacter();
        enemy.getGame().getTweenManager().killTarget(character);
    }

    @Override
    public void update(final Enemy enemy) {
        float x = enemy.getX();
        final MAnimatedSprite character = enemy.getCharacter();
        DIRECTION dir = enemy.getDirection();
        float rota = enemy.getCharacter().getRotation();
        if (enemy.isOnShootPosition()) {
            // The body's velocity is zeroed once, on entering the shoot position; after that, only
            // the tween changes the rotation.
            enemy.getBody().setLinearVelocity(0, 0);
            float b1 = 180;
            float b2 = -180;
            // Relative targets are passed as (b2, b1) and then (b1, b2), each leg taking 5 s;
            // facing left swaps the signs of both.
            if (dir == DIRECTION.TOLEFT) {
                b1 = -180;
                b2 = 180;
            }
            // Swing the rotation back and forth forever
            Timeline seq = Timeline.createSequence().push(
                    Tween.to(character, BaseTweenTypes.ROTATION, 5f)
                            .targetRelative(b2, b1))
                    .push(Tween.to(character, BaseTweenTypes.ROTATION, 5f)
                            .targetRelative(b1, b2));
            seq.repeat(-1, 0);
            seq.start(enemy.getGame().getTweenManager());
            enemy.setOnShootPosition(false);
            enemy.setAllowShoot(true);
        }
        else {
            if (enemy.isOnShoot()) {
                // Shooting is allowed only while the rotation is more than 45 and less than 135
                // degrees from zero in either sign, e.g. 90 or -100 allows it, 30 or 150 does not.
                if ((rota > 45 && rota < 135)
                        || (rota < -45 && rota > -135)) {
                    enemy.setAllowShoot(true);
                }
                else {
                    enemy.setAllowShoot(false);
                }
            }
            else {
                if (dir == DIRECTION.TORIGHT) {
                    // A rand of 0 means no stop point has been chosen yet; moving right picks one
                    // in [0, CAM_WIDTH/2), and shooting starts once x passes it.
                    if (enemy.getRand() == 0) {
                        enemy.setRand(App.getRandom().nextInt(
                                (int) (App.CAM_WIDTH / 2)));
                    }
                    if (x > enemy.getRand()) {
                        enemy.setOnShootPosition(true);
                        enemy.startShoot();
                    }
                }
                if (dir == DIRECTION.TOLEFT) {
                    // Moving left picks a stop point from CAM_WIDTH/2 - 150 up to but not
                    // including CAM_WIDTH - 150, e.g. a width of 800 gives 250 to 649.
                    if (enemy.getRand() == 0) {
                        enemy.setRand(App.getRandom().nextInt(
                                (int) (App.CAM_WIDTH / 2))
                                + ((int) (App.CAM_WIDTH / 2) - 150));
                    }
                    if (x < enemy.getRand()) {
                        enemy.setOnShootPosition(true);
                        enemy.startShoot();
                    }
                }
            }
        }
    }

    @Override
    public void shoot(Enemy enemy) {
        // The laser spawns a quarter of the sprite's width right of its position, with y reduced
        // by a quarter of its height.
        float newX = enemy.getX() + enemy.getCharacter().getWidth() / 4;
        float newY = enemy.getY() - enemy.getCharacter().getHeight() / 4;
        // Adding 180 degrees and scaling cosine and sine by 4 gives every laser speed 4, e.g.
        // rotation 90 gives angle 270 and about (0, -4).
        float ang = enemy.getCharacter().getRotation() + 180;
        Bullet bullet = enemy.getGame().getBulletManager()
                .nextBullet(BULLETS.SHOOP_LASER, enemy, newX, newY);
        Body body = bullet.getBody();
        // Degrees to radians
        float rad = MathUtils.degreesToRadians * ang;
        float x = (float) (Math.cos(rad) * 4);
        float y = (float) (Math.sin(rad) * 4);
        // An unflipped sprite reverses the vector, so the same rotation of 90 gives about (0, 4).
        if (!enemy.getCharacter().isFlipX()) {
            x = x * -1;
            y = y * -1;
        }
        Vector2 vec = new Vector2(x, y);
        if (body != null) {
            body.setLinearVelocity(vec);
            body.setUserData(bullet);
        }
        enemy.getGame().getGameScene().addSprite(bullet.getBullet());
    }

}
