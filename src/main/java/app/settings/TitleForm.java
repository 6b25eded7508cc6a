/*
 * Runs a title screen that draws an animated scrolling scene, a two-item command menu and a
 * save-slot load panel, and handles their input. update advances the intro counters, lane sprites
 * and drifting objects held in static GameState fields, then reads keys according to state. draw
 * renders from those same fields, so it shows whatever the last update left there. Touch regions
 * registered in draw carry ids whose high bits, 0x20000 or 0x30000, come back through getSetting
 * and setSetting to move loadChoice or GameState.titleCursor. init fetches the singletons that
 * draw and update dereference, so it has to run first.
 */
package app.settings;

import kairo.android.ui.KeyInput;
import java.io.IOException;

import game.GameConfig;
import kairo.android.io.Resource;
import kairo.android.input.TouchOption;
import kairo.android.ui.Graphics;
import kairo.android.ui.ImageSet;
import kairo.android.ui.Sound;
import kairo.android.ui.Font;
import kairo.android.ui.UiManager;
import kairo.android.text.Localizer;
import kairo.android.util.StringUtils;
import kairo.app.data.Codes;
import draw.SpriteDrawer;
public final class TitleForm extends BaseScreen {

  private int counter;
  private ImageSet titleData;
  /**
   * One row per state (0 to 2), read by setState; each pair indexes GameConfig.titles for the left
   * and right soft-key labels.
   */
  private static final int[][] stateTitles =
      new int[][]{{11,0},{0,3},{0,3}};
  /**
   * Screen mode: draw and update act on 0, the command menu, and 2, the load panel. getSetting and
   * setSetting also have a branch for 1.
   */
  private int state;
  /**
   * Static checkpoint value that init, draw and update overwrite with a different constant at
   * several of their steps.
   */
  public static int debugStep = 0;
  /**
   * Track index that init passes to playBgm. update switches to track 5 whenever clip 4 does not
   * report state 2.
   */
  int titleTrack = 4;
  /**
   * Incremented modulo Integer.MAX_VALUE on each update, so it wraps to 0 instead of going
   * negative. It drives the bouncing arrows on the load panel.
   */
  int animTick = 0;
  public String label;
  /**
   * Read and written through the 0x20000 touch group only while state is 1.
   */
  public int menuIndex;

  // ==== UI ==== //
  private int tick;
	/**
	 * Selected row on the load panel. Row 0 uses the suspended-game entry
	 * saveData.values[8+saveSlot] and row 1 uses the save-file entry values[6+saveSlot]. A value
	 * of -1 in either entry means the row is empty.
	 */
	private int loadChoice;
	private int slideOffset;
	private int slideLimit;

  // ========================
  // == Core info
  // ========================
	public static int saveSlot;           // セーブスロット
	/**
	 * This field and the two singletons after it are assigned in init.
	 */
	private GameConfig gameConfig;
  private UiManager uiManager;
  private GameLoop gameLoop;
  /**
   * Confirmation screen opened from load panel row 1. The next update reads its choice, acts on it
   * and sets the field back to null.
   */
  private TownScreen dialog;

  public TitleForm() {
    super(1);
  }

  /**
   * s must be 0, 1 or 2, or stateTitles throws ArrayIndexOutOfBoundsException before state
   * changes.
   */
  private void setState(int s) {
    int[] titleIndexes = stateTitles[s];
    if(titleIndexes != null) {
      setTitles(GameConfig.titles[titleIndexes[0]], GameConfig.titles[titleIndexes[1]]);
    }
    state = s;
  }
  /**
   * Loads the slot picked by saveSlot and loadChoice. An empty entry only opens a message screen
   * and leaves all state untouched. Otherwise it clears the soft keys and key state, loads the
   * slot, resets GameState and hands over to gameConfig.mainForm.
   */
  private void loadGame() {
    // 各セーブデータの読み込み
    int[] slots = gameConfig.saveData.values;
    // For example, saveSlot 1 with loadChoice 0 checks values[9], and with loadChoice 1 it checks
    // values[7].
    int slotIndex = (loadChoice == 0) ? 8 : 6;
    if(slots[slotIndex + saveSlot] == -1) {
      gameLoop.openForm(TownScreen.create("セーブデータがありません"));
      return;
    }
    // ロード
    try {
      uiManager.setTexts("", "");
      KeyInput.getInstance().reset();
      // The flag is true only for row 0, the suspended entry.
      gameConfig.loadSlot(saveSlot, loadChoice == 0);

      // Clamps the first seven limits: any value outside 0..99 becomes 99, so -5 and 150 both end
      // up as 99.
      for (int i = 0; i < 7; i++) {
        if (GameState.slotLimits[i] > 99 || GameState.slotLimits[i] < 0) {
          GameState.slotLimits[i] = 99;
        }
      }
      // This is the same clip state test update uses to decide whether to restart track 5.
      if(gameConfig.sounds.clips[4].getState() == 2) {
        gameConfig.sounds.clips[4].stop();
      }
      GameState.startedFlag = 1;
      GameState.resetGame();
      GameState.clearBoard();
      GameState.playSound(0, -1);
      GameState.setParam(0, 0);
      GameState.setParam(1, 1);
      GameState.setParam(2, 2);
      GameState.loadLevel();
      GameState.screen = 0;
      // Setting titleReady to 1 disables this form's control block, which requires titleReady ==
      // 0.
      GameState.titleReady = 1;
      gameLoop.changeScreen(null, gameConfig.mainForm);
      System.gc();
    } catch(Exception e) {
      // On any failure, current is cleared. The GameState resets that already ran are not undone.
      gameConfig.current = null;
      gameLoop.openForm(
          TownScreen.create("ロードに失敗しました"));
    }
  }

  // =========================================
  // == [show] Entry point
  // =========================================
  @Override
  public final void draw(Graphics g) {
    super.draw(g);
    // クリア
    g.setColor(0, 0, 0);
    // Clears the whole screen before the 240-pixel-wide scene is placed.
    g.fillRect(0f, 0f, ScreenMetrics.getWidth()+0f, ScreenMetrics.getHeight()+0f);

    // Centres the scene horizontally and aligns its bottom with the screen bottom. For example, a
    // 480x800 screen gives an origin of (120, 560).
    g.setOrigin((ScreenMetrics.getWidth()-240)/2, ScreenMetrics.getHeight()-240);
    int offset;
    // The sky fades over the first 10 ticks. offset runs from 10 down to 0, so the colour goes
    // from (255,255,255) at tick 0 to (11,160,253) from tick 10 on.
    offset = 10-GameState.ticks;
    if(offset < 0)offset = 0;
    g.setColor(11+offset*244/10, 160+offset*95/10, 253+offset*2/10);
    // Starting at 240 minus the screen height reaches the top of the screen, whatever the origin.
    g.fillRect(0, 240-ScreenMetrics.getHeight(), 240,
        ScreenMetrics.getHeight());

    int tick = GameState.ticks;
    int scrollPos = GameState.titleScrollY;
    // The background layers appear only once the fade has finished.
    if(GameState.ticks >= 10) {
      g.drawImage(
          GameState.titleImages[1], 0, scrollPos+100, 0, 0, 240,
          140);
      for(int x=0;x<6;x++)
        g.drawImage(GameState.titleImages[0], x*40,
            scrollPos+0, 200, 0, 40, 100);
    }
    // Each of these sprites moves left one pixel every 5 ticks. x = 240 - ((tick/5 + phase + 240)
    // % 280), so with phase 0 it starts at x 0, reaches -39 at tick/5 = 39, then wraps to 240. The
    // different phases spread the sprites apart.
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5+0+240)%280)+0),
        scrollPos+94, 97, 49, 22, 11);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-100+240)%280)+0),
        scrollPos+102, 97, 49, 22, 11);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-180+240)%280)+0),
        scrollPos+106, 97, 49, 22, 11);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-20+240)%280)+0),
        scrollPos+106, 120, 49, 38, 15);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-60+240)%280)+0),
        scrollPos+94, 120, 49, 38, 15);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-120+240)%280)+0),
        scrollPos+110, 120, 49, 38, 15);
    g.drawImage(GameState.titleImages[0],
        240-(((tick/5-220+240)%280)+0),
        scrollPos+94, 120, 49, 38, 15);
    // valueA and valueB are kept in hundredths of a pixel. update moves them by 2 per tick.
    g.drawImage(GameState.titleImages[0], GameState.valueA/100,
        scrollPos+129, 158, 50, 19, 14);
    g.drawImage(GameState.titleImages[0], GameState.valueB/100,
        scrollPos+130, 161, 74, 31, 15);
    // lanePos holds x positions in tenths of a pixel. The row index picks the y position and the
    // sprite set.
    for(int y=0;y<GameState.lanePos.length;y++) {
      for(int x=0;x<GameState.lanePos[0].length;x++) {
        int px = -30;
        int py = 0;
        if(y == 0) {
          px = GameState.lanePos[y][x]/10;
          py = 167;
        }
        if(y == 1) {
          px = GameState.lanePos[y][x]/10;
          py = 177;
        }
        if(y == 2) {
          px = GameState.lanePos[y][x]/10;
          py = 182;
        }
        if(y == 3) {
          px = GameState.lanePos[y][x]/10;
          py = 205;
        }
        if(y == 4) {
          // Row 4 is mirrored, so its sprites move right while their stored positions decrease.
          px = 210 - (GameState.lanePos[y][x]/10);
          py = 206;
        }
        if(y == 5) {
          px = GameState.lanePos[y][x]/10;
          py = 214;
        }
        py += scrollPos;
        // Skips sprites left of -30 or at 240 and beyond. Parked slots sit at -300 tenths, which
        // is -30 pixels, and are still drawn there, off the scene's left edge.
        if(px < -30 || px>=240) continue;
        if(y == 0) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 0, 93, 11, 6);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 12, 93, 11, 6);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 24, 93, 11, 6);
        }
        if(y == 1) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 114, 96, 4, 6);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 119, 96, 4, 6);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 114, 96, 4, 6);
        }
        if(y == 2) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 36, 91, 16, 10);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 53, 91, 16, 10);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 70, 91, 16, 10);
        }
        if(y == 3) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 87, 90, 8, 11);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 96, 90, 8, 11);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 105, 90, 8, 11);
        }
        if(y == 4) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 0, 72, 25, 17);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 26, 72, 28, 17);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 55, 72, 25, 17);
        }
        if(y == 5) {
          if(GameState.laneType[y][x] == 0)
            g.drawImage(GameState.titleImages[0], px, py, 80, 72, 25, 17);
          if(GameState.laneType[y][x] == 1)
            g.drawImage(GameState.titleImages[0], px, py, 106, 72, 28, 17);
          if(GameState.laneType[y][x] == 2)
            g.drawImage(GameState.titleImages[0], px, py, 135, 72, 25, 17);
          // Type 3 only ever occurs on row 5. Its frame cycles through 4 walkFrames entries,
          // changing every 6 ticks.
          if(GameState.laneType[y][x] == 3) {
            // The walking frame index is walkFrames[(ticks/6)%4] + 6.
            GameState.drawCharacter(g, px, py-9,
                63, 45, GameState.walkFrames[(GameState.ticks/6)%4]+6);
          }
        }
      }
      // These strips are drawn right after the sprites of rows 0, 2 and 3. They cover those rows
      // and lie under every later row.
      if(y == 0)
        g.drawImage(GameState.titleImages[0], 0, 133+(scrollPos+26), 0,
            102, 240, 25);
      if(y == 2)
        g.drawImage(GameState.titleImages[0], 0, 153+(scrollPos+26), 0,
            129, 240, 39);
      if(y == 3)
        g.drawImage(GameState.titleImages[0], 0, 176+(scrollPos+26), 0,
            169, 240, 16);
    }
    g.drawImage(GameState.titleImages[0], 0, 204+(scrollPos+26), 0, 185,
        240, 10);
    // logoY offsets this group. From tick 65, update lowers it by 2 per tick until it reaches 0.
    GameState.drawCharacter(g,
        208, GameState.logoY+(scrollPos+154+26), 55, 13, 6);
    GameState.drawCharacter(g,
        221, GameState.logoY+(scrollPos+154+26), 0, 0,
        6);
    g.drawImage(GameState.titleImages[0], 0,
        GameState.logoY+169+(scrollPos+26), 0, 195, 34, 45);
    g.drawImage(GameState.titleImages[0], 191,
        GameState.logoY+169+(scrollPos+26), 191, 195, 49, 45);
    int[] bounceY = {0,1,0,-1};
    // The bob steps every 9 ticks: ticks 0–8 give 0, 9–17 give 1, 18–26 give 0 and 27–35 give -1.
    int bobY = 70+(scrollPos+26)+bounceY[(GameState.ticks/9)%bounceY.length];
    g.drawImage(GameState.titleImages[0], 30, bobY, 157, 0, 29, 49);
    GameState.drawCharacter(g, 39, bobY+29, 66, 0, 21);
    // The logo hides after 260 idle ticks. It is drawn 8 pixels higher for a non-default locale
    // and follows dropY as it drops in.
    if(GameState.idleTimer < 260) {
    g.drawImage(GameState.titleImages[2], 0, (-(Localizer.isDefault()?0:8)-
        (ScreenMetrics.getHeight()-240)/2)+10+
        bounceY[(GameState.ticks/50)%bounceY.length]+
        scrollPos+GameState.dropY, 0, 0, 240, 136);
    }
    // The menu appears only after the drop has settled. Until then the fallback branch puts a
    // full-screen tap region in its place.
    if(state == 0) {
      // コマンド
      if(GameState.idleTimer < 260 && GameState.screen == 0
          && GameState.ready == 1 &&
          GameState.dropY == 0) {
        String[] commands = new String[]{"开始","高分榜"};
        g.drawImage(GameState.titleImages[0], 72, 169, 0, 0, 96, 46);
        g.drawImage(GameState.titleImages[0], 72, 215, 0, 64, 96, 7);
        g.setColor(91, 232, 255);
        // The highlight bar sits at y 178 + cursor*18, which matches the touch rows registered
        // below.
        g.fillRect(81, 178+GameState.titleCursor*18, 78, 16);
        // Only 2 commands exist, matching the titleCursor wrap to 0..1 in update.
        for(int i=0;i < 2;i++) {
          // The selected label is stamped eight times at one-pixel offsets around (120, 180+i*20),
          // then once in dark blue on top, which gives it a light outline.
          if(GameState.titleCursor == i) {
            g.setColor(207, 240, 253);
            g.drawString(commands[i], 120,
                192-1+(i*20)-12, 2);
            g.drawString(commands[i], 121,
                192-1+(i*20)-12, 2);
            g.drawString(commands[i], 121,
                192+(i*20)-12, 2);
            g.drawString(commands[i], 121,
                193+(i*20)-12, 2);
            g.drawString(commands[i], 120,
                193+(i*20)-12, 2);
            g.drawString(commands[i], 119, 193+(i*20)-12, 2);
            g.drawString(commands[i], 119, 192+(i*20)-12, 2);
            g.drawString(commands[i], 119,
                192-1+(i*20)-12, 2);
            g.setColor(3, 66, 165);
            g.drawString(commands[i], 120,
                192+(i*20)-12, 2);

            if(i == 0) {
              g.drawImage(GameState.titleImages[0],
                  62, 192-14+(i*20), 96,
                  16, 20, 16);
            } else {
              g.drawImage(GameState.titleImages[0],
                  62, 192-14+(i*20), 96,
                  32, 20, 16);
            }
          }else {
            // The unselected label is drawn twice at the same spot, and the white pass covers the
            // dark one.
            g.setColor(6, 70, 23);
            g.drawString(commands[i], 120, 192-12+(i*20), 2);
            g.setColor(244, 244, 244);
            g.drawString(commands[i], 120,
                192-12+(i*20), 2);
          }
        }
        // The rows hand their index to titleCursor through the 0x30000 group of setSetting.
        SpriteDrawer.add(g, 0, 81, 178, 78, 18, 0x30000|0, TouchOption.create().margin(20, 20, 20, 0));
        SpriteDrawer.add(g, 0, 81, 196, 78, 18, 0x30000|1, TouchOption.create().margin(20, 20, 0, 20));
      } else {
        if(GameState.screen == 0)
          // A tap anywhere presses confirm (key code 20), which skips the intro.
          SpriteDrawer.add(g, 4, -1000, -1000, 2000, 2000, 20);
      }
    } else if(state == 2) {
      // ロード処理
      g.setOrigin((ScreenMetrics.getWidth()-240)/2, (ScreenMetrics.getHeight()-240)/2);
      int tmp;
      debugStep = 3400;
      // The slot number is shown 1-based, for example "2/2" when saveSlot is 1.
      GameState.drawTitledWindow(g, 198, 146, 0,
            Localizer.translate("存档栏")+
            (Localizer.isDefault()?"" : " ")+
            (saveSlot+1)+"/2");
      if(hasArrows()) {
        // (animTick%20)/5 cycles through 0..3, so the left arrow moves from x 34 to 31 while the
        // right one moves from 203 to 206.
        tmp = 34-((animTick%20)/5);
        SpriteDrawer.drawArrow(g, tmp, 54, gameConfig.menuData.images[0], 3, 16);
        tmp = (animTick%20)/5+203;
        SpriteDrawer.drawArrow(g, tmp, 54, gameConfig.menuData.images[0], 1, 18);
      }
      debugStep = 3410;
      g.setColor(60, 100, 200);
      if(loadChoice == 0) {
        g.drawString("中断处再开", 120f, 69f, 2);
      } else {
        g.drawString("读取存档文件", 120f, 69f, 2);
      }
      debugStep = 3420;
      tmp = 84;
      int dx, year, month, day;
      String info;
      // Two rows at y 84 and 131, 47 apart. After the loop tmp is 178, which places the footer
      // text at 176.
      for(int i=0;i < 2;i++) {
        debugStep = 3430;
        GameState.drawPanel(g, 29, tmp, 210, tmp+41);
        dx = gameConfig.saveData.values[ (
            (i == 0) ? 8 : 6)+saveSlot];
        // An empty suspended row gets a half-transparent black cover and no touch region, so it
        // cannot be picked by touch.
        if(dx == -1 && i == 0) {
          // データなし
          gameConfig.menuData.drawIcon(g, 39f, tmp+15, 4, 1);
          g.setColor(Graphics.rgb(30, 30, 30));
          g.drawString("没有中断存档", 126f, tmp+15, 2);
          // Fill mode is switched back right after the cover so later fills stay opaque.
          g.setFillMode(1, 128, 0);
          g.setColor(0, 0, 0);
          g.fillRect(29f, tmp, 181f, 41f);
          g.setFillMode(0, 255, 0);
          if(loadChoice == i && GameConfig.isEnabled(this)) {
            gameConfig.menuData.sprites[1].draw(g, 177f, tmp+21,
                gameConfig.menuData.frame);
          }
        } else if(dx == -1 && i == 1) {
          // データ空
          if(loadChoice == i) {
            // アクティブ
            g.setColor(Graphics.rgb(200, 200, 255));
            g.fillRect(85f, tmp+15-1, 82f, 14f);
          }
          // 0x20000|i routes touches to loadChoice through getSetting and setSetting. The
          // low bits carry the row.
          SpriteDrawer.add(g, 3, 0, tmp-5, 240, 51, 0x20000|i);
          gameConfig.menuData.drawIcon(g, 39f, tmp+15, 4, 0);
          g.setColor(Graphics.rgb(30, 30, 30));
          g.drawString("空存档栏", 126f, tmp+15, 2);
          if(loadChoice == i &&
              GameConfig.isEnabled(this)) {
            gameConfig.menuData.sprites[1].draw(g, 177f, tmp+21,
                gameConfig.menuData.frame);
          }
        } else {
          // セーブデータ
          if(loadChoice == i) {
            // アクティブ
            g.setColor(Graphics.rgb(200, 200, 255));
            g.fillRect(73-(Localizer.isDefault()?0:6),
                tmp+7-1, 106+(
                  Localizer.isDefault()?0:18), 14f);
          }
          SpriteDrawer.add(g, 3, 0, tmp-5, 240, 51, 0x20000|i);
          // アイコン
          gameConfig.menuData.drawIcon(g, 39f, tmp+6, 4, (i == 0) ? 1:0);
          // タイトル
          g.setColor(Graphics.rgb(30, 30, 30));
          // The title text comes from texts[6+saveSlot] for row 0 and texts[2+saveSlot] for row 1.
          g.drawString(
              Font.parse("11,,+1"),
              gameConfig.saveData.texts[ ((i == 0) ? 6 : 2)+saveSlot],
              126f, tmp+7, 2);
          // 日付
          year = dx/10000-1;
          // The date word is year*10000 + month*100 + day. For example, 30512 gives year 3, month
          // 5 and day 12, because the -1 here is undone by the +1 when info is built.
          month = dx%10000/100-1;
          day = dx%100-1;
          // The three fields are tab-separated, with year and month left-padded to width 2, and
          // format fills them into the template placeholders <0>, <1> and <2>.
          info=
            StringUtils.padLeft(String.valueOf(year+1), 2, ' ')+
            "\t"+
            StringUtils.padLeft(String.valueOf(month+1), 2, ' ')+
            "\t"+
            String.valueOf(day+1);
          g.setColor(Graphics.rgb(30, 30, 30));
          g.drawString(
          Font.parse("10,,+2"),
          format("<0>年<1>月<2>周", info),
          34f, tmp+24);

          // 所持金
          dx = i == 0 ? 8 : 4;
          // The amount text at texts[8+saveSlot] or texts[4+saveSlot] has to parse as a long.
          g.drawString(formatAmount("万元",
                Long.parseLong(gameConfig.saveData.texts[dx+saveSlot])),
              201f, tmp+24, 4);
          if(loadChoice == i &&
              GameConfig.isEnabled(this)) {
            gameConfig.menuData.sprites[1].draw(g,187+(
                  Localizer.isDefault() ? 0 : 12), tmp+12,
                  gameConfig.menuData.frame);
          }
        }
        tmp += 47;
      }
      debugStep = 3500;
      g.setColor(Graphics.rgb(125, 158, 116));
      g.drawString("请选择数据", 120f, tmp-2, 2);

      // Restores the scene origin set at the top of draw.
      g.setOrigin((ScreenMetrics.getWidth()-240)/2, ScreenMetrics.getHeight()-240);
    }
    g.flush();
  }

  // =========================================
  // == [init]
  // =========================================
  @Override
  public final boolean init() throws IOException {
    debugStep = 1000;
    super.init();
    gameConfig = GameConfig.getInstance();
    uiManager = UiManager.getInstance();
    gameLoop = GameLoop.getInstance();
    uiManager.setClearColor(Graphics.rgb(255, 255, 255));
    uiManager.resetState();

    titleData = new ImageSet();
    titleData.load(Resource.load("title.dat"));

    label = ("テスト");
    // Resets to the menu, which also sets its soft-key labels.
    setState(0);
    slideOffset = -120;
    slideLimit = 220;
    counter = 0;

    saveSlot = 0;

    // The stored slot has to be 0 or 1, because draw and update use it as an offset into the pairs
    // at indexes 2, 4, 6 and 8.
    saveSlot = gameConfig.saveData.values[10];
    // Starts the load panel on the save-file row, which draw can always show.
    loadChoice = 1;

    // set volume
    Sound snd = Sound.getInstance();
    // The stored level times 51 sets the volume, so level 5 gives 255. Level 0 also mutes the
    // channel.
    snd.setVolume(0, gameConfig.saveData.values[2]*51);
    snd.setMute(0, gameConfig.saveData.values[2]==0);
    snd.setVolume(1, gameConfig.saveData.values[3]*51);
    snd.setMute(1, gameConfig.saveData.values[3]==0);
    gameConfig.playBgm(titleTrack);
    tick = 0;

    // Compact mode turns on when either screen dimension is 480 or less.
    this.uiManager.setCompact(
        ScreenMetrics.getWidth() <= 480 ||
        ScreenMetrics.getHeight() <= 480);
    GameState.saveName = Localizer.translate(GameState.saveName) + "\b";
    GameState.saveNames[0] = Localizer.translate(GameState.saveNames[0]) + "\b";

    return true;
  }

  // =========================================
  // == [update] Entry point
  // =========================================
  @Override
  public final boolean update() throws IOException, InterruptedException {
    boolean result = false;
    super.update();

    // = アニメーション =
    animTick = (animTick + 1)%Integer.MAX_VALUE;

    // Checked on every tick, so track 5 is requested again whenever clip 4 is not in state 2.
    if(gameConfig.sounds.clips[4].getState() != 2) {
      this.gameConfig.playBgm(5);
    }
    int speed, spawnOdds;
    // The intro advances only on screen 0 and while not paused. The drifting objects and lanes
    // below move regardless.
    if(GameState.screen == 0) {
      GameState.idleTimer++;
      if(GameState.paused == 0) {
        // On the first tick every slot is parked at -30 px. Then slots 0 to 3 of each row are
        // placed at x*50 plus nextRandom(30) pixels, stored in tenths.
        if((++GameState.ticks) == 1) {
          for(int y=0;y < GameState.lanePos.length;y++) {
            for(int x=0;x < GameState.lanePos[0].length;x++) {
              GameState.lanePos[y][x] = -300;
            }
          }
          for(int y=0;y < GameState.lanePos.length;y++) {
            for(int x=0;x < 4;x++) {
              GameState.lanePos[y][x] =
                (x*50+GameState.nextRandom(30))*10;
              GameState.laneType[y][x] = GameState.nextRandom(3);
            }
          }
          // Start positions in hundredths: 42 px and 120 px.
          GameState.valueA = 42*100;
          GameState.valueB = 120*100;
          GameState.bestScores[0] = 0;
          GameState.bestScores[1] = 0;
        }
        if((GameState.titleScrollY-=2) < 0)
          GameState.titleScrollY = 0;
        if(GameState.ticks >= 65) {
          if((GameState.logoY-=2) < 0)
            GameState.logoY = 0;
        }
        // While not ready, dropY rises by 3, then 2, then 1 as it nears 0, slowing down as it
        // comes in. Once it reaches 3, ready is set and the next branch walks it back to 0, which
        // makes a small bounce.
        if(GameState.ready == 0 && GameState.ticks >= 0) {
          if(GameState.dropY > -10) GameState.dropY+=1;
          else if(GameState.dropY > -30) GameState.dropY+=2;
          else GameState.dropY+=3;
          if(GameState.dropY >= 3) GameState.ready = 1;
        }
        if(GameState.ready == 1) {
          if((--GameState.dropY) < 0) GameState.dropY = 0;
        }
      }
    }

    // valueA wraps from 146 px back to 30 px (4200 - 1200). valueB moves left and is held at 34 px
    // once it reaches that.
    if((GameState.valueA+=2)/100 >= 146)
      GameState.valueA = 42*100-12*100;
    if(((GameState.valueB-=2))/100 <= 34)
      GameState.valueB = 3400;

    // 各レーンの移動と補充
    for(int y=0;y < GameState.lanePos.length;y++) {
      // speed is in tenths of a pixel per tick. spawnOdds sets the spawn chance, 1 in spawnOdds.
      // Rows 0 to 3 are slower and spawn more rarely.
      speed = 10;
      spawnOdds = 30;
      if(y == 0) {
        spawnOdds = 80;
        speed = 1;
      }
      if(y == 1) {
        spawnOdds = 70;
        speed = 2;
      }
      if(y == 2) {
        spawnOdds = 60;
        speed = 3;
      }
      if(y == 3) {
        spawnOdds = 50;
        speed = 4;
      }
      if(y == 4) {
        speed = 10;
        spawnOdds = 40;
      }
      if(y == 5) {
        speed = 10;
        spawnOdds = 40;
      }
      // rightmost is the largest position in the row after moving. A new sprite is added only when
      // it is below 210 px, so an entry at 240 px keeps a gap of at least 30 px.
      int rightmost = -200;
      for(int x=0;x < GameState.lanePos[y].length;x++) {
        // Only slots at -30 px or further right move. Parked slots stay where they are.
        if(GameState.lanePos[y][x]/10 >= -30)
          GameState.lanePos[y][x] -= speed;
        if(rightmost < GameState.lanePos[y][x])
          rightmost = GameState.lanePos[y][x];
      }
      if((rightmost)/10 < 210 && GameState.nextRandom(spawnOdds) == 0) {
        for(int x=0;x < GameState.lanePos[y].length;x++) {
          // Reuses the first parked slot, and break limits each row to one spawn per tick. If no
          // slot is parked, nothing spawns.
          if(GameState.lanePos[y][x]/10 <= -30) {
            GameState.lanePos[y][x] = 240*10;
            GameState.laneType[y][x] = GameState.nextRandom(3);
            // From tick 650, a row-5 spawn has a 1 in 32 chance of becoming type 3, the walking
            // character.
            if(GameState.ticks >= 650) {
              if(y == 5) {
                if(GameState.nextRandom(32) == 0)
                  GameState.laneType[y][x] = 3;
              }
            }
            break;
          }
        }
      }
    }
    // =============================
    // == ==コントロール處理==
    // =============================
    if(GameState.titleReady == 0 &&
        GameState.screen == 0) {
      if(state == 0) {
        // Menu keys are ignored after 270 idle ticks.
        if(GameState.idleTimer < 270) {
          if(GameState.ready == 1 &&
              GameState.dropY == 0) {
            // ==== 通常 ====
            if(KeyInput.getInstance().isRepeated(131072))
              GameState.titleCursor--;
            if(KeyInput.getInstance().isRepeated(524288))
              GameState.titleCursor++;
            if(KeyInput.getInstance().isPressed(1048576)) {
              if(GameState.titleCursor == 0) {
                // Command 0 opens the load panel. Command 1 below sets up screen 91, which the end
                // of update then acts on.
                setState(2);
              } else if(GameState.titleCursor == 3) {
                GameState.titleCursor = 0;
                GameState.screen = 21;
              } else if(GameState.titleCursor == 2) {
                loadGame();
                return true;
              } else if(GameState.titleCursor == 1) {
                GameState.setParam(4, 0);
                GameState.screen = 90+1;
                GameState.pendingAction = 0;
                GameState.titleCursor = 0;
              }
            }
          }else {
            // Pressing confirm before the menu is ready skips the intro by setting its final
            // values and jumping ticks to 260.
            if(KeyInput.getInstance().isPressed(1048576)) {
              GameState.ready = 1;
              GameState.dropY = 0;
              GameState.titleScrollY = 0;
              GameState.logoY = 0;
              GameState.ticks = 260;
            }
          }
        }
        // This key sends the platform back code and ends the tick.
        if(KeyInput.getInstance().isPressed(2097152)) {
          KeyInput.send(Codes.back);
          return true;
        }
        // クリック時間はリセット
        if(KeyInput.getInstance().isHeld(131072) || KeyInput.getInstance().isHeld(524288) ||
            KeyInput.getInstance().isHeld(1048576)) {
          // Holding any of these three keys keeps the idle timer at 0, so the logo and menu stay
          // visible.
          GameState.idleTimer = 0;
        }
        // Wraps the cursor within 0..1. For example, -1 becomes 1 and 2 becomes 0.
        if(GameState.titleCursor < 0)
          GameState.titleCursor = 1;
        if(GameState.titleCursor > (1))
          GameState.titleCursor = 0;
      } else if(state == 2) {
        // ==== セーブ画面 ====
        debugStep = 4400;
        // カーソルアニメーション
        gameConfig.menuData.sprites[1].update();
        // Cycles through two values: (0-1+2)%2 = 1 and (1+1+2)%2 = 0.
        int plus = 2;
        // 選択カーソル操作
        if(KeyInput.getInstance().isRepeated(65536))
          saveSlot = (saveSlot-1+plus)%plus;
        if(KeyInput.getInstance().isRepeated(262144))
          saveSlot = (saveSlot+1+plus)%plus;
        if(KeyInput.getInstance().isRepeated(131072))
          loadChoice = (loadChoice-1+plus)%plus;
        if(KeyInput.getInstance().isRepeated(524288))
          loadChoice = (loadChoice+1+plus)%plus;
        // Runs after the key handling, so pressing up onto an empty suspended row is undone on the
        // same tick.
        if(loadChoice == 0 &&
            gameConfig.saveData.values[saveSlot+8] == -1) {
          // データがない場合、ロード不可
          loadChoice = 1;
        }
        debugStep = 4450;
        // Choice 0 loads, choice 1 goes to screen 21, and choice 2 clears the selected date word
        // and saves, ignoring any save failure. Every path that does not load clears the dialog
        // and returns false for this tick.
        if(dialog!=null) {
          System.out.println("ダイアログ処理 "+dialog.choice);
          if(dialog.choice == 0) {
            loadGame();
            return true;
          } else if(dialog.choice == 1) {
            GameState.titleCursor = 0;
            GameState.screen = 21;
          } else if(dialog.choice == 2) {
            // セーブデータの削除
            gameConfig.saveData.values[((
                  loadChoice == 0) ? 8 :
                6)+saveSlot] = -1;
            try {
              gameConfig.save();
            } catch(Exception err) {}
          }
          dialog = null;
          return result;
        }
        debugStep = 4500;
        // An empty entry goes to screen 21, row 0 loads at once, and row 1 opens the confirmation
        // screen at y 97 + 47 = 144 with the slot passed in countdown.
        if(KeyInput.getInstance().isPressed(1048576)) {
          int savedDate = gameConfig.saveData.values[((
                loadChoice == 0) ? 8 : 6)+saveSlot];
          if(savedDate == -1) {
          GameState.titleCursor = 0;
          GameState.screen = 21;
          return result;
          }// Loadの場合
          else if(loadChoice == 0) {
            loadGame();
            return true;
          } else {
            dialog = new TownScreen(12, 136, 97+
                loadChoice*47);
            dialog.countdown = saveSlot;
            return openForm(dialog);
          }
        }
        // Returns to the command menu and its soft-key labels.
        if(GameConfig.checkButton(3))
          setState(0);
        debugStep = 4800;
      }
    }
    // Any nonzero screen value set above or elsewhere opens a TownScreen(9) with blank texts, and
    // that call supplies the result.
    if(GameState.screen != 0) {
      GameState.topText = " ";
      GameState.bottomText =  " ";
      result = openForm(new TownScreen(9));
    } else {
      result = true;
    }
    return result;
  }

  @Override
  public final boolean isFinished() {
    return super.isFinished();
  }

  // =======================================
  // == [kill]
  // =======================================
  @Override
  public final boolean dispose() {
    super.dispose();
    // Setting the field to null after release means a second dispose skips the release.
    if(titleData != null) {
      titleData.release();
    }
    titleData = null;
    return true;
  }

  @Override
  public final int getSetting(int id, int value) {
    System.out.println("getTouchValue("+id+","+value+")");
    // The high bits pick the group and the low 16 bits hold the row index given when the region
    // was added.
    switch(id&~0xffff) {
    case 0x20000:
      // With a state other than 1 or 2, this case falls through to the default branch.
      if(state == 2)return loadChoice;
      else if(state == 1) return menuIndex;
    default:
      // Only the masked group is passed on; the low bits are dropped.
      return super.getSetting(id&~0xffff, value);
    case 0x30000:
      return GameState.titleCursor;
    }
  }

  @Override
  public final void setSetting(int id, int value) {
    // Same routing as getSetting: for example, id 0x20001 sets loadChoice to the value while the
    // load panel is shown.
    int type = id&~0xffff;
    switch(type) {
    case 0x20000:
      if(state == 2)loadChoice = value;
      else if(state == 1) menuIndex = value;
      break;
    case 0x30000:
      GameState.titleCursor = value;
      break;
    default:
      super.setSetting(type, value);
      break;
    }
  }

  @Override
  public final String toString() {
    // The text includes the current state, for example "TitleForm:2" on the load panel.
    return "TitleForm:"+state;
  }
}
