package app.settings;

import config.GameConfig;
import draw.SpriteDrawer;
import kairo.android.ui.Graphics;
import kairo.android.util.StringUtil;
import res.ImageAtlas;

/**
 * Screen that draws the building, town, research and news panels, choosing the branch by
 * GameState.screenId. More than one branch can run in a frame only if screenId matches more than
 * one of the checked values, which it cannot, so exactly one panel or none is drawn.
 */
public final class TownScreen extends BaseScreen
{
    private GameConfig gameState;
    protected static final String[] settingNames = new String[]{"\u753b\u9762", "\u901f\u5ea6", "\u80cc\u666f\u97f3", "\u6548\u679c\u97f3", "\u8d27\u5e01\u5355\u4f4d", "\u753b\u9762\u65cb\u8f6c"};
    public int mode;
    public int listY = 0;
    protected kairo.android.data.io.DataBuffer buffer = new kairo.android.data.io.DataBuffer();
    private String title;
    private String[] entryLabels;
    private int baseX;
    private int alphaMode;
    /**
     * Together with scrollEnd, this keeps a snapshot of the scroll and cursor from the last frame
     * in which either changed. The difference scrollEnd - scrollBase always equals the cursor
     * recorded in that snapshot.
     */
    private int scrollBase;
    private int scrollEnd;

    /**
     * Draws whichever of screens 10, 35, 11, 12 and 13 is active. Besides drawing, it writes
     * selectedBuilding, selectedKind, the street and job lists, pageCount and scroll, and it also
     * advances errorTimer and the NEW flags. Calling it changes game state, so it must run once
     * per frame and no more.
     */
    private void drawBuildingPanel(Graphics g)
    {
        // When option 13 is 1, land prices are drawn through drawAmountLarge with the value times
        // 100. Otherwise they go through drawAmount with the value times 10, or as a raw number in
        // the compact layout.
        int financeMode = GameConfig.getInstance().options.values[13];
        boolean precise = (financeMode == 1);
        g.resetState();
        int price;

        if (GameState.screenId == 10) {
            // The street and job lists are rebuilt from scratch on every frame, so the paging and
            // row lookups below always match the building under the cursor.
            GameState.selectedBuilding = GameState.cursorBuilding;
            GameState.streetCount = 0;

            for (int i = 0; i < GameState.streetTypeCount; i++) {
                if (GameState.buildingStreets[GameState.selectedBuilding][i] > 0) {
                    GameState.streetList[GameState.streetCount++] = i;
                }
            }

            GameState.jobCount = 0;
            for (int i = 0; i < GameState.jobTotal; i++) {
                if (GameState.jobFound[i] == 1 && GameState.jobBuilding[i] == GameState.selectedBuilding) {
                    GameState.jobList[GameState.jobCount++] = i;
                }
            }

            if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
                // Commercial buildings have overview and stats pages plus 6 streets per page. In
                // Java, integer division truncates toward zero, so 0 streets gives (-1)/6 = 0,
                // plus 3, for 3 pages. Seven streets give 6/6 + 3 = 4 pages.
                GameState.pageCount = (GameState.streetCount - 1) / 6 + 3;
            } else if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
                // Employment buildings have an overview page plus 12 jobs per page. Zero jobs
                // gives 2 pages, and 13 jobs gives 1 + 2 = 3.
                GameState.pageCount = (GameState.jobCount - 1) / 12 + 2;
            } else {
                GameState.pageCount = 1;
            }

            // Draw building info panel header
            if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
                GameState.drawWindow(g, 220, 170, 11, text("\u5efa\u7b51\u60c5\u62a5")  // "建筑情报"
                        + " " + offsetBy4(GameState.kindNames[GameState.buildingKind[GameState.selectedBuilding]])
                        + " " + format("Lv.<0>", GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] + 1));
            } else {
                GameState.drawWindow(g, 220, 170, 11, text("\u5efa\u7b51\u60c5\u62a5")
                        + " " + offsetBy4(GameState.kindNames[GameState.buildingKind[GameState.selectedBuilding]]));
            }

            GameState.drawPanel(g, 17, 85, 219, 195);

            // The snapshot is refreshed only when the scroll or cursor moved. This keeps scrollEnd
            // - scrollBase equal to the cursor and scrollBase equal to the scroll being drawn.
            if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                scrollEnd = GameState.cursor + scrollBase;
            }

            SpriteDrawer.addArea(g, 12, 220, 85, 3, 110, 262144,
                    kairo.android.widget.Params.of(new int[]{GameState.pageCount, 1, 131072}).withFlags(4));

            if (GameState.scroll == 0) {
                g.setColor(60, 100, 200);
                g.setColor(90, 50, 30);
                g.drawString(style("11,-3,+1"), GameState.buildingNames[GameState.selectedBuilding], 26.0F, 70.0F);

                int x;
                if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
                    // Commercial building
                    x = 41;
                    g.setColor(224, 255, 224);
                    g.fillRect(114.0F, 94.0F, 95.0F, 16.0F);
                    g.fillRect(114.0F, 111.0F, 95.0F, 54.0F);

                    g.setColor(60, 100, 200);
                    g.drawString(style("10,,+2"), "\u5546\u54c1\u4ef7\u683c", 96.0F, 70.0F);  // "商品价格"
                    g.drawString(style("11,-2,+1"), "\u5e74\u5229\u76ca", 120.0F, 96.0F);  // "年利益"

                    // A negative yearly profit is drawn in red.
                    if (GameState.buildingProfit[GameState.selectedBuilding] < 0)
                        g.setColor(255, 30, 30);
                    else
                        g.setColor(30, 30, 30);

                    g.drawString(style("11,+2,+1"), formatAmount("\u4e07", GameState.buildingProfit[GameState.selectedBuilding]), 204.0F, 96.0F, 4);

                    g.setColor(30, 30, 30);
                    // When the kind's base price equals the building's current price, one amount
                    // is shown. Otherwise the amount is shown as a "base- current" range in a
                    // smaller style, shifted to x 216.
                    if (GameState.kindPrice[GameState.buildingKind[GameState.selectedBuilding]][0] == GameState.currentPrice(GameState.selectedBuilding)) {
                        g.drawString(style("11,,+1"), formatAmount("\u4e07", GameState.kindPrice[GameState.buildingKind[GameState.selectedBuilding]][0]),
                                204.0F, 70.0F, 4);
                    } else {
                        g.drawString(style("10,+10,+2"),
                                formatAmount("\u4e07", GameState.kindPrice[GameState.buildingKind[GameState.selectedBuilding]][0])
                                        + "- " + formatAmount("\u4e07", GameState.currentPrice(GameState.selectedBuilding)),
                                216.0F, 70.0F, 4);
                    }

                    g.setColor(255, 177, 159);
                    g.fillRect(114.0F, 172.0F, 95.0F, 14.0F);
                    // (frame / 5) % 3 steps through 0, 1, 2, changing every 5 frames, which moves
                    // the marker one pixel at a time between x 203 and 205.
                    g.drawImage(GameState.uiImage, (GameState.frame / 5) % 3 + 203, 174.0F, 66, 0, 16, 10);
                    SpriteDrawer.addArea(g, 3, 114, 172, 95, 14, 131072);

                    g.setColor(30, 30, 30);
                    g.drawString("\u4f7f\u7528\u9053\u5177", 161.0F, 173.0F, 2);  // "使用道具"
                    g.setColor(60, 100, 200);
                    g.drawString("\u51b3\u5b9a\u4f7f\u7528\u9053\u5177", 120.0F, 198.0F, 2);  // "决定使用道具"

                    // Level progress
                    if (GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] >= 4) {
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
                        int bar = GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] + 0];
                        if (GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] > 0) {
                            bar -= GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] + 0 - 1];
                        }
                        // Visitors are measured from the previous threshold, so the remaining
                        // count is bar - current. With 160 visitors at level 1, current = 60 and
                        // 90 visitors remain.
                        int current = GameState.kindVisitors[GameState.buildingKind[GameState.selectedBuilding]];
                        if (GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] > 0) {
                            current -= GameState.levelThresholds[GameState.buildingKind[GameState.selectedBuilding]][GameState.kindLevel[GameState.buildingKind[GameState.selectedBuilding]] + 0 - 1];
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
                            GameState.popularity(GameState.selectedBuilding), 0, 1, 0);
                }
                else if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
                    // Employment building
                    x = 41;
                    g.setColor(60, 100, 200);
                    g.drawString("\u7ef4\u6301\u8d39", 120.0F, 100.0F);  // "维持费"
                    g.drawString("\u53d1\u73b0\u7684\u804c\u4e1a", 120.0F, 132.0F);  // "发现的职业"
                    g.setColor(30, 30, 30);
                    g.drawString(format("<0>/\u6708",
                            formatAmount("\u4e07", GameState.kindUpkeep[GameState.buildingKind[GameState.selectedBuilding]])),
                            210.0F, 100.0F, 4);
                    g.drawString(format("<0>\u4e2a", GameState.jobCount), 210.0F, 148.0F, 4);  // "<0>个"
                    g.setColor(30, 30, 30);
                    g.drawString("\u5c45\u6c11\u5de5\u4f5c\u83b7\u5f97\u5de5\u8d44",
                            120.0F, 176.0F, 2);  // "居民工作获得工资"
                    g.drawString("\u7531\u5468\u56f4\u5efa\u7b51\u7269\u53d1\u73b0\u65b0\u804c\u4e1a",
                            120.0F, 198.0F, 2);  // "由周围建筑物发现新职业"
                }
                else if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 4) {
                    // Kinds without a stats column place the icon box further right, at x 84
                    // instead of 41.
                    x = 84;
                    g.setColor(30, 30, 30);
                    g.drawString("\u5c45\u6c11\u901a\u8fc7\u4ea4\u6d41\u63d0\u9ad8\u80fd\u529b",
                            120.0F, 176.0F, 2);  // "居民通过交流提高能力"
                    g.drawString("\u4e5f\u4f1a\u53d1\u73b0\u7814\u7a76\u70b9\u6570", 120.0F, 198.0F, 2);  // "也会发现研究点数"
                }
                else if (GameState.kindType[GameState.buildingKind[GameState.selectedBuilding]] == 81) {
                    x = 84;
                    g.setColor(30, 30, 30);
                    g.drawString("\u6709\u7528\u7684\u9053\u5177\u53ef\u4ee5\u81ea\u52a8", 120.0F, 176.0F, 2);  // "有用的道具可以自动"
                    g.drawString("\u8fdb\u884c\u6536\u83b7", 120.0F, 198.0F, 2);  // "进行收获"
                }
                else if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 5) {
                    // Tree
                    x = 41;
                    g.setColor(60, 100, 200);
                    g.drawString("\u6811\u9f84", 120.0F, 70.0F);  // "树龄"
                    g.setColor(30, 30, 30);

                    // Age is counted in weeks, at 4 weeks per month and 48 per year. Above 12
                    // months it switches to whole years: 52 weeks gives 52/4 + 1 = 14 months,
                    // which is shown as 52/48 = 1 year, while 44 weeks is shown as 12 months.
                    if ((GameState.week - GameState.buildWeek[GameState.selectedBuilding]) / 4 + 1 > 12) {
                        g.drawString(format(" <0>\u5e74",
                                (GameState.week - GameState.buildWeek[GameState.selectedBuilding]) / 48),
                                210.0F, 70.0F, 4);  // " <0>年"
                    } else {
                        g.drawString(format("<0>\u4e2a\u6708",
                                (GameState.week - GameState.buildWeek[GameState.selectedBuilding]) / 4 + 1),
                                210.0F, 70.0F, 4);  // "<0>个月"
                    }

                    g.setColor(60, 100, 200);
                    g.drawString("\u5468\u56f4\u5efa\u7b51\u7684", 132.0F, 100.0F);  // "周围建筑的"
                    g.setColor(30, 30, 30);
                    g.drawString("\u5730\u4ef7", 150.0F, 120.0F);  // "地价"
                    g.drawString("\u4eba\u6c14", 150.0F, 140.0F);  // "人气"

                    if (GameState.kindPrice[GameState.buildingKind[GameState.selectedBuilding]][0] > 0) {
                        // An animated marker appears only for effects the kind actually has.
                        // (frame / 10) % 3 * 9 picks one of three 9-pixel-wide frames.
                        g.drawImage(GameState.iconImage, 180.0F, 120.0F,
                                (GameState.frame / 10) % 3 * 9 + 0, 124, 9, 12);
                    }
                    if (GameState.kindEffects[GameState.buildingKind[GameState.selectedBuilding]][2][0] > 0) {
                        g.drawImage(GameState.iconImage, 180.0F, 140.0F,
                                (GameState.frame / 10) % 3 * 9 + 0, 124, 9, 12);
                    }

                    // The first line of text is chosen by whether any of the 4 point types has a
                    // positive gain.
                    int special = 0;
                    for (int j = 0; j < 4; j++) {
                        if (GameState.kindPointGains[GameState.buildingKind[GameState.selectedBuilding]][j][0] > 0) {
                            special = 1;
                        }
                    }

                    if (special == 1) {
                        g.drawString("\u9644\u8fd1\u901a\u8fc7\u540e\u4f1a\u53d1\u73b0\u7814\u7a76\u70b9\u6570",
                                120.0F, 176.0F, 2);  // "附近通过后会发现研究点数"
                    } else {
                        g.drawString("\u5e26\u7ed9\u9644\u8fd1\u5b89\u9759\u7965\u548c",
                                120.0F, 176.0F, 2);  // "带给附近安静祥和"
                    }

                    // The value is used as an index into seasonNames. Values of 4 or more draw no
                    // season line.
                    if (GameState.kindEffects[GameState.buildingKind[GameState.selectedBuilding]][0][0] < 4) {
                        g.drawString(format("<0>\u6548\u679c\u8fbe\u5230\u6700\u5927",
                                text(GameState.seasonNames[GameState.kindEffects[GameState.buildingKind[GameState.selectedBuilding]][0][0]])),
                                120.0F, 198.0F, 2);  // "<0>效果达到最大"
                    }
                }
                else if (GameState.kindType[GameState.buildingKind[GameState.selectedBuilding]] == 28) {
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
                price = GameState.landPrice(GameState.buildingX[GameState.selectedBuilding], GameState.buildingY[GameState.selectedBuilding]);
                if (precise) {
                    GameState.drawAmountLarge(g, x + 57 + 5, 151, price * 100, 1, 1, GameState.priceColor(price));
                } else {
                    if (isCompactLayout()) {
                        GameState.drawNumber(g, x + 57, 151, price, 0, 1, GameState.priceColor(price));
                        // The compact layout draws the raw number followed by one extra glyph at
                        // sprite x 127, tinted with the same price colour row.
                        g.drawImage(GameState.numberImage, (x + 57) + 1, 151.0F,
                                127, GameState.priceColor(price) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, x + 57 + 5, 151, price * 10, 1, 1, GameState.priceColor(price));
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
                if (GameState.kindShape[GameState.buildingKind[GameState.selectedBuilding]] == 1) {
                    offsetX = 15;
                } else if (GameState.kindShape[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
                    offsetX = -15;
                } else if (GameState.kindShape[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
                    y = 12;
                }
                y += 113;

                GameState.drawBuilding(g, offsetX + x, y, GameState.buildingKind[GameState.selectedBuilding]);
                g.clearClip();
            }

            // Detail pages
            if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 3) {
                // Page 0 is the overview, so page p shows jobList entries from (p - 1) * 12
                // onward.
                if (GameState.scroll > 0) {
                    g.setColor(30, 30, 30);
                    g.setColor(60, 100, 200);
                    g.drawString("\u529e\u516c\u5ba4\u53d1\u73b0\u4e86\u804c\u4e1a",
                            120.0F, 70.0F, 2);  // "办公室发现了职业"
                    g.setColor(30, 30, 30);

                    for (int i = 0; i < 12; i++) {
                        if ((GameState.scroll - 1) * 12 + i < GameState.jobCount) {
                            int curKasokuId = GameState.jobList[(GameState.scroll - 1) * 12 + i];
                            // Two columns 94 pixels apart, with i % 2 choosing the column and i /
                            // 2 the row. On page 2 the rows show jobList[12] through jobList[23].
                            g.drawString(GameState.jobNames[curKasokuId],
                                    i % 2 * 94 + 28, (i / 2 + 2) * 16 + 76 - 12);
                        }
                    }

                    if (GameState.jobCount > 0) {
                        g.setColor(60, 100, 200);
                        g.drawString(format("<0>\u4e2a\u804c\u4e1a\u88ab\u53d1\u73b0\u4e86", GameState.jobCount),
                                120.0F, 198.0F, 2);  // "<0>个职业被发现了"
                    } else {
                        g.setColor(70, 50, 90);
                        g.drawString("\u6ca1\u6709\u53ef\u4ee5\u53d1\u73b0\u7684\u804c\u4e1a",
                                120.0F, 94.0F, 2);  // "没有可以发现的职业"
                    }
                }
            }
            else if (GameState.kindCategory[GameState.buildingKind[GameState.selectedBuilding]] == 2) {
                if (GameState.scroll == 1) {
                    // selectedKind is set here so that the stats helpers below, and screen 35,
                    // read the kind of this building.
                    GameState.selectedKind = GameState.buildingKind[GameState.selectedBuilding];

                    g.setColor(30, 30, 30);
                    g.drawString(style("11,+3,+1"),
                            format("<0>/\u6708", formatAmount("\u4e07", GameState.kindUpkeep[GameState.selectedKind])),
                            210.0F, 198.0F, 4);  // "<0>/月"

                    if (isCompactLayout()) {
                        g.drawImage(GameState.labelImage,
                                110.0F, 69.0F, 198, 50, 42, 14);
                    } else {
                        g.drawImage(GameState.labelImage,
                                110.0F, 69.0F, 0, 673, 30, 14);
                    }

                    g.drawString("\u5e74\u6765\u5ba2", 32.0F, 70.0F);  // "年来客"
                    g.drawString(style(",+6"),
                            format("<0>\u4eba", GameState.buildingVisitors[GameState.selectedBuilding]),
                            74.0F, 70.0F);  // "<0>人"

                    g.drawString(style(",-10"), format("<0>\u56de", GameState.buildingRepeats[GameState.selectedBuilding]),
                            180.0F, 70.0F, 4);  // "<0>回"
                    // The repeat percentage is drawn only when there is at least one visitor,
                    // because it divides by the visitor count. For example, 30 repeats over 120
                    // visitors shows 25%.
                    if (GameState.buildingVisitors[GameState.selectedBuilding] > 0) {
                        g.drawString(GameState.buildingRepeats[GameState.selectedBuilding] * 100 / GameState.buildingVisitors[GameState.selectedBuilding]
                                + "%", 210.0F, 70.0F, 4);
                    }

                    g.setColor(60, 100, 200);
                    g.drawString("\u5bf9\u5ba2\u4eba\u7684\u5f71\u54cd", 104.0F, 98.0F, 4);  // "对客人的影响"

                    g.setColor(30, 30, 30);
                    // Genres 0 to 5 have a 15-pixel icon at 15 * genre + 1 in the sprite sheet.
                    // Other genres draw their name further left with no icon.
                    if (GameState.kindGenre[GameState.buildingKind[GameState.selectedBuilding]] <= 5) {
                        g.drawString(style("11,,+1"), GameState.genreNames[GameState.kindGenre[GameState.buildingKind[GameState.selectedBuilding]]], 51.0F, 198.0F);
                        g.drawImage(GameState.uiImage, 32.0F, 197.0F,
                                GameState.kindGenre[GameState.buildingKind[GameState.selectedBuilding]] * 15 + 1, 84, 15, 15);
                    }
                    else {
                        g.drawString(style("11,,+1"), GameState.genreNames[GameState.kindGenre[GameState.buildingKind[GameState.selectedBuilding]]], 30.0F, 198.0F);
                    }

                    g.setColor(60, 100, 200);
                    g.drawString(style("11,,+1"), "\u7ef4\u6301\u8d39", 124.0F, 198.0F);  // "维持费"

                    // kindStat indices 0 to 3 are graded rows, and indices 4 to 7 are point counts
                    // drawn below as one 16-pixel icon each.
                    for (int i = 0; i < 4; i++) {
                        g.drawImage(GameState.iconImage, 32.0F, i * 18 + 114, 28, 124, 53, 17);
                        g.drawImage(GameState.iconImage, 54.0F, i * 18 + 114, 31, 124, 50, 17);

                        if (isCompactLayout()) {
                            g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, i * 20 + 0, 0, 20, 10);
                        } else {
                            g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, 0, i * 20 + 0, 20, 10);
                        }

                        GameState.drawGrade(g, 72, i * 18 + 118,
                                GameState.grade(GameState.kindStat(GameState.selectedKind, i)));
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
                    for (int level = 0; level < 6; level++) {
                        // Pages from 2 onward each list 6 streets, starting at streetList[(scroll
                        // - 2) * 6]. Rows past streetCount are left blank.
                        if ((GameState.scroll - 2) * 6 + level < GameState.streetCount) {
                            int i = GameState.streetList[(GameState.scroll - 2) * 6 + level];
                            g.drawString(style("11,-3,+1"), GameState.streetNames[i], 28.0F, (level + 2) * 16 + 76 - 12);

                            g.drawString(style("11,+7,+1"), format("<0>%\u63d0\u5347", GameState.streetLandBonus[i]),
                                    146.0F, (level + 2) * 16 + 64 + 12 - 12, 4);  // "<0>%提升"
                            g.drawString(style("11,,+1"), format("<0>%\u63d0\u5347", GameState.streetPriceBonus[i]),
                                    212.0F, (level + 2) * 16 + 64 + 12 - 12, 4);  // "<0>%提升"
                        }
                    }

                    if (GameState.streetCount > 0) {
                        g.setColor(60, 100, 200);
                        g.drawString(format("<0>\u4e2a\u4e13\u4e1a\u8857\u88ab\u8ba4\u5b9a\u4e86", GameState.streetCount),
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
        if (GameState.screenId == 35) {
            GameState.drawWindow(g, 220, 170, 11, "\u5efa\u7b51\u60c5\u62a5");  // "建筑情报"
            GameState.drawPanel(g, 17, 85, 219, 195);

            g.setColor(30, 30, 30);
            // The name and level are passed to format as one tab-separated string that fills <0>
            // and <1>.
            g.drawString(format("<0>\u7ec4 Lv.<1>",
                    offsetBy4(GameState.kindNames[GameState.selectedKind])
                            + "\t" + (GameState.kindLevel[GameState.selectedKind] + 1)),
                    120.0F, 70.0F, 2);  // "<0>组 Lv.<1>"

            g.setColor(30, 30, 30);
            g.drawString(style("11,+6,+1"), format("<0>/\u6708",
                    formatAmount("\u4e07", GameState.kindUpkeep[GameState.selectedKind])),
                    210.0F, 198.0F, 4);  // "<0>/月"

            if (GameState.kindGenre[GameState.selectedKind] <= 5) {
                g.drawString(style("11,,+1"), GameState.genreNames[GameState.kindGenre[GameState.selectedKind]], 51.0F, 198.0F);
                g.drawImage(GameState.uiImage, 32.0F, 197.0F, GameState.kindGenre[GameState.selectedKind] * 15 + 1, 84, 15, 15);
            } else {
                g.drawString(GameState.genreNames[GameState.kindGenre[GameState.selectedKind]], 30.0F, 198.0F);
            }

            g.setColor(60, 100, 200);
            g.drawString(style("11,,+1"), "\u7ef4\u6301\u8d39", 124.0F, 198.0F);  // "维持费"

            g.setColor(60, 100, 200);
            g.drawString("\u5bf9\u5ba2\u4eba\u7684\u5f71\u54cd", 104.0F, 98.0F, 4);  // "对客人的影响"

            for (int i = 0; i < 4; i++) {
                g.drawImage(GameState.iconImage, 32.0F, i * 18 + 114, 28, 124, 53, 17);
                g.drawImage(GameState.iconImage, 54.0F, i * 18 + 114, 31, 124, 50, 17);

                if (isCompactLayout()) {
                    g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, i * 20 + 0, 0, 20, 10);
                } else {
                    g.drawImage(GameState.labelImage, 40.0F, i * 18 + 118, 0, i * 20 + 0, 20, 10);
                }

                GameState.drawGrade(g, 72, i * 18 + 118,
                        GameState.grade(GameState.kindStat(GameState.selectedKind, i)));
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
        if (GameState.screenId == 11) {
            // The header shows the tab number as tab + 1 over 3.
            GameState.drawWindow(g, 220, 170, 11,
                    format("<0>\u7684\u60c5\u62a5", GameState.townName)  // "<0>的情报"
                            + " " + (GameState.tab + 1) + "/3");

            // Draw navigation arrows
            SpriteDrawer.drawArrow(g, 24 - (GameState.frame / 4) % 3, 53,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frame / 4) % 3 + 216, 53,
                    ImageAtlas.images[0], 1, 18);

            // Overview tab
            if (GameState.tab == 0) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                g.drawImage(GameState.iconImage, 23.0F, 69.0F, 54, 59, 13, 14);
                g.setColor(30, 30, 30);
                g.drawString(GameState.townTitles[GameState.townTitle], 44.0F, 70.0F);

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
                GameState.drawBox(g, 160 - (isCompactLayout() ? 0 : 18),
                        114, (isCompactLayout() ? 0 : 18) + 48, 17, GameState.boxStyle);
                GameState.drawBox(g, 160 - (isCompactLayout() ? 0 : 18),
                        133, (isCompactLayout() ? 0 : 18) + 48, 17, GameState.boxStyle);
                GameState.drawBox(g, 160 - (isCompactLayout() ? 0 : 18),
                        152, (isCompactLayout() ? 0 : 18) + 48, 17, GameState.boxStyle);

                // Row 0 has a fixed box at x 142, 66 pixels wide, while the other rows use the
                // value box column.
                if (GameState.cursor == 0) {
                    g.fillRect(142.0F, GameState.cursor * 19 + 128 - 12 - 2, 66.0F, 17.0F);
                } else {
                    g.fillRect(160 - (isCompactLayout() ? 0 : 18),
                            GameState.cursor * 19 + 128 - 12 - 2,
                            (isCompactLayout() ? 0 : 18) + 48, 17.0F);
                }

                g.drawImage(GameState.uiImage,
                        208 + (isCompactLayout() ? 0 : 6) - GameState.frame / 5 % 3,
                        GameState.cursor * 19 + 128 - 12 + 2, 66, 0, 16, 10);

                // This tab has no scrolling, so scroll is forced to 0 before the snapshot is
                // synced and the recorded scrollBase is 0.
                GameState.scroll = 0;
                if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    scrollEnd = GameState.cursor + scrollBase;
                }

                // The ids 131072 to 131074 are 0x20000 plus row 0 to 2, the same form the list
                // rows use further down as scrollBase + i | 0x20000.
                SpriteDrawer.addArea(g, 3, 142, 114, 66, 17, 131072);
                SpriteDrawer.addArea(g, 3, 160 - (isCompactLayout() ? 0 : 18),
                        133, (isCompactLayout() ? 0 : 18) + 48, 17, 131073);
                SpriteDrawer.addArea(g, 3, 160 - (isCompactLayout() ? 0 : 18),
                        152, (isCompactLayout() ? 0 : 18) + 48, 17, 131074);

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
                int totalBuildings = 0;
                // Counts category-2 kinds that have reached state 3 or that have at least one
                // instance of their type.
                for (int i = 0; i < GameState.kindCount; i++) {
                    if (GameState.kindCategory[i] == 2
                            && (GameState.kindState[i] >= 3 || GameState.typeCount[GameState.kindType[i]] > 0)) {
                        totalBuildings++;
                    }
                }

                int residentCount = 0;
                for (int i = 0; i < GameState.residentTotal; i++) {
                    if (GameState.residentState[i] == 1) {
                        residentCount++;
                    }
                }

                int businessCount = 0;
                short strCommercial = 0;
                short strResidential = 0;
                for (int i = 0; i < GameState.buildingCount; i++) {
                    if (GameState.buildingActive[i] == 1 && GameState.kindCategory[GameState.buildingKind[i]] > 0
                            && GameState.kindCategory[GameState.buildingKind[i]] != 5) {
                        businessCount++;
                    }

                    // Keeps the highest land value among active category-2 buildings whose flag is
                    // 0. It stays 0 when no building qualifies. It is a short, so the largest
                    // value it can hold is 32767.
                    strCommercial = GameState.buildingActive[i] == 1
                            && GameState.buildingFlag[i] == 0
                            && GameState.kindCategory[GameState.buildingKind[i]] == 2
                            && strCommercial < GameState.buildingLandValue[i] ? GameState.buildingLandValue[i] : strCommercial;

                    // Same as the line above, but for category-1 buildings.
                    strResidential = GameState.buildingActive[i] == 1
                            && GameState.buildingFlag[i] == 0
                            && GameState.kindCategory[GameState.buildingKind[i]] == 1
                            && strResidential < GameState.buildingLandValue[i] ? GameState.buildingLandValue[i] : strResidential;
                }

                int citizenCount = 0;
                for (int i = 0; i < GameState.streetTypeCount; i++) {
                    // Counts street types with a positive streetActive value.
                    citizenCount = GameState.streetActive[i] > 0 ? citizenCount + 1 : citizenCount;
                }

                int sceneCount = 0;
                for (int i = 0; i < GameState.jobTotal; i++) {
                    // Counts jobs whose type has workers and whose level is 5 or higher.
                    if (GameState.jobWorkers[GameState.jobType[i]] > 0 && GameState.jobLevel[i] >= 5) {
                        sceneCount++;
                    }
                }

                g.setColor(30, 30, 30);
                g.drawString(GameState.regionNames[GameState.region], 188.0F, 70.0F, 2);

                g.drawString(style("11,,+1"), format("<0>\u4eba", residentCount), 94.0F, 97.0F, 4);  // "<0>人"
                g.drawString(style("11,,+1"), "" + businessCount, 94.0F, 116.0F, 4);
                g.drawString(style("11,,+1"), "" + totalBuildings, 94.0F, 135.0F, 4);
                g.drawString(style("11,,+1"), "" + sceneCount, 94.0F, 154.0F, 4);
                g.drawString(style("11,,+1"), "" + citizenCount, 94.0F, 173.0F, 4);

                // Ranks above 100 are shown as out of range instead of as a number.
                if (GameState.nationalRank > 100) {
                    g.drawString(style("11,,+1"), "\u8303\u56f4\u5916", 202.0F, 173.0F, 4);  // "范围外"
                } else {
                    g.drawString(style("11,,+1"), format("<0>\u4f4d", GameState.nationalRank), 202.0F, 173.0F, 4);  // "<0>位"
                }

                // Draw profit details
                int totalProfit = 0;
                int curgenskilv = 0;

                // Sums column 0 of the first 7 finance rows for each of the two figures. Their
                // difference is shown as the profit for the period.
                for (int i = 0; i < 7; i++) {
                    totalProfit = GameState.finances[i][0][0] + totalProfit;
                    curgenskilv = GameState.finances[i][1][0] + curgenskilv;
                }

                g.setColor(30, 30, 30);
                g.drawString(style("11,,+1"),
                        formatAmount("\u4e07", totalProfit - curgenskilv),
                        202.0F + (isCompactLayout() ? 0 : 6), 116.0F, 4);

                // The same three display modes as the building price, applied to the highest
                // commercial value and then to the highest residential value.
                if (precise) {
                    GameState.drawAmountLarge(g, 204 + (isCompactLayout() ? 0 : 4),
                            137, strCommercial * 100, 1, 1,
                            GameState.priceColor(strCommercial));
                } else {
                    if (isCompactLayout()) {
                        GameState.drawNumber(g, 194, 137, strCommercial, 0, 1,
                                GameState.priceColor(strCommercial));
                        g.drawImage(GameState.numberImage, 194.0F, 137.0F,
                                127, GameState.priceColor(strCommercial) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, 204 + (isCompactLayout() ? 0 : 4),
                                137, strCommercial * 10, 1, 1,
                                GameState.priceColor(strCommercial));
                    }
                }

                if (precise) {
                    GameState.drawAmountLarge(g, 204 + (isCompactLayout() ? 0 : 4),
                            156, strResidential * 100, 1, 1,
                            GameState.priceColor(strResidential));
                } else {
                    if (isCompactLayout()) {
                        GameState.drawNumber(g, 194, 156, strResidential, 0, 1,
                                GameState.priceColor(strResidential));
                        g.drawImage(GameState.numberImage, 194.0F, 156.0F,
                                127, GameState.priceColor(strResidential) * 10, 7, 10);
                    } else {
                        GameState.drawAmount(g, 204 + (isCompactLayout() ? 0 : 4),
                                156, strResidential * 10, 1, 1,
                                GameState.priceColor(strResidential));
                    }
                }
            }

            // Research points and town stats tab (mN == 1)
            else if (GameState.tab == 1) {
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

                int totalTowns = 0;
                int carBuildings = 0;
                int flyingBuildings = 0;

                // Only residents with a state above 0 are counted. A resident counts once toward
                // cars if they own any item in slots 4 to 7 or 12, and once toward flying if they
                // own any item in slots 8 to 11.
                for (int i = 0; i < GameState.residentTotal; i++) {
                    if (GameState.residentState[i] > 0) {
                        if (GameState.residentItems[i][GameState.itemSlots[4]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[5]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[6]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[7]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[12]] > 0) {
                            carBuildings++;
                        }
                        if (GameState.residentItems[i][GameState.itemSlots[8]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[9]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[10]] > 0
                                || GameState.residentItems[i][GameState.itemSlots[11]] > 0) {
                            flyingBuildings++;
                        }
                        totalTowns++;
                    }
                }

                // Integer percentage, rounded down. For example, 3 of 8 residents gives 37%.
                g.drawString(carBuildings * 100 / totalTowns + "%", 120.0F, 174.0F, 4);
                g.drawString(flyingBuildings * 100 / totalTowns + "%", 204.0F, 174.0F, 4);

                g.setColor(30, 30, 30);
                g.drawString("\u4e3e\u529e\u7684\u57ce\u9547\u6d3b\u52a8", 32.0F, 198.0F);  // "举办的城镇活动"

                int activities = 0;
                for (int i = 0; i < GameState.eventCount; i++) {
                    // An event counts only when it is both unlocked and held.
                    if (GameState.eventUnlocked[i] > 0 && GameState.eventHeld[i] > 0) {
                        activities++;
                    }
                }

                g.drawString(format("<0>\u4e2a", activities), 204.0F, 198.0F, 4);  // "<0>个"
            }

            // News tab (mN == 2)
            else if (GameState.tab == 2) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
                    scrollBase = GameState.scroll;
                    scrollEnd = GameState.cursor + scrollBase;
                }

                // The scroll range covers newsCount rows with 6 visible at a time, so scroll
                // counts rows, not pages.
                SpriteDrawer.addArea(g, 12, 220, 86, 3, 107, 262144,
                        kairo.android.widget.Params.of(new int[]{GameState.newsCount, 6, 131072}).withFlags(4));

                g.setColor(60, 100, 200);
                g.drawString("\u65e7\u65b0\u95fb", 28.0F, 70.0F);  // "旧新闻"

                g.setColor(255, 177, 159);
                g.fillRect(24.0F, GameState.cursor * 16 + 106 - 13, 189.0F, 14.0F);
                g.drawImage(GameState.uiImage, 213 - GameState.frame / 5 % 3,
                        GameState.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);
                g.drawImage(GameState.iconImage, 192.0F, 66.0F, 87, 35, 22, 20);

                // Each visible row registers a touch area with id 0x20000 plus its list position
                // scrollBase + i.
                for (int i = 0; i < 6; i++) {
                    if (GameState.scroll + i < GameState.newsCount) {
                        SpriteDrawer.addArea(g, 11, 24,
                                i * 16 + 106 - 13 - 1, 189, 16,
                                scrollBase + i | 0x20000,
                                kairo.android.widget.Params.create().withMargins(20, 20, 0, 0));

                        g.setColor(70, 50, 90);
                        g.drawString(GameState.newsTitles[GameState.scroll + i], 28.0F, i * 16 + 106 - 12);
                    }
                }

                if (GameState.scroll + GameState.cursor < GameState.newsCount) {
                    g.setColor(60, 100, 200);
                    // Weeks convert at 4 per month and 48 per year, with every part shown from 1.
                    // Week 53 becomes year 53/48 + 1 = 2, month 13 - 12 + 1 = 2, and week 53 % 4 +
                    // 1 = 2.
                    String dateStr = format("<0>\u5e74 <1>\u6708 <2>\u5468",
                            GameState.newsWeek[GameState.scroll + GameState.cursor] / 48 + 1 + "\t"
                                    + (GameState.newsWeek[GameState.scroll + GameState.cursor] / 4
                                    - GameState.newsWeek[GameState.scroll + GameState.cursor] / 48 * 12 + 1)
                                    + "\t"
                                    + (GameState.newsWeek[GameState.scroll + GameState.cursor] % 4 + 1));

                    g.setColor(30, 30, 30);
                    g.drawString(dateStr, 186.0F, 70.0F, 4);

                    g.drawString("\u51b3\u5b9a\u9605\u8bfb\u5168\u6587", 120.0F, 198.0F, 2);  // "决定阅读全文"
                }

                if (GameState.newsCount == 0) {
                    g.setColor(70, 50, 90);
                    g.drawString("\u6ca1\u6709\u65b0\u95fb\u6587\u7ae0", 120.0F, 94.0F, 2);  // "没有新闻文章"
                }
            }

            // Jobs tab (mN == 3)
            else if (GameState.tab == 3) {
                GameState.drawPanel(g, 17, 85, 219, 195);

                g.setColor(30, 30, 30);
                // This tab reads the same jobList and jobCount that the screen 10 branch fills.
                g.drawString(format("\u5168 <0>\u804c\u4e1a", GameState.jobCount), 28.0F, 70.0F);  // "全 <0>职业"
                g.drawString("\u85aa\u8d44", 133.0F, 70.0F);  // "薪资"
                g.drawString("\u8857\u5168\u4f53", 210.0F, 70.0F, 4);  // "街全体"

                // Draw scrollbar
                g.setColor(60, 100, 200);
                // 6 visible rows out of jobCount, starting at scroll.
                GameState.drawScrollBar(g, 220, 86, 108, 6,
                        GameState.scroll, GameState.jobCount);

                g.setColor(255, 177, 159);
                g.drawImage(GameState.uiImage, 213 - GameState.frame / 5 % 3,
                        GameState.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

                for (int i = 0; i < 6; i++) {
                    if (GameState.scroll + i < GameState.jobCount) {
                        g.setColor(70, 50, 90);

                        int curKasokuId = GameState.jobList[GameState.scroll + i];
                        g.drawString(GameState.jobNames[curKasokuId], 28.0F, i * 16 + 94 + 12 - 12);
                        g.drawString(formatAmount("\u4e07", GameState.jobSalary[curKasokuId]),
                                157.0F, i * 16 + 94 + 12 - 12, 4);
                        g.drawString(format("<0>\u4eba", GameState.jobWorkers[GameState.jobLevel[curKasokuId]]),
                                210.0F, i * 16 + 94 + 12 - 12, 4);
                    }
                }
            } else {
                int i = GameState.tab;
            }
        }

        // Industry research screen (ID 12)
        if (GameState.screenId == 12) {
            GameState.drawWindow(g, 220, 170, 11,
                    text("\u4ea7\u4e1a\u53d1\u6398") + " " + (GameState.researchPage + 1) + "/2");  // "产业发掘"

            GameState.drawPanel(g, 17, 85, 219, 179);

            // Draw navigation arrows
            SpriteDrawer.drawArrow(g, 30 - (GameState.frame / 4) % 3, 53,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frame / 4) % 3 + 210, 53,
                    ImageAtlas.images[0], 1, 18);

            g.drawImage(GameState.iconImage, 25.0F, 69.0F, 54, 59, 13, 14);

            g.setColor(60, 100, 200);
            if (GameState.researchPage == 0) {
                g.drawString(style("11,-4,+1"), "\u65b0\u4ea7\u4e1a", 46.0F, 70.0F);  // "新产业"
                g.drawString(style("11,,+1"), "\u7814\u7a76\u8d39", 210.0F, 70.0F, 4);  // "研究费"
            } else {
                g.drawString(style("11,-2,+1"), "\u6d88\u8d39\u70b9\u6570", 46.0F, 70.0F);  // "消费点数"

                for (int i = 0; i < 4; i++) {
                    g.drawImage(GameState.iconImage, i * 28 + 98 + 12, 68.0F,
                            i * 16, 17, 16, 15);
                }
            }

            if (GameState.cursor != scrollEnd - scrollBase || GameState.scroll != scrollBase) {
                scrollBase = GameState.scroll;
                scrollEnd = GameState.cursor + scrollBase;
            }

            // 5 visible rows out of researchCount.
            SpriteDrawer.addArea(g, 12, 220, 86, 3, 91, 262144,
                    kairo.android.widget.Params.of(new int[]{GameState.researchCount, 5, 131072}).withFlags(4));

            g.setColor(255, 177, 159);
            g.fillRect(24.0F, GameState.cursor * 16 + 106 - 13, 189.0F, 14.0F);
            g.drawImage(GameState.uiImage, 213 - GameState.frame / 5 % 3,
                    GameState.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i = 0; i < 4; i++) {
                // researchCost index 4 is the money cost, and indices 0 to 3 are the point costs
                // matched against researchPoints.
                if (GameState.researchCost(GameState.researchList[GameState.scroll + GameState.cursor], i) > GameState.researchPoints[i]
                        && GameState.scroll + GameState.cursor < GameState.researchCount) {
                    g.setColor(235, 26, 39);  // Need more points
                } else {
                    g.setColor(0, 36, 170);   // Have enough points
                }

                if (GameState.scroll + GameState.cursor < GameState.researchCount) {
                    // The owned points are drawn in colour 2 when they fall short of the selected
                    // entry's cost, and in colour 1 otherwise.
                    int baseColor = 1;
                    if (GameState.researchPoints[i] < GameState.researchCost(GameState.researchList[GameState.scroll + GameState.cursor], i)) {
                        baseColor = 2;
                    }
                    GameState.drawNumber(g, i * 28 + 126, 184, GameState.researchPoints[i], 0, 1, baseColor);
                }
            }

            // Draw research list
            for (int i = 0; i < 5; i++) {
                if (GameState.scroll + i < GameState.researchCount) {
                    // curKasokuId here is a position in researchList, not a kind; the kind is
                    // researchList[curKasokuId].
                    int curKasokuId = GameState.scroll + i;

                    SpriteDrawer.addArea(g, 11, 24,
                            i * 16 + 106 - 13 - 1, 189, 16,
                            scrollBase + i | 0x20000,
                            kairo.android.widget.Params.create().withMargins(20, 20, 0, 0));

                    // Check if insufficient points for this entry
                    int insufficient = 0;
                    // In this loop only whether the value is non-zero matters. Any point type
                    // short of its cost makes the name red.
                    for (int j = 0; j < 4; j++) {
                        insufficient = GameState.researchPoints[j] < GameState.researchCost(GameState.researchList[curKasokuId], j)
                                ? i + 1 : insufficient;
                    }

                    // Draw icon
                    if (GameState.kindGenre[GameState.researchList[curKasokuId]] <= 6) {
                        g.drawImage(GameState.uiImage, 24.0F, i * 16 + 94 + 12 - 14,
                                GameState.kindGenre[GameState.researchList[curKasokuId]] * 15 + 1, 84, 15, 15);
                    }

                    // Draw NEW indicator
                    if (GameState.kindNewFlag[GameState.researchList[curKasokuId]] > 0
                            && GameState.kindNewFlag[GameState.researchList[curKasokuId]] <= 2) {
                        if (GameState.kindNewFlag[GameState.researchList[curKasokuId]] == 1) {
                            GameState.kindNewFlag[GameState.researchList[curKasokuId]] = 2;
                        }
                        g.drawImage(GameState.uiImage, 0.0F, i * 16 + 94 + 12 - 13,
                                GameState.frame / 15 % 2 * 23 + 0, 49, 23, 12);
                    }

                    // Name
                    if (GameState.money >= GameState.researchCost(GameState.researchList[curKasokuId], 4) && insufficient == 0) {
                        g.setColor(70, 50, 90);  // Can research
                    } else {
                        g.setColor(255, 30, 30); // Cannot research
                    }

                    g.drawString(style("11,-4,+1"),
                            offsetBy4(GameState.kindNames[GameState.researchList[curKasokuId]]),
                            46.0F, i * 16 + 94 + 12 - 12);

                    // Level (for new businesses)
                    if (GameState.researchPage == 0) {
                        g.drawString(style("11,,+1"),
                                format("Lv.<0>",
                                        GameState.kindLevel[GameState.researchList[curKasokuId]] + 1),
                                122.0F, i * 16 + 106 - 12);

                        // Research cost
                        g.drawString(style("11,,+1"),
                                formatAmount("\u4e07", GameState.researchCost(GameState.researchList[curKasokuId], 4)),
                                210.0F, i * 16 + 106 - 12, 4);
                    }
                    // Consumption points mode
                    else {
                        // Only costs above 0 are drawn. A cost the player cannot cover uses colour
                        // 2.
                        for (int j = 0; j < 4; j++) {
                            if (GameState.researchCost(GameState.researchList[curKasokuId], j) > 0) {
                                if (GameState.researchPoints[j] < GameState.researchCost(GameState.researchList[curKasokuId], j)) {
                                    GameState.drawNumber(g, j * 28 + 126,
                                            i * 16 + 94 + 2,
                                            GameState.researchCost(GameState.researchList[curKasokuId], j), 0, 1, 2);
                                } else {
                                    GameState.drawNumber(g, j * 28 + 126,
                                            i * 16 + 94 + 2,
                                            GameState.researchCost(GameState.researchList[curKasokuId], j), 0, 1, 1);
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
            if (GameState.errorTimer > 0) {
                GameState.errorTimer--;

                g.setColor(205, 26, 39);
                // errorTimer / 5 % 2 makes the icon bob by one pixel every 5 frames.
                g.drawImage(GameState.uiImage, 48.0F, 198 - GameState.errorTimer / 5 % 2,
                        101, 11, 6, 14);

                // Type 0 means not enough money. Types 1 to 4 name point type errorType - 1. A
                // negative type draws only the icon.
                if (GameState.errorType == 0) {
                    g.drawString("\u8d44\u91d1\u4e0d\u8db3", 60.0F, 198.0F);  // "资金不足"
                } else if (GameState.errorType > 0) {
                    g.drawString(format("<0>\u70b9\u6570\u4e0d\u8db3",
                            text(GameState.pointNames[GameState.errorType - 1])),
                            60.0F, 198.0F);  // "<0>点数不足"
                }
            }

            // Cursor/Selection display
            else {
                if (GameState.scroll + GameState.cursor < GameState.researchCount) {
                    // Check if insufficient points
                    int insufficient = 0;
                    // Here the value records the last short point type as j + 1, but only whether
                    // it is non-zero is tested below.
                    for (int j = 0; j < 4; j++) {
                        insufficient = GameState.researchPoints[j] < GameState.researchCost(GameState.researchList[GameState.scroll + GameState.cursor], j)
                                ? j + 1 : insufficient;
                    }

                    // A shortage of money is reported before a shortage of points.
                    if (GameState.money < GameState.researchCost(GameState.researchList[GameState.scroll + GameState.cursor], 4)) {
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

                if (GameState.researchCount == 0) {
                    g.setColor(70, 50, 90);
                    g.drawString("\u6ca1\u6709\u7814\u7a76\u5bf9\u8c61", 120.0F, 94.0F, 2);  // "没有研究对象"
                }
            }
        }

        // News article screen (ID 13)
        if (GameState.screenId == 13) {
            int curKasokuId = GameState.newsIndex;
            // A negative newsIndex falls back to article 0.
            if (GameState.newsIndex < 0) curKasokuId = 0;

            // Header depends on the news source
            if (GameState.newsType[curKasokuId] == 0) {
                // The page count is (newsLineCount - 1) / 6 + 1. For example, 13 lines give 3
                // pages, and 0 lines give (-1)/6 + 1 = 1 page.
                GameState.drawWindow(g, 192, 186, 11,
                        text("\u5c0f\u9547\u65c5\u884c\u8005")  // "小镇旅行者"
                                + " " + (GameState.newsPage + 1)
                                + "/" + ((GameState.newsLineCount - 1) / 6 + 1));
            } else {
                GameState.drawWindow(g, 192, 186, 11,
                        text("\u5065\u5eb7\u7535\u53f0")  // "健康电台"
                                + " " + (GameState.newsPage + 1)
                                + "/" + ((GameState.newsLineCount - 1) / 6 + 1));
            }

            SpriteDrawer.resetAreas();

            SpriteDrawer.drawArrow(g, 36 - (GameState.frame / 4) % 3, 45,
                    ImageAtlas.images[0], 3, 16);
            SpriteDrawer.drawArrow(g, (GameState.frame / 4) % 3 + 204, 45,
                    ImageAtlas.images[0], 1, 18);

            GameState.drawPanel(g, 31, 90, 209, 216);

            g.drawImage(GameState.frameImages[0], 27.0F, 60.0F, 0, 170, 187, 28);

            g.setColor(30, 30, 30);
            // Uses the same week-to-date conversion as the news list: 48 weeks per year, 4 weeks
            // per month.
            g.drawString(format("<0>\u5e74 <1>\u6708 <2>\u5468",
                    GameState.newsWeek[curKasokuId] / 48 + 1 + "\t"
                            + (GameState.newsWeek[curKasokuId] / 4
                            - GameState.newsWeek[curKasokuId] / 48 * 12 + 1) + "\t"
                            + (GameState.newsWeek[curKasokuId] % 4 + 1)),
                    120.0F, 68.0F, 2);  // "<0>年 <1>月 <2>周"

            g.setColor(30, 30, 30);
            for (int i = 0; i < 6; i++) {
                // Each page shows 6 lines starting at newsPage * 6. Lines past newsLineCount are
                // skipped.
                if (GameState.newsLineCount > GameState.newsPage * 6 + i) {
                    g.drawString(GameState.newsLines[GameState.newsPage * 6 + i],
                            42.0F, i * 18 + 114 - 12);
                }
            }
        }
    }
}
