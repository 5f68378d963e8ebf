/*
 * Exercises RageWars from both sides of IBridge: the platform's input calls must change the player
 * and the active scene, and the game's outgoing calls must reach a bridge only while one is set.
 * Each step runs on the game's thread through Harness.call or run, so assertions read state
 * between two frames. The After method clears the bridge and returns to the main menu, so both
 * tests start from the same state.
 */
package com.brinono.ragewars;

import static com.brinono.ragewars.Harness.call;
import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.platform.StandInBridge;
import com.brinono.ragewars.scenes.GameScene;
import com.brinono.ragewars.scenes.MainMenuScene;
import com.brinono.ragewars.scenes.PauseScene;
import com.brinono.ragewars.scenes.PlayScene;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: the platform's calls into the game and the game's calls out through IBridge. */
public class BridgeTest {
	/**
	 * One game instance for every test in the run; Harness.game starts it only on the first use.
	 */
	private RageWars game = Harness.game();

	@After
	public void menu() {
		// Also sets the bridge to null, so a proxy set by one test never sees another test's
		// calls.
		Harness.toMainMenu();
	}

	@Test
	public void platformCallsMoveAimShootAndGoBack() {
		Harness.startLevel(1);
		Player player = call(() -> game.getPlayer());
		float x = call(() -> player.getCharacter().getX());
		run(() -> game.move(200));
		// Movement is applied over frames, so the test polls for up to 2 s until the player has
		// moved more than 20 px.
		Harness.waitFor("the player to move", 2, () -> player.getCharacter().getX() > x + 20);
		run(() -> game.stopMove());
		// stopMove takes effect at once: the horizontal velocity is already zero on the next call.
		assertEquals(0f, call(() -> player.getBody().getLinearVelocity().x), 0.0001f);

		float aim = call(() -> player.getShooter().getRotation());
		run(() -> game.shoot(900, 100));
		// With a delta of 1, this asserts that aiming at (900, 100) turned the shooter by more
		// than one degree.
		assertNotEquals(aim, call(() -> player.getShooter().getRotation()), 1f);
		run(() -> game.startShoot());
		assertTrue(player.isOnShoot());
		run(() -> game.stopShoot());
		assertFalse(player.isOnShoot());

		// back walks the chain: game to pause, pause to game, and from level select to the main
		// menu, which ends the game; on the main menu it returns false.
		assertTrue(call(() -> game.back()));
		assertTrue(call(() -> game.getActiveScene()) instanceof PauseScene);
		assertTrue(call(() -> game.back()));
		assertTrue(call(() -> game.getActiveScene()) instanceof GameScene);
		run(() -> game.activateScene(game.getLevelScene()));
		assertTrue(call(() -> game.back()));
		assertTrue(call(() -> game.getActiveScene()) instanceof MainMenuScene);
		assertFalse(call(() -> game.isOnGame()));
		assertFalse(call(() -> game.back()));
	}

	@Test
	public void gameCallsReachTheBridgeOnlyWhenOneIsSet() {
		List<String> calls = new ArrayList<String>();
		// The proxy records each IBridge call as its method name plus its arguments, and answers
		// false to boolean methods and null to the others.
		IBridge bridge = (IBridge) Proxy.newProxyInstance(IBridge.class.getClassLoader(), new Class<?>[] { IBridge.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return method.getReturnType() == boolean.class ? false : null;
				});
		// The seven outgoing calls, run once with the proxy set and once with no bridge.
		Runnable outgoing = () -> {
			game.showLeaderBoards();
			game.more();
			game.rateus();
			game.saveScore(12, true);
			game.buy(IBridge.LAUNCHER);
			game.resetAllBuy(true);
			game.playVideo(IBridge.WORLD_10, true);
		};
		run(() -> game.setBridge(bridge));
		run(outgoing);
		// IBridge.LAUNCHER and IBridge.WORLD_10 show up in the log as their values 503 and 2.
		assertEquals(List.of("showLeaderBoards", "more", "rateus", "saveScore[12, true]", "buy[503]",
				"resetAllBuy[true]", "playVideo[2, true]"), calls);
		assertTrue(game.isOnVideo()); // until the platform ends the video
		run(() -> game.endVideo(IBridge.WORLD_10, true));
		assertFalse(game.isOnVideo());

		// Showing the play scene asks the bridge for ads, with 100 as the argument.
		run(() -> game.activateScene(game.getPlayScene()));
		assertTrue(calls.contains("showAds[100]"));
		calls.clear();
		// With no bridge, neither the outgoing calls nor a change of scene record anything.
		run(() -> game.setBridge(null));
		run(outgoing);
		run(() -> game.activateScene(game.getMainMenuScene()));
		assertTrue(calls.isEmpty());
		assertFalse(game.isOnVideo()); // without a platform the video ends at once

		run(() -> game.setBridge(new StandInBridge(game))); // its video ends at once too
		Harness.click(700, 55); // the main menu's story button
		Harness.click(100, 580); // play
		assertTrue(call(() -> game.getActiveScene()) instanceof PlayScene);
	}
}
