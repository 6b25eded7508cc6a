package app.settings;

import java.io.IOException;

import game.GameConfig;
import kairo.android.form.Form;
import kairo.android.geom.HitTest;
import kairo.android.graphics.math.Vec3;
import kairo.android.input.Control;
import kairo.android.input.TouchEvent;
import kairo.android.ui.Graphics;
import kairo.android.ui.IApplication;
import kairo.android.ui.KeyInput;
import kairo.android.ui.Sound;
import kairo.android.ui.TextBox;
import kairo.android.util.Animator;
import kairo.common.data.Links;
import view.Display;
import view.Effect;

public final class TownScreen extends BaseScreen {
    // Step marker written while drawing.
    public static int sessionCount;
    public int dialogCode = -1;
    public int choice = -1;
    int dragStartX = 0;
    int dragState = 0;
    public boolean enabled;
    public int formType;
    public int mode;
    protected static final String[] optionNames;
    protected static final String[][] optionValues;
    protected static final int[] optionFlags;
    protected static final int[] optionCounts;
    private TextBox canvas;
    private int[][] choiceTable;
    private String[] entryLabels;
    private int selectedIndex;
    private int scrollBase;
    private int columnIndex;
    private int cursorRow;
    private int cursorCol;
    protected Vec3 dragTint = new Vec3();
    protected Vec3 buffer = new Vec3();
    protected Animator animator = new Animator();
    private int baseX;
    private int alphaMode;
    public int delayFrames;
    private TownScreen parentMenu;
    private String title;
    private int depth;
    public int countdown;
    private KeyInput keyInput;
    private GameLoop effectsPlayer;
    public long lastTime;
    protected boolean dirty;
    protected boolean active;
    private int activeIndex = -1;
    private GameConfig gameState;

    private int[] pollMenuSelection() {
        // This counts frames since the menu opened and stops at 3. Confirming sets it straight to
        // 3.
        if (++this.cursorRow > 3) {
            this.cursorRow = 3;
        }
        this.effectsPlayer.invalidate();
        if (this.keyInput.isRepeated(131072)) {
            // Adding the length before the modulo keeps the index non-negative when stepping back
            // from 0. choiceTable must not be empty, because a length of 0 makes the modulo throw.
            this.selectedIndex = (this.selectedIndex - 1 + this.choiceTable.length) % this.choiceTable.length;
        }
        if (this.keyInput.isRepeated(524288)) {
            this.selectedIndex = (this.selectedIndex + 1) % this.choiceTable.length;
        }
        // opened from the form of type 3, directly or from the form below it
        int fromMainMenu = 0;
        if (this.formType == 3) {
            fromMainMenu = 1;
        }
        else {
            final int index = this.effectsPlayer.indexOf(this);
            if (index > 0) {
                final Form below = this.effectsPlayer.get(index - 1);
                if (below.getKind() == 4 && ((TownScreen)below).formType == 3) {
                    fromMainMenu = 1;
                }
            }
        }
        // Bit 20 always confirms. When this menu is the form of type 3, or sits directly above
        // one, bit 18 also confirms and bit 16 also cancels.
        if (this.keyInput.isPressed(1048576) || (fromMainMenu != 0 && this.keyInput.isPressed(262144))) {
            this.cursorRow = 3;
            this.effectsPlayer.invalidate();
            return this.choiceTable[this.selectedIndex];
        }
        if (GameConfig.checkButton(3) || (fromMainMenu != 0 && this.keyInput.isPressed(65536))) {
            this.choice = -1;
            this.exitForm();
        }
        // Null means nothing was chosen this frame. A cancel also returns null, after exitForm has
        // already run and choice has been set to -1.
        return null;
    }

    @Override
    public final boolean enter() throws IOException {
        super.enter();
        this.gameState = GameConfig.getInstance();
        this.keyInput = KeyInput.getInstance();
        this.effectsPlayer = GameLoop.getInstance();
        this.keyInput.reset();
        this.cursorRow = 0;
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
            this.canvas = new TextBox();
            this.canvas.setSize(146.0f, 124.0f);
            this.canvas.clear();
            this.canvas.setColor(Graphics.rgb(30, 30, 30));
            // mode must be a valid index into texts before this form is entered.
            this.canvas.setText(this.gameState.texts[this.mode]);
            this.canvas.layout();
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
                if (State.phase == 9) {
                    // The countdown is seeded from progress only when the form opens during phase
                    // 9.
                    this.countdown = this.gameState.progress.values[3];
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
            final int localX = event.x - screen.getWidth() / 2 + 120;
            final int localY = event.y - screen.getHeight() / 2 + 120;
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
                        if (this.active) {
                            this.keyInput.press(1048576);
                            break;
                        }
                        // The map's screen offset is subtracted and the result is scaled by 7 into
                        // map coordinates. The hit rectangle in the touch-down case uses the same
                        // offset divided the other way by 7.
                        State.targetX = (localX - (120 + State.mapWidth * 4 - (State.mapHeight * 4 + State.mapWidth * 4) / 2 - 2)) * 7;
                        State.targetY = (localY - 60) * 7;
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
                    this.active = false;
                    // A drag or a click only acts on the map if the touch started inside this
                    // rectangle. The rectangle follows the scroll position divided by 7.
                    if (HitTest.contains(touchX, touchY, screen.getWidth() / 2 + State.mapWidth * 4 - (State.mapHeight * 4 + State.mapWidth * 4) / 2 - 2 + State.scrollX / 7, screen.getHeight() / 2 - 60 + State.scrollY / 7, screen.getWidth() / 7, screen.getHeight() / 7)) {
                        this.active = true;
                    }
                    break;
                }
                case 8: {
                    System.out.println("TYPE_GRID_DRAG " + localX + "," + localY + " " + dx + "," + dy);
                    if (!this.active) {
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
                    State.targetX = (localX - (120 + State.mapWidth * 4 - (State.mapHeight * 4 + State.mapWidth * 4) / 2 - 2)) * 7;
                    State.targetY = (localY - 60) * 7;
                    break;
                }
                case 12: {
                    System.out.println("TYPE_PINCH " + localX + "," + localY);
                    break;
                }
                case 1: {
                    System.out.println("TYPE_UP " + localX + "," + localY + "    " + this.animator.count + "  dx=" + dx + "," + dy);
                    this.active = false;
                    this.dragState = 0;
                    break;
                }
            }
        }
        else if (State.phase == 1) {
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
                    final Effect effect = screen.addEffect(0, control.x, control.y, (control.id == 16) ? 2 : 3, control);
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
                        direction = (control.id & 0xFFFF) - State.tab;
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
                final int previousTab = State.tab;
                // The +3 keeps the sum non-negative before the modulo, so stepping back from tab 0
                // gives 2. Every direction from -2 to 2 wraps correctly.
                State.tab = (State.tab + direction + 3) % 3;
                // Changing tab resets the cursor, the page and the list position, so no stale
                // selection carries over into the new tab.
                State.cursorX = 0;
                State.cursorY = 0;
                State.page = 0;
                this.scrollBase = 0;
                this.selectedIndex = 0;
                // The tab is looked up by the same 0x50000 | tab id that the tap test above
                // decodes.
                final Control tabControl = screen.findControl(3, 0x50000 | State.tab);
                if (tabControl != null) {
                    screen.addEffect(1, tabControl.x, tabControl.y, -1, tabControl);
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
        int alphaMode = this.alphaMode;
        // sessionCount records how far the last draw got. The static initialiser resets it to 0.
        sessionCount = 1010;
        if (this.effectsPlayer.get(0) == this.gameState.mainForm) {
            alphaMode += TownScreen.formLayouts[this.formType][2];
        }
        sessionCount = 1011;
        if (screen.getWidth() > 240 || screen.getHeight() > 240) {
            sessionCount = 1015;
            final int kind = this.effectsPlayer.get(0).getKind();
            sessionCount = 1020;
            if (kind != 2 || !this.usesAltLayout()) {
                // The layout is designed for 240 by 240 and is centred on larger screens. A 480 by
                // 480 screen gets baseX + 120 and an extra (480 - 240 - 12) / 2 = 114 vertically.
                baseX += (screen.getWidth() - 240) / 2;
                alphaMode += (screen.getHeight() - 240 - 12) / 2;
            }
            sessionCount = 1030;
        }
        sessionCount = 1040;
        final boolean notAndroid3 = IApplication.getProperty("Platform").indexOf("Android 3") == -1;
        final boolean compact = IApplication.getInstance().isCompactLayout();
        // Layouts whose offset column is 3 are moved up by 3 on compact screens, except on
        // platforms that report Android 3.
        if (notAndroid3 && compact && TownScreen.formLayouts[this.formType][2] == 3) {
            alphaMode -= 3;
        }
        sessionCount = 1070;
        this.effectsPlayer.beginDraw();
        g.translate(baseX, alphaMode);
        sessionCount = 1080;
        try {
            this.drawPage(g);
        }
        finally {
            g.translate(0, 0);
            // Repaints keep being requested while under 500 ms have passed since lastTime. A
            // lastTime of 0 never triggers one.
            if (this.lastTime != 0L && System.currentTimeMillis() - this.lastTime < 500L) {
                Display.getInstance().repaint();
            }
        }
    }

    @Override
    public final boolean update() {
        boolean running = true;
        this.enabled = false;
        if (this.delayFrames > 0) {
            this.effectsPlayer.invalidate();
            // While frames are delayed the screen is still invalidated. With delayFrames at 2, the
            // first update returns early and the second update reaches 0 and carries on.
            if (--this.delayFrames > 0) {
                return running;
            }
        }
        // The modulo wraps the counter to 0 before it reaches Integer.MAX_VALUE, so it never turns
        // negative.
        this.columnIndex = (this.columnIndex + 1) % Integer.MAX_VALUE;
        this.gameState.timers.entries[1].tick();
        this.gameState.timers.entries[2].tick();
        if (this.formType != 1 && this.formType != 2) {
            if (this.formType == 3) {
                if (this.parentMenu != null) {
                    final int parentChoice = this.parentMenu.choice;
                    this.parentMenu = null;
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
                        return this.openForm(new TownScreen(4, this.baseX + 64, this.alphaMode + 19 * this.selectedIndex + 1));
                    }
                    return GameConfig.returnToGame();
                }
                if (GameConfig.checkButton(7)) {
                    return this.openForm(new TownScreen(7));
                }
                return true;
            }
            else if (this.formType == 4) {
                if (this.parentMenu != null) {
                    if (this.parentMenu.choice == 0) {
                        // Dialog code 99 marks the connect prompt, which opens the portal link. A
                        // yes answer to any other prompt, here the exit prompt, quits.
                        if (this.parentMenu.dialogCode != 99) {
                            return this.effectsPlayer.quit();
                        }
                        this.parentMenu = null;
                        KeyInput.open(Links.portal);
                    }
                    this.parentMenu = null;
                }
                final int[] selection = this.pollMenuSelection();
                if (selection == null) {
                    if (GameConfig.checkButton(11)) {
                        (this.parentMenu = createWithTitle("\u30ab\u30a4\u30ed\u30d1\u30fc\u30af\u3078\u63a5\u7d9a\u3057\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048")).dialogCode = 99;
                        return this.openForm(this.parentMenu);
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
                    this.parentMenu = createMode("\u662f\u5426\u9000\u51fa\u6e38\u620f", "\u5426\t\u662f");
                    return this.openForm(this.parentMenu);
                }
                return GameConfig.returnToGame();
            }
            else if (this.formType == 12) {
                this.effectsPlayer.invalidate();
                if (this.parentMenu != null) {
                    // A yes answer (choice 0) to the overwrite or delete prompt closes this form.
                    // Any other answer clears the prompt and stays open.
                    if (this.parentMenu.choice == 0) {
                        return this.exitForm();
                    }
                    this.parentMenu = null;
                }
                // The cursor wraps within the three rows 0 to 2.
                if (this.keyInput.isRepeated(131072) && --State.cursorY < 0) {
                    State.cursorY = 2;
                }
                if (this.keyInput.isRepeated(524288) && ++State.cursorY > 2) {
                    State.cursorY = 0;
                }
                if (this.keyInput.isPressed(4194304)) {
                    this.choice = -1;
                    return this.exitForm();
                }
                if (this.keyInput.isPressed(1048576)) {
                    if (State.cursorY == 0) {
                        // Choice is set before the confirmation dialog opens, so the form below
                        // can read which row was picked once this form exits.
                        this.choice = State.cursorY;
                        return this.exitForm();
                    }
                    if (State.cursorY == 1) {
                        this.choice = State.cursorY;
                        this.parentMenu = createMode("\u4eca\u306e\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306b\n\u4e0a\u66f8\u304d\u3055\u308c\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048");
                        return this.openForm(this.parentMenu);
                    }
                    if (State.cursorY == 2) {
                        this.choice = State.cursorY;
                        this.parentMenu = createMode("\u4eca\u306e\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306f\n\u6d88\u3048\u3066\u3057\u307e\u3044\u307e\u3059", "\u306f\u3044\t\u3044\u3044\u3048");
                        return this.openForm(this.parentMenu);
                    }
                }
                return true;
            }
            else if (this.formType != 0) {
                if (this.formType == 5) {
                    this.cursorRow = (this.cursorRow + 1) % 20;
                    if (this.keyInput.isRepeated(131072)) {
                        this.selectedIndex = (this.selectedIndex - 1 + 4) % 4;
                    }
                    if (this.keyInput.isRepeated(524288)) {
                        this.selectedIndex = (this.selectedIndex + 1) % 4;
                    }
                    final int[] values = { 0, 0, this.gameState.settings.values[2], this.gameState.settings.values[3] };
                    // Rows 2 and 3 are volume levels 0 to 5, matching the 6 in optionCounts. Only
                    // these two rows are written back to settings.
                    final int[] limits = { 2, 2, 6, 6 };
                    final int previous = values[this.selectedIndex];
                    if (this.keyInput.isRepeated(65536)) {
                        values[this.selectedIndex] = (values[this.selectedIndex] - 1 + limits[this.selectedIndex]) % limits[this.selectedIndex];
                    }
                    if (this.keyInput.isRepeated(262144)) {
                        values[this.selectedIndex] = (values[this.selectedIndex] + 1) % limits[this.selectedIndex];
                    }
                    if (previous != values[this.selectedIndex]) {
                        final Sound sound = Sound.getInstance();
                        if (this.selectedIndex == 2) {
                            this.gameState.settings.values[2] = values[this.selectedIndex];
                            // A level is scaled by 51, so level 5 gives 255. Level 0 also mutes
                            // the channel.
                            sound.setVolume(0, this.gameState.settings.values[2] * 51);
                            sound.setMute(0, this.gameState.settings.values[2] == 0);
                        }
                        else if (this.selectedIndex == 3) {
                            this.gameState.settings.values[3] = values[this.selectedIndex];
                            sound.setVolume(1, this.gameState.settings.values[3] * 51);
                            sound.setMute(1, this.gameState.settings.values[3] == 0);
                            // The effect channel plays a sample clip so the new level can be heard
                            // right away.
                            sound.play(this.gameState.sounds.clips[7]);
                        }
                    }
                    // A failed settings save is ignored and the form still closes.
                    if (GameConfig.checkButtons(3, 1048576)) {
                        try {
                            this.gameState.saveSettings();
                        }
                        catch (Exception ignored) {}
                        return this.exitForm();
                    }
                    return true;
                }
                else if (this.formType == 6) {
                    this.cursorRow = (this.cursorRow + 1) % 20;
                    this.cursorCol = (this.cursorCol + 1) % Integer.MAX_VALUE;
                    final int previousMode = this.mode;
                    if (this.keyInput.isPressed(1048576) || this.keyInput.isRepeated(262144)) {
                        // The mode wraps through every entry in texts, and the text box is laid
                        // out again only when the mode actually changed.
                        this.mode = (this.mode + 1) % this.gameState.texts.length;
                    }
                    if (this.keyInput.isRepeated(65536)) {
                        this.mode = (this.mode - 1 + this.gameState.texts.length) % this.gameState.texts.length;
                    }
                    if (previousMode != this.mode) {
                        this.canvas.setText(this.gameState.texts[this.mode]);
                        this.canvas.layout();
                    }
                    if (GameConfig.checkButtons(3, 1048576)) {
                        return this.exitForm();
                    }
                    return true;
                }
                else if (this.formType == 7) {
                    // The save runs on the second update, after the text set in enter has been
                    // shown for one frame. Depth 2 then waits for the close button.
                    if (this.depth == 0) {
                        this.depth = 1;
                    }
                    else if (this.depth == 1) {
                        try {
                            this.gameState.saveGame();
                            this.title = "\u30b2\u30fc\u30e0\u30bb\u30fc\u30d6\u5b8c\u4e86";
                        }
                        catch (Exception ex) {
                            // On failure the exception text is appended to the title so it appears
                            // on screen.
                            this.title = "\u30bb\u30fc\u30d6\u306b\u5931\u6557\u3057\u307e\u3057\u305f" + ex;
                        }
                        this.depth = 2;
                    }
                    else if (this.depth == 2) {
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
                    if (State.eventFlag == 0) {
                        if (this.gameState.sounds.clips[4].getState() != 2) {
                            this.gameState.playBgm(5);
                        }
                    }
                    else {
                        this.gameState.playBgm(State.eventBgm);
                    }
                    int heldCount = 0;
                    if (this.keyInput.isDown(131072)) {
                        heldCount = 1;
                    }
                    if (this.keyInput.isDown(524288)) {
                        ++heldCount;
                    }
                    if (this.keyInput.isDown(65536)) {
                        ++heldCount;
                    }
                    if (this.keyInput.isDown(262144)) {
                        ++heldCount;
                    }
                    // more than one direction held at once
                    if (heldCount > 1 && State.phase != 4) {
                        this.keyInput.clearDown();
                    }
                    this.processInput();
                    this.updateState();
                    this.handleKeys();
                    State.refresh();
                    this.setTitles(State.topText, State.bottomText);
                    this.keyInput.endFrame();
                    for (int step = 0; step <= 0; step++) {
                        // The counters wrap at 100000 and 10000. The activity counter skips view
                        // modes 1 to 4, while the world counter still runs in view mode 2.
                        State.frameCounter = ++State.frameCounter % 100000;
                        if (State.phase == 0 && State.subPhase == 0 && State.viewMode != 1 && State.viewMode != 2 && State.viewMode != 3 && State.viewMode != 4) {
                            State.activeCounter = ++State.activeCounter % 10000;
                        }
                        if (State.phase == 0 && State.subPhase == 0 && State.viewMode != 1 && State.viewMode != 3 && State.viewMode != 4) {
                            State.worldCounter = ++State.worldCounter % 10000;
                        }
                        State.totalFrames++;
                    }
                    if (this.activeIndex != State.phase) {
                        this.effectsPlayer.invalidate();
                        this.activeIndex = State.phase;
                    }
                    // Once phase and sub-phase are both back to 0, the texts are blanked and the
                    // form closes.
                    if (State.phase == 0 && State.subPhase == 0) {
                        State.topText = " ";
                        State.bottomText = " ";
                        this.exitForm();
                    }
                    return true;
                }
            }
        }
        else if (this.keyInput.isRepeated(262144)) {
            this.selectedIndex = (this.selectedIndex + 1) % this.entryLabels.length;
        }
        else if (this.keyInput.isRepeated(65536)) {
            this.selectedIndex = (this.selectedIndex - 1 + this.entryLabels.length) % this.entryLabels.length;
        }
        else if (this.keyInput.isPressed(1048576)) {
            this.choice = this.selectedIndex;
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
                return State.cursorX;
            }
            case 131072: {
                return this.selectedIndex;
            }
            case 262144: {
                return this.scrollBase;
            }
            case 65536: {
                return 0;
            }
            case 327680: {
                return State.tab;
            }
            case 786432: {
                return State.command;
            }
            case 917504: {
                return State.category;
            }
            case 851968: {
                return State.option;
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
                this.keyInput.press(1 << value);
                break;
            }
            case 131072: {
                this.selectedIndex = value;
                if (this.formType != 1) {
                    if (State.phase == 1) {
                        State.selectionGroup = 1;
                        // In phase 1 the list is laid out two per row. With selectedIndex 5 and
                        // scrollBase 1, the offset is 5 - 2 = 3, which gives cursorX 1 and cursorY
                        // 1.
                        State.cursorX = (this.selectedIndex - this.scrollBase * 2) % 2;
                        State.cursorY = (this.selectedIndex - this.scrollBase * 2) / 2;
                        State.page = this.scrollBase;
                        break;
                    }
                    // Outside phase 1 the list is a single column, so the row is simply the
                    // distance from scrollBase.
                    State.cursorY = this.selectedIndex - this.scrollBase;
                    State.selectionGroup = this.scrollBase;
                }
                break;
            }
            case 262144: {
                this.scrollBase = value;
                if (State.phase == 1) {
                    State.selectionGroup = 1;
                    State.cursorX = (this.selectedIndex - this.scrollBase * 2) % 2;
                    State.cursorY = (this.selectedIndex - this.scrollBase * 2) / 2;
                    State.page = this.scrollBase;
                    break;
                }
                State.cursorY = this.selectedIndex - this.scrollBase;
                State.selectionGroup = this.scrollBase;
                break;
            }
            case 327680: {
                State.tab = value;
                break;
            }
            case 786432: {
                State.command = value;
                State.commandStep = 0;
                State.phase = 0;
                break;
            }
            case 851968: {
                State.option = value;
                break;
            }
            case 917504: {
                State.category = value;
                break;
            }
            case 983040: {
                State.cursorX = value;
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
        optionNames = new String[] { "\u753b\u9762", "\u901f\u5ea6", "\u80cc\u666f\u97f3", "\u6548\u679c\u97f3", "\u8d27\u5e01\u5355\u4f4d", "\u753b\u9762\u65cb\u8f6c" };
        optionValues = new String[][] { { "\u63cf\u753b\u4f18\u5148", "\u901f\u5ea6\u4f18\u5148" }, { "\u9ad8\u901f", "\u666e\u901a" }, new String[0], new String[0], { "\u5143", "\u7f8e\u5143" }, { "\u81ea\u52a8", "\u56fa\u5b9a" } };
        // The flags are consecutive setting groups, 0x60000 through 0xB0000, one for each option
        // row in order.
        optionFlags = new int[] { 393216, 458752, 524288, 589824, 655360, 720896 };
        // The counts match the lengths of optionValues, except rows 2 and 3, which have 6 levels
        // and no labels.
        optionCounts = new int[] { 2, 2, 6, 6, 2, 2 };
        TownScreen.sessionCount = 0;
    }
}
