package app.settings;

import res.ImageAtlas;
import dialog.TextInputDialog;
import draw.SpriteDrawer;
import game.GameConfig;
import java.io.IOException;
import kairo.android.form.Form;
import kairo.android.geom.HitTest;
import kairo.android.graphics.math.Vec3;
import kairo.android.input.Control;
import kairo.android.input.TouchEvent;
import kairo.android.input.TouchOption;
import kairo.android.text.Localizer;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import kairo.android.ui.KeyInput;
import kairo.android.ui.Sound;
import kairo.android.ui.TextBox;
import kairo.android.ui.UiManager;
import kairo.android.util.Animator;
import kairo.android.util.StringUtils;
import kairo.app.data.Codes;
import kairo.common.data.Links;
import view.Effect;

public final class TownScreen extends BaseScreen {
    private static final String[] menuLabels = {
            "系统", "存储", "设定变更", "游戏方法", "Net排行榜", "游戏结束", "情报", "继续", "从头开始",
            "删除"
    };
    protected static final String[] settingNames = {
            "画面", "速度", "背景音", "效果音", "货币单位", "画面旋转"
    };
    /**
     * Rows match settingNames by index. Rows 2 and 3 carry no labels, and optionCounts gives 6 for
     * them.
     */
    protected static final String[][] settingOptions = {
            { "描画优先", "速度优先" }, { "高速", "普通" }, {}, {}, { "元", "美元" }, { "自动", "固定" }
    };
    /**
     * Each entry is (index + 6) << 16; 393216 is 6 << 16 and 720896 is 11 << 16.
     */
    protected static final int[] settingKeys = { 393216, 458752, 524288, 589824, 655360, 720896 };
    protected static final boolean[] settingInverted = { true, true, false, false, false, false };
    /**
     * Parallel to settingNames; the value 2 matches the two labels in settingOptions where they
     * exist.
     */
    protected static final int[] optionCounts = { 2, 2, 6, 6, 2, 2 };
    private static final int[][] formLayouts = {
            { 0, 0, 13, 0 },
            { 0, 3, 13, 0 },
            { 0, 0, 13, 0 },
            { 7, 3, 3, 1 },
            { 11, 3, 3, 1 },
            { 0, 3, 13, 0 },
            { 0, 3, 13, 0 },
            { 0, 3, 13, 0 },
            { 0, 0, 13, 0 },
            { 0, 0, 13, 0 },
            { 0, 0, 13, 0 },
            { 0, 0, 13, 0 },
            { 0, 3, 13, 0 }
    };
    private TextBox helpText;
    private int saveStep;
    private TownScreen childDialog;
    private int lastScreen = -1;
    public int dialogCode = -1;
    public int choice = -1;
    private String title;
    private String[] entryLabels;
    private int updateCount;
    public int countdown;
    public int helpTextIndex;
    public int delayFrames;
    public long lastTime;
    public int listX = 0;
    public int listY = 0;
    private int scrollBase;
    private int animFrame;
    private int helpTicks;
    private int[][] choiceTable;
    public static int drawStep = 0;
    protected Vec3 dragTint = new Vec3();
    protected Vec3 buffer = new Vec3();
    protected kairo.android.util.Animator animator = new kairo.android.util.Animator();
    protected boolean dirty;
    protected boolean touchInViewBox;
    private GameConfig gameConfig;
    private kairo.android.ui.Painter painter = new kairo.android.ui.Painter();
    private GameLoop gameLoop;
    int dragStartX = 0;
    int dragState = 0;
    public boolean awaitingUpdate;
    public int formType;
    private int selectedEntry;
    private int baseX;
    private int baseY;

    public TownScreen() {
        super(4);
        this.awaitingUpdate = true;
    }

    public TownScreen(int formType) {
        super(4);
        this.formType = formType;
        this.selectedEntry = 0;
        this.awaitingUpdate = true;
    }

    public TownScreen(int formType, int baseX, int baseY) {
        super(4);
        this.formType = formType;
        this.baseX = baseX;
        this.baseY = baseY;
        this.selectedEntry = 0;
        this.awaitingUpdate = true;
    }

    private static int offsetBy4(int value) {
        return value + 4;
    }

    /**
     * Every call advances shared GameState counters (panelTimer, riseTimers, bounceOffset), so
     * call it once per frame or the animations run faster.
     */
    private static void drawMainPanel(Graphics g, int x, int y) {
        g.setColor(197, 208, 211);
        // Filling 182x82 one pixel outside the 180x80 panel leaves a one-pixel border.
        g.fillRect(x - 1, y - 1, 182.0f, 82.0f);
        g.drawImage(GameState.frameImages[0], x, y, 0, 0, 180, 80);
        if (GameState.panelMode == 0) {
            if (GameState.panelState != 0) {
                g.drawImage(GameState.frameImages[0], x + 0, y + 80 - 25, 0, 80, 180, 25);
            }
        }

        g.setClip(x + 0, y + 0, 180.0f, 80.0f);
        if (GameState.panelMode != 0) {
            if (GameState.panelMode == 1 && GameState.panelState == 1) {
                int i;
                for (i = 0; i < 2; ++i) {
                    // These x positions ignore x: the left pair lands at 45 and 29, the right pair
                    // at 178 and 194.
                    GameState.drawSideEffect(g, 46 - i * 16 - 1, y + 80 - 28, 0, 2, GameState.frameCounter);
                    GameState.drawSideEffect(g, i * 16 + 179 - 1, y + 80 - 28, 1, 2, GameState.frameCounter);
                }

                // Source y switches between 80 and 96 every 16 frames.
                g.drawImage(GameState.frameImages[0], x + 23, y + 3, 108, GameState.frameCounter / 16 % 2 * 16 + 80, 22, 15);

                for (i = 0; i < 3; ++i) {
                    byte rise;
                    if (GameState.riseTimers[i] >= 0) {
                        // The timer maps to a curve index at 30/100, so timer 10 reads entry 3.
                        // Past the end, the last entry holds. A negative timer holds entry 0 while
                        // the increment below counts it up, which delays the start.
                        if (GameState.riseCurves[0].length > GameState.riseTimers[i] * 30 / 100) {
                            rise = GameState.riseCurves[0][GameState.riseTimers[i] * 30 / 100];
                        } else {
                            rise = GameState.riseCurves[0][GameState.riseCurves[0].length - 1];
                        }
                    } else {
                        rise = GameState.riseCurves[0][0];
                    }

                    if (i == 0) {
                        // Each slice moves down by rise and loses the same number of rows, so its
                        // bottom edge stays at y + 80 whatever the curve value.
                        g.drawImage(GameState.frameImages[0], x + 37, y + 80 - 51 + rise, 0, 80, 32, 51 - rise);
                    }

                    if (i == 1) {
                        g.drawImage(GameState.frameImages[0], x + 37 + 32, y + 80 - 51 + rise, 32, 80, 42, 51 - rise);
                    }

                    if (i == 2) {
                        g.drawImage(GameState.frameImages[0], x + 37 + 32 + 42, y + 80 - 51 + rise, 74, 80, 33, 51 - rise);
                    }

                    GameState.riseTimers[i]++;
                }

                ++GameState.bounceOffset;
            }
        } else if (GameState.panelState == 1) {
            // Speed grows by 3 per call. After a relaunch at -40, the offset falls to -287 over 14
            // steps, then climbs back and resets at 0.
            GameState.bounceOffset += GameState.bounceSpeed;
            GameState.bounceSpeed += 3;
            if (GameState.bounceOffset >= 0) {
                GameState.bounceSpeed = -40;
                GameState.bounceOffset = 0;
            }

            int i;
            for (i = 0; i < 2; ++i) {
                GameState.drawSideEffect(g, 46 - i * 16 - 1, y + 80 - 28, 0, 1, GameState.frameCounter);
                GameState.drawSideEffect(g, i * 16 + 179 - 1, y + 80 - 28, 1, 1, GameState.frameCounter);
            }

            if (GameState.panelTimer > 13) {
                // (panelTimer - 10) / 4 % 2 flips source x between 0 and 80 every 4 frames. The
                // middle sprite subtracts 3 more to run out of phase, and all three move down one
                // pixel per frame.
                g.drawImage(
                        GameState.frameImages[0],
                        x + 90 - 40 - 80,
                        GameState.panelTimer * 1 + y + 15,
                        (GameState.panelTimer - 10) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
                g.drawImage(
                        GameState.frameImages[0],
                        x + 90 - 40 + 0,
                        GameState.panelTimer * 1 + y,
                        (GameState.panelTimer - 10 - 3) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
                g.drawImage(
                        GameState.frameImages[0],
                        x + 90 - 40 + 80,
                        GameState.panelTimer * 1 + y + 15,
                        (GameState.panelTimer - 10) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
            }

            if (GameState.panelTimer <= 13) {
                g.drawImage(GameState.frameImages[0], x + 90 - 15, y, 127, 105, 31, 19);
            } else {
                g.drawImage(GameState.frameImages[0], x + 90 - 18, y, 127, 125, 36, 14);
            }

            // Vertical bob offsets cycled by the panel timer
            int[] bob = new int[]{ 0, 1, 0, -1 };
            // panelTimer must be non-negative here, because a negative quotient would give a
            // negative bob index. The sprite drifts one pixel left every 20 frames and changes bob
            // step every 18.
            g.drawImage(GameState.frameImages[0], x + 32 - GameState.panelTimer / 20, bob[GameState.panelTimer / 18 % bob.length] + (y + 5), 148, 142, 27, 12);

            byte rise;
            for (i = 0; i < 3; ++i) {
                if (GameState.riseTimers[i] >= 0) {
                    if (GameState.riseCurves[0].length > GameState.riseTimers[i] * 30 / 100) {
                        rise = GameState.riseCurves[0][GameState.riseTimers[i] * 30 / 100];
                    } else {
                        rise = GameState.riseCurves[0][GameState.riseCurves[0].length - 1];
                    }
                } else {
                    rise = GameState.riseCurves[0][0];
                }

                if (i == 0) {
                    g.drawImage(GameState.frameImages[0], x + 28, y + 80 - 55 + rise, 0, 105, 42, 55 - rise);
                }

                if (i == 1) {
                    g.drawImage(GameState.frameImages[0], x + 28 + 42, y + 80 - 55 + rise, 42, 105, 42, 55 - rise);
                }

                if (i == 2) {
                    g.drawImage(GameState.frameImages[0], x + 28 + 42 + 42, y + 80 - 55 + rise, 84, 105, 43, 55 - rise);
                }

                GameState.riseTimers[i]++;
            }
        }

        // The clip is released so the banner and overlays below can draw outside the panel.
        g.clearClip();
        if (GameState.bannerIndex >= 0) {
            GameState.drawBanner(g, y + 5 + (GameState.panelMode == 3 ? -3 : 0), GameState.bannerIndex);
        }

        // featuredSlot is tested first, so the array lookups after it never see -1.
        if (GameState.featuredSlot >= 0 && GameState.slotTypes[GameState.featuredSlot] == 3
                && GameState.itemStock[GameState.slotItems[GameState.featuredSlot]] > 0) {
            g.drawImage(GameState.panelImages[6], 65.0f, y + 5 - 3, 0, 0, 110, 75);
            if (GameState.panelTimer < 28) {
                GameState.drawBurst(g, 120, y + 28, GameState.panelTimer, 4);
            }

            if (GameState.panelTimer >= 28) {
                GameState.drawIcon(g, 118, y + 36 - 27, 35);
            }

            GameState.drawItemSprite(
                    g,
                    112,
                    y + 36,
                    GameState.getItemIcon(GameState.slotItems[GameState.featuredSlot]),
                    GameState.getItemFrame(GameState.slotItems[GameState.featuredSlot]),
                    6,
                    0
            );
        }

        if (GameState.effectLevel > 0) {
            for (int i = 0; i < 2; ++i) {
                GameState.drawSideEffect(g, 46 - i * 16 - 1, y + 80 - 28, 0, GameState.effectLevel, GameState.frameCounter);
                GameState.drawSideEffect(g, i * 16 + 179 - 1, y + 80 - 28, 1, GameState.effectLevel, GameState.frameCounter);
            }
        }

        if (GameState.shownEvent >= 0) {
            g.drawImage(GameState.panelImages[6], 65.0f, y + 5 - 3, 0, 0, 110, 75);
            g.drawImage(GameState.frameImages[0], x, y + 80 - 38, 0, 80, 180, 38);
            // The event sprite is clipped to a 93x59 window inside the frame.
            g.setClip(73.0f, y + 5 - 3 + 5, 93.0f, 59.0f);
            GameState.drawCharacter(g, 141, y + 5 - 3 + 44, GameState.eventSpriteKinds[GameState.shownEvent], GameState.eventSpriteVariants[GameState.shownEvent], 6);
            g.clearClip();
            g.setColor(30, 30, 30);
            g.drawString(GameState.eventNames[GameState.shownEvent], 120.0f, 102.0f, 2);
            g.setColor(30, 30, 255);
            g.drawString(Font.parse("10,+12,-32"), "举办决定", 108.0f, 121.0f, 2);
        }

        if (GameState.celebrationState == 1 && GameState.panelTimer < 56) {
            GameState.drawBurst(g, 120, y + 14, GameState.panelTimer, 4);
        }

        if (GameState.panelMode == 3) {
            g.drawImage(GameState.frameImages[0], x, y + 80 - 38, 0, 80, 180, 38);
        }

        // This single increment paces every panelTimer threshold above (13, 28, 56).
        ++GameState.panelTimer;
    }

    private void drawOptionList(Graphics g, String[] labels, int x, int y, int selected) {
        int originX = g.getOriginX();
        int originY = g.getOriginY();
        // Drawing happens in screen coordinates with the painter off; both are restored at the
        // end.
        g.setOrigin(0, 0);
        boolean wasEnabled = this.painter.isEnabled();
        this.painter.setEnabled(false);
        int left = x - 4;
        int top = y + 1;
        // The list unfolds over three frames
        ++GameState.menuOpenStep;
        if (GameState.menuOpenStep > 3) {
            GameState.menuOpenStep = 3;
        }

        int i;
        for (i = 0; i < labels.length; ++i) {
            g.setClip(
                    (float) (left + 1),
                    (float) (top - 1 + i * 27),
                    (float) (GameState.menuOpenStep * 98 / 3),
                    (float) (GameState.menuOpenStep * 33 / 3)
            );
            // The first row takes a taller source strip. The last row adds a 3-pixel bottom edge
            // 27 pixels below its top.
            if (i == 0) {
                g.drawScaledImage(GameState.panelImages[0], left + 1, top - 1 + i * 27, 76.0f, 31.0f, 106, 65, 66, 24);
            } else if (i == labels.length - 1) {
                g.drawScaledImage(GameState.panelImages[0], left + 1, top - 1 + i * 27 + 2, 76.0f, 28.0f, 106, 67, 66, 22);
                g.drawScaledImage(GameState.panelImages[0], left + 1, top - 1 + i * 27 + 2 + 27, 76.0f, 3.0f, 106, 116, 66, 3);
            } else {
                g.drawScaledImage(GameState.panelImages[0], left + 1, top - 1 + i * 27 + 2, 76.0f, 27.0f, 106, 67, 66, 21);
            }

            g.clearClip();
            // The row index is ORed into the low bits, so it must stay below 131072 (1 << 17) to
            // leave that bit untouched.
            SpriteDrawer.add(g, 9, left + 1, top - 1 + i * 27 + 2, 76, 27, 131072 | i);
        }

        // The highlight covers all row backgrounds but comes before the labels, so the selected
        // text stays visible.
        g.drawScaledImage(GameState.panelImages[0], left + 1, top - 1 + selected * 27 + 2, 76.0f, 27.0f, 106, 92, 66, 21);
        g.setColor(23, 40, 91);

        for (i = 0; i < labels.length; ++i) {
            if (selected == i) {
                g.setColor(242, 241, 239);
            } else {
                g.setColor(60, 40, 10);
            }

            g.drawString(Font.parse("11,-2,+1"), StringUtils.convert(labels[i]), left + 10, top + 20 - 19 + i * 27 + 12 + 7 - 11);
        }

        this.painter.setEnabled(wasEnabled);
        // The cursor shifts one pixel every 7 frames.
        g.drawImage(GameState.uiImage, left - 52 + 120 + GameState.frameCounter / 7 % 2, top + 20 - 19 + selected * 27 + 4, 66, 0, 16, 10);
        g.setOrigin(originX, originY);
    }

    /**
     * Form 5: the four rows that its update moves through; rows 2 and 3 are the BGM and SE levels
     * 0..5 kept in saveData, the other two have no level here.
     */
    private void drawVolumes(Graphics g) {
        GameState.drawTitledWindow(g, 200, 130, 0, menuLabels[2]);
        final int[] levels = { 0, 0, this.gameConfig.saveData.values[2], this.gameConfig.saveData.values[3] };
        for (int i = 0; i < 4; ++i) {
            final int rowY = 78 + i * 24;
            if (i == this.selectedEntry) {
                g.setColor(159, 189, 255);
                g.fillRect(30.0f, rowY - 2, 180.0f, 18.0f);
            }
            SpriteDrawer.add(g, 3, 30, rowY - 2, 180, 18, 131072 | i);
            g.setColor(30, 30, 30);
            g.drawString(settingNames[i], 40.0f, rowY);
            if (i >= 2) {
                g.drawString(String.valueOf(levels[i]), 170.0f, rowY, 2);
                SpriteDrawer.drawArrow(g, 150 - this.animFrame % 20 / 5, rowY + 4, this.gameConfig.menuData.images[0], 3, 16);
                SpriteDrawer.drawArrow(g, this.animFrame % 20 / 5 + 185, rowY + 4, this.gameConfig.menuData.images[0], 1, 18);
            }
        }
    }

    /** Appends a new {id, 1} row to the choice table. */
    private void appendEntry(int id) {
        // A null table is treated as empty. Ids are not checked, so repeating one gives duplicate
        // rows, and each call copies the whole outer array.
        if (this.choiceTable == null) {
            this.choiceTable = new int[0][];
        }

        int[][] grown = new int[this.choiceTable.length + 1][];
        if (this.choiceTable.length > 0) {
            System.arraycopy(this.choiceTable, 0, grown, 0, this.choiceTable.length);
        }

        grown[grown.length - 1] = new int[]{ id, 1 };
        this.choiceTable = grown;
    }


    /**
     * Factory for a form type 1 message box.
     */
    public static TownScreen createWithTitle(final String message, final String labels) {
        final TownScreen screen = new TownScreen();
        screen.formType = 1;
        screen.setText(message, labels);
        return screen;
    }

    /**
     * Same as createWithTitle with empty labels.
     */
    public static TownScreen create(final String message) {
        return createWithTitle(message, "");
    }

    /**
     * Sets the message and a tab-separated list of entry labels, and clears the layout and scroll
     * state so the next draw starts from the top.
     */
    private void setText(String message, String labels)
    {
        baseX = 0;
        baseY = 0;
        selectedEntry = 0;
        this.title = message;

        // Empty labels are replaced by a single default label, so entryLabels never ends up empty
        // because of an empty string.
        if (labels.length() == 0) {
            labels = "\u4e86\u89e3";  // "了解"
        }

        // Entries are separated by tab characters.
        entryLabels = StringUtils.split(labels, "\t", true);
    }
    private KeyInput keyState;

    /**
     * Draws the screen for its formType. Nothing is drawn while awaitingUpdate is true or delayFrames is
     * above 0.
     */
    private void drawPage(Graphics canvas) {
        if (!this.awaitingUpdate && this.delayFrames <= 0) {
            // Only draw when this screen is on top, or the top screen is a matching dialog
            if (!this.usesAltLayout() && !GameConfig.isEnabled(this)){
                final Form scene = this.gameLoop.getCurrentScene();
                // The cast below assumes every scene reporting type 4 is a TownScreen.
                if (scene.getKind() != 4) {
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
            // Forms 1, 2 and 7 are message boxes. Form 7 shows its buttons only when saveStep is 2.
            if (this.formType == 1 || this.formType == 7 || this.formType == 2) {
                GameState.drawTitledWindow(canvas, 200, 110, 0, "\u6d88\u606f");
                GameState.drawPanel(canvas, 26, 90, 213, 148);
                TextBox.drawWrapped(canvas, this.title, 26.0f, 105.0f, 187.0f, 32.0f, Graphics.rgb(6, 6, 6));
                if (this.formType != 7 || this.saveStep == 2) {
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
                        if (j == this.selectedEntry) {
                            canvas.setColor(Graphics.rgb(254, 255, 71));
                            // The highlight extends 4 px past the touch area on each side: x is 4
                            // less and the width 8 more than the touch area added below.
                            canvas.fillRect(centerX - labelWidth / 2.0f - 5.0f - 4.0f, 153.0f, 10.0f + labelWidth + 8.0f, 16.0f);
                        }
                        canvas.setColor(Graphics.rgb(7, 7, 7));
                        canvas.drawString(this.entryLabels[j], centerX, 155.0f, 2);
                        // A lone button gets no touch area; it is marked as the single choice
                        // instead.
                        if (this.entryLabels.length == 1) {
                            SpriteDrawer.addScreenTap();
                        }
                        else {
                            SpriteDrawer.add(canvas, 2, (int)(centerX - labelWidth / 2.0f - 5.0f), 154, (int)(10.0f + labelWidth), 14, 131072 | j);
                        }
                    }
                }
            }
            else if (this.formType == 3 || this.formType == 4) {
                // The rows are the labels of the choice ids; the list draws in screen coordinates.
                final String[] labels = new String[this.choiceTable.length];
                for (int i = 0; i < labels.length; ++i) {
                    labels[i] = menuLabels[this.choiceTable[i][0]];
                }
                this.drawOptionList(canvas, labels, canvas.getOriginX() + 12, canvas.getOriginY() + 16, this.selectedEntry);
            }
            else if (this.formType == 12) {
                // Full-screen catch-all area, from -1000 to +1000 on both axes, so a touch
                // anywhere is taken.
                SpriteDrawer.add(canvas, 4, -1000, -1000, 2000, 2000, 22);
                this.drawOptionList(canvas, new String[] { "\u7ee7\u7eed", "\u4ece\u5934\u5f00\u59cb", "\u5220\u9664" }, 150, 160, GameState.cursorY);
            }
            else if (this.formType == 5) {
                this.drawVolumes(canvas);
            }
            else if (this.formType == 6) {
                // One page of the how-to-play texts in the text box laid out by init and update.
                GameState.drawTitledWindow(canvas, 200, 180, 0, menuLabels[3] + " " + (this.helpTextIndex + 1) + "/" + this.gameConfig.helpTexts.length);
                GameState.drawPanel(canvas, 40, 50, 200, 190);
                this.helpText.draw(canvas, 47.0f, 58.0f);
                SpriteDrawer.drawArrow(canvas, 24 - this.animFrame % 20 / 5, 112, this.gameConfig.menuData.images[0], 3, 16);
                SpriteDrawer.drawArrow(canvas, this.animFrame % 20 / 5 + 208, 112, this.gameConfig.menuData.images[0], 1, 18);
            }
            else if (this.formType == 0 || this.formType == 8) {}
            else if (this.formType == 10) {
                // The list is refilled with 0..7 on every draw, so listItems needs room for at
                // least 8 entries.
                GameState.frameCounter++;
                GameState.listCount = 0;
                for (int i = 0; i < 8; ++i) {
                    GameState.listItems[GameState.listCount++] = i;
                }
                GameState.drawTitledWindow(canvas, 220, 170, 11, "\u5bf9\u8bdd " + (GameState.tab + 1));
                if (this.hasArrows()) {
                    // animFrame%20/5 steps 0,1,2,3 once every 5 counts, so the two arrows bob
                    // outward by up to 3 px.
                    SpriteDrawer.drawArrow(canvas, 34 - this.animFrame % 20 / 5, 54, this.gameConfig.menuData.images[0], 3, 16);
                    SpriteDrawer.drawArrow(canvas, this.animFrame % 20 / 5 + 203, 54, this.gameConfig.menuData.images[0], 1, 18);
                }
                GameState.drawPanel(canvas, 17, 85, 219, 195);
                canvas.setColor(159, 189, 255);
                canvas.fillRect(24.0f, GameState.cursorY * 16 + 106 - 13, 189.0f, 14.0f);
                // Resyncs when the list's row or top changed. selectedEntry holds the absolute index,
                // row + top; for example, row 2 with top 5 gives 7.
                if (GameState.cursorY != this.selectedEntry - this.scrollBase || GameState.scroll != this.scrollBase) {
                    this.scrollBase = GameState.scroll;
                    this.selectedEntry = GameState.cursorY + this.scrollBase;
                }
                canvas.setColor(30, 30, 30);
                for (int j = 0; j < 6; ++j) {
                    // At most 6 rows show. Slots past listCount are skipped and get no touch area.
                    if (GameState.scroll + j < GameState.listCount) {
                        canvas.drawString("\u5217\u8868 " + GameState.listItems[GameState.scroll + j], 28.0f, j * 16 + 106 - 12);
                        SpriteDrawer.add(canvas, 11, 24, j * 16 + 106 - 13 - 2, 189, 16, 131072 | this.scrollBase + j, TouchOption.create().withFlags(16).margin(20, 20, 0, 0));
                    }
                }
                SpriteDrawer.add(canvas, 12, 219, 86, 3, 107, 262144, TouchOption.scrollBar(new int[] { GameState.listCount, 6, 131072 }));
            }
            else if (this.formType == 9) {
                // Origin is saved and reset to 0,0 so the side menu draws in screen coordinates.
                // It must be restored before the screen panels below, which use the caller's
                // origin.
                final int originX = canvas.getOriginX();
                final int originY = canvas.getOriginY();
                canvas.setOrigin(0, 0);
                // These are cleared each frame and only set again when the side menu is drawn.
                // With the menu hidden, the mode 2 option list lands at 0,0.
                this.listX = 0;
                this.listY = 0;
                if (GameState.menuOpen != 0) {
                    // The open animation advances one step per draw and stops at 3. Widths scale
                    // by step/3, so 78 px grows as 26, 52, 78.
                    GameState.openAnimation[0]++;
                    if (GameState.openAnimation[0] > 3) {
                        GameState.openAnimation[0] = 3;
                    }
                    // Key input is off while the side menu is drawn. It is switched back on below
                    // only when progress.values[3] is 1.
                    this.keyState.setEnabled(false);
                    SpriteDrawer.setDefaultParams(TouchOption.create().withFlags(2));
                    canvas.drawImage(GameState.panelImages[2], 0.0f, 25.0f, 0, 0, 24, 234);
                    for (int j = 0; j < GameState.menuItemCount; ++j) {
                        if (j == 0) {
                            canvas.drawScaledImage(GameState.panelImages[0], 8.0f, j * 27 + 30, (GameState.openAnimation[0] + 0) * 78 / 3, 31.0f, 174, 65, (GameState.openAnimation[0] + 0) * 66 / 3, 24);
                        }
                        else if (j == GameState.menuItemCount - 1) {
                            canvas.drawScaledImage(GameState.panelImages[0], 8.0f, j * 27 + 30 + 2, (GameState.openAnimation[0] + 0) * 78 / 3, 28.0f, 174, 67, (GameState.openAnimation[0] + 0) * 66 / 3, 22);
                            canvas.drawScaledImage(GameState.panelImages[0], 8.0f, j * 27 + 27 + 30 + 2, (GameState.openAnimation[0] + 0) * 78 / 3, 3.0f, 174, 116, (GameState.openAnimation[0] + 0) * 66 / 3, 3);
                        }
                        else {
                            canvas.drawScaledImage(GameState.panelImages[0], 8.0f, j * 27 + 30 + 2, (GameState.openAnimation[0] + 0) * 78 / 3, 27.0f, 174, 67, (GameState.openAnimation[0] + 0) * 66 / 3, 21);
                        }
                    }
                    // Places the screen 2 option list beside the current side-menu row: x 88,
                    // and y equal to the row's top.
                    this.listX = 88;
                    this.listY = GameState.menuCursor * 27 + 30;
                    canvas.drawScaledImage(GameState.panelImages[0], 8.0f, GameState.menuCursor * 27 + 30 + 2, 78.0f, 27.0f, 174, 92, 66, 21);
                    for (int j = 0; j < GameState.menuItemCount; ++j) {
                        SpriteDrawer.add(canvas, 8, 8, j * 27 + 30 + 2, 78, 27, 786432 | j);
                        canvas.drawScaledImage(GameState.uiImage, 12.0f, j * 27 + 35 + 1, 20.0f, 20.0f, GameState.menuItems[j] * 16, 31, 16, 16);
                        if (GameState.menuCursor == j) {
                            canvas.setColor(251, 179, 36);
                        }
                        else {
                            canvas.setColor(254, 233, 191);
                        }
                        // The label is drawn twice; this first pass sits 1 px lower in the other
                        // colour as a shadow.
                        canvas.drawString(style("11,+14,,2"), GameState.menuItemLabels[GameState.menuItems[j]], 45.0f, j * 27 + 48 + 1 - 12 + 4);
                        if (GameState.menuCursor == j) {
                            canvas.setColor(242, 241, 239);
                        }
                        else {
                            canvas.setColor(60, 40, 10);
                        }
                        canvas.drawString(style("11,+14,,2"), GameState.menuItemLabels[GameState.menuItems[j]], 45.0f, j * 27 + 48 - 12 + 4);
                        // "new" badges next to menu entries
                        if (GameState.menuItems[j] == 0 && GameState.screen == 0) {
                            // An entry counts as new when its flag is 1 or 2. Zero, negative and
                            // values above 2 are ignored.
                            int newCount = 0;
                            for (int k = 0; k < GameState.kindCount; ++k) {
                                if (GameState.buildingNewFlags[k] > 0 && GameState.buildingNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                // frameCounter/15%2*23 switches the source x between 0 and 23
                                // every 15 frames, which makes the badge blink.
                                canvas.drawImage(GameState.uiImage, 0.0f, j * 27 + 40 - 8, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (GameState.menuItems[j] == 1 && GameState.screen == 0) {
                            int newCount = 0;
                            for (int k = 0; k < GameState.kindCount; ++k) {
                                if (GameState.researchNewFlags[k] > 0 && GameState.researchNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            for (int k = 0; k < GameState.eventCount; ++k) {
                                if (GameState.eventNewFlags[k] > 0 && GameState.eventNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawImage(GameState.uiImage, 0.0f, j * 27 + 40 - 8, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (GameState.menuItems[j] == 2 && GameState.screen == 0) {
                            int newCount = 0;
                            for (int k = 0; k < GameState.itemTypeCount; ++k) {
                                if (GameState.itemNewFlags[k] > 0 && GameState.itemNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawImage(GameState.uiImage, 0.0f, j * 27 + 40 - 8, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                        if (GameState.menuItems[j] == 3 && GameState.screen == 0) {
                            int newCount = 0;
                            for (int k = 0; k < GameState.jobTotal; ++k) {
                                if (GameState.jobNewFlags[k] > 0 && GameState.jobNewFlags[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            for (int k = 0; k < GameState.streetTypeCount; ++k) {
                                if (GameState.streetNew[k] > 0 && GameState.streetNew[k] <= 2) {
                                    ++newCount;
                                }
                            }
                            if (newCount > 0) {
                                canvas.drawImage(GameState.uiImage, 0.0f, j * 27 + 40 - 8, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                        }
                    }
                    this.keyState.setEnabled(this.gameConfig.progress.values[3] == 1);
                    if (GameState.screen == 0) {
                        int latest = -1;
                        for (int m = 0; m < GameState.kindCount; ++m) {
                            // Ends with the highest index whose progress is above 0, or -1 when
                            // there is none.
                            latest = ((GameState.researching[m] > 0) ? m : latest);
                        }
                        if (latest > 0) {
                            // With screen width 240 and offset 0, panelX is 78; wider screens push
                            // the panel right.
                            int panelX = ScreenMetrics.getWidth() - 240 - ScreenMetrics.getOffsetX() + 78;
                            canvas.drawScaledImage(GameState.panelImages[0], panelX + 9, 65.0f, 151.0f, 20.0f, 0, 199, 160, 20);
                            canvas.drawImage(GameState.iconImage, panelX - 78 + 84 + 9, 68.0f, 54, 59, 13, 14);
                            canvas.setColor(30, 30, 30);
                            canvas.drawString(style("11,,+1"), text(GameState.buildingNames[latest]), panelX - 78 + 105 + 9, 69.0f);
                            // researchTotal must be nonzero. Multiplying before dividing keeps
                            // precision; for example, 45 of 60 gives 75%.
                            canvas.drawString(style("11,,+1"), GameState.researching[latest] * 100 / GameState.researchTotal + "%", panelX + 160 - 8, 69.0f, 4);
                        }
                        if (GameState.craftProgress > 0) {
                            int panelX = ScreenMetrics.getWidth() - 240 - ScreenMetrics.getOffsetX() + 78;
                            canvas.drawScaledImage(GameState.panelImages[0], panelX + 9, 92.0f, 151.0f, 20.0f, 0, 199, 160, 20);
                            canvas.drawImage(GameState.itemIconImage, panelX - 78 + 84 + 9, 96.0f, GameState.itemIconIndex[GameState.craftingItem] * 13 + 0, 0, 13, 13);
                            canvas.setColor(30, 30, 30);
                            canvas.drawString(style("11,,+1"), GameState.itemNames[GameState.craftingItem], panelX - 78 + 105 + 9, 96.0f);
                            canvas.drawString(style("11,,+1"), GameState.craftProgress * 100 / GameState.craftTotal + "%", panelX + 160 - 8, 96.0f, 4);
                        }
                        final int boxX = ScreenMetrics.getWidth() - 240 - ScreenMetrics.getOffsetX() + 78;
                        final int boxY = ScreenMetrics.getHeight() - 240 + 173 + 21 - 6;
                        canvas.drawImage(GameState.panelImages[0], boxX, boxY, 0, 120, 159, 49);
                        for (int j = 0; j < 4; ++j) {
                            // Four stats in a 2x2 grid: j%2 picks the column, 76 px apart, and j/2
                            // picks the row, 24 px apart.
                            canvas.drawImage(GameState.iconImage, boxX + 6 + j % 2 * 76, boxY + 4 + j / 2 * 24, j * 16, 17, 16, 15);
                            // researchLimits[j] must be nonzero. For example, 30 of 120 gives a 16
                            // px bar out of 67.
                            final int barWidth = GameState.researchPoints[j] * 67 / GameState.researchLimits[j];
                            canvas.drawImage(GameState.panelImages[0], boxX + 7 + j % 2 * 76, boxY + 4 + j / 2 * 24 + 15, 37, 91, 67, 3);
                            canvas.drawImage(GameState.panelImages[0], boxX + 7 + j % 2 * 76, boxY + 4 + j / 2 * 24 + 15, 37, 95, barWidth, 3);
                            canvas.setColor(30, 30, 30);
                            canvas.drawString(style("11,-1,+1"), GameState.pointNames[j], boxX + 25 + j % 2 * 76, boxY + 17 + j / 2 * 24 - 12);
                            GameState.drawNumber(canvas, j % 2 * 76 + (boxX + 74), boxY + 17 + j / 2 * 24 - 10, GameState.researchPoints[j], 0, 1, 1);
                        }
                        if (GameState.activeEvent >= 0) {
                            final int eventX = ScreenMetrics.getWidth() - 240 - ScreenMetrics.getOffsetX() + 78;
                            final int eventY = ScreenMetrics.getHeight() - 240 + 164;
                            GameState.drawCharacter(canvas, eventX + 136, eventY - 26, GameState.eventSpriteKinds[GameState.activeEvent], GameState.eventSpriteVariants[GameState.activeEvent], 6);
                            canvas.drawImage(GameState.panelImages[0], eventX, eventY, 0, 199, 160, 20);
                            canvas.setColor(30, 30, 30);
                            canvas.drawString(style("11,,+1"), text(GameState.eventNames[GameState.activeEvent]), eventX + 8, eventY + 16 - 12);
                            // Weeks left counts both ends: end week 10 and current week 8 give 3.
                            canvas.drawString(style("11,,+1"), format("\u7ecf\u8fc7<0>\u5468", GameState.eventEndWeek - GameState.currentWeek + 1), eventX + 160 - 8, eventY + 16 - 12, 4);
                        }
                        canvas.drawImage(GameState.uiImage, GameState.frameCounter / 6 % 2 + 51 + 13 + 16, GameState.menuCursor * 27 + 37, 66, 0, 16, 10);
                    }
                }
                canvas.setOrigin(originX, originY);
                if (GameState.screen == 1) {
                    GameState.openAnimation[1]++;
                    if (GameState.openAnimation[1] > 3) {
                        GameState.openAnimation[1] = 3;
                    }
                    // The list is rebuilt on every draw from buildings with level 3 or more in the
                    // current tab. listItems must hold at least kindCount entries.
                    GameState.listCount = 0;
                    for (int j = 0; j < GameState.kindCount; ++j) {
                        if (GameState.kindState[j] >= 3 && GameState.kindTab[j] == GameState.tab) {
                            GameState.listItems[GameState.listCount++] = j;
                        }
                    }
                    GameState.maxScrollRow = 0;
                    if (GameState.listCount > 6) {
                        // maxScrollRow is the number of extra two-item rows beyond the three visible
                        // ones, rounded up for an odd count. For 9 items: (9-6)/2 + 9%2 = 1 + 1 =
                        // 2. For 8 items: 1 + 0 = 1. With 6 or fewer items it stays 0.
                        GameState.maxScrollRow = (GameState.listCount - 6) / 2 + GameState.listCount % 2;
                    }
                    // Six cells laid out in 2 columns of 69 px and 3 rows of 52 px. j%2 is the
                    // column and j/2 the row.
                    for (int j = 0; j < 6; ++j) {
                        if (j == GameState.cursorY * 2 + GameState.cursorX) {
                            canvas.drawImage(GameState.panelImages[5], j % 2 * 69 + 51 + 2, j / 2 * 52 + 52 + 2, 0, 0, 64, 48);
                        }
                        else {
                            canvas.setColor(Graphics.rgb(247, 247, 247));
                            // The fill mode is changed only for an unselected cell and reset to 0
                            // right after, so later fills are unaffected.
                            canvas.setFillMode(1, 180, 75);
                            canvas.fillRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (GameState.openAnimation[1] + 0) * 68 / 3, (GameState.openAnimation[1] + 0) * 51 / 3);
                            canvas.setFillMode(0, 255, 0);
                        }
                        canvas.setColor(215, 222, 234);
                        canvas.drawRect(j % 2 * 69 + 50, j / 2 * 52 + 51, (GameState.openAnimation[1] + 0) * 69 / 3, (GameState.openAnimation[1] + 0) * 52 / 3);
                        canvas.setColor(248, 249, 251);
                        if (j / 2 < 2) {
                            canvas.drawRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (GameState.openAnimation[1] + 0) * 67 / 3, (GameState.openAnimation[1] + 0) * 50 / 3);
                        }
                        else {
                            canvas.drawRect(j % 2 * 69 + 51, j / 2 * 52 + 52, (GameState.openAnimation[1] + 0) * 67 / 3, (GameState.openAnimation[1] + 0) * 51 / 3);
                        }
                        canvas.setColor(248, 249, 251);
                        canvas.drawRect(j % 2 * 69 + 52, j / 2 * 52 + 53, (GameState.openAnimation[1] + 0) * 65 / 3, (GameState.openAnimation[1] + 0) * 49 / 3);
                        // Only cells backed by a listed building get art, a clip and badges. Empty
                        // cells get just a touch area.
                        if (GameState.listCount > GameState.listMode * 2 + j) {
                            SpriteDrawer.add(canvas, 11, j % 2 * 69 + 53 - 1, j / 2 * 52 + 54 - 1, 66, 50, 131072 | this.scrollBase * 2 + j, TouchOption.create().withFlags(16).margin(0, 0, 0, 0));
                            // Art is clipped to the 64x48 cell, scaled by the open animation.
                            // The clearClip below must follow before anything else draws.
                            canvas.setClip((float)(j % 2 * 69 + 53), (float)(j / 2 * 52 + 54), (float)((GameState.openAnimation[1] + 0) * 64 / 3), (float)((GameState.openAnimation[1] + 0) * 48 / 3));
                            if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] >= 0) {
                                if (GameState.kindType[GameState.listItems[GameState.listMode * 2 + j]] == 28) {
                                    // Type 28 draws the image chosen through buildingSlots[3], not
                                    // its own, and adds an overlay.
                                    canvas.drawImage(GameState.buildingImages[GameState.buildingImageIndex[GameState.buildingSlots[3]]], j % 2 * 69 + 55, j / 2 * 52 + 54 + 48 - 2 - GameState.buildingImageHeights[GameState.listItems[GameState.listMode * 2 + j]], 0, 0, GameState.buildingImageWidths[GameState.listItems[GameState.listMode * 2 + j]], GameState.buildingImageHeights[GameState.listItems[GameState.listMode * 2 + j]]);
                                    canvas.drawImage(GameState.uiImage, j % 2 * 69 + 53 + 8, j / 2 * 52 + 54 + 12 + 15 + 3, 1, 62, 43, 21);
                                }
                                else {
                                    GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                                }
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -1) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -2) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -3) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -5) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -6) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -7) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -12) {
                                canvas.drawImage(GameState.specialImage, j % 2 * 69 + 55, j / 2 * 52 + 54 + 48 - 2 - GameState.buildingImageHeights[GameState.listItems[GameState.listMode * 2 + j]], GameState.buildingImageOrigins[GameState.listItems[GameState.listMode * 2 + j]][0], GameState.buildingImageOrigins[GameState.listItems[GameState.listMode * 2 + j]][1], GameState.buildingImageWidths[GameState.listItems[GameState.listMode * 2 + j]], GameState.buildingImageHeights[GameState.listItems[GameState.listMode * 2 + j]]);
                            }
                            else if (GameState.buildingImageIndex[GameState.listItems[GameState.listMode * 2 + j]] == -14) {
                                GameState.drawBuilding(canvas, j % 2 * 69 + 53 + 2 - GameState.buildingOffsetX[GameState.listItems[GameState.listMode * 2 + j]], j / 2 * 52 + 54 + 12 + 8 - GameState.buildingOffsetY[GameState.listItems[GameState.listMode * 2 + j]] - 4, GameState.listItems[GameState.listMode * 2 + j]);
                            }
                            else {
                                canvas.setColor(21, 26, 59);
                                canvas.drawString(GameState.buildingNames[GameState.listItems[GameState.listMode * 2 + j]], j % 2 * 69 + 55 + 30, j / 2 * 52 + 48 + 36 - 12, 2);
                            }
                            if (GameState.buildingLimit[GameState.listItems[GameState.listMode * 2 + j]] >= 0) {
                                // The number shown is stock above the type's base stock.
                                final int stock = GameState.buildingLimit[GameState.listItems[GameState.listMode * 2 + j]] - GameState.typeBaseStock[GameState.kindType[GameState.listItems[GameState.listMode * 2 + j]]];
                                canvas.drawImage(GameState.numberImage, j % 2 * 69 + 55 + 59 - 4 - 20, j / 2 * 52 + 54 + 5 + 34 - 2, 108, 0, 9, 10);
                                GameState.drawNumber(canvas, j % 2 * 69 + 55 + 59, j / 2 * 52 + 54 + 5 + 34 - 2, stock, 0, 1, 0);
                            }
                            // This badge appears for states 2 to 5, and only for types whose base
                            // stock is 0.
                            if (GameState.buildingStates[GameState.listItems[GameState.listMode * 2 + j]] >= 2 && GameState.buildingStates[GameState.listItems[GameState.listMode * 2 + j]] <= 5 && GameState.typeBaseStock[GameState.kindType[GameState.listItems[GameState.listMode * 2 + j]]] == 0) {
                                canvas.drawImage(GameState.uiImage, j % 2 * 69 + 54 + 2, j / 2 * 52 + 29 + 26, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                            if (GameState.buildingNewFlags[GameState.listItems[GameState.listMode * 2 + j]] > 0 && GameState.buildingNewFlags[GameState.listItems[GameState.listMode * 2 + j]] <= 2) {
                                // Drawing a flagged building in the grid moves its flag from 1 to
                                // 2. Every badge check counts values 1 and 2, so the badge keeps
                                // showing after this change. Note that this draw path writes game
                                // state.
                                if (GameState.buildingNewFlags[GameState.listItems[GameState.listMode * 2 + j]] == 1) {
                                    GameState.buildingNewFlags[GameState.listItems[GameState.listMode * 2 + j]] = 2;
                                }
                                canvas.drawImage(GameState.uiImage, j % 2 * 69 + 54 + 2, j / 2 * 52 + 29 + 26, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                            }
                            canvas.clearClip();
                        }
                        else {
                            SpriteDrawer.add(canvas, 11, j % 2 * 69 + 53, j / 2 * 52 + 54, 64, 48, 131072 | this.scrollBase * 2 + j, TouchOption.create().margin(0, 0, 0, 0));
                        }
                    }
                    canvas.setColor(193, 208, 236);
                    canvas.drawRect(46.0f, 28.0f, 153.0f, 183.0f);
                    canvas.setColor(89, 97, 116);
                    canvas.drawRect(47.0f, 51.0f, (GameState.openAnimation[0] + 0) * 151 / 3, (GameState.openAnimation[0] + 0) * 159 / 3);
                    canvas.setColor(215, 222, 234);
                    canvas.drawRect(49.0f, 31.0f, (GameState.openAnimation[0] + 0) * 147 / 3, (GameState.openAnimation[0] + 0) * 178 / 3 - 1);
                    canvas.setColor(215, 222, 234);
                    canvas.drawRect(48.0f, 30.0f, (GameState.openAnimation[0] + 0) * 149 / 3, (GameState.openAnimation[0] + 0) * 180 / 3 - 1);
                    canvas.setColor(215, 222, 234);
                    canvas.fillRect(189.0f, 52.0f, 7.0f, 156.0f);
                    canvas.setColor(66, 75, 95);
                    canvas.fillRect(46.0f, 210.0f, 154.0f, 3.0f);
                    canvas.drawImage(GameState.panelImages[0], 47.0f, 29.0f, 0, 65, 51, 23);
                    canvas.drawImage(GameState.panelImages[0], 97.0f, 29.0f, 51, 65, 53, 23);
                    canvas.drawImage(GameState.panelImages[0], 146.0f, 29.0f, 51, 65, 53, 23);
                    canvas.drawImage(GameState.panelImages[0], 49.0f, 30.0f, 51, 66, 49, 20);
                    canvas.drawImage(GameState.panelImages[0], GameState.tab * 49 + 49, 30.0f, 2, 66, 49, 20);
                    for (int j = 0; j < 3; ++j) {
                        SpriteDrawer.add(canvas, 3, j * 49 + 49, 30, 49, 20, 327680 | j, TouchOption.create().margin(2, 2, 30, 0));
                    }
                    canvas.setColor(61, 40, 10);
                    if (GameState.tab == 0) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawString(style("11,,+1"), "\u73af\u5883", 61.0f, 34.0f);
                    canvas.setColor(61, 40, 10);
                    int badgeCount = 0;
                    for (int m = 0; m < GameState.kindCount; ++m) {
                        if (GameState.buildingNewFlags[m] > 0 && GameState.buildingNewFlags[m] <= 2 && GameState.kindTab[m] == 0) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawImage(GameState.uiImage, 47.0f, 21.0f, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    if (GameState.tab == 1) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawString(style("11,-2,+1"), "\u4ea7\u4e1aA", 109.0f, 34.0f);
                    badgeCount = 0;
                    for (int m = 0; m < GameState.kindCount; ++m) {
                        if (GameState.buildingNewFlags[m] > 0 && GameState.buildingNewFlags[m] <= 2 && GameState.kindTab[m] == 1) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawImage(GameState.uiImage, 95.0f, 21.0f, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    canvas.setColor(61, 40, 10);
                    if (GameState.tab == 2) {
                        canvas.setColor(242, 241, 239);
                    }
                    canvas.drawString(style("11,-2,+1"), "\u4ea7\u4e1aB", 157.0f, 34.0f);
                    badgeCount = 0;
                    for (int m = 0; m < GameState.kindCount; ++m) {
                        if (GameState.buildingNewFlags[m] > 0 && GameState.buildingNewFlags[m] <= 2 && GameState.kindTab[m] == 2) {
                            ++badgeCount;
                        }
                    }
                    if (badgeCount > 0) {
                        canvas.drawImage(GameState.uiImage, 143.0f, 21.0f, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }
                    SpriteDrawer.drawArrow(canvas, 47 - this.updateCount % 20 / 5, 39, this.gameConfig.menuData.images[0], 3, 16, TouchOption.create().margin(20, 5, 20, 5));
                    SpriteDrawer.drawArrow(canvas, this.updateCount % 20 / 5 + 194, 39, this.gameConfig.menuData.images[0], 1, 18, TouchOption.create().margin(5, 20, 20, 5));
                    // The origin is reset so the bottom bar is placed by screen size. It is
                    // restored below.
                    final int savedX = canvas.getOriginX();
                    final int savedY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);
                    canvas.drawScaledImage(GameState.panelImages[0], ScreenMetrics.getOffsetX(), ScreenMetrics.getHeight() - 21, GameConfig.limit(ScreenMetrics.getWidth(), ScreenMetrics.getOffsetX() * 2 + 240) - ScreenMetrics.getOffsetX() * 2, (GameState.openAnimation[1] + 0) * 21 / 3, 0, 25, 240, (GameState.openAnimation[1] + 0) * 21 / 3);
                    canvas.setColor(30, 30, 30);
                    if (GameState.listCount > GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX) {
                        // Ranks up to 5 get a 15 px icon taken from x rank*15+1, and the name
                        // shifts right to x offset+27 to make room.
                        if (GameState.buildingGenres[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]] <= 5) {
                            canvas.drawString(GameState.buildingNames[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]], ScreenMetrics.getOffsetX() + 6 + 21, ScreenMetrics.getHeight() - 17 + 13 - 12);
                            canvas.drawImage(GameState.uiImage, ScreenMetrics.getOffsetX() + 8, ScreenMetrics.getHeight() - 4 - 14 + 1, GameState.buildingGenres[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]] * 15 + 1, 84, 15, 15);
                        }
                        else {
                            canvas.drawString(GameState.buildingNames[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]], ScreenMetrics.getOffsetX() + 8 + 4, ScreenMetrics.getHeight() - 17 + 13 - 12);
                        }
                        // No price is shown when the price is 0 or less.
                        if (GameState.buildPrices[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]] > 0) {
                            canvas.drawString(formatAmount("\u4e07", GameState.buildPrices[GameState.listItems[GameState.listMode * 2 + GameState.cursorY * 2 + GameState.cursorX]]), ScreenMetrics.getWidth() - ScreenMetrics.getOffsetX() - 8 - 4, ScreenMetrics.getHeight() - 17 + 13 - 12, 4);
                        }
                    }
                    canvas.setOrigin(savedX, savedY);
                    canvas.setColor(83, 69, 26);
                    canvas.fillRect(191.0f, 52.0f, 5.0f, 156.0f);
                    if (GameState.cursorY == (this.selectedEntry - this.scrollBase * 2) / 2 || GameState.listMode != this.scrollBase) {
                        this.scrollBase = GameState.listMode;
                        this.selectedEntry = GameState.cursorY * 2 + this.scrollBase * 2 + GameState.cursorX;
                    }
                    SpriteDrawer.add(canvas, 14, 191, 52, 5, 157, 262144, TouchOption.scrollBar(new int[] { GameState.maxScrollRow + 3, 3, 131072 }).withFlags(2));
                    // frameCounter/5%3 nudges the cursor 0 to 2 px to the right.
                    canvas.drawImage(GameState.uiImage, GameState.cursorX * 69 + 106 + GameState.frameCounter / 5 % 3, GameState.cursorY * 52 + 85, 66, 0, 16, 10);
                }
                if (GameState.screen == 2) {
                    final String[] menuLabels = { "\u5b58\u50a8", "\u8bbe\u5b9a\u53d8\u66f4", "\u6e38\u620f\u65b9\u6cd5", "\u9ad8\u5206\u699c", "\u6e38\u620f\u7ed3\u675f" };
                    // Keeps the list on screen. 5 items need 5*27+3 = 138 px, so on a 240 px
                    // screen listY is capped at 102.
                    if (this.listY + (menuLabels.length * 27 + 3) > ScreenMetrics.getHeight()) {
                        this.listY = ScreenMetrics.getHeight() - (menuLabels.length * 27 + 3) + 0;
                    }
                    this.drawOptionList(canvas, menuLabels, this.listX, this.listY, GameState.cursorY);
                }
                if (GameState.screen == 3) {
                    GameState.drawTitledWindow(canvas, 210, 217, 0, "\u8bbe\u5b9a\u53d8\u66f4");
                    GameState.drawPanel(canvas, 21, 38, 219, 188);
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
                        if (this.selectedEntry == j) {
                            canvas.setColor(159, 189, 255);
                            if (this.usesLocalUnits()) {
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
                        SpriteDrawer.add(canvas, 6, -120, rowY - 12 / 2, touchLeft + 120, 24, 131072 | j);
                        canvas.setColor(30, 30, 30);
                        canvas.drawString(settingNames[j], labelX, rowY);
                        // Rows flagged in settingInverted store the inverse of the displayed
                        // choice. (x+1)%2 maps stored 0 to shown 1 and stored 1 to shown 0; the
                        // option values below apply the same mapping in reverse.
                        int settingValue = this.getSetting(settingKeys[j], 0);
                        if (settingInverted[j]) {
                            settingValue = (settingValue + 1) % 2;
                        }
                        // Rows 2 and 3 have no option labels. They show the stored number instead,
                        // with a touch area at each end and a range area between them.
                        if (j != 2 && j != 3) {
                            for (int k = 0; k < settingOptions[j].length; ++k) {
                                final int[] bounds = this.gameConfig.optionBounds(optionLeft, optionRight, k);
                                boolean chosen = false;
                                // Row 5 does not compare by index. Option 0 is chosen only when
                                // the stored value is -1, and any other stored value selects
                                // option 1.
                                if (j == 5) {
                                    if (k == 0 && settingValue == -1) {
                                        chosen = true;
                                    }
                                    if (k == 1 && settingValue != -1) {
                                        chosen = true;
                                    }
                                }
                                else if (settingValue == k) {
                                    chosen = true;
                                }
                                if (chosen) {
                                    canvas.setColor(159, 189, 255);
                                    canvas.fillRect(bounds[0] + (bounds[1] - bounds[0]) / 2 - 26 - 1, rowY - 1, 54.0f, 14.0f);
                                }
                                canvas.setColor(30, 30, 30);
                                if (j == 1 && k == 0 && this.gameConfig.saveData.values[11] == 0) {
                                    canvas.setColor(128, 128, 128);
                                }
                                canvas.drawString(settingOptions[j][k], bounds[0] + (bounds[1] - bounds[0]) / 2, rowY, 2);
                                int optionValue;
                                if (j == 5) {
                                    if (k == 0) {
                                        optionValue = -1;
                                    }
                                    else {
                                        // Row 5's second option stores whatever
                                        // ScreenMetrics.current() returns when the area is built, not
                                        // the fixed index 1.
                                        optionValue = ScreenMetrics.current();
                                    }
                                }
                                else if (settingInverted[j]) {
                                    optionValue = (k + 1) % 2;
                                }
                                else {
                                    optionValue = k;
                                }
                                // On row 1, option 0 is greyed out and its value forced to 0 while
                                // saveData.values[11] is 0. Because row 1 is a toggled row, option
                                // 1 also maps to (1+1)%2 = 0. A tap on the locked option therefore
                                // stores the same value as option 1.
                                if (j == 1 && k == 0 && this.gameConfig.saveData.values[11] == 0) {
                                    optionValue = 0;
                                }
                                if (k == 0) {
                                    // The first option's area starts at touchLeft and ends 2 px
                                    // past its right edge. Later options reach 240 px to the
                                    // right. All share the row's group.
                                    SpriteDrawer.add(canvas, 6, touchLeft, rowY - 12 / 2, bounds[1] + 2 - touchLeft, 24, optionFlag(settingKeys[j], optionValue), TouchOption.create().key(131072 | j));
                                }
                                else {
                                    SpriteDrawer.add(canvas, 6, bounds[0] - 2, rowY - 12 / 2, 240, 24, optionFlag(settingKeys[j], optionValue), TouchOption.create().key(131072 | j));
                                }
                            }
                            this.gameConfig.menuData.drawIcon(canvas, optionLeft - 7 - this.updateCount % 20 / 5, rowY + 4, 0, 3);
                            this.gameConfig.menuData.drawIcon(canvas, optionRight + 0 + this.updateCount % 20 / 5, rowY + 4, 0, 1);
                        }
                        else {
                            canvas.setColor(Graphics.rgb(30, 30, 30));
                            canvas.drawNumber((long)settingValue, (float)(optionLeft - 12), (float)rowY);
                            SpriteDrawer.add(canvas, 21, touchLeft, rowY - 12 / 2, optionLeft + 20 - touchLeft, 24, 131072 | j, TouchOption.create().key(65552));
                            SpriteDrawer.add(canvas, 20, optionRight - 20, rowY - 12 / 2, 240, 24, 131072 | j, TouchOption.create().key(65554));
                            // The range spans optionRight - optionLeft - 50 px, 62 px with this
                            // layout. It starts 25 px right of optionLeft in screen coordinates.
                            SpriteDrawer.add(canvas, 19, optionLeft + 25, rowY - 12 / 2, optionRight - optionLeft - 50, 24, settingKeys[j], TouchOption.ofRange(canvas.getOriginX() + optionLeft + 25, canvas.getOriginY(), optionRight - optionLeft - 50).withFlags(4).key(131072 | j));
                        }
                        rowY += 24;
                    }
                    final int descY = offsetBy4(layout[8]);
                    if (this.selectedEntry == 0) {
                        canvas.setColor(Graphics.rgb(30, 30, 30));
                        canvas.drawString("\u4ee5\u5904\u7406\u901f\u5ea6\u4e3a\u4f18\u5148", layout[9] + 15, descY, 1 | 0x10);
                        canvas.drawString("\u5220\u9664\u90e8\u5206\u753b\u9762\u6548\u679c", layout[9] + 15, descY + 18, 1 | 0x10);
                    }
                    else if (this.selectedEntry == 1) {
                        canvas.setColor(Graphics.rgb(30, 30, 30));
                        canvas.drawString("\u53d8\u66f4\u52a8\u4f5c\u901f\u5ea6", layout[9] + 15, descY, 1 | 0x10);
                        canvas.setColor(Graphics.rgb(200, 0, 0));
                        canvas.drawString("\u6e38\u620f\u5b8c\u6210\u540e\u53ef\u53d8\u66f4", layout[9] + 15, descY + 18);
                    }
                    else if (this.selectedEntry == 2 || this.selectedEntry == 3) {
                        canvas.setColor(Graphics.rgb(30, 30, 30));
                        canvas.drawString("\u6e38\u620f\u97f3\u91cf", layout[9] + 15, descY, 1 | 0x10);
                        canvas.drawString("\u8bbe\u5b9a", layout[9] + 15, descY + 18, 1 | 0x10);
                    }
                    else if (this.selectedEntry == 4) {
                        canvas.setColor(Graphics.rgb(30, 30, 30));
                        canvas.drawString("\u8d27\u5e01\u8868\u73b0\u65b9\u5f0f\u53d8\u66f4", layout[9] + 15, descY, 1 | 0x10);
                        canvas.drawString("\\100 = $1\u7684\u5151\u6362\u7387", layout[9] + 15, descY + 18, 1 | 0x10);
                    }
                    else if (this.selectedEntry == 5) {
                        canvas.setColor(Graphics.rgb(30, 30, 30));
                        canvas.drawString("\u8bbe\u5b9a\u753b\u9762\u968f\u7740", layout[9] + 15, descY, 1 | 0x10);
                        canvas.drawString("\u673a\u4f53\u7684\u8f6c\u52a8\u8fdb\u884c\u8f6c\u52a8", layout[9] + 15, descY + 18, 1 | 0x10);
                    }
                }
                final int marginX = ScreenMetrics.getOffsetX();
                final int screenWidth = GameConfig.limit(ScreenMetrics.getWidth(), marginX * 2 + 240);
                // scale maps the 240 px design width to the usable width. For example, screenWidth
                // 480 with marginX 0 gives 2.0.
                final float scale = (screenWidth - marginX * 2) / 240.0f;
                if (GameState.screen == 4) {
                    final int mapOriginX = canvas.getOriginX();
                    final int mapOriginY = canvas.getOriginY();
                    canvas.setOrigin(0, 0);
                    // With screen flag 17 set, the map takes touches anywhere; otherwise only over
                    // the map image plus 23 px.
                    if (ScreenMetrics.isFlagSet(17)) {
                        SpriteDrawer.add(canvas, 17, -1000, -1000, 2000, 2000, 0, TouchOption.createMap().withFlags(40));
                    }
                    else {
                        SpriteDrawer.add(canvas, 17, 0, 0, GameState.mapAreaWidth, GameState.mapAreaHeight + 23, 0, TouchOption.createMap());
                    }
                    GameState.mapGraphics = GameState.mapImage.createGraphics();
                    // Centres the isometric map, where each tile step moves 4 px across and 2 px
                    // down. With screenWidth 240 and 60x60 tiles: 120 + 240 - 240 - 2 = 118.
                    final int mapX = screenWidth / 2 + GameState.mapHeight * 4 - (GameState.mapWidth * 4 + GameState.mapHeight * 4) / 2 - 2;
                    final int mapY = ScreenMetrics.getHeight() / 2 - 60;
                    // The map image is rendered once and reused until reset
                    if (GameState.mapDrawn == 0) {
                        GameState.mapGraphics.setColor(6, 150, 255);
                        GameState.mapGraphics.fillRect(0.0f, 22.0f, screenWidth, ScreenMetrics.getHeight() - 40 - 22);
                        GameState.mapGraphics.setColor(161, 211, 238);
                        GameState.mapGraphics.fillRect(8.0f, 30.0f, screenWidth - 16, ScreenMetrics.getHeight() - 30 - 48);
                        GameState.mapGraphics.setClip(10.0f, 32.0f, screenWidth - 10 * 2, ScreenMetrics.getHeight() - 50);
                        // Gradient in 2 px bands. When the height is 83 or less the loop never
                        // runs, so its divisor is never 0.
                        for (int j = 0; j < (ScreenMetrics.getHeight() - 82) / 2; ++j) {
                            final int[] fromColor = { 48, 162, 224 };
                            final int[] toColor = { 197, 231, 250 };
                            GameState.mapGraphics.setColor(fromColor[0] + (fromColor[1] - fromColor[0]) * j / ((ScreenMetrics.getHeight() - 82) / 2), fromColor[1] + (toColor[1] - fromColor[1]) * j / ((ScreenMetrics.getHeight() - 82) / 2), (toColor[2] - fromColor[2]) * j / ((ScreenMetrics.getHeight() - 82) / 2) + fromColor[2]);
                            GameState.mapGraphics.fillRect(10.0f, j * 2 + 32, screenWidth - 10 * 2, 2.0f);
                        }
                        GameState.mapGraphics.clearClip();
                        for (int j = 0; j < GameState.mapHeight; ++j) {
                            for (int k = 0; k < GameState.mapWidth; ++k) {
                                // A two-tile border on every side is left undrawn.
                                if (k >= 2 && j >= 2 && k < GameState.mapWidth - 2 && j < GameState.mapHeight - 2) {
                                    // Every 20 units of height lift a tile 2 px; for example,
                                    // height 45 gives 4 px.
                                    final int lift = GameState.tileHeight[k][j] / 20 * 2;
                                    if (GameState.tileType[k][j] == 0) {
                                        GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 1, 32, 11, 9);
                                    }
                                    else if (GameState.tileType[k][j] == 1) {
                                        GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 34, 32, 11, 9);
                                    }
                                    else if (GameState.tileType[k][j] == 2) {
                                        GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 23, 32, 11, 9);
                                    }
                                    else if (GameState.tileType[k][j] == 3) {
                                        // A lot tile is coloured by the state of the building on
                                        // that lot; states other than 5, 1 and 3 share one colour.
                                        if (GameState.buildingStates[GameState.lotBuildings[GameState.tileLots[k][j]]] == 5) {
                                            GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 12, 32, 11, 9);
                                        }
                                        else if (GameState.buildingStates[GameState.lotBuildings[GameState.tileLots[k][j]]] == 1) {
                                            GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 67, 32, 11, 9);
                                        }
                                        else if (GameState.buildingStates[GameState.lotBuildings[GameState.tileLots[k][j]]] == 3) {
                                            GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 45, 32, 11, 9);
                                        }
                                        else {
                                            GameState.mapGraphics.drawImage(GameState.iconImage, mapX - 4 + k * 4 - j * 4, k * 2 + mapY + j * 2 - lift - 1, 56, 32, 11, 9);
                                        }
                                    }
                                }
                            }
                        }
                        GameState.mapDrawn = 1;
                    }
                    // Only the part of the cached image below y 25 is copied, leaving the top
                    // strip as the caller drew it.
                    canvas.drawImage(GameState.mapImage, 0.0f, 25.0f, 0, 25, screenWidth, ScreenMetrics.getHeight() - 25);
                    // 20 bands of 2 px fill the 40 px strip at the bottom.
                    for (int j = 0; j < 20; ++j) {
                        final int[] fromColor = { 170, 226, 240 };
                        final int[] toColor = { 244, 253, 255 };
                        canvas.setColor(fromColor[0] + (fromColor[1] - fromColor[0]) * j / 20, fromColor[1] + (toColor[1] - fromColor[1]) * j / 20, (toColor[2] - fromColor[2]) * j / 20 + fromColor[2]);
                        canvas.fillRect(0.0f, ScreenMetrics.getHeight() - 40 + j * 2, screenWidth, 2.0f);
                    }
                    canvas.setColor(204, 238, 246);
                    canvas.fillRect(0.0f, ScreenMetrics.getHeight() - 40, screenWidth, 1.0f);
                    canvas.setColor(159, 231, 230);
                    canvas.fillRect(marginX + 38, ScreenMetrics.getHeight() - 38, screenWidth - marginX * 2 - 77, 35.0f);
                    canvas.setColor(207, 240, 218);
                    canvas.fillRect(marginX + 39, ScreenMetrics.getHeight() - 37, screenWidth - marginX * 2 - 79, 33.0f);
                    canvas.setColor(238, 252, 189);
                    canvas.fillRect(marginX + 40, ScreenMetrics.getHeight() - 36, screenWidth - marginX * 2 - 81, 31.0f);
                    // Legend colour swatches
                    for (int j = 0; j < 6; ++j) {
                        canvas.setColor(0, 0, 0);
                        final float swatchX = marginX + (j % 3 * 52 + 47) * scale;
                        // When usesLocalUnits() is false, the swatches move 4 px left and the labels 5
                        // px.
                        canvas.fillRect((this.usesLocalUnits() ? 0 : -4) + swatchX, ScreenMetrics.getHeight() - 240 + 180 + 27 + j / 3 * 16, 9.0f, 9.0f);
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
                        canvas.fillRect((this.usesLocalUnits() ? 0 : -4) + innerX, ScreenMetrics.getHeight() - 240 + 180 + 27 + j / 3 * 16 + 1, 7.0f, 7.0f);
                    }
                    final String townName = text(GameState.townNames[GameState.townIndex]);
                    final String mapTitle = townName + " " + text("\u5168\u4f53\u5730\u56fe");
                    canvas.setColor(157, 128, 95);
                    // The title is drawn twice; this pass sits 1 px lower as a shadow.
                    canvas.drawString(mapTitle, screenWidth / 2, mapY - 24 + 1, 2);
                    canvas.setColor(240, 240, 240);
                    canvas.drawString(mapTitle, screenWidth / 2, mapY - 24, 2);
                    canvas.setColor(5, 103, 255);
                    canvas.drawString(style("11,,+1"), "\u9053\u8def", (this.usesLocalUnits() ? 0 : -5) + (marginX + 60.0f * scale), ScreenMetrics.getHeight() - 7 - 16 - 12);
                    canvas.drawString(style("11,,+1"), "\u6811\u6797", (this.usesLocalUnits() ? 0 : -5) + (marginX + 60.0f * scale), ScreenMetrics.getHeight() - 7 + 0 - 12);
                    canvas.drawString(style("11,,+1"), "\u4f4f\u5b85 ", (this.usesLocalUnits() ? 0 : -5) + (marginX + 112.0f * scale), ScreenMetrics.getHeight() - 7 - 16 - 12);
                    canvas.drawString(style("11,,+1"), "\u6e56 ", (this.usesLocalUnits() ? 0 : -5) + (marginX + 112.0f * scale), ScreenMetrics.getHeight() - 7 + 0 - 12);
                    canvas.drawString(style("11,,+1"), "\u529e\u516c\u5ba4", (this.usesLocalUnits() ? 0 : -5) + (marginX + 164.0f * scale), ScreenMetrics.getHeight() - 7 - 16 - 12);
                    canvas.drawString(style("11,,+1"), "\u516c\u53f8", (this.usesLocalUnits() ? 0 : -5) + (marginX + 164.0f * scale), ScreenMetrics.getHeight() - 7 + 0 - 12);
                    canvas.setColor(113, 124, 255);
                    if (this.touchInViewBox) {
                        canvas.setColor(255, 124, 113);
                    }
                    // The map is drawn at 1/7 scale. The view box is the screen size divided by
                    // zoom: a 240 px width at 200% shows 120 units, which is 17 map px.
                    // zoomPercent must be nonzero.
                    canvas.drawRect(mapX + GameState.viewX / 7, mapY + GameState.viewY / 7, ScreenMetrics.getWidth() * 100 / GameState.zoomPercent / 7, ScreenMetrics.getHeight() * 100 / GameState.zoomPercent / 7);
                    // Zero-width and zero-height rects draw a 4 px cross at the marker.
                    canvas.drawRect(mapX + GameState.cameraX / 7, mapY + GameState.cameraY / 7 - 2, 0.0f, 4.0f);
                    canvas.drawRect(mapX + GameState.cameraX / 7 - 2, mapY + GameState.cameraY / 7, 4.0f, 0.0f);
                    // walkFrames is indexed 0 to 3, stepping once every 6 frames.
                    GameState.drawCharacter(canvas, (int)(9.0f * scale + marginX), ScreenMetrics.getHeight() - 34, 0, 0, GameState.walkFrames[GameState.frameCounter / 6 % 4] + 3);
                    GameState.drawCharacter(canvas, (int)(216.0f * scale + marginX), ScreenMetrics.getHeight() - 34, 30, 22, GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6);
                    canvas.setOrigin(mapOriginX, mapOriginY);
                }
                // The overlays draw after the form content so they appear on top. flushCanvas
                // comes last.
                this.drawResidentPanel(canvas);
                this.drawBuildingPanel(canvas);
                this.drawPage2(canvas);
                this.drawFrame(canvas);
                this.drawScreen(canvas);
                drawDebugScreen(canvas);
                flushPanel(canvas);
                flushCanvas(canvas);
            }
        }
    }

  /**
   * Draws one of three screens chosen by GameState.screen: 6 is resident info, 7 the help pages,
   * 8 the dialog window. They are separate ifs, so any other id leaves only the reset. It also
   * rebuilds entry and item lists and advances GameState.messageProgress, so calling it has effects
   * beyond drawing.
   */
  private void drawResidentPanel(Graphics g) {
      // The option is read on every draw, so a change shows on the next frame.
      boolean useDollar = GameConfig.getInstance().saveData.values[13] == 1;
      g.reset();

      if (GameState.screen == 6) {
         GameState.transportListCount = 0;

         // The transport list is rebuilt every draw from the current resident's residentRides.
         // Slots past transportListCount keep old values but are not counted. transportListTypes
         // and transportList must hold transportCount entries.
         for(int i = 0; i < GameState.transportCount; ++i) {
            if (GameState.residentRides[GameState.curResident][i] > 0) {
               GameState.transportListTypes[GameState.transportListCount] = 0;
               GameState.transportList[GameState.transportListCount] = i;
               GameState.transportListCount++;
            }
         }

         // The animation phase advances every 6 frames and repeats every 24. Example: frame 30
         // gives index 30 / 6 % 4 = 1. The pet drawing in panels 0 and 1 also reads this pose.
         int pose = GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6;

         GameState.drawTitledWindow(g, 220, 170, 11, "居民信息");
         GameState.drawPanel(g, 17, 85, 219, 195);
         // Keep scrollBase equal to scroll and selectedEntry - scrollBase equal to cursorY. Both
         // are rewritten only when either differs. Example: scroll 1 and cursorY 1 give base 1
         // and end 2.
         if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
            scrollBase = GameState.scroll;
            selectedEntry = GameState.cursorY + scrollBase;
         }

         SpriteDrawer.add(g, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{3, 1, 131072}).withFlags(4));
         if (GameState.scroll == 0) {
            g.setColor(255, 255, 220);
            g.fillRect(28.0F, 94.0F, 81.0F, 53.0F);
            g.setColor(255, 255, 220);
            g.fillRect(28.0F, 148.0F, 81.0F, 17.0F);
            g.setColor(224, 255, 224);
            g.fillRect(114.0F, 94.0F, 95.0F, 53.0F);
            g.fillRect(114.0F, 148.0F, 95.0F, 17.0F);
            // Clip to the top-left box so the shifted building icon cannot spill out. The clip
            // must be cleared before anything else is drawn.
            g.setClip(28.0F, 94.0F, 81.0F, 53.0F);
            // A negative residentPlots entry means this resident has no building to show. It must be
            // checked because it is used as an array index.
            if (GameState.residentPlots[GameState.curResident] >= 0) {
               int shift = 0;
               // Kinds 1 and 2 move the icon 15 px right or left of x 39, giving 54 or 24. Other
               // kinds stay at 39.
               if (GameState.kindShape[GameState.buildingTypes[GameState.residentPlots[GameState.curResident]]] == 1) {
                  shift = 15;
               } else if (GameState.kindShape[GameState.buildingTypes[GameState.residentPlots[GameState.curResident]]] == 2) {
                  shift = -15;
               }

               GameState.drawBuilding(g, 28 + 11 + shift, 108, GameState.buildingTypes[GameState.residentPlots[GameState.curResident]]);
            }

            g.clearClip();
            if (GameState.cursorY == 0) {
               g.setColor(255, 177, 159);
               g.fillRect(119.0F, 100.0F, 85.0F, 14.0F);
               g.setColor(60, 100, 200);
               g.drawString("上下移动 决定转职", 120.0F, 200.0F - 2.0F, 2);
               // The cursor x moves 0 to 2 px, stepping every 5 frames.
               g.drawImage(GameState.uiImage, GameState.frameCounter / 5 % 3 + 203, 102.0F, 66, 0, 16, 10);
            } else {
               g.setColor(255, 177, 159);
               g.fillRect(119.0F, 172.0F, 85.0F, 14.0F);
               g.drawImage(GameState.uiImage, GameState.frameCounter / 5 % 3 + 203, 174.0F, 66, 0, 16, 10);
               GameState.itemListCount = 0;

               int slot;
               // Same rebuild for itemList, but from itemStock, which is not indexed by resident.
               // itemList must hold itemTypeCount entries.
               for(int i = 0; i < GameState.itemTypeCount; ++i) {
                  if (GameState.itemStock[i] > 0) {
                     slot = GameState.itemListCount++;
                     GameState.itemList[slot] = i;
                  }
               }

               if (GameState.itemListCount == 0) {
                  g.setColor(30, 30, 30);
                  g.drawString("不持有道具", 120.0F, 200.0F - 2.0F, 2);
               } else {
                  g.setColor(60, 100, 200);
                  g.drawString("决定使用道具 ", 120.0F, 200.0F - 2.0F, 2);
               }
            }

            SpriteDrawer.add(g, 3, 119, 100, 85, 14, 131072);
            SpriteDrawer.add(g, 3, 119, 172, 85, 14, 131073);
            g.setColor(30, 30, 30);
            g.drawString(style("11,-6,+1"), GameState.personNames[GameState.residentPerson[GameState.curResident]], 36.0F, 70.0F);
            g.setColor(60, 100, 200);
            g.drawImage(GameState.uiImage, 120.0F, 68.0F, 66, 11, 16, 15);
            g.drawString(style("11,-2,+1"), "储蓄金", 140.0F, 70.0F);
            g.setColor(30, 30, 30);
            g.drawString(style("11,+16,+1"), formatAmount("万", GameState.residentSavings[GameState.curResident]), 204.0F, 70.0F, 4);
            g.setColor(60, 100, 200);
            g.drawString("薪资", 120.0F, 150.0F);
            g.drawImage(GameState.iconImage, 120.0F, 117.0F, 54, 88, 15, 15);
            g.drawString("熟练度", 140.0F, 118.0F);
            // A byte read from jobSkill for the selected resident's job. The bar below treats it
            // as a percentage.
            byte skill = GameState.jobSkill[GameState.personJob[GameState.residentPerson[GameState.curResident]]];
            GameState.drawNumber(g, 202, 120, skill, 0, 1, 0);
            g.drawImage(GameState.uiImage, 120.0F, 134.0F, 149, 77, 82, 7);
            // The fill width is skill * 82 / 100 px of the 82 px background, rounded down.
            // Example: skill 50 fills 41 px, and skill 100 fills all of it.
            g.drawImage(GameState.uiImage, 120.0F, 134.0F, 149, 84, skill * 82 / 100, 7);
            g.drawString("地价", 34.0F, 150.0F);
            g.setColor(30, 30, 30);
            g.drawString("使用道具", 161.0F, 174.0F - 1.0F, 2);
            g.setColor(60, 100, 200);
            g.drawString("移动", 34.0F, 172.0F);
            g.setColor(30, 30, 30);
            // Starts at 0, so with no items the text reads 0 steps. moveRange is called again for
            // each new maximum.
            int maxSteps = 0;

            for(int i = 0; i < GameState.transportCount; ++i) {
               if (maxSteps < GameState.moveRange(GameState.curResident, i)) {
                  maxSteps = GameState.moveRange(GameState.curResident, i);
               }
            }

            // 999 表示无限步数
            if (maxSteps == 999) {
               g.drawString("∞步", 106.0F, 172.0F, 4);
            } else {
               g.drawString(format("<0>步", maxSteps), 106.0F, 172.0F, 4);
            }

            g.setColor(30, 30, 30);
            g.drawString(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.curResident]]], 161.0F, 100.0F + 1.0F, 2);
            g.drawString(formatAmount("万", GameState.jobSalary[GameState.personJob[GameState.residentPerson[GameState.curResident]]]), 204.0F, 150.0F, 4);
            // Three displays of the same price: useDollar shows price * 100, landscape draws a bar
            // plus a unit graphic whose source x is priceRank(price) * 10, and otherwise the
            // number shown is price * 10. Example: price 12 shows 1200 or 120.
            int price = GameState.landValue(GameState.buildingX[GameState.residentPlots[GameState.curResident]], GameState.buildingY[GameState.residentPlots[GameState.curResident]]);
            if (useDollar) {
               GameState.drawAmountLarge(g, 103, 151, price * 100, 1, 1, GameState.priceRank(price));
            } else if (usesLocalUnits()) {
               GameState.drawNumber(g, 98, 151, price, 0, 1, GameState.priceRank(price));
               g.drawImage(GameState.numberImage, 99.0F, 151.0F, 127, GameState.priceRank(price) * 10, 7, 10);
            } else {
               GameState.drawAmount(g, 103, 151, price * 10, 1, 1, GameState.priceRank(price));
            }

            // Rises from 0 to 10 over the first 20 frames of each 80 and then holds. The resident
            // sits at x 48 - bounce, y 112 + bounce / 2. Example: frame 86 gives bounce 3, so x 45
            // and y 113.
            int bounce = GameState.frameCounter % 80 / 2;
            if (bounce > 10) {
               bounce = 10;
            }

            GameState.drawCharacter(g, 36 - bounce + 12, bounce / 2 + 112, GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident), pose);
            // A negative residentPet means no pet. Category 3 always uses the fixed cell at y
            // 38, and other categories pick the cell from pose: column pose % 3 * 18, row pose / 3
            // * 19.
            if (GameState.residentPet[GameState.curResident] >= 0) {
               if (GameState.petCategories[GameState.residentPet[GameState.curResident]] == 3) {
                  g.drawImage(GameState.animalImages[GameState.petImageIds[GameState.residentPet[GameState.curResident]]], 36 - bounce + 12 + 5, bounce / 2 + 112 - 2, 0, 38, 18, 19);
               } else {
                  int petX = 36 - bounce + 12 + 16;
                  int petY = bounce / 2 + 112 + 8;
                  // 第三行以后的姿势用翻转后的图块
                  if (pose / 3 * 19 >= 38) {
                     // Poses with pose / 3 of 2 or more read a mirrored row, at source y 57 -
                     // (pose / 3) * 19, and are drawn flipped. Example: pose 6 (row 2) reads y 19,
                     // and pose 9 (row 3) reads y 0.
                     g.setFlip(1);
                     g.drawImage(GameState.animalImages[GameState.petImageIds[GameState.residentPet[GameState.curResident]]], petX, petY, pose % 3 * 18, 57 - pose / 3 * 19, 18, 19);
                     // Turn flipping off again so later draws on this Graphics are not mirrored.
                     g.setFlip(0);
                  } else {
                     g.drawImage(GameState.animalImages[GameState.petImageIds[GameState.residentPet[GameState.curResident]]], petX, petY, pose % 3 * 18, pose / 3 * 19, 18, 19);
                  }
               }
            }
         } else {
            if (GameState.scroll == 1) {
               g.setColor(255, 255, 220);
               g.fillRect(28.0F, 94.0F, 81.0F, 92.0F);
               g.setColor(224, 255, 224);
               g.fillRect(114.0F, 94.0F, 95.0F, 92.0F);
               g.setColor(30, 30, 30);
               g.drawString(GameState.personNames[GameState.residentPerson[GameState.curResident]], 36.0F, 70.0F);
               g.setColor(60, 100, 200);
               g.drawImage(GameState.uiImage, 120.0F, 68.0F, 66, 11, 16, 15);
               g.drawString(style("11,-2,+1"), "储蓄金", 140.0F, 70.0F);
               g.setColor(30, 30, 30);
               g.drawString(style("11,+16,+1"), formatAmount("万", GameState.residentSavings[GameState.curResident]), 204.0F, 70.0F, 4);
               g.setColor(60, 100, 200);
               g.drawString("决定使用道具", 120.0F, 200.0F - 2.0F, 2);
               g.setColor(30, 30, 30);
               // Each 120-frame cycle uses t = frame % 120. Walk rises from 0 to 24 over t 0 to 24
               // and holds, and the pose turns (+6) at t 48. After t 50, walk = 74 - t, reaching 0
               // at t 74 and holding there, and the pose turns back (+3) once that value drops
               // below -24, at t 99. Example: t 60 gives walk 14, so the resident is drawn at x
               // 48.
               int walk;
               int walkPose;
               // 居民在框内来回走动
               if (GameState.frameCounter % 120 <= 50) {
                  walk = GameState.frameCounter % 120;
                  walkPose = GameState.walkFrames[GameState.frameCounter % 120 / 6 % 4] + 3;
                  if (walk >= 48) {
                     walkPose = GameState.walkFrames[GameState.frameCounter % 120 / 6 % 4] + 6;
                  }

                  if (walk >= 24) {
                     walk = 24;
                  }
               } else {
                  walk = 24 - (GameState.frameCounter % 120 - 50);
                  walkPose = GameState.walkFrames[GameState.frameCounter % 120 / 6 % 4] + 6;
                  if (walk < -24) {
                     walkPose = GameState.walkFrames[GameState.frameCounter % 120 / 6 % 4] + 3;
                  }

                  if (walk < 0) {
                     walk = 0;
                  }
               }

               GameState.drawCharacter(g, 10 + walk + 24, 94, GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident), walkPose);
               g.setColor(60, 100, 200);
               g.drawString("能力", 102.0F, 94.0F + 4.0F, 4);
               g.drawString(style("11,,+1"), "住所", 120.0F, 98.0F);
               g.drawString(style("11,,+1"), "宠物", 120.0F, 116.0F);
               g.drawString(style("11,,+1"), "低价采购", 120.0F, 152.0F);
               g.drawString(style("11,,+1"), "额外奖励", 120.0F, 170.0F);
               if (GameState.residentPet[GameState.curResident] >= 0) {
                  if (GameState.petCategories[GameState.residentPet[GameState.curResident]] == 3) {
                     g.drawImage(GameState.animalImages[GameState.petImageIds[GameState.residentPet[GameState.curResident]]], 122.0F, 128.0F, 0, 19, 18, 19);
                  } else {
                     // The cell comes from the idle pose, one row above the cell the info panel
                     // uses for the same pose. Category 3 takes its fixed cell at y 19 here, not
                     // 38.
                     g.drawImage(GameState.animalImages[GameState.petImageIds[GameState.residentPet[GameState.curResident]]], 122.0F, 128.0F, pose % 3 * 18, (pose / 3 - 1) * 19, 18, 19);
                  }
               }

               g.setColor(30, 30, 30);
               g.drawString(style("11,+5,+1"), GameState.buildingNames[GameState.buildingTypes[GameState.residentPlots[GameState.curResident]]], 174.0F, 98.0F, 2);
               if (GameState.residentPet[GameState.curResident] >= 0) {
                  g.drawString(style("11,,+1"), GameState.petNames[GameState.residentPet[GameState.curResident]], 174.0F, 116.0F, 2);
               } else {
                  g.drawString(style("11,,+1"), "没有", 174.0F, 116.0F, 2);
               }

               if (GameState.residentPet[GameState.curResident] >= 0) {
                  // The stat list is only checked when a pet exists, since the building index
                  // would otherwise be negative.
                  for(int stat = 0; stat < 4; ++stat) {
                     if (GameState.upgradeLevels[GameState.residentPet[GameState.curResident]][stat] > 0) {
                        g.setColor(30, 30, 30);
                        g.drawString(format("<0>提升", text(GameState.statNames[stat])), 174.0F + 6.0F, 134.0F, 2);
                     }
                  }
               }

               // The resident's two recall counters: index 0 on the row at y 152, index 1 at y 170.
               g.drawString(format("<0>回", GameState.recallDays[GameState.curResident][0]), 204.0F, 170.0F - 18.0F, 4);
               g.drawString(format("<0>回", GameState.recallDays[GameState.curResident][1]), 204.0F, 170.0F, 4);

               // Four stat rows 18 px apart from y 115. The 20 x 10 arrow cell is picked along x
               // in landscape and along y otherwise.
               for(int stat = 0; stat < 4; ++stat) {
                  g.drawImage(GameState.iconImage, 32.0F, stat * 18 + 115, 28, 124, 53, 17);
                  g.drawImage(GameState.iconImage, 54.0F, stat * 18 + 115, 31, 124, 50, 17);
                  if (usesLocalUnits()) {
                     g.drawImage(GameState.labelImage, 40.0F, stat * 18 + 119, stat * 20 + 0, 0, 20, 10);
                  } else {
                     g.drawImage(GameState.labelImage, 40.0F, stat * 18 + 119, 0, stat * 20 + 0, 20, 10);
                  }

                  GameState.drawNumber(g, 98, stat * 18 + 119, GameState.personStat(GameState.residentPerson[GameState.curResident], stat), 0, 1, 0);
               }

               SpriteDrawer.add(g, 3, 17, 85, 26 + 176, 110, 131072);
            } else if (GameState.scroll == 2) {
               // Clip to a 19 px strip from y 67 so only the top of the resident sprite shows
               // beside the heading.
               g.setClip(0.0F, (float)(64 + 3), 240.0F, 19.0F);
               GameState.drawCharacter(g, 189, 67, GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident), 6);
               g.clearClip();
               g.setColor(60, 100, 200);
               g.drawString("乘坐物追加移动距离", 108.0F, 70.0F, 2);

               for(int i = 1; i < GameState.transportCount; ++i) {
               }

               int rowOffset;
               // 没有最后两种乘坐物时只显示四行，整体下移
               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[13]] <= 0 && GameState.residentRides[GameState.curResident][GameState.transportSlots[11]] <= 0) {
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
               // via moveRange(curResident, 0).
               for(int i = 1; i < GameState.transportCount; ++i) {
                  if (GameState.residentRides[GameState.curResident][i] > 0) {
                     hasRides = true;
                  }
               }

               if (!hasRides) {
                  g.setColor(30, 30, 30);
                  g.drawString("没有", 36.0F, (float)(rowOffset + 107 - 12));
               }

               g.setColor(60, 100, 200);
               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[1]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[1]], 36.0F, (float)(rowOffset + 107 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[1]), 110.0F, (float)(rowOffset + 107 - 12), 4);
               }

               // The row appears if any of slots 4 to 7 is held, but its label and value always
               // come from slot 4.
               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[4]] > 0 || GameState.residentRides[GameState.curResident][GameState.transportSlots[5]] > 0 || GameState.residentRides[GameState.curResident][GameState.transportSlots[6]] > 0 || GameState.residentRides[GameState.curResident][GameState.transportSlots[7]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[4]], 36.0F, (float)(rowOffset + 126 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[4]), 110.0F, (float)(rowOffset + 126 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[8]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[8]], 36.0F, (float)(rowOffset + 145 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[8]), 110.0F, (float)(rowOffset + 145 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[14]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[14]], 36.0F, (float)(rowOffset + 164 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[14]), 110.0F, (float)(rowOffset + 164 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[13]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[13]], 36.0F, (float)(rowOffset + 183 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[13]), 110.0F, (float)(rowOffset + 183 - 12), 4);
               }

               // The row appears if slot 2 or 3 is held, with the label and value from slot 2.
               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[2]] > 0 || GameState.residentRides[GameState.curResident][GameState.transportSlots[3]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[2]], 128.0F, (float)(rowOffset + 107 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[2]), 202.0F, (float)(rowOffset + 107 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[9]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[9]], 128.0F, (float)(rowOffset + 126 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[9]), 202.0F, (float)(rowOffset + 126 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[12]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[12]], 128.0F, (float)(rowOffset + 145 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[12]), 202.0F, (float)(rowOffset + 145 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[10]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[10]], 128.0F, (float)(rowOffset + 164 - 12));
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.transportLabel(GameState.transportSlots[10]), 202.0F, (float)(rowOffset + 164 - 12), 4);
               }

               if (GameState.residentRides[GameState.curResident][GameState.transportSlots[11]] > 0) {
                  g.setColor(60, 100, 200);
                  g.drawString(GameState.transportNames[GameState.transportSlots[11]], 128.0F, (float)(rowOffset + 183 - 12));
                  g.setColor(30, 30, 30);
                  String label = GameState.transportLabel(GameState.transportSlots[11]);
                  // The resulting y, rowOffset + 183 - 12, matches the other rows. rowOffset is
                  // not read after this.
                  rowOffset += 183;
                  g.drawString(label, 202.0F, (float)(rowOffset - 12), 4);
               }

               g.setColor(60, 100, 200);
               g.drawString("徒步移动", 30.0F, 200.0F - 2.0F);
               g.setColor(30, 30, 30);
               g.drawString(format("<0>步", GameState.moveRange(GameState.curResident, 0)), 110.0F, 200.0F - 2.0F, 4);
               g.setColor(60, 100, 200);
               g.drawString("最大距离", 128.0F, 200.0F - 2.0F);
               g.setColor(30, 30, 30);
               // Same maximum scan as the info panel. 999 again stands for unlimited steps.
               int farthest = 0;

               for(int i = 0; i < GameState.transportCount; ++i) {
                  if (farthest < GameState.moveRange(GameState.curResident, i)) {
                     farthest = GameState.moveRange(GameState.curResident, i);
                  }
               }

               if (farthest == 999) {
                  g.drawString("∞步", 208.0F, 200.0F - 2.0F, 4);
               } else {
                  g.drawString(format("<0>步", farthest), 208.0F, 200.0F - 2.0F, 4);
               }
            } else if (GameState.drawMode == 2) {
               GameState.drawScrollBar(g, 220, 86, 107, 1, 0, 1);
               g.setColor(60, 100, 200);

               for(int stat = 0; stat < 4; ++stat) {
                  g.setColor(60, 100, 200);
                  // y = (stat + 2) * 16 + 84, so the rows fall at 116, 132, 148 and 164.
                  g.drawString(GameState.statNames[stat], 148.0F, (float)((stat + 2) * 16 + 74 + 6 + 4 + 12 - 12));
               }

               for(int stat = 0; stat < 4; ++stat) {
                  g.setColor(30, 30, 30);
                  g.drawString("" + GameState.personStat(GameState.residentPerson[GameState.curResident], stat), 200.0F, (float)((stat + 2) * 16 + 74 + 6 + 4 + 12 - 12), 4);
               }
            }
         }
      }

      // 游戏说明：共 36 页，前 35 页每页 7 行文字，最后一页为关于本游戏
      if (GameState.screen == 7) {
         // The title shows helpPage + 1 of 36, so helpPage runs from 0 to 35. Page 35 is the about
         // page.
         GameState.drawTitledWindow(g, 180, 180, 11, text("游戏方法") + " " + (GameState.helpPage + 1) + "/36");
         GameState.drawPanel(g, 37, 66, 203, 213);
         // The two arrows move outward 0 to 2 px in opposite directions, stepping every 4 frames.
         SpriteDrawer.drawArrow(g, 42 - GameState.frameCounter / 4 % 3, 48, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(g, GameState.frameCounter / 4 % 3 + 198, 48, ImageAtlas.images[0], 1, 18);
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
                  g.drawImage(GameState.iconImage, icon % 2 * 70 + 58, icon / 2 * 18 + 168, icon * 16, 17, 16, 15);
                  g.setColor(30, 30, 30);
                  g.drawString(GameState.pointNames[icon], icon % 2 * 70 + 77, icon / 2 * 18 + 181 - 12);
               }
            }
         } else {
            // A fixed scene in which only the resident at x 112 is animated.
            g.setColor(197, 208, 211);
            g.fillRect(44.0F, 89.0F, 152.0F, 82.0F);
            g.drawImage(GameState.titleImages[0], 45.0F, 90.0F, 15, 0, 150, 80);
            GameState.drawCharacter(g, 60, 135, 48, 19, 124);
            GameState.drawCharacter(g, 80, 133, 29, 20, 3);
            GameState.drawCharacter(g, 145, 133, 14, 26, 6);
            GameState.drawCharacter(g, 169, 135, 19, 51, 266);
            GameState.drawCharacter(g, 48, 142, 71, 55, 3);
            GameState.drawCharacter(g, 72, 139, 66, 43, 3);
            GameState.drawCharacter(g, 92, 138, 67, 41, 3);
            GameState.drawCharacter(g, 173, 142, 54, 54, 6);
            GameState.drawCharacter(g, 153, 139, 0, 0, 6);
            GameState.drawCharacter(g, 135, 138, 30, 22, 6);
            GameState.drawCharacter(g, 112, 140, 63, 45, GameState.walkFrames[GameState.frameCounter / 6 % 4] + 3);
            GameState.drawIcon(g, 118, 113, 28);
            g.setColor(60, 100, 200);
            g.drawString("关于本游戏", 120.0F, 72.0F, 2);
            g.drawString("财阀都市Ｖ", 120.0F, 176.0F, 2);
            g.drawString("(C)示例工作室", 120.0F, 192.0F, 2);
         }
      }
      
      if (GameState.screen == 8) {
         // 对话文字逐字显示
         if (GameState.messageProgress < (GameState.messageLines[GameState.messagePage * 4 + 0] + GameState.messageLines[GameState.messagePage * 4 + 1] + GameState.messageLines[GameState.messagePage * 4 + 2] + GameState.messageLines[GameState.messagePage * 4 + 3]).length()) {
            GameState.messageProgress += usesLocalUnits() ? 3 : 5;
         }

         // Clamp after the step so messageProgress never exceeds the combined length of the four lines.
         // The split below relies on this: a larger value would make the last line's substring end
         // past its length. Example: with a total of 40 and messageProgress 38 in portrait, the step
         // gives 43 and this clamps it back to 40.
         if (GameState.messageProgress > (GameState.messageLines[GameState.messagePage * 4 + 0] + GameState.messageLines[GameState.messagePage * 4 + 1] + GameState.messageLines[GameState.messagePage * 4 + 2] + GameState.messageLines[GameState.messagePage * 4 + 3]).length()) {
            GameState.messageProgress = (GameState.messageLines[GameState.messagePage * 4 + 0] + GameState.messageLines[GameState.messagePage * 4 + 1] + GameState.messageLines[GameState.messagePage * 4 + 2] + GameState.messageLines[GameState.messagePage * 4 + 3]).length();
         }

         GameState.drawTitledWindow(g, 204, 132, 0, "对话窗口");
         GameState.drawPanel(g, 25, 81, 214, 158);
         // When both are negative there is no portrait. An icon is drawn instead, alternating
         // between two 15 px frames every 12 frames.
         if (GameState.dialogX < 0 && GameState.dialogY < 0) {
            g.drawImage(GameState.iconImage, 187.0F, 155.0F, GameState.frameCounter / 12 % 2 * 15 + 0, 58, 15, 28);
         } else {
            GameState.drawCharacter(g, 187, 155, GameState.dialogX, GameState.dialogY, 6);
         }

         g.drawImage(GameState.ponySheet[3], 178.0F, 156.0F, 14, 113, 5, 7);
         // 每行已显示的字数
         int[] shown = new int[4];
         // Split messageProgress across the four lines in order, filling each earlier line to its full
         // length first, so every shown[i] stays between 0 and that line's length. Example:
         // lengths 10, 8, 12 and 6 with messageProgress 22 give 10, 8, 4 and 0.
         if (GameState.messageProgress <= GameState.messageLines[GameState.messagePage * 4 + 0].length()) {
            shown[0] = GameState.messageProgress;
         } else if (GameState.messageProgress <= GameState.messageLines[GameState.messagePage * 4 + 0].length() + GameState.messageLines[GameState.messagePage * 4 + 1].length()) {
            shown[0] = GameState.messageLines[GameState.messagePage * 4 + 0].length();
            shown[1] = GameState.messageProgress - GameState.messageLines[GameState.messagePage * 4 + 0].length();
         } else if (GameState.messageProgress <= GameState.messageLines[GameState.messagePage * 4 + 0].length() + GameState.messageLines[GameState.messagePage * 4 + 1].length() + GameState.messageLines[GameState.messagePage * 4 + 2].length()) {
            shown[0] = GameState.messageLines[GameState.messagePage * 4 + 0].length();
            shown[1] = GameState.messageLines[GameState.messagePage * 4 + 1].length();
            shown[2] = GameState.messageProgress - GameState.messageLines[GameState.messagePage * 4 + 0].length() - GameState.messageLines[GameState.messagePage * 4 + 1].length();
         } else {
            shown[0] = GameState.messageLines[GameState.messagePage * 4 + 0].length();
            shown[1] = GameState.messageLines[GameState.messagePage * 4 + 1].length();
            shown[2] = GameState.messageLines[GameState.messagePage * 4 + 2].length();
            shown[3] = GameState.messageProgress - GameState.messageLines[GameState.messagePage * 4 + 0].length() - GameState.messageLines[GameState.messagePage * 4 + 1].length() - GameState.messageLines[GameState.messagePage * 4 + 2].length();
         }

         g.setColor(30, 70, 170);

         for(int line = 0; line <= 3; ++line) {
            // substring(0, shown[line]) is only in range because of the clamp and split above. A
            // line is empty until the earlier lines are full.
            g.drawString(style(",-2"), GameState.messageLines[GameState.messagePage * 4 + line].substring(0, shown[line]), 36.0F, (float)(line * 16 + 102 - 12));
         }

         if ((GameState.messageLines[GameState.messagePage * 4 + 0] + GameState.messageLines[GameState.messagePage * 4 + 1] + GameState.messageLines[GameState.messagePage * 4 + 2] + GameState.messageLines[GameState.messagePage * 4 + 3]).length() <= GameState.messageProgress) {
            // The continue marker appears once the whole text is shown. Its height cycles through
            // 0, 3 and 6 px every 10 frames, so for one phase in three nothing is drawn.
            g.drawImage(GameState.uiImage, 198.0F, 149.0F, 60, 0, 6, GameState.frameCounter / 10 % 3 * 3);
         }

         g.setColor(60, 100, 200);
         g.drawString(style("11,,+1"), GameState.dialogText, 104.0F, 166.0F, 2);
         SpriteDrawer.addScreenTap();
      }

   }

   private static void log(String message) {
      System.out.println(message);
   }

    /**
     * Draws whichever of screens 10, 35, 11, 12 and 13 is active. Besides drawing, it writes
     * selectedFacility, selectedKind, the street and job lists, pageCount and scroll, and it also
     * advances alertTimer and the NEW flags. Calling it changes game state, so it must run once
     * per frame and no more.
     */
    private void drawBuildingPanel(Graphics g)
    {
        // When option 13 is 1, land prices are drawn through drawAmountLarge with the value times
        // 100. Otherwise they go through drawAmount with the value times 10, or as a raw number in
        // the compact layout.
        boolean useDollar = (GameConfig.getInstance().saveData.values[13] == 1);
        g.reset();
        int price;

        if (GameState.screen == 10) {
            // The street and job lists are rebuilt from scratch on every frame, so the paging and
            // row lookups below always match the building under the cursor.
            GameState.selectedFacility = GameState.cursorBuilding;
            GameState.streetListCount = 0;

            for (int i = 0; i < GameState.streetTypeCount; i++) {
                if (GameState.buildingStreets[GameState.selectedFacility][i] > 0) {
                    GameState.streetList[GameState.streetListCount++] = i;
                }
            }

            GameState.foundJobCount = 0;
            for (int i = 0; i < GameState.jobTotal; i++) {
                if (GameState.jobUnlocked[i] == 1 && GameState.jobBuilding[i] == GameState.selectedFacility) {
                    GameState.foundJobList[GameState.foundJobCount++] = i;
                }
            }

            if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 2) {
                // Commercial buildings have overview and stats pages plus 6 streets per page. In
                // Java, integer division truncates toward zero, so 0 streets gives (-1)/6 = 0,
                // plus 3, for 3 pages. Seven streets give 6/6 + 3 = 4 pages.
                GameState.pageCount = (GameState.streetListCount - 1) / 6 + 3;
            } else if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
                // Employment buildings have an overview page plus 12 jobs per page. Zero jobs
                // gives 2 pages, and 13 jobs gives 1 + 2 = 3.
                GameState.pageCount = (GameState.foundJobCount - 1) / 12 + 2;
            } else {
                GameState.pageCount = 1;
            }

            // Draw building info panel header
            if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 2) {
                GameState.drawTitledWindow(g, 220, 170, 11, text("\u5efa\u7b51\u60c5\u62a5")  // "建筑情报"
                        + " " + text(GameState.buildingNames[GameState.buildingTypes[GameState.selectedFacility]])
                        + " " + format("Lv.<0>", GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] + 1));
            } else {
                GameState.drawTitledWindow(g, 220, 170, 11, text("\u5efa\u7b51\u60c5\u62a5")
                        + " " + text(GameState.buildingNames[GameState.buildingTypes[GameState.selectedFacility]]));
            }

            GameState.drawPanel(g, 17, 85, 219, 195);

            // The snapshot is refreshed only when the scroll or cursor moved. This keeps selectedEntry
            // - scrollBase equal to the cursor and scrollBase equal to the scroll being drawn.
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            SpriteDrawer.add(g, 12, 220, 85, 3, 110, 262144,
                    TouchOption.scrollBar(new int[]{GameState.pageCount, 1, 131072}).withFlags(4));

            if (GameState.scroll == 0) {
                g.setColor(60, 100, 200);
                g.setColor(90, 50, 30);
                g.drawString(style("11,-3,+1"), GameState.plotNames[GameState.selectedFacility], 26.0F, 70.0F);

                int x;
                if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 2) {
                    // Commercial building
                    x = 41;
                    g.setColor(224, 255, 224);
                    g.fillRect(114.0F, 94.0F, 95.0F, 16.0F);
                    g.fillRect(114.0F, 111.0F, 95.0F, 54.0F);

                    g.setColor(60, 100, 200);
                    g.drawString(style("10,,+2"), "\u5546\u54c1\u4ef7\u683c", 96.0F, 70.0F);  // "商品价格"
                    g.drawString(style("11,-2,+1"), "\u5e74\u5229\u76ca", 120.0F, 96.0F);  // "年利益"

                    // A negative yearly profit is drawn in red.
                    if (GameState.buildingProfit[GameState.selectedFacility] < 0)
                        g.setColor(255, 30, 30);
                    else
                        g.setColor(30, 30, 30);

                    g.drawString(style("11,+2,+1"), formatAmount("\u4e07", GameState.buildingProfit[GameState.selectedFacility]), 204.0F, 96.0F, 4);

                    g.setColor(30, 30, 30);
                    // When the kind's base price equals the building's current price, one amount
                    // is shown. Otherwise the amount is shown as a "base- current" range in a
                    // smaller style, shifted to x 216.
                    if (GameState.goodsPrices[GameState.buildingTypes[GameState.selectedFacility]][0] == GameState.currentPrice(GameState.selectedFacility)) {
                        g.drawString(style("11,,+1"), formatAmount("\u4e07", GameState.goodsPrices[GameState.buildingTypes[GameState.selectedFacility]][0]),
                                204.0F, 70.0F, 4);
                    } else {
                        g.drawString(style("10,+10,+2"),
                                formatAmount("\u4e07", GameState.goodsPrices[GameState.buildingTypes[GameState.selectedFacility]][0])
                                        + "- " + formatAmount("\u4e07", GameState.currentPrice(GameState.selectedFacility)),
                                216.0F, 70.0F, 4);
                    }

                    g.setColor(255, 177, 159);
                    g.fillRect(114.0F, 172.0F, 95.0F, 14.0F);
                    // (frame / 5) % 3 steps through 0, 1, 2, changing every 5 frames, which moves
                    // the marker one pixel at a time between x 203 and 205.
                    g.drawImage(GameState.uiImage, (GameState.frameCounter / 5) % 3 + 203, 174.0F, 66, 0, 16, 10);
                    SpriteDrawer.add(g, 3, 114, 172, 95, 14, 131072);

                    g.setColor(30, 30, 30);
                    g.drawString("\u4f7f\u7528\u9053\u5177", 161.0F, 173.0F, 2);  // "使用道具"
                    g.setColor(60, 100, 200);
                    g.drawString("\u51b3\u5b9a\u4f7f\u7528\u9053\u5177", 120.0F, 198.0F, 2);  // "决定使用道具"

                    // Level progress
                    if (GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] >= 4) {
                        g.setColor(60, 100, 200);
                        g.drawString("\u6700\u9ad8\u7b49\u7ea7", 120.0F, 124.0F);  // "最高等级"
                        g.drawString(style(",+80,,4"), "\u6210\u957f\u4e2d", 120.0F, 140.0F);  // "成长中"
                    } else {
                        g.setColor(60, 100, 200);
                        g.drawString(style("11,,+1"), "\u4e0b\u4e2a\u7b49\u7ea7", 120.0F, 118.0F);  // "下个等级"
                        g.drawString("\u540e", 120.0F, 146.0F);  // "后"

                        // The bar covers only the current level's range of visitors. With
                        // thresholds 100 and 250 at level 1, bar = 250 - 100 = 150. At level 0 the
                        // previous threshold is taken as 0.
                        int bar = GameState.levelThresholds[GameState.buildingTypes[GameState.selectedFacility]][GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] + 0];
                        if (GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] > 0) {
                            bar -= GameState.levelThresholds[GameState.buildingTypes[GameState.selectedFacility]][GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] + 0 - 1];
                        }
                        // Visitors are measured from the previous threshold, so the remaining
                        // count is bar - current. With 160 visitors at level 1, current = 60 and
                        // 90 visitors remain.
                        int current = GameState.kindVisitors[GameState.buildingTypes[GameState.selectedFacility]];
                        if (GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] > 0) {
                            current -= GameState.levelThresholds[GameState.buildingTypes[GameState.selectedFacility]][GameState.kindLevel[GameState.buildingTypes[GameState.selectedFacility]] + 0 - 1];
                        }

                        g.setColor(30, 30, 30);
                        g.drawString(format("<0>\u4eba", bar - current), 204.0F, 146.0F, 4);  // "<0>人"

                        // Fill width in pixels of the 86-pixel bar. Using the numbers above, 60 *
                        // 86 / 150 = 34.
                        int progress = (current * 86) / bar;
                        g.drawImage(GameState.uiImage, 118.0F, 133.0F, 149, 61, 86, 7);
                        g.drawImage(GameState.uiImage, 118.0F, 133.0F, 149, 69, progress, 7);
                    }

                    // Popularity display
                    g.setColor(60, 100, 200);
                    g.drawString("\u4eba\u6c14", 34.0F, 172.0F);  // "人气"
                    GameState.drawNumber(g, 98, 173,
                            GameState.popularity(GameState.selectedFacility), 0, 1, 0);
                }
                else if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
                    // Employment building
                    x = 41;
                    g.setColor(60, 100, 200);
                    g.drawString("\u7ef4\u6301\u8d39", 120.0F, 100.0F);  // "维持费"
                    g.drawString("\u53d1\u73b0\u7684\u804c\u4e1a", 120.0F, 132.0F);  // "发现的职业"
                    g.setColor(30, 30, 30);
                    g.drawString(format("<0>/\u6708",
                            formatAmount("\u4e07", GameState.kindUpkeep[GameState.buildingTypes[GameState.selectedFacility]])),
                            210.0F, 100.0F, 4);
                    g.drawString(format("<0>\u4e2a", GameState.foundJobCount), 210.0F, 148.0F, 4);  // "<0>个"
                    g.setColor(30, 30, 30);
                    g.drawString("\u5c45\u6c11\u5de5\u4f5c\u83b7\u5f97\u5de5\u8d44",
                            120.0F, 176.0F, 2);  // "居民工作获得工资"
                    g.drawString("\u7531\u5468\u56f4\u5efa\u7b51\u7269\u53d1\u73b0\u65b0\u804c\u4e1a",
                            120.0F, 198.0F, 2);  // "由周围建筑物发现新职业"
                }
                else if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 4) {
                    // Kinds without a stats column place the icon box further right, at x 84
                    // instead of 41.
                    x = 84;
                    g.setColor(30, 30, 30);
                    g.drawString("\u5c45\u6c11\u901a\u8fc7\u4ea4\u6d41\u63d0\u9ad8\u80fd\u529b",
                            120.0F, 176.0F, 2);  // "居民通过交流提高能力"
                    g.drawString("\u4e5f\u4f1a\u53d1\u73b0\u7814\u7a76\u70b9\u6570", 120.0F, 198.0F, 2);  // "也会发现研究点数"
                }
                else if (GameState.kindType[GameState.buildingTypes[GameState.selectedFacility]] == 81) {
                    x = 84;
                    g.setColor(30, 30, 30);
                    g.drawString("\u6709\u7528\u7684\u9053\u5177\u53ef\u4ee5\u81ea\u52a8", 120.0F, 176.0F, 2);  // "有用的道具可以自动"
                    g.drawString("\u8fdb\u884c\u6536\u83b7", 120.0F, 198.0F, 2);  // "进行收获"
                }
                else if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 5) {
                    // Tree
                    x = 41;
                    g.setColor(60, 100, 200);
                    g.drawString("\u6811\u9f84", 120.0F, 70.0F);  // "树龄"
                    g.setColor(30, 30, 30);

                    // Age is counted in weeks, at 4 weeks per month and 48 per year. Above 12
                    // months it switches to whole years: 52 weeks gives 52/4 + 1 = 14 months,
                    // which is shown as 52/48 = 1 year, while 44 weeks is shown as 12 months.
                    if ((GameState.currentWeek - GameState.buildWeek[GameState.selectedFacility]) / 4 + 1 > 12) {
                        g.drawString(format(" <0>\u5e74",
                                (GameState.currentWeek - GameState.buildWeek[GameState.selectedFacility]) / 48),
                                210.0F, 70.0F, 4);  // " <0>年"
                    } else {
                        g.drawString(format("<0>\u4e2a\u6708",
                                (GameState.currentWeek - GameState.buildWeek[GameState.selectedFacility]) / 4 + 1),
                                210.0F, 70.0F, 4);  // "<0>个月"
                    }

                    g.setColor(60, 100, 200);
                    g.drawString("\u5468\u56f4\u5efa\u7b51\u7684", 132.0F, 100.0F);  // "周围建筑的"
                    g.setColor(30, 30, 30);
                    g.drawString("\u5730\u4ef7", 150.0F, 120.0F);  // "地价"
                    g.drawString("\u4eba\u6c14", 150.0F, 140.0F);  // "人气"

                    if (GameState.goodsPrices[GameState.buildingTypes[GameState.selectedFacility]][0] > 0) {
                        // An animated marker appears only for effects the kind actually has.
                        // (frame / 10) % 3 * 9 picks one of three 9-pixel-wide frames.
                        g.drawImage(GameState.iconImage, 180.0F, 120.0F,
                                (GameState.frameCounter / 10) % 3 * 9 + 0, 124, 9, 12);
                    }
                    if (GameState.kindEffects[GameState.buildingTypes[GameState.selectedFacility]][2][0] > 0) {
                        g.drawImage(GameState.iconImage, 180.0F, 140.0F,
                                (GameState.frameCounter / 10) % 3 * 9 + 0, 124, 9, 12);
                    }

                    // The first line of text is chosen by whether any of the 4 point types has a
                    // positive gain.
                    int givesPoints = 0;
                    for (int j = 0; j < 4; j++) {
                        if (GameState.kindPointGains[GameState.buildingTypes[GameState.selectedFacility]][j][0] > 0) {
                            givesPoints = 1;
                        }
                    }

                    if (givesPoints == 1) {
                        g.drawString("\u9644\u8fd1\u901a\u8fc7\u540e\u4f1a\u53d1\u73b0\u7814\u7a76\u70b9\u6570",
                                120.0F, 176.0F, 2);  // "附近通过后会发现研究点数"
                    } else {
                        g.drawString("\u5e26\u7ed9\u9644\u8fd1\u5b89\u9759\u7965\u548c",
                                120.0F, 176.0F, 2);  // "带给附近安静祥和"
                    }

                    // The value is used as an index into seasonNames. Values of 4 or more draw no
                    // season line.
                    if (GameState.kindEffects[GameState.buildingTypes[GameState.selectedFacility]][0][0] < 4) {
                        g.drawString(format("<0>\u6548\u679c\u8fbe\u5230\u6700\u5927",
                                text(GameState.seasonNames[GameState.kindEffects[GameState.buildingTypes[GameState.selectedFacility]][0][0]])),
                                120.0F, 198.0F, 2);  // "<0>效果达到最大"
                    }
                }
                else if (GameState.kindType[GameState.buildingTypes[GameState.selectedFacility]] == 28) {
                    x = 84;
                    g.setColor(30, 30, 30);
                    g.drawString("\u65b0\u7684\u5c45\u6c11\u8fc7\u6765\u4e86", 120.0F, 176.0F, 2);  // "新的居民过来了"
                } else {
                    x = 41;
                }

                // Draw building icon
                g.setColor(255, 255, 220);
                // The icon box is 81 pixels wide, starting 13 pixels left of the column x. The
                // price row below and the clip rectangle use the same bounds.
                g.fillRect(x - 13, 94.0F, 81.0F, 53.0F);

                // Draw price
                g.setColor(255, 255, 220);
                g.fillRect(x - 13, 148.0F, 81.0F, 17.0F);
                g.setColor(60, 100, 200);
                g.drawString("\u5730\u4ef7", (x - 13) + 6, 150.0F);  // "地价"

                // The land price is taken at the building's tile, not from the kind's price table.
                price = GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility]);
                if (useDollar) {
                    GameState.drawAmountLarge(g, x + 57 + 5, 151, price * 100, 1, 1, GameState.priceRank(price));
                } else {
                    if (usesLocalUnits()) {
                        GameState.drawNumber(g, x + 57, 151, price, 0, 1, GameState.priceRank(price));
                        // The compact layout draws the raw number followed by one extra glyph at
                        // sprite x 127, tinted with the same price colour row.
                        g.drawImage(GameState.numberImage, (x + 57) + 1, 151.0F,
                                127, GameState.priceRank(price) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, x + 57 + 5, 151, price * 10, 1, 1, GameState.priceRank(price));
                    }
                }

                // The clip keeps the building sprite inside the icon box. Every exit from this
                // block must reach clearClip, or later drawing stays clipped.
                g.setClip((x - 13), 94.0F, 81.0F, 53.0F);

                // Get building image offset
                int offsetX = 0;
                int y = 0;
                // Shapes 1 and 2 shift the sprite 15 pixels right or left, shape 3 lowers it 12
                // pixels, and every shape then adds the base y of 113.
                if (GameState.kindShape[GameState.buildingTypes[GameState.selectedFacility]] == 1) {
                    offsetX = 15;
                } else if (GameState.kindShape[GameState.buildingTypes[GameState.selectedFacility]] == 2) {
                    offsetX = -15;
                } else if (GameState.kindShape[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
                    y = 12;
                }
                y += 113;

                GameState.drawBuilding(g, offsetX + x, y, GameState.buildingTypes[GameState.selectedFacility]);
                g.clearClip();
            }

            // Detail pages
            if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
                // Page 0 is the overview, so page p shows foundJobList entries from (p - 1) * 12
                // onward.
                if (GameState.scroll > 0) {
                    g.setColor(30, 30, 30);
                    g.setColor(60, 100, 200);
                    g.drawString("\u529e\u516c\u5ba4\u53d1\u73b0\u4e86\u804c\u4e1a",
                            120.0F, 70.0F, 2);  // "办公室发现了职业"
                    g.setColor(30, 30, 30);

                    for (int i = 0; i < 12; i++) {
                        if ((GameState.scroll - 1) * 12 + i < GameState.foundJobCount) {
                            int jobId = GameState.foundJobList[(GameState.scroll - 1) * 12 + i];
                            // Two columns 94 pixels apart, with i % 2 choosing the column and i /
                            // 2 the row. On page 2 the rows show foundJobList[12] through foundJobList[23].
                            g.drawString(GameState.jobNames[jobId],
                                    i % 2 * 94 + 28, (i / 2 + 2) * 16 + 76 - 12);
                        }
                    }

                    if (GameState.foundJobCount > 0) {
                        g.setColor(60, 100, 200);
                        g.drawString(format("<0>\u4e2a\u804c\u4e1a\u88ab\u53d1\u73b0\u4e86", GameState.foundJobCount),
                                120.0F, 198.0F, 2);  // "<0>个职业被发现了"
                    } else {
                        g.setColor(70, 50, 90);
                        g.drawString("\u6ca1\u6709\u53ef\u4ee5\u53d1\u73b0\u7684\u804c\u4e1a",
                                120.0F, 94.0F, 2);  // "没有可以发现的职业"
                    }
                }
            }
            else if (GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 2) {
                if (GameState.scroll == 1) {
                    // selectedKind is set here so that the stats helpers below, and screen 35,
                    // read the kind of this building.
                    GameState.selectedKind = GameState.buildingTypes[GameState.selectedFacility];

                    g.setColor(30, 30, 30);
                    g.drawString(style("11,+3,+1"),
                            format("<0>/\u6708", formatAmount("\u4e07", GameState.kindUpkeep[GameState.selectedKind])),
                            210.0F, 198.0F, 4);  // "<0>/月"

                    if (usesLocalUnits()) {
                        g.drawImage(GameState.labelImage,
                                110.0F, 69.0F, 198, 50, 42, 14);
                    } else {
                        g.drawImage(GameState.labelImage,
                                110.0F, 69.0F, 0, 673, 30, 14);
                    }

                    g.drawString("\u5e74\u6765\u5ba2", 32.0F, 70.0F);  // "年来客"
                    g.drawString(style(",+6"),
                            format("<0>\u4eba", GameState.buildingVisitors[GameState.selectedFacility]),
                            74.0F, 70.0F);  // "<0>人"

                    g.drawString(style(",-10"), format("<0>\u56de", GameState.buildingRepeats[GameState.selectedFacility]),
                            180.0F, 70.0F, 4);  // "<0>回"
                    // The repeat percentage is drawn only when there is at least one visitor,
                    // because it divides by the visitor count. For example, 30 repeats over 120
                    // visitors shows 25%.
                    if (GameState.buildingVisitors[GameState.selectedFacility] > 0) {
                        g.drawString(GameState.buildingRepeats[GameState.selectedFacility] * 100 / GameState.buildingVisitors[GameState.selectedFacility]
                                + "%", 210.0F, 70.0F, 4);
                    }

                    g.setColor(60, 100, 200);
                    g.drawString("\u5bf9\u5ba2\u4eba\u7684\u5f71\u54cd", 104.0F, 98.0F, 4);  // "对客人的影响"

                    g.setColor(30, 30, 30);
                    // Genres 0 to 5 have a 15-pixel icon at 15 * genre + 1 in the sprite sheet.
                    // Other genres draw their name further left with no icon.
                    if (GameState.buildingGenres[GameState.buildingTypes[GameState.selectedFacility]] <= 5) {
                        g.drawString(style("11,,+1"), GameState.genreNames[GameState.buildingGenres[GameState.buildingTypes[GameState.selectedFacility]]], 51.0F, 198.0F);
                        g.drawImage(GameState.uiImage, 32.0F, 197.0F,
                                GameState.buildingGenres[GameState.buildingTypes[GameState.selectedFacility]] * 15 + 1, 84, 15, 15);
                    }
                    else {
                        g.drawString(style("11,,+1"), GameState.genreNames[GameState.buildingGenres[GameState.buildingTypes[GameState.selectedFacility]]], 30.0F, 198.0F);
                    }

                    g.setColor(60, 100, 200);
                    g.drawString(style("11,,+1"), "\u7ef4\u6301\u8d39", 124.0F, 198.0F);  // "维持费"

                    // kindStat indices 0 to 3 are graded rows, and indices 4 to 7 are point counts
                    // drawn below as one 16-pixel icon each.
                    for (int i = 0; i < 4; i++) {
                        g.drawImage(GameState.iconImage, 32.0F, i * 18 + 114, 28, 124, 53, 17);
                        g.drawImage(GameState.iconImage, 54.0F, i * 18 + 114, 31, 124, 50, 17);

                        if (usesLocalUnits()) {
                            g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, i * 20 + 0, 0, 20, 10);
                        } else {
                            g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, 0, i * 20 + 0, 20, 10);
                        }

                        GameState.drawGrade(g, 72, i * 18 + 118,
                                GameState.toGrade(GameState.kindStat(GameState.selectedKind, i)));
                    }

                    g.drawString("\u83b7\u5f97\u7814\u7a76\u70b9\u6570", 124.0F, 98.0F);  // "获得研究点数"

                    for (int i = 0; i < 4; i++) {
                        int count = GameState.kindStat(GameState.selectedKind, i + 4);
                        for (int j = 0; j < count; j++) {
                            g.drawImage(GameState.iconImage, j * 16 + 122, (i + 1) * 18 + 96,
                                    i * 16 + 0, 16, 16, 16);
                        }
                    }
                }
                else if (GameState.scroll >= 2) {
                    g.setColor(30, 30, 30);

                    g.setColor(60, 100, 200);
                    g.drawString(style(",-3"), "\u540d\u79f0", 28.0F, 70.0F);  // "名称"
                    g.drawString(style("11,+18,+1"), "\u5730\u4ef7 ", 110.0F, 70.0F);  // "地价 "
                    g.drawString(style("11,+10,+1"), "\u5546\u54c1\u4ef7\u683c", 212.0F, 70.0F, 4);  // "商品价格"

                    g.setColor(30, 30, 30);
                    for (int row = 0; row < 6; row++) {
                        // Pages from 2 onward each list 6 streets, starting at streetList[(scroll
                        // - 2) * 6]. Rows past streetListCount are left blank.
                        if ((GameState.scroll - 2) * 6 + row < GameState.streetListCount) {
                            int street = GameState.streetList[(GameState.scroll - 2) * 6 + row];
                            g.drawString(style("11,-3,+1"), GameState.streetNames[street], 28.0F, (row + 2) * 16 + 76 - 12);

                            g.drawString(style("11,+7,+1"), format("<0>%\u63d0\u5347", GameState.streetLandBonus[street]),
                                    146.0F, (row + 2) * 16 + 64 + 12 - 12, 4);  // "<0>%提升"
                            g.drawString(style("11,,+1"), format("<0>%\u63d0\u5347", GameState.streetPriceBonus[street]),
                                    212.0F, (row + 2) * 16 + 64 + 12 - 12, 4);  // "<0>%提升"
                        }
                    }

                    if (GameState.streetListCount > 0) {
                        g.setColor(60, 100, 200);
                        g.drawString(format("<0>\u4e2a\u4e13\u4e1a\u8857\u88ab\u8ba4\u5b9a\u4e86", GameState.streetListCount),
                                120.0F, 198.0F, 2);  // "<0>个专业街被认定了"
                    } else {
                        g.setColor(70, 50, 90);
                        g.drawString("\u6ca1\u6709\u4e13\u4e1a\u8857\u88ab\u8ba4\u5b9a", 120.0F, 94.0F, 2);  // "没有专业街被认定"
                    }
                }
            }
        }

        // Shows the same upkeep, genre, grade and point layout as the commercial stats page, but
        // for selectedKind instead of a placed building.
        if (GameState.screen == 35) {
            GameState.drawTitledWindow(g, 220, 170, 11, "\u5efa\u7b51\u60c5\u62a5");  // "建筑情报"
            GameState.drawPanel(g, 17, 85, 219, 195);

            g.setColor(30, 30, 30);
            // The name and level are passed to format as one tab-separated string that fills <0>
            // and <1>.
            g.drawString(format("<0>\u7ec4 Lv.<1>",
                    text(GameState.buildingNames[GameState.selectedKind])
                            + "\t" + (GameState.kindLevel[GameState.selectedKind] + 1)),
                    120.0F, 70.0F, 2);  // "<0>组 Lv.<1>"

            g.setColor(30, 30, 30);
            g.drawString(style("11,+6,+1"), format("<0>/\u6708",
                    formatAmount("\u4e07", GameState.kindUpkeep[GameState.selectedKind])),
                    210.0F, 198.0F, 4);  // "<0>/月"

            if (GameState.buildingGenres[GameState.selectedKind] <= 5) {
                g.drawString(style("11,,+1"), GameState.genreNames[GameState.buildingGenres[GameState.selectedKind]], 51.0F, 198.0F);
                g.drawImage(GameState.uiImage, 32.0F, 197.0F, GameState.buildingGenres[GameState.selectedKind] * 15 + 1, 84, 15, 15);
            } else {
                g.drawString(GameState.genreNames[GameState.buildingGenres[GameState.selectedKind]], 30.0F, 198.0F);
            }

            g.setColor(60, 100, 200);
            g.drawString(style("11,,+1"), "\u7ef4\u6301\u8d39", 124.0F, 198.0F);  // "维持费"

            g.setColor(60, 100, 200);
            g.drawString("\u5bf9\u5ba2\u4eba\u7684\u5f71\u54cd", 104.0F, 98.0F, 4);  // "对客人的影响"

            for (int i = 0; i < 4; i++) {
                g.drawImage(GameState.iconImage, 32.0F, i * 18 + 114, 28, 124, 53, 17);
                g.drawImage(GameState.iconImage, 54.0F, i * 18 + 114, 31, 124, 50, 17);

                if (usesLocalUnits()) {
                    g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, i * 20 + 0, 0, 20, 10);
                } else {
                    g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, 0, i * 20 + 0, 20, 10);
                }

                GameState.drawGrade(g, 72, i * 18 + 118,
                        GameState.toGrade(GameState.kindStat(GameState.selectedKind, i)));
            }

            g.drawString("\u83b7\u5f97\u7814\u7a76\u70b9\u6570", 124.0F, 98.0F);  // "获得研究点数"

            for (int i = 0; i < 4; i++) {
                int count = GameState.kindStat(GameState.selectedKind, i + 4);
                for (int j = 0; j < count; j++) {
                    g.drawImage(GameState.iconImage, j * 16 + 122, (i + 1) * 18 + 96,
                            i * 16 + 0, 16, 16, 16);
                }
            }
        }

        // Town info screen (ID 11)
        if (GameState.screen == 11) {
            // The header shows the tab number as tab + 1 over 3.
            GameState.drawTitledWindow(g, 220, 170, 11,
                    format("<0>\u7684\u60c5\u62a5", GameState.townName)  // "<0>的情报"
                            + " " + (GameState.cursorX + 1) + "/3");

            // Draw navigation arrows
            SpriteDrawer.drawArrow(g, 24 - (GameState.frameCounter / 4) % 3, 53,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frameCounter / 4) % 3 + 216, 53,
                    ImageAtlas.images[0], 1, 18);

            // Overview tab
            if (GameState.cursorX == 0) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                g.drawImage(GameState.iconImage, 23.0F, 69.0F, 54, 59, 13, 14);
                g.setColor(30, 30, 30);
                g.drawString(GameState.townTitles[GameState.townGrade], 44.0F, 70.0F);

                // Draw stats panel
                g.setColor(224, 255, 224);
                g.setColor(224, 255, 224);
                for (int i = 0; i < 5; i++) {
                    g.setColor(255, 245, 255);
                    g.fillRect(24.0F, (i + 1) * 19 + 90 + 0 - 12 - 2, 74.0F, 18.0F);
                }

                // Draw highlighted stats
                g.setColor(255, 177, 159);
                // In the non-compact layout, each value box is 18 pixels wider and starts 18
                // pixels further left. The highlight and the touch areas below use the same
                // offset.
                GameState.drawBox(g, 160 - (usesLocalUnits() ? 0 : 18),
                        114, (usesLocalUnits() ? 0 : 18) + 48, 17, GameState.boxStyle);
                GameState.drawBox(g, 160 - (usesLocalUnits() ? 0 : 18),
                        133, (usesLocalUnits() ? 0 : 18) + 48, 17, GameState.boxStyle);
                GameState.drawBox(g, 160 - (usesLocalUnits() ? 0 : 18),
                        152, (usesLocalUnits() ? 0 : 18) + 48, 17, GameState.boxStyle);

                // Row 0 has a fixed box at x 142, 66 pixels wide, while the other rows use the
                // value box column.
                if (GameState.cursorY == 0) {
                    g.fillRect(142.0F, GameState.cursorY * 19 + 128 - 12 - 2, 66.0F, 17.0F);
                } else {
                    g.fillRect(160 - (usesLocalUnits() ? 0 : 18),
                            GameState.cursorY * 19 + 128 - 12 - 2,
                            (usesLocalUnits() ? 0 : 18) + 48, 17.0F);
                }

                g.drawImage(GameState.uiImage,
                        208 + (usesLocalUnits() ? 0 : 6) - GameState.frameCounter / 5 % 3,
                        GameState.cursorY * 19 + 128 - 12 + 2, 66, 0, 16, 10);

                // This tab has no scrolling, so scroll is forced to 0 before the snapshot is
                // synced and the recorded scrollBase is 0.
                GameState.scroll = 0;
                if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    selectedEntry = GameState.cursorY + scrollBase;
                }

                // The ids 131072 to 131074 are 0x20000 plus row 0 to 2, the same form the list
                // rows use further down as scrollBase + i | 0x20000.
                SpriteDrawer.add(g, 3, 142, 114, 66, 17, 131072);
                SpriteDrawer.add(g, 3, 160 - (usesLocalUnits() ? 0 : 18),
                        133, (usesLocalUnits() ? 0 : 18) + 48, 17, 131073);
                SpriteDrawer.add(g, 3, 160 - (usesLocalUnits() ? 0 : 18),
                        152, (usesLocalUnits() ? 0 : 18) + 48, 17, 131074);

                g.setColor(60, 100, 200);
                g.drawString("\u4e0a\u4e0b\u79fb\u52a8 \u51b3\u5b9a\u8be6\u7ec6", 120.0F, 198.0F, 2);  // "上下移动 决定详细"

                g.setColor(60, 100, 200);
                g.drawString(style("11,,+1"), "\u4ea7\u4e1a", 28.0F, 135.0F);  // "产业"
                g.drawString(style("11,,+1"), "\u5c45\u6c11", 28.0F, 97.0F);  // "居民"
                g.drawString(style("11,,+1"), "\u5efa\u7b51", 28.0F, 116.0F);  // "建筑"
                g.drawString(style("11,,+1"), "\u4e13\u804c", 28.0F, 154.0F);  // "专职"
                g.drawString(style("11,,+1"), "\u4e13\u4e1a\u8857", 28.0F, 173.0F);  // "专业街"

                g.drawString(style("11,,+1"), "\u672c\u671f\u5229\u76ca", 108.0F, 97.0F);  // "本期利益"
                g.drawString(style("11,,+1"), "\u516c\u53f8\u5730\u4ef7", 108.0F, 135.0F);  // "公司地价"
                g.drawString(style("11,,+1"), "\u4f4f\u5b85\u5730\u4ef7", 108.0F, 154.0F);  // "住宅地价"
                g.drawString(style("11,,+1"), "\u5168\u56fd\u6392\u540d", 108.0F, 173.0F);  // "全国排名"

                // Calculate stats values
                int industryCount = 0;
                // Counts category-2 kinds that have reached state 3 or that have at least one
                // instance of their type.
                for (int i = 0; i < GameState.kindCount; i++) {
                    if (GameState.kindCategory[i] == 2
                            && (GameState.kindState[i] >= 3 || GameState.typeCount[GameState.kindType[i]] > 0)) {
                        industryCount++;
                    }
                }

                int residentCount = 0;
                for (int i = 0; i < GameState.residentCount; i++) {
                    if (GameState.residentActive[i] == 1) {
                        residentCount++;
                    }
                }

                int activeBuildings = 0;
                short maxCommercialValue = 0;
                short maxResidentialValue = 0;
                for (int i = 0; i < GameState.buildingCount; i++) {
                    if (GameState.buildingActive[i] == 1 && GameState.kindCategory[GameState.buildingTypes[i]] > 0
                            && GameState.kindCategory[GameState.buildingTypes[i]] != 5) {
                        activeBuildings++;
                    }

                    // Keeps the highest land value among active category-2 buildings whose flag is
                    // 0. It stays 0 when no building qualifies. It is a short, so the largest
                    // value it can hold is 32767.
                    maxCommercialValue = GameState.buildingActive[i] == 1
                            && GameState.buildingFlag[i] == 0
                            && GameState.kindCategory[GameState.buildingTypes[i]] == 2
                            && maxCommercialValue < GameState.buildingLandValue[i] ? GameState.buildingLandValue[i] : maxCommercialValue;

                    // Same as the line above, but for category-1 buildings.
                    maxResidentialValue = GameState.buildingActive[i] == 1
                            && GameState.buildingFlag[i] == 0
                            && GameState.kindCategory[GameState.buildingTypes[i]] == 1
                            && maxResidentialValue < GameState.buildingLandValue[i] ? GameState.buildingLandValue[i] : maxResidentialValue;
                }

                int activeStreets = 0;
                for (int i = 0; i < GameState.streetTypeCount; i++) {
                    // Counts street types with a positive streetActive value.
                    activeStreets = GameState.streetActive[i] > 0 ? activeStreets + 1 : activeStreets;
                }

                int specialistJobs = 0;
                for (int i = 0; i < GameState.jobTotal; i++) {
                    // Counts jobs whose type has workers and whose level is 5 or higher.
                    if (GameState.jobClassCount[GameState.jobClass[i]] > 0 && GameState.jobClass[i] >= 5) {
                        specialistJobs++;
                    }
                }

                g.setColor(30, 30, 30);
                g.drawString(GameState.regionNames[GameState.region], 188.0F, 70.0F, 2);

                g.drawString(style("11,,+1"), format("<0>\u4eba", residentCount), 94.0F, 97.0F, 4);  // "<0>人"
                g.drawString(style("11,,+1"), "" + activeBuildings, 94.0F, 116.0F, 4);
                g.drawString(style("11,,+1"), "" + industryCount, 94.0F, 135.0F, 4);
                g.drawString(style("11,,+1"), "" + specialistJobs, 94.0F, 154.0F, 4);
                g.drawString(style("11,,+1"), "" + activeStreets, 94.0F, 173.0F, 4);

                // Ranks above 100 are shown as out of range instead of as a number.
                if (GameState.nationalRank > 100) {
                    g.drawString(style("11,,+1"), "\u8303\u56f4\u5916", 202.0F, 173.0F, 4);  // "范围外"
                } else {
                    g.drawString(style("11,,+1"), format("<0>\u4f4d", GameState.nationalRank), 202.0F, 173.0F, 4);  // "<0>位"
                }

                // Draw profit details
                int totalIncome = 0;
                int totalExpense = 0;

                // Sums column 0 of the first 7 finance rows for each of the two figures. Their
                // difference is shown as the profit for the period.
                for (int i = 0; i < 7; i++) {
                    totalIncome = GameState.profitTable[i][0][0] + totalIncome;
                    totalExpense = GameState.profitTable[i][1][0] + totalExpense;
                }

                g.setColor(30, 30, 30);
                g.drawString(style("11,,+1"),
                        formatAmount("\u4e07", totalIncome - totalExpense),
                        202.0F + (usesLocalUnits() ? 0 : 6), 116.0F, 4);

                // The same three display modes as the building price, applied to the highest
                // commercial value and then to the highest residential value.
                if (useDollar) {
                    GameState.drawAmountLarge(g, 204 + (usesLocalUnits() ? 0 : 4),
                            137, maxCommercialValue * 100, 1, 1,
                            GameState.priceRank(maxCommercialValue));
                } else {
                    if (usesLocalUnits()) {
                        GameState.drawNumber(g, 194, 137, maxCommercialValue, 0, 1,
                                GameState.priceRank(maxCommercialValue));
                        g.drawImage(GameState.numberImage, 194.0F, 137.0F,
                                127, GameState.priceRank(maxCommercialValue) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, 204 + (usesLocalUnits() ? 0 : 4),
                                137, maxCommercialValue * 10, 1, 1,
                                GameState.priceRank(maxCommercialValue));
                    }
                }

                if (useDollar) {
                    GameState.drawAmountLarge(g, 204 + (usesLocalUnits() ? 0 : 4),
                            156, maxResidentialValue * 100, 1, 1,
                            GameState.priceRank(maxResidentialValue));
                } else {
                    if (usesLocalUnits()) {
                        GameState.drawNumber(g, 194, 156, maxResidentialValue, 0, 1,
                                GameState.priceRank(maxResidentialValue));
                        g.drawImage(GameState.numberImage, 194.0F, 156.0F,
                                127, GameState.priceRank(maxResidentialValue) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, 204 + (usesLocalUnits() ? 0 : 4),
                                156, maxResidentialValue * 10, 1, 1,
                                GameState.priceRank(maxResidentialValue));
                    }
                }
            }

            // Research points and town stats tab (cursorX == 1)
            else if (GameState.cursorX == 1) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                g.setColor(60, 100, 200);
                g.drawString("\u7814\u7a76\u70b9\u6570", 56.0F, 70.0F);  // "研究点数"
                g.drawString("\u4e0a\u9650", 202.0F, 70.0F, 4);  // "上限"

                for (int i = 0; i < 4; i++) {
                    g.drawImage(GameState.uiImage, 118.0F, i * 18 + 110 - 9,
                            149, 91, 52, 8);

                    // Fill width of the 52-pixel bar. For example, 30 points against a limit of
                    // 120 gives 30 * 52 / 120 = 13 pixels.
                    g.drawImage(GameState.uiImage, 118.0F, i * 18 + 110 - 9,
                            149, 99,
                            GameState.researchPoints[i] * 52 / GameState.researchLimits[i], 8);

                    g.drawImage(GameState.iconImage, 32.0F, i * 18 + 110 - 12 - 1,
                            i * 16, 17, 16, 15);

                    g.setColor(30, 30, 30);
                    g.drawString(GameState.pointNames[i], 56.0F, i * 18 + 110 - 12);
                    GameState.drawNumber(g, 110, i * 18 + 110 - 10,
                            GameState.researchPoints[i], 0, 1, 1);
                    GameState.drawNumber(g, 202, i * 18 + 110 - 10,
                            GameState.researchLimits[i], 0, 1, 0);
                }

                g.setColor(60, 100, 200);
                g.drawString("\u8f66\u7684\u666e\u53ca", 32.0F, 174.0F);  // "车的普及"
                g.drawString("\u98de\u884c\u4f53", 132.0F, 174.0F);  // "飞行体"

                g.setColor(30, 30, 30);

                int activeResidents = 0;
                int carOwners = 0;
                int flyerOwners = 0;

                // Only residents with a state above 0 are counted. A resident counts once toward
                // cars if they own any item in slots 4 to 7 or 12, and once toward flying if they
                // own any item in slots 8 to 11.
                for (int i = 0; i < GameState.residentCount; i++) {
                    if (GameState.residentActive[i] > 0) {
                        if (GameState.residentRides[i][GameState.transportSlots[4]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[5]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[6]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[7]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[12]] > 0) {
                            carOwners++;
                        }
                        if (GameState.residentRides[i][GameState.transportSlots[8]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[9]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[10]] > 0
                                || GameState.residentRides[i][GameState.transportSlots[11]] > 0) {
                            flyerOwners++;
                        }
                        activeResidents++;
                    }
                }

                // Integer percentage, rounded down. For example, 3 of 8 residents gives 37%.
                g.drawString(carOwners * 100 / activeResidents + "%", 120.0F, 174.0F, 4);
                g.drawString(flyerOwners * 100 / activeResidents + "%", 204.0F, 174.0F, 4);

                g.setColor(30, 30, 30);
                g.drawString("\u4e3e\u529e\u7684\u57ce\u9547\u6d3b\u52a8", 32.0F, 198.0F);  // "举办的城镇活动"

                int activities = 0;
                for (int i = 0; i < GameState.eventCount; i++) {
                    // An event counts only when it is both unlocked and held.
                    if (GameState.eventStatus[i] > 0 && GameState.eventHeldCounts[i] > 0) {
                        activities++;
                    }
                }

                g.drawString(format("<0>\u4e2a", activities), 204.0F, 198.0F, 4);  // "<0>个"
            }

            // News tab (cursorX == 2)
            else if (GameState.cursorX == 2) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    selectedEntry = GameState.cursorY + scrollBase;
                }

                // The scroll range covers newsCount rows with 6 visible at a time, so scroll
                // counts rows, not pages.
                SpriteDrawer.add(g, 12, 220, 86, 3, 107, 262144,
                        TouchOption.scrollBar(new int[]{GameState.newsCount, 6, 131072}).withFlags(4));

                g.setColor(60, 100, 200);
                g.drawString("\u65e7\u65b0\u95fb", 28.0F, 70.0F);  // "旧新闻"

                g.setColor(255, 177, 159);
                g.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
                g.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3,
                        GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);
                g.drawImage(GameState.iconImage, 192.0F, 66.0F, 87, 35, 22, 20);

                // Each visible row registers a touch area with id 0x20000 plus its list position
                // scrollBase + i.
                for (int i = 0; i < 6; i++) {
                    if (GameState.scroll + i < GameState.newsCount) {
                        SpriteDrawer.add(g, 11, 24,
                                i * 16 + 106 - 13 - 1, 189, 16,
                                scrollBase + i | 0x20000,
                                TouchOption.create().margin(20, 20, 0, 0));

                        g.setColor(70, 50, 90);
                        g.drawString(GameState.newsTitles[GameState.scroll + i], 28.0F, i * 16 + 106 - 12);
                    }
                }

                if (GameState.scroll + GameState.cursorY < GameState.newsCount) {
                    g.setColor(60, 100, 200);
                    // Weeks convert at 4 per month and 48 per year, with every part shown from 1.
                    // Week 53 becomes year 53/48 + 1 = 2, month 13 - 12 + 1 = 2, and week 53 % 4 +
                    // 1 = 2.
                    String dateStr = format("<0>\u5e74 <1>\u6708 <2>\u5468",
                            GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 48 + 1 + "\t"
                                    + (GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 4
                                    - GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 48 * 12 + 1)
                                    + "\t"
                                    + (GameState.newsWeeks[GameState.scroll + GameState.cursorY] % 4 + 1));

                    g.setColor(30, 30, 30);
                    g.drawString(dateStr, 186.0F, 70.0F, 4);

                    g.drawString("\u51b3\u5b9a\u9605\u8bfb\u5168\u6587", 120.0F, 198.0F, 2);  // "决定阅读全文"
                }

                if (GameState.newsCount == 0) {
                    g.setColor(70, 50, 90);
                    g.drawString("\u6ca1\u6709\u65b0\u95fb\u6587\u7ae0", 120.0F, 94.0F, 2);  // "没有新闻文章"
                }
            }

            // Jobs tab (cursorX == 3)
            else if (GameState.cursorX == 3) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                g.setColor(30, 30, 30);
                // This tab reads the same foundJobList and foundJobCount that the screen 10 branch fills.
                g.drawString(format("\u5168 <0>\u804c\u4e1a", GameState.foundJobCount), 28.0F, 70.0F);  // "全 <0>职业"
                g.drawString("\u85aa\u8d44", 133.0F, 70.0F);  // "薪资"
                g.drawString("\u8857\u5168\u4f53", 210.0F, 70.0F, 4);  // "街全体"

                // Draw scrollbar
                g.setColor(60, 100, 200);
                // 6 visible rows out of foundJobCount, starting at scroll.
                GameState.drawScrollBar(g, 220, 86, 108, 6,
                        GameState.scroll, GameState.foundJobCount);

                g.setColor(255, 177, 159);
                g.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3,
                        GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

                for (int i = 0; i < 6; i++) {
                    if (GameState.scroll + i < GameState.foundJobCount) {
                        g.setColor(70, 50, 90);

                        int jobId = GameState.foundJobList[GameState.scroll + i];
                        g.drawString(GameState.jobNames[jobId], 28.0F, i * 16 + 94 + 12 - 12);
                        g.drawString(formatAmount("\u4e07", GameState.jobSalary[jobId]),
                                157.0F, i * 16 + 94 + 12 - 12, 4);
                        g.drawString(format("<0>\u4eba", GameState.jobClassCount[GameState.jobClass[jobId]]),
                                210.0F, i * 16 + 94 + 12 - 12, 4);
                    }
                }
            } else {
                int i = GameState.cursorX;
            }
        }

        // Industry research screen (ID 12)
        if (GameState.screen == 12) {
            GameState.drawTitledWindow(g, 220, 170, 11,
                    text("\u4ea7\u4e1a\u53d1\u6398") + " " + (GameState.tab + 1) + "/2");  // "产业发掘"

            GameState.drawPanel(g, 17, 85, 219, 179);

            // Draw navigation arrows
            SpriteDrawer.drawArrow(g, 30 - (GameState.frameCounter / 4) % 3, 53,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frameCounter / 4) % 3 + 210, 53,
                    ImageAtlas.images[0], 1, 18);

            g.drawImage(GameState.iconImage, 25.0F, 69.0F, 54, 59, 13, 14);

            g.setColor(60, 100, 200);
            if (GameState.tab == 0) {
                g.drawString(style("11,-4,+1"), "\u65b0\u4ea7\u4e1a", 46.0F, 70.0F);  // "新产业"
                g.drawString(style("11,,+1"), "\u7814\u7a76\u8d39", 210.0F, 70.0F, 4);  // "研究费"
            } else {
                g.drawString(style("11,-2,+1"), "\u6d88\u8d39\u70b9\u6570", 46.0F, 70.0F);  // "消费点数"

                for (int i = 0; i < 4; i++) {
                    g.drawImage(GameState.iconImage, i * 28 + 98 + 12, 68.0F,
                            i * 16, 17, 16, 15);
                }
            }

            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            // 5 visible rows out of listCount.
            SpriteDrawer.add(g, 12, 220, 86, 3, 91, 262144,
                    TouchOption.scrollBar(new int[]{GameState.listCount, 5, 131072}).withFlags(4));

            g.setColor(255, 177, 159);
            g.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
            g.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3,
                    GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i = 0; i < 4; i++) {
                // researchCost index 4 is the money cost, and indices 0 to 3 are the point costs
                // matched against researchPoints.
                if (GameState.researchCost(GameState.listItems[GameState.scroll + GameState.cursorY], i) > GameState.researchPoints[i]
                        && GameState.scroll + GameState.cursorY < GameState.listCount) {
                    g.setColor(235, 26, 39);  // Need more points
                } else {
                    g.setColor(0, 36, 170);   // Have enough points
                }

                if (GameState.scroll + GameState.cursorY < GameState.listCount) {
                    // The owned points are drawn in colour 2 when they fall short of the selected
                    // entry's cost, and in colour 1 otherwise.
                    int baseColor = 1;
                    if (GameState.researchPoints[i] < GameState.researchCost(GameState.listItems[GameState.scroll + GameState.cursorY], i)) {
                        baseColor = 2;
                    }
                    GameState.drawNumber(g, i * 28 + 126, 184, GameState.researchPoints[i], 0, 1, baseColor);
                }
            }

            // Draw research list
            for (int i = 0; i < 5; i++) {
                if (GameState.scroll + i < GameState.listCount) {
                    // listIndex here is a position in listItems, not a kind; the kind is
                    // listItems[listIndex].
                    int listIndex = GameState.scroll + i;

                    SpriteDrawer.add(g, 11, 24,
                            i * 16 + 106 - 13 - 1, 189, 16,
                            scrollBase + i | 0x20000,
                            TouchOption.create().margin(20, 20, 0, 0));

                    // Check if insufficient points for this entry
                    int insufficient = 0;
                    // In this loop only whether the value is non-zero matters. Any point type
                    // short of its cost makes the name red.
                    for (int j = 0; j < 4; j++) {
                        insufficient = GameState.researchPoints[j] < GameState.researchCost(GameState.listItems[listIndex], j)
                                ? i + 1 : insufficient;
                    }

                    // Draw icon
                    if (GameState.buildingGenres[GameState.listItems[listIndex]] <= 6) {
                        g.drawImage(GameState.uiImage, 24.0F, i * 16 + 94 + 12 - 14,
                                GameState.buildingGenres[GameState.listItems[listIndex]] * 15 + 1, 84, 15, 15);
                    }

                    // Draw NEW indicator
                    if (GameState.researchNewFlags[GameState.listItems[listIndex]] > 0
                            && GameState.researchNewFlags[GameState.listItems[listIndex]] <= 2) {
                        if (GameState.researchNewFlags[GameState.listItems[listIndex]] == 1) {
                            GameState.researchNewFlags[GameState.listItems[listIndex]] = 2;
                        }
                        g.drawImage(GameState.uiImage, 0.0F, i * 16 + 94 + 12 - 13,
                                GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
                    }

                    // Name
                    if (GameState.money >= GameState.researchCost(GameState.listItems[listIndex], 4) && insufficient == 0) {
                        g.setColor(70, 50, 90);  // Can research
                    } else {
                        g.setColor(255, 30, 30); // Cannot research
                    }

                    g.drawString(style("11,-4,+1"),
                            text(GameState.buildingNames[GameState.listItems[listIndex]]),
                            46.0F, i * 16 + 94 + 12 - 12);

                    // Level (for new businesses)
                    if (GameState.tab == 0) {
                        g.drawString(style("11,,+1"),
                                format("Lv.<0>",
                                        GameState.kindLevel[GameState.listItems[listIndex]] + 1),
                                122.0F, i * 16 + 106 - 12);

                        // Research cost
                        g.drawString(style("11,,+1"),
                                formatAmount("\u4e07", GameState.researchCost(GameState.listItems[listIndex], 4)),
                                210.0F, i * 16 + 106 - 12, 4);
                    }
                    // Consumption points mode
                    else {
                        // Only costs above 0 are drawn. A cost the player cannot cover uses colour
                        // 2.
                        for (int j = 0; j < 4; j++) {
                            if (GameState.researchCost(GameState.listItems[listIndex], j) > 0) {
                                if (GameState.researchPoints[j] < GameState.researchCost(GameState.listItems[listIndex], j)) {
                                    GameState.drawNumber(g, j * 28 + 126,
                                            i * 16 + 94 + 2,
                                            GameState.researchCost(GameState.listItems[listIndex], j), 0, 1, 2);
                                } else {
                                    GameState.drawNumber(g, j * 28 + 126,
                                            i * 16 + 94 + 2,
                                            GameState.researchCost(GameState.listItems[listIndex], j), 0, 1, 1);
                                }
                            }
                        }
                    }
                }
            }

            // Owned points and status message
            g.setColor(60, 100, 200);
            g.drawString(style("11,-16,+1"), "\u6240\u6709\u70b9\u6570", 38.0F, 182.0F);  // "所有点数"

            // The error message replaces the hint line, and each drawn frame counts the timer down
            // by 1 until it reaches 0.
            if (GameState.alertTimer > 0) {
                GameState.alertTimer--;

                g.setColor(205, 26, 39);
                // alertTimer / 5 % 2 makes the icon bob by one pixel every 5 frames.
                g.drawImage(GameState.uiImage, 48.0F, 198 - GameState.alertTimer / 5 % 2,
                        101, 11, 6, 14);

                // Type 0 means not enough money. Types 1 to 4 name point type shortageType - 1. A
                // negative type draws only the icon.
                if (GameState.shortageType == 0) {
                    g.drawString("\u8d44\u91d1\u4e0d\u8db3", 60.0F, 198.0F);  // "资金不足"
                } else if (GameState.shortageType > 0) {
                    g.drawString(format("<0>\u70b9\u6570\u4e0d\u8db3",
                            text(GameState.pointNames[GameState.shortageType - 1])),
                            60.0F, 198.0F);  // "<0>点数不足"
                }
            }

            // Cursor/Selection display
            else {
                if (GameState.scroll + GameState.cursorY < GameState.listCount) {
                    // Check if insufficient points
                    int insufficient = 0;
                    // Here the value records the last short point type as j + 1, but only whether
                    // it is non-zero is tested below.
                    for (int j = 0; j < 4; j++) {
                        insufficient = GameState.researchPoints[j] < GameState.researchCost(GameState.listItems[GameState.scroll + GameState.cursorY], j)
                                ? j + 1 : insufficient;
                    }

                    // A shortage of money is reported before a shortage of points.
                    if (GameState.money < GameState.researchCost(GameState.listItems[GameState.scroll + GameState.cursorY], 4)) {
                        g.setColor(235, 26, 39);  // Red - not enough research funds
                        g.drawString("\u7814\u7a76\u8d39\u4e0d\u8db3", 120.0F, 198.0F, 2);  // "研究费不足"
                    } else if (insufficient > 0) {
                        g.setColor(235, 26, 39);  // Red - not enough points
                        g.drawString("\u7814\u7a76\u70b9\u6570\u4e0d\u8db3", 120.0F, 198.0F, 2);  // "研究点数不足"
                    } else {
                        g.setColor(0, 36, 170);   // Blue - can research
                        g.drawString("\u51b3\u5b9a\u8fdb\u884c\u7814\u7a76", 120.0F, 198.0F, 2);  // "决定进行研究"
                    }
                }

                if (GameState.listCount == 0) {
                    g.setColor(70, 50, 90);
                    g.drawString("\u6ca1\u6709\u7814\u7a76\u5bf9\u8c61", 120.0F, 94.0F, 2);  // "没有研究对象"
                }
            }
        }

        // News article screen (ID 13)
        if (GameState.screen == 13) {
            int article = GameState.newsIndex;
            // A negative newsIndex falls back to article 0.
            if (GameState.newsIndex < 0) article = 0;

            // Header depends on the news source
            if (GameState.newsType[article] == 0) {
                // The page count is (messageLineCount - 1) / 6 + 1. For example, 13 lines give 3
                // pages, and 0 lines give (-1)/6 + 1 = 1 page.
                GameState.drawTitledWindow(g, 192, 186, 11,
                        text("\u5c0f\u9547\u65c5\u884c\u8005")  // "小镇旅行者"
                                + " " + (GameState.messagePage + 1)
                                + "/" + ((GameState.messageLineCount - 1) / 6 + 1));
            } else {
                GameState.drawTitledWindow(g, 192, 186, 11,
                        text("\u5065\u5eb7\u7535\u53f0")  // "健康电台"
                                + " " + (GameState.messagePage + 1)
                                + "/" + ((GameState.messageLineCount - 1) / 6 + 1));
            }

            SpriteDrawer.addScreenTap();

            SpriteDrawer.drawArrow(g, 36 - (GameState.frameCounter / 4) % 3, 45,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frameCounter / 4) % 3 + 204, 45,
                    ImageAtlas.images[0], 1, 18);

            GameState.drawPanel(g, 31, 90, 209, 216);

            g.drawImage(GameState.frameImages[0], 27.0F, 60.0F, 0, 170, 187, 28);

            g.setColor(30, 30, 30);
            // Uses the same week-to-date conversion as the news list: 48 weeks per year, 4 weeks
            // per month.
            g.drawString(format("<0>\u5e74 <1>\u6708 <2>\u5468",
                    GameState.newsWeeks[article] / 48 + 1 + "\t"
                            + (GameState.newsWeeks[article] / 4
                            - GameState.newsWeeks[article] / 48 * 12 + 1) + "\t"
                            + (GameState.newsWeeks[article] % 4 + 1)),
                    120.0F, 68.0F, 2);  // "<0>年 <1>月 <2>周"

            g.setColor(30, 30, 30);
            for (int i = 0; i < 6; i++) {
                // Each page shows 6 lines starting at messagePage * 6. Lines past messageLineCount are
                // skipped.
                if (GameState.messageLineCount > GameState.messagePage * 6 + i) {
                    g.drawString(GameState.messageLines[GameState.messagePage * 6 + i],
                            42.0F, i * 18 + 114 - 12);
                }
            }
        }
    }

    // Draws the dialog selected by GameState.screen
    private void drawPage2(Graphics canvas) {
        boolean useDollar;
        // Option flag 13 equal to 1 switches every price column to the alternate currency routine.
        if (GameConfig.getInstance().saveData.values[13] == 1) {
            useDollar = true;
        } else {
            useDollar = false;
        }

        // The current font is used to measure the name strings, so the name highlight in dialog 23
        // can be centred.
        Font font = canvas.getFont();
        if (GameState.screen == 14) {
            if (GameState.tab == 0 || GameState.tab == 1) {
                GameState.drawTitledWindow(canvas, 214, 176, 11, "\u4ea7\u4e1a\u53d1\u6398");
            } else if (GameState.tab == 2) {
                GameState.drawTitledWindow(canvas, 214, 176, 11, "\u5c45\u6c11\u589e\u52a0");
            } else if (GameState.tab == 3 || GameState.tab == 4) {
                GameState.drawTitledWindow(canvas, 214, 176, 11, "\u9053\u5177\u4f7f\u7528");
            }

            GameState.drawPanel(canvas, 20, 66, 220, 182);
            if (GameState.tab == 0 || GameState.tab == 1) {
                canvas.drawImage(GameState.buildingImages[GameState.buildingImageIndex[GameState.researchTarget]],
                        120 - GameState.buildingImageWidths[GameState.researchTarget] / 2,
                        172 - GameState.buildingImageHeights[GameState.researchTarget],
                        0,
                        0,
                        GameState.buildingImageWidths[GameState.researchTarget],
                        GameState.buildingImageHeights[GameState.researchTarget]);
            } else if (GameState.tab == 2 || GameState.tab == 3 || GameState.tab == 4) {
                drawMainPanel(canvas, 29, 92);
            }

            if (GameState.tab == 0) {
                canvas.setColor(30, 30, 30);
                // The format arguments follow one pattern: they are joined with tabs, one field
                // per placeholder in order. Here <0> is the name and <1> is level + 1, so a stored
                // level of 0 shows as Lv.1.
                canvas.drawString(format("<0>\u7ec4 Lv.<1>", text(GameState.buildingNames[GameState.researchTarget]) + "\t"
                        + (GameState.kindLevel[GameState.researchTarget] + 1)), 120.0F, 70.0F, 2);
                canvas.drawString(format("<0>\u7814\u7a76\u4e2d", formatAmount("\u4e07", GameState.researchCost(GameState.researchTarget, 4))),
                        120.0F, 182.0F, 2);
                canvas.setColor(175, 175, 255);
                // The highlight box sits at x 59 or 131 for yesNoCursor 0 or 1, a 72 px step. This
                // matches the two touch zones at x 65 and 137.
                canvas.fillRect(GameState.yesNoCursor * 72 + 59, 185.0F, 50.0F, 16.0F);
                // The arrow steps back 0–2 px, changing every 5 frames, so it appears to bob.
                canvas.drawImage(GameState.uiImage, GameState.yesNoCursor * 60 + 120 - 6 - 1 - GameState.frameCounter / 5 % 3, 188.0F,
                        66, 0, 16, 10);
                SpriteDrawer.add(canvas, 3, 65, 185, 38, 14, 851968);
                SpriteDrawer.add(canvas, 3, 137, 185, 38, 14, 851969);
                canvas.setColor(0, 0, 0);
                canvas.drawString("\u786e\u5b9a", 84.0F, 186.0F, 2);
                canvas.drawString("\u53d6\u6d88", 156.0F, 186.0F, 2);
            } else if (GameState.tab == 1) {
                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u7684\u7814\u7a76\u5b8c\u6210!!", text(GameState.buildingNames[GameState.researchTarget])),
                        123.0F, 70.0F, 2);
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u65b0\u7684\u4ea7\u4e1a\u53ef\u4ee5\u5efa\u8bbe\u4e86", 120.0F, 190.0F, 2);
                SpriteDrawer.addScreenTap();
            } else if (GameState.tab == 2) {
                // Counts only residents whose state is 1. Other states are left out of the shown
                // total.
                int activeResidents = 0;
                for (int i = 0; i < GameState.residentCount; i++) {
                    if (GameState.residentActive[i] == 1) {
                        activeResidents++;
                    }
                }

                GameState.drawIcon(canvas, 78, 107, 38);
                GameState.drawCharacter(canvas, 70, 134,
                        GameState.spriteRowOf(GameState.curResident),
                        GameState.spriteColumnOf(GameState.curResident),
                        GameState.walkFrames[GameState.frameCounter / 6 % 4] + 3);
                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u5148\u751f\u8f6c\u5165", GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                        123.0F, 74.0F, 2);
                canvas.drawString(format("\u5c45\u6c11\u6570\u8fbe\u5230 <0>\u4eba", activeResidents), 120.0F, 191.0F, 2);
                // The marker height alternates between 0 and 3 px every 4 frames, so it blinks.
                canvas.drawImage(GameState.uiImage, 202.0F, 207.0F, 60, 0, 6, GameState.frameCounter / 4 % 2 * 3);
                GameState.drawFigure(canvas, 144, 131, 5, 1, GameState.frameCounter);
                GameState.drawFigure(canvas, 164, 132, 3, 1, GameState.frameCounter);
                GameState.drawFigure(canvas, 184, 133, 1, 1, GameState.frameCounter);
                SpriteDrawer.addScreenTap();
            } else if (GameState.tab == 3 || GameState.tab == 4) {
                int dropOffset;
                // Drop offset of the used item's icon, in three speeds: 2 px per tick up to tick
                // 15, then 1 px per tick, then 1 px every 2 ticks. Tick 10 gives 100 and tick 17
                // gives 112.
                if (GameState.animTimer <= 15) {
                    dropOffset = 80 + GameState.animTimer * 2;
                } else if (GameState.animTimer <= 25) {
                    dropOffset = 110 + (GameState.animTimer - 15) * 1;
                } else {
                    dropOffset = 120 + (GameState.animTimer - 25) / 2 * 1;
                }

                // The drop is capped at 114, which is reached at tick 19. The later slower phases
                // (values up to 120 and beyond) never show.
                if (dropOffset > 114) {
                    dropOffset = 114;
                }

                if (GameState.tab == 3) {
                    GameState.drawCharacter(canvas, 112, 140,
                            GameState.spriteRowOf(GameState.curResident),
                            GameState.spriteColumnOf(GameState.curResident),
                            3);
                }

                // The clip keeps the falling icon and the effect frames inside the panel interior.
                // It is cleared again before the result text is drawn.
                canvas.setClip(28.0F, 87.0F, 181.0F, 92.0F);
                // The icon is drawn steadily through tick 24. It blinks on even pairs of ticks
                // through 34 (26–27, 30–31, 34) and is gone after that.
                if (GameState.animTimer <= 24 || GameState.animTimer > 24 && GameState.animTimer <= 34 && GameState.animTimer / 2 % 2 == 0) {
                    canvas.drawImage(GameState.itemIconImage, 113.0F, 12 + dropOffset, GameState.itemIconIndex[GameState.selectedItem] * 13 + 0, 0, 13, 13);
                }

                // The sound plays on exactly one tick. It relies on animTimer passing through 36
                // one step at a time.
                if (GameState.animTimer == 36) {
                    GameState.playSound(1, 0);
                }

                // Mode 4 draws the generic effect for ticks 36–63. Mode 3 draws frames from
                // effectImages[2] for ticks 36–67: four 30 px frames, each held for 4 ticks.
                if (GameState.tab == 4) {
                    if (GameState.animTimer >= 36 && GameState.animTimer < 64) {
                        GameState.drawEffect(canvas, 120, 132, GameState.animTimer - 36, 2);
                    }
                } else if (GameState.animTimer >= 36 && GameState.animTimer < 68) {
                    // This branch only runs when tab is not 4, so the shift is always 0
                    // here.
                    int effectShift = GameState.tab == 4 ? 5 : 0;
                    canvas.drawImage(GameState.effectImages[2], 103.0F, 132 - effectShift, (GameState.animTimer - 36) / 4 % 4 * 30, 0, 30, 37);
                }

                // The gain pop-up shows only for a nonzero gain, during ticks 46–77. Here step
                // counts from 0 at tick 46.
                if (GameState.levelBefore != 0 && GameState.animTimer >= 46 && GameState.animTimer < 78) {
                    int step = GameState.animTimer - 46;
                    // Burst frames from iconImage, each shown for 2 steps: steps 2–3, 4–5 and
                    // 6–7. Step 0–1 and step 8 onward show no burst.
                    if (step / 2 == 1) {
                        canvas.drawImage(GameState.iconImage, 110.0F, 113.0F, 81, 114, 21, 21);
                    }

                    if (step / 2 == 2) {
                        canvas.drawImage(GameState.iconImage, 103.0F, 106.0F, 103, 107, 35, 35);
                    }

                    if (step / 2 == 3) {
                        canvas.drawImage(GameState.iconImage, 102.0F, 105.0F, 139, 107, 39, 36);
                    }

                    // The label rises 1 px per step, from y 116 up to 110 at step 6, and then
                    // stays.
                    int labelY = 116 - (step >= 6 ? 6 : step);
                    canvas.drawImage(GameState.iconImage, 101.0F, labelY, 28, 124, 36, 17);
                    canvas.drawImage(GameState.iconImage, 137.0F, labelY, 79, 124, 2, 17);
                    // Effects 1–4 pick a stat label by effect - 1. The wide layout takes it from a
                    // horizontal strip (x += 20 per stat), the narrow one from a vertical strip (y
                    // += 20 per stat).
                    if (GameState.itemEffects[GameState.selectedItem] > 0 && GameState.itemEffects[GameState.selectedItem] <= 4) {
                        if (usesLocalUnits()) {
                            canvas.drawImage(GameState.labelImage, 105.0F, 3 + labelY, (GameState.itemEffects[GameState.selectedItem] - 1) * 20 + 0, 0, 19, 10);
                        } else {
                            canvas.drawImage(GameState.labelImage, 105.0F, 3 + labelY + 1, 0, (GameState.itemEffects[GameState.selectedItem] - 1) * 20 + 0, 19, 10);
                        }
                    } else if (GameState.itemEffects[GameState.selectedItem] == 5) {
                        if (usesLocalUnits()) {
                            canvas.drawImage(GameState.labelImage, 105.0F, 3 + labelY, 80, 0, 19, 10);
                        } else {
                            canvas.drawImage(GameState.labelImage, 105.0F, 4 + labelY, 0, 80, 12, 10);
                        }
                    } else if (GameState.itemEffects[GameState.selectedItem] == 6) {
                        if (usesLocalUnits()) {
                            canvas.drawImage(GameState.labelImage, 105.0F, 3 + labelY, 163, 60, 19, 10);
                        } else {
                            canvas.drawImage(GameState.labelImage, 105.0F, 4 + labelY, 0, 440, 20, 10);
                        }
                    } else if (GameState.itemEffects[GameState.selectedItem] == 7) {
                        if (usesLocalUnits()) {
                            canvas.drawImage(GameState.labelImage, 105.0F, 3 + labelY, 173, 50, 19, 10);
                        } else {
                            canvas.drawImage(GameState.labelImage, 105.0F, 4 + labelY, 0, 400, 20, 10);
                        }
                    }

                    canvas.drawImage(GameState.iconImage, 127.0F, 1 + labelY, 18, 124, 9, 12);
                }

                canvas.clearClip();
                // From tick 70 on, the result text is drawn every frame. The nextAction and
                // frameCounter assignments run only on tick 70 itself.
                if (GameState.animTimer >= 70) {
                    // Effects 8, 12 and 15 show the prepared line messageLines[messagePage * 3].
                    // It is drawn twice, 1 px apart and in two colours, giving a shadowed look.
                    if (GameState.itemEffects[GameState.selectedItem] == 8 || GameState.itemEffects[GameState.selectedItem] == 12
                            || GameState.itemEffects[GameState.selectedItem] == 15) {
                        canvas.setColor(220, 240, 255);
                        canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 0], 120.0F, 192.0F, 2);
                        canvas.setColor(30, 70, 170);
                        canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 0], 120.0F, 191.0F, 2);
                        if (GameState.animTimer == 70) {
                            GameState.frameCounter = 0;
                            GameState.nextAction = 4;
                        }
                    } else if (GameState.levelBefore == 0) {
                        GameState.nextAction = 2;
                        canvas.setColor(30, 30, 30);
                        canvas.drawString("\u770b\u4e0d\u51fa\u6548\u679c\u2026", 120.0F, 191.0F, 2);
                    } else {
                        canvas.setColor(30, 30, 30);
                        // Mode 3 reports on the selected resident: effects 1–4 as a stat, 6 as
                        // walking range. Other effect ids in mode 3 draw no text.
                        if (GameState.tab == 3) {
                            if (GameState.itemEffects[GameState.selectedItem] <= 0 || GameState.itemEffects[GameState.selectedItem] > 4) {
                                if (GameState.itemEffects[GameState.selectedItem] == 6) {
                                    canvas.drawString(style("11,,+1"),
                                            format("\u5f92\u6b65\u79fb\u52a8\u7531 <0>\u589e\u81f3 <1>\u4e86!!",
                                                    GameState.levelBefore + "\t" + GameState.moveRange(GameState.curResident, 0)),
                                            120.0F, 191.0F, 2);
                                }
                            } else {
                                canvas.drawString(format("<0>\u7531 <1> \u589e\u81f3<2>\u4e86!!",
                                        text(GameState.statNames[GameState.itemEffects[GameState.selectedItem] - 1]) + "\t" + GameState.levelBefore + "\t"
                                                + GameState.personStat(GameState.residentPerson[GameState.curResident], GameState.itemEffects[GameState.selectedItem] - 1)),
                                        120.0F, 191.0F, 2);
                            }
                        } else if (GameState.itemEffects[GameState.selectedItem] > 0 && GameState.itemEffects[GameState.selectedItem] <= 4) {
                            if (usesLocalUnits()) {
                                canvas.drawString(GameState.statNames[GameState.itemEffects[GameState.selectedItem] - 1], 32.0F, 191.0F);
                                canvas.drawString(format("\u7531", text(GameState.statNames[GameState.itemEffects[GameState.selectedItem] - 1])), 96.0F, 191.0F);
                                canvas.drawString(text("\u589e\u957f!! "), 160.0F, 191.0F);
                                GameState.drawSmallNumber(canvas, 60, 193, GameState.toDisplayValue(GameState.levelBefore));
                                GameState.drawSmallNumber(canvas, 124, 193, GameState.toDisplayValue(GameState.kindStat(GameState.selectedKind, GameState.itemEffects[GameState.selectedItem] - 1)));
                            } else {
                                canvas.drawString(format("\u7531", text(GameState.statNames[GameState.itemEffects[GameState.selectedItem] - 1])), 21.0F, 191.0F);
                                canvas.drawString(text("\u589e\u957f!! "), 165.0F, 191.0F);
                                canvas.drawString(text("!"), 216.0F, 191.0F);
                                GameState.drawSmallNumber(canvas, 138, 193, GameState.toDisplayValue(GameState.levelBefore));
                                GameState.drawSmallNumber(canvas, 186, 193, GameState.toDisplayValue(GameState.kindStat(GameState.selectedKind, GameState.itemEffects[GameState.selectedItem] - 1)));
                            }
                        } else if (GameState.itemEffects[GameState.selectedItem] == 5) {
                            if (usesLocalUnits()) {
                                String message;
                                // kindCategory == 1 picks the first message wording. Every other
                                // kind uses the second one.
                                if (GameState.kindCategory[GameState.selectedKind] == 1) {
                                    message = format("\u4f4f\u5b85\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            formatAmount("\u4e07", GameState.levelBefore) + "\t"
                                                    + formatAmount("\u4e07", GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility])));
                                } else {
                                    message = format("\u5efa\u7269\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            formatAmount("\u4e07", GameState.levelBefore) + "\t"
                                                    + formatAmount("\u4e07", GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility])));
                                }

                                canvas.drawString(message, 120.0F, 191.0F, 2);
                            } else {
                                String message;
                                if (GameState.kindCategory[GameState.selectedKind] == 1) {
                                    message = format("\u4f4f\u5b85\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            formatAmount("\u4e07", GameState.levelBefore) + "\t"
                                                    + formatAmount("\u4e07", GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility])));
                                } else {
                                    message = format("\u5efa\u7269\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            formatAmount("\u4e07", GameState.levelBefore) + "\t"
                                                    + formatAmount("\u4e07", GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility])));
                                }

                                // The narrow layout wraps the message with openText(message,
                                // 16, 3) and draws only the first two lines, at y 187 and 202. Any
                                // third line is not shown.
                                GameState.openText(message, 16, 3);
                                canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 0], 120.0F, 187.0F, 2);
                                canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 1], 120.0F, 202.0F, 2);
                            }
                        } else if (GameState.itemEffects[GameState.selectedItem] == 7) {
                            if (usesLocalUnits()) {
                                canvas.drawString(format("\u6700\u5927\u5546\u54c1\u4ef7\u683c\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                        formatAmount("\u4e07", GameState.levelBefore) + "\t" + formatAmount("\u4e07", GameState.maxGoodsPrice(GameState.selectedFacility))),
                                        120.0F, 191.0F, 2);
                            } else {
                                GameState.openText(format("\u6700\u5927\u5546\u54c1\u4ef7\u683c\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                        formatAmount("\u4e07", GameState.levelBefore) + "\t" + formatAmount("\u4e07", GameState.maxGoodsPrice(GameState.selectedFacility))), 16, 3);
                                canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 0], 120.0F, 187.0F, 2);
                                canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + 1], 120.0F, 202.0F, 2);
                            }
                        }

                        if (GameState.animTimer == 70) {
                            GameState.frameCounter = 2;
                            GameState.nextAction = 1;
                        }
                    }

                    // The result icon appears from tick 86. In mode 4 it is drawn 24 px higher.
                    if (GameState.animTimer >= 86 && GameState.resultIcon >= 0) {
                        GameState.drawIcon(canvas, 120, 117 - (GameState.tab == 4 ? 24 : 0), GameState.resultIcon);
                    }
                }

                // From tick 86 the dialog sets waitInput and blinks the prompt marker: 10 frames
                // on, 10 frames off.
                if (GameState.animTimer >= 86) {
                    GameState.waitInput = 1;
                    if (GameState.frameCounter / 10 % 2 == 0) {
                        canvas.drawImage(GameState.uiImage, 202.0F, 211.0F, 60, 0, 6, 3);
                    }
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u4f7f\u7528", text(GameState.itemNames[GameState.selectedItem])), 123.0F, 74.0F, 2);
                SpriteDrawer.addScreenTap();
            }
        }

        if (GameState.screen == 15) {
            GameState.drawTitledWindow(canvas, 200, 110, 0, "\u4fe1\u606f");
            GameState.drawPanel(canvas, 26, 90, 213, 148);
            canvas.setColor(30, 30, 30);
            if (GameState.messageId == 1) {
                canvas.drawString("\u8fd9\u4e2a\u8bb0\u5f55", 120.0F, 105.0F, 2);
                canvas.drawString("\u5df2\u7ecf\u767b\u5f55\u4e86", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 2) {
                canvas.drawString("\u8bf7\u5148\u767b\u5f55", 120.0F, 105.0F, 2);
                canvas.drawString("\u8fdb\u5165\u6392\u884c\u699c", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 3) {
                canvas.drawString("\u901a\u4fe1\u8bb8\u53ef", 120.0F, 105.0F, 2);
                canvas.drawString("\u8bf7\u786e\u8ba4\u7535\u6ce2\u72b6\u6001", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 4) {
                canvas.drawString("\u6ca1\u6709\u53ef\u4ee5\u8bfb\u53d6", 120.0F, 105.0F, 2);
                canvas.drawString("\u7684\u5b58\u6863\u6570\u636e", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 5) {
                canvas.drawString("\u8fd9\u4ef6\u9053\u5177\u53ea\u6709", 120.0F, 105.0F, 2);
                canvas.drawString("\u5c45\u6c11\u53ef\u4ee5\u4f7f\u7528", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 6) {
                canvas.drawString("\u8fd9\u4ef6\u9053\u5177\u53ea\u6709", 120.0F, 105.0F, 2);
                canvas.drawString("\u516c\u53f8\u53ef\u4ee5\u4f7f\u7528", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 7) {
                canvas.drawString("\u4f7f\u7528\u7684\u516c\u53f8\u673a\u79cd", 120.0F, 105.0F, 2);
                canvas.drawString("\u5e76\u4e0d\u5bf9\u5e94", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 50) {
                canvas.drawString("\u6e38\u620f\u5b58\u6863\u4e2d", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 51) {
                if (GameState.saveError == 1) {
                    canvas.drawString("\u5b58\u6863\u53d1\u751f\u9519\u8bef\u2026", 120.0F, 114.0F, 2);
                } else {
                    canvas.drawString("\u6e38\u620f\u4fdd\u5b58\u7ed3\u675f", 120.0F, 114.0F, 2);
                }
            }

            if (GameState.messageId == 52) {
                canvas.drawString("\u8d44\u91d1\u4e0d\u8db3", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 56) {
                canvas.drawString("0P \u65e0\u6cd5\u767b\u5f55", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 57) {
                canvas.drawString("\u6ca1\u6709\u9053\u5177", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 58) {
                canvas.drawString("\u7814\u7a76\u70b9\u6570\u4e0d\u8db3", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 59) {
                canvas.drawString("\u9053\u5177\u6700\u5927\u657099\u4e2a", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 100) {
                canvas.drawString(format("\u73b0\u5728\u7684\u804c\u4e1a\u662f<0> ",
                        text(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.curResident]]])), 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 150) {
                canvas.drawString("\u6e38\u620f\u7ed3\u675f", 120.0F, 114.0F, 2);
            }

            if (GameState.messageId == 151) {
                canvas.drawString("\u6e38\u620f\u7ed3\u675f", 120.0F, 105.0F, 2);
                canvas.drawString("\u8fde\u63a5\u5230\u5f00\u7f57\u516c\u56ed", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 153) {
                // saveWeeks splits into units of 48 and 4: year = w / 48 + 1, month = w / 4 -
                // year-index * 12 + 1, week = w % 4 + 1. For example, w = 53 gives year 2, month
                // 2, week 2.
                canvas.drawString(format("<0> <1>\u5e74 <2>\u6708 <3>\u5468",
                        GameState.saveNames[GameState.cursorY] + "\t" + (GameState.saveWeeks[GameState.cursorY] / 48 + 1) + "\t"
                                + (GameState.saveWeeks[GameState.cursorY] / 4 - GameState.saveWeeks[GameState.cursorY] / 48 * 12 + 1) + "\t"
                                + (GameState.saveWeeks[GameState.cursorY] % 4 + 1)),
                        120.0F, 105.0F, 2);
                canvas.drawString("\u8986\u76d6\u4fdd\u5b58", 120.0F, 123.0F, 2);
            }

            if (GameState.messageId == 154) {
                canvas.drawString("\u4e2d\u6b62\u8d2d\u4e70\u4e48", 120.0F, 114.0F, 2);
            }

            // Ids below 150 get a single acknowledge button and a full-screen tap. Ids 150 and up
            // get the two-choice pair, with zones at x 65 and 137.
            if (GameState.messageId < 150) {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(101.0F, 155.0F, 38.0F, 14.0F);
                canvas.setColor(0, 0, 0);
                canvas.drawString("\u4e86\u89e3", 120.0F, 156.0F, 2);
                SpriteDrawer.addScreenTap();
            } else {
                canvas.setColor(175, 175, 255);
                canvas.fillRect(GameState.yesNoCursor * 72 + 59, 154.0F, 50.0F, 16.0F);
                SpriteDrawer.add(canvas, 3, 65, 155, 38, 14, 851968);
                SpriteDrawer.add(canvas, 3, 137, 155, 38, 14, 851969);
                canvas.setColor(0, 0, 0);
                // The wide layout draws both choices as one padded string centred at 120. The
                // narrow layout centres each choice over its own touch zone.
                if (usesLocalUnits()) {
                    canvas.drawString(" \u786e\u5b9a \u3000\u3000\u3000\u53d6\u6d88", 120.0F, 156.0F, 2);
                } else {
                    canvas.drawString("\u786e\u5b9a", 84.0F, 156.0F, 2);
                    canvas.drawString("\u53d6\u6d88", 156.0F, 156.0F, 2);
                }
            }
        }

        if (GameState.screen == 16) {
            String[] options = {
                    "\u5c45\u6c11\u8868",
                    "\u8d22\u9600\u60c5\u62a5",
                    "\u5b50\u516c\u53f8",
                    "\u804c\u4e1a\u4e00\u89c8",
                    "\u4e13\u4e1a\u8857"
            };
            // Keep the menu inside the screen
            if (listY + 27 * options.length + 3 > ScreenMetrics.getHeight()) {
                // Each option row is 27 px tall, plus 3 px of frame. With five entries the menu is
                // 138 px tall, so a 240 px display would clamp listY to 102.
                listY = ScreenMetrics.getHeight() - (27 * options.length + 3) + 0;
            }

            drawOptionList(canvas, options, listX, listY, GameState.cursorY);
            // The origin is zeroed so that listX and listY act as absolute coordinates for the
            // badges. It is restored once they are drawn.
            int pushX = canvas.getOriginX();
            int pushY = canvas.getOriginY();
            canvas.setOrigin(0, 0);
            int jobBadges = 0;
            // A badge shows if at least one job is in state 1 or 2. Other states do not count.
            for (int i = 0; i < GameState.jobTotal; i++) {
                if (GameState.jobNewFlags[i] > 0 && GameState.jobNewFlags[i] <= 2) {
                    jobBadges++;
                }
            }

            if (jobBadges > 0) {
                // The offset 81 is 3 * 27, so the badge sits beside the fourth menu row. The badge
                // at 108 = 4 * 27 sits beside the fifth row. The sprite alternates between two 23
                // px frames every 15 frames.
                canvas.drawImage(GameState.uiImage, listX - 2, listY + 20 - 19 + 81 + 12 + 2 - 17,
                        GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
            }

            int streetBadges = 0;
            for (int i = 0; i < GameState.streetTypeCount; i++) {
                if (GameState.streetNew[i] > 0 && GameState.streetNew[i] <= 2) {
                    streetBadges++;
                }
            }

            if (streetBadges > 0) {
                canvas.drawImage(GameState.uiImage, listX - 2, listY + 20 - 19 + 108 + 12 + 2 - 17,
                        GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
            }

            canvas.setOrigin(pushX, pushY);
        }

        if (GameState.screen == 17) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, text("\u4ea7\u4e1a\u4e00\u89c8") + " " + (GameState.cursorX + 1) + "/2");
            // The page arrows on both sides bob 0–2 px, moving in opposite directions.
            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 53, gameConfig.menuData.images[0], 3, 16);
            SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 53, gameConfig.menuData.images[0], 1, 18);
            // Re-sync the cached scroll and cursor when the list moved
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            // The scroll area is sized from subsidiaryCount, with six visible rows.
            SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{
                    GameState.subsidiaryCount,
                    6,
                    131072
            }).withFlags(4));
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            canvas.drawString(style("11,,+1"), "\u4ea7\u4e1a\u540d", 46.0F, 70.0F);
            if (GameState.cursorX == 0) {
                canvas.drawString(style("11,,+1"), "\u672c\u671f\u5229\u76ca", 212.0F, 70.0F, 4);
            } else if (GameState.cursorX == 1) {
                canvas.drawString(style("11,,+1"), "\u5546\u54c1\u4ef7\u683c", 212.0F, 70.0F, 4);
            }

            // Upkeep is shown only when the cursor points at an existing entry. With fewer rows
            // than the cursor position, it is skipped.
            if (GameState.scroll + GameState.cursorY < GameState.subsidiaryCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(style("11,,+1"), "\u7ef4\u6301\u8d39", 28.0F, 198.0F);
                canvas.setColor(30, 30, 30);
                canvas.drawString(style("11,-6,+1"), format("\u6708 <0>/1\u516c\u53f8",
                        formatAmount("\u4e07", GameState.kindUpkeep[GameState.subsidiaries[GameState.scroll + GameState.cursorY]])), 116.0F, 198.0F, 2);
            }

            canvas.setColor(60, 100, 200);
            canvas.drawString(style("11,+4,+1"), format("\u5168<0>\u4ea7\u4e1a", GameState.subsidiaryCount), 210.0F, 198.0F, 4);
            canvas.setColor(255, 177, 159);
            // Rows are 16 px apart, and the highlight starts at y 93 for row 0. Cursor row 2 is
            // highlighted at y 125.
            canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int row = 0; row < 6; row++) {
                if (GameState.scroll + row < GameState.subsidiaryCount) {
                    // The row id is built as (scrollBase + row) | 0x20000, because + binds
                    // tighter than |. It uses scrollBase rather than GameState.scroll, so it relies
                    // on the re-sync above having run in this same frame.
                    SpriteDrawer.add(canvas, 11, 24, row * 16 + 106 - 13 - 1, 189, 16, scrollBase + row | 0x20000, TouchOption.create().margin(20, 20, 0, 0));
                    // Category icons come from a strip with 15 px cells. Only categories 0–6 have
                    // a cell; higher ones draw no icon.
                    if (GameState.buildingGenres[GameState.subsidiaries[GameState.scroll + row]] <= 6) {
                        canvas.drawImage(GameState.uiImage, 24.0F, row * 16 + 94 + 12 - 14,
                                GameState.buildingGenres[GameState.subsidiaries[GameState.scroll + row]] * 15 + 1, 84, 15, 15);
                    }

                    canvas.setColor(70, 50, 90);
                    canvas.drawString(style("11,,+1"), GameState.buildingNames[GameState.subsidiaries[GameState.scroll + row]], 46.0F, row * 16 + 106 - 12);
                    if (GameState.cursorX == 0) {
                        canvas.drawString(style("11,,+1"), format("<0>\u516c\u53f8",
                                GameState.typeCount[GameState.kindType[GameState.subsidiaries[GameState.scroll + row]]]), 150.0F, row * 16 + 106 - 12, 4);
                        canvas.setColor(0, 36, 170);
                        // Negative profit switches the figure to the alternate colour. Zero and
                        // positive keep the default colour.
                        if (GameState.industryProfits[GameState.subsidiaries[GameState.scroll + row]] < 0) {
                            canvas.setColor(205, 26, 39);
                        }

                        canvas.drawString(style("11,,+1"), formatAmount("\u4e07", GameState.industryProfits[GameState.subsidiaries[GameState.scroll + row]]),
                                210.0F, row * 16 + 94 + 12 - 12, 4);
                    } else if (GameState.cursorX == 1) {
                        canvas.drawString(style("11,+8,+1"), format("Lv.<0>", GameState.kindLevel[GameState.subsidiaries[GameState.scroll + row]] + 1),
                                121.0F, row * 16 + 94 + 12 - 12);
                        canvas.drawString(style("11,,+1"), formatAmount("\u4e07", GameState.goodsPrices[GameState.subsidiaries[GameState.scroll + row]][0]) + "- ",
                                210.0F, row * 16 + 94 + 12 - 12, 4);
                    }
                }
            }

            if (GameState.subsidiaryCount == 0) {
                canvas.setColor(70, 50, 90);
                canvas.drawString("\u6ca1\u6709\u5b50\u516c\u53f8", 38.0F, 94.0F);
            }
        }

        if (GameState.screen == 18) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, text(GameState.buildingNames[GameState.selectedKind]) + " " + text("\u4e00\u89c8"));
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            canvas.drawString(style("10,-24,+2"), "\u6765\u5ba2", 138.0F, 70.0F, 4);
            canvas.drawString(style("10,-15,+2"), "\u76c8\u4e8f", 174.0F, 70.0F, 4);
            canvas.drawString(style("10,,+2"), "\u5730\u4ef7 ", 210.0F, 70.0F, 4);
            canvas.drawString("\u51b3\u5b9a\u98de\u5f80\u8be5\u5e97", 120.0F, 198.0F, 2);
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{
                    GameState.typeCount[GameState.kindType[GameState.selectedKind]],
                    6,
                    131072
            }).withFlags(4));
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int row = 0; row < 6; row++) {
                // Rows are bounded by the branch count of the selected industry's group. The same
                // count sizes the scroll area above.
                if (GameState.scroll + row < GameState.typeCount[GameState.kindType[GameState.selectedKind]]) {
                    SpriteDrawer.add(canvas, 11, 24, row * 16 + 106 - 13 - 1, 189, 16, scrollBase + row | 0x20000, TouchOption.create().margin(20, 20, 0, 0));
                    canvas.setColor(70, 50, 90);
                    // The plot name is clipped to 74 px, so a long name cannot run into the
                    // visitor column at x 138.
                    canvas.setClip(28.0F, 0.0F, 74.0F, 240.0F);
                    canvas.drawString(style("10,,+2"),
                            GameState.plotNames[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]], 28.0F, row * 16 + 106 - 12);
                    canvas.clearClip();
                    canvas.drawString(style("10,-24,+2"), format("<0>\u4eba",
                            GameState.buildingVisitors[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]]),
                            138.0F, row * 16 + 106 - 12, 4);
                    canvas.setColor(0, 36, 170);
                    if (GameState.buildingProfit[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]] < 0) {
                        canvas.setColor(205, 26, 39);
                    }

                    canvas.drawString(style("10,-15,+2"), formatAmount("\u4e07",
                            GameState.buildingProfit[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]]),
                            174.0F, row * 16 + 94 + 12 - 12, 4);
                    // The price routine depends on layout. useDollar draws price * 100, the
                    // narrow layout draws price * 10, and the wide layout draws the raw value plus
                    // a trailing glyph from numberImage. A price of 35 shows as 3500, 350 or 35
                    // respectively.
                    int price = GameState.landValue(GameState.buildingX[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]],
                            GameState.buildingY[GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + row]]);
                    if (useDollar) {
                        GameState.drawAmountLarge(canvas, 212, row * 16 + 94 + 2, price * 100, 1, 1, GameState.priceRank(price));
                    } else if (usesLocalUnits()) {
                        GameState.drawNumber(canvas, 201, row * 16 + 94 + 2, price, 0, 1, GameState.priceRank(price));
                        canvas.drawImage(GameState.numberImage, 201.0F, row * 16 + 94 + 2, 127, GameState.priceRank(price) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(canvas, 212, row * 16 + 94 + 2, price * 10, 1, 1, GameState.priceRank(price));
                    }
                }
            }
        }

        if (GameState.screen == 19) {
            if (GameState.listMode == 0) {
                GameState.drawTitledWindow(canvas, 220, 170, 11, text("\u5c45\u6c11\u8868") + " " + (GameState.cursorX + 1) + "/3");
            } else {
                GameState.drawTitledWindow(canvas, 220, 170, 11, "\u9009\u51fa\u59d4\u5458\u957f " + (GameState.cursorX + 1) + "/3");
            }

            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 53, gameConfig.menuData.images[0], 3, 16);
            SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 53, gameConfig.menuData.images[0], 1, 18);
            int[] statTotals = new int[4];
            int plotTotal = 0;
            int savingsTotal = 0;
            int salaryTotal = 0;

            // Totals include only residents in state 1. Entries in other states are listed but add
            // nothing to the totals.
            for (int i = 0; i < GameState.residentListCount; i++) {
                if (GameState.residentActive[GameState.residentList[i]] == 1) {
                    salaryTotal += GameState.jobSalary[GameState.personJob[GameState.residentPerson[GameState.residentList[i]]]];
                    savingsTotal += GameState.residentSavings[GameState.residentList[i]];
                    plotTotal = GameState.buildingLandValue[GameState.residentPlots[GameState.residentList[i]]] + plotTotal;

                    for (int stat = 0; stat < 4; stat++) {
                        statTotals[stat] += GameState.personStat(GameState.residentPerson[GameState.residentList[i]], stat);
                    }
                }
            }

            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            if (GameState.listMode == 0) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(style(",-12"), "\u5e73\u5747", 48.0F, 198.0F);
            } else {
                canvas.setColor(60, 100, 200);
                canvas.drawString(text(GameState.reportTitles[GameState.reportIndex]) + "\u7684\u62a5\u544a\u5236\u4f5c", 120.0F, 198.0F, 2);
            }

            if (GameState.cursorX == 0) {
                canvas.drawString(style("11,,+1"), format("\u5c45\u6c11 <0>\u4eba", GameState.residentListCount), 48.0F, 70.0F);
                canvas.drawString(style("11,,+1"), "\u85aa\u8d44", 168.0F, 70.0F, 4);
                canvas.drawString(style("11,+6,+1"), "\u50a8\u84c4", 210.0F, 70.0F, 4);
                // The averages divide the state-1 totals by residentListCount. The residentListCount > 0 test
                // keeps this from dividing by zero on an empty list.
                if (GameState.listMode == 0 && GameState.residentListCount > 0) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(style("10,,+2"), formatAmount("\u4e07", salaryTotal / GameState.residentListCount), 168.0F, 198.0F, 4);
                    canvas.drawString(style("10,,+2"), formatAmount("\u4e07", savingsTotal / GameState.residentListCount), 210.0F, 198.0F, 4);
                }
            } else if (GameState.cursorX == 1) {
                canvas.drawString(style("11,,+1"), "\u804c\u4e1a", 48.0F, 70.0F);
                canvas.drawString(style("11,,+1"), "\u4f4f\u5b85", 115.0F, 70.0F);
                canvas.drawString(style("11,,+1"), "\u5730\u4ef7 ", 208.0F, 70.0F, 4);
                if (GameState.listMode == 0 && GameState.residentListCount > 0) {
                    int average = plotTotal / GameState.residentListCount;
                    if (useDollar) {
                        GameState.drawAmountLarge(canvas, 212, 200, average * 100, 1, 1, GameState.priceRank(average));
                    } else if (usesLocalUnits()) {
                        GameState.drawNumber(canvas, 200, 200, average, 0, 1, GameState.priceRank(average));
                        canvas.drawImage(GameState.numberImage, 200.0F, 200.0F, 127, GameState.priceRank(average) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(canvas, 212, 200, average * 10, 1, 1, GameState.priceRank(average));
                    }
                }
            } else if (GameState.cursorX == 2) {
                canvas.drawString(style("11,,+1"), "\u79fb\u52a8", 48.0F, 70.0F);
                canvas.drawString(style(",-8"), GameState.statNames[0], 114.0F, 70.0F, 4);
                canvas.drawString(style(","), GameState.statNames[1], 146.0F, 70.0F, 4);
                canvas.drawString(style(",-2"), GameState.statNames[2], 178.0F, 70.0F, 4);
                canvas.drawString(style(",-3"), GameState.statNames[3], 210.0F, 70.0F, 4);
                if (GameState.listMode == 0 && GameState.residentListCount > 0) {
                    for (int stat = 0; stat < 4; stat++) {
                        GameState.drawNumber(canvas, stat * 32 + 110, 200, statTotals[stat] / GameState.residentListCount, 0, 1, 0);
                    }
                }
            }

            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            // The list options get flag(4) only when there are more than six residents, the number
            // of visible rows.
            if (GameState.residentListCount > 6) {
                SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{
                        GameState.residentListCount,
                        6,
                        131072
                }).withFlags(4));
            } else {
                SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{
                        GameState.residentListCount,
                        6,
                        131072
                }));
            }

            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int row = 0; row < 6; row++) {
                if (GameState.scroll + row < GameState.residentListCount) {
                    SpriteDrawer.add(canvas, 11, 24, row * 16 + 106 - 13 - 1, 189, 16, scrollBase + row | 0x20000, TouchOption.create().margin(20, 20, 0, 0));
                    // The clip cuts the walking sprite to a 16 x 18 cell, so it does not overlap
                    // the neighbouring rows.
                    canvas.setClip(28.0F, row * 16 + 106 - 13 - 4, 16.0F, 18.0F);
                    GameState.drawCharacter(canvas, 28, row * 16 + 106 - 13 - 2,
                            GameState.spriteRowOf(GameState.residentList[GameState.scroll + row]),
                            GameState.spriteColumnOf(GameState.residentList[GameState.scroll + row]), 6);
                    canvas.clearClip();
                    canvas.setColor(70, 50, 90);
                    if (GameState.cursorX == 0) {
                        // The name is clipped to 78 px. The clip is then reset to the full 240 x
                        // 240 area for the numeric columns.
                        canvas.setClip(48.0F, row * 16 + 94, 78.0F, 14.0F);
                        canvas.drawString(GameState.personNames[GameState.residentPerson[GameState.residentList[GameState.scroll + row]]], 48.0F, row * 16 + 106 - 12);
                        canvas.setClip(0.0F, 0.0F, 240.0F, 240.0F);
                        canvas.drawString(style("10,,+2"), formatAmount("\u4e07",
                                GameState.jobSalary[GameState.personJob[GameState.residentPerson[GameState.residentList[GameState.scroll + row]]]]),
                                168.0F, row * 16 + 94 + 12 - 12, 4);
                        canvas.drawString(style("10,+2,+2"), formatAmount("\u4e07", GameState.residentSavings[GameState.residentList[GameState.scroll + row]]),
                                210.0F, row * 16 + 94 + 12 - 12, 4);
                    } else if (GameState.cursorX == 1) {
                        canvas.drawString(style("11,,+1"),
                                GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.residentList[GameState.scroll + row]]]],
                                48.0F, row * 16 + 94 + 12 - 12);
                        canvas.drawString(style("11,,+1"),
                                GameState.buildingNames[GameState.buildingTypes[GameState.residentPlots[GameState.residentList[GameState.scroll + row]]]],
                                115.0F, row * 16 + 94 + 12 - 12);
                        short homeValue = GameState.buildingLandValue[GameState.residentPlots[GameState.residentList[GameState.scroll + row]]];
                        if (useDollar) {
                            GameState.drawAmountLarge(canvas, 212, row * 16 + 94 + 2, homeValue * 100, 1, 1, GameState.priceRank(homeValue));
                        } else if (usesLocalUnits()) {
                            GameState.drawNumber(canvas, 200, row * 16 + 94 + 2, homeValue, 0, 1, GameState.priceRank(homeValue));
                            canvas.drawImage(GameState.numberImage, 200.0F, row * 16 + 94 + 2, 127, GameState.priceRank(homeValue) * 10, 7, 10);
                        } else {
                            GameState.drawAmount(canvas, 212, row * 16 + 94 + 2, homeValue * 10, 1, 1, GameState.priceRank(homeValue));
                        }
                    } else if (GameState.cursorX == 2) {
                        // Shows the largest move range over all transport kinds. 999 is drawn with
                        // a separate label instead of a number.
                        int maxMove = 0;
                        for (int transport = 0; transport < GameState.transportCount; transport++) {
                            if (maxMove < GameState.moveRange(GameState.residentList[GameState.scroll + row], transport)) {
                                maxMove = GameState.moveRange(GameState.residentList[GameState.scroll + row], transport);
                            }
                        }

                        if (maxMove == 999) {
                            canvas.drawString(style("11,+6,+1"), "\u221e\u6b65", 72.0F, row * 16 + 94 + 12 - 12, 4);
                        } else {
                            canvas.drawString(style("11,+6,+1"), format("<0>\u6b65", maxMove), 72.0F, row * 16 + 94 + 12 - 12, 4);
                        }

                        for (int stat = 0; stat < 4; stat++) {
                            GameState.drawNumber(canvas, stat * 32 + 110, row * 16 + 94 + 2,
                                    GameState.personStat(GameState.residentPerson[GameState.residentList[GameState.scroll + row]], stat), 0, 1, 0);
                        }
                    }
                }
            }
        }

        if (GameState.screen == 21) {
            GameState.drawTitledWindow(canvas, 220, 170, 0, "\u65b0\u6e38\u620f");
            GameState.drawPanel(canvas, 17, 74, 219, 184);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u5730\u56fe\u540d", 42.0F, 59.0F);
            canvas.drawString("\u5b8c\u7ed3\u70b9\u6570", 210.0F, 59.0F, 4);
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, GameState.cursorY * 18 + 100 - 13, 189.0F, 14.0F);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 18 + 100 - 11, 66, 0, 16, 10);

            // This list shows five rows, 18 px apart, unlike the 16 px six-row lists above.
            for (int row = 0; row < 5; row++) {
                if (GameState.scroll + row < GameState.mapCount) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(GameState.scroll + row + 1 + "." + text(GameState.townNames[GameState.scroll + row]), 30.0F, row * 18 + 100 - 12);
                    // A score of 0 takes the alternate label and colour instead of a points value.
                    if (GameState.highScores[GameState.scroll + row] == 0L) {
                        canvas.setColor(205, 26, 39);
                        canvas.drawString(style("11,,+1"), "\u672a\u5b8c\u6210", 210.0F, row * 18 + 100 - 12, 4);
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawString(GameState.formatNumber(GameState.highScores[GameState.scroll + row]) + "P", 210.0F, row * 18 + 100 - 12, 4);
                    }

                    // TouchOption.create().withFlags(16) and a 1 px vertical margin are used here, matching
                    // the 18 px row pitch.
                    SpriteDrawer.add(canvas, 11, 24, row * 18 + 100 - 13 - 2, 189, 16, scrollBase + row | 0x20000, TouchOption.create().withFlags(16).margin(20, 20, 1, 1));
                }
            }

            if (GameState.scroll + GameState.cursorY < GameState.mapCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(GameState.mapDescriptions[GameState.scroll + GameState.cursorY], 120.0F, 187.0F, 2);
            }
        }

        if (GameState.screen == 22) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, "\u65b0\u95fb");
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            // The scroll area is sized from newsCount, as the rows below are.
            SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOption.scrollBar(new int[]{
                    GameState.newsCount,
                    6,
                    131072
            }).withFlags(4));
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u76ee\u5f55", 28.0F, 70.0F);
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int row = 0; row < 6; row++) {
                if (GameState.scroll + row < GameState.newsCount) {
                    SpriteDrawer.add(canvas, 11, 24, row * 16 + 106 - 13 - 1, 189, 16, scrollBase + row | 0x20000, TouchOption.create().withFlags(16).margin(20, 20, 0, 0));
                    canvas.setColor(70, 50, 90);
                    canvas.drawString(GameState.newsTitles[GameState.scroll + row], 28.0F, row * 16 + 106 - 12);
                }
            }

            if (GameState.scroll + GameState.cursorY < GameState.newsCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u53d1\u884c\u65e5", 86.0F, 70.0F);
                // Same week split as the save dialog: 48 per year and 4 per month. For example,
                // 100 gives year 3, month 2, week 1.
                String issueDate = GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 48 + 1 + "\u5e74 "
                        + (GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 4 - GameState.newsWeeks[GameState.scroll + GameState.cursorY] / 48 * 12 + 1) + "\u6708 "
                        + (GameState.newsWeeks[GameState.scroll + GameState.cursorY] % 4 + 1) + "\u5468";
                canvas.setColor(30, 30, 30);
                canvas.drawString(issueDate, 210.0F, 70.0F, 4);
                canvas.drawString("\u51b3\u5b9a\u9605\u8bfb\u5168\u6587", 120.0F, 198.0F, 2);
            }

            if (GameState.newsCount == 0) {
                canvas.setColor(70, 50, 90);
                canvas.drawString("\u6ca1\u6709\u65b0\u95fb\u62a5\u9053", 38.0F, 94.0F);
            }
        }

        if (GameState.screen == 23) {
            String title;
            // Modes 0, 1 and 3 title the window with the selected map's name. Every other mode
            // uses the fixed title.
            if (GameState.tab != 0 && GameState.tab != 1 && GameState.tab != 3) {
                title = "\u7ee7\u627f\u4e0a\u56de\u5c45\u6c11\u80fd\u529b";
                GameState.drawTitledWindow(canvas, 220, 170, 0, title);
            } else {
                title = GameState.townNames[GameState.townIndex];
                GameState.drawTitledWindow(canvas, 220, 170, 0, title);
            }

            GameState.drawPanel(canvas, 17, 74, 223, 184);
            int rowY;
            if (GameState.tab == 0) {
                canvas.setColor(255, 177, 159);
                if (GameState.cursorY == 0) {
                    // The narrow layout moves the first row down 6 px. Each place that uses rowY
                    // repeats this adjustment, so they stay aligned.
                    rowY = 98;
                    if (!usesLocalUnits()) {
                        rowY = 98 + 6;
                    }

                    canvas.fillRect(111.0F, rowY, 84.0F, 14.0F);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u4e0a\u4e0b\u79fb\u52a8 \u51b3\u5b9a\u53d8\u66f4", 120.0F, 59.0F, 2);
                } else if (GameState.cursorY == 1 || GameState.cursorY == 2) {
                    canvas.fillRect(37.0F, (GameState.cursorY - 1) * 16 + 142, 158.0F, 14.0F);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u51b3\u5b9a\u8fdb\u884c\u4e0b\u4e00\u6b65", 120.0F, 59.0F, 2);
                }

                canvas.setColor(255, 177, 159);
                rowY = 98;
                if (!usesLocalUnits()) {
                    rowY = 98 + 6;
                }

                GameState.drawHighlight(canvas, 111, rowY, 84, 14, GameState.animTimer);
                canvas.setColor(255, 177, 159);
                GameState.drawHighlight(canvas, 37, 142, 158, 14, GameState.animTimer);
                SpriteDrawer.add(canvas, 3, 111, (usesLocalUnits() ? 0 : 6) + 98, 84, 14, 131072);
                SpriteDrawer.add(canvas, 3, 37, 142, 158, 14, 131073);
                canvas.setColor(60, 100, 200);
                canvas.drawString("  \u8d22\u9600\u540d\u5b57", 28.0F, 98 - (usesLocalUnits() ? 0 : 10));
                canvas.drawString("  \u7b2c\u4e00\u8f6c\u5165\u8005\u7684\u80fd\u529b", 28.0F, 122.0F);
                canvas.setColor(30, 30, 30);
                String groupName = GameState.companyName;
                rowY = 98;
                if (!usesLocalUnits()) {
                    rowY = 98 + 6;
                }

                canvas.drawString(groupName, 112.0F, rowY);
                int inheritRow = 0;
                // The extra row at y 158 and its touch id 131074 exist only when inheritedName is
                // non-empty. Without it, the last row moves up into its place.
                if (GameState.inheritedName.length() > 0) {
                    canvas.drawString(format("<0>\u7ee7\u627f", GameState.inheritedName), 190.0F, 142.0F, 4);
                    SpriteDrawer.add(canvas, 3, 37, 158, 158, 14, 131074);
                    canvas.setColor(255, 177, 159);
                    GameState.drawHighlight(canvas, 37, 158, 158, 14, GameState.animTimer);
                    inheritRow = 1;
                }

                canvas.setColor(30, 30, 30);
                // inheritRow shifts this row down 16 px when the inherit row is present.
                canvas.drawString("\u751f\u6210\u65b0\u5c45\u6c11\u6863\u6848", 190.0F, inheritRow * 16 + 142 + 12 - 12, 4);
                if (GameState.cursorY == 0) {
                    Image arrow = GameState.uiImage;
                    float arrowX = (float) (GameState.frameCounter / 4 % 2 + 190);
                    int arrowY = 99 + GameState.cursorY * 24;
                    if (!usesLocalUnits()) {
                        arrowY += 6;
                    }

                    canvas.drawImage(arrow, arrowX, arrowY, 66, 0, 16, 10);
                } else if (GameState.cursorY == 1 || GameState.cursorY == 2) {
                    canvas.drawImage(GameState.uiImage, GameState.frameCounter / 4 % 2 + 190, (GameState.cursorY - 1) * 16 + 142 + 3, 66, 0, 16, 10);
                }
            } else if (GameState.tab == 1) {
                if (GameState.cursorY == 0) {
                    canvas.setColor(255, 177, 159);
                    if (usesLocalUnits()) {
                        // The highlight is centred on x 120, with 6 px of padding each side. For a
                        // 80 px text width it starts at x 74 and is 92 px wide; the arrow then
                        // sits at 163 plus a 0–2 px bob.
                        canvas.fillRect(120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59.0F,
                                font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14.0F);
                        canvas.drawImage(GameState.uiImage,
                                120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6
                                        + font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 9 + GameState.frameCounter / 5 % 3,
                                62.0F, 66, 0, 16, 10);
                    } else {
                        canvas.fillRect(24.0F, 59.0F, 132.0F, 14.0F);
                        canvas.drawImage(GameState.uiImage, GameState.frameCounter / 5 % 3 + 150, 62.0F, 66, 0, 16, 10);
                    }
                } else if (GameState.cursorY > 0 && GameState.cursorY <= 5) {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(171.0F, (GameState.cursorY - 1) * 20 + 84 - 2, 25.0F, 14.0F);
                } else {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(77.0F, 188.0F, 86.0F, 14.0F);
                    canvas.drawImage(GameState.uiImage, GameState.frameCounter / 4 % 3 + 150 + 12, 192.0F, 66, 0, 16, 10);
                }

                if (usesLocalUnits()) {
                    canvas.setColor(255, 177, 159);
                    GameState.drawHighlight(canvas, 120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59,
                            font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14, GameState.animTimer);
                } else {
                    canvas.setColor(255, 177, 159);
                    GameState.drawHighlight(canvas, 172, 59, 48, 14, GameState.animTimer);
                }

                canvas.setColor(255, 177, 159);
                GameState.drawHighlight(canvas, 77, 188, 86, 14, GameState.animTimer);
                SpriteDrawer.add(canvas, 3, 24, 59, 192, 14, 131072);
                SpriteDrawer.add(canvas, 3, 171, 82, 25, 14, 131073);
                // Both arrows beside the first box share its touch id 131073. They differ only in
                // their key codes and in which side gets the wider margin.
                SpriteDrawer.add(canvas, 24, 157 - GameState.frameCounter / 6 % 3 + 2, 85, 0, 8, 131073, TouchOption.create().key(65552).margin(45, 25, 15, 15));
                SpriteDrawer.add(canvas, 23, GameState.frameCounter / 6 % 3 + 202 + 1, 85, 0, 8, 131073, TouchOption.create().key(65554).margin(25, 45, 15, 15));
                SpriteDrawer.add(canvas, 2, 77, 188, 86, 14, 131078, TouchOption.create());
                canvas.setColor(30, 30, 30);
                if (usesLocalUnits()) {
                    canvas.drawString(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)", 120.0F, 59.0F, 2);
                } else {
                    canvas.drawString(GameState.personNames[0], 84.0F, 59.0F, 2);
                    canvas.drawString(style("11,,+1"), "\u6539\u540d", 216.0F, 59.0F, 4);
                }

                GameState.drawPortraitFrame(canvas, 55, 108, GameState.frameStyles[39]);
                GameState.drawIcon(canvas, 55, 94 - GameState.frameCounter / 8 % 2, 38);
                // The portrait comes from listItems[cursorX], so cursorX selects among the candidates
                // here.
                GameState.drawCharacter(canvas, 48, 120,
                        GameState.personSpriteRows[GameState.listItems[GameState.cursorX]],
                        GameState.personSpriteColumns[GameState.listItems[GameState.cursorX]],
                        GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6);
                canvas.setColor(60, 100, 200);
                canvas.drawString(style("11,-17,+1"), "\u753b\u50cf", 126.0F, 84.0F);
                rowY = 30;
                if (!usesLocalUnits()) {
                    rowY = 30 + 18;
                }

                canvas.drawString("\u5269\u4f59", rowY, 158.0F);
                canvas.drawString("\u70b9\u6570", 84.0F, 158.0F);
                GameState.drawNumber(canvas, 71 - (usesLocalUnits() ? 0 : 34), 159, GameState.freePoints, 0, -1, 0);
                GameState.drawNumber(canvas, 186, 84, GameState.cursorX + 1, 0, -1, 3);

                for (int stat = 0; stat < 4; stat++) {
                    if (usesLocalUnits()) {
                        canvas.drawImage(GameState.labelImage, 126.0F, (stat + 1) * 20 + 84 + 0, stat * 20 + 0, 0, 20, 10);
                    } else {
                        canvas.drawImage(GameState.labelImage, 126.0F, (stat + 1) * 20 + 84 + 2, 0, stat * 20, 20, 10);
                    }

                    GameState.drawNumber(canvas, 186, (stat + 1) * 20 + 84, GameState.personStats[0][stat], 0, -1, 0);
                    // The stat rows use ids (stat + 2) | 0x20000, so stats 0–3 map to cursor values
                    // 2–5. Each row's box and both arrows share that id.
                    SpriteDrawer.add(canvas, 3, 171, (stat + 2 - 1) * 20 + 84 - 2, 25, 14, stat + 2 | 0x20000);
                    SpriteDrawer.add(canvas, 24, 157 - GameState.frameCounter / 6 % 3 + 2, (stat + 2 - 1) * 20 + 84 + 1, 0, 8, stat + 2 | 0x20000, TouchOption.create().key(65552).margin(45, 25, 15, 15));
                    SpriteDrawer.add(canvas, 23, GameState.frameCounter / 6 % 3 + 202 + 1, (stat + 2 - 1) * 20 + 84 + 1, 0, 8, stat + 2 | 0x20000, TouchOption.create().key(65554).margin(25, 45, 15, 15));
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("\u6e38\u620f\u5f00\u59cb", 120.0F, 189.0F, 2);
            } else if (GameState.tab == 2) {
                if (GameState.cursorY == 0) {
                    canvas.setColor(255, 177, 159);
                    if (usesLocalUnits()) {
                        canvas.fillRect(120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59.0F,
                                font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14.0F);
                        canvas.drawImage(GameState.uiImage,
                                120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6
                                        + font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 9 + GameState.frameCounter / 5 % 3,
                                62.0F, 66, 0, 16, 10);
                    } else {
                        canvas.fillRect(24.0F, 59.0F, 132.0F, 14.0F);
                        canvas.drawImage(GameState.uiImage, GameState.frameCounter / 5 % 3 + 150, 62.0F, 66, 0, 16, 10);
                    }
                } else {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(77.0F, 188.0F, 86.0F, 14.0F);
                    canvas.drawImage(GameState.uiImage, GameState.frameCounter / 4 % 3 + 150 + 12, 192.0F, 66, 0, 16, 10);
                }

                SpriteDrawer.add(canvas, 3, 24, 59, 192, 14, 131072);
                SpriteDrawer.add(canvas, 2, 77, 188, 86, 14, 131073);
                if (usesLocalUnits()) {
                    canvas.setColor(255, 177, 159);
                    GameState.drawHighlight(canvas, 120 - font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59,
                            font.stringWidth(GameState.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14, GameState.animTimer);
                } else {
                    canvas.setColor(255, 177, 159);
                    GameState.drawHighlight(canvas, 172, 59, 48, 14, GameState.animTimer);
                }

                canvas.setColor(30, 30, 30);
                if (usesLocalUnits()) {
                    canvas.drawString(GameState.inheritedName + "(\u51b3\u5b9a\u6539\u540d)", 120.0F, 59.0F, 2);
                } else {
                    canvas.drawString(GameState.inheritedName, 84.0F, 59.0F, 2);
                    canvas.drawString(style("11,,+1"), "\u6539\u540d", 216.0F, 59.0F, 4);
                }

                GameState.drawPortraitFrame(canvas, 55, 108, GameState.frameStyles[GameState.inheritedFrame]);
                GameState.drawIcon(canvas, 55, 94 - GameState.frameCounter / 8 % 2, 38);
                GameState.drawCharacter(canvas, 48, 120, GameState.inheritedSpriteRow, GameState.inheritedSpriteColumn,
                        GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6);
                canvas.setColor(60, 100, 200);
                int rides = 0;

                // Counts only inheritedRides entries above 0.
                for (int i = 0; i < GameState.inheritedRides.length; i++) {
                    if (GameState.inheritedRides[i] > 0) {
                        rides++;
                    }
                }

                canvas.drawString(format("\u4e58\u5750\u7269 <0>\u4e2a", rides), 166.0F, 84.0F, 2);
                canvas.drawString(GameState.jobNames[GameState.inheritedJob], 72.0F, 158.0F, 2);

                for (int stat = 0; stat < 4; stat++) {
                    canvas.drawImage(GameState.iconImage, 122.0F, stat * 18 + 100, 28, 124, 53, 17);
                    canvas.drawImage(GameState.iconImage, 162.0F, stat * 18 + 100, 31, 124, 50, 17);
                    if (usesLocalUnits()) {
                        canvas.drawImage(GameState.labelImage, 130.0F, stat * 18 + 104, stat * 20 + 0, 0, 20, 10);
                    } else {
                        canvas.drawImage(GameState.labelImage, 130.0F, stat * 18 + 104, 0, stat * 20 + 0, 20, 10);
                    }

                    GameState.drawNumber(canvas, 186, stat * 18 + 104, GameState.inheritedStats[stat], 0, -1, 0);
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("\u6e38\u620f\u958b\u59cb", 120.0F, 189.0F, 2);
            }
        }

        if (GameState.screen == 24) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, "\u79df\u91d1\u53ce\u5165");
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(60, 100, 200);
            canvas.drawString(style("11,,+1"), "\u660e\u7ec6\u7968", 28.0F, 70.0F);
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }

            // Each entry takes two 16 px rows, so three entries fill the visible area. This is why
            // the visible count here is 3.
            SpriteDrawer.add(canvas, 12, 220, 86, 3, 108, 262144, TouchOption.scrollBar(new int[]{
                    GameState.listCount,
                    3,
                    131072
            }).withFlags(4));
            int tenants = 0;

            // tenants is summed only over the entries visible on this page.
            for (int entry = 0; entry < 3; entry++) {
                if (GameState.scroll + entry < GameState.listCount) {
                    int shown = 0;
                    int rent = 0;

                    for (int resident = 0; resident < GameState.residentCount; resident++) {
                        // A resident counts toward an entry if it has a state above 0, a plot
                        // (index ≥ 0), a plot whose industry kind is 1, and a plot whose industry
                        // is the entry's industry.
                        if (GameState.residentActive[resident] > 0 && GameState.residentPlots[resident] >= 0
                                && GameState.kindCategory[GameState.buildingTypes[GameState.residentPlots[resident]]] == 1
                                && GameState.buildingTypes[GameState.residentPlots[resident]] == GameState.listItems[GameState.scroll + entry]) {
                            // Rent is taken per resident as landPrice * rate / 100, with integer
                            // division. A price of 199 at 5% adds 9, not 9.95.
                            rent += GameState.landValue(GameState.buildingX[GameState.residentPlots[resident]],
                                    GameState.buildingY[GameState.residentPlots[resident]])
                                    * GameState.rentRates[GameState.listItems[GameState.scroll + entry]][0] / 100;
                            // At most six tenant sprites are drawn per entry, 16 px apart from x
                            // 118. Any further tenants are still counted.
                            if (shown < 6) {
                                canvas.setClip(0.0F, entry * 2 * 16 + 106 - 15, 240.0F, 17.0F);
                                GameState.drawCharacter(canvas, shown * 16 + 118, entry * 2 * 16 + 106 - 15,
                                        GameState.spriteRowOf(resident), GameState.spriteColumnOf(resident), 3);
                                canvas.clearClip();
                            }

                            shown++;
                            tenants++;
                        }
                    }

                    canvas.setColor(60, 100, 200);
                    canvas.drawString(style("11,,+1"), "\u25bc" + text(GameState.buildingNames[GameState.listItems[GameState.scroll + entry]]),
                            28.0F, (entry * 2 + 0) * 16 + 104 - 12);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(style("11,-10,+1"), format("\u5730\u4ef7\u7684 <0>%",
                            GameState.rentRates[GameState.listItems[GameState.scroll + entry]][0]), 108.0F, (entry * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(style("11,,+1"), "=", 158.0F, (entry * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(style("11,-6,+1"), format("<0>\u680b",
                            GameState.typeCount[GameState.kindType[GameState.listItems[GameState.scroll + entry]]]), 150.0F, (entry * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(style("11,,+1"), formatAmount("\u4e07", rent), 210.0F, (entry * 2 + 1) * 16 + 104 - 12, 4);
                }
            }

            canvas.setColor(30, 30, 30);
            canvas.drawString(style("11,,+1"), format("\u5c45\u6c11 <0>\u4eba", tenants), 210.0F, 70.0F, 4);
            canvas.setColor(60, 100, 200);
            // The previous-year line is drawn only for a positive amount.
            if (GameState.lastYearRent > 0) {
                canvas.drawString(style("11,,+1"), format("\u53bb\u5e74 <0>", formatAmount("\u4e07", GameState.lastYearRent)), 30.0F, 198.0F);
            }

            canvas.setColor(30, 30, 30);
            canvas.drawString(style("11,,+1"), format("\u5408\u8ba1 <0>", formatAmount("\u4e07", GameState.yearlyRent)), 210.0F, 198.0F, 4);
        }
    }

    private static TownScreen createMode(String title, String body) {
        TownScreen screen = createWithTitle(title, body);
        // A fresh screen starts with scrollBase 0 and selectedEntry 1. Any list dialog then
        // re-syncs on its first frame, unless it opens at scroll 0 with cursor 1.
        screen.selectedEntry = 1;
        return screen;
    }

   /**
    * Draws every block whose screen id matches. Several blocks advance frame counters (screen,
    * event and mascot timers) and change state flags during drawing. Calling this more than once
    * per frame therefore speeds up animations and consumes "new" markers.
    */
   private void drawFrame(Graphics canvas) {
      boolean useDollar;
      // Option slot 13 equal to 1 selects the dollar-style amounts on the fund history and land
      // price screens.
      if (GameConfig.getInstance().saveData.values[13] == 1) {
         useDollar = true;
      } else {
         useDollar = false;
      }
      Font font = canvas.getFont();

      // --- 完结点数 ---
      if (GameState.screen == 25) {
         GameState.animTimer++;
         // The jump offsets have 29 entries and the frame indices have 53, while the cycle index
         // runs from 0 to 57. Past the end of a table, the last value written is kept. At index 0
         // nothing is updated, so each cycle really starts at index 1. Example: counter 60 gives
         // index 2, so the offset is -6 and the frame is 3.
         int[] animY = { -2, -4, -6, -8, -10, -11, -11, -10, -8, -6, -4, -2, 0, 0, 0, 0, -2, -4, -6, -8, -10, -11,
               -10, -8, -6, -4, -2, 0, 0 };
         int[] animIndex = { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0, 0, 0, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0,
               0, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 4, 5, 0 };

         if (GameState.endingStep == 0) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, "\u5b8c\u7ed3\u70b9\u6570");
            GameState.drawCharacter(canvas, 32, 67, 0, 0, 3);
            GameState.drawCharacter(canvas, 194, 67, 30, 22, 6);
            GameState.drawPanel(canvas, 17, 85, 219, 195);

            // Totals over active residents only. savingsTotal sums their savings, specialists counts those
            // whose job class is 5 or more, and activeResidents counts all of them.
            int savingsTotal = 0;
            int specialists = 0;
            int activeResidents = 0;
            for (int i = 0; i < GameState.residentCount; i++) {
               if (GameState.residentActive[i] == 1) {
                  savingsTotal = GameState.residentSavings[i] + savingsTotal;
                  // 专职: 职业等级 5 以上
                  if (GameState.jobClass[GameState.personJob[GameState.residentPerson[i]]] >= 5) {
                     specialists++;
                  }
                  activeResidents++;
               }
            }

            // 子公司数・专业街
            int[] shopCount = new int[GameState.streetTypeMax];
            int subsidiaryBuildings = 0;
            for (int i = 0; i < GameState.buildingCount; i++) {
               if (GameState.buildingActive[i] == 1 && GameState.kindCategory[GameState.buildingTypes[i]] == 2) {
                  subsidiaryBuildings++;
               }
               for (int j = 0; j < GameState.streetTypeCount; j++) {
                  if (GameState.buildingActive[i] == 1 && GameState.buildingStreets[i][j] > 0) {
                     shopCount[j]++;
                  }
               }
            }
            // This counts street types that have at least one active building. Example: counts
            // {3,0,1} give 2.
            int streetKinds = 0;
            for (int i = 0; i < GameState.streetTypeCount; i++) {
               streetKinds = shopCount[i] > 0 ? streetKinds + 1 : streetKinds;
            }

            // 产业合计等级
            int industrySum = 0;
            for (int i = 0; i < GameState.kindCount; i++) {
               // A shop type adds rank + 1 when its level is 3 or more, or when its facility count
               // is positive. Example: rank 2 at level 3 adds 3.
               industrySum = GameState.kindState[i] < 3 && GameState.typeCount[GameState.kindType[i]] <= 0
                     ? industrySum : GameState.kindLevel[i] + 1 + industrySum;
            }

            if (GameState.tab == 0) {
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"), "\u5b8c\u7ed3\u70b9\u6570\u8ba1\u7b97 A", 120.0F, 70.0F, 2);
               // The clip grows 2 px per frame, capped at 200, which reveals the lines top-down.
               // Example: timer 10 shows the band from y 92 to 112.
               int clipHeight = GameState.animTimer * 2;
               canvas.setClip(0.0F, 92.0F, 240.0F, clipHeight > 200 ? 200 : clipHeight);
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"),
                     text("\u6700\u7ec8\u8d44\u91d1") + "  " + formatAmount("\u4e07\u5143", GameState.money), 28.0F, 94.0F);
               canvas.drawString(style("11,,+1"), text("\u5c45\u6c11\u6570") + "    " + format("<0>\u4eba", activeResidents),
                     28.0F, 126.0F);
               canvas.drawString(style("11,,+1"),
                     text("\u5b50\u516c\u53f8") + "    " + format("<0>\u516c\u53f8", subsidiaryBuildings), 28.0F, 142.0F);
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
            } else if (GameState.tab == 1) {
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,,+1"), "\u5b8c\u7ed3\u70b9\u6570\u8ba1\u7b97 B", 120.0F, 70.0F, 2);
               int clipHeight = GameState.animTimer * 2;
               canvas.setClip(0.0F, 92.0F, 216.0F, clipHeight > 200 ? 200 : clipHeight);
               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,-2,+1"),
                     text("\u5c45\u6c11\u7684\u50a8\u84c4") + "  " + formatAmount("\u4e07\u5143", savingsTotal), 28.0F, 94.0F);
               canvas.drawString(style("11,-2,+1"), "\u5c45\u6c11\u7684\u5408\u8ba1\u80fd\u529b", 28.0F, 126.0F);
               canvas.drawString(style("11,-2,+1"),
                     text("\u8857\u7684\u89c4\u6a21") + " " + text(GameState.townTitles[GameState.townGrade]), 28.0F,
                     142.0F);
               canvas.drawString(style("11,-2,+1"), text("\u4e13\u804c") + " " + format("<0>\u4eba", specialists), 28.0F,
                     158.0F);
               canvas.drawString(style("11,-2,+1"), text("\u4e13\u4e1a\u8857") + " " + format("<0>\u79cd", streetKinds),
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
            if (GameState.animTimer >= 65) {
               canvas.setColor(255, 177, 159);
               canvas.fillRect(160.0F, 197.0F, 40.0F, 14.0F);
               canvas.drawImage(GameState.uiImage, 200 - GameState.frameCounter / 5 % 3, 200.0F, 66, 0, 16, 10);
               canvas.setColor(30, 30, 30);
               canvas.drawString("\u4e0b\u4e00\u6b65", 180.0F, 198.0F, 2);
               // Input is awaited only once the button is visible, from timer 65 onward.
               GameState.waitInput = 1;
               SpriteDrawer.add(canvas, 3, 160, 197, 40, 14, 131072);
            }
         } else if (GameState.endingStep == 1) {
            // The mascot resets only when the timer reaches 1 here. Since the timer is already
            // incremented above, entering this phase must set it to 0.
            if (GameState.animTimer == 1) {
               GameState.mascotX[0] = 0;
               GameState.mascotY[0] = 0;
               GameState.mascotFrame[0] = 0;
            }

            if (GameState.photoMode == 0) {
               GameState.drawTitledWindow(canvas, 220, 170, 11, "\u8f9b\u82e6\u4e86");
            } else {
               GameState.drawTitledWindow(canvas, 220, 170, 11, "\u7eaa\u5ff5\u6444\u5f71");
            }
            GameState.drawPanel(canvas, 17, 85, 221, 195);

            // Active resident indices are packed to the front of this array. The number of active
            // residents must not exceed residentMax.
            int[] residentIds = new int[GameState.residentMax];
            int residents = 0;
            for (int i = 0; i < GameState.residentCount; i++)
               if (GameState.residentActive[i] != 1)
                  continue;
               else
                  residentIds[residents++] = i;

            // The header clip grows 2 px per frame and is fully open after 7 frames at 14 px.
            int clipHeight = (GameState.animTimer + 0) * 2;
            if (clipHeight > 14) {
               clipHeight = 14;
            }
            if (clipHeight > 0) {
               canvas.setClip(0.0F, 69.0F, 240.0F, clipHeight);
               canvas.setColor(30, 30, 30);
               if (usesLocalUnits()) {
                  canvas.drawString(format("\u4e4b\u540e<0>\u7684\u5c45\u6c11\u8fbe\u6210",
                        text(GameState.townNames[GameState.townIndex])), 120.0F, 70.0F, 2);
               } else {
                  canvas.drawString(text("\u4e4b\u540e<0>\u7684\u5c45\u6c11\u8fbe\u6210"), 120.0F, 70.0F, 2);
               }
               canvas.clearClip();
            }

            // 居民依次登场
            int elapsed = GameState.animTimer - 10;
            if (elapsed > 0) {
               int shown = elapsed / 2;
               int count = shown > residents ? residents : shown;
               int firstRowCount = residents > 5 ? 5 : residents;
               for (int i = 0; i < count; i++) {
                  // Residents are laid out up to 5 per row, 16 px apart, centred on x 120 by the
                  // width of the first row. Odd rows shift 9 px right, and each row sits 9 px
                  // lower. The whole block is raised 9 px for each extra row. Example: with 7
                  // residents, resident 0 sits at (75, 129) and resident 5 at (84, 138).
                  GameState.drawCharacter(canvas, 120 - firstRowCount * 16 / 2 + i % 5 * 16 + i / 5 % 2 * 9 - 5,
                        126 - (residents - 1) / 5 * 9 + i / 5 * 9 + 12, GameState.spriteRowOf(residentIds[i]),
                        GameState.spriteColumnOf(residentIds[i]), 3);
               }
            }

            // Figures start 4 frames after the last resident has appeared, since that resident
            // shows at timer 10 + residents * 2.
            if (GameState.animTimer - (residents * 2 + 14) > 0) {
               GameState.mascotCounter[0]++;
               // This one counter drives both the jump tables above and the frame passed to every
               // figure drawn below.
               int mascotTick = GameState.mascotCounter[0] + 0;
               if (mascotTick % 58 > 0) {
                  if (mascotTick % 58 < animY.length) {
                     GameState.mascotY[0] = animY[mascotTick % 58];
                  }
                  if (mascotTick % 58 < animIndex.length) {
                     GameState.mascotFrame[0] = animIndex[mascotTick % 58];
                  }
               }
               GameState.drawFigure(canvas, 54, 128, 0, 1, mascotTick);
               GameState.drawFigure(canvas, 42, 132, 0, 1, mascotTick);
               GameState.drawFigure(canvas, 30, 136, 0, 1, mascotTick);
               GameState.drawFigure(canvas, 170, 128, 5, 1, mascotTick);
               GameState.drawFigure(canvas, 182, 132, 3, 1, mascotTick);
               GameState.drawFigure(canvas, 194, 136, 1, 1, mascotTick);
            }

            // elapsed is reused as the base for every later reveal on this page. The thresholds 18 and
            // 32 count from the same start. The sound plays only on the frame where elapsed is exactly
            // 1.
            elapsed = GameState.animTimer - (residents * 2 + 24);
            if (elapsed > 0) {
               if (elapsed == 1) {
                  GameState.playSound(1, 3);
               }
               clipHeight = elapsed * 2;
               if (clipHeight > 14) {
                  clipHeight = 14;
               }
               if (clipHeight > 0) {
                  canvas.setClip(0.0F, 173.0F, 240.0F, clipHeight);
                  canvas.setColor(60, 100, 200);
                  if (usesLocalUnits()) {
                     canvas.drawString("\u8c22\u8c22\u4f60", 120.0F, 174.0F, 2);
                  } else {
                     canvas.drawString(format("\u8c22\u8c22\u4f60", text(GameState.townNames[GameState.townIndex])),
                           120.0F, 174.0F, 2);
                  }
                  canvas.clearClip();
               }
            }

            // The icon bobs 1 px every 8 ticks and rises 8 px for each extra resident row.
            if (elapsed >= 18) {
               if (GameState.photoMode == 1 && GameState.playCount % 5 == 0) {
                  GameState.drawIcon(canvas, 120, 100 - (residents - 1) / 5 * 8 + 12 - GameState.frameCounter / 8 % 2, 28);
               } else {
                  GameState.drawIcon(canvas, 120, 100 - (residents - 1) / 5 * 8 + 12 - GameState.frameCounter / 8 % 2, 38);
               }
            }

            // In normal mode the continue button and its touch area appear. Photo mode shows the
            // score instead and registers no touch area.
            if (elapsed >= 32) {
               if (GameState.photoMode == 0) {
                  canvas.setColor(30, 30, 30);
                  canvas.setColor(255, 177, 159);
                  canvas.fillRect(71.0F, 197.0F, 98.0F, 14.0F);
                  canvas.drawImage(GameState.uiImage, GameState.frameCounter / 4 % 3 + 150 + 18, 201.0F, 66, 0, 16, 10);
                  canvas.setColor(30, 30, 30);
                  canvas.drawString("\u7ee7\u7eed", 120.0F, 198.0F, 2);
                  SpriteDrawer.add(canvas, 3, 71, 197, 98, 14, 131072);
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
      if (GameState.screen == 26) {
         GameState.drawTitledWindow(canvas, 220, 170, 11,
               format("<0>\u5148\u751f", GameState.personNames[GameState.residentPerson[GameState.curResident]]));

         if (GameState.tab == 0) {
            // The walk frame cycles through four entries every 6 ticks. The slide offset grows
            // from 0 to 10 over 20 ticks, then holds for the rest of the 80-tick cycle. Example:
            // tick 45 gives offset 10.
            int walkFrame = GameState.walkFrames[GameState.frameCounter / 6 % 4];
            int slideOffset = GameState.frameCounter % 80 / 2;
            if (slideOffset > 10) {
               slideOffset = 10;
            }

            canvas.setColor(30, 30, 30);
            // Two placeholder values are passed as one tab-joined string, as elsewhere in this
            // file.
            canvas.drawString(style("11,,+1"),
                  format("<0>\u4ece<1>\u6311\u6218",
                        text(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.curResident]]])
                              + "\t" + text(GameState.jobNames[GameState.targetJob])),
                  120.0F, 70.0F, 2);

            GameState.drawPanel(canvas, 17, 85, 219, 195);

            canvas.setColor(30, 30, 30);
            canvas.drawString(style("11,,+1"),
                  format("<0>\u4e07\u5143\u6765\u6311\u6218\u4e48", formatAmount("\u4e07\u5143", GameState.jobChangeFee)),
                  120.0F, 174.0F, 2);

            for (int stat = 0; stat < 4; stat++) {
               canvas.drawImage(GameState.iconImage, 124.0F, stat * 18 + 97, 28, 124, 53, 17);
               canvas.drawImage(GameState.iconImage, 154.0F, stat * 18 + 97, 31, 124, 50, 17);
               if (usesLocalUnits()) {
                  canvas.drawImage(GameState.labelImage, 132.0F, stat * 18 + 96 + 5, stat * 20 + 0, 0, 20, 10);
               } else {
                  canvas.drawImage(GameState.labelImage, 132.0F, stat * 18 + 96 + 5, 0, stat * 20 + 0, 20, 10);
               }
               // 0: 足够 1: 接近 2: 不足
               int shortfall = GameState.personStat(GameState.residentPerson[GameState.curResident],
                     stat) < GameState.jobRequirements[GameState.targetJob][stat] * 84 / 100 ? 2
                           : GameState.personStat(GameState.residentPerson[GameState.curResident],
                                 stat) >= GameState.jobRequirements[GameState.targetJob][stat] + 10 ? 0 : 1;
               // The column is shortfall * 13 + 70. Example: a requirement of 50 gives 2 below 42 (50
               // * 84 / 100), 0 at 60 or more, and 1 from 42 to 59.
               canvas.drawImage(GameState.iconImage, 160.0F, stat * 18 + 96 + 3, shortfall * 13 + 70, 88, 13, 13);
               GameState.drawNumber(canvas, 198, stat * 18 + 96 + 5,
                     GameState.personStat(GameState.residentPerson[GameState.curResident], stat), 0, 1, 0);
            }

            // The same 30 % threshold colours the rate on the job list.
            if (GameState.jobChangeChance >= 30) {
               canvas.setColor(60, 100, 200);
            } else {
               canvas.setColor(230, 60, 60);
            }
            canvas.drawString(style(",-6"), text("\u6210\u529f\u7387") + " " + GameState.jobChangeChance + "\uff05", 42.0F,
                  95.0F);

            canvas.setColor(30, 30, 30);

            canvas.setColor(175, 175, 255);
            // The highlight x is cursorX * 72 + 59, giving 59 or 131, each 6 px left of the button
            // touch areas at 65 and 137.
            canvas.fillRect(GameState.cursorX * 72 + 59, 197.0F, 50.0F, 16.0F);
            canvas.drawImage(GameState.uiImage, GameState.cursorX * 60 + 120 - 6 - 1 - GameState.frameCounter / 5 % 3, 200.0F, 66, 0,
                  16, 10);
            // These are two adjacent ids, one per button, in the same order as the labels drawn
            // below.
            SpriteDrawer.add(canvas, 3, 65, 197, 38, 14, 983040);
            SpriteDrawer.add(canvas, 3, 137, 197, 38, 14, 983041);

            canvas.setColor(0, 0, 0);
            canvas.drawString("\u786e\u5b9a", 84.0F, 198.0F, 2);
            canvas.drawString("\u53d6\u6d88", 156.0F, 198.0F, 2);

            canvas.setColor(197, 208, 211);
            canvas.fillRect(31.0F, 111.0F, 84.0F, 57.0F);
            canvas.drawImage(GameState.imgPhotos[0], 32.0F, 112.0F, 53, 20, 82, 55);
            GameState.drawIcon(canvas, 74 - slideOffset + 7, 115, 33);
            GameState.drawCharacter(canvas, 74 - slideOffset, 138, GameState.spriteRowOf(GameState.curResident),
                  GameState.spriteColumnOf(GameState.curResident), walkFrame + 6);
         } else if (GameState.tab == 2) {
            GameState.drawPanel(canvas, 18, 68, 222, 210);
            canvas.setColor(197, 208, 211);
            canvas.fillRect(28.0F, 75.0F, 182.0F, 82.0F);
            canvas.drawImage(GameState.imgPhotos[0], 29.0F, 76.0F, 0, 0, 180, 80);
            GameState.drawCharacter(canvas, 112, 124, GameState.spriteRowOf(GameState.curResident),
                  GameState.spriteColumnOf(GameState.curResident), 3);

            // This view advances its own timer. The progress bar shows before frame 60, results
            // are announced from frame 65 to 109, the outcome appears from 130 and its icon from
            // 150. Details and input waiting start from 170.
            GameState.animTimer++;

            // This is the same jump curve as the closing screen, but the frame indices here are 1,
            // 2 and 3 instead of 3, 4 and 5.
            int[] animY = { -2, -4, -6, -8, -10, -11, -11, -10, -8, -6, -4, -2, 0, 0, 0, 0, -2, -4, -6, -8, -10,
                  -11, -10, -8, -6, -4, -2, 0, 0 };
            int[] animIndex = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
                  0, 0, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 0 };

            // 挑战中: 进度条
            if (GameState.animTimer < 60) {
               canvas.setColor(30, 30, 30);
               canvas.drawString(style("11,,+1"),
                     format("<0>\u6311\u6218\u4e2d", text(GameState.jobNames[GameState.targetJob])), 120.0F, 168.0F, 2);
               canvas.drawImage(GameState.uiImage, 94.0F, 186.0F, 12, 11, 52, 8);
               // The bar fills 52 px over 50 frames. Example: timer 25 gives 26 px.
               int value = GameState.animTimer * 52 / 50;
               int barWidth = value > 52 ? 52 : value;
               canvas.drawImage(GameState.uiImage, 94.0F, 186.0F, 12, 19, barWidth, 8);
            }
            if (GameState.animTimer > 3 && GameState.animTimer < 40) {
               GameState.drawIcon(canvas, 120, 96 - GameState.frameCounter / 8 % 2, 36);
            }
            if (GameState.animTimer >= 65 && GameState.animTimer < 110) {
               canvas.setColor(30, 30, 30);
               canvas.drawString("\u53d1\u8868\u7ed3\u679c..", 120.0F, 176.0F, 2);
               GameState.drawIcon(canvas, 120, 96 - GameState.frameCounter / 8 % 2, 34);
            }

            if (GameState.animTimer >= 130) {
               if (GameState.jobChangeResult == 0) {
                  // The failure status is set once only, because the timer passes 170 exactly
                  // once.
                  if (GameState.animTimer == 170) {
                     GameState.displayMode = 1;
                     GameState.setParam(4, GameState.displayMode);
                  }
                  canvas.setColor(235, 20, 20);
                  canvas.drawString(style(",+12"), "\u4e0d\u5408\u683c\u2026", 108.0F, 168.0F, 2);
               } else {
                  canvas.setColor(64, 64, 255);
                  canvas.drawString("\u606d\u559c\u60a8!!\u8f6c\u804c\u6210\u529f\u4e86!!", 120.0F, 168.0F, 2);
               }
            }

            if (GameState.animTimer >= 150) {
               if (GameState.jobChangeResult == 0) {
                  GameState.drawIcon(canvas, 120, 96, 37);
               } else {
                  GameState.drawIcon(canvas, 120, 96, 35);
               }
            }

            if (GameState.animTimer >= 170) {
               if (GameState.jobChangeResult == 0) {
                  canvas.setColor(30, 30, 30);
                  // statPenalty is both the points lost and, taken modulo 4, the stat index. Example:
                  // 6 names stat 2 and shows 6 points.
                  if (GameState.statPenalty > 0) {
                     canvas.drawString(format("\u53d7\u6253\u51fb<0>\u7684<1>\u70b9\u51cf\u5c11\u2026",
                           text(GameState.statNames[GameState.statPenalty % 4]) + "\t" + GameState.statPenalty), 120.0F,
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
               if (GameState.frameCounter / 8 % 2 == 0) {
                  canvas.drawImage(GameState.uiImage, 208.0F, 211.0F, 60, 0, 6, 3);
               }
            }

            if (GameState.animTimer >= 130) {
               if (GameState.animTimer == 130) {
                  if (GameState.jobChangeResult == 0) {
                     GameState.playSound(1, 5);
                  } else {
                     GameState.playSound(1, 2);
                  }
               }
               if (GameState.jobChangeResult == 0) {
                  GameState.mascotFrame[0] = GameState.frameCounter / 8 % 2 + 5;
               } else {
                  // On success, the jump runs at half speed because the counter is halved. On
                  // failure, the frame only toggles between 5 and 6 every 8 ticks.
                  GameState.mascotCounter[0]++;
                  int mascotTick = (GameState.mascotCounter[0] + 0) / 2;
                  if (mascotTick % 58 > 0) {
                     if (mascotTick % 58 < animY.length) {
                        GameState.mascotY[0] = animY[mascotTick % 58];
                     }
                     if (mascotTick % 58 < animIndex.length) {
                        GameState.mascotFrame[0] = animIndex[mascotTick % 58];
                     }
                  }
               }
            }

            // Three mascots stand on each side, stepping 8 px outward and 2 px down, with shadows
            // 24 px lower.
            for (int i = 0; i < 3; i++) {
               canvas.drawImage(GameState.uiImage, 56 - i * 8 + 1, i * 2 + 124 + 24, 101, 0, 14, 4);
               canvas.drawImage(GameState.uiImage, i * 8 + 169 + 0, i * 2 + 124 + 24, 101, 0, 14, 4);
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
            SpriteDrawer.addScreenTap();
         }
      }

      // --- 资金推移 ---
      if (GameState.screen == 27) {
         GameState.drawTitledWindow(canvas, 220, 170, 11, format("<0> \u5e74\u95f4\u63a8\u79fb", GameState.years));
         GameState.drawPanel(canvas, 17, 85, 219, 195);

         SpriteDrawer.drawArrow(canvas, 20 - GameState.frameCounter / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 220, 53, ImageAtlas.images[0], 1, 18);

         if (GameState.moneyHistory[GameState.cursorX] > 0) {
            canvas.setColor(30, 30, 30);
            canvas.drawString(formatAmount("\u4e07", GameState.moneyHistory[GameState.cursorX]), 208.0F, 70.0F, 4);
         }

         // Both maxima start at 1, so the divisions below never divide by zero and an all-zero
         // history draws flat. salesHistory must be at least as long as moneyHistory.
         int maxSales = 1;
         int maxMoney = 1;
         for (int i = 0; i < GameState.moneyHistory.length; i++) {
            maxMoney = maxMoney < GameState.moneyHistory[i] ? GameState.moneyHistory[i] : maxMoney;
            maxSales = maxSales < GameState.salesHistory[i] ? GameState.salesHistory[i] : maxSales;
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
            SpriteDrawer.add(canvas, 25, 194 - i * 11, 100, 7, 80, 0xf0000 | i,
                  TouchOption.create().margin(2, 2, 15, 35));
            canvas.setColor(30, 255, 30);
            // Example: 300 with a maximum of 600 gives a 40 px bar from y 140 to 180.
            int barHeight = GameState.moneyHistory[i] * 80 / maxMoney;
            canvas.drawImage(GameState.uiImage, 194 - i * 11, 180 - barHeight, 137, 0, 7, barHeight);
            if (GameState.salesHistory[i] > 0) {
               int salesHeight = GameState.salesHistory[i] * 80 / maxSales;
               canvas.setColor(30, 30, 255);
               canvas.fillRect(194 - i * 11 + 2, 179 - salesHeight, 3.0F, 3.0F);
               canvas.setColor(255, 255, 255);
               canvas.fillRect(194 - i * 11 + 2 + 1, 179 - salesHeight + 1, 1.0F, 1.0F);
            }
         }
         // 销量折线
         for (int i = 0; i < GameState.moneyHistory.length; i++) {
            canvas.setColor(30, 64, 255);
            // Each segment joins year i to year i + 1. It is drawn only when year i + 1 has sales,
            // and the last year starts no segment.
            if (i < GameState.moneyHistory.length - 1 && GameState.salesHistory[i + 1] != 0) {
               canvas.drawLine(194 - (i + 0) * 11 + 2 + 1, 179 - GameState.salesHistory[i + 0] * 80 / maxSales + 1,
                     194 - (i + 1) * 11 + 2 + 1, 179 - GameState.salesHistory[i + 1] * 80 / maxSales + 1);
            }
         }

         canvas.drawImage(GameState.uiImage, 195 - (GameState.cursorX + 0) * 11, 84 - GameState.frameCounter / 4 % 3, 122, 0, 10, 16);
         canvas.drawImage(GameState.uiImage, 194 - (GameState.cursorX + 0) * 11 - 1, GameState.frameCounter / 5 % 3 + 183, 82, 4, 8,
               4);
         canvas.drawImage(GameState.iconImage, 22.0F, 67.0F, 65, 0, 22, 17);

         canvas.setColor(30, 30, 30);
         canvas.fillRect(51.0F, 72.0F, 9.0F, 9.0F);
         canvas.drawImage(GameState.uiImage, 52.0F, 73.0F, 137, 0, 7, 7);

         canvas.setColor(60, 100, 200);
         // Page 0 and page 1 have their own labels, and other pages show the number of years ago.
         if (GameState.cursorX == 0) {
            canvas.drawString("\u73b0\u5728\u7684\u8d44\u91d1", 68.0F, 70.0F);
         } else if (GameState.cursorX == 1) {
            canvas.drawString("\u53bb\u5e74\u7684\u8d44\u91d1", 68.0F, 70.0F);
         } else {
            canvas.drawString(format("<0>\u5e74\u524d\u7684\u8d44\u91d1", GameState.cursorX), 68.0F, 70.0F);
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
         if (GameState.salesHistory[GameState.cursorX] == 0) {
            if (useDollar) {
               canvas.drawString("$--", 208.0F, 198.0F, 4);
            } else if (usesLocalUnits()) {
               canvas.drawString("--\u4e07", 208.0F, 198.0F, 4);
            } else {
               canvas.drawString("\\--K", 208.0F, 198.0F, 4);
            }
         } else {
            canvas.drawString(formatAmount("\u4e07", GameState.salesHistory[GameState.cursorX]), 208.0F, 198.0F, 4);
         }

         GameState.drawFigure(canvas, 24, 184, 2, 3, 0);
      }

      // --- 专业街辞典 ---
      if (GameState.screen == 28) {
         GameState.drawTitledWindow(canvas, 220, 170, 11,
               text("\u4e13\u4e1a\u8857\u8f9e\u5178") + " " + (GameState.cursorX + 1) + "/" + GameState.listCount);
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         SpriteDrawer.drawArrow(canvas, 30 - GameState.frameCounter / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 210, 53, ImageAtlas.images[0], 1, 18);

         // 各必要店铺是否满足条件
         int[] requirementMet = new int[4];
         for (int i = 0; i < 4; i++) {
            if (GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]] > 0) {
               if (GameState.kindCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 2) {
                  if (GameState.kindState[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] >= 2) {
                     requirementMet[i] = 1;
                  }
               } else if (GameState.kindCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 5) {
                  requirementMet[i] = 1;
               } else if (GameState.kindCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 3) {
                  if (GameState.kindType[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 7) {
                     requirementMet[i] = 1;
                  } else if (GameState.kindType[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 67
                        && GameState.typeCount[67] > 0) {
                     requirementMet[i] = 1;
                  }
               } else if (GameState.kindCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 4) {
                  requirementMet[i] = 1;
               } else if (GameState.kindType[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 12) {
                  requirementMet[i] = 1;
               } else if (GameState.kindType[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 14) {
                  requirementMet[i] = 1;
               } else if (GameState.kindType[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 38) {
                  if (GameState.typeCount[38] > 0 || GameState.typeCount[110] > 0
                        || GameState.typeCount[72] > 0) {
                     requirementMet[i] = 1;
                  }
               } else if (GameState.kindCategory[GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]]] == 1
                     && GameState.typeCount[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]] > 0) {
                  requirementMet[i] = 1;
               }
            }
         }
         // The street is buildable when slots 0 and 1 are met and at least one of slots 2 and 3 is
         // met. For example, met flags {1,1,0,1} make it buildable, but {1,0,1,1} do not.
         boolean buildable;
         if (requirementMet[0] == 1 && requirementMet[1] == 1 && (requirementMet[2] == 1 || requirementMet[3] == 1)) {
            buildable = true;
         } else {
            buildable = false;
         }

         canvas.setColor(30, 30, 30);
         // Markers 1 and 2 show the badge. Viewing turns 1 into 2, so drawing this screen changes
         // the flag.
         if (GameState.streetNew[GameState.listItems[GameState.cursorX]] > 0
               && GameState.streetNew[GameState.listItems[GameState.cursorX]] <= 2) {
            if (GameState.streetNew[GameState.listItems[GameState.cursorX]] == 1) {
               GameState.streetNew[GameState.listItems[GameState.cursorX]] = 2;
            }
            canvas.drawImage(GameState.uiImage, 20 - (usesLocalUnits() ? 0 : 5), 71.0F, GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23,
                  12);
         }

         if (usesLocalUnits()) {
            if (buildable == false) {
               canvas.drawString(GameState.streetNames[GameState.listItems[GameState.cursorX]]
                     + " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe", 120.0F, 70.0F, 2);
               canvas.setColor(205, 26, 39);
               canvas.drawString(" \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe",
                     108 - font.stringWidth(GameState.streetNames[GameState.listItems[GameState.cursorX]]
                           + " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe") / 2
                           + font.stringWidth(GameState.streetNames[GameState.listItems[GameState.cursorX]]) + 12,
                     70.0F);
            } else {
               canvas.drawString(GameState.streetNames[GameState.listItems[GameState.cursorX]]
                     + " \u53ef\u4ee5\u5efa\u8bbe", 120.0F, 70.0F, 2);
               canvas.setColor(0, 36, 170);
               canvas.drawString(" \u53ef\u4ee5\u5efa\u8bbe",
                     108 - font.stringWidth(GameState.streetNames[GameState.listItems[GameState.cursorX]]
                           + " \u53ef\u4ee5\u5efa\u8bbe") / 2
                           + font.stringWidth(GameState.streetNames[GameState.listItems[GameState.cursorX]]) + 12,
                     70.0F);
            }
         } else if (buildable == false) {
            canvas.drawString(style("11,-2,+1"), GameState.streetNames[GameState.listItems[GameState.cursorX]], 42.0F,
                  70.0F);
            canvas.setColor(205, 26, 39);
            canvas.drawString(style("10,,+2"), " \u73b0\u5728\u4e0d\u53ef\u5efa\u8bbe", 218.0F, 70.0F, 4);
         } else {
            canvas.drawString(style("11,-2,+1"), GameState.streetNames[GameState.listItems[GameState.cursorX]], 42.0F,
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
            boolean orShown = false;
            // 第三格与第四格交替显示, 切换时显示「或」
            if (i == 2 && GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][3]] != 0
                  && (GameState.frameCounter / 2 % 40 >= 15 && GameState.frameCounter / 2 % 40 < 20
                        || GameState.frameCounter / 2 % 40 >= 35 && GameState.frameCounter / 2 % 40 < 40)) {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u6216", i * 60 + 58, 125.0F, 2);
               orShown = true;
            }
            if (!orShown) {
               canvas.setClip(i * 60 + 28, 110.0F, 60.0F, 60.0F);
               short requiredShop = GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][i]];
               // From position 20 on, the third cell shows slot 3. Positions 35 to 39 are covered
               // by the "or" text above.
               if (i == 2 && GameState.frameCounter / 2 % 40 >= 20
                     && GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][3]] != 0) {
                  requiredShop = GameState.requirementShop[GameState.streetRequirements[GameState.listItems[GameState.cursorX]][3]];
               }
               // A negative shop id leaves the cell empty.
               if (requiredShop >= 0) {
                  int shapeOffset = 0;
                  if (GameState.kindShape[requiredShop] == 1) {
                     shapeOffset = 15;
                  } else if (GameState.kindShape[requiredShop] == 2) {
                     shapeOffset = -15;
                  }
                  GameState.drawBuilding(canvas, shapeOffset + (i * 60 + 28), 140, requiredShop);
                  canvas.clearClip();
                  // A name turns red when its slot is unmet. In the third cell it turns red only
                  // if slots 2 and 3 are both unmet. Category 2 shops with no facility count stay
                  // grey at level 2 and red at level 1 or below.
                  if (i <= 1 && requirementMet[i] == 0 || (i == 2 || i == 3) && requirementMet[2] == 0 && requirementMet[3] == 0) {
                     canvas.setColor(205, 26, 39);
                  } else {
                     canvas.setColor(60, 100, 255);
                     if (GameState.kindState[requiredShop] == 2 && GameState.kindCategory[requiredShop] == 2
                           && GameState.typeCount[GameState.kindType[requiredShop]] == 0) {
                        canvas.setColor(96, 96, 96);
                     }
                     if (GameState.kindState[requiredShop] <= 1 && GameState.kindCategory[requiredShop] == 2
                           && GameState.typeCount[GameState.kindType[requiredShop]] == 0) {
                        canvas.setColor(205, 26, 39);
                     }
                  }
                  canvas.drawString(style("10,,+2"), GameState.buildingNames[requiredShop], i * 60 + 58, 95.0F, 2);
               }
            }
            canvas.clearClip();
         }

         canvas.setColor(30, 30, 30);
         String bonusText = format("\u5730\u4ef7 <0>%\u4e0a\u5347 \u5546\u54c1\u4ef7\u683c <1>%\u4e0a\u5347",
               GameState.streetLandBonus[GameState.listItems[GameState.cursorX]] + "\t"
                     + GameState.streetPriceBonus[GameState.listItems[GameState.cursorX]]);
         canvas.drawString(style("11,,+1"), bonusText, 120.0F, 174.0F, 2);
         canvas.setColor(60, 100, 200);
         // The check goes through the street group, so any street in the same group counts as
         // built.
         if (GameState.streetBuilt[GameState.streetGroup[GameState.listItems[GameState.cursorX]]] > 0) {
            canvas.drawString("\u8fd9\u4e2a\u5c0f\u9547\u5df2\u6709", 120.0F, 198.0F, 2);
         } else {
            canvas.drawString("\u8fd9\u4e2a\u5c0f\u9547\u8fd8\u6ca1\u6709", 120.0F, 198.0F, 2);
         }
      }

      // --- 事件 ---
      if (GameState.screen == 29) {
         String title = GameState.eventTitle;
         GameState.drawTitledWindow(canvas, 214, 176, 11, title.equals("") ? "\u4e8b\u4ef6" : title);

         // When the message fits in 6 lines or fewer and a choice follows, the timer gains 50 per
         // frame with the increment below. The text is then revealed at once.
         if ((GameState.messageLineCount - 1) / 3 <= 1 && GameState.eventChoice >= 0) {
            GameState.eventTimer += 49;
         }

         GameState.drawPanel(canvas, 20, 66, 220, 212);

         drawMainPanel(canvas, 30, 75);

         canvas.setColor(255, 255, 255);
         canvas.fillRect(28.0F, 156.0F, 182.0F, 47.0F);

         // The reveal clip grows 2 px per frame and jumps to 70 once it reaches 65. Example: timer
         // 10 gives a height of 20.
         int clipHeight = ++GameState.eventTimer * 2;
         canvas.setClip(20.0F, 148.0F, 200.0F, clipHeight >= 65 ? 70 : clipHeight);

         // 空行时文字下移
         int lineShift = 0;
         if (GameState.messagePage < (GameState.messageLineCount - 1) / 3 || GameState.eventChoice < 0) {
            if (GameState.messageLines[GameState.messagePage * 3 + 1] == ""
                  && GameState.messageLines[GameState.messagePage * 3 + 2] == "") {
               lineShift = 16;
            } else if (GameState.messageLines[GameState.messagePage * 3 + 2] == "") {
               lineShift = 8;
            }
         }

         for (int i = 0; i < 3; i++) {
            canvas.setColor(220, 240, 255);
            canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + i], 120.0F,
                  (i + 4) * 16 + 108 + lineShift + 1 - 12, 2);
            canvas.setColor(30, 70, 170);
            canvas.drawString(GameState.messageLines[GameState.messagePage * 3 + i], 120.0F, (i + 4) * 16 + 108 + lineShift - 12,
                  2);
         }
         // The two buttons sit at x 70 and 130, and the highlight follows eventChoice.
         if (GameState.messagePage >= (GameState.messageLineCount - 1) / 3 && GameState.eventChoice >= 0) {
            GameState.waitInput = 1;
            canvas.setColor(159, 189, 255);
            canvas.fillRect(GameState.eventChoice * 60 + 70, 191.0F, 40.0F, 14.0F);
            SpriteDrawer.add(canvas, 3, 70, 191, 40, 14, 917504);
            SpriteDrawer.add(canvas, 3, 130, 191, 40, 14, 917505);
            canvas.drawImage(GameState.uiImage, GameState.eventChoice * 60 + 108 - 1 + GameState.frameCounter / 6 % 2, 194.0F, 66,
                  0, 16, 10);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u786e\u5b9a", 90.0F, 192.0F, 2);
            canvas.drawString("\u53d6\u6d88", 150.0F, 192.0F, 2);
         } else {
            // Input is awaited only from timer 35, with a blinking marker.
            if (GameState.eventTimer >= 35) {
               GameState.waitInput = 1;
               if (GameState.frameCounter / 8 % 2 == 0) {
                  canvas.drawImage(GameState.uiImage, 208.0F, 213.0F, 60, 0, 6, 3);
               }
            }
            SpriteDrawer.addScreenTap();
         }
         canvas.clearClip();
      }

      // --- 地价榜 ---
      if (GameState.screen == 30) {
         if (GameState.tab == 0) {
            GameState.drawTitledWindow(canvas, 220, 170, 11, "\u516c\u53f8\u5730\u4ef7\u699c TOP10");
         } else {
            GameState.drawTitledWindow(canvas, 220, 170, 11, "\u4f4f\u5b85\u5730\u4ef7\u699c TOP10");
         }
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         // The cache is re-synced whenever scroll or cursor has moved since the last frame, so the
         // row ids below follow the current scroll.
         if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
            scrollBase = GameState.scroll;
            selectedEntry = GameState.cursorY + scrollBase;
         }

         // The scroll bar covers facilityListCount rows with 6 visible.
         SpriteDrawer.add(canvas, 12, 220, 86, 3, 107, 262144,
               TouchOption.scrollBar(new int[] { GameState.facilityListCount, 6, 131072 }).withFlags(4));

         // 光标
         canvas.setColor(255, 177, 159);
         // The cursor row top is cursor * 16 + 93.
         canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
         canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0,
               16, 10);

         canvas.setColor(30, 30, 30);
         canvas.drawString(format("<0>\u5185\u7684\u5730\u4ef7", text(GameState.townNames[GameState.townIndex])),
               120.0F, 70.0F, 2);

         for (int i = 0; i < 6; i++) {
            // Only existing rows get a touch id, and the id carries the absolute row number.
            // Example: base 3 with row 2 gives 0x20005.
            if (GameState.scroll + i < GameState.facilityListCount) {
               SpriteDrawer.add(canvas, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, scrollBase + i | 0x20000,
                     TouchOption.create().margin(20, 20, 0, 0));

               canvas.setColor(60, 100, 200);
               canvas.drawString(style("11,-3,+1"), format("<0>\u4f4d", GameState.scroll + i + 1), 28.0F,
                     i * 16 + 94 + 12 - 12);

               canvas.setColor(70, 50, 90);
               if (GameState.tab == 0) {
                  // In the layout where usesLocalUnits() is false, the clip starts 8 px further left and is 8 px wider,
                  // at 134 instead of 126.
                  float clipX = 52 - (usesLocalUnits() ? 0 : 8);
                  int clipWidth;
                  if (usesLocalUnits()) {
                     clipWidth = 0;
                  } else {
                     clipWidth = 8;
                  }
                  clipWidth += 126;
                  canvas.setClip(clipX, 0.0F, clipWidth, 240.0F);
                  canvas.drawString(style("11,-8,+1"),
                        text(GameState.buildingNames[GameState.buildingTypes[GameState.facilityList[GameState.scroll + i]]]) + " "
                              + GameState.plotNames[GameState.facilityList[GameState.scroll + i]],
                        52.0F, i * 16 + 106 - 12);
                  canvas.clearClip();
               } else {
                  float clipX = 66 - (usesLocalUnits() ? 0 : 8);
                  int clipWidth;
                  if (usesLocalUnits()) {
                     clipWidth = 0;
                  } else {
                     clipWidth = 8;
                  }
                  clipWidth += 102;
                  canvas.setClip(clipX, 0.0F, clipWidth, 240.0F);
                  canvas.drawString(style("10,-8,+2"),
                        text(GameState.buildingNames[GameState.buildingTypes[GameState.facilityList[GameState.scroll + i]]]) + " "
                              + GameState.personNames[GameState.residentPerson[GameState.buildingResident[GameState.facilityList[GameState.scroll + i]]]],
                        72.0F, i * 16 + 106 - 12);
                  canvas.setClip(51 - (usesLocalUnits() ? 0 : 8), i * 16 + 94 - 13 + 12 - 4, 16.0F, 18.0F);
                  GameState.drawCharacter(canvas, 53 - (usesLocalUnits() ? 0 : 8), i * 16 + 90 + 1,
                        GameState.spriteRowOf(GameState.buildingResident[GameState.facilityList[GameState.scroll + i]]),
                        GameState.spriteColumnOf(GameState.buildingResident[GameState.facilityList[GameState.scroll + i]]), 3);
                  canvas.clearClip();
               }

               // The price is drawn in one of three styles. The dollar style uses value * 100, the
               // usesLocalUnits() style uses the raw value plus a unit glyph, and the other style uses value
               // * 10. Example: 25 becomes 2500, 25 or 250. The price rank picks the digit colour
               // row.
               short landValue = GameState.buildingLandValue[GameState.facilityList[GameState.scroll + i]];
               if (useDollar) {
                  GameState.drawAmountLarge(canvas, 211, i * 16 + 94 + 2, landValue * 100, 1, 1, GameState.priceRank(landValue));
               } else if (usesLocalUnits()) {
                  GameState.drawNumber(canvas, 200, i * 16 + 94 + 2, landValue, 0, 1, GameState.priceRank(landValue));
                  canvas.drawImage(GameState.numberImage, 200.0F, i * 16 + 94 + 2, 127, GameState.priceRank(landValue) * 10, 7,
                        10);
               } else {
                  GameState.drawAmount(canvas, 211, i * 16 + 94 + 2, landValue * 10, 1, 1, GameState.priceRank(landValue));
               }
            }
         }

         canvas.setColor(30, 30, 30);
         if (GameState.tab == 0) {
            canvas.drawString("\u51b3\u5b9a\u540e\u8fdb\u5165\u5546\u5e97", 120.0F, 198.0F, 2);
         } else {
            canvas.drawString("\u51b3\u5b9a\u540e\u8fdb\u5165\u4f4f\u5b85", 120.0F, 198.0F, 2);
         }
      }

      // --- 职业一览 ---
      if (GameState.screen == 32) {
         if (GameState.listMode == 0) {
            GameState.drawTitledWindow(canvas, 220, 170, 11,
                  text("\u804c\u4e1a\u4e00\u89c8") + " " + (GameState.cursorX + 1) + "/2");
         } else {
            GameState.drawTitledWindow(canvas, 220, 170, 11,
                  text("\u6311\u6218\u8f6c\u804c") + " " + (GameState.cursorX + 1) + "/2");
         }

         SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 53, ImageAtlas.images[0], 3, 16);
         SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 53, ImageAtlas.images[0], 1, 18);
         GameState.drawPanel(canvas, 17, 85, 219, 195);
         if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
            scrollBase = GameState.scroll;
            selectedEntry = GameState.cursorY + scrollBase;
         }

         // Flag 4 is set only when the list has more than 6 items.
         if (GameState.listCount > 6) {
            SpriteDrawer.add(canvas, 12, 220, 86, 3, 108, 262144,
                  TouchOption.scrollBar(new int[] { GameState.listCount, 6, 131072 }).withFlags(4));
         } else {
            SpriteDrawer.add(canvas, 12, 220, 86, 3, 108, 262144,
                  TouchOption.scrollBar(new int[] { GameState.listCount, 6, 131072 }));
         }

         canvas.setColor(60, 100, 200);
         if (GameState.cursorX == 0) {
            canvas.drawString(style("11,,+1"), "\u719f\u7ec3", 126.0F, 70.0F, 4);
            canvas.drawString(style("11,-6,+1"), "\u5c0f\u9547", 168.0F, 70.0F, 4);
            canvas.drawString(style("11,,+1"), "\u85aa\u8d44", 210.0F, 70.0F, 4);
         } else {
            canvas.drawString(style("11,,+1"), "\u638c\u63e1\u4ee5\u540e", 108.0F, 70.0F);
         }
         canvas.drawString(style("11,,+1"), format("\u5168 <0>\u804c\u4e1a", GameState.listCount), 28.0F, 70.0F);

         // 光标
         canvas.setColor(255, 177, 159);
         canvas.fillRect(24.0F, GameState.cursorY * 16 + 106 - 13, 189.0F, 14.0F);
         canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, GameState.cursorY * 16 + 106 - 13 + 2, 66, 0,
               16, 10);

         canvas.setColor(30, 30, 30);
         // The footer text appears only when the cursor row holds an item.
         if (GameState.scroll + GameState.cursorY < GameState.listCount) {
            if (GameState.listMode == 0) {
               // People are counted by job class, not by exact job.
               if (GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + GameState.cursorY]]] == 0) {
                  canvas.setColor(100, 100, 100);
                  canvas.drawString(style("11"),
                        format("\u73fe\u5728 <0>\u5c0f\u9547\u6ca1\u6709",
                              text(GameState.jobNames[GameState.listItems[GameState.scroll + GameState.cursorY]])),
                        120.0F, 198.0F, 2);
               } else {
                  canvas.drawString(style("11"),
                        format("\u73b0\u5728 \u5c0f\u9547\u6709<0>\u4eba",
                              GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + GameState.cursorY]]]),
                        120.0F, 198.0F, 2);
               }
            } else if (GameState.listMode == 1) {
               // For the current job, the footer names that job instead of showing a rate.
               if (GameState.listItems[GameState.scroll + GameState.cursorY] == GameState.personJob[GameState.residentPerson[GameState.curResident]]) {
                  canvas.drawString(style("11,,+1"),
                        format("\u73b0\u5728\u7684\u804c\u4e1a\u662f<0>",
                              text(GameState.jobNames[GameState.personJob[GameState.residentPerson[GameState.curResident]]])),
                        120.0F, 198.0F, 2);
               } else {
                  canvas.drawString(style("11,,+1"), "\u8f6c\u804c\u9884\u60f3\u6210\u529f\u7387", 30.0F, 198.0F);
                  canvas.drawString(style("11,,+1"), "\u3067\u3059", 210.0F, 198.0F, 4);
                  if (GameState.jobChangeRate(GameState.curResident,
                        GameState.listItems[GameState.scroll + GameState.cursorY]) >= 30) {
                     canvas.setColor(0, 0, 250);
                  } else {
                     canvas.setColor(230, 60, 60);
                  }
                  canvas.drawString(GameState.jobChangeRate(GameState.curResident,
                        GameState.listItems[GameState.scroll + GameState.cursorY]) + "\uff05", 174.0F, 198.0F, 4);
               }
            }
         }

         for (int i = 0; i < 6; i++) {
            if (GameState.scroll + i < GameState.listCount) {
               SpriteDrawer.add(canvas, 11, 24, i * 16 + 106 - 13 - 1, 189, 16, scrollBase + i | 0x20000,
                     TouchOption.create().margin(20, 20, 0, 0));
               if (GameState.listMode == 1
                     && GameState.listItems[GameState.scroll + i] == GameState.personJob[GameState.residentPerson[GameState.curResident]]) {
                  canvas.setColor(175, 26, 39);
               } else {
                  canvas.setColor(30, 30, 30);
               }
               canvas.drawString(style("11,,+1"), GameState.jobNames[GameState.listItems[GameState.scroll + i]], 28.0F,
                     i * 16 + 94 + 12 - 12);

               // 新职业标记
               if (GameState.jobNewFlags[GameState.listItems[GameState.scroll + i]] > 0
                     && GameState.jobNewFlags[GameState.listItems[GameState.scroll + i]] <= 2) {
                  // Viewing a new job turns marker 1 into 2.
                  if (GameState.jobNewFlags[GameState.listItems[GameState.scroll + i]] == 1) {
                     GameState.jobNewFlags[GameState.listItems[GameState.scroll + i]] = 2;
                  }
                  canvas.drawImage(GameState.uiImage, 0.0F, i * 16 + 94 + 12 - 13, GameState.frameCounter / 15 % 2 * 23 + 0, 49,
                        23, 12);
               }

               if (GameState.cursorX == 0) {
                  if (GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + i]]] > 0) {
                     canvas.drawString(style("11,-6,+1"),
                           format("<0>\u4eba", GameState.jobClassCount[GameState.jobClass[GameState.listItems[GameState.scroll + i]]]),
                           168.0F, i * 16 + 94 + 12 - 12, 4);
                  }
                  canvas.drawString(style("11,,+1"),
                        formatAmount("\u4e07", GameState.jobSalary[GameState.listItems[GameState.scroll + i]]), 210.0F,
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
                     if (GameState.jobBonuses[GameState.listItems[GameState.scroll + i]][3 - j] > 0) {
                        canvas.drawImage(GameState.iconImage, 165 - j * 20, i * 16 + 94 - 1, (3 - j) * 16, 17, 16, 15);
                        bonusCount++;
                     }
                  }
                  if (bonusCount > 0) {
                     canvas.drawImage(GameState.iconImage, 187.0F, i * 16 + 94 + 2, 0, 42, 23, 9);
                  }
               }
            }
         }
      }

      // --- 产业发掘・小镇活动 标签 ---
      if (GameState.screen == 34) {
         drawOptionList(canvas, new String[] { "\u4ea7\u4e1a\u53d1\u6398 ", "\u5c0f\u9547\u6d3b\u52a8" }, listX, listY,
               GameState.cursorY);

         // The translation is saved and the origin moved to 0, so the badges are placed at
         // absolute tab coordinates. It must be restored at the end or later drawing would be
         // offset.
         int originX = canvas.getOriginX();
         int originY = canvas.getOriginY();
         canvas.setOrigin(0, 0);

         int newShops = 0;
         for (int i = 0; i < GameState.kindCount; i++) {
            // Only markers 1 and 2 count as new.
            if (GameState.researchNewFlags[i] > 0 && GameState.researchNewFlags[i] <= 2) {
               newShops++;
            }
         }
         if (newShops > 0) {
            // This badge is at listY - 2, and the second tab's badge is 27 px lower at listY + 25.
            canvas.drawImage(GameState.uiImage, listX - 2, listY + 20 - 19 + 0 + 12 + 2 - 17,
                  GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
         }

         int newActivities = 0;
         for (int i = 0; i < GameState.eventCount; i++) {
            if (GameState.eventNewFlags[i] > 0 && GameState.eventNewFlags[i] <= 2) {
               newActivities++;
            }
         }
         if (newActivities > 0) {
            canvas.drawImage(GameState.uiImage, listX - 2, listY + 20 - 19 + 27 + 12 + 2 - 17,
                  GameState.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
         }

         canvas.setOrigin(originX, originY);
      }
   }

    /**
     * Handles one frame of key input for the current GameState.screen, and for the menu when state
     * is 0 and menuOpen is 1. Every path shown returns true.
     */
    private boolean processInput() {
        // gameLoop is refreshed on every call while the menu is open or the state is 1, 4, 12
        // or 32, before any key is handled.
        if (GameState.menuOpen == 1) {
            gameLoop.refresh();
        }

		if(GameState.screen == 1) {
            gameLoop.refresh();
		}
		if(GameState.screen == 4) {
            gameLoop.refresh();
		}
		if(GameState.screen == 12) {
            gameLoop.refresh();
		}
		if(GameState.screen == 32) {
            gameLoop.refresh();
		}

        // the back key leaves every state that is not listed here
        if (GameState.screen > 0  && (GameState.screen == 0 && GameState.menuOpen == 1  || GameState.screen>0) && GameState.screen != 0 && GameState.screen != 1 && GameState.screen != 2 && GameState.screen != 3 &&
                GameState.screen != 4 && GameState.screen != 6 && GameState.screen != 8 && GameState.screen != 10 &&
                GameState.screen != 12 && GameState.screen != 13 && GameState.screen != 14 && GameState.screen != 15 && GameState.screen != 16 &&
                GameState.screen != 18 && GameState.screen != 19 && GameState.screen != 21 && GameState.screen != 23 && GameState.screen != 24 && GameState.screen != 25 && GameState.screen != 26 &&
                GameState.screen != 29 && GameState.screen != 30 &&
                GameState.screen != 31 && GameState.screen != 32 && GameState.screen != 33 && GameState.screen != 34 && GameState.screen != 35 && GameState.screen != 36 && GameState.screen != 38 && GameState.screen != 39 &&
                GameState.screen != 41 && GameState.screen != 42 && GameState.screen != 43 && GameState.screen != 44 &&
                GameState.screen != 45 && GameState.screen != 46 && GameState.screen != 91 && GameState.screen != 99 && GameState.screen != 100  && keyState.isPressed(0x400000)) {

            // touchIndex is set to -999 on every exit to state 0 in this method.
            GameState.screen = 0;
            GameState.menuOpen = 0;
            GameState.touchIndex = -999;

        } else {
            if (GameState.menuOpen == 1 && GameState.screen == 0) {


                if (keyState.isRepeated(0x20000)) {
					GameState.menuCursor--;
                }
                if (keyState.isRepeated(0x80000)) {
					GameState.menuCursor++;
                }

                // While isActive(11) holds, the menu code is sent instead, and no selection, close
                // or cursor wrap happens this frame.
                if (gameConfig.isActive(11)) {
                    KeyInput.send(Codes.menu);
                } else {

                    if (keyState.isPressed(0x400000)) {
                        GameState.menuOpen = 0;
                        GameState.holdTimer = 0;
                    }

                    if (keyState.isPressed(0x100000) || keyState.isPressed(0x40000)) {
                        GameState.menuOpenStep = 0;
                        GameState.cursorY = 0;


                        // The value of the highlighted menu item decides which state opens. Item 0
                        // opens state 1 directly on page 1, with no placement mode.
                        if (GameState.menuItems[GameState.menuCursor] == 0) {

                            GameState.menuOpen = 0;
                            GameState.tab = 0;
                            GameState.scroll = 1;
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.openAnimation[1] = 0;
                            GameState.listMode = 0;
                            GameState.placeMode = -1;
                            GameState.screen = 1;

                        }
                        if (GameState.menuItems[GameState.menuCursor] == 1) {


                            GameState.openAnimation[1] = 0;
                            GameState.screen = 34;


                        }

                        if (GameState.menuItems[GameState.menuCursor] == 2) {

                            GameState.menuOpen = 0;
                            GameState.itemListCount = 0;
                            // Items of type 2 are always listed. Other items are listed only once
                            // the current rank reaches their itemRanks value.
                            for (int i = 0; i < GameState.itemTypeCount; i++) {
                                if (GameState.itemTypes[i] == 2 || GameState.itemRanks[i] <= GameState.townGrade) {
                                    GameState.itemList[GameState.itemListCount++] = i;
                                }
                            }
                            GameState.tab = 0;
                            GameState.scroll = 0;
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.listMode = 0;

                            GameState.screen = 37;
                        }


                        if (GameState.menuItems[GameState.menuCursor] == 3) {


                            GameState.openAnimation[1] = 0;
                            GameState.screen = 16;

                        }

                        if (GameState.menuItems[GameState.menuCursor] == 4) {
                            GameState.scrollMode = 0;
                            GameState.menuOpen = 0;
                            GameState.screen = 4;
                        }

                        if (GameState.menuItems[GameState.menuCursor] == 5) {
                            GameState.openAnimation[1] = 0;
                            GameState.screen = 2;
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
            } else if (GameState.screen == 1) {
                // On page 0 the tabs wrap through 0..2, and each tab change resets listMode.
                // Confirm or down moves into the grid on page 1.
                if (GameState.scroll == 0) {
                    if (keyState.isRepeated(0x40000)) {
                        GameState.tab++;
                        if (GameState.tab > 2) {
                            GameState.tab = 0;
                        }
                        GameState.listMode = 0;
                    }
                    if (keyState.isRepeated(0x10000)) {
                        GameState.tab--;
                        if (GameState.tab < 0) {
                            GameState.tab = 2;
                        }
                        GameState.listMode = 0;
                    }
                    if (keyState.isPressed(0x400000)) {
                        GameState.screen = 0;
                        GameState.touchIndex = -999;
                    }

                    if (keyState.isPressed(0x100000) || keyState.isRepeated(0x80000)) {
                        GameState.scroll = 1;
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                    }

                } else if (GameState.scroll == 1) {
                    if (keyState.isRepeated(0x40000)) {
                        GameState.cursorX++;
                        // Moving right past the second column goes to the next tab. Cursor and
                        // scroll reset, so the new tab starts at its first entry.
                        if (GameState.cursorX > 1) {
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.listMode = 0;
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
                            GameState.listMode = 0;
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
                            if (GameState.listMode > 0) {
                                GameState.listMode--;
                            }
                        }
                    }
                    if (keyState.isRepeated(0x80000)) {
                        GameState.cursorY++;
                        // cursorY stays within 0..2. Moving down from the last visible row scrolls
                        // the list instead, up to maxScrollRow.
                        if (GameState.cursorY > 2) {
                            GameState.cursorY = 2;
                            if (GameState.listMode < GameState.maxScrollRow) {
                                GameState.listMode++;
                            }
                        }
                    }

                    if (keyState.isPressed(0x400000)) {
                        GameState.screen = 0;
                        GameState.touchIndex = -999;
                    }

                    if (keyState.isPressed(0x200000) && GameState.tab > 0) {
                        // The grid has two entries per row: index = listMode*2 + cursorY*2 +
                        // cursorX. For example, listMode 1, cursorY 2 and cursorX 1 give 2+4+1 =
                        // 7. Slots at or past listCount are ignored.
                        if(GameState.listCount > (GameState.listMode*2+GameState.cursorY*2+GameState.cursorX)) {
							GameState.selectedKind = GameState.listItems[GameState.listMode*2+GameState.cursorY*2+GameState.cursorX];
							GameState.screen = 35;
						}
                    }

                    if (keyState.isPressed(0x100000)) {
                        if(GameState.listCount > (GameState.listMode*2+GameState.cursorY*2+GameState.cursorX)) {
							GameState.placeStep = 0;
							GameState.actionType = 1;
							GameState.buildingType = GameState.kindType[GameState.listItems[GameState.listMode*2+GameState.cursorY*2+GameState.cursorX]];
							GameState.startPlacement();

							// Building type 28 and kind groups 1..5 start placement with placeMode
							// 0. Everything else uses -1.
							if (GameState.buildingType == 28 || (GameState.kindCategory[GameState.typeKind[GameState.buildingType]] > 0 && GameState.kindCategory[GameState.typeKind[GameState.buildingType]] <= 5 )) {
								GameState.placeMode = 0;
							} else {
								GameState.placeMode = -1;
							}


							GameState.screen = 0;
							GameState.menuOpen = 0;
							GameState.holdTimer = 0;
                            // Each hint is shown at most once: its flag is set before the message.
                            // Because of the else-if, a single placement triggers at most one
                            // hint.
                            if(gameConfig.hints.values[4] == 0 && GameState.kindCategory[GameState.typeKind[GameState.buildingType]] == 10) {
                                gameConfig.hints.values[4] = 1;
                                GameState.showMessage(StringUtils.convert("\u73b0\u5728\u5f00\u59cb\u94fa\u8bbe\u9053\u8def!!|\u70b9\u51fb\u786e\u5b9a\u5f00\u59cb\u7684\u5730\u70b9\uff0c\u6ed1\u52a8\u8fdb\u884c\u9053\u8def\u7684\u5ef6\u4f38\u3002"), GameState.screen);
                            } else if(gameConfig.hints.values[5] == 0 && GameState.buildingType != 2) {
                                gameConfig.hints.values[5] = 1;
                                GameState.showMessage(StringUtils.convert("\u79fb\u52a8\u753b\u9762\u9009\u62e9\u5efa\u9020\u573a\u6240\u3002\u70b9\u51fb\u5efa\u7b51\u7269\u53ef\u4ee5\u8fdb\u884c\u7ec6\u5fae\u7684\u8c03\u6574\u3002"), GameState.screen);
                            }


						}
                    }

                }
            } else if (GameState.screen == 2) {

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

                if (gameConfig.isActive(11)) {
                    KeyInput.send(Codes.menu);
                } else {

                    if (keyState.isPressed(0x400000) || keyState.isRepeated(0x10000)) {
                        // Leaving this state records the chosen row under the current menu item in
                        // savedCursors.
                        GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                        GameState.screen = 0;
                        GameState.touchIndex = -999;
                    }
                    if (keyState.isPressed(0x100000)) {
                        GameState.menuOpen = 0;
                        GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;


                        if (GameState.cursorY == 0) {
                            // If save throws, the state stays 2 and no message is set.
                            try {
                                GameState.save(0);
                                System.out.println("\u4fdd\u5b58\u5b8c\u6210");
                                GameState.returnScreen =0;
                                GameState.screen = 15;
                                GameState.messageId = 51;
                            } catch (Exception e) {


                            }

                        } else if (GameState.cursorY == 1) {
                            GameState.cursorY = 0;
                            GameState.screen = 3;
                            selectedEntry = 0;

                        } else if (GameState.cursorY == 2) {

                            GameState.displayMode = 0;
                            GameState.setParam(4, GameState.displayMode);
                            GameState.screen = 7;

                        } else if (GameState.cursorY == 3) {

                            GameState.setParam(4,0);
							GameState.screen = 91;
							GameState.cursorX = 0;
							GameState.cursorY = 0;

                        } else if (GameState.cursorY == 4) {
                            GameState.dialogFlag = 1;
                            GameState.returnScreen = 0;
                            GameState.screen = 15;
                            GameState.messageId = 150;

                        }
                    }
                }
            } else if (GameState.screen == 3) {

            	// animFrame counts 0..19 and wraps, advancing once per frame in this state.
            	animFrame = (animFrame + 1) % 20;

				GameState.highlight = -1;
				// Adding settingNames.length keeps the result non-negative, because Java's % can
				// return a negative value. Moving up from row 0 gives (0 - 1 + 6) % 6 = 5.
				if(keyState.isRepeated(131072))selectedEntry = (selectedEntry - 1 + settingNames.length) % settingNames.length;
				if(keyState.isRepeated(524288))selectedEntry = (selectedEntry + 1) % settingNames.length;

				// shownChoice is the choice as displayed. Rows marked in settingInverted store it
				// inverted, so a stored 0 displays as choice 1.
				int shownChoice = getSetting(settingKeys[selectedEntry], 0);
				if(settingInverted[selectedEntry])
					shownChoice = (shownChoice + 1) % 2;
				// rotation is stored as -1 for automatic, anything else means fixed
				if(selectedEntry == 5)
					switch(shownChoice) {
					case -1:
						shownChoice = 0;
						break;

					default:
						shownChoice = 1;
						break;
					}
				int row = selectedEntry;
				int newChoice = shownChoice;
				// the speed setting stays fixed until it is unlocked
				if(row == 1 && gameConfig.saveData.values[11] == 0)
					newChoice = shownChoice;
				else {
					if(keyState.isRepeated(65536)) {
						newChoice--;
						// This wraps below zero the same way. On a six-choice row, 0 goes to -1
						// and then (-1 + 6) % 6 = 5.
						newChoice = (newChoice + TownScreen.optionCounts[row]) % TownScreen.optionCounts[row];
					}
					if(keyState.isRepeated(262144)) {
						newChoice++;
						newChoice %= TownScreen.optionCounts[row];
					}
				}
				// The setting is written only when the choice actually changed, not on every
				// frame.
				if(shownChoice != newChoice) {
					// The display transforms are undone here, before storing: inverted rows flip
					// back, and row 5 maps choice 0 to -1 and choice 1 to ScreenMetrics.current().
					if(settingInverted[selectedEntry])
						newChoice = (newChoice + 1) % 2;
					if(selectedEntry == 5)
						switch(newChoice) {
						case 0:
							newChoice = -1;
							break;

						default:
							newChoice = ScreenMetrics.current();
							break;
						}
					setSetting(settingKeys[selectedEntry], newChoice);
				}

				// Settings are saved on leaving this state. A failed save is ignored and the
				// screen still returns to state 0.
				if(keyState.isPressed(0x400000)) {
					try {
						gameConfig.save();
					} catch(Exception exception) { }
					GameState.screen = 0;
				}
			}

			else if (GameState.screen == 4) {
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
					GameState.screen = 0;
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
				if(GameState.viewX < -((GameState.mapHeight-2)*30-30) - GameState.screenWidth/2) GameState.viewX = -((GameState.mapHeight-2)*30-30) - GameState.screenWidth/2;
				if(GameState.viewX > (GameState.mapWidth-2)*30+30-2 - GameState.screenWidth/2) GameState.viewX = (GameState.mapWidth-2)*30+30-2 - GameState.screenWidth/2;
				if(GameState.viewY > ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2- 3 - GameState.screenHeight/2) GameState.viewY = ((GameState.mapWidth-1)+(GameState.mapHeight-1))*30/2- 3 - GameState.screenHeight/2;
				if(GameState.viewY < 0 - GameState.screenHeight/2) GameState.viewY = 0 - GameState.screenHeight/2;

			} else if (GameState.screen == 6) {
				// Page 0 holds rows 0..1. Moving down from row 1 advances to page 1, and page 2 is
				// the last page reachable with these keys.
				if(GameState.scroll == 0) {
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
							GameState.scroll++;
						}
					}
				} else if(GameState.scroll == 1) {
					if(keyState.isRepeated(0x20000)) {
						GameState.scroll--;
					}
					if(keyState.isRepeated(0x80000)) {
						GameState.scroll++;
					}
				} else if(GameState.scroll == 2) {
					if(keyState.isRepeated(0x20000)) {
						GameState.scroll--;
					}
				}

				if(keyState.isPressed(0x400000)) {
					GameState.scroll = 0;
					GameState.screen = 0;
				}

				if(keyState.isPressed(0x200000)) {
					GameState.jumping = 1;
					GameState.jumpFromX = GameState.cameraX;
					GameState.jumpFromY = GameState.cameraY;
					// The jump target is the centre of the selected unit's lot: its corner plus
					// half its width or height.
					GameState.jumpToX = GameState.lotX[GameState.residentHome[GameState.curResident]] * 1 + GameState.lotWidth[GameState.residentHome[GameState.curResident]]/2;
					GameState.jumpToY = GameState.lotY[GameState.residentHome[GameState.curResident]] * 1 + GameState.lotHeight[GameState.residentHome[GameState.curResident]]/2;
					GameState.focusLot = GameState.residentHome[GameState.curResident];
					GameState.actionType = 2;
					GameState.jumpTimer = 0;
					GameState.screen = 0;
				}

				if(keyState.isPressed(0x100000) && GameState.cursorX == 0) {
					if(GameState.cursorY == 0) {

						// The array is allocated fresh here, so counts start from zero on every
						// entry.
						GameState.jobClassCount = new int[GameState.jobClassTotal];
						for(int i = 0; i < GameState.residentCount; i++) {
							if(GameState.residentActive[i] == 1) {
									GameState.jobClassCount[GameState.jobClass[GameState.personJob[GameState.residentPerson[i]]]]++;
							}
						}

						GameState.cursorX = 0;
						GameState.cursorY = 0;
						GameState.scroll = 0;
						GameState.listCount = 0;
						for(int j = 0; j < GameState.jobTotal; j++) {
							if(GameState.jobUnlocked[j] == 1) {
								// cursorY ends up as the list position of the selected unit's
								// current entry, or stays 0 if that entry is not unlocked.
								if(GameState.personJob[GameState.residentPerson[GameState.curResident]] == j) {
									GameState.cursorY = GameState.listCount;
								}
								GameState.listItems[GameState.listCount++] = j;
							}
						}
						// keep the current entry visible on a page of six rows
						if(GameState.cursorY >= 6) {
							// For example, listCount 10 and cursorY 8 first give scroll 8, cursorY
							// 0. Since 8 + 6 > 10, len is 4, so scroll becomes 4 and cursorY 4. Rows
							// 4..9 are then shown and row 8 is still selected.
							GameState.scroll = GameState.cursorY;
							GameState.cursorY -= GameState.scroll;

							int step = 6;
							int len = 0;
							if(GameState.scroll+step > GameState.listCount) {
								len = (GameState.scroll+step)-GameState.listCount;
							}

							GameState.scroll -= len;
							GameState.cursorY += len;

							if(GameState.scroll < 0) {
								GameState.scroll = 0;
							}
						}

						GameState.listMode = 1;
						GameState.screen = 32;
					} else {
						GameState.itemListCount = 0;
						for(int l = 0; l < GameState.itemTypeCount; l++) {
							if(GameState.itemStock[l] > 0) {
								GameState.itemList[GameState.itemListCount++] = l;
							}
						}
						// With no item in stock, message 57 is shown and control comes back to
						// this state instead of opening the list.
						if(GameState.itemListCount == 0) {
							GameState.returnScreen = GameState.screen;
							GameState.screen = 15;
							GameState.messageId = 57;
						} else {
							// The current state is pushed before switching to the list in state
							// 37.
							GameState.pushState(GameState.screen);
							GameState.selectedFacility = GameState.residentPlots[GameState.curResident];
							GameState.selectedPerson = GameState.residentPerson[GameState.curResident];
							GameState.tab = 0;
							GameState.scroll = 0;
							GameState.cursorX = 0;
							GameState.cursorY = 0;
							GameState.listMode = 1;
							GameState.screen = 37;
						}
					}
				}
				// Both timers are cleared on every frame spent in this state.
				GameState.dragTimer = 0;
				GameState.holdTimer = 0;
			} else if (GameState.screen == 7) {
				if(keyState.isRepeated(0x40000)||keyState.isPressed(0x100000)) {
					// Confirm also advances the track. The index wraps within 0..35 in both
					// directions.
					GameState.helpPage++;
				}
				if(keyState.isRepeated(0x10000)) {
					GameState.helpPage--;
				}
				if(GameState.helpPage > 35) {
					GameState.helpPage = 0;
				}
				if(GameState.helpPage < 0) {
					GameState.helpPage = 35;
				}
			} else if (GameState.screen == 8) {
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
							GameState.screen = GameState.messageReturnState;
							if(GameState.newsIndex >= 0)
							{
								GameState.openText(GameState.documents[GameState.newsIndex], 13, 6);
								GameState.screen = 13;
							}
							if(GameState.pendingReward > 0)
							{
								GameState.addMoney((long) GameState.pendingReward, GameState.pendingRewardKind);
								GameState.pendingReward = 0;
							}
							if(GameState.pendingText.length() > 0)
							{
								if(GameState.displayMode == 0)
									GameState.playSound(1, 2);
								else
								if(GameState.displayMode == 1)
									GameState.playSound(1, 5);
								GameState.openText(GameState.pendingText, 15, 3);
								GameState.screen = 29;
							}
							// Pending text, document and reward are cleared only after they have
							// been consumed above.
							GameState.pendingText = "";
							GameState.newsIndex = -1;
							GameState.pendingReward = 0;
							GameState.touchIndex = -999;
							GameState.messageDone = 1;
						}
					}
				}
			} else {
				if(GameState.screen == 10) {
					if(GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] ==2) {
						if(keyState.isRepeated(0x20000)) {
							GameState.scroll--;
							if(GameState.scroll < 0) {
								GameState.scroll = 0;
							}
						}
						if(keyState.isRepeated(0x80000)) {
							GameState.scroll++;
							// scroll stays within 0..pageCount-1, but confirm only acts while
							// scroll is 0 or 1.
							if(GameState.scroll > GameState.pageCount - 1) {
								GameState.scroll = GameState.pageCount - 1;
							}
						}

						if(GameState.scroll <= 1) {
							if(keyState.isPressed(0x100000)) {
								GameState.itemListCount = 0;
								for(int i = 0; i < GameState.itemTypeCount; i++) {
									if(GameState.itemStock[i] > 0) {
										GameState.itemList[GameState.itemListCount++] = i;
									}
								}
								if(GameState.itemListCount == 0) {
									GameState.returnScreen = GameState.screen;
									GameState.screen = 15;
									GameState.messageId = 57;
								} else {
									GameState.pushState(GameState.screen);
									GameState.tab = 0;
									GameState.scroll = 0;
									GameState.cursorX = 0;
									GameState.cursorY = 0;
									GameState.listMode = 2;
									GameState.screen = 37;
								}
							}
						}

						if(keyState.isPressed(0x200000)) {
							GameState.inputMode = 3;
							TextInputDialog textbox = new TextInputDialog(
									"\u5efa\u7269\u306e\u540d\u524d\u5909\u66f4", GameState.plotNames[GameState.selectedFacility]);
							// show returns the entered name, or null. On null the method returns
							// at once and the old name is kept.
							String newName = textbox.show(keyState);
                            GameState.highlight = -1;
                            gameLoop.refresh();
							GameState.inputMode = 0;
							if(newName == null) {
								return true;
							} else {
								GameState.plotNames[GameState.selectedFacility] = newName;
							}
						}
					} else if(GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
						if(keyState.isRepeated(0x20000)) {
							GameState.scroll--;
							if(GameState.scroll < 0) {
								GameState.scroll = 0;
							}
						}
						if(keyState.isRepeated(0x80000)) {
							GameState.scroll++;
							if(GameState.scroll > GameState.pageCount - 1) {
								GameState.scroll = GameState.pageCount - 1;
							}
						}
					}

					if(GameState.kindCategory[GameState.buildingTypes[GameState.selectedFacility]] == 3) {
						if(keyState.isPressed(0x200000)) {
							GameState.inputMode = 3;
							TextInputDialog textbox = new TextInputDialog(
									"\u5efa\u7269\u306e\u540d\u524d\u5909\u66f4", GameState.plotNames[GameState.selectedFacility]);
							String newName = textbox.show(keyState);
                            GameState.highlight = -1;
                            gameLoop.refresh();
							GameState.inputMode = 0;
							if(newName == null) {
								return true;
							} else {
								GameState.plotNames[GameState.selectedFacility] = newName;
							}
						}
					}


					if(keyState.isPressed(0x400000)) {
						GameState.focusLot = -1;
						GameState.screen = 0;
					}
				} else if(GameState.screen == 11) {
					if(keyState.isRepeated(0x40000)) {
						GameState.scroll = 0;
						GameState.cursorY = 0;
						GameState.cursorX++;
						// Columns wrap through 0..2, and switching column resets page and cursorY.
						if(GameState.cursorX > 2) {
							GameState.cursorX = 0;
						}
					}
					if(keyState.isRepeated(0x10000)) {
						GameState.scroll = 0;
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
								GameState.pushState(GameState.screen);
								GameState.tab = 0;
								GameState.scroll = 0;
								GameState.cursorX = 0;
								GameState.cursorY = 0;
								GameState.screen = 36;
							} else if(GameState.cursorY == 1 || GameState.cursorY == 2) {
								// Row 1 collects shops of kind group 2 and row 2 collects kind
								// group 1. Only shops that are active and not busy are counted.
								GameState.facilityListCount = 0;
								for(int i = 0; i < GameState.buildingCount; i++) {
									if(GameState.buildingActive[i] == 1 && GameState.buildingFlag[i] == 0) {
										if((GameState.cursorY == 1 && GameState.kindCategory[GameState.buildingTypes[i]] == 2) ||
												(GameState.cursorY == 2 && GameState.kindCategory[GameState.buildingTypes[i]] == 1)) {
											GameState.facilityList[GameState.facilityListCount++] = i;
										}
									}
								}
								// sort by descending value, keep the best ten
								for(int i = 0; i < GameState.facilityListCount; i++) {
									// Every swap compares freshly computed landValue results, so
									// cost grows with the square of facilityListCount. The cut to ten
									// happens only after the full sort.
									for(int j = i+1; j < GameState.facilityListCount; j++) {
										if(GameState.landValue(GameState.buildingX[GameState.facilityList[i]],GameState.buildingY[GameState.facilityList[i]]) <
												GameState.landValue(GameState.buildingX[GameState.facilityList[j]],GameState.buildingY[GameState.facilityList[j]])) {
											int swap = GameState.facilityList[j];
											GameState.facilityList[j] = GameState.facilityList[i];
											GameState.facilityList[i] = swap;
										}
									}
								}
								if(GameState.facilityListCount > 10) {
									GameState.facilityListCount = 10;
								}
								// tab becomes 0 for row 1 and 1 for row 2.
								GameState.tab = GameState.cursorY-1;
								GameState.cursorY = 0;
								GameState.scroll = 0;
								GameState.screen = 30;
							}
						}
					} else if(GameState.cursorX == 2) {
						if(keyState.isRepeated(0x20000)) {
							GameState.cursorY--;
							if(GameState.cursorY < 0) {
								GameState.cursorY = 0;
								GameState.scroll--;
								if(GameState.scroll < 0) {
									GameState.cursorY = 5;
									// Six rows are visible (cursorY 0..5), and scroll is the first
									// document shown. Wrapping up from the top goes to the last
									// page: with newsCount 10 that is scroll 4, showing
									// documents 4..9.
									GameState.scroll = GameState.newsCount - 5 -1;
									if(GameState.scroll < 0) {
										GameState.scroll = 0;
									}
								}
							}
						}

						if(keyState.isRepeated(0x80000)) {
							GameState.cursorY++;
							if(GameState.cursorY > 5) {
								GameState.cursorY = 5;
								GameState.scroll++;
								// Moving down past the last full page wraps back to the first
								// document.
								if(GameState.scroll > GameState.newsCount - 5 -1) {
									GameState.cursorY = 0;
									GameState.scroll = 0;
								}
							}
						}

						if(keyState.isPressed(0x100000)) {
							if(GameState.scroll+GameState.cursorY < GameState.newsCount) {
								GameState.openText(GameState.documents[GameState.scroll+GameState.cursorY], 13, 6);
								// The opened document is also recorded as newsIndex.
								GameState.newsIndex = GameState.scroll+GameState.cursorY;
								GameState.screen = 13;
							}
						}
					}

				} else if(GameState.screen == 12) {
					if(keyState.isRepeated(0x20000)) {
						GameState.cursorY--;
						if(GameState.cursorY < 0) {
							GameState.cursorY = 0;
							GameState.scroll--;
							if(GameState.scroll < 0) {
								GameState.cursorY = 4;
								// Five rows are visible (cursorY 0..4). With listCount 8,
								// wrapping up lands on scroll 3 with cursorY 4.
								GameState.scroll = GameState.listCount - 4 -1;
								if(GameState.scroll < 0) {
									GameState.scroll = 0;
								}
							}
						}
					}

					if(keyState.isRepeated(0x80000)) {
						GameState.cursorY++;
						if(GameState.cursorY  > 4) {
							GameState.cursorY = 4;
							
							GameState.scroll++;
							if(GameState.scroll > GameState.listCount - 4 -1) {
								GameState.cursorY = 0;
								GameState.scroll = 0;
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
						GameState.screen = 0;
						// Going back leaves this list with the menu still open, instead of closing
						// it.
						GameState.menuOpen = 1;
						GameState.touchIndex = -999;
					}

					if(keyState.isPressed(0x100000)) {
						if(GameState.scroll+GameState.cursorY < GameState.listCount) {
							GameState.researchTarget = GameState.listItems[GameState.scroll+GameState.cursorY];
							GameState.researchTarget = GameState.listItems[GameState.scroll+GameState.cursorY];
							// last research that is still running, -1 if none
							int runningResearch = -1;
							for(int i = 0; i < GameState.kindCount; i++) {
								if(GameState.researching[i] > 0) {
									runningResearch = i;
								}
							}

							if(runningResearch >= 0) {
								// The percentage is multiplied before dividing to keep integer
								// precision: progress 30 of 120 gives 25. researchTotal must not
								// be zero here.
								GameState.showMessage(format("\u73fe\u5728<0>\u7684\u7814\u7a76 <1>%\u8fdb\u884c\u4e2d\u3002\u8bf7\u7ee7\u7eed\u7b49\u5f85\u3002", StringUtils.convert(GameState.buildingNames[runningResearch]) + "\t" + (GameState.researching[runningResearch] * 100) / GameState.researchTotal), GameState.screen);
							} else {
								// shortage holds the highest short resource index plus one (1..4),
								// or 0 if nothing is short.
								int shortage = 0;
								for(int m = 0; m < 4; m++) {
									if(GameState.researchPoints[m] < GameState.researchCost(GameState.researchTarget, m)) {
                                        shortage = m + 1;
									}
								}

								// Money, cost index 4, is checked first and reported as
								// shortageType 0, so it takes priority over any resource shortage.
								if(GameState.money < GameState.researchCost(GameState.researchTarget, 4)) {
									GameState.shortageType = 0;
									GameState.alertTimer = 25;
								} else if(shortage > 0) {
									GameState.shortageType = shortage;
									GameState.alertTimer = 25;
								} else {
									// The current state is pushed before entering state 39.
									GameState.pushState(GameState.screen);
									GameState.displayMode = 0;
									GameState.setParam(4, GameState.displayMode);
									GameState.researchTarget = GameState.researchTarget;
									GameState.orderStage = 3;
									GameState.textEffect = 0;
									GameState.dialogFlag = 0;
									GameState.tab = 0;
									GameState.scroll = 0;
									GameState.cursorX = 0;
									GameState.cursorY = 0;
									GameState.screen = 39;
								}
							}
						}
					}
				}
			}
		}

		return true;
	}


    private void drawScreen(Graphics canvas)
    {
        // Only consulted for the placeholder shown when there is no previous land price.
        boolean useDollar = GameConfig.getInstance().saveData.values[13] == 1;
        int i, k, icon;
        String str;

        // Cleared first; every frame is redrawn from scratch.
        canvas.reset();

        //　利益表
        if (GameState.screen == 36) {
            str = null;
            // Pages 0 to 2 each have a title. Any other page leaves str null, and the title window
            // is skipped. The page count "/3" is fixed.
            if (GameState.cursorX == 0) str = Localizer.translate("\u672c\u5e74\u5ea6\u5229\u76ca\u8868") + " " + (GameState.cursorX + 1) + "/3";
            else if (GameState.cursorX == 1) str = Localizer.translate("\u672c\u6708\u7684\u5229\u76ca\u8868") + " " + (GameState.cursorX + 1) + "/3";
            else if (GameState.cursorX == 2) str = Localizer.translate("\u672c\u5468\u7684\u5229\u76ca\u8868") + " " + (GameState.cursorX + 1) + "/3";
            if (str != null) GameState.drawTitledWindow(canvas, 220, 186, 11, str);

            // The offset frameCounter / 4 % 3 steps through 0, 1, 2, changing every four frames.
            // The left arrow moves left while the right one moves right. Example: frameCounter 8
            // gives x 22 and 218.
            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 46,
                    ImageAtlas.frames[0], 3, 16);

            SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 46,
                    ImageAtlas.frames[0], 1, 18);
            GameState.drawPanel(canvas, 17, 77, 223, 203);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u9879\u76ee", 28, 62);
            canvas.setColor(30, 30, 30);
            canvas.drawString(Font.parse("11,-6,+1"), "\u6536\u5165", 114, 62);
            canvas.drawString(Font.parse("11,+6,+1"), "\u652f\u51fa", 198, 62, 4);
            // 節目
            for (i = 0; i < 7; i++) {
                canvas.setColor(201, 255, 205);
                canvas.fillRect(38, 97 + i * 16, 126 + 38, 1);
            }
            canvas.setColor(60, 100, 200);
            canvas.drawString(Font.parse("11,,+1"), "\u996e\u98df\uff65\u5a31\u4e50", 28, 86);
            canvas.drawString(Font.parse("11,,+1"), "\u6587\u5316\uff65\u5236\u4f5c", 28, 102);
            canvas.drawString(Font.parse("11,,+1"), "\u670d\u52a1\u4e1a", 28, 118);
            canvas.drawString(Font.parse("11,,+1"), "\u529e\u516c\u5ba4", 28, 134);
            canvas.drawString(Font.parse("11,,+1"), "\u4f4f\u5b85", 28, 150);
            canvas.drawString(Font.parse("11,,+1"), "\u9053\u8def\u7528\u5730", 28, 166);
            canvas.drawString(Font.parse("11,,+1"), "\u5176\u4ed6", 28, 182);

            int incomeTotal = 0;
            int expenseTotal = 0;
            // The totals sum column 0 and column 1 over the seven rows, for the current page only.
            for (i = 0; i < 7; i++) {
                incomeTotal += GameState.profitTable[i][0][GameState.cursorX];
                expenseTotal += GameState.profitTable[i][1][GameState.cursorX];
                canvas.setColor(0, 36, 170);
                canvas.drawString(Font.parse("11,,+1"), formatAmount("\u4e07",
                        GameState.profitTable[i][0][GameState.cursorX]), 150, 98 + i * 16 - 12, 4);
                canvas.setColor(205, 26, 39);
                canvas.drawString(Font.parse("11,,+1"), formatAmount("\u4e07",
                        GameState.profitTable[i][1][GameState.cursorX]), 210, 98 + i * 16 - 12, 4);
            }
            canvas.setColor(60, 100, 200);
            canvas.drawString(Font.parse("11,,+1"), "\u5408\u8ba1", 28, 206);
            canvas.setColor(0, 36, 170);
            canvas.drawString(Font.parse("11,,+1"), formatAmount("\u4e07", incomeTotal), 150, 206, 4);
            canvas.setColor(205, 26, 39);
            canvas.drawString(Font.parse("11,,+1"), formatAmount("\u4e07", expenseTotal), 210, 206, 4);

        }

        // 道具一覧
        if (GameState.screen == 37) {
            // extraRow is 1 in both use modes. This adds one visible row (six instead of five) and
            // 16 pixels to the panel and scroll bar.
            int extraRow = (GameState.listMode > 0) ? 1 : 0;
            int li, lj, style;
            if (GameState.listMode == 0) {
                GameState.drawTitledWindow(canvas, 220, 170, 11, Localizer.translate("\u5236\u4f5c\u9053\u5177") + " " + (GameState.cursorX + 1) + "/2");
                SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 53,
                        ImageAtlas.frames[0], 3, 16);
                SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 53,
                        ImageAtlas.frames[0], 1, 18);
                canvas.setColor(60, 100, 200);
                if (GameState.cursorX == 0) canvas.drawString("\u505a\u4e9b\u4ec0\u4e48\u5462", 48, 70);
                else if (GameState.cursorX == 1) {
                    canvas.drawString("\u6d88\u8d39", 28, 70);
                    for (li = 0; li < 4; li++)
                        canvas.drawImage(GameState.iconImage, 56 + li * 34, 68 + 0, li * 16 + 0, 17, 16, 15);
                }
            } else {
                GameState.drawTitledWindow(canvas, 220, 170, 11, "\u9053\u5177\u4f7f\u7528");
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u540d\u79f0", 48, 70);
            }
            GameState.drawPanel(canvas, 17, 85, 219, 179 + extraRow * 16);
            // スクロール位置の同期
            if (GameState.cursorY != selectedEntry - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                selectedEntry = GameState.cursorY + scrollBase;
            }
            // Both branches pass the same array. .page(4) is added only when there are more items
            // than the extraRow + 5 visible rows.
            if (GameState.itemListCount > extraRow + 5)
                SpriteDrawer.add(canvas, 12, 220, 86, 3, 92 + extraRow * 16,
                        0x40000,
                        TouchOption.scrollBar(new int[]{GameState.itemListCount, extraRow + 5, 0x020000}).withFlags(4));
            else
                SpriteDrawer.add(canvas, 12, 220, 86, 3, 92 + extraRow * 16,
                        0x40000,
                        TouchOption.scrollBar(new int[]{GameState.itemListCount, extraRow + 5, 0x020000}));

            canvas.setColor(60, 100, 200);
            canvas.drawString(Font.parse("11,,+1"), "\u6240\u6709", 210, 70, 4);

            // Skipped when the cursor row lies past the end of the list, so itemList is never
            // read out of range. Style 2 marks a resource the selected item costs more of than is
            // owned.
            if (GameState.listMode == 0 && GameState.scroll + GameState.cursorY < GameState.itemListCount) {
                for (li = 0; li < 4; li++) {
                    style = 1;
                    if (GameState.researchPoints[li] < GameState.itemPointCost[GameState.itemList[GameState.scroll + GameState.cursorY]][li])
                        style = 2;
                    GameState.drawNumber(canvas, 72 + li * 34, 184,
                            GameState.researchPoints[li], 0, 1, style);
                }
            }
            canvas.setColor(255, 177, 159);
            // Highlight y is 93 + cursorY * 16, matching the row baselines below.
            canvas.fillRect(24, 106 + GameState.cursorY * 16 - 13, 125 + 64, 14);
            canvas.drawImage(GameState.uiImage, 213 - GameState.frameCounter / 5 % 3, 106 + GameState.cursorY * 16 - 13 + 2, 66, 0, 16, 10);

            // Rows beyond itemListCount get neither a touch area nor any drawing, so a short list
            // leaves blank rows.
            for (li = 0; li < extraRow + 5; li++) {
                if (GameState.scroll + li < GameState.itemListCount) {
                    // + binds tighter than |, so the id is 0x020000 | (li + scrollBase). With li 2
                    // and scrollBase 3 that is 0x020005. After the sync above, scrollBase equals
                    // GameState.scroll.
                    SpriteDrawer.add(canvas, 11, 24, 106 + li * 16 - 13 - 1, 189, 16,
                            0x020000 | li + scrollBase, TouchOption.create().withFlags(16).margin(20, 20, 0, 0));
                    canvas.drawImage(GameState.itemIconImage, 28, 106 + li * 16 - 13,
                            GameState.itemIconIndex[GameState.itemList[GameState.scroll + li]] * 13, 0, 13, 13);

                    canvas.setColor(30, 30, 30);

                    // カラーチェック
                    if (GameState.listMode == 0) {
                        for (lj = 0; lj < 4; lj++) {
                            if (GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj] > 0
                                    && GameState.researchPoints[lj] < GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj])
                                canvas.setColor(235, 26, 39);
                        }
                    }
                    if (GameState.listMode == 2 && GameState.itemUser[GameState.itemList[GameState.scroll + li]] == 0) canvas.setColor(235, 26, 39);

                    else if (GameState.listMode == 1 && GameState.itemUser[GameState.itemList[GameState.scroll + li]] == 1) canvas.setColor(235, 26, 39);

                    // 新着マーク
                   if (GameState.itemNewFlags[GameState.itemList[GameState.scroll + li]] > 0
                           && GameState.itemNewFlags[GameState.itemList[GameState.scroll + li]] <= 2) {
                            if (GameState.itemNewFlags[GameState.itemList[GameState.scroll + li]] == 1)
                       GameState.itemNewFlags[GameState.itemList[GameState.scroll + li]] = 2;
                        canvas.drawImage(GameState.uiImage, 0, 106 + li * 16 - 13, 0 + GameState.frameCounter / 15 % 2 * 23, 49,
                                23, 12);
                   }

                    // Page 0 lists names. Other pages list only positive costs, in style 1 when
                    // affordable and style 2 when not.
                    if (GameState.cursorX == 0) canvas.drawString(GameState.itemNames[GameState.itemList[GameState.scroll + li]], 48, 106 + li * 16 - 12);
                    else {

                        for (lj = 0; lj < 4; lj++) {
                            if (GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj] > 0) {
                                if (GameState.researchPoints[lj] >= GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj])
                                    GameState.drawNumber(canvas, 72 + lj * 34, 106 + li * 16 - 12,
                                            GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj], 0, 1, 1);
                                else GameState.drawNumber(canvas, 72 + lj * 34, 106 + li * 16 - 12,
                                        GameState.itemPointCost[GameState.itemList[GameState.scroll + li]][lj], 0, 1, 2);
                            }
                        }
                    }

                    canvas.setColor(30, 30, 30);
                    canvas.drawString(format("<0>\u683c", GameState.itemStock[GameState.itemList[GameState.scroll + li]]), 210, 106 + li * 16 - 12,
                            4);


                }
            }


            canvas.setColor(60, 100, 200);
            // Same bound as above, so the description is skipped when the cursor is past the last
            // item.
            if (GameState.scroll + GameState.cursorY < GameState.itemListCount) {
                canvas.drawString(GameState.itemDescriptions[GameState.itemList[GameState.scroll + GameState.cursorY]], 120, 198, 2);
            }
        }

        //　研究
        if (GameState.screen == 39) {
            GameState.drawTitledWindow(canvas, 214, 176, 11,
                    "\u65b0\u4ea7\u4e1a\u53d1\u89c9");

            GameState.drawPanel(canvas, 20, 66, 220, 212);
            k = GameState.selectedIndex;
            drawMainPanel(canvas, 30, 75);

            canvas.setColor(30, 30, 30);
            canvas.drawString(format("<0>\u7684\u7814\u7a76\u4e2d",
                    Localizer.translate(GameState.buildingNames[GameState.researchTarget])), 120, 160, 2);



            canvas.setColor(60, 100, 200);
            canvas.drawString("\u7814\u7a76\u8d39\u7528", 60, 176);

            canvas.setColor(30, 30, 30);
            canvas.drawString(formatAmount("\u4e07", GameState.researchCost(GameState.researchTarget, 4)), 180, 176, 4);

            canvas.setColor(159, 189, 255);
            // Highlight x is 70 + cursorX * 60, which lands on the first button for cursorX 0 and
            // the second for cursorX 1, matching touch ids 0x0F0000 and 0x0F0001.
            canvas.fillRect(10 + GameState.cursorX * 60 + 60, 191, 40, 14);
            SpriteDrawer.add(canvas, 3, 70, 191, 40, 14, 0x0F0000);
            SpriteDrawer.add(canvas, 3, 130, 191, 40, 14, 0x0F0001);

            canvas.drawImage(GameState.uiImage, 10 + 98 - 1 + GameState.cursorX * 60 + GameState.frameCounter / 6 % 2, 194, 66, 0, 16, 10);

            canvas.setColor(30, 30, 30);
            canvas.drawString("\u786e\u5b9a", 90, 192, 2);
            canvas.drawString("\u53d6\u6d88", 150, 192, 2);
        }

        //　地域の発展
        if (GameState.screen == 40) {
            int lk;
            GameState.drawTitledWindow(canvas, 220, 182, 11,
                    Localizer.translate("\u5730\u533a\u632f\u5174\u7684\u5185\u5bb9") + " " + (GameState.cursorX + 1) + "/"
                    + GameState.listCount);


            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCounter / 4 % 3, 53,
                    ImageAtlas.frames[0], 3, 16);
            SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 216, 53,
                    ImageAtlas.frames[0], 1, 18);


            GameState.drawPanel(canvas, 17, 65, 219, 198);

            SpriteDrawer.add(canvas, 12, 220, 67, 3, 130, 0x100000,
                    TouchOption.scrollBar(new int[]{1, 1, 0}).withFlags(2));
            // The detail card is drawn only for cursor 0.
            if (GameState.cursorY == 0) {
                canvas.setColor(197, 208, 211);
                canvas.fillRect(29, 74, 61 + 121, 5 + 75);
                canvas.drawImage(GameState.frameImages[0], 30, 75, 0, 0, 180, 78);
                canvas.drawImage(GameState.panelImages[6], 65, 77, 0, 0, 110, 75);
                canvas.drawImage(GameState.frameImages[0], 30, 75 + 42, 0, 80, 180, 38);
                canvas.drawImage(GameState.genreImage, 60 + 24, 75 + 45,
                        GameState.eventGenres[GameState.listItems[GameState.cursorX]] * 20, 0, 20, 20);
                // The clip keeps the sprite inside the frame window. clearClip must follow, or
                // every later draw this frame would be clipped too.
                canvas.setClip(73, 82, 93, 59);
                GameState.drawCharacter(canvas, 118 + 23, 76 + 45,
                        GameState.eventSpriteKinds[GameState.listItems[GameState.cursorX]],
                        GameState.eventSpriteVariants[GameState.listItems[GameState.cursorX]], 6);
                canvas.clearClip();


                canvas.setColor(30, 30, 30);
                // Shown as the count plus one, so an event held twice shows 3. A count of 0 draws
                // the blinking mark below instead.
                if (GameState.eventHeldCounts[GameState.listItems[GameState.cursorX]] > 0) {
                    canvas.drawString(format("\u7b2c<0>\u56de",
                            GameState.eventHeldCounts[GameState.listItems[GameState.cursorX]] + 1), 120, 86, 2);
                }
                canvas.drawString(GameState.eventNames[GameState.listItems[GameState.cursorX]], 120, 90 + 12, 2);
                // Same 1-to-2 transition as the item flags; nothing is drawn for it here.
                if (GameState.eventNewFlags[GameState.listItems[GameState.cursorX]] > 0
                        && GameState.eventNewFlags[GameState.listItems[GameState.cursorX]] <= 2) {
                    if (GameState.eventNewFlags[GameState.listItems[GameState.cursorX]] == 1)
                        GameState.eventNewFlags[GameState.listItems[GameState.cursorX]] = 2;
                }
                // The description is re-wrapped on every frame, but only its first line is drawn.
                GameState.openText(Localizer.translate(GameState.eventDescriptions[GameState.listItems[GameState.cursorX]]), 15, 2);

                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.messageLines[0], 120, 160, 2);


                canvas.setColor(30, 30, 30);
                for (lk = 0; lk < 4; lk++) {
                    canvas.drawImage(GameState.iconImage, 28 + lk * 47, 175, lk * 16, 17, 16, 15);

                    if (GameState.researchPoints[lk] < GameState.eventPointCost[GameState.listItems[GameState.cursorX]][lk])
                        GameState.drawNumber(canvas, 66 + lk * 47, 175 + 8,
                                GameState.eventPointCost[GameState.listItems[GameState.cursorX]][lk],
                                0, 1, 2);
                    else
                        GameState.drawNumber(canvas, 66 + lk * 47, 175 + 8,
                                GameState.eventPointCost[GameState.listItems[GameState.cursorX]][lk],
                                0, 1, 1);
                }
                if (GameState.eventHeldCounts[GameState.listItems[GameState.cursorX]] == 0)
                    canvas.drawImage(GameState.uiImage, 120 - 44, 86, GameState.frameCounter / 15 % 2 * 23 + 0, 49,
                            23, 12);
            }
            // While this event is running, only the status line is shown, with no touch area to
            // start it again.
            if (GameState.activeEvent == GameState.listItems[GameState.cursorX]) {
                canvas.setColor(30, 30, 255);
                canvas.drawString("\u73b0\u5728\u4e3e\u529e\u4e2d", 120, 204, 2);
            } else {
                GameState.eventFee(GameState.listItems[GameState.cursorX]);

                int availableMoney = GameState.money;
                for (lk = 0; lk < 4; lk++) {
                    int[][] costs = GameState.eventPointCost;
                    int eventType = GameState.eventTypes;
                    int[] owned = GameState.researchPoints;
                }

                canvas.setColor(255, 177, 159);
                canvas.fillRect(29 + 22, 175 + 28, 155 -17, 14);

                canvas.drawImage(GameState.uiImage, 185
                        + GameState.frameCounter / 6 % 3, 206, 66, 0, 16, 10);

                canvas.setColor(30, 30, 30);
                SpriteDrawer.add(canvas, 3, 29 + 22, 175 + 28, 155 -17, 14, 0x020000,
                        TouchOption.create().withFlags(16));
                // A positive cost is shown as money, in red when it exceeds GameState.money. A
                // cost of 0 or less shows the alternate line instead.
                if (GameState.eventFee(GameState.listItems[GameState.cursorX]) > 0) {
                    if (GameState.eventFee(GameState.listItems[GameState.cursorX]) > GameState.money)
                        canvas.setColor(255, 30, 30);
                    canvas.drawString("\u4e3e\u529e\u8d39\u7528", 60, 176 + 28);
                    canvas.drawString(formatAmount("\u4e07",
                            GameState.eventFee(GameState.listItems[GameState.cursorX])), 180, 176 + 28,
                            4);
                } else canvas.drawString("\u7528\u7814\u7a76\u70b9\u4e3e\u529e", 120, 204, 2);

            }
        }
        //　公示地価ランキング
        if (GameState.screen == 43) {
            GameState.drawTitledWindow(canvas, 214, 176, 11, "\u516c\u793a\u5730\u4ef7\u6392\u540d");

            GameState.drawPanel(canvas, 20, 66, 220, 212);

            int elapsed = GameState.animTimer - 105;
            // Until animTimer passes 105, rankResult stays 3. After that it is 1 when the rank
            // number fell, 4 when it is unchanged, and 2 when it rose. An unchanged rank of 101
            // (the first rank shown as out of range) also gives 2.
            if (elapsed > 0) {
                // Reset on one frame only, the first past 105, so blinks keyed on frameCounter
                // restart from phase zero.
                if (elapsed == 1) GameState.frameCounter = 0;
                if (GameState.nationalRank < GameState.lastRank) GameState.rankResult = 1;
                else if (GameState.nationalRank <= GameState.lastRank
                        && GameState.nationalRank != 101) {
                    if (GameState.nationalRank == GameState.lastRank) GameState.rankResult = 4;
                } else GameState.rankResult = 2;
            } else GameState.rankResult = 3;

            k = GameState.selectedIndex;
            drawMainPanel(canvas, 30, 75);

            if (GameState.animTimer - 110 > 0) {
                icon = 0;
                // Later checks override earlier ones. Rank 1 or below gives icon 59, ranks up to
                // 10 give 35, any other improved rank gives 64, and otherwise nothing is drawn.
                // Example: moving from 8th to 5th shows 35, not 64.
                if (GameState.nationalRank < GameState.lastRank)
                    icon = 64;

                if (GameState.nationalRank <= 10
                )
                    icon = 35;
                if (GameState.nationalRank <= 1)
                    icon = 59;
                if (icon > 0)
                    GameState.drawIcon(canvas, 60 + 60, 60 + 9, icon);
            }
            canvas.drawImage(GameState.panelImages[0], 40, 166, 0, 199, 160, 20);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u5730\u4ef7", 40 + 10, 166 + 4);

            // Clamped to 0..20 so the displayed price counts up from zero over animTimer 20 to 40.
            // Example: at animTimer 30 with rankScore 500, countStep is 10 and shownPrice is 250.
            // Multiplying before dividing keeps the fraction, so rankScore times 20 must stay
            // within int range.
            int countStep = GameState.animTimer - 10 - 10;
            if (countStep < 0) countStep = 0;
            else if (countStep > 20) countStep = 20;

            int shownPrice = countStep * GameState.rankScore / 20;
            if (shownPrice > 0) {
                canvas.drawString(Font.parse(",+6"),
                        formatAmount("\u4e07\u5143", shownPrice), 120 + 8, 166 + 4, 4);

                // Compared against the counting value, so the rise arrow only appears once the
                // count passes the previous price.
                if (shownPrice > GameState.lastRankScore)
                    canvas.drawImage(GameState.iconImage, 130 + (Localizer.isDefault() ? 0 : 8), 166 + 4, 18, 124, 9, 12);
            }

            elapsed = GameState.animTimer - 80;
            // From here elapsed means animTimer - 80. The effect fires on exactly one frame, and
            // its variant depends on whether the rank is within 100.
            if (elapsed == 0) {
                if (GameState.nationalRank <= 100) GameState.playSound(1, 0);
                else GameState.playSound(1, 8);
            }
            // elapsed / 3 truncates toward zero, so the first image shows while elapsed runs from
            // -2 to 2 (animTimer 78 to 82), the second from 83 to 85 and the third from 86 to 88.
            // Before 78 and after 88 none of these three is drawn.
            if (elapsed / 3 == 0) {
                canvas.drawImage(GameState.iconImage, 120 + 34, 166 + 0, 81, 114, 21, 21);
            }
            if (elapsed / 3 == 1) {
                canvas.drawImage(GameState.iconImage, 120 + 27, 166 + 0 - 7, 103, 107, 35, 35);
            }
            if (elapsed / 3 == 2) {
                canvas.drawImage(GameState.iconImage, 120 + 26, 166 + 0 - 8, 139, 107, 39, 36);
            }

            // From animTimer 81 on, the rank is shown and waitInput is set on every frame.
            if (elapsed > 0) {
                if (GameState.nationalRank > 100) canvas.drawString(Font.parse("11,+12,+1"), "\u8303\u56f4\u5916", 178, 170, 4);
                else
                    canvas.drawString(format("<0>\u4f4d", GameState.nationalRank), 120 + 58, 166 + 4,
                            4);

                if (GameState.nationalRank < GameState.lastRank)
                    canvas.drawImage(GameState.iconImage, 180 + 2, 166 + 4, 18, 124, 9, 12);
                else if (GameState.nationalRank < GameState.lastRank)
                    canvas.drawImage(GameState.iconImage, 180 + 2, 166 + 4, 18, 124, 9, 12);

                GameState.waitInput = 1;
                if (GameState.frameCounter / 8 % 2 == 0)
                    canvas.drawImage(GameState.uiImage, 208, 187 + 26, 60, 0, 6, 3);
            }
            // Drawn at the same spot as the rise arrow but from a different source region, and
            // only after animTimer 45.
            if (GameState.animTimer - 45 > 0 && GameState.rankScore < GameState.lastRankScore)
                canvas.drawImage(GameState.iconImage, 130 + (Localizer.isDefault() ? 0 : 8), 166 + 4, 18, 106, 9, 12);

            canvas.setColor(80, 100, 100);
            canvas.drawString(Font.parse("11,-23,+1"), "\u4e0a\u56de", 60 - 10, 166 + 24);
            // A previous price of 0 marks no earlier record. The placeholder follows the currency
            // setting first, then Localizer.isDefault().
            if (GameState.lastRankScore == 0) {
                if(useDollar)
                    canvas.drawString(Font.parse(",+6"),
                            "$--", 120 + 8, 166 + 24, 4);
                else if(Localizer.isDefault())
                    canvas.drawString(Font.parse(",+6"),
                            "--\u4e07\u5143", 120 + 8, 166 + 24, 4);
                else
                    canvas.drawString(Font.parse(",+6"),
                            "\\--K", 120 + 8, 166 + 24, 4);
            } else
                canvas.drawString(Font.parse(",+6"),
                        formatAmount("\u4e07\u5143", GameState.lastRankScore), 120 + 8, 166 + 24, 4);
            if (GameState.lastRank > 100)
                canvas.drawString(Font.parse("11,+12,+1"), "\u8303\u56f4\u5916", 178, 190, 4);
            else
                canvas.drawString(format("<0>\u4f4d", GameState.lastRank), 178, 166 + 24, 4);

            SpriteDrawer.addScreenTap();
        }
        //　研究点
        if (GameState.screen == 45) {
            // A negative learnedIndex selects the generic title.
            if(GameState.learnedIndex>=0){
                GameState.drawTitledWindow(canvas, 220, 152, 11,
                        format("<0>\u5df2\u7ecf\u638c\u63e1",
                                Localizer.translate(GameState.jobNames[GameState.learnedIndex])));
            }else{
                GameState.drawTitledWindow(canvas, 220, 152, 11,"\u7814\u7a76\u70b9\u7684\u4e0a\u9650\u589e\u52a0");
            }
            // && short-circuits, so residentActive is only indexed with a non-negative index.
            if(GameState.curResident>=0&&GameState.residentActive[GameState.curResident]>0){
                GameState.drawCharacter(canvas, 34, 59 + 17, GameState.spriteRowOf(GameState.curResident),
                        GameState.spriteColumnOf(GameState.curResident), 3);
            }



            GameState.drawPanel(canvas, 17, 94, 219, 186);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u7814\u7a76\u70b9", 56, 79);
            canvas.drawString("\u4e0a\u9650", 202, 79, 4);

            for (i = 0; i < 4; i++) {
                canvas.drawImage(GameState.iconImage, 32, 110 + i * 18 - 12 - 1 + 9,
                        0 + i * 16, 17, 16, 15);
                // 項目
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.pointNames[i], 56, 110 + i * 18 + 9 -
                        12);

                // 上限の増加分（60 以降）
                k = 0;
                if (GameState.animTimer >= 60) {
                    k = GameState.pendingPoints[i] * (GameState.animTimer - 60) / 20;
                    if (k > GameState.pendingPoints[i]) k = GameState.pendingPoints[i];
                }
                // プログレス！
                canvas.drawImage(GameState.uiImage, 98 + 20,
                        110 + i * 18 - 9 + 9, 149, 91,
                        52, 8);
                // Fill width is (points + k) * 52 / (limit + k), so limit + k must not be 0.
                // Example: 30 of 60 with k 0 fills 26 of 52 pixels.
                canvas.drawImage(GameState.uiImage, 98 + 20,
                        110 + i * 18 - 9 + 9, 149, 99,
                        (GameState.researchPoints[i] + k) * 52
                                / (GameState.researchLimits[i] + k), 8);

                // 数値
                if (GameState.animTimer < 50) {
                    GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                            GameState.researchPoints[i], 0, 1, 1);
                } else if (GameState.animTimer >= 50) {
                    if (GameState.pendingPoints[i] > 0)
                        GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                                GameState.researchPoints[i] + k, 0,
                                1, 1);
                    else GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                            GameState.researchPoints[i] + k, 0,
                            1, 0);
                }

                // 変化アニメ
                if (GameState.animTimer >= 50 && GameState.animTimer < 110
                        && GameState.pendingPoints[i] > 0) {

                    // Cycles three arrow frames every 5 ticks from animTimer 50, then holds frame
                    // 2 from 95 until the arrow stops at 110.
                    icon = (GameState.animTimer - 50) / 5 % 3;
                    if (GameState.animTimer >= 95) icon = 2;
                    canvas.drawImage(GameState.iconImage, 98 + 24 + 80 + 2,
                            110 + i * 18 - 10 + 7, 9 * icon + 0, 124, 9, 12);
                }

                // 上限表示！
                if (GameState.animTimer >= 15 &&
                        (GameState.animTimer < 25 || GameState.animTimer >= 45)) {
                    if (GameState.animTimer >= 50) {
                        if (GameState.pendingPoints[i] > 0)
                            GameState.drawNumber(canvas, 202,
                                    110 + i * 18 - 10 + 9,
                                    GameState.researchLimits[i] + k, 0,
                                    1, 1);
                        else GameState.drawNumber(canvas, 202,
                                110 + i * 18 - 10 + 9,
                                GameState.researchLimits[i] + k, 0,
                                1, 0);
                    }
                } else
                    // 加算
                    if (GameState.pendingPoints[i] != 0)
                        GameState.drawNumber(canvas, 202,
                                110 + i * 18 - 10 + 9,
                                GameState.pendingPoints[i], 2,
                                1, 0);
            }

            // 80 ~ 表示
            if (GameState.animTimer >= 80) {
                // From animTimer 80 the screen waits for a tap, and the prompt blinks every 10
                // frames.
                GameState.waitInput = 1;
                canvas.setColor(30, 30, 30);
                canvas.drawString("\u7814\u7a76\u70b9\u7684\u4e0a\u9650\u503c\u63d0\u9ad8!!", 120, 189, 2);
                if (GameState.frameCounter / 10 % 2 == 0)
                    canvas.drawImage(GameState.uiImage, 202,
                            190, 60, 0, 6, 3);
            }


            SpriteDrawer.addScreenTap();
        }

        //　研究点の売買
        if(GameState.screen==46){
            GameState.drawTitledWindow(canvas, 220, 188, 11, "\u7814\u7a76\u70b9\u7684\u8d2d\u4e70");

            GameState.drawPanel(canvas, 17, 78, 219 +4, 186);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u4ef7\u503c", 110, 52 +9);
            canvas.drawString("\u5356\u51fa\u91cf", 190, 52 + 9, 4);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u8fd8\u5269", 28 + 9, 70 - 9);
            GameState.drawNumber(canvas, 90 + 8, 72 - 9,
                    GameState.sellLimit - GameState.sellTotal, 0,
                    1, 0);

            // Cursors 0 to 3 pick a row, 24 pixels apart. Any higher value highlights the confirm
            // button instead.
            if (GameState.cursorY < 4) {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(159 + 9, 89 + GameState.cursorY * 24, 32, 14);
                canvas.drawImage(GameState.uiImage, 204 + 2 + 6 + GameState.frameCounter / 4 % 3, 89 + GameState.cursorY * 24 +
                        2, 66, 0, 16, 10);
            } else {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(137, 197, 74, 14);
                canvas.drawImage(GameState.uiImage, 204 + 2 + GameState.frameCounter / 4 % 3, 197 + 3, 66, 0, 16, 10);
            }
            canvas.setColor(255, 177, 159);
            GameState.drawHighlight(canvas, 137, 197, 74, 14, GameState.animTimer);
            SpriteDrawer.add(canvas, 3, 137, 197, 74, 14, 0x020004, TouchOption.create().withFlags(16));

            for (i = 0; i < 4; i++) {
                // The id is (i + 2) | 0x020000, giving 0x020002 to 0x020005 for the four value
                // cells. The arrow areas below use 0x020000 | i without the offset.
                SpriteDrawer.add(canvas, 3, 168, 89 + i * 24, 32, 14,
                     i + 2 | 0x020000);

                SpriteDrawer.add(canvas, 24, 157 - GameState.frameCounter / 6 % 3 + 2, 89 + i * 24 + 2, 0, 8,
                        0x020000 | i, TouchOption.create().key(65552).margin(45, 25, 15, 15));
                SpriteDrawer.add(canvas, 23, 203 + GameState.frameCounter / 6 % 3, 89 + i * 24 + 2, 0, 8,
                        0x020000 | i, TouchOption.create().key(65554).margin(25, 45, 15, 15));

                canvas.drawImage(GameState.iconImage, 30, 88 + i * 24, i * 16, 17, 16, 15);
                // Remaining points are scaled to the 67-pixel bar. Example: 40 points with 10 sold
                // and a limit of 60 gives 33. researchLimits[i] must not be 0.
                k = (GameState.researchPoints[i] - GameState.sellAmounts[i]) * 67 /
                        GameState.researchLimits[i];
                canvas.drawImage(GameState.panelImages[0], 29 + 2, 88 + i * 24 + 15, 37, 91, 67, 3);
                canvas.drawImage(GameState.panelImages[0], 29 + 2, 88 + i * 24 + 15, 37, 91 + 4, k, 3);

                // 項目
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.pointNames[i], 47 + 2, 101 - 12 + i * 24);
                GameState.drawNumber(canvas, 90 + 8, 101 - 10 + i * 24,
                        GameState.researchPoints[i] - GameState.sellAmounts[i], 0,
                        1, 1);

                GameState.drawNumber(canvas, 174 + 10, 101 - 10 + i * 24,
                        GameState.sellAmounts[i], 0, -1, 0);
            }
            // 価値状態
            for(i=0;i<4;i++){
                // The bands are 2 or less, 3 to 7, and 8 to 10. Values above 10 draw no label.
                if (GameState.pointPrices[i] <= 2) {
                    canvas.setColor(200, 30, 30);
                    canvas.drawString("\u5ec9\u4ef7",110, 101 - 12 + i * 24);
                } else if (GameState.pointPrices[i] <= 7) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u666e\u901a ",110, 101 - 12 + i * 24);
                } else if (GameState.pointPrices[i] <= 10) {
                    canvas.setColor(30, 30, 255);
                    canvas.drawString("\u9ad8\u4ef7",110, 101 - 12 + i * 24);
                }
            }

            GameState.drawCharacter(canvas, 20 + 10, 183 + 10, 36 + 20, 18, 3);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u4e70\u5165\u4ef7\u683c", 38 + 10 + 10, 180 + 10);

            canvas.setColor(30, 30, 30);
            canvas.drawString(formatAmount("\u4e07\u5143", GameState.sellValue()), 98 + 10 + 10, 196 + 10,
                    4);

            canvas.setColor(30, 30, 30);
            canvas.drawString("\u5356\u51fa\u51b3\u5b9a", 164 + 10, 198,
                    2);




        }
        //　ハイスコア！！
        if (GameState.screen == 91) {
            str = Localizer.translate("\u9ad8\u5206\u699c")+" "
                    + (GameState.cursorX + 1)
                    + "/" + GameState.mapCount;
            GameState.drawTitledWindow(canvas, 200, 170, 0, str);

            SpriteDrawer.drawArrow(canvas, 30 - GameState.frameCounter / 4 % 3, 43,
                    ImageAtlas.frames[0], 3, 16);

            SpriteDrawer.drawArrow(canvas, GameState.frameCounter / 4 % 3 + 210, 43,
                    ImageAtlas.frames[0], 1, 18);
            canvas.setColor(70, 84, 79);
            canvas.fillRect(29, 79, 0 + 182, 2 + 75 + 5);
            canvas.drawImage(GameState.frameImages[0], 30, 80, 0, 0, 180, 80);

            canvas.setColor(60, 100, 200);
            if (Localizer.isDefault())
                str = Localizer.translate(GameState.townNames[GameState.cursorX]) +
                        " \u5b8c\u7ed3\u70b9\u6570";
            else
                str = Localizer.translate(GameState.townNames[GameState.cursorX]);
            canvas.drawString(str, 120, 0 + 60, 2);
            canvas.setColor(0, 0, 60);
            // A score of 0 means no record: a placeholder replaces the name, and no icon or sprite
            // is drawn.
            if (GameState.highScores[GameState.cursorX] == 0) canvas.drawString("\u6ca1\u6709\u8bb0\u5f55", 120,
                    166, 2);
            else canvas.drawString(GameState.highScoreNames[GameState.cursorX], 120,
                    166, 2);
            // The inline table has five entries, so page must be 0 to 4 here. The character slot
            // for each page is stored from index 27.
            if (GameState.highScores[GameState.cursorX] > 0) {
                GameState.drawIcon(canvas, 60 + 60,
                        42 + 62, new int[]{29, 28, 35, 48, 59}[GameState.cursorX]);
                // The walk cycle steps through four entries of walkFrames, advancing every 6
                // frames.
                GameState.drawCharacter(canvas, 114, 128, GameState.personSpriteRows[GameState.characterSlots[GameState.cursorX + 27]],
                        GameState.personSpriteColumns[GameState.characterSlots[GameState.cursorX + 27]],
                        GameState.walkFrames[GameState.frameCounter / 6 % 4] + 6);
            }

            canvas.setColor(200, 100, 60);
            canvas.drawString(
                    GameState.formatNumber(GameState.highScores[GameState.cursorX]) + "P",
                    60 + 120, 184, 4);
            canvas.setColor(60, 100, 200);
            canvas.drawString("\u9ad8\u5206\u699c", 60, 184);
        }

    }

    /**
     * Handles keys for the current screen, one branch per call. It returns true except where
     * the quit prompt passes on gameLoop.quit()'s result.
     */
    private boolean updateState() {
        boolean result = true;
        if(GameState.screen == 13) {
            boolean closeText = false;
            if(keyState.isRepeated(0x40000)) {
                GameState.messagePage++;
                // Six items per page, so the last page index is (count − 1) / 6. For 13 items the
                // pages are 0–2. Java division truncates toward zero, so a count of 0 still gives
                // a single page 0.
                if(GameState.messagePage > (GameState.messageLineCount - 1) / 6) {
                    GameState.messagePage = 0;
                    closeText = false;
                }
            } else
            if(keyState.isPressed(0x100000)) {
                GameState.messagePage++;
                if(GameState.messagePage > (GameState.messageLineCount - 1) / 6) {
                    GameState.messagePage = 0;
                    // Only wrapping past the last page with the 0x100000 key sets closeText, and that
                    // closes the text below. Wrapping with the repeated 0x40000 key just cycles
                    // back to page 0.
                    closeText = true;
                }
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.messagePage--;
                if(GameState.messagePage < 0)
                    GameState.messagePage = (GameState.messageLineCount - 1) / 6;
            }
            if(keyState.isPressed(0x400000) || closeText == true) {
                if(GameState.pendingText.length() > 0) {
                    // A non-empty pendingText chains into another text in state 29. nextEventType is
                    // copied to param 4 and picks music 5 for type 1, or 2 otherwise.
                    GameState.displayMode = GameState.nextEventType;
                    GameState.setParam(4, GameState.displayMode);
                    GameState.eventFlag = 1;
                    GameState.openText(GameState.pendingText, 15, 3);
                    GameState.screen = 29;
                    if(GameState.displayMode == 1)
                        GameState.playSound(1, 5);
                    else
                        GameState.playSound(1, 2);
                } else {
                    GameState.screen = 0;
                }
                // These are cleared after openText has taken pendingText, so a chained text runs
                // only once; the article read is done with, so no later close reopens it.
                GameState.pendingText = "";
                GameState.newsIndex = -1;
                GameState.messagePage = 0;
                // touchIndex is reset to −999 on most exits in this method.
                GameState.touchIndex = -999;
            }
        } else
        if(GameState.screen == 14) {
            if(GameState.tab != 0) {
                if(GameState.tab == 1) {
                    if(keyState.isPressed(0x100000)) {
                        GameState.messageStep++;
                        GameState.touchIndex = -999;
                        GameState.screen = 0;
                    }
                } else
                if(GameState.tab == 2) {
                    if(keyState.isPressed(0x100000)) {
                        GameState.touchIndex = -999;
                        GameState.screen = 0;
                        // Only positive pending funds are paid, but the amount is cleared in every
                        // case.
                        if(GameState.pendingReward > 0)
                            GameState.addMoney((long) GameState.pendingReward, GameState.pendingRewardKind);
                        GameState.pendingReward = 0;
                        // The tutorial notice appears once, guarded by flag 4, and returns to the
                        // state just set.
                        if(GameState.tutorialShown[4] == 0) {
                            GameState.tutorialShown[4] = 1;
                            GameState.showMessage("恭喜恭喜。|招募的空地终于有人了!!/财阀也得到了6倍地价的资金。/每年的三月末，都会收到根据地价和建筑物相对的租金。/能有更多居民到来就好了呢!!", GameState.screen);
                        }
                    }
                } else
                if((GameState.tab == 3 || GameState.tab == 4) && GameState.itemEffects[GameState.selectedItem] == 8)
                {
                if(keyState.isPressed(0x100000)) {
                    System.out.println("改名" + (int) GameState.itemEffects[GameState.selectedItem]);
                    // waitInput is consumed here, so each finished dialog allows one rename.
                    if(GameState.waitInput == 1) {
                        GameState.waitInput = 0;
                        GameState.inputMode = 5;
                        // The dialog returns null on cancel, and then the name is left unchanged.
                        String newName = (new TextInputDialog("居民改名", GameState.personNames[GameState.selectedPerson])).show(keyState);
                        GameState.focusIndex = -1;
                        gameLoop.refresh();
                        GameState.inputMode = 0;
                        if(newName != null) {
                            GameState.personNames[GameState.selectedPerson] = newName;
                            String opening = format("<0>这样…/", GameState.personNames[GameState.residentPerson[GameState.curResident]]);
                            int roll = GameState.nextRandom(100);
                            // Three replies depend on the roll: up to 40, 41 to 80, and above 80.
                            if(roll <= 40)
                                GameState.showSpeech(opening + StringUtils.convert("好名字!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.personNames[GameState.residentPerson[GameState.curResident]]), GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident));
                            else
                            if(roll <= 80)
                                GameState.showSpeech(opening + StringUtils.convert("真是个好名字!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.personNames[GameState.residentPerson[GameState.curResident]]), GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident));
                            else
                                GameState.showSpeech(opening + StringUtils.convert("从未听过的绝世好名字啊!!|今后请多关照。"), 0, 1, 14, 4, format("<0>先生", GameState.personNames[GameState.residentPerson[GameState.curResident]]), GameState.spriteRowOf(GameState.curResident), GameState.spriteColumnOf(GameState.curResident));
                            GameState.showToast(0, -1, "改名成功了");
                            GameState.toastTimer = 10;
                        }
                    }
                }
                } else
                if((GameState.tab == 3 || GameState.tab == 4) && keyState.isPressed(0x100000) && GameState.waitInput == 1) {
                    GameState.waitInput = 0;
                    GameState.screen = 0;
                    if(GameState.itemEffects[GameState.selectedItem] != 8 && GameState.itemEffects[GameState.selectedItem] != 12)
                        if(GameState.itemEffects[GameState.selectedItem] == 15) {
                            GameState.selectedTile = GameState.residentPlots[GameState.curResident];
                            GameState.targetType = GameState.kindType[GameState.buildingTypes[GameState.residentPlots[GameState.curResident]]];
                            GameState.cameraMode = 3;
                        } else {
                            GameState.screen = 37;
                            GameState.enterScreen(GameState.screen);
                        }
                }
            }
        } else
        if(GameState.screen == 15) {
            // Both horizontal keys toggle between the two choices the same way.
            if(keyState.isRepeated(0x40000) || keyState.isRepeated(0x10000)) {
                GameState.yesNoCursor++;
                if(GameState.yesNoCursor > 1)
                    GameState.yesNoCursor = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isPressed(0x100000)) {
                // The action path needs choice 0, messageId 150 or above, and a fresh trigger of
                // 0x100000. Any other confirm or cancel returns to returnScreen. Event 150
                // returns at once, skipping the redrawFlag below.
                if(GameState.messageId >= 150 && keyState.isPressed(0x100000) && GameState.yesNoCursor == 0) {
                    if(GameState.messageId == 150) {
                        return gameLoop.quit();
                    } else
                    if(GameState.messageId == 153) {
                        GameState.saveSlot(GameState.cursorY);
                    } else
                    if(GameState.messageId == 154) {
                        String farewell = StringUtils.convert("这次不需要贩卖么…");
                        // The size hint is added only the first time, guarded by flag 11.
                        if(GameState.tutorialShown[11] == 0) {
                            GameState.tutorialShown[11] = 1;
                            farewell += StringUtils.convert("/一次购买的量会根据城镇规模进行增加，要多加油发展小镇哦。/");
                        }
                        farewell += StringUtils.convert("那就等待您下次光临。再见了。");
                        GameState.showSpeech(farewell, 0, 1, 14, 4, "南瓜商会", 56, 18);
                    }
                } else {
                    GameState.touchIndex = -999;
                    GameState.screen = GameState.returnScreen;
                }
                GameState.redrawFlag = 1;
            }
        } else
        if(GameState.screen == 16) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0)
                    GameState.cursorY = 4;
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 4)
                    GameState.cursorY = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isRepeated(0x10000)) {
                // The cursor row is saved per menu slot on both exit paths, so reopening this menu
                // restores it.
                GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                GameState.screen = 0;
                GameState.touchIndex = -999;
            }
            if(keyState.isPressed(0x100000) || keyState.isPressed(0x40000)) {
                GameState.menuOpen = 0;
                GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                if(GameState.cursorY == 0) {
                    GameState.residentListCount = 0;
                    // Residents with residentPerson 0 are listed first and those above 0 after, so
                    // the list can hold up to residentCount entries.
                    for(int i = 0; i < GameState.residentCount; i++)
                        if(GameState.residentActive[i] == 1 && GameState.residentPerson[i] == 0)
                            GameState.residentList[GameState.residentListCount++] = i;

                    for(int i = 0; i < GameState.residentCount; i++)
                        if(GameState.residentActive[i] == 1 && GameState.residentPerson[i] > 0)
                            GameState.residentList[GameState.residentListCount++] = i;

                    for(int i = 0; i < GameState.buildingCount; i++) {
                        if(GameState.buildingActive[i] == 1)
                            GameState.buildingLandValue[i] = (short) GameState.landValue(GameState.buildingX[i], GameState.buildingY[i]);
                    }

                    GameState.cursorX = 0;
                    GameState.cursorY = 0;
                    GameState.scroll = 0;
                    GameState.listMode = 0;
                    GameState.returnScreen = 0;
                    GameState.screen = 19;
                } else
                if(GameState.cursorY == 1) {
                    GameState.updateLists();
                    GameState.itemListCount = 0;
                    for(int i = 0; i < GameState.itemTypeCount; i++)
                        if(GameState.itemOwned[i] == 1)
                            GameState.itemList[GameState.itemListCount++] = i;

                    for(int i = 0; i < GameState.buildingCount; i++) {
                        if(GameState.buildingActive[i] == 1)
                            GameState.buildingLandValue[i] = (short) GameState.landValue(GameState.buildingX[i], GameState.buildingY[i]);
                    }

                    GameState.cursorX = 0;
                    GameState.cursorY = 1;
                    GameState.tab = 0;
                    GameState.scroll = 0;
                    GameState.listMode = 0;
                    GameState.screen = 11;
                } else
                if(GameState.cursorY == 2) {
                    GameState.subsidiaryCount = 0;
                    for(int i = 0; i < GameState.kindCount; i++)
                        if(GameState.kindCategory[i] == 2 && GameState.typeCount[GameState.kindType[i]] > 0)
                            GameState.subsidiaries[GameState.subsidiaryCount++] = (short) i;

                    GameState.cursorX = 0;
                    GameState.cursorY = 0;
                    GameState.scroll = 0;
                    GameState.screen = 17;
                } else
                if(GameState.cursorY == 3) {
                    GameState.openMenu(2);
                } else
                if(GameState.cursorY == 4) {
                    GameState.listCount = 0;
                    for(int i = 0; i < GameState.streetTypeCount; i++)
                        if(GameState.landmarkFlags[i] == 1)
                            GameState.listItems[GameState.listCount++] = i;

                    GameState.tabIndex = 0;
                    GameState.cursorX = 0;
                    GameState.infoScroll = 0;
                    GameState.screen = 28;
                }
            }
        } else
        if(GameState.screen == 17) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0) {
                    GameState.cursorY = 0;
                    GameState.scroll--;
                    if(GameState.scroll < 0) {
                        GameState.cursorY = 5;
                        // Upward wrap jumps to the end of the list. Six rows are visible (cursor
                        // 0–5), so the last offset is count − 6. With 10 entries that is offset 4
                        // with the cursor on index 9. With fewer than 6 entries the offset clamps
                        // to 0 and the cursor may sit past the end, which the confirm check below
                        // guards against.
                        GameState.scroll = (GameState.subsidiaryCount - 5) - 1;
                        if(GameState.scroll < 0)
                            GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 5) {
                    GameState.cursorY = 5;
                    GameState.scroll++;
                    if(GameState.scroll > (GameState.subsidiaryCount - 5) - 1) {
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x40000)) {
                GameState.cursorX++;
                if(GameState.cursorX > 1)
                    GameState.cursorX = 0;
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.cursorX--;
                if(GameState.cursorX < 0)
                    GameState.cursorX = 1;
            }
            // The bounds check stops the confirm key when the cursor rests on an empty row of a
            // short list.
            if(keyState.isPressed(0x100000) && GameState.scroll + GameState.cursorY < GameState.subsidiaryCount) {
                GameState.selectedKind = GameState.subsidiaries[GameState.scroll + GameState.cursorY];
                // State 17 is pushed before the detail list opens, and Back from 18 re-enters 17
                // explicitly.
                GameState.pushState(GameState.screen);
                GameState.screen = 18;
                GameState.tab = 0;
                GameState.scroll = 0;
                GameState.cursorX = 0;
                GameState.cursorY = 0;
            }
        } else
        if(GameState.screen == 18) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0) {
                    GameState.cursorY = 0;
                    GameState.scroll--;
                    if(GameState.scroll < 0) {
                        GameState.cursorY = 5;
                        GameState.scroll = GameState.typeCount[GameState.kindType[GameState.selectedKind]] - 5 - 1;
                        if(GameState.scroll < 0)
                            GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 5) {
                    GameState.cursorY = 5;
                    GameState.scroll++;
                    if(GameState.scroll > GameState.typeCount[GameState.kindType[GameState.selectedKind]] - 5 - 1) {
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isPressed(0x400000)) {
                GameState.screen = 17;
                GameState.enterScreen(GameState.screen);
            }
            if(keyState.isPressed(0x100000) && GameState.scroll + GameState.cursorY < GameState.typeCount[GameState.kindType[GameState.selectedKind]]) {
                GameState.focusFacility = GameState.typeTiles[GameState.kindType[GameState.selectedKind]][GameState.scroll + GameState.cursorY];
                GameState.cameraMoving = 1;
                GameState.cameraFromX = GameState.cameraX;
                GameState.cameraFromY = GameState.cameraY;
                GameState.cameraToX = GameState.buildingX[GameState.focusFacility] * 30 - GameState.buildingY[GameState.focusFacility] * 30 + 30;
                // Isometric projection of the focus tile. X is (x − y) × 30 + 30 and Y is (x + y)
                // × 15 + 17, raised by 15 per whole 20 of height. For tile (4,2) at height 40 this
                // gives X = 90 and Y = 90 + 17 − 30 = 77. The height is divided before it is
                // multiplied, so a height of 39 counts as one step.
                GameState.cameraToY = (GameState.buildingX[GameState.focusFacility] * 15 + GameState.buildingY[GameState.focusFacility] * 15 + 17) - GameState.tileHeight[GameState.buildingX[GameState.focusFacility]][GameState.buildingY[GameState.focusFacility]] / 20 * 15;
                GameState.screen = 0;
                GameState.menuOpen = 0;
                // The camera scrolls from its current position to the target over 40 frames.
                GameState.cameraSteps = 40;
                GameState.touchIndex = -999;
            }
        } else
        if(GameState.screen == 19) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0) {
                    GameState.cursorY = 0;
                    GameState.scroll--;
                    if(GameState.scroll < 0) {
                        GameState.cursorY = 5;
                        GameState.scroll = GameState.residentListCount - 5 - 1;
                        if(GameState.scroll < 0)
                            GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 5) {
                    GameState.cursorY = 5;
                    GameState.scroll++;
                    if(GameState.scroll > GameState.residentListCount - 5 - 1) {
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x40000)) {
                GameState.cursorX++;
                if(GameState.cursorX > 2)
                    GameState.cursorX = 0;
            }
            if(keyState.isRepeated(0x10000)) {
                GameState.cursorX--;
                if(GameState.cursorX < 0)
                    GameState.cursorX = 2;
            }
            if(keyState.isPressed(0x400000)) {
                // listMode 0 goes back to the calling menu. Any other value returns to state 0
                // and also disables the confirm key below.
                if(GameState.listMode == 0) {
                    GameState.screen = GameState.returnScreen;
                    GameState.enterScreen(GameState.screen);
                } else {
                    GameState.screen = 0;
                }
            }
            if(keyState.isPressed(0x100000) && GameState.scroll + GameState.cursorY < GameState.residentListCount && GameState.listMode == 0) {
                GameState.focusFacility = GameState.residentPlots[GameState.residentList[GameState.scroll + GameState.cursorY]];
                GameState.cameraMoving = 1;
                GameState.cameraFromX = GameState.cameraX;
                GameState.cameraFromY = GameState.cameraY;
                GameState.cameraToX = GameState.buildingX[GameState.focusFacility] * 30 - GameState.buildingY[GameState.focusFacility] * 30 + 30;
                GameState.cameraToY = (GameState.buildingX[GameState.focusFacility] * 15 + GameState.buildingY[GameState.focusFacility] * 15 + 17) - GameState.tileHeight[GameState.buildingX[GameState.focusFacility]][GameState.buildingY[GameState.focusFacility]] / 20 * 15;
                GameState.screen = 0;
                GameState.menuOpen = 0;
                GameState.cameraSteps = 40;
                GameState.touchIndex = -999;
            }
        } else
        if(GameState.screen == 21) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0) {
                    GameState.cursorY = 0;
                    GameState.scroll--;
                    if(GameState.scroll < 0) {
                        GameState.cursorY = 4;
                        // This list shows five rows (cursor 0–4), so the last offset is mapCount −
                        // 5.
                        GameState.scroll = (GameState.mapCount - 4) - 1;
                        if(GameState.scroll < 0)
                            GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 4) {
                    GameState.cursorY = 4;
                    GameState.scroll++;
                    if(GameState.scroll > (GameState.mapCount - 4) - 1) {
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isPressed(0x400000)) {
                GameState.cursorY = 0;
                GameState.screen = 0;
            }
            if(keyState.isPressed(0x100000) && GameState.scroll + GameState.cursorY < GameState.mapCount) {
                GameState.townIndex = GameState.scroll + GameState.cursorY;
                GameState.listCount = 0;
                // Entry 0 is always listed first, followed by unlocked residents whose rank is at
                // most 5.
                GameState.listItems[GameState.listCount++] = 0;
                for(int i = 0; i < GameState.personUnlocked.length; i++)
                    if(GameState.personUnlocked[i] == 1 && GameState.personRank[i] <= 5)
                        GameState.listItems[GameState.listCount++] = i;

                GameState.cursorX = 0;
                GameState.cursorY = 0;
                GameState.screen = 23;
            }
        } else
        if(GameState.screen == 22) {
            if(keyState.isRepeated(0x20000)) {
                GameState.cursorY--;
                if(GameState.cursorY < 0) {
                    GameState.cursorY = 0;
                    GameState.scroll--;
                    if(GameState.scroll < 0) {
                        GameState.cursorY = 5;
                        GameState.scroll = GameState.newsCount - 5 - 1;
                        if(GameState.scroll < 0)
                            GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.cursorY++;
                if(GameState.cursorY > 5) {
                    GameState.cursorY = 5;
                    GameState.scroll++;
                    if(GameState.scroll > GameState.newsCount - 5 - 1) {
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                    }
                }
            }
            if(keyState.isPressed(0x100000) && GameState.scroll + GameState.cursorY < GameState.newsCount) {
                GameState.openText(GameState.documents[GameState.scroll + GameState.cursorY], 13, 6);
                GameState.newsIndex = GameState.scroll + GameState.cursorY;
                GameState.screen = 13;
            }
        } else
        if(GameState.screen == 23) {
            if(GameState.tab == 0) {
                int extraRow = 0;
                // extraRow adds the third row only when a saved founder name exists, giving rows 0–1 or
                // 0–2.
                if(GameState.inheritedName.length() > 0)
                    extraRow = 1;
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorY--;
                    if(GameState.cursorY < 0)
                        GameState.cursorY = extraRow + 1;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorY++;
                    if(GameState.cursorY > extraRow + 1)
                        GameState.cursorY = 0;
                }
                if(keyState.isPressed(0x400000)) {
                    // Back puts the cursor on the chosen map's row within the unchanged scroll
                    // window of state 21.
                    GameState.cursorY = GameState.townIndex - GameState.scroll;
                    GameState.screen = 21;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorY == 0) {
                        GameState.inputMode = 1;
                        String newName = (new TextInputDialog("财阀名字", GameState.companyName)).show(keyState);
                        GameState.focusIndex = -1;
                        gameLoop.refresh();
                        // On cancel the method returns at once and none of the row actions below
                        // run.
                        GameState.inputMode = 0;
                        if(newName != null)
                            GameState.companyName = newName;
                        else
                            return true;
                    }
                    // Row meaning depends on whether a saved founder exists. Without one, row 1
                    // creates a new founder. With one, row 1 reuses it and row 2 replaces it. Row
                    // 0 falls through these tests, because none of them match cursorY 0.
                    if(GameState.inheritedName.length() == 0 && GameState.cursorY == 1) {
                        // A new founder starts with four stats of 30 and 80 points to spend.
                        GameState.freePoints = 80;
                        GameState.personStats[0][0] = 30;
                        GameState.personStats[0][1] = 30;
                        GameState.personStats[0][2] = 30;
                        GameState.personStats[0][3] = 30;
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                        GameState.tab = 1;
                        GameState.redrawFlag = 1;
                    } else
                    if(GameState.inheritedName.length() > 0 && GameState.cursorY == 1) {
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                        GameState.tab = 2;
                        GameState.redrawFlag = 1;
                    } else
                    if(GameState.inheritedName.length() > 0 && GameState.cursorY == 2) {
                        GameState.freePoints = 80;
                        GameState.personStats[0][0] = 30;
                        GameState.personStats[0][1] = 30;
                        GameState.personStats[0][2] = 30;
                        GameState.personStats[0][3] = 30;
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                        GameState.tab = 1;
                        GameState.redrawFlag = 1;
                        GameState.showMessage("之后，新的居民数据生成并存储后，前面的第一转入者数据就会消失", GameState.screen);
                    }
                }
            } else
            if(GameState.tab == 1) {
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorY--;
                    if(GameState.cursorY < 0)
                        GameState.cursorY = 6;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorY++;
                    if(GameState.cursorY > 6)
                        GameState.cursorY = 0;
                }
                // Row 1 cycles through the appearance choices in listItems, rows 2–5 adjust the
                // four stats, row 0 edits the name and row 6 starts the game.
                if(GameState.cursorY == 1) {
                    if(keyState.isRepeated(0x40000)) {
                        GameState.cursorX++;
                        if(GameState.cursorX > GameState.listCount - 1)
                            GameState.cursorX = 0;
                    }
                    if(keyState.isRepeated(0x10000)) {
                        GameState.cursorX--;
                        if(GameState.cursorX < 0)
                            GameState.cursorX = (byte)(GameState.listCount - 1);
                    }
                }
                if(GameState.cursorY >= 2 && GameState.cursorY <= 5) {
                    if(keyState.isRepeated(0x40000) && GameState.freePoints >= 10) {
                        if(GameState.personStats[0][GameState.cursorY - 2] < 90) {
                            // Stats move in steps of 10 between 10 and 90, and every step is paid
                            // from or refunded to freePoints. This keeps the four stats plus the
                            // pool at 200 (4 × 30 + 80). Raising one stat from 30 to 90 spends 60
                            // of the 80 points.
                            GameState.personStats[0][GameState.cursorY - 2] += 10;
                            GameState.freePoints -= 10;
                        }
                    }
                    if(keyState.isRepeated(0x10000) && GameState.personStats[0][GameState.cursorY - 2] > 10) {
                        GameState.personStats[0][GameState.cursorY - 2] -= 10;
                        GameState.freePoints += 10;
                    }
                }
                if(keyState.isPressed(0x400000)) {
                    GameState.tab = 0;
                    GameState.cursorY = 1;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorY == 0) {
                        GameState.selectedPerson = 0;
                        GameState.inputMode = 2;
                        String newName = (new TextInputDialog("居民名字", GameState.personNames[GameState.selectedPerson])).show(keyState);
                        GameState.focusIndex = -1;
                        gameLoop.refresh();
                        GameState.inputMode = 0;
                        if(newName != null)
                            GameState.personNames[GameState.selectedPerson] = newName;
                        else
                            return true;
                    }
                    if(GameState.cursorY == 6) {
                        GameConfig.activeSlot = TitleForm.saveSlot;
                        GameState.useSavedFounder = 0;
                        // The founder's look is taken from the chosen entry and written into
                        // resident 0 before loadMap and initGame run.
                        GameState.inheritedSpriteRow = GameState.personSpriteRows[GameState.listItems[GameState.cursorX]];
                        GameState.inheritedSpriteColumn = GameState.personSpriteColumns[GameState.listItems[GameState.cursorX]];
                        GameState.personSpriteRows[0] = (short) GameState.inheritedSpriteRow;
                        GameState.personSpriteColumns[0] = (short) GameState.inheritedSpriteColumn;
                        // Channel 4 is stopped only when its state is 2, before the title music
                        // restarts.
                        if(gameConfig.sounds.clips[4].getState() == 2)
                            gameConfig.sounds.clips[4].stop();
                        GameState.currentBgm = 0;
                        GameState.playSound(0, GameState.currentBgm);
                        GameState.loadMap(GameState.townIndex);
                        GameState.setParam(0, 0);
                        GameState.setParam(1, 1);
                        GameState.setParam(2, 2);
                        GameState.initGame();
                        GameState.frameCounter = 0;
                        GameState.screen = 0;
                        GameState.startedFlag = 1;
                        gameConfig.setStatus("");
                        gameConfig.saveData.values[13] = Localizer.isDefault() ? 0 : 1;
                        // Screens larger than 854x480 switch this setting off
                        if(ScreenMetrics.getWidth() * ScreenMetrics.getHeight() > 409920) {
                            gameConfig.progress.values[3] = 0;
                        }
                        // Input option 1 applies only while setting 3 is still 1 after the
                        // screen-size check above.
                        keyState.setEnabled(gameConfig.progress.values[3] == 1 ? result : false);
                        gameLoop.changeScreen(null, gameConfig.mainForm);
                    }
                }
            } else
            if(GameState.tab == 2) {
                if(keyState.isRepeated(0x20000)) {
                    GameState.cursorY--;
                    // Two rows: 0 edits the saved founder name and 1 starts the game with that
                    // founder.
                    if(GameState.cursorY < 0)
                        GameState.cursorY = 1;
                }
                if(keyState.isRepeated(0x80000)) {
                    GameState.cursorY++;
                    if(GameState.cursorY > 1)
                        GameState.cursorY = 0;
                }
                if(keyState.isPressed(0x400000)) {
                    GameState.tab = 0;
                    GameState.cursorY = 1;
                }
                if(keyState.isPressed(0x100000)) {
                    if(GameState.cursorY == 0) {
                        GameState.inputMode = 4;
                        String newName = (new TextInputDialog("居民名字", GameState.inheritedName)).show(keyState);
                        GameState.focusIndex = -1;
                        gameLoop.refresh();
                        GameState.inputMode = 0;
                        if(newName != null)
                            GameState.inheritedName = newName;
                        else
                            return true;
                    }
                    if(GameState.cursorY == 1) {
                        GameConfig.activeSlot = TitleForm.saveSlot;
                        GameState.useSavedFounder = 1;
                        GameState.personSpriteRows[0] = (short) GameState.inheritedSpriteRow;
                        GameState.personSpriteColumns[0] = (short) GameState.inheritedSpriteColumn;
                        GameState.currentBgm = 0;
                        GameState.playSound(0, GameState.currentBgm);
                        GameState.loadMap(GameState.townIndex);
                        GameState.setParam(0, 0);
                        GameState.setParam(1, 1);
                        GameState.setParam(2, 2);
                        GameState.initGame();
                        GameState.frameCounter = 0;
                        GameState.screen = 0;
                        GameState.startedFlag = 1;
                        gameConfig.setStatus("");
                        gameLoop.changeScreen(null, gameConfig.mainForm);
                    }
                }
            }
        } else
        if(GameState.screen == 24) {
            if(keyState.isRepeated(0x20000)) {
                GameState.scroll--;
                if(GameState.scroll < 0) {
                    // Only an offset moves here, with no cursor. The last offset is listCount − 3,
                    // so 7 entries give offsets 0–4.
                    GameState.scroll = GameState.listCount - 2 - 1;
                    if(GameState.scroll < 0)
                        GameState.scroll = 0;
                }
            }
            if(keyState.isRepeated(0x80000)) {
                GameState.scroll++;
                if(GameState.scroll > GameState.listCount - 2 - 1)
                    GameState.scroll = 0;
            }
            if(keyState.isPressed(0x400000) || keyState.isPressed(0x100000)) {
                // Shift the yearly history back by one entry and clear the newest one
                for(int i = GameState.researchHistory.length - 1; i > 0; i--) {
                    for(int j = 0; j < GameState.researchHistory[0].length; j++) {
                        for(int k = 0; k < GameState.researchHistory[0][0].length; k++)
                            GameState.researchHistory[i][j][k] = GameState.researchHistory[i - 1][j][k];

                    }

                }

                for(int j = 0; j < GameState.researchHistory[0].length; j++) {
                    for(int k = 0; k < GameState.researchHistory[0][0].length; k++)
                        GameState.researchHistory[0][j][k] = 0;

                }

                // The year's rent is paid as funds type 4 before the income log and the notice are
                // updated.
                GameState.addMoney((long) GameState.yearlyRent, 4);
                GameState.incomeLog[0] = GameState.yearIncome;
                GameState.cursorX = 0;
                GameState.cursorY = 0;
                GameState.tab = 0;
                GameState.scroll = 0;
                GameState.listMode = 0;
                GameState.screen = 27;
                GameState.showMessage(format("本年度合计 <0>的租金已经入账。|来年要继续努力增加收入哦。", formatAmount("万元", GameState.yearlyRent)), GameState.screen);
            }
        } else
        if(GameState.screen == 25) {
            if(GameState.endingStep == 0) {
                if(keyState.isPressed(0x100000)) {
                    if(GameState.tab == 0) {
                        if(GameState.waitInput == 1) {
                            GameState.waitInput = 0;
                            GameState.animTimer = 0;
                            GameState.tab = 1;
                        }
                    } else
                    if(GameState.tab == 1 && GameState.waitInput == 1) {
                        GameState.waitInput = 0;
                        String scoreLine = format("合计完成点数 |<0>P。/", GameState.formatNumber((long) GameState.totalScore));
                        String notice;
                        // A stored score of 0 counts as no record for this map. A tie does not
                        // replace an existing record, because the test below is strictly greater.
                        if(GameState.highScores[GameState.townIndex] == 0L) {
                            GameState.highScoreNames[GameState.townIndex] = GameState.companyName;
                            GameState.highScores[GameState.townIndex] = GameState.totalScore;
                            GameState.recordFlags[GameState.townIndex] = 0;
                            notice = scoreLine + StringUtils.convert("完结点数会自动进行保存。/");
                        } else
                        if(GameState.totalScore > GameState.highScores[GameState.townIndex]) {
                            GameState.highScoreNames[GameState.townIndex] = GameState.companyName;
                            GameState.highScores[GameState.townIndex] = GameState.totalScore;
                            GameState.recordFlags[GameState.townIndex] = 0;
                            notice = scoreLine + StringUtils.convert("恭喜一下。本地图的高分榜更新了。/");
                        } else {
                            notice = scoreLine + StringUtils.convert("很遗憾没有能够更新这个地图的高分榜，");
                        }
                        // The records live in their own store, written as they are set.
                        try {
                            Achievements.save();
                        } catch(IOException e) {
                        }
                        notice += StringUtils.convert("下次游戏要得到更高的分数哦!!");
                        GameState.mascotCounter[0] = 0;
                        GameState.endingStep = 1;
                        GameState.animTimer = 0;
                        GameState.tab = 0;
                        GameState.cursorX = 0;
                        // The notice returns to state 25, which now runs endingStep 1.
                        GameState.showMessage(notice, 25);
                    }
                }
            } else
            if(GameState.endingStep == 1) {
                int activeResidents[] = new int[GameState.residentCount];
                int activeCount = 0;
                for(int j = 0; j < GameState.residentCount; j++)
                    if(GameState.residentActive[j] == 1) {
                        activeResidents[activeCount] = j;
                        activeCount++;
                    }

                // Input is ignored until the timer passes two ticks per active resident plus 56.
                // With 10 active residents, the two-option toggle and the confirm key only work
                // once animTimer reaches 76.
                if(GameState.animTimer - (activeCount * 2 + 24) >= 32) {
                    if(keyState.isRepeated(0x40000) || keyState.isRepeated(0x10000)) {
                        GameState.cursorX++;
                        if(GameState.cursorX > 1)
                            GameState.cursorX = 0;
                    }
                    if(keyState.isPressed(0x100000)) {
                        GameState.playSound(0, -1);
                        GameState.showMessage("以后也可以继续游戏。努力将小镇发展更好。/进行存档以后建筑的能力和第一转入者能力可以继承到其他地图，/对其他地图的挑战也有好处。", 0);
                    }
                }
            }
        }
        return result;
    }

    /** Draws the debug overlays and the debug check screens selected by the current form. */
    private static void drawDebugScreen(Graphics canvas) {
        // Clears the graphics state before any debug drawing, so that colour and clip settings
        // from earlier drawing do not carry into it.
        canvas.reset();
        // The blocks below are separate ifs, not else-ifs, so several can draw in one frame. They
        // draw in source order, and a later full-screen fill (form 99) covers the map view drawn
        // here.
        if (GameState.overlayMode == 99) {
            canvas.setColor(255, 255, 255);
            canvas.fillRect(0.0f, 0.0f, 240.0f, 240.0f);
            for (int col = 0; col < GameState.visibleColumns; col++) {
                for (int row = 0; row < GameState.visibleRows; row++) {
                    // Cells are 20 px wide and 28 px tall, shifted by the scroll offset. For
                    // example, adjustX 2 and col 3 give x = -40 + 60 = 20.
                    GameState.drawMapCell(canvas, (GameState.adjustX * -20) + (col * 20), (GameState.adjustY * -28) + (row * 28), col, row, 6);
                }
            }
            canvas.setColor(30, 30, 255);
            for (int col = 0; col < GameState.visibleColumns; col++) {
                // When the view is scrolled past the left or top edge, negative indices are not
                // labelled.
                if (GameState.adjustX + col >= 0) {
                    GameState.drawColumnNumber(canvas, 10 + (col * 20), 0, GameState.adjustX + col);
                }
            }
            for (int row = 0; row < GameState.visibleRows; row++) {
                if (GameState.adjustY + row >= 0) {
                    GameState.drawNumber(canvas, 10, (row * 28) + 9, GameState.adjustY + row, 0, -1, 3);
                }
            }
        }
        // scroll picks the page of the debug window, and the title shows it counted from 1.
        if (GameState.screen == 99) {
            canvas.setColor(30, 30, 30);
            canvas.fillRect(0.0f, 0.0f, 240.0f, 240.0f);
            canvas.setColor(255, 255, 255);
            canvas.drawString(new StringBuilder().append("调试窗口 ").append(GameState.scroll + 1).toString(), 69.0f, 12.0f);
            canvas.setColor(65, 65, 145);
            // The highlight bar steps 15 px per cursor row from y 35. Cursor 0 sits behind the
            // first label at y 38, cursor 1 behind the one at y 53.
            canvas.fillRect(10.0f, (GameState.debugRow * 15) + 35, 196.0f, 15.0f);
            if (GameState.scroll == 0) {
                for (int i = 0; i < 2; i++) {
                    canvas.setColor(145, 65, 65);
                    // Switch value 1 puts the marker under "ON" at x 139, and value 0 puts it
                    // under "OFF" at x 175 ((1 - v) * 36 + 139). Switches 0 and 1 use rows y 50
                    // and 65, matching the labels at y 53 and 68.
                    canvas.fillRect((1 - GameState.debugValues[i]) * 36 + 139, (i * 15) + 50, 24.0f, 15.0f);
                    canvas.setColor(255, 255, 255);
                    canvas.drawString("ON    OFF", 142.0f, ((i * 15) + 65) - 12);
                }
                // Switches 3 and 4 select a digit, with the marker moving 12 px per step from x
                // 70. Value 3 gives x 106. Rows y 80 and 95 line up with the two sound labels at y
                // 83 and 98.
                for (int i = 3; i < 5; i++) {
                    canvas.setColor(145, 65, 65);
                    canvas.fillRect((GameState.debugValues[i] * 12) + 70, (i * 15) + 35, 8.0f, 15.0f);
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
                if (GameState.debugBuildOption == 0) {
                    canvas.drawString("产业全追加", 38.0f, 113.0f);
                } else if (GameState.debugBuildOption == 1) {
                    canvas.drawString("职业全追加", 38.0f, 113.0f);
                } else if (GameState.debugBuildOption == 2) {
                    canvas.drawString("剩余产业研究追加", 38.0f, 113.0f);
                } else if (GameState.debugBuildOption == 3) {
                    canvas.drawString("居民乘坐物全有", 38.0f, 113.0f);
                }
                canvas.drawString("<<\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000>>", 20.0f, 128.0f);
               // Values outside 0..7 leave the gap between the arrows empty.
               if (GameState.debugCheatOption==0){
            	   canvas.drawString("大量资金与研究点数", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==1){
            	   canvas.drawString("钱数增额", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==2){
            	   canvas.drawString("研究点数 +50", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==3){
            	   canvas.drawString("道具全有", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==4){
            	   canvas.drawString("全员养宠物", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==5){
            	   canvas.drawString("研究点数为0", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==6){
            	   canvas.drawString("资金为负数", 38.0f, 128.0f);
               } else if (GameState.debugCheatOption==7){
            	   canvas.drawString("全部地价 +200万元", 38.0f, 128.0f);
               }
                canvas.drawString("租金收入", 38.0f, 143.0f);
                canvas.drawString("建筑确认", 38.0f, 158.0f);
                canvas.drawString("人像确认", 38.0f, 173.0f);
                canvas.drawString("居民确认", 38.0f, 188.0f);
                canvas.drawString("面部与身体一览", 38.0f, 203.0f);
            }else if (GameState.scroll == 1) {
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
            }else if (GameState.scroll == 2) {
                canvas.setColor(255, 255, 255);
                canvas.drawString(new StringBuilder().append("MapMaxX=").append(GameState.mapWidth).toString(), 20.0f, 173.0f);
                canvas.drawString(new StringBuilder().append("MapMaxY=").append(GameState.mapHeight).toString(), 20.0f, 188.0f);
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
                if (GameState.screen == 0) {
                    // Short-circuit order matters. touchedObject < 0 is tested first so the arrays
                    // are never indexed with -1. A touch counts as a person only when the object
                    // kind is 0 and its person index is not negative. Anything else falls back to
                    // building or tile info.
                    if (GameState.touchedObject < 0 || GameState.objectKinds[GameState.touchedObject] != 0 || GameState.objectPersons[GameState.touchedObject] < 0) {
                        if (GameState.touchedBuilding >= 0) {
                            int building = GameState.touchedBuilding;
                            canvas.drawString(new StringBuilder().append(text(GameState.buildingNames[GameState.buildingTypes[building]])).append(" ").append(building).append(" ").toString() + ((int) GameState.buildingLandValue[building]) + " " + GameState.buildingVisitors[building] + "/" + format(new StringBuilder().append("<0>").append("人").toString(), GameState.buildingCapacities[building]) + " PMax" + GameState.buildingPeakMax[building], 1.0f, (GameState.screenHeight + 12) - 12);
                        } else {
                            // Only tiles at least 2 cells from every map edge are inspected. For
                            // example, with mapWidth 64, touchTileX must be between 2 and 61.
                            if (GameState.touchTileX >= 2 && GameState.touchTileY >= 2 && GameState.touchTileX < GameState.mapWidth - 2 && GameState.touchTileY < GameState.mapHeight - 2) {
                                canvas.drawString(new StringBuilder().append("SerchFence ").append(GameState.searchFence(GameState.touchTileX, GameState.touchTileY)[0]).append(" ").append(GameState.searchFence(GameState.touchTileX, GameState.touchTileY)[1]).append(" ").append(GameState.searchFence(GameState.touchTileX, GameState.touchTileY)[2]).append(" ").append(GameState.searchFence(GameState.touchTileX, GameState.touchTileY)[3]).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
                            }
                            int used = 0;
                            // A slot counts as used only when its value is exactly 1.
                            for (int i = 0; i < GameState.objectSlots.length; i++) {
                                if (GameState.objectSlots[i] == 1) {
                                    used++;
                                }
                            }
                            // The last argument 4 is passed to each drawString call that
                            // anchors text at the right edge here. It puts this counter at x 240.
                            canvas.drawString("objec " + used + "/" + GameState.objectSlots.length, 240.0f, (GameState.screenHeight + 12) - 12, 4);
                        }
                    } else {
                        short person = GameState.objectPersons[GameState.touchedObject];
                        canvas.drawString(new StringBuilder().append(new StringBuilder().append(GameState.personNames[GameState.personResidents[person]]).append((int) person).append(" m").append((int) GameState.personModes[person]).append(" t").append(GameState.personTimers[person]).append(" RC").append((int) GameState.personRouteCounts[person]).append(" ").append(GameState.personX[person]).append(",").append(GameState.personY[person]).append(" ").append(GameState.personTimers[person]).toString()).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
                        canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(" non").append((int) GameState.personNonFlags[person]).toString()).append(" gt b").append((int) GameState.personBuildings[person]).toString()).append(" mt").append((int) GameState.personGroups[person]).toString()).append(" hm").append((int) GameState.personHomes[person]).toString()).append(" stop").append(GameState.personStops[person]).toString()).append(" an").append((int) GameState.personAnimations[person]).toString()).append(" car").append((int) GameState.personCars[person]).toString(), 1.0f, (GameState.screenHeight + 24) - 12);
                        if (GameState.personGroups[person] >= 0) {
                            for (int i = 0; i < GameState.groupSizes[GameState.personGroups[person]]; i++) {
                                // Group members are listed upward from screenHeight - 12, one 12
                                // px line per member.
                                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(GameState.personNames[GameState.personResidents[GameState.groupMembers[GameState.personGroups[person]][i]]]).append(" ").toString()).append((int) GameState.personModes[GameState.groupMembers[GameState.personGroups[person]][i]]).toString()).append(" ").append((int) GameState.personGroups[GameState.groupMembers[GameState.personGroups[person]][i]]).toString()).append(" ").append((int) GameState.personRoles[GameState.groupMembers[GameState.personGroups[person]][i]]).toString(), 1.0f, (GameState.screenHeight - (i * 12)) - 12);
                            }
                        }
                    }
                }
                canvas.setColor(30, 30, 30);
                // y -24 is inside the top bar, which is only visible because of the widened clip.
                canvas.drawString(new StringBuilder().append("Form:").append(GameState.screen).append(" FX:").append(GameState.formX).append(" FY").append(GameState.scroll).append(" SX:").append(GameState.cursorX).append(" SY:").append(GameState.cursorY).append(" P:").append(GameState.formPage).toString(), 1.0f, -24.0f);
                canvas.drawString(new StringBuilder().append(GameState.fps).toString(), 209.0f, -24.0f, 4);
                canvas.drawString(new StringBuilder().append(GameState.frameMillis).append("ms").toString(), 239.0f, -24.0f, 4);
                if (GameState.touchTileX >= 2 && GameState.touchTileY >= 2 && GameState.touchTileX < GameState.mapWidth - 2 && GameState.touchTileY < GameState.mapHeight - 2) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("MapIndex:").append((int) GameState.tileLots[GameState.touchTileX][GameState.touchTileY]).toString()).append(" Dat:").append((int) GameState.tileType[GameState.touchTileX][GameState.touchTileY]).toString()).append(" Taka:").append((int) GameState.tileHeight[GameState.touchTileX][GameState.touchTileY]).toString(), 1.0f, -12.0f);
                    canvas.drawString(new StringBuilder().append(GameState.touchPixelX).append(",").append(GameState.touchPixelY).append(" ").append(GameState.touchTileX).append(",").append(GameState.touchTileY).toString(), 239.0f, -12.0f, 4);
                }
                if (GameState.screen == 98) {
                    canvas.drawString("x=" + GameState.touchStartX + " y=" + GameState.touchStartY, 0.0f, 240.0f);
                    canvas.drawString("x=" + GameState.touchEndX + " y=" + GameState.touchEndY, 120.0f, 240.0f);
                }
            } else if (GameState.debugLevels[2] == 2) {
                if (GameState.touchTileX >= 2 && GameState.touchTileY >= 2 && GameState.touchTileX < GameState.mapWidth - 2 && GameState.touchTileY < GameState.mapHeight - 2) {
                    byte[][] indexMap = GameState.tileLots;
                    int x = GameState.touchTileX;
                    int y = GameState.touchTileY;
                }
                canvas.setColor(30, 30, 30);
                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("").append(GameState.inputState).toString()).append(" ").append(GameState.inputMode).toString()).append(" ").append(GameState.inputTimer).toString(), 240.0f, -12.0f, 4);
                canvas.setColor(30, 30, 30);
                canvas.drawString(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append(new StringBuilder().append("SysZyumin=").append(GameState.systemResidents).toString()).append(" ").append(GameState.systemResidentsMax).toString()).append(" ZyuminFace[0]=").append((int) GameState.personSpriteRows[0]).toString()).append(" ").append((int) GameState.personSpriteColumns[0]).toString(), 1.0f, (GameState.screenHeight + 12) - 12);
            }
            // Puts the clip back to the normal screen rectangle. Later drawing in this method
            // depends on this, and it only runs when debugMode is 1.
            canvas.setClip(0.0f, 0.0f, GameState.screenWidth, GameState.screenHeight);
        }
        if (GameState.screen == 95) {
            // cursorX indexes researchHistory as "years ago". The title shows it counted from 1
            // over the history length.
            GameState.drawTitledWindow(canvas, 220, 170, 11, new StringBuilder().append("\uff8a\uff9e\uff97\uff9d\uff7d\uff81\uff6a\uff6f\uff78 ").append(GameState.cursorX + 1).append("/").append(GameState.researchHistory.length).toString());
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(60, 100, 200);
            canvas.drawString(new StringBuilder().append(GameState.cursorX).append("年前").toString(), 120.0f, 70.0f);
            canvas.drawString("研究点", 30.0f, 94.0f);
            canvas.drawString("合计", 30.0f, 198.0f);
            canvas.drawString("店铺", 30.0f, 110.0f);
            canvas.drawString("公园", 30.0f, 126.0f);
            canvas.drawString("植物", 30.0f, 142.0f);
            canvas.drawString("事件", 30.0f, 158.0f);
            for (int i = 0; i < 4; i++) {
                // The four value columns are 30 px apart, at x 114, 144, 174 and 204.
                canvas.drawString(GameState.pointNames[i], (i * 6 * 5) + 114, 94.0f, 4);
                canvas.drawString(new StringBuilder().append(GameState.researchHistory[GameState.cursorX][0][i]).toString(), (i * 6 * 5) + 114, 110.0f, 4);
                canvas.drawString(new StringBuilder().append(GameState.researchHistory[GameState.cursorX][1][i]).toString(), (i * 6 * 5) + 114, 126.0f, 4);
                canvas.drawString(new StringBuilder().append(GameState.researchHistory[GameState.cursorX][2][i]).toString(), (i * 6 * 5) + 114, 142.0f, 4);
                canvas.drawString(new StringBuilder().append(GameState.researchHistory[GameState.cursorX][3][i]).toString(), (i * 6 * 5) + 114, 158.0f, 4);
                int total = 0;
                // The loop bound is the row count of the first history entry, so every entry is
                // expected to have the same shape. The total adds every row, not only the four
                // drawn above.
                for (int j = 0; j < GameState.researchHistory[0].length; j++) {
                    total += GameState.researchHistory[GameState.cursorX][j][i];
                }
                canvas.drawString(new StringBuilder().append(total).toString(), (i * 6 * 5) + 114, 198.0f, 4);
            }
        }
        if (GameState.screen == 96) {
           // listItems maps the cursor position to a building index. The title shows the position
           // counted from 1 over listCount.
           GameState.selectedKind = GameState.listItems[GameState.cursorX];
           // The cursor's level (scroll) is written into kindLevel so the level-dependent
           // calls below draw that level. savedLevel holds the real one, and it is written back at
           // the end of this block. Any early return added before that point would leave the
           // previewed level in the game state.
           byte savedLevel = GameState.kindLevel[GameState.selectedKind];
           // Preview the building at the level chosen by the cursor, restored below
           GameState.kindLevel[GameState.selectedKind] = (byte) GameState.scroll;
           GameState.drawTitledWindow(canvas, 220, 204, 11, (new StringBuilder()).append("\u5efa\u7b51\u786e\u8ba4 ").append(GameState.cursorX + 1).append("/").append(GameState.listCount).toString());
           GameState.drawPanel(canvas, 17, 85, 219, 195);
           // The two arrows move apart by 0 to 2 px, stepping every 6 frames, the left one
           // leftward and the right one rightward.
           canvas.drawImage(GameState.uiImages[0], 24 - GameState.frameCounter / 6 % 3, 48.0F, 0, 89, 8, 12);
           canvas.drawImage(GameState.uiImages[0], GameState.frameCounter / 6 % 3 + 216 - 8, 48.0F, 8, 89, 8, 12);
           // Five pages, one per level. scroll is 0-based, so the heading shows scroll + 1.
           GameState.drawScrollBar(canvas, 220, 86, 108, 1, GameState.scroll, 5);
           canvas.setColor(30, 30, 30);
           canvas.drawString((new StringBuilder()).append(text(GameState.buildingNames[GameState.listItems[GameState.cursorX]])).append(format("Lv.<0>", GameState.scroll + 1)).toString(), 26.0F, 70.0F);
           canvas.setColor(30, 30, 30);
           canvas.drawString((new StringBuilder()).append((new StringBuilder()).append("Point=").append(GameState.kindType[GameState.selectedKind]).toString()).append(" Index=").append(GameState.selectedKind).toString(), 30.0F, 198.0F);
           // Category 5 gets the season and passer layout. Every other category gets the goods and
           // stats layout.
           if(GameState.kindCategory[GameState.selectedKind] == 5) {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u5b63\u8282", 120.0F, 70.0F);
               GameState.drawSeasonInfo(canvas, 30, 160, GameState.selectedKind);
               canvas.setColor(30, 30, 30);
               // The season name is drawn only for values below 4, the range indexed into
               // seasonNames here.
               if(GameState.kindEffects[GameState.selectedKind][0][0] < 4)
                   canvas.drawString(GameState.seasonNames[GameState.kindEffects[GameState.selectedKind][0][0]], 204.0F, 70.0F, 4);
               canvas.drawString("\u5468\u56f4\u7684\u5f71\u54cd", 30.0F, 94.0F);
               canvas.drawString("\u5730\u4ef7", 30.0F, 112.0F);
               canvas.drawString("\u4eba\u6c14", 30.0F, 130.0F);
               canvas.drawString((new StringBuilder()).append(GameState.goodsPrices[GameState.selectedKind][0]).toString(), 60.0F, 112.0F);
               canvas.drawString((new StringBuilder()).append((int)GameState.kindEffects[GameState.selectedKind][2][0]).toString(), 60.0F, 130.0F);
               canvas.drawString("\u5728\u9644\u8fd1\u901a\u8fc7", 120.0F, 94.0F);
               for(int i = 0; i < 4; i++) {
                   byte passers = GameState.kindPointGains[GameState.selectedKind][i][0];
                   for(int j = 0; j < passers; j++)
                       canvas.drawImage(GameState.iconImage, (j * 16 + 122), (i + 1) * 18 + 96 - 16, i * 16 + 0, 16, 16, 16);
               }
           } else {
               canvas.setColor(60, 100, 200);
               canvas.drawString("\u5546\u54c1", 120.0F, 70.0F);
               canvas.setColor(30, 30, 30);
               // The price range runs from level 0 up to savedLevel, the building's real level. It
               // does not use the previewed scroll level, because kindLevel was overwritten
               // above.
               canvas.drawString((new StringBuilder()).append(new StringBuilder().append(new StringBuilder().append((new StringBuilder()).append("").append(formatAmount("\u4e07", GameState.goodsPrices[GameState.selectedKind][0])).toString()).append(" - ").toString()).append(formatAmount("\u4e07", GameState.goodsPrices[GameState.selectedKind][savedLevel]) ).toString()).toString(), 204F, 70F, 4);
               canvas.drawString("\u51b3\u5b9a\u8ffd\u52a0", 210F, 198F, 4);
               canvas.setColor(30, 30, 30);
               canvas.drawString((new StringBuilder()).append("\u7ef4\u6301 " + formatAmount("\u4e07",GameState.kindUpkeep[GameState.selectedKind])+" 小镇 " +format("<0>\u516c\u53f8",GameState.typeCount[GameState.kindType[GameState.selectedKind]])).toString(), 210F, 176F, 4);
               // Reads kindLevel while it still holds the preview value, so the customer
               // count shown belongs to the scroll level, not the saved one.
               canvas.drawString(format("<0>\u4eba", GameState.levelThresholds[GameState.selectedKind][ GameState.kindLevel[GameState.selectedKind]]),30F, 176F);
               for(int k = 0; k < 4; k++) {
            	    canvas.drawImage(GameState.iconImage, 32F, (k * 18 + 114) -16, 28, 124, 53, 17);
                	canvas.drawImage(GameState.iconImage, 54F, (k * 18 + 114) -16, 31, 124, 50, 17);
                // usesLocalUnits() chooses whether the stat icons are stepped along the x or the y axis
                // of labelImage.
                if (usesLocalUnits()) {
                	canvas.drawImage(GameState.labelImage, 40F, (k * 18 + 118) -16,k * 20 + 0, 0, 20, 10);
                } else {
                	canvas.drawImage(GameState.labelImage, 40F, (k * 18 + 118) -16, 0,k * 20 + 0, 20, 10);
                }
                	// Stats 0..3 are drawn as grades. Stats 4..7 are drawn as icon counts in the
                	// next loop.
                	GameState.drawGrade(canvas, 72, (k * 18 + 118) -16, GameState.toGrade(GameState.kindStat(GameState.selectedKind, k))); 
                   
               }
               for(int l = 0; l < 4; l++) {
                   int count = GameState.kindStat(GameState.selectedKind, l + 4);
                   for(int j = 0; j < count; j++)
                       canvas.drawImage(GameState.iconImage, (j * 16 + 122), (l + 1) * 18 + 96 - 16, l * 16 + 0, 16, 16, 16);

               }
               canvas.setColor(30, 30, 30);
               // A rank is shown only when it is 6 or less. Rank r uses the 15 px cell at x r * 15
               // + 1 of uiImage.
               if(GameState.buildingGenres[GameState.selectedKind] <= 6) {
                   canvas.drawString(GameState.genreNames[GameState.buildingGenres[GameState.selectedKind]], 51F, 214F);
                   canvas.drawImage(GameState.uiImage, 28F, 212F, GameState.buildingGenres[GameState.selectedKind] * 15 + 1, 84, 15, 15);
               }
           }
           // Restores the building's real level. This must stay the last step of the form 96
           // block, after every call that reads kindLevel.
           GameState.kindLevel[GameState.selectedKind] = savedLevel;
        }
        if(GameState.screen == 97) {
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
            GameState.drawTitledWindow(canvas, 220, 170, 11, (new StringBuilder()).append("\u5c45\u6c11\u786e\u8ba4 ").append(GameState.cursorX + 1).append("/").append(GameState.listCount).toString());
            GameState.drawPanel(canvas, 17, 85, 219, 195);
            canvas.drawImage(GameState.uiImages[0], 24 - GameState.frameCounter / 6 % 3, 48F, 0, 89, 8, 12);
            canvas.drawImage(GameState.uiImages[0], GameState.frameCounter / 6 % 3 + 216 - 8, 48F, 8, 89, 8, 12);
           // Genders 2 and 3 use the fixed bodies 26 and 44. All other values use the resident's
           // own body.
           if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 2) {
                   GameState.drawCharacter(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.personSpriteRows[GameState.listItems[GameState.cursorX]], 26, walkFrame + 6);//男の子
               }else if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 3) {
                   GameState.drawCharacter(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.personSpriteRows[GameState.listItems[GameState.cursorX]], 44, walkFrame + 6);//女の子
               }else {
                   GameState.drawCharacter(canvas, (36 - offset) + 12, offset / 2 + 117 + 12, GameState.personSpriteRows[GameState.listItems[GameState.cursorX]], GameState.personSpriteColumns[GameState.listItems[GameState.cursorX]], walkFrame + 6);
               }
           
            canvas.setColor(30, 30, 30);
            canvas.drawString((new StringBuilder()).append("No.").append(GameState.listItems[GameState.cursorX]).toString(), 30F, 70F);
            canvas.drawString(GameState.personNames[GameState.listItems[GameState.cursorX]], 210F, 70F, 4);
            // Any gender value outside 0..3 falls through to the last label.
            if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 0)
                canvas.drawString("\u7537", 30F, 96F);
            else
            if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 1)
                canvas.drawString("\u5973", 30F, 96F);
            else
            if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 2)
                canvas.drawString("\u7537\u5b50", 30F, 96F);
            else
            if(GameState.personGenders[GameState.listItems[GameState.cursorX]] == 3)
                canvas.drawString("\u5973\u5b50", 30F, 96F);
            else
                canvas.drawString("\u7279\u6b8a\uFF1F", 30F, 96F);
            canvas.drawString((new StringBuilder()).append("\u8138 ").append((int)GameState.personSpriteRows[GameState.listItems[GameState.cursorX]]).toString(), 80F, 96F);
            canvas.drawString((new StringBuilder()).append("\u4f53 ").append((int)GameState.personSpriteColumns[GameState.listItems[GameState.cursorX]]).toString(), 122F, 96F);
            canvas.drawString((new StringBuilder()).append("\u79fb\u52a8 ").append((int)GameState.personMoves[GameState.listItems[GameState.cursorX]]).toString(), 164F, 96F);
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
                canvas.drawString((new StringBuilder()).append((int)GameState.personStats[GameState.listItems[GameState.cursorX]][i]).toString(), 200F, (i + 2) * 16 + 74 + 6 + 4 + 12 - 12, 4);
            }

            canvas.drawString("[1,2]\u8138\u6539\u53d8 [4,5]\u4f53\u6539\u53d8", 28F, 198F);
        }
        // Every form other than 98 ends here. Forms 95, 96 and 97 reach this line too and return,
        // so only the portrait check screen is drawn below.
        if(GameState.screen != 98) return;
        GameState.drawTitledWindow(canvas, 236, 232, 0, "debug \u4eba\u50cf\u786e\u8ba4");
        GameState.drawPanel(canvas, 8, 28, 232, 228);
        GameState.drawScrollBar(canvas, 232, 33, 192, 1, GameState.portraitPage, 8);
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
            canvas.fillRect(178F, GameState.debugRow * 14 + 134, 40F, 14F);
            // These arrows step every 5 frames, not 6 as on the other check screens.
            canvas.drawImage(GameState.uiImages[0], (169 - GameState.frameCounter / 5 % 3), GameState.debugRow * 14 + 134, 0, 89, 8, 12);
            canvas.drawImage(GameState.uiImages[0], (GameState.frameCounter / 5 % 3 + 220), GameState.debugRow * 14 + 134, 8, 89, 8, 12);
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

            canvas.drawImage(GameState.uiImage, 188F, 81F, 144, 0, 19, 5);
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

    /**
     * Handles keys for the current screen once per call. Every path returns true.
     */
    private boolean handleKeys() {
        // Screen 26 is the job change: tab 0 is the yes/no choice and tab 2 shows the
        // result.
        if (GameState.screen == 26) {
            if (GameState.tab == 0) {
                // Two choices, 0 and 1; either key moves to the other one.
                if ((keyState.isRepeated(262144) || keyState.isRepeated(65536)) && ++GameState.cursorX > 1) {
                    GameState.cursorX = 0;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.cursorX == 0) {
                        if (GameState.money < GameState.jobChangeFee) {
                            // 费用不足
                            GameState.returnScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.messageId = 52;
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
                                if (GameState.jobChangeChance >= 30 && GameState.jobChangeChance > GameState.nextRandom(100)) {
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

                                GameState.statPenalty = GameState.nextRandom(8);
                                // statPenalty is both the stat that is hit (statPenalty % 4) and
                                // the amount taken from it. Lowering it by 4 keeps the same stat
                                // and only shrinks the loss. So when that stat is 50 or less, a
                                // roll of 4 or more is cut by 4: a roll of 6 on stat 2 becomes a
                                // loss of 2 on stat 2.
                                if (GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] <= 50
                                        && GameState.statPenalty >= 4) {
                                    GameState.statPenalty -= 4;
                                }
                                if (GameState.statPenalty <= 0) {
                                    GameState.statPenalty = 0;
                                }
                                // The stat is floored at 1 after the loss, so a stat of 3 hit for
                                // 6 ends at 1, not -3. A penalty of 0 leaves the stat unchanged.
                                GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] -= GameState.statPenalty;
                                if (GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] <= 0) {
                                    GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.statPenalty % 4] = 1;
                                }
                            }
                            // Counted on success and failure alike, so once one attempt has been
                            // made the first-change guarantee no longer applies.
                            GameState.jobChangeCount++;
                            GameState.effectTimer = -9999;
                            GameState.tab = 2;
                        }
                    } else {
                        GameState.screen = 32;
                        // enterScreen(32) is called along with setting the screen, as on the other
                        // returns to the job list.
                        GameState.enterScreen(32);
                        GameState.touchIndex = -999;
                    }
                }
                // Cancel acts like choosing entry 1: back to the job list with nothing charged.
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 32;
                    GameState.enterScreen(32);
                    GameState.touchIndex = -999;
                }
            } else if (GameState.tab == 2) {
                // 结果显示
                if (keyState.isPressed(1048576) && GameState.waitInput == 1) {
                    GameState.waitInput = 0;
                    if (GameState.jobChangeResult == 1) {
                        // The job id is stored as a byte, so only its low 8 bits are kept.
                        GameState.personJob[GameState.residentPerson[GameState.curResident]] = (byte) GameState.targetJob;
                        GameState.refreshStatus();
                        GameState.jobChanged = 1;
                        // Success returns to screen 0; failure returns to the job list, screen 32.
                        GameState.screen = 0;
                        GameState.touchIndex = -999;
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
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = 14;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (++GameState.cursorX > 14) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    GameState.holdTimer = 0;
                    GameState.screen = 0;
                }
            }
            if (GameState.screen == 28) {
                if (keyState.isRepeated(262144)) {
                    // Changing entry resets infoScroll.
                    if (++GameState.cursorX > GameState.listCount - 1) {
                        GameState.cursorX = 0;
                    }
                    GameState.infoScroll = 0;
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.listCount - 1;
                    }
                    GameState.infoScroll = 0;
                }
            } else if (GameState.screen == 29) {
                // 消息窗口: 翻页, 最后一页确定后关闭
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    // Pages hold three lines, and the last page is (messageLineCount - 1) / 3; 7 lines
                    // give pages 0..2. The choice toggles only on the last page, and only when a
                    // choice exists: eventChoice -1 means none.
                    if (GameState.messagePage >= (GameState.messageLineCount - 1) / 3) {
                        if (GameState.eventChoice >= 0) {
                            GameState.eventChoice = ++GameState.eventChoice % 2;
                        }
                    }
                }
                // waitInput is cleared on use, so one confirm is acted on only once until it is
                // set back to 1.
                if (keyState.isPressed(1048576) && GameState.waitInput == 1) {
                    GameState.waitInput = 0;
                    if (GameState.messagePage < (GameState.messageLineCount - 1) / 3) {
                        GameState.eventTimer = 0;
                        GameState.messagePage++;
                    } else {
                        GameState.eventTimer = 0;
                        GameState.messagePage = 0;
                        GameState.screen = 0;
                        // Money queued elsewhere, such as the ranking prize, is paid here as the
                        // window closes. It is then cleared so it cannot be paid twice.
                        if (GameState.pendingReward != 0) {
                            GameState.addMoney((long) GameState.pendingReward, GameState.pendingRewardKind);
                        }
                        GameState.pendingReward = 0;
                        // A queued message takes priority and reopens a window on screen 13. The
                        // msgFollowUp actions are skipped, but the value is still reset below.
                        if (GameState.newsIndex >= 0) {
                            GameState.openText(GameState.documents[GameState.newsIndex], 13, 6);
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
                        GameState.eventChoice = -1;
                        // The event's picture (举办决定) goes with the window that announced it, as
                        // does a title.
                        GameState.shownEvent = -1;
                        GameState.eventTitle = "";
                    }
                    GameState.touchIndex = -999;
                }
            } else if (GameState.screen == 30) {
                // Six rows are visible (cursorY 0..5), and scroll tops out at facilityListCount
                // - 6. Going up from the first row wraps to the last page with the cursor on row
                // 5. With fewer than six entries, scroll is held at 0 and row 5 may lie past
                // the end.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.cursorY < 0) {
                        GameState.cursorY = 0;
                        if (--GameState.scroll < 0) {
                            GameState.cursorY = 5;
                            GameState.scroll = GameState.facilityListCount - 5 - 1;
                            if (GameState.scroll < 0) {
                                GameState.scroll = 0;
                            }
                        }
                    }
                    GameState.listBlink = 0;
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 5) {
                        GameState.cursorY = 5;
                        // Going down past the last page wraps to the top. With 8 entries scroll
                        // runs 0..2, and one more step returns to row 0 with scroll 0.
                        if (++GameState.scroll > GameState.facilityListCount - 5 - 1) {
                            GameState.cursorY = 0;
                            GameState.scroll = 0;
                        }
                    }
                    GameState.listBlink = 0;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 11;
                    GameState.cursorY = GameState.tab + 1;
                    GameState.holdTimer = 0;
                }
                // 镜头移动到所选设施
                if (keyState.isPressed(1048576)) {
                    // On a short list the cursor can rest on a blank row, so the index is checked
                    // against the count before the list is read.
                    if (GameState.scroll + GameState.cursorY < GameState.facilityListCount) {
                        GameState.focusFacility = GameState.facilityList[GameState.scroll + GameState.cursorY];
                        GameState.cameraMoving = 1;
                        // The start point is taken from the current camera, so the move runs from
                        // where the view is now to cameraTo.
                        GameState.cameraFromX = GameState.cameraX;
                        GameState.cameraFromY = GameState.cameraY;
                        // Grid position to camera target. X is (x - y) * 30 + 30, and Y is (x + y)
                        // * 15 + 17 minus a height step. tileHeight is divided by 20 before the
                        // multiply, so a height under 20 shifts nothing. Example: x 4, y 2, height
                        // 45 gives X = 90 and Y = 90 + 17 - 2 * 15 = 77.
                        GameState.cameraToX = GameState.buildingX[GameState.focusFacility] * 30 - GameState.buildingY[GameState.focusFacility] * 30 + 30;
                        GameState.cameraToY = GameState.buildingX[GameState.focusFacility] * 15 + GameState.buildingY[GameState.focusFacility] * 15 + 17
                                - GameState.tileHeight[GameState.buildingX[GameState.focusFacility]][GameState.buildingY[GameState.focusFacility]] / 20
                                        * 15;
                        GameState.screen = 0;
                        GameState.menuOpen = 0;
                        GameState.cameraSteps = 40;
                        GameState.touchIndex = -999;
                        int[] categories = GameState.kindCategory;
                        short[] types = GameState.buildingTypes;
                        int focus = GameState.focusFacility;
                    }
                }
            } else if (GameState.screen == 32) {
                // Same six-row paging as the facility list, bounded by listCount.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.cursorY < 0) {
                        GameState.cursorY = 0;
                        if (--GameState.scroll < 0) {
                            GameState.cursorY = 5;
                            GameState.scroll = GameState.listCount - 5 - 1;
                            if (GameState.scroll < 0) {
                                GameState.scroll = 0;
                            }
                        }
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 5) {
                        GameState.cursorY = 5;
                        if (++GameState.scroll > GameState.listCount - 5 - 1) {
                            GameState.cursorY = 0;
                            GameState.scroll = 0;
                        }
                    }
                }
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    // Either key toggles cursorX between 0 and 1.
                    GameState.cursorX = ++GameState.cursorX % 2;
                }

                // listMode 0 returns to screen 0. listMode 1 returns to screen 6 with the cursor
                // reset.
                if (keyState.isPressed(4194304)) {
                    if (GameState.listMode == 0) {
                        GameState.screen = 0;
                    }
                    if (GameState.listMode == 1) {
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                        GameState.scroll = 0;
                        GameState.screen = 6;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Same guard against a blank row on a short list.
                    if (GameState.scroll + GameState.cursorY < GameState.listCount) {
                        GameState.chosenJob = GameState.listItems[GameState.scroll + GameState.cursorY];

                        if (GameState.listMode == 0) {
                            // 列出从事所选职业的居民
                            GameState.residentListCount = 0;
                            // Residents whose residentPerson is 0 are listed before all others.
                            // Only residents with residentActive equal to 1 count.
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] == 1 && GameState.residentPerson[i] == 0) {
                                    if (GameState.personJob[GameState.residentPerson[i]] == GameState.chosenJob) {
                                        GameState.residentList[GameState.residentListCount++] = i;
                                    }
                                }
                            }
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] == 1 && GameState.residentPerson[i] > 0) {
                                    if (GameState.personJob[GameState.residentPerson[i]] == GameState.chosenJob) {
                                        GameState.residentList[GameState.residentListCount++] = i;
                                    }
                                }
                            }
                            // Land values are refreshed for facilities in state 1 before screen 19
                            // opens.
                            for (int i = 0; i < GameState.buildingCount; i++) {
                                if (GameState.buildingActive[i] == 1) {
                                    GameState.buildingLandValue[i] = (short) GameState.landValue(GameState.buildingX[i], GameState.buildingY[i]);
                                }
                            }
                            // If no resident has the job, nothing happens and the list stays open.
                            if (GameState.residentListCount > 0) {
                                GameState.pushState(GameState.screen);
                                GameState.cursorX = 0;
                                GameState.cursorY = 0;
                                GameState.scroll = 0;
                                GameState.listMode = 0;
                                GameState.returnScreen = GameState.screen;
                                GameState.screen = 19;
                            }
                        } else if (GameState.listMode == 1) {
                            // 选中现在的职业时显示提示
                            if (GameState.listItems[GameState.scroll + GameState.cursorY] == GameState.personJob[GameState.residentPerson[GameState.curResident]]) {
                                GameState.returnScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.messageId = 100;
                            } else {
                                GameState.pushState(GameState.screen);
                                GameState.targetJob = GameState.listItems[GameState.scroll + GameState.cursorY];
                                GameState.animTimer = 0;
                                GameState.animStep = 0;
                                // Only entry 0 of each result array is reset before the job-change
                                // screen opens.
                                GameState.mascotX[0] = 0;
                                GameState.mascotFrame[0] = 0;
                                GameState.mascotY[0] = 0;
                                GameState.mascotCounter[0] = 0;
                                GameState.resultIndex = 0;
                                GameState.cursorX = 0;
                                GameState.tab = 0;
                                GameState.displayMode = 0;
                                GameState.setParam(4, GameState.displayMode);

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
                    if (++GameState.cursorX > GameState.itemListCount - 1) {
                        GameState.cursorX = 0;
                    }
                    GameState.animTimer = 0;
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.itemListCount - 1;
                    }
                    GameState.animTimer = 0;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    GameState.holdTimer = 0;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.listMode == 0) {
                        // shortPointKind ends as the highest-index point kind that is short, because
                        // this loop does not stop at the first one. That kind is the one named in
                        // the message.
                        int shortPointKind = -1;
                        for (int i = 0; i < 4; i++) {
                            if (GameState.researchPoints[i] < GameState.itemPointCost[GameState.itemList[GameState.cursorX]][i]) {
                                shortPointKind = i;
                            }
                        }
                        // All checks run before any cost is taken: points first, then the 99 stock
                        // cap. Points are deducted only when both pass.
                        if (shortPointKind >= 0) {
                            GameState.showMessage(format("<0>点数不足…", text(GameState.pointNames[shortPointKind])), GameState.screen);
                        } else if (GameState.itemStock[GameState.itemList[GameState.cursorX]] >= 99) {
                            // 持有数已满
                            GameState.returnScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.messageId = 59;
                        } else {
                            for (int i = 0; i < 4; i++) {
                                GameState.researchPoints[i] -= GameState.itemPointCost[GameState.itemList[GameState.cursorX]][i];
                            }
                            GameState.craftingItem = GameState.selectedItem = GameState.itemList[GameState.cursorX];
                            // Crafting starts at 1 of 150. The progress message shows
                            // craftProgress * 100 / craftTotal, so 75 of 150 reads as 50%.
                            GameState.craftProgress = 1;
                            GameState.craftTotal = 150;
                            GameState.addLog(0, -1, format("『<0>』的制造开始", text(GameState.itemNames[GameState.selectedItem])));
                            GameState.menuOpen = 0;
                            GameState.screen = 0;
                            GameState.holdTimer = 0;
                        }
                    }
                }
            } else if (GameState.screen == 34) {
                // 研究 / 小镇活动 选择
                if (keyState.isRepeated(131072)) {
                    if (--GameState.cursorY < 0) {
                        GameState.cursorY = 1;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 1) {
                        GameState.cursorY = 0;
                    }
                }
                if (keyState.isPressed(4194304) || keyState.isRepeated(65536)) {
                    // The row is kept in savedCursors for this menu both when leaving and when
                    // confirming.
                    GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                    GameState.screen = 0;
                    GameState.touchIndex = -999;
                }
                if (keyState.isPressed(1048576) || keyState.isPressed(262144)) {
                    GameState.menuOpen = 0;
                    GameState.savedCursors[GameState.menuItems[GameState.menuCursor]] = GameState.cursorY;
                    if (GameState.cursorY == 0) {
                        // 可以研究的建筑物
                        int kindTotal = GameState.kindCount;
                        int[] sortKeys = new int[kindTotal];
                        GameState.listCount = 0;
                        for (int i = 0; i < kindTotal; i++) {
                            // Only buildings with status 2 that are not already being researched
                            // are offered. An empty list shows a message and leaves the screen
                            // unchanged.
                            if (GameState.kindState[i] == 2 && GameState.researching[i] == 0) {
                                GameState.listItems[GameState.listCount++] = i;
                            }
                        }
                        for (int i = 0; i < GameState.listCount; i++) {
                            for (int j = i; j > 0 && sortKeys[GameState.listItems[j]] < sortKeys[GameState.listItems[j - 1]]; j--) {
                                int t = GameState.listItems[j - 1];
                                GameState.listItems[j - 1] = GameState.listItems[j];
                                GameState.listItems[j] = t;
                            }
                        }
                        if (GameState.listCount == 0) {
                            GameState.showMessage("没有可以进行研究的建筑物。", 0);
                        } else {
                            GameState.cursorX = 0;
                            GameState.cursorY = 0;
                            GameState.tab = 0;
                            GameState.scroll = 0;
                            GameState.screen = 12;

                            // Each tutorial shows only while its flag is 0, and the flag is set
                            // before the message.
                            if (GameState.tutorialShown[2] == 0) {
                                GameState.tutorialShown[2] = 1;
                                GameState.showMessage("在这里研究新产业后可以在地图进行建造。/发现新的产业关系到居民的收入和财阀的规模，研究的时候要消耗研究点数。/研究出来的产业下次游戏或者换地图的时候都可以继承。",
                                        GameState.screen);
                            }
                        }
                    } else if (GameState.cursorY == 1) {
                        // 可以举办的小镇活动
                        GameState.cursorX = 0;
                        GameState.cursorY = 0;
                        GameState.tab = 0;
                        GameState.scroll = 0;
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
                        GameState.setParam(4, GameState.displayMode);
                        GameState.screen = 40;

                        if (GameState.tutorialShown[13] == 0) {
                            GameState.tutorialShown[13] = 1;
                            GameState.showMessage("在这里可以使用研究点数和钱举办小镇活动。/虽然效果有时间限制，居民可能会有与普通生活不同的新发现。/专门职业的居民越多举办的小镇活动也会越多的。", GameState.screen);
                        }
                    } else {
                        int chosenRow = GameState.cursorY;
                    }
                }
            } else if (GameState.screen == 35) {
                if (keyState.isPressed(4194304) || keyState.isPressed(1048576)) {
                    GameState.screen = 1;
                    GameState.holdTimer = 0;
                }
            } else if (GameState.screen == 36) {
                // Here the confirm key also advances cursorX, just like key 262144. Entries 0..2
                // wrap.
                if (keyState.isRepeated(262144) || keyState.isPressed(1048576)) {
                    if (++GameState.cursorX > 2) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = 2;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 11;
                    GameState.enterScreen(11);
                }
            } else if (GameState.screen == 37) {
                // 道具制造 (listMode 0) / 道具使用 (listMode 1, 2)
                boolean usingItems = false;
                if (GameState.listMode > 0) {
                    usingItems = true; // 使用时多显示一行
                }
                // Crafting shows five rows (cursorY 0..4) and using shows six, because usingItems
                // adds one. scroll tops out at itemListCount minus that row count, minus one.
                if (keyState.isRepeated(131072)) {
                    if (--GameState.cursorY < 0) {
                        GameState.cursorY = 0;
                        if (--GameState.scroll < 0) {
                            GameState.cursorY = 4 + (usingItems ? 1 : 0);
                            GameState.scroll = GameState.itemListCount - (4 + (usingItems ? 1 : 0)) - 1;
                            if (GameState.scroll < 0) {
                                GameState.scroll = 0;
                            }
                        }
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 4 + (usingItems ? 1 : 0)) {
                        GameState.cursorY = 4 + (usingItems ? 1 : 0);
                        if (++GameState.scroll > GameState.itemListCount - (4 + (usingItems ? 1 : 0)) - 1) {
                            GameState.cursorY = 0;
                            GameState.scroll = 0;
                        }
                    }
                }
                if (GameState.listMode == 0
                        && (keyState.isRepeated(262144) || keyState.isRepeated(65536))) {
                    GameState.cursorX = ++GameState.cursorX % 2;
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.scroll + GameState.cursorY < GameState.itemListCount) {
                        GameState.selectedItem = GameState.itemList[GameState.scroll + GameState.cursorY];
                        if (GameState.listMode == 0) {
                            int shortPointKind = -1;
                            for (int i = 0; i < 4; i++) {
                                if (GameState.researchPoints[i] < GameState.itemPointCost[GameState.selectedItem][i]) {
                                    shortPointKind = i;
                                }
                            }
                            // Only one item is crafted at a time. A craftProgress above 0 marks
                            // one in progress, and this is checked before the points.
                            if (GameState.craftProgress > 0) {
                                GameState.showMessage(format("现在<0>的制造 <1>%进行中。要完成还需时间。",
                                        text(GameState.itemNames[GameState.craftingItem]) + "\t" + (GameState.craftProgress * 100 / GameState.craftTotal)),
                                        GameState.screen);
                            } else if (shortPointKind >= 0) {
                                GameState.showMessage(format("<0>点数不足…", text(GameState.pointNames[shortPointKind])), GameState.screen);
                            } else if (GameState.itemStock[GameState.selectedItem] >= 99) {
                                GameState.returnScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.messageId = 59;
                            } else {
                                for (int i = 0; i < 4; i++) {
                                    GameState.researchPoints[i] -= GameState.itemPointCost[GameState.selectedItem][i];
                                }
                                GameState.craftingItem = GameState.selectedItem;
                                GameState.craftProgress = 1;
                                GameState.craftTotal = 150;
                                GameState.addLog(0, -1, format("『<0>』的制造开始", text(GameState.itemNames[GameState.selectedItem])));
                                GameState.menuOpen = 0;
                                GameState.screen = 0;
                                GameState.holdTimer = 0;
                            }
                        } else {
                            // An item with no stock does nothing. Otherwise the screen is pushed
                            // even if the item is then refused below.
                            if (GameState.itemStock[GameState.selectedItem] > 0) {
                                GameState.pushState(GameState.screen);
                                // listMode 2 refuses items whose itemUser is 0, and listMode 1
                                // refuses items whose itemUser is 1. Stock is spent only past
                                // these checks.
                                if (GameState.listMode == 2 && GameState.itemUser[GameState.selectedItem] == 0) {
                                    GameState.showMessage(format("<0>居民才能够使用。", text(GameState.itemNames[GameState.selectedItem])), GameState.screen);
                                } else if (GameState.listMode == 1 && GameState.itemUser[GameState.selectedItem] == 1) {
                                    GameState.showMessage(format("<0>公司才能够使用。", text(GameState.itemNames[GameState.selectedItem])), GameState.screen);
                                } else {
                                    // Stock is spent before any effect is applied. An effect code
                                    // not matched below (for example 9) still uses up the item and
                                    // goes to the result screen with no stat change.
                                    GameState.itemStock[GameState.selectedItem]--;
                                    GameState.selectedKind = GameState.buildingTypes[GameState.selectedFacility];
                                    GameState.displayMode = 0;
                                    GameState.setParam(4, GameState.displayMode);
                                    GameState.levelBefore = 0;
                                    GameState.resultIcon = -1;

                                    // Effects 1 to 4 raise the stat at index effect - 1, so effect
                                    // 1 works on stat 0.
                                    if (GameState.itemEffects[GameState.selectedItem] > 0
                                            && GameState.itemEffects[GameState.selectedItem] <= 4) {
                                        if (GameState.listMode == 1) {
                                            GameState.levelBefore = GameState.personStat(GameState.residentPerson[GameState.curResident],
                                                    GameState.itemEffects[GameState.selectedItem] - 1);
                                            // 能力越高提升越少
                                            int aptitudeGain, skillGain;
                                            // Lower aptitude grows faster. Under 20, aptitude
                                            // gains random(5) + 3 and skill gains that plus
                                            // random(5). At 80 or more, aptitude gains random(2)
                                            // and skill gains that plus random(2).
                                            if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                            - 1] < 20) {
                                                aptitudeGain = GameState.nextRandom(5) + 3;
                                                skillGain = GameState.nextRandom(5) + aptitudeGain;
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                            - 1] < 40) {
                                                aptitudeGain = GameState.nextRandom(4) + 2;
                                                skillGain = aptitudeGain + 1 + GameState.nextRandom(4);
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                            - 1] < 60) {
                                                aptitudeGain = GameState.nextRandom(3) + 1;
                                                skillGain = GameState.nextRandom(3) + aptitudeGain;
                                            } else if (GameState.personAptitude[
                                                    GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                            - 1] < 80) {
                                                aptitudeGain = GameState.nextRandom(2) + 1;
                                                skillGain = GameState.nextRandom(2) + aptitudeGain;
                                            } else {
                                                aptitudeGain = GameState.nextRandom(2);
                                                skillGain = GameState.nextRandom(2) + aptitudeGain;
                                            }

                                            // Both gains are clipped so that neither value passes
                                            // 100: an aptitude of 98 with a gain of 5 gets 2.
                                            if (GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                    - 1] + aptitudeGain > 100) {
                                                aptitudeGain = 100 - GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                        - 1];
                                            }
                                            if (GameState.personStat(GameState.residentPerson[GameState.curResident],
                                                    GameState.itemEffects[GameState.selectedItem] - 1) + skillGain > 100) {
                                                skillGain = 100 - GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                        - 1];
                                            }

                                            GameState.personStats[GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                    - 1] += skillGain;
                                            GameState.personAptitude[GameState.residentPerson[GameState.curResident]][GameState.itemEffects[GameState.selectedItem]
                                                    - 1] += aptitudeGain;

                                            // A skill gain of 0 clears levelBefore so that no
                                            // result icon is set. A levelBefore that is already 0
                                            // also leaves the icon at -1.
                                            if (skillGain == 0) {
                                                GameState.levelBefore = 0;
                                            }
                                            if (GameState.levelBefore > 0) {
                                                GameState.resultIcon = 35;
                                            }
                                        } else {
                                            // rankBefore is taken from the value before the gain,
                                            // so the icon appears only when the gain moves the
                                            // stat into a new rank.
                                            int rankBefore = GameState.toGrade(GameState.levelBefore = GameState.kindStat(GameState.selectedKind,
                                                    GameState.itemEffects[GameState.selectedItem] - 1));
                                            int statGain;
                                            // Same tiers as for residents, but keyed on the
                                            // building's own value.
                                            if (GameState.levelBefore < 20) {
                                                statGain = GameState.nextRandom(5) + 3;
                                            } else if (GameState.levelBefore < 40) {
                                                statGain = GameState.nextRandom(4) + 2;
                                            } else if (GameState.levelBefore < 60) {
                                                statGain = GameState.nextRandom(3) + 1;
                                            } else if (GameState.levelBefore < 80) {
                                                statGain = GameState.nextRandom(2) + 1;
                                            } else {
                                                statGain = GameState.nextRandom(2);
                                            }
                                            GameState.buildingStats[GameState.selectedKind][GameState.itemEffects[GameState.selectedItem]
                                                    - 1 + 0] += statGain;
                                            // Building stats are capped at 100 after the add.
                                            if (GameState.buildingStats[GameState.selectedKind][GameState.itemEffects[GameState.selectedItem]
                                                    - 1 + 0] > 100) {
                                                GameState.buildingStats[GameState.selectedKind][GameState.itemEffects[GameState.selectedItem]
                                                        - 1 + 0] = 100;
                                            }
                                            log(GameState.levelBefore + " 开始 "
                                                    + GameState.kindStat(GameState.selectedKind,
                                                            GameState.itemEffects[GameState.selectedItem] - 1));
                                            // 等级没有变化时不显示
                                            if (rankBefore == GameState.toGrade(GameState.kindStat(GameState.selectedKind,
                                                    GameState.itemEffects[GameState.selectedItem] - 1))) {
                                                GameState.levelBefore = 0;
                                            }
                                            if (GameState.levelBefore > 0) {
                                                GameState.resultIcon = 35;
                                            }
                                        }
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 5) {
                                        // Effects 5, 6 and 7 each add 1 to a bonus capped at 100.
                                        // The icon shows only if the derived level changes: land
                                        // value, resident level or facility level.
                                        GameState.levelBefore = GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility]);
                                        GameState.facilityBonus[GameState.selectedFacility]++;
                                        if (GameState.facilityBonus[GameState.selectedFacility] > 100) {
                                            GameState.facilityBonus[GameState.selectedFacility] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int levelAfter = GameState.landValue(GameState.buildingX[GameState.selectedFacility], GameState.buildingY[GameState.selectedFacility]);
                                        if (GameState.levelBefore == levelAfter) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 6) {
                                        GameState.levelBefore = GameState.moveRange(GameState.curResident, 0);
                                        GameState.residentBonus[GameState.curResident]++;
                                        if (GameState.residentBonus[GameState.curResident] > 100) {
                                            GameState.residentBonus[GameState.curResident] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int levelAfter = GameState.moveRange(GameState.curResident, 0);
                                        if (GameState.levelBefore == levelAfter) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 7) {
                                        GameState.levelBefore = GameState.facilityLevel(GameState.selectedFacility);
                                        log(GameState.levelBefore + "使用前");
                                        // Effect 7 raises the bonus for the facility's whole
                                        // building type, not just this facility.
                                        GameState.buildingBonus[GameState.buildingTypes[GameState.selectedFacility]]++;
                                        if (GameState.buildingBonus[GameState.buildingTypes[GameState.selectedFacility]] > 100) {
                                            GameState.buildingBonus[GameState.buildingTypes[GameState.selectedFacility]] = 100;
                                        }
                                        // 等级没有变化时不显示
                                        int levelAfter = GameState.facilityLevel(GameState.selectedFacility);
                                        log(GameState.facilityLevel(GameState.selectedFacility)
                                                + "使用后");
                                        if (GameState.levelBefore == levelAfter) {
                                            GameState.levelBefore = 0;
                                        }
                                        if (GameState.levelBefore > 0) {
                                            GameState.resultIcon = 35;
                                        }
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 8) {
                                        // 改名
                                        GameState.openText(
                                                format("<0>进行了改名!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                14, 3);
                                        GameState.resultIcon = 34;
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 12) {
                                        GameState.resultIcon = 59;
                                        // The visitor lasts until currentWeek + 12 and appears at the
                                        // resident's person position.
                                        GameState.visitorEndTime = GameState.currentWeek + 12;
                                        GameState.visitorX = GameState.personX[GameState.residentPerson[GameState.curResident]];
                                        GameState.visitorY = GameState.personY[GameState.residentPerson[GameState.curResident]];
                                        GameState.openText(
                                                format("镇中<0>出现!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                16, 3);
                                    } else if (GameState.itemEffects[GameState.selectedItem] == 15) {
                                        GameState.openText(
                                                format("<0>搬过来了!!",
                                                        GameState.personNames[GameState.residentPerson[GameState.curResident]]),
                                                14, 3);
                                        GameState.resultIcon = 34;
                                    }
                                    // listMode 1 shows the resident result (tab 3); listMode
                                    // 2 shows the building result (tab 4).
                                    if (GameState.listMode == 1) {
                                        GameState.tab = 3;
                                        GameState.resultStyle = 3;
                                    } else if (GameState.listMode == 2) {
                                        GameState.tab = 4;
                                        GameState.resultBuilding = GameState.selectedKind;
                                        GameState.resultStyle = 3;
                                    }
                                    // Effect 5 always ends on tab 4 with the building result,
                                    // even in listMode 1.
                                    if (GameState.itemEffects[GameState.selectedItem] == 5) {
                                        GameState.tab = 4;
                                        GameState.resultBuilding = GameState.selectedKind;
                                    }
                                    GameState.animTimer = 0;
                                    GameState.screen = 14;
                                }
                            }
                        }
                    }
                }
            } else if (GameState.screen == 38) {
                if (keyState.isRepeated(131072)) {
                    GameState.cursorY--;
                }
                if (keyState.isRepeated(524288)) {
                    GameState.cursorY++;
                }
                // Both modes use slots 0 and 1, wrapping at both ends.
                if (GameState.listMode == 0) {
                    if (GameState.cursorY < 0) {
                        GameState.cursorY = 1;
                    }
                    if (GameState.cursorY > 1) {
                        GameState.cursorY = 0;
                    }
                } else if (GameState.listMode == 1) {
                    if (GameState.cursorY < 0) {
                        GameState.cursorY = 1;
                    }
                    if (GameState.cursorY > 1) {
                        GameState.cursorY = 0;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    // Cancel in listMode 1 leaves the cursor on slot 1.
                    if (GameState.listMode == 1) {
                        GameState.cursorY = 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.listMode == 0) {
                        if (GameState.cursorY <= 1) {
                            // 覆盖其他已有数据的栏位前先确认
                            if (GameState.cursorY != GameState.currentSlot && GameState.slotSaved[GameState.cursorY] > 0) {
                                GameState.returnScreen = GameState.screen;
                                GameState.screen = 15;
                                GameState.messageId = 153;
                                GameState.dialogArg = 1;
                            } else {
                                // The current slot, or a slot with no saved data, is written at
                                // once.
                                GameState.saveSlot(GameState.cursorY);
                            }
                        }
                    } else if (GameState.listMode == 1) {
                        // An empty slot cannot be chosen here; dialog 4 is shown instead.
                        if (GameState.slotSaved[GameState.cursorY] == 0) {
                            GameState.returnScreen = GameState.screen;
                            GameState.screen = 15;
                            GameState.messageId = 4;
                        } else {
                            GameState.currentSlot = GameState.cursorY;
                        }
                        GameState.touchIndex = -999;
                    }
                }
            } else if (GameState.screen == 39) {
                // 研究确认 (是/否)
                if (keyState.isRepeated(262144) || keyState.isRepeated(65536)) {
                    GameState.cursorX = ++GameState.cursorX % 2;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 12;
                    GameState.enterScreen(12);
                }
                if (keyState.isPressed(1048576)) {
                    if (GameState.cursorX == 0) {
                        // 扣除研究点数和费用后开始研究
                        GameState.researching[GameState.researchTarget] = 1;
                        // Cost indices 0..3 are the point kinds; index 4 is money, taken just
                        // below.
                        for (int i = 0; i < 4; i++) {
                            GameState.researchPoints[i] -= GameState.researchCost(GameState.researchTarget, i);
                        }
                        GameState.addMoney((long) (-GameState.researchCost(GameState.researchTarget, 4)), 6);
                        GameState.addLog(0, -1, format("『<0>』的研究开始", text(GameState.buildingNames[GameState.researchTarget])));
                        GameState.screen = 0;
                    } else if (GameState.cursorX == 1) {
                        GameState.screen = 12;
                        GameState.enterScreen(12);
                    }
                }
            } else if (GameState.screen == 40) {
                // 举办小镇活动
                if (keyState.isRepeated(262144)) {
                    // Event entries wrap within 0..listCount - 1.
                    if (++GameState.cursorX > GameState.listCount - 1) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = Math.max(GameState.listCount - 1, 0);
                    }
                }
                if (keyState.isRepeated(131072)) {
                    if (--GameState.cursorY < 0) {
                        GameState.cursorY = 0;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 0) {
                        GameState.cursorY = 0;
                    }
                }

                // An empty list holds no event to start.
                if (keyState.isPressed(1048576) && GameState.listCount > 0) {
                    // Only one event runs at a time. While activeEvent is 0 or more, confirm only
                    // reports the running event.
                    if (GameState.activeEvent < 0) {
                        GameState.chosenEvent = GameState.listItems[GameState.cursorX];
                        // 第一个不足的点数种类, 都足够时为 -1
                        int shortPointKind = -1;
                        for (int i = 0; i < 4; i++) {
                            if (GameState.eventPointCost[GameState.chosenEvent][i] > GameState.researchPoints[i]) {
                                shortPointKind = i;
                                break;
                            }
                        }
                        // Money is checked only for events that have a fee, and before the points.
                        // When both are short, the fee message is the one shown.
                        if (GameState.eventFee(GameState.chosenEvent) > 0) {
                            if (GameState.eventFee(GameState.chosenEvent) > GameState.money) {
                                GameState.showMessage(format("<0>的举办费用不足…", text(GameState.eventNames[GameState.chosenEvent])),
                                        GameState.screen);
                                return true;
                            }
                        }
                        if (shortPointKind >= 0) {
                            GameState.showMessage(format("举办必要的<0>点数不足…", text(GameState.pointNames[shortPointKind])),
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
                        // The event lasts until currentWeek + 12, and eventHeldCounts records how many
                        // times it has been held.
                        GameState.eventEndWeek = GameState.currentWeek + 12;
                        GameState.eventHeldCounts[GameState.activeEvent]++;

                        GameState.displayMode = 3;
                        GameState.setParam(4, GameState.displayMode);
                        GameState.speaker = -1;
                        GameState.shownEvent = GameState.activeEvent;

                        // Kind 8 events also place an effect, 70, 69 or none by chance, at the
                        // home of each active resident.
                        if (GameState.activeEvent >= 0 && GameState.eventKind[GameState.activeEvent] == 8) {
                            for (int i = 0; i < GameState.residentCount; i++) {
                                if (GameState.residentActive[i] > 0) {
                                    GameState.nextRandom(10);
                                    if (GameState.nextRandom(10) <= 0) {
                                        GameState.spawnEffect(0, 70, 0, 50, GameState.residentHome[i]);
                                    } else if (GameState.nextRandom(10) <= 7) {
                                        GameState.spawnEffect(0, 69, 0, 50, GameState.residentHome[i]);
                                    }
                                }
                            }
                        }

                        GameState.openText(
                                format("<0>街的|『<1>』开始举办了!!/",
                                        GameState.townName + "\t" + text(GameState.eventNames[GameState.activeEvent]))
                                        + text(GameState.eventDescriptions[GameState.activeEvent]),
                                15, 3);
                        // Screen 29 is the message window handled above, so closing it runs that
                        // window's follow-up rules.
                        GameState.screen = 29;
                        GameState.playSound(1, 2);
                        GameState.addLog(0, -1, format("<0>开始举办了。", text(GameState.eventNames[GameState.activeEvent])));
                        return true;
                    }
                    GameState.showMessage(format("现在，<0>已经举办了!!", text(GameState.eventNames[GameState.activeEvent])),
                            GameState.screen);
                }
            } else if (GameState.screen == 43) {
                // 全国排名结果与奖励
                if (keyState.isPressed(1048576)) {
                    if (GameState.waitInput == 1) {
                        GameState.waitInput = 0;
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
                        String message;
                        int[] prizes = new int[12];
                        // nationalRank 101 stands for outside the top 100 and earns no prize.
                        if (GameState.nationalRank == 101) {
                            message = text("没有能够进入|全国前100名…|期待来年吧…");
                        } else {
                            message = format("全国排名 <0>位!!|", GameState.nationalRank);
                            if (GameState.nationalRank == 1) {
                                message += text("终于全国制霸了!!|小镇的发展更好了");
                                // Ranks 1 to 10 give money plus one random point kind (slot 1..4)
                                // and one random item (slot 5..11). Ranks 11 to 40 give money plus
                                // either points or an item on a coin flip. Ranks 41 to 100 give
                                // money only.
                                prizes[0] = 3000;
                                prizes[GameState.nextRandom(4) + 1] = 50;
                                prizes[GameState.nextRandom(7) + 5] = 5;
                            } else if (GameState.nationalRank <= 5) {
                                message += text("进入全国前五名了!!|离第一名不远了");
                                prizes[0] = 2300;
                                prizes[GameState.nextRandom(4) + 1] = 40;
                                prizes[GameState.nextRandom(7) + 5] = 4;
                            } else if (GameState.nationalRank <= 10) {
                                message += text("进入全国前十名了!!|状态相当不错啊");
                                prizes[0] = 1600;
                                prizes[GameState.nextRandom(4) + 1] = 30;
                                prizes[GameState.nextRandom(7) + 5] = 3;
                            } else if (GameState.nationalRank <= 40) {
                                message += text("来年要为了更高位|继续努力!!");
                                prizes[0] = 1000;
                                if (GameState.nextRandom(2) == 0)
                                    prizes[GameState.nextRandom(4) + 1] = 20;
                                else
                                    prizes[GameState.nextRandom(7) + 5] = 2;
                            } else if (GameState.nationalRank <= 65) {
                                message += text("来年要为了更高位|继续努力!!");
                                prizes[0] = 600;
                            } else if (GameState.nationalRank <= 80) {
                                message += text("来年要为了更高位|继续努力!!");
                                prizes[0] = 400;
                            } else if (GameState.nationalRank <= 95) {
                                message += text("来年要为了更高位|继续努力!!");
                                prizes[0] = 250;
                            } else if (GameState.nationalRank <= 100) {
                                message += text("来年要为了更高位|继续努力!!");
                                prizes[0] = 100;
                            }
                        }

                        String rewardMessage;
                        if (GameState.nationalRank <= 100) {
                            rewardMessage = message + text("/政府送来额外奖励|");
                            if (prizes[0] > 0) {
                                // The money prize is not paid here. It waits in pendingReward and
                                // is added when the message window on screen 29 closes.
                                GameState.pendingReward = prizes[0];
                                GameState.pendingRewardKind = 6;
                                rewardMessage += format("产业振兴金 <0>|", formatAmount("万元", prizes[0]));
                            }
                            for (int i = 0; i < 4; i++) {
                                if (prizes[i + 1] > 0) {
                                    // pointNames[i + 1 - 1] is pointNames[i]: prize slot i + 1
                                    // maps to point kind i.
                                    rewardMessage += format("研究点数 <0>的 <1>|",
                                            text(GameState.pointNames[i + 1 - 1]) + "\t" + prizes[i + 1]);
                                    GameState.recordPoints(4, i + 1 - 1, prizes[i + 1]);
                                    GameState.researchPoints[i + 1 - 1] += prizes[i + 1];
                                }
                            }
                            // 道具最多持有99个
                            for (int i = 0; i < 7; i++) {
                                if (prizes[i + 5] > 0) {
                                    // The amount is cut so stock ends at 99 at most. A stock
                                    // already at 99 gets 0, and that item is left out of the
                                    // message.
                                    if (GameState.itemStock[GameState.prizeItems[i + 5 - 4]] + prizes[i + 5] > 99) {
                                        prizes[i + 5] = 99 - GameState.itemStock[GameState.prizeItems[i + 5 - 4]];
                                    }
                                }
                            }
                            for (int i = 0; i < 7; i++) {
                                if (prizes[i + 5] > 0) {
                                    rewardMessage += format("道具<0> <1>个|",
                                            text(GameState.itemNames[GameState.prizeItems[i + 5 - 4]]) + "\t"
                                                    + prizes[i + 5]);
                                    // Item slot i + 5 maps to prizeItems[i + 1], so slots 5..11
                                    // use prizeItems[1..7].
                                    GameState.itemStock[GameState.prizeItems[i + 5 - 4]] += prizes[i + 5];
                                }
                            }
                            message = rewardMessage + text("入手了!!");
                            GameState.addLog(0, -1, "从政府那里收到了奖励");
                        }

                        if (GameState.nationalRank <= 100) {
                            GameState.displayMode = 0;
                            GameState.playSound(1, 2);
                        } else {
                            GameState.displayMode = 1;
                            GameState.playSound(1, 5);
                        }
                        GameState.setParam(4, GameState.displayMode);
                        GameState.rankingShown = 1;
                        GameState.openText(message, 15, 3);
                        GameState.screen = 29;

                        GameState.lastRank = GameState.nationalRank;
                        GameState.lastRankScore = GameState.rankScore;
                    }
                }
            } else if (GameState.screen == 45) {
                // 获得的研究点数入账
                if (keyState.isPressed(1048576)) {
                    if (GameState.waitInput == 1) {
                        GameState.waitInput = 0;
                        // Pending points go into both the current and the running totals, then are
                        // zeroed so they are never added twice.
                        for (int i = 0; i < 4; i++) {
                            GameState.recordPoints(3, i, GameState.pendingPoints[i]);
                            GameState.researchPoints[i] += GameState.pendingPoints[i];
                            GameState.researchLimits[i] += GameState.pendingPoints[i];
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
                    if (--GameState.cursorY < 0) {
                        // Rows 0..3 are the four point kinds; row 4 (4 - 1 + 1) is the confirm
                        // row.
                        GameState.cursorY = 4 - 1 + 1;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.cursorY > 4 - 1 + 1) {
                        GameState.cursorY = 0;
                    }
                }
                if (GameState.cursorY >= 0 && GameState.cursorY < 4) {
                    // Each step moves 5 points, cut so the total stays within sellLimit and a kind
                    // never sells more than it holds. A limit of 100 with 98 chosen allows 2; a
                    // kind holding 10 with 9 chosen allows 1.
                    int change = 5;
                    if (keyState.isRepeated(262144)) {
                        if (GameState.sellTotal + change > GameState.sellLimit) {
                            change = GameState.sellLimit - GameState.sellTotal;
                        }
                        if (GameState.sellAmounts[GameState.cursorY] + change > GameState.researchPoints[GameState.cursorY]) {
                            change = GameState.researchPoints[GameState.cursorY] - GameState.sellAmounts[GameState.cursorY];
                        }
                        GameState.sellAmounts[GameState.cursorY] += change;
                        GameState.sellTotal += change;
                    }
                    if (keyState.isRepeated(65536)) {
                        // A decrease is cut to what the row holds, so amounts never go below 0.
                        if (GameState.sellTotal - change < 0) {
                            change = GameState.sellTotal;
                        }
                        if (GameState.sellAmounts[GameState.cursorY] - change < 0) {
                            change = GameState.sellAmounts[GameState.cursorY];
                        }
                        GameState.sellAmounts[GameState.cursorY] -= change;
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
                    GameState.cursorY = 4 - 1 + 1;
                }
                if (keyState.isPressed(4194304)) {
                    GameState.returnScreen = GameState.screen;
                    GameState.screen = 15;
                    GameState.messageId = 154;
                    GameState.dialogArg = 0;
                }
                // Confirm on a point row jumps to the confirm row. Only the confirm row makes the
                // sale, and an all-zero amount gets a prompt instead.
                if (keyState.isPressed(1048576)) {
                    if (GameState.cursorY <= 3) {
                        GameState.cursorY = 4 - 1 + 1;
                    } else {
                        if (GameState.sellAmounts[0] + GameState.sellAmounts[1] + GameState.sellAmounts[2] + GameState.sellAmounts[3] == 0) {
                            GameState.showSpeech("哎呦，先决定卖出的量吧。", GameState.screen, 1, 14, 4, "南瓜商会", 56, 18);
                        } else {
                            // Money is added from sellValue() while sellAmounts are still set; the
                            // points are removed afterwards.
                            GameState.addMoney((long) GameState.sellValue(), 6);
                            for (int i = 0; i < 4; i++) {
                                GameState.researchPoints[i] -= GameState.sellAmounts[i];
                            }
                            String speech = format("好，合计 <0>的点数卖出了。", formatAmount("万元", GameState.sellValue()));
                            if (GameState.tutorialShown[11] == 0) {
                                GameState.tutorialShown[11] = 1;
                                speech += text("/一次购买量取决于城市大小，请努力发展城市。/");
                            }
                            speech += text("期待你的下次光临。");
                            GameState.screen = 0;
                            GameState.showSpeech(speech, GameState.screen, 1, 14, 4, "南瓜商会", 56, 18);
                        }
                    }
                }
            } else if (GameState.screen == 91) {
                if (keyState.isRepeated(262144)) {
                    if (++GameState.cursorX >= GameState.mapCount) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.mapCount - 1;
                    }
                }
                if (keyState.isPressed(4194304)) {
                    GameState.screen = 0;
                    GameState.cursorY = 2;
                }
            } else if (GameState.screen == 95) {
                if (keyState.isRepeated(262144)) {
                    if (++GameState.cursorX > GameState.researchHistory.length - 1) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.researchHistory.length - 1;
                    }
                }
            } else if (GameState.screen == 96) {
                // 调试: 追加建筑物
                if (keyState.isRepeated(131072)) {
                    if (--GameState.scroll < 0) {
                        GameState.scroll = 0;
                    }
                }
                if (keyState.isRepeated(524288)) {
                    if (++GameState.scroll > 4) {
                        GameState.scroll = 4;
                    }
                }
                if (keyState.isRepeated(262144)) {
                    if (++GameState.cursorX > GameState.listCount - 1) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.listCount - 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Status 2 or lower is raised to 3 with a limit of 5; at status 3 the limit
                    // grows by 10. A negative limit is never changed.
                    if (GameState.kindState[GameState.selectedKind] <= 2) {
                        GameState.kindState[GameState.selectedKind] = 3;
                        if (GameState.buildingLimit[GameState.selectedKind] >= 0) {
                            GameState.buildingLimit[GameState.selectedKind] = 5;
                        }
                        GameState.addLog(0, -1, "调试中" + text(GameState.buildingNames[GameState.selectedKind]) + "追加");
                        GameState.screen = 0;
                    } else if (GameState.kindState[GameState.selectedKind] == 3) {
                        if (GameState.buildingLimit[GameState.selectedKind] >= 0) {
                            GameState.buildingLimit[GameState.selectedKind] += 10;
                            GameState.addLog(0, -1, "调试中" + text(GameState.buildingNames[GameState.selectedKind]) + "最大数增加");
                        }
                    }
                }
            } else if (GameState.screen == 97) {
                // 调试: 让候选者入住
                if (keyState.isRepeated(262144)) {
                    if (++GameState.cursorX > GameState.listCount - 1) {
                        GameState.cursorX = 0;
                    }
                }
                if (keyState.isRepeated(65536)) {
                    if (--GameState.cursorX < 0) {
                        GameState.cursorX = GameState.listCount - 1;
                    }
                }
                if (keyState.isPressed(1048576)) {
                    // Only the first vacant lot where a house fits is used, and the handler returns
                    // right after.
                    int candidate = GameState.candidateList[GameState.listItems[GameState.cursorX]];
                    log(GameState.personNames[GameState.candidatePerson[candidate]] + "的追加实行");
                    if (GameState.moveIn(candidate)) {
                        GameState.screen = 0;
                        return true;
                    }
                }
            } else {
                if (GameState.screen == 99) {
                    // 调试菜单
                    if (keyState.isRepeated(131072)) {
                        // Twelve rows per page (debugRow 0..11), with the page (0..2) held in
                        // scroll. Going up from row 0 moves to row 0 of the previous page, or
                        // to row 11 when already on page 0. Going down past row 11 moves to row 0
                        // of the next page, staying on page 2 at the end.
                        if (--GameState.debugRow < 0) {
                            GameState.debugRow = 0;
                            if (--GameState.scroll < 0) {
                                GameState.debugRow = 11;
                                GameState.scroll = 0;
                            }
                        }
                    }
                    if (keyState.isRepeated(524288)) {
                        if (++GameState.debugRow > 11) {
                            GameState.debugRow = 0;
                            if (++GameState.scroll > 2) {
                                GameState.scroll = 2;
                            }
                        }
                    }
                    if (GameState.scroll == 0) {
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
                                    for (int i = 0; i < GameState.kindCount; i++) {
                                        if (GameState.kindState[i] > 0 && GameState.kindState[i] < 3) {
                                            GameState.kindState[i] = 3;
                                        }
                                        if (GameState.buildingLimit[i] < 0) {
                                            continue;
                                        }
                                        GameState.buildingLimit[i] += 5;
                                        // Limits rise by 5 but are capped so that limit plus
                                        // typeBaseStock is at most 99: a base of 90 with a limit
                                        // of 8 gives 13, which is cut to 9. Negative limits are
                                        // left alone.
                                        if (GameState.buildingLimit[i]
                                                + GameState.typeBaseStock[GameState.kindType[i]] > 99) {
                                            GameState.buildingLimit[i] = (byte) (99 - GameState.typeBaseStock[GameState.kindType[i]]);
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 1) {
                                    for (int i = 0; i < GameState.jobTotal; i++) {
                                        if (GameState.jobUnlocked[i] <= 0) {
                                            GameState.jobUnlocked[i] = 1;
                                            if (GameState.jobNewFlags[i] < 2) {
                                                GameState.jobNewFlags[i] = 1;
                                            }
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 2) {
                                    for (int i = 0; i < GameState.kindCount; i++) {
                                        if (GameState.kindState[i] > 0 && GameState.kindState[i] <= 2) {
                                            GameState.researchNewFlags[i] = 1;
                                            GameState.kindState[i] = 2;
                                        }
                                    }
                                } else if (GameState.debugBuildOption == 3) {
                                    for (int i = 0; i < GameState.residentCount; i++) {
                                        if (GameState.residentActive[i] == 1) {
                                            for (int j = 1; j < GameState.residentRides[i].length; j++) {
                                                GameState.residentRides[i][j] = 1;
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
                                        GameState.researchLimits[i] = 999;
                                    }
                                } else if (GameState.debugCheatOption == 1) {
                                    GameState.money += 10000;
                                } else if (GameState.debugCheatOption == 2) {
                                    for (int i = 0; i < 4; i++) {
                                        GameState.researchPoints[i] += 50;
                                    }
                                } else if (GameState.debugCheatOption == 3) {
                                    for (int i = 0; i < GameState.itemTypeCount; i++) {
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
                                for (int i = 0; i < GameState.kindCount; i++) {
                                    if ((GameState.kindState[i] > 0) && (GameState.kindCategory[i] == 5)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                for (int i = 0; i < GameState.kindCount; i++) {
                                    if ((GameState.kindState[i] > 0) && (GameState.kindCategory[i] == 2)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                for (int i = 0; i < GameState.kindCount; i++) {
                                    if ((GameState.kindState[i] > 0) && (GameState.kindCategory[i] != 2)
                                            && (GameState.kindCategory[i] != 5)) {
                                        GameState.listItems[GameState.listCount++] = i;
                                    }
                                }
                                GameState.tab = 0;
                                GameState.scroll = 0;
                                GameState.cursorX = 0;
                                GameState.cursorY = 0;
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
                                GameState.cursorX = 0;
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
                                GameState.screen = GameState.debugReturnScreen;
                                GameState.touchIndex = -999;
                            }
                        }
                    } else if (GameState.scroll == 1) {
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
                                for (int i = 0; i < GameState.streetTypeCount; i++) {
                                    GameState.landmarkFlags[i] = 1;
                                }
                            }
                            if (GameState.debugRow == 5) {
                                for (int i = 0; i < GameState.jobTotal; i++) {
                                    GameState.jobUnlocked[i] = 1;
                                    if (GameState.jobNewFlags[i] < 2) {
                                        GameState.jobNewFlags[i] = 1;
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
                                GameState.cursorX = 0;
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
                                    // loop. Because runValue starts at 0, leading zeros go into the
                                    // first run, so a row 0, 0, 5 gives ",0,2,5,1". Each layer is
                                    // "width,height" plus its runs, ending in "_".
                                    int runValue = 0;
                                    String runs = "";
                                    for (int k = 0; k < GameState.mapHeight; k++) {
                                        for (int i = 0; i < GameState.mapWidth; i++) {
                                            int cell = grid[i][k];
                                            if (runValue == cell) {
                                                count++;
                                            } else {
                                                if (count > 0) {
                                                    runs += "," + runValue + "," + count;
                                                }
                                                count = 1;
                                                runValue = cell;
                                            }
                                        }
                                    }
                                    runs += "," + runValue + "," + count;
                                    mapData += GameState.mapWidth + ","
                                            + GameState.mapHeight + runs
                                            + "_";
                                }
                                log(mapData);
                                // Facilities are logged category 1 first, then kind 11, then the
                                // rest. logged marks those already logged so that none appears
                                // twice.
                                int[] logged = new int[GameState.buildingCount];
                                for (int i = 0; i < GameState.buildingCount; i++) {
                                    if (GameState.buildingActive[i] > 0
                                            && GameState.kindCategory[GameState.buildingTypes[i]] == 1) {
                                        if (logged[i] == 0) {
                                            logged[i] = 1;
                                            log("SimKentiku(" + GameState.kindType[GameState.buildingTypes[i]]
                                                    + "," + GameState.buildingX[i] + "," + GameState.buildingY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.buildingTypes[i]]);
                                        }
                                    }
                                }
                                for (int i = 0; i < GameState.buildingCount; i++) {
                                    if (GameState.buildingActive[i] > 0
                                            && GameState.kindType[GameState.buildingTypes[i]] == 11) {
                                        if (logged[i] == 0) {
                                            logged[i] = 1;
                                            log("SimKentiku(" + GameState.kindType[GameState.buildingTypes[i]]
                                                    + "," + GameState.buildingX[i] + "," + GameState.buildingY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.buildingTypes[i]]);
                                        }
                                    }
                                }
                                for (int i = 0; i < GameState.buildingCount; i++) {
                                    if (GameState.buildingActive[i] > 0) {
                                        if (logged[i] == 0) {
                                            log("SimKentiku(" + GameState.kindType[GameState.buildingTypes[i]]
                                                    + "," + GameState.buildingX[i] + "," + GameState.buildingY[i]
                                                    + ",0,1," + (int) GameState.lotDirection[GameState.facilityLot[i]]
                                                    + ");//" + GameState.buildingNames[GameState.buildingTypes[i]]);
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
                            GameState.touchIndex = -999;
                        }
                    } else if (GameState.scroll == 2) {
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
                        GameState.touchIndex = -999;
                    }
                }
                if (GameState.screen == 98) {
                    if (GameState.portraitPage == 0) {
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
                                GameState.portraitPage = 1;
                            }
                        }
                        if (GameState.debugRow == 0) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.portraitFace >= GameState.faceCount) {
                                    GameState.portraitFace = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.portraitFace < 0) {
                                    GameState.portraitFace = GameState.faceCount - 1;
                                }
                            }
                        }
                        if (GameState.debugRow == 1) {
                            if (keyState.isRepeated(262144)) {
                                if (++GameState.portraitBody >= GameState.styleCount) {
                                    GameState.portraitBody = 0;
                                }
                            }
                            if (keyState.isRepeated(65536)) {
                                if (--GameState.portraitBody < 0) {
                                    GameState.portraitBody = GameState.styleCount - 1;
                                }
                            }
                        }
                        if (GameState.debugRow == 2) {
                            // portraitAura steps by 3 through 0, 3, 6, 9, 12 and wraps at both ends.
                            if (keyState.isRepeated(262144) && (GameState.portraitAura += 3) > 12) {
                                GameState.portraitAura = 0;
                            }
                            if (keyState.isRepeated(65536) && (GameState.portraitAura -= 3) < 0) {
                                GameState.portraitAura = 12;
                            }
                        }
                        if (GameState.debugRow == 3) {
                            if (keyState.isRepeated(262144) && ++GameState.portraitDirection >= 4) {
                                GameState.portraitDirection = 0;
                            }
                            if (keyState.isRepeated(65536) && --GameState.portraitDirection < 0) {
                                GameState.portraitDirection = 3;
                            }
                        }
                        if (GameState.debugRow == 4
                                && (keyState.isRepeated(262144)
                                || keyState.isRepeated(65536))) {
                            if (++GameState.portraitNumbers >= 2) {
                                GameState.portraitNumbers = 0;
                            }
                        }
                        if (GameState.debugRow == 5
                                && (keyState.isRepeated(262144)
                                || keyState.isRepeated(65536))) {
                            if (++GameState.portraitAlpha >= 2) {
                                GameState.portraitAlpha = 0;
                            }
                        }
                    } else if (GameState.portraitPage == 1) {
                        // Pages 1 to 5 reset infoScroll on every call; pages 6 and 7 keep it.
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 0;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 2;
                        }
                    } else if (GameState.portraitPage == 2) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 1;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 3;
                        }
                    } else if (GameState.portraitPage == 3) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 2;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 4;
                        }
                    } else if (GameState.portraitPage == 4) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 3;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 5;
                        }
                    } else if (GameState.portraitPage == 5) {
                        GameState.infoScroll = 0;
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 4;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 6;
                        }
                    } else if (GameState.portraitPage == 6) {
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 5;
                        }
                        if (keyState.isRepeated(524288)) {
                            GameState.portraitPage = 7;
                        }
                    } else if (GameState.portraitPage == 7) {
                        if (keyState.isRepeated(131072)) {
                            GameState.portraitPage = 6;
                        }
                        if (keyState.isRepeated(524288)) {
                            // Page 7 is the last page; going down stays there.
                            GameState.portraitPage = 7;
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

    private int[] pollMenuSelection() {
        // This counts frames since the menu opened and stops at 3. Confirming sets it straight to
        // 3.
        if (++this.animFrame > 3) {
            this.animFrame = 3;
        }
        this.gameLoop.refresh();
        if (this.keyState.isRepeated(131072)) {
            // Adding the length before the modulo keeps the index non-negative when stepping back
            // from 0. choiceTable must not be empty, because a length of 0 makes the modulo throw.
            this.selectedEntry = (this.selectedEntry - 1 + this.choiceTable.length) % this.choiceTable.length;
        }
        if (this.keyState.isRepeated(524288)) {
            this.selectedEntry = (this.selectedEntry + 1) % this.choiceTable.length;
        }
        // opened from the form of type 3, directly or from the form below it
        int fromMainMenu = 0;
        if (this.formType == 3) {
            fromMainMenu = 1;
        }
        else {
            final int index = this.gameLoop.indexOf(this);
            if (index > 0) {
                final Form below = this.gameLoop.get(index - 1);
                if (below.getKind() == 4 && ((TownScreen)below).formType == 3) {
                    fromMainMenu = 1;
                }
            }
        }
        // Bit 20 always confirms. When this menu is the form of type 3, or sits directly above
        // one, bit 18 also confirms and bit 16 also cancels.
        if (this.keyState.isPressed(1048576) || (fromMainMenu != 0 && this.keyState.isPressed(262144))) {
            this.animFrame = 3;
            this.gameLoop.refresh();
            return this.choiceTable[this.selectedEntry];
        }
        if (GameConfig.checkButton(3) || (fromMainMenu != 0 && this.keyState.isPressed(65536))) {
            this.choice = -1;
            this.exitForm();
        }
        // Null means nothing was chosen this frame. A cancel also returns null, after exitForm has
        // already run and choice has been set to -1.
        return null;
    }

    @Override
    public final boolean init() throws IOException {
        super.init();
        this.gameConfig = GameConfig.getInstance();
        this.keyState = KeyInput.getInstance();
        this.gameLoop = GameLoop.getInstance();
        this.keyState.reset();
        this.animFrame = 0;
        // Every form shows the soft keys of its layout row (cancel, save, connect ...), which its
        // update reads back through GameConfig.checkButton.
        this.setTitles(GameConfig.titles[TownScreen.formLayouts[this.formType][0]], GameConfig.titles[TownScreen.formLayouts[this.formType][1]]);
        if (this.formType == 3) {
            this.choiceTable = null;
            this.appendEntry(6);
            this.appendEntry(0);
        }
        else if (this.formType == 4) {
            this.appendEntry(1);
            this.appendEntry(2);
            this.appendEntry(3);
            this.appendEntry(4);
            this.appendEntry(5);
        }
        else if (this.formType == 6) {
            this.helpText = new TextBox();
            this.helpText.setSize(146.0f, 124.0f);
            this.helpText.clear();
            this.helpText.setColor(Graphics.rgb(30, 30, 30));
            // helpTextIndex must be a valid index into helpTexts before this form is entered.
            this.helpText.setText(this.gameConfig.helpTexts[this.helpTextIndex]);
            this.helpText.layout();
        }
        else if (this.formType == 12) {
            // Columns 0 and 1 of formLayouts are indexes into GameConfig.titles, column 2 is a
            // vertical offset used in draw, and column 3 flags the alternate layout.
            final int firstTitle = TownScreen.formLayouts[this.formType][0];
            final int secondTitle = TownScreen.formLayouts[this.formType][1];
            this.setTitles(GameConfig.titles[firstTitle], GameConfig.titles[secondTitle]);
            this.appendEntry(7);
            this.appendEntry(8);
            this.appendEntry(9);
        }
        else if (this.formType != 5) {
            if (this.formType == 9) {
                if (GameState.screen == 9) {
                    // The countdown is seeded from progress only when the form opens during phase
                    // 9.
                    this.countdown = this.gameConfig.progress.values[3];
                }
            }
            else if (this.formType == 7) {
                this.setText("\u30b2\u30fc\u30e0\u30bb\u30fc\u30d6\u4e2d", "");
            }
        }
        return true;
    }

    private static void flushPanel(final Graphics g) {
        g.flush();
    }

    @Override
    public final boolean handleEvent(final TouchEvent event) {
        boolean result = false;
        final Control control = event.control;
        if (event.control.kind == 17) {
            final int action = event.action;
            final int controlId = event.control.id;
            final Control source = event.control;
            // This maps the touch into a 240 by 240 frame centred on the screen. On a 480-wide
            // screen, x = 240 becomes localX = 120.
            final int localX = event.x - ScreenMetrics.getWidth() / 2 + 120;
            final int localY = event.y - ScreenMetrics.getHeight() / 2 + 120;
            final int touchX = event.x;
            final int touchY = event.y;
            final float dx = event.dx;
            final float dy = event.dy;
            switch (action) {
                case 5: {
                    System.out.println("TYPE_CLICK " + localX + "," + localY + " " + this.animator.count + " dx=" + dx + "," + dy);
                    final int animCount = this.animator.count;
                    if (this.dragState == 0) {
                        // A click that began inside the map rectangle and never turned into a drag
                        // acts as the confirm key instead of moving the target.
                        if (this.touchInViewBox) {
                            this.keyState.press(1048576);
                            break;
                        }
                        // The map's screen offset is subtracted and the result is scaled by 7 into
                        // map coordinates. The hit rectangle in the touch-down case uses the same
                        // offset divided the other way by 7.
                        GameState.cameraX = (localX - (120 + GameState.mapWidth * 4 - (GameState.mapHeight * 4 + GameState.mapWidth * 4) / 2 - 2)) * 7;
                        GameState.cameraY = (localY - 60) * 7;
                    }
                    break;
                }
                case 0: {
                    this.dragStartX = 0;
                    this.dragState = 0;
                    System.out.println("TYPE_DOWN " + localX + "," + localY);
                    this.animator.reset();
                    this.dragTint.set(0.0f, 0.0f, 0.0f);
                    this.dirty = true;
                    this.touchInViewBox = false;
                    // A drag or a click only acts on the map if the touch started inside this
                    // rectangle. The rectangle follows the scroll position divided by 7.
                    if (HitTest.contains(touchX, touchY, ScreenMetrics.getWidth() / 2 + GameState.mapWidth * 4 - (GameState.mapHeight * 4 + GameState.mapWidth * 4) / 2 - 2 + GameState.viewX / 7, ScreenMetrics.getHeight() / 2 - 60 + GameState.viewY / 7, ScreenMetrics.getWidth() / 7, ScreenMetrics.getHeight() / 7)) {
                        this.touchInViewBox = true;
                    }
                    break;
                }
                case 8: {
                    System.out.println("TYPE_GRID_DRAG " + localX + "," + localY + " " + dx + "," + dy);
                    if (!this.touchInViewBox) {
                        break;
                    }
                    // Movement under 2 units on both axes is treated as jitter. Only larger
                    // movement turns the touch into a drag, and it stays a drag until the touch is
                    // released.
                    if (dx >= 2.0f || dx <= -2.0f || dy >= 2.0f || dy <= -2.0f) {
                        this.dragState = 1;
                    }
                    if (this.dragState != 1) {
                        break;
                    }
                    if (dx == 0.0f && dy == 0.0f) {
                        break;
                    }
                    GameState.cameraX = (localX - (120 + GameState.mapWidth * 4 - (GameState.mapHeight * 4 + GameState.mapWidth * 4) / 2 - 2)) * 7;
                    GameState.cameraY = (localY - 60) * 7;
                    break;
                }
                case 12: {
                    System.out.println("TYPE_PINCH " + localX + "," + localY);
                    break;
                }
                case 1: {
                    System.out.println("TYPE_UP " + localX + "," + localY + "    " + this.animator.count + "  dx=" + dx + "," + dy);
                    this.touchInViewBox = false;
                    this.dragState = 0;
                    break;
                }
            }
        }
        else if (GameState.screen == 1) {
            int direction;
            boolean passThrough;
            switch (control.kind) {
                case 18: {
                    if (event.action != 5) {
                        // Arrow controls react only to the click action. Every other action on
                        // them is passed through.
                        direction = 0;
                        passThrough = true;
                        break;
                    }
                    final Effect effect = SpriteDrawer.addEffect(0, control.x, control.y, (control.id == 16) ? 2 : 3, control);
                    // Control id 16 steps one tab back and any other arrow id steps one tab
                    // forward. Its effect scrolls at speed -10 or 10 to match the step.
                    if (control.id == 16) {
                        effect.speed = -10.0f;
                        direction = -1;
                    }
                    else {
                        effect.speed = 10.0f;
                        direction = 1;
                    }
                    passThrough = false;
                    break;
                }
                case 3: {
                    // Controls of kind 3 outside the 0x50000 group are not tab buttons, so they
                    // are passed through untouched.
                    if ((control.id & 0xFFFF0000) != 0x50000) {
                        direction = 0;
                        passThrough = true;
                        break;
                    }
                    if (event.action == 1 || event.action == 2) {
                        // Tab controls carry 0x50000 in their high half and the tab number in
                        // their low half. Tapping tab 0 while on tab 2 gives a direction of -2,
                        // and (2 - 2 + 3) % 3 lands on 0 directly.
                        direction = (control.id & 0xFFFF) - GameState.tab;
                    }
                    else {
                        direction = 0;
                    }
                    passThrough = false;
                    break;
                }
                default: {
                    direction = 0;
                    passThrough = true;
                    break;
                }
            }
            if (direction != 0) {
                final int previousTab = GameState.tab;
                // The +3 keeps the sum non-negative before the modulo, so stepping back from tab 0
                // gives 2. Every direction from -2 to 2 wraps correctly.
                GameState.tab = (GameState.tab + direction + 3) % 3;
                // Changing tab resets the cursor, the page and the list position, so no stale
                // selection carries over into the new tab.
                GameState.cursorX = 0;
                GameState.cursorY = 0;
                GameState.listMode = 0;
                this.scrollBase = 0;
                this.selectedEntry = 0;
                // The tab is looked up by the same 0x50000 | tab id that the tap test above
                // decodes.
                final Control tabControl = Control.find(3, 0x50000 | GameState.tab);
                if (tabControl != null) {
                    SpriteDrawer.addEffect(1, tabControl.x, tabControl.y, -1, tabControl);
                }
            }
            result = passThrough;
        }
        else {
            result = true;
        }
        return result;
    }

    private static void flushCanvas(final Graphics g) {
        g.flush();
    }

    @Override
    public final void draw(final Graphics g) {
        super.draw(g);
        int baseX = this.baseX;
        int originY = this.baseY;
        // drawStep records how far the last draw got. The static initialiser resets it to 0.
        drawStep = 1010;
        if (this.gameLoop.get(0) == this.gameConfig.mainForm) {
            originY += TownScreen.formLayouts[this.formType][2];
        }
        drawStep = 1011;
        if (ScreenMetrics.getWidth() > 240 || ScreenMetrics.getHeight() > 240) {
            drawStep = 1015;
            final int kind = this.gameLoop.get(0).getKind();
            drawStep = 1020;
            if (kind != 2 || !this.usesAltLayout()) {
                // The layout is designed for 240 by 240 and is centred on larger screens. A 480 by
                // 480 screen gets baseX + 120 and an extra (480 - 240 - 12) / 2 = 114 vertically.
                baseX += (ScreenMetrics.getWidth() - 240) / 2;
                originY += (ScreenMetrics.getHeight() - 240 - 12) / 2;
            }
            drawStep = 1030;
        }
        drawStep = 1040;
        final boolean notAndroid3 = UiManager.getProperty("Platform").indexOf("Android 3") == -1;
        final boolean compact = UiManager.getInstance().isCompactLayout();
        // Layouts whose offset column is 3 are moved up by 3 on compact screens, except on
        // platforms that report Android 3.
        if (notAndroid3 && compact && TownScreen.formLayouts[this.formType][2] == 3) {
            originY -= 3;
        }
        drawStep = 1070;
        this.gameLoop.beginDraw();
        g.setOrigin(baseX, originY);
        drawStep = 1080;
        try {
            this.drawPage(g);
        }
        finally {
            g.setOrigin(0, 0);
            // Repaints keep being requested while under 500 ms have passed since lastTime. A
            // lastTime of 0 never triggers one.
            if (this.lastTime != 0L && System.currentTimeMillis() - this.lastTime < 500L) {
                this.gameLoop.refresh();
            }
        }
    }

    @Override
    public final boolean update() {
        boolean running = true;
        this.awaitingUpdate = false;
        if (this.delayFrames > 0) {
            this.gameLoop.refresh();
            // While frames are delayed the screen is still invalidated. With delayFrames at 2, the
            // first update returns early and the second update reaches 0 and carries on.
            if (--this.delayFrames > 0) {
                return running;
            }
        }
        // The modulo wraps the counter to 0 before it reaches Integer.MAX_VALUE, so it never turns
        // negative.
        this.updateCount = (this.updateCount + 1) % Integer.MAX_VALUE;
        this.gameConfig.timers.entries[1].tick();
        this.gameConfig.timers.entries[2].tick();
        if (this.formType != 1 && this.formType != 2) {
            if (this.formType == 3) {
                if (this.childDialog != null) {
                    final int parentChoice = this.childDialog.choice;
                    this.childDialog = null;
                    // A choice of -1 means the form that was opened from here was cancelled, which
                    // leaves the menu for the game.
                    if (parentChoice == -1) {
                        return GameConfig.returnToGame();
                    }
                }
                final int[] selection = this.pollMenuSelection();
                if (selection != null) {
                    final int command = selection[0];
                    if (command == 6) {
                        return GameConfig.returnToGame();
                    }
                    if (command == 0) {
                        // The submenu is placed 64 units to the right and 19 units lower for each
                        // row above the selected one, so it opens next to the row that was chosen.
                        return this.openForm(new TownScreen(4, this.baseX + 64, this.baseY + 19 * this.selectedEntry + 1));
                    }
                    return GameConfig.returnToGame();
                }
                if (GameConfig.checkButton(7)) {
                    return this.openForm(new TownScreen(7));
                }
                return true;
            }
            else if (this.formType == 4) {
                if (this.childDialog != null) {
                    if (this.childDialog.choice == 0) {
                        // Dialog code 99 marks the connect prompt, which opens the portal link. A
                        // yes answer to any other prompt, here the exit prompt, quits.
                        if (this.childDialog.dialogCode != 99) {
                            return this.gameLoop.quit();
                        }
                        this.childDialog = null;
                        KeyInput.open(Links.portal);
                    }
                    this.childDialog = null;
                }
                final int[] selection = this.pollMenuSelection();
                if (selection == null) {
                    if (GameConfig.checkButton(11)) {
                        (this.childDialog = createWithTitle("\u30ab\u30a4\u30ed\u30d1\u30fc\u30af\u3078\u63a5\u7d9a\u3057\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048")).dialogCode = 99;
                        return this.openForm(this.childDialog);
                    }
                    return true;
                }
                final int command = selection[0];
                if (command == 1) {
                    // After opening forms 7, 5 or 6, the method still falls through to
                    // returnToGame.
                    this.openForm(new TownScreen(7));
                }
                else if (command == 2) {
                    this.openForm(new TownScreen(5));
                }
                else if (command == 3) {
                    this.openForm(new TownScreen(6));
                }
                else if (command == 5) {
                    this.childDialog = createMode("\u662f\u5426\u9000\u51fa\u6e38\u620f", "\u662f\t\u5426");
                    return this.openForm(this.childDialog);
                }
                return GameConfig.returnToGame();
            }
            else if (this.formType == 12) {
                this.gameLoop.refresh();
                if (this.childDialog != null) {
                    // A yes answer (choice 0) to the overwrite or delete prompt closes this form.
                    // Any other answer clears the prompt and stays open.
                    if (this.childDialog.choice == 0) {
                        return this.exitForm();
                    }
                    this.childDialog = null;
                }
                // The cursor wraps within the three rows 0 to 2.
                if (this.keyState.isRepeated(131072) && --GameState.cursorY < 0) {
                    GameState.cursorY = 2;
                }
                if (this.keyState.isRepeated(524288) && ++GameState.cursorY > 2) {
                    GameState.cursorY = 0;
                }
                if (this.keyState.isPressed(4194304)) {
                    this.choice = -1;
                    return this.exitForm();
                }
                if (this.keyState.isPressed(1048576)) {
                    if (GameState.cursorY == 0) {
                        // Choice is set before the confirmation dialog opens, so the form below
                        // can read which row was picked once this form exits.
                        this.choice = GameState.cursorY;
                        return this.exitForm();
                    }
                    if (GameState.cursorY == 1) {
                        this.choice = GameState.cursorY;
                        this.childDialog = createMode("\u4eca\u306e\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306b\n\u4e0a\u66f8\u304d\u3055\u308c\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048");
                        return this.openForm(this.childDialog);
                    }
                    if (GameState.cursorY == 2) {
                        this.choice = GameState.cursorY;
                        this.childDialog = createMode("\u4eca\u306e\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306f\n\u6d88\u3048\u3066\u3057\u307e\u3044\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048");
                        return this.openForm(this.childDialog);
                    }
                }
                return true;
            }
            else if (this.formType != 0) {
                if (this.formType == 5) {
                    this.animFrame = (this.animFrame + 1) % 20;
                    if (this.keyState.isRepeated(131072)) {
                        this.selectedEntry = (this.selectedEntry - 1 + 4) % 4;
                    }
                    if (this.keyState.isRepeated(524288)) {
                        this.selectedEntry = (this.selectedEntry + 1) % 4;
                    }
                    final int[] values = { 0, 0, this.gameConfig.saveData.values[2], this.gameConfig.saveData.values[3] };
                    // Rows 2 and 3 are volume levels 0 to 5, matching the 6 in optionCounts. Only
                    // these two rows are written back to settings.
                    final int[] limits = { 2, 2, 6, 6 };
                    final int previous = values[this.selectedEntry];
                    if (this.keyState.isRepeated(65536)) {
                        values[this.selectedEntry] = (values[this.selectedEntry] - 1 + limits[this.selectedEntry]) % limits[this.selectedEntry];
                    }
                    if (this.keyState.isRepeated(262144)) {
                        values[this.selectedEntry] = (values[this.selectedEntry] + 1) % limits[this.selectedEntry];
                    }
                    if (previous != values[this.selectedEntry]) {
                        final Sound sound = Sound.getInstance();
                        if (this.selectedEntry == 2) {
                            this.gameConfig.saveData.values[2] = values[this.selectedEntry];
                            // A level is scaled by 51, so level 5 gives 255. Level 0 also mutes
                            // the channel.
                            sound.setVolume(0, this.gameConfig.saveData.values[2] * 51);
                            sound.setMute(0, this.gameConfig.saveData.values[2] == 0);
                        }
                        else if (this.selectedEntry == 3) {
                            this.gameConfig.saveData.values[3] = values[this.selectedEntry];
                            sound.setVolume(1, this.gameConfig.saveData.values[3] * 51);
                            sound.setMute(1, this.gameConfig.saveData.values[3] == 0);
                            // The effect channel plays a sample clip so the new level can be heard
                            // right away.
                            sound.play(this.gameConfig.sounds.clips[7]);
                        }
                    }
                    // A failed settings save is ignored and the form still closes.
                    if (GameConfig.checkButtons(3, 1048576)) {
                        try {
                            this.gameConfig.save();
                        }
                        catch (Exception ignored) {}
                        return this.exitForm();
                    }
                    return true;
                }
                else if (this.formType == 6) {
                    this.animFrame = (this.animFrame + 1) % 20;
                    this.helpTicks = (this.helpTicks + 1) % Integer.MAX_VALUE;
                    final int previousIndex = this.helpTextIndex;
                    if (this.keyState.isPressed(1048576) || this.keyState.isRepeated(262144)) {
                        // helpTextIndex wraps through every entry in helpTexts, and the text box is laid
                        // out again only when it actually changed.
                        this.helpTextIndex = (this.helpTextIndex + 1) % this.gameConfig.helpTexts.length;
                    }
                    if (this.keyState.isRepeated(65536)) {
                        this.helpTextIndex = (this.helpTextIndex - 1 + this.gameConfig.helpTexts.length) % this.gameConfig.helpTexts.length;
                    }
                    if (previousIndex != this.helpTextIndex) {
                        this.helpText.setText(this.gameConfig.helpTexts[this.helpTextIndex]);
                        this.helpText.layout();
                    }
                    if (GameConfig.checkButtons(3, 1048576)) {
                        return this.exitForm();
                    }
                    return true;
                }
                else if (this.formType == 7) {
                    // The save runs on the second update, after the text set in enter has been
                    // shown for one frame. Depth 2 then waits for the close button.
                    if (this.saveStep == 0) {
                        this.saveStep = 1;
                    }
                    else if (this.saveStep == 1) {
                        try {
                            // The file row, as saveGame writes it, and the founder kept for the next game.
                            GameState.save(1);
                            this.title = "\u30b2\u30fc\u30e0\u30bb\u30fc\u30d6\u5b8c\u4e86";
                        }
                        catch (Exception ex) {
                            // On failure the exception text is appended to the title so it appears
                            // on screen.
                            this.title = "\u30bb\u30fc\u30d6\u306b\u5931\u6557\u3057\u307e\u3057\u305f" + ex;
                        }
                        this.saveStep = 2;
                    }
                    else if (this.saveStep == 2) {
                        if (GameConfig.checkButtons(3, 1048576)) {
                            return this.exitForm();
                        }
                    }
                    return true;
                }
                else if (this.formType == 8) {
                    // The countdown runs once per update, and the form closes on the frame it
                    // reaches 0.
                    if (--this.countdown <= 0) {
                        return this.exitForm();
                    }
                    return true;
                }
                else if (this.formType == 9) {
                    if (GameState.eventFlag == 0) {
                        if (this.gameConfig.sounds.clips[4].getState() != 2) {
                            this.gameConfig.playBgm(5);
                        }
                    }
                    else {
                        this.gameConfig.playBgm(GameState.eventBgm);
                    }
                    int heldCount = 0;
                    if (this.keyState.isHeld(131072)) {
                        heldCount = 1;
                    }
                    if (this.keyState.isHeld(524288)) {
                        ++heldCount;
                    }
                    if (this.keyState.isHeld(65536)) {
                        ++heldCount;
                    }
                    if (this.keyState.isHeld(262144)) {
                        ++heldCount;
                    }
                    // more than one direction held at once
                    if (heldCount > 1 && GameState.screen != 4) {
                        this.keyState.clearDown();
                    }
                    // A key that opens another screen is used up: the handler of the screen it
                    // opened reads the keys from the next frame on.
                    int shown = GameState.screen;
                    this.processInput();
                    if (GameState.screen != shown) {
                        this.keyState.endFrame();
                    }
                    shown = GameState.screen;
                    this.updateState();
                    if (GameState.screen != shown) {
                        this.keyState.endFrame();
                    }
                    this.handleKeys();
                    GameState.refresh();
                    this.setTitles(GameState.topText, GameState.bottomText);
                    this.keyState.endFrame();
                    for (int step = 0; step <= 0; step++) {
                        // The counters wrap at 100000 and 10000. The activity counter skips view
                        // modes 1 to 4, while the world counter still runs in view mode 2.
                        GameState.frameCounter = ++GameState.frameCounter % 100000;
                        if (GameState.screen == 0 && GameState.menuOpen == 0 && GameState.viewMode != 1 && GameState.viewMode != 2 && GameState.viewMode != 3 && GameState.viewMode != 4) {
                            GameState.activeCounter = ++GameState.activeCounter % 10000;
                        }
                        if (GameState.screen == 0 && GameState.menuOpen == 0 && GameState.viewMode != 1 && GameState.viewMode != 3 && GameState.viewMode != 4) {
                            GameState.worldCounter = ++GameState.worldCounter % 10000;
                        }
                        GameState.totalFrames++;
                    }
                    if (this.lastScreen != GameState.screen) {
                        this.gameLoop.refresh();
                        this.lastScreen = GameState.screen;
                    }
                    // Once phase and sub-phase are both back to 0, the texts are blanked and the
                    // form closes.
                    if (GameState.screen == 0 && GameState.menuOpen == 0) {
                        GameState.topText = " ";
                        GameState.bottomText = " ";
                        this.exitForm();
                    }
                    return true;
                }
            }
        }
        else if (this.keyState.isRepeated(262144)) {
            this.selectedEntry = (this.selectedEntry + 1) % this.entryLabels.length;
        }
        else if (this.keyState.isRepeated(65536)) {
            this.selectedEntry = (this.selectedEntry - 1 + this.entryLabels.length) % this.entryLabels.length;
        }
        else if (this.keyState.isPressed(1048576)) {
            this.choice = this.selectedEntry;
            // Confirming row 0 of form type 2 opens the portal link before the form exits.
            if (this.formType == 2 && this.choice == 0) {
                KeyInput.open(Links.portal);
            }
            running = this.exitForm();
        }
        else if (GameConfig.checkButton(3)) {
            running = this.exitForm();
        }
        return running;
    }

    @Override
    public final boolean keepsFocus() {
        return true;
    }

    @Override
    public final boolean wantsInput() {
        return true;
    }

    public final boolean usesAltLayout() {
        return TownScreen.formLayouts[this.formType][3] == 1;
    }

    /**
     * Only the top 16 bits of the key pick the value; the low half is ignored, and unknown groups
     * reach the base class with the low half already cleared. For example, key 0x50003 falls in
     * group 0x50000 and returns the current tab.
     */
    @Override
    public final int getSetting(final int key, final int arg) {
        final int group = key & 0xFFFF0000;
        switch (group) {
            case 983040: {
                return GameState.cursorX;
            }
            case 131072: {
                return this.selectedEntry;
            }
            case 262144: {
                return this.scrollBase;
            }
            case 65536: {
                return 0;
            }
            case 327680: {
                return GameState.tab;
            }
            case 786432: {
                return GameState.menuCursor;
            }
            case 917504: {
                return GameState.eventChoice;
            }
            case 851968: {
                return GameState.yesNoCursor;
            }
            default: {
                return super.getSetting(group, arg);
            }
        }
    }

    /**
     * This uses the same 16-bit group scheme as getSetting. The low half of the key is dropped
     * before the switch, so the default branch passes only the group to the base class.
     */
    @Override
    public final void setSetting(final int key, final int value) {
        final int group = key & 0xFFFF0000;
        switch (group) {
            case 65536: {
                // The value is a bit number, not a mask. A value of 20 presses 1 << 20 = 1048576,
                // the same key that confirms a row in pollMenuSelection.
                this.keyState.press(1 << value);
                break;
            }
            case 131072: {
                this.selectedEntry = value;
                if (this.formType != 1) {
                    if (GameState.screen == 1) {
                        GameState.scroll = 1;
                        // In phase 1 the list is laid out two per row. With selectedEntry 5 and
                        // scrollBase 1, the offset is 5 - 2 = 3, which gives cursorX 1 and cursorY
                        // 1.
                        GameState.cursorX = (this.selectedEntry - this.scrollBase * 2) % 2;
                        GameState.cursorY = (this.selectedEntry - this.scrollBase * 2) / 2;
                        GameState.listMode = this.scrollBase;
                        break;
                    }
                    // Outside phase 1 the list is a single column, so the row is simply the
                    // distance from scrollBase.
                    GameState.cursorY = this.selectedEntry - this.scrollBase;
                    GameState.scroll = this.scrollBase;
                }
                break;
            }
            case 262144: {
                this.scrollBase = value;
                if (GameState.screen == 1) {
                    GameState.scroll = 1;
                    GameState.cursorX = (this.selectedEntry - this.scrollBase * 2) % 2;
                    GameState.cursorY = (this.selectedEntry - this.scrollBase * 2) / 2;
                    GameState.listMode = this.scrollBase;
                    break;
                }
                GameState.cursorY = this.selectedEntry - this.scrollBase;
                GameState.scroll = this.scrollBase;
                break;
            }
            case 327680: {
                GameState.tab = value;
                break;
            }
            case 786432: {
                GameState.menuCursor = value;
                GameState.menuOpenStep = 0;
                GameState.screen = 0;
                break;
            }
            case 851968: {
                GameState.yesNoCursor = value;
                break;
            }
            case 917504: {
                GameState.eventChoice = value;
                break;
            }
            case 983040: {
                GameState.cursorX = value;
                break;
            }
            default: {
                super.setSetting(group, value);
                break;
            }
        }
    }

    @Override
    public final String toString() {
        return "SubForm:" + this.formType;
    }

    static {
        TownScreen.drawStep = 0;
    }
}
