/*
 * Configures an enemy that overrides no hooks; it sets power 20, health 3, dieFrameSize 9 and
 * dieLaserSize 7, plus its own texture packs, frame ranges, death frame prefixes and sound.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class Zombie2 extends BaseEnemy {
    public Zombie2() {
        super();
        textureName = TextureManager.PACKS.ZOMBIE2;
        frameDeathName = "yuno_flame_";
        laserDeathName = "yuno_laser_";
        normalStartIndex = 0;
        normalEndIndex = 2;
        dieStartIndex = 3;
        dieEndIndex = 5;
        dieFrameSize = 9;
        dieLaserSize = 7;
        deathPack = TextureManager.PACKS.ZOMBIE2DEATH;
        sound = SoundManager.SOUNDS.ZOMBIE2;
        power = 20;
        health = 3;
    }
}
