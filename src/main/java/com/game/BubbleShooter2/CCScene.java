package com.game.BubbleShooter2;

/**
 * Scene state sits mostly in static fields, so building a second CCScene replaces the shared node
 * pool, listener and main data for every user.
 */
public class CCScene implements CCObject
{
    public static CCNode[] mNode;
    public long lastFrameTime;
    public boolean isPaused;
    public static CCScene$CCInterfaceListerner completionListener;
    public long currentTime;
    public static final String[] bgTextureNames;
    public float accumulatedTime;
    public static final int[][] ballFrameIds;
    public static final int[] digitSpriteIds;
    public static final int[] altDigitSpriteIds;
    public static final int[] ballSizes;
    public static final int[][] rowOffsetPattern;
    public static final int[][] buttonPositions;
    public static final int[] buttonSpriteIds;
    public static final int[][] buttonPositions2;
    public static final int[] ballSpriteIds;
    public static final int[] ballSpriteIdsBackup;
    public static final int[][] bonusSpriteIds;
    public static final int[][] levelButtonPositions;
    public static final int[] levelButtonAnims;
    public static final int[][] hudIconPositions;
    public static final int[] ballTypeIds;
    public static int[] jitterOffsets;
    public static float[][] bounceScales;
    public static final int[] neighborOffsets;
    public static final int[][] adjacentPixelOffsets;
    public static final int[][] shiftOffsetsA;
    public static final int[][][] shiftPixelOffsetsA;
    public static final int[][] shiftOffsetsB;
    public static final int[][][] shiftPixelOffsetsB;
    public static final int[] directionOffsets;
    public static final int[] rotationAngles;
    public static final float[] launchAngles;
    public static final CCMouse00 emptyBubble;
    public static int currentScene;
    public static long startTime;
    public static C_MainData mainData;
    
    public CCScene() {
        this.isPaused = false;
        this.accumulatedTime = 0.0f;
        CCScene.mainData = new C_MainData();
        // Fixed pool of 732 nodes. Every loop over it assumes this size, and spawners reuse
        // invisible slots instead of allocating.
        CCScene.mNode = new CCNode[732];
        CCScene.completionListener = new CCScene$CCInterfaceListerner(this);
        // Every slot is filled here, so later code can index any node without a null check.
        for (int i = 0; i < 732; ++i) {
            CCScene.mNode[i] = new CCNode();
        }
        CCScene.currentScene = 0;
        this.markStartTime();
    }
    
    // Moves the shot ball one step and, when it touches a ball in the grid, picks the free neighbouring slot to snap into.
    public static int Ball_CHKBallTouch(final float step, final float delta) {
        final int[] distances = new int[4];
        final int[] slotOrder = new int[4];
        for (int i = 0; i <= 3; ++i) {
            // 65535 marks unused entries. Only indices 0..2 are filled before they are read.
            distances[i] = 65535;
            slotOrder[i] = 65535;
        }
        if (C_MainData.shotState >= 1) {
            final int shotNode = C_MainData.shotNode;
            final float shotX = CCScene.mNode[shotNode].mXVal;
            final float shotY = CCScene.mNode[shotNode].mYVal;
            final float shotSpeed = C_MainData.shotSpeed;
            final float nextX = shotX + CCScene.mNode[shotNode].velocityX * step;
            final float nextY = shotY + CCScene.mNode[shotNode].velocityY * step;
            // Only x is clamped, to 20..298, so a ball near a wall is tested for touches as if it
            // sat at the edge. y is used unclamped.
            int ballX = (int)nextX;
            if (ballX <= 20) {
                ballX = 20;
            }
            if (ballX >= 298) {
                ballX = 298;
            }
            final int ballY = (int)nextY;
            final int snapState = C_MainData.snapState;
            // A snap is already under way, so no new touch is searched for. The caller still sees
            // 1, meaning the shot is handled.
            if (snapState >= 1) {
                if (snapState == 2) {
                    clampNodePosition(delta);
                }
                return 1;
            }
            if (tryLaunchBall(shotNode, ballX, nextY) == 1) {
                return 1;
            }
            for (int i = 0; i < C_MainData.nodeCount; ++i) {
                // A low nibble of 1 marks an occupied cell. Bits 4..11 hold the ball type, read
                // below.
                if (i != shotNode && CCScene.mNode[i].mIsVisible && CCScene.mNode[i].ballFlag == 1 && (C_MainData.gridCells[CCScene.mNode[i].gridIndex] & 0xF) == 0x1) {
                    final int targetX = (int)CCScene.mNode[i].mXVal;
                    final int targetY = (int)CCScene.mNode[i].mYVal;
                    final int targetCell = CCScene.mNode[i].gridIndex;
                    final int ballType = (C_MainData.gridCells[targetCell] & 0xFF0) >> 4;
                    // Types 9 and 10 use a wider 14 + 15 radius. Incrementing the cell turns its
                    // low nibble from 1 to 2, so that ball fails the occupied test on later scans.
                    // The shot then continues instead of snapping.
                    if ((ballType == 9 || ballType == 10) && CHKTwoBallTouch(ballX, ballY, targetX, targetY, 14, 15) == 1) {
                        final int[] gridCells = C_MainData.gridCells;
                        ++gridCells[targetCell];
                        CCScene.mNode[i].timer = 1.0f;
                        CCScene.mNode[i].setEvent(2, 0);
                        C_MainData.hitFlag = 1;
                        continue;
                    }
                    // Touch uses radii 10 + 13, so centres must be closer than 23 px. For example,
                    // dx 20 and dy 10 give 500 < 529, which is a hit.
                    if (CHKTwoBallTouch(ballX, ballY, targetX, targetY, 10, 13) == 1) {
                        final int cell = CCScene.mNode[i].gridIndex;
                        // Rows are 28 px apart. If the row above lies above the top row's
                        // position, it is measured against y 0, so its distance becomes ballY
                        // itself.
                        int upperY = targetY - 28;
                        final float targetYVal = CCScene.mNode[i].mYVal;
                        if (targetYVal - 28.0f < CCMouse00.cellPositions[0] + C_MainData.gridOffsetY) {
                            upperY = 0;
                        }
                        final int lowerY = targetY + 28;
                        distances[0] = Math.abs(ballY - upperY);
                        distances[1] = Math.abs(ballY - targetY);
                        distances[2] = Math.abs(ballY - lowerY);
                        // Slot 0 is the row above, 1 the same row and 2 the row below. This
                        // matches the second index of the shift tables, so the sort yields the
                        // nearest row first. Equal distances keep this order, because the swap
                        // needs a strict greater-than.
                        slotOrder[0] = 0;
                        slotOrder[1] = 1;
                        slotOrder[2] = 2;
                        // Order the three candidate rows by distance, restarting after every swap
                        for (int j = 0; j <= 1; ++j) {
                            if (distances[j] > distances[j + 1]) {
                                final int distance = distances[j];
                                distances[j] = distances[j + 1];
                                distances[j + 1] = distance;
                                final int order = slotOrder[j];
                                slotOrder[j] = slotOrder[j + 1];
                                slotOrder[j + 1] = order;
                                j = -1;
                            }
                        }
                        int side;
                        // side picks which of the two offset rows in the shift tables applies.
                        // They differ in whether the diagonal neighbours sit at -10/9 or -9/10.
                        if (checkSlotHit(ballX, targetX, CCScene.mNode[i].mYVal, shotNode) == 0) {
                            side = 0;
                        }
                        else {
                            side = 1;
                        }
                        int landX;
                        float landY;
                        // A shot left of the target tries the cells on its left (table A, same-row
                        // step -1, -30 px). Otherwise it tries the right (table B, +1, +30 px).
                        if (ballX < targetX) {
                            int k = 0;
                            int slot = 0;
                            for (; k <= 2; ++k) {
                                // Negative cell indices are skipped. The first candidate in
                                // distance order that is in range, passes checkGridCell and is not
                                // occupied is taken.
                                if (cell + CCScene.shiftOffsetsA[side][slotOrder[k]] >= 0) {
                                    slot = slotOrder[k];
                                    if (checkGridCell(cell + CCScene.shiftOffsetsA[side][slot], cell) != 1 && (C_MainData.gridCells[cell + CCScene.shiftOffsetsA[side][slot]] & 0xF) != 0x1) {
                                        break;
                                    }
                                }
                            }
                            // All three neighbours are blocked, so this ball offers no slot and
                            // the scan moves on to the next ball.
                            if (k >= 3) {
                                continue;
                            }
                            // Pixel offsets pair with the cell offsets by [side][slot]. For
                            // example, side 0 slot 0 is cell -10 at (-15, -28).
                            landX = targetX + CCScene.shiftPixelOffsetsA[side][slot][0];
                            landY = targetYVal + CCScene.shiftPixelOffsetsA[side][slot][1];
                            CCScene.mNode[shotNode].gridIndex = cell + CCScene.shiftOffsetsA[side][slot];
                        }
                        else {
                            int k = 0;
                            int slot = 0;
                            for (; k <= 2; ++k) {
                                if (cell + CCScene.shiftOffsetsB[side][slotOrder[k]] >= 0) {
                                    slot = slotOrder[k];
                                    if (checkGridCell(cell + CCScene.shiftOffsetsB[side][slot], cell) != 1 && (C_MainData.gridCells[cell + CCScene.shiftOffsetsB[side][slot]] & 0xF) != 0x1) {
                                        break;
                                    }
                                }
                            }
                            if (k >= 3) {
                                continue;
                            }
                            landX = CCScene.shiftPixelOffsetsB[side][slot][0] + targetX;
                            landY = targetYVal + CCScene.shiftPixelOffsetsB[side][slot][1];
                            CCScene.mNode[shotNode].gridIndex = cell + CCScene.shiftOffsetsB[side][slot];
                        }
                        // snapY is stored relative to gridOffsetY, so the landing point follows
                        // the grid if it shifts while the ball moves there.
                        C_MainData.snapState = 1;
                        C_MainData.snapX = landX;
                        C_MainData.snapY = (int)(landY - C_MainData.gridOffsetY);
                        // snapDir is 1 when the shot sits at or right of its landing x, and 0 when
                        // it must still move right.
                        if ((int)CCScene.mNode[shotNode].mXVal >= landX) {
                            C_MainData.snapDir = 1;
                        }
                        else {
                            C_MainData.snapDir = 0;
                        }
                        // The first touching ball in node order that yields a free slot decides
                        // the landing. Later balls are not checked.
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * Returns 0 only when the cell is occupied and its ball node sits at x minus the offset for
     * this direction. Otherwise it returns 1, including for a negative cell.
     */
    public static int Ball_CHKLimit_CS(final int x, int cell, final int direction) {
        final int result = 1;
        if (cell >= 0 && (C_MainData.gridCells[cell] & 0xF) == 0x1) {
            // Bits 12..23 of a cell hold the index of the node drawn for it.
            cell = (C_MainData.gridCells[cell] & 0xFFF000);
            if ((int)CCScene.mNode[(cell = cell >> 12)].mXVal + CCScene.rotationAngles[direction] == x) {
                return 0;
            }
        }
        return result;
    }
    
    // Collects up to seven distinct ball colours still in the grid as the colours to shoot next.
    public static void Ball_MakeRandom() {
        final int[] colors = new int[7];
        for (int i = 0; i < 7; ++i) {
            colors[i] = 0;
        }
        int count = 0;
        for (int j = 0; j < C_MainData.nodeCount; ++j) {
            if ((C_MainData.gridCells[j] & 0xF) == 0x1) {
                final int color = (C_MainData.gridCells[j] & 0xFF0) >> 4;
                // Only types 1..7 count as shootable colours.
                if (color < 1 || color > 7) {
                    continue;
                }
                colors[count] = color;
                // A newly added colour that matches an earlier entry is dropped again, so colors
                // stays free of duplicates.
                if (++count >= 2) {
                    final int last = count - 1;
                    for (int k = last; k > 0; --k) {
                        if (colors[last] == colors[k - 1]) {
                            --count;
                            colors[count] = 0;
                            break;
                        }
                    }
                }
                // colors holds seven entries, so scanning stops once it is full.
                if (count >= 7) {
                    break;
                }
            }
        }
        // colorMax is the highest valid index into colorList, not a count.
        if (count >= 1) {
            C_MainData.colorMax = count - 1;
        }
        else {
            // With no colours left in the grid, colour 1 is used so the list is never empty.
            C_MainData.colorMax = 0;
            colors[0] = 1;
            count = 1;
        }
        for (int k = 0; k < count; ++k) {
            C_MainData.colorList[k] = colors[k];
        }
    }
    
    /**
     * Compares squared distances, so no square root is needed. The test is strict, so balls
     * exactly at the summed radius do not touch.
     */
    public static int CHKTwoBallTouch(final int x1, final int y1, final int x2, final int y2, final int radius1, final int radius2) {
        return (Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2) < (radius1 + radius2) * (radius1 + radius2)) ? 1 : 0;
    }
    
    public static void ClrAllEVT() {
        for (int i = 0; i < 732; ++i) {
            if (CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].clearEvent();
            }
        }
    }
    
    public static void ClrPadKey() {
        C_MainData.padKeyDown = 0;
        C_MainData.padKeyUp = 0;
        C_MainData.padKeyRepeat = 0;
    }
    
    public static void Game_Menu_Circle_MakeEVT(final int param) {
        // Only the first 650 slots are searched. If none is free, no event is made.
        for (int i = 0; i < 650; ++i) {
            if (!CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].setPosition(-60.0f, -80.0f, 0.0f);
                CCScene.mNode[i].setAnimation(CCMouse00.moveAnims[0]);
                CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
                CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
                CCScene.mNode[i].mDepth = 1;
                CCScene.mNode[i].nodeIndex = i;
                CCScene.mNode[i].setEvent(26, 0);
                CCScene.mNode[i].eventStep = 1;
                CCScene.mNode[i].eventParam = param;
                C_MainData.menuCircleParam = param;
                CCScene.mNode[i].eventCounter = 0;
                int limit;
                if (C_MainData.gameMode == 0) {
                    limit = 150;
                }
                else {
                    limit = 100;
                }
                // Reaching limit - 1 also pins menuProgressLimit to it, so the equality test below
                // clears the flag and eventParam.
                if (C_MainData.menuProgress == limit - 1) {
                    C_MainData.menuProgressLimit = (C_MainData.menuProgress = limit - 1);
                }
                if (C_MainData.menuProgress == C_MainData.menuProgressLimit) {
                    C_MainData.menuProgressFlag = 0;
                    CCScene.mNode[i].eventParam = 0;
                    break;
                }
                C_MainData.menuProgressFlag = 1;
                CCScene.mNode[i].eventParam = 1;
                break;
            }
        }
    }
    
    public static void Game_Menu_NUM_MakeEVT(final int param) {
        // Takes the first invisible node among the first 650. If none is free, nothing is spawned.
        for (int i = 0; i < 650; ++i) {
            if (!CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].setPosition(160.0f, 120.0f, 0.0f);
                CCScene.mNode[i].setAnimation(CCMouse00.launchAnims[0]);
                CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
                CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
                CCScene.mNode[i].mDepth = 1;
                CCScene.mNode[i].nodeIndex = i;
                CCScene.mNode[i].setEvent(27, 0);
                CCScene.mNode[i].eventStep = 1;
                CCScene.mNode[i].eventParam = param;
                break;
            }
        }
    }
    
    public static void KingDelShow(final float delta) {
        if (C_MainData.kingDelActive >= 1) {
            // The timer advances 60 units per second of delta. At 1/60 s per frame it passes
            // through 1, 2 and 3 on successive frames, so the value drops once per frame and the
            // sound plays every third step.
            C_MainData.kingDelTimer += delta * 30.0f * 2.0f;
            if ((int)C_MainData.kingDelTimer == 1) {
                --C_MainData.kingDelValue;
            }
            if ((int)C_MainData.kingDelTimer == 2) {
                --C_MainData.kingDelValue;
            }
            if ((int)C_MainData.kingDelTimer >= 3) {
                C_MainData.kingDelTimer = 0.0f;
                --C_MainData.kingDelValue;
                CCMedia.PlaySound(13);
            }
            // The count stops at the saved value and the animation ends there. A frame that
            // overshoots is clamped back to it.
            if (C_MainData.kingDelValue <= CCSave.kingValue) {
                C_MainData.kingDelValue = CCSave.kingValue;
                C_MainData.kingDelActive = 0;
            }
        }
    }
    
    // Shows a rating popup whose grade depends on the node's combo count.
    public static void MakeEvaluateEVT(final int index) {
        final float x = CCScene.mNode[index].mXVal;
        // A non-zero popupY overrides the node's own y.
        float y = ((CCScene.mNode[index].popupY != 0) ? ((float)CCScene.mNode[index].popupY) : ((float)(int)CCScene.mNode[index].mYVal)) - 30.0f;
        if ((int)y >= 360) {
            y = 360.0f;
        }
        final int popupY = (int)y;
        float clampedX;
        if ((int)x <= 50) {
            clampedX = 50.0f;
        }
        else {
            clampedX = x;
        }
        final int popupX = (int)clampedX;
        int grade;
        // Combos 3-4 give grade 1, 5-6 grade 2, 7-8 grade 3, 9-10 grade 4 and 11 or more grade 5.
        // Below 3 the combo is reset and no popup appears.
        if (CCScene.mNode[index].comboCount >= 11) {
            grade = 5;
        }
        else if (CCScene.mNode[index].comboCount >= 9) {
            grade = 4;
        }
        else if (CCScene.mNode[index].comboCount >= 7) {
            grade = 3;
        }
        else if (CCScene.mNode[index].comboCount >= 5) {
            grade = 2;
        }
        else {
            if (CCScene.mNode[index].comboCount < 3) {
                CCScene.mNode[index].comboCount = 0;
                return;
            }
            grade = 1;
        }
        if (C_MainData.evaluateShown == 0) {
            if (grade >= 1) {
                C_MainData.evaluateShown = 1;
            }
        }
        // The combo is cleared whether or not a free node is found below.
        CCScene.mNode[index].comboCount = 0;
        for (int i = 0; i < C_MainData.nodeCount; ++i) {
            if (!CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].eventParam = grade;
                CCScene.mNode[i].setPosition(160.0f, 348.0f, 0.0f);
                CCScene.mNode[i].setAnimation(CCMouse00.evaluateAnims[CCScene.mNode[i].eventParam]);
                CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
                CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
                CCScene.mNode[i].mDepth = 6;
                CCScene.mNode[i].nodeIndex = i;
                CCScene.mNode[i].setEvent(11, 0);
                CCScene.mNode[i].eventStep = 1;
                // The popup starts at one tenth scale.
                CCScene.mNode[i].mScaleX = 0.1f;
                CCScene.mNode[i].mScaleY = 0.1f;
                CCScene.mNode[i].timer = 20.0f;
                break;
            }
        }
    }
    
    public static void MakeShackleBombEVT(final float x, final float y, final int unused, final int kind) {
        int first;
        int last;
        // Kind 0 spawns pieces 0..3 with a sound. Any other kind spawns pieces 4..6 silently.
        if (kind == 0) {
            CCMedia.PlaySound(25);
            first = 0;
            last = 3;
        }
        else {
            first = 4;
            last = 6;
        }
        for (int i = first; i <= last; ++i) {
            // Each piece takes the next free node. Pieces are dropped silently when the pool has
            // no free node below nodeCount.
            for (int j = 0; j < C_MainData.nodeCount; ++j) {
                if (!CCScene.mNode[j].mIsVisible) {
                    CCScene.mNode[j].setPosition(x, y, 0.0f);
                    CCScene.mNode[j].setAnimation(CCMouse00.shackleBombAnims[i]);
                    CCScene.mNode[j].setAnimation(CCMouse00.baseFrames);
                    CCScene.mNode[j].setHandler(new CCMouse00(CCScene.mNode[j]));
                    CCScene.mNode[j].mDepth = 3;
                    CCScene.mNode[j].nodeIndex = j;
                    CCScene.mNode[j].setEvent(30, 0);
                    CCScene.mNode[j].pieceIndex = i;
                    CCScene.mNode[j].eventStep = 1;
                    break;
                }
            }
        }
    }
    
    static {
        bgTextureNames = new String[] { "scr_gamebj0.tex", "scr_gamebj1.tex", "scr_gamebj2.tex", "scr_gamebj3.tex", "scr_gamebj4.tex", "scr_gamebj5.tex", "scr_gamebj6.tex", "scr_gamebj7.tex" };
        ballFrameIds = new int[][] { { 754, 755, 770, 771, 786, 787 }, { 756, 757, 772, 773, 788, 789 }, { 758, 759, 774, 775, 790, 791 }, { 760, 761, 776, 777, 792, 793 }, { 762, 763, 778, 779, 794, 795 }, { 764, 765, 780, 781, 796, 797 }, { 766, 767, 782, 783, 798, 799 }, { 768, 769, 784, 785, 800, 801 } };
        digitSpriteIds = new int[] { 153, 154, 155, 156, 157, 158, 159 };
        altDigitSpriteIds = new int[] { 327, 328, 329, 330, 331, 332, 333 };
        ballSizes = new int[] { 48, 48, 48 };
        rowOffsetPattern = new int[][] { { 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 } };
        buttonPositions = new int[][] { { 163, 348 }, { 77, 342 }, { 248, 342 } };
        buttonSpriteIds = new int[] { 829, 830, 831 };
        buttonPositions2 = new int[][] { { 257, 230 }, { 270, 334 }, { 212, 403 }, { 22, 460 }, { 64, 460 }, { 275, 460 }, { 275, 460 } };
        ballSpriteIds = new int[] { 661, 662, 670, 666, 665, 665, 4, 4 };
        ballSpriteIdsBackup = new int[] { 661, 662, 670, 666, 665, 665, 4, 4 };
        bonusSpriteIds = new int[][] { { 347, 348, 349, 350, 349, 348 }, { 351, 352, 353, 354, 353, 352 } };
        levelButtonPositions = new int[][] { { 160, 300 }, { 272, 164 } };
        levelButtonAnims = new int[] { 5, 3 };
        hudIconPositions = new int[][] { { 157, 190 }, { 157, 249 }, { 157, 303 }, { 120, 347 }, { 196, 347 }, { 222, 325 } };
        ballTypeIds = new int[] { 673, 674, 675, 666, 665, 664, 669, 668 };
        CCScene.jitterOffsets = new int[] { 0, -1, 1, -2, 2, -1, 1, -2, 2, -2, 2, -1, 1, -2, 2, -1, 1, 0, 0, 0, 0 };
        // In each pair the x and y scales sum to 2, so one axis stretches as the other shrinks.
        CCScene.bounceScales = new float[][] { { 1.0f, 1.0f }, { 1.1f, 0.9f }, { 1.2f, 0.8f }, { 1.3f, 0.7f }, { 1.2f, 0.8f }, { 1.1f, 0.9f }, { 1.0f, 1.0f }, { 0.9f, 1.1f }, { 0.8f, 1.2f }, { 0.7f, 1.3f }, { 0.8f, 1.2f }, { 0.9f, 1.1f }, { 1.0f, 1.0f }, { 1.1f, 0.9f }, { 1.2f, 0.8f }, { 1.3f, 0.7f }, { 1.2f, 0.8f }, { 1.1f, 0.9f }, { 1.0f, 1.0f }, { 0.9f, 1.1f }, { 0.8f, 1.2f }, { 0.7f, 1.3f }, { 0.8f, 1.2f }, { 0.9f, 1.1f }, { 1.0f, 1.0f }, { 1.0f, 1.0f } };
        // Paired by index with adjacentPixelOffsets. Balls are 30 px apart in a row, rows are 28
        // px apart, and diagonal neighbours are offset by 15 px.
        neighborOffsets = new int[] { -1, 1, -10, -9, 9, 10 };
        adjacentPixelOffsets = new int[][] { { -30, 0 }, { 30, 0 }, { -15, -28 }, { 15, -28 }, { -15, 28 }, { 15, 28 } };
        // Indexed [side][slot], with slot 0 above, 1 same row and 2 below. The entries must stay
        // aligned with shiftPixelOffsetsA.
        shiftOffsetsA = new int[][] { { -10, -1, 9 }, { -9, -1, 10 } };
        shiftPixelOffsetsA = new int[][][] { { { -15, -28 }, { -30, 0 }, { -15, 28 } }, { { 15, -28 }, { -30, 0 }, { 15, 28 } } };
        shiftOffsetsB = new int[][] { { -9, 1, 10 }, { -10, 1, 9 } };
        shiftPixelOffsetsB = new int[][][] { { { 15, -28 }, { 30, 0 }, { 15, 28 } }, { { -15, -28 }, { 30, 0 }, { -15, 28 } } };
        // directionOffsets, rotationAngles and launchAngles each hold 19 entries that share an
        // index. Ball_CHKLimit_CS adds rotationAngles as a pixel x offset.
        directionOffsets = new int[] { -10, -9, -1, 1, 9, 10, -20, -19, -18, -11, -8, -2, 2, 8, 11, 18, 19, 20, 0 };
        rotationAngles = new int[] { 15, -15, 30, -30, 15, -15, 30, 0, -30, 45, -45, 60, -60, 45, -45, 30, 0, -30, 0 };
        launchAngles = new float[] { -120.0f, -60.0f, -180.0f, 0.0f, -240.0f, -300.0f, -120.0f, -90.0f, -60.0f, -160.0f, -30.0f, -180.0f, 0.0f, -210.0f, -330.0f, -240.0f, -270.0f, -300.0f, -90.0f };
        emptyBubble = null;
        CCScene.currentScene = 0;
    }
}
