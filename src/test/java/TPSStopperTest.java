/*
 * Runs the TPSStopper plug-in through the stub Server and checks its printed output and saved
 * config. Each test empties plugins/TPSStopper/config.yml. Then run feeds lines on standard input
 * and matches everything printed so far against a regex. An input line that starts with an online
 * player's name and a space is sent as that player. Player arguments split at colons and commas,
 * so "alice:tps.tps" is online with tps.tps and "bob" holds no permission.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.*;

class TPSStopperTest {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Path config = Path.of("plugins/TPSStopper/config.yml");

	@BeforeEach
	void clean() throws IOException {
		Files.createDirectories(config.getParent());
		Files.writeString(config, "");
		// Output is not cleared between runs in one test, so a later pattern also sees earlier
		// output.
		System.setOut(new PrintStream(out));
	}

	boolean run(String input, String output, String... players) throws Exception {
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		Server.main(players);
		// (?s) lets . cross newlines, and . also stands in for each § colour character; an empty
		// pattern always passes. With no "stop" in the input, main returns only once something
		// dispatches stop.
		return out.toString().matches("(?s).*" + output + ".*");
	}

	@Test
	void enableSavesDefaultsAndStartsMonitorOnlyWithAutoStart() throws Exception {
		assertTrue(run("stop\n", "TPS Listener Started!"));
		assertTrue(Files.readString(config).contains("Minimum-TPS: 15"));
		assertEquals(1, TPSStopper.plugin.task.currentInterval);
		Files.writeString(config, "AutoStart: false");
		run("stop\n", "");
		assertEquals(0, TPSStopper.plugin.task.currentInterval);
	}

	@Test
	void tpsNeedsPermissionAndStopDisables() throws Exception {
		assertTrue(run("tps\nalice tps\nbob tps\nstop\n", "\n.a\\[TPS] .60\n\\[to alice] .a\\[TPS].*bob] .cYou.*Disabled", "alice:tps.tps", "bob"));
	}

	@Test
	void startAndStopNeedPermissionAndFollowState() throws Exception {
		assertTrue(run("stoptps\nstoptps\nbob starttps\nalice stoptps\nalice starttps\nstarttps\nstop\n",
				"Stopped!\n.*not running.*bob] .cYou.*alice] .cYou.*alice] .aTPS Listener Started!\n.*already", "alice:tps.start", "bob"));
		assertEquals(1, TPSStopper.plugin.task.currentInterval);
	}

	@Test
	void lowTpsBroadcastsKicksAndRunsCommand() throws Exception {
		// Server.main paces ticks to about 50 ms, so rates near 20 a second stay under a minimum
		// of 25.
		Files.writeString(config, "Initial-Wait-Time: 3\nMinimum-TPS: 25\nSleep-For: 1");
		assertTrue(run("", "\n.cTPS \\d+ is below 25!\n.*alice] Kicked: alice, TPS \\d+.*bob] Kicked.*Running /stop", "alice", "bob"));
	}

	@Test
	void warmUpHoldsResponseBackAndSwitchesTurnItsPartsOff() throws Exception {
		Files.writeString(config, "Initial-Wait-Time: 25\nMinimum-TPS: 25\nSleep-For: 0\nKick-Player:\n  Enabled: false\nBroadcast-Message:\n  Enabled: false");
		assertFalse(run("", "(Kicked|TPS \\d)", "alice"));
		assertEquals(26, TPSStopper.plugin.task.currentInterval);
	}

	@Test
	void deletedConfigOrDisableEndsOnlyMonitorAndStartBeginsAfresh() throws Exception {
		Server server = new Server();
		server.enable();
		int[] others = {0};
		// This task is registered under another plugin instance and counts ticks. Reading 4 after
		// the four ticks below shows that onDisable left it scheduled.
		server.scheduleSyncRepeatingTask(new TPSStopper(), () -> others[0]++, 1, 1);
		Files.delete(config);
		server.tick();
		TPSStopper.plugin.saveConfig();
		server.tick();
		assertEquals(1, TPSStopper.plugin.task.currentInterval);
		server.dispatchCommand(server.getConsoleSender(), "starttps");
		server.tick();
		assertEquals(1, TPSStopper.plugin.task.currentInterval);
		TPSStopper.plugin.onDisable();
		server.tick();
		assertEquals(4, others[0]);
	}
}
