/*
 * Configures an enemy that overrides no hooks; it sets health 2, the lowest of these types, power
 * 25, and its own texture packs, frame ranges, death frame prefixes and counts, and sound.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class Zombie1 extends BaseEnemy {
    public Zombie1() {
        super();
        textureName = TextureManager.PACKS.ZOMBIE1;
        frameDeathName = "herpderp_flame_";
        laserDeathName = "herpderp_laser_";
        normalStartIndex = 0;
        normalEndIndex = 3;
        dieStartIndex = 4;
        dieEndIndex = 6;
        dieFrameSize = 5;
        dieLaserSize = 7;
        deathPack = TextureManager.PACKS.ZOMBIE1DEATH;
        sound = SoundManager.SOUNDS.ZOMBIE1;
        power = 25;
        health = 2;
    }
}
