/*
 * Configures an enemy that overrides no hooks and only sets its texture packs, frame ranges, death
 * frame prefixes and counts, sound, power 25 and health 3 on top of the BaseEnemy defaults.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class FapFap extends BaseEnemy {
    public FapFap() {
        super();
        textureName = TextureManager.PACKS.FAPFAP;
        frameDeathName = "fapfap_flame_";
        laserDeathName = "fapfap_laser_";
        normalStartIndex = 0;
        normalEndIndex = 5;
        dieStartIndex = 6;
        dieEndIndex = 8;
        dieFrameSize = 5;
        dieLaserSize = 7;
        deathPack = TextureManager.PACKS.FAPFAPDEATH;
        sound = SoundManager.SOUNDS.FAPFAP;
        power = 25;
        health = 3;
    }
}
