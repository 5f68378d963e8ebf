/*
 * Pairs each travel direction with its spawn x coordinate and its speed sign.
 */
package com.brinono.ragewars.character.enemy;

import com.brinono.ragewars.App;

public enum DIRECTION {
	TOLEFT(App.ENEMY_RIGHT_X, -1),
	TORIGHT(App.ENEMY_LEFT_X, 1);
	
	public int startX,
				negative;
	
	private DIRECTION(int startX, int negative) {
		this.startX = startX;
		this.negative = negative;		
	}
}
