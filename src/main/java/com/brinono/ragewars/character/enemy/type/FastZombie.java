/*
 * Configures an enemy that overrides no hooks; besides its texture packs, frame ranges, death
 * frames and sound it sets speed 2, double the default of 1, power 30 and health 3.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class FastZombie extends BaseEnemy {
    public FastZombie() {
        super();
        textureName = TextureManager.PACKS.FASTZOMBIE;
        frameDeathName = "hitler_flame_";
        laserDeathName = "hitler_laser_";
        speed = 2;
        normalStartIndex = 0;
        normalEndIndex = 2;
        dieStartIndex = 3;
        dieEndIndex = 5;
        dieFrameSize = 5;
        dieLaserSize = 7;
        deathPack = TextureManager.PACKS.FASTZOMBIEDEATH;
        sound = SoundManager.SOUNDS.FASTZOMBIE;
        power = 30;
        health = 3;
    }
}
