package app.settings;

import assets.ImageAtlas;
import config.GameConfig;
import kairo.android.draw.FrameStyle;
import kairo.android.ui.Graphics;
import render.SpriteDrawer;

/**
 * TownScreen 类：
 * 绘制居民信息、游戏说明和对话窗口等画面
 */
public final class TownScreen extends BaseScreen {
	private GameConfig gameState;
	
	public boolean enabled;
	
	protected static final String[] settingNames = {
		"画面", "速度", "背景音", "效果音", "货币单位","画面旋转"
	};
	
	public int listY = 0;
	
	// 上次绘制时的子选项与页签，变化时重新记录
	private int scrollEnd;
	private int scrollBase;

  /**
   * Draws one of three screens chosen by GameState.screenId: 6 is resident info, 7 the help pages,
   * 8 the dialog window. They are separate ifs, so any other id leaves only the reset. It also
   * rebuilds entry and item lists and advances helpScroll in GameState, so calling it has effects
   * beyond drawing.
   */
  private void drawPanel(Graphics g) {
      // The option is read on every draw, so a change shows on the next frame.
      boolean useCoins = (boolean)(GameConfig.getInstance().options.flags[13] == 1);
      g.reset();

      if (GameState.screenId == 6) {
         GameState.entryCount = 0;

         // The entry list is rebuilt every draw from the current city's itemCounts. Slots past
         // entryCount keep old values but are not counted. entryTypes and entryIds must hold
         // itemCount entries.
         for(int i = 0; i < GameState.itemCount; ++i) {
            if (GameState.itemCounts[GameState.cityIndex][i] > 0) {
               GameState.entryTypes[GameState.entryCount] = 0;
               GameState.entryIds[GameState.entryCount] = i;
               GameState.entryCount++;
            }
         }

         // The animation phase advances every 6 frames and repeats every 24. Example: frame 30
         // gives index 30 / 6 % 4 = 1. The pet drawing in panels 0 and 1 also reads this pose.
         int pose = GameState.animOffsets[GameState.frame / 6 % 4] + 6;

         GameState.drawTitledBox(g, 220, 170, 11, "居民信息");
         GameState.drawBox(g, 17, 85, 219, 195);
         // Keep scrollBase equal to panelIndex and scrollEnd - scrollBase equal to subTab. Both
         // are rewritten only when either differs. Example: panelIndex 1 and subTab 1 give base 1
         // and end 2.
         if (GameState.subTab != scrollEnd - scrollBase || GameState.panelIndex != scrollBase) {
            scrollBase = GameState.panelIndex;
            scrollEnd = GameState.subTab + scrollBase;
         }

         SpriteDrawer.drawStyledFrame(g, 12, 220, 86, 3, 107, 262144, FrameStyle.of(new int[]{3, 1, 131072}).variant(4));
         if (GameState.panelIndex == 0) {
            g.setColor(255, 255, 220);
            g.fillRect(28.0F, 94.0F, 81.0F, 53.0F);
            g.setColor(255, 255, 220);
            g.fillRect(28.0F, 148.0F, 81.0F, 17.0F);
            g.setColor(224, 255, 224);
            g.fillRect(114.0F, 94.0F, 95.0F, 53.0F);
            g.fillRect(114.0F, 148.0F, 95.0F, 17.0F);
            // Clip to the top-left box so the shifted building icon cannot spill out. The clip
            // must be cleared before anything else is drawn.
            g.clipRect(28.0F, 94.0F, 81.0F, 53.0F);
            // A negative residentIndex means this city has no building to show. It must be checked
            // because it is used as an array index.
            if (GameState.residentIndex[GameState.cityIndex] >= 0) {
               int shift = 0;
               // Kinds 1 and 2 move the icon 15 px right or left of x 39, giving 54 or 24. Other
               // kinds stay at 39.
               if (GameState.buildingKinds[GameState.buildingTypes[GameState.residentIndex[GameState.cityIndex]]] == 1) {
                  shift = 15;
               } else if (GameState.buildingKinds[GameState.buildingTypes[GameState.residentIndex[GameState.cityIndex]]] == 2) {
                  shift = -15;
               }

               GameState.drawBuildingIcon(g, 28 + 11 + shift, 108, GameState.buildingTypes[GameState.residentIndex[GameState.cityIndex]]);
            }

            g.clearClip();
            if (GameState.subTab == 0) {
               g.setColor(255, 177, 159);
               g.fillRect(119.0F, 100.0F, 85.0F, 14.0F);
               g.setColor(60, 100, 200);
               g.drawAlignedString("上下移动 决定转职", 120.0F, 200.0F - 2.0F, 2);
               // The cursor x moves 0 to 2 px, stepping every 5 frames.
               g.drawRegion(GameState.spriteSheet, GameState.frame / 5 % 3 + 203, 102.0F, 66, 0, 16, 10);
            } else {
               g.setColor(255, 177, 159);
               g.fillRect(119.0F, 172.0F, 85.0F, 14.0F);
               g.drawRegion(GameState.spriteSheet, GameState.frame / 5 % 3 + 203, 174.0F, 66, 0, 16, 10);
               GameState.ownedCount = 0;

               int slot;
               // Same rebuild for ownedIds, but from itemStock, which is not indexed by city.
               // ownedIds must hold itemTypeCount entries.
               for(int i = 0; i < GameState.itemTypeCount; ++i) {
                  if (GameState.itemStock[i] > 0) {
                     slot = GameState.ownedCount++;
                     GameState.ownedIds[slot] = i;
                  }
               }

               if (GameState.ownedCount == 0) {
                  g.setColor(30, 30, 30);
                  g.drawAlignedString("不持有道具", 120.0F, 200.0F - 2.0F, 2);
               } else {
                  g.setColor(60, 100, 200);
                  g.drawAlignedString("决定使用道具 ", 120.0F, 200.0F - 2.0F, 2);
               }
            }

            SpriteDrawer.drawFrame(g, 3, 119, 100, 85, 14, 131072);
            SpriteDrawer.drawFrame(g, 3, 119, 172, 85, 14, 131073);
            g.setColor(30, 30, 30);
            g.drawStyledString(style("11,-6,+1"), GameState.itemNames[GameState.selectedResident[GameState.cityIndex]], 36.0F, 70.0F);
            g.setColor(60, 100, 200);
            g.drawRegion(GameState.spriteSheet, 120.0F, 68.0F, 66, 11, 16, 15);
            g.drawStyledString(style("11,-2,+1"), "储蓄金", 140.0F, 70.0F);
            g.setColor(30, 30, 30);
            g.drawStyledAlignedString(style("11,+16,+1"), withUnit("万", GameState.money[GameState.cityIndex]), 204.0F, 70.0F, 4);
            g.setColor(60, 100, 200);
            g.drawString("薪资", 120.0F, 150.0F);
            g.drawRegion(GameState.iconSheet, 120.0F, 117.0F, 54, 88, 15, 15);
            g.drawString("熟练度", 140.0F, 118.0F);
            // A byte read from jobRates for the selected resident's job. The bar below treats it
            // as a percentage.
            byte skill = GameState.jobRates[GameState.residentJob[GameState.selectedResident[GameState.cityIndex]]];
            GameState.drawBar(g, 202, 120, skill, 0, 1, 0);
            g.drawRegion(GameState.spriteSheet, 120.0F, 134.0F, 149, 77, 82, 7);
            // The fill width is skill * 82 / 100 px of the 82 px background, rounded down.
            // Example: skill 50 fills 41 px, and skill 100 fills all of it.
            g.drawRegion(GameState.spriteSheet, 120.0F, 134.0F, 149, 84, skill * 82 / 100, 7);
            g.drawString("地价", 34.0F, 150.0F);
            g.setColor(30, 30, 30);
            g.drawAlignedString("使用道具", 161.0F, 174.0F - 1.0F, 2);
            g.setColor(60, 100, 200);
            g.drawString("移动", 34.0F, 172.0F);
            g.setColor(30, 30, 30);
            // Starts at 0, so with no items the text reads 0 steps. getCount is called again for
            // each new maximum.
            int maxSteps = 0;

            for(int i = 0; i < GameState.itemCount; ++i) {
               if (maxSteps < GameState.getCount(GameState.cityIndex, i)) {
                  maxSteps = GameState.getCount(GameState.cityIndex, i);
               }
            }

            // 999 表示无限步数
            if (maxSteps == 999) {
               g.drawAlignedString("∞步", 106.0F, 172.0F, 4);
            } else {
               g.drawAlignedString(format("<0>步", maxSteps), 106.0F, 172.0F, 4);
            }

            g.setColor(30, 30, 30);
            g.drawAlignedString(GameState.jobNames[GameState.residentJob[GameState.selectedResident[GameState.cityIndex]]], 161.0F, 100.0F + 1.0F, 2);
            g.drawAlignedString(withUnit("万", GameState.jobWages[GameState.residentJob[GameState.selectedResident[GameState.cityIndex]]]), 204.0F, 150.0F, 4);
            // Three displays of the same price: useCoins shows price * 100, landscape draws a bar
            // plus a unit graphic whose source x is barLength(price) * 10, and otherwise the
            // number shown is price * 10. Example: price 12 shows 1200 or 120.
            int price = GameState.calcScore(GameState.buildingX[GameState.residentIndex[GameState.cityIndex]], GameState.buildingY[GameState.residentIndex[GameState.cityIndex]]);
            if (useCoins) {
               GameState.drawCoins(g, 103, 151, price * 100, 1, 1, GameState.barLength(price));
            } else if (isLandscape()) {
               GameState.drawBar(g, 98, 151, price, 0, 1, GameState.barLength(price));
               g.drawRegion(GameState.unitSheet, 99.0F, 151.0F, 127, GameState.barLength(price) * 10, 7, 10);
            } else {
               GameState.drawNumber(g, 103, 151, price * 10, 1, 1, GameState.barLength(price));
            }

            // Rises from 0 to 10 over the first 20 frames of each 80 and then holds. The resident
            // sits at x 48 - bounce, y 112 + bounce / 2. Example: frame 86 gives bounce 3, so x 45
            // and y 113.
            int bounce = GameState.frame % 80 / 2;
            if (bounce > 10) {
               bounce = 10;
            }

            GameState.drawResident(g, 36 - bounce + 12, bounce / 2 + 112, GameState.residentSpriteX(GameState.cityIndex), GameState.residentSpriteY(GameState.cityIndex), pose);
            // A negative residentBuilding means no pet. Category 3 always uses the fixed cell at y
            // 38, and other categories pick the cell from pose: column pose % 3 * 18, row pose / 3
            // * 19.
            if (GameState.residentBuilding[GameState.cityIndex] >= 0) {
               if (GameState.buildingCategories[GameState.residentBuilding[GameState.cityIndex]] == 3) {
                  g.drawRegion(GameState.buildingSheet[GameState.buildingImageIds[GameState.residentBuilding[GameState.cityIndex]]], 36 - bounce + 12 + 5, bounce / 2 + 112 - 2, 0, 38, 18, 19);
               } else {
                  int petX = 36 - bounce + 12 + 16;
                  int petY = bounce / 2 + 112 + 8;
                  // 第三行以后的姿势用翻转后的图块
                  if (pose / 3 * 19 >= 38) {
                     // Poses with pose / 3 of 2 or more read a mirrored row, at source y 57 -
                     // (pose / 3) * 19, and are drawn flipped. Example: pose 6 (row 2) reads y 19,
                     // and pose 9 (row 3) reads y 0.
                     g.setFlip(1);
                     g.drawRegion(GameState.buildingSheet[GameState.buildingImageIds[GameState.residentBuilding[GameState.cityIndex]]], petX, petY, pose % 3 * 18, 57 - pose / 3 * 19, 18, 19);
                     // Turn flipping off again so later draws on this Graphics are not mirrored.
                     g.setFlip(0);
                  } else {
                     g.drawRegion(GameState.buildingSheet[GameState.buildingImageIds[GameState.residentBuilding[GameState.cityIndex]]], petX, petY, pose % 3 * 18, pose / 3 * 19, 18, 19);
                  }
               }
            }
         } else {
            if (GameState.panelIndex == 1) {
               g.setColor(255, 255, 220);
               g.fillRect(28.0F, 94.0F, 81.0F, 92.0F);
               g.setColor(224, 255, 224);
               g.fillRect(114.0F, 94.0F, 95.0F, 92.0F);
               g.setColor(30, 30, 30);
               g.drawString(GameState.itemNames[GameState.selectedResident[GameState.cityIndex]], 36.0F, 70.0F);
               g.setColor(60, 100, 200);
               g.drawRegion(GameState.spriteSheet, 120.0F, 68.0F, 66, 11, 16, 15);
               g.drawStyledString(style("11,-2,+1"), "储蓄金", 140.0F, 70.0F);
               g.setColor(30, 30, 30);
               g.drawStyledAlignedString(style("11,+16,+1"), withUnit("万", GameState.money[GameState.cityIndex]), 204.0F, 70.0F, 4);
               g.setColor(60, 100, 200);
               g.drawAlignedString("决定使用道具", 120.0F, 200.0F - 2.0F, 2);
               g.setColor(30, 30, 30);
               // Each 120-frame cycle uses t = frame % 120. Walk rises from 0 to 24 over t 0 to 24
               // and holds, and the pose turns (+6) at t 48. After t 50, walk = 74 - t, reaching 0
               // at t 74 and holding there, and the pose turns back (+3) once that value drops
               // below -24, at t 99. Example: t 60 gives walk 14, so the resident is drawn at x
               // 48.
               int walk;
               int walkPose;
               // 居民在框内来回走动
               if (GameState.frame % 120 <= 50) {
                  walk = GameState.frame % 120;
                  walkPose = GameState.animOffsets[GameState.frame % 120 / 6 % 4] + 3;
                  if (walk >= 48) {
                     walkPose = GameState.animOffsets[GameState.frame % 120 / 6 % 4] + 6;
                  }

                  if (walk >= 24) {
                     walk = 24;
                  }
               } else {
                  walk = 24 - (GameState.frame % 120 - 50);
                  walkPose = GameState.animOffsets[GameState.frame % 120 / 6 % 4] + 6;
                  if (walk < -24) {
                     walkPose = GameState.animOffsets[GameState.frame % 120 / 6 % 4] + 3;
                  }

                  if (walk < 0) {
                     walk = 0;
                  }
               }

               GameState.drawResident(g, 10 + walk + 24, 94, GameState.residentSpriteX(GameState.cityIndex), GameState.residentSpriteY(GameState.cityIndex), walkPose);
               g.setColor(60, 100, 200);
               g.drawAlignedString("能力", 102.0F, 94.0F + 4.0F, 4);
               g.drawStyledString(style("11,,+1"), "住所", 120.0F, 98.0F);
               g.drawStyledString(style("11,,+1"), "宠物", 120.0F, 116.0F);
               g.drawStyledString(style("11,,+1"), "低价采购", 120.0F, 152.0F);
               g.drawStyledString(style("11,,+1"), "额外奖励", 120.0F, 170.0F);
               if (GameState.residentBuilding[GameState.cityIndex] >= 0) {
                  if (GameState.buildingCategories[GameState.residentBuilding[GameState.cityIndex]] == 3) {
                     g.drawRegion(GameState.buildingSheet[GameState.buildingImageIds[GameState.residentBuilding[GameState.cityIndex]]], 122.0F, 128.0F, 0, 19, 18, 19);
                  } else {
                     // The cell comes from the idle pose, one row above the cell the info panel
                     // uses for the same pose. Category 3 takes its fixed cell at y 19 here, not
                     // 38.
                     g.drawRegion(GameState.buildingSheet[GameState.buildingImageIds[GameState.residentBuilding[GameState.cityIndex]]], 122.0F, 128.0F, pose % 3 * 18, (pose / 3 - 1) * 19, 18, 19);
                  }
               }

               g.setColor(30, 30, 30);
               g.drawStyledAlignedString(style("11,+5,+1"), GameState.buildingLabels[GameState.buildingTypes[GameState.residentIndex[GameState.cityIndex]]], 174.0F, 98.0F, 2);
               if (GameState.residentBuilding[GameState.cityIndex] >= 0) {
                  g.drawStyledAlignedString(style("11,,+1"), GameState.buildingNames[GameState.residentBuilding[GameState.cityIndex]], 174.0F, 116.0F, 2);
               } else {
                  g.drawStyledAlignedString(style("11,,+1"), "没有", 174.0F, 116.0F, 2);
               }

               if (GameState.residentBuilding[GameState.cityIndex] >= 0) {
                  // The stat list is only checked when a pet exists, since the building index
                  // would otherwise be negative.
                  for(int stat = 0; stat < 4; ++stat) {
                     if (GameState.upgradeLevels[GameState.residentBuilding[GameState.cityIndex]][stat] > 0) {
                        g.setColor(30, 30, 30);
                        g.drawAlignedString(format("<0>提升", text(GameState.statNames[stat])), 174.0F + 6.0F, 134.0F, 2);
                     }
                  }
               }

               // The city's two recall counters: index 0 on the row at y 152, index 1 at y 170.
               g.drawAlignedString(format("<0>回", GameState.recallDays[GameState.cityIndex][0]), 204.0F, 170.0F - 18.0F, 4);
               g.drawAlignedString(format("<0>回", GameState.recallDays[GameState.cityIndex][1]), 204.0F, 170.0F, 4);

               // Four stat rows 18 px apart from y 115. The 20 x 10 arrow cell is picked along x
               // in landscape and along y otherwise.
               for(int stat = 0; stat < 4; ++stat) {
                  g.drawRegion(GameState.iconSheet, 32.0F, stat * 18 + 115, 28, 124, 53, 17);
                  g.drawRegion(GameState.iconSheet, 54.0F, stat * 18 + 115, 31, 124, 50, 17);
                  if (isLandscape()) {
                     g.drawRegion(GameState.arrowSheet, 40.0F, stat * 18 + 119, stat * 20 + 0, 0, 20, 10);
                  } else {
                     g.drawRegion(GameState.arrowSheet, 40.0F, stat * 18 + 119, 0, stat * 20 + 0, 20, 10);
                  }

                  GameState.drawBar(g, 98, stat * 18 + 119, GameState.getLevel(GameState.selectedResident[GameState.cityIndex], stat), 0, 1, 0);
               }

               SpriteDrawer.drawFrame(g, 3, 17, 85, 26 + 176, 110, 131072);
            } else if (GameState.panelIndex == 2) {
               // Clip to a 19 px strip from y 67 so only the top of the resident sprite shows
               // beside the heading.
               g.clipRect(0.0F, (float)(64 + 3), 240.0F, 19.0F);
               GameState.drawResident(g, 189, 67, GameState.residentSpriteX(GameState.cityIndex), GameState.residentSpriteY(GameState.cityIndex), 6);
               g.clearClip();
               g.setColor(60, 100, 200);
               g.drawAlignedString("乘坐物追加移动距离", 108.0F, 70.0F, 2);

               for(int i = 1; i < GameState.itemCount; ++i) {
               }

               int rowOffset;
               // 没有最后两种乘坐物时只显示四行，整体下移
               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[13]] <= 0 && GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[11]] <= 0) {
                  // An offset of 10 moves every row down 10 px to centre four rows in place of
                  // five.
                  rowOffset = 10;

                  // Cells alternate between columns at x 30 and 122, with rows 19 px apart from y
                  // 94, plus the offset. Example: cell 5 sits at x 122, y 132 before the offset. 8
                  // cells make four rows and 10 make five.
                  for(int cell = 0; cell < 8; ++cell) {
                     g.setColor(255, 255, 220);
                     g.fillRect(cell % 2 * 92 + 30, (float)(cell / 2 * 19 + 94 + 10), 84.0F, 16.0F);
                  }
               } else {
                  rowOffset = 0;

                  for(int cell = 0; cell < 10; ++cell) {
                     g.setColor(255, 255, 220);
                     g.fillRect(cell % 2 * 92 + 30, (float)(cell / 2 * 19 + 94), 84.0F, 16.0F);
                  }
               }

               boolean hasRides = false;

               // Starts from 1 because index 0 is shown separately at the bottom as walking steps,
               // via getCount(city, 0).
               for(int i = 1; i < GameState.itemCount; ++i) {
                  if (GameState.itemCounts[GameState.cityIndex][i] > 0) {
                     hasRides = true;
                  }
               }

               if (!hasRides) {
                  g.setColor(30, 30, 30);
                  g.drawString("没有", 36.0F, (float)(rowOffset + 107 - 12));
               }

               g.setColor(60, 100, 200);
               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[1]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[1]], 36.0F, (float)(rowOffset + 107 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[1]), 110.0F, (float)(rowOffset + 107 - 12), 4);
               }

               // The row appears if any of slots 4 to 7 is held, but its label and value always
               // come from slot 4.
               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[4]] > 0 || GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[5]] > 0 || GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[6]] > 0 || GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[7]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[4]], 36.0F, (float)(rowOffset + 126 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[4]), 110.0F, (float)(rowOffset + 126 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[8]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[8]], 36.0F, (float)(rowOffset + 145 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[8]), 110.0F, (float)(rowOffset + 145 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[14]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[14]], 36.0F, (float)(rowOffset + 164 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[14]), 110.0F, (float)(rowOffset + 164 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[13]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[13]], 36.0F, (float)(rowOffset + 183 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[13]), 110.0F, (float)(rowOffset + 183 - 12), 4);
               }

               // The row appears if slot 2 or 3 is held, with the label and value from slot 2.
               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[2]] > 0 || GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[3]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[2]], 128.0F, (float)(rowOffset + 107 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[2]), 202.0F, (float)(rowOffset + 107 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[9]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[9]], 128.0F, (float)(rowOffset + 126 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[9]), 202.0F, (float)(rowOffset + 126 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[12]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[12]], 128.0F, (float)(rowOffset + 145 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[12]), 202.0F, (float)(rowOffset + 145 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[10]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[10]], 128.0F, (float)(rowOffset + 164 - 12));
                  g.setColor(30, 30, 30);
                  g.drawAlignedString(GameState.getLabel(GameState.itemSlots[10]), 202.0F, (float)(rowOffset + 164 - 12), 4);
               }

               if (GameState.itemCounts[GameState.cityIndex][GameState.itemSlots[11]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.itemLabels[GameState.itemSlots[11]], 128.0F, (float)(rowOffset + 183 - 12));
                  g.setColor(30, 30, 30);
                  String label = GameState.getLabel(GameState.itemSlots[11]);
                  // The resulting y, rowOffset + 183 - 12, matches the other rows. rowOffset is
                  // not read after this.
                  rowOffset += 183;
                  g.drawAlignedString(label, 202.0F, (float)(rowOffset - 12), 4);
               }

               g.setColor(60, 100, 200);
               g.drawString("徒步移动", 30.0F, 200.0F - 2.0F);
               g.setColor(30, 30, 30);
               g.drawAlignedString(format("<0>步", GameState.getCount(GameState.cityIndex, 0)), 110.0F, 200.0F - 2.0F, 4);
               g.setColor(60, 100, 200);
               g.drawString("最大距离", 128.0F, 200.0F - 2.0F);
               g.setColor(30, 30, 30);
               // Same maximum scan as the info panel. 999 again stands for unlimited steps.
               int farthest = 0;

               for(int i = 0; i < GameState.itemCount; ++i) {
                  if (farthest < GameState.getCount(GameState.cityIndex, i)) {
                     farthest = GameState.getCount(GameState.cityIndex, i);
                  }
               }

               if (farthest == 999) {
                  g.drawAlignedString("∞步", 208.0F, 200.0F - 2.0F, 4);
               } else {
                  g.drawAlignedString(format("<0>步", farthest), 208.0F, 200.0F - 2.0F, 4);
               }
            } else if (GameState.drawMode == 2) {
               GameState.drawPanelFrame(g, 220, 86, 107, 1, 0, 1);
               g.setColor(60, 100, 200);

               for(int stat = 0; stat < 4; ++stat) {
                  g.setColor(60, 100, 200);
                  // y = (stat + 2) * 16 + 84, so the rows fall at 116, 132, 148 and 164.
                  g.drawString(GameState.statNames[stat], 148.0F, (float)((stat + 2) * 16 + 74 + 6 + 4 + 12 - 12));
               }

               for(int stat = 0; stat < 4; ++stat) {
                  g.setColor(30, 30, 30);
                  g.drawAlignedString("" + GameState.getLevel(GameState.selectedResident[GameState.cityIndex], stat), 200.0F, (float)((stat + 2) * 16 + 74 + 6 + 4 + 12 - 12), 4);
               }
            }
         }
      }

      // 游戏说明：共 36 页，前 35 页每页 7 行文字，最后一页为关于本游戏
      if (GameState.screenId == 7) {
         // The title shows helpPage + 1 of 36, so helpPage runs from 0 to 35. Page 35 is the about
         // page.
         GameState.drawTitledBox(g, 180, 180, 11, text("游戏方法") + " " + (GameState.helpPage + 1) + "/36");
         GameState.drawBox(g, 37, 66, 203, 213);
         // The two arrows move outward 0 to 2 px in opposite directions, stepping every 4 frames.
         SpriteDrawer.drawArrow(g, 42 - GameState.frame / 4 % 3, 48, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(g, GameState.frame / 4 % 3 + 198, 48, ImageAtlas.images[0], 1, 18);
         g.setColor(30, 30, 30);
         if (GameState.helpPage < 35) {
            String[] pages = {"\u3000\u8fd9\u662f\u4e2a\u5173\u4e8e\u8d22\u9600\u7ecf\u8425\u7684SLG",
                  "\u6e38\u620f\u3002",
                  "\u3000\u5728\u5730\u56fe\u4e0a\u8bbe\u7f6e\u516c\u53f8\u548c\u4f4f\u5b85",
                  "\u4e0d\u65ad\u57f9\u517b\u5c45\u6c11\uff0c\u8ba9\u5c0f\u9547\u8d8a\u6765",
                  "\u8d8a\u5927\u3002",
                  "\u3000\u5c45\u6c11\u4eec\u4e92\u76f8\u63a5\u89e6\u4e0d\u65ad\u6210\u957f",
                  "\u4ea7\u4e1a\u4e5f\u9010\u6e10\u589e\u52a0\u3002", "\u25bc \u753b\u9762\u4e0a\u56fe\u6807 1/2",
                  "\u3000\u5e97\u4e0a\u65b9\u8df3\u51fa\u7684\u9ed1\u8272\u6570\u5b57\u662f",
                  "\u5c45\u6c11\u4f7f\u7528\u7684\u91d1\u989d\u3002",
                  "\u3000\u529e\u516c\u5ba4\u4e0a\u65b9\u51fa\u73b0\u7684\u662f\u5c45\u6c11",
                  "\u83b7\u5f97\u7684\u5de5\u8d44\u6570\u989d\u3002", "", "",
                  "\u25bc \u753b\u9762\u4e0a\u7684\u56fe\u6807 2/2",
                  "\u3000\u6709\u65f6\u5019\u8fdb\u5165\u5e97\u91cc\u7684\u5c45\u6c11\u4e0a",
                  "\u65b9\u4f1a\u5192\u51fa\u996d\u56e2\u5b50\u7b49\u7b49\u4e4b\u7c7b\u7684",
                  "\u6807\u5fd7\u3002",
                  "\u3000\u8fd9\u5c06\u4f5c\u4e3a\u5c45\u6c11\u53d1\u73b0\u7684\u7814\u7a76",
                  "\u70b9\u6570\u8d21\u732e\u7ed9\u8d22\u9600\u3002", "",
                  "\u25bc \u9ad8\u6210\u957f\u7684\u79d8\u8bc0",
                  "\u3000\u5728\u529e\u516c\u5ba4\u5468\u56f4\u591a\u505a\u5546\u5e97\u5427", "\u3002",
                  "\u3000\u5e76\u4e14\u591a\u4e2a\u5546\u5e97\u5408\u5728\u4e00\u8d77\uff0c",
                  "\u5728\u4f4f\u5b85\u6216\u8005\u516c\u56ed\u9644\u8fd1\u5730\u4ef7\u4ee5",
                  "\u53ca\u5c0f\u9547\u90fd\u4f1a\u5bb9\u6613\u6210\u957f\u3002", "",
                  "\u25bc \u5c45\u6c11\u7684\u884c\u52a8 1/3",
                  "\u3000\u5c45\u6c11\u5728\u516c\u53f8\u4e0a\u73ed\u5f97\u5230\u5de5\u8d44",
                  "\u3002\u8fd9\u91cc\u7684\u5de5\u8d44\u4e0e\u8d22\u9600\u7684\u8d44\u91d1",
                  "\u65e0\u5173\uff0c\u5c45\u6c11\u81ea\u5df1\u8d5a\u5230\u94b1\u7136\u540e",
                  "\u4f5c\u4e3a\u81ea\u5df1\u7684\u50a8\u84c4\u5b58\u50a8\u8d77\u6765\u3002", "", "",
                  "\u25bc \u5c45\u6c11\u7684\u884c\u52a8 2/3",
                  "\u3000\u5c45\u6c11\u5728\u50a8\u84c4\u5141\u8bb8\u7684\u60c5\u51b5\u4e0b",
                  "\u4e70\u4e1c\u897f\u3002",
                  "\u3000\u82b1\u6389\u7684\u94b1\u4e0e\u53bb\u7684\u5546\u5e97\u4ef7\u683c",
                  "\u6709\u76f4\u63a5\u5173\u7cfb\u3002",
                  "\u3000\u5f53\u94b1\u82b1\u5149\u4ee5\u540e\u5c31\u4f1a\u53bb\u516c\u53f8",
                  "\u8d5a\u94b1\u3002", "\u25bc \u5c45\u6c11\u7684\u884c\u52a8 3/3",
                  "\u3000\u5c45\u6c11\u6709\u79fb\u52a8\u8303\u56f4\uff0c\u4ed6\u4eec\u53ea",
                  "\u80fd\u53bb\u4f4f\u5b85\u9644\u8fd1\u7684\u5efa\u7b51\u7269\u3002",
                  "\u3000\u5c45\u6c11\u4f1a\u4f7f\u7528\u9053\u5177\uff0c\u5165\u624b\u4ea4",
                  "\u901a\u5de5\u5177\u540e\uff0c\u79fb\u52a8\u8ddd\u79bb\u589e\u52a0\u3002", "", "",
                  "\u25bc \u632f\u5174\u5c0f\u9547",
                  "\u3000\u9488\u5bf9\u5c0f\u9547\u5168\u4f53\u5f00\u653e\uff0c\u6709\u53ef",
                  "\u80fd\u4f1a\u5e26\u6765\u7279\u6b8a\u6548\u679c\u3002",
                  "\u3000\u5c45\u6c11\u7684\u804c\u4e1a\u589e\u52a0\u540e\uff0c\u4e5f\u4f1a",
                  "\u53d1\u73b0\u65b0\u7684\u632f\u5174\u5c0f\u9547\u7684\u5185\u5bb9\u3002", "", "",
                  "\u25bc \u75af\u72c2\u91c7\u8d2d",
                  "\u3000\u5e97\u7684\u4eba\u6c14\u9ad8\u7684\u8bdd\uff0c\u5c45\u6c11\u4f1a",
                  "\u8fdb\u884c\u6700\u5927\u5546\u54c1\u4ef7\u683c4\u500d\u7684\u8d2d", "\u7269\u3002",
                  "\u3000\u5728\u5468\u56f4\u591a\u79cd\u690d\u7269\uff0c\u4eba\u6c14\u4f1a",
                  "\u4e0a\u5347\u3002", "", "\u25bc \u690d\u7269\u7684\u4f5c\u7528",
                  "\u3000\u53ef\u4ee5\u8ba9\u5468\u56f4\u7684\u5730\u4ef7\u548c\u4eba\u6c14",
                  "\u4e0a\u5347\u3002",
                  "\u3000\u9644\u8fd1\u6709\u4eba\u901a\u8fc7\u65f6\uff0c\u6709\u53ef\u80fd",
                  "\u53d1\u73b0\u7814\u7a76\u70b9\u3002",
                  "\u3000\u79cd\u7684\u8d8a\u591a\uff0c\u6700\u5927\u6570\u4e5f\u4f1a\u4e0a", "\u5347\u3002",
                  "\u25bc \u5c45\u6c11\u7684\u4ea4\u6d41 1/2",
                  "\u3000\u5728\u9053\u8def\u4e0a\u6709\u516c\u56ed\u7684\u8bdd\uff0c\u5c45",
                  "\u6c11\u4f1a\u4e24\u4e2a\u4eba\u8fdb\u5165\u516c\u56ed\u8c08\u8bdd\u3002",
                  "\u3000\u53ef\u4ee5\u53d1\u73b0\u7814\u7a76\u70b9\u6570\uff0c\u80fd\u529b",
                  "\u4f4e\u7684\u901a\u8fc7\u4e92\u76f8\u4ea4\u6d41\uff0c\u80fd\u529b\u4f1a",
                  "\u4e0a\u5347\u3002", "", "\u25bc \u5c45\u6c11\u7684\u4ea4\u6d41 2/2",
                  "\u3000\u4f1a\u8bdd\u65f6\u95f4\u7684\u957f\u77ed\u53d6\u51b3\u4e8e\u4e92",
                  "\u76f8\u7684\u9b45\u529b\uff0c\u53d6\u5f97\u591a\u5c11\u6210\u679c\u4e3b",
                  "\u8981\u770b\u624d\u80fd\u3002", "", "", "", "\u25bc \u5c45\u6c11\u589e\u957f\u65b9\u6cd5",
                  "\u3000\u914d\u7f6e\u4f4f\u5b85\u7a7a\u5730\u3002\u6839\u636e\u65f6\u95f4",
                  "\u548c\u5c0f\u9547\u7684\u6837\u8c8c\uff0c\u5c45\u6c11\u4f1a\u4e0d\u65ad",
                  "\u8fc7\u6765\u3002", "\u3000\u5165\u4f4f\u540e\u8d22\u9600\u4f1a\u6536\u5230\u5730\u4ef76",
                  "\u500d\u7684\u91d1\u94b1\u3002", "", "\u25bc \u5173\u4e8e\u5efa\u8bbe\u573a\u6240",
                  "\u3000\u653e\u5efa\u7b51\u7269\u65f6\uff0c\u5efa\u8bbe\u7684\u4f4d\u7f6e",
                  "\u5f88\u91cd\u8981\u3002",
                  "\u3000\u6bd4\u5982\u5468\u56f4\u6709\u516c\u56ed\u6216\u8005\u690d\u7269",
                  "\u7684\u65f6\u5019\u5730\u4ef7\u4e0a\u5347\u3002\u76f8\u6027\u597d\u7684",
                  "\u516c\u53f8\u5728\u4e00\u8d77\u66f4\u6709\u6548\u679c\u3002", "",
                  "\u25bc \u7814\u7a76\u70b9\u6570 1/2",
                  "\u3000\u5c45\u6c11\u8fdb\u5165\u5546\u5e97\u540e\uff0c\u5c31\u53ef\u80fd",
                  "\u53d1\u73b0\u7814\u7a76\u70b9\u6570\u3002",
                  "\u3000\u53ef\u4ee5\u8fdb\u884c\u4ea7\u4e1a\u7684\u7814\u7a76\u548c\u9053",
                  "\u5177\u7684\u5236\u4f5c\u3002", "", "", "\u25bc \u7814\u7a76\u70b9\u6570 2/2",
                  "\u3000\u53d1\u73b0\u7814\u7a76\u70b9\u6570\u7684\u6982\u7387\u4e0e\u5c45",
                  "\u6c11\u7684IQ\u548c\u8fdb\u5165\u7684\u5e97\u6709\u5173\u7cfb\u3002",
                  "\u3000\u5b58\u50a8\u662f\u6709\u4e0a\u9650\u503c\u7684\uff0c\u638c\u63e1",
                  "\u804c\u4e1a\u6280\u80fd\u540e\uff0c\u4e0a\u9650\u503c\u4f1a\u4e0a\u5347", "\u3002", "",
                  "\u25bc \u65b0\u7684\u4ea7\u4e1a",
                  "\u3000\u6839\u636e\u5c45\u6c11\u7684\u804c\u4e1a\u548c\u5c0f\u9547\u72b6",
                  "\u51b5\u4f1a\u53d1\u73b0\u65b0\u7684\u4ea7\u4e1a\u3002",
                  "\u3000\u4f7f\u7528\u7814\u7a76\u70b9\u6570\u8fdb\u884c\u7814\u7a76\u4ee5",
                  "\u540e\u5c31\u53ef\u4ee5\u5728\u5c0f\u9547\u8fdb\u884c\u5efa\u8bbe\u3002", "", "",
                  "\u25bc \u9053\u5177\u7684\u5236\u9020",
                  "\u3000\u6e38\u620f\u5f00\u59cb\u65e0\u6cd5\u5236\u9020\u3002\u968f\u7740",
                  "\u5c0f\u9547\u4e0d\u65ad\u53d1\u5c55\u624d\u53ef\u4ee5\u5236\u9020\u3002",
                  "\u3000\u6709\u63d0\u5347\u80fd\u529b\uff0c\u5730\u4ef7\u4e0a\u5347\u4ee5",
                  "\u53ca\u79fb\u52a8\u80fd\u529b\u4e0a\u5347\u7b49\u7b49\u3002", "", "",
                  "\u25bc \u5c45\u6c11\u7684\u5bb6",
                  "\u3000\u5c45\u6c11\u4f4f\u5bb6\u7684\u89c4\u6a21\u3002\u968f\u7740\u50a8",
                  "\u84c4\u91cf\u548c\u5468\u56f4\u9053\u8def\u60c5\u51b5\u8fdb\u884c\u53d1", "\u5c55\u3002",
                  "\u3000\u52aa\u529b\u5de5\u4f5c\u7684\u4eba\u5c31\u53ef\u4ee5\u642c\u5230",
                  "\u5927\u623f\u5b50\u91cc\u8fc7\u8212\u9002\u7684\u751f\u6d3b\u3002", "",
                  "\u25bc \u5c45\u6c11\u7684\u79df\u91d1",
                  "\u3000\u6bcf\u5e74\u4e09\u6708\u672b\u5c45\u6c11\u4f1a\u623f\u5b50\u89c4",
                  "\u6a21\u548c\u5730\u4ef7\u5411\u8d22\u9600\u7f34\u7eb3\u4e00\u5b9a\u7684",
                  "\u79df\u91d1\u3002",
                  "\u3000\u4ea4\u4e86\u623f\u79df\uff0c\u5c45\u6c11\u7684\u50a8\u84c4\u91cf",
                  "\u4e5f\u4e0d\u4f1a\u51cf\u5c11\u3002", "", "\u25bc \u5c45\u6c11\u7684\u804c\u4e1a 1/3",
                  "\u3000\u5c45\u6c11\u8fdb\u5165\u516c\u53f8\u540e\u4e5f\u4f1a\u8fdb\u884c",
                  "\u8f6c\u804c\u3002",
                  "\u3000\u5468\u56f4\u6709\u5546\u5e97\u7684\u8bdd\uff0c\u4e0d\u4ec5\u662f",
                  "\u804c\u5458\uff0c\u4e5f\u4f1a\u6839\u636e\u5546\u5e97\u53d1\u73b0\u4e0d",
                  "\u540c\u4e13\u95e8\u804c\u4e1a\u3002", "", "\u25bc \u5c45\u6c11\u7684\u804c\u4e1a 2/3",
                  "\u3000\u4e13\u95e8\u804c\u4e1a\u4e0d\u4ec5\u5de5\u8d44\u6bd4\u8f83\u9ad8",
                  "\uff0c\u4e5f\u6709\u53ef\u80fd\u4f1a\u53d1\u73b0\u51fa\u65b0\u7684\u4ea7", "\u4e1a\u3002", "",
                  "", "", "\u25bc \u5c45\u6c11\u7684\u804c\u4e1a 3/3",
                  "\u3000\u4e13\u95e8\u804c\u4e1a\uff0c\u9700\u8981\u8d22\u9600\u8d1f\u62c5",
                  "\u91d1\u94b1\u8fdb\u884c\u8f6c\u804c\u6311\u6218\u3002\u6210\u529f\u7684",
                  "\u51e0\u7387\u6839\u636e\u6311\u6218\u7684\u804c\u4e1a\u4ee5\u53ca\u5c45",
                  "\u6c11\u80fd\u529b\u6709\u6240\u4e0d\u540c\u3002", "", "",
                  "\u25bc \u6709\u5ba0\u7269\u7684\u8bdd",
                  "\u3000\u9b45\u529b\u9ad8\u4e86\u4ee5\u540e\u53ef\u4ee5\u517b\u5ba0\u7269",
                  "\uff0c\u5c45\u6c11\u7684\u80fd\u529b\u4e0a\u5347\u53ef\u4ee5\u5728\u516c",
                  "\u56ed\u8fdb\u884c\u957f\u65f6\u95f4\u8c08\u8bdd\u3002",
                  "\u3000\u9b45\u529b\u4e0b\u964d\u7684\u8bdd\uff0c\u53ef\u80fd\u4f1a\u8dd1", "\u6389\u2026", "",
                  "\u25bc \u5173\u4e8e\u5c0f\u9547\u89c4\u6a21 1/3", "\u3000\u6751\u2192\u5e02\u8857",
                  "\u3000\u5c45\u6c11\u8fbe\u5230\u4e00\u5b9a\u6570\u91cf\u5c31\u4f1a\u81ea",
                  "\u52a8\u53d8\u4e3a\u5e02\u8857\u3002\u8fd8\u4f1a\u8ffd\u52a0\u65b0\u7684",
                  "\u7814\u7a76\u4ea7\u4e1a\uff0c\u4ee5\u5c0f\u90fd\u5e02\u4e3a\u76ee\u6807",
                  "\u52aa\u529b\u5427\u3002", "", "\u25bc \u5173\u4e8e\u5c0f\u9547\u89c4\u6a21 2/3",
                  "\u3000\u5e02\u8857\u2192\u5c0f\u90fd\u5e02",
                  "\u3000\u9700\u8981\u5c45\u6c11\u6570\u91cf\u66f4\u591a\u5e76\u4e14\u8981",
                  "\u6709\u591a\u4e2a\u4e13\u95e8\u804c\u4e1a\u3002\u8ba9\u5c45\u6c11\u8f6c",
                  "\u804c\u4e3a\u4e13\u95e8\u804c\u4e1a\u662f\u5173\u952e\u70b9\u3002", "", "",
                  "\u25bc \u5173\u4e8e\u5c0f\u9547\u89c4\u6a21 3/3",
                  "\u3000\u5c0f\u90fd\u5e02\u2192\u5927\u90fd\u4f1a",
                  "\u3000\u5c45\u6c11\u4eba\u6570\u8981\u591a\uff0c\u4e13\u95e8\u804c\u4e1a",
                  "\u4eba\u6570\u8981\u591a\uff0c\u5e76\u4e14\u5728\u5730\u56fe\u4e0a\u8981",
                  "\u6709\u591a\u4e2a\u4e13\u4e1a\u8857\u624d\u80fd\u8fbe\u5230\u6761\u4ef6", "\u3002", "",
                  "\u25bc \u4e13\u4e1a\u8857 1/3",
                  "\u3000\u76f8\u6027\u597d\u7684\u5e97\u805a\u5728\u4e00\u8d77\u4ee5\u540e",
                  "\u5c31\u4f1a\u88ab\u8ba4\u4e3a\u4e13\u4e1a\u8857\u3002\u6bd4\u5982",
                  "\u67cf\u9752\u54e5\u30fb\u6e38\u620f\u4e2d\u5fc3\u30fb\u4fdd\u9f84\u7403",
                  "\u573a\u4e09\u4e2a\u5728\u4e00\u8d77\u5c31\u4f1a\u88ab\u8ba4\u4e3a\u662f",
                  "\u300e\u6b22\u4e50\u8857\u300f\u3002", "", "\u25bc \u4e13\u4e1a\u8857 2/3",
                  "\u3000\u8ba4\u5b9a\u4e13\u4e1a\u8857\u540e\u5468\u56f4\u7684\u5e97\u94fa",
                  "\u5730\u4ef7\u548c\u5546\u54c1\u4ef7\u683c\u5927\u5e45\u4e0a\u5347\uff0c",
                  "\u9500\u91cf\u4f1a\u66f4\u9ad8\u3002", "", "", "", "\u25bc \u4e13\u4e1a\u8857 3/3",
                  "\u3000\u5176\u4ed6\u8fd8\u6709\u300e\u5e86\u5178\u8857\u300f\u300e\u7f8e",
                  "\u98df\u8857\u300f\u300e\u5b66\u751f\u8857\u300f\u7b49\u7b49\u3002\u53ea",
                  "\u8981\u5728\u5468\u56f4\u5c31\u4f1a\u8ba9\u5730\u4ef7\u5347\u9ad8\uff0c",
                  "\u505a\u51fa\u5546\u54c1\u4ef7\u683c\u66f4\u9ad8\u7684\u5e97\u3002", "", "",
                  "\u25bc \u4e13\u4e1a\u8857\u7684\u5f71\u54cd",
                  "\u3000\u505a\u51fa\u4e13\u4e1a\u8857\uff0c\u5468\u56f4\u7684\u5efa\u7b51",
                  "\u7269\u4e5f\u4f1a\u53d7\u5230\u5f71\u54cd\u3002\u53d7\u5f71\u54cd\u533a",
                  "\u57df\u662f\u4ee5\u4e13\u4e1a\u8857\u4e3a\u4e2d\u5fc3\u4e0a\u4e0b\u5de6",
                  "\u53f3\u53ca\u659c\u65b9\u5404\u4e00\u533a\u57df\u3002", "", "",
                  "\u25bc \u5176\u4ed6\u2026 1/2",
                  "\u3000\u6e38\u620f\u7ed3\u675f\u4ee5\u540e\u4f1a\u8fdb\u884c\u5b8c\u7ed3",
                  "\u70b9\u6570\u7684\u8ba1\u7b97\u3002\u8fd9\u4e2a\u6570\u503c\u53ef\u4ee5",
                  "\u901a\u8fc7\u7f51\u7edc\u4e0e\u5176\u4ed6\u73a9\u5bb6\u8fdb\u884c\u6bd4", "\u8d5b\u3002", "",
                  "", "\u25bc \u5176\u4ed6\u2026 2/2",
                  "\u3000\u51fa\u73b0\u7684\u4eba\u7269\u7ed8\u753b\u53ef\u4ee5\u5728\u65b0",
                  "\u6e38\u620f\u65f6\u8fdb\u884c\u9009\u62e9\u3002",
                  "\u3000\u4e5f\u53ef\u80fd\u4f1a\u5b58\u5728\u9690\u85cf\u89d2\u8272\u7ed8",
                  "\u753b\u54e6\u2026", "", " ", "\u25bc \u6e38\u620f\u79d8\u8bc0",
                  "\u3000\u4e13\u4e1a\u8857\u4e0e\u4f4f\u5b85\u76f8\u8fde\u7684\u8bdd\uff0c",
                  "\u5730\u4ef7\u4f1a\u4e0a\u5347\uff0c\u623f\u79df\u4e5f\u6536\u5f97\u66f4", "\u591a\u3002",
                  "\u3000\u5efa\u597d\u4ee5\u540e\u80fd\u53d1\u73b0\u65b0\u7684\u4ea7\u4e1a",
                  "\u4e5f\u4e0d\u9519\u54e6\u3002", "", "\u25bc \u5b58\u6863\u7684\u7ee7\u627f",
                  "\u3000\u7b2c\u4e00\u8f6c\u5165\u8005\u7684\u80fd\u529b\u548c\u4e00\u90e8",
                  "\u5206\u6570\u503c\uff0c\u5efa\u8bbe\u7684\u804c\u79cd\u80fd\u529b\u53ef",
                  "\u4ee5\u5728\u5176\u4ed6\u5730\u56fe\u5f97\u5230\u7ee7\u627f\u3002",
                  "\u3000\u4e13\u4e1a\u8857\u8f9e\u5178\u4e5f\u53ef\u4ee5\u5e26\u5165\u4e0b",
                  "\u6b21\u6e38\u620f\u3002", ""};
            for (int line = 0; line < 7; line++) {
               // Lines fall at y = line * 18 + 78, from 78 to 186.
               g.drawString(pages[GameState.helpPage * 7 + line], 48.0F, line * 18 + 79 + 11 - 12);
            }
            // Page index 14, shown as 15/36, adds a 2 x 2 icon legend below its text. Icons sit at
            // x 58 or 128 and y 168 or 186, with each label 19 px to the right of its icon.
            if (GameState.helpPage == 14) {
               for (int icon = 0; icon < 4; icon++) {
                  g.drawRegion(GameState.iconSheet, icon % 2 * 70 + 58, icon / 2 * 18 + 168, icon * 16, 17, 16, 15);
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.iconLabels[icon], icon % 2 * 70 + 77, icon / 2 * 18 + 181 - 12);
               }
            }
         } else {
            // A fixed scene in which only the resident at x 112 is animated.
            g.setColor(197, 208, 211);
            g.fillRect(44.0F, 89.0F, 152.0F, 82.0F);
            g.drawRegion(GameState.titleImages[0], 45.0F, 90.0F, 15, 0, 150, 80);
            GameState.drawResident(g, 60, 135, 48, 19, 124);
            GameState.drawResident(g, 80, 133, 29, 20, 3);
            GameState.drawResident(g, 145, 133, 14, 26, 6);
            GameState.drawResident(g, 169, 135, 19, 51, 266);
            GameState.drawResident(g, 48, 142, 71, 55, 3);
            GameState.drawResident(g, 72, 139, 66, 43, 3);
            GameState.drawResident(g, 92, 138, 67, 41, 3);
            GameState.drawResident(g, 173, 142, 54, 54, 6);
            GameState.drawResident(g, 153, 139, 0, 0, 6);
            GameState.drawResident(g, 135, 138, 30, 22, 6);
            GameState.drawResident(g, 112, 140, 63, 45, GameState.animOffsets[GameState.frame / 6 % 4] + 3);
            GameState.drawMark(g, 118, 113, 28);
            g.setColor(60, 100, 200);
            g.drawAlignedString("关于本游戏", 120.0F, 72.0F, 2);
            g.drawAlignedString("财阀都市Ｖ", 120.0F, 176.0F, 2);
            g.drawAlignedString("(C)示例工作室", 120.0F, 192.0F, 2);
         }
      }
      
      if (GameState.screenId == 8) {
         // 对话文字逐字显示
         if (GameState.helpScroll < (GameState.helpLines[GameState.helpLineSet * 4 + 0] + GameState.helpLines[GameState.helpLineSet * 4 + 1] + GameState.helpLines[GameState.helpLineSet * 4 + 2] + GameState.helpLines[GameState.helpLineSet * 4 + 3]).length()) {
            int current = GameState.helpScroll;
            GameState.helpScroll = (isLandscape() ? 3 : 5) + current;
         }

         // Clamp after the step so helpScroll never exceeds the combined length of the four lines.
         // The split below relies on this: a larger value would make the last line's substring end
         // past its length. Example: with a total of 40 and helpScroll 38 in portrait, the step
         // gives 43 and this clamps it back to 40.
         if (GameState.helpScroll > (GameState.helpLines[GameState.helpLineSet * 4 + 0] + GameState.helpLines[GameState.helpLineSet * 4 + 1] + GameState.helpLines[GameState.helpLineSet * 4 + 2] + GameState.helpLines[GameState.helpLineSet * 4 + 3]).length()) {
            GameState.helpScroll = (GameState.helpLines[GameState.helpLineSet * 4 + 0] + GameState.helpLines[GameState.helpLineSet * 4 + 1] + GameState.helpLines[GameState.helpLineSet * 4 + 2] + GameState.helpLines[GameState.helpLineSet * 4 + 3]).length();
         }

         GameState.drawTitledBox(g, 204, 132, 0, "对话窗口");
         GameState.drawBox(g, 25, 81, 214, 158);
         // When both are negative there is no portrait. An icon is drawn instead, alternating
         // between two 15 px frames every 12 frames.
         if (GameState.dialogX < 0 && GameState.dialogY < 0) {
            g.drawRegion(GameState.iconSheet, 187.0F, 155.0F, GameState.frame / 12 % 2 * 15 + 0, 58, 15, 28);
         } else {
            GameState.drawResident(g, 187, 155, GameState.dialogX, GameState.dialogY, 6);
         }

         g.drawRegion(GameState.ponySheet[3], 178.0F, 156.0F, 14, 113, 5, 7);
         // 每行已显示的字数
         int[] shown = new int[4];
         // Split helpScroll across the four lines in order, filling each earlier line to its full
         // length first, so every shown[i] stays between 0 and that line's length. Example:
         // lengths 10, 8, 12 and 6 with helpScroll 22 give 10, 8, 4 and 0.
         if (GameState.helpScroll <= GameState.helpLines[GameState.helpLineSet * 4 + 0].length()) {
            shown[0] = GameState.helpScroll;
         } else if (GameState.helpScroll <= GameState.helpLines[GameState.helpLineSet * 4 + 0].length() + GameState.helpLines[GameState.helpLineSet * 4 + 1].length()) {
            shown[0] = GameState.helpLines[GameState.helpLineSet * 4 + 0].length();
            shown[1] = GameState.helpScroll - GameState.helpLines[GameState.helpLineSet * 4 + 0].length();
         } else if (GameState.helpScroll <= GameState.helpLines[GameState.helpLineSet * 4 + 0].length() + GameState.helpLines[GameState.helpLineSet * 4 + 1].length() + GameState.helpLines[GameState.helpLineSet * 4 + 2].length()) {
            shown[0] = GameState.helpLines[GameState.helpLineSet * 4 + 0].length();
            shown[1] = GameState.helpLines[GameState.helpLineSet * 4 + 1].length();
            shown[2] = GameState.helpScroll - GameState.helpLines[GameState.helpLineSet * 4 + 0].length() - GameState.helpLines[GameState.helpLineSet * 4 + 1].length();
         } else {
            shown[0] = GameState.helpLines[GameState.helpLineSet * 4 + 0].length();
            shown[1] = GameState.helpLines[GameState.helpLineSet * 4 + 1].length();
            shown[2] = GameState.helpLines[GameState.helpLineSet * 4 + 2].length();
            shown[3] = GameState.helpScroll - GameState.helpLines[GameState.helpLineSet * 4 + 0].length() - GameState.helpLines[GameState.helpLineSet * 4 + 1].length() - GameState.helpLines[GameState.helpLineSet * 4 + 2].length();
         }

         g.setColor(30, 70, 170);

         for(int line = 0; line <= 3; ++line) {
            // substring(0, shown[line]) is only in range because of the clamp and split above. A
            // line is empty until the earlier lines are full.
            g.drawStyledString(style(",-2"), GameState.helpLines[GameState.helpLineSet * 4 + line].substring(0, shown[line]), 36.0F, (float)(line * 16 + 102 - 12));
         }

         if ((GameState.helpLines[GameState.helpLineSet * 4 + 0] + GameState.helpLines[GameState.helpLineSet * 4 + 1] + GameState.helpLines[GameState.helpLineSet * 4 + 2] + GameState.helpLines[GameState.helpLineSet * 4 + 3]).length() <= GameState.helpScroll) {
            // The continue marker appears once the whole text is shown. Its height cycles through
            // 0, 3 and 6 px every 10 frames, so for one phase in three nothing is drawn.
            g.drawRegion(GameState.spriteSheet, 198.0F, 149.0F, 60, 0, 6, GameState.frame / 10 % 3 * 3);
         }

         g.setColor(60, 100, 200);
         g.drawStyledAlignedString(style("11,,+1"), GameState.dialogText, 104.0F, 166.0F, 2);
         SpriteDrawer.flush();
      }

   }

   private static void log(String message) {
      System.out.println(message);
   }
   
   
}
