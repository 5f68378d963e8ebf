/*
 * Plain data record for one level: ids, unlock state, the enemy kinds it uses, arena and boss
 * flags, timers and its background pack.
 */
package com.brinono.ragewars;

import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.manager.TextureManager;

import java.util.ArrayList;

public class Level {

    public int totalEnemyCount;
    public int world;
    public int id;
    public boolean unlocked;
    public ArrayList<ENEMIES> enemies = new ArrayList<ENEMIES>();
    public boolean arena = false;
    public boolean boss = false;
    public int bonusTimer;
    public long levelTime;
    public TextureManager.PACKS background;

}
