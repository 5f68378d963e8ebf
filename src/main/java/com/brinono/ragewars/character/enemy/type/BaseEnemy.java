/*
 * Holds per-type enemy settings as public fields with defaults, which each subclass overwrites in
 * its constructor, plus empty hook methods that only some types override: start, update, shoot and
 * die.
 */
package com.brinono.ragewars.character.enemy.type;

import com.brinono.ragewars.base.BaseMethods;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;

public abstract class BaseEnemy implements BaseMethods {

    public int dieRocketSize = 4;

    public TextureManager.PACKS deathPack;

    public float animSpeed = 0.15f;

    public int dieEndIndex;

    public int dieStartIndex;

    /**
     * Stays null unless a type names a prefix for its death frames.
     */
    public String frameDeathName = null;

    public SoundManager.SOUNDS sound;

    public int normalEndIndex;

    public void start(Enemy enemy) {
    }

    public int normalStartIndex;

    public int positionY = 0;

    public int power = 10;

    /**
     * Zero by default; each type that overrides shoot sets a positive interval.
     */
    public float shootInterval = 0;

    public int dieLaserSize;

    public boolean blood = true;

    public int dieFrameSize;

    public int health = 3;

    /**
     * Stays null for the types that set no laser death frames, such as every flying type here.
     */
    public String laserDeathName = null;

    @Override
    public void update() {
    }

    public void shoot(Enemy enemy) {
    }

    public void update(Enemy enemy) {
    }

    public TextureManager.PACKS textureName;

    public float speed = 1;

    public void die(Enemy enemy) {
    }

    public boolean flying;

    @Override
    public void init() {
    }

    @Override
    public void start() {
    }
}
