package app.settings;

import core.GameConfig;
import dialog.TextInputDialog;
import kairo.android.ui.KeyInput;
import kairo.android.util.StringUtils;

/**
 * Screen whose updateState handles input for menu states 13 to 25.
 */
public final class TownScreen extends BaseScreen {

    /**
     * Each name lines up with settingOptions by index. Entries with an empty option array offer no
     * named choices.
     */
    protected static final String[] settingNames
            = {"画面", "速度", "背景音", "效果音", "货币单位", "画面旋转"};

    protected static final String[][] settingOptions = {
            {"描画优先", "速度优先"}, {"高速", "普通"}, {}, {}, {"元", "美元"}, {"自动", "固定"},
    };

    public boolean enabled;
    private GameConfig gameState;
    private KeyInput keyState;
    private GameLoop effectsPlayer;

    /**
     * Handles keys for the current menuState, one branch per call. It returns true except where
     * confirmSelection's result is passed through.
     */
    private boolean updateState() {
        boolean flag = true;
        boolean flag2 = false;
        if(GameState.menuState == 13) {
            boolean flag1 = false;
            if(keyState.isRepeated(0x40000)) {
                GameState.pageIndex++;
                // Six items per page, so the last page index is (count − 1) / 6. For 13 items the
                // pages are 0–2. Java division truncates toward zero, so a count of 0 still gives
                // a single page 0.
                if(GameState.pageIndex > (GameState.pageItemCount - 1) / 6) {
                    GameState.pageIndex = 0;
                    flag1 = false;
                }
            } else
            if(keyState.isPressed(0x100000)) {
                GameState.pageIndex++;
                if(GameState.pageIndex > (GameState.pageItemCount - 1) / 6) {
                    GameState.pageIndex = 0;
                    // Only wrapping past the last page with the 0x100000 key sets flag1, and that
                    // closes the text below. Wrapping with the repeated 0x40000 key just cycles
                    // back to page 0.
                    flag1 = true;
                }
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.pageIndex--;
                if(GameState.pageIndex < 0)
                    GameState.pageIndex = (GameState.pageItemCount - 1) / 6;
            }
            if(keyState.isPressed(0x400000) || flag1 == true) {
                if(GameState.pendingText.length() > 0) {
                    // A non-empty pendingText chains into another text in state 29. eventType is
                    // copied to param 4 and picks music 5 for type 1, or 2 otherwise.
                    GameState.eventType = GameState.nextEventType;
                    GameState.setParam(4, GameState.eventType);
                    GameState.eventFlag = 1;
                    GameState.openText(GameState.pendingText, 15, 3);
                    GameState.menuState = 29;
                    if(GameState.eventType == 1)
                        GameState.playMusic(1, 5);
                    else
                        GameState.playMusic(1, 2);
                } else {
                    GameState.menuState = 0;
                }
                // These are cleared after openText has taken pendingText, so a chained text runs
                // only once.
                GameState.pendingText = "";
                GameState.pageIndex = 0;
                // hoverIndex is reset to −999 on most exits in this method.
                GameState.hoverIndex = -999;
            }
        } else
        if(GameState.menuState == 14) {
            if(GameState.subState != 0) {
                if(GameState.subState == 1) {
                    if(keyState.isPressed(0x100000)) {
                        GameState.messageStep++;
                        GameState.hoverIndex = -999;
                        GameState.menuState = 0;
                    }
                } else
                if(GameState.subState == 2) {
                    if(keyState.isPressed(0x100000)) {
                        GameState.hoverIndex = -999;
                        GameState.menuState = 0;
                        // Only positive pending funds are paid, but the amount is cleared in every
                        // case.
                        if(GameState.pendingFunds > 0)
                            GameState.addFunds((long) GameState.pendingFunds, GameState.pendingFundsType);
                        GameState.pendingFunds = 0;
                        // The tutorial notice appears once, guarded by flag 4, and returns to the
                        // state just set.
                        if(GameState.tutorialFlags[4] == 0) {
                            GameState.tutorialFlags[4] = 1;
                            GameState.showNotice("恭喜恭喜。|招募的空地终于有人了!!/财阀也得到了6倍地价的资金。/每年的三月末，都会收到根据地价和建筑物相对的租金。/能有更多居民到来就好了呢!!", GameState.menuState);
                        }
                    }
                } else
                if((GameState.subState == 3 || GameState.subState == 4) && GameState.actionTypes[GameState.actionIndex] == 8)
                {
                if(keyState.isPressed(0x100000)) {
                    String s4 = "改名" + (int) GameState.actionTypes[GameState.actionIndex];
                    System.out.println(s4);
                    // dialogDone is consumed here, so each finished dialog allows one rename.
                    if(GameState.dialogDone == 1) {
                        GameState.dialogDone = 0;
                        GameState.inputMode = 5;
                        // The dialog returns null on cancel, and then the name is left unchanged.
                        String s7 = (new TextInputDialog("居民改名", GameState.residentNames[GameState.residentIndex])).show(keyState);
                        GameState.focusIndex = -1;
                        effectsPlayer.redraw();
                        GameState.inputMode = 0;
                        if(s7 != null) {
                            GameState.residentNames[GameState.residentIndex] = s7;
                            String s8 = format("<0>这样…/", GameState.residentNames[GameState.occupantIds[GameState.selectedHouse]]);
                            int k2 = GameState.randomInt(100);
                            // Three replies depend on the roll: up to 40, 41 to 80, and above 80.
                            if(k2 <= 40)
                                GameState.showSpeech(s8 + StringUtils.convert("好名字!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.residentNames[GameState.occupantIds[GameState.selectedHouse]]), GameState.faceRow(GameState.selectedHouse), GameState.faceColumn(GameState.selectedHouse));
                            else
                            if(k2 <= 80)
                                GameState.showSpeech(s8 + StringUtils.convert("真是个好名字!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.residentNames[GameState.occupantIds[GameState.selectedHouse]]), GameState.faceRow(GameState.selectedHouse), GameState.faceColumn(GameState.selectedHouse));
                            else
                                GameState.showSpeech(s8 + StringUtils.convert("从未听过的绝世好名字啊!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.residentNames[GameState.occupantIds[GameState.selectedHouse]]), GameState.faceRow(GameState.selectedHouse), GameState.faceColumn(GameState.selectedHouse));
                            GameState.showToast(0, -1, "改名成功了");
                            GameState.toastTimer = 10;
                        }
                    }
                }
                } else
                if((GameState.subState == 3 || GameState.subState == 4) && keyState.isPressed(0x100000) && GameState.dialogDone == 1) {
                    GameState.dialogDone = 0;
                    GameState.menuState = 0;
                    if(GameState.actionTypes[GameState.actionIndex] != 8 && GameState.actionTypes[GameState.actionIndex] != 12)
                        if(GameState.actionTypes[GameState.actionIndex] == 15) {
                            GameState.selectedTile = GameState.homeTiles[GameState.selectedHouse];
                            GameState.targetType = GameState.kindType[GameState.tileKind[GameState.homeTiles[GameState.selectedHouse]]];
                            GameState.cameraMode = 3;
                        } else {
                            GameState.menuState = 37;
                            GameState.enterState(GameState.menuState);
                        }
                }
            }
        } else
        if(GameState.menuState == 15) {
            // Both horizontal keys toggle between the two choices the same way.
            if(keyState.isRepeated(0x40000) || keyState.isRepeated(0x10000)) {
                GameState.choiceIndex++;
                if(GameState.choiceIndex > 1)
                    GameState.choiceIndex = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isPressed(0x100000)) {
                // The action path needs choice 0, eventId 150 or above, and a fresh trigger of
                // 0x100000. Any other confirm or cancel returns to previousState. Event 150
                // returns at once, skipping the redrawFlag below.
                if(GameState.eventId >= 150 && keyState.isTriggered(0x100000) && GameState.choiceIndex == 0) {
                    if(GameState.eventId == 150) {
                        return effectsPlayer.confirmSelection();
                    } else
                    if(GameState.eventId == 153) {
                        GameState.selectOption(GameState.cursorRow);
                    } else
                    if(GameState.eventId == 154) {
                        String s1 = StringUtils.convert("这次不需要贩卖么…");
                        // The size hint is added only the first time, guarded by flag 11.
                        if(GameState.tutorialFlags[11] == 0) {
                            GameState.tutorialFlags[11] = 1;
                            s1 += StringUtils.convert("/一次购买的量会根据城镇规模进行增加，要多加油发展小镇哦。/");
                        }
                        s1 += StringUtils.convert("那就等待您下次光临。再见了。");
                        GameState.showSpeech(s1, 0, 1, 14, 4, "南瓜商会", 56, 18);
                    }
                } else {
                    GameState.hoverIndex = -999;
                    GameState.menuState = GameState.previousState;
                }
                GameState.redrawFlag = 1;
            }
        } else
        if(GameState.menuState == 16) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0)
                    GameState.cursorRow = 4;
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 4)
                    GameState.cursorRow = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isRepeated(0x10000)) {
                // The cursor row is saved per menu slot on both exit paths, so reopening this menu
                // restores it.
                GameState.savedCursors[GameState.menuSlots[GameState.menuIndex]] = GameState.cursorRow;
                GameState.menuState = 0;
                GameState.hoverIndex = -999;
            }
            if(keyState.isPressed(0x100000) || keyState.isPressed(0x40000)) {
                GameState.scrollState = 0;
                GameState.savedCursors[GameState.menuSlots[GameState.menuIndex]] = GameState.cursorRow;
                if(GameState.cursorRow == 0) {
                    GameState.residentListCount = 0;
                    // Residents with occupantIds 0 are listed first and those above 0 after, so
                    // the list can hold up to residentCount entries.
                    for(int i = 0; i < GameState.residentCount; i++)
                        if(GameState.residentActive[i] == 1 && GameState.occupantIds[i] == 0)
                            GameState.residentList[GameState.residentListCount++] = i;

                    for(int i = 0; i < GameState.residentCount; i++)
                        if(GameState.residentActive[i] == 1 && GameState.occupantIds[i] > 0)
                            GameState.residentList[GameState.residentListCount++] = i;

                    for(int i = 0; i < GameState.tileCount; i++) {
                        if(GameState.tileUsed[i] == 1)
                            GameState.tileValue[i] = (short) GameState.landValue(GameState.tileX[i], GameState.tileY[i]);
                    }

                    GameState.cursorColumn = 0;
                    GameState.cursorRow = 0;
                    GameState.scrollOffset = 0;
                    GameState.returnFlag = 0;
                    GameState.previousState = 0;
                    GameState.menuState = 19;
                } else
                if(GameState.cursorRow == 1) {
                    GameState.updateLists();
                    GameState.itemListCount = 0;
                    for(int i = 0; i < GameState.itemCount; i++)
                        if(GameState.itemOwned[i] == 1)
                            GameState.itemList[GameState.itemListCount++] = i;

                    for(int i = 0; i < GameState.tileCount; i++) {
                        if(GameState.tileUsed[i] == 1)
                            GameState.tileValue[i] = (short) GameState.landValue(GameState.tileX[i], GameState.tileY[i]);
                    }

                    GameState.cursorColumn = 0;
                    GameState.cursorRow = 1;
                    GameState.subState = 0;
                    GameState.scrollOffset = 0;
                    GameState.returnFlag = 0;
                    GameState.menuState = 11;
                } else
                if(GameState.cursorRow == 2) {
                    GameState.typeListCount = 0;
                    for(int i = 0; i < GameState.kindCount; i++)
                        if(GameState.kindCategory[i] == 2 && GameState.typeCount[GameState.kindType[i]] > 0)
                            GameState.typeList[GameState.typeListCount++] = (short) i;

                    GameState.cursorColumn = 0;
                    GameState.cursorRow = 0;
                    GameState.scrollOffset = 0;
                    GameState.menuState = 17;
                } else
                if(GameState.cursorRow == 3) {
                    GameState.openMenu(2);
                } else
                if(GameState.cursorRow == 4) {
                    GameState.listCount = 0;
                    for(int i = 0; i < GameState.entryCount; i++)
                        if(GameState.entryUnlocked[i] == 1)
                            GameState.listItems[GameState.listCount++] = i;

                    GameState.tabIndex = 0;
                    GameState.cursorColumn = 0;
                    GameState.tabScroll = 0;
                    GameState.menuState = 28;
                }
            }
        } else
        if(GameState.menuState == 17) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0) {
                    GameState.cursorRow = 0;
                    GameState.scrollOffset--;
                    if(GameState.scrollOffset < 0) {
                        GameState.cursorRow = 5;
                        // Upward wrap jumps to the end of the list. Six rows are visible (cursor
                        // 0–5), so the last offset is count − 6. With 10 entries that is offset 4
                        // with the cursor on index 9. With fewer than 6 entries the offset clamps
                        // to 0 and the cursor may sit past the end, which the confirm check below
                        // guards against.
                        GameState.scrollOffset = (GameState.typeListCount - 5) - 1;
                        if(GameState.scrollOffset < 0)
                            GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 5) {
                    GameState.cursorRow = 5;
                    GameState.scrollOffset++;
                    if(GameState.scrollOffset > (GameState.typeListCount - 5) - 1) {
                        GameState.cursorRow = 0;
                        GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x40000)) {
                GameState.cursorColumn++;
                if(GameState.cursorColumn > 1)
                    GameState.cursorColumn = 0;
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.cursorColumn--;
                if(GameState.cursorColumn < 0)
                    GameState.cursorColumn = 1;
            }
            // The bounds check stops the confirm key when the cursor rests on an empty row of a
            // short list.
            if(keyState.isPressed(0x100000) && GameState.scrollOffset + GameState.cursorRow < GameState.typeListCount) {
                GameState.selectedKind = GameState.typeList[GameState.scrollOffset + GameState.cursorRow];
                // State 17 is pushed before the detail list opens, and Back from 18 re-enters 17
                // explicitly.
                GameState.pushState(GameState.menuState);
                GameState.menuState = 18;
                GameState.subState = 0;
                GameState.scrollOffset = 0;
                GameState.cursorColumn = 0;
                GameState.cursorRow = 0;
            }
        } else
        if(GameState.menuState == 18) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0) {
                    GameState.cursorRow = 0;
                    GameState.scrollOffset--;
                    if(GameState.scrollOffset < 0) {
                        GameState.cursorRow = 5;
                        GameState.scrollOffset = GameState.typeCount[GameState.kindType[GameState.selectedKind]] - 5 - 1;
                        if(GameState.scrollOffset < 0)
                            GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 5) {
                    GameState.cursorRow = 5;
                    GameState.scrollOffset++;
                    if(GameState.scrollOffset > GameState.typeCount[GameState.kindType[GameState.selectedKind]] - 5 - 1) {
                        GameState.cursorRow = 0;
                        GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isPressed(0x400000)) {
                GameState.menuState = 17;
                GameState.enterState(GameState.menuState);
            }
            if(keyState.isPressed(0x100000) && GameState.scrollOffset + GameState.cursorRow < GameState.typeCount[GameState.kindType[GameState.selectedKind]]) {
                GameState.focusTile = GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scrollOffset + GameState.cursorRow];
                GameState.scrollActive = 1;
                GameState.scrollFromX = GameState.cameraX;
                GameState.scrollFromY = GameState.cameraY;
                GameState.scrollToX = GameState.tileX[GameState.focusTile] * 30 - GameState.tileY[GameState.focusTile] * 30 + 30;
                // Isometric projection of the focus tile. X is (x − y) × 30 + 30 and Y is (x + y)
                // × 15 + 17, raised by 15 per whole 20 of height. For tile (4,2) at height 40 this
                // gives X = 90 and Y = 90 + 17 − 30 = 77. The height is divided before it is
                // multiplied, so a height of 39 counts as one step.
                GameState.scrollToY = (GameState.tileX[GameState.focusTile] * 15 + GameState.tileY[GameState.focusTile] * 15 + 17) - GameState.tileHeight[GameState.tileX[GameState.focusTile]][GameState.tileY[GameState.focusTile]] / 20 * 15;
                GameState.menuState = 0;
                GameState.scrollState = 0;
                // The camera scrolls from its current position to the target over 40 frames.
                GameState.scrollFrames = 40;
                GameState.hoverIndex = -999;
            }
        } else
        if(GameState.menuState == 19) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0) {
                    GameState.cursorRow = 0;
                    GameState.scrollOffset--;
                    if(GameState.scrollOffset < 0) {
                        GameState.cursorRow = 5;
                        GameState.scrollOffset = GameState.residentListCount - 5 - 1;
                        if(GameState.scrollOffset < 0)
                            GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 5) {
                    GameState.cursorRow = 5;
                    GameState.scrollOffset++;
                    if(GameState.scrollOffset > GameState.residentListCount - 5 - 1) {
                        GameState.cursorRow = 0;
                        GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x40000)) {
                GameState.cursorColumn++;
                if(GameState.cursorColumn > 2)
                    GameState.cursorColumn = 0;
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.cursorColumn--;
                if(GameState.cursorColumn < 0)
                    GameState.cursorColumn = 2;
            }
            if(keyState.isPressed(0x400000)) {
                // returnFlag 0 goes back to the calling menu. Any other value returns to state 0
                // and also disables the confirm key below.
                if(GameState.returnFlag == 0) {
                    GameState.menuState = GameState.previousState;
                    GameState.enterState(GameState.menuState);
                } else {
                    GameState.menuState = 0;
                }
            }
            if(keyState.isPressed(0x100000) && GameState.scrollOffset + GameState.cursorRow < GameState.residentListCount && GameState.returnFlag == 0) {
                GameState.focusTile = GameState.homeTiles[GameState.residentList[GameState.scrollOffset + GameState.cursorRow]];
                GameState.scrollActive = 1;
                GameState.scrollFromX = GameState.cameraX;
                GameState.scrollFromY = GameState.cameraY;
                GameState.scrollToX = GameState.tileX[GameState.focusTile] * 30 - GameState.tileY[GameState.focusTile] * 30 + 30;
                GameState.scrollToY = (GameState.tileX[GameState.focusTile] * 15 + GameState.tileY[GameState.focusTile] * 15 + 17) - GameState.tileHeight[GameState.tileX[GameState.focusTile]][GameState.tileY[GameState.focusTile]] / 20 * 15;
                GameState.menuState = 0;
                GameState.scrollState = 0;
                GameState.scrollFrames = 40;
                GameState.hoverIndex = -999;
            }
        } else
        if(GameState.menuState == 21) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0) {
                    GameState.cursorRow = 0;
                    GameState.scrollOffset--;
                    if(GameState.scrollOffset < 0) {
                        GameState.cursorRow = 4;
                        // This list shows five rows (cursor 0–4), so the last offset is mapCount −
                        // 5.
                        GameState.scrollOffset = (GameState.mapCount - 4) - 1;
                        if(GameState.scrollOffset < 0)
                            GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 4) {
                    GameState.cursorRow = 4;
                    GameState.scrollOffset++;
                    if(GameState.scrollOffset > (GameState.mapCount - 4) - 1) {
                        GameState.cursorRow = 0;
                        GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isPressed(0x400000)) {
                GameState.cursorRow = 0;
                GameState.menuState = 0;
            }
            if(keyState.isPressed(0x100000) && GameState.scrollOffset + GameState.cursorRow < GameState.mapCount) {
                GameState.mapIndex = GameState.scrollOffset + GameState.cursorRow;
                GameState.listCount = 0;
                // Entry 0 is always listed first, followed by unlocked residents whose rank is at
                // most 5.
                GameState.listItems[GameState.listCount++] = 0;
                for(int i = 0; i < GameState.residentUnlocked.length; i++)
                    if(GameState.residentUnlocked[i] == 1 && GameState.residentRank[i] <= 5)
                        GameState.listItems[GameState.listCount++] = i;

                GameState.cursorColumn = 0;
                GameState.cursorRow = 0;
                GameState.menuState = 23;
            }
        } else
        if(GameState.menuState == 22) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorRow--;
                if(GameState.cursorRow < 0) {
                    GameState.cursorRow = 0;
                    GameState.scrollOffset--;
                    if(GameState.scrollOffset < 0) {
                        GameState.cursorRow = 5;
                        GameState.scrollOffset = GameState.logCount - 5 - 1;
                        if(GameState.scrollOffset < 0)
                            GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorRow++;
                if(GameState.cursorRow > 5) {
                    GameState.cursorRow = 5;
                    GameState.scrollOffset++;
                    if(GameState.scrollOffset > GameState.logCount - 5 - 1) {
                        GameState.cursorRow = 0;
                        GameState.scrollOffset = 0;
                    }
                }
            }
            if(keyState.isPressed(0x100000) && GameState.scrollOffset + GameState.cursorRow < GameState.logCount) {
                GameState.openText(GameState.logTexts[GameState.scrollOffset + GameState.cursorRow], 13, 6);
                GameState.logIndex = GameState.scrollOffset + GameState.cursorRow;
                GameState.menuState = 13;
            }
        } else
        if(GameState.menuState == 23) {
            if(GameState.subState == 0) {
                int j2 = 0;
                // j2 adds the third row only when a saved founder name exists, giving rows 0–1 or
                // 0–2.
                if(GameState.founderName.length() > 0)
                    j2 = 1;
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorRow--;
                    if(GameState.cursorRow < 0)
                        GameState.cursorRow = j2 + 1;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorRow++;
                    if(GameState.cursorRow > j2 + 1)
                        GameState.cursorRow = 0;
                }
                if(keyState.isPressed(0x400000)) {
                    // Back puts the cursor on the chosen map's row within the unchanged scroll
                    // window of state 21.
                    GameState.cursorRow = GameState.mapIndex - GameState.scrollOffset;
                    GameState.menuState = 21;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorRow == 0) {
                        GameState.inputMode = 1;
                        String s9 = (new TextInputDialog("财阀名字", GameState.companyName)).show(keyState);
                        GameState.focusIndex = -1;
                        effectsPlayer.redraw();
                        // On cancel the method returns at once and none of the row actions below
                        // run.
                        GameState.inputMode = 0;
                        if(s9 != null)
                            GameState.companyName = s9;
                        else
                            return true;
                    }
                    // Row meaning depends on whether a saved founder exists. Without one, row 1
                    // creates a new founder. With one, row 1 reuses it and row 2 replaces it. Row
                    // 0 falls through these tests, because none of them match cursorRow 0.
                    if(GameState.founderName.length() == 0 && GameState.cursorRow == 1) {
                        // A new founder starts with four stats of 30 and 80 points to spend.
                        GameState.bonusPoints = 80;
                        GameState.residentStats[0][0] = 30;
                        GameState.residentStats[0][1] = 30;
                        GameState.residentStats[0][2] = 30;
                        GameState.residentStats[0][3] = 30;
                        GameState.cursorColumn = 0;
                        GameState.cursorRow = 0;
                        GameState.subState = 1;
                        GameState.redrawFlag = 1;
                    } else
                    if(GameState.founderName.length() > 0 && GameState.cursorRow == 1) {
                        GameState.cursorColumn = 0;
                        GameState.cursorRow = 0;
                        GameState.subState = 2;
                        GameState.redrawFlag = 1;
                    } else
                    if(GameState.founderName.length() > 0 && GameState.cursorRow == 2) {
                        GameState.bonusPoints = 80;
                        GameState.residentStats[0][0] = 30;
                        GameState.residentStats[0][1] = 30;
                        GameState.residentStats[0][2] = 30;
                        GameState.residentStats[0][3] = 30;
                        GameState.cursorColumn = 0;
                        GameState.cursorRow = 0;
                        GameState.subState = 1;
                        GameState.redrawFlag = 1;
                        GameState.showNotice("之后，新的居民数据生成并存储后，前面的第一转入者数据就会消失", GameState.menuState);
                    }
                }
            } else
            if(GameState.subState == 1) {
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorRow--;
                    if(GameState.cursorRow < 0)
                        GameState.cursorRow = 6;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorRow++;
                    if(GameState.cursorRow > 6)
                        GameState.cursorRow = 0;
                }
                // Row 1 cycles through the appearance choices in listItems, rows 2–5 adjust the
                // four stats, row 0 edits the name and row 6 starts the game.
                if(GameState.cursorRow == 1) {
                    if(keyState.isRepeated(0x40000)) {
                        GameState.cursorColumn++;
                        if(GameState.cursorColumn > GameState.listCount - 1)
                            GameState.cursorColumn = 0;
                    }
                    if(keyState.isRepeated(0x10000)) {
                        GameState.cursorColumn--;
                        if(GameState.cursorColumn < 0)
                            GameState.cursorColumn = (byte)(GameState.listCount - 1);
                    }
                }
                if(GameState.cursorRow >= 2 && GameState.cursorRow <= 5) {
                    if(keyState.isRepeated(0x40000) && GameState.bonusPoints >= 10) {
                        if(GameState.residentStats[0][GameState.cursorRow - 2] < 90) {
                            // Stats move in steps of 10 between 10 and 90, and every step is paid
                            // from or refunded to bonusPoints. This keeps the four stats plus the
                            // pool at 200 (4 × 30 + 80). Raising one stat from 30 to 90 spends 60
                            // of the 80 points.
                            GameState.residentStats[0][GameState.cursorRow - 2] += 10;
                            GameState.bonusPoints -= 10;
                        }
                    }
                    if(keyState.isRepeated(0x10000) && GameState.residentStats[0][GameState.cursorRow - 2] > 10) {
                        GameState.residentStats[0][GameState.cursorRow - 2] -= 10;
                        GameState.bonusPoints += 10;
                    }
                }
                if(keyState.isPressed(0x400000)) {
                    GameState.subState = 0;
                    GameState.cursorRow = 1;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorRow == 0) {
                        GameState.residentIndex = 0;
                        GameState.inputMode = 2;
                        String s10 = (new TextInputDialog("居民名字", GameState.residentNames[GameState.residentIndex])).show(keyState);
                        GameState.focusIndex = -1;
                        effectsPlayer.redraw();
                        GameState.inputMode = 0;
                        if(s10 != null)
                            GameState.residentNames[GameState.residentIndex] = s10;
                        else
                            return true;
                    }
                    if(GameState.cursorRow == 6) {
                        GameConfig.activeSlot = SaveSlots.saveSlot;
                        GameState.useSavedFounder = 0;
                        // The founder's look is taken from the chosen entry and written into
                        // resident 0 before loadMap and initGame run.
                        GameState.founderAppearance = GameState.residentAppearance[GameState.listItems[GameState.cursorColumn]];
                        GameState.founderPalette = GameState.residentPalette[GameState.listItems[GameState.cursorColumn]];
                        GameState.residentAppearance[0] = (short) GameState.founderAppearance;
                        GameState.residentPalette[0] = (short) GameState.founderPalette;
                        // Channel 4 is stopped only when its state is 2, before the title music
                        // restarts.
                        if(gameState.sound.channels[4].getState() == 2)
                            gameState.sound.channels[4].stop();
                        GameState.musicTrack = 0;
                        GameState.playMusic(0, GameState.musicTrack);
                        GameState.loadMap(GameState.mapIndex);
                        GameState.setParam(0, 0);
                        GameState.setParam(1, 1);
                        GameState.setParam(2, 2);
                        GameState.initGame();
                        GameState.frameCounter = 0;
                        GameState.menuState = 0;
                        GameState.startedFlag = 1;
                        gameState.setStatus("");
                        gameState.options.values[13] = StringUtils.isEnabled() ? 0 : 1;
                        // Screens larger than 854x480 switch this setting off
                        if(TimeSource.getWidth() * TimeSource.getHeight() > 409920) {
                            gameState.settings.values[3] = 0;
                        }
                        // Input option 1 applies only while setting 3 is still 1 after the
                        // screen-size check above.
                        keyState.setOption(gameState.settings.values[3] == 1 ? flag : false);
                        effectsPlayer.setScreen(gameState.nextScreen);
                    }
                }
            } else
            if(GameState.subState == 2) {
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorRow--;
                    // Two rows: 0 edits the saved founder name and 1 starts the game with that
                    // founder.
                    if(GameState.cursorRow < 0)
                        GameState.cursorRow = 1;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorRow++;
                    if(GameState.cursorRow > 1)
                        GameState.cursorRow = 0;
                }
                if(keyState.isPressed(0x400000)) {
                    GameState.subState = 0;
                    GameState.cursorRow = 1;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorRow == 0) {
                        GameState.inputMode = 4;
                        String s11 = (new TextInputDialog("居民名字", GameState.founderName)).show(keyState);
                        GameState.focusIndex = -1;
                        effectsPlayer.redraw();
                        GameState.inputMode = 0;
                        if(s11 != null)
                            GameState.founderName = s11;
                        else
                            return true;
                    }
                    if(GameState.cursorRow == 1) {
                        GameConfig.activeSlot = SaveSlots.saveSlot;
                        GameState.useSavedFounder = 1;
                        GameState.residentAppearance[0] = (short) GameState.founderAppearance;
                        GameState.residentPalette[0] = (short) GameState.founderPalette;
                        GameState.musicTrack = 0;
                        GameState.playMusic(0, GameState.musicTrack);
                        GameState.loadMap(GameState.mapIndex);
                        GameState.setParam(0, 0);
                        GameState.setParam(1, 1);
                        GameState.setParam(2, 2);
                        GameState.initGame();
                        GameState.frameCounter = 0;
                        GameState.menuState = 0;
                        GameState.startedFlag = 1;
                        gameState.setStatus("");
                        effectsPlayer.setScreen(gameState.nextScreen);
                    }
                }
            }
        } else
        if(GameState.menuState == 24) {
            if(keyState.isRepeated(0x20000)) {
                GameState.scrollOffset--;
                if(GameState.scrollOffset < 0) {
                    // Only an offset moves here, with no cursor. The last offset is listCount − 3,
                    // so 7 entries give offsets 0–4.
                    GameState.scrollOffset = GameState.listCount - 2 - 1;
                    if(GameState.scrollOffset < 0)
                        GameState.scrollOffset = 0;
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.scrollOffset++;
                if(GameState.scrollOffset > GameState.listCount - 2 - 1)
                    GameState.scrollOffset = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isPressed(0x100000)) {
                // Shift the yearly history back by one entry and clear the newest one
                for(int i = GameState.history.length - 1; i > 0; i--) {
                    for(int k1 = 0; k1 < GameState.history[0].length; k1++) {
                        for(int i2 = 0; i2 < GameState.history[0][0].length; i2++)
                            GameState.history[i][k1][i2] = GameState.history[i - 1][k1][i2];

                    }

                }

                for(int j = 0; j < GameState.history[0].length; j++) {
                    for(int k = 0; k < GameState.history[0][0].length; k++)
                        GameState.history[0][j][k] = 0;

                }

                // The year's rent is paid as funds type 4 before the income log and the notice are
                // updated.
                GameState.addFunds((long) GameState.yearlyRent, 4);
                GameState.incomeLog[0] = GameState.yearIncome;
                GameState.cursorColumn = 0;
                GameState.cursorRow = 0;
                GameState.subState = 0;
                GameState.scrollOffset = 0;
                GameState.returnFlag = 0;
                GameState.menuState = 27;
                GameState.showNotice(format("本年度合计 <0>万元的租金已经入账。|来年要继续努力增加收入哦。", formatAmount("万元", GameState.yearlyRent)), GameState.menuState);
            }
        } else
        if(GameState.menuState == 25) {
            if(GameState.endingStep == 0) {
                if(keyState.isPressed(0x100000)) {
                    if(GameState.subState == 0) {
                        if(GameState.dialogDone == 1) {
                            GameState.dialogDone = 0;
                            GameState.endingTimer = 0;
                            GameState.subState = 1;
                        }
                    } else
                    if(GameState.subState == 1 && GameState.dialogDone == 1) {
                        GameState.dialogDone = 0;
                        String s3 = format("合计完成点数 |<0>P。/", GameState.formatNumber((long) GameState.totalScore));
                        String s5;
                        // A stored score of 0 counts as no record for this map. A tie does not
                        // replace an existing record, because the test below is strictly greater.
                        if(GameState.recordScores[GameState.mapIndex] == 0L) {
                            GameState.recordNames[GameState.mapIndex] = GameState.companyName;
                            GameState.recordScores[GameState.mapIndex] = GameState.totalScore;
                            GameState.recordFlags[GameState.mapIndex] = 0;
                            s5 = s3 + StringUtils.convert("完结点数会自动进行保存。/");
                        } else
                        if(GameState.totalScore > GameState.recordScores[GameState.mapIndex]) {
                            GameState.recordNames[GameState.mapIndex] = GameState.companyName;
                            GameState.recordScores[GameState.mapIndex] = GameState.totalScore;
                            GameState.recordFlags[GameState.mapIndex] = 0;
                            s5 = s3 + StringUtils.convert("恭喜一下。本地图的高分榜更新了。/");
                        } else {
                            s5 = s3 + StringUtils.convert("很遗憾没有能够更新这个地图的高分榜，");
                        }
                        s5 += StringUtils.convert("下次游戏要得到更高的分数哦!!");
                        GameState.endingFlags[0] = 0;
                        GameState.endingStep = 1;
                        GameState.endingTimer = 0;
                        GameState.subState = 0;
                        GameState.cursorColumn = 0;
                        // The notice returns to state 25, which now runs endingStep 1.
                        GameState.showNotice(s5, 25);
                    }
                }
            } else
            if(GameState.endingStep == 1) {
                int ai[] = new int[256];
                int l1 = 0;
                for(int j = 0; j < GameState.residentCount; j++)
                    if(GameState.residentActive[j] == 1) {
                        ai[l1] = j;
                        l1++;
                    }

                // Input is ignored until the timer passes two ticks per active resident plus 56.
                // With 10 active residents, the two-option toggle and the confirm key only work
                // once endingTimer reaches 76.
                if(GameState.endingTimer - (l1 * 2 + 24) >= 32) {
                    if(keyState.isRepeated(0x40000) || keyState.isRepeated(0x10000)) {
                        GameState.cursorColumn++;
                        if(GameState.cursorColumn > 1)
                            GameState.cursorColumn = 0;
                    }
                    if(keyState.isPressed(0x100000)) {
                        GameState.playMusic(0, -1);
                        GameState.showNotice("以后也可以继续游戏。努力将小镇发展更好。/进行存档以后建筑的能力和第一转入者能力可以继承到其他地图，/对其他地图的挑战也有好处。", 0);
                    }
                }
            }
        }
        return flag;
    }

}
