package app.settings;

import config.GameConfig;
import draw.SpriteDrawer;
import image.ImageAtlas;
import kairo.android.input.TouchOption;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;

/**
 * Draws the town result, job, fund history, street, event, ranking and tab screens. All game data
 * is read from and written to GameState fields, with the screen picked by GameState.screenId.
 */
public final class TownScreen extends BaseScreen {

   protected static final String[] settingNames = { "\u753b\u9762", "\u901f\u5ea6", "\u80cc\u666f\u97f3", "\u6548\u679c\u97f3",
         "\u8d27\u5e01\u5355\u4f4d", "\u753b\u9762\u65cb\u8f6c" };
   /**
    * Together with scrollEnd, this caches the list position last drawn. The cursor row is always
    * scrollEnd - scrollBase. Touch ids for list rows are built from this base.
    */
   private int scrollBase;
   public long lastTime;
   private GameConfig gameState;
   public int choice = -1;
   public int listOffset = 0;
   public int listY = 0;
   private int scrollEnd;

   /**
    * Draws every block whose screen id matches. Several blocks advance frame counters (screen,
    * event and mascot timers) and change state flags during drawing. Calling this more than once
    * per frame therefore speeds up animations and consumes "new" markers.
    */
   private void drawFrame(Graphics canvas) {
      boolean useCN;
      // Option slot 13 equal to 1 selects the dollar-style amounts on the fund history and land
      // price screens.
      if (GameConfig.getInstance().option.values[13] == 1) {
         useCN = true;
      } else {
         useCN = false;
      }
      Font font = canvas.getFont();

      // --- 完结点数 ---
      if (GameState.screenId == 25) {
         GameState.screenTimer++;
         // The jump offsets have 29 entries and the frame indices have 53, while the cycle index
         // runs from 0 to 57. Past the end of a table, the last value written is kept. At index 0
         // nothing is updated, so each cycle really starts at index 1. Example: counter 60 gives
         // index 2, so the offset is -6 and the frame is 3.
         int[] animY = { -2, -4, -6, -8, -10, -11, -11, -10, -8, -6, -4, -2, 0, 0, 0, 0, -2, -4, -6, -8, -10, -11,
               -10, -8, -6, -4, -2, 0, 0 };
         int[] animIndex = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0, 0, 0, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0,
               0, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 0 };

         if (GameState.phase == 0) {
            GameState.drawWindow(canvas, 220, 170, 11, "\u5b8c\u7ed3\u70b9\u6570");
            GameState.drawCharacter(canvas, 32, 67, 0, 0, 3);
            GameState.drawCharacter(canvas, 194, 67, 30, 22, 6);
            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // Totals over active residents only. moneyNow sums their savings, family counts those
            // whose job class is 5 or more, and college counts all of them.
            int moneyNow = 0;
            int family = 0;
            int college = 0;
            for (int i = 0; i < GameState.residentCount; i++) {
               if (GameState.residentActive[i] == 1) {
                  moneyNow = GameState.residentSavings[i] + moneyNow;
                  short[][] personRows = GameState.personData;
                  short[] personIds = GameState.residentPerson;
                  short[][] personRowsCopy = GameState.personData;
                  short[] personIdsCopy = GameState.residentPerson;
                  short[][] personRowsAgain = GameState.personData;
                  short[] personIdsAgain = GameState.residentPerson;
                  short[][] personRowsLast = GameState.personData;
                  short[] personIdsLast = GameState.residentPerson;
                  // 专职: 职业等级 5 以上
                  if (GameState.jobClass[GameState.personJob[GameState.residentPerson[i]]] >= 5) {
                     family++;
                  }
                  college++;
               }
            }

            // 子公司数・专业街
            int[] shopCount = new int[GameState.streetTypeMax];
            int kindCount = 0;
            for (int i = 0; i < GameState.buildingCount; i++) {
               if (GameState.buildingActive[i] == 1 && GameState.shopCategory[GameState.buildingShop[i]] == 2) {
                  kindCount++;
               }
               for (int j = 0; j < GameState.streetTypeCount; j++) {
                  if (GameState.buildingActive[i] == 1 && GameState.buildingStreet[i][j] > 0) {
                     shopCount[j]++;
                  }
               }
            }
            // This counts street types that have at least one active building. Example: counts
            // {3,0,1} give 2.
            int shopKind = 0;
            for (int i = 0; i < GameState.streetTypeCount; i++) {
               shopKind = shopCount[i] > 0 ? shopKind + 1 : shopKind;
            }

            // 产业合计等级
            int industrySum = 0;
            for (int i = 0; i < GameState.shopTypeCount; i++) {
               // A shop type adds rank + 1 when its level is 3 or more, or when its facility count
               // is positive. Example: rank 2 at level 3 adds 3.
               industrySum = GameState.shopLevel[i] < 3 && GameState.facilityCount[GameState.shopFacility[i]] <= 0
                     ? industrySum : GameState.shopRank[i] + 1 + industrySum;
            }

            if (GameState.viewMode == 0) {
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"), "\u5b8c\u7ed3\u70b9\u6570\u8ba1\u7b97 A", 120.0F, 70.0F, 2);
               // The clip grows 2 px per frame, capped at 200, which reveals the lines top-down.
               // Example: timer 10 shows the band from y 92 to 112.
               int PcH = GameState.screenTimer * 2;
               canvas.setClip(0.0F, 92.0F, 240.0F, PcH > 200 ? 200 : PcH);
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"),
                     text("\u6700\u7ec8\u8d44\u91d1") + "  " + amount("\u4e07\u5143", GameState.money), 28.0F, 94.0F);
               canvas.drawString(style("11,,+1"), text("\u5c45\u6c11\u6570") + "    " + format("<0>\u4eba", college),
                     28.0F, 126.0F);
               canvas.drawString(style("11,,+1"),
                     text("\u5b50\u516c\u53f8") + "    " + format("<0>\u516c\u53f8", kindCount), 28.0F, 142.0F);
               canvas.drawString(style("11,,+1"), text("\u4ea7\u4e1a\u5408\u8ba1\u7b49\u7ea7") + " " + industrySum,
                     28.0F, 158.0F);
               canvas.setColor(30, 30, 30);
               canvas.drawString(style("11,,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[0]) + "P",
                     210.0F, 110.0F, 4);
               canvas.drawString(style("11,,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[1]) + "P",
                     210.0F, 126.0F, 4);
               canvas.drawString(style("11,,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[2]) + "P",
                     210.0F, 142.0F, 4);
               canvas.drawString(style("11,,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[3]) + "P",
                     210.0F, 174.0F, 4);
               // The subtotal is the sum of parts 0 to 3. The grand total in view B is read from
               // totalScore rather than summed here.
               canvas.drawString(text("\u5c0f\u8ba1") + " "
                     + GameState.formatNumber((long) (GameState.scoreParts[0] + GameState.scoreParts[1]
                           + GameState.scoreParts[2] + GameState.scoreParts[3])) + "P",
                     96.0F, 198.0F, 2);
            } else if (GameState.viewMode == 1) {
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"), "\u5b8c\u7ed3\u70b9\u6570\u8ba1\u7b97 B", 120.0F, 70.0F, 2);
               int PcH = GameState.screenTimer * 2;
               canvas.setClip(0.0F, 92.0F, 216.0F, PcH > 200 ? 200 : PcH);
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,-2,+1"),
                     text("\u5c45\u6c11\u7684\u50a8\u84c4") + "  " + amount("\u4e07\u5143", moneyNow), 28.0F, 94.0F);
               canvas.drawString(style("11,-2,+1"), "\u5c45\u6c11\u7684\u5408\u8ba1\u80fd\u529b", 28.0F, 126.0F);
               canvas.drawString(style("11,-2,+1"),
                     text("\u8857\u7684\u89c4\u6a21") + " " + text(GameState.townSizeNames[GameState.townSize]), 28.0F,
                     142.0F);
               canvas.drawString(style("11,-2,+1"), text("\u4e13\u804c") + " " + format("<0>\u4eba", family), 28.0F,
                     158.0F);
               canvas.drawString(style("11,-2,+1"), text("\u4e13\u4e1a\u8857") + " " + format("<0>\u79cd", shopKind),
                     28.0F, 174.0F);
               canvas.setColor(30, 30, 30);
               canvas.drawString(style("11,+2,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[4]) + "P",
                     210.0F, 110.0F, 4);
               canvas.drawString(style("11,+2,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[5]) + "P",
                     210.0F, 126.0F, 4);
               canvas.drawString(style("11,+2,+1"), "= + " + GameState.formatNumber((long) GameState.scoreParts[6]) + "P",
                     210.0F, 142.0F, 4);
               canvas.drawString(style("11,+2,+1"),
                     "= + " + GameState.formatNumber((long) GameState.scoreParts[7]) + "\uff05", 210.0F, 158.0F, 4);
               canvas.drawString(style("11,+2,+1"),
                     "= + " + GameState.formatNumber((long) GameState.scoreParts[8]) + "\uff05", 210.0F, 174.0F, 4);
               canvas.drawString(text("\u5408\u8ba1") + " " + GameState.formatNumber((long) GameState.totalScore) + "P !!",
                     96.0F, 198.0F, 2);
            }

            // The clip is cleared first so the next button below is drawn in full.
            canvas.clearClip();

            // 下一步
            if (GameState.screenTimer >= 65) {
               canvas.setColor(255, 177, 159);
               canvas.fillRect(160.0F, 197.0F, 40.0F, 14.0F);
               canvas.drawImage(GameState.imgUi, 200 - GameState.tick / 5 % 3, 200.0F, 66, 0, 16, 10);
               canvas.setColor(30, 30, 30);
               canvas.drawString("\u4e0b\u4e00\u6b65", 180.0F, 198.0F, 2);
               // Input is awaited only once the button is visible, from timer 65 onward.
               GameState.waitInput = 1;
               SpriteDrawer.addTouchArea(canvas, 3, 160, 197, 40, 14, 131072);
            }
         } else if (GameState.phase == 1) {
            // The mascot resets only when the timer reaches 1 here. Since the timer is already
            // incremented above, entering this phase must set it to 0.
            if (GameState.screenTimer == 1) {
               GameState.mascotX[0] = 0;
               GameState.mascotY[0] = 0;
               GameState.mascotFrame[0] = 0;
            }

            if (GameState.photoMode == 0) {
               GameState.drawWindow(canvas, 220, 170, 11, "\u8f9b\u82e6\u4e86");
            } else {
               GameState.drawWindow(canvas, 220, 170, 11, "\u7eaa\u5ff5\u6444\u5f71");
            }
            GameState.drawPanel(canvas, 17, 85, 221, 195);

            // Active resident indices are packed to the front of this array. The number of active
            // residents must not exceed residentMax.
            int[] aid = new int[GameState.residentMax];
            int residents = 0;
            for (int i = 0; i < GameState.residentCount; i++)
               if (GameState.residentActive[i] != 1)
                  continue;
               else
                  aid[residents++] = i;

            // The header clip grows 2 px per frame and is fully open after 7 frames at 14 px.
            int y = (GameState.screenTimer + 0) * 2;
            if (y > 14) {
               y = 14;
            }
            if (y > 0) {
               canvas.setClip(0.0F, 69.0F, 240.0F, y);
               canvas.setColor(30, 30, 30);
               if (half()) {
                  canvas.drawString(format("\u4e4b\u540e<0>\u7684\u5c45\u6c11\u8fbe\u6210",
                        text(GameState.townNames[GameState.townIndex])), 120.0F, 70.0F, 2);
               } else {
                  canvas.drawString(text("\u4e4b\u540e<0>\u7684\u5c45\u6c11\u8fbe\u6210"), 120.0F, 70.0F, 2);
               }
               canvas.clearClip();
            }

            // 居民依次登场
            int nJ = GameState.screenTimer - 10;
            if (nJ > 0) {
               int shown = nJ / 2;
               int count = shown > residents ? residents : shown;
               int shopX = residents > 5 ? 5 : residents;
               for (int i = 0; i < count; i++) {
                  // Residents are laid out up to 5 per row, 16 px apart, centred on x 120 by the
                  // width of the first row. Odd rows shift 9 px right, and each row sits 9 px
                  // lower. The whole block is raised 9 px for each extra row. Example: with 7
                  // residents, resident 0 sits at (75, 129) and resident 5 at (84, 138).
                  GameState.drawCharacter(canvas, 120 - shopX * 16 / 2 + i % 5 * 16 + i / 5 % 2 * 9 - 5,
                        126 - (residents - 1) / 5 * 9 + i / 5 * 9 + 12, GameState.characterType(aid[i]),
                        GameState.characterVariant(aid[i]), 3);
               }
            }

            // Figures start 4 frames after the last resident has appeared, since that resident
            // shows at timer 10 + residents * 2.
            if (GameState.screenTimer - (residents * 2 + 14) > 0) {
               GameState.mascotCounter[0]++;
               // This one counter drives both the jump tables above and the frame passed to every
               // figure drawn below.
               int aw = GameState.mascotCounter[0] + 0;
               if (aw % 58 > 0) {
                  if (aw % 58 < animY.length) {
                     GameState.mascotY[0] = animY[aw % 58];
                  }
                  if (aw % 58 < animIndex.length) {
                     GameState.mascotFrame[0] = animIndex[aw % 58];
                  }
               }
               GameState.drawFigure(canvas, 54, 128, 0, 1, aw);
               GameState.drawFigure(canvas, 42, 132, 0, 1, aw);
               GameState.drawFigure(canvas, 30, 136, 0, 1, aw);
               GameState.drawFigure(canvas, 170, 128, 5, 1, aw);
               GameState.drawFigure(canvas, 182, 132, 3, 1, aw);
               GameState.drawFigure(canvas, 194, 136, 1, 1, aw);
            }

            // nJ is reused as the base for every later reveal on this page. The thresholds 18 and
            // 32 count from the same start. The sound plays only on the frame where nJ is exactly
            // 1.
            nJ = GameState.screenTimer - (residents * 2 + 24);
            if (nJ > 0) {
               if (nJ == 1) {
                  GameState.playSound(1, 3);
               }
               y = nJ * 2;
               if (y > 14) {
                  y = 14;
               }
               if (y > 0) {
                  canvas.setClip(0.0F, 173.0F, 240.0F, y);
                  canvas.setColor(60, 100, 200);
                  if (half()) {
                     canvas.drawString("\u8c22\u8c22\u4f60", 120.0F, 174.0F, 2);
                  } else {
                     canvas.drawString(format("\u8c22\u8c22\u4f60", text(GameState.townNames[GameState.townIndex])),
                           120.0F, 174.0F, 2);
                  }
                  canvas.clearClip();
               }
            }

            // The icon bobs 1 px every 8 ticks and rises 8 px for each extra resident row.
            if (nJ >= 18) {
               if (GameState.photoMode == 1 && GameState.playCount % 5 == 0) {
                  GameState.drawIcon(canvas, 120, 100 - (residents - 1) / 5 * 8 + 12 - GameState.tick / 8 % 2, 28);
               } else {
                  GameState.drawIcon(canvas, 120, 100 - (residents - 1) / 5 * 8 + 12 - GameState.tick / 8 % 2, 38);
               }
            }

            // In normal mode the continue button and its touch area appear. Photo mode shows the
            // score instead and registers no touch area.
            if (nJ >= 32) {
               if (GameState.photoMode == 0) {
                  canvas.setColor(30, 30, 30);
                  canvas.setColor(255, 177, 159);
                  canvas.fillRect(71.0F, 197.0F, 98.0F, 14.0F);
                  canvas.drawImage(GameState.imgUi, GameState.tick / 4 % 3 + 150 + 18, 201.0F, 66, 0, 16, 10);
                  canvas.setColor(30, 30, 30);
                  canvas.drawString("\u7ee7\u7eed", 120.0F, 198.0F, 2);
                  SpriteDrawer.addTouchArea(canvas, 3, 71, 197, 98, 14, 131072);
               } else {
                  canvas.drawString(
                        text("\u5b8c\u7ed3\u70b9\u6570") + " " + GameState.formatNumber((long) GameState.totalScore) + "P",
                        120.0F, 198.0F, 2);
               }
            }
            // This is cleared after every draw, so photo mode applies only to a frame in which it
            // was set beforehand.
            GameState.photoMode = 0;

            canvas.clearClip();
         }
      }

      // --- 转职挑战 ---
      if (GameState.screenId == 26) {
         GameState.drawWindow(canvas, 220, 170, 11,
               format("<0>\u5148\u751f", GameState.personNames[GameState.residentPerson[GameState.selectedResident]]));

         if (GameState.viewMode == 0) {
            // The walk frame cycles through four entries every 6 ticks. The slide offset grows
            // from 0 to 10 over 20 ticks, then holds for the rest of the 80-tick cycle. Example:
            // tick 45 gives offset 10.
            int aid2 = GameState.walkFrames[GameState.tick / 6 % 4];
            int aid = GameState.tick % 80 / 2;
            if (aid > 10) {
               aid = 10;
            }

            canvas.setColor(30, 30, 30);
            // Two placeholder values are passed as one tab-joined string, as elsewhere in this
            // file.
            canvas.drawString(style("11,,+1"),
                  format("<0>\u4ece<1>\u6311\u6218",
                        text(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.selectedResident]]])
                              + "\t" + text(GameState.jobNames[GameState.targetJob])),
                  120.0F, 70.0F, 2);

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            canvas.setColor(30, 30, 30);
            canvas.drawString(style("11,,+1"),
                  format("<0>\u4e07\u5143\u6765\u6311\u6218\u4e48", amount("\u4e07\u5143", GameState.challengeCost)),
                  120.0F, 174.0F, 2);

            for (int stat = 0; stat < 4; stat++) {
               canvas.drawImage(GameState.imgIcons, 124.0F, stat * 18 + 97, 28, 124, 53, 17);
               canvas.drawImage(GameState.imgIcons, 154.0F, stat * 18 + 97, 31, 124, 50, 17);
               if (half()) {
                  canvas.drawImage(GameState.imgLabels, 132.0F, stat * 18 + 96 + 5, stat * 20 + 0, 0, 20, 10);
               } else {
                  canvas.drawImage(GameState.imgLabels, 132.0F, stat * 18 + 96 + 5, 0, stat * 20 + 0, 20, 10);
               }
               // 0: 足够 1: 接近 2: 不足
               int sloid = GameState.getAbility(GameState.residentPerson[GameState.selectedResident],
                     stat) < GameState.jobRequirements[GameState.targetJob][stat] * 84 / 100 ? 2
                           : GameState.getAbility(GameState.residentPerson[GameState.selectedResident],
                                 stat) >= GameState.jobRequirements[GameState.targetJob][stat] + 10 ? 0 : 1;
               // The column is sloid * 13 + 70. Example: a requirement of 50 gives 2 below 42 (50
               // * 84 / 100), 0 at 60 or more, and 1 from 42 to 59.
               canvas.drawImage(GameState.imgIcons, 160.0F, stat * 18 + 96 + 3, sloid * 13 + 70, 88, 13, 13);
               GameState.drawNumber(canvas, 198, stat * 18 + 96 + 5,
                     GameState.getAbility(GameState.residentPerson[GameState.selectedResident], stat), 0, 1, 0);
            }

            // The same 30 % threshold colours the rate on the job list.
            if (GameState.successRate >= 30) {
               canvas.setColor(60, 100, 200);
            } else {
               canvas.setColor(230, 60, 60);
            }
            canvas.drawString(style(",-6"), text("\u6210\u529f\u7387") + " " + GameState.successRate + "\uff05", 42.0F,
                  95.0F);

            canvas.setColor(30, 30, 30);

            canvas.setColor(175, 175, 255);
            // The highlight x is page * 72 + 59, giving 59 or 131, each 6 px left of the button
            // touch areas at 65 and 137.
            canvas.fillRect(GameState.page * 72 + 59, 197.0F, 50.0F, 16.0F);
            canvas.drawImage(GameState.imgUi, GameState.page * 60 + 120 - 6 - 1 - GameState.tick / 5 % 3, 200.0F, 66, 0,
                  16, 10);
            // These are two adjacent ids, one per button, in the same order as the labels drawn
            // below.
            SpriteDrawer.addTouchArea(canvas, 3, 65, 197, 38, 14, 983040);
            SpriteDrawer.addTouchArea(canvas, 3, 137, 197, 38, 14, 983041);

            canvas.setColor(0, 0, 0);
            canvas.drawString("\u786e\u5b9a", 84.0F, 198.0F, 2);
            canvas.drawString("\u53d6\u6d88", 156.0F, 198.0F, 2);

            canvas.setColor(197, 208, 211);
            canvas.fillRect(31.0F, 111.0F, 84.0F, 57.0F);
            canvas.drawImage(GameState.imgPhotos[0], 32.0F, 112.0F, 53, 20, 82, 55);
            GameState.drawIcon(canvas, 74 - aid + 7, 115, 33);
            GameState.drawCharacter(canvas, 74 - aid, 138, GameState.characterType(GameState.selectedResident),
                  GameState.characterVariant(GameState.selectedResident), aid2 + 6);
         } else if (GameState.viewMode == 2) {
            GameState.drawPanel(canvas, 18, 68, 222, 210);
            canvas.setColor(197, 208, 211);
            canvas.fillRect(28.0F, 75.0F, 182.0F, 82.0F);
            canvas.drawImage(GameState.imgPhotos[0], 29.0F, 76.0F, 0, 0, 180, 80);
            GameState.drawCharacter(canvas, 112, 124, GameState.characterType(GameState.selectedResident),
                  GameState.characterVariant(GameState.selectedResident), 3);

            // This view advances its own timer. The progress bar shows before frame 60, results
            // are announced from frame 65 to 109, the outcome appears from 130 and its icon from
            // 150. Details and input waiting start from 170.
            GameState.screenTimer++;

            // This is the same jump curve as the closing screen, but the frame indices here are 1,
            // 2 and 3 instead of 3, 4 and 5.
            int[] animY = { -2, -4, -6, -8, -10, -11, -11, -10, -8, -6, -4, -2, 0, 0, 0, 0, -2, -4, -6, -8, -10,
                  -11, -10, -8, -6, -4, -2, 0, 0 };
            int[] animIndex = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
                  0, 0, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 0 };

            // 挑战中: 进度条
            if (GameState.screenTimer < 60) {
               canvas.setColor(30, 30, 30);
               canvas.drawString(style("11,,+1"),
                     format("<0>\u6311\u6218\u4e2d", text(GameState.jobNames[GameState.targetJob])), 120.0F, 168.0F, 2);
               canvas.drawImage(GameState.imgUi, 94.0F, 186.0F, 12, 11, 52, 8);
               // The bar fills 52 px over 50 frames. Example: timer 25 gives 26 px.
               int value = GameState.screenTimer * 52 / 50;
               int barWidth = value > 52 ? 52 : value;
               canvas.drawImage(GameState.imgUi, 94.0F, 186.0F, 12, 19, barWidth, 8);
            }
            if (GameState.screenTimer > 3 && GameState.screenTimer < 40) {
               GameState.drawIcon(canvas, 120, 96 - GameState.tick / 8 % 2, 36);
            }
            if (GameState.screenTimer >= 65 && GameState.screenTimer < 110) {
               canvas.setColor(30, 30, 30);
               canvas.drawString("\u53d1\u8868\u7ed3\u679c..", 120.0F, 176.0F, 2);
               GameState.drawIcon(canvas, 120, 96 - GameState.tick / 8 % 2, 34);
            }

            if (GameState.screenTimer >= 130) {
               if (GameState.challengeResult == 0) {
                  // The failure status is set once only, because the timer passes 170 exactly
                  // once.
                  if (GameState.screenTimer == 170) {
                     GameState.eventValue = 1;
                     GameState.setStatus(4, GameState.eventValue);
                  }
                  canvas.setColor(235, 20, 20);
                  canvas.drawString(style(",+12"), "\u4e0d\u5408\u683c\u2026", 108.0F, 168.0F, 2);
               } else {
                  canvas.setColor(64, 64, 255);
                  canvas.drawString("\u606d\u559c\u60a8!!\u8f6c\u804c\u6210\u529f\u4e86!!", 120.0F, 168.0F, 2);
               }
            }

            if (GameState.screenTimer >= 150) {
               if (GameState.challengeResult == 0) {
                  GameState.drawIcon(canvas, 120, 96, 37);
               } else {
                  GameState.drawIcon(canvas, 120, 96, 35);
               }
            }

            if (GameState.screenTimer >= 170) {
               if (GameState.challengeResult == 0) {
                  canvas.setColor(30, 30, 30);
                  // statLoss is both the points lost and, taken modulo 4, the stat index. Example:
                  // 6 names stat 2 and shows 6 points.
                  if (GameState.statLoss > 0) {
                     canvas.drawString(format("\u53d7\u6253\u51fb<0>\u7684<1>\u70b9\u51cf\u5c11\u2026",
                           text(GameState.statNames[GameState.statLoss % 4]) + "\t" + GameState.statLoss), 120.0F,
                           184.0F, 2);
                  } else {
                     canvas.drawString("\u522b\u653e\u5f03\u52a0\u6cb9\u554a", 120.0F, 184.0F, 2);
                  }
               } else {
                  canvas.setColor(30, 30, 30);
                  canvas.drawString(format("<0>\u8f6c\u804c\u4e86", text(GameState.jobNames[GameState.targetJob])),
                        120.0F, 184.0F, 2);
               }
               GameState.waitInput = 1;
               if (GameState.tick / 8 % 2 == 0) {
                  canvas.drawImage(GameState.imgUi, 208.0F, 211.0F, 60, 0, 6, 3);
               }
            }

            if (GameState.screenTimer >= 130) {
               if (GameState.screenTimer == 130) {
                  if (GameState.challengeResult == 0) {
                     GameState.playSound(1, 5);
                  } else {
                     GameState.playSound(1, 2);
                  }
               }
               if (GameState.challengeResult == 0) {
                  GameState.mascotFrame[0] = GameState.tick / 8 % 2 + 5;
               } else {
                  // On success, the jump runs at half speed because the counter is halved. On
                  // failure, the frame only toggles between 5 and 6 every 8 ticks.
                  GameState.mascotCounter[0]++;
                  int aw = (GameState.mascotCounter[0] + 0) / 2;
                  if (aw % 58 > 0) {
                     if (aw % 58 < animY.length) {
                        GameState.mascotY[0] = animY[aw % 58];
                     }
                     if (aw % 58 < animIndex.length) {
                        GameState.mascotFrame[0] = animIndex[aw % 58];
                     }
                  }
               }
            }

            // Three mascots stand on each side, stepping 8 px outward and 2 px down, with shadows
            // 24 px lower.
            for (int i = 0; i < 3; i++) {
               canvas.drawImage(GameState.imgUi, 56 - i * 8 + 1, i * 2 + 124 + 24, 101, 0, 14, 4);
               canvas.drawImage(GameState.imgUi, i * 8 + 169 + 0, i * 2 + 124 + 24, 101, 0, 14, 4);
               canvas.drawImage(GameState.imgMascot, 56 - i * 8 - 1, i * 2 + 124 + GameState.mascotY[0],
                     GameState.mascotFrame[0] * 17, 0, 17, 26);
               if (GameState.mascotFrame[0] * 17 + 119 >= 119) {
                  // The right-hand mascot is drawn mirrored. The flip must be reset afterwards or
                  // every later draw would also be mirrored.
                  canvas.setFlip(1);
                  canvas.drawImage(GameState.imgMascot, i * 8 + 169 - 1, i * 2 + 124 + GameState.mascotY[0],
                        GameState.mascotFrame[0] * 17 + 119 - 119, 0, 17, 26);
                  canvas.setFlip(0);
               } else {
                  canvas.drawImage(GameState.imgMascot, i * 8 + 169 - 1, i * 2 + 124 + GameState.mascotY[0],
                        GameState.mascotFrame[0] * 17 + 119, 0, 17, 26);
               }
            }
            SpriteDrawer.resetTouchAreas();
         }
      }

      // --- 资金推移 ---
      if (GameState.screenId == 27) {
         GameState.drawWindow(canvas, 220, 170, 11, format("<0> \u5e74\u95f4\u63a8\u79fb", GameState.years));
         GameState.drawPanel(canvas, 17, 85, 219, 195);

         SpriteDrawer.drawArrow(canvas, 20 - GameState.tick / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.tick / 4 % 3 + 220, 53, ImageAtlas.images[0], 1, 18);

         if (GameState.moneyHistory[GameState.page] > 0) {
            canvas.setColor(30, 30, 30);
            canvas.drawString(amount("\u4e07", GameState.moneyHistory[GameState.page]), 208.0F, 70.0F, 4);
         }

         // Both maxima start at 1, so the divisions below never divide by zero and an all-zero
         // history draws flat. salesHistory must be at least as long as moneyHistory.
         int MaxM = 1;
         int MaxM2 = 1;
         for (int i = 0; i < GameState.moneyHistory.length; i++) {
            MaxM2 = MaxM2 < GameState.moneyHistory[i] ? GameState.moneyHistory[i] : MaxM2;
            MaxM = MaxM < GameState.salesHistory[i] ? GameState.salesHistory[i] : MaxM;
         }

         // 格线
         canvas.setColor(200, 215, 235);
         // Grid lines run every 20 px from y 100 to 180. Bars scale to 80 px, so the top line
         // marks the maximum.
         canvas.fillRect(38.0F, 100.0F, 163.0F, 1.0F);
         canvas.fillRect(38.0F, 140.0F, 163.0F, 1.0F);
         canvas.fillRect(38.0F, 180.0F, 163.0F, 1.0F);
         canvas.setColor(220, 235, 255);
         canvas.fillRect(38.0F, 120.0F, 163.0F, 1.0F);
         canvas.fillRect(38.0F, 160.0F, 163.0F, 1.0F);

         for (int i = 0; i < GameState.moneyHistory.length; i++) {
            // Columns are 11 px apart going left from x 194, so year 0 is the rightmost column.
            // The id 0xf0000 | i selects that year.
            SpriteDrawer.addTouchArea(canvas, 25, 194 - i * 11, 100, 7, 80, 0xf0000 | i,
                  TouchOption.create().margin(2, 2, 15, 35));
            canvas.setColor(30, 255, 30);
            // Example: 300 with a maximum of 600 gives a 40 px bar from y 140 to 180.
            int f = GameState.moneyHistory[i] * 80 / MaxM2;
            canvas.drawImage(GameState.imgUi, 194 - i * 11, 180 - f, 137, 0, 7, f);
            if (GameState.salesHistory[i] > 0) {
               int f2 = GameState.salesHistory[i] * 80 / MaxM;
               canvas.setColor(30, 30, 255);
               canvas.fillRect(194 - i * 11 + 2, 179 - f2, 3.0F, 3.0F);
               canvas.setColor(255, 255, 255);
               canvas.fillRect(194 - i * 11 + 2 + 1, 179 - f2 + 1, 1.0F, 1.0F);
            }
         }
         // 销量折线
         for (int i = 0; i < GameState.moneyHistory.length; i++) {
            canvas.setColor(30, 64, 255);
            // Each segment joins year i to year i + 1. It is drawn only when year i + 1 has sales,
            // and the last year starts no segment.
            if (i < GameState.moneyHistory.length - 1 && GameState.salesHistory[i + 1] != 0) {
               canvas.drawLine(194 - (i + 0) * 11 + 2 + 1, 179 - GameState.salesHistory[i + 0] * 80 / MaxM + 1,
                     194 - (i + 1) * 11 + 2 + 1, 179 - GameState.salesHistory[i + 1] * 80 / MaxM + 1);
            }
         }

         canvas.drawImage(GameState.imgUi, 195 - (GameState.page + 0) * 11, 84 - GameState.tick / 4 % 3, 122, 0, 10, 16);
         canvas.drawImage(GameState.imgUi, 194 - (GameState.page + 0) * 11 - 1, GameState.tick / 5 % 3 + 183, 82, 4, 8,
               4);
         canvas.drawImage(GameState.imgIcons, 22.0F, 67.0F, 65, 0, 22, 17);

         canvas.setColor(30, 30, 30);
         canvas.fillRect(51.0F, 72.0F, 9.0F, 9.0F);
         canvas.drawImage(GameState.imgUi, 52.0F, 73.0F, 137, 0, 7, 7);

         canvas.setColor(60, 100, 200);
         // Page 0 and page 1 have their own labels, and other pages show the number of years ago.
         if (GameState.page == 0) {
            canvas.drawString("\u73b0\u5728\u7684\u8d44\u91d1", 68.0F, 70.0F);
         } else if (GameState.page == 1) {
            canvas.drawString("\u53bb\u5e74\u7684\u8d44\u91d1", 68.0F, 70.0F);
         } else {
            canvas.drawString(format("<0>\u5e74\u524d\u7684\u8d44\u91d1", GameState.page), 68.0F, 70.0F);
         }

         canvas.setColor(30, 30, 255);
         canvas.fillRect(52.0F, 204.0F, 3.0F, 3.0F);
         canvas.setColor(30, 30, 255);
         canvas.fillRect(60.0F, 204.0F, 3.0F, 3.0F);
         canvas.setColor(30, 30, 255);
         canvas.fillRect(53.0F, 205.0F, 7.0F, 1.0F);

         canvas.drawString("\u5e97\u9500\u91cf(\u8d70\u52bf\u56fe)", 68.0F, 198.0F);
         canvas.setColor(30, 30, 30);
         // Zero sales shows dashes in the same currency style as the other amounts.
         if (GameState.salesHistory[GameState.page] == 0) {
            if (useCN) {
               canvas.drawString("$--", 208.0F, 198.0F, 4);
            } else if (half()) {
               canvas.drawString("--\u4e07", 208.0F, 198.0F, 4);
            } else {
               canvas.drawString("\\--K", 208.0F, 198.0F, 4);
            }
         } else {
            canvas.drawString(amount("\u4e07", GameState.salesHistory[GameState.page]), 208.0F, 198.0F, 4);
         }

         GameState.drawFigure(canvas, 24, 184, 2, 3, 0);
      }

      // --- 专业街辞典 ---
      if (GameState.screenId == 28) {
         GameState.drawWindow(canvas, 220, 170, 11,
               text("\u4e13\u4e1a\u8857\u8f9e\u5178") + " " + (GameState.page + 1) + "/" + GameState.itemCount);
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         SpriteDrawer.drawArrow(canvas, 30 - GameState.tick / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.tick / 4 % 3 + 210, 53, ImageAtlas.images[0], 1, 18);

         // 各必要店铺是否满足条件
         int[] shopcase = new int[4];
         for (int i = 0; i < 4; i++) {
            if (GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]] > 0) {
               if (GameState.shopCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 2) {
                  if (GameState.shopLevel[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] >= 2) {
                     shopcase[i] = 1;
                  }
               } else if (GameState.shopCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 5) {
                  shopcase[i] = 1;
               } else if (GameState.shopCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 3) {
                  if (GameState.shopFacility[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 7) {
                     shopcase[i] = 1;
                  } else if (GameState.shopFacility[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 67
                        && GameState.facilityCount[67] > 0) {
                     shopcase[i] = 1;
                  }
               } else if (GameState.shopCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 4) {
                  shopcase[i] = 1;
               } else if (GameState.shopFacility[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 12) {
                  shopcase[i] = 1;
               } else if (GameState.shopFacility[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 14) {
                  shopcase[i] = 1;
               } else if (GameState.shopFacility[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 38) {
                  if (GameState.facilityCount[38] > 0 || GameState.facilityCount[110] > 0
                        || GameState.facilityCount[72] > 0) {
                     shopcase[i] = 1;
                  }
               } else if (GameState.shopCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]]] == 1
                     && GameState.facilityCount[GameState.streetRequirements[GameState.listItems[GameState.page]][i]] > 0) {
                  shopcase[i] = 1;
               }
            }
         }
         // The street is buildable when slots 0 and 1 are met and at least one of slots 2 and 3 is
         // met. For example, met flags {1,1,0,1} make it buildable, but {1,0,1,1} do not.
         boolean kari;
         if (shopcase[0] == 1 && shopcase[1] == 1 && (shopcase[2] == 1 || shopcase[3] == 1)) {
            kari = true;
         } else {
            kari = false;
         }

         canvas.setColor(30, 30, 30);
         // Markers 1 and 2 show the badge. Viewing turns 1 into 2, so drawing this screen changes
         // the flag.
         if (GameState.streetNew[GameState.listItems[GameState.page]] > 0
               && GameState.streetNew[GameState.listItems[GameState.page]] <= 2) {
            if (GameState.streetNew[GameState.listItems[GameState.page]] == 1) {
               GameState.streetNew[GameState.listItems[GameState.page]] = 2;
            }
            canvas.drawImage(GameState.imgUi, 20 - (half() ? 0 : 5), 71.0F, GameState.tick / 15 % 2 * 23 + 0, 49, 23,
                  12);
         }

         if (half()) {
            if (kari == false) {
               canvas.drawString(GameState.streetNames[GameState.listItems[GameState.page]]
                     + " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe", 120.0F, 70.0F, 2);
               canvas.setColor(205, 26, 39);
               canvas.drawString(" \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe",
                     108 - font.stringWidth(GameState.streetNames[GameState.listItems[GameState.page]]
                           + " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe") / 2
                           + font.stringWidth(GameState.streetNames[GameState.listItems[GameState.page]]) + 12,
                     70.0F);
            } else {
               canvas.drawString(GameState.streetNames[GameState.listItems[GameState.page]]
                     + " \u53ef\u4ee5\u5efa\u8bbe", 120.0F, 70.0F, 2);
               canvas.setColor(0, 36, 170);
               canvas.drawString(" \u53ef\u4ee5\u5efa\u8bbe",
                     108 - font.stringWidth(GameState.streetNames[GameState.listItems[GameState.page]]
                           + " \u53ef\u4ee5\u5efa\u8bbe") / 2
                           + font.stringWidth(GameState.streetNames[GameState.listItems[GameState.page]]) + 12,
                     70.0F);
            }
         } else if (kari == false) {
            canvas.drawString(style("11,-2,+1"), GameState.streetNames[GameState.listItems[GameState.page]], 42.0F,
                  70.0F);
            canvas.setColor(205, 26, 39);
            canvas.drawString(style("10,,+2"), " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe", 218.0F, 70.0F, 4);
         } else {
            canvas.drawString(style("11,-2,+1"), GameState.streetNames[GameState.listItems[GameState.page]], 42.0F,
                  70.0F);
            canvas.setColor(0, 36, 170);
            canvas.drawString(style("10,,+2"), " \u53ef\u4ee5\u5efa\u8bbe", 218.0F, 70.0F, 4);
         }
         canvas.setColor(30, 30, 30);

         // Three cells 60 px wide start at x 28, 88 and 148. When slot 3 is set, the third cell
         // cycles every 80 ticks on tick/2 % 40. Values 0 to 14 show slot 2, 15 to 19 show the
         // "or" text, 20 to 34 show slot 3, and 35 to 39 show "or" again.
         for (int i = 0; i < 3; i++) {
            canvas.clearClip();
            boolean flag = false;
            // 第三格与第四格交替显示, 切换时显示「或」
            if (i == 2 && GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][3]] != 0
                  && (GameState.tick / 2 % 40 >= 15 && GameState.tick / 2 % 40 < 20
                        || GameState.tick / 2 % 40 >= 35 && GameState.tick / 2 % 40 < 40)) {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u6216", i * 60 + 58, 125.0F, 2);
               flag = true;
            }
            if (!flag) {
               canvas.setClip(i * 60 + 28, 110.0F, 60.0F, 60.0F);
               short image2 = GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][i]];
               // From position 20 on, the third cell shows slot 3. Positions 35 to 39 are covered
               // by the "or" text above.
               if (i == 2 && GameState.tick / 2 % 40 >= 20
                     && GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][3]] != 0) {
                  image2 = GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.page]][3]];
               }
               // A negative shop id leaves the cell empty.
               if (image2 >= 0) {
                  int fix = 0;
                  if (GameState.shopAlign[image2] == 1) {
                     fix = 15;
                  } else if (GameState.shopAlign[image2] == 2) {
                     fix = -15;
                  }
                  GameState.drawBuilding(canvas, fix + (i * 60 + 28), 140, image2);
                  canvas.clearClip();
                  // A name turns red when its slot is unmet. In the third cell it turns red only
                  // if slots 2 and 3 are both unmet. Category 2 shops with no facility count stay
                  // grey at level 2 and red at level 1 or below.
                  if (i <= 1 && shopcase[i] == 0 || (i == 2 || i == 3) && shopcase[2] == 0 && shopcase[3] == 0) {
                     canvas.setColor(205, 26, 39);
                  } else {
                     canvas.setColor(60, 100, 255);
                     if (GameState.shopLevel[image2] == 2 && GameState.shopCategory[image2] == 2
                           && GameState.facilityCount[GameState.shopFacility[image2]] == 0) {
                        canvas.setColor(96, 96, 96);
                     }
                     if (GameState.shopLevel[image2] <= 1 && GameState.shopCategory[image2] == 2
                           && GameState.facilityCount[GameState.shopFacility[image2]] == 0) {
                        canvas.setColor(205, 26, 39);
                     }
                  }
                  canvas.drawString(style("10,,+2"), GameState.shopNames[image2], i * 60 + 58, 95.0F, 2);
               }
            }
            canvas.clearClip();
         }

         canvas.setColor(30, 30, 30);
         String bonusText = format("\u5730\u4ef7 <0>%\u4e0a\u5347 \u5546\u54c1\u4ef7\u683c <1>%\u4e0a\u5347",
               GameState.landPriceRise[GameState.listItems[GameState.page]] + "\t"
                     + GameState.goodsPriceRise[GameState.listItems[GameState.page]]);
         canvas.drawString(style("11,,+1"), bonusText, 120.0F, 174.0F, 2);
         canvas.setColor(60, 100, 200);
         // The check goes through the street group, so any street in the same group counts as
         // built.
         if (GameState.streetBuilt[GameState.streetGroup[GameState.listItems[GameState.page]]] > 0) {
            canvas.drawString("\u8fd9\u4e2a\u5c0f\u9547\u5df2\u6709", 120.0F, 198.0F, 2);
         } else {
            canvas.drawString("\u8fd9\u4e2a\u5c0f\u9547\u8fd8\u6ca1\u6709", 120.0F, 198.0F, 2);
         }
      }

      // --- 事件 ---
      if (GameState.screenId == 29) {
         String title = GameState.eventTitle;
         GameState.drawWindow(canvas, 214, 176, 11, title.equals("") ? "\u4e8b\u4ef6" : title);

         // When the message fits in 6 lines or fewer and a choice follows, the timer gains 50 per
         // frame with the increment below. The text is then revealed at once.
         if ((GameState.messageLines - 1) / 3 <= 1 && GameState.eventChoice >= 0) {
            GameState.eventTimer += 49;
         }

         GameState.drawPanel(canvas, 20, 66, 220, 212);

         int exY = GameState.eventValue;
         drawEventPicture(canvas, 30, 75);

         canvas.setColor(255, 255, 255);
         canvas.fillRect(28.0F, 156.0F, 182.0F, 47.0F);

         // The reveal clip grows 2 px per frame and jumps to 70 once it reaches 65. Example: timer
         // 10 gives a height of 20.
         int PcH = ++GameState.eventTimer * 2;
         canvas.setClip(20.0F, 148.0F, 200.0F, PcH >= 65 ? 70 : PcH);

         // 空行时文字下移
         int NCH = 0;
         if (GameState.messagePage < (GameState.messageLines - 1) / 3 || GameState.eventChoice < 0) {
            if (GameState.messages[GameState.messagePage * 3 + 1] == ""
                  && GameState.messages[GameState.messagePage * 3 + 2] == "") {
               NCH = 16;
            } else if (GameState.messages[GameState.messagePage * 3 + 2] == "") {
               NCH = 8;
            }
         }

         for (int i = 0; i < 3; i++) {
            canvas.setColor(220, 240, 255);
            canvas.drawString(GameState.messages[GameState.messagePage * 3 + i], 120.0F,
                  (i + 4) * 16 + 108 + NCH + 1 - 12, 2);
            canvas.setColor(30, 70, 170);
            canvas.drawString(GameState.messages[GameState.messagePage * 3 + i], 120.0F, (i + 4) * 16 + 108 + NCH - 12,
                  2);
         }
         // The two buttons sit at x 70 and 130, and the highlight follows eventChoice.
         if (GameState.messagePage >= (GameState.messageLines - 1) / 3 && GameState.eventChoice >= 0) {
            GameState.waitInput = 1;
            canvas.setColor(159, 189, 255);
            canvas.fillRect(GameState.eventChoice * 60 + 70, 191.0F, 40.0F, 14.0F);
            SpriteDrawer.addTouchArea(canvas, 3, 70, 191, 40, 14, 917504);
            SpriteDrawer.addTouchArea(canvas, 3, 130, 191, 40, 14, 917505);
            canvas.drawImage(GameState.imgUi, GameState.eventChoice * 60 + 108 - 1 + GameState.tick / 6 % 2, 194.0F, 66,
                  0, 16, 10);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u786e\u5b9a", 90.0F, 192.0F, 2);
            canvas.drawString("\u53d6\u6d88", 150.0F, 192.0F, 2);
         } else {
            // Input is awaited only from timer 35, with a blinking marker.
            if (GameState.eventTimer >= 35) {
               GameState.waitInput = 1;
               if (GameState.tick / 8 % 2 == 0) {
                  canvas.drawImage(GameState.imgUi, 208.0F, 213.0F, 60, 0, 6, 3);
               }
            }
            SpriteDrawer.resetTouchAreas();
         }
         canvas.clearClip();
      }

      // --- 地价榜 ---
      if (GameState.screenId == 30) {
         if (GameState.viewMode == 0) {
            GameState.drawWindow(canvas, 220, 170, 11, "\u516c\u53f8\u5730\u4ef7\u699c TOP10");
         } else {
            GameState.drawWindow(canvas, 220, 170, 11, "\u4f4f\u5b85\u5730\u4ef7\u699c TOP10");
         }
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         // The cache is re-synced whenever scroll or cursor has moved since the last frame, so the
         // row ids below follow the current scroll.
         if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
            scrollBase = GameState.scroll;
            scrollEnd = GameState.cursor + scrollBase;
         }

         // The scroll bar covers rankingCount rows with 6 visible.
         SpriteDrawer.addTouchArea(canvas, 12, 220, 86, 3, 107, 262144,
               TouchOption.scrollBar(new int[] { GameState.rankingCount, 6, 131072 }).step(4));

         // 光标
         canvas.setColor(255, 177, 159);
         // The cursor row top is cursor * 16 + 93.
         canvas.fillRect(24.0F, GameState.cursor * 16 + 106 - 13, 189.0F, 14.0F);
         canvas.drawImage(GameState.imgUi, 213 - GameState.tick / 5 % 3, GameState.cursor * 16 + 106 - 13 + 2, 66, 0,
               16, 10);

         canvas.setColor(30, 30, 30);
         canvas.drawString(format("<0>\u5185\u7684\u5730\u4ef7", text(GameState.townNames[GameState.townIndex])),
               120.0F, 70.0F, 2);

         for (int i = 0; i < 6; i++) {
            // Only existing rows get a touch id, and the id carries the absolute row number.
            // Example: base 3 with row 2 gives 0x20005.
            if (GameState.scroll + i < GameState.rankingCount) {
               SpriteDrawer.addTouchArea(canvas, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, scrollBase + i | 0x20000,
                     TouchOption.create().margin(20, 20, 0, 0));

               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,-3,+1"), format("<0>\u4f4d", GameState.scroll + i + 1), 28.0F,
                     i * 16 + 94 + 12 - 12);

               canvas.setColor(70, 50, 90);
               int firstRow = GameState.scroll;
               int cursorRow = GameState.cursor;
               int firstRowCopy = GameState.scroll;
               if (GameState.viewMode == 0) {
                  // In the non-half() layout, the clip starts 8 px further left and is 8 px wider,
                  // at 134 instead of 126.
                  float clipX = 52 - (half() ? 0 : 8);
                  int glnX;
                  if (half()) {
                     glnX = 0;
                  } else {
                     glnX = 8;
                  }
                  glnX += 126;
                  canvas.setClip(clipX, 0.0F, glnX, 240.0F);
                  canvas.drawString(style("11,-8,+1"),
                        text(GameState.shopNames[GameState.buildingShop[GameState.ranking[GameState.scroll + i]]]) + " "
                              + GameState.buildingLabels[GameState.ranking[GameState.scroll + i]],
                        52.0F, i * 16 + 106 - 12);
                  canvas.clearClip();
               } else {
                  float clipX = 66 - (half() ? 0 : 8);
                  int glnX;
                  if (half()) {
                     glnX = 0;
                  } else {
                     glnX = 8;
                  }
                  glnX += 102;
                  canvas.setClip(clipX, 0.0F, glnX, 240.0F);
                  canvas.drawString(style("10,-8,+2"),
                        text(GameState.shopNames[GameState.buildingShop[GameState.ranking[GameState.scroll + i]]]) + " "
                              + GameState.personNames[GameState.residentPerson[GameState.buildingResident[GameState.ranking[GameState.scroll + i]]]],
                        72.0F, i * 16 + 106 - 12);
                  canvas.setClip(51 - (half() ? 0 : 8), i * 16 + 94 - 13 + 12 - 4, 16.0F, 18.0F);
                  GameState.drawCharacter(canvas, 53 - (half() ? 0 : 8), i * 16 + 90 + 1,
                        GameState.characterType(GameState.buildingResident[GameState.ranking[GameState.scroll + i]]),
                        GameState.characterVariant(GameState.buildingResident[GameState.ranking[GameState.scroll + i]]), 3);
                  canvas.clearClip();
               }

               // The price is drawn in one of three styles. The dollar style uses value * 100, the
               // half() style uses the raw value plus a unit glyph, and the other style uses value
               // * 10. Example: 25 becomes 2500, 25 or 250. The price rank picks the digit colour
               // row.
               short cn = GameState.landPrice[GameState.ranking[GameState.scroll + i]];
               if (useCN) {
                  GameState.drawDollar(canvas, 211, i * 16 + 94 + 2, cn * 100, 1, 1, GameState.priceRank(cn));
               } else if (half()) {
                  GameState.drawNumber(canvas, 200, i * 16 + 94 + 2, cn, 0, 1, GameState.priceRank(cn));
                  canvas.drawImage(GameState.imgDigits, 200.0F, i * 16 + 94 + 2, 127, GameState.priceRank(cn) * 10, 7,
                        10);
               } else {
                  GameState.drawThousands(canvas, 211, i * 16 + 94 + 2, cn * 10, 1, 1, GameState.priceRank(cn));
               }
            }
         }

         canvas.setColor(30, 30, 30);
         if (GameState.viewMode == 0) {
            canvas.drawString("\u51b3\u5b9a\u540e\u8fdb\u5165\u5546\u5e97", 120.0F, 198.0F, 2);
         } else {
            canvas.drawString("\u51b3\u5b9a\u540e\u8fdb\u5165\u4f4f\u5b85", 120.0F, 198.0F, 2);
         }
      }

      // --- 职业一览 ---
      if (GameState.screenId == 32) {
         for (int i = 0; i < GameState.residentCount; i++) {
            int[] active = GameState.residentActive;
         }
         if (GameState.jobListMode == 0) {
            GameState.drawWindow(canvas, 220, 170, 11,
                  text("\u804c\u4e1a\u4e00\u89c8") + " " + (GameState.page + 1) + "/2");
         } else {
            GameState.drawWindow(canvas, 220, 170, 11,
                  text("\u6311\u6218\u8f6c\u804c") + " " + (GameState.page + 1) + "/2");
         }

         SpriteDrawer.drawArrow(canvas, 24 - GameState.tick / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.tick / 4 % 3 + 216, 53, ImageAtlas.images[0], 1, 18);
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
            scrollBase = GameState.scroll;
            scrollEnd = GameState.cursor + scrollBase;
         }

         // Step 4 is set only when the list has more than 6 items.
         if (GameState.itemCount > 6) {
            SpriteDrawer.addTouchArea(canvas, 12, 220, 86, 3, 108, 262144,
                  TouchOption.scrollBar(new int[] { GameState.itemCount, 6, 131072 }).step(4));
         } else {
            SpriteDrawer.addTouchArea(canvas, 12, 220, 86, 3, 108, 262144,
                  TouchOption.scrollBar(new int[] { GameState.itemCount, 6, 131072 }));
         }

         canvas.setColor(60, 100, 200);
         if (GameState.page == 0) {
            canvas.drawString(style("11,,+1"), "\u719f\u7ec3", 126.0F, 70.0F, 4);
            canvas.drawString(style("11,-6,+1"), "\u5c0f\u9547", 168.0F, 70.0F, 4);
            canvas.drawString(style("11,,+1"), "\u85aa\u8d44", 210.0F, 70.0F, 4);
         } else {
            canvas.drawString(style("11,,+1"), "\u638c\u63e1\u4ee5\u540e", 108.0F, 70.0F);
         }
         canvas.drawString(style("11,,+1"), format("\u5168 <0>\u804c\u4e1a", GameState.itemCount), 28.0F, 70.0F);

         // 光标
         canvas.setColor(255, 177, 159);
         canvas.fillRect(24.0F, GameState.cursor * 16 + 106 - 13, 189.0F, 14.0F);
         canvas.drawImage(GameState.imgUi, 213 - GameState.tick / 5 % 3, GameState.cursor * 16 + 106 - 13 + 2, 66, 0,
               16, 10);

         canvas.setColor(30, 30, 30);
         // The footer text appears only when the cursor row holds an item.
         if (GameState.scroll + GameState.cursor < GameState.itemCount) {
            if (GameState.jobListMode == 0) {
               // People are counted by job class, not by exact job.
               if (GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + GameState.cursor]]] == 0) {
                  canvas.setColor(100, 100, 100);
                  canvas.drawString(style("11"),
                        format("\u73fe\u5728 <0>\u5c0f\u9547\u6ca1\u6709",
                              text(GameState.jobNames[GameState.listItems[GameState.scroll + GameState.cursor]])),
                        120.0F, 198.0F, 2);
               } else {
                  canvas.drawString(style("11"),
                        format("\u73b0\u5728 \u5c0f\u9547\u6709<0>\u4eba",
                              GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + GameState.cursor]]]),
                        120.0F, 198.0F, 2);
               }
            } else if (GameState.jobListMode == 1) {
               // For the current job, the footer names that job instead of showing a rate.
               if (GameState.listItems[GameState.scroll + GameState.cursor] == GameState.personJob[GameState.residentPerson[GameState.selectedResident]]) {
                  canvas.drawString(style("11,,+1"),
                        format("\u73b0\u5728\u7684\u804c\u4e1a\u662f<0>",
                              text(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.selectedResident]]])),
                        120.0F, 198.0F, 2);
               } else {
                  canvas.drawString(style("11,,+1"), "\u8f6c\u804c\u9884\u60f3\u6210\u529f\u7387", 30.0F, 198.0F);
                  canvas.drawString(style("11,,+1"), "\u3067\u3059", 210.0F, 198.0F, 4);
                  if (GameState.jobChangeRate(GameState.selectedResident,
                        GameState.listItems[GameState.scroll + GameState.cursor]) >= 30) {
                     canvas.setColor(0, 0, 250);
                  } else {
                     canvas.setColor(230, 60, 60);
                  }
                  canvas.drawString(GameState.jobChangeRate(GameState.selectedResident,
                        GameState.listItems[GameState.scroll + GameState.cursor]) + "\uff05", 174.0F, 198.0F, 4);
               }
            }
         }

         for (int i = 0; i < 6; i++) {
            if (GameState.scroll + i < GameState.itemCount) {
               SpriteDrawer.addTouchArea(canvas, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, scrollBase + i | 0x20000,
                     TouchOption.create().margin(20, 20, 0, 0));
               if (GameState.jobListMode == 1
                     && GameState.listItems[GameState.scroll + i] == GameState.personJob[GameState.residentPerson[GameState.selectedResident]]) {
                  canvas.setColor(175, 26, 39);
               } else {
                  canvas.setColor(30, 30, 30);
               }
               canvas.drawString(style("11,,+1"), GameState.jobNames[GameState.listItems[GameState.scroll + i]], 28.0F,
                     i * 16 + 94 + 12 - 12);

               // 新职业标记
               if (GameState.jobNew[GameState.listItems[GameState.scroll + i]] > 0
                     && GameState.jobNew[GameState.listItems[GameState.scroll + i]] <= 2) {
                  // Viewing a new job turns marker 1 into 2.
                  if (GameState.jobNew[GameState.listItems[GameState.scroll + i]] == 1) {
                     GameState.jobNew[GameState.listItems[GameState.scroll + i]] = 2;
                  }
                  canvas.drawImage(GameState.imgUi, 0.0F, i * 16 + 94 + 12 - 13, GameState.tick / 15 % 2 * 23 + 0, 49,
                        23, 12);
               }

               if (GameState.page == 0) {
                  if (GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + i]]] > 0) {
                     canvas.drawString(style("11,-6,+1"),
                           format("<0>\u4eba", GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + i]]]),
                           168.0F, i * 16 + 94 + 12 - 12, 4);
                  }
                  canvas.drawString(style("11,,+1"),
                        amount("\u4e07", GameState.jobSalary[GameState.listItems[GameState.scroll + i]]), 210.0F,
                        i * 16 + 94 + 12 - 12, 4);
                  // A skill of 100 or more uses digit style 3. A skill of zero shows a text mark
                  // instead of a number.
                  if (GameState.jobSkill[GameState.listItems[GameState.scroll + i]] > 0) {
                     if (GameState.jobSkill[GameState.listItems[GameState.scroll + i]] >= 100) {
                        GameState.drawNumber(canvas, 116, i * 16 + 94 + 1,
                              GameState.jobSkill[GameState.listItems[GameState.scroll + i]], 0, -1, 3);
                     } else {
                        GameState.drawNumber(canvas, 116, i * 16 + 94 + 1,
                              GameState.jobSkill[GameState.listItems[GameState.scroll + i]], 0, -1, 0);
                     }
                  } else {
                     canvas.setColor(30, 30, 255);
                     canvas.drawString(style("11,,+1"), "\u521d", 114.0F, i * 16 + 94 + 12 - 12, 2);
                  }
               } else {
                  int bonusCount = 0;
                  // Bonus icons sit in fixed slots for stats 3 to 0 at x 165, 145, 125 and 105, so
                  // missing bonuses leave gaps.
                  for (int j = 0; j < 4; j++) {
                     if (GameState.jobBonus[GameState.listItems[GameState.scroll + i]][3 - j] > 0) {
                        canvas.drawImage(GameState.imgIcons, 165 - j * 20, i * 16 + 94 - 1, (3 - j) * 16, 17, 16, 15);
                        bonusCount++;
                     }
                  }
                  if (bonusCount > 0) {
                     canvas.drawImage(GameState.imgIcons, 187.0F, i * 16 + 94 + 2, 0, 42, 23, 9);
                  }
               }
            }
         }
      }

      // --- 产业发掘・小镇活动 标签 ---
      if (GameState.screenId == 34) {
         drawTabs(canvas, new String[] { "\u4ea7\u4e1a\u53d1\u6398 ", "\u5c0f\u9547\u6d3b\u52a8" }, listOffset, listY,
               GameState.cursor);

         // The translation is saved and the origin moved to 0, so the badges are placed at
         // absolute tab coordinates. It must be restored at the end or later drawing would be
         // offset.
         int dot = canvas.getTranslateX();
         int cot = canvas.getTranslateY();
         canvas.setOrigin(0, 0);

         int newShops = 0;
         for (int i = 0; i < GameState.shopTypeCount; i++) {
            // Only markers 1 and 2 count as new.
            if (GameState.shopNew[i] > 0 && GameState.shopNew[i] <= 2) {
               newShops++;
            }
         }
         if (newShops > 0) {
            // This badge is at listY - 2, and the second tab's badge is 27 px lower at listY + 25.
            canvas.drawImage(GameState.imgUi, listOffset - 2, listY + 20 - 19 + 0 + 12 + 2 - 17,
                  GameState.tick / 15 % 2 * 23 + 0, 49, 23, 12);
         }

         int newActivities = 0;
         for (int i = 0; i < GameState.activityCount; i++) {
            if (GameState.activityNew[i] > 0 && GameState.activityNew[i] <= 2) {
               newActivities++;
            }
         }
         if (newActivities > 0) {
            canvas.drawImage(GameState.imgUi, listOffset - 2, listY + 20 - 19 + 27 + 12 + 2 - 17,
                  GameState.tick / 15 % 2 * 23 + 0, 49, 23, 12);
         }

         canvas.setOrigin(dot, cot);
      }
   }
}
