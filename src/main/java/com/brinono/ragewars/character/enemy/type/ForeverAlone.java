/*
 * Configures an enemy that bobs up and down by tweening its sprite, and stops that tween when it
 * dies. start builds an endless two-step timeline on the game's tween manager, and die removes
 * every tween targeting the sprite so the loop does not continue after the enemy has died.
 */
package com.brinono.ragewars.character.enemy.type;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.tween.BaseTweenTypes;

public class ForeverAlone extends BaseEnemy {
    public ForeverAlone() {
        super();
        animSpeed = 0.14f;
        textureName = TextureManager.PACKS.FOREVERALONE;
        frameDeathName = "forevalone_flame_";
        laserDeathName = "foreveralone_laser_";
        speed = 1.6f;
        normalStartIndex = 0;
        normalEndIndex = 4;
        dieStartIndex = 5;
        dieEndIndex = 10;
        dieFrameSize = 6;
        dieLaserSize = 10;
        deathPack = TextureManager.PACKS.FOREVERALONEDEATH;
        sound = SoundManager.SOUNDS.FOREVER_ALONE;
        power = 30;
        health = 4;
    }

    @Override
    public void start(Enemy enemy) {
        MSprite character = enemy.getCharacter();
        // Bob up and down by 50 units forever
        Timeline seq = Timeline.createSequence().push(
                Tween.to(character, BaseTweenTypes.POS_Y, 0.5f).target(
                        character.getY() + 50)).push(
                Tween.to(character, BaseTweenTypes.POS_Y, 0.5f).target(
                        character.getY()));
        // Both targets are absolute and taken from the sprite's Y when start runs, e.g. Y 100 goes
        // 100 to 150 and back in 1 s per cycle; -1 repeats forever with no delay.
        seq.repeat(-1, 0);
        seq.start(enemy.getGame().getTweenManager());
    }

    @Override
    public void die(Enemy enemy) {
        MSprite character = enemy.getCharacter();
        enemy.getGame().getTweenManager().killTarget(character);
    }
}
