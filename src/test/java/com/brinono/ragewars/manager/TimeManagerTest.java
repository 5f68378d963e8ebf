/*
 * Checks named timers on a TimeManager of its own, not the game's, by calling update in a busy
 * loop. record builds callbacks that log "name time" into fired and return once; true ends the
 * timer after its first firing. Level 1 is started with a long levelTime, which is restored right
 * after. After the return to the main menu, further updates fire nothing.
 */
package com.brinono.ragewars.manager;

import static com.brinono.ragewars.Harness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinono.ragewars.Harness;
import com.brinono.ragewars.Level;
import com.brinono.ragewars.RageWars;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Named timers: repeating or once, paused, lengthened, changed and removed; only in a game. */
public class TimeManagerTest {
	private RageWars game = Harness.game();
	private final List<String> fired = new ArrayList<String>();

	@After
	public void menu() {
		Harness.toMainMenu();
	}

	private TimeManager.TimeCallBack record(boolean once) {
		return (time, name) -> {
			fired.add(name + " " + time);
			return once;
		};
	}

	/** Updates the timers on every frame for a while. */
	private void frames(TimeManager timers, long millis) {
		long end = System.currentTimeMillis() + millis;
		// Each pass runs one update through Harness.run; the loop spins until millis of wall time
		// have passed.
		while (System.currentTimeMillis() < end)
			run(() -> timers.update());
	}

	private long count(String entry) {
		return fired.stream().filter(entry::equals).count();
	}

	@Test
	public void timersRepeatEndPauseChangeAndStop() {
		Level level = game.getLevelManager().getLevel(1);
		long levelTime = level.levelTime;
		level.levelTime = 60 * 60 * 60;
		Harness.startLevel(1);
		// Restored right after the start, since the level has already begun with the long time.
		level.levelTime = levelTime;
		TimeManager timers = new TimeManager(game);
		run(() -> {
			timers.init();
			timers.add(0.05f, "again", record(false));
			timers.add(0.05f, "once", record(true));
			timers.add(0.5f, "short", record(false));
		});
		frames(timers, 400);
		// 400 ms over a 50 ms timer leaves room for several firings; at least 2 are required.
		assertTrue(fired.toString(), count("again 0.05") >= 2);
		assertEquals(1, count("once 0.05"));

		timers.pause();
		fired.clear();
		frames(timers, 200);
		assertTrue(fired.isEmpty());
		timers.resume();

		timers.addTime(0.02f, 0.01f, "again"); // lengthened: above its floor
		timers.addTime(1f, 5f, "short"); // below its floor: kept
		timers.change(0.06f, "short");
		frames(timers, 400);
		// The lengthened timer now runs 0.05 + 0.02 = 0.07, logged as "again 0.07".
		assertTrue(fired.toString(), count("again 0.07") >= 1);
		assertTrue(fired.toString(), count("short 0.06") >= 1);

		timers.remove("again");
		fired.clear();
		frames(timers, 200);
		// After remove, nothing more is logged under the new length.
		assertEquals(0, count("again 0.07"));

		Harness.toMainMenu();
		fired.clear();
		frames(timers, 200);
		assertTrue("no game, no time", fired.isEmpty());
	}
}
