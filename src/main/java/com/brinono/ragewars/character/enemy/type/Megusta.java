/*
 * Configures an enemy that overrides no hooks; it moves at speed 0.6 instead of the default 1 and
 * has health 9, the highest of these types, plus its own texture packs, frame ranges and death
 * frames.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public class Megusta extends BaseEnemy {

    public Megusta() {
        super();
        textureName = TextureManager.PACKS.MEGUSTA;
        speed = 0.6f;
        frameDeathName = "megusta_flame_";
        laserDeathName = "megusta_laser_";
        normalStartIndex = 0;
        normalEndIndex = 4;
        dieStartIndex = 5;
        dieEndIndex = 9;
        dieFrameSize = 5;
        dieLaserSize = 8;
        deathPack = TextureManager.PACKS.MEGUSTADEATH;
        sound = SoundManager.SOUNDS.MEGUSTA;
        power = 30;
        health = 9;
    }

}
