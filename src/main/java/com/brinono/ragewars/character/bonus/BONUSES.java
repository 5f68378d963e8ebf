/*
 * Names the eight bonus kinds: weapons, health and both minimize effects.
 */
package com.brinono.ragewars.character.bonus;

public enum BONUSES {
	FRAME, LASER, RIFLE, ROCKET, SHOTGUN, HEALTH, MINIMIZE_CHARACTER, MINIMIZE_ENEMY;
}
