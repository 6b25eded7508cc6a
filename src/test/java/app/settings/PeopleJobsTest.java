package app.settings;

import static app.settings.Frames.CONFIRM;
import static app.settings.Frames.DOWN;
import static app.settings.Frames.SECOND;
import static app.settings.Frames.UP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The resident (6, 32, 26, 37, 14), shop (10) and crafting (37) jobs, keys in from the town map. */
class PeopleJobsTest {
	/** Items: IQ提升 (residents only), 能力提升 (companies only). */
	private static final int IQ = 0;
	private static final int COMPANY = 4;
	/** The ramen shop's kind and building code. */
	private static final int SHOP = 6;

	@TempDir
	Path store;
	private int founder;

	/** A new game on the first map (21, 23), as TitleForm opens it; the cursor stands on the home. */
	@BeforeEach
	void newGame() throws Exception {
		Frames.newGame(store);
		founder = GameState.buildingResident[GameState.typeTiles[39][0]];
	}

	private int person() {
		return GameState.residentPerson[founder];
	}

	/** Confirm on the map: the form over it takes keys from its second frame on. */
	private static void pick() {
		Frames.press(CONFIRM);
		Frames.run(2);
	}

	/** The message window (8) shows the rest of its page, then closes, one confirm each. */
	private static void closeMessage() {
		assertEquals(8, GameState.screen);
		for (int i = 0; i < 4 && GameState.screen == 8; i++) {
			Frames.press(CONFIRM);
		}
	}

	/** Confirm on the home, then row 0 (转职) of the resident detail, then the next job. */
	private void pickNextJob() {
		pick();
		assertEquals(6, GameState.screen);
		assertEquals(founder, GameState.curResident);
		Frames.press(CONFIRM);
		assertEquals(32, GameState.screen, "the job list, not the 'already your job' message");
		Frames.press(DOWN, CONFIRM);
		assertEquals(26, GameState.screen);
	}

	@Test
	void aResidentChangesJobForTheFee() {
		int job = GameState.personJob[person()];
		pickNextJob();
		int target = GameState.targetJob;
		assertEquals(job + 1, target);
		assertEquals(GameState.jobRank[target] * 2, GameState.jobChangeFee);
		int money = GameState.money;
		Frames.press(CONFIRM);
		assertEquals(money - GameState.jobChangeFee, GameState.money);
		// The result's animation, near its end: the answer and the wait for a key.
		GameState.animTimer = 165;
		assertTrue(Frames.until(() -> GameState.waitInput == 1, 10));
		Frames.press(CONFIRM);
		assertEquals(target, GameState.personJob[person()], "the first change into a low rank succeeds");
		assertEquals(0, GameState.screen);
	}

	@Test
	void aJobChangeIsRefusedWithoutTheFeeAndAFailureCostsAStat() {
		GameState.jobUnlocked[3] = 1;
		pick();
		Frames.press(CONFIRM, DOWN, DOWN, DOWN, CONFIRM);
		// Rank 40 costs three times its rank.
		assertEquals(GameState.jobRank[3] * 3, GameState.jobChangeFee);
		GameState.money = GameState.jobChangeFee - 1;
		Frames.press(CONFIRM);
		assertEquals(15, GameState.screen);
		assertEquals(52, GameState.messageId);
		assertEquals(GameState.jobChangeFee - 1, GameState.money);
		Frames.press(CONFIRM);
		assertEquals(26, GameState.screen);

		// With a change made before, a chance under 30 always fails: fee paid, one ability lower.
		GameState.money = 1000;
		GameState.jobChangeCount = 1;
		GameState.jobChangeChance = 29;
		int[] before = new int[4];
		for (int s = 0; s < 4; s++) {
			before[s] = GameState.personStats[person()][s];
		}
		int failures = GameState.counters[64];
		Frames.press(CONFIRM);
		assertEquals(1000 - GameState.jobChangeFee, GameState.money);
		assertEquals(0, GameState.jobChangeResult);
		assertEquals(failures + 1, GameState.counters[64]);
		int hit = GameState.statPenalty % 4;
		for (int s = 0; s < 4; s++) {
			assertEquals(s == hit ? Math.max(1, before[s] - GameState.statPenalty) : before[s], GameState.personStats[person()][s]);
		}
		// The result's animation, near its end: the answer and the wait for a key.
		GameState.animTimer = 165;
		assertTrue(Frames.until(() -> GameState.waitInput == 1, 10));
		Frames.press(CONFIRM);
		assertEquals(32, GameState.screen);
	}

	@Test
	void anItemUsedOnTheResidentRaisesItsAbilityAndAnItemForCompaniesIsRefused() {
		GameState.itemStock[IQ] = 1;
		GameState.itemStock[COMPANY] = 1;
		int iq = GameState.personStats[person()][0];
		// The resident detail, row 1 (使用道具): the list of the items held (37).
		pick();
		Frames.press(DOWN, CONFIRM);
		assertEquals(37, GameState.screen);
		assertEquals(2, GameState.itemListCount);
		Frames.press(DOWN, CONFIRM);
		assertEquals(1, GameState.itemStock[COMPANY], "公司才能够使用");
		closeMessage();
		Frames.press(UP, CONFIRM);
		assertEquals(14, GameState.screen);
		assertEquals(0, GameState.itemStock[IQ]);
		assertEquals(iq, GameState.levelBefore);
		assertTrue(GameState.personStats[person()][0] > iq);
	}

	@Test
	void aShopShowsItsPagesTakesAnItemAndKeepsTheNameTheDialogGives() {
		int code = GameState.kindType[SHOP];
		int x = MainForm.cursorX();
		int y = MainForm.cursorY();
		int slot = -1;
		for (int d = 1; d < 6 && slot < 0; d++) {
			if (GameState.findFacility(code, x + d, y, 2, 0, 0) >= 0) {
				slot = GameState.findFacility(code, x + d, y, 0, 0, 0);
				MainForm.lookAt(x + d, y);
			}
		}
		assertTrue(slot >= 0);
		pick();
		assertEquals(10, GameState.screen);
		assertEquals(slot, GameState.selectedFacility);
		// No streets: overview, stats and one street page.
		assertEquals(3, GameState.pageCount);
		Frames.press(DOWN, DOWN, DOWN);
		assertEquals(2, GameState.scroll);
		Frames.press(UP, UP);

		// Headless, the text dialog gives back the name it was shown.
		GameState.plotNames[slot] = "店";
		Frames.press(SECOND);
		assertEquals("店", GameState.plotNames[slot]);
		assertEquals(10, GameState.screen);

		GameState.itemStock[COMPANY] = 1;
		int stat = GameState.buildingStats[SHOP][0];
		Frames.press(CONFIRM);
		assertEquals(37, GameState.screen);
		assertEquals(2, GameState.listMode);
		Frames.press(CONFIRM);
		assertEquals(14, GameState.screen);
		assertEquals(0, GameState.itemStock[COMPANY]);
		assertTrue(GameState.buildingStats[SHOP][0] > stat);
	}

	@Test
	void craftingSpendsThePointsAndIsRefusedShortOrWhileOneIsMade() {
		// Side menu, 道具: the crafting list (37, mode 0).
		Frames.press(SECOND);
		Frames.run(2);
		Frames.press(DOWN, DOWN, CONFIRM);
		assertEquals(37, GameState.screen);
		assertEquals(0, GameState.listMode);
		assertEquals(IQ, GameState.itemList[0]);
		int need = GameState.itemPointCost[IQ][0];
		GameState.researchPoints[0] = need - 1;
		Frames.press(CONFIRM);
		assertEquals(need - 1, GameState.researchPoints[0], "食品点数不足");
		assertEquals(0, GameState.craftProgress);
		closeMessage();

		GameState.researchPoints[0] = need;
		Frames.press(CONFIRM);
		assertEquals(0, GameState.researchPoints[0]);
		assertEquals(IQ, GameState.craftingItem);
		assertEquals(1, GameState.craftProgress);
		assertEquals(0, GameState.screen);

		// A second craft waits for the first.
		GameState.researchPoints[0] = need;
		Frames.run(1);
		Frames.press(SECOND);
		Frames.run(2);
		Frames.press(CONFIRM, CONFIRM);
		assertEquals(need, GameState.researchPoints[0]);
		closeMessage();
	}
}
