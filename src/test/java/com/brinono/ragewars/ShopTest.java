package com.brinono.ragewars;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.click;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.engine.MAnimatedSprite;
import com.brinono.ragewars.manager.TextureManager;
import com.brinono.ragewars.platform.StandInBridge;
import com.brinono.ragewars.scenes.ShopScene;
import com.brinono.ragewars.weapon.WEAPONS;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Properties;

/** Job 13: the shop of builds that set App.AMAZON, with purchases through the platform's bridge. */
public class ShopTest {
	private RageWars game = Harness.game();

	@After
	public void plainBuild() {
		App.AMAZON = false;
		App.defaultWeapon = 0;
		App.defaultFace = 0;
		Harness.toMainMenu();
		run(() -> game.initAllScenes());
	}

	@Test
	public void purchasesUnlockOnlyWhenPaidAndDefaultsReachThePlayer() {
		App.AMAZON = true;
		StandInBridge bridge = new StandInBridge(game);
		Harness.toMainMenu();
		run(() -> {
			game.initAllScenes();
			game.setBridge(bridge);
		});
		// Coordinates are window pixels of the 960 by 640 desktop window that StartTest checks.
		click(140, 385); // the shop button
		assertTrue(call(() -> game.getActiveScene()) instanceof ShopScene);

		// An unpaid answer must leave nothing saved, and a second try must not either.
		click(645, 178); // the shotgun, not owned: bought, answered unpaid
		assertNull(Harness.savedPreferences().getProperty("SHOTGUN"));
		click(645, 178);
		assertNull(Harness.savedPreferences().getProperty("SHOTGUN"));
		// From here, every purchase through this bridge is answered as paid.
		bridge.setPaid(true);
		click(645, 178); // paid: unlocked and saved
		assertEquals("true", Harness.savedPreferences().getProperty("SHOTGUN"));
		click(435, 242); // now among the owned: made the default
		assertEquals(WEAPONS.SHOTGUN.ordinal(), App.defaultWeapon);

		click(845, 65); // the faces panel
		// While the faces are locked, a click on a face must leave App.defaultFace at 0.
		click(555, 475); // a face, while still locked: nothing
		assertEquals(0, App.defaultFace);
		click(613, 160); // the lock: faces bought, paid
		click(555, 475); // the third face
		Properties saved = Harness.savedPreferences();
		assertEquals("true", saved.getProperty("facesUnlocked"));
		// The third face is index 2, counted from zero.
		assertEquals("2", saved.getProperty("defFace"));
		assertEquals(String.valueOf(WEAPONS.SHOTGUN.ordinal()), saved.getProperty("defWeapon"));

		click(85, 565); // back
		// Starting a level reads the saved defaults, so the player carries the shotgun and face 2.
		run(() -> game.startGame(1));
		assertSame(WEAPONS.SHOTGUN, call(() -> game.getPlayer().getActiveWeapon()));
		assertEquals(2, App.defaultFace);
		run(() -> game.getPlayer().loseLife(10));
		// 1300 ms outlasts the second a hit's face is shown, with margin.
		Harness.sleep(1300); // the hit's face, then the chosen one again
		// The region at index 2 of the HEAD pack matches the chosen face 2.
		assertSame(call(() -> game.getTextureManager().getTextureRegions(TextureManager.PACKS.HEAD, null).get(2)),
				call(() -> head().getActiveTextureRegion()));
	}

	/**
	 * head is private in Player, so it is read by reflection. A renamed field fails the test with
	 * an AssertionError.
	 */
	private MAnimatedSprite head() {
		try {
			Field head = Player.class.getDeclaredField("head");
			head.setAccessible(true);
			return (MAnimatedSprite) head.get(game.getPlayer());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
