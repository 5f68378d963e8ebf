/*
 * Maps each enemy kind to a single BaseEnemy object that holds its stats, textures and logic
 * hooks. Enemy reads fields such as health, speed and animation indices from it. It also calls the
 * object's start, update, shoot and die hooks.
 */
package com.brinono.ragewars.character.enemy;

import com.brinono.ragewars.character.enemy.type.AngryZombie;
import com.brinono.ragewars.character.enemy.type.BaseEnemy;
import com.brinono.ragewars.character.enemy.type.BushMan;
import com.brinono.ragewars.character.enemy.type.FapFap;
import com.brinono.ragewars.character.enemy.type.FastZombie;
import com.brinono.ragewars.character.enemy.type.ForeverAlone;
import com.brinono.ragewars.character.enemy.type.Megusta;
import com.brinono.ragewars.character.enemy.type.NyanCat;
import com.brinono.ragewars.character.enemy.type.Shoop;
import com.brinono.ragewars.character.enemy.type.Troll;
import com.brinono.ragewars.character.enemy.type.Zombie1;
import com.brinono.ragewars.character.enemy.type.Zombie2;

public enum ENEMIES {
	ZOMBIE1(new Zombie1()),
	YONO_ZOMBIE(new Zombie2()),
	FAST_ZOMBIE(new FastZombie()),
	BUSH_MAN(new BushMan()),
	FOREVER_ALONE(new ForeverAlone()),
	SHOOP(new Shoop()),
	NYAN_CAT(new NyanCat()),
	TROLL(new Troll()),
	FAP_FAP(new FapFap()),
	MEGUSTA(new Megusta()),
	ANGRY_ZOMBIE(new AngryZombie());
	
	/**
	 * Each constant builds exactly one instance, so every Enemy of a kind shares it, along with
	 * any state it stores.
	 */
	public BaseEnemy enemy;
	
	private ENEMIES(BaseEnemy enemy) {
		this.enemy = enemy;
	}
}
