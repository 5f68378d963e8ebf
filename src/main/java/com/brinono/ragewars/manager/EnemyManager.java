/*
 * Spawns, updates and retires enemies, or a single boss on boss levels. start reads the level: a
 * totalEnemyCount of -1 creates the boss. Otherwise a repeating newenemy timer spawns random
 * enemies from the available types until the count is reached, and then the level completes.
 * update moves enemies that need cleaning into a corpse list that is kept for a limited time, and
 * sends those that need destroying to the GarbageManager. The minimize flag set by doMinimize also
 * shrinks enemies spawned while it is set.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.brinono.ragewars.App;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;
import com.brinono.ragewars.character.BaseCharacter;
import com.brinono.ragewars.character.Boss;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.weapon.BULLETS;

import java.util.ArrayList;

public class EnemyManager extends BaseManager {
	private ParticleEffect bloodParticle;
	private ArrayList<Enemy> enemies, deadEnemies;
	/**
	 * availableEnemies is always a prefix of allEnemy, because it is filled either with all of it
	 * or with allEnemy's entries in order. That is why newEnemy can index allEnemy with a random
	 * index bounded by availableEnemies' size.
	 */
	private ArrayList<ENEMIES> availableEnemies, allEnemy;
	private int generatedEnemies;
	private boolean onMinimize;
	
	private Boss boss;
	
	public EnemyManager(RageWars game) {
		super(game);
		
		enemies = new ArrayList<Enemy>();
		deadEnemies = new ArrayList<Enemy>();
		availableEnemies = new ArrayList<ENEMIES>();
		allEnemy = new ArrayList<ENEMIES>();
		
		generatedEnemies = 0;
	}
		
	/**
	 * An enemy dies to a rocket if its sprite rectangle overlaps the explosion. While the player
	 * is in rage, any enemy that is in battle dies as well, wherever it is.
	 */
	public void checkExplosion(Rectangle expRect) {
		for (Enemy enemy : enemies) {
			Rectangle en = new Rectangle(
					enemy.getCharacter().getX(), enemy.getCharacter().getY(),
					enemy.getCharacter().getWidth(), enemy.getCharacter().getHeight());
			
			if (expRect.overlaps(en)) {
				enemy.die(BULLETS.ROCKET);
			} else if (game.getPlayer().isOnRage() && enemy.isOnBattle()) {
				enemy.die(BULLETS.ROCKET);
			}
		}
	}	
	
	@Override
	public void clear() {
		if (boss != null)
			boss.clear();
		boss = null;
		
		for (int i=0 ; i<deadEnemies.size(); i++) {
			final Enemy enemy = deadEnemies.get(i);
			
			game.getGarbageManager().addBCharacter(enemy);
		}
		for (int i=0 ; i<enemies.size(); i++) {
			final Enemy enemy = enemies.get(i);
			
			game.getGarbageManager().addBCharacter(enemy);
		}
		deadEnemies.clear();
		enemies.clear();
		allEnemy.clear();
		availableEnemies.clear();
		// Disposing the blood template means init must run again before newEnemy can copy it.
		bloodParticle.dispose();
	}

	public void doMinimize() {
		onMinimize = true;
		
		game.getWorld().step(0.00001f, 8, 6);
		
		for (Enemy enemy : enemies) {
			enemy.doMinimize();
		}
		
		// After 10 the flag is reset, so later spawns are normal size. Enemies that are already
		// shrunk are not restored here.
		game.getTimeManager().add(10, "enemyminimize", new TimeManager.TimeCallBack() {
			public boolean onTime(float actualTime, String name) {
				doNormal();
				return true;
			}
		});
	}
	
	private void doNormal() {
		onMinimize = false;
	}
	
	public void drawParticle(SpriteBatch spriteBatch, float delta) {
		for (int i=0 ; i<enemies.size(); i++) {
			final Enemy enemy = enemies.get(i);
			
			enemy.drawParticle(spriteBatch, delta);
		}
	}
	
	@Override
	public void init() {
		bloodParticle = new ParticleEffect();
		bloodParticle.load(Gdx.files.internal("data/particle/blood.p"), Gdx.files.internal("data/particle"));
	}
	
	public void newBoss() {
		boss = new Boss(game);
		boss.init();
		
		boss.start();
	}
	
	public void newEnemy() {
		boolean left = App.getRandom().nextBoolean();
		
		int rand = App.getRandom().nextInt(availableEnemies.size());
		ENEMIES enm = allEnemy.get(rand);
		
		// BUSH_MAN always spawns with DIRECTION.TOLEFT. Only types with blood enabled get a copy
		// of the blood particle template.
		if (enm == ENEMIES.BUSH_MAN)
			left = true;
		
		Enemy enemy = new Enemy(game, enm, (left)?DIRECTION.TOLEFT:DIRECTION.TORIGHT, (enm.enemy.blood)?new ParticleEffect(bloodParticle):null);
		enemy.init();
		enemy.start();
		
		if (onMinimize)
			enemy.doMinimize();
		
		enemies.add(enemy);
	}
	
	public void newType() {
		// Adds the next type in allEnemy's order, and does nothing once every type is available.
		if (allEnemy.size() != availableEnemies.size())
			availableEnemies.add(allEnemy.get(availableEnemies.size()));
	}
	
	public void removeEnemy(BaseCharacter actor) {
		if (enemies.contains(actor))
			enemies.remove(actor);
	}
	
	@Override
	public void start() {
		if (game.level.totalEnemyCount == -1) {
			newBoss();
		} else {
			generatedEnemies = 0;
			
			for (ENEMIES enemy : game.level.enemies) {
				allEnemy.add(enemy);
			}
			
			// Arenas start with only the first type and unlock one more every 10 through newType.
			// Other levels get every type at once.
			if (game.level.arena) {
				availableEnemies.add(allEnemy.get(0));
			} else
				availableEnemies.addAll(allEnemy);
			
			// for new enemy start
			float nTime = (game.level.levelTime/60f)/game.level.totalEnemyCount;
			
			// The spawn interval spreads the level time over the enemy count. With levelTime 1200
			// and 10 enemies it is (1200/60)/10 = 2.
			game.getTimeManager().add(nTime, "newenemy", new TimeManager.TimeCallBack() {
				public boolean onTime(float actualTime, String name) {
					
					boolean res = false;
					// The level ends on the tick after totalEnemyCount spawns. Arenas never end
					// this way.
					if (generatedEnemies >= game.level.totalEnemyCount && !game.level.arena) {					
						game.getPlayer().levelComplate(false);
						res = true; // remove 
					} else {
						generatedEnemies ++;							
						newEnemy();
					}											
					return res;
				}
			});
			if (game.level.arena)
			{
				// Every 30, the newenemy timer is changed through addTime with -0.16 and 0.8.
				game.getTimeManager().add(30, "speedup", new TimeManager.TimeCallBack() {
					public boolean onTime(float actualTime, String name) {
						game.getTimeManager().addTime(-0.16f, 0.8f, "newenemy");
						return false;
					}
				});
				game.getTimeManager().add(10, "newtype", new TimeManager.TimeCallBack() {
					public boolean onTime(float actualTime, String name) {
						newType();	
						return false;
					}
				});
			}
		}
	}
	
	public void step() {
		if (boss != null) {
			boss.step();
		}
	}	

	@Override
	public void update() {
		if (boss != null)
			boss.update();
		
		for (int i=0 ; i<enemies.size(); i++) {
			final Enemy enemy = enemies.get(i);
			
			if (enemy.isNeedDestroy()) {
				// The index steps back so the enemy shifted into this slot is not skipped.
				enemies.remove(enemy);
				i--;
				
				game.getGarbageManager().addBCharacter(enemy);
			} else {
				enemy.update();
				
				// Up to 10 dead enemies stay as corpses, and any beyond that go straight to
				// garbage. Either way they leave the active list, and i steps back so the shifted
				// entry is not skipped.
				if (enemy.isNeedClean()) {
					if (deadEnemies.size() < 10)
						deadEnemies.add(enemy);
					else
						game.getGarbageManager().addBCharacter(enemy);
					enemies.remove(enemy);
					i--;
				}
			}
		}
		
		for (int i=0 ; i<deadEnemies.size(); i++) {
			final Enemy enemy = deadEnemies.get(i);
			
			// Each corpse's age grows by the frame delta. Once it passes App.ENEMY_DEAD_TIME, the
			// corpse is queued for destruction.
			enemy.setTimer(enemy.getTimer()+Gdx.graphics.getDeltaTime());
			if (enemy.getTimer() > App.ENEMY_DEAD_TIME) {
				game.getGarbageManager().addBCharacter(enemy);
				deadEnemies.remove(i--);
			}
		}
	}
}
