/*
 * Spawns pickup bonuses on timers and applies their effect when one is collected. start registers
 * timed callbacks with the game's TimeManager, and those callbacks call newBonus. Each new Bonus
 * is initialized, started and kept in the list. update ticks every listed bonus each frame until
 * it reports it needs destroying, then hands it to the GarbageManager. bonusAction consumes a
 * collected bonus, taking it out of the list before applying the weapon, life or minimize effect
 * to the player or the enemies.
 */
package com.brinono.ragewars.manager;

import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;
import com.brinono.ragewars.character.BaseCharacter;
import com.brinono.ragewars.character.Bonus;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.weapon.WEAPONS;

import java.util.ArrayList;

public class BonusManager extends BaseManager {
	private ArrayList<Bonus> bonuses;

	public BonusManager(final RageWars game) {
		super(game);
		bonuses = new ArrayList<Bonus>();
	}

	/**
	 * The bonus leaves the list before its effect runs. Weapon pickups also call weaponCollected
	 * afterwards, while HEALTH and both minimize kinds do not.
	 */
	public void bonusAction(Bonus bonusObject) {
		bonusObject.die(null);
		bonuses.remove(bonusObject);

		final BONUSES bonus = bonusObject.getActiveBonus();

		if (bonus == BONUSES.FRAME) {
			game.getPlayer().changeWeapon(WEAPONS.FRAMETHROWER, true);
		} else if (bonus == BONUSES.HEALTH) {
			game.getPlayer().addLife();
		} else if (bonus == BONUSES.LASER) {
			game.getPlayer().changeWeapon(WEAPONS.LASER, true);
		} else if (bonus == BONUSES.MINIMIZE_CHARACTER) {
			game.getPlayer().doMinimize();
		} else if (bonus == BONUSES.MINIMIZE_ENEMY) {
			game.getEnemyManager().doMinimize();
		} else if (bonus == BONUSES.RIFLE) {
			game.getPlayer().changeWeapon(WEAPONS.RIFLE, true);
		} else if (bonus == BONUSES.ROCKET) {
			game.getPlayer().changeWeapon(WEAPONS.LAUNCHER, true);
		} else if (bonus == BONUSES.SHOTGUN) {
			game.getPlayer().changeWeapon(WEAPONS.SHOTGUN, true);
		}
		if(	bonus != BONUSES.HEALTH &&
			bonus != BONUSES.MINIMIZE_CHARACTER &&
			bonus != BONUSES.MINIMIZE_ENEMY )
			
			game.getPlayer().weaponCollected();
	}

	@Override
	public void clear() {
		for (Bonus bonus : bonuses) {
			// Bonuses are queued for the GarbageManager rather than destroyed here, and the list
			// itself is emptied at once.
			game.getGarbageManager().addBCharacter(bonus);
		}
		bonuses.clear();
	}

	@Override
	public void init() {
	}

	public void newBonus(final BONUSES nBonus) {
		final Bonus bonus = new Bonus(game, DIRECTION.TOLEFT, nBonus);
		bonus.init();
		bonus.start();
		bonuses.add(bonus);
	}
	
	public void newBonusAD(final BONUSES nBonus) {
		final Bonus bonus = new Bonus(game, DIRECTION.TOLEFT, BONUSES.MINIMIZE_CHARACTER);
		bonus.init();
		bonus.start();
		bonuses.add(bonus);
	}	

	public void nextHealth() {
		newBonus(BONUSES.HEALTH);
	}

	public void removeBonus(BaseCharacter character) {
		if (bonuses.contains(character))
			bonuses.remove(character);
	}

	@Override
	public void start() {
		// A bonusTimer of -1 turns off every bonus timer for the level, including the health and
		// minimize ones.
		if (game.level.bonusTimer != -1) {
			game.getTimeManager().add(game.level.bonusTimer + 2, "bonus", new TimeManager.TimeCallBack() {
				public boolean onTime(float actualTime, String name) {
					newBonus(null);	
					return false;
				}
			});
			
			game.getTimeManager().add(51, "health", new TimeManager.TimeCallBack() {
				public boolean onTime(float actualTime, String name) {
					nextHealth();	
					return false;
				}
			});
			
			// minimize
			if (App.getRandom().nextInt(3) == 1) {
				// nextInt(3) == 1 gives a one-in-three chance of a minimize bonus. Its delay is 35
				// plus 0..49, so it falls between 35 and 84.
				final float time = App.getRandom().nextInt(50) + 35;

				game.getTimeManager().add(time, "minimizebonus", new TimeManager.TimeCallBack() {
					public boolean onTime(float actualTime, String name) {

						// An even coin toss picks whether the player or the enemies shrink.
						if (App.getRandom().nextBoolean())
							newBonus(BONUSES.MINIMIZE_CHARACTER);
						else
							newBonus(BONUSES.MINIMIZE_ENEMY);
						return true;
					}
				});
			}
		}
	}

	public void update() {
		for (int i = 0; i < bonuses.size(); i++) {
			Bonus bonus = bonuses.get(i);
			// Removing at i shifts the next bonus into slot i; the index steps back to it.
			if (bonus.isNeedDestroy()) {
				bonuses.remove(i--);
				game.getGarbageManager().addBCharacter(bonus);
			} else {
				bonus.update();
			}
		}
	}

}
