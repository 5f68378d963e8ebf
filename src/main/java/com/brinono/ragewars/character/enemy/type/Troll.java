/*
 * Configures a flying enemy that, once inside the screen band, sweeps horizontally across the
 * screen and back while dropping rockets. update starts the endless POS_X sweep on the call after
 * startShoot was requested and then allows shooting. shoot spawns a ROCKET at the sprite's centre
 * whose velocity moves it only along negative y.
 */
package com.brinono.ragewars.character.enemy.type;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.App;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.tween.BaseTweenTypes;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

public class Troll extends BaseEnemy {

    public Troll() {
        super();
        textureName = TextureManager.PACKS.TROLL;
        normalStartIndex = 0;
        normalEndIndex = 1;
        dieStartIndex = 2;
        dieEndIndex = 2;
        flying = true;
        shootInterval = 1.6f;
        sound = SoundManager.SOUNDS.TROLL;
        health = 4;
    }

    @Override
    public void update(Enemy enemy) {
        float x = enemy.getX();
        MSprite character = enemy.getCharacter();
        DIRECTION dir = enemy.getDirection();
        // The sweep distance is the camera width minus the sprite width. Facing right, the first
        // relative target is +distance and the second -distance; facing left, the order is
        // reversed. For example, 800 and 64 give 736, with 5 s per leg.
        if (enemy.isOnShootPosition()) {
            float b1 = App.CAM_WIDTH - character.getWidth();
            float b2 = -b1;
            if (dir == DIRECTION.TOLEFT) {
                b2 = App.CAM_WIDTH - character.getWidth();
                b1 = -b2;
            }

            // Sweep across the screen and back forever
            Timeline seq = Timeline.createSequence().push(
                    Tween.to(character, BaseTweenTypes.POS_X, 5f)
                            .targetRelative(b1, 0f)).push(
                    Tween.to(character, BaseTweenTypes.POS_X, 5f)
                            .targetRelative(b2, 0f));
            seq.repeat(-1, 0);
            seq.start(enemy.getGame().getTweenManager());
            // Clearing the flag right after starting the timeline keeps a second sweep from being
            // started on later updates.
            enemy.setOnShootPosition(false);
            enemy.setAllowShoot(true);
        }
        if (!enemy.isOnShoot()) {
            // The right bound subtracts the sprite width, matching the sweep distance above.
            if (x > 10 && x < App.CAM_WIDTH - character.getWidth()) {
                enemy.setOnShootPosition(true);
                enemy.startShoot();
            }
        }
    }

    @Override
    public void shoot(Enemy enemy) {
        float newX = enemy.getX() + enemy.getCharacter().getWidth() / 2;
        float newY = enemy.getY();
        Bullet bullet = enemy.getGame().getBulletManager()
                .nextBullet(BULLETS.ROCKET, enemy, newX, newY);
        Body body = bullet.getBody();
        // The same fixed velocity as NyanCat's rockets: no horizontal part, whatever the facing
        // direction.
        Vector2 vec = new Vector2(0, -1.3f);
        if (body != null) {
            body.setLinearVelocity(vec);
            body.setUserData(bullet);
        }
        enemy.getGame().getGameScene().addSprite(bullet.getBullet());
    }

}
