/*
 * Configures a flying enemy that drops rockets while its x is strictly between 10 and the camera
 * width. update turns a position flag set on the previous call into permission to shoot, and
 * requests a new shot whenever none is in progress. shoot spawns a ROCKET at the sprite's
 * horizontal centre and gives it a constant velocity.
 */
package com.brinono.ragewars.character.enemy.type;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.App;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;

public class NyanCat extends BaseEnemy {

    public NyanCat() {
        super();
        textureName = TextureManager.PACKS.NYANCAT;
        normalStartIndex = 0;
        normalEndIndex = 5;
        dieStartIndex = 10;
        dieEndIndex = 14;
        flying = true;
        shootInterval = 1.3f;
        deathPack = TextureManager.PACKS.GAMEPLAY;
        frameDeathName = "boom_";
        blood = false;
        sound = SoundManager.SOUNDS.NYAN;
        health = 5;
    }

    @Override
    public void update(Enemy enemy) {
        float x = enemy.getX();
        // The flag raised when startShoot was requested is cleared here, and shooting is allowed
        // one update later.
        if (enemy.isOnShootPosition()) {
            enemy.setOnShootPosition(false);
            enemy.setAllowShoot(true);
        }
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
        Bullet bullet = enemy.getGame().getBulletManager()
                .nextBullet(BULLETS.ROCKET, enemy, newX, newY);
        Body body = bullet.getBody();
        // Velocity (0, -1.3) has no horizontal part, so the rocket moves only along negative y,
        // whatever the facing direction.
        Vector2 vec = new Vector2(0, -1.3f);
        if (body != null) {
            body.setLinearVelocity(vec);
            body.setUserData(bullet);
        }
        enemy.getGame().getGameScene().addSprite(bullet.getBullet());
    }

}
