package app.settings;

import core.GameConfig;
import draw.SpriteDrawer;
import kairo.android.data.io.DataBuffer;
import kairo.android.input.TouchOption;
import kairo.android.text.Localizer;
import kairo.android.ui.Canvas;
import kairo.android.ui.TextStyle;
import res.ImageAtlas;

/**
 * Draws one of several panels chosen by GameState.screenMode. Each block tests a distinct value,
 * so at most one runs per call.
 */
public final class TownScreen extends BaseScreen
{
	/**
	 * Six names; settingOptions holds one row per name, in the same order.
	 */
	protected static final String[] settingNames ={
			"\u753b\u9762",
			"\u901f\u5ea6",
			"\u80cc\u666f\u97f3",
			"\u6548\u679c\u97f3",
			"\u8d27\u5e01\u5355\u4f4d",
			"\u753b\u9762\u65cb\u8f6c"};
	/**
	 * Rows 2 and 3 are empty arrays, not null, so code reading their length sees no choices.
	 */
	protected static final String[][] settingOptions={
			{"\u63cf\u753b\u4f18\u5148","\u901f\u5ea6\u4f18\u5148"},
			{"\u9ad8\u901f","\u666e\u901a"},
            new String[0],
            new String[0],
			{"\u5143","\u7f8e\u5143"},
			{"\u81ea\u52a8","\u56fa\u5b9a"},
	};

	protected DataBuffer buffer = new DataBuffer();

    /**
     * Kept across frames to detect when the list has scrolled or the cursor has moved.
     */
    private int scrollBase;
    private int scrollEnd;

    private GameConfig gameState;


    private void drawScreen(Canvas canvas)
    {
        // Only consulted for the placeholder shown when there is no previous land price.
        boolean useDollar = GameConfig.getInstance().options.values[13] == 1;
        int i, k, lck;
        String str;

        // Cleared first; every frame is redrawn from scratch.
        canvas.reset();

        //　利益表
        if (GameState.screenMode == 36) {
            str = null;
            // Pages 0 to 2 each have a title. Any other page leaves str null, and the title window
            // is skipped. The page count "/3" is fixed.
            if (GameState.page == 0) str = Localizer.translate("\u672c\u5e74\u5ea6\u5229\u76ca\u8868") + " " + (GameState.page + 1) + "/3";
            else if (GameState.page == 1) str = Localizer.translate("\u672c\u6708\u7684\u5229\u76ca\u8868") + " " + (GameState.page + 1) + "/3";
            else if (GameState.page == 2) str = Localizer.translate("\u672c\u5468\u7684\u5229\u76ca\u8868") + " " + (GameState.page + 1) + "/3";
            if (str != null) GameState.drawTitleWindow(canvas, 220, 186, 11, str);

            // The offset frameCount / 4 % 3 steps through 0, 1, 2, changing every four frames. The
            // left arrow moves left while the right one moves right. Example: frameCount 8 gives x
            // 22 and 218.
            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 46,
                    ImageAtlas.frames[0], 3, 16);

            SpriteDrawer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 216, 46,
                    ImageAtlas.frames[0], 1, 18);
            GameState.drawPanel(canvas, 17, 77, 223, 203);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u9879\u76ee", 28, 62);
            canvas.setColor(30, 30, 30);
            canvas.drawStyledString(TextStyle.parse("11,-6,+1"), "\u6536\u5165", 114, 62);
            canvas.drawStyledStringAligned(TextStyle.parse("11,+6,+1"), "\u652f\u51fa", 198, 62, 4);
            // 節目
            for (i = 0; i < 7; i++) {
                canvas.setColor(201, 255, 205);
                canvas.fillRect(38, 97 + i * 16, 126 + 38, 1);
            }
            canvas.setColor(60, 100, 200);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u996e\u98df\uff65\u5a31\u4e50", 28, 86);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u6587\u5316\uff65\u5236\u4f5c", 28, 102);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u670d\u52a1\u4e1a", 28, 118);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u529e\u516c\u5ba4", 28, 134);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u4f4f\u5b85", 28, 150);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u9053\u8def\u7528\u5730", 28, 166);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u5176\u4ed6", 28, 182);

            int total1 = 0;
            int total2 = 0;
            // The totals sum column 0 and column 1 over the seven rows, for the current page only.
            for (i = 0; i < 7; i++) {
                total1 += GameState.profitTable[i][0][GameState.page];
                total2 += GameState.profitTable[i][1][GameState.page];
                canvas.setColor(0, 36, 170);
                canvas.drawStyledStringAligned(TextStyle.parse("11,,+1"), formatAmount("\u4e07",
                        GameState.profitTable[i][0][GameState.page]), 150, 98 + i * 16 - 12, 4);
                canvas.setColor(205, 26, 39);
                canvas.drawStyledStringAligned(TextStyle.parse("11,,+1"), formatAmount("\u4e07",
                        GameState.profitTable[i][1][GameState.page]), 210, 98 + i * 16 - 12, 4);
            }
            canvas.setColor(60, 100, 200);
            canvas.drawStyledString(TextStyle.parse("11,,+1"), "\u5408\u8ba1", 28, 206);
            canvas.setColor(0, 36, 170);
            canvas.drawStyledStringAligned(TextStyle.parse("11,,+1"), formatAmount("\u4e07", total1), 150, 206, 4);
            canvas.setColor(205, 26, 39);
            canvas.drawStyledStringAligned(TextStyle.parse("11,,+1"), formatAmount("\u4e07", total2), 210, 206, 4);

        }

        // 道具一覧
        if (GameState.screenMode == 37) {
            // lcn is 1 in both use modes. This adds one visible row (six instead of five) and 16
            // pixels to the panel and scroll bar.
            int lcn = (GameState.itemMode > 0) ? 1 : 0;
            int li, lj, lk;
            if (GameState.itemMode == 0) {
                GameState.drawTitleWindow(canvas, 220, 170, 11, Localizer.translate("\u5236\u4f5c\u9053\u5177") + " " + (GameState.page + 1) + "/2");
                SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 53,
                        ImageAtlas.frames[0], 3, 16);
                SpriteDrawer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 216, 53,
                        ImageAtlas.frames[0], 1, 18);
                canvas.setColor(60, 100, 200);
                if (GameState.page == 0) canvas.drawString("\u505a\u4e9b\u4ec0\u4e48\u5462", 48, 70);
                else if (GameState.page == 1) {
                    canvas.drawString("\u6d88\u8d39", 28, 70);
                    for (li = 0; li < 4; li++)
                        canvas.drawImageRegion(GameState.iconImage, 56 + li * 34, 68 + 0, li * 16 + 0, 17, 16, 15);
                }
            } else {
                GameState.drawTitleWindow(canvas, 220, 170, 11, "\u9053\u5177\u4f7f\u7528");
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u540d\u79f0", 48, 70);
            }
            GameState.drawPanel(canvas, 17, 85, 219, 179 + lcn * 16);
            // スクロール位置の同期
            if (GameState.cursor != scrollEnd - scrollBase || GameState.scrollTop != scrollBase) {
                scrollBase = GameState.scrollTop;
                scrollEnd = + GameState.cursor + scrollBase;
            }
            // Both branches pass the same array. .page(4) is added only when there are more items
            // than the lcn + 5 visible rows.
            if (GameState.itemCount > lcn + 5)
                SpriteDrawer.addTouchAreaWithOption(canvas, 12, 220, 86, 3, 92 + lcn * 16,
                        0x40000,
                        TouchOption.scrollBar(new int[]{GameState.itemCount, lcn + 5, 0x020000}).page(4));
            else
                SpriteDrawer.addTouchAreaWithOption(canvas, 12, 220, 86, 3, 92 + lcn * 16,
                        0x40000,
                        TouchOption.scrollBar(new int[]{GameState.itemCount, lcn + 5, 0x020000}));

            canvas.setColor(60, 100, 200);
            canvas.drawStyledStringAligned(TextStyle.parse("11,,+1"), "\u6240\u6709", 210, 70, 4);

            // Skipped when the cursor row lies past the end of the list, so itemOrder is never
            // read out of range. Style 2 marks a resource the selected item costs more of than is
            // owned.
            if (GameState.itemMode == 0 && GameState.scrollTop + GameState.cursor < GameState.itemCount) {
                for (li = 0; li < 4; li++) {
                    lk = 1;
                    if (GameState.points[li] < GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + GameState.cursor]][li])
                        lk = 2;
                    GameState.drawNumber(canvas, 72 + li * 34, 184,
                            GameState.points[li], 0, 1, lk);
                }
            }
            canvas.setColor(255, 177, 159);
            // Highlight y is 93 + cursor * 16, matching the row baselines below.
            canvas.fillRect(24, 106 + GameState.cursor * 16 - 13, 125 + 64, 14);
            canvas.drawImageRegion(GameState.cursorImage, 213 - GameState.frameCount / 5 % 3, 106 + GameState.cursor * 16 - 13 + 2, 66, 0, 16, 10);

            // Rows beyond itemCount get neither a touch area nor any drawing, so a short list
            // leaves blank rows.
            for (li = 0; li < lcn + 5; li++) {
                if (GameState.scrollTop + li < GameState.itemCount) {
                    // + binds tighter than |, so the id is 0x020000 | (li + scrollBase). With li 2
                    // and scrollBase 3 that is 0x020005. After the sync above, scrollBase equals
                    // scrollTop.
                    SpriteDrawer.addTouchAreaWithOption(canvas, 11, 24, 106 + li * 16 - 13 - 1, 189, 16,
                            0x020000 | li + scrollBase, TouchOption.withFlags(16).margins(20, 20, 0, 0));
                    canvas.drawImageRegion(GameState.itemIconImage, 28, 106 + li * 16 - 13,
                            GameState.itemIcons[GameState.itemOrder[GameState.scrollTop + li]] * 13, 0, 13, 13);

                    canvas.setColor(30, 30, 30);

                    // カラーチェック
                    if (GameState.itemMode == 0) {
                        for (lj = 0; lj < 4; lj++) {
                            if (GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj] > 0
                                    && GameState.points[lj] < GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj])
                                canvas.setColor(235, 26, 39);
                        }
                    }
                    if (GameState.itemMode == 2 && GameState.itemKinds[GameState.itemOrder[GameState.scrollTop + li]] == 0) canvas.setColor(235, 26, 39);

                    else if (GameState.itemMode == 1 && GameState.itemKinds[GameState.itemOrder[GameState.scrollTop + li]] == 1) canvas.setColor(235, 26, 39);

                    // 新着マーク
                   if (GameState.itemNewFlags[GameState.itemOrder[GameState.scrollTop + li]] > 0
                           && GameState.itemNewFlags[GameState.itemOrder[GameState.scrollTop + li]] <= 2) {
                            if (GameState.itemNewFlags[GameState.itemOrder[GameState.scrollTop + li]] == 1)
                       GameState.itemNewFlags[GameState.itemOrder[GameState.scrollTop + li]] = 2;
                        canvas.drawImageRegion(GameState.cursorImage, 0, 106 + li * 16 - 13, 0 + GameState.frameCount / 15 % 2 * 23, 49,
                                23, 12);
                   }

                    // Page 0 lists names. Other pages list only positive costs, in style 1 when
                    // affordable and style 2 when not.
                    if (GameState.page == 0) canvas.drawString(GameState.itemNames[GameState.itemOrder[GameState.scrollTop + li]], 48, 106 + li * 16 - 12);
                    else {

                        for (lj = 0; lj < 4; lj++) {
                            if (GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj] > 0) {
                                if (GameState.points[lj] >= GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj])
                                    GameState.drawNumber(canvas, 72 + lj * 34, 106 + li * 16 - 12,
                                            GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj], 0, 1, 1);
                                else GameState.drawNumber(canvas, 72 + lj * 34, 106 + li * 16 - 12,
                                        GameState.itemCosts[GameState.itemOrder[GameState.scrollTop + li]][lj], 0, 1, 2);
                            }
                        }
                    }

                    canvas.setColor(30, 30, 30);
                    canvas.drawStringAligned(fillNumber("<0>\u683c", GameState.itemPrices[GameState.itemOrder[GameState.scrollTop + li]]), 210, 106 + li * 16 - 12,
                            4);


                }
            }


            canvas.setColor(60, 100, 200);
            // Same bound as above, so the description is skipped when the cursor is past the last
            // item.
            if (GameState.scrollTop + GameState.cursor < GameState.itemCount) {
                canvas.drawStringAligned(GameState.itemDescriptions[GameState.itemOrder[GameState.scrollTop + GameState.cursor]], 120, 198, 2);
            }
        }

        //　研究
        if (GameState.screenMode == 39) {
            GameState.drawTitleWindow(canvas, 214, 176, 11,
                    "\u65b0\u4ea7\u4e1a\u53d1\u89c9");

            GameState.drawPanel(canvas, 20, 66, 220, 212);
            k = GameState.selectedIndex;
            drawMainPanel(canvas, 30, 75);

            canvas.setColor(30, 30, 30);
            canvas.drawStringAligned(fillText("<0>\u7684\u7814\u7a76\u4e2d",
                    Localizer.translate(GameState.industryNames[GameState.industryIndex])), 120, 160, 2);



            canvas.setColor(60, 100, 200);
            canvas.drawString("\u7814\u7a76\u8d39\u7528", 60, 176);

            canvas.setColor(30, 30, 30);
            canvas.drawStringAligned(formatAmount("\u4e07", GameState.getIndustryValue(GameState.industryIndex, 4)), 180, 176, 4);

            canvas.setColor(159, 189, 255);
            // Highlight x is 70 + page * 60, which lands on the first button for page 0 and the
            // second for page 1, matching touch ids 0x0F0000 and 0x0F0001.
            canvas.fillRect(10 + GameState.page * 60 + 60, 191, 40, 14);
            SpriteDrawer.addTouchArea(canvas, 3, 70, 191, 40, 14, 0x0F0000);
            SpriteDrawer.addTouchArea(canvas, 3, 130, 191, 40, 14, 0x0F0001);

            canvas.drawImageRegion(GameState.cursorImage, 10 + 98 - 1 + GameState.page * 60 + GameState.frameCount / 6 % 2, 194, 66, 0, 16, 10);

            canvas.setColor(30, 30, 30);
            canvas.drawStringAligned("\u786e\u5b9a", 90, 192, 2);
            canvas.drawStringAligned("\u53d6\u6d88", 150, 192, 2);
        }

        //　地域の発展
        if (GameState.screenMode == 40) {
            int lk;
            String str1 = Localizer.translate("\u5730\u533a\u632f\u5174\u7684\u5185\u5bb9");
            GameState.drawTitleWindow(canvas, 220, 182, 11, str1 + " " + (GameState.page + 1) + "/"
                    + GameState.pageCount);


            SpriteDrawer.drawArrow(canvas, 24 - GameState.frameCount / 4 % 3, 53,
                    ImageAtlas.frames[0], 3, 16);
            SpriteDrawer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 216, 53,
                    ImageAtlas.frames[0], 1, 18);


            GameState.drawPanel(canvas, 17, 65, 219, 198);

            SpriteDrawer.addTouchAreaWithOption(canvas, 12, 220, 67, 3, 130, 0x100000,
                    TouchOption.scrollBar(new int[]{1, 1, 0}).page(2));
            // The detail card is drawn only for cursor 0.
            if (GameState.cursor == 0) {
                canvas.setColor(197, 208, 211);
                canvas.fillRect(29, 74, 61 + 121, 5 + 75);
                canvas.drawImageRegion(GameState.frameImages[0], 30, 75, 0, 0, 180, 78);
                canvas.drawImageRegion(GameState.panelImages[6], 65, 77, 0, 0, 110, 75);
                canvas.drawImageRegion(GameState.frameImages[0], 30, 75 + 42, 0, 80, 180, 38);
                canvas.drawImageRegion(GameState.genreImage, 60 + 24, 75 + 45,
                        GameState.eventGenres[GameState.eventList[GameState.page]] * 20, 0, 20, 20);
                // The clip keeps the sprite inside the frame window. clearClip must follow, or
                // every later draw this frame would be clipped too.
                canvas.setClip(73, 82, 93, 59);
                GameState.drawSprite(canvas, 118 + 23, 76 + 45,
                        GameState.eventSpriteKinds[GameState.eventList[GameState.page]],
                        GameState.eventSpriteVariants[GameState.eventList[GameState.page]], 6);
                canvas.clearClip();


                canvas.setColor(30, 30, 30);
                // Shown as the count plus one, so an event held twice shows 3. A count of 0 draws
                // the blinking mark below instead.
                if (GameState.eventHeldCounts[GameState.eventList[GameState.page]] > 0) {
                    String countText;
                    countText = fillNumber("\u7b2c<0>\u56de",
                            GameState.eventHeldCounts[GameState.eventList[GameState.page]] + 1);
                    canvas.drawStringAligned(countText, 120, 86, 2);
                }
                canvas.drawStringAligned(GameState.eventNames[GameState.eventList[GameState.page]], 120, 90 + 12, 2);
                // Same 1-to-2 transition as the item flags; nothing is drawn for it here.
                if (GameState.eventNewFlags[GameState.eventList[GameState.page]] > 0
                        && GameState.eventNewFlags[GameState.eventList[GameState.page]] <= 2) {
                    if (GameState.eventNewFlags[GameState.eventList[GameState.page]] == 1)
                        GameState.eventNewFlags[GameState.eventList[GameState.page]] = 2;
                }
                // The description is re-wrapped on every frame, but only its first line is drawn.
                GameState.setMessage(Localizer.translate(GameState.eventDescriptions[GameState.eventList[GameState.page]]), 15, 2);

                canvas.setColor(30, 30, 30);
                canvas.drawStringAligned(GameState.messageLines[0], 120, 160, 2);


                canvas.setColor(30, 30, 30);
                for (lk = 0; lk < 4; lk++) {
                    canvas.drawImageRegion(GameState.iconImage, 28 + lk * 47, 175, lk * 16, 17, 16, 15);

                    if (GameState.points[lk] < GameState.eventCosts[GameState.eventList[GameState.page]][lk])
                        GameState.drawNumber(canvas, 66 + lk * 47, 175 + 8,
                                GameState.eventCosts[GameState.eventList[GameState.page]][lk],
                                0, 1, 2);
                    else
                        GameState.drawNumber(canvas, 66 + lk * 47, 175 + 8,
                                GameState.eventCosts[GameState.eventList[GameState.page]][lk],
                                0, 1, 1);
                }
                if (GameState.eventHeldCounts[GameState.eventList[GameState.page]] == 0)
                    canvas.drawImageRegion(GameState.cursorImage, 120 - 44, 86, GameState.frameCount / 15 % 2 * 23 + 0, 49,
                            23, 12);
            }
            // While this event is running, only the status line is shown, with no touch area to
            // start it again.
            if (GameState.currentEvent == GameState.eventList[GameState.page]) {
                canvas.setColor(30, 30, 255);
                canvas.drawStringAligned("\u73b0\u5728\u4e3e\u529e\u4e2d", 120, 204, 2);
            } else {
                GameState.getEventCost(GameState.eventList[GameState.page]);

                int availableMoney = GameState.money;
                for (lk = 0; lk < 4; lk++) {
                    int[][] costs = GameState.eventCosts;
                    int eventType = GameState.eventTypes;
                    int[] owned = GameState.points;
                }

                canvas.setColor(255, 177, 159);
                canvas.fillRect(29 + 22, 175 + 28, 155 -17, 14);

                canvas.drawImageRegion(GameState.cursorImage, 185
                        + GameState.frameCount / 6 % 3, 206, 66, 0, 16, 10);

                canvas.setColor(30, 30, 30);
                SpriteDrawer.addTouchAreaWithOption(canvas, 3, 29 + 22, 175 + 28, 155 -17, 14, 0x020000,
                        TouchOption.withFlags(16));
                // A positive cost is shown as money, in red when it exceeds GameState.money. A
                // cost of 0 or less shows the alternate line instead.
                if (GameState.getEventCost(GameState.eventList[GameState.page]) > 0) {
                    if (GameState.getEventCost(GameState.eventList[GameState.page]) > GameState.money)
                        canvas.setColor(255, 30, 30);
                    canvas.drawString("\u4e3e\u529e\u8d39\u7528", 60, 176 + 28);
                    canvas.drawStringAligned(formatAmount("\u4e07",
                            GameState.getEventCost(GameState.eventList[GameState.page])), 180, 176 + 28,
                            4);
                } else canvas.drawStringAligned("\u7528\u7814\u7a76\u70b9\u4e3e\u529e", 120, 204, 2);

            }
        }
        //　公示地価ランキング
        if (GameState.screenMode == 43) {
            GameState.drawTitleWindow(canvas, 214, 176, 11, "\u516c\u793a\u5730\u4ef7\u6392\u540d");

            GameState.drawPanel(canvas, 20, 66, 220, 212);

            int lci = GameState.animTimer - 105;
            // Until animTimer passes 105, rankResult stays 3. After that it is 1 when the rank
            // number fell, 4 when it is unchanged, and 2 when it rose. An unchanged rank of 0x065
            // (101, the first rank shown as out of range) also gives 2.
            if (lci > 0) {
                // Reset on one frame only, the first past 105, so blinks keyed on frameCount
                // restart from phase zero.
                if (lci == 1) GameState.frameCount = 0;
                if (GameState.landRank < GameState.previousLandRank) GameState.rankResult = 1;
                else if (GameState.landRank <= GameState.previousLandRank
                        && GameState.landRank != 0x065) {
                    if (GameState.landRank == GameState.previousLandRank) GameState.rankResult = 4;
                } else GameState.rankResult = 2;
            } else GameState.rankResult = 3;

            k = GameState.selectedIndex;
            drawMainPanel(canvas, 30, 75);

            if (GameState.animTimer - 110 > 0) {
                lck = 0;
                // Later checks override earlier ones. Rank 1 or below gives icon 59, ranks up to
                // 10 give 35, any other improved rank gives 64, and otherwise nothing is drawn.
                // Example: moving from 8th to 5th shows 35, not 64.
                if (GameState.landRank < GameState.previousLandRank)
                    lck = 64;

                if (GameState.landRank <= 10
                )
                    lck = 35;
                if (GameState.landRank <= +1)
                    lck = 59;
                if (lck > 0)
                    GameState.drawIcon(canvas, 60 + 60, 60 + 9, lck);
            }
            canvas.drawImageRegion(GameState.panelImages[0], 40, 166, 0, 199, 160, 20);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u5730\u4ef7", 40 + 10, 166 + 4);

            // Clamped to 0..20 so the displayed price counts up from zero over animTimer 20 to 40.
            // Example: at animTimer 30 with landPrice 500, lct is 10 and janPay is 250.
            // Multiplying before dividing keeps the fraction, so landPrice times 20 must stay
            // within int range.
            int lct = GameState.animTimer - 10 - 10;
            if (lct < 0) lct = 0;
            else if (lct > 20) lct = 20;

            int janPay = lct * GameState.landPrice / 20;
            if (janPay > 0) {
                canvas.drawStyledStringAligned(TextStyle.parse(",+6"),
                        formatAmount("\u4e07\u5143", janPay), 120 + 8, 166 + 4, 4);

                // Compared against the counting value, so the rise arrow only appears once the
                // count passes the previous price.
                if (janPay > GameState.previousLandPrice)
                    canvas.drawImageRegion(GameState.iconImage, 130 + (Localizer.usesLocalUnits() ? 0 : 8), 166 + 4, 18, 124, 9, 12);
            }

            lci = GameState.animTimer - 80;
            // From here lci means animTimer - 80. The effect fires on exactly one frame, and its
            // variant depends on whether the rank is within 100.
            if (lci == 0) {
                if (GameState.landRank <= 100) GameState.playEffect(1, 0);
                else GameState.playEffect(1, 8);
            }
            // lci / 3 truncates toward zero, so the first image shows while lci runs from -2 to 2
            // (animTimer 78 to 82), the second from 83 to 85 and the third from 86 to 88. Before
            // 78 and after 88 none of these three is drawn.
            if (lci / 3 == 0) {
                canvas.drawImageRegion(GameState.iconImage, 120 + 34, 166 + 0, 81, 114, 21, 21);
            }
            if (lci / 3 == 1) {
                canvas.drawImageRegion(GameState.iconImage, 120 + 27, 166 + 0 - 7, 103, 107, 35, 35);
            }
            if (lci / 3 == 2) {
                canvas.drawImageRegion(GameState.iconImage, 120 + 26, 166 + 0 - 8, 139, 107, 39, 36);
            }

            // From animTimer 81 on, the rank is shown and waitForTap is set on every frame.
            if (lci > 0) {
                if (GameState.landRank > 100) canvas.drawStyledStringAligned(TextStyle.parse("11,+12,+1"), "\u8303\u56f4\u5916", 178, 170, 4);
                else
                    canvas.drawStringAligned(fillNumber("<0>\u4f4d", GameState.landRank), 120 + 58, 166 + 4,
                            4);

                if (GameState.landRank < GameState.previousLandRank)
                    canvas.drawImageRegion(GameState.iconImage, 180 + 2, 166 + 4, 18, 124, 9, 12);
                else if (GameState.landRank < GameState.previousLandRank)
                    canvas.drawImageRegion(GameState.iconImage, 180 + 2, 166 + 4, 18, 124, 9, 12);

                GameState.waitForTap = 1;
                if (GameState.frameCount / 8 % 2 == 0)
                    canvas.drawImageRegion(GameState.cursorImage, 208, 187 + 26, 60, 0, 6, 3);
            }
            // Drawn at the same spot as the rise arrow but from a different source region, and
            // only after animTimer 45.
            if (GameState.animTimer - 45 > 0 && GameState.landPrice < GameState.previousLandPrice)
                canvas.drawImageRegion(GameState.iconImage, 130 + (Localizer.usesLocalUnits() ? 0 : 8), 166 + 4, 18, 106, 9, 12);

            canvas.setColor(80, 100, 100);
            canvas.drawStyledString(TextStyle.parse("11,-23,+1"), "\u4e0a\u56de", 60 - 10, 166 + 24);
            // A previous price of 0 marks no earlier record. The placeholder follows the currency
            // setting first, then Localizer.usesLocalUnits().
            if (GameState.previousLandPrice == 0) {
                if(useDollar)
                    canvas.drawStyledStringAligned(TextStyle.parse(",+6"),
                            "$--", 120 + 8, 166 + 24, 4);
                else if(Localizer.usesLocalUnits())
                    canvas.drawStyledStringAligned(TextStyle.parse(",+6"),
                            "--\u4e07\u5143", 120 + 8, 166 + 24, 4);
                else
                    canvas.drawStyledStringAligned(TextStyle.parse(",+6"),
                            "\\--K", 120 + 8, 166 + 24, 4);
            } else
                canvas.drawStyledStringAligned(TextStyle.parse(",+6"),
                        formatAmount("\u4e07\u5143", GameState.previousLandPrice), 120 + 8, 166 + 24, 4);
            if (GameState.previousLandRank > 100)
                canvas.drawStyledStringAligned(TextStyle.parse("11,+12,+1"), "\u8303\u56f4\u5916", 178, 190, 4);
            else
                canvas.drawStringAligned(fillNumber("<0>\u4f4d", GameState.previousLandRank), 178, 166 + 24, 4);

            SpriteDrawer.finishTouchAreas();
        }
        //　研究点
        if (GameState.screenMode == 45) {
            // A negative learnedIndex selects the generic title.
            if(GameState.learnedIndex>=0){
                GameState.drawTitleWindow(canvas, 220, 152, 11,
                        fillText("<0>\u5df2\u7ecf\u638c\u63e1",
                                Localizer.translate(GameState.skillNames[GameState.learnedIndex])));
            }else{
                GameState.drawTitleWindow(canvas, 220, 152, 11,"\u7814\u7a76\u70b9\u7684\u4e0a\u9650\u589e\u52a0");
            }
            // && short-circuits, so characterFlags is only indexed with a non-negative index.
            if(GameState.characterIndex>=0&&GameState.characterFlags[GameState.characterIndex]>0){
                GameState.drawSprite(canvas, 34, 59 + 17, GameState.getSpriteKind(GameState.characterIndex),
                        GameState.getSpriteVariant(GameState.characterIndex), +3);
            }



            GameState.drawPanel(canvas, 17, 94, 219, 186);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u7814\u7a76\u70b9", 56, 79);
            canvas.drawStringAligned("\u4e0a\u9650", 202, 79, 4);

            for (i = 0; i < 4; i++) {
                canvas.drawImageRegion(GameState.iconImage, 32, 110 + i * 18 - 12 - 1 + 9,
                        0 + i * 16, 17, 16, 15);
                // 項目
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.pointNames[i], 56, 110 + i * 18 + 9 -
                        12);

                // 上限の増加分（60 以降）
                k = 0;
                if (GameState.animTimer >= 60) {
                    k = GameState.pointIncreases[i] * (GameState.animTimer - 60) / 20;
                    if (k > GameState.pointIncreases[i]) k = GameState.pointIncreases[i];
                }
                // プログレス！
                canvas.drawImageRegion(GameState.cursorImage, 98 + 20,
                        110 + i * 18 - 9 + 9, 149, 91,
                        52, 8);
                // Fill width is (points + k) * 52 / (limit + k), so limit + k must not be 0.
                // Example: 30 of 60 with k 0 fills 26 of 52 pixels.
                canvas.drawImageRegion(GameState.cursorImage, 98 + 20,
                        110 + i * 18 - 9 + 9, 149, 99,
                        (GameState.points[i] + k) * 52
                                / (GameState.pointLimits[i] + k), 8);

                // 数値
                if (GameState.animTimer < 50) {
                    GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                            GameState.points[i], 0, 1, 1);
                } else if (GameState.animTimer >= 50) {
                    if (GameState.pointIncreases[i] > 0)
                        GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                                GameState.points[i] + k, 0,
                                1, 1);
                    else GameState.drawNumber(canvas, 90 + 20, 110 + i * 18 - 10 + 9,
                            GameState.points[i] + k, 0,
                            1, 0);
                }

                // 変化アニメ
                if (GameState.animTimer >= 50 && GameState.animTimer < 110
                        && GameState.pointIncreases[i] > 0) {

                    // Cycles three arrow frames every 5 ticks from animTimer 50, then holds frame
                    // 2 from 95 until the arrow stops at 110.
                    lck = (GameState.animTimer - 50) / 5 % 3;
                    if (GameState.animTimer >= 95) lck = 2;
                    canvas.drawImageRegion(GameState.iconImage, 98 + 24 + 80 + 2,
                            110 + i * 18 - 10 + 7, 9 * lck + 0, 124, 9, 12);
                }

                // 上限表示！
                if (GameState.animTimer >= 15 &&
                        (GameState.animTimer < 25 || GameState.animTimer >= 45)) {
                    if (GameState.animTimer >= 50) {
                        if (GameState.pointIncreases[i] > 0)
                            GameState.drawNumber(canvas, 202,
                                    110 + i * 18 - 10 + 9,
                                    GameState.pointLimits[i] + k, 0,
                                    1, 1);
                        else GameState.drawNumber(canvas, 202,
                                110 + i * 18 - 10 + 9,
                                GameState.pointLimits[i] + k, 0,
                                1, 0);
                    }
                } else
                    // 加算
                    if (GameState.pointIncreases[i] != 0)
                        GameState.drawNumber(canvas, 202,
                                110 + i * 18 - 10 + 9,
                                GameState.pointIncreases[i], 2,
                                1, 0);
            }

            // 80 ~ 表示
            if (GameState.animTimer >= 80) {
                // From animTimer 80 the screen waits for a tap, and the prompt blinks every 10
                // frames.
                GameState.waitForTap = 1;
                canvas.setColor(30, 30, 30);
                canvas.drawStringAligned("\u7814\u7a76\u70b9\u7684\u4e0a\u9650\u503c\u63d0\u9ad8!!", 120, 189, 2);
                if (GameState.frameCount / 10 % 2 == 0)
                    canvas.drawImageRegion(GameState.cursorImage, 202,
                            190, 60, 0, 6, 3);
            }


            SpriteDrawer.finishTouchAreas();
        }

        //　研究点の売買
        if(GameState.screenMode==46){
            GameState.drawTitleWindow(canvas, 220, 188, 11, "\u7814\u7a76\u70b9\u7684\u8d2d\u4e70");

            GameState.drawPanel(canvas, 17, 78, 219 +4, 186);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u4ef7\u503c", 110, 52 +9);
            canvas.drawStringAligned("\u5356\u51fa\u91cf", 190, 52 + 9, 4);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u8fd8\u5269", 28 + 9, 70 - 9);
            GameState.drawNumber(canvas, 90 + 8, 72 - 9,
                    GameState.stockTotal - GameState.stockUsed, 0,
                    1, 0);

            // Cursors 0 to 3 pick a row, 24 pixels apart. Any higher value highlights the confirm
            // button instead.
            if (GameState.cursor < 4) {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(159 + 9, 89 + GameState.cursor * 24, 32, 14);
                canvas.drawImageRegion(GameState.cursorImage, 204 + 2 + 6 + GameState.frameCount / 4 % 3, 89 + GameState.cursor * 24 +
                        2, 66, 0, 16, 10);
            } else {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(137, 197, 74, 14);
                canvas.drawImageRegion(GameState.cursorImage, 204 + 2 + GameState.frameCount / 4 % 3, 197 + 3, 66, 0, 16, 10);
            }
            canvas.setColor(255, 177, 159);
            GameState.drawHighlight(canvas, 137, 197, 74, 14, GameState.animTimer);
            SpriteDrawer.addTouchAreaWithOption(canvas, 3, 137, 197, 74, 14, 0x020004, TouchOption.withFlags(16));

            for (i = 0; i < 4; i++) {
                // The id is (i + 2) | 0x020000, giving 0x020002 to 0x020005 for the four value
                // cells. The arrow areas below use 0x020000 | i without the offset.
                SpriteDrawer.addTouchArea(canvas, 3, 168, 89 + i * 24, 32, 14,
                     i + 2 | 0x020000);

                SpriteDrawer.addTouchAreaWithOption(canvas, 24, 157 - GameState.frameCount / 6 % 3 + 2, 89 + i * 24 + 2, 0, 8,
                        0x020000 | i, TouchOption.create().key(65552).margins(45, 25, 15, 15));
                SpriteDrawer.addTouchAreaWithOption(canvas, 23, 203 + GameState.frameCount / 6 % 3, 89 + i * 24 + 2, 0, 8,
                        0x020000 | i, TouchOption.create().key(65554).margins(25, 45, 15, 15));

                canvas.drawImageRegion(GameState.iconImage, 30, 88 + i * 24, i * 16, 17, 16, 15);
                // Remaining points are scaled to the 67-pixel bar. Example: 40 points with 10 sold
                // and a limit of 60 gives 33. pointLimits[i] must not be 0.
                k = (GameState.points[i] - GameState.pointsSold[i]) * 67 /
                        GameState.pointLimits[i];
                canvas.drawImageRegion(GameState.panelImages[0], 29 + 2, 88 + i * 24 + 15, 37, 91, 67, 3);
                canvas.drawImageRegion(GameState.panelImages[0], 29 + 2, 88 + i * 24 + 15, 37, 91 + 4, k, 3);

                // 項目
                canvas.setColor(30, 30, 30);
                canvas.drawString(GameState.pointNames[i], 47 + 2, 101 - 12 + i * 24);
                GameState.drawNumber(canvas, 90 + 8, 101 - 10 + i * 24,
                        GameState.points[i] - GameState.pointsSold[i], 0,
                        1, 1);

                GameState.drawNumber(canvas, 174 + 10, 101 - 10 + i * 24,
                        GameState.pointsSold[i], 0, -1, 0);
            }
            // 価値状態
            for(i=0;i<4;i++){
                // The bands are 2 or less, 3 to 7, and 8 to 10. Values above 10 draw no label.
                if (GameState.pointValues[i] <= 2) {
                    canvas.setColor(200, 30, 30);
                    canvas.drawString("\u5ec9\u4ef7",110, 101 - 12 + i * 24);
                } else if (GameState.pointValues[i] <= 7) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u666e\u901a ",110, 101 - 12 + i * 24);
                } else if (GameState.pointValues[i] <= 10) {
                    canvas.setColor(30, 30, 255);
                    canvas.drawString("\u9ad8\u4ef7",110, 101 - 12 + i * 24);
                }
            }

            GameState.drawSprite(canvas, 20 + 10, 183 + 10, 36 + 20, 18, 3);

            canvas.setColor(60, 100, 200);
            canvas.drawString("\u4e70\u5165\u4ef7\u683c", 38 + 10 + 10, 180 + 10);

            canvas.setColor(30, 30, 30);
            canvas.drawStringAligned(formatAmount("\u4e07\u5143", GameState.getPurchasePrice()), 98 + 10 + 10, 196 + 10,
                    4);

            canvas.setColor(30, 30, 30);
            canvas.drawStringAligned("\u5356\u51fa\u51b3\u5b9a", 164 + 10, 198,
                    2);




        }
        //　ハイスコア！！
        if (GameState.screenMode == 91) {
            str = Localizer.translate("\u9ad8\u5206\u699c")+" "
                    + (GameState.page + 1)
                    + "/" + GameState.rankingCount;
            GameState.drawTitleWindow(canvas, 200, 170, 0, str);

            SpriteDrawer.drawArrow(canvas, 30 - GameState.frameCount / 4 % 3, 43,
                    ImageAtlas.frames[0], 3, 16);

            SpriteDrawer.drawArrow(canvas, GameState.frameCount / 4 % 3 + 210, 43,
                    ImageAtlas.frames[0], 1, 18);
            canvas.setColor(70, 84, 79);
            canvas.fillRect(29, 79, 0 + 182, 2 + 75 + 5);
            canvas.drawImageRegion(GameState.frameImages[0], 30, 80, 0, 0, 180, 80);

            canvas.setColor(60, 100, 200);
            if (Localizer.usesLocalUnits())
                str = Localizer.translate(GameState.rankingTitles[GameState.page]) +
                        " \u5b8c\u7ed3\u70b9\u6570";
            else
                str = Localizer.translate(GameState.rankingTitles[GameState.page]);
            canvas.drawStringAligned(str, 120, 0 + 60, 2);
            canvas.setColor(0, 0, 60);
            // A score of 0 means no record: a placeholder replaces the name, and no icon or sprite
            // is drawn.
            if (GameState.highScores[GameState.page] == 0) canvas.drawStringAligned("\u6ca1\u6709\u8bb0\u5f55", 120,
                    166, 2);
            else canvas.drawStringAligned(GameState.highScoreNames[GameState.page], 120,
                    166, 2);
            // The inline table has five entries, so page must be 0 to 4 here. The character slot
            // for each page is stored from index 27.
            if (GameState.highScores[GameState.page] > 0) {
                GameState.drawIcon(canvas, 60 + 60,
                        42 + 62, new int[]{29, 28, 35, 48, 59}[GameState.page]);
                // The walk cycle steps through four entries of walkFrames, advancing every 6
                // frames.
                GameState.drawSprite(canvas, 114, 128, GameState.characterKinds[GameState.characterSlots[GameState.page + 27]],
                        GameState.characterVariants[GameState.characterSlots[GameState.page + 27]],
                        GameState.walkFrames[GameState.frameCount / 6 % 4] + 6);
            }

            canvas.setColor(200, 100, 60);
            canvas.drawStringAligned(
                    GameState.formatScore(GameState.highScores[GameState.page]) + "P",
                    60 + 120, 184, 4);
            canvas.setColor(60, 100, 200);
            canvas.drawString("\u9ad8\u5206\u699c", 60, 184);
        }

    }

}
