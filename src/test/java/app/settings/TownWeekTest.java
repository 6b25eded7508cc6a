/*
 * Runs the map clock on a new game made by Frames.newGame and checks the weekly and monthly
 * bookkeeping in GameState. It covers shop sales and research points, upkeep and wages, job
 * mastery and its points, offices finding jobs, a new resident on a vacant lot, town growth, the
 * merchant and the game's end. runTo sets the week counter one short of the target and lets two
 * frames finish that week, so the weeks in between are never run. closeWindows confirms away the
 * windows a week's end opens, so the clock can run again. Every test builds on the static state
 * the new game sets up.
 */
package app.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The town's week and the year's events as the clock on the map runs them, on a new game (the
 * founder its one resident).
 */
class TownWeekTest {
	/** 拉面店 (type code 43) and 办公室 (7). */
	private static final int RAMEN = 6;
	/**
	 * RAMEN and OFFICE are indices into the kind tables; kindType turns them into type codes.
	 */
	private static final int OFFICE = 5;

	/**
	 * JUnit gives each test a new empty store directory.
	 */
	@TempDir
	Path store;
	private game.GameConfig config;

	@BeforeEach
	void newGame() throws Exception {
		config = Frames.newGame(store);
	}

	/** Runs the clock to the end of the given week (the map frames of a week at normal speed). */
	private static void runTo(int week) {
		// Setting the week to one before the target and activeCounter to 39 leaves only the week's
		// last step for the two frames. The assertion fails if that step did not happen.
		GameState.currentWeek = week - 1;
		GameState.activeCounter = 39;
		Frames.run(2);
		assertEquals(week, GameState.currentWeek);
	}

	/** Confirms until the windows over the map are closed. */
	private static void closeWindows() {
		// At most 30 rounds of ten frames and a confirm; the final check fails if a window is
		// still open.
		for (int i = 0; i < 30 && GameState.screen != 0; i++) {
			Frames.run(10);
			Frames.press(Frames.CONFIRM);
		}
		Frames.run(1);
		assertEquals(0, GameState.screen);
	}

	/** Builds a building of type t on the first open tile; its slot. */
	private static int build(int t) {
		for (int x = 2; x < GameState.mapWidth - 2; x++) {
			for (int y = 2; y < GameState.mapHeight - 2; y++) {
				// The tile must be empty and pass the placement check (fourth argument 2) before
				// the second call places the building (fourth argument 0) and returns its slot.
				if (GameState.tileType[x][y] == 0 && GameState.findFacility(GameState.kindType[t], x, y, 2, 0, 0) >= 0) {
					return GameState.findFacility(GameState.kindType[t], x, y, 0, 0, 0);
				}
			}
		}
		throw new IllegalStateException("no open tile");
	}

	@Test
	void theCustomerBuysAtTheShopAndFindsItsPoints() {
		int shop = build(RAMEN);
		// A wood beside it: the customer passing by finds its points.
		GameState.findFacility(GameState.kindType[4], GameState.buildingX[shop] + 1, GameState.buildingY[shop], 0, 0, 0);
		// One visitor short of the next level; the food points one short of their cap.
		GameState.kindVisitors[RAMEN] = GameState.levelThresholds[RAMEN][0] - 1;
		// Food points one short of their cap; the visit's gain has to be clipped at the cap.
		GameState.researchPoints[0] = GameState.researchLimits[0] - 1;
		int price = GameState.currentPrice(shop);
		int knowledge = GameState.researchPoints[3];
		int money = GameState.money;
		runTo(1);
		assertEquals(1, GameState.buildingVisitors[shop]);
		assertEquals(0, GameState.buildingRepeats[shop]);
		assertEquals(price, GameState.buildingProfit[shop]);
		assertEquals(money + price, GameState.money);
		assertEquals(price, GameState.profitTable[0][0][0], "饮食 is booked on 饮食･娱乐");
		assertEquals(price, GameState.salesHistory[0]);
		assertEquals(price, GameState.industryProfits[RAMEN], "17's 本期利益 follows the week");
		assertEquals(1, GameState.kindLevel[RAMEN]);
		assertEquals(GameState.researchLimits[0], GameState.researchPoints[0], "points stop at the cap");
		// Knowledge gains both the shop's stat 7 and the nearby wood's point gain, and the history
		// records the wood's share.
		assertEquals(knowledge + GameState.kindStat(RAMEN, 7) + GameState.kindPointGains[4][3][0], GameState.researchPoints[3]);
		assertEquals(GameState.kindPointGains[4][3][0], GameState.researchHistory[0][2][3]);
		runTo(2);
		assertEquals(2, GameState.buildingVisitors[shop]);
		// In week 2 the founder visits again, which counts as a repeat, and the higher level's
		// price is added on top of week 1's.
		assertEquals(1, GameState.buildingRepeats[shop], "the founder came back");
		assertTrue(GameState.currentPrice(shop) > price, "the level raised the price");
		assertEquals(price + GameState.currentPrice(shop), GameState.buildingProfit[shop]);
	}

	@Test
	void eachMonthChargesUpkeepPaysWagesAndAMasteredJobBanksPointsOn45() {
		int office = build(OFFICE);
		int founder = GameState.buildingResident[GameState.typeTiles[39][0]];
		int job = GameState.personJob[GameState.residentPerson[founder]];
		// Skill 90 rises by 5 at each month's end: 95 at week 4, then 100 at week 8, where the job
		// counts as mastered.
		GameState.jobSkill[job] = 90;
		int upkeep = 0;
		// Upkeep is summed over every active building at the start, so the charge at week 4 can be
		// compared with one total.
		for (int i = 0; i < GameState.buildingCount; i++) {
			if (GameState.buildingActive[i] == 1) {
				upkeep += GameState.kindUpkeep[GameState.buildingTypes[i]];
			}
		}
		runTo(3);
		// Week 3 has passed without upkeep, so the month's charge falls on week 4.
		assertEquals(0, GameState.profitTable[3][1][0], "no upkeep before the month ends");
		int money = GameState.money;
		runTo(4);
		assertEquals(money - upkeep, GameState.money);
		assertEquals(GameState.kindUpkeep[OFFICE], GameState.profitTable[3][1][0]);
		assertEquals(-GameState.kindUpkeep[OFFICE], GameState.buildingProfit[office]);
		assertEquals(-GameState.kindUpkeep[OFFICE], GameState.industryProfits[OFFICE]);
		assertEquals(GameState.jobSalary[job], GameState.residentSavings[founder]);
		assertEquals(95, GameState.jobSkill[job]);
		assertEquals(14, GameState.screen, "no job mastered: a resident moved in");
		closeWindows();
		runTo(8);
		assertEquals(100, GameState.jobSkill[job]);
		// At week 8 screen 29 (the abilities) comes first, and screen 45 follows in week 9.
		assertEquals(29, GameState.screen, "the abilities first");
		closeWindows();
		runTo(9);
		assertEquals(45, GameState.screen);
		assertEquals(job, GameState.learnedIndex);
		// The pending points are copied before the confirm; afterwards each of the four limits has
		// grown by its pending amount, and the pending values are zero.
		int[] limits = GameState.researchLimits.clone();
		int[] pending = GameState.pendingPoints.clone();
		assertTrue(pending[0] > 0);
		Frames.until(() -> GameState.waitInput == 1, 200);
		Frames.press(Frames.CONFIRM);
		for (int k = 0; k < 4; k++) {
			assertEquals(limits[k] + pending[k], GameState.researchLimits[k]);
			assertEquals(0, GameState.pendingPoints[k]);
		}
		closeWindows();
		runTo(12);
		// Weeks 9 to 12 add nothing more: skill stays at 100, and screen 45 does not come back.
		assertEquals(100, GameState.jobSkill[job], "a mastered job is banked once");
		assertTrue(GameState.screen != 45);
	}

	@Test
	void eachResidentWhoMastersAJobGetsItsAbilitiesAsIts29ClosesBefore45() {
		int founder = GameState.buildingResident[GameState.typeTiles[39][0]];
		// A second resident takes whichever of slots 0 and 1 the founder does not hold, with
		// person 2.
		int other = founder == 0 ? 1 : 0;
		GameState.residentActive[other] = 1;
		GameState.residentPerson[other] = 2;
		int[] residents = { founder, other };
		int[][] stats = new int[2][4];
		for (int i = 0; i < 2; i++) {
			int p = GameState.residentPerson[residents[i]];
			GameState.jobSkill[GameState.personJob[p]] = 95;
			for (int s = 0; s < 4; s++) {
				stats[i][s] = GameState.personStats[p][s];
			}
		}
		for (int i = 0; i < 2; i++) {
			// Both jobs reach 100 at the month's end (week 4); one 29 a week.
			runTo(4 + i);
			int p = GameState.residentPerson[residents[i]];
			int job = GameState.personJob[p];
			assertEquals(29, GameState.screen);
			assertEquals(GameState.jobNames[job] + "已经掌握", GameState.eventTitle);
			closeWindows();
			for (int s = 0; s < 4; s++) {
				// Each stat must have gained exactly that job's bonus.
				assertEquals(stats[i][s] + GameState.jobBonuses[job][s], GameState.personStats[p][s]);
			}
		}
		assertEquals("", GameState.eventTitle);
		runTo(6);
		assertEquals(45, GameState.screen, "then both masteries' points");
		// Screen 45 at week 6 holds both residents' mastery points together.
		assertEquals(2 * GameState.MASTERY_POINTS, GameState.pendingPoints[0]);
		closeWindows();
		runTo(7);
		assertEquals(0, GameState.screen, "given once");
	}

	@Test
	void anOfficeWithBuildingsAroundItFindsTheNextJobEachMonth() {
		int office = build(OFFICE);
		int x = GameState.buildingX[office];
		int y = GameState.buildingY[office];
		runTo(4);
		assertEquals(0, GameState.jobUnlocked[3], "nothing around it");
		closeWindows();
		for (int i = 1; i <= 3; i++) {
			// i = 1, 2, 3 gives offsets (1, 0), (0, 1) and (1, 1), so three woods surround the
			// office's corner.
			GameState.findFacility(GameState.kindType[4], x + i % 2, y + i / 2, 0, 0, 0);
		}
		runTo(8);
		assertEquals(1, GameState.jobUnlocked[3]);
		assertEquals(office, GameState.jobBuilding[3]);
		assertEquals(1, GameState.jobNewFlags[3], "NEW on 32");
		// Only one job is found per month, so job 4 is still locked at week 8.
		assertEquals(0, GameState.jobUnlocked[4], "one a month");
	}

	@Test
	void aVacantLotTakesInTheNextCandidateAtTheMonthsEnd() {
		// typeCount[28] counts the vacant lots, and the newcomer's home should take one of them.
		int lots = GameState.typeCount[28];
		runTo(4);
		assertEquals(14, GameState.screen);
		assertEquals(2, GameState.tab);
		int r = GameState.curResident;
		assertEquals(1, GameState.residentActive[r]);
		assertEquals(1, GameState.residentPerson[r], "the first candidate who is not in town");
		int home = GameState.residentPlots[r];
		assertEquals(39, GameState.kindType[GameState.buildingTypes[home]]);
		assertEquals(lots - 1, GameState.typeCount[28]);
		assertEquals(2, GameState.jobClassCount[0], "the founder and the newcomer are counted");
		int reward = GameState.pendingReward;
		// The reward is six times the land value of the new home's tile.
		assertEquals(GameState.landValue(GameState.buildingX[home], GameState.buildingY[home]) * 6, reward);
		int money = GameState.money;
		Frames.press(Frames.CONFIRM);
		// The reward is paid only on the confirm, and it is booked in profitTable[4][0][0].
		assertEquals(money + reward, GameState.money);
		assertEquals(reward, GameState.profitTable[4][0][0]);
		closeWindows();
		runTo(8);
		assertEquals(2, GameState.residentPerson[GameState.curResident], "the next month the next one");
	}

	@Test
	void theTownGrowsOnceItHasTheResidentsOfItsNextGrade() {
		// Resident slots 1 through GROWTH_NEEDS[0][0]-1 become active with matching person
		// numbers.
		for (int r = 1; r < GameState.GROWTH_NEEDS[0][0]; r++) {
			GameState.residentActive[r] = 1;
			GameState.residentPerson[r] = (short) r;
		}
		runTo(1);
		assertEquals(29, GameState.screen);
		assertEquals(1, GameState.townGrade);
		assertTrue(String.join("", GameState.messageLines).contains(GameState.townTitles[1]));
		closeWindows();
		runTo(2);
		// The growth window opens once per grade, so week 2 passes with no window and the grade
		// stays at 1.
		assertEquals(0, GameState.screen, "once per grade");
		assertEquals(1, GameState.townGrade);
	}

	@Test
	void theMerchantComesInItsWeekAndBuysPointsForMoney() {
		runTo(MainForm.MERCHANT_WEEK);
		// The merchant's window can come after other windows, so those are confirmed away until
		// screen 46 appears or 30 rounds have passed.
		for (int i = 0; i < 30 && GameState.screen != 46; i++) {
			Frames.run(10);
			Frames.press(Frames.CONFIRM);
		}
		assertEquals(46, GameState.screen);
		assertEquals(30, GameState.sellLimit);
		// RIGHT and UP choose an amount; sellValue gives that amount's price before the sale is
		// confirmed.
		Frames.press(Frames.RIGHT, Frames.UP);
		int money = GameState.money;
		int value = GameState.sellValue();
		assertTrue(value > 0);
		Frames.press(Frames.CONFIRM);
		assertEquals(money + value, GameState.money);
		assertEquals(5, GameState.researchPoints[0]);
	}

	@Test
	void theGameEndsAfterItsYearsWithTheMapsRecordAndTheSpeedUnlockedAndGoesOn() throws Exception {
		// The last week of the game's years opens screen 25, the ending.
		runTo(MainForm.END_YEARS * MainForm.YEAR_WEEKS);
		assertEquals(25, GameState.screen);
		int savings = 0;
		for (int r = 0; r < GameState.residentCount; r++) {
			savings += GameState.residentActive[r] == 1 ? GameState.residentSavings[r] : 0;
		}
		assertTrue(savings > 0, "the end's week paid its wages");
		// Savings include the final week's wages, and the fifth score part is a tenth of them.
		assertEquals(savings / 10, GameState.scoreParts[4], "scored after the week's work");
		int score = GameState.totalScore;
		assertTrue(score > 0);
		// The unlock flag is cleared in memory and read again from the store, which shows it was
		// written.
		config.saveData.values[11] = 0;
		assertTrue(config.hasSaveData());
		assertEquals(1, config.saveData.values[11], "速度 unlocked in the store");
		closeWindows();
		assertEquals(score, GameState.highScores[GameState.townIndex]);
		GameState.highScores[GameState.townIndex] = 0;
		Achievements.load();
		assertEquals(score, GameState.highScores[GameState.townIndex], "the record is in the store");
		// One week past the end the clock keeps running without showing the ending again.
		runTo(MainForm.END_YEARS * MainForm.YEAR_WEEKS + 1);
		assertNotEquals(25, GameState.screen);
	}
}
