package app.settings;

import dialog.TextInputDialog;
import game.GameController;
import kairo.android.text.TextConverter;
import kairo.android.ui.KeyInput;
import kairo.app.data.Codes;

/**
 * The static tables are parallel arrays indexed by setting row 0..5: names, option labels, the key
 * passed to getSetting/setSetting, whether the stored value is inverted, and how many choices the
 * row cycles through. Rows 2 and 3 have no labels but still cycle through six choices.
 */
public final class TownScreen extends BaseScreen {
    public int dialogCode = -1;
    private GameController gameState;
    private KeyInput keyState;
    private GameLoop effectsPlayer;
    protected static final String[] settingNames = {"\u753b\u9762", "\u901f\u5ea6", "\u80cc\u666f\u97f3", "\u6548\u679c\u97f3", "\u8d27\u5e01\u5355\u4f4d", "\u753b\u9762\u65cb\u8f6c"};
    protected static final String[][] g = {{"\u63cf\u753b\u4f18\u5148", "\u901f\u5ea6\u4f18\u5148"}, {"\u9ad8\u901f", "\u666e\u901a"}, new String[0], new String[0], {"\u5143", "\u7f8e\u5143"}, {"\u81ea\u52a8", "\u56fa\u5b9a"}};
    protected static final int[] optionFlags = {393216, 458752, 524288, 589824, 655360, 720896};
    protected static final boolean[] settingToggles = {true, true, false, false, false, false};
    protected static final int[] optionCounts = {2, 2, 6, 6, 2, 2};
    public boolean enabled;
    private int cursorRow;
    private int scrollEnd;
    public int mode;
    public long lastTime;

    /**
     * Handles one frame of key input for the current GameState.state, and for the menu when state
     * is 0 and menuOpen is 1. Every path shown returns true.
     */
    private boolean processInput() {
        // effectsPlayer is refreshed on every call while the menu is open or the state is 1, 4, 12
        // or 32, before any key is handled.
        if (GameState.menuOpen == 1) {
            effectsPlayer.refresh();
        }

		if(GameState.state == 1) {
            effectsPlayer.refresh();
		}
		if(GameState.state == 4) {
            effectsPlayer.refresh();
		}
		if(GameState.state == 12) {
            effectsPlayer.refresh();
		}
		if(GameState.state == 32) {
            effectsPlayer.refresh();
		}

        // the back key leaves every state that is not listed here
        if (GameState.state > 0  && (GameState.state == 0 && GameState.menuOpen == 1  || GameState.state>0) && GameState.state != 0 && GameState.state != 1 && GameState.state != 2 &&
                GameState.state != 4 && GameState.state != 6 && GameState.state != 8 && GameState.state != 10 &&
                GameState.state != 12 && GameState.state != 13 && GameState.state != 14 && GameState.state != 15 && GameState.state != 16 &&
                GameState.state != 18 && GameState.state != 19 && GameState.state != 21 && GameState.state != 23 && GameState.state != 24 && GameState.state != 25 && GameState.state != 26 &&
                GameState.state != 29 && GameState.state != 30 &&
                GameState.state != 31 && GameState.state != 32 && GameState.state != 33 && GameState.state != 34 && GameState.state != 35 && GameState.state != 36 && GameState.state != 38 && GameState.state != 39 &&
                GameState.state != 41 && GameState.state != 42 && GameState.state != 43 && GameState.state != 44 &&
                GameState.state != 45 && GameState.state != 46 && GameState.state != 91 && GameState.state != 99 && GameState.state != 100  && keyState.isPressed(0x400000)) {

            // touchIndex is set to -999 on every exit to state 0 in this method.
            GameState.state = 0;
            GameState.menuOpen = 0;
            GameState.touchIndex = -999;

        } else {
            if (GameState.menuOpen == 1 && GameState.state == 0) {


                if (keyState.isRepeated(0x20000)) {
					GameState.menuCursor--;
                }
                if (keyState.isRepeated(0x80000)) {
					GameState.menuCursor++;
                }

                // While isActive(11) holds, the menu code is sent instead, and no selection, close
                // or cursor wrap happens this frame.
                if (gameState.isActive(11)) {
                    KeyInput.send(Codes.menu);
                } else {

                    if (keyState.isPressed(0x400000)) {
                        GameState.menuOpen = 0;
                        GameState.holdTimer = 0;
                    }

                    if (keyState.isPressed(0x100000) || keyState.isPressed(0x40000)) {
                        GameState.menuScroll = 0;
                        GameState.cursorY = 0;


                        // The value of the highlighted menu item decides which state opens. Item 0
                        // opens state 1 directly on page 1, with no placement mode.
                        if (GameState.menuItems[GameState.menuCursor] == 0) {

                            GameState.menuOpen = 0;
                            GameState.tab = 0;
                            GameState.page = 1;
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.subCursors[1] = 0;
                            GameState.scrollRow = 0;
                            GameState.placeMode = -1;
                            GameState.state = 1;

                        }
                        if (GameState.menuItems[GameState.menuCursor] == 1) {


                            GameState.subCursors[1] = 0;
                            GameState.state = 34;


                        }

                        if (GameState.menuItems[GameState.menuCursor] == 2) {

                            GameState.menuOpen = 0;
                            GameState.listCount = 0;
                            // Items of type 2 are always listed. Other items are listed only once
                            // the current rank reaches their itemRanks value.
                            for (int i = 0; i < GameState.itemCount; i++) {
                                if (GameState.itemTypes[i] == 2 || GameState.itemRanks[i] <= GameState.rank) {
                                    GameState.listItems[GameState.listCount++] = i;
                                }
                            }
                            GameState.tab = 0;
                            GameState.page = 0;
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.scrollRow = 0;

                            GameState.state = 37;
                        }


                        if (GameState.menuItems[GameState.menuCursor] == 3) {


                            GameState.subCursors[1] = 0;
                            GameState.state = 16;

                        }

                        if (GameState.menuItems[GameState.menuCursor] == 4) {
                            GameState.scrollMode = 0;
                            GameState.menuOpen = 0;
                            GameState.state = 4;
                        }

                        if (GameState.menuItems[GameState.menuCursor] == 5) {
                            GameState.subCursors[1] = 0;
                            GameState.state = 2;
                        }
                    }
                    // The cursor wraps at both ends of the list, so moving up from 0 lands on
                    // menuItemCount - 1.
                    if (GameState.menuCursor < 0) {
                        GameState.menuCursor = GameState.menuItemCount - 1;
                    }
                    if (GameState.menuCursor > GameState.menuItemCount - 1) {
                        GameState.menuCursor = 0;
                    }
                }
            } else if (GameState.state == 1) {
                // On page 0 the tabs wrap through 0..2, and each tab change resets scrollRow.
                // Confirm or down moves into the grid on page 1.
                if (GameState.page == 0) {
                    if (keyState.isRepeated(0x40000)) {
                        GameState.tab++;
                        if (GameState.tab > 2) {
                            GameState.tab = 0;
                        }
                        GameState.scrollRow = 0;
                    }
                    if (keyState.isRepeated(0x10000)) {
                        GameState.tab--;
                        if (GameState.tab < 0) {
                            GameState.tab = 2;
                        }
                        GameState.scrollRow = 0;
                    }
                    if (keyState.isPressed(0x400000)) {
                        GameState.state = 0;
                        GameState.touchIndex = -999;
                    }

                    if (keyState.isPressed(0x100000) || keyState.isRepeated(0x80000)) {
                        GameState.page = 1;
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                    }

                } else if (GameState.page == 1) {
                    if (keyState.isRepeated(0x40000)) {
                        GameState.cursorX++;
                        // Moving right past the second column goes to the next tab. Cursor and
                        // scroll reset, so the new tab starts at its first entry.
                        if (GameState.cursorX > 1) {
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.scrollRow = 0;
                            GameState.tab++;
                            if (GameState.tab > 2) {
                                GameState.tab = 0;
                            }
                        }
                    }
                    if (keyState.isRepeated(0x10000)) {
                        GameState.cursorX--;
                        if (GameState.cursorX < 0) {
                            GameState.cursorX = 1;
                            GameState.cursorY = 0;
                            GameState.scrollRow = 0;
                            GameState.tab--;
                            if (GameState.tab < 0) {
                                GameState.tab = 2;
                            }
                        }
                    }

                    if (keyState.isRepeated(0x20000)) {
                        GameState.cursorY--;
                        if (GameState.cursorY < 0) {
                            GameState.cursorY = 0;
                            if (GameState.scrollRow > 0) {
                                GameState.scrollRow--;
                            }
                        }
                    }
                    if (keyState.isRepeated(0x80000)) {
                        GameState.cursorY++;
                        // cursorY stays within 0..2. Moving down from the last visible row scrolls
                        // the list instead, up to maxScrollRow.
                        if (GameState.cursorY > 2) {
                            GameState.cursorY = 2;
                            if (GameState.scrollRow < GameState.maxScrollRow) {
                                GameState.scrollRow++;
                            }
                        }
                    }

                    if (keyState.isPressed(0x400000)) {
                        GameState.state = 0;
                        GameState.touchIndex = -999;
                    }

                    if (keyState.isPressed(0x200000) && GameState.tab > 0) {
                        // The grid has two entries per row: index = scrollRow*2 + cursorY*2 +
                        // cursorX. For example, scrollRow 1, cursorY 2 and cursorX 1 give 2+4+1 =
                        // 7. Slots at or past entryCount are ignored.
                        if(GameState.entryCount > (GameState.scrollRow*2+GameState.cursorY*2+GameState.cursorX)) {
							GameState.selectedEntry = GameState.entries[GameState.scrollRow*2+GameState.cursorY*2+GameState.cursorX];
							GameState.state = 35;
						}
                    }

                    if (keyState.isPressed(0x100000)) {
                        if(GameState.entryCount > (GameState.scrollRow*2+GameState.cursorY*2+GameState.cursorX)) {
							GameState.placeStep = 0;
							GameState.actionType = 1;
							GameState.buildingType = GameState.entryBuildings[GameState.entries[GameState.scrollRow*2+GameState.cursorY*2+GameState.cursorX]];
							GameState.startPlacement();

							// Building type 28 and kind groups 1..5 start placement with placeMode
							// 0. Everything else uses -1.
							if (GameState.buildingType == 28 || (GameState.kindGroups[GameState.buildingKinds[GameState.buildingType]] > 0 && GameState.kindGroups[GameState.buildingKinds[GameState.buildingType]] <= 5 )) {
								GameState.placeMode = 0;
							} else {
								GameState.placeMode = -1;
							}


							GameState.state = 0;
							GameState.menuOpen = 0;
							GameState.holdTimer = 0;
                            // Each hint is shown at most once: its flag is set before the message.
                            // Because of the else-if, a single placement triggers at most one
                            // hint.
                            if(gameState.hints.flags[4] == 0 && GameState.kindGroups[GameState.buildingKinds[GameState.buildingType]] == 10) {
                                gameState.hints.flags[4] = 1;
                                GameState.showMessage(TextConverter.convert("\u73b0\u5728\u5f00\u59cb\u94fa\u8bbe\u9053\u8def!!|\u70b9\u51fb\u786e\u5b9a\u5f00\u59cb\u7684\u5730\u70b9\uff0c\u6ed1\u52a8\u8fdb\u884c\u9053\u8def\u7684\u5ef6\u4f38\u3002"), GameState.state);
                            } else if(gameState.hints.flags[5] == 0 && GameState.buildingType != 2) {
                                gameState.hints.flags[5] = 1;
                                GameState.showMessage(TextConverter.convert("\u79fb\u52a8\u753b\u9762\u9009\u62e9\u5efa\u9020\u573a\u6240\u3002\u70b9\u51fb\u5efa\u7b51\u7269\u53ef\u4ee5\u8fdb\u884c\u7ec6\u5fae\u7684\u8c03\u6574\u3002"), GameState.state);
                            }


						}
                    }

                }
            } else if (GameState.state == 2) {

                if (keyState.isRepeated(0x20000)) {
                    GameState.cursorY--;
                    if (GameState.cursorY < 0) {
                        GameState.cursorY = 4;

                    }
                }

                if (keyState.isRepeated(0x80000)) {
                    GameState.cursorY++;
                    if (GameState.cursorY > 4) {
						GameState.cursorY = 0;
                    }

                }

                if (gameState.isActive(11)) {
                    KeyInput.send(Codes.menu);
                } else {

                    if (keyState.isPressed(0x400000) || keyState.isRepeated(0x10000)) {
                        // Leaving this state records the chosen row under the current menu item in
                        // menuChoices.
                        GameState.menuChoices[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                        GameState.state = 0;
                        GameState.touchIndex = -999;
                    }
                    if (keyState.isPressed(0x100000)) {
                        GameState.menuOpen = 0;
                        GameState.menuChoices[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;


                        if (GameState.cursorY == 0) {
                            // If save throws, the state stays 2 and no message is set.
                            try {
                                GameState.save(0);
                                System.out.println("\u4fdd\u5b58\u5b8c\u6210");
                                GameState.returnState =0;
                                GameState.state = 15;
                                GameState.messageId = 51;
                            } catch (Exception xx) {


                            }

                        } else if (GameState.cursorY == 1) {
                            GameState.cursorY = 0;
                            GameState.state = 3;
                            scrollEnd = 0;

                        } else if (GameState.cursorY == 2) {

                            GameState.bgmMode = 0;
                            GameState.applyOption(4, GameState.bgmMode);
                            GameState.state = 7;

                        } else if (GameState.cursorY == 3) {

                            GameState.applyOption(4,0);
							GameState.state = 91;
							GameState.cursorX = 0;
							GameState.cursorY = 0;

                        } else if (GameState.cursorY == 4) {
                            GameState.dialogFlag = 1;
                            GameState.returnState = 0;
                            GameState.state = 15;
                            GameState.messageId = 150;

                        }
                    }
                }
            } else if (GameState.state == 3) {

            	// cursorRow counts 0..19 and wraps, advancing once per frame in this state.
            	cursorRow = (cursorRow + 1) % 20;

				GameState.highlight = -1;
				// Adding settingNames.length keeps the result non-negative, because Java's % can
				// return a negative value. Moving up from row 0 gives (0 - 1 + 6) % 6 = 5.
				if(keyState.isRepeated(131072))scrollEnd = (scrollEnd - 1 + settingNames.length) % settingNames.length;
				if(keyState.isRepeated(524288))scrollEnd = (scrollEnd + 1) % settingNames.length;

				// j is the choice as displayed. Rows marked in settingToggles store it inverted,
				// so a stored 0 displays as choice 1.
				int j = getSetting(optionFlags[scrollEnd], 0);
				if(settingToggles[scrollEnd])
					j = (j + 1) % 2;
				// rotation is stored as -1 for automatic, anything else means fixed
				if(scrollEnd == 5)
					switch(j) {
					case -1:
						j = 0;
						break;

					default:
						j = 1;
						break;
					}
				int i = scrollEnd;
				int k = j;
				// the speed setting stays fixed until it is unlocked
				if(i == 1 && gameState.unlocks.flags[11] == 0)
					k = j;
				else {
					if(keyState.isRepeated(65536)) {
						k--;
						// This wraps below zero the same way. On a six-choice row, 0 goes to -1
						// and then (-1 + 6) % 6 = 5.
						k = (k + TownScreen.optionCounts[i]) % TownScreen.optionCounts[i];
					}
					if(keyState.isRepeated(262144)) {
						k++;
						k %= TownScreen.optionCounts[i];
					}
				}
				// The setting is written only when the choice actually changed, not on every
				// frame.
				if(j != k) {
					// The display transforms are undone here, before storing: inverted rows flip
					// back, and row 5 maps choice 0 to -1 and choice 1 to TimeSource.current().
					if(settingToggles[scrollEnd])
						k = (k + 1) % 2;
					if(scrollEnd == 5)
						switch(k) {
						case 0:
							k = -1;
							break;

						default:
							k = TimeSource.current();
							break;
						}
					setSetting(optionFlags[scrollEnd], k);
				}

				// Settings are saved on leaving this state. A failed save is ignored and the
				// screen still returns to state 0.
				if(keyState.isPressed(0x400000)) {
					try {
						gameState.saveSettings();
					} catch(Exception exception) { }
					GameState.state = 0;
				}
			}

			else if (GameState.state == 4) {
				// Diagonal key pairs are tested first and move 20 on X and 10 on Y, a 2:1 ratio. A
				// single direction moves 30 on one axis only.
				if ((keyState.isHeld(131072)) && (keyState.isHeld(262144))) {
					GameState.cameraX = GameState.cameraX + 20;
					GameState.cameraY = GameState.cameraY - 10;
				} else if ((keyState.isHeld(524288)) && (keyState.isHeld(262144))) {
					GameState.cameraX = GameState.cameraX + 20;
					GameState.cameraY = GameState.cameraY + 10;
				} else if ((keyState.isHeld(524288)) && (keyState.isHeld(65536))) {
					GameState.cameraX = GameState.cameraX - 20;
					GameState.cameraY = GameState.cameraY + 10;
				} else if ((keyState.isHeld(131072)) && (keyState.isHeld(65536))) {
					GameState.cameraX = GameState.cameraX - 20;
					GameState.cameraY = GameState.cameraY - 10;
				} else {
					if (keyState.isHeld(131072)) {
						GameState.cameraY = GameState.cameraY - 30;
					} else if (keyState.isHeld(524288)) {
						GameState.cameraY = GameState.cameraY + 30;
					} else if (keyState.isHeld(262144)) {
						GameState.cameraX = GameState.cameraX + 30;
					} else if (keyState.isHeld(65536)) {
						GameState.cameraX = GameState.cameraX - 30;
					}
				}

				if(keyState.isPressed(0x400000)||keyState.isPressed(0x100000)) {
					GameState.scrollVelocity = 0;
					GameState.touchIndex = -999;
					GameState.state = 0;
					GameState.holdTimer = 0;
				}

				// Camera bounds grow with the map size. With mapWidth = mapHeight = 10, cameraX
				// stays within -210..268 and cameraY within 0..267.
				if(GameState.cameraX < -((GameState.mapHeight-2)*30-30) ) GameState.cameraX = -((GameState.mapHeight-2)*30-30);
				if(GameState.cameraX > (GameState.mapWidth-2)*30+30-2) GameState.cameraX = (GameState.mapWidth-2)*30+30-2;

				if(GameState.cameraY > ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2-3) GameState.cameraY = ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2-3;
				if(GameState.cameraY < 0) GameState.cameraY = 0;

				// updateView runs after the camera is clamped. The view it produces is then
				// limited separately, with bounds offset by half the screen size.
				GameState.updateView();
				if(GameState.viewX < -((GameState.mapHeight-2)*30-30) - GameState.screenWidth/2) GameState.viewX = -((GameState.mapHeight-2)*30-30 - GameState.screenWidth/2);
				if(GameState.viewX > (GameState.mapWidth-2)*30+30-2 - GameState.screenWidth/2) GameState.viewX = (GameState.mapWidth-2)*30+30-2 - GameState.screenWidth/2;
				if(GameState.viewY > ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2- 3 - GameState.screenHeight/2) GameState.viewY = ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2- 3 - GameState.screenHeight/2;
				if(GameState.viewY < 0 - GameState.screenHeight/2) GameState.viewY = 0 - GameState.screenHeight/2;

			} else if (GameState.state == 6) {
				// Page 0 holds rows 0..1. Moving down from row 1 advances to page 1, and page 2 is
				// the last page reachable with these keys.
				if(GameState.page == 0) {
					if(keyState.isRepeated(0x20000)) {
						GameState.cursorY--;
						if(GameState.cursorY < 0) {
							GameState.cursorY = 0;
						}
					}
					if(keyState.isRepeated(0x80000)) {
						GameState.cursorY++;
						if(GameState.cursorY > 1) {
							GameState.cursorY = 1;
							GameState.page++;
						}
					}
				} else if(GameState.page == 1) {
					if(keyState.isRepeated(0x20000)) {
						GameState.page--;
					}
					if(keyState.isRepeated(0x80000)) {
						GameState.page++;
					}
				} else if(GameState.page == 2) {
					if(keyState.isRepeated(0x20000)) {
						GameState.page--;
					}
				}

				if(keyState.isPressed(0x400000)) {
					GameState.page = 0;
					GameState.state = 0;
				}

				if(keyState.isPressed(0x200000)) {
					GameState.jumping = 1;
					GameState.jumpFromX = GameState.cameraX;
					GameState.jumpFromY = GameState.cameraY;
					// The jump target is the centre of the selected unit's lot: its corner plus
					// half its width or height.
					GameState.jumpToX = GameState.lotX[GameState.unitLot[GameState.selectedUnit]] * 1 + GameState.lotWidth[GameState.unitLot[GameState.selectedUnit]]/2;
					GameState.jumpToY = GameState.lotY[GameState.unitLot[GameState.selectedUnit]] * 1 + GameState.lotHeight[GameState.unitLot[GameState.selectedUnit]]/2;
					GameState.focusLot = GameState.unitLot[GameState.selectedUnit];
					GameState.actionType = 2;
					GameState.jumpTimer = 0;
					GameState.state = 0;
				}

				if(keyState.isPressed(0x100000) && GameState.cursorX == 0) {
					if(GameState.cursorY == 0) {

						// The array is allocated fresh here, so counts start from zero on every
						// entry.
						GameState.typeCounts = new int[GameState.typeTotal];
						for(int i1 = 0; i1 < GameState.unitCount; i1++) {
							if(GameState.unitActive[i1] == 1) {
									GameState.typeCounts[GameState.groupOf[GameState.buildingOf[GameState.unitBuilding[i1]]]]++;
							}
						}

						GameState.cursorX = 0;
						GameState.cursorY = 0;
						GameState.page = 0;
						GameState.entryCount = 0;
						for(int j = 0; j < GameState.entryTotal; j++) {
							if(GameState.entryUnlocked[j] == 1) {
								// cursorY ends up as the list position of the selected unit's
								// current entry, or stays 0 if that entry is not unlocked.
								if(GameState.buildingOf[GameState.unitBuilding[GameState.selectedUnit]] == j) {
									GameState.cursorY = GameState.entryCount;
								}
								GameState.entries[GameState.entryCount++] = j;
							}
						}
						// keep the current entry visible on a page of six rows
						if(GameState.cursorY >= 6) {
							// For example, entryCount 10 and cursorY 8 first give page 8, cursorY
							// 0. Since 8 + 6 > 10, len is 4, so page becomes 4 and cursorY 4. Rows
							// 4..9 are then shown and row 8 is still selected.
							GameState.page = GameState.cursorY;
							GameState.cursorY -= GameState.page;

							int step = 6;;
							int len = 0;
							if(GameState.page+step > GameState.entryCount) {
								len = (GameState.page+step)-GameState.entryCount;
							}

							GameState.page -= len;
							GameState.cursorY += len;

							if(GameState.page < 0) {
								GameState.page = 0;
							}
						}

						GameState.scrollRow = 1;
						GameState.state = 32;
					} else {
						GameState.listCount = 0;
						for(int l = 0; l < GameState.itemCount; l++) {
							if(GameState.itemStock[l] > 0) {
								GameState.listItems[GameState.listCount++] = l;
							}
						}
						// With no item in stock, message 57 is shown and control comes back to
						// this state instead of opening the list.
						if(GameState.listCount == 0) {
							GameState.returnState = GameState.state;
							GameState.state = 15;
							GameState.messageId = 57;
						} else {
							// The current state is pushed before switching to the list in state
							// 37.
							GameState.pushState(GameState.state);
							GameState.selectedShop = GameState.unitShop[GameState.selectedUnit];
							GameState.selectedBuilding = GameState.unitBuilding[GameState.selectedUnit];
							GameState.tab = 0;
							GameState.page = 0;
							GameState.cursorX = 0;
							GameState.cursorY = 0;
							GameState.scrollRow = 1;
							GameState.state = 37;
						}
					}
				}
				// Both timers are cleared on every frame spent in this state.
				GameState.dragTimer = 0;
				GameState.holdTimer = 0;
			} else if (GameState.state == 7) {
				if(keyState.isRepeated(0x40000)||keyState.isPressed(0x100000)) {
					// Confirm also advances the track. The index wraps within 0..35 in both
					// directions.
					GameState.trackIndex++;
				}
				if(keyState.isRepeated(0x10000)) {
					GameState.trackIndex--;
				}
				if(GameState.trackIndex > 35) {
					GameState.trackIndex = 0;
				}
				if(GameState.trackIndex < 0) {
					GameState.trackIndex = 35;
				}
			} else if (GameState.state == 8) {
				if(keyState.isPressed(0x100000)) {
					// show the rest of the page first, then move to the next page of four lines
					if((GameState.messageLines[GameState.messagePage*4+0].length()+GameState.messageLines[GameState.messagePage*4+1].length()+GameState.messageLines[GameState.messagePage*4+2].length()+GameState.messageLines[GameState.messagePage*4+3].length()) > GameState.messageProgress)
						GameState.messageProgress = GameState.messageLines[GameState.messagePage*4+0].length()+GameState.messageLines[GameState.messagePage*4+1].length()+GameState.messageLines[GameState.messagePage*4+2].length()+GameState.messageLines[GameState.messagePage*4+3].length();
					else
					{
						GameState.messageProgress = 0;
						// With messageLineCount 9, the last page index is (9-1)/4 = 2, so pages
						// 0..2 are shown before closing.
						if(GameState.messagePage < (GameState.messageLineCount-1)/4)
							GameState.messagePage++;
						else
						{
							GameState.textEffect = 0;
							GameState.messagePage = 0;
							// Later assignments win. A pending text (state 29) overrides a pending
							// document (state 13), which overrides messageReturnState.
							GameState.state = GameState.messageReturnState;
							if(GameState.pendingDocument >= 0)
							{
								GameState.openText(GameState.documents[GameState.pendingDocument], 13, 6);
								GameState.state = 13;
							}
							if(GameState.pendingReward > 0)
							{
								int pendingReward = GameState.pendingReward;
								GameState.pendingReward = 0;
							}
							if(GameState.pendingText.length() > 0)
							{
								if(GameState.bgmMode == 0)
									GameState.playSound(1, 2);
								else
								if(GameState.bgmMode == 1)
									GameState.playSound(1, 5);
								GameState.openText(GameState.pendingText, 15, 3);
								GameState.state = 29;
							}
							// Pending text, document and reward are cleared only after they have
							// been consumed above.
							GameState.pendingText = "";
							GameState.pendingDocument = -1;
							GameState.pendingReward = 0;
							GameState.touchIndex = -999;
							GameState.messageDone = 1;
						}
					}
				}
			} else {
				int i = GameState.state;
				if(GameState.state == 10) {
					if(GameState.kindGroups[GameState.shopKinds[GameState.selectedShop]] ==2) {
						if(keyState.isRepeated(0x20000)) {
							GameState.page--;
							if(GameState.page < 0) {
								GameState.page = 0;
							}
						}
						if(keyState.isRepeated(0x80000)) {
							GameState.page++;
							// page stays within 0..optionCount-1, but confirm only acts while page
							// is 0 or 1.
							if(GameState.page > GameState.optionCount - 1) {
								GameState.page = GameState.optionCount - 1;
							}
						}

						if(GameState.page <= 1) {
							if(keyState.isPressed(0x100000)) {
								GameState.listCount = 0;
								for(int i1 = 0; i1 < GameState.itemCount; i1++) {
									if(GameState.itemStock[i1] > 0) {
										GameState.listItems[GameState.listCount++] = i1;
									}
								}
								if(GameState.listCount == 0) {
									GameState.returnState = GameState.state;
									GameState.state = 15;
									GameState.messageId = 57;
								} else {
									GameState.pushState(GameState.state);
									GameState.tab = 0;
									GameState.page = 0;
									GameState.cursorX = 0;
									GameState.cursorY = 0;
									GameState.scrollRow = 2;
									GameState.state = 37;
								}
							}
						}

						if(keyState.isPressed(0x200000)) {
							GameState.inputMode = 3;
							TextInputDialog textbox = new TextInputDialog(
									"\u5efa\u7269\u306e\u540d\u524d\u5909\u66f4", GameState.shopNames[GameState.editingShop]);
							// show returns the entered name, or null. On null the method returns
							// at once and the old name is kept.
							String newname = textbox.show(keyState);
                            GameState.highlight = -1;
                            effectsPlayer.refresh();
							GameState.inputMode = 0;
							if(newname == null) {
								return true;
							} else {
								GameState.shopNames[GameState.editingShop] = newname;
							}
						}
					} else if(GameState.kindGroups[GameState.shopKinds[GameState.selectedShop]] == 3) {
						if(keyState.isRepeated(0x20000)) {
							GameState.page--;
							if(GameState.page < 0) {
								GameState.page = 0;
							}
						}
						if(keyState.isRepeated(0x80000)) {
							GameState.page++;
							if(GameState.page > GameState.optionCount - 1) {
								GameState.page = GameState.optionCount - 1;
							}
						}
					}

					if(GameState.kindGroups[GameState.shopKinds[GameState.selectedShop]] == 3) {
						if(keyState.isPressed(0x200000)) {
							GameState.inputMode = 3;
							TextInputDialog textbox = new TextInputDialog(
									"\u5efa\u7269\u306e\u540d\u524d\u5909\u66f4", GameState.shopNames[GameState.editingShop]);
							String newname = textbox.show(keyState);
                            GameState.highlight = -1;
                            effectsPlayer.refresh();
							GameState.inputMode = 0;
							if(newname == null) {
								return true;
							} else {
								GameState.shopNames[GameState.editingShop] = newname;
							}
						}
					}


					if(keyState.isPressed(0x400000)) {
						GameState.focusLot = -1;
						GameState.state = 0;
					}
				} else if(GameState.state == 11) {
					if(keyState.isRepeated(0x40000)) {
						GameState.page = 0;
						GameState.cursorY = 0;
						GameState.cursorX++;
						// Columns wrap through 0..2, and switching column resets page and cursorY.
						if(GameState.cursorX > 2) {
							GameState.cursorX = 0;
						}
					}
					if(keyState.isRepeated(0x10000)) {
						GameState.page = 0;
						GameState.cursorY = 0;
						GameState.cursorX--;
						if(GameState.cursorX < 0) {
							GameState.cursorX = 2;
						}
					}

					if(GameState.cursorX == 0) {
						if(keyState.isRepeated(0x20000)) {
							GameState.cursorY--;
							if(GameState.cursorY < 0) {
								GameState.cursorY = 2;
							}
						}
						if(keyState.isRepeated(0x80000)) {
							GameState.cursorY++;
							if(GameState.cursorY > 2) {
								GameState.cursorY = 0;
							}
						}

						if(keyState.isPressed(0x100000)) {
							if(GameState.cursorY == 0) {
								GameState.pushState(GameState.state);
								GameState.tab = 0;
								GameState.page = 0;
								GameState.cursorX = 0;
								GameState.cursorY = 0;
								GameState.state = 36;
							} else if(GameState.cursorY == 1 || GameState.cursorY == 2) {
								// Row 1 collects shops of kind group 2 and row 2 collects kind
								// group 1. Only shops that are active and not busy are counted.
								GameState.nearbyCount = 0;
								for(int i1 = 0; i1 < GameState.shopCount; i1++) {
									if(GameState.shopActive[i1] == 1 && GameState.shopBusy[i1] == 0) {
										if((GameState.cursorY == 1 && GameState.kindGroups[GameState.shopKinds[i1]] == 2) ||
												(GameState.cursorY == 2 && GameState.kindGroups[GameState.shopKinds[i1]] == 1)) {
											GameState.nearbyShops[GameState.nearbyCount++] = i1;
										}
									}
								}
								// sort by descending value, keep the best ten
								for(int i1 = 0; i1 < GameState.nearbyCount; i1++) {
									// Every swap compares freshly computed valueAt results, so
									// cost grows with the square of nearbyCount. The cut to ten
									// happens only after the full sort.
									for(int j1 = i1+1; j1 < GameState.nearbyCount; j1++) {
										if(GameState.valueAt(GameState.shopX[GameState.nearbyShops[i1]],GameState.shopY[GameState.nearbyShops[i1]]) <
												GameState.valueAt(GameState.shopX[GameState.nearbyShops[j1]],GameState.shopY[GameState.nearbyShops[j1]])) {
											int k1 = GameState.nearbyShops[j1];
											GameState.nearbyShops[j1] = GameState.nearbyShops[i1];
											GameState.nearbyShops[i1] = k1;
										}
									}
								}
								if(GameState.nearbyCount > 10) {
									GameState.nearbyCount = 10;
								}
								// tab becomes 0 for row 1 and 1 for row 2.
								GameState.tab = GameState.cursorY-1;
								GameState.cursorY = 0;
								GameState.page = 0;
								GameState.state = 30;
							}
						}
					} else if(GameState.cursorX == 2) {
						if(keyState.isRepeated(0x20000)) {
							GameState.cursorY--;
							if(GameState.cursorY < 0) {
								GameState.cursorY = 0;
								GameState.page--;
								if(GameState.page < 0) {
									GameState.cursorY = 5;
									// Six rows are visible (cursorY 0..5), and page is the first
									// document shown. Wrapping up from the top goes to the last
									// page: with documentCount 10 that is page 4, showing
									// documents 4..9.
									GameState.page = GameState.documentCount - 5 -1;
									if(GameState.page < 0) {
										GameState.page = 0;
									}
								}
							}
						}

						if(keyState.isRepeated(0x80000)) {
							GameState.cursorY++;
							if(GameState.cursorY > 5) {
								GameState.cursorY = 5;
								GameState.page++;
								// Moving down past the last full page wraps back to the first
								// document.
								if(GameState.page > GameState.documentCount - 5 -1) {
									GameState.cursorY = 0;
									GameState.page = 0;
								}
							}
						}

						if(keyState.isPressed(0x100000)) {
							if(GameState.page+GameState.cursorY < GameState.documentCount) {
								GameState.openText(GameState.documents[GameState.page+GameState.cursorY], 13, 6);
								// The opened document is also recorded as pendingDocument.
								GameState.pendingDocument = GameState.page+GameState.cursorY;
								GameState.state = 13;
							}
						}
					}

				} else if(GameState.state == 12) {
					if(keyState.isRepeated(0x20000)) {
						GameState.cursorY--;
						if(GameState.cursorY < 0) {
							GameState.cursorY = 0;
							GameState.page--;
							if(GameState.page < 0) {
								GameState.cursorY = 4;
								// Five rows are visible (cursorY 0..4). With entryCount 8,
								// wrapping up lands on page 3 with cursorY 4.
								GameState.page = GameState.entryCount - 4 -1;
								if(GameState.page < 0) {
									GameState.page = 0;
								}
							}
						}
					}

					if(keyState.isRepeated(0x80000)) {
						GameState.cursorY++;
						if(GameState.cursorY  > 4) {
							GameState.cursorY = 4;
							
							GameState.page++;
							if(GameState.page > GameState.entryCount - 4 -1) {
								GameState.cursorY = 0;
								GameState.page = 0;
							}
						}
					}

					// Left and right both just switch tab between 0 and 1.
					if((keyState.isRepeated(0x40000)) || (keyState.isRepeated(0x10000))) {
						GameState.tab++;
						if(GameState.tab > 1) {
							GameState.tab = 0;
						}
					}

					if(keyState.isPressed(0x400000)) {
						GameState.state = 0;
						// Going back leaves this list with the menu still open, instead of closing
						// it.
						GameState.menuOpen = 1;
						GameState.touchIndex = -999;
					}

					if(keyState.isPressed(0x100000)) {
						if(GameState.page+GameState.cursorY < GameState.entryCount) {
							GameState.selectedEntry = GameState.entries[GameState.page+GameState.cursorY];
							GameState.researchTarget = GameState.entries[GameState.page+GameState.cursorY];
							// last research that is still running, -1 if none
							int k1 = -1;
							for(int l1 = 0; l1 < GameState.researchCount; l1++) {
								if(GameState.researchProgress[l1] > 0) {
									k1 = l1;
								}
							}

							if(k1 >= 0) {
								// The percentage is multiplied before dividing to keep integer
								// precision: progress 30 of 120 gives 25. researchTotal must not
								// be zero here.
								GameState.showMessage(formatText("\u73fe\u5728<0>\u7684\u7814\u7a76 <1>%\u8fdb\u884c\u4e2d\u3002\u8bf7\u7ee7\u7eed\u7b49\u5f85\u3002", TextConverter.convert(GameState.researchNames[k1]) + "\t" + (GameState.researchProgress[k1] * 100) / GameState.researchTotal), GameState.state);
							} else {
								// shortage holds the highest short resource index plus one (1..4),
								// or 0 if nothing is short.
								int shortage = 0;
								for(int m = 0; m < 4; m++) {
									if(GameState.resources[m] < GameState.cost(GameState.selectedEntry, m)) {
                                        shortage = m + 1;
									}
								}

								// Money, cost index 4, is checked first and reported as
								// shortageType 0, so it takes priority over any resource shortage.
								if(GameState.money < GameState.cost(GameState.selectedEntry, 4)) {
									GameState.shortageType = 0;
									GameState.alertTimer = 25;
								} else if(shortage > 0) {
									GameState.shortageType = shortage;
									GameState.alertTimer = 25;
								} else {
									// The current state is pushed before entering state 39.
									GameState.pushState(GameState.state);
									GameState.bgmMode = 0;
									GameState.applyOption(4, GameState.bgmMode);
									GameState.orderItem = GameState.selectedEntry;
									GameState.orderStage = 3;
									GameState.textEffect = 0;
									GameState.dialogFlag = 0;
									GameState.tab = 0;
									GameState.page = 0;
									GameState.cursorX = 0;
									GameState.cursorY = 0;
									GameState.state = 39;
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

}
