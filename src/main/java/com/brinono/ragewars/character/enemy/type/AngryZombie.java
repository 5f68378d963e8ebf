/*
 * Configures a flying enemy that fires one projectile per shot while its x lies strictly between
 * 10 and the camera width. update runs a two-step handshake with the Enemy flags, and shoot takes
 * a bullet from the bullet manager, gives it a fixed velocity and adds its sprite to the game
 * scene.
 */
package com.brinono.ragewars.character.enemy.type;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.App;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

public class AngryZombie extends BaseEnemy {

    public AngryZombie() {
        super();
        textureName = TextureManager.PACKS.ANGRY;
        normalStartIndex = 0;
        normalEndIndex = 2;
        dieStartIndex = 7;
        dieEndIndex = 11;
        flying = true;
        shootInterval = 2.1f;
        blood = false;
        deathPack = TextureManager.PACKS.GAMEPLAY;
        frameDeathName = "boom_";
        sound = SoundManager.SOUNDS.ANGRYZOMBIE;
        health = 5;
    }

    @Override
    public void update(Enemy enemy) {
        float x = enemy.getX();
        // A position flag raised on an earlier call becomes permission to fire on this one, so
        // shooting is allowed one update after startShoot was requested.
        if (enemy.isOnShootPosition()) {
            enemy.setOnShootPosition(false);
            enemy.setAllowShoot(true);
        }
        // A new shot is requested only while none is in progress and the enemy is inside the
        // horizontal band.
        if (!enemy.isOnShoot()) {
            if (x > 10 && x < App.CAM_WIDTH) {
                enemy.setOnShootPosition(true);
                enemy.startShoot();
            }
        }
    }


    @Override
    public void shoot(Enemy enemy) {
        float newX = enemy.getX() + enemy.getCharacter().getWidth() / 2;
        float newY = enemy.getY();
        DIRECTION dir = enemy.getDirection();
        Bullet bullet = enemy.getGame().getBulletManager()
                .nextBullet(BULLETS.ANGRY_ZOMBIE_PROJECTILE, enemy, newX, newY);
        Body body = bullet.getBody();
        float mult = 1;
        // Only the horizontal speed follows the facing direction; facing left gives velocity (-1,
        // 4.3), any other direction (1, 4.3).
        if (dir == DIRECTION.TOLEFT) {
            mult = mult * -1;
        }
        Vector2 vec = new Vector2(1f * mult, 4.3f);
        // Velocity and user data are set only when the bullet has a physics body, but its sprite
        // is added to the scene either way.
        if (body != null) {
            body.setLinearVelocity(vec);
            body.setUserData(bullet);
        }
        enemy.getGame().getGameScene().addSprite(bullet.getBullet());
    }

}
