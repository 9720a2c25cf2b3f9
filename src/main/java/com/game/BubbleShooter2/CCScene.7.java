package com.game.BubbleShooter2;

import com.adControler.FyAdControler;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCScene implements CCObject {

    public static CCNode[] mNode;
    /**
     * Each row runs forward and then back through its frames (for example, 347 to 350 and back to
     * 348), so wrapping at index 6 loops without a jump.
     */
    public static final int[][] bonusSpriteIds = {
            new int[]{347, 348, 349, 350, 349, 348},
            new int[]{351, 352, 353, 354, 353, 352}
    };
    public long lastFrameTime;
    public long currentTime;

    public final void drawHud(float deltaTime) {
        // Ten slots are enough because an int has at most ten decimal digits; the same buffer is
        // reused for the hs digits below.
        int[] digitSpriteOffsets = new int[10];
        int barRow = 0;
        for (int slot = 0; slot <= 9; slot++) {
            digitSpriteOffsets[slot] = 0;
        }

        if (C_MainData.fs <= 1 && C_MainData.zs == 0) {
            int i;
            int chargeIdx;
            int tensIdx;
            if (C_MainData.Ur >= 1) {
                // vs gains 60 units per second, so us steps about every 7/60 s. us wraps at 6 to
                // match the six entries in each bonusSpriteIds row, and Qs rises by 0.1 per step
                // until it is clamped at 1.0.
                C_MainData.vs += deltaTime * 30.0F * 2.0F;

                if ((int) C_MainData.vs >= 7) {
                    C_MainData.Qs = (float) ((double) C_MainData.Qs + 0.1D);
                    if (C_MainData.Qs >= 1.0F) {
                        C_MainData.Qs = 1.0F;
                    }

                    C_MainData.vs = 0.0F;
                    ++C_MainData.us;
                    if (C_MainData.us >= 6) {
                        C_MainData.us = 0;
                    }
                }

                i = C_MainData.us;
                if (C_MainData.tt == 1 || C_MainData.Qr == 1) {
                    Gbd.canvas.writeSprite(bonusSpriteIds[1][C_MainData.us], 4.0F, 387.0F, 0, 1.0F, 1.0F, 1.0F, C_MainData.Qs, 1.0F, 1.0F, 0.0F, false, false);
                }
            }

            if (C_MainData.qs == 0) {
                Gbd.canvas.writeSprite(531, 305.0F, 13.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            Gbd.canvas.writeSprite(615, 14.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            // The shown value is Tr + 1. It is drawn with up to three digits 9 px apart; for
            // example, 123 draws 1, 2, 3 at x 60, 69, 78. Anything above 999 shows only its lowest
            // three digits.
            chargeIdx = C_MainData.Tr + 1;
            if (chargeIdx <= 9) {
                Gbd.canvas.writeSprite(C_MainData.Bu[chargeIdx], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else if (chargeIdx <= 99) {
                tensIdx = chargeIdx % 100 / 10;
                Gbd.canvas.writeSprite(C_MainData.Bu[tensIdx], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                i = chargeIdx % 10;
                Gbd.canvas.writeSprite(C_MainData.Bu[i], 69.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                tensIdx = chargeIdx % 1000 / 100;
                Gbd.canvas.writeSprite(C_MainData.Bu[tensIdx], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                tensIdx = chargeIdx % 100 / 10;
                Gbd.canvas.writeSprite(C_MainData.Bu[tensIdx], 69.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                int onesIdx = chargeIdx % 10;
                Gbd.canvas.writeSprite(C_MainData.Bu[onesIdx], 78.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            int tensIdx1;
            if (C_MainData.ut == 0) {
                Gbd.canvas.writeSprite(614, 97.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                Gbd.canvas.writeSprite(163, 87.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            int score;
            if (C_MainData.ut == 0) {
                score = C_MainData.zt;
            } else {
                // Each frame Ss grows by 10 and is added to ys, so the count-up speeds up. On
                // reaching gs, ys is clamped and Ss is reset to 0 for the next count-up.
                C_MainData.Rs += deltaTime * 30.0F * 2.0F;
                if ((int) C_MainData.Rs % 1 == 0) {
                    C_MainData.Ss += 10.0F;
                }

                C_MainData.ys = (int) ((float) C_MainData.ys + C_MainData.Ss);
                if (C_MainData.ys >= C_MainData.gs) {
                    C_MainData.ys = C_MainData.gs;
                    C_MainData.Ss = 0.0F;
                }

                score = C_MainData.ys;
            }

            tensIdx = score;
            int writeOffset = 0;
            int divisor = 100000000;
            tensIdx1 = 0;
            int digit = 1000000000;

            int digitCount;
            int onesIdx;
            // Splits score into up to ten decimal digits, from the 10^9 place down. At step k,
            // digit is 10^(k+1) and divisor is 10^k, so score 1205 fills digitSpriteOffsets with
            // 1, 2, 0, 5 and writeOffset ends at 4.
            for (digitCount = 9; digitCount >= 0; --digitCount) {
                if (digitCount == 9) {
                    onesIdx = tensIdx / digit;
                } else if (digitCount == 0) {
                    onesIdx = tensIdx % 10;
                } else {
                    onesIdx = tensIdx % digit / divisor;
                }

                // leading zeros are skipped; the last digit is always shown
                if (onesIdx <= 0 || tensIdx1 != 0) {
                    // Forcing the ones place on means a score of 0 still draws a single 0.
                    if (digitCount == 0) {
                        tensIdx1 = 1;
                    }
                } else {
                    tensIdx1 = 1;
                }

                if (tensIdx1 != 0) {
                    digitSpriteOffsets[writeOffset] = onesIdx;
                    ++writeOffset;
                }

                if (digitCount != 9) {
                    divisor /= 10;
                    digit /= 10;
                }
            }

            int baseX = C_MainData.ut == 0 ? 149 : 139;
            int currentX = 0;

            for (onesIdx = 0; onesIdx < writeOffset; ++onesIdx) {
                Gbd.canvas.writeSprite(C_MainData.Bu[digitSpriteOffsets[onesIdx]], baseX + currentX, 11, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                currentX += 9;
            }

            if (C_MainData.ut == 0) {
                Gbd.canvas.writeSprite(162, 191.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                Gbd.canvas.writeSprite(162, 191.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            tensIdx = C_MainData.hs;
            tensIdx1 = 0;
            onesIdx = 0;
            int hundredMillions = 1000000000;
            int ones = 100000000;

            // Same leading-zero digit split as for the score, here for hs, drawn from x 234 at 9
            // px spacing.
            for (int i1 = 9; i1 >= 0; --i1) {
                int tensPlace;
                if (i1 == 9) {
                    tensPlace = tensIdx / hundredMillions;
                } else if (i1 == 0) {
                    tensPlace = tensIdx % 10;
                } else {
                    tensPlace = tensIdx % hundredMillions / ones;
                }

                if (tensPlace <= 0 || onesIdx != 0) {
                    if (i1 == 0) {
                        onesIdx = 1;
                    }
                } else {
                    onesIdx = 1;
                }

                if (onesIdx != 0) {
                    digitSpriteOffsets[tensIdx1] = tensPlace;
                    ++tensIdx1;
                }

                if (i1 != 9) {
                    ones /= 10;
                    hundredMillions /= 10;
                }
            }

            int writeOffset2 = 0;

            for (onesIdx = 0; onesIdx < tensIdx1; ++onesIdx) {
                Gbd.canvas.writeSprite(C_MainData.Bu[digitSpriteOffsets[onesIdx]], 234 + writeOffset2, 11, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                writeOffset2 += 9;
            }

            tensIdx1 = C_MainData.Ps;
            // Once Os reaches Ps, As becomes 100 only while fs is 1 and 99 otherwise, so a full
            // 100 needs both conditions.
            if (C_MainData.Os >= tensIdx1) {
                if (C_MainData.ut == 0) {
                    if (C_MainData.fs == 1) {
                        C_MainData.As = 100;
                    } else {
                        C_MainData.As = 99;
                    }
                } else if (C_MainData.fs == 1) {
                    C_MainData.As = 100;
                } else {
                    C_MainData.As = 99;
                }
            } else if (C_MainData.Os > 0) {
                // The division is reached only when 0 < Os < Ps, so the divisor is at least 2; for
                // example, Os 45 and Ps 60 give As 75.
                C_MainData.As = C_MainData.Os * 100 / tensIdx1;
            } else {
                C_MainData.As = 0;
            }

            if (C_MainData.Et >= 1) {
                Gbd.canvas.writeSprite(304, 130.0F, 450.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                // Ft advances at 90 units per second, truncated to int each frame. Once it reaches
                // 12, both Ft and Et clear.
                C_MainData.Ft = (int) ((float) C_MainData.Ft + deltaTime * 30.0F * 2.0F * 1.5F);
                if (C_MainData.Ft >= 12) {
                    C_MainData.Ft = 0;
                    C_MainData.Et = 0;
                }
            } else {
                Gbd.canvas.writeSprite(304, 130.0F, 450.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            // Nt oscillates at 8 units per second. Ot flips direction when the integer part of Nt
            // reaches 1 or -1, so the sprite bobs about 2 px up and down.
            if (C_MainData.Mt == 0 && C_MainData.Tr <= 2 && C_MainData._t >= 1) {
                Gbd.canvas.writeSprite(530, 163.0F, 471.0F + C_MainData.Nt, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                if (C_MainData.Ot == 0.0F) {
                    C_MainData.Nt += 4.0F * deltaTime * 2.0F;
                } else {
                    C_MainData.Nt -= 4.0F * deltaTime * 2.0F;
                }

                if ((int) C_MainData.Nt >= 1) {
                    C_MainData.Ot = 1.0F;
                }

                if ((int) C_MainData.Nt <= -1) {
                    C_MainData.Ot = 0.0F;
                }
            }
        }

        float barY = C_MainData.Ar + 31.0F;
        if (barY >= 0.0F && C_MainData.fs <= 1 && C_MainData.zs == 0) {
            int barOffset = 0;

            for (; barRow <= 30; ++barRow) {
                barOffset += 16;
                if ((float) barOffset >= barY - 8.0F) {
                    break;
                }
            }

            Gbd.canvas.writeSprite(181, 168.0F, barY + 7.0F - 8.0F, 2, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        }
    }

    /**
     * Returns true once more than 3000 ms have passed since markStartTime. While lastFrameTime is
     * still 0, that holds immediately.
     */
    public final boolean isIdleTimeout() {
        currentTime = System.currentTimeMillis();
        return currentTime - lastFrameTime > 3000L;
    }

    public final void checkStartLevel(float deltaTime) {
        if (C_MainData.rt == 0) {
            C_MainData.rt = 1;
            initGameScene();
        }
    }

    public void updateStartScene(float deltaTime) {
        int statsSent;
        int classicLevel;
        if (C_MainData.jt == 1 && C_MainData.it && !C_MainData.ht) {
            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj1.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.jt = 2;
            spawnLaunchNodes();
            setSceneCtrl(5);
            C_MainData.Ur = 0;
            C_MainData.C_MainData();
            C_MainData.ns = 2;
            // When ir is set, Kh is raised to at least 98 and _h to at least 148; for example, Kh
            // 40 becomes 98.
            if (C_MainData.ir) {
                if (CCSave.Kh <= 99) {
                    CCSave.Kh = 98;
                }

                if (CCSave._h <= 149) {
                    CCSave._h = 148;
                }
            }

            if (C_MainData.jr) {
                CCSave.Mh = 500;
            }

            // Kh is capped at 99 and _h at 149. The inclusive loops below therefore cover at most
            // 100 or 150 levels.
            if (CCSave.Kh >= 99) {
                CCSave.Kh = 99;
            }

            if (CCSave._h >= 149) {
                CCSave._h = 149;
            }

            if (C_MainData.ut == 0) {
                C_MainData.Ws = CCSave._h;
            } else {
                C_MainData.Ws = CCSave.Kh;
            }

            classicLevel = CCSave._h;
            statsSent = 0;
            // At most one statistic is sent per entry. Qh is checked only after Ph is already set,
            // and Sh only when nothing else was sent this call. Each flag stops its event from
            // being sent again.
            if (CCSave.Ph == 0) {
                if (classicLevel >= 89) {
                    CCSave.Ph = 1;
                    sendStatistics(1);
                    statsSent = 1;
                }
            } else if (CCSave.Qh == 0 && classicLevel >= 149) {
                CCSave.Qh = 1;
                sendStatistics(2);
                statsSent = 1;
            }

            int arcadeLevel = CCSave.Kh;
            if (CCSave.Sh == 0 && statsSent == 0 && arcadeLevel >= 89) {
                CCSave.Sh = 1;
                sendStatistics(4);
                statsSent = 1;
            }

            // Saves only when a flag above changed.
            if (statsSent == 1) {
                CCSave.UpdataData();
            }

            C_MainData.Cs = 0;
            C_MainData.Gt = 0;

            // The bound is inclusive, so level Ws itself is counted in Cs and Gt.
            for (int level = 0; level <= C_MainData.Ws; ++level) {
                if (C_MainData.ut == 0) {
                    C_MainData.Cs += CCSave.getBestScores_Classic(level);
                    C_MainData.Gt += CCSave.getRating_Puzzle(level);
                } else {
                    C_MainData.Cs += CCSave.getBestScores(level);
                    C_MainData.Gt += CCSave.getRating_Arcade(level);
                }
            }
        }

        // This runs after the load block. A call that moves jt from 0 to 1 also sets ht, so
        // loading cannot start in the same call.
        if (C_MainData.jt == 0) {
            C_MainData.it = false;
            C_MainData.ht = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.jt = 1;
        }

        updateStartMenu();
    }

    public void updateNodesOnly(float deltaTime) {
        // Resetting jt every frame makes whichever start or menu update runs next begin with its
        // fade-out step.
        C_MainData.jt = 0;
        this.updateShooterUI(deltaTime);
        CCNode[] nodes = mNode;

        for (CCNode mNod : nodes) {
            mNod.a(deltaTime);
        }

    }

    public void updateGame2(float deltaTime) {
        C_MainData.jt = 0;
        float stepTime = deltaTime;
        // When qs is 1, stepTime is 0, which freezes game logic, nodes, the HUD and buttons.
        // drawHudIcons still receives the real deltaTime.
        if (C_MainData.qs == 1) {
            stepTime = 0.0F;
        }

        if (C_MainData.Qr == 0 && C_MainData.fs == 0) {
            this.updateGame(stepTime);
        }

        CCNode[] nodes = mNode;

        for (CCNode mNod : nodes) {
            mNod.a(stepTime);
        }

        if (C_MainData.Qr == 0 && C_MainData.Ur >= 2 && C_MainData.fs == 0) {
            // After three or more Cr counts, the bubble at column Kr, row vr is processed. Linked
            // bubbles are handled first, then matches are cleared, then special bubbles.
            if (C_MainData.Cr >= 3) {
                C_MainData.yh = 1;
                C_MainData.yr = 0;
                C_MainData.Cr = 0;
                int column = C_MainData.Kr;
                int row = C_MainData.vr;
                this.handleLinkedBubbles(column, row);
                this.checkAndClearMatches(column);
                this.handleSpecialBubbles(column, row);
            }

            this.updateDropRow();
            if (mNode[C_MainData.vr].Ug == 30) {
                this.checkBallCollisions(stepTime);
            }

            this.updateBallFall(stepTime);
            animateCounter(stepTime);
            shakeBubbles(stepTime);
            updateBubbleEffects(stepTime);
            // Yr is a one-shot request; it is cleared before layoutBubbles runs.
            if (C_MainData.Yr == 1) {
                C_MainData.Yr = 0;
                layoutBubbles();
            }

            this.spawnShooterBall2();
        }

        this.checkLevelCleared();
        drawBackground();
        this.drawHud(stepTime);
        drawHudIcons(deltaTime);
        updateButtons(stepTime);
        this.checkTurnEnd();
    }

    public void updateMenu(float deltaTime) {
        if (C_MainData.jt == 1 && C_MainData.it && !C_MainData.ht) {
            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.jt = 2;
        }

        // This block also runs in the same call that set jt to 2, and it runs again every frame
        // afterwards.
        if (C_MainData.jt == 2) {
            C_MainData.ns = 1;
            setSceneCtrl(3);
        }

        if (C_MainData.jt == 0) {
            C_MainData.Ur = 1;
            C_MainData.jt = 1;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.it = false;
            C_MainData.ht = true;
        }

        spawnInitialBubbles();
    }

    public void init() {
        setSceneCtrl(1);
        C_MainData.rt = 0;
        Gbd.canvas.loadText("scr_menubj.tex", 0, 0);
        FyAdControler.start();
        Gbd.canvas.loadACTBegin("image/sprite.act");
        Gbd.canvas.initACT(1);
        drawBottomBar();
    }

    public void updatePuzzleStart(float deltaTime) {
        if (C_MainData.jt == 1) {
            // Returning here also skips the jt == 0 block, which cannot apply while jt is 1.
            if (!C_MainData.it || C_MainData.ht) {
                return;
            }

            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj1.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.jt = 2;
            C_MainData.Ur = 0;
            this.spawnNode();
            C_MainData.C_MainData();
            if (CCSave.Kh >= 99) {
                CCSave.Kh = 99;
            }

            if (CCSave._h >= 149) {
                CCSave._h = 149;
            }

            C_MainData.Rt = 0;
            C_MainData.St = 0;
            C_MainData.Tt = 0;
            C_MainData.Ut = 0;

            // The inclusive bound counts level _h, which is already capped at 149.
            for (int level = 0; level <= CCSave._h; ++level) {
                C_MainData.Rt += CCSave.getRating_Puzzle(level);
            }

            setSceneCtrl(13);
            C_MainData.ns = 8;
            C_MainData.os = 0;
            C_MainData.Ur = 0;
            C_MainData.Ds = 0;
            C_MainData.Fs = 0;
            C_MainData.Es = 0;
        }

        if (C_MainData.jt == 0) {
            C_MainData.it = false;
            C_MainData.ht = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.jt = 1;
        }

    }

    // Activates the first hidden node as a CCMouse00-controlled sprite.
    public void spawnNode() {
        int index = 0;

        // The scan is limited to 650 entries, so mNode needs at least that many. If none is
        // hidden, nothing is spawned.
        for (; index < 650; ++index) {
            if (!mNode[index].mIsVisible) {
                mNode[index].a(-320.0F, CCSave.Th, 0.0F);
                mNode[index].a(CCMouse00.sequenceTablesN[0]);
                mNode[index].a(CCMouse00.baseFrames);
                CCNode[] nodes = mNode;
                nodes[index].a(new CCMouse00(mNode[index]));
                nodes = mNode;
                nodes[index].mDepth = 2;
                nodes[index].Vg = index;
                nodes[index].e(21, 0);
                nodes = mNode;
                nodes[index].Wg = 1;
                nodes[index].gh = 0;
                break;
            }
        }

    }

    public void updateAnimation(float deltaTime) {
        C_MainData.jt = 0;
        CCNode[] nodes = mNode;

        for (CCNode mNod : nodes) {
            mNod.a(deltaTime);
        }

        onIdleUpdate(deltaTime);
        if (C_MainData.os >= 1) {
            // ps advances at 90 units per second. At 24 (about 0.27 s), the highlighted button's
            // mode is selected. os is one-based, so 0 means no button is pending.
            C_MainData.ps += deltaTime * 30.0F * 2.0F * 1.5F;
            int frame = (int) C_MainData.ps;
            boolean visible = true;
            // blink: hidden between frames 7-11 and after 18
            if (frame > 6 && (frame < 12 || frame > 18)) {
                visible = false;
            }

            int posX = CCMouse00.menuButtonPositions[C_MainData.os - 1][0];
            int posY = CCMouse00.menuButtonPositions[C_MainData.os - 1][1];
            // frame is reused here to hold the y position Ls.
            frame = C_MainData.Ls;
            if (visible) {
                Gbd.canvas.writeSprite(48, posX, frame, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            if ((int) C_MainData.ps >= 24) {
                selectMode(C_MainData.os - 1);
                C_MainData.ps = 0.0F;
                C_MainData.os = 0;
            }

        }
    }

    public final void markStartTime() {
        lastFrameTime = System.currentTimeMillis();
    }
}
