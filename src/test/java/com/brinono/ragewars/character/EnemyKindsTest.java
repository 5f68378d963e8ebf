/*
 * Builds one enemy for each pair of enemy kind and death in level 0, and lets them run. Each one
 * is then made to shoot and die in its assigned way. The first test waits until every enemy is
 * either marked for cleaning or still animating. The second test places an ANGRY_ZOMBIE off the
 * right edge and then on screen, and checks isOnShoot each time.
 */
package com.brinono.ragewars.character;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.Harness;
import com.brinono.ragewars.RageWars;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.character.enemy.ENEMIES;
import com.brinono.ragewars.weapon.BULLETS;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Every enemy kind walks, shoots where it can, and plays each of its deaths to the end. */
public class EnemyKindsTest {
	private RageWars game = Harness.game();

	@After
	public void menu() {
		Harness.toMainMenu();
	}

	@Test
	public void everyKindLivesAndDiesEveryWay() {
		Harness.startLevel(0);
		// Four bullet kinds and null; null stands for a stomp and also makes the enemy face right.
		BULLETS[] deaths = { BULLETS.AKM, BULLETS.ROCKET, BULLETS.FRAME, BULLETS.LASER, null };
		List<Enemy> enemies = new ArrayList<Enemy>();
		run(() -> {
			for (ENEMIES kind : ENEMIES.values())
				for (BULLETS death : deaths) {
					Enemy enemy = new Enemy(game, kind, death == null ? DIRECTION.TORIGHT : DIRECTION.TOLEFT, null);
					enemy.init();
					enemy.start();
					enemies.add(enemy);
				}
		});
		Harness.sleep(1500);
		run(() -> {
			for (int i = 0; i < enemies.size(); i++) {
				Enemy enemy = enemies.get(i);
				// allowShoot is set by hand, so every kind's shoot runs whatever its own rule.
				enemy.allowShoot = true;
				enemy.getEnemyType().enemy.shoot(enemy);
				// Enemies were added kind by kind with deaths in order, so enemy i gets deaths[i %
				// 5]; for example i = 6 is the second kind's ROCKET death.
				BULLETS death = deaths[i % deaths.length];
				if (death == null)
					enemy.doMinimize(); // a stomp: shrunk, then touched
				enemy.die(death);
			}
		});
		Harness.waitFor("every death to end", 5, () -> enemies.stream().allMatch(
				e -> e.isNeedClean() || e.getCharacter().isAnimation()));
		// The game is still on after all the deaths have played.
		assertTrue(call(() -> game.isOnGame()));
	}

	@Test
	public void angryZombiesShootOnlyOnScreen() {
		Harness.startLevel(0);
		Enemy zombie = call(() -> {
			Enemy enemy = new Enemy(game, ENEMIES.ANGRY_ZOMBIE, DIRECTION.TOLEFT, null);
			enemy.init();
			enemy.start();
			enemy.update(); // still off the right edge
			return enemy;
		});
		assertFalse(zombie.isOnShoot());
		run(() -> {
			// Moved to x 5 metres, 500 pixels, inside the 960-pixel-wide screen, keeping its
			// height.
			zombie.getBody().setTransform(5f, zombie.getBody().getPosition().y, 0);
			zombie.update();
		});
		assertTrue(zombie.isOnShoot());
		// Made outside the game's managers, so it is handed to the garbage manager by hand.
		run(() -> game.getGarbageManager().addBCharacter(zombie));
	}
}
