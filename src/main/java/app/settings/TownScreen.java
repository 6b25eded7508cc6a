package app.settings;
import draw.SpriteDrawer;
import game.GameConfig;
import kairo.android.graphics.math.Vec3;
import kairo.android.ui.Fonts;
import kairo.android.ui.Graphics;
import kairo.android.ui.TextBox;
import kairo.android.util.StringUtil;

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
    protected static final int[] optionFlags = { 393216, 458752, 524288, 589824, 655360, 720896 };
    protected static final boolean[] settingToggles = { true, true, false, false, false, false };
    /**
     * Parallel to settingNames; the value 2 matches the two labels in settingOptions where they
     * exist.
     */
    protected static final int[] optionCounts = { 2, 2, 6, 6, 2, 2 };
    private static final int[][] itemLayouts = {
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
    private TextBox canvas;
    private int depth;
    private TownScreen parentMenu;
    private int activeIndex = -1;
    public int dialogCode = -1;
    public int choice = -1;
    private String title;
    private String[] entryLabels;
    private int columnIndex;
    public int countdown;
    public int mode;
    public int delayFrames;
    public long lastTime;
    public int listOffset = 0;
    public int listY = 0;
    private int scrollBase;
    private int cursorRow;
    private int cursorCol;
    private int[][] choiceTable;
    public static int traceStep = 0;
    protected Vec3 dragTint = new Vec3();
    protected Vec3 buffer = new Vec3();
    protected kairo.android.util.Animator animator = new kairo.android.util.Animator();
    protected boolean dirty;
    protected boolean active;
    private GameConfig gameState;
    private kairo.android.ui.Painter painter = new kairo.android.ui.Painter();
    private GameLoop effectsPlayer;
    int dragStartX = 0;
    int dragState = 0;
    public boolean enabled;
    public int formType;
    private int scrollEnd;
    private int baseX;
    private int alphaMode;

    public TownScreen() {
        super(4);
        this.enabled = true;
    }

    public TownScreen(int formType) {
        super(4);
        this.formType = formType;
        this.scrollEnd = 0;
        this.enabled = true;
    }

    public TownScreen(int formType, int baseX, int alphaMode) {
        super(4);
        this.formType = formType;
        this.baseX = baseX;
        this.alphaMode = alphaMode;
        this.scrollEnd = 0;
        this.enabled = true;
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
        g.drawImage(GameState.panelImages[0], x, y, 0, 0, 180, 80);
        if (GameState.panelMode == 0) {
            if (GameState.panelState != 0) {
                g.drawImage(GameState.panelImages[0], x + 0, y + 80 - 25, 0, 80, 180, 25);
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
                g.drawImage(GameState.panelImages[0], x + 23, y + 3, 108, GameState.frameCounter / 16 % 2 * 16 + 80, 22, 15);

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
                        g.drawImage(GameState.panelImages[0], x + 37, y + 80 - 51 + rise, 0, 80, 32, 51 - rise);
                    }

                    if (i == 1) {
                        g.drawImage(GameState.panelImages[0], x + 37 + 32, y + 80 - 51 + rise, 32, 80, 42, 51 - rise);
                    }

                    if (i == 2) {
                        g.drawImage(GameState.panelImages[0], x + 37 + 32 + 42, y + 80 - 51 + rise, 74, 80, 33, 51 - rise);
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
                        GameState.panelImages[0],
                        x + 90 - 40 - 80,
                        GameState.panelTimer * 1 + y + 15,
                        (GameState.panelTimer - 10) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
                g.drawImage(
                        GameState.panelImages[0],
                        x + 90 - 40 + 0,
                        GameState.panelTimer * 1 + y,
                        (GameState.panelTimer - 10 - 3) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
                g.drawImage(
                        GameState.panelImages[0],
                        x + 90 - 40 + 80,
                        GameState.panelTimer * 1 + y + 15,
                        (GameState.panelTimer - 10) / 4 % 2 * 80 + 0,
                        160,
                        80,
                        25
                );
            }

            if (GameState.panelTimer <= 13) {
                g.drawImage(GameState.panelImages[0], x + 90 - 15, y, 127, 105, 31, 19);
            } else {
                g.drawImage(GameState.panelImages[0], x + 90 - 18, y, 127, 125, 36, 14);
            }

            // Vertical bob offsets cycled by the panel timer
            int[] bob = new int[]{ 0, 1, 0, -1 };
            // panelTimer must be non-negative here, because a negative quotient would give a
            // negative bob index. The sprite drifts one pixel left every 20 frames and changes bob
            // step every 18.
            g.drawImage(GameState.panelImages[0], x + 32 - GameState.panelTimer / 20, bob[GameState.panelTimer / 18 % bob.length] + (y + 5), 148, 142, 27, 12);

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
                    g.drawImage(GameState.panelImages[0], x + 28, y + 80 - 55 + rise, 0, 105, 42, 55 - rise);
                }

                if (i == 1) {
                    g.drawImage(GameState.panelImages[0], x + 28 + 42, y + 80 - 55 + rise, 42, 105, 42, 55 - rise);
                }

                if (i == 2) {
                    g.drawImage(GameState.panelImages[0], x + 28 + 42 + 42, y + 80 - 55 + rise, 84, 105, 43, 55 - rise);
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
            g.drawImage(GameState.frameImages[6], 65.0f, y + 5 - 3, 0, 0, 110, 75);
            if (GameState.panelTimer < 28) {
                GameState.drawBurst(g, 120, y + 28, GameState.panelTimer, 4);
            }

            if (GameState.panelTimer >= 28) {
                GameState.drawMark(g, 118, y + 36 - 27, 35);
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

        if (GameState.eventIndex >= 0) {
            g.drawImage(GameState.frameImages[6], 65.0f, y + 5 - 3, 0, 0, 110, 75);
            g.drawImage(GameState.panelImages[0], x, y + 80 - 38, 0, 80, 180, 38);
            // The event sprite is clipped to a 93x59 window inside the frame.
            g.setClip(73.0f, y + 5 - 3 + 5, 93.0f, 59.0f);
            GameState.drawEventSprite(g, 141, y + 5 - 3 + 44, GameState.eventIconX[GameState.eventIndex], GameState.eventIconY[GameState.eventIndex], 6);
            g.clearClip();
            g.setColor(30, 30, 30);
            g.drawString(GameState.eventNames[GameState.eventIndex], 120.0f, 102.0f, 2);
            g.setColor(30, 30, 255);
            g.drawAlignedText(Fonts.get("10,+12,-32"), "举办决定", 108.0f, 121.0f, 2);
        }

        if (GameState.celebrationState == 1 && GameState.panelTimer < 56) {
            GameState.drawBurst(g, 120, y + 14, GameState.panelTimer, 4);
        }

        if (GameState.panelMode == 3) {
            g.drawImage(GameState.panelImages[0], x, y + 80 - 38, 0, 80, 180, 38);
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
                g.drawScaledImage(GameState.frameImages[0], left + 1, top - 1 + i * 27, 76.0f, 31.0f, 106, 65, 66, 24);
            } else if (i == labels.length - 1) {
                g.drawScaledImage(GameState.frameImages[0], left + 1, top - 1 + i * 27 + 2, 76.0f, 28.0f, 106, 67, 66, 22);
                g.drawScaledImage(GameState.frameImages[0], left + 1, top - 1 + i * 27 + 2 + 27, 76.0f, 3.0f, 106, 116, 66, 3);
            } else {
                g.drawScaledImage(GameState.frameImages[0], left + 1, top - 1 + i * 27 + 2, 76.0f, 27.0f, 106, 67, 66, 21);
            }

            g.clearClip();
            // The row index is ORed into the low bits, so it must stay below 131072 (1 << 17) to
            // leave that bit untouched.
            SpriteDrawer.draw(g, 9, left + 1, top - 1 + i * 27 + 2, 76, 27, 131072 | i);
        }

        // The highlight covers all row backgrounds but comes before the labels, so the selected
        // text stays visible.
        g.drawScaledImage(GameState.frameImages[0], left + 1, top - 1 + selected * 27 + 2, 76.0f, 27.0f, 106, 92, 66, 21);
        g.setColor(23, 40, 91);

        for (i = 0; i < labels.length; ++i) {
            if (selected == i) {
                g.setColor(242, 241, 239);
            } else {
                g.setColor(60, 40, 10);
            }

            g.drawText(Fonts.get("11,-2,+1"), kairo.android.util.StringUtil.convert(labels[i]), left + 10, top + 20 - 19 + i * 27 + 12 + 7 - 11);
        }

        this.painter.setEnabled(wasEnabled);
        // The cursor shifts one pixel every 7 frames.
        g.drawImage(GameState.cursorImage, left - 52 + 120 + GameState.frameCounter / 7 % 2, top + 20 - 19 + selected * 27 + 4, 66, 0, 16, 10);
        g.setOrigin(originX, originY);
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
    public static TownScreen createWithTitle(final String text, final String title) {
        final TownScreen screen = new TownScreen();
        screen.formType = 1;
        screen.setText(text, title);
        return screen;
    }

    /**
     * Same as createWithTitle with an empty title.
     */
    public static TownScreen create(final String s) {
        return createWithTitle(s, "");
    }

    /**
     * Sets a title and a tab-separated list of entry labels, and clears the layout and scroll
     * state so the next draw starts from the top.
     */
    private void setText(String title, String content)
    {
        baseX = 0;
        alphaMode = 0;
        scrollEnd = 0;
        this.title = title;

        // Empty content is replaced by a single default label, so entryLabels never ends up empty
        // because of an empty string.
        if (content.length() == 0) {
            content = "\u4e86\u89e3";  // "了解"
        }

        // Entries are separated by tab characters.
        entryLabels = StringUtil.split(content, "\t", true);
    }
}
