package app.settings;

import kairo.android.ui.Canvas;
import kairo.android.ui.Graphics;

/**
 * Besides the settings labels, this class draws the debug overlays and the check screens for the
 * GameState form values 95 to 99.
 */
public final class TownScreen extends BaseScreen {
    /**
     * Indexed in parallel with settingOptions, so both arrays must keep the same order and length.
     */
    protected static final String[] settingNames = {"画面", "速度", "背景音", "效果音", "货币单位", "画面旋转"};
    /**
     * Entries 2 and 3 are empty, so those two settings have no fixed option names.
     */
    protected static final String[][] settingOptions = {{"描画优先", "速度优先"}, {"高速", "普通"}, new String[0], new String[0], {"元", "美元"}, {"自动", "固定"}};
	private int scrollBase;
	private int cursorRow;
	private int cursorCol;
	private Canvas canvas;
	private int[][] choiceTable;
	private String[] entryLabels;
	private String title;
	private TownScreen parentMenu;
	private int depth;
	public int mode;
	private int activeIndex = -1;
	public int listY = 0;
	int dragState = 0;
	public boolean enabled;
	private int scrollEnd;
	private int baseX;
	private int alphaMode;

    /** Draws the debug overlays and the debug check screens selected by the current form. */
    private static void drawDebugScreen(Graphics canvas) {
        // Clears the graphics state before any debug drawing, so that colour and clip settings
        // from earlier drawing do not carry into it.
        canvas.reset();
        // The blocks below are separate ifs, not else-ifs, so several can draw in one frame. They
        // draw in source order, and a later full-screen fill (form 99) covers the map view drawn
        // here.
        if (GameState.mapDebugMode == 99) {
            canvas.setColor(255, 255, 255);
            canvas.fillRect(0.0f, 0.0f, 240.0f, 240.0f);
            for (int col = 0; col < GameState.visibleColumns; col++) {
                for (int row = 0; row < GameState.visibleRows; row++) {
                    // Cells are 20 px wide and 28 px tall, shifted by the scroll offset. For
                    // example, scrollColumn 2 and col 3 give x = -40 + 60 = 20.
                    GameState.drawMapCell(canvas, (GameState.scrollColumn * -20) + (col * 20), (GameState.scrollRow * -28) + (row * 28), col, row, 6);
                }
            }
            canvas.setColor(30, 30, 255);
            for (int col = 0; col < GameState.visibleColumns; col++) {
                // When the view is scrolled past the left or top edge, negative indices are not
                // labelled.
                if (GameState.scrollColumn + col >= 0) {
                    GameState.drawColumnNumber(canvas, 10 + (col * 20), 0, GameState.scrollColumn + col);
                }
            }
            for (int row = 0; row < GameState.visibleRows; row++) {
                if (GameState.scrollRow + row >= 0) {
                    GameState.drawNumber(canvas, 10, (row * 28) + 9, GameState.scrollRow + row, 0, -1, 3);
                }
            }
        }
        // formY picks the page of the debug window, and the title shows it counted from 1.
        if (GameState.form == 99) {
            canvas.setColor(30, 30, 30);
            canvas.fillRect(0.0f, 0.0f, 240.0f, 240.0f);
            canvas.setColor(255, 255, 255);
            canvas.drawString(new StringBuilder().append("调试窗口 ").append(GameState.formY + 1).toString(), 69.0f, 12.0f);
            canvas.setColor(65, 65, 145);
            // The highlight bar steps 15 px per cursor row from y 35. Cursor 0 sits behind the
            // first label at y 38, cursor 1 behind the one at y 53.
            canvas.fillRect(10.0f, (GameState.debugCursor * 15) + 35, 196.0f, 15.0f);
            if (GameState.formY == 0) {
                for (int i = 0; i < 2; i++) {
                    canvas.setColor(145, 65, 65);
                    // Switch value 1 puts the marker under "ON" at x 139, and value 0 puts it
                    // under "OFF" at x 175 ((1 - v) * 36 + 139). Switches 0 and 1 use rows y 50
                    // and 65, matching the labels at y 53 and 68.
                    canvas.fillRect((1 - GameState.debugSwitches[i]) * 36 + 139, (i * 15) + 50, 24.0f, 15.0f);
                    canvas.setColor(255, 255, 255);
                    canvas.drawString("ON    OFF", 142.0f, ((i * 15) + 65) - 12);
                }
                // Switches 3 and 4 select a digit, with the marker moving 12 px per step from x
                // 70. Value 3 gives x 106. Rows y 80 and 95 line up with the two sound labels at y
                // 83 and 98.
                for (int i = 3; i < 5; i++) {
                    canvas.setColor(145, 65, 65);
                    canvas.fillRect((GameState.debugSwitches[i] * 12) + 70, (i * 15) + 35, 8.0f, 15.0f);
                    canvas.setColor(255, 255, 255);
                    canvas.drawString("0 1 2 3 4 5 6 7 8 9 消除", 70.0f, ((i * 15) + 50) - 12);
                }
                canvas.setColor(255, 255, 255);
                canvas.drawString("▼画像更新", 20.0f, 38.0f);
                canvas.drawString("FPS表示", 20.0f, 53.0f);
                canvas.drawString("描画系测定", 20.0f, 68.0f);
                canvas.drawString("背景音", 20.0f, 83.0f);
                canvas.drawString("效果音", 20.0f, 98.0f);
                // The full-width spaces keep a gap between the arrows. The selected option name is
                // drawn into it at x 38 just below.
                canvas.drawString("<<\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000>>", 20.0f, 113.0f);
                // Values outside 0..3 leave the gap between the arrows empty.
                if (GameState.debugAddOption == 0) {
                    canvas.drawString("产业全追加", 38.0f, 113.0f);
                } else if (GameState.debugAddOption == 1) {
                    canvas.drawString("职业全追加", 38.0f, 113.0f);
                } else if (GameState.debugAddOption == 2) {
                    canvas.drawString("剩余产业研究追加", 38.0f, 113.0f);
                } else if (GameState.debugAddOption == 3) {
                    canvas.drawString("居民乘坐物全有", 38.0f, 113.0f);
                }
                canvas.drawString("<<\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000>>", 20.0f, 128.0f);
               // Values outside 0..7 leave the gap between the arrows empty.
               if (GameState.debugMoneyOption==0){
            	   canvas.drawString("大量资金与研究点数", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==1){
            	   canvas.drawString("钱数增额", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==2){
            	   canvas.drawString("研究点数 +50", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==3){
            	   canvas.drawString("道具全有", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==4){
            	   canvas.drawString("全员养宠物", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==5){
            	   canvas.drawString("研究点数为0", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==6){
            	   canvas.drawString("资金为负数", 38.0f, 128.0f);
               } else if (GameState.debugMoneyOption==7){
            	   canvas.drawString("全部地价 +200万元", 38.0f, 128.0f);
               }
                canvas.drawString("租金收入", 38.0f, 143.0f);
                canvas.drawString("建筑确认", 38.0f, 158.0f);
                canvas.drawString("人像确认", 38.0f, 173.0f);
                canvas.drawString("居民确认", 38.0f, 188.0f);
                canvas.drawString("面部与身体一览", 38.0f, 203.0f);
            }else if (GameState.formY == 1) {
                canvas.setColor(255, 255, 255);
                canvas.drawString("游戏速度变更的锁定解除", 38.0f, 38.0f);
                canvas.drawString("呼出结尾", 38.0f, 53.0f);
                canvas.drawString("呼出南瓜", 38.0f, 68.0f);
                canvas.drawString("小镇活动全表示", 38.0f, 83.0f);
                canvas.drawString("专门辞典全完成", 38.0f, 98.0f);
                canvas.drawString("全职业追加", 38.0f, 113.0f);
                canvas.drawString("小镇规模上升", 38.0f, 128.0f);
                canvas.drawString("公示地价绑发布", 38.0f, 143.0f);
                canvas.drawString("平衡确认", 38.0f, 158.0f);
                canvas.drawString("地图变平缓", 38.0f, 173.0f);
                canvas.drawString("输出地图", 38.0f, 188.0f);
                canvas.drawString("建筑时蓝线消失", 38.0f, 203.0f);
            }else if (GameState.formY == 2) {
                canvas.setColor(255, 255, 255);
                canvas.drawString(new StringBuilder().append("MapMaxX=").append(GameState.mapMaxX).toString(), 20.0f, 173.0f);
                canvas.drawString(new StringBuilder().append("MapMaxY=").append(GameState.mapMaxY).toString(), 20.0f, 188.0f);
            }
        }
        // debugLevels[2] chooses the overlay content: 1 shows touch, object and map details, and 2
        // shows input state and resident counters.
        if (GameState.debugMode == 1) {
            // Widens the clip 24 px above and below the screen so the debug bars at y -24 and y
            // 240 can be drawn outside the play area. The clip is reset to the screen at the end
            // of this block.
            canvas.setClip(0.0f, -24.0f, GameState.screenWidth, GameState.screenHeight + 24 + 24);
            canvas.setColor(255, 255, 255);
            canvas.fillRect(0.0f, -24.0f, GameState.screenWidth, 24.0f);
            canvas.fillRect(0.0f, 240.0f, GameState.screenWidth, 24.0f);
            if (GameState.debugLevels[2] == 1) {
                canvas.setColor(30, 30, 30);
                if (GameState.form == 0) {
                    // Short-circuit order matters. touchedObject < 0 is tested first so the arrays
                    // are never indexed with -1. A touch counts as a person only when the object
                    // kind is 0 and its person index is not negative. Anything else falls back to
                    // building or tile info.
                    if (GameState.touchedObject < 0 || GameState.objectKinds[GameState.touchedObject] != 0 || GameState.objectPersons[GameState.touchedObject] < 0) {
                        if (GameState.touchedBuilding >= 0) {
                            int building = GameState.touchedBuilding;
                            canvas.drawString(new StringBuilder().append(formatItemName(GameState.buildingNames[GameState.buildingTypes[building]])).append(" ").append(building).append(" ").toString() + ((int) GameState.buildingValues[building]) + " " + ((int) GameState.buildingVisitors[building]) + "/" + formatLabel(new StringBuilder().append("<0>").append("人").toString(), GameState.buildingCapacities[building]) + " PMax" + ((int) GameState.buildingPeakMax[building]), 1.0f, (GameState.screenHeight + 12) - 12);
                        } else {
                            // Only tiles at least 2 cells from every map edge are inspected. For
                            // example, with mapMaxX 64, tileX must be between 2 and 61.
                            if (GameState.tileX >= 2 && GameState.tileY >= 2 && GameState.tileX < GameState.mapMaxX - 2 && GameState.tileY < GameState.mapMaxY - 2) {
                                canvas.drawString(new StringBuilder().append("SerchFence ").append(GameState.searchFence(GameState.tileX, GameState.tileY)[0]).append(" ").append(GameState.searchFence(GameState.tileX, GameState.tileY)[1]).append(" ").append(GameState.searchFence(GameState.tileX, GameState.tileY)[2]).append(" ").append(GameState.searchFence(GameState.tileX, GameState.tileY)[3]).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
                            }
                            int used = 0;
                            // A slot counts as used only when its value is exactly 1.
                            for (int i = 0; i < GameState.objectSlots.length; i++) {
                                if (GameState.objectSlots[i] == 1) {
                                    used++;
                                }
                            }
                            // The last argument 4 is passed to each drawStringAligned call that
                            // anchors text at the right edge here. It puts this counter at x 240.
                            canvas.drawStringAligned("objec " + used + "/" + GameState.objectSlots.length, 240.0f, (GameState.screenHeight + 12) - 12, 4);
                        }
                    } else {
                        short person = GameState.objectPersons[GameState.touchedObject];
                        canvas.drawString(new StringBuilder().append(new StringBuilder().append(GameState.residentNames[GameState.personResidents[person]]).append((int) person).append(" m").append((int) GameState.personModes[person]).append(" t").append(GameState.personTimers[person]).append(" RC").append((int) GameState.personRouteCounts[person]).append(" ").append(GameState.personX[person]).append(",").append(GameState.personY[person]).append(" ").append(GameState.personTimers[person]).toString()).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
                        canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(" non").append((int) GameState.personNonFlags[person]).toString()).append(" gt b").append((int) GameState.personBuildings[person]).toString()).append(" mt").append((int) GameState.personGroups[person]).toString()).append(" hm").append((int) GameState.personHomes[person]).toString()).append(" stop").append(GameState.personStops[person]).toString()).append(" an").append((int) GameState.personAnimations[person]).toString()).append(" car").append((int) GameState.personCars[person]).toString(), 1.0f, (GameState.screenHeight + 24) - 12);
                        if (GameState.personGroups[person] >= 0) {
                            for (int i = 0; i < GameState.groupSizes[GameState.personGroups[person]]; i++) {
                                // Group members are listed upward from screenHeight - 12, one 12
                                // px line per member.
                                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(GameState.residentNames[GameState.personResidents[GameState.groupMembers[GameState.personGroups[person]][i]]]).append(" ").toString()).append((int) GameState.personModes[GameState.groupMembers[GameState.personGroups[person]][i]]).toString()).append(" ").append((int) GameState.personGroups[GameState.groupMembers[GameState.personGroups[person]][i]]).toString()).append(" ").append((int) GameState.personRoles[GameState.groupMembers[GameState.personGroups[person]][i]]).toString(), 1.0f, (GameState.screenHeight - (i * 12)) - 12);
                            }
                        }
                    }
                }
                canvas.setColor(30, 30, 30);
                // y -24 is inside the top bar, which is only visible because of the widened clip.
                canvas.drawString(new StringBuilder().append("Form:").append(GameState.form).append(" FX:").append(GameState.formX).append(" FY").append(GameState.formY).append(" SX:").append(GameState.selectX).append(" SY:").append(GameState.selectY).append(" P:").append(GameState.formPage).toString(), 1.0f, -24.0f);
                canvas.drawStringAligned(new StringBuilder().append(GameState.fps).toString(), 209.0f, -24.0f, 4);
                canvas.drawStringAligned(new StringBuilder().append(GameState.frameMillis).append("ms").toString(), 239.0f, -24.0f, 4);
                if (GameState.tileX >= 2 && GameState.tileY >= 2 && GameState.tileX < GameState.mapMaxX - 2 && GameState.tileY < GameState.mapMaxY - 2) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("MapIndex:").append((int) GameState.mapIndex[GameState.tileX][GameState.tileY]).toString()).append(" Dat:").append((int) GameState.mapData[GameState.tileX][GameState.tileY]).toString()).append(" Taka:").append((int) GameState.mapHeight[GameState.tileX][GameState.tileY]).toString(), 1.0f, -12.0f);
                    canvas.drawStringAligned(new StringBuilder().append(GameState.touchPixelX).append(",").append(GameState.touchPixelY).append(" ").append(GameState.tileX).append(",").append(GameState.tileY).toString(), 239.0f, -12.0f, 4);
                }
                if (GameState.form == 98) {
                    canvas.drawString("x=" + GameState.touchStartX + " y=" + GameState.touchStartY, 0.0f, 240.0f);
                    canvas.drawString("x=" + GameState.touchEndX + " y=" + GameState.touchEndY, 120.0f, 240.0f);
                }
            } else if (GameState.debugLevels[2] == 2) {
                if (GameState.tileX >= 2 && GameState.tileY >= 2 && GameState.tileX < GameState.mapMaxX - 2 && GameState.tileY < GameState.mapMaxY - 2) {
                    byte[][] indexMap = GameState.mapIndex;
                    int x = GameState.tileX;
                    int y = GameState.tileY;
                }
                canvas.setColor(30, 30, 30);
                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("").append(GameState.inputState).toString()).append(" ").append(GameState.inputMode).toString()).append(" ").append(GameState.inputTimer).toString(), 240.0f, -12.0f);
                canvas.setColor(30, 30, 30);
                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("SysZyumin=").append(GameState.systemResidents).toString()).append(" ").append(GameState.systemResidentsMax).toString()).append(" ZyuminFace[0]=").append((int) GameState.residentFaces[0]).toString()).append(" ").append((int) GameState.residentBodies[0]).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
            }
            // Puts the clip back to the normal screen rectangle. Later drawing in this method
            // depends on this, and it only runs when debugMode is 1.
            canvas.setClip(0.0f, 0.0f, GameState.screenWidth, GameState.screenHeight);
        }
        if (GameState.form == 95) {
            // selectX indexes researchHistory as "years ago". The title shows it counted from 1
            // over the history length.
            GameState.drawTitledWindow(canvas, 220, 170, 11, new StringBuilder().append("\uff8a\uff9e\uff97\uff9d\uff7d\uff81\uff6a\uff6f\uff78 ").append(GameState.selectX + 1).append("/").append(GameState.researchHistory.length).toString());
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(60, 100, 200);
            canvas.drawString(new StringBuilder().append(GameState.selectX).append("年前").toString(), 120.0f, 70.0f);
            canvas.drawString("研究点", 30.0f, 94.0f);
            canvas.drawString("合计", 30.0f, 198.0f);
            canvas.drawString("店铺", 30.0f, 110.0f);
            canvas.drawString("公园", 30.0f, 126.0f);
            canvas.drawString("植物", 30.0f, 142.0f);
            canvas.drawString("事件", 30.0f, 158.0f);
            for (int i = 0; i < 4; i++) {
                // The four value columns are 30 px apart, at x 114, 144, 174 and 204.
                canvas.drawStringAligned(GameState.researchLabels[i], (i * 6 * 5) + 114, 94.0f, 4);
                canvas.drawStringAligned(new StringBuilder().append((int) GameState.researchHistory[GameState.selectX][0][i]).toString(), (i * 6 * 5) + 114, 110.0f, 4);
                canvas.drawStringAligned(new StringBuilder().append((int) GameState.researchHistory[GameState.selectX][1][i]).toString(), (i * 6 * 5) + 114, 126.0f, 4);
                canvas.drawStringAligned(new StringBuilder().append((int) GameState.researchHistory[GameState.selectX][2][i]).toString(), (i * 6 * 5) + 114, 142.0f, 4);
                canvas.drawStringAligned(new StringBuilder().append((int) GameState.researchHistory[GameState.selectX][3][i]).toString(), (i * 6 * 5) + 114, 158.0f, 4);
                int total = 0;
                // The loop bound is the row count of the first history entry, so every entry is
                // expected to have the same shape. The total adds every row, not only the four
                // drawn above.
                for (int j = 0; j < GameState.researchHistory[0].length; j++) {
                    total += GameState.researchHistory[GameState.selectX][j][i];
                }
                canvas.drawStringAligned(new StringBuilder().append(total).toString(), (i * 6 * 5) + 114, 198.0f, 4);
            }
        }
        if (GameState.form == 96) {
           // checkList maps the cursor position to a building index. The title shows the position
           // counted from 1 over checkCount.
           GameState.currentBuilding = GameState.checkList[GameState.selectX];
           // The cursor's level (formY) is written into buildingLevels so the level-dependent
           // calls below draw that level. savedLevel holds the real one, and it is written back at
           // the end of this block. Any early return added before that point would leave the
           // previewed level in the game state.
           byte savedLevel = GameState.buildingLevels[GameState.currentBuilding];
           // Preview the building at the level chosen by the cursor, restored below
           GameState.buildingLevels[GameState.currentBuilding] = (byte) GameState.formY;
           GameState.drawTitledWindow(canvas, 220, 204, 11, (new StringBuilder()).append("\u5efa\u7b51\u786e\u8ba4 ").append(GameState.selectX + 1).append("/").append(GameState.checkCount).toString());
           GameState.drawPanel(canvas, 17, 85, 219, 195);
           // The two arrows move apart by 0 to 2 px, stepping every 6 frames, the left one
           // leftward and the right one rightward.
           canvas.drawRegion(GameState.uiImages[0], 24 - GameState.frameCounter / 6 % 3, 48.0F, 0, 89, 8, 12);
           canvas.drawRegion(GameState.uiImages[0], GameState.frameCounter / 6 % 3 + 216 - 8, 48.0F, 8, 89, 8, 12);
           // Five pages, one per level. formY is 0-based, so the heading shows formY + 1.
           GameState.drawPageIndicator(canvas, 220, 86, 108, 1, GameState.formY, 5);
           canvas.setColor(30, 30, 30);
           canvas.drawString((new StringBuilder()).append(formatItemName(GameState.buildingNames[GameState.checkList[GameState.selectX]])).append(formatLabel("Lv.<0>", GameState.formY + 1)).toString(), 26.0F, 70.0F);
           canvas.setColor(30, 30, 30);
           canvas.drawString((new StringBuilder()).append((new StringBuilder()).append("Point=").append(GameState.buildingPoints[GameState.currentBuilding]).toString()).append(" Index=").append(GameState.currentBuilding).toString(), 30.0F, 198.0F);
           // Category 5 gets the season and passer layout. Every other category gets the goods and
           // stats layout.
           if(GameState.buildingCategories[GameState.currentBuilding] == 5) {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u5b63\u8282", 120.0F, 70.0F);
               GameState.drawSeasonInfo(canvas, 30, 160, GameState.currentBuilding);
               canvas.setColor(30, 30, 30);
               // The season name is drawn only for values below 4, the range indexed into
               // seasonNames here.
               if(GameState.plantData[GameState.currentBuilding][0][0] < 4)
                   canvas.drawStringAligned(GameState.seasonNames[GameState.plantData[GameState.currentBuilding][0][0]], 204.0F, 70.0F, 4);
               canvas.drawString("\u5468\u56f4\u7684\u5f71\u54cd", 30.0F, 94.0F);
               canvas.drawString("\u5730\u4ef7", 30.0F, 112.0F);
               canvas.drawString("\u4eba\u6c14", 30.0F, 130.0F);
               canvas.drawString((new StringBuilder()).append(GameState.buildingPrices[GameState.currentBuilding][0]).toString(), 60.0F, 112.0F);
               canvas.drawString((new StringBuilder()).append((int)GameState.plantData[GameState.currentBuilding][2][0]).toString(), 60.0F, 130.0F);
               canvas.drawString("\u5728\u9644\u8fd1\u901a\u8fc7", 120.0F, 94.0F);
               for(int i = 0; i < 4; i++) {
                   byte passers = GameState.passerCounts[GameState.currentBuilding][i][0];
                   for(int j = 0; j < passers; j++)
                       canvas.drawRegion(GameState.iconImage, (j * 16 + 122), (i + 1) * 18 + 96 - 16, i * 16 + 0, 16, 16, 16);
               }
           } else {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u5546\u54c1", 120.0F, 70.0F);
               canvas.setColor(30, 30, 30);
               // The price range runs from level 0 up to savedLevel, the building's real level. It
               // does not use the previewed formY level, because buildingLevels was overwritten
               // above.
               canvas.drawStringAligned((new StringBuilder()).append(new StringBuilder().append(new StringBuilder().append((new StringBuilder()).append("").append(formatWan("\u4e07", GameState.buildingPrices[GameState.currentBuilding][0])).toString()).append(" - ").toString()).append(formatWan("\u4e07", GameState.buildingPrices[GameState.currentBuilding][savedLevel]) ).toString()).toString(), 204F, 70F, 4);
               canvas.drawStringAligned("\u51b3\u5b9a\u8ffd\u52a0", 210F, 198F, 4);
               canvas.setColor(30, 30, 30);
               canvas.drawStringAligned((new StringBuilder()).append("\u7ef4\u6301 " + formatWan("\u4e07",GameState.buildingUpkeep[GameState.currentBuilding])+" 小镇 " +formatLabel("<0>\u516c\u53f8",GameState.companyCounts[GameState.buildingPoints[GameState.currentBuilding]])).toString(), 210F, 176F, 4);
               // Reads buildingLevels while it still holds the preview value, so the customer
               // count shown belongs to the formY level, not the saved one.
               canvas.drawString(formatLabel("<0>\u4eba", GameState.buildingCustomers[GameState.currentBuilding][ GameState.buildingLevels[GameState.currentBuilding]]),30F, 176F);
               for(int k = 0; k < 4; k++) {
            	    canvas.drawRegion(GameState.iconImage, 32F, (k * 18 + 114) -16, 28, 124, 53, 17);
                	canvas.drawRegion(GameState.iconImage, 54F, (k * 18 + 114) -16, 31, 124, 50, 17);
                // isFlipped() chooses whether the stat icons are stepped along the x or the y axis
                // of statIconImage.
                if (isFlipped()) {
                	canvas.drawRegion(GameState.statIconImage, 40F, (k * 18 + 118) -16,k * 20 + 0, 0, 20, 10);
                } else {
                	canvas.drawRegion(GameState.statIconImage, 40F, (k * 18 + 118) -16, 0,k * 20 + 0, 20, 10);
                }
                	// Stats 0..3 are drawn as grades. Stats 4..7 are drawn as icon counts in the
                	// next loop.
                	GameState.drawGrade(canvas, 72, (k * 18 + 118) -16, GameState.toGrade(GameState.getBuildingStat(GameState.currentBuilding, k))); 
                   
               }
               for(int l = 0; l < 4; l++) {
                   int count = GameState.getBuildingStat(GameState.currentBuilding, l + 4);
                   for(int j = 0; j < count; j++)
                       canvas.drawRegion(GameState.iconImage, (j * 16 + 122), (l + 1) * 18 + 96 - 16, l * 16 + 0, 16, 16, 16);

               }
               canvas.setColor(30, 30, 30);
               // A rank is shown only when it is 6 or less. Rank r uses the 15 px cell at x r * 15
               // + 1 of miscImage.
               if(GameState.buildingRanks[GameState.currentBuilding] <= 6) {
                   canvas.drawString(GameState.rankNames[GameState.buildingRanks[GameState.currentBuilding]], 51F, 214F);
                   canvas.drawRegion(GameState.miscImage, 28F, 212F, GameState.buildingRanks[GameState.currentBuilding] * 15 + 1, 84, 15, 15);
               }
           }
           // Restores the building's real level. This must stay the last step of the form 96
           // block, after every call that reads buildingLevels.
           GameState.buildingLevels[GameState.currentBuilding] = savedLevel;
        }
        if(GameState.form == 97) {
            // walkFrames cycles through its first 4 entries, changing every 6 frames.
            int walkFrame = GameState.walkFrames[GameState.frameCounter / 6 % 4];
            // The timer runs 0..80, then restarts at 0.
            GameState.previewTimer++;
            if(GameState.previewTimer > 80)
                GameState.previewTimer = 0;
            // offset is half the timer, capped at 10. The resident walks in for the first 20
            // frames, then holds still. For example, timer 8 gives offset 4, so x 44 and y 131.
            int offset = GameState.previewTimer / 2;
            if(offset > 10)
                offset = 10;
            GameState.drawTitledWindow(canvas, 220, 170, 11, (new StringBuilder()).append("\u5c45\u6c11\u786e\u8ba4 ").append(GameState.selectX + 1).append("/").append(GameState.checkCount).toString());
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.drawRegion(GameState.uiImages[0], 24 - GameState.frameCounter / 6 % 3, 48F, 0, 89, 8, 12);
            canvas.drawRegion(GameState.uiImages[0], GameState.frameCounter / 6 % 3 + 216 - 8, 48F, 8, 89, 8, 12);
           // Genders 2 and 3 use the fixed bodies 26 and 44. All other values use the resident's
           // own body.
           if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 2) {
                   GameState.drawResident(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.residentFaces[GameState.checkList[GameState.selectX]], 26, walkFrame + 6);//男の子
               }else if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 3) {
                   GameState.drawResident(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.residentFaces[GameState.checkList[GameState.selectX]], 44, walkFrame + 6);//女の子
               }else {
                   GameState.drawResident(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.residentFaces[GameState.checkList[GameState.selectX]], GameState.residentBodies[GameState.checkList[GameState.selectX]], walkFrame + 6);
               }
           
            canvas.setColor(30, 30, 30);
            canvas.drawString((new StringBuilder()).append("No.").append(GameState.checkList[GameState.selectX]).toString(), 30F, 70F);
            canvas.drawStringAligned(GameState.residentNames[GameState.checkList[GameState.selectX]], 210F, 70F, 4);
            // Any gender value outside 0..3 falls through to the last label.
            if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 0)
                canvas.drawString("\u7537", 30F, 96F);
            else
            if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 1)
                canvas.drawString("\u5973", 30F, 96F);
            else
            if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 2)
                canvas.drawString("\u7537\u5b50", 30F, 96F);
            else
            if(GameState.residentGenders[GameState.checkList[GameState.selectX]] == 3)
                canvas.drawString("\u5973\u5b50", 30F, 96F);
            else
                canvas.drawString("\u7279\u6b8a\uFF1F", 30F, 96F);
            canvas.drawString((new StringBuilder()).append("\u8138 ").append((int)GameState.residentFaces[GameState.checkList[GameState.selectX]]).toString(), 80F, 96F);
            canvas.drawString((new StringBuilder()).append("\u4f53 ").append((int)GameState.residentBodies[GameState.checkList[GameState.selectX]]).toString(), 122F, 96F);
            canvas.drawString((new StringBuilder()).append("\u79fb\u52a8 ").append((int)GameState.residentMoves[GameState.checkList[GameState.selectX]]).toString(), 164F, 96F);
            canvas.setColor(60, 100, 200);
            canvas.drawString("  IQ", 148F, 116F);
            canvas.drawString("\u52e4\u52c9", 148F, 132F);
            canvas.drawString("\u9b45\u529b", 148F, 148F);
            canvas.drawString("\u624d\u80fd", 148F, 164F);
            canvas.drawString("\u51b3\u5b9a\u642c\u5165\u7a7a\u623f\u5b50", 28F, 164F);
            for(int i = 0; i < 4; i++) {
                canvas.setColor(30, 30, 30);
                // Rows land at y (i + 2) * 16 + 84, giving 116, 132, 148 and 164, the same rows as
                // the four labels above.
                canvas.drawStringAligned((new StringBuilder()).append((int)GameState.residentStats[GameState.checkList[GameState.selectX]][i]).toString(), 200F, (i + 2) * 16 + 74 + 6 + 4 + 12 - 12, 4);
            }

            canvas.drawString("[1,2]\u8138\u6539\u53d8 [4,5]\u4f53\u6539\u53d8", 28F, 198F);
        }
        // Every form other than 98 ends here. Forms 95, 96 and 97 reach this line too and return,
        // so only the portrait check screen is drawn below.
        if(GameState.form != 98) return;
        GameState.drawTitledWindow(canvas, 236, 232, 0, "debug \u4eba\u50cf\u786e\u8ba4");
        GameState.drawPanel(canvas, 8, 28, 232, 228);
        GameState.drawPageIndicator(canvas, 232, 33, 192, 1, GameState.portraitPage, 8);
        if(GameState.portraitPage == 0) {
            // Twelve poses in a 3-wide grid, with columns 16 px apart and rows 29 px apart.
            for(int i = 0; i < 12; i++)
                GameState.drawPortrait(canvas, (i % 3 * 16 + 16), (i / 3 * 29 + 40), GameState.portraitFace, GameState.portraitBody, i, GameState.portraitAura);

            GameState.drawPortrait(canvas, 84, 40, GameState.portraitFace, GameState.portraitBody, 16, GameState.portraitAura);
            GameState.drawPortrait(canvas, 84, 69, GameState.portraitFace, GameState.portraitBody, 17, GameState.portraitAura);
            GameState.drawPortrait(canvas, 84, 98, GameState.portraitFace, GameState.portraitBody, 18, GameState.portraitAura);
            GameState.drawPortrait(canvas, 84, 127, GameState.portraitFace, GameState.portraitBody, 19, GameState.portraitAura);
            GameState.drawPortrait(canvas, 100, 40, GameState.portraitFace, GameState.portraitBody, 20, GameState.portraitAura);
            GameState.drawPortrait(canvas, 100, 69, GameState.portraitFace, GameState.portraitBody, 21, GameState.portraitAura);
            GameState.drawPortrait(canvas, 100, 98, GameState.portraitFace, GameState.portraitBody, 22, GameState.portraitAura);
            GameState.drawPortrait(canvas, 100, 127, GameState.portraitFace, GameState.portraitBody, 23, GameState.portraitAura);
            GameState.drawPortrait(canvas, 116, 40, GameState.portraitFace, GameState.portraitBody, 24, GameState.portraitAura);
            GameState.drawPortrait(canvas, 116, 69, GameState.portraitFace, GameState.portraitBody, 25, GameState.portraitAura);
            GameState.drawPortrait(canvas, 116, 98, GameState.portraitFace, GameState.portraitBody, 26, GameState.portraitAura);
            GameState.drawPortrait(canvas, 116, 127, GameState.portraitFace, GameState.portraitBody, 27, GameState.portraitAura);
            canvas.setColor(255, 177, 159);
            // The highlight steps 14 px per cursor row from y 134, matching the text rows at 134,
            // 148, 162 and so on.
            canvas.fillRect(178F, GameState.debugCursor * 14 + 134, 40F, 14F);
            // These arrows step every 5 frames, not 6 as on the other check screens.
            canvas.drawRegion(GameState.uiImages[0], (169 - GameState.frameCounter / 5 % 3), GameState.debugCursor * 14 + 134, 0, 89, 8, 12);
            canvas.drawRegion(GameState.uiImages[0], (GameState.frameCounter / 5 % 3 + 220), GameState.debugCursor * 14 + 134, 8, 89, 8, 12);
            canvas.setColor(0, 0, 0);
            canvas.drawString("\u8138 " + GameState.portraitFace, 180F, 134F);
            canvas.drawString("\u4f53 " + GameState.portraitBody, 180F, 148F);
            if(GameState.portraitAura == 0)
                canvas.drawString("\u7075\u6c14 \u65e0 ", 180F, 162F);
            else
                canvas.drawString("\u7075\u6c14 " + GameState.portraitAura, 180F, 162F);
            canvas.drawString("\u671d\u5411 " + GameState.portraitDirection, 180F, 176F);
            canvas.drawString("\u4f53", 16F, 202F);
            // bodyGenders values outside 0..2 draw no label. Likewise, bodyKinds outside 0..1 draw
            // nothing.
            if(GameState.bodyGenders[GameState.portraitBody] == 0)
                canvas.drawString("\u7537", 28F, 202F);
            else
            if(GameState.bodyGenders[GameState.portraitBody] == 1)
                canvas.drawString("\u5973", 28F, 202F);
            else
            if(GameState.bodyGenders[GameState.portraitBody] == 2)
                canvas.drawString("\u7279\u6b8a", 28F, 202F);
            if(GameState.bodyKinds[GameState.portraitBody] == 0)
                canvas.drawString("\u4f4f\u6c11", 60F, 202F);
            else
            if(GameState.bodyKinds[GameState.portraitBody] == 1)
                canvas.drawString("\u7279\u6b8a", 60F, 202F);
            if(GameState.portraitNumbers == 0)
                canvas.drawString("\u6570\u5b57OFF", 180F, 190F);
            else
                canvas.drawString("\u6570\u5b57ON", 180F, 190F);
            if(GameState.portraitAlpha == 0)
                canvas.drawString("alpha OFF", 180F, 204F);
            else
                canvas.drawString("alphaON", 180F, 204F);
            return;
        }
        if(GameState.portraitPage == 1) {
            for(int i = 0; i < 12; i++)
                GameState.drawPortrait(canvas, (i % 3 * 28 + 16), (i / 3 * 36 + 40), GameState.portraitFace, GameState.portraitBody, i + 100, GameState.portraitAura);

            for(int i = 0; i < 12; i++)
                GameState.drawPortrait(canvas, (i % 3 * 28 + 98), (i / 3 * 36 + 40), GameState.portraitFace, GameState.portraitBody, i + 120, GameState.portraitAura);

            // Each of these alternates between two frames every 7 frames.
            GameState.drawPortrait(canvas, 182, 40, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 2 + 121, GameState.portraitAura);
            GameState.drawPortrait(canvas, 182, 76, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 2 + 124, GameState.portraitAura);
            GameState.drawPortrait(canvas, 182, 112, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 2 + 127, GameState.portraitAura);
            GameState.drawPortrait(canvas, 182, 148, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 2 + 130, GameState.portraitAura);
            // Every other 15-frame span, poses 0, 3, 6 and 9 are drawn on top of the same spots,
            // after the base frames so that they cover them.
            if(GameState.frameCounter / 15 % 2 == 0) {
                GameState.drawPortrait(canvas, 182, 40, GameState.portraitFace, GameState.portraitBody, 0, GameState.portraitAura);
                GameState.drawPortrait(canvas, 182, 76, GameState.portraitFace, GameState.portraitBody, 3, GameState.portraitAura);
                GameState.drawPortrait(canvas, 182, 112, GameState.portraitFace, GameState.portraitBody, 6, GameState.portraitAura);
                GameState.drawPortrait(canvas, 182, 148, GameState.portraitFace, GameState.portraitBody, 9, GameState.portraitAura);
            }
            for(int i = 0; i < 4; i++) {
                GameState.drawPortrait(canvas, (i * 32 + 26), 190, GameState.portraitFace, GameState.portraitBody, i + 140, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, (i * 32 + 26), 190, GameState.portraitFace, GameState.portraitBody, i * 3, GameState.portraitAura);
            }

            // Cycles through frames 140..143, one step every 15 frames.
            GameState.drawPortrait(canvas, 154, 190, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 15 % 4 + 140, GameState.portraitAura);
            for(int i = 0; i < 4; i++)
                GameState.drawPortrait(canvas, 210, i * 36 + 40, GameState.portraitFace, GameState.portraitBody, i + 214, GameState.portraitAura);

            return;
        }
        if(GameState.portraitPage == 2) {
            GameState.drawPortrait(canvas, 16, 164, GameState.portraitFace, GameState.portraitBody, 90, GameState.portraitAura);
            GameState.drawPortrait(canvas, 16, 180, GameState.portraitFace, GameState.portraitBody, 91, GameState.portraitAura);
            GameState.drawPortrait(canvas, 56, 180, GameState.portraitFace, GameState.portraitBody, 92, GameState.portraitAura);
            GameState.drawPortrait(canvas, 96, 180, GameState.portraitFace, GameState.portraitBody, 93, GameState.portraitAura);
            GameState.drawPortrait(canvas, 136, 180, GameState.portraitFace, GameState.portraitBody, 94, GameState.portraitAura);
            GameState.drawPortrait(canvas, 176, 180, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 4 + 91, GameState.portraitAura);
            GameState.drawPortrait(canvas, 16, 210, GameState.portraitFace, GameState.portraitBody, 95, GameState.portraitAura);
            GameState.drawPortrait(canvas, 56, 210, GameState.portraitFace, GameState.portraitBody, 96, GameState.portraitAura);
            GameState.drawPortrait(canvas, 96, 210, GameState.portraitFace, GameState.portraitBody, 97, GameState.portraitAura);
            GameState.drawPortrait(canvas, 136, 210, GameState.portraitFace, GameState.portraitBody, 98, GameState.portraitAura);
            GameState.drawPortrait(canvas, 176, 210, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 7 % 4 + 95, GameState.portraitAura);
            for(int i = 1; i < 6; i++) {
                // For i from 1 to 5, the rows fall at y 152, 123, 94, 65 and 36. The third
                // argument pairs the left column group (0, 2, 4) with the right one (1, 3, 5).
                GameState.drawSpecialPortrait(canvas, 16, 210 - (i + 1) * 29, 0, i, GameState.frameCounter);
                GameState.drawSpecialPortrait(canvas, 36, 210 - (i + 1) * 29, 2, i, GameState.frameCounter);
                GameState.drawSpecialPortrait(canvas, 56, 210 - (i + 1) * 29, 4, i, GameState.frameCounter);
                GameState.drawSpecialPortrait(canvas, 204, 210 - (i + 1) * 29, 1, i, GameState.frameCounter);
                GameState.drawSpecialPortrait(canvas, 184, 210 - (i + 1) * 29, 3, i, GameState.frameCounter);
                GameState.drawSpecialPortrait(canvas, 164, 210 - (i + 1) * 29, 5, i, GameState.frameCounter);
            }

            return;
        }
        if(GameState.portraitPage == 3) {
            for(int i = 0; i < 16; i++) {
                GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 60), GameState.portraitFace, GameState.portraitBody, i + 160, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 60), GameState.portraitFace, GameState.portraitBody, i / 4 * 3, GameState.portraitAura);
            }

            canvas.drawRegion(GameState.miscImage, 188F, 81F, 144, 0, 19, 5);
            int face = GameState.portraitFace;
            int body = GameState.portraitBody;
            // baseFrame toggles between 162 and 163 every 2 frames. Adding 0, 4, 8 or 12 every 25
            // frames covers frames 162..175.
            int baseFrame = GameState.frameCounter / 2 % 2 + 162;
            GameState.drawPortrait(canvas, 190, 60, face, body, GameState.frameCounter / 25 % 4 * 4 + baseFrame, GameState.portraitAura);
            return;
        }
        if(GameState.portraitPage == 4) {
            GameState.drawPortrait(canvas, 20, 60, GameState.portraitFace, GameState.portraitBody, 250, GameState.portraitAura);
            GameState.drawPortrait(canvas, 56, 60, GameState.portraitFace, GameState.portraitBody, 251, GameState.portraitAura);
            GameState.drawPortrait(canvas, 92, 60, GameState.portraitFace, GameState.portraitBody, 252, GameState.portraitAura);
            GameState.drawPortrait(canvas, 128, 60, GameState.portraitFace, GameState.portraitBody, 253, GameState.portraitAura);
            GameState.drawPortrait(canvas, 164, 60, GameState.portraitFace, GameState.portraitBody, 254, GameState.portraitAura);
            GameState.drawPortrait(canvas, 200, 60, GameState.portraitFace, GameState.portraitBody, 255, GameState.portraitAura);

            // Frame offsets added to 250. Each entry is held 6 frames, so the 23 entries give a
            // 138-frame loop.
            int poseFrames[] = {0,0,0,1,2,1,2,1,2,1,2,3,4,3,4,3,4,3,4,3,5,5,5};
            GameState.drawPortrait(canvas, 200, 120, GameState.portraitFace, GameState.portraitBody, poseFrames[GameState.frameCounter / 6 % poseFrames.length] + 250, GameState.portraitAura);
            if(GameState.frameCounter / 15 % 2 == 0)
                GameState.drawPortrait(canvas, 200, 120, GameState.portraitFace, GameState.portraitBody, 6, GameState.portraitAura);
            GameState.drawPortrait(canvas, 200, 180, GameState.portraitFace, GameState.portraitBody, GameState.frameCounter / 6 % 2 + 256, GameState.portraitAura);
            int frame = GameState.frameCounter;
            for(int i = 0; i < 4; i++) {
                // With i below 4, i % 4 is i and i / 4 is 0, so this is a single row at y 100.
                GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 100), GameState.portraitFace, GameState.portraitBody, i + 190, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 100), GameState.portraitFace, GameState.portraitBody, i * 3 + 0, GameState.portraitAura);
            }

            for(int i = 0; i < 4; i++) {
                GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 180), GameState.portraitFace, GameState.portraitBody, i + 204, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, (i % 4 * 40 + 30), (i / 4 * 46 + 180), GameState.portraitFace, GameState.portraitBody, i * 3 + 0, GameState.portraitAura);
            }

            return;
        }
        if(GameState.portraitPage == 5) {
            for(int i = 0; i < 12; i++) {
                GameState.drawPortrait(canvas, (i % 3 * 40 + 30), (i / 3 * 46 + 40), GameState.portraitFace, GameState.portraitBody, i + 220, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, (i % 3 * 40 + 30), (i / 3 * 46 + 40), GameState.portraitFace, GameState.portraitBody, i / 4 * 3 + 0, GameState.portraitAura);
            }

            for(int i = 0; i < 4; i++) {
                GameState.drawPortrait(canvas, 150, i * 46 + 40, GameState.portraitFace, GameState.portraitBody, i + 240, GameState.portraitAura);
                GameState.drawPortrait(canvas, 190, i * 46 + 40, GameState.portraitFace, GameState.portraitBody, i + 244, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0)
                    GameState.drawPortrait(canvas, 190, i * 46 + 40, GameState.portraitFace, GameState.portraitBody, i / 4 * 3 + 0, GameState.portraitAura);
            }

            return;
        }
        if(GameState.portraitPage == 6) {
            for(int i = 0; i < 12; i++)
                GameState.drawPortrait(canvas, (i % 3 * 28 + 16), (i / 3 * 36 + 40), GameState.portraitFace, GameState.portraitBody, i + 260, GameState.portraitAura);

            for(int i = 0; i < 3; i++) {
                GameState.drawPortrait(canvas, i * 30 + 120, 50, GameState.portraitFace, GameState.portraitBody, i + 280, GameState.portraitAura);
                GameState.drawPortrait(canvas, i * 30 + 120, 120, GameState.portraitFace, GameState.portraitBody, i + 283, GameState.portraitAura);
                if(GameState.frameCounter / 15 % 2 == 0) {
                    GameState.drawPortrait(canvas, i * 30 + 120, 50, GameState.portraitFace, GameState.portraitBody, 3, GameState.portraitAura);
                    GameState.drawPortrait(canvas, i * 30 + 120, 120, GameState.portraitFace, GameState.portraitBody, 3, GameState.portraitAura);
                }
            }

            return;
        }
    }

}
