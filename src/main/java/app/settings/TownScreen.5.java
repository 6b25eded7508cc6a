package app.settings;

import config.GameConfig;
import kairo.android.event.queue.EventQueue;
import kairo.android.touch.TouchOptions;
import kairo.android.ui.Font;
import kairo.android.ui.Graphics;
import kairo.android.ui.Image;
import widget.TouchLayer;

public final class TownScreen extends BaseScreen {
    /**
     * Labels for the settings entries, in display order.
     */
    protected static final String[] settingNames = {
        "画面",
        "速度",
        "背景音",
        "效果音",
        "货币单位",
        "画面旋转"
    };
    /**
     * Scroll offset seen by the last list dialog that re-synced. Touch ids for list rows are built
     * from this value, not from Game.scroll.
     */
    private int cachedScroll;
    public int state;
    public long lastTime;
    private GameConfig settings;
    public int selection = -1;
    public int menuX = 0;
    public int menuY = 0;
    protected EventQueue events = new EventQueue();
    public boolean visible;
    /**
     * Absolute index of the cursor row (cursor + scroll) at the last re-sync. The on-screen row is
     * recovered as cachedCursor - cachedScroll.
     */
    private int cachedCursor;

    // Draws the dialog selected by Game.dialog
    private void drawPage2(Graphics canvas) {
        boolean altCurrency;
        // Option flag 13 equal to 1 switches every price column to the alternate currency routine.
        if (GameConfig.getInstance().options.flags[13] == 1) {
            altCurrency = true;
        } else {
            altCurrency = false;
        }

        // The current font is used to measure the name strings, so the name highlight in dialog 23
        // can be centred.
        Font paint = canvas.getFont();
        if (Game.dialog == 14) {
            if (Game.dialogMode == 0 || Game.dialogMode == 1) {
                Game.drawWindow(canvas, 214, 176, 11, "\u4ea7\u4e1a\u53d1\u6398");
            } else if (Game.dialogMode == 2) {
                Game.drawWindow(canvas, 214, 176, 11, "\u5c45\u6c11\u589e\u52a0");
            } else if (Game.dialogMode == 3 || Game.dialogMode == 4) {
                Game.drawWindow(canvas, 214, 176, 11, "\u9053\u5177\u4f7f\u7528");
            }

            Game.drawPanel(canvas, 20, 66, 220, 182);
            if (Game.dialogMode == 0 || Game.dialogMode == 1) {
                canvas.drawImage(Game.industryImages[Game.industryImageIndex[Game.selectedIndustry]],
                        120 - Game.industryWidths[Game.selectedIndustry] / 2,
                        172 - Game.industryHeights[Game.selectedIndustry],
                        0,
                        0,
                        Game.industryWidths[Game.selectedIndustry],
                        Game.industryHeights[Game.selectedIndustry]);
            } else if (Game.dialogMode == 2 || Game.dialogMode == 3 || Game.dialogMode == 4) {
                int info = Game.selectedSlot;
                drawMainPanel(canvas, 29, 92);
            }

            if (Game.dialogMode == 0) {
                canvas.setColor(30, 30, 30);
                // The format arguments follow one pattern: they are joined with tabs, one field
                // per placeholder in order. Here <0> is the name and <1> is level + 1, so a stored
                // level of 0 shows as Lv.1.
                canvas.drawString(format("<0>\u7ec4 Lv.<1>", localize(Game.industryNames[Game.selectedIndustry]) + "\t"
                        + (Game.industryLevels[Game.selectedIndustry] + 1)), 120.0F, 70.0F, 2);
                canvas.drawString(format("<0>\u7814\u7a76\u4e2d", withUnit("\u4e07", Game.industryValue(Game.selectedIndustry, 4))),
                        120.0F, 182.0F, 2);
                canvas.setColor(175, 175, 255);
                // The highlight box sits at x 59 or 131 for yesNoCursor 0 or 1, a 72 px step. This
                // matches the two touch zones at x 65 and 137.
                canvas.fillRect(Game.yesNoCursor * 72 + 59, 185.0F, 50.0F, 16.0F);
                // The arrow steps back 0–2 px, changing every 5 frames, so it appears to bob.
                canvas.drawImage(Game.uiImage, Game.yesNoCursor * 60 + 120 - 6 - 1 - Game.frameCounter / 5 % 3, 188.0F,
                        66, 0, 16, 10);
                TouchLayer.add(canvas, 3, 65, 185, 38, 14, 851968);
                TouchLayer.add(canvas, 3, 137, 185, 38, 14, 851969);
                canvas.setColor(0, 0, 0);
                canvas.drawString("\u786e\u5b9a", 84.0F, 186.0F, 2);
                canvas.drawString("\u53d6\u6d88", 156.0F, 186.0F, 2);
            } else if (Game.dialogMode == 1) {
                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u7684\u7814\u7a76\u5b8c\u6210!!", localize(Game.industryNames[Game.selectedIndustry])),
                        123.0F, 70.0F, 2);
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u65b0\u7684\u4ea7\u4e1a\u53ef\u4ee5\u5efa\u8bbe\u4e86", 120.0F, 190.0F, 2);
                TouchLayer.addScreenTap();
            } else if (Game.dialogMode == 2) {
                // Counts only residents whose state is 1. Other states are left out of the shown
                // total.
                int cnt3 = 0;
                for (int i = 0; i < Game.residentCount; i++) {
                    if (Game.residentStates[i] == 1) {
                        cnt3++;
                    }
                }

                Game.drawIcon(canvas, 78, 107, 38);
                Game.drawCharacter(canvas, 70, 134,
                        Game.spriteRowOf(Game.selectedResident),
                        Game.spriteColumnOf(Game.selectedResident),
                        Game.walkFrames[Game.frameCounter / 6 % 4] + 3);
                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u5148\u751f\u8f6c\u5165", Game.personNames[Game.residentPersons[Game.selectedResident]]),
                        123.0F, 74.0F, 2);
                canvas.drawString(format("\u5c45\u6c11\u6570\u8fbe\u5230 <0>\u4eba", cnt3), 120.0F, 191.0F, 2);
                // The marker height alternates between 0 and 3 px every 4 frames, so it blinks.
                canvas.drawImage(Game.uiImage, 202.0F, 207.0F, 60, 0, 6, Game.frameCounter / 4 % 2 * 3);
                Game.drawSparkle(canvas, 144, 131, 5, 1, Game.frameCounter);
                Game.drawSparkle(canvas, 164, 132, 3, 1, Game.frameCounter);
                Game.drawSparkle(canvas, 184, 133, 1, 1, Game.frameCounter);
                TouchLayer.addScreenTap();
            } else if (Game.dialogMode == 3 || Game.dialogMode == 4) {
                int birthQuery;
                // Drop offset of the used item's icon, in three speeds: 2 px per tick up to tick
                // 15, then 1 px per tick, then 1 px every 2 ticks. Tick 10 gives 100 and tick 17
                // gives 112.
                if (Game.animTimer <= 15) {
                    birthQuery = 80 + Game.animTimer * 2;
                } else if (Game.animTimer <= 25) {
                    birthQuery = 110 + (Game.animTimer - 15) * 1;
                } else {
                    birthQuery = 120 + (Game.animTimer - 25) / 2 * 1;
                }

                // The drop is capped at 114, which is reached at tick 19. The later slower phases
                // (values up to 120 and beyond) never show.
                if (birthQuery > 114) {
                    birthQuery = 114;
                }

                if (Game.dialogMode == 3) {
                    Game.drawCharacter(canvas, 112, 140,
                            Game.spriteRowOf(Game.selectedResident),
                            Game.spriteColumnOf(Game.selectedResident),
                            3);
                }

                // The clip keeps the falling icon and the effect frames inside the panel interior.
                // It is cleared again before the result text is drawn.
                canvas.setClip(28.0F, 87.0F, 181.0F, 92.0F);
                // The icon is drawn steadily through tick 24. It blinks on even pairs of ticks
                // through 34 (26–27, 30–31, 34) and is gone after that.
                if (Game.animTimer <= 24 || Game.animTimer > 24 && Game.animTimer <= 34 && Game.animTimer / 2 % 2 == 0) {
                    canvas.drawImage(Game.itemIcons, 113.0F, 12 + birthQuery, Game.itemIconIndex[Game.selectedItem] * 13 + 0, 0, 13, 13);
                }

                // The sound plays on exactly one tick. It relies on animTimer passing through 36
                // one step at a time.
                if (Game.animTimer == 36) {
                    Game.playSound(1, 0);
                }

                // Mode 4 draws the generic effect for ticks 36–63. Mode 3 draws frames from
                // effectImages[2] for ticks 36–67: four 30 px frames, each held for 4 ticks.
                if (Game.dialogMode == 4) {
                    if (Game.animTimer >= 36 && Game.animTimer < 64) {
                        Game.drawEffect(canvas, 120, 132, Game.animTimer - 36, 2);
                    }
                } else if (Game.animTimer >= 36 && Game.animTimer < 68) {
                    // This branch only runs when dialogMode is not 4, so the shift is always 0
                    // here.
                    int effectShift = Game.dialogMode == 4 ? 5 : 0;
                    canvas.drawImage(Game.effectImages[2], 103.0F, 132 - effectShift, (Game.animTimer - 36) / 4 % 4 * 30, 0, 30, 37);
                }

                // The gain pop-up shows only for a nonzero gain, during ticks 46–77. Here step
                // counts from 0 at tick 46.
                if (Game.itemGain != 0 && Game.animTimer >= 46 && Game.animTimer < 78) {
                    int step = Game.animTimer - 46;
                    // Burst frames from panelImage, each shown for 2 steps: steps 2–3, 4–5 and
                    // 6–7. Step 0–1 and step 8 onward show no burst.
                    if (step / 2 == 1) {
                        canvas.drawImage(Game.panelImage, 110.0F, 113.0F, 81, 114, 21, 21);
                    }

                    if (step / 2 == 2) {
                        canvas.drawImage(Game.panelImage, 103.0F, 106.0F, 103, 107, 35, 35);
                    }

                    if (step / 2 == 3) {
                        canvas.drawImage(Game.panelImage, 102.0F, 105.0F, 139, 107, 39, 36);
                    }

                    // The label rises 1 px per step, from y 116 up to 110 at step 6, and then
                    // stays.
                    int labelY = 116 - (step >= 6 ? 6 : step);
                    canvas.drawImage(Game.panelImage, 101.0F, labelY, 28, 124, 36, 17);
                    canvas.drawImage(Game.panelImage, 137.0F, labelY, 79, 124, 2, 17);
                    // Effects 1–4 pick a stat label by effect - 1. The wide layout takes it from a
                    // horizontal strip (x += 20 per stat), the narrow one from a vertical strip (y
                    // += 20 per stat).
                    if (Game.itemEffects[Game.selectedItem] > 0 && Game.itemEffects[Game.selectedItem] <= 4) {
                        if (isWideLayout()) {
                            canvas.drawImage(Game.statLabels, 105.0F, 3 + labelY, (Game.itemEffects[Game.selectedItem] - 1) * 20 + 0, 0, 19, 10);
                        } else {
                            canvas.drawImage(Game.statLabels, 105.0F, 3 + labelY + 1, 0, (Game.itemEffects[Game.selectedItem] - 1) * 20 + 0, 19, 10);
                        }
                    } else if (Game.itemEffects[Game.selectedItem] == 5) {
                        if (isWideLayout()) {
                            canvas.drawImage(Game.statLabels, 105.0F, 3 + labelY, 80, 0, 19, 10);
                        } else {
                            canvas.drawImage(Game.statLabels, 105.0F, 4 + labelY, 0, 80, 12, 10);
                        }
                    } else if (Game.itemEffects[Game.selectedItem] == 6) {
                        if (isWideLayout()) {
                            canvas.drawImage(Game.statLabels, 105.0F, 3 + labelY, 163, 60, 19, 10);
                        } else {
                            canvas.drawImage(Game.statLabels, 105.0F, 4 + labelY, 0, 440, 20, 10);
                        }
                    } else if (Game.itemEffects[Game.selectedItem] == 7) {
                        if (isWideLayout()) {
                            canvas.drawImage(Game.statLabels, 105.0F, 3 + labelY, 173, 50, 19, 10);
                        } else {
                            canvas.drawImage(Game.statLabels, 105.0F, 4 + labelY, 0, 400, 20, 10);
                        }
                    }

                    canvas.drawImage(Game.panelImage, 127.0F, 1 + labelY, 18, 124, 9, 12);
                }

                canvas.clearClip();
                // From tick 70 on, the result text is drawn every frame. The nextAction and
                // frameCounter assignments run only on tick 70 itself.
                if (Game.animTimer >= 70) {
                    // Effects 8, 12 and 15 show the prepared line messageLines[messageIndex * 3].
                    // It is drawn twice, 1 px apart and in two colours, giving a shadowed look.
                    if (Game.itemEffects[Game.selectedItem] == 8 || Game.itemEffects[Game.selectedItem] == 12
                            || Game.itemEffects[Game.selectedItem] == 15) {
                        canvas.setColor(220, 240, 255);
                        canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 0], 120.0F, 192.0F, 2);
                        canvas.setColor(30, 70, 170);
                        canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 0], 120.0F, 191.0F, 2);
                        if (Game.animTimer == 70) {
                            Game.frameCounter = 0;
                            Game.nextAction = 4;
                        }
                    } else if (Game.itemGain == 0) {
                        Game.nextAction = 2;
                        canvas.setColor(30, 30, 30);
                        canvas.drawString("\u770b\u4e0d\u51fa\u6548\u679c\u2026", 120.0F, 191.0F, 2);
                    } else {
                        canvas.setColor(30, 30, 30);
                        // Mode 3 reports on the selected resident: effects 1–4 as a stat, 6 as
                        // walking range. Other effect ids in mode 3 draw no text.
                        if (Game.dialogMode == 3) {
                            if (Game.itemEffects[Game.selectedItem] <= 0 || Game.itemEffects[Game.selectedItem] > 4) {
                                if (Game.itemEffects[Game.selectedItem] == 6) {
                                    canvas.drawString(textStyle("11,,+1"),
                                            format("\u5f92\u6b65\u79fb\u52a8\u7531 <0>\u589e\u81f3 <1>\u4e86!!",
                                                    Game.itemGain + "\t" + Game.moveRange(Game.selectedResident, 0)),
                                            120.0F, 191.0F, 2);
                                }
                            } else {
                                canvas.drawString(format("<0>\u7531 <1> \u589e\u81f3<2>\u4e86!!",
                                        localize(Game.statNames[Game.itemEffects[Game.selectedItem] - 1]) + "\t" + Game.itemGain + "\t"
                                                + Game.personStat(Game.residentPersons[Game.selectedResident], Game.itemEffects[Game.selectedItem] - 1)),
                                        120.0F, 191.0F, 2);
                            }
                        } else if (Game.itemEffects[Game.selectedItem] > 0 && Game.itemEffects[Game.selectedItem] <= 4) {
                            if (isWideLayout()) {
                                canvas.drawString(Game.statNames[Game.itemEffects[Game.selectedItem] - 1], 32.0F, 191.0F);
                                canvas.drawString(format("\u7531", localize(Game.statNames[Game.itemEffects[Game.selectedItem] - 1])), 96.0F, 191.0F);
                                canvas.drawString(localize("\u589e\u957f!! "), 160.0F, 191.0F);
                                Game.drawNumber(canvas, 60, 193, Game.toDisplayValue(Game.itemGain));
                                Game.drawNumber(canvas, 124, 193, Game.toDisplayValue(Game.industryStat(Game.selectedIndustry, Game.itemEffects[Game.selectedItem] - 1)));
                            } else {
                                canvas.drawString(format("\u7531", localize(Game.statNames[Game.itemEffects[Game.selectedItem] - 1])), 21.0F, 191.0F);
                                canvas.drawString(localize("\u589e\u957f!! "), 165.0F, 191.0F);
                                canvas.drawString(localize("!"), 216.0F, 191.0F);
                                Game.drawNumber(canvas, 138, 193, Game.toDisplayValue(Game.itemGain));
                                Game.drawNumber(canvas, 186, 193, Game.toDisplayValue(Game.industryStat(Game.selectedIndustry, Game.itemEffects[Game.selectedItem] - 1)));
                            }
                        } else if (Game.itemEffects[Game.selectedItem] == 5) {
                            if (isWideLayout()) {
                                String message;
                                // industryKinds == 1 picks the first message wording. Every other
                                // kind uses the second one.
                                if (Game.industryKinds[Game.selectedIndustry] == 1) {
                                    message = format("\u4f4f\u5b85\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            withUnit("\u4e07", Game.itemGain) + "\t"
                                                    + withUnit("\u4e07", Game.landPrice(Game.plotColumns[Game.selectedPlot], Game.plotRows[Game.selectedPlot])));
                                } else {
                                    message = format("\u5efa\u7269\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            withUnit("\u4e07", Game.itemGain) + "\t"
                                                    + withUnit("\u4e07", Game.landPrice(Game.plotColumns[Game.selectedPlot], Game.plotRows[Game.selectedPlot])));
                                }

                                canvas.drawString(message, 120.0F, 191.0F, 2);
                            } else {
                                String message;
                                if (Game.industryKinds[Game.selectedIndustry] == 1) {
                                    message = format("\u4f4f\u5b85\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            withUnit("\u4e07", Game.itemGain) + "\t"
                                                    + withUnit("\u4e07", Game.landPrice(Game.plotColumns[Game.selectedPlot], Game.plotRows[Game.selectedPlot])));
                                } else {
                                    message = format("\u5efa\u7269\u5730\u4ef7\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                            withUnit("\u4e07", Game.itemGain) + "\t"
                                                    + withUnit("\u4e07", Game.landPrice(Game.plotColumns[Game.selectedPlot], Game.plotRows[Game.selectedPlot])));
                                }

                                // The narrow layout wraps the message with wrapMessage(message,
                                // 16, 3) and draws only the first two lines, at y 187 and 202. Any
                                // third line is not shown.
                                Game.wrapMessage(message, 16, 3);
                                canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 0], 120.0F, 187.0F, 2);
                                canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 1], 120.0F, 202.0F, 2);
                            }
                        } else if (Game.itemEffects[Game.selectedItem] == 7) {
                            if (isWideLayout()) {
                                canvas.drawString(format("\u6700\u5927\u5546\u54c1\u4ef7\u683c\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                        withUnit("\u4e07", Game.itemGain) + "\t" + withUnit("\u4e07", Game.maxGoodsPrice(Game.selectedPlot))),
                                        120.0F, 191.0F, 2);
                            } else {
                                Game.wrapMessage(format("\u6700\u5927\u5546\u54c1\u4ef7\u683c\u7531 <0>\u589e\u81f3 <1>\u4e86",
                                        withUnit("\u4e07", Game.itemGain) + "\t" + withUnit("\u4e07", Game.maxGoodsPrice(Game.selectedPlot))), 16, 3);
                                canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 0], 120.0F, 187.0F, 2);
                                canvas.drawString(Game.messageLines[Game.messageIndex * 3 + 1], 120.0F, 202.0F, 2);
                            }
                        }

                        if (Game.animTimer == 70) {
                            Game.frameCounter = 2;
                            Game.nextAction = 1;
                        }
                    }

                    // The result icon appears from tick 86. In mode 4 it is drawn 24 px higher.
                    if (Game.animTimer >= 86 && Game.effectIcon >= 0) {
                        Game.drawIcon(canvas, 120, 117 - (Game.dialogMode == 4 ? 24 : 0), Game.effectIcon);
                    }
                }

                // From tick 86 the dialog sets waitInput and blinks the prompt marker: 10 frames
                // on, 10 frames off.
                if (Game.animTimer >= 86) {
                    Game.waitInput = 1;
                    if (Game.frameCounter / 10 % 2 == 0) {
                        canvas.drawImage(Game.uiImage, 202.0F, 211.0F, 60, 0, 6, 3);
                    }
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString(format("<0>\u4f7f\u7528", localize(Game.itemNames[Game.selectedItem])), 123.0F, 74.0F, 2);
                TouchLayer.addScreenTap();
            }
        }

        if (Game.dialog == 15) {
            Game.drawWindow(canvas, 200, 110, 0, "\u4fe1\u606f");
            Game.drawPanel(canvas, 26, 90, 213, 148);
            canvas.setColor(30, 30, 30);
            if (Game.messageId == 1) {
                canvas.drawString("\u8fd9\u4e2a\u8bb0\u5f55", 120.0F, 105.0F, 2);
                canvas.drawString("\u5df2\u7ecf\u767b\u5f55\u4e86", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 2) {
                canvas.drawString("\u8bf7\u5148\u767b\u5f55", 120.0F, 105.0F, 2);
                canvas.drawString("\u8fdb\u5165\u6392\u884c\u699c", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 3) {
                canvas.drawString("\u901a\u4fe1\u8bb8\u53ef", 120.0F, 105.0F, 2);
                canvas.drawString("\u8bf7\u786e\u8ba4\u7535\u6ce2\u72b6\u6001", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 4) {
                canvas.drawString("\u6ca1\u6709\u53ef\u4ee5\u8bfb\u53d6", 120.0F, 105.0F, 2);
                canvas.drawString("\u7684\u5b58\u6863\u6570\u636e", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 5) {
                canvas.drawString("\u8fd9\u4ef6\u9053\u5177\u53ea\u6709", 120.0F, 105.0F, 2);
                canvas.drawString("\u5c45\u6c11\u53ef\u4ee5\u4f7f\u7528", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 6) {
                canvas.drawString("\u8fd9\u4ef6\u9053\u5177\u53ea\u6709", 120.0F, 105.0F, 2);
                canvas.drawString("\u516c\u53f8\u53ef\u4ee5\u4f7f\u7528", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 7) {
                canvas.drawString("\u4f7f\u7528\u7684\u516c\u53f8\u673a\u79cd", 120.0F, 105.0F, 2);
                canvas.drawString("\u5e76\u4e0d\u5bf9\u5e94", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 50) {
                canvas.drawString("\u6e38\u620f\u5b58\u6863\u4e2d", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 51) {
                if (Game.saveError == 1) {
                    canvas.drawString("\u5b58\u6863\u53d1\u751f\u9519\u8bef\u2026", 120.0F, 114.0F, 2);
                } else {
                    canvas.drawString("\u6e38\u620f\u4fdd\u5b58\u7ed3\u675f", 120.0F, 114.0F, 2);
                }
            }

            if (Game.messageId == 52) {
                canvas.drawString("\u8d44\u91d1\u4e0d\u8db3", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 56) {
                canvas.drawString("0P \u65e0\u6cd5\u767b\u5f55", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 57) {
                canvas.drawString("\u6ca1\u6709\u9053\u5177", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 58) {
                canvas.drawString("\u7814\u7a76\u70b9\u6570\u4e0d\u8db3", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 59) {
                canvas.drawString("\u9053\u5177\u6700\u5927\u657099\u4e2a", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 100) {
                canvas.drawString(format("\u73b0\u5728\u7684\u804c\u4e1a\u662f<0> ",
                        localize(Game.jobNames[Game.personJobs[Game.residentPersons[Game.selectedResident]]])), 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 150) {
                canvas.drawString("\u6e38\u620f\u7ed3\u675f", 120.0F, 114.0F, 2);
            }

            if (Game.messageId == 151) {
                canvas.drawString("\u6e38\u620f\u7ed3\u675f", 120.0F, 105.0F, 2);
                canvas.drawString("\u8fde\u63a5\u5230\u5f00\u7f57\u516c\u56ed", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 153) {
                // saveWeeks splits into units of 48 and 4: year = w / 48 + 1, month = w / 4 -
                // year-index * 12 + 1, week = w % 4 + 1. For example, w = 53 gives year 2, month
                // 2, week 2.
                canvas.drawString(format("<0> <1>\u5e74 <2>\u6708 <3>\u5468",
                        Game.saveNames[Game.cursor] + "\t" + (Game.saveWeeks[Game.cursor] / 48 + 1) + "\t"
                                + (Game.saveWeeks[Game.cursor] / 4 - Game.saveWeeks[Game.cursor] / 48 * 12 + 1) + "\t"
                                + (Game.saveWeeks[Game.cursor] % 4 + 1)),
                        120.0F, 105.0F, 2);
                canvas.drawString("\u8986\u76d6\u4fdd\u5b58", 120.0F, 123.0F, 2);
            }

            if (Game.messageId == 154) {
                canvas.drawString("\u4e2d\u6b62\u8d2d\u4e70\u4e48", 120.0F, 114.0F, 2);
            }

            // Ids below 150 get a single acknowledge button and a full-screen tap. Ids 150 and up
            // get the two-choice pair, with zones at x 65 and 137.
            if (Game.messageId < 150) {
                canvas.setColor(255, 177, 159);
                canvas.fillRect(101.0F, 155.0F, 38.0F, 14.0F);
                canvas.setColor(0, 0, 0);
                canvas.drawString("\u4e86\u89e3", 120.0F, 156.0F, 2);
                TouchLayer.addScreenTap();
            } else {
                canvas.setColor(175, 175, 255);
                canvas.fillRect(Game.yesNoCursor * 72 + 59, 154.0F, 50.0F, 16.0F);
                TouchLayer.add(canvas, 3, 65, 155, 38, 14, 851968);
                TouchLayer.add(canvas, 3, 137, 155, 38, 14, 851969);
                canvas.setColor(0, 0, 0);
                // The wide layout draws both choices as one padded string centred at 120. The
                // narrow layout centres each choice over its own touch zone.
                if (isWideLayout()) {
                    canvas.drawString(" \u786e\u5b9a \u3000\u3000\u3000\u53d6\u6d88", 120.0F, 156.0F, 2);
                } else {
                    canvas.drawString("\u786e\u5b9a", 84.0F, 156.0F, 2);
                    canvas.drawString("\u53d6\u6d88", 156.0F, 156.0F, 2);
                }
            }
        }

        if (Game.dialog == 16) {
            String[] scan = {
                    "\u5c45\u6c11\u8868",
                    "\u8d22\u9600\u60c5\u62a5",
                    "\u5b50\u516c\u53f8",
                    "\u804c\u4e1a\u4e00\u89c8",
                    "\u4e13\u4e1a\u8857"
            };
            // Keep the menu inside the screen
            if (menuY + 27 * scan.length + 3 > display.getHeight()) {
                // Each option row is 27 px tall, plus 3 px of frame. With five entries the menu is
                // 138 px tall, so a 240 px display would clamp menuY to 102.
                menuY = display.getHeight() - (27 * scan.length + 3) + 0;
            }

            drawOptionList(canvas, scan, menuX, menuY, Game.cursor);
            // The origin is zeroed so that menuX and menuY act as absolute coordinates for the
            // badges. It is restored once they are drawn.
            int pushX = canvas.getOriginX();
            int pushY = canvas.getOriginY();
            canvas.setOrigin(0, 0);
            int jobBadges = 0;
            // A badge shows if at least one job is in state 1 or 2. Other states do not count.
            for (int i = 0; i < Game.jobCount; i++) {
                if (Game.jobStates[i] > 0 && Game.jobStates[i] <= 2) {
                    jobBadges++;
                }
            }

            if (jobBadges > 0) {
                // The offset 81 is 3 * 27, so the badge sits beside the fourth menu row. The badge
                // at 108 = 4 * 27 sits beside the fifth row. The sprite alternates between two 23
                // px frames every 15 frames.
                canvas.drawImage(Game.uiImage, menuX - 2, menuY + 20 - 19 + 81 + 12 + 2 - 17,
                        Game.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
            }

            int streetBadges = 0;
            for (int i = 0; i < Game.streetCount; i++) {
                if (Game.streetStates[i] > 0 && Game.streetStates[i] <= 2) {
                    streetBadges++;
                }
            }

            if (streetBadges > 0) {
                canvas.drawImage(Game.uiImage, menuX - 2, menuY + 20 - 19 + 108 + 12 + 2 - 17,
                        Game.frameCounter / 15 % 2 * 23 + 0, 49, 23, 12);
            }

            canvas.setOrigin(pushX, pushY);
        }

        if (Game.dialog == 17) {
            Game.drawWindow(canvas, 220, 170, 11, localize("\u4ea7\u4e1a\u4e00\u89c8") + " " + (Game.page + 1) + "/2");
            // The page arrows on both sides bob 0–2 px, moving in opposite directions.
            TouchLayer.add(canvas, 24 - Game.frameCounter / 4 % 3, 53, settings.sprites.images[0], 3, 16);
            TouchLayer.add(canvas, Game.frameCounter / 4 % 3 + 216, 53, settings.sprites.images[0], 1, 18);
            // Re-sync the cached scroll and cursor when the list moved
            if (Game.cursor != cachedCursor - cachedScroll || Game.scroll != cachedScroll) {
                cachedScroll = Game.scroll;
                cachedCursor = Game.cursor + cachedScroll;
            }

            // The scroll area is sized from subsidiaryCount, with six visible rows.
            TouchLayer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOptions.create(new int[]{
                    Game.subsidiaryCount,
                    6,
                    131072
            }).flag(4));
            Game.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            canvas.drawString(textStyle("11,,+1"), "\u4ea7\u4e1a\u540d", 46.0F, 70.0F);
            if (Game.page == 0) {
                canvas.drawString(textStyle("11,,+1"), "\u672c\u671f\u5229\u76ca", 212.0F, 70.0F, 4);
            } else if (Game.page == 1) {
                canvas.drawString(textStyle("11,,+1"), "\u5546\u54c1\u4ef7\u683c", 212.0F, 70.0F, 4);
            }

            // Upkeep is shown only when the cursor points at an existing entry. With fewer rows
            // than the cursor position, it is skipped.
            if (Game.scroll + Game.cursor < Game.subsidiaryCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(textStyle("11,,+1"), "\u7ef4\u6301\u8d39", 28.0F, 198.0F);
                canvas.setColor(30, 30, 30);
                canvas.drawString(textStyle("11,-6,+1"), format("\u6708 <0>/1\u516c\u53f8",
                        withUnit("\u4e07", Game.upkeepCosts[Game.subsidiaries[Game.scroll + Game.cursor]])), 116.0F, 198.0F, 2);
            }

            canvas.setColor(60, 100, 200);
            canvas.drawString(textStyle("11,+4,+1"), format("\u5168<0>\u4ea7\u4e1a", Game.subsidiaryCount), 210.0F, 198.0F, 4);
            canvas.setColor(255, 177, 159);
            // Rows are 16 px apart, and the highlight starts at y 93 for row 0. Cursor row 2 is
            // highlighted at y 125.
            canvas.fillRect(24.0F, Game.cursor * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(Game.uiImage, 213 - Game.frameCounter / 5 % 3, Game.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i2 = 0; i2 < 6; i2++) {
                if (Game.scroll + i2 < Game.subsidiaryCount) {
                    // The row id is built as (cachedScroll + i2) | 0x20000, because + binds
                    // tighter than |. It uses cachedScroll rather than Game.scroll, so it relies
                    // on the re-sync above having run in this same frame.
                    TouchLayer.add(canvas, 11, 24, i2 * 16 + 106 - 13 - 1, 189, 16, cachedScroll + i2 | 0x20000,
                            TouchOptions.create().margin(20, 20, 0, 0));
                    // Category icons come from a strip with 15 px cells. Only categories 0–6 have
                    // a cell; higher ones draw no icon.
                    if (Game.industryCategories[Game.subsidiaries[Game.scroll + i2]] <= 6) {
                        canvas.drawImage(Game.uiImage, 24.0F, i2 * 16 + 94 + 12 - 14,
                                Game.industryCategories[Game.subsidiaries[Game.scroll + i2]] * 15 + 1, 84, 15, 15);
                    }

                    canvas.setColor(70, 50, 90);
                    canvas.drawString(textStyle("11,,+1"), Game.industryNames[Game.subsidiaries[Game.scroll + i2]], 46.0F, i2 * 16 + 106 - 12);
                    if (Game.page == 0) {
                        canvas.drawString(textStyle("11,,+1"), format("<0>\u516c\u53f8",
                                Game.branchCounts[Game.branchGroups[Game.subsidiaries[Game.scroll + i2]]]), 150.0F, i2 * 16 + 106 - 12, 4);
                        canvas.setColor(0, 36, 170);
                        // Negative profit switches the figure to the alternate colour. Zero and
                        // positive keep the default colour.
                        if (Game.industryProfits[Game.subsidiaries[Game.scroll + i2]] < 0) {
                            canvas.setColor(205, 26, 39);
                        }

                        canvas.drawString(textStyle("11,,+1"), withUnit("\u4e07", Game.industryProfits[Game.subsidiaries[Game.scroll + i2]]),
                                210.0F, i2 * 16 + 94 + 12 - 12, 4);
                    } else if (Game.page == 1) {
                        canvas.drawString(textStyle("11,+8,+1"), format("Lv.<0>", Game.industryLevels[Game.subsidiaries[Game.scroll + i2]] + 1),
                                121.0F, i2 * 16 + 94 + 12 - 12);
                        canvas.drawString(textStyle("11,,+1"), withUnit("\u4e07", Game.goodsPrices[Game.subsidiaries[Game.scroll + i2]][0]) + "- ",
                                210.0F, i2 * 16 + 94 + 12 - 12, 4);
                    }
                }
            }

            if (Game.subsidiaryCount == 0) {
                canvas.setColor(70, 50, 90);
                canvas.drawString("\u6ca1\u6709\u5b50\u516c\u53f8", 38.0F, 94.0F);
            }
        }

        if (Game.dialog == 18) {
            Game.drawWindow(canvas, 220, 170, 11, localize(Game.industryNames[Game.selectedIndustry]) + " " + localize("\u4e00\u89c8"));
            Game.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            canvas.drawString(textStyle("10,-24,+2"), "\u6765\u5ba2", 138.0F, 70.0F, 4);
            canvas.drawString(textStyle("10,-15,+2"), "\u76c8\u4e8f", 174.0F, 70.0F, 4);
            canvas.drawString(textStyle("10,,+2"), "\u5730\u4ef7 ", 210.0F, 70.0F, 4);
            canvas.drawString("\u51b3\u5b9a\u98de\u5f80\u8be5\u5e97", 120.0F, 198.0F, 2);
            if (Game.cursor != cachedCursor - cachedScroll || Game.scroll != cachedScroll) {
                cachedScroll = Game.scroll;
                cachedCursor = Game.cursor + cachedScroll;
            }

            TouchLayer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOptions.create(new int[]{
                    Game.branchCounts[Game.branchGroups[Game.selectedIndustry]],
                    6,
                    131072
            }).flag(4));
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, Game.cursor * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(Game.uiImage, 213 - Game.frameCounter / 5 % 3, Game.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i3 = 0; i3 < 6; i3++) {
                // Rows are bounded by the branch count of the selected industry's group. The same
                // count sizes the scroll area above.
                if (Game.scroll + i3 < Game.branchCounts[Game.branchGroups[Game.selectedIndustry]]) {
                    TouchLayer.add(canvas, 11, 24, i3 * 16 + 106 - 13 - 1, 189, 16, cachedScroll + i3 | 0x20000,
                            TouchOptions.create().margin(20, 20, 0, 0));
                    canvas.setColor(70, 50, 90);
                    // The plot name is clipped to 74 px, so a long name cannot run into the
                    // visitor column at x 138.
                    canvas.setClip(28.0F, 0.0F, 74.0F, 240.0F);
                    canvas.drawString(textStyle("10,,+2"),
                            Game.plotNames[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]], 28.0F, i3 * 16 + 106 - 12);
                    canvas.clearClip();
                    canvas.drawString(textStyle("10,-24,+2"), format("<0>\u4eba",
                            Game.plotVisitors[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]]),
                            138.0F, i3 * 16 + 106 - 12, 4);
                    canvas.setColor(0, 36, 170);
                    if (Game.plotProfits[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]] < 0) {
                        canvas.setColor(205, 26, 39);
                    }

                    canvas.drawString(textStyle("10,-15,+2"), withUnit("\u4e07",
                            Game.plotProfits[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]]),
                            174.0F, i3 * 16 + 94 + 12 - 12, 4);
                    // The price routine depends on layout. altCurrency draws price * 100, the
                    // narrow layout draws price * 10, and the wide layout draws the raw value plus
                    // a trailing glyph from digitImage. A price of 35 shows as 3500, 350 or 35
                    // respectively.
                    int price = Game.landPrice(Game.plotColumns[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]],
                            Game.plotRows[Game.branchPlots[Game.branchGroups[Game.selectedIndustry]][Game.scroll + i3]]);
                    if (altCurrency) {
                        Game.drawPriceAlt(canvas, 212, i3 * 16 + 94 + 2, price * 100, 1, 1, Game.priceRank(price));
                    } else if (isWideLayout()) {
                        Game.drawValue(canvas, 201, i3 * 16 + 94 + 2, price, 0, 1, Game.priceRank(price));
                        canvas.drawImage(Game.digitImage, 201.0F, i3 * 16 + 94 + 2, 127, Game.priceRank(price) * 10, 7, 10);
                    } else {
                        Game.drawPrice(canvas, 212, i3 * 16 + 94 + 2, price * 10, 1, 1, Game.priceRank(price));
                    }
                }
            }
        }

        if (Game.dialog == 19) {
            if (Game.listMode == 0) {
                Game.drawWindow(canvas, 220, 170, 11, localize("\u5c45\u6c11\u8868") + " " + (Game.page + 1) + "/3");
            } else {
                Game.drawWindow(canvas, 220, 170, 11, "\u9009\u51fa\u59d4\u5458\u957f " + (Game.page + 1) + "/3");
            }

            TouchLayer.add(canvas, 24 - Game.frameCounter / 4 % 3, 53, settings.sprites.images[0], 3, 16);
            TouchLayer.add(canvas, Game.frameCounter / 4 % 3 + 216, 53, settings.sprites.images[0], 1, 18);
            int[] statTotals = new int[4];
            int plotTotal = 0;
            int savingsTotal = 0;
            int salaryTotal = 0;

            // Totals include only residents in state 1. Entries in other states are listed but add
            // nothing to the totals.
            for (int i4 = 0; i4 < Game.listCount; i4++) {
                if (Game.residentStates[Game.listResidents[i4]] == 1) {
                    salaryTotal += Game.jobSalaries[Game.personJobs[Game.residentPersons[Game.listResidents[i4]]]];
                    savingsTotal += Game.residentSavings[Game.listResidents[i4]];
                    plotTotal = Game.plotValues[Game.residentPlots[Game.listResidents[i4]]] + plotTotal;

                    for (int i5 = 0; i5 < 4; i5++) {
                        statTotals[i5] += Game.personStat(Game.residentPersons[Game.listResidents[i4]], i5);
                    }
                }
            }

            Game.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(30, 30, 30);
            if (Game.listMode == 0) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(textStyle(",-12"), "\u5e73\u5747", 48.0F, 198.0F);
            } else {
                canvas.setColor(60, 100, 200);
                canvas.drawString(localize(Game.reportTitles[Game.reportIndex]) + "\u7684\u62a5\u544a\u5236\u4f5c", 120.0F, 198.0F, 2);
            }

            if (Game.page == 0) {
                canvas.drawString(textStyle("11,,+1"), format("\u5c45\u6c11 <0>\u4eba", Game.listCount), 48.0F, 70.0F);
                canvas.drawString(textStyle("11,,+1"), "\u85aa\u8d44", 168.0F, 70.0F, 4);
                canvas.drawString(textStyle("11,+6,+1"), "\u50a8\u84c4", 210.0F, 70.0F, 4);
                // The averages divide the state-1 totals by listCount. The listCount > 0 test
                // keeps this from dividing by zero on an empty list.
                if (Game.listMode == 0 && Game.listCount > 0) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(textStyle("10,,+2"), withUnit("\u4e07", salaryTotal / Game.listCount), 168.0F, 198.0F, 4);
                    canvas.drawString(textStyle("10,,+2"), withUnit("\u4e07", savingsTotal / Game.listCount), 210.0F, 198.0F, 4);
                }
            } else if (Game.page == 1) {
                canvas.drawString(textStyle("11,,+1"), "\u804c\u4e1a", 48.0F, 70.0F);
                canvas.drawString(textStyle("11,,+1"), "\u4f4f\u5b85", 115.0F, 70.0F);
                canvas.drawString(textStyle("11,,+1"), "\u5730\u4ef7 ", 208.0F, 70.0F, 4);
                if (Game.listMode == 0 && Game.listCount > 0) {
                    int average = plotTotal / Game.listCount;
                    if (altCurrency) {
                        Game.drawPriceAlt(canvas, 212, 200, average * 100, 1, 1, Game.priceRank(average));
                    } else if (isWideLayout()) {
                        Game.drawValue(canvas, 200, 200, average, 0, 1, Game.priceRank(average));
                        canvas.drawImage(Game.digitImage, 200.0F, 200.0F, 127, Game.priceRank(average) * 10, 7, 10);
                    } else {
                        Game.drawPrice(canvas, 212, 200, average * 10, 1, 1, Game.priceRank(average));
                    }
                }
            } else if (Game.page == 2) {
                canvas.drawString(textStyle("11,,+1"), "\u79fb\u52a8", 48.0F, 70.0F);
                canvas.drawString(textStyle(",-8"), Game.statNames[0], 114.0F, 70.0F, 4);
                canvas.drawString(textStyle(","), Game.statNames[1], 146.0F, 70.0F, 4);
                canvas.drawString(textStyle(",-2"), Game.statNames[2], 178.0F, 70.0F, 4);
                canvas.drawString(textStyle(",-3"), Game.statNames[3], 210.0F, 70.0F, 4);
                if (Game.listMode == 0 && Game.listCount > 0) {
                    for (int i6 = 0; i6 < 4; i6++) {
                        Game.drawValue(canvas, i6 * 32 + 110, 200, statTotals[i6] / Game.listCount, 0, 1, 0);
                    }
                }
            }

            if (Game.cursor != cachedCursor - cachedScroll || Game.scroll != cachedScroll) {
                cachedScroll = Game.scroll;
                cachedCursor = Game.cursor + cachedScroll;
            }

            // The list options get flag(4) only when there are more than six residents, the number
            // of visible rows.
            if (Game.listCount > 6) {
                TouchLayer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOptions.create(new int[]{
                        Game.listCount,
                        6,
                        131072
                }).flag(4));
            } else {
                TouchLayer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOptions.create(new int[]{
                        Game.listCount,
                        6,
                        131072
                }));
            }

            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, Game.cursor * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(Game.uiImage, 213 - Game.frameCounter / 5 % 3, Game.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i7 = 0; i7 < 6; i7++) {
                if (Game.scroll + i7 < Game.listCount) {
                    TouchLayer.add(canvas, 11, 24, i7 * 16 + 106 - 13 - 1, 189, 16, cachedScroll + i7 | 0x20000,
                            TouchOptions.create().margin(20, 20, 0, 0));
                    // The clip cuts the walking sprite to a 16 x 18 cell, so it does not overlap
                    // the neighbouring rows.
                    canvas.setClip(28.0F, i7 * 16 + 106 - 13 - 4, 16.0F, 18.0F);
                    Game.drawCharacter(canvas, 28, i7 * 16 + 106 - 13 - 2,
                            Game.spriteRowOf(Game.listResidents[Game.scroll + i7]),
                            Game.spriteColumnOf(Game.listResidents[Game.scroll + i7]), 6);
                    canvas.clearClip();
                    canvas.setColor(70, 50, 90);
                    if (Game.page == 0) {
                        // The name is clipped to 78 px. The clip is then reset to the full 240 x
                        // 240 area for the numeric columns.
                        canvas.setClip(48.0F, i7 * 16 + 94, 78.0F, 14.0F);
                        canvas.drawString(Game.personNames[Game.residentPersons[Game.listResidents[Game.scroll + i7]]], 48.0F, i7 * 16 + 106 - 12);
                        canvas.setClip(0.0F, 0.0F, 240.0F, 240.0F);
                        canvas.drawString(textStyle("10,,+2"), withUnit("\u4e07",
                                Game.jobSalaries[Game.personJobs[Game.residentPersons[Game.listResidents[Game.scroll + i7]]]]),
                                168.0F, i7 * 16 + 94 + 12 - 12, 4);
                        canvas.drawString(textStyle("10,+2,+2"), withUnit("\u4e07", Game.residentSavings[Game.listResidents[Game.scroll + i7]]),
                                210.0F, i7 * 16 + 94 + 12 - 12, 4);
                    } else if (Game.page == 1) {
                        canvas.drawString(textStyle("11,,+1"),
                                Game.jobNames[Game.personJobs[Game.residentPersons[Game.listResidents[Game.scroll + i7]]]],
                                48.0F, i7 * 16 + 94 + 12 - 12);
                        canvas.drawString(textStyle("11,,+1"),
                                Game.industryNames[Game.plotIndustries[Game.residentPlots[Game.listResidents[Game.scroll + i7]]]],
                                115.0F, i7 * 16 + 94 + 12 - 12);
                        short homeValue = Game.plotValues[Game.residentPlots[Game.listResidents[Game.scroll + i7]]];
                        if (altCurrency) {
                            Game.drawPriceAlt(canvas, 212, i7 * 16 + 94 + 2, homeValue * 100, 1, 1, Game.priceRank(homeValue));
                        } else if (isWideLayout()) {
                            Game.drawValue(canvas, 200, i7 * 16 + 94 + 2, homeValue, 0, 1, Game.priceRank(homeValue));
                            canvas.drawImage(Game.digitImage, 200.0F, i7 * 16 + 94 + 2, 127, Game.priceRank(homeValue) * 10, 7, 10);
                        } else {
                            Game.drawPrice(canvas, 212, i7 * 16 + 94 + 2, homeValue * 10, 1, 1, Game.priceRank(homeValue));
                        }
                    } else if (Game.page == 2) {
                        // Shows the largest move range over all transport kinds. 999 is drawn with
                        // a separate label instead of a number.
                        int maxMove = 0;
                        for (int i8 = 0; i8 < Game.transportCount; i8++) {
                            if (maxMove < Game.moveRange(Game.listResidents[Game.scroll + i7], i8)) {
                                maxMove = Game.moveRange(Game.listResidents[Game.scroll + i7], i8);
                            }
                        }

                        if (maxMove == 999) {
                            canvas.drawString(textStyle("11,+6,+1"), "\u221e\u6b65", 72.0F, i7 * 16 + 94 + 12 - 12, 4);
                        } else {
                            canvas.drawString(textStyle("11,+6,+1"), format("<0>\u6b65", maxMove), 72.0F, i7 * 16 + 94 + 12 - 12, 4);
                        }

                        for (int i8 = 0; i8 < 4; i8++) {
                            Game.drawValue(canvas, i8 * 32 + 110, i7 * 16 + 94 + 2,
                                    Game.personStat(Game.residentPersons[Game.listResidents[Game.scroll + i7]], i8), 0, 1, 0);
                        }
                    }
                }
            }
        }

        if (Game.dialog == 21) {
            Game.drawWindow(canvas, 220, 170, 0, "\u65b0\u6e38\u620f");
            Game.drawPanel(canvas, 17, 74, 219, 184);
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u5730\u56fe\u540d", 42.0F, 59.0F);
            canvas.drawString("\u5b8c\u7ed3\u70b9\u6570", 210.0F, 59.0F, 4);
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, Game.cursor * 18 + 100 - 13, 189.0F, 14.0F);
            canvas.drawImage(Game.uiImage, 213 - Game.frameCounter / 5 % 3, Game.cursor * 18 + 100 - 11, 66, 0, 16, 10);

            // This list shows five rows, 18 px apart, unlike the 16 px six-row lists above.
            for (int i9 = 0; i9 < 5; i9++) {
                if (Game.scroll + i9 < Game.mapCount) {
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(Game.scroll + i9 + 1 + "." + localize(Game.mapNames[Game.scroll + i9]), 30.0F, i9 * 18 + 100 - 12);
                    // A score of 0 takes the alternate label and colour instead of a points value.
                    if (Game.mapScores[Game.scroll + i9] == 0L) {
                        canvas.setColor(205, 26, 39);
                        canvas.drawString(textStyle("11,,+1"), "\u672a\u5b8c\u6210", 210.0F, i9 * 18 + 100 - 12, 4);
                    } else {
                        canvas.setColor(60, 100, 200);
                        canvas.drawString(Game.formatPoints(Game.mapScores[Game.scroll + i9]) + "P", 210.0F, i9 * 18 + 100 - 12, 4);
                    }

                    // TouchOptions.create(16) and a 1 px vertical margin are used here, matching
                    // the 18 px row pitch.
                    TouchLayer.add(canvas, 11, 24, i9 * 18 + 100 - 13 - 2, 189, 16, cachedScroll + i9 | 0x20000,
                            TouchOptions.create(16).margin(20, 20, 1, 1));
                } else {
                    int scrollPos = Game.scroll;
                    int mapTotal = Game.mapCount;
                }
            }

            if (Game.scroll + Game.cursor < Game.mapCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString(Game.mapDescriptions[Game.scroll + Game.cursor], 120.0F, 187.0F, 2);
            }
        }

        if (Game.dialog == 22) {
            Game.drawWindow(canvas, 220, 170, 11, "\u65b0\u95fb");
            Game.drawPanel(canvas, 17, 85, 219, 195);
            if (Game.cursor != cachedCursor - cachedScroll || Game.scroll != cachedScroll) {
                cachedScroll = Game.scroll;
                cachedCursor = Game.cursor + cachedScroll;
            }

            // This scroll area is sized from subsidiaryCount, while the rows below are bounded by
            // newsCount.
            TouchLayer.add(canvas, 12, 220, 86, 3, 107, 262144, TouchOptions.create(new int[]{
                    Game.subsidiaryCount,
                    6,
                    131072
            }).flag(4));
            canvas.setColor(30, 30, 30);
            canvas.drawString("\u76ee\u5f55", 28.0F, 70.0F);
            canvas.setColor(255, 177, 159);
            canvas.fillRect(24.0F, Game.cursor * 16 + 106 - 13, 189.0F, 14.0F);
            canvas.drawImage(Game.uiImage, 213 - Game.frameCounter / 5 % 3, Game.cursor * 16 + 106 - 13 + 2, 66, 0, 16, 10);

            for (int i10 = 0; i10 < 6; i10++) {
                if (Game.scroll + i10 < Game.newsCount) {
                    TouchLayer.add(canvas, 11, 24, i10 * 16 + 106 - 13 - 1, 189, 16, cachedScroll + i10 | 0x20000,
                            TouchOptions.create(16).margin(20, 20, 0, 0));
                    canvas.setColor(70, 50, 90);
                    canvas.drawString(Game.newsTitles[Game.scroll + i10], 28.0F, i10 * 16 + 106 - 12);
                }
            }

            if (Game.scroll + Game.cursor < Game.newsCount) {
                canvas.setColor(60, 100, 200);
                canvas.drawString("\u53d1\u884c\u65e5", 86.0F, 70.0F);
                // Same week split as the save dialog: 48 per year and 4 per month. For example,
                // 100 gives year 3, month 2, week 1.
                String issueDate = Game.newsWeeks[Game.scroll + Game.cursor] / 48 + 1 + "\u5e74 "
                        + (Game.newsWeeks[Game.scroll + Game.cursor] / 4 - Game.newsWeeks[Game.scroll + Game.cursor] / 48 * 12 + 1) + "\u6708 "
                        + (Game.newsWeeks[Game.scroll + Game.cursor] % 4 + 1) + "\u5468";
                canvas.setColor(30, 30, 30);
                canvas.drawString(issueDate, 210.0F, 70.0F, 4);
                canvas.drawString("\u51b3\u5b9a\u9605\u8bfb\u5168\u6587", 120.0F, 198.0F, 2);
            }

            if (Game.newsCount == 0) {
                canvas.setColor(70, 50, 90);
                canvas.drawString("\u6ca1\u6709\u65b0\u95fb\u62a5\u9053", 38.0F, 94.0F);
            }
        }

        if (Game.dialog == 23) {
            String title;
            // Modes 0, 1 and 3 title the window with the selected map's name. Every other mode
            // uses the fixed title.
            if (Game.dialogMode != 0 && Game.dialogMode != 1 && Game.dialogMode != 3) {
                title = "\u7ee7\u627f\u4e0a\u56de\u5c45\u6c11\u80fd\u529b";
                Game.drawWindow(canvas, 220, 170, 0, title);
            } else {
                title = Game.mapNames[Game.selectedMap];
                Game.drawWindow(canvas, 220, 170, 0, title);
            }

            Game.drawPanel(canvas, 17, 74, 223, 184);
            int[] frames = Game.walkFrames;
            int ticks = Game.frameCounter;
            int rowY;
            if (Game.dialogMode == 0) {
                canvas.setColor(255, 177, 159);
                if (Game.cursor == 0) {
                    // The narrow layout moves the first row down 6 px. Each place that uses rowY
                    // repeats this adjustment, so they stay aligned.
                    rowY = 98;
                    if (!isWideLayout()) {
                        rowY = 98 + 6;
                    }

                    canvas.fillRect(111.0F, rowY, 84.0F, 14.0F);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u4e0a\u4e0b\u79fb\u52a8 \u51b3\u5b9a\u53d8\u66f4", 120.0F, 59.0F, 2);
                } else if (Game.cursor == 1 || Game.cursor == 2) {
                    canvas.fillRect(37.0F, (Game.cursor - 1) * 16 + 142, 158.0F, 14.0F);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString("\u51b3\u5b9a\u8fdb\u884c\u4e0b\u4e00\u6b65", 120.0F, 59.0F, 2);
                }

                canvas.setColor(255, 177, 159);
                rowY = 98;
                if (!isWideLayout()) {
                    rowY = 98 + 6;
                }

                Game.drawHighlight(canvas, 111, rowY, 84, 14, Game.animTimer);
                canvas.setColor(255, 177, 159);
                Game.drawHighlight(canvas, 37, 142, 158, 14, Game.animTimer);
                TouchLayer.add(canvas, 3, 111, (isWideLayout() ? 0 : 6) + 98, 84, 14, 131072);
                TouchLayer.add(canvas, 3, 37, 142, 158, 14, 131073);
                canvas.setColor(60, 100, 200);
                canvas.drawString("  \u8d22\u9600\u540d\u5b57", 28.0F, 98 - (isWideLayout() ? 0 : 10));
                canvas.drawString("  \u7b2c\u4e00\u8f6c\u5165\u8005\u7684\u80fd\u529b", 28.0F, 122.0F);
                canvas.setColor(30, 30, 30);
                String groupName = Game.groupName;
                rowY = 98;
                if (!isWideLayout()) {
                    rowY = 98 + 6;
                }

                canvas.drawString(groupName, 112.0F, rowY);
                int inheritRow = 0;
                // The extra row at y 158 and its touch id 131074 exist only when inheritedName is
                // non-empty. Without it, the last row moves up into its place.
                if (Game.inheritedName.length() > 0) {
                    canvas.drawString(format("<0>\u7ee7\u627f", Game.inheritedName), 190.0F, 142.0F, 4);
                    TouchLayer.add(canvas, 3, 37, 158, 158, 14, 131074);
                    canvas.setColor(255, 177, 159);
                    Game.drawHighlight(canvas, 37, 158, 158, 14, Game.animTimer);
                    inheritRow = 1;
                }

                canvas.setColor(30, 30, 30);
                // inheritRow shifts this row down 16 px when the inherit row is present.
                canvas.drawString("\u751f\u6210\u65b0\u5c45\u6c11\u6863\u6848", 190.0F, inheritRow * 16 + 142 + 12 - 12, 4);
                if (Game.cursor == 0) {
                    Image arrow = Game.uiImage;
                    float arrowX = (float) (Game.frameCounter / 4 % 2 + 190);
                    int arrowY = 99 + Game.cursor * 24;
                    if (!isWideLayout()) {
                        arrowY += 6;
                    }

                    canvas.drawImage(arrow, arrowX, arrowY, 66, 0, 16, 10);
                } else if (Game.cursor == 1 || Game.cursor == 2) {
                    canvas.drawImage(Game.uiImage, Game.frameCounter / 4 % 2 + 190, (Game.cursor - 1) * 16 + 142 + 3, 66, 0, 16, 10);
                }
            } else if (Game.dialogMode == 1) {
                if (Game.cursor == 0) {
                    canvas.setColor(255, 177, 159);
                    if (isWideLayout()) {
                        // The highlight is centred on x 120, with 6 px of padding each side. For a
                        // 80 px text width it starts at x 74 and is 92 px wide; the arrow then
                        // sits at 163 plus a 0–2 px bob.
                        canvas.fillRect(120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59.0F,
                                paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14.0F);
                        canvas.drawImage(Game.uiImage,
                                120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6
                                        + paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 9 + Game.frameCounter / 5 % 3,
                                62.0F, 66, 0, 16, 10);
                    } else {
                        canvas.fillRect(24.0F, 59.0F, 132.0F, 14.0F);
                        canvas.drawImage(Game.uiImage, Game.frameCounter / 5 % 3 + 150, 62.0F, 66, 0, 16, 10);
                    }
                } else if (Game.cursor > 0 && Game.cursor <= 5) {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(171.0F, (Game.cursor - 1) * 20 + 84 - 2, 25.0F, 14.0F);
                } else {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(77.0F, 188.0F, 86.0F, 14.0F);
                    canvas.drawImage(Game.uiImage, Game.frameCounter / 4 % 3 + 150 + 12, 192.0F, 66, 0, 16, 10);
                }

                if (isWideLayout()) {
                    canvas.setColor(255, 177, 159);
                    Game.drawHighlight(canvas, 120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59,
                            paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14, Game.animTimer);
                } else {
                    canvas.setColor(255, 177, 159);
                    Game.drawHighlight(canvas, 172, 59, 48, 14, Game.animTimer);
                }

                canvas.setColor(255, 177, 159);
                Game.drawHighlight(canvas, 77, 188, 86, 14, Game.animTimer);
                TouchLayer.add(canvas, 3, 24, 59, 192, 14, 131072);
                TouchLayer.add(canvas, 3, 171, 82, 25, 14, 131073);
                // Both arrows beside the first box share its touch id 131073. They differ only in
                // their key codes and in which side gets the wider margin.
                TouchLayer.add(canvas, 24, 157 - Game.frameCounter / 6 % 3 + 2, 85, 0, 8, 131073,
                        TouchOptions.create().key(65552).margin(45, 25, 15, 15));
                TouchLayer.add(canvas, 23, Game.frameCounter / 6 % 3 + 202 + 1, 85, 0, 8, 131073,
                        TouchOptions.create().key(65554).margin(25, 45, 15, 15));
                TouchLayer.add(canvas, 2, 77, 188, 86, 14, 131078, TouchOptions.create());
                canvas.setColor(30, 30, 30);
                if (isWideLayout()) {
                    canvas.drawString(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)", 120.0F, 59.0F, 2);
                } else {
                    canvas.drawString(Game.personNames[0], 84.0F, 59.0F, 2);
                    canvas.drawString(textStyle("11,,+1"), "\u6539\u540d", 216.0F, 59.0F, 4);
                }

                Game.drawFrame(canvas, 55, 108, Game.frameStyles[39]);
                Game.drawIcon(canvas, 55, 94 - Game.frameCounter / 8 % 2, 38);
                // The portrait comes from pickList[page], so page selects among the candidates
                // here.
                Game.drawCharacter(canvas, 48, 120,
                        Game.personSpriteRows[Game.pickList[Game.page]],
                        Game.personSpriteColumns[Game.pickList[Game.page]],
                        Game.walkFrames[Game.frameCounter / 6 % 4] + 6);
                canvas.setColor(60, 100, 200);
                canvas.drawString(textStyle("11,-17,+1"), "\u753b\u50cf", 126.0F, 84.0F);
                rowY = 30;
                if (!isWideLayout()) {
                    rowY = 30 + 18;
                }

                canvas.drawString("\u5269\u4f59", rowY, 158.0F);
                canvas.drawString("\u70b9\u6570", 84.0F, 158.0F);
                Game.drawValue(canvas, 71 - (isWideLayout() ? 0 : 34), 159, Game.freePoints, 0, -1, 0);
                Game.drawValue(canvas, 186, 84, Game.page + 1, 0, -1, 3);

                for (int i12 = 0; i12 < 4; i12++) {
                    if (isWideLayout()) {
                        canvas.drawImage(Game.statLabels, 126.0F, (i12 + 1) * 20 + 84 + 0, i12 * 20 + 0, 0, 20, 10);
                    } else {
                        canvas.drawImage(Game.statLabels, 126.0F, (i12 + 1) * 20 + 84 + 2, 0, i12 * 20, 20, 10);
                    }

                    Game.drawValue(canvas, 186, (i12 + 1) * 20 + 84, Game.personStats[0][i12], 0, -1, 0);
                    // The stat rows use ids (i12 + 2) | 0x20000, so stats 0–3 map to cursor values
                    // 2–5. Each row's box and both arrows share that id.
                    TouchLayer.add(canvas, 3, 171, (i12 + 2 - 1) * 20 + 84 - 2, 25, 14, i12 + 2 | 0x20000);
                    TouchLayer.add(canvas, 24, 157 - Game.frameCounter / 6 % 3 + 2, (i12 + 2 - 1) * 20 + 84 + 1, 0, 8, i12 + 2 | 0x20000,
                            TouchOptions.create().key(65552).margin(45, 25, 15, 15));
                    TouchLayer.add(canvas, 23, Game.frameCounter / 6 % 3 + 202 + 1, (i12 + 2 - 1) * 20 + 84 + 1, 0, 8, i12 + 2 | 0x20000,
                            TouchOptions.create().key(65554).margin(25, 45, 15, 15));
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("\u6e38\u620f\u5f00\u59cb", 120.0F, 189.0F, 2);
            } else if (Game.dialogMode == 2) {
                if (Game.cursor == 0) {
                    canvas.setColor(255, 177, 159);
                    if (isWideLayout()) {
                        canvas.fillRect(120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59.0F,
                                paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14.0F);
                        canvas.drawImage(Game.uiImage,
                                120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6
                                        + paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 9 + Game.frameCounter / 5 % 3,
                                62.0F, 66, 0, 16, 10);
                    } else {
                        canvas.fillRect(24.0F, 59.0F, 132.0F, 14.0F);
                        canvas.drawImage(Game.uiImage, Game.frameCounter / 5 % 3 + 150, 62.0F, 66, 0, 16, 10);
                    }
                } else {
                    canvas.setColor(255, 177, 159);
                    canvas.fillRect(77.0F, 188.0F, 86.0F, 14.0F);
                    canvas.drawImage(Game.uiImage, Game.frameCounter / 4 % 3 + 150 + 12, 192.0F, 66, 0, 16, 10);
                }

                TouchLayer.add(canvas, 3, 24, 59, 192, 14, 131072);
                TouchLayer.add(canvas, 2, 77, 188, 86, 14, 131073);
                if (isWideLayout()) {
                    canvas.setColor(255, 177, 159);
                    Game.drawHighlight(canvas, 120 - paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") / 2 - 6, 59,
                            paint.stringWidth(Game.personNames[0] + "(\u51b3\u5b9a\u6539\u540d)") + 12, 14, Game.animTimer);
                } else {
                    canvas.setColor(255, 177, 159);
                    Game.drawHighlight(canvas, 172, 59, 48, 14, Game.animTimer);
                }

                canvas.setColor(30, 30, 30);
                if (isWideLayout()) {
                    canvas.drawString(Game.inheritedName + "(\u51b3\u5b9a\u6539\u540d)", 120.0F, 59.0F, 2);
                } else {
                    canvas.drawString(Game.inheritedName, 84.0F, 59.0F, 2);
                    canvas.drawString(textStyle("11,,+1"), "\u6539\u540d", 216.0F, 59.0F, 4);
                }

                Game.drawFrame(canvas, 55, 108, Game.frameStyles[Game.inheritedFrame]);
                Game.drawIcon(canvas, 55, 94 - Game.frameCounter / 8 % 2, 38);
                Game.drawCharacter(canvas, 48, 120, Game.inheritedSpriteRow, Game.inheritedSpriteColumn,
                        Game.walkFrames[Game.frameCounter / 6 % 4] + 6);
                canvas.setColor(60, 100, 200);
                int rides = 0;

                // Counts only inheritedRides entries above 0.
                for (int i13 = 0; i13 < Game.inheritedRides.length; i13++) {
                    if (Game.inheritedRides[i13] > 0) {
                        rides++;
                    }
                }

                canvas.drawString(format("\u4e58\u5750\u7269 <0>\u4e2a", rides), 166.0F, 84.0F, 2);
                canvas.drawString(Game.jobNames[Game.inheritedJob], 72.0F, 158.0F, 2);

                for (int i13 = 0; i13 < 4; i13++) {
                    canvas.drawImage(Game.panelImage, 122.0F, i13 * 18 + 100, 28, 124, 53, 17);
                    canvas.drawImage(Game.panelImage, 162.0F, i13 * 18 + 100, 31, 124, 50, 17);
                    if (isWideLayout()) {
                        canvas.drawImage(Game.statLabels, 130.0F, i13 * 18 + 104, i13 * 20 + 0, 0, 20, 10);
                    } else {
                        canvas.drawImage(Game.statLabels, 130.0F, i13 * 18 + 104, 0, i13 * 20 + 0, 20, 10);
                    }

                    Game.drawValue(canvas, 186, i13 * 18 + 104, Game.inheritedStats[i13], 0, -1, 0);
                }

                canvas.setColor(30, 30, 30);
                canvas.drawString("\u6e38\u620f\u958b\u59cb", 120.0F, 189.0F, 2);
            }
        }

        if (Game.dialog == 24) {
            Game.drawWindow(canvas, 220, 170, 11, "\u79df\u91d1\u53ce\u5165");
            Game.drawPanel(canvas, 17, 85, 219, 195);
            canvas.setColor(60, 100, 200);
            canvas.drawString(textStyle("11,,+1"), "\u660e\u7ec6\u7968", 28.0F, 70.0F);
            if (Game.cursor != cachedCursor - cachedScroll || Game.scroll != cachedScroll) {
                cachedScroll = Game.scroll;
                cachedCursor = Game.cursor + cachedScroll;
            }

            // Each entry takes two 16 px rows, so three entries fill the visible area. This is why
            // the visible count here is 3.
            TouchLayer.add(canvas, 12, 220, 86, 3, 108, 262144, TouchOptions.create(new int[]{
                    Game.rentRowCount,
                    3,
                    131072
            }).flag(4));
            int tenants = 0;

            // tenants is summed only over the entries visible on this page.
            for (int i14 = 0; i14 < 3; i14++) {
                if (Game.scroll + i14 < Game.rentRowCount) {
                    int shown = 0;
                    int rent = 0;

                    for (int i15 = 0; i15 < Game.residentCount; i15++) {
                        // A resident counts toward an entry if it has a state above 0, a plot
                        // (index ≥ 0), a plot whose industry kind is 1, and a plot whose industry
                        // is the entry's industry.
                        if (Game.residentStates[i15] > 0 && Game.residentPlots[i15] >= 0
                                && Game.industryKinds[Game.plotIndustries[Game.residentPlots[i15]]] == 1
                                && Game.plotIndustries[Game.residentPlots[i15]] == Game.pickList[Game.scroll + i14]) {
                            // Rent is taken per resident as landPrice * rate / 100, with integer
                            // division. A price of 199 at 5% adds 9, not 9.95.
                            rent += Game.landPrice(Game.plotColumns[Game.branchPlots[Game.branchGroups[Game.pickList[Game.scroll + i14]]][i15]],
                                    Game.plotRows[Game.branchPlots[Game.branchGroups[Game.pickList[Game.scroll + i14]]][i15]])
                                    * Game.industryRates[Game.pickList[Game.scroll + i14]][0] / 100;
                            // At most six tenant sprites are drawn per entry, 16 px apart from x
                            // 118. Any further tenants are still counted.
                            if (shown < 6) {
                                canvas.setClip(0.0F, i14 * 2 * 16 + 106 - 15, 240.0F, 17.0F);
                                Game.drawCharacter(canvas, shown * 16 + 118, i14 * 2 * 16 + 106 - 15,
                                        Game.spriteRowOf(i15), Game.spriteColumnOf(i15), 3);
                                canvas.clearClip();
                            }

                            shown++;
                            tenants++;
                        }
                    }

                    canvas.setColor(60, 100, 200);
                    canvas.drawString(textStyle("11,,+1"), "\u25bc" + localize(Game.industryNames[Game.pickList[Game.scroll + i14]]),
                            28.0F, (i14 * 2 + 0) * 16 + 104 - 12);
                    canvas.setColor(30, 30, 30);
                    canvas.drawString(textStyle("11,-10,+1"), format("\u5730\u4ef7\u7684 <0>%",
                            Game.industryRates[Game.pickList[Game.scroll + i14]][0]), 108.0F, (i14 * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(textStyle("11,,+1"), "=", 158.0F, (i14 * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(textStyle("11,-6,+1"), format("<0>\u680b",
                            Game.branchCounts[Game.branchGroups[Game.pickList[Game.scroll + i14]]]), 150.0F, (i14 * 2 + 1) * 16 + 104 - 12, 4);
                    canvas.drawString(textStyle("11,,+1"), withUnit("\u4e07", rent), 210.0F, (i14 * 2 + 1) * 16 + 104 - 12, 4);
                }
            }

            canvas.setColor(30, 30, 30);
            canvas.drawString(textStyle("11,,+1"), format("\u5c45\u6c11 <0>\u4eba", tenants), 210.0F, 70.0F, 4);
            canvas.setColor(60, 100, 200);
            // The previous-year line is drawn only for a positive amount.
            if (Game.lastYearRent > 0) {
                canvas.drawString(textStyle("11,,+1"), format("\u53bb\u5e74 <0>", withUnit("\u4e07", Game.lastYearRent)), 30.0F, 198.0F);
            }

            canvas.setColor(30, 30, 30);
            canvas.drawString(textStyle("11,,+1"), format("\u5408\u8ba1 <0>", withUnit("\u4e07", Game.totalRent)), 210.0F, 198.0F, 4);
        }
    }

    private static TownScreen createMode(String title, String body) {
        TownScreen screen = createWithTitle(title, body);
        // A fresh screen starts with cachedScroll 0 and cachedCursor 1. Any list dialog then
        // re-syncs on its first frame, unless it opens at scroll 0 with cursor 1.
        screen.cachedCursor = 1;
        return screen;
    }
}
