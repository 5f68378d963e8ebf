package com.brinono.ragewars;

import com.badlogic.gdx.Gdx;
import com.brinono.ragewars.character.Bonus;
import com.brinono.ragewars.character.bonus.BONUSES;
import com.brinono.ragewars.character.enemy.DIRECTION;
import com.brinono.ragewars.scenes.MainMenuScene;
import com.brinono.ragewars.scenes.Scene;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the game once per test run the way RageWarsDesktop does, in its LWJGL3 window, and runs
 * test steps on the game's own thread.
 */
public final class Harness {
	/**
	 * Set once; every test shares this instance.
	 */
	private static RageWars game;
	/** Classes of the scenes seen active while the game started. */
	public static final List<Class<?>> startScenes = new ArrayList<Class<?>>();

	private Harness() {
	}

	/**
	 * Synchronized, so concurrent first calls start only one game.
	 */
	public static synchronized RageWars game() {
		if (game == null) {
			// A preferences home of the test run's own (see pom.xml): start from no saved state.
			File home = new File(System.getProperty("user.home"));
			// Saved preferences are deleted only under the test home.
			if (home.getName().equals("test-home"))
				new File(home, ".prefs/ragewars1").delete();
			Thread thread = new Thread(() -> RageWarsDesktop.main(new String[0]), "game");
			// A daemon thread, so the game's window does not keep the JVM alive after the tests.
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 60000;
			// Polls until the app exists and shows the main menu, recording each scene on the way.
			// Fails after 60 s.
			while (game == null || !(game.getActiveScene() instanceof MainMenuScene)) {
				game = current();
				Scene scene = game == null ? null : game.getActiveScene();
				if (scene != null && !startScenes.contains(scene.getClass()))
					startScenes.add(scene.getClass());
				if (System.currentTimeMillis() > end)
					throw new AssertionError("the main menu did not show");
				Thread.yield();
			}
			// An empty step returns only after the game's thread has processed posted runnables.
			call(() -> null);
		}
		return game;
	}

	private static RageWars current() {
		try {
			return (RageWars) Gdx.app.getApplicationListener();
		} catch (NullPointerException e) {
			return null; // no window yet
		}
	}

	/** The preferences as saved on disk. */
	public static Properties savedPreferences() {
		Properties saved = new Properties();
		File file = new File(System.getProperty("user.home"), ".prefs/ragewars1");
		if (!file.exists())
			return saved;
		// A missing file gives empty properties. An unreadable one fails the test.
		try (FileInputStream in = new FileInputStream(file)) {
			saved.loadFromXML(in);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return saved;
	}

	/** Runs the step on the game's thread, between two frames, and returns its result. */
	public static <T> T call(Supplier<T> step) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		CountDownLatch done = new CountDownLatch(1);
		// The step runs on the render thread, where game state can be touched.
		Gdx.app.postRunnable(() -> {
			try {
				result.set(step.get());
			} catch (Throwable t) {
				error.set(t);
			}
			done.countDown();
		});
		try {
			// A 30 s limit, so a hung game fails instead of blocking the run.
			if (!done.await(30, TimeUnit.SECONDS))
				throw new AssertionError("the game's thread did not answer");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// RuntimeExceptions are rethrown as they are. Any other throwable, assertion errors
		// included, is wrapped in a new AssertionError.
		if (error.get() instanceof RuntimeException)
			throw (RuntimeException) error.get();
		if (error.get() != null)
			throw new AssertionError(error.get());
		return result.get();
	}

	public static void run(Runnable step) {
		call(() -> {
			step.run();
			return null;
		});
	}

	/** Waits, frame by frame, until the condition holds on the game's thread. */
	public static void waitFor(String what, double seconds, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!call(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			// Polls about every 10 ms; each check is one round trip to the game's thread.
			sleep(10);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The scene on show. */
	public static Scene active() {
		return call(() -> game.getActiveScene());
	}

	/** A mouse click at window coordinates (origin top left), on the active scene. */
	public static void click(int x, int y) {
		run(() -> {
			// touchUp goes to whichever scene is active after touchDown, since a press may switch
			// scenes.
			Scene scene = game.getActiveScene();
			scene.touchDown(x, y, 0, 0);
			game.getActiveScene().touchUp(x, y, 0, 0);
		});
	}

	/** Leaves any game and shows the main menu, as the pause scene's main menu button does. */
	public static void toMainMenu() {
		run(() -> {
			game.setBridge(null);
			if (game.isOnGame()) {
				// Resume first, then the main menu, then endGameScene, in the order the pause
				// scene's button uses.
				game.resumeGame();
				game.activateScene(game.getMainMenuScene());
				game.endGameScene();
			} else {
				game.activateScene(game.getMainMenuScene());
			}
		});
		// Ending can take frames, so this waits until there is no player or no game.
		waitFor("the game to end", 5, () -> game.getPlayer() == null || !game.isOnGame());
	}

	/** The player shoots a bonus of this kind, as BonusManager applies it. */
	public static void pickUp(BONUSES kind) {
		run(() -> {
			// The bonus is built and applied directly, without one being shot.
			Bonus bonus = new Bonus(game, DIRECTION.TOLEFT, kind);
			bonus.init();
			game.getBonusManager().bonusAction(bonus);
		});
	}

	/** Starts a story or arena level as the level select and play scenes do. */
	public static void startLevel(int id) {
		toMainMenu();
		run(() -> game.startGame(id));
	}
}
