package app.settings;

import game.GameConfig;
import kairo.android.ui.KeyInput;

/**
 * Key handling for the town screens. GameState.screen selects which block runs. The handler reads
 * and writes GameState directly and moves between screens by setting GameState.screen.
 */
public final class TownScreen extends BaseScreen {
    /**
     * These tables line up by index: settingNames[i] has optionCounts[i] choices. Entries 2 and 3
     * have 6 choices but no labels in settingOptions.
     */
    protected static final String[] settingNames = { "画面", "速度", "背景音", "效果音", "货币单位", "画面旋转" };
    protected static final String[][] settingOptions = { { "描画优先", "速度优先" }, { "高速", "普通" }, {}, {}, { "元", "美元" }, { "自动", "固定" } };
    protected static final int[] optionCounts = { 2, 2, 6, 6, 2, 2 };
    private int scrollBase;
    private int cursorRow;
    private int cursorCol;
    private TownScreen parentMenu;
    private int depth;
    public int mode;
    public long lastTime;
    private GameConfig gameState;
    private KeyInput keyState;
    private int activeIndex = -1;
    public int dialogCode = -1;
    public int choice = -1;
    public boolean enabled;
    private int scrollEnd;
    private int baseX;
    private int alphaMode;

    /**
     * Handles keys for the current screen once per call. Every path returns true.
     */
    private boolean handleKeys() {
        // Screen 26 is the job change: subState 0 is the yes/no choice and subState 2 shows the
        // result.
        if (GameState.screen == 26) {
            if (GameState.subState == 0) {
                // Two choices, 0 and 1; either key moves to the other one.
                if ((keyState.isRepeated(262144) || keyState.isRepeated(65536)) && ++GameState.selIndex > 1) {
                    GameState.selIndex = 0;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.selIndex == 0) {
                        if (GameState.money < GameState.jobChangeFee) {
                            // 费用不足
                            GameState.prevScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.dialogId = 52;
                        } else {
                            // The fee is taken before the outcome is decided, so a failed change
                            // still costs jobChangeFee.
                            GameState.addMoney((long) (-GameState.jobChangeFee), 6);
                            // A job change made while jobChangeCount is 0, into a job of rank 40
                            // or lower, always succeeds. It skips both the roll and the
                            // failure-streak rule.
                            if (GameState.jobChangeCount == 0 && GameState.jobRank[GameState.targetJob] <= 40) {
                                GameState.jobChangeResult = 1;
                            } else {
                                // A chance below 30 never succeeds by roll. The streak rule below
                                // needs 70 or more, so under 30 every attempt fails unless the
                                // first-change rule above applies.
                                if (GameState.jobChangeChance >= 30 && GameState.jobChangeChance > GameState.random(100)) {
                                    GameState.jobChangeResult = 1;
                                } else {
                                    GameState.jobChangeResult = 0;
                                }
                                // 之前失败过且成功率较高时必定成功
                                if (GameState.counters[64] > 0 && GameState.jobChangeChance >= 70) {
                                    // counters[64] counts failed changes and is cleared only when
                                    // this rule fires. A successful roll leaves the count as it
                                    // is.
                                    GameState.jobChangeResult = 1;
                                    GameState.counters[64] = 0;
                                }
                            }

                            // 失败时随机降低一项能力 (最低为1)
                            if (GameState.jobChangeResult == 0) {
                                // Raises the failure count that the streak rule reads on the next
                                // attempt.
                                GameState.counters[64]++;

                                GameState.statPenalty = GameState.random(8);
                                // statPenalty is both the stat that is hit (statPenalty % 4) and
                                // the amount taken from it. Lowering it by 4 keeps the same stat
                                // and only shrinks the loss. So when that stat is 50 or less, a
                                // roll of 4 or more is cut by 4: a roll of 6 on stat 2 becomes a
                                // loss of 2 on stat 2.
                                if (GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] <= 50
                                        && GameState.statPenalty >= 4) {
                                    GameState.statPenalty -= 4;
                                }
                                if (GameState.statPenalty <= 0) {
                                    GameState.statPenalty = 0;
                                }
                                // The stat is floored at 1 after the loss, so a stat of 3 hit for
                                // 6 ends at 1, not -3. A penalty of 0 leaves the stat unchanged.
                                GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] -= GameState.statPenalty;
                                if (GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] <= 0) {
                                    GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] = 1;
                                }
                            }
                            // Counted on success and failure alike, so once one attempt has been
                            // made the first-change guarantee no longer applies.
                            GameState.jobChangeCount++;
                            GameState.effectTimer = -9999;
                            GameState.subState = 2;
                        }
                    } else {
                        GameState.screen = 32;
                        // enterScreen(32) is called along with setting the screen, as on the other
                        // returns to the job list.
                        GameState.enterScreen(32);
                        GameState.menuTimer = -999;
                    }
                }
                // Cancel acts like choosing entry 1: back to the job list with nothing charged.
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 32;
                    GameState.enterScreen(32);
                    GameState.menuTimer = -999;
                }
            } else if (GameState.subState == 2) {
                // 结果显示
                if (keyState.isPressed(1048576) && GameState.inputReady == 1) {
                    GameState.inputReady = 0;
                    if (GameState.jobChangeResult == 1) {
                        // The job id is stored as a byte, so only its low 8 bits are kept.
                        GameState.personJob[GameState.residentPerson[GameState.curResident]] = (byte) GameState.targetJob;
                        GameState.refreshStatus();
                        GameState.jobChanged = 1;
                        // Success returns to screen 0; failure returns to the job list, screen 32.
                        GameState.screen = 0;
                        GameState.menuTimer = -999;
                    } else {
                        GameState.screen = 32;
                        GameState.enterScreen(32);
                    }
                }
            }
        } else {
            if (GameState.screen == 27) {
                if (keyState.isRepeated(262144)) {
                    // Fifteen entries, 0..14, wrapping at both ends.
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = 14;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (++GameState.selIndex > 14) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    GameState.menuTick = 0;
                    GameState.screen = 0;
                }
            }
            if (GameState.screen == 28) {
                if (keyState.isRepeated(262144)) {
                    // Changing entry resets infoScroll.
                    if (++GameState.selIndex > GameState.listCount - 1) {
                        GameState.selIndex = 0;
                    }
                    GameState.infoScroll = 0;
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.listCount - 1;
                    }
                    GameState.infoScroll = 0;
                }
            } else if (GameState.screen == 29) {
                // 消息窗口: 翻页, 最后一页确定后关闭
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    // Pages hold three lines, and the last page is (msgLineCount - 1) / 3; 7 lines
                    // give pages 0..2. The choice toggles only on the last page, and only when a
                    // choice exists: msgChoice -1 means none.
                    if (GameState.msgPage >= (GameState.msgLineCount - 1) / 3) {
                        if (GameState.msgChoice >= 0) {
                            GameState.msgChoice = ++GameState.msgChoice % 2;
                        }
                    }
                }
                // inputReady is cleared on use, so one confirm is acted on only once until it is
                // set back to 1.
                if (keyState.isPressed(1048576) && GameState.inputReady == 1) {
                    GameState.inputReady = 0;
                    if (GameState.msgPage < (GameState.msgLineCount - 1) / 3) {
                        GameState.msgCharPos = 0;
                        GameState.msgPage++;
                    } else {
                        GameState.msgCharPos = 0;
                        GameState.msgPage = 0;
                        GameState.screen = 0;
                        // Money queued elsewhere, such as the ranking prize, is paid here as the
                        // window closes. It is then cleared so it cannot be paid twice.
                        if (GameState.pendingReward != 0) {
                            GameState.addMoney((long) GameState.pendingReward, GameState.pendingRewardKind);
                        }
                        GameState.pendingReward = 0;
                        // A queued message takes priority and reopens a window on screen 13. The
                        // msgFollowUp actions are skipped, but the value is still reset below.
                        if (GameState.queuedMessage >= 0) {
                            GameState.showMessageWindow(GameState.queuedMessages[GameState.queuedMessage], 13, 6);
                            GameState.screen = 13;
                        } else if (GameState.msgFollowUp == 0) {
                            GameState.screen = 0;
                            if (GameState.queuedBgm > 0) {
                                GameState.currentBgm = GameState.queuedBgm;
                                GameState.queuedBgm = 0;
                                GameState.playSound(0, GameState.currentBgm);
                            }
                            GameState.msgFollowUp = 0;
                        } else if (GameState.msgFollowUp != 1) {
                            // Town-grade follow-up. Grade 1 raises newTrophies by one; grades 2 to
                            // 4 raise it by two each.
                            if (GameState.msgFollowUp == 2) {
                                GameState.playSound(0, -1);
                                if (GameState.townGrade == 1) {
                                    GameState.showMessage("小镇规模上升，新的研究产业和转入者会增加，更容易发展规模!!", 0);
                                    GameState.newTrophies++;
                                }
                                if (GameState.townGrade == 2) {
                                    GameState.showMessage("成长得很顺利啊。想继续发展的话『专业街』是不可缺少的。/专业街，就是指多个建筑物密集的地区。/可以对照着专业街辞典进行建筑。", 0);
                                    // ++newTrophies followed by + 1 adds two in total: 3 becomes
                                    // 5.
                                    GameState.newTrophies = ++GameState.newTrophies + 1;
                                }
                                if (GameState.townGrade == 3) {
                                    GameState.showMessage("终于可以达到大都市了!!/我多年的努力有回报了…感动的泪流满面。/新的产业也诞生了，不要满足现状要继续发展小镇才行啊…", 0);
                                    GameState.newTrophies = ++GameState.newTrophies + 1;
                                }
                                if (GameState.townGrade == 4) {
                                    GameState.showMessage("终于…达成了我在转说中听到的的『财阀都市』了…/终于达到世界有名的城镇的。辛苦你了。/我都没想到会有人做到这个程度。啊不，我自言自语呢。/今后也请更加用心的发展小镇!!", 0);
                                    GameState.newTrophies = ++GameState.newTrophies + 1;
                                }
                            } else if (GameState.msgFollowUp == 3) {
                                // Applies the four bonus values that jobBonuses holds for the
                                // resident's current job.
                                GameState.applyJobBonus(GameState.curResident,
                                        GameState.jobBonuses[GameState.personJob[GameState.residentPerson[GameState.curResident]]][0],
                                        GameState.jobBonuses[GameState.personJob[GameState.residentPerson[GameState.curResident]]][1],
                                        GameState.jobBonuses[GameState.personJob[GameState.residentPerson[GameState.curResident]]][2],
                                        GameState.jobBonuses[GameState.personJob[GameState.residentPerson[GameState.curResident]]][3]);
                            }
                        }
                        GameState.msgFollowUp = 0;
                        GameState.msgChoice = -1;
                    }
                    GameState.menuTimer = -999;
                }
            } else if (GameState.screen == 30) {
                // Six rows are visible (selRow 0..5), and scrollTop tops out at facilityListCount
                // - 6. Going up from the first row wraps to the last page with the cursor on row
                // 5. With fewer than six entries, scrollTop is held at 0 and row 5 may lie past
                // the end.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        GameState.selRow = 0;
                        if (--GameState.scrollTop < 0) {
                            GameState.selRow = 5;
                            GameState.scrollTop = GameState.facilityListCount - 5 - 1;
                            if (GameState.scrollTop < 0) {
                                GameState.scrollTop = 0;
                            }
                        }
                    }
                    GameState.listBlink = 0;
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 5) {
                        GameState.selRow = 5;
                        // Going down past the last page wraps to the top. With 8 entries scrollTop
                        // runs 0..2, and one more step returns to row 0 with scrollTop 0.
                        if (++GameState.scrollTop > GameState.facilityListCount - 5 - 1) {
                            GameState.selRow = 0;
                            GameState.scrollTop = 0;
                        }
                    }
                    GameState.listBlink = 0;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 11;
                    GameState.selRow = GameState.subState + 1;
                    GameState.menuTick = 0;
                }
                // 镜头移动到所选设施
                if (keyState.isPressed(1048576)) {
                    // On a short list the cursor can rest on a blank row, so the index is checked
                    // against the count before the list is read.
                    if (GameState.scrollTop + GameState.selRow < GameState.facilityListCount) {
                        GameState.focusFacility = GameState.facilityList[GameState.scrollTop + GameState.selRow];
                        GameState.cameraMoving = 1;
                        // The start point is taken from the current camera, so the move runs from
                        // where the view is now to cameraTo.
                        GameState.cameraFromX = GameState.cameraX;
                        GameState.cameraFromY = GameState.cameraY;
                        // Grid position to camera target. X is (x - y) * 30 + 30, and Y is (x + y)
                        // * 15 + 17 minus a height step. tileHeight is divided by 20 before the
                        // multiply, so a height under 20 shifts nothing. Example: x 4, y 2, height
                        // 45 gives X = 90 and Y = 90 + 17 - 2 * 15 = 77.
                        GameState.cameraToX = GameState.facilityX[GameState.focusFacility] * 30 - GameState.facilityY[GameState.focusFacility] * 30 + 30;
                        GameState.cameraToY = GameState.facilityX[GameState.focusFacility] * 15 + GameState.facilityY[GameState.focusFacility] * 15 + 17
                                - GameState.tileHeight[GameState.facilityX[GameState.focusFacility]][GameState.facilityY[GameState.focusFacility]] / 20
                                        * 15;
                        GameState.screen = 0;
                        GameState.infoPanel = 0;
                        GameState.cameraSteps = 40;
                        GameState.menuTimer = -999;
                        int[] categories = GameState.buildingCategory;
                        short[] types = GameState.facilityType;
                        int focus = GameState.focusFacility;
                    }
                }
            } else if (GameState.screen == 32) {
                // Same six-row paging as the facility list, bounded by listCount.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        GameState.selRow = 0;
                        if (--GameState.scrollTop < 0) {
                            GameState.selRow = 5;
                            GameState.scrollTop = GameState.listCount - 5 - 1;
                            if (GameState.scrollTop < 0) {
                                GameState.scrollTop = 0;
                            }
                        }
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 5) {
                        GameState.selRow = 5;
                        if (++GameState.scrollTop > GameState.listCount - 5 - 1) {
                            GameState.selRow = 0;
                            GameState.scrollTop = 0;
                        }
                    }
                }
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    // Either key toggles selIndex between 0 and 1.
                    GameState.selIndex = ++GameState.selIndex % 2;
                }

                // listMode 0 returns to screen 0. listMode 1 returns to screen 6 with the cursor
                // reset.
                if (keyState.isPressed(4194304)) {
                    if (GameState.listMode == 0) {
                        GameState.screen = 0;
                    }
                    if (GameState.listMode == 1) {
                        GameState.selIndex = 0;
                        GameState.selRow = 0;
                        GameState.scrollTop = 0;
                        GameState.screen = 6;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Same guard against a blank row on a short list.
                    if (GameState.scrollTop + GameState.selRow < GameState.listCount) {
                        GameState.chosenJob = GameState.listItems[GameState.scrollTop + GameState.selRow];

                        if (GameState.listMode == 0) {
                            // 列出从事所选职业的居民
                            GameState.matchCount = 0;
                            // Residents whose residentPerson is 0 are listed before all others.
                            // Only residents with residentActive equal to 1 count.
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] == 1 && GameState.residentPerson[i] == 0) {
                                    if (GameState.personJob[GameState.residentPerson[i]] == GameState.chosenJob) {
                                        GameState.matchList[GameState.matchCount++] = i;
                                    }
                                }
                            }
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] == 1 && GameState.residentPerson[i] > 0) {
                                    if (GameState.personJob[GameState.residentPerson[i]] == GameState.chosenJob) {
                                        GameState.matchList[GameState.matchCount++] = i;
                                    }
                                }
                            }
                            // Land values are refreshed for facilities in state 1 before screen 19
                            // opens.
                            for (int i = 0; i < GameState.facilityCount; i++) {
                                if (GameState.facilityState[i] == 1) {
                                    GameState.facilityValue[i] = (short) GameState.landValue(GameState.facilityX[i], GameState.facilityY[i]);
                                }
                            }
                            // If no resident has the job, nothing happens and the list stays open.
                            if (GameState.matchCount > 0) {
                                GameState.pushScreen(GameState.screen);
                                GameState.selIndex = 0;
                                GameState.selRow = 0;
                                GameState.scrollTop = 0;
                                GameState.listMode = 0;
                                GameState.prevScreen = GameState.screen;
                                GameState.screen = 19;
                            }
                        } else if (GameState.listMode == 1) {
                            // 选中现在的职业时显示提示
                            if (GameState.listItems[GameState.scrollTop + GameState.selRow] == GameState.personJob[GameState.residentPerson[GameState.curResident]]) {
                                GameState.prevScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.dialogId = 100;
                            } else {
                                GameState.pushScreen(GameState.screen);
                                GameState.targetJob = GameState.listItems[GameState.scrollTop + GameState.selRow];
                                GameState.animFrame = 0;
                                GameState.animStep = 0;
                                // Only entry 0 of each result array is reset before the job-change
                                // screen opens.
                                GameState.resultFlags[0] = 0;
                                GameState.resultMarks[0] = 0;
                                GameState.resultValues[0] = 0;
                                GameState.resultTimers[0] = 0;
                                GameState.resultIndex = 0;
                                GameState.selIndex = 0;
                                GameState.subState = 0;
                                GameState.displayMode = 0;
                                GameState.setMode(4, GameState.displayMode);

                                // 费用按职业等级计算
                                if (GameState.jobRank[GameState.targetJob] <= 30) {
                                    // Fee tiers by rank: rank 30 costs 60, rank 31 costs 93, rank
                                    // 50 costs 150 and rank 51 costs 255. The multiplier steps
                                    // from 2 to 3 to 5 at each boundary.
                                    GameState.jobChangeFee = GameState.jobRank[GameState.targetJob] * 2;
                                } else if (GameState.jobRank[GameState.targetJob] <= 50) {
                                    GameState.jobChangeFee = GameState.jobRank[GameState.targetJob] * 3;
                                } else {
                                    GameState.jobChangeFee = GameState.jobRank[GameState.targetJob] * 5;
                                }
                                // The chance is computed once, when the job is picked, and screen
                                // 26 rolls against this stored value.
                                GameState.jobChangeChance = GameState.jobChangeRate(GameState.curResident, GameState.targetJob);
                                GameState.screen = 26;
                            }
                        }
                    }
                }
            } else if (GameState.screen == 33) {
                // 道具制造
                if (keyState.isRepeated(262144)) {
                    if (++GameState.selIndex > GameState.itemListCount - 1) {
                        GameState.selIndex = 0;
                    }
                    GameState.animFrame = 0;
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.itemListCount - 1;
                    }
                    GameState.animFrame = 0;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    GameState.menuTick = 0;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.listMode == 0) {
                        // noEnough ends as the highest-index point kind that is short, because
                        // this loop does not stop at the first one. That kind is the one named in
                        // the message.
                        int noEnough = -1;
                        for (int i = 0; i < 4; i++) {
                            if (GameState.researchPoints[i] < GameState.itemPointCost[GameState.itemList[GameState.selIndex]][i]) {
                                noEnough = i;
                            }
                        }
                        // All checks run before any cost is taken: points first, then the 99 stock
                        // cap. Points are deducted only when both pass.
                        if (noEnough >= 0) {
                            GameState.showMessage(fillText("<0>点数不足…", text(GameState.pointNames[noEnough])), GameState.screen);
                        } else if (GameState.itemStock[GameState.itemList[GameState.selIndex]] >= 99) {
                            // 持有数已满
                            GameState.prevScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.dialogId = 59;
                        } else {
                            for (int i = 0; i < 4; i++) {
                                GameState.researchPoints[i] -= GameState.itemPointCost[GameState.itemList[GameState.selIndex]][i];
                            }
                            GameState.craftingItem = GameState.selectedItem = GameState.itemList[GameState.selIndex];
                            // Crafting starts at 1 of 150. The progress message shows
                            // craftProgress * 100 / craftTotal, so 75 of 150 reads as 50%.
                            GameState.craftProgress = 1;
                            GameState.craftTotal = 150;
                            GameState.addLog(0, -1, fillText("『<0>』的制造开始", text(GameState.itemNames[GameState.selectedItem])));
                            GameState.infoPanel = 0;
                            GameState.screen = 0;
                            GameState.menuTick = 0;
                        }
                    }
                }
            } else if (GameState.screen == 34) {
                // 研究 / 小镇活动 选择
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        GameState.selRow = 1;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 1) {
                        GameState.selRow = 0;
                    }
                }
                if (keyState.isPressed(4194304) || keyState.isRepeated(65536)) {
                    // The row is kept in menuMemory for this menu both when leaving and when
                    // confirming.
                    GameState.menuMemory[GameState.menuIds[GameState.menuIndex]] = GameState.selRow;
                    GameState.screen = 0;
                    GameState.menuTimer = -999;
                }
                if (keyState.isPressed(1048576) || keyState.isPressed(262144)) {
                    GameState.infoPanel = 0;
                    GameState.menuMemory[GameState.menuIds[GameState.menuIndex]] = GameState.selRow;
                    if (GameState.selRow == 0) {
                        // 可以研究的建筑物
                        int maxBuild = GameState.buildingTypeCount;
                        int[] maxields = new int[maxBuild];
                        GameState.listCount = 0;
                        for (int i = 0; i < maxBuild; i++) {
                            // Only buildings with status 2 that are not already being researched
                            // are offered. An empty list shows a message and leaves the screen
                            // unchanged.
                            if (GameState.buildingStatus[i] == 2 && GameState.researching[i] == 0) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        for (int i = 0; i < GameState.listCount; i++) {
                            for (int j = i; j > 0 && maxields[GameState.listItems[j]] < maxields[GameState.listItems[j - 1]]; j--) {
                                int t = GameState.listItems[j - 1];
                                GameState.listItems[j - 1] = GameState.listItems[j];
                                GameState.listItems[j] = t;
                            }
                        }
                        if (GameState.listCount == 0) {
                            GameState.showMessage("没有可以进行研究的建筑物。", 0);
                        } else {
                            GameState.selIndex = 0;
                            GameState.selRow = 0;
                            GameState.subState = 0;
                            GameState.scrollTop = 0;
                            GameState.screen = 12;

                            // Each tutorial shows only while its flag is 0, and the flag is set
                            // before the message.
                            if (GameState.tutorialShown[2] == 0) {
                                GameState.tutorialShown[2] = 1;
                                GameState.showMessage("在这里研究新产业后可以在地图进行建造。/发现新的产业关系到居民的收入和财阀的规模，研究的时候要消耗研究点数。/研究出来的产业下次游戏或者换地图的时候都可以继承。",
                                        GameState.screen);
                            }
                        }
                    } else if (GameState.selRow == 1) {
                        // 可以举办的小镇活动
                        GameState.selIndex = 0;
                        GameState.selRow = 0;
                        GameState.subState = 0;
                        GameState.scrollTop = 0;
                        GameState.listMode = 0;
                        GameState.listCount = 0;
                        // Events with status 2 or more are offered. Unlike research, an empty list
                        // still opens screen 40.
                        for (int i = 0; i < GameState.eventCount; i++) {
                            if (GameState.eventStatus[i] >= 2) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        GameState.displayMode = 3;
                        GameState.setMode(4, GameState.displayMode);
                        GameState.screen = 40;

                        if (GameState.tutorialShown[13] == 0) {
                            GameState.tutorialShown[13] = 1;
                            GameState.showMessage("在这里可以使用研究点数和钱举办小镇活动。/虽然效果有时间限制，居民可能会有与普通生活不同的新发现。/专门职业的居民越多举办的小镇活动也会越多的。", GameState.screen);
                        }
                    } else {
                        int case2 = GameState.selRow;
                    }
                }
            } else if (GameState.screen == 35) {
                if (keyState.isPressed(4194304) || keyState.isPressed(1048576)) {
                    GameState.screen = 1;
                    GameState.menuTick = 0;
                }
            } else if (GameState.screen == 36) {
                // Here the confirm key also advances selIndex, just like key 262144. Entries 0..2
                // wrap.
                if (keyState.isRepeated(262144) || keyState.isPressed(1048576)) {
                    if (++GameState.selIndex > 2) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = 2;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 11;
                    GameState.enterScreen(11);
                }
            } else if (GameState.screen == 37) {
                // 道具制造 (listMode 0) / 道具使用 (listMode 1, 2)
                boolean bArticles = false;
                if (GameState.listMode > 0) {
                    bArticles = true; // 使用时多显示一行
                }
                // Crafting shows five rows (selRow 0..4) and using shows six, because bArticles
                // adds one. scrollTop tops out at itemListCount minus that row count, minus one.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        GameState.selRow = 0;
                        if (--GameState.scrollTop < 0) {
                            GameState.selRow = 4 + (bArticles ? 1 : 0);
                            GameState.scrollTop = GameState.itemListCount - (4 + (bArticles ? 1 : 0)) - 1;
                            if (GameState.scrollTop < 0) {
                                GameState.scrollTop = 0;
                            }
                        }
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 4 + (bArticles ? 1 : 0)) {
                        GameState.selRow = 4 + (bArticles ? 1 : 0);
                        if (++GameState.scrollTop > GameState.itemListCount - (4 + (bArticles ? 1 : 0)) - 1) {
                            GameState.selRow = 0;
                            GameState.scrollTop = 0;
                        }
                    }
                }
                if (GameState.listMode == 0
                        && (keyState.isRepeated(262144) || keyState.isRepeated(65536))) {
                    GameState.selIndex = ++GameState.selIndex % 2;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.scrollTop + GameState.selRow < GameState.itemListCount) {
                        GameState.selectedItem = GameState.itemList[GameState.scrollTop + GameState.selRow];
                        if (GameState.listMode == 0) {
                            int noEnough = -1;
                            for (int i = 0; i < 4; i++) {
                                if (GameState.researchPoints[i] < GameState.itemPointCost[GameState.selectedItem][i]) {
                                    noEnough = i;
                                }
                            }
                            // Only one item is crafted at a time. A craftProgress above 0 marks
                            // one in progress, and this is checked before the points.
                            if (GameState.craftProgress > 0) {
                                GameState.showMessage(fillText("现在<0>的制造 <1>%进行中。要完成还需时间。",
                                        text(GameState.itemNames[GameState.craftingItem]) + "\t" + (GameState.craftProgress * 100 / GameState.craftTotal)),
                                        GameState.screen);
                            } else if (noEnough >= 0) {
                                GameState.showMessage(fillText("<0>点数不足…", text(GameState.pointNames[noEnough])), GameState.screen);
                            } else if (GameState.itemStock[GameState.selectedItem] >= 99) {
                                GameState.prevScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.dialogId = 59;
                            } else {
                                for (int i = 0; i < 4; i++) {
                                    GameState.researchPoints[i] -= GameState.itemPointCost[GameState.selectedItem][i];
                                }
                                GameState.craftingItem = GameState.selectedItem;
                                GameState.craftProgress = 1;
                                GameState.craftTotal = 150;
                                GameState.addLog(0, -1, fillText("『<0>』的制造开始", text(GameState.itemNames[GameState.selectedItem])));
                                GameState.infoPanel = 0;
                                GameState.screen = 0;
                                GameState.menuTick = 0;
                            }
                        } else {
                            // An item with no stock does nothing. Otherwise the screen is pushed
                            // even if the item is then refused below.
                            if (GameState.itemStock[GameState.selectedItem] > 0) {
                                GameState.pushScreen(GameState.screen);
                                // listMode 2 refuses items whose itemUser is 0, and listMode 1
                                // refuses items whose itemUser is 1. Stock is spent only past
                                // these checks.
                                if (GameState.listMode == 2 && GameState.itemUser[GameState.selectedItem] == 0) {
                                    GameState.showMessage(fillText("<0>居民才能够使用。", text(GameState.itemNames[GameState.selectedItem])), GameState.screen);
                                } else if (GameState.listMode == 1 && GameState.itemUser[GameState.selectedItem] == 1) {
                                    GameState.showMessage(fillText("<0>公司才能够使用。", text(GameState.itemNames[GameState.selectedItem])), GameState.screen);
                                } else {
                                    // Stock is spent before any effect is applied. An effect code
                                    // not matched below (for example 9) still uses up the item and
                                    // goes to the result screen with no stat change.
                                    GameState.itemStock[GameState.selectedItem]--;
                                    GameState.selectedBuilding = GameState.facilityType[GameState.selectedFacility];
                                    GameState.displayMode = 0;
                                    GameState.setMode(4, GameState.displayMode);
                                    GameState.levelBefore = 0;
                                    GameState.resultIcon = -1;

                                    // Effects 1 to 4 raise the stat at index effect - 1, so effect
                                    // 1 works on stat 0.
                                    if (GameState.itemEffect[GameState.selectedItem] > 0
                                            && GameState.itemEffect[GameState.selectedItem] <= 4) {
                                        if (GameState.listMode == 1) {
                                            GameState.levelBefore = GameState.skillLevel(GameState.residentPerson[GameState.curResident],
                                                    GameState.itemEffect[GameState.selectedItem] - 1);
                                            // 能力越高提升越少
                                            int max, nCorridor;
                                            // Lower aptitude grows faster. Under 20, aptitude
                                            // gains random(5) + 3 and skill gains that plus
                                            // random(5). At 80 or more, aptitude gains random(2)
                                            // and skill gains that plus random(2).
                                            if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                            - 1] < 20) {
                                                max = GameState.random(5) + 3;
                                                nCorridor = GameState.random(5) + max;
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                            - 1] < 40) {
                                                max = GameState.random(4) + 2;
                                                nCorridor = max + 1 + GameState.random(4);
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                            - 1] < 60) {
                                                max = GameState.random(3) + 1;
                                                nCorridor = GameState.random(3) + max;
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                            - 1] < 80) {
                                                max = GameState.random(2) + 1;
                                                nCorridor = GameState.random(2) + max;
                                            } else {
                                                max = GameState.random(2);
                                                nCorridor = GameState.random(2) + max;
                                            }

                                            // Both gains are clipped so that neither value passes
                                            // 100: an aptitude of 98 with a gain of 5 gets 2.
                                            if (GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                    - 1] + max > 100) {
                                                max = 100 - GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                        - 1];
                                            }
                                            if (GameState.skillLevel(GameState.residentPerson[GameState.curResident],
                                                    GameState.itemEffect[GameState.selectedItem] - 1) + nCorridor > 100) {
                                                nCorridor = 100 - GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                        - 1];
                                            }

                                            GameState.personSkill[GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                    - 1] += nCorridor;
                                            GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffect[GameState.selectedItem]
                                                    - 1] += max;

                                            // A skill gain of 0 clears levelBefore so that no
                                            // result icon is set. A levelBefore that is already 0
                                            // also leaves the icon at -1.
                                            if (nCorridor == 0) {
                                                GameState.levelBefore = 0;
                                            }
                                            if (GameState.levelBefore > 0) {
                                                GameState.resultIcon = 35;
                                            }
                                        } else {
                                            // rankBefore is taken from the value before the gain,
                                            // so the icon appears only when the gain moves the
                                            // stat into a new rank.
                                            int rankBefore = GameState.rankOf(GameState.levelBefore = GameState.buildingStatValue(GameState.selectedBuilding,
                                                    GameState.itemEffect[GameState.selectedItem] - 1));
                                            int nCorridor;
                                            // Same tiers as for residents, but keyed on the
                                            // building's own value.
                                            if (GameState.levelBefore < 20) {
                                                nCorridor = GameState.random(5) + 3;
                                            } else if (GameState.levelBefore < 40) {
                                                nCorridor = GameState.random(4) + 2;
                                            } else if (GameState.levelBefore < 60) {
                                                nCorridor = GameState.random(3) + 1;
                                            } else if (GameState.levelBefore < 80) {
                                                nCorridor = GameState.random(2) + 1;
                                            } else {
                                                nCorridor = GameState.random(2);
                                            }
                                            GameState.buildingStats[GameState.selectedBuilding][GameState.itemEffect[GameState.selectedItem]
                                                    - 1 + 0] += nCorridor;
                                            // Building stats are capped at 100 after the add.
                                            if (GameState.buildingStats[GameState.selectedBuilding][GameState.itemEffect[GameState.selectedItem]
                                                    - 1 + 0] > 100) {
                                                GameState.buildingStats[GameState.selectedBuilding][GameState.itemEffect[GameState.selectedItem]
                                                        - 1 + 0] = 100;
                                            }
                                            log(GameState.levelBefore + " 开始 "
                                                    + GameState.buildingStatValue(GameState.selectedBuilding,
                                                            GameState.itemEffect[GameState.selectedItem] - 1));
                                            // 等级没有变化时不显示
                                            if (rankBefore == GameState.rankOf(GameState.buildingStatValue(GameState.selectedBuilding,
                                                    GameState.itemEffect[GameState.selectedItem] - 1))) {
                                                GameState.levelBefore = 0;
                                            }
                                            if (GameState.levelBefore > 0) {
                                                GameState.resultIcon = 35;
                                            }
                                        }
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 5) {
                                        // Effects 5, 6 and 7 each add 1 to a bonus capped at 100.
                                        // The icon shows only if the derived level changes: land
                                        // value, resident level or facility level.
                                        GameState.levelBefore = GameState.landValue(GameState.facilityX[GameState.selectedFacility], GameState.facilityY[GameState.selectedFacility]);
                                        GameState.facilityBonus[GameState.selectedFacility]++;
                                        if (GameState.facilityBonus[GameState.selectedFacility] > 100) {
                                            GameState.facilityBonus[GameState.selectedFacility] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int nCorridor = GameState.landValue(GameState.facilityX[GameState.selectedFacility], GameState.facilityY[GameState.selectedFacility]);
                                        if (GameState.levelBefore == nCorridor) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 6) {
                                        GameState.levelBefore = GameState.residentLevel(GameState.curResident, 0);
                                        GameState.residentBonus[GameState.curResident]++;
                                        if (GameState.residentBonus[GameState.curResident] > 100) {
                                            GameState.residentBonus[GameState.curResident] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int nCorridor = GameState.residentLevel(GameState.curResident, 0);
                                        if (GameState.levelBefore == nCorridor) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 7) {
                                        GameState.levelBefore = GameState.facilityLevel(GameState.selectedFacility);
                                        log(GameState.levelBefore + "使用前");
                                        // Effect 7 raises the bonus for the facility's whole
                                        // building type, not just this facility.
                                        GameState.buildingBonus[GameState.facilityType[GameState.selectedFacility]]++;
                                        if (GameState.buildingBonus[GameState.facilityType[GameState.selectedFacility]] > 100) {
                                            GameState.buildingBonus[GameState.facilityType[GameState.selectedFacility]] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int nCorridor = GameState.facilityLevel(GameState.selectedFacility);
                                        log(GameState.facilityLevel(GameState.selectedFacility)
                                                + "使用后");
                                        if (GameState.levelBefore == nCorridor) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 8) {
                                        // 改名
                                        GameState.showMessageWindow(
                                                fillText("<0>进行了改名!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                14, 3);
                                        GameState.resultIcon = 34;
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 12) {
                                        GameState.resultIcon = 59;
                                        // The visitor lasts until gameTime + 12 and appears at the
                                        // resident's person position.
                                        GameState.visitorEndTime = GameState.gameTime + 12;
                                        GameState.visitorX = GameState.personX[GameState.residentPerson[GameState.curResident]];
                                        GameState.visitorY = GameState.personY[GameState.residentPerson[GameState.curResident]];
                                        GameState.showMessageWindow(
                                                fillText("镇中<0>出现!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                16, 3);
                                    } else if (GameState.itemEffect[GameState.selectedItem] == 15) {
                                        GameState.showMessageWindow(
                                                fillText("<0>搬过来了!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                14, 3);
                                        GameState.resultIcon = 34;
                                    }
                                    // listMode 1 shows the resident result (subState 3); listMode
                                    // 2 shows the building result (subState 4).
                                    if (GameState.listMode == 1) {
                                        GameState.subState = 3;
                                        GameState.resultStyle = 3;
                                    } else if (GameState.listMode == 2) {
                                        GameState.subState = 4;
                                        GameState.resultBuilding = GameState.selectedBuilding;
                                        GameState.resultStyle = 3;
                                    }
                                    // Effect 5 always ends on subState 4 with the building result,
                                    // even in listMode 1.
                                    if (GameState.itemEffect[GameState.selectedItem] == 5) {
                                        GameState.subState = 4;
                                        GameState.resultBuilding = GameState.selectedBuilding;
                                    }
                                    GameState.animFrame = 0;
                                    GameState.screen = 14;
                                }
                            }
                        }
                    }
                }
            } else if (GameState.screen == 38) {
                if (keyState.isRepeated(131072)) {
                    GameState.selRow--;
                }
                if (keyState.isRepeated(524288)) {
                    GameState.selRow++;
                }
                // Both modes use slots 0 and 1, wrapping at both ends.
                if (GameState.listMode == 0) {
                    if (GameState.selRow < 0) {
                        GameState.selRow = 1;
                    }
                    if (GameState.selRow > 1) {
                        GameState.selRow = 0;
                    }
                } else if (GameState.listMode == 1) {
                    if (GameState.selRow < 0) {
                        GameState.selRow = 1;
                    }
                    if (GameState.selRow > 1) {
                        GameState.selRow = 0;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    // Cancel in listMode 1 leaves the cursor on slot 1.
                    if (GameState.listMode == 1) {
                        GameState.selRow = 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.listMode == 0) {
                        if (GameState.selRow <= 1) {
                            // 覆盖其他已有数据的栏位前先确认
                            if (GameState.selRow != GameState.currentSlot && GameState.slotSaved[GameState.selRow] > 0) {
                                GameState.prevScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.dialogId = 153;
                                GameState.dialogArg = 1;
                            } else {
                                // The current slot, or a slot with no saved data, is written at
                                // once.
                                GameState.saveSlot(GameState.selRow);
                            }
                        }
                    } else if (GameState.listMode == 1) {
                        // An empty slot cannot be chosen here; dialog 4 is shown instead.
                        if (GameState.slotSaved[GameState.selRow] == 0) {
                            GameState.prevScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.dialogId = 4;
                        } else {
                            GameState.currentSlot = GameState.selRow;
                        }
                        GameState.menuTimer = -999;
                    }
                }
            } else if (GameState.screen == 39) {
                // 研究确认 (是/否)
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    GameState.selIndex = ++GameState.selIndex % 2;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 12;
                    GameState.enterScreen(12);
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.selIndex == 0) {
                        // 扣除研究点数和费用后开始研究
                        GameState.researching[GameState.selectedBuilding] = 1;
                        // Cost indices 0..3 are the point kinds; index 4 is money, taken just
                        // below.
                        for (int i = 0; i < 4; i++) {
                            GameState.researchPoints[i] -= GameState.researchCost(GameState.selectedBuilding, i);
                        }
                        GameState.addMoney((long) (-GameState.researchCost(GameState.selectedBuilding, 4)), 6);
                        GameState.addLog(0, -1, fillText("『<0>』的研究开始", text(GameState.buildingNames[GameState.selectedBuilding])));
                        GameState.screen = 0;
                    } else if (GameState.selIndex == 1) {
                        GameState.screen = 12;
                        GameState.enterScreen(12);
                    }
                }
            } else if (GameState.screen == 40) {
                // 举办小镇活动
                if (keyState.isRepeated(262144)) {
                    // Event entries wrap within 0..listCount - 1.
                    if (++GameState.selIndex > GameState.listCount - 1) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.listCount - 1;
                    }
                }
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        GameState.selRow = 0;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 0) {
                        GameState.selRow = 0;
                    }
                }

                if (keyState.isPressed(1048576)) {
                    // Only one event runs at a time. While activeEvent is 0 or more, confirm only
                    // reports the running event.
                    if (GameState.activeEvent < 0) {
                        GameState.chosenEvent = GameState.listItems[GameState.selIndex];
                        // 第一个不足的点数种类, 都足够时为 -1
                        int noEnough = -1;
                        for (int i = 0; i < 4; i++) {
                            if (GameState.eventPointCost[GameState.chosenEvent][i] > GameState.researchPoints[i]) {
                                noEnough = i;
                                break;
                            }
                        }
                        // Money is checked only for events that have a fee, and before the points.
                        // When both are short, the fee message is the one shown.
                        if (GameState.eventFee(GameState.chosenEvent) > 0) {
                            if (GameState.eventFee(GameState.chosenEvent) > GameState.money) {
                                GameState.showMessage(fillText("<0>的举办费用不足…", text(GameState.eventNames[GameState.chosenEvent])),
                                        GameState.screen);
                                return true;
                            }
                        }
                        if (noEnough >= 0) {
                            GameState.showMessage(fillText("举办必要的<0>点数不足…", text(GameState.pointNames[noEnough])),
                                    GameState.screen);
                            return true;
                        }
                        // Costs are taken only after both checks pass, points first and then the
                        // fee.
                        for (int i = 0; i < 4; i++) {
                            GameState.researchPoints[i] -= GameState.eventPointCost[GameState.chosenEvent][i];
                        }
                        GameState.addMoney((long) (-GameState.eventFee(GameState.chosenEvent)), 6);

                        GameState.activeEvent = GameState.chosenEvent;
                        // The event lasts until gameTime + 12, and eventHeldCount records how many
                        // times it has been held.
                        GameState.eventEndTime = GameState.gameTime + 12;
                        GameState.eventHeldCount[GameState.activeEvent]++;

                        GameState.displayMode = 3;
                        GameState.setMode(4, GameState.displayMode);
                        GameState.speaker = -1;
                        GameState.shownEvent = GameState.activeEvent;

                        // Kind 8 events also place an effect, 70, 69 or none by chance, at the
                        // home of each active resident.
                        if (GameState.activeEvent >= 0 && GameState.eventKind[GameState.activeEvent] == 8) {
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] > 0) {
                                    GameState.random(10);
                                    if (GameState.random(10) <= 0) {
                                        GameState.spawnEffect(0, 70, 0, 50, GameState.residentHome[i]);
                                    } else if (GameState.random(10) <= 7) {
                                        GameState.spawnEffect(0, 69, 0, 50, GameState.residentHome[i]);
                                    }
                                }
                            }
                        }

                        GameState.showMessageWindow(
                                fillText("<0>街的|『<1>』开始举办了!!/",
                                        GameState.townName + "\t" + text(GameState.eventNames[GameState.activeEvent]))
                                        + text(GameState.eventDescriptions[GameState.activeEvent]),
                                15, 3);
                        // Screen 29 is the message window handled above, so closing it runs that
                        // window's follow-up rules.
                        GameState.screen = 29;
                        GameState.playSound(1, 2);
                        GameState.addLog(0, -1, fillText("<0>开始举办了。", text(GameState.eventNames[GameState.activeEvent])));
                        return true;
                    }
                    GameState.showMessage(fillText("现在，<0>已经举办了!!", text(GameState.eventNames[GameState.activeEvent])),
                            GameState.screen);
                }
            } else if (GameState.screen == 43) {
                // 全国排名结果与奖励
                if (keyState.isPressed(1048576)) {
                    if (GameState.inputReady == 1) {
                        GameState.inputReady = 0;
                        // 更新最高排名
                        if (GameState.nationalRank > 0) {
                            // bestRank moves only when the new rank is lower. Every threshold
                            // crossed in one jump awards its trophy at once, so going from 90 to 1
                            // grants all four not yet held.
                            if (GameState.bestRank > GameState.nationalRank) {
                                GameState.bestRank = GameState.nationalRank;
                                if (GameState.bestRank <= 80 && GameState.trophies[33] == 0) {
                                    GameState.trophies[33] = 1;
                                    GameState.newTrophies++;
                                }
                                if (GameState.bestRank <= 50 && GameState.trophies[38] == 0) {
                                    GameState.trophies[38] = 1;
                                    GameState.newTrophies++;
                                }
                                if (GameState.bestRank <= 10 && GameState.trophies[39] == 0) {
                                    GameState.trophies[39] = 1;
                                    GameState.newTrophies++;
                                }
                                if (GameState.bestRank <= 1 && GameState.trophies[40] == 0) {
                                    GameState.trophies[40] = 1;
                                    GameState.newTrophies++;
                                }
                            }
                        }

                        // [0]: 奖金, [1..4]: 研究点数, [5..11]: 道具
                        String s1;
                        int[] maxPrize = new int[12];
                        // nationalRank 101 stands for outside the top 100 and earns no prize.
                        if (GameState.nationalRank == 101) {
                            s1 = text("没有能够进入|全国前100名…|期待来年吧…");
                        } else {
                            s1 = fillNumber("全国排名 <0>位!!|", GameState.nationalRank);
                            if (GameState.nationalRank == 1) {
                                s1 += text("终于全国制霸了!!|小镇的发展更好了");
                                // Ranks 1 to 10 give money plus one random point kind (slot 1..4)
                                // and one random item (slot 5..11). Ranks 11 to 40 give money plus
                                // either points or an item on a coin flip. Ranks 41 to 100 give
                                // money only.
                                maxPrize[0] = 3000;
                                maxPrize[GameState.random(4) + 1] = 50;
                                maxPrize[GameState.random(7) + 5] = 5;
                            } else if (GameState.nationalRank <= 5) {
                                s1 += text("进入全国前五名了!!|离第一名不远了");
                                maxPrize[0] = 2300;
                                maxPrize[GameState.random(4) + 1] = 40;
                                maxPrize[GameState.random(7) + 5] = 4;
                            } else if (GameState.nationalRank <= 10) {
                                s1 += text("进入全国前十名了!!|状态相当不错啊");
                                maxPrize[0] = 1600;
                                maxPrize[GameState.random(4) + 1] = 30;
                                maxPrize[GameState.random(7) + 5] = 3;
                            } else if (GameState.nationalRank <= 40) {
                                s1 += text("来年要为了更高位|继续努力!!");
                                maxPrize[0] = 1000;
                                if (GameState.random(2) == 0)
                                    maxPrize[GameState.random(4) + 1] = 20;
                                else
                                    maxPrize[GameState.random(7) + 5] = 2;
                            } else if (GameState.nationalRank <= 65) {
                                s1 += text("来年要为了更高位|继续努力!!");
                                maxPrize[0] = 600;
                            } else if (GameState.nationalRank <= 80) {
                                s1 += text("来年要为了更高位|继续努力!!");
                                maxPrize[0] = 400;
                            } else if (GameState.nationalRank <= 95) {
                                s1 += text("来年要为了更高位|继续努力!!");
                                maxPrize[0] = 250;
                            } else if (GameState.nationalRank <= 100) {
                                s1 += text("来年要为了更高位|继续努力!!");
                                maxPrize[0] = 100;
                            }
                        }

                        String s2;
                        if (GameState.nationalRank <= 100) {
                            s2 = s1 + text("/政府送来额外奖励|");
                            if (maxPrize[0] > 0) {
                                // The money prize is not paid here. It waits in pendingReward and
                                // is added when the message window on screen 29 closes.
                                GameState.pendingReward = maxPrize[0];
                                GameState.pendingRewardKind = 6;
                                s2 += fillText("产业振兴金 <0>|", formatAmount("万元", maxPrize[0]));
                            }
                            for (int i = 0; i < 4; i++) {
                                if (maxPrize[i + 1] > 0) {
                                    // pointNames[i + 1 - 1] is pointNames[i]: prize slot i + 1
                                    // maps to point kind i.
                                    s2 += fillText("研究点数 <0>的 <1>|",
                                            text(GameState.pointNames[i + 1 - 1]) + "\t" + maxPrize[i + 1]);
                                    GameState.recordPoints(4, i + 1 - 1, maxPrize[i + 1]);
                                    GameState.researchPoints[i + 1 - 1] += maxPrize[i + 1];
                                }
                            }
                            // 道具最多持有99个
                            for (int i = 0; i < 7; i++) {
                                if (maxPrize[i + 5] > 0) {
                                    // The amount is cut so stock ends at 99 at most. A stock
                                    // already at 99 gets 0, and that item is left out of the
                                    // message.
                                    if (GameState.itemStock[GameState.prizeItems[i + 5 - 4]] + maxPrize[i + 5] > 99) {
                                        maxPrize[i + 5] = 99 - GameState.itemStock[GameState.prizeItems[i + 5 - 4]];
                                    }
                                }
                            }
                            for (int i = 0; i < 7; i++) {
                                if (maxPrize[i + 5] > 0) {
                                    s2 += fillText("道具<0> <1>个|",
                                            text(GameState.itemNames[GameState.prizeItems[i + 5 - 4]]) + "\t"
                                                    + maxPrize[i + 5]);
                                    // Item slot i + 5 maps to prizeItems[i + 1], so slots 5..11
                                    // use prizeItems[1..7].
                                    GameState.itemStock[GameState.prizeItems[i + 5 - 4]] += maxPrize[i + 5];
                                }
                            }
                            s1 = s2 + text("入手了!!");
                            GameState.addLog(0, -1, "从政府那里收到了奖励");
                        }

                        if (GameState.nationalRank <= 100) {
                            GameState.displayMode = 0;
                            GameState.playSound(1, 2);
                        } else {
                            GameState.displayMode = 1;
                            GameState.playSound(1, 5);
                        }
                        GameState.setMode(4, GameState.displayMode);
                        GameState.rankingShown = 1;
                        GameState.showMessageWindow(s1, 15, 3);
                        GameState.screen = 29;

                        GameState.lastRank = GameState.nationalRank;
                        GameState.lastRankScore = GameState.rankScore;
                    }
                }
            } else if (GameState.screen == 45) {
                // 获得的研究点数入账
                if (keyState.isPressed(1048576)) {
                    if (GameState.inputReady == 1) {
                        GameState.inputReady = 0;
                        // Pending points go into both the current and the running totals, then are
                        // zeroed so they are never added twice.
                        for (int i = 0; i < 4; i++) {
                            GameState.recordPoints(3, i, GameState.pendingPoints[i]);
                            GameState.researchPoints[i] += GameState.pendingPoints[i];
                            GameState.totalPoints[i] += GameState.pendingPoints[i];
                            GameState.pendingPoints[i] = 0;
                        }
                        GameState.screen = 0;
                        // Tutorial 12 needs a selected resident that is active, and it also clears
                        // menuFlags[5].
                        if (GameState.curResident >= 0 && GameState.residentActive[GameState.curResident] > 0) {
                            if (GameState.tutorialShown[12] == 0) {
                                GameState.tutorialShown[12] = 1;
                                GameState.menuFlags[5] = 0;
                                GameState.showMessage("掌握一门职业后财阀所拥有的研究点数上限值会提升。/同时现在的研究点数也会增加，发现其他职业后真希望彻底掌握呢。",
                                        GameState.screen);
                            }
                        }
                    }
                }
            } else if (GameState.screen == 46) {
                // 出售研究点数
                if (keyState.isRepeated(131072)) {
                    if (--GameState.selRow < 0) {
                        // Rows 0..3 are the four point kinds; row 4 (4 - 1 + 1) is the confirm
                        // row.
                        GameState.selRow = 4 - 1 + 1;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.selRow > 4 - 1 + 1) {
                        GameState.selRow = 0;
                    }
                }
                if (GameState.selRow >= 0 && GameState.selRow < 4) {
                    // Each step moves 5 points, cut so the total stays within sellLimit and a kind
                    // never sells more than it holds. A limit of 100 with 98 chosen allows 2; a
                    // kind holding 10 with 9 chosen allows 1.
                    int change = 5;
                    if (keyState.isRepeated(262144)) {
                        if (GameState.sellTotal + change > GameState.sellLimit) {
                            change = GameState.sellLimit - GameState.sellTotal;
                        }
                        if (GameState.sellAmounts[GameState.selRow] + change > GameState.researchPoints[GameState.selRow]) {
                            change = GameState.researchPoints[GameState.selRow] - GameState.sellAmounts[GameState.selRow];
                        }
                        GameState.sellAmounts[GameState.selRow] += change;
                        GameState.sellTotal += change;
                    }
                    if (keyState.isRepeated(65536)) {
                        // A decrease is cut to what the row holds, so amounts never go below 0.
                        if (GameState.sellTotal - change < 0) {
                            change = GameState.sellTotal;
                        }
                        if (GameState.sellAmounts[GameState.selRow] - change < 0) {
                            change = GameState.sellAmounts[GameState.selRow];
                        }
                        GameState.sellAmounts[GameState.selRow] -= change;
                        GameState.sellTotal -= change;
                    }
                }
                if (keyState.isPressed(2097152)) {
                    // 自动分配出售量
                    GameState.sortCount = 0;
                    GameState.sortOrder[GameState.sortCount++] = 0;
                    GameState.sortOrder[GameState.sortCount++] = 1;
                    GameState.sortOrder[GameState.sortCount++] = 2;
                    GameState.sortOrder[GameState.sortCount++] = 3;
                    for (int i = 0; i < GameState.sortCount; i++) {
                        for (int j = i; j > 0 && GameState.pointPrices[GameState.sortOrder[j]] > GameState.pointPrices[GameState.sortOrder[j - 1]]; j--) {
                            int t = GameState.sortOrder[j - 1];
                            GameState.sortOrder[j - 1] = GameState.sortOrder[j];
                            GameState.sortOrder[j] = t;
                        }
                    }
                    for (int i = 0; i < GameState.sortCount; i++) {
                    }
                    // Auto-fill starts from zero and gives one point per kind per pass, skipping
                    // kinds with none left, until sellLimit is reached. A limit of 10 with
                    // holdings 3, 0, 20, 20 ends at 3, 0, 4, 3.
                    GameState.sellTotal = 0;
                    GameState.sellAmounts[0] = 0;
                    GameState.sellAmounts[1] = 0;
                    GameState.sellAmounts[2] = 0;
                    GameState.sellAmounts[3] = 0;
                    for (int i = 0; i < GameState.sellLimit; i++) {
                        for (int j = 0; j < 4; j++) {
                            if (GameState.researchPoints[j] - GameState.sellAmounts[j] - 1 < 0 || GameState.sellLimit - GameState.sellTotal <= 0)
                                continue;
                            GameState.sellAmounts[j]++;
                            GameState.sellTotal++;
                        }
                    }
                    GameState.selRow = 4 - 1 + 1;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.prevScreen = GameState.screen;
                    GameState.screen = 15;
                    GameState.dialogId = 154;
                    GameState.dialogArg = 0;
                }
                // Confirm on a point row jumps to the confirm row. Only the confirm row makes the
                // sale, and an all-zero amount gets a prompt instead.
                if (keyState.isPressed(1048576)) {
                    if (GameState.selRow <= 3) {
                        GameState.selRow = 4 - 1 + 1;
                    } else {
                        if (GameState.sellAmounts[0] + GameState.sellAmounts[1] + GameState.sellAmounts[2] + GameState.sellAmounts[3] == 0) {
                            GameState.showDialog("哎呦，先决定卖出的量吧。", GameState.screen, 1, 14, 4, "南瓜商会", 56, 18);
                        } else {
                            // Money is added from sellValue() while sellAmounts are still set; the
                            // points are removed afterwards.
                            GameState.addMoney((long) GameState.sellValue(), 6);
                            for (int i = 0; i < 4; i++) {
                                GameState.researchPoints[i] -= GameState.sellAmounts[i];
                            }
                            String s1 = fillText("好，合计 <0>万元的点数卖出了。", formatAmount("万元", GameState.sellValue()));
                            if (GameState.tutorialShown[11] == 0) {
                                GameState.tutorialShown[11] = 1;
                                s1 += text("/一次购买量取决于城市大小，请努力发展城市。/");
                            }
                            s1 += text("期待你的下次光临。");
                            GameState.screen = 0;
                            GameState.showDialog(s1, GameState.screen, 1, 14, 4, "南瓜商会", 56, 18);
                        }
                    }
                }
            } else if (GameState.screen == 91) {
                if (keyState.isRepeated(262144)) {
                    if (++GameState.selIndex >= GameState.historyCount) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.historyCount - 1;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    GameState.selRow = 2;
                }
            } else if (GameState.screen == 95) {
                if (keyState.isRepeated(262144)) {
                    if (++GameState.selIndex > GameState.mapList.length - 1) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.mapList.length - 1;
                    }
                }
            } else if (GameState.screen == 96) {
                // 调试: 追加建筑物
                if (keyState.isRepeated(131072)) {
                    if (--GameState.scrollTop < 0) {
                        GameState.scrollTop = 0;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.scrollTop > 4) {
                        GameState.scrollTop = 4;
                    }
                }
                if (keyState.isRepeated(262144)) {
                    if (++GameState.selIndex > GameState.listCount - 1) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.listCount - 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Status 2 or lower is raised to 3 with a limit of 5; at status 3 the limit
                    // grows by 10. A negative limit is never changed.
                    if (GameState.buildingStatus[GameState.selectedBuilding] <= 2) {
                        GameState.buildingStatus[GameState.selectedBuilding] = 3;
                        if (GameState.buildingLimit[GameState.selectedBuilding] >= 0) {
                            GameState.buildingLimit[GameState.selectedBuilding] = 5;
                        }
                        GameState.addLog(0, -1, "调试中" + text(GameState.buildingNames[GameState.selectedBuilding]) + "追加");
                        GameState.screen = 0;
                    } else if (GameState.buildingStatus[GameState.selectedBuilding] == 3) {
                        if (GameState.buildingLimit[GameState.selectedBuilding] >= 0) {
                            GameState.buildingLimit[GameState.selectedBuilding] += 10;
                            GameState.addLog(0, -1, "调试中" + text(GameState.buildingNames[GameState.selectedBuilding]) + "最大数增加");
                        }
                    }
                }
            } else if (GameState.screen == 97) {
                // 调试: 让候选者入住
                if (keyState.isRepeated(262144)) {
                    if (++GameState.selIndex > GameState.listCount - 1) {
                        GameState.selIndex = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.selIndex < 0) {
                        GameState.selIndex = GameState.listCount - 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Only the first facility that passes this test and whose candidate's
                    // personStatus is not 3 is used, and the handler returns right after.
                    for (int i = 0; i < GameState.facilityCount; i++) {
                        if (GameState.facilityState[i] == 1 && GameState.buildingKind[GameState.facilityType[i]] == 28
                                && GameState.findFacility(39, GameState.facilityX[i], GameState.facilityY[i], 2, 0,
                                        GameState.lotDirection[GameState.facilityLot[i]]) >= 0) {
                            GameState.selectedCandidate = GameState.candidateList[GameState.listItems[GameState.selIndex]];
                            log(GameState.personNames[GameState.candidatePerson[GameState.selectedCandidate]] + "的追加实行");
                            if (GameState.personStatus[GameState.candidatePerson[GameState.selectedCandidate]] != 3) {
                                GameState.facilityState[i] = 0;
                                GameState.lotUsed[GameState.facilityLot[i]] = 0;
                                // The move-in money is the land value times 6, kept in
                                // pendingReward with kind 4.
                                GameState.pendingReward = GameState.landValue(GameState.facilityX[i], GameState.facilityY[i]) * 6;
                                GameState.pendingRewardKind = 4;
                                GameState.selectedFacility = GameState.findFacility(39, GameState.facilityX[i], GameState.facilityY[i], 0, 0,
                                        GameState.lotDirection[GameState.facilityLot[i]]);
                                GameState.curResident = GameState.facilityResident[GameState.selectedFacility];
                                GameState.spawnEffect(0, 25, 0, 50, GameState.facilityLot[GameState.selectedFacility]);
                                GameState.addLog(0, GameState.curResident, "入住金 " + formatAmount("万元", GameState.pendingReward));
                                GameState.selectedCandidate = 0;
                                GameState.trigger(2, GameState.curResident, 0);
                                GameState.screen = 0;
                                return true;
                            }
                        }
                    }
                }
            } else {
                if (GameState.screen == 99) {
                    // 调试菜单
                    if (keyState.isRepeated(131072)) {
                        // Twelve rows per page (debugRow 0..11), with the page (0..2) held in
                        // scrollTop. Going up from row 0 moves to row 0 of the previous page, or
                        // to row 11 when already on page 0. Going down past row 11 moves to row 0
                        // of the next page, staying on page 2 at the end.
                        if (--GameState.debugRow < 0) {
                            GameState.debugRow = 0;
                            if (--GameState.scrollTop < 0) {
                                GameState.debugRow = 11;
                                GameState.scrollTop = 0;
                            }
                        }
                    }
                    if (keyState.isRepeated(524288)) {
                        if (++GameState.debugRow > 11) {
                            GameState.debugRow = 0;
                            if (++GameState.scrollTop > 2) {
                                GameState.scrollTop = 2;
                            }
                        }
                    }
                    if (GameState.scrollTop == 0) {
                        // Rows 1 and 2 toggle debugValues[0] and [1] between 0 and 1. Rows 3 and 4
                        // cycle debugValues[3] and [4] through 0..10.
                        if (GameState.debugRow > 0 && GameState.debugRow <= 2) {
                            if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                                GameState.debugValues[GameState.debugRow - 1]++;
                                if (GameState.debugValues[GameState.debugRow - 1] > 1) {
                                    GameState.debugValues[GameState.debugRow - 1] = 0;
                                }
                            }
                        }
                        if (GameState.debugRow == 3 || GameState.debugRow == 4) {
                            if (keyState.isRepeated(262144)) {
                                GameState.debugValues[GameState.debugRow]++;
                                if (GameState.debugValues[GameState.debugRow] > 10) {
                                    GameState.debugValues[GameState.debugRow] = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                GameState.debugValues[GameState.debugRow]--;
                                if (GameState.debugValues[GameState.debugRow] < 0) {
                                    GameState.debugValues[GameState.debugRow] = 10;
                                }
                            }
                        }
                        if (GameState.debugRow == 5) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.debugBuildOption > 3) {
                                    GameState.debugBuildOption = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.debugBuildOption < 0) {
                                    GameState.debugBuildOption = 3;
                                }
                            }
                        }
                        if (GameState.debugRow == 6) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.debugCheatOption > 7) {
                                    GameState.debugCheatOption = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.debugCheatOption < 0) {
                                    GameState.debugCheatOption = 7;
                                }
                            }
                        }
                        if (keyState.isPressed(1048576)) {
                            if (GameState.debugRow == 0) {
                                GameState.logScroll = 0;
                                GameState.logDirty = 1;
                            }
                            if (GameState.debugRow == 3) {
                                if (GameState.soundMode[0] == 0) {
                                    GameState.soundMode[0] = 3;
                                }
                                // A value of 10 sets that sound mode to 0. Any other value sets it
                                // to 3 if it was 0, and otherwise leaves it as it is.
                                if (GameState.debugValues[GameState.debugRow] == 10) {
                                    GameState.soundMode[0] = 0;
                                }
                                GameState.currentBgm = GameState.debugValues[GameState.debugRow];
                                GameState.playSound(0, GameState.debugValues[GameState.debugRow]);
                            }
                            if (GameState.debugRow == 4) {
                                if (GameState.soundMode[1] == 0) {
                                    GameState.soundMode[1] = 3;
                                }
                                if (GameState.debugValues[GameState.debugRow] == 10) {
                                    GameState.soundMode[1] = 0;
                                }
                            }
                            if (GameState.debugRow == 5) {
                                if (GameState.debugBuildOption == 0) {
                                    for (int i = 0; i < GameState.buildingTypeCount; i++) {
                                        if (GameState.buildingStatus[i] > 0 && GameState.buildingStatus[i] < 3) {
                                            GameState.buildingStatus[i] = 3;
                                        }
                                        if (GameState.buildingLimit[i] < 0) {
                                            continue;
                                        }
                                        GameState.buildingLimit[i] += 5;
                                        // Limits rise by 5 but are capped so that limit plus
                                        // kindBaseCount is at most 99: a base of 90 with a limit
                                        // of 8 gives 13, which is cut to 9. Negative limits are
                                        // left alone.
                                        if (GameState.buildingLimit[i]
                                                + GameState.kindBaseCount[GameState.buildingKind[i]] > 99) {
                                            GameState.buildingLimit[i] = (byte) (99 - GameState.kindBaseCount[GameState.buildingKind[i]]);
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 1) {
                                    for (int i = 0; i < GameState.jobCount; i++) {
                                        if (GameState.jobUnlocked[i] <= 0) {
                                            GameState.jobUnlocked[i] = 1;
                                            if (GameState.jobState[i] < 2) {
                                                GameState.jobState[i] = 1;
                                            }
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 2) {
                                    for (int i = 0; i < GameState.buildingTypeCount; i++) {
                                        if (GameState.buildingStatus[i] > 0 && GameState.buildingStatus[i] <= 2) {
                                            GameState.buildingResearched[i] = 1;
                                            GameState.buildingStatus[i] = 2;
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 3) {
                                    for (int i = 0; i < GameState.residentCount; i++) {
                                        if (GameState.residentActive[i] == 1) {
                                            for (int j = 1; j < GameState.residentFlags[i].length; j++) {
                                                GameState.residentFlags[i][j] = 1;
                                            }
                                        }
                                    }
                                }
                            }
                            if (GameState.debugRow == 6) {
                                if (GameState.debugCheatOption == 0) {
                                    GameState.money += 50000;
                                    for (int i = 0; i < 4; i++) {
                                        GameState.researchPoints[i] = 999;
                                        GameState.totalPoints[i] = 999;
                                    }
                                } else if (GameState.debugCheatOption == 1) {
                                    GameState.money += 10000;
                                } else if (GameState.debugCheatOption == 2) {
                                    for (int i = 0; i < 4; i++) {
                                        GameState.researchPoints[i] += 50;
                                    }
                                } else if (GameState.debugCheatOption == 3) {
                                    for (int i = 0; i < GameState.itemCount; i++) {
                                        if (GameState.itemUnlocked[i] > 0) {
                                            GameState.itemStock[i] = 99;
                                        }
                                    }
                                } else if (GameState.debugCheatOption == 4) {
                                    for (int i = 0; i < GameState.residentCount; i++) {
                                        if (GameState.residentActive[i] > 0) {
                                            GameState.residentTimer[i] = 0;
                                        }
                                    }
                                } else if (GameState.debugCheatOption == 5) {
                                    for (int i = 0; i < 4; i++) {
                                        GameState.researchPoints[i] = 0;
                                    }
                                } else if (GameState.debugCheatOption == 6) {
                                    GameState.money = -999;
                                } else if (GameState.debugCheatOption == 7) {
                                    GameState.bonusPoints += 200;
                                }
                            }
                            if (GameState.debugRow == 7) {
                                GameState.trigger(4, 0, 0);
                            }
                            if (GameState.debugRow == 8) {
                                // The building list is ordered category 5, then category 2, then
                                // the rest, and opens screen 96.
                                GameState.listCount = 0;
                                for (int i = 0; i < GameState.buildingTypeCount; i++) {
                                    if ((GameState.buildingStatus[i] > 0) && (GameState.buildingCategory[i] == 5)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                for (int i = 0; i < GameState.buildingTypeCount; i++) {
                                    if ((GameState.buildingStatus[i] > 0) && (GameState.buildingCategory[i] == 2)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                for (int i = 0; i < GameState.buildingTypeCount; i++) {
                                    if ((GameState.buildingStatus[i] > 0) && (GameState.buildingCategory[i] != 2)
                                            && (GameState.buildingCategory[i] != 5)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                GameState.subState = 0;
                                GameState.scrollTop = 0;
                                GameState.selIndex = 0;
                                GameState.selRow = 0;
                                GameState.screen = 96;
                            }
                            if (GameState.debugRow == 9) {
                                GameState.screen = 98;
                                GameState.debugRow = 0;
                                return true;
                            }
                            if (GameState.debugRow == 10) {
                                GameState.listCount = 0;
                                // Every candidate is listed by its index for screen 97.
                                for (int i = 0; i < GameState.candidateCount; i++) {
                                    GameState.listItems[GameState.listCount++] = i;
                                }
                                GameState.screen = 97;
                                GameState.selIndex = 0;
                                return true;
                            }
                            if (GameState.debugRow == 11) {
                                GameState.overlayMode = 99;
                                GameState.screen = 0;
                                return true;
                            }
                            // Rows other than 3, 4, 8 and 9 close the menu to returnScreen. Rows 9
                            // to 11 have already returned above.
                            if (GameState.debugRow != 3 && GameState.debugRow != 4
                                    && GameState.debugRow != 8 && GameState.debugRow != 9) {
                                GameState.screen = GameState.returnScreen;
                                GameState.menuTimer = -999;
                            }
                        }
                    } else if (GameState.scrollTop == 1) {
                        if (keyState.isPressed(1048576)) {
                            if (GameState.debugRow == 0) {
                                GameState.debugFlag = 1;
                            }
                            if (GameState.debugRow == 1) {
                                GameState.trigger(5, 0, 0);
                            }
                            if (GameState.debugRow == 2) {
                                GameState.trigger(20, 0, 0);
                            }
                            if (GameState.debugRow == 3) {
                                for (int i = 0; i < GameState.eventCount; i++) {
                                    GameState.eventStatus[i] = 2;
                                }
                            }
                            if (GameState.debugRow == 4) {
                                for (int i = 0; i < GameState.landmarkCount; i++) {
                                    GameState.landmarkFlags[i] = 1;
                                }
                            }
                            if (GameState.debugRow == 5) {
                                for (int i = 0; i < GameState.jobCount; i++) {
                                    GameState.jobUnlocked[i] = 1;
                                    if (GameState.jobState[i] < 2) {
                                        GameState.jobState[i] = 1;
                                    }
                                }
                            }
                            if (GameState.debugRow == 6) {
                                GameState.trigger(10, 0, 0);
                            }
                            if (GameState.debugRow == 7) {
                                GameState.trigger(14, 0, 0);
                            }
                            if (GameState.debugRow == 8) {
                                GameState.selIndex = 0;
                                GameState.screen = 95;
                            }
                            if (GameState.debugRow == 10) {
                                // 输出地图数据和建筑物配置
                                String mapData = "";
                                // Three layers are written: tile type with type 3 written as 0,
                                // tile zone with type-3 tiles written as 1, and height.
                                for (int j = 0; j < 3; j++) {
                                    int[][] grid = new int[GameState.mapWidth][GameState.mapHeight];
                                    for (int k = 0; k < GameState.mapHeight; k++) {
                                        for (int i = 0; i < GameState.mapWidth; i++) {
                                            if (j == 0) {
                                                grid[i][k] = GameState.tileType[i][k];
                                                if (GameState.tileType[i][k] == 3) {
                                                    grid[i][k] = 0;
                                                }
                                            } else if (j == 1) {
                                                grid[i][k] = GameState.tileZone[i][k];
                                                if (GameState.tileType[i][k] == 3) {
                                                    grid[i][k] = 1;
                                                }
                                            } else if (j == 2) {
                                                grid[i][k] = GameState.tileHeight[i][k];
                                            }
                                        }
                                    }
                                    // 行程编码
                                    int count = 0;
                                    // Each run is written as ",value,count", in row order with k
                                    // outer and i inner, and the final run is added after the
                                    // loop. Because color starts at 0, leading zeros go into the
                                    // first run, so a row 0, 0, 5 gives ",0,2,5,1". Each layer is
                                    // "width,height" plus its runs, ending in "_".
                                    int color = 0;
                                    String hex = "";
                                    for (int k = 0; k < GameState.mapHeight; k++) {
                                        for (int i = 0; i < GameState.mapWidth; i++) {
                                            int a = grid[i][k];
                                            if (color == a) {
                                                count++;
                                            } else {
                                                if (count > 0) {
                                                    hex += "," + color + "," + count;
                                                }
                                                count = 1;
                                                color = a;
                                            }
                                        }
                                    }
                                    hex += "," + color + "," + count;
                                    mapData += GameState.mapWidth + ","
                                            + GameState.mapHeight + hex
                                            + "_";
                                }
                                log(mapData);
                                // Facilities are logged category 1 first, then kind 11, then the
                                // rest. tmpTown marks those already logged so that none appears
                                // twice.
                                int[] tmpTown = new int[GameState.facilityCount];
                                for (int i = 0; i < GameState.facilityCount; i++) {
                                    if (GameState.facilityState[i] > 0
                                            && GameState.buildingCategory[GameState.facilityType[i]] == 1) {
                                        if (tmpTown[i] == 0) {
                                            tmpTown[i] = 1;
                                            log("SimKentiku(" + GameState.buildingKind[GameState.facilityType[i]]
                                                    + "," + (int) GameState.facilityX[i] + "," + (int) GameState.facilityY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.facilityType[i]]);
                                        }
                                    }
                                }
                                for (int i = 0; i < GameState.facilityCount; i++) {
                                    if (GameState.facilityState[i] > 0
                                            && GameState.buildingKind[GameState.facilityType[i]] == 11) {
                                        if (tmpTown[i] == 0) {
                                            tmpTown[i] = 1;
                                            log("SimKentiku(" + GameState.buildingKind[GameState.facilityType[i]]
                                                    + "," + (int) GameState.facilityX[i] + "," + (int) GameState.facilityY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.facilityType[i]]);
                                        }
                                    }
                                }
                                for (int i = 0; i < GameState.facilityCount; i++) {
                                    if (GameState.facilityState[i] > 0) {
                                        if (tmpTown[i] == 0) {
                                            log("SimKentiku(" + GameState.buildingKind[GameState.facilityType[i]]
                                                    + "," + (int) GameState.facilityX[i] + "," + (int) GameState.facilityY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.facilityType[i]]);
                                        }
                                    }
                                }
                            }
                            if (GameState.debugRow == 11) {
                                GameState.debugToggle = ++GameState.debugToggle % 2;
                            }
                            // Every row except 8, which opens screen 95, closes this page to
                            // screen 0.
                            if (GameState.debugRow != 8) {
                                GameState.screen = 0;
                            }
                            GameState.menuTimer = -999;
                        }
                    } else if (GameState.scrollTop == 2) {
                        // On page 2, rows 9 and 10 change mapWidth and mapHeight in steps of 2.
                        if (GameState.debugRow == 9) {
                            if (keyState.isRepeated(262144)) {
                                GameState.mapWidth += 2;
                            }
                            if (keyState.isRepeated(65536)) {
                                GameState.mapWidth -= 2;
                            }
                        }
                        if (GameState.debugRow == 10) {
                            if (keyState.isRepeated(262144)) {
                                GameState.mapHeight += 2;
                            }
                            if (keyState.isRepeated(65536)) {
                                GameState.mapHeight -= 2;
                            }
                        }
                    }
                    if (keyState.isPressed(4194304)) {
                        GameState.screen = 0;
                        GameState.menuTimer = -999;
                    }
                }
                if (GameState.screen == 98) {
                    if (GameState.editPage == 0) {
                        if (keyState.isRepeated(131072)) {
                            if (--GameState.debugRow < 0) {
                                GameState.debugRow = 4;
                            }
                        }
                        if (keyState.isRepeated(524288)) {
                            // Going down past row 5 moves to edit page 1. The pages chain forward
                            // to page 7 and back to page 0 with key 131072.
                            if (++GameState.debugRow > 5) {
                                GameState.debugRow = 5;
                                GameState.editPage = 1;
                            }
                        }
                        if (GameState.debugRow == 0) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.editFace >= GameState.faceCount) {
                                    GameState.editFace = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.editFace < 0) {
                                    GameState.editFace = GameState.faceCount - 1;
                                }
                            }
                        }
                        if (GameState.debugRow == 1) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.editStyle >= GameState.styleCount) {
                                    GameState.editStyle = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.editStyle < 0) {
                                    GameState.editStyle = GameState.styleCount - 1;
                                }
                            }
                        }
                        if (GameState.debugRow == 2) {
                            // editColor steps by 3 through 0, 3, 6, 9, 12 and wraps at both ends.
                            if (keyState.isRepeated(262144) && (GameState.editColor += 3) > 12) {
                                GameState.editColor = 0;
                            }
                            if (keyState.isRepeated(65536) && (GameState.editColor -= 3) < 0) {
                                GameState.editColor = 12;
                            }
                        }
                        if (GameState.debugRow == 3) {
                            if (keyState.isRepeated(262144) && ++GameState.editTone >= 4) {
                                GameState.editTone = 0;
                            }
                            if (keyState.isRepeated(65536) && --GameState.editTone < 0) {
                                GameState.editTone = 3;
                            }
                        }
                        if (GameState.debugRow == 4
                                && (keyState.isRepeated(262144)
                                || keyState.isRepeated(65536))) {
                            if (++GameState.editToggle >= 2) {
                                GameState.editToggle = 0;
                            }
                        }
                        if (GameState.debugRow == 5
                                && (keyState.isRepeated(262144)
                                || keyState.isRepeated(65536))) {
                            if (++GameState.editSwitch >= 2) {
                                GameState.editSwitch = 0;
                            }
                        }
                    } else if (GameState.editPage == 1) {
                        // Pages 1 to 5 reset infoScroll on every call; pages 6 and 7 keep it.
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 0;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 2;
                        }
                    } else if (GameState.editPage == 2) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 1;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 3;
                        }
                    } else if (GameState.editPage == 3) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 2;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 4;
                        }
                    } else if (GameState.editPage == 4) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 3;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 5;
                        }
                    } else if (GameState.editPage == 5) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 4;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 6;
                        }
                    } else if (GameState.editPage == 6) {
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 5;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.editPage = 7;
                        }
                    } else if (GameState.editPage == 7) {
                        if (keyState.isRepeated(131072)) {
                            GameState.editPage = 6;
                        }
                        if (keyState.isRepeated(524288)) {
                            // Page 7 is the last page; going down stays there.
                            GameState.editPage = 7;
                        }
                    }
                } else if (GameState.overlayMode == 99) {
                    // This runs for any screen that reaches this final branch while overlayMode is
                    // 99, not only screen 99. Key 4194304 ends it.
                    if (keyState.isRepeated(262144)) {
                        GameState.adjustX++;
                    }
                    if (keyState.isRepeated(65536)) {
                        GameState.adjustX--;
                    }
                    if (keyState.isRepeated(131072)) {
                        GameState.adjustY--;
                    }
                    if (keyState.isRepeated(524288)) {
                        GameState.adjustY++;
                    }
                    if (keyState.isPressed(4194304)) {
                        GameState.overlayMode = 0;
                    }
                }
            }
        }
        return true;
    }

}
