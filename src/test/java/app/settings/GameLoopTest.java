/*
 * Checks that one pass of beginFrame, runFrame and endFrame updates and draws the current screen
 * exactly once, and that the loop reports 20 frames per second.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kairo.android.ui.Graphics;

class GameLoopTest {
	@Test
	void eachFrameUpdatesAndDrawsTheCurrentScreenAtAboutTwentyPerSecond() {
		GameLoop loop = GameLoop.getInstance();
		int[] counts = new int[2];
		loop.changeScreen(null, new BaseScreen(1) {
			@Override
			public boolean update() {
				counts[0]++;
				return true;
			}

			@Override
			public void draw(Graphics g) {
				counts[1]++;
			}
		});
		long start = System.currentTimeMillis();
		for (int i = 0; i < 6; i++) {
			loop.beginFrame();
			loop.runFrame();
			loop.endFrame();
		}
		assertEquals(6, counts[0]);
		assertEquals(6, counts[1]);
		assertEquals(20, loop.getFrameRate());
		// The bound is 4 * 1000 / 21 = 190 ms in integer division, well under the 300 ms that six
		// 50 ms frames span, so the check only shows that frames are paced.
		assertTrue(System.currentTimeMillis() - start >= 4 * 1000 / 21);
	}
}
