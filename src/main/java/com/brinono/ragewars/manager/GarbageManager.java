/*
 * Defers destruction of sprites, Box2D bodies, characters and bullets: other managers queue
 * objects during the frame. update then removes their sprites from the scene and destroys their
 * bodies in the world. While a game is running it also takes them out of the bullet, enemy and
 * bonus managers, and finally empties every queue. The queues exist only after init.
 */
package com.brinono.ragewars.manager;

import com.badlogic.gdx.physics.box2d.Body;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.base.BaseManager;
import com.brinono.ragewars.character.BaseCharacter;
import com.brinono.ragewars.engine.MSprite;
import com.brinono.ragewars.weapon.Bullet;

import java.util.ArrayList;

public class GarbageManager extends BaseManager {
	private ArrayList<BaseCharacter> characters;
	private ArrayList<MSprite> sprites;
	private ArrayList<Body> bodies;
	private ArrayList<Bullet> recycleBullets;
	
	public GarbageManager(RageWars game) {
		super(game);
	}
	
	public void addBCharacter(BaseCharacter character) {
		characters.add(character);
	}
	
	public void addBody(Body body) {
		bodies.add(body);
	}	

	public void addBullet(Bullet bullet) {
		// A bullet is queued at most once and flagged as recycled. Characters are not checked for
		// duplicates.
		if (!recycleBullets.contains(bullet)) {
			bullet.setRecycled(true);
			recycleBullets.add(bullet);
		}
	}

	public void addSprite(MSprite sprite) {
		sprites.add(sprite);
	}	
	
	@Override
	public void clear() {
		recycleBullets.clear();
		characters.clear();
		sprites.clear();
		bodies.clear();
	}	

	private void destroy(Body body) {
		if (body != null) {
			try {
				// A failure is reported on standard error and skipped, so the remaining objects
				// are still processed.
				game.getWorld().destroyBody(body);
			} catch (Exception e) {
				System.err.println("Error: destroy body");
			}
		}
	}
	
	private void destroy(MSprite sprite) {
		if (sprite != null) {
			try {
				// Failures while removing a sprite are ignored.
				game.getGameScene().removeSprite(sprite);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void init() {
		recycleBullets = new ArrayList<Bullet>();
		characters = new  ArrayList<BaseCharacter>();
		sprites = new ArrayList<MSprite>();
		bodies = new ArrayList<Body>();
	}
	
	public void recycleObjects() {
		for (Bullet bullet : recycleBullets) {
			destroy(bullet.getBullet());
			destroy(bullet.getBody());
			
			if (game.isOnGame()) {
				game.getBulletManager().removeBullet(bullet);
			}
		}
		
		for (BaseCharacter character : characters) {
			destroy(character.getCharacter());
			destroy(character.getBody());
			destroy(character.getShooter());
			
			if (game.isOnGame()) {
				// Every character is passed to both the enemy and the bonus manager, and each
				// removes it only if its own list holds it.
				game.getEnemyManager().removeEnemy(character);	
				game.getBonusManager().removeBonus(character);	
			}
		}		
		
		for (MSprite sprite : sprites) {
			destroy(sprite);
		}
		
		for (Body body : bodies) {
			destroy(body);
		}
		
		// Queues are emptied after processing, so the next frame starts with nothing pending.
		clear();
	}
	
	@Override
	public void start() {
	}

	@Override
	public void update() {
		recycleObjects();
	}
	
	
}
