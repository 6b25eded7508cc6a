/*
 * Tests the boot sequence in a fresh temp store. Each test points "version.server" either at a
 * started VersionServer reporting a given version or at a port with nothing listening, releases
 * the image sets, and then puts a BootForm on the loop. The first test checks the store a first
 * boot writes. The second expects a version above 100 to lead to a SubForm whose confirm ends the
 * loop. The third expects a failed request to show a dialog, with the left soft key opening
 * ErrorScreen.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import game.GameConfig;
import kairo.android.io.RecordStore;
import kairo.android.ui.Dialog;
import server.VersionServer;

class BootFormTest {
	@TempDir
	Path store;
	private HttpServer server;

	/**
	 * A version above zero starts a server; zero or below aims fetchData at a closed port so its
	 * request fails.
	 */
	private void boot(int version) throws Exception {
		System.setProperty("save.dir", store.toString());
		if (version > 0) {
			server = VersionServer.start(version, 0);
			// The base ends in a slash because fetchData appends its path directly to it.
			System.setProperty("version.server", "http://localhost:" + server.getAddress().getPort() + "/");
		} else {
			// a port that was just free: nothing listens on it
			int closed;
			// The socket is closed before the boot, so connections to that port are refused.
			try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
				closed = socket.getLocalPort();
			}
			System.setProperty("version.server", "http://localhost:" + closed + "/");
		}
		// a fresh program has loaded no image set yet
		GameConfig.getInstance().cleanup();
		Frames.loop().changeScreen(null, new BootForm());
	}

	@AfterEach
	void stopServer() {
		// The unreachable-server test starts no server, so this is null there.
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	void aFirstBootCreatesTheStoreAsksTheServerAndEndsOnTheTitle() throws Exception {
		boot(100);
		assertTrue(Frames.until(() -> Frames.top() instanceof TitleForm, 200));
		GameConfig config = GameConfig.getInstance();
		assertEquals(5, RecordStore.open(0).getNumRecords());
		RecordStore.close();
		// asked the server on this first launch, so the next question is 8 launches away
		assertEquals(8, config.saveData.values[4]);
		assertEquals(100, config.saveData.values[0]);
		assertEquals(-1, config.saveData.values[6]);
		assertEquals(1, GameState.flags[GameState.flagIndex[17]]);
		// Clearing the value in memory, then reloading record 0, shows that the 8 came from the
		// store on disk.
		config.saveData.values[4] = 0;
		assertTrue(config.hasSaveData());
		assertEquals(8, config.saveData.values[4], "the store on disk keeps what the boot wrote");
	}

	@Test
	void aVersionAboveHundredShowsTheUpdateAndEndsTheProgram() throws Exception {
		boot(101);
		assertTrue(Frames.until(() -> Frames.top() instanceof TownScreen, 200));
		assertEquals("SubForm:1", Frames.top().toString());
		Frames.run(2);
		Frames.press(Frames.CONFIRM);
		// A false step is how the loop reports that it has ended.
		assertFalse(Frames.loop().step(), "the loop ends");
	}

	@Test
	void anUnreachableServerShowsTheErrorThenTheErrorScreenOnTheSoftKey() throws Exception {
		boot(0);
		assertTrue(Frames.until(() -> Dialog.shownMessage() != null, 200));
		assertNotNull(GameConfig.getErrorMessage());
		Frames.press(Frames.SOFT_LEFT);
		assertTrue(Frames.top() instanceof ErrorScreen);
	}
}
