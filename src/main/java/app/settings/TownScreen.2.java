package app.settings;

import game.GameConfig;
import input.ItemRenderer;
import kairo.android.data.list.ItemList;
import kairo.android.scene.Scene;
import kairo.android.state.StateStore;
import kairo.android.touch.TouchParams;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.KeyState;
import kairo.android.ui.TextBox;

public final class TownScreen extends BaseScreen
              {
    /**
     * Parallel tables with six entries each, indexed by row on the settings page (menuMode 3).
     * Rows 2 and 3 have no option labels.
     */
    protected static final String[] settingNames = { "\u753b\u9762", "\u901f\u5ea6", "\u80cc\u666f\u97f3", "\u6548\u679c\u97f3",
            "\u8d27\u5e01\u5355\u4f4d", "\u753b\u9762\u65cb\u8f6c" };
    protected static final String[][] settingOptions = { { "\u63cf\u753b\u4f18\u5148", "\u901f\u5ea6\u4f18\u5148" },
            { "\u9ad8\u901f", "\u666e\u901a" }, new String[0], new String[0], { "\u5143", "\u7f8e\u5143" },
            { "\u81ea\u52a8", "\u56fa\u5b9a" } };
    protected static final int[] optionFlags = { 393216, 458752, 524288, 589824, 655360,  720896  };
    /**
     * True marks rows whose stored value is the inverse of the displayed choice.
     */
    protected static final boolean[] settingToggles = { true, true, false, false, false, false };
    protected static final int[] settingLevels = { 2, 2, 6, 6, 2, 2 };
    private int scrollBase;
    private int columnIndex;
    private int cursorRow;
    private String[] entryLabels;
    private String title;
    private int depth;
    public int frameCount;
    public int delayFrames;
    public long startTime;
    protected boolean initialized;
    protected boolean active;
    private GameConfig gameState;
    private KeyState keyState;
    private SceneManager effectsPlayer;
    public int resultIndex = -1;
    public int resultValue = -1;
    public int listOffset = 0;
    public int listY = 0;
    protected ItemList itemList = new ItemList();
    protected StateStore stateStore = new StateStore();
    int mode = 0;
    public boolean enabled;
    public int formType;
    private int scrollEnd;

    /**
     * Draws the screen for its formType. Nothing is drawn while enabled is true or delayFrames is
     * above 0.
     */
    private void drawPage(Graphics canvas) {
        if (!this.enabled && this.delayFrames <= 0) {
            // Only draw when this screen is on top, or the top screen is a matching dialog
            if (!this.usesAltLayout() && !GameConfig.isActive(this)){
                final Scene scene = this.effectsPlayer.getCurrentScene();
                // The cast below assumes every scene reporting type 4 is a TownScreen.
                if (scene.getType() != 4) {
                    return;
                }
                final TownScreen other = (TownScreen)scene;
                // A TownScreen under a dialog still draws when the dialog uses the alternate
                // layout or has the same formType.
                if (!other.usesAltLayout() && other.formType != this.formType) {
                    return;
                }
            }
            final Font font = canvas.getFont();
            // Forms 1, 2 and 7 are message boxes. Form 7 shows its buttons only when depth is 2.
            if (this.formType == 1 || this.formType == 7 || this.formType == 2) {
                CityData.drawTitle(canvas, 200, 110, 0, "\u6d88\u606f");
                CityData.drawWindow(canvas, 26, 90, 213, 148);
                TextBox.drawWrapped(canvas, this.title, 26.0f, 105.0f, 187.0f, 32.0f, Graphics.rgb(6, 6, 6));
                if (this.formType != 7 || this.depth == 2) {
                    // All buttons share the widest label's width plus 2, so they come out the same
                    // size.
                    float widest = 0.0f;
                    for (int i = 0; i < this.entryLabels.length; ++i) {
                        final float width = font.stringWidth(this.entryLabels[i]);
                        if (widest < width) {
                            widest = width;
                        }
                    }
                    final float labelWidth = widest + 2.0f;
                    for (int j = 0; j < this.entryLabels.length; ++j) {
                        // Spaces the buttons 65 px apart, centred on x 120. For 2 labels the
                        // centres are 120-32 = 88 and 153. For 3 labels they are 55, 120 and 185.
                        final int centerX = 120 - (this.entryLabels.length - 1) * 65 / 2 + j * 65;
                        if (j == this.scrollEnd) {
                            canvas.setColorValue(Graphics.rgb(254, 255, 71));
                            // The highlight extends 4 px past the touch area on each side: x is 4
                            // less and the width 8 more than the area added at 89.
                            canvas.fillRect(centerX - labelWidth / 2.0f - 5.0f - 4.0f, 153.0f, 10.0f + labelWidth + 8.0f, 16.0f);
                        }
                        canvas.setColorValue(Graphics.rgb(7, 7, 7));
                        canvas.drawAnchoredString(this.entryLabels[j], centerX, 155.0f, 2);
                        // A lone button gets no touch area; it is marked as the single choice
                        // instead.
                        if (this.entryLabels.length == 1) {
                            ItemRenderer.markSingleChoice();
                        }
                        else {
                            ItemRenderer.addArea(canvas, 2, (int)(centerX - labelWidth / 2.0f - 5.0f), 154, (int)(10.0f + labelWidth), 14, 131072 | j);
                        }
                    }
                }
            }
            else if (this.formType == 3 || this.formType == 4) {}
            else if (this.formType == 12) {
                // Full-screen catch-all area, from -1000 to +1000 on both axes, so a touch
                // anywhere is taken.
                ItemRenderer.addArea(canvas, 4, -1000, -1000, 2000, 2000, 22);
                this.drawOptionList(canvas, new String[] { "\u7ee7\u7eed", "\u4ece\u5934\u5f00\u59cb", "\u5220\u9664" }, 150, 160, CityData.selectedRow);
            }
            else if (this.formType == 0 || this.formType == 5 || this.formType == 6 || this.formType == 8) {}
            else if (this.formType == 10) {
                // The list is refilled with 0..7 on every draw, so listItems needs room for at
                // least 8 entries.
                CityData.frameCounter++;
                CityData.listCount = 0;
                for (int i = 0; i < 8; ++i) {
                    CityData.listItems[CityData.listCount++] = i;
                }
                CityData.drawTitle(canvas, 220, 170, 11, "\u5bf9\u8bdd " + (CityData.tabIndex + 1));
                if (this.hasArrows()) {
                    // cursorRow%20/5 steps 0,1,2,3 once every 5 counts, so the two arrows bob
                    // outward by up to 3 px.
                    ItemRenderer.addArrow(canvas, 34 - this.cursorRow % 20 / 5, 54, this.gameState.arrowSprite.values[0], 3, 16);
                    ItemRenderer.addArrow(canvas, this.cursorRow % 20 / 5 + 203, 54, this.gameState.arrowSprite.values[0], 1, 18);
                }
                CityData.drawWindow(canvas, 17, 85, 219, 195);
                canvas.setColor(159, 189, 255);
                canvas.fillRect(24.0f, CityData.selectedRow * 16 + 106 - 13, 189.0f, 14.0f);
                // Resyncs when the list's row or top changed. scrollEnd holds the absolute index,
                // row + top; for example, row 2 with top 5 gives 7.
                if (CityData.selectedRow != this.scrollEnd - this.scrollBase || CityData.scrollTop != this.scrollBase) {
                    this.scrollBase = CityData.scrollTop;
                    this.scrollEnd = CityData.selectedRow + this.scrollBase;
                }
                canvas.setColor(30, 30, 30);
                for (int j = 0; j < 6; ++j) {
                    // At most 6 rows show. Slots past listCount are skipped and get no touch area.
                    if (CityData.scrollTop + j < CityData.listCount) {
                        canvas.drawString("\u5217\u8868 " + CityData.listItems[CityData.scrollTop + j], 28.0f, j * 16 + 106 - 12);
                        ItemRenderer.addAreaWithParams(canvas, 11, 24, j * 16 + 106 - 13 - 2, 189, 16, 131072 | this.scrollBase + j, TouchParams.of(16).margins(20, 20, 0, 0));
                    }
                }
                ItemRenderer.addAreaWithParams(canvas, 12, 219, 86, 3, 107, 262144, TouchParams.ofScroll(new int[] { CityData.listCount, 6, 131072 }));
            }
            else if (this.formType == 9) {
                // Origin is saved and reset to 0,0 so the side menu draws in screen coordinates.
                // It must be restored at 275 before the menuMode panels, which use the caller's
                // origin.
                final int originX = canvas.getOriginX();
                final int originY = canvas.getOriginY();
                canvas.setOrigin(0, 0);
                // These are cleared each frame and only set again when the side menu is drawn.
                // With the menu hidden, the mode 2 option list lands at 0,0.
                this.listOffset = 0;
                this.listY = 0;
                if (CityData.sideMenuShown != 0) {
                    // The open animation advances one step per draw and stops at 3. Widths scale
                    // by step/3, so 78 px grows as 26, 52, 78.
                    CityData.openAnimation[0]++;
                    if (CityData.openAnimation[0] > 3) {
                        CityData.openAnimation[0] = 3;
                    }
                    // Key input is off while the side menu is drawn. It is switched back on at 229
                    // only when progress.values[3] is 1.
                    this.keyState.setEnabled(false);
                    ItemRenderer.setDefaultParams(TouchParams.of(2));
                    canvas.drawRegion(CityData.panelImages[2], 0.0f, 25.0f, 0, 0, 24, 234);
                    for (int j = 0; j < CityData.menuItemCount; ++j) {
                        if (j == 0) {
                            canvas.drawScaledRegion(CityData.panelImages[0], 8.0f, j * 27 + 30, (CityData.openAnimation[0] + 0) * 78 / 3, 31.0f, 174, 65, (CityData.openAnimation[0] + 0) * 66 / 3, 24);
                        }
                        else if (j == CityData.menuItemCount - 1) {
                            canvas.drawScaledRegion(CityData.panelImages[0], 8.0f, j * 27 + 30 + 2, (CityData.openAnimation[0] + 0) * 78 / 3, 28.0f, 174, 67, (CityData.openAnimation[0] + 0) * 66 / 3, 22);
                            canvas.drawScaledRegion(CityData.panelImages[0], 8.0f, j * 27 + 27 + 30 + 2, (CityData.openAnimation[0] + 0) * 78 / 3, 3.0f, 174, 116, (CityData.openAnimation[0] + 0) * 66 / 3, 3);
                        }
                        else {
                            canvas.drawScaledRegion(CityData.panelImages[0], 8.0f, j * 27 + 30 + 2, (CityData.openAnimation[0] + 0) * 78 / 3, 27.0f, 174, 67, (CityData.openAnimation[0] + 0) * 66 / 3, 21);
                        }
                    }
                    // Places the menuMode 2 option list beside the current side-menu row: x 88,
                    // and y equal to the row's top.
                    this.listOffset = 88;
                    this.listY = CityData.menuCursor * 27 + 30;
                    canvas.drawScaledRegion(CityData.panelImages[0], 8.0f, CityData.menuCursor * 27 + 30 + 2, 78.0f, 27.0f, 174, 92, 66, 21);
                    for (int j = 0; j < CityData.menuItemCount; ++j) {
                        ItemRenderer.addArea(canvas, 8, 8, j * 27 + 30 + 2, 78, 27, 786432 | j);
                        canvas.drawScaledRegion(CityData.iconImage, 12.0f, j * 27 + 35 + 1, 20.0f, 20.0f, CityData.menuItemIds[j] * 16, 31, 16, 16);
                        if (CityData.menuCursor == j) {
                            canvas.setColor(251, 179, 36);
                        }
                        else {
                            canvas.setColor(254, 233, 191);
                        }
                        // The label is drawn twice; this first pass sits 1 px lower in the other
                        // colour as a shadow.
                        canvas.drawStyledString(fontSpec("11,+14,,2"), CityData.menuItemLabels[CityData.menuItemIds[j]], 45.0f, j * 27 + 48 + 1 - 12 + 4);
                        if (CityData.menuCursor == j) {
                            canvas.setColor(242, 241, 239);
                        }
                        else {
                            canvas.setColor(60, 40, 10);
                        }
                        canvas.drawStyledString(fontSpec("11,+14,,2"), CityData.menuItemLabels[CityData.menuItemIds[j]], 45.0f, j * 27 + 48 - 12 + 4);
                        // "new" badges next to menu entries
                        if (CityData.menuItemIds[j] == 0 && CityData.menuMode == 0) {
                            // An entry counts as new when its flag is 1 or 2. Zero, negative and
                            // values above 2 are ignored.
                            int newCount = 0;
                            for (int k = 0; k < CityData.buildingCount; ++k) {
                                if (CityData.buildingNewFlags[k] > 0 && CityData.buildingNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                // frameCounter/15%2*23 switches the source x between 0 and 23
                                // every 15 frames, which makes the badge blink.
                                canvas.drawRegion(CityData.iconImage, 0.0f, j * 27 + 40 - 8, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (CityData.menuItemIds[j] == 1 && CityData.menuMode == 0) {
                            int newCount = 0;
                            for (int k = 0; k < CityData.buildingCount; ++k) {
                                if (CityData.buildingUnlockFlags[k] > 0 && CityData.buildingUnlockFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            for (int k = 0; k < CityData.eventCount; ++k) {
                                if (CityData.eventNewFlags[k] > 0 && CityData.eventNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawRegion(CityData.iconImage, 0.0f, j * 27 + 40 - 8, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (CityData.menuItemIds[j] == 2 && CityData.menuMode == 0) {
                            int newCount = 0;
                            for (int k = 0; k < CityData.itemCount; ++k) {
                                if (CityData.itemNewFlags[k] > 0 && CityData.itemNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawRegion(CityData.iconImage, 0.0f, j * 27 + 40 - 8, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (CityData.menuItemIds[j] == 3 && CityData.menuMode == 0) {
                            int newCount = 0;
                            for (int k = 0; k < CityData.staffCount; ++k) {
                                if (CityData.staffNewFlags[k] > 0 && CityData.staffNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            for (int k = 0; k < CityData.facilityCount; ++k) {
                                if (CityData.facilityNewFlags[k] > 0 && CityData.facilityNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawRegion(CityData.iconImage, 0.0f, j * 27 + 40 - 8, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                    }
                    this.keyState.setEnabled(this.gameState.progress.values[3] == 1);
                    if (CityData.menuMode == 0) {
                        int latest = -1;
                        for (int m = 0; m < CityData.buildingCount; ++m) {
                            // Ends with the highest index whose progress is above 0, or -1 when
                            // there is none.
                            latest = ((CityData.buildingProgress[m] > 0) ? m : latest);
                        }
                        if (latest > 0) {
                            // With screen width 240 and offset 0, panelX is 78; wider screens push
                            // the panel right.
                            int panelX = Screen.getWidth() - 240 - Screen.getOffsetX() + 78;
                            canvas.drawScaledRegion(CityData.panelImages[0], panelX + 9, 65.0f, 151.0f, 20.0f, 0, 199, 160, 20);
                            canvas.drawRegion(CityData.smallIcons, panelX - 78 + 84 + 9, 68.0f, 54, 59, 13, 14);
                            canvas.setColor(30, 30, 30);
                            canvas.drawStyledString(fontSpec("11,,+1"), localize(CityData.buildingNames[latest]), panelX - 78 + 105 + 9, 69.0f);
                            // progressMax must be nonzero. Multiplying before dividing keeps
                            // precision; for example, 45 of 60 gives 75%.
                            canvas.drawStyledAnchoredString(fontSpec("11,,+1"), CityData.buildingProgress[latest] * 100 / CityData.progressMax + "%", panelX + 160 - 8, 69.0f, 4);
                        }
                        if (CityData.researchProgress > 0) {
                            int panelX = Screen.getWidth() - 240 - Screen.getOffsetX() + 78;
                            canvas.drawScaledRegion(CityData.panelImages[0], panelX + 9, 92.0f, 151.0f, 20.0f, 0, 199, 160, 20);
                            canvas.drawRegion(CityData.researchIcons, panelX - 78 + 84 + 9, 96.0f, CityData.researchIconIndex[CityData.researchIndex] * 13 + 0, 0, 13, 13);
                            canvas.setColor(30, 30, 30);
                            canvas.drawStyledString(fontSpec("11,,+1"), CityData.researchNames[CityData.researchIndex], panelX - 78 + 105 + 9, 96.0f);
                            canvas.drawStyledAnchoredString(fontSpec("11,,+1"), CityData.researchProgress * 100 / CityData.researchMax + "%", panelX + 160 - 8, 96.0f, 4);
                        }
                        final int boxX = Screen.getWidth() - 240 - Screen.getOffsetX() + 78;
                        final int boxY = Screen.getHeight() - 240 + 173 + 21 - 6;
                        canvas.drawRegion(CityData.panelImages[0], boxX, boxY, 0, 120, 159, 49);
                        for (int j = 0; j < 4; ++j) {
                            // Four stats in a 2x2 grid: j%2 picks the column, 76 px apart, and j/2
                            // picks the row, 24 px apart.
                            canvas.drawRegion(CityData.smallIcons, boxX + 6 + j % 2 * 76, boxY + 4 + j / 2 * 24, j * 16, 17, 16, 15);
                            // statMaxValues[j] must be nonzero. For example, 30 of 120 gives a 16
                            // px bar out of 67.
                            final int barWidth = CityData.statValues[j] * 67 / CityData.statMaxValues[j];
                            canvas.drawRegion(CityData.panelImages[0], boxX + 7 + j % 2 * 76, boxY + 4 + j / 2 * 24 + 15, 37, 91, 67, 3);
                            canvas.drawRegion(CityData.panelImages[0], boxX + 7 + j % 2 * 76, boxY + 4 + j / 2 * 24 + 15, 37, 95, barWidth, 3);
                            canvas.setColor(30, 30, 30);
                            canvas.drawStyledString(fontSpec("11,-1,+1"), CityData.statLabels[j], boxX + 25 + j % 2 * 76, boxY + 17 + j / 2 * 24 - 12);
                            CityData.drawValue(canvas, j % 2 * 76 + (boxX + 74), boxY + 17 + j / 2 * 24 - 10, CityData.statValues[j], 0, 1, 1);
                        }
                        if (CityData.currentEventIndex >= 0) {
                            final int eventX = Screen.getWidth() - 240 - Screen.getOffsetX() + 78;
                            final int eventY = Screen.getHeight() - 240 + 164;
                            CityData.drawCharacter(canvas, eventX + 136, eventY - 26, CityData.eventSpriteIds[CityData.currentEventIndex], CityData.eventSpriteFrames[CityData.currentEventIndex], 6);
                            canvas.drawRegion(CityData.panelImages[0], eventX, eventY, 0, 199, 160, 20);
                            canvas.setColor(30, 30, 30);
                            canvas.drawStyledString(fontSpec("11,,+1"), localize(CityData.eventNames[CityData.currentEventIndex]), eventX + 8, eventY + 16 - 12);
                            // Weeks left counts both ends: end week 10 and current week 8 give 3.
                            canvas.drawStyledAnchoredString(fontSpec("11,,+1"), fillIn("\u7ecf\u8fc7<0>\u5468", CityData.eventEndWeek - CityData.currentWeek + 1), eventX + 160 - 8, eventY + 16 - 12, 4);
                        }
                        canvas.drawRegion(CityData.iconImage, CityData.frameCounter / 6 % 2 + 51 + 13 + 16, CityData.menuCursor * 27 + 37, 66, 0, 16, 10);
                    }
                }
                canvas.setOrigin(originX, originY);
                if (CityData.menuMode == 1) {
                    CityData.openAnimation[1]++;
                    if (CityData.openAnimation[1] > 3) {
                        CityData.openAnimation[1] = 3;
                    }
                    // The list is rebuilt on every draw from buildings with level 3 or more in the
                    // current tab. listItems must hold at least buildingCount entries.
                    CityData.listCount = 0;
                    for (int j = 0; j < CityData.buildingCount; ++j) {
                        if (CityData.buildingLevels[j] >= 3 && CityData.buildingCategories[j] == CityData.tabIndex) {
                            CityData.listItems[CityData.listCount++] = j;
                        }
                    }
                    CityData.pageMax = 0;
                    if (CityData.listCount > 6) {
                        // pageMax is the number of extra two-item rows beyond the three visible
                        // ones, rounded up for an odd count. For 9 items: (9-6)/2 + 9%2 = 1 + 1 =
                        // 2. For 8 items: 1 + 0 = 1. With 6 or fewer items it stays 0.
                        CityData.pageMax = (CityData.listCount - 6) / 2 + CityData.listCount % 2;
                    }
                    // Six cells laid out in 2 columns of 69 px and 3 rows of 52 px. j%2 is the
                    // column and j/2 the row.
                    for (int j = 0; j < 6; ++j) {
                        if (j == CityData.selectedRow * 2 + CityData.selectedColumn) {
                            canvas.drawRegion(CityData.panelImages[5], j % 2 * 69 + 51 + 2, j / 2 * 52 + 52 + 2, 0, 0, 64, 48);
                        }
                        else {
                            canvas.setColorValue(Graphics.rgb(247, 247, 247));
                            // The fill mode is changed only for an unselected cell and reset to 0
                            // right after, so later fills are unaffected.
                            canvas.setFillMode(1, 180, 75);
                            canvas.fillRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (CityData.openAnimation[1] + 0) * 68 / 3, (CityData.openAnimation[1] + 0) * 51 / 3);
                            canvas.setFillMode(0, 255, 0);
                        }
                        canvas.setColor(215, 222, 234);
                        canvas.drawRect(j % 2 * 69 + 50, j / 2 * 52 + 51, (CityData.openAnimation[1] + 0) * 69 / 3, (CityData.openAnimation[1] + 0) * 52 / 3);
                        canvas.setColor(248, 249, 251);
                        if (j / 2 < 2) {
                            canvas.drawRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (CityData.openAnimation[1] + 0) * 67 / 3, (CityData.openAnimation[1] + 0) * 50 / 3);
                        }
                        else {
                            canvas.drawRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (CityData.openAnimation[1] + 0) * 67 / 3, (CityData.openAnimation[1] + 0) * 51 / 3);
                        }
                        canvas.setColor(248, 249, 251);
                        canvas.drawRect(j % 2 * 69 + 52, j / 2 * 52 + 53, (CityData.openAnimation[1] + 0) * 65 / 3, (CityData.openAnimation[1] + 0) * 49 / 3);
                        // Only cells backed by a listed building get art, a clip and badges. Empty
                        // cells get just a touch area.
                        if (CityData.listCount > CityData.pageTop * 2 + j) {
                            ItemRenderer.addAreaWithParams(canvas, 11, j % 2 * 69 + 53 - 1, j / 2 * 52 + 54 - 1, 66, 50, 131072 | this.scrollBase * 2 + j, TouchParams.of(16).margins(0, 0, 0, 0));
                            // Art is clipped to the 64x48 cell, scaled by the open animation.
                            // clearClip at 366 must follow before anything else draws.
                            canvas.setClip((float)(j % 2 * 69 + 53), (float)(j / 2 * 52 + 54), (float)((CityData.openAnimation[1] + 0) * 64 / 3), (float)((CityData.openAnimation[1] + 0) * 48 / 3));
                            if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] >= 0) {
                                if (CityData.buildingTypes[CityData.listItems[CityData.pageTop * 2 + j]] == 28) {
                                    // Type 28 draws the image chosen through buildingSlots[3], not
                                    // its own, and adds an overlay.
                                    canvas.drawRegion(CityData.buildingImages[CityData.buildingImageIndex[CityData.buildingSlots[3]]], j % 2 * 69 + 55, j / 2 * 52 + 54 + 48 - 2 - CityData.buildingImageHeights[CityData.listItems[CityData.pageTop * 2 + j]], 0, 0, CityData.buildingImageWidths[CityData.listItems[CityData.pageTop * 2 + j]], CityData.buildingImageHeights[CityData.listItems[CityData.pageTop * 2 + j]]);
                                    canvas.drawRegion(CityData.iconImage, j % 2 * 69 + 53 + 8, j / 2 * 52 + 54 + 12 + 15 + 3, 1, 62, 43, 21);
                                }
                                else {
                                    CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                                }
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -1) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -2) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -3) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -5) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -6) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -7) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -12) {
                                canvas.drawRegion(CityData.specialImage, j % 2 * 69 + 55, j / 2 * 52 + 54 + 48 - 2 - CityData.buildingImageHeights[CityData.listItems[CityData.pageTop * 2 + j]], CityData.buildingImageOrigins[CityData.listItems[CityData.pageTop * 2 + j]][0], CityData.buildingImageOrigins[CityData.listItems[CityData.pageTop * 2 + j]][1], CityData.buildingImageWidths[CityData.listItems[CityData.pageTop * 2 + j]], CityData.buildingImageHeights[CityData.listItems[CityData.pageTop * 2 + j]]);
                            }
                            else if (CityData.buildingImageIndex[CityData.listItems[CityData.pageTop * 2 + j]] == -14) {
                                CityData.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - CityData.buildingOffsetX[CityData.listItems[CityData.pageTop * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - CityData.buildingOffsetY[CityData.listItems[CityData.pageTop * 2 + j]] - 4, CityData.listItems[CityData.pageTop * 2 + j]);
                            }
                            else {
                                canvas.setColor(21, 26, 59);
                                canvas.drawAnchoredString(CityData.buildingNames[CityData.listItems[CityData.pageTop * 2 + j]], j % 2 * 69 + 55 + 30, j / 2 * 52 + 48 + 36 - 12, 2);
                            }
                            if (CityData.buildingStock[CityData.listItems[CityData.pageTop * 2 + j]] >= 0) {
                                // The number shown is stock above the type's base stock.
                                final int stock = CityData.buildingStock[CityData.listItems[CityData.pageTop * 2 + j]] - CityData.typeBaseStock[CityData.buildingTypes[CityData.listItems[CityData.pageTop * 2 + j]]];
                                canvas.drawRegion(CityData.numberIcons, j % 2 * 69 + 55 + 59 - 4 - 20, j / 2 * 52 + 54 + 5 + 34 - 2, 108, 0, 9, 10);
                                CityData.drawValue(canvas, j % 2 * 69 + 55 + 59, j / 2 * 52 + 54 + 5 + 34 - 2, stock, 0, 1, 0);
                            }
                            // This badge appears for states 2 to 5, and only for types whose base
                            // stock is 0.
                            if (CityData.buildingStates[CityData.listItems[CityData.pageTop * 2 + j]] >= 2 && CityData.buildingStates[CityData.listItems[CityData.pageTop * 2 + j]] <= 5 && CityData.typeBaseStock[CityData.buildingTypes[CityData.listItems[CityData.pageTop * 2 + j]]] == 0) {
                                canvas.drawRegion(CityData.iconImage, j % 2 * 69 + 54 + 2, j / 2 * 52 + 29 + 26, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                            if (CityData.buildingNewFlags[CityData.listItems[CityData.pageTop * 2 + j]] > 0 && CityData.buildingNewFlags[CityData.listItems[CityData.pageTop * 2 + j]] <= 2) {
                                // Drawing a flagged building in the grid moves its flag from 1 to
                                // 2. Every badge check counts values 1 and 2, so the badge keeps
                                // showing after this change. Note that this draw path writes game
                                // state.
                                if (CityData.buildingNewFlags[CityData.listItems[CityData.pageTop * 2 + j]] == 1) {
                                    CityData.buildingNewFlags[CityData.listItems[CityData.pageTop * 2 + j]] = 2;
                                }
                                canvas.drawRegion(CityData.iconImage, j % 2 * 69 + 54 + 2, j / 2 * 52 + 29 + 26, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                            canvas.clearClip();
                        }
                        else {
                            ItemRenderer.addAreaWithParams(canvas, 11, j % 2 * 69 + 53, j / 2 * 52 + 54, 64, 48, 131072 | this.scrollBase * 2 + j, TouchParams.create().margins(0, 0, 0, 0));
                        }
                    }
                    canvas.setColor(193, 208, 236);
                    canvas.drawRect(46.0f, 28.0f, 153.0f, 183.0f);
                    canvas.setColor(89, 97, 116);
                    canvas.drawRect(47.0f, 51.0f, (CityData.openAnimation[0] + 0) * 151 / 3, (CityData.openAnimation[0] + 0) * 159 / 3);
                    canvas.setColor(215, 222, 234);
                    canvas.drawRect(49.0f, 31.0f, (CityData.openAnimation[0] + 0) * 147 / 3, (CityData.openAnimation[0] + 0) * 178 / 3 - 1);
                    canvas.setColor(215, 222, 234);
                    canvas.drawRect(48.0f, 30.0f, (CityData.openAnimation[0] + 0) * 149 / 3, (CityData.openAnimation[0] + 0) * 180 / 3 - 1);
                    canvas.setColor(215, 222, 234);
                    canvas.fillRect(189.0f, 52.0f, 7.0f, 156.0f);
                    canvas.setColor(66, 75, 95);
                    canvas.fillRect(46.0f, 210.0f, 154.0f, 3.0f);
                    canvas.drawRegion(CityData.panelImages[0], 47.0f, 29.0f, 0, 65, 51, 23);
                    canvas.drawRegion(CityData.panelImages[0], 97.0f, 29.0f, 51, 65, 53, 23);
                    canvas.drawRegion(CityData.panelImages[0], 146.0f, 29.0f, 51, 65, 53, 23);
                    canvas.drawRegion(CityData.panelImages[0], 49.0f, 30.0f, 51, 66, 49, 20);
                    canvas.drawRegion(CityData.panelImages[0], CityData.tabIndex * 49 + 49, 30.0f, 2, 66, 49, 20);
                    for (int j = 0; j < 3; ++j) {
                        ItemRenderer.addAreaWithParams(canvas, 3, j * 49 + 49, 30, 49, 20, 327680 | j, TouchParams.create().margins(2, 2, 30, 0));
                    }
                    canvas.setColor(61, 40, 10);
                    if (CityData.tabIndex == 0) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u73af\u5883", 61.0f, 34.0f);
                    canvas.setColor(61, 40, 10);
                    int badgeCount = 0;
                    for (int m = 0; m < CityData.buildingCount; ++m) {
                        if (CityData.buildingNewFlags[m] > 0 && CityData.buildingNewFlags[m] <= 2 && CityData.buildingCategories[m] == 0) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawRegion(CityData.iconImage, 47.0f, 21.0f, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    if (CityData.tabIndex == 1) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawStyledString(fontSpec("11,-2,+1"), "\u4ea7\u4e1aA", 109.0f, 34.0f);
                    badgeCount = 0;
                    for (int m = 0; m < CityData.buildingCount; ++m) {
                        if (CityData.buildingNewFlags[m] > 0 && CityData.buildingNewFlags[m] <= 2 && CityData.buildingCategories[m] == 1) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawRegion(CityData.iconImage, 95.0f, 21.0f, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    canvas.setColor(61, 40, 10);
                    if (CityData.tabIndex == 2) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawStyledString(fontSpec("11,-2,+1"), "\u4ea7\u4e1aB", 157.0f, 34.0f);
                    badgeCount = 0;
                    for (int m = 0; m < CityData.buildingCount; ++m) {
                        if (CityData.buildingNewFlags[m] > 0 && CityData.buildingNewFlags[m] <= 2 && CityData.buildingCategories[m] == 2) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawRegion(CityData.iconImage, 143.0f, 21.0f, CityData.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    ItemRenderer.addAreaWithParams(canvas, 18, 47 - this.columnIndex % 20 / 5, 39, this.gameState.arrowSprite.values[0], 3, 16, TouchParams.create().margins(20, 5, 20, 5));
                    ItemRenderer.addAreaWithParams(canvas, 18, this.columnIndex % 20 / 5 + 194, 39, this.gameState.arrowSprite.values[0], 1, 18, TouchParams.create().margins(5, 20, 20, 5));
                    // The origin is reset so the bottom bar is placed by screen size. It is
                    // restored at 453.
                    final int savedX = canvas.getOriginX();
                    final int savedY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);
                    canvas.drawScaledRegion(CityData.panelImages[0], Screen.getOffsetX(), Screen.getHeight() - 21, GameConfig.limit(Screen.getWidth(), Screen.getOffsetX() * 2 + 240) - Screen.getOffsetX() * 2, (CityData.openAnimation[1] + 0) * 21 / 3, 0, 25, 240, (CityData.openAnimation[1] + 0) * 21 / 3);
                    canvas.setColor(30, 30, 30);
                    if (CityData.listCount > CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn) {
                        // Ranks up to 5 get a 15 px icon taken from x rank*15+1, and the name
                        // shifts right to x offset+27 to make room.
                        if (CityData.buildingRanks[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]] <= 5) {
                            canvas.drawString(CityData.buildingNames[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]], Screen.getOffsetX() + 6 + 21, Screen.getHeight() - 17 + 13 - 12);
                            canvas.drawRegion(CityData.iconImage, Screen.getOffsetX() + 8, Screen.getHeight() - 4 - 14 + 1, CityData.buildingRanks[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]] * 15 + 1, 84, 15, 15);
                        }
                        else {
                            canvas.drawString(CityData.buildingNames[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]], Screen.getOffsetX() + 8 + 4, Screen.getHeight() - 17 + 13 - 12);
                        }
                        // No price is shown when the price is 0 or less.
                        if (CityData.buildingPrices[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]] > 0) {
                            canvas.drawAnchoredString(formatUnit("\u4e07", CityData.buildingPrices[CityData.listItems[CityData.pageTop * 2 + CityData.selectedRow * 2 + CityData.selectedColumn]]), Screen.getWidth() - Screen.getOffsetX() - 8 - 4, Screen.getHeight() - 17 + 13 - 12, 4);
                        }
                    }
                    canvas.setOrigin(savedX, savedY);
                    canvas.setColor(83, 69, 26);
                    canvas.fillRect(191.0f, 52.0f, 5.0f, 156.0f);
                    if (CityData.selectedRow == (this.scrollEnd - this.scrollBase * 2) / 2 || CityData.pageTop != this.scrollBase) {
                        this.scrollBase = CityData.pageTop;
                        this.scrollEnd = CityData.selectedRow * 2 + this.scrollBase * 2 + CityData.selectedColumn;
                    }
                    ItemRenderer.addAreaWithParams(canvas, 14, 191, 52, 5, 157, 262144, TouchParams.ofScroll(new int[] { CityData.pageMax + 3, 3, 131072 }).option(2));
                    // frameCounter/5%3 nudges the cursor 0 to 2 px to the right.
                    canvas.drawRegion(CityData.iconImage, CityData.selectedColumn * 69 + 106 + CityData.frameCounter / 5 % 3, CityData.selectedRow * 52 + 85, 66, 0, 16, 10);
                }
                if (CityData.menuMode == 2) {
                    final String[] menuLabels = { "\u5b58\u50a8", "\u8bbe\u5b9a\u53d8\u66f4", "\u6e38\u620f\u65b9\u6cd5", "\u9ad8\u5206\u699c", "\u6e38\u620f\u7ed3\u675f" };
                    // Keeps the list on screen. 5 items need 5*27+3 = 138 px, so on a 240 px
                    // screen listY is capped at 102.
                    if (this.listY + (menuLabels.length * 27 + 3) > Screen.getHeight()) {
                        this.listY = Screen.getHeight() - (menuLabels.length * 27 + 3) + 0;
                    }
                    this.drawOptionList(canvas, menuLabels, this.listOffset, this.listY, CityData.selectedRow);
                }
                if (CityData.menuMode == 3) {
                    CityData.drawTitle(canvas, 210, 217, 0, "\u8bbe\u5b9a\u53d8\u66f4");
                    CityData.drawWindow(canvas, 21, 38, 219, 188);
                    // From this table: labelX = 19+10 = 29, the first rowY = 39+10 = 49,
                    // optionLeft = 94, optionRight = 221-15 = 206. Rows are 24 px apart.
                    final int[] layout = { 43, 225, 213, 15, 200, 200, 39, 221, 188, 19 };
                    int labelX = layout[9] + 10;
                    int rowY = layout[6] + 10;
                    final int optionLeft = labelX + 65;
                    final int optionRight = layout[7] - 15;
                    for (int j = 0; j < 6; ++j) {
                        int highlightWidth = 36;
                        if (j == 2 || j == 3) {
                            highlightWidth = 54;
                        }
                        else if (j == 4 || j == 5) {
                            highlightWidth = 48;
                        }
                        if (this.scrollEnd == j) {
                            canvas.setColor(159, 189, 255);
                            if (this.isSelected()) {
                                highlightWidth += 2;
                                canvas.fillRect(labelX - 1, rowY - 1, highlightWidth, 14.0f);
                            }
                            else {
                                canvas.fillRect(labelX - 1, rowY - 1, 56.0f, 14.0f);
                            }
                        }
                        final int touchLeft = labelX + 30;
                        // Starts at x -120 and ends at touchLeft, so a touch anywhere left of a
                        // label's middle selects that row.
                        ItemRenderer.addArea(canvas, 6, -120, rowY - 12 / 2, touchLeft + 120, 24, 131072 | j);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString(settingNames[j], labelX, rowY);
                        // Rows flagged in settingToggles store the inverse of the displayed
                        // choice. (x+1)%2 maps stored 0 to shown 1 and stored 1 to shown 0; the
                        // option values at 538 apply the same mapping in reverse.
                        int currentChoice = this.currentChoice(optionFlags[j], 0);
                        if (settingToggles[j]) {
                            currentChoice = (currentChoice + 1) % 2;
                        }
                        // Rows 2 and 3 have no option labels. They show the stored number instead,
                        // with a touch area at each end and a range area between them.
                        if (j != 2 && j != 3) {
                            for (int k = 0; k < settingOptions[j].length; ++k) {
                                final int[] bounds = this.gameState.optionBounds(optionLeft, optionRight, k);
                                boolean chosen = false;
                                // Row 5 does not compare by index. Option 0 is chosen only when
                                // the stored value is -1, and any other stored value selects
                                // option 1.
                                if (j == 5) {
                                    if (k == 0 && currentChoice == -1) {
                                        chosen = true;
                                    }
                                    if (k == 1 && currentChoice != -1) {
                                        chosen = true;
                                    }
                                }
                                else if (currentChoice == k) {
                                    chosen = true;
                                }
                                if (chosen) {
                                    canvas.setColor(159, 189, 255);
                                    canvas.fillRect(bounds[0] + (bounds[1] - bounds[0]) / 2 - 26 - 1, rowY - 1, 54.0f, 14.0f);
                                }
                                canvas.setColor(30, 30, 30);
                                if (j == 1 && k == 0 && this.gameState.unlocks.values[11] == 0) {
                                    canvas.setColor(128, 128, 128);
                                }
                                canvas.drawAnchoredString(settingOptions[j][k], bounds[0] + (bounds[1] - bounds[0]) / 2, rowY, 2);
                                int optionValue;
                                if (j == 5) {
                                    if (k == 0) {
                                        optionValue = -1;
                                    }
                                    else {
                                        // Row 5's second option stores whatever
                                        // TimeSource.current() returns when the area is built, not
                                        // the fixed index 1.
                                        optionValue = TimeSource.current();
                                    }
                                }
                                else if (settingToggles[j]) {
                                    optionValue = (k + 1) % 2;
                                }
                                else {
                                    optionValue = k;
                                }
                                // On row 1, option 0 is greyed out and its value forced to 0 while
                                // unlocks.values[11] is 0. Because row 1 is a toggled row, option
                                // 1 also maps to (1+1)%2 = 0. A tap on the locked option therefore
                                // stores the same value as option 1.
                                if (j == 1 && k == 0 && this.gameState.unlocks.values[11] == 0) {
                                    optionValue = 0;
                                }
                                if (k == 0) {
                                    // The first option's area starts at touchLeft and ends 2 px
                                    // past its right edge. Later options reach 240 px to the
                                    // right. All share the row's group.
                                    ItemRenderer.addAreaWithParams(canvas, 6, touchLeft, rowY - 12 / 2, bounds[1] + 2 - touchLeft, 24, optionFlag(optionFlags[j], optionValue), TouchParams.create().group(131072 | j));
                                }
                                else {
                                    ItemRenderer.addAreaWithParams(canvas, 6, bounds[0] - 2, rowY - 12 / 2, 240, 24, optionFlag(optionFlags[j], optionValue), TouchParams.create().group(131072 | j));
                                }
                            }
                            this.gameState.arrowSprite.draw(canvas, optionLeft - 7 - this.columnIndex % 20 / 5, rowY + 4, 0, 3);
                            this.gameState.arrowSprite.draw(canvas, optionRight + 0 + this.columnIndex % 20 / 5, rowY + 4, 0, 1);
                        }
                        else {
                            canvas.setColorValue(Graphics.rgb(30, 30, 30));
                            canvas.drawNumber((long)currentChoice, (float)(optionLeft - 12), (float)rowY);
                            ItemRenderer.addAreaWithParams(canvas, 21, touchLeft, rowY - 12 / 2, optionLeft + 20 - touchLeft, 24, 131072 | j, TouchParams.create().group(65552));
                            ItemRenderer.addAreaWithParams(canvas, 20, optionRight - 20, rowY - 12 / 2, 240, 24, 131072 | j, TouchParams.create().group(65554));
                            // The range spans optionRight - optionLeft - 50 px, 62 px with this
                            // layout. It starts 25 px right of optionLeft in screen coordinates.
                            ItemRenderer.addAreaWithParams(canvas, 19, optionLeft + 25, rowY - 12 / 2, optionRight - optionLeft - 50, 24, optionFlags[j], TouchParams.ofRange(canvas.getOriginX() + optionLeft + 25, canvas.getOriginY(), optionRight - optionLeft - 50).option(4).group(131072 | j));
                        }
                        rowY += 24;
                    }
                    final int descY = offsetBy4(layout[8]);
                    if (this.scrollEnd == 0) {
                        canvas.setColorValue(Graphics.rgb(30, 30, 30));
                        canvas.drawAnchoredString("\u4ee5\u5904\u7406\u901f\u5ea6\u4e3a\u4f18\u5148", layout[9] + 15, descY, 1 | 0x10);
                        final float descX = (float)(layout[9] + 15);
                        final int secondLineY = descY + 18;
                        canvas.drawAnchoredString("\u5220\u9664\u90e8\u5206\u753b\u9762\u6548\u679c", descX, secondLineY, 1 | 0x10);
                    }
                    else if (this.scrollEnd == 1) {
                        canvas.setColorValue(Graphics.rgb(30, 30, 30));
                        canvas.drawAnchoredString("\u53d8\u66f4\u52a8\u4f5c\u901f\u5ea6", layout[9] + 15, descY, 1 | 0x10);
                        canvas.setColorValue(Graphics.rgb(200, 0, 0));
                        final float descX = (float)(layout[9] + 15);
                        final int secondLineY = descY + 18;
                        canvas.drawString("\u6e38\u620f\u5b8c\u6210\u540e\u53ef\u53d8\u66f4", descX, secondLineY);
                    }
                    else if (this.scrollEnd == 2 || this.scrollEnd == 3) {
                        canvas.setColorValue(Graphics.rgb(30, 30, 30));
                        canvas.drawAnchoredString("\u6e38\u620f\u97f3\u91cf", layout[9] + 15, descY, 1 | 0x10);
                        final float descX = (float)(layout[9] + 15);
                        final int secondLineY = descY + 18;
                        canvas.drawAnchoredString("\u8bbe\u5b9a", descX, secondLineY, 1 | 0x10);
                    }
                    else if (this.scrollEnd == 4) {
                        canvas.setColorValue(Graphics.rgb(30, 30, 30));
                        canvas.drawAnchoredString("\u8d27\u5e01\u8868\u73b0\u65b9\u5f0f\u53d8\u66f4", layout[9] + 15, descY, 1 | 0x10);
                        final float descX = (float)(layout[9] + 15);
                        final int secondLineY = descY + 18;
                        canvas.drawAnchoredString("\\100 = $1\u7684\u5151\u6362\u7387", descX, secondLineY, 1 | 0x10);
                    }
                    else if (this.scrollEnd == 5) {
                        canvas.setColorValue(Graphics.rgb(30, 30, 30));
                        canvas.drawAnchoredString("\u8bbe\u5b9a\u753b\u9762\u968f\u7740", layout[9] + 15, descY, 1 | 0x10);
                        final float descX = (float)(layout[9] + 15);
                        final int secondLineY = descY + 18;
                        canvas.drawAnchoredString("\u673a\u4f53\u7684\u8f6c\u52a8\u8fdb\u884c\u8f6c\u52a8", descX, secondLineY, 1 | 0x10);
                    }
                }
                final int marginX = Screen.getOffsetX();
                final int screenWidth = GameConfig.limit(Screen.getWidth(), marginX * 2 + 240);
                // scale maps the 240 px design width to the usable width. For example, screenWidth
                // 480 with marginX 0 gives 2.0.
                final float scale = (screenWidth - marginX * 2) / 240.0f;
                if (CityData.menuMode == 4) {
                    final int mapOriginX = canvas.getOriginX();
                    final int mapOriginY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);
                    // With screen flag 17 set, the map takes touches anywhere; otherwise only over
                    // the map image plus 23 px.
                    if (Screen.isFlagSet(17)) {
                        ItemRenderer.addAreaWithParams(canvas, 17, -1000, -1000, 2000, 2000, 0, TouchParams.createMap().option(40));
                    }
                    else {
                        ItemRenderer.addAreaWithParams(canvas, 17, 0, 0, CityData.mapWidth, CityData.mapHeight + 23, 0, TouchParams.createMap());
                    }
                    CityData.mapGraphics = CityData.mapImage.createGraphics();
                    // Centres the isometric map, where each tile step moves 4 px across and 2 px
                    // down. With screenWidth 240 and 60x60 tiles: 120 + 240 - 240 - 2 = 118.
                    final int mapX = screenWidth / 2 + CityData.mapRows * 4 - (CityData.mapColumns * 4 + CityData.mapRows * 4) / 2 - 2;
                    final int mapY = Screen.getHeight() / 2 - 60;
                    // The map image is rendered once and reused until reset
                    if (CityData.mapDrawn == 0) {
                        CityData.mapGraphics.setColor(6, 150, 255);
                        CityData.mapGraphics.fillRect(0.0f, 22.0f, screenWidth, Screen.getHeight() - 40 - 22);
                        CityData.mapGraphics.setColor(161, 211, 238);
                        CityData.mapGraphics.fillRect(8.0f, 30.0f, screenWidth - 16, Screen.getHeight() - 30 - 48);
                        CityData.mapGraphics.setClip(10.0f, 32.0f, screenWidth - 10 * 2, Screen.getHeight() - 50);
                        // Gradient in 2 px bands. When the height is 83 or less the loop never
                        // runs, so its divisor is never 0.
                        for (int j = 0; j < (Screen.getHeight() - 82) / 2; ++j) {
                            final int[] fromColor = { 48, 162, 224 };
                            final int[] toColor = { 197, 231, 250 };
                            CityData.mapGraphics.setColor(fromColor[0] + (fromColor[1] - fromColor[0]) * j / ((Screen.getHeight() - 82) / 2), fromColor[1] + (toColor[1] - fromColor[1]) * j / ((Screen.getHeight() - 82) / 2), (toColor[2] - fromColor[2]) * j / ((Screen.getHeight() - 82) / 2) + fromColor[2]);
                            CityData.mapGraphics.fillRect(10.0f, j * 2 + 32, screenWidth - 10 * 2, 2.0f);
                        }
                        CityData.mapGraphics.clearClip();
                        for (int j = 0; j < CityData.mapRows; ++j) {
                            for (int k = 0; k < CityData.mapColumns; ++k) {
                                // A two-tile border on every side is left undrawn.
                                if (k >= 2 && j >= 2 && k < CityData.mapColumns - 2 && j < CityData.mapRows - 2) {
                                    // Every 20 units of height lift a tile 2 px; for example,
                                    // height 45 gives 4 px.
                                    final int lift = CityData.tileHeights[k][j] / 20 * 2;
                                    if (CityData.tileKinds[k][j] == 0) {
                                        CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 1, 32, 11, 9);
                                    }
                                    else if (CityData.tileKinds[k][j] == 1) {
                                        CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 34, 32, 11, 9);
                                    }
                                    else if (CityData.tileKinds[k][j] == 2) {
                                        CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 23, 32, 11, 9);
                                    }
                                    else if (CityData.tileKinds[k][j] == 3) {
                                        // A lot tile is coloured by the state of the building on
                                        // that lot; states other than 5, 1 and 3 share one colour.
                                        if (CityData.buildingStates[CityData.lotBuildings[CityData.tileLots[k][j]]] == 5) {
                                            CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 12, 32, 11, 9);
                                        }
                                        else if (CityData.buildingStates[CityData.lotBuildings[CityData.tileLots[k][j]]] == 1) {
                                            CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 67, 32, 11, 9);
                                        }
                                        else if (CityData.buildingStates[CityData.lotBuildings[CityData.tileLots[k][j]]] == 3) {
                                            CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 45, 32, 11, 9);
                                        }
                                        else {
                                            CityData.mapGraphics.drawRegion(CityData.smallIcons, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 56, 32, 11, 9);
                                        }
                                    }
                                }
                            }
                        }
                        CityData.mapDrawn = 1;
                    }
                    // Only the part of the cached image below y 25 is copied, leaving the top
                    // strip as the caller drew it.
                    canvas.drawRegion(CityData.mapImage, 0.0f, 25.0f, 0, 25, screenWidth, Screen.getHeight() - 25);
                    // 20 bands of 2 px fill the 40 px strip at the bottom.
                    for (int j = 0; j < 20; ++j) {
                        final int[] fromColor = { 170, 226, 240 };
                        final int[] toColor = { 244, 253, 255 };
                        canvas.setColor(fromColor[0] + (fromColor[1] - fromColor[0]) * j / 20, fromColor[1] + (toColor[1] - fromColor[1]) * j / 20, (toColor[2] - fromColor[2]) * j / 20 + fromColor[2]);
                        canvas.fillRect(0.0f, Screen.getHeight() - 40 + j * 2, screenWidth, 2.0f);
                    }
                    canvas.setColor(204, 238, 246);
                    canvas.fillRect(0.0f, Screen.getHeight() - 40, screenWidth, 1.0f);
                    canvas.setColor(159, 231, 230);
                    canvas.fillRect(marginX + 38, Screen.getHeight() - 38, screenWidth - marginX * 2 - 77, 35.0f);
                    canvas.setColor(207, 240, 218);
                    canvas.fillRect(marginX + 39, Screen.getHeight() - 37, screenWidth - marginX * 2 - 79, 33.0f);
                    canvas.setColor(238, 252, 189);
                    canvas.fillRect(marginX + 40, Screen.getHeight() - 36, screenWidth - marginX * 2 - 81, 31.0f);
                    // Legend colour swatches
                    for (int j = 0; j < 6; ++j) {
                        canvas.setColor(0, 0, 0);
                        final float swatchX = marginX + (j % 3 * 52 + 47) * scale;
                        // When isSelected() is false, the swatches move 4 px left and the labels 5
                        // px.
                        canvas.fillRect((this.isSelected() ? 0 : -4) + swatchX, Screen.getHeight() - 240 + 180 + 27 + j / 3 * 16, 9.0f, 9.0f);
                        if (j == 0) {
                            canvas.setColor(191, 191, 191);
                        }
                        if (j == 1) {
                            canvas.setColor(255, 255, 0);
                        }
                        if (j == 2) {
                            canvas.setColor(255, 0, 255);
                        }
                        if (j == 3) {
                            canvas.setColor(36, 219, 0);
                        }
                        if (j == 4) {
                            canvas.setColor(108, 175, 255);
                        }
                        if (j == 5) {
                            canvas.setColor(240, 98, 20);
                        }
                        final float innerX = marginX + (j % 3 * 52 + 47 + 1) * scale;
                        canvas.fillRect((this.isSelected() ? 0 : -4) + innerX, Screen.getHeight() - 240 + 180 + 27 + j / 3 * 16 + 1, 7.0f, 7.0f);
                    }
                    final String townName = localize(CityData.townNames[CityData.townIndex]);
                    final String mapTitle = townName + " " + localize("\u5168\u4f53\u5730\u56fe");
                    canvas.setColor(157, 128, 95);
                    // The title is drawn twice; this pass sits 1 px lower as a shadow.
                    canvas.drawAnchoredString(mapTitle, screenWidth / 2, mapY - 24 + 1, 2);
                    canvas.setColor(240, 240, 240);
                    canvas.drawAnchoredString(mapTitle, screenWidth / 2, mapY - 24, 2);
                    canvas.setColor(5, 103, 255);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u9053\u8def", (this.isSelected() ? 0 : -5) + (marginX + 60.0f * scale), Screen.getHeight() - 7 - 16 - 12);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u6811\u6797", (this.isSelected() ? 0 : -5) + (marginX + 60.0f * scale), Screen.getHeight() - 7 + 0 - 12);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u4f4f\u5b85 ", (this.isSelected() ? 0 : -5) + (marginX + 112.0f * scale), Screen.getHeight() - 7 - 16 - 12);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u6e56 ", (this.isSelected() ? 0 : -5) + (marginX + 112.0f * scale), Screen.getHeight() - 7 + 0 - 12);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u529e\u516c\u5ba4", (this.isSelected() ? 0 : -5) + (marginX + 164.0f * scale), Screen.getHeight() - 7 - 16 - 12);
                    canvas.drawStyledString(fontSpec("11,,+1"), "\u516c\u53f8", (this.isSelected() ? 0 : -5) + (marginX + 164.0f * scale), Screen.getHeight() - 7 + 0 - 12);
                    canvas.setColor(113, 124, 255);
                    if (this.active) {
                        canvas.setColor(255, 124, 113);
                    }
                    // The map is drawn at 1/7 scale. The view box is the screen size divided by
                    // zoom: a 240 px width at 200% shows 120 units, which is 17 map px.
                    // zoomPercent must be nonzero.
                    canvas.drawRect(mapX + CityData.viewX / 7, mapY + CityData.viewY / 7, Screen.getWidth() * 100 / CityData.zoomPercent / 7, Screen.getHeight() * 100 / CityData.zoomPercent / 7);
                    // Zero-width and zero-height rects draw a 4 px cross at the marker.
                    canvas.drawRect(mapX + CityData.markerX / 7, mapY + CityData.markerY / 7 - 2, 0.0f, 4.0f);
                    canvas.drawRect(mapX + CityData.markerX / 7 - 2, mapY + CityData.markerY / 7, 4.0f, 0.0f);
                    // walkFrames is indexed 0 to 3, stepping once every 6 frames.
                    CityData.drawCharacter(canvas, (int)(9.0f * scale + marginX), Screen.getHeight() - 34, 0, 0, CityData.walkFrames[CityData.frameCounter / 6 % 4] + 3);
                    CityData.drawCharacter(canvas, (int)(216.0f * scale + marginX), Screen.getHeight() - 34, 30, 22, CityData.walkFrames[CityData.frameCounter / 6 % 4] + 6);
                    canvas.setOrigin(mapOriginX, mapOriginY);
                }
                // The overlays draw after the form content so they appear on top. restoreCanvas
                // comes last.
                this.drawPanel(canvas);
                this.drawBuildingPanel(canvas);
                this.drawPage2(canvas);
                this.drawFrame(canvas);
                this.drawScreen(canvas);
                drawDebugScreen(canvas);
                releaseCanvas(canvas);
                restoreCanvas(canvas);
            }
        }
    }


}
