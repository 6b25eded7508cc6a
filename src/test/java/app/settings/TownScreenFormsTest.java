/*
 * Opens TownScreen forms over a BaseScreen(2) root and checks how each one answers keys and taps.
 * A message box returns the chosen button, the volume form changes and saves the sound effect
 * level, quitting asks first and ends the loop only on yes, and a tap picks a menu row. The root
 * is kept in a field so assertSame can show it is back on top once a form closes.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import game.GameConfig;
import kairo.android.ui.Sound;

class TownScreenFormsTest {
	@TempDir
	Path store;
	private GameConfig config;
	private final BaseScreen game = new BaseScreen(2);

	@BeforeEach
	void overTheGame() throws Exception {
		config = Frames.firstRun(store);
		Frames.restartLoop();
		Frames.loop().changeScreen(null, game);
		Frames.run(1);
	}

	/**
	 * Frames run after the push so the form starts and draws once, which registers its tap areas
	 * before any input.
	 */
	private TownScreen open(TownScreen form) {
		Frames.loop().openForm(form);
		Frames.run(2);
		return form;
	}

	@Test
	void aMessageBoxAnswersWithTheButtonChosen() {
		for (int button = 0; button < 3; button++) {
			// The three tab-separated labels give three buttons; button i is reached with i
			// presses of RIGHT from the first.
			TownScreen box = open(TownScreen.createWithTitle("?", "A\tB\tC"));
			for (int i = 0; i < button; i++) {
				Frames.press(Frames.RIGHT);
			}
			Frames.press(Frames.CONFIRM);
			assertEquals(button, box.choice);
			assertSame(game, Frames.top(), "the box has closed");
		}
	}

	@Test
	void theVolumeFormChangesTheSoundEffectLevelAndSavesIt() throws Exception {
		config.saveData.values[3] = 3;
		open(new TownScreen(5));
		// Three DOWN presses reach the sound effect row, and RIGHT raises it from 3 to 4.
		Frames.press(Frames.DOWN, Frames.DOWN, Frames.DOWN, Frames.RIGHT);
		assertEquals(4, config.saveData.values[3]);
		// The volume is the level times 51, so level 4 sets 204.
		assertEquals(4 * 51, Sound.getInstance().getVolume(1));
		Frames.press(Frames.CONFIRM);
		assertSame(game, Frames.top());
		// Zeroing the value in memory and reading the store again shows that closing the form
		// wrote level 4.
		config.saveData.values[3] = 0;
		config.hasSaveData();
		assertEquals(4, config.saveData.values[3], "leaving the form saved the level");
	}

	@Test
	void quittingAsksFirstAndOnlyYesEndsTheGame() {
		open(new TownScreen(3));
		// 系统, then its last row 游戏结束
		Frames.press(Frames.DOWN, Frames.CONFIRM);
		Frames.run(2);
		Frames.press(Frames.DOWN, Frames.DOWN, Frames.DOWN, Frames.DOWN, Frames.CONFIRM);
		Frames.run(2);
		assertEquals("SubForm:1", Frames.top().toString());
		// the cursor starts on 否
		Frames.press(Frames.CONFIRM);
		Frames.run(2);
		// step stays true while the loop is running, and turns false once yes has quit it.
		assertTrue(Frames.loop().step(), "no keeps the game going");
		Frames.press(Frames.CONFIRM);
		Frames.run(2);
		Frames.press(Frames.LEFT, Frames.CONFIRM);
		Frames.run(1);
		assertFalse(Frames.loop().step(), "yes ends it");
	}

	@Test
	void aTapOnAMenuRowChoosesIt() {
		open(new TownScreen(3));
		Frames.run(3);
		// the second row, 系统, opens the system submenu
		Frames.tap(40, 58);
		Frames.run(1);
		assertEquals("SubForm:4", Frames.top().toString());
	}
}
