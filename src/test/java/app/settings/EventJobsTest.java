/*
 * Drives a new game through research, town events, rent, the pager, the news and the merchant by
 * key presses, checking GameState's screen number, money, points and counters after each step.
 * Each test starts from Frames.newGame in its own temp store. Some tests set GameState fields
 * directly (week, clock counter, points, money) to reach a state quickly. The helpers choose,
 * confirmUntil and shownText carry most of the navigation.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Research (12, 39, 14), town events (40, 29) and the messages the game raises, on a new game. */
class EventJobsTest {
	@TempDir
	Path store;

	/** A new game on the first map with a new founder, the map on top. */
	@BeforeEach
	void newGame() throws Exception {
		Frames.newGame(store);
	}

	/** Confirms (through pager 8's pages) until the screen is reached. */
	private static void confirmUntil(int screen) {
		// The 30-press bound keeps a screen that never comes from looping forever; the assert then
		// reports the screen actually reached.
		for (int i = 0; i < 30 && GameState.screen != screen; i++) {
			Frames.press(Frames.CONFIRM);
		}
		assertEquals(screen, GameState.screen);
	}

	private static String shownText() {
		// Joining the lines with nothing between them lets a phrase broken across lines still
		// match.
		return String.join("", GameState.messageLines);
	}

	/** Side menu 研究 (item 1) to the chooser 34, then its row. */
	private static void choose(int row) {
		// GameState is static and outlives a test, so the cursor is reset to make the single DOWN
		// land on item 1.
		GameState.menuCursor = 0;
		Frames.press(Frames.SECOND, 0, Frames.DOWN, Frames.CONFIRM);
		assertEquals(34, GameState.screen, "the chooser waits for its own confirm");
		// Row 0 needs no DOWN; choose(1) presses DOWN once.
		for (int i = 0; i < row; i++) {
			Frames.press(Frames.DOWN);
		}
		Frames.press(Frames.CONFIRM);
	}

	@Test
	void researchIsConfirmedChargedAndFinishedByTheClock() {
		// 50 of each point kind makes the first research affordable.
		GameState.researchPoints = new int[] { 50, 50, 50, 50 };
		choose(0);
		confirmUntil(12);
		int t = GameState.listItems[0];
		int money = GameState.money;
		Frames.press(Frames.CONFIRM);
		assertEquals(39, GameState.screen, "the confirmation is shown before anything is charged");
		// Unchanged money at screen 39 shows that the charge waits for the second confirm.
		assertEquals(money, GameState.money);
		Frames.press(Frames.CONFIRM);
		assertEquals(1, GameState.researching[t]);
		// Cost kind 4 is money, and kinds 0 to 3 are the four point pools.
		assertEquals(money - GameState.researchCost(t, 4), GameState.money);
		for (int k = 0; k < 4; k++) {
			assertEquals(50 - GameState.researchCost(t, k), GameState.researchPoints[k]);
		}
		// The clock, on the last frame of a week, brings the research to its end: 14 tab 1.
		Frames.run(2);
		// researching[t] counts up to researchTotal; setting it one short, with the counter at 39,
		// lets the next clock steps finish it.
		GameState.researching[t] = GameState.researchTotal - 1;
		GameState.activeCounter = 39;
		Frames.run(2);
		assertEquals(14, GameState.screen);
		assertEquals(1, GameState.tab);
		assertEquals(t, GameState.researchTarget);
		assertEquals(3, GameState.kindState[t]);
		assertEquals(0, GameState.researching[t]);
	}

	@Test
	void holdingATownEventChargesItAndShowsTheEventWindow() {
		GameState.researchPoints = new int[] { 50, 50, 50, 50 };
		choose(1);
		confirmUntil(40);
		int e = GameState.listItems[0];
		int money = GameState.money;
		// The fee is read before confirming, since the confirm changes money.
		int fee = GameState.eventFee(e);
		Frames.press(Frames.CONFIRM);
		assertEquals(29, GameState.screen);
		assertEquals(money - fee, GameState.money);
		for (int k = 0; k < 4; k++) {
			assertEquals(50 - GameState.eventPointCost[e][k], GameState.researchPoints[k]);
		}
		assertEquals(e, GameState.activeEvent);
		// An event runs for 12 weeks from the week it is held.
		assertEquals(GameState.currentWeek + 12, GameState.eventEndWeek);
		assertEquals(1, GameState.eventHeldCounts[e]);
		assertTrue(shownText().contains(GameState.eventNames[e]));
		assertEquals(e, GameState.shownEvent);
		// Each page waits for its text; closed, the window takes the event's picture with it.
		for (int i = 0; i < 10 && GameState.screen == 29; i++) {
			// Waiting 36 frames before each confirm lets the page's text finish first.
			Frames.run(36);
			Frames.press(Frames.CONFIRM);
		}
		assertEquals(0, GameState.screen);
		assertEquals(-1, GameState.shownEvent);
	}

	@Test
	void theYearsRentIsListedPaidAndFollowedByTheFundHistory() {
		// A second tenant (a resident id beyond the lot tables) in the founder's house.
		int home = GameState.residentPlots[0];
		GameState.residentActive[200] = 1;
		GameState.residentPlots[200] = home;
		GameState.currentWeek = 11;
		GameState.activeCounter = 39;
		Frames.run(3);
		assertEquals(24, GameState.screen);
		int rent = GameState.yearlyRent;
		// Each of the two tenants pays landValue × rate / 100, truncated before doubling. For
		// example, land 250 at rate 12 gives 30 each, 60 in all.
		assertEquals(2 * (GameState.landValue(GameState.buildingX[home], GameState.buildingY[home])
				* GameState.rentRates[GameState.buildingTypes[home]][0] / 100), rent);
		int money = GameState.money;
		Frames.press(Frames.CONFIRM);
		assertEquals(money + rent, GameState.money);
		assertTrue(shownText().contains("合计 " + BaseScreen.formatAmount("万元", rent) + "的租金"), shownText());
		confirmUntil(27);
		assertEquals(27, GameState.screen, "the message hands on to the fund history");
		Frames.press(Frames.CONFIRM);
		assertEquals(0, GameState.screen);
	}

	@Test
	void thePagerPaysTheRewardItHoldsWhenItCloses() {
		int money = GameState.money;
		// The held reward is paid only when the pager closes, and is then cleared to 0.
		GameState.pendingReward = 300;
		GameState.pendingRewardKind = 6;
		GameState.showMessage("!", 0);
		Frames.loop().openForm(new TownScreen(9));
		// One frame lets the pager open before the confirms.
		Frames.run(1);
		confirmUntil(0);
		assertEquals(money + 300, GameState.money);
		assertEquals(0, GameState.pendingReward);
	}

	@Test
	void anArticleReadFromTheNewsDoesNotComeBackAtTheNextMessage() {
		GameState.addLog(0, -1, "记事");
		Frames.press(Frames.SECOND, 0);
		GameState.menuOpen = 0;
		GameState.screen = 22;
		GameState.scroll = 0;
		GameState.cursorY = 0;
		Frames.press(Frames.CONFIRM);
		assertEquals(13, GameState.screen);
		assertTrue(shownText().contains("记事"));
		Frames.press(Frames.BACK);
		GameState.showMessage("下一个", 0);
		Frames.loop().openForm(new TownScreen(9));
		// Screen 8 is the pager; confirming through it must end on the map.
		for (int i = 0; i < 10 && GameState.screen == 8; i++) {
			Frames.press(Frames.CONFIRM);
		}
		assertEquals(0, GameState.screen, "the pager closed to the map, not to the old article");
	}

	@Test
	void shortagesAreRefusedWithTheirMessagesAndNothingCharged() {
		// Research: money first (type 0), then the last short point kind (type k + 1).
		GameState.researchPoints = new int[] { 0, 0, 0, 0 };
		choose(0);
		confirmUntil(12);
		int t = GameState.listItems[0];
		int money = GameState.money;
		Frames.press(Frames.CONFIRM);
		// Still on screen 12: the research is refused.
		assertEquals(12, GameState.screen);
		// last is one more than the highest point kind with a cost. For example, costs {5, 0, 3,
		// 0} give 3.
		int last = 0;
		for (int k = 0; k < 4; k++) {
			if (GameState.researchCost(t, k) > 0) {
				last = k + 1;
			}
		}
		assertEquals(last, GameState.shortageType);
		// Money one short with ample points makes money the only shortage, type 0.
		GameState.money = GameState.researchCost(t, 4) - 1;
		GameState.researchPoints = new int[] { 99, 99, 99, 99 };
		Frames.press(Frames.CONFIRM);
		assertEquals(0, GameState.shortageType);
		assertEquals(0, GameState.researching[t]);
		assertArrayEquals(new int[] { 99, 99, 99, 99 }, GameState.researchPoints);

		// Town events: the fee before the points, and one event at a time.
		GameState.money = money;
		Frames.press(Frames.BACK, Frames.BACK, 0);
		choose(1);
		confirmUntil(40);
		int e = GameState.listItems[0];
		// Short of both fee and points, the fee message comes first, on pager screen 8.
		GameState.money = GameState.eventFee(e) - 1;
		GameState.researchPoints = new int[] { 0, 0, 0, 0 };
		Frames.press(Frames.CONFIRM);
		assertEquals(8, GameState.screen);
		assertTrue(shownText().contains("举办费用不足"), shownText());
		confirmUntil(40);
		GameState.money = money;
		Frames.press(Frames.CONFIRM);
		assertTrue(shownText().contains("点数不足"), shownText());
		confirmUntil(40);
		// With an event already held, a second is refused even when money and points suffice.
		GameState.activeEvent = 1;
		GameState.researchPoints = new int[] { 99, 99, 99, 99 };
		Frames.press(Frames.CONFIRM);
		assertTrue(shownText().contains("已经举办了"), shownText());
		// Across the three refusals nothing was charged or counted.
		assertEquals(money, GameState.money);
		assertArrayEquals(new int[] { 99, 99, 99, 99 }, GameState.researchPoints);
		assertEquals(0, GameState.eventHeldCounts[e]);
	}

	@Test
	void theMerchantBuysWithinItsLimitAndWhatIsHeld() {
		// Kind 0 holds 7 and kind 1 holds 40; the limit set below caps the total at 10.
		GameState.researchPoints = new int[] { 7, 40, 0, 0 };
		Frames.press(Frames.SECOND);
		GameState.menuOpen = 0;
		GameState.trigger(20, 0, 0);
		GameState.sellLimit = 10;
		confirmUntil(46);
		// Row 0 holds 7: 5, then 2 more. Row 1 gets what the limit leaves: 3.
		Frames.press(Frames.RIGHT, Frames.RIGHT, Frames.RIGHT, Frames.DOWN, Frames.RIGHT);
		assertArrayEquals(new int[] { 7, 3, 0, 0 }, GameState.sellAmounts);
		assertEquals(10, GameState.sellTotal);
		// Up from the first row wraps to the confirm row.
		Frames.press(Frames.UP, Frames.UP);
		assertEquals(4, GameState.cursorY);
		int money = GameState.money;
		// The value is read before the sale changes the amounts.
		int value = GameState.sellValue();
		Frames.press(Frames.CONFIRM);
		assertEquals(money + value, GameState.money);
		// Sold points leave the pools: 7 − 7 = 0 and 40 − 3 = 37.
		assertArrayEquals(new int[] { 0, 37, 0, 0 }, GameState.researchPoints);
		assertTrue(shownText().contains("合计 " + BaseScreen.formatAmount("万元", value) + "的点数"), shownText());
	}
}
