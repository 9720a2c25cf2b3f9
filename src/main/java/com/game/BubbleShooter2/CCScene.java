/*
 * Runs a ball-shooting puzzle game frame by frame. onDrawFrame caps the frame time and switches on
 * currentScene to a loading, menu, fade-loader or in-game update, while onTouchEvent and onKeyUp
 * turn input into C_MainData flags that those updates read on the next frame. All state is static
 * and shared: the CCScene.mNode pool of 732 nodes, and the packed int array C_MainData.gridCells,
 * whose cells hold a state nibble, a ball type, a node index and extra state. A shot snaps into a
 * free slot, and updateGame2 then resolves linked, matching and special balls before layoutBubbles
 * drops everything no longer held up. Scene loaders wait for a canvas fade, which
 * CCInterfaceListerner reports through fadeFinished and fadeRunning.
 */
package com.game.BubbleShooter2;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.adControler.FyAdControler;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCCanvas;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.utils.CCTimer;
import unnamed.Rater;

public class CCScene implements CCObject
{
    /**
     * Shared pool of 732 scene nodes, filled once in the constructor. The spawn methods treat a
     * node as free when mIsVisible is false. Grid balls and short effects come from indexes 0–649,
     * spawnMenuButtons and spawnMouseNode use 650–729, and spawnPopupEffect uses 730–731, so those
     * ranges must stay in step with the loop bounds below.
     */
    public static CCNode[] mNode;
    /**
     * Set only by markStartTime. isIdleTimeout measures from it, so it marks the start of the
     * 3-second loading wait rather than the last frame.
     */
    public long lastFrameTime;
    /**
     * Set by onPause, but only while scene 3 is current. onKeyUp reads it to swallow one back key
     * in scene 3 and clears it on every key.
     */
    public boolean isPaused;
    /**
     * Created in the constructor and registered with the canvas in initGameScene. It raises
     * C_MainData.fadeFinished, which every fade-driven scene update waits for before it loads its
     * next texture.
     */
    public static CCInterfaceListerner completionListener;
    /**
     * Scratch value written on every isIdleTimeout call.
     */
    public long currentTime;
    /**
     * Eight background textures. updateSceneTransition and updateSceneTransition2 load the one
     * indexed by C_MainData.stage after their fade-out ends.
     */
    public static final String[] bgTextureNames;
    public float accumulatedTime;
    /**
     * One row of six sprite ids for each of the eight stages. drawBackground draws entries 0 and 1
     * at the top left and right at depth 1, and entries 2–5 at depth 5 at y 0 and 490.
     */
    public static final int[][] stageFrameIds;
    /**
     * Seven preview ball sprites, drawn in a row by updateSelectScreen when ballStyle is 0;
     * altBallPreviewSpriteIds takes their place when it is 1.
     */
    public static final int[] ballPreviewSpriteIds;
    public static final int[] altBallPreviewSpriteIds;
    public static final int[] timerIndicatorSpriteIds;
    /**
     * Shots needed before each added row in classic mode. updateGame compares rowCounter with
     * rowOffsetPattern[rowPatternSet][rowPatternIndex], and the index never passes 29.
     */
    public static final int[][] rowOffsetPattern;
    /**
     * Positions of the three prompt buttons. updateButtons draws them and handleButtonPress
     * hit-tests them, both using the same index into buttonSpriteIds.
     */
    public static final int[][] buttonPositions;
    public static final int[] buttonSpriteIds;
    /**
     * Main-menu button positions for buttons 0–6. Entries 5 and 6 are the same point, and
     * onTouchButtons skips 5 when hit-testing.
     */
    public static final int[][] buttonPositions2;
    /**
     * Menu button sprites. drawHud2 draws entry 7 in place of entry 6 when ballStyle is 1, so this
     * array holds one more entry than buttonPositions2.
     */
    public static final int[] menuButtonSpriteIds;
    public static final int[] pressedMenuButtonSpriteIds;
    /**
     * Two rows of six frames each. drawHud cycles bonusFrame 0–5 through row 1 only.
     */
    public static final int[][] bonusSpriteIds;
    /**
     * The two buttons of the ball-style popup. In updateSelectScreen, a press of button 1 toggles
     * ballStyle and a press of button 2 closes the popup.
     */
    public static final int[][] popupButtonPositions;
    public static final int[] popupButtonSpriteIds;
    /**
     * Six pause-menu icon positions. handlePauseTouch hit-tests only the first five.
     */
    public static final int[][] hudIconPositions;
    /**
     * Pause-menu icon sprites. Entries 3 and 4 are the sound and music icons shown while the
     * setting is on, and drawHudIcons draws entries 6 and 7 in their place when it is off.
     */
    public static final int[] hudIconSpriteIds;
    // per-frame shake offsets
    public static int[] jitterOffsets;
    public static float[][] bounceScales;
    /**
     * Grid-index offsets of the six neighbours. Rows alternate 10 and 9 cells, so each pair of
     * rows holds 19 cells: the two cells above any ball are always at -10 and -9, and the two
     * below at +9 and +10. At a row edge one of these lands on the far end of another row, which
     * checkGridCell rejects.
     */
    public static final int[] neighborOffsets;
    public static final int[][] adjacentPixelOffsets;
    /**
     * Slot offsets tried when the shot arrives left of the ball it hit, one column per candidate
     * row: upper, same, lower. Row 0 holds the left-side neighbours; row 1 moves the upper and
     * lower slots to the right and is used when checkSlotHit reports a left-edge ball in a 10-cell
     * row.
     */
    public static final int[][] shiftOffsetsA;
    /**
     * Pixel offsets from the hit ball, one for each shiftOffsetsA entry. Diagonal slots sit 15 px
     * across and 28 px up or down, and the same-row slot sits 30 px across.
     */
    public static final int[][][] shiftPixelOffsetsA;
    /**
     * Mirror of shiftOffsetsA for a shot at or right of the ball it hit. Row 1 moves the diagonal
     * slots to the left for a ball in the right-edge column of a 10-cell row.
     */
    public static final int[][] shiftOffsetsB;
    public static final int[][][] shiftPixelOffsetsB;
    /**
     * Entries 0–5 match the six direct neighbours, entries 6–17 reach the ring two cells out, and
     * entry 18 is the centre cell itself.
     */
    public static final int[] directionOffsets;
    public static final int[] directionOffsetsX;
    // Angles in degrees, one per entry of directionOffsets.
    public static final float[] launchAngles;
    public static final CCMouse00 emptyBubble;
    /**
     * Scene number that onDrawFrame switches on. Outside the constructor and the static
     * initialiser it is written only through setSceneCtrl, and its start value 0 makes the first
     * frame run init.
     */
    public static int currentScene;
    public static long startTime;
    public static C_MainData mainData;
    
    public CCScene() {
        this.isPaused = false;
        this.accumulatedTime = 0.0f;
        CCScene.mainData = new C_MainData();
        // The pool is built here with 732 fresh nodes and no other method reassigns it. Every
        // spawn method reuses a hidden entry rather than creating a node.
        CCScene.mNode = new CCNode[732];
        CCScene.completionListener = new CCInterfaceListerner(this);
        for (int i = 0; i < 732; ++i) {
            CCScene.mNode[i] = new CCNode();
        }
        CCScene.currentScene = 0;
        // Starts the 3-second minimum that loadActStep waits for through isIdleTimeout before it
        // leaves the loading scene.
        this.markStartTime();
    }
    
    // Moves the shot ball one step and, when it touches a ball in the grid, picks the free neighbouring slot to snap into.
    public static int Ball_CHKBallTouch(final float step, final float delta) {
        // Returns 1 when the shot is settled for this frame: a snap is already pending, the top
        // line was reached, or a landing slot was found. It returns 0 when the ball should keep
        // flying. distances and slotOrder start at 65535 and are refilled for the three candidate
        // rows of each ball that is touched.
        final int[] distances = new int[4];
        final int[] slotOrder = new int[4];
        for (int i = 0; i <= 3; ++i) {
            distances[i] = 65535;
            slotOrder[i] = 65535;
        }
        // Nothing is tested while no shot is in flight (shotState 0).
        if (C_MainData.shotState >= 1) {
            final int shotNode = C_MainData.shotNode;
            final float shotX = CCScene.mNode[shotNode].mXVal;
            final float shotY = CCScene.mNode[shotNode].mYVal;
            final float shotSpeed = C_MainData.shotSpeed;
            // Collisions are tested at the position the ball will reach after this step, not where
            // it is now.
            final float nextX = shotX + CCScene.mNode[shotNode].velocityX * step;
            final float nextY = shotY + CCScene.mNode[shotNode].velocityY * step;
            // Only x is clamped, to 20–298, so a ball running along a side wall is still tested
            // against the edge column.
            int ballX = (int)nextX;
            if (ballX <= 20) {
                ballX = 20;
            }
            if (ballX >= 298) {
                ballX = 298;
            }
            final int ballY = (int)nextY;
            final int snapState = C_MainData.snapState;
            // Once a slot is chosen (snapState 1), no further collisions are tested. State 2 also
            // moves the ball onto the slot through clampNodePosition, which lands it.
            if (snapState >= 1) {
                if (snapState == 2) {
                    clampNodePosition(delta);
                }
                return 1;
            }
            // The top of the field is checked first, so a ball at the top line snaps into row 0
            // even when it also touches a ball.
            if (tryLaunchBall(shotNode, ballX, nextY) == 1) {
                return 1;
            }
            for (int i = 0; i < C_MainData.nodeCount; ++i) {
                // Only visible grid balls (nodeType 1) whose cell is still in state 1 are
                // candidates, so balls already marked to pop or fall are ignored.
                if (i != shotNode && CCScene.mNode[i].mIsVisible && CCScene.mNode[i].nodeType == 1 && (C_MainData.gridCells[CCScene.mNode[i].gridIndex] & 0xF) == 0x1) {
                    final int targetX = (int)CCScene.mNode[i].mXVal;
                    final int targetY = (int)CCScene.mNode[i].mYVal;
                    final int targetCell = CCScene.mNode[i].gridIndex;
                    final int ballType = (C_MainData.gridCells[targetCell] & 0xFF0) >> 4;
                    // Type 9 and 10 balls are hit at the wider 29 px reach. Their cell state rises
                    // to 2, they start event 2 and hitFlag is set, but the shot is not stopped and
                    // the scan moves on.
                    if ((ballType == 9 || ballType == 10) && CHKTwoBallTouch(ballX, ballY, targetX, targetY, 14, 15) == 1) {
                        final int[] gridCells = C_MainData.gridCells;
                        ++gridCells[targetCell];
                        CCScene.mNode[i].timer = 1.0f;
                        CCScene.mNode[i].setEvent(2, 0);
                        C_MainData.hitFlag = 1;
                        continue;
                    }
                    // Any other ball stops the shot once the centres are closer than 23 px. The
                    // three rows around that ball become the candidate landing rows.
                    if (CHKTwoBallTouch(ballX, ballY, targetX, targetY, 10, 13) == 1) {
                        final int cell = CCScene.mNode[i].gridIndex;
                        // Rows are 28 px apart. upperY becomes 0 when the target is already in the
                        // top row, so the missing row above sorts far from the ball.
                        int upperY = targetY - 28;
                        final float targetYVal = CCScene.mNode[i].mYVal;
                        if (targetYVal - 28.0f < CCMouse00.cellPositions[0] + C_MainData.gridOffsetY) {
                            upperY = 0;
                        }
                        final int lowerY = targetY + 28;
                        // Example: a ball at y 110 against a target at y 100 gives distances 38,
                        // 10 and 18, so the order becomes same row, lower row, upper row.
                        distances[0] = Math.abs(ballY - upperY);
                        distances[1] = Math.abs(ballY - targetY);
                        distances[2] = Math.abs(ballY - lowerY);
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
                        // side chooses between the two rows of the shift tables. It is 1 only for
                        // an edge ball in a 10-cell row hit from outside, where one diagonal pair
                        // does not exist.
                        if (checkSlotHit(ballX, targetX, CCScene.mNode[i].mYVal, shotNode) == 0) {
                            side = 0;
                        }
                        else {
                            side = 1;
                        }
                        int landX;
                        float landY;
                        // A ball left of the target tries the slots on the left (shiftOffsetsA),
                        // otherwise those on the right (shiftOffsetsB), in order of vertical
                        // closeness. The first slot that is in range, does not wrap across a row
                        // edge and is not occupied wins.
                        if (ballX < targetX) {
                            int k = 0;
                            int slot = 0;
                            for (; k <= 2; ++k) {
                                if (cell + CCScene.shiftOffsetsA[side][slotOrder[k]] >= 0) {
                                    slot = slotOrder[k];
                                    if (checkGridCell(cell + CCScene.shiftOffsetsA[side][slot], cell) != 1 && (C_MainData.gridCells[cell + CCScene.shiftOffsetsA[side][slot]] & 0xF) != 0x1) {
                                        break;
                                    }
                                }
                            }
                            // All three slots are taken or invalid, so this ball cannot hold the
                            // shot and the scan continues with the next one.
                            if (k >= 3) {
                                continue;
                            }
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
                        // snapY is stored without gridOffsetY, so the slot stays correct while the
                        // board scrolls; clampNodePosition and fireBubble add the current offset
                        // back.
                        C_MainData.snapState = 1;
                        C_MainData.snapX = landX;
                        C_MainData.snapY = (int)(landY - C_MainData.gridOffsetY);
                        // snapDir records the side the ball approaches from: 1 when its x is at or
                        // right of the landing x. clampNodePosition uses it to tell when the slot
                        // has been reached.
                        if ((int)CCScene.mNode[shotNode].mXVal >= landX) {
                            C_MainData.snapDir = 1;
                        }
                        else {
                            C_MainData.snapDir = 0;
                        }
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
    
    /**
     * Returns 0 only when cell holds a live ball whose x plus directionOffsetsX[direction] equals
     * x exactly, that is, when the ball sits at the pixel spot that direction implies. Negative,
     * empty or displaced cells give 1. Example: direction 2 (offset -1) needs the left neighbour
     * 30 px left of x.
     */
    public static int Ball_CHKLimit_CS(final int x, int cell, final int direction) {
        if (cell >= 0 && (C_MainData.gridCells[cell] & 0xF) == 0x1) {
            final int node = (C_MainData.gridCells[cell] & 0xFFF000) >> 12;
            if ((int)CCScene.mNode[node].mXVal + CCScene.directionOffsetsX[direction] == x) {
                return 0;
            }
        }
        return 1;
    }
    
    // Collects up to seven distinct ball colours still in the grid as the colours to shoot next.
    public static void Ball_MakeRandom() {
        // colors collects distinct colours in order of first appearance. After each append the new
        // entry is compared with all earlier ones and removed again if it repeats.
        final int[] colors = new int[7];
        for (int i = 0; i < 7; ++i) {
            colors[i] = 0;
        }
        int count = 0;
        // Cells are scanned from index 0. Only state-1 cells with colour 1–7 count, and the scan
        // stops early once seven colours are held.
        for (int j = 0; j < C_MainData.nodeCount; ++j) {
            if ((C_MainData.gridCells[j] & 0xF) == 0x1) {
                final int color = (C_MainData.gridCells[j] & 0xFF0) >> 4;
                if (color < 1 || color > 7) {
                    continue;
                }
                colors[count] = color;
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
                if (count >= 7) {
                    break;
                }
            }
        }
        // colorMax becomes the highest valid index into colorList. An empty board falls back to
        // colour 1 alone, so callers can always draw a colour. Entries of colorList past count
        // keep older values but lie beyond colorMax.
        if (count >= 1) {
            C_MainData.colorMax = count - 1;
        }
        else {
            C_MainData.colorMax = 0;
            colors[0] = 1;
            count = 1;
        }
        for (int k = 0; k < count; ++k) {
            C_MainData.colorList[k] = colors[k];
        }
    }
    
    /**
     * Returns 1 when the squared centre distance is strictly below the square of radius1 +
     * radius2, so balls exactly at that distance do not touch. Example: dx 20 and dy 15 give 625,
     * which touches at radii 14 + 15 (841) but not at 10 + 13 (529).
     */
    public static int CHKTwoBallTouch(final int x1, final int y1, final int x2, final int y2, final int radius1, final int radius2) {
        return (Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2) < (radius1 + radius2) * (radius1 + radius2)) ? 1 : 0;
    }
    
    /**
     * Clears the event of every visible node in the whole pool, menu and popup ranges included.
     * The fade loaders call it before they build their scene.
     */
    public static void ClrAllEVT() {
        for (int i = 0; i < 732; ++i) {
            if (CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].clearEvent();
            }
        }
    }
    
    /**
     * Drops the three touch flags. Touch_Game_Run calls it at the end of every call, so each touch
     * is acted on once.
     */
    public static void ClrPadKey() {
        C_MainData.touchDown = 0;
        C_MainData.touchUp = 0;
        C_MainData.touchMove = 0;
    }
    
    /**
     * Takes the first free node below 650, parks it at (-60, -80) with event 26, and overwrites
     * the node's ballType with the meter state. limit is 150 in gameMode 0 and 100 otherwise.
     */
    public static void Game_Menu_Circle_MakeEVT(final int param) {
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
                CCScene.mNode[i].ballType = param;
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
                // clears the flag and ballType.
                if (C_MainData.menuProgress == limit - 1) {
                    C_MainData.menuProgressLimit = (C_MainData.menuProgress = limit - 1);
                }
                if (C_MainData.menuProgress == C_MainData.menuProgressLimit) {
                    C_MainData.menuProgressFlag = 0;
                    CCScene.mNode[i].ballType = 0;
                    break;
                }
                C_MainData.menuProgressFlag = 1;
                CCScene.mNode[i].ballType = 1;
                break;
            }
        }
    }
    
    /**
     * Takes the first free node below 650 and starts event 27 at (160, 120), passing param through
     * the node's ballType.
     */
    public static void Game_Menu_NUM_MakeEVT(final int param) {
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
                CCScene.mNode[i].ballType = param;
                break;
            }
        }
    }
    
    /**
     * Counts kingDelValue down toward CCSave.kingValue while kingDelActive is set. The timer grows
     * 60 units per second. Each frame whose whole part is 1 or 2 takes one off, and reaching 3
     * takes one more, plays sound 13 and restarts, so about one is taken per frame.
     */
    public static void KingDelShow(final float delta) {
        if (C_MainData.kingDelActive >= 1) {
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
            // Once the count reaches the saved value, it is held there and the countdown stops.
            if (C_MainData.kingDelValue <= CCSave.kingValue) {
                C_MainData.kingDelValue = CCSave.kingValue;
                C_MainData.kingDelActive = 0;
            }
        }
    }
    
    // Shows a rating popup whose grade depends on the node's combo count.
    public static void MakeEvaluateEVT(final int index) {
        final float x = CCScene.mNode[index].mXVal;
        // A non-zero landY overrides the node's own y.
        float y = ((CCScene.mNode[index].landY != 0) ? ((float)CCScene.mNode[index].landY) : ((float)(int)CCScene.mNode[index].mYVal)) - 30.0f;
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
        // Grades: comboCount 3–4 gives 1, 5–6 gives 2, 7–8 gives 3, 9–10 gives 4, and 11 or more
        // gives 5. Below 3, the count is reset and no popup appears.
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
        // The count is reset here whether or not a free node is found for the popup.
        CCScene.mNode[index].comboCount = 0;
        // The popup takes the first free node below nodeCount and always appears at (160, 348). It
        // starts at scale 0.1 with timer 20, event 11 and the frames of its grade.
        for (int i = 0; i < C_MainData.nodeCount; ++i) {
            if (!CCScene.mNode[i].mIsVisible) {
                CCScene.mNode[i].ballType = grade;
                CCScene.mNode[i].setPosition(160.0f, 348.0f, 0.0f);
                CCScene.mNode[i].setAnimation(CCMouse00.evaluateAnims[CCScene.mNode[i].ballType]);
                CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
                CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
                CCScene.mNode[i].mDepth = 6;
                CCScene.mNode[i].nodeIndex = i;
                CCScene.mNode[i].setEvent(11, 0);
                CCScene.mNode[i].eventStep = 1;
                CCScene.mNode[i].mScaleX = 0.1f;
                CCScene.mNode[i].mScaleY = 0.1f;
                CCScene.mNode[i].timer = 20.0f;
                break;
            }
        }
    }
    
    /**
     * Spawns one effect node per piece, each at (x, y) with event 30 and its own pieceIndex and
     * frames. Kind 0 spawns pieces 0–3 and plays sound 25; any other kind spawns pieces 4–6. Each
     * piece takes the first free node below nodeCount.
     */
    public static void MakeShackleBombEVT(final float x, final float y, final int unused, final int kind) {
        int first;
        int last;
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
    
	
	//----------------
	//ITEM_BOMB_ATTACK
	//
	//----------------
	public static void MakeShackleBombEVT_1(float x, float y)
	{
		// Spawns a single effect node at (x, y) with launchFrames[4], event 29 and pieceIndex 4.
		// damageShackleBombs calls it for a hit that does not yet break the ball.
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if (!CCScene.mNode[i].mIsVisible)
			{
				CCScene.mNode[i].setPosition(x, y, 0.0F);
				CCScene.mNode[i].setAnimation(CCMouse00.launchFrames[4]);
				CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
				CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
				CCScene.mNode[i].mDepth = 3;
				CCScene.mNode[i].nodeIndex = i;
				CCScene.mNode[i].setEvent(29, 0);
				CCScene.mNode[i].eventStep = 1;
				CCScene.mNode[i].pieceIndex = 4;
				return;
			}
		}
	}
	
	
	//-----
	//addCombo
	//-----
	public static void Make_ComboEVT(int index)
	{
		// The popup is placed 50 px below the landing y, or below the node's own y when landY is
		// 0. It is then clamped to x 32–268 and y 68–360 so it stays on screen.
		float xpos = CCScene.mNode[index].mXVal;
		float ypos = CCScene.mNode[index].landY;

		if ((int)ypos == 0)
		{
			ypos = (float)((int)CCScene.mNode[index].mYVal);
		}
		
		ypos += 50;
	
		if ((int)ypos <= 68)
		{
			ypos = 68;
		}
		if ((int)ypos >= 360)
		{
			ypos = 360;
		}
		if ((int)xpos <= 32)
		{
			xpos = 32;
		}
		if ((int)xpos >= 268)
		{
			xpos = 268;
		}
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if (!CCScene.mNode[i].mIsVisible)
			{
				CCScene.mNode[i].ballType = 0;
				CCScene.mNode[i].setPosition(xpos, ypos, 0.0F);
				CCScene.mNode[i].setAnimation(CCMouse00.comboAnims[CCScene.mNode[i].ballType]);
				CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
				CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
				CCScene.mNode[i].mDepth = 6;
				CCScene.mNode[i].nodeIndex = i;
				CCScene.mNode[i].setEvent(11, 0);
				CCScene.mNode[i].eventStep = 1;
				CCScene.mNode[i].mScaleX = 0.8F;
				CCScene.mNode[i].mScaleY = 0.8F;
				CCScene.mNode[i].timer = 20;
				// comboLevel is chainCount - 1. The sound id is 3 plus chainCount - 2, capped at
				// 3, so chains of 2, 3, 4 and 5 or more play sounds 3 to 6.
				CCScene.mNode[i].comboLevel = (CCScene.mNode[index].chainCount - 1);
				int se = CCScene.mNode[index].chainCount - 2;
				
				if (se >= 3) se = 3;
				CCMedia.PlaySound(3 + se);
				
				C_MainData.comboCount += 1;
				// Score grows by ten times the delayTimes entry at comboLevel; levels above 9 all
				// use entry 10.
				if (CCScene.mNode[i].comboLevel <= 9)
					C_MainData.score += CCMouse00.delayTimes[CCScene.mNode[i].comboLevel] * 10;
				else {
					C_MainData.score += CCMouse00.delayTimes[10] * 10;
				}
				if ((C_MainData.comboFlag == 0) && (CCScene.mNode[i].comboLevel >= 1)) {
					C_MainData.comboFlag = 1;
				}
				break;
			}
		}
	}
	
	//------------
	// grows the scale up to 1.3, then shrinks it back to 1.0,
	// and draws the sprite with it when draw is 1
	//------------
	public static void Menu_BigSmail_Show(float timeElapsed, int spriteId, int depth, float x, float y, int draw)
	{
		// buttonScale and buttonScaleDir live in C_MainData, so one pulse is shared by whichever
		// button is pressed. Every caller resets both to 0 and 1.0 once its press completes, which
		// is what lets the next pulse grow again.
		if (C_MainData.buttonScaleDir == 0)
		{
			// Scale changes by 2.02 per second, so 1.0 to 1.3 takes about 0.15 s; this method
			// never sets buttonScaleDir back to 0, so after shrinking it stays at 1.0.
			C_MainData.buttonScale += timeElapsed * 1.01D * 2.0D;
		}
		else
		{
			C_MainData.buttonScale -= timeElapsed * 1.01D * 2.0D;
		}
		
		if (C_MainData.buttonScale >= 1.3F)
		{
			C_MainData.buttonScaleDir = 1;
		}
		
		if (C_MainData.buttonScale <= 1.0F)
		{
			C_MainData.buttonScale = 1.0F;
		}
	
		if (draw == 1)
		{
			Gbd.canvas.writeSprite(spriteId, x, y, depth, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.buttonScale, C_MainData.buttonScale,
					0.0F, false, false);
		}
	}
	
	//----------------
	//fallBall
	//
	//----------------
	public static void dropFallingNodes(float timeElapsed)
	{
		// Walks cells from fallStartCell down to 0 and marks every visible grid ball there as
		// falling. Each starts event 2, or has its event cleared when already at y -30 or higher.
		// Timers are 1 + order × 1.5, truncated: 1, 2, 4, 5, 7 for the first five balls.
		int node = 0;
		int order = 0;
		for (int i = C_MainData.fallStartCell; i >= 0; i--)
		{
			int cell = C_MainData.gridCells[i];
			if ((cell & 0xF) == 1)
			{
				node = (cell & 0xFFF000) >> 12;
				if ((CCScene.mNode[node].mIsVisible) && (CCScene.mNode[node].nodeType == 1))
				{
					CCScene.mNode[node].falling = 1;
					if ((int)CCScene.mNode[node].mYVal <= -30)
					{
						CCScene.mNode[node].clearEvent();
					}
					else
					{
						CCScene.mNode[node].setEvent(2, 0);
					}
					CCScene.mNode[node].timer = ((int)(1.0D + order * 1.5D));
					order++;
				}
			}
		}
	}
	
	//危険チェック
	public static void checkDangerHeight(float timeElapsed)
	{
		// dangerY tracks the lowest ball on screen, the largest y. Any non-zero cell state counts,
		// so balls already marked to pop or fall still count while their node is visible.
		int dangerY = 0;
	
		for (int k = 0; k < C_MainData.nodeCount; k++)
		{
			if ((CCScene.mNode[k].mIsVisible) && (CCScene.mNode[k].nodeType == 1))
			{
				if ((C_MainData.gridCells[CCScene.mNode[k].gridIndex] & 0xF) != 0)
				{
					//判定
					int y = (int)CCScene.mNode[k].mYVal;
	
					if (y > dangerY) {
						dangerY = y;
					}
					// A ball at y 376 or lower sets overflow, which stops the game logic in
					// updateGame2, and drops every ball from that cell back to cell 0. The scan
					// stops there, so dangerY covers only the balls seen so far.
					if (y >= 376)
					{
						C_MainData.fallStartCell = CCScene.mNode[k].gridIndex;
						C_MainData.overflow = 1;
						dropFallingNodes(timeElapsed);
						break;
					}
				}
			}
		}
		// Warnings start once the lowest ball reaches y 300, and the interval shrinks as it sinks,
		// with a floor of 20. Example: dangerY 340 gives 36 units, about 1.2 s at 30 units per
		// second; dangerY 360 gives 16, which is raised to 20.
		if (dangerY >= 300)
		{
			C_MainData.warnInterval = (376 - dangerY);
	
			C_MainData.warnTimer += timeElapsed * 30.0F;
			if (C_MainData.warnInterval <= 20)
			{
				C_MainData.warnInterval = 20;
			}
			if ((int)C_MainData.warnTimer >= C_MainData.warnInterval)
			{
				C_MainData.warnFlag = 1;
				C_MainData.warnTimer = 0.0F;
				if (C_MainData.gameMode != 0)
				{
					CCMedia.PlaySound(19);
				}
			}
		}
		else
		{
			// warnFlag is cleared only here, so once raised it stays set until no ball is at y 300
			// or lower.
			C_MainData.warnFlag = 0;
		}
	}
	
	public static void Rate()
	{
		// Hands over to Rater.show. The rate button of the menu (handleMenuOption option 2) and
		// the first prompt button (onMenuSelected index 0) call it.
		Rater.show();
	}
	

	//-----
	// moves the grid down while the counter runs
	//-----
	public static void animateCounter(float timeElapsed)
	{
		// Moves the board down 16 px per second while scrollCount is active. scrollTimer gains 60
		// units per second and steps scrollCount every 12 units, about 0.2 s. Going from 1 to 10
		// takes nine steps, about 1.8 s and 28.8 px, close to one 28 px row. updateDropRow starts
		// it by setting scrollCount to 1.
		if (C_MainData.scrollCount >= 1)
		{
			C_MainData.gridOffsetY += timeElapsed * 2.0F * 4.0F * 2.0F;
	
			C_MainData.scrollTimer += timeElapsed * 30.0F * 2.0F;
			if ((int)C_MainData.scrollTimer >= 12)
			{
				C_MainData.scrollTimer = 0.0F;
				C_MainData.scrollCount += 1;
				if (C_MainData.scrollCount >= 10)
				{
					C_MainData.scrollCount = 0;
				}
			}
		}
	}
	
	//---
	//x,y押し戻し
	//-----
	public static void clampNodePosition(float timeElapsed)
	{
		// The target is the chosen slot: snapX, and snapY plus the current gridOffsetY, since
		// snapY is stored without the scroll.
		int i = C_MainData.shotNode;
		float x = C_MainData.snapX;
		float y = C_MainData.snapY + C_MainData.gridOffsetY;
		float xPos = CCScene.mNode[i].mXVal;
		float yPos = CCScene.mNode[i].mYVal;
		int yMove = (int)CCScene.mNode[i].velocityY;
		
	
		// Vertical motion is zeroed once the ball is at or above the slot or is no longer moving
		// down. Horizontal motion is zeroed once the ball reaches or passes snapX from its
		// approach side, or moves away from it.
		if ((yPos <= y) || (yMove <= 0))
		{
			CCScene.mNode[i].mYVal = y;
			CCScene.mNode[i].accelY = 0.0F;
			CCScene.mNode[i].velocityY = 0.0F;
		}
		int xMove = (int)CCScene.mNode[i].velocityX;
	
		if (((C_MainData.snapDir == 0) && (xPos >= x)) || ((C_MainData.snapDir == 1) && (xPos <= x)) || ((C_MainData
				.snapDir == 0) && (xMove <= 0)) || ((C_MainData.snapDir == 1) && (xMove >= 0)))
		{
			CCScene.mNode[i].mXVal = x;
			CCScene.mNode[i].accelX = 0.0F;
			CCScene.mNode[i].velocityX = 0.0F;
		}
	
		// The ball is then placed on the slot in any case, and fireBubble completes the landing in
		// the same call.
		CCScene.mNode[i].mYVal = y;
		CCScene.mNode[i].mXVal = x;
	
		fireBubble(timeElapsed);
	}
	
	//---------------
	//layout
	//
	//---------------
	public static void layoutBubbles()
	{
		// Finds the balls that are no longer held up and drops them. Cell states used: 1 is a live
		// ball, 4 (1 + 3) is a ball reached in this pass, and 3 is a removed cell. indexList is a
		// work queue and timers records drop timers in fall order.
		int[] indexList = new int[C_MainData.nodeCount];
		float[] timers = new float[140];
		int head = 0;
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			indexList[i] = 65535;
			if (i < 140)
			{
				timers[i] = 0.0F;
			}
		}
		int j = 0;
		// Seeds: every occupied cell in the top row, cells 0–9, counts as held and is raised to
		// state 4.
		for (int i = 0; i <= 9; i++)
		{
			if ((C_MainData.gridCells[i] & 0xF) == 1)
			{
				C_MainData.gridCells[i] += 3;
				
				indexList[j] = i;
				j++;
			}
		}
	
		// indexList works as a queue ended by 65535: head reads while j appends, so every cell
		// linked to the seeds, except type 34, ends up marked.
		for (int i = 0; (i < C_MainData.nodeCount) && (indexList[head] != 65535); i++, head++)
		{
			for (int k = 0; k <= 5; k++)
			{
				int node = indexList[head] + neighborOffsets[k];
				if (node >= 0)
				{
					int layoutType = (C_MainData.gridCells[node] & 0xF) >> 0;
					int typeNo = (C_MainData.gridCells[node] & 0xFF0) >> 4;
	
					if ((layoutType == 1) && (typeNo != 34))
					{
						if (checkGridCell(node, indexList[head]) != 1)
						{
							C_MainData.gridCells[node] += 3;
							indexList[j] = node;
							j++;
						}
					}
				}
			}
		}
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			indexList[i] = 65535;
		}
	
		// markFloatingBubbles runs after the top-row pass, so it sees the state-4 cells and adds
		// whatever type 34 balls hold up.
		markFloatingBubbles();
	
		int fallCount = 0;
		// Any cell still in state 1 is unsupported. Its node starts event 3 and its cell becomes
		// 3, so later scans no longer see a live ball there.
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if ((C_MainData.gridCells[i] & 0xF) == 1)
			{
				int node = (C_MainData.gridCells[i] & 0xFFF000) >> 12;
			
				CCScene.mNode[node].setEvent(3, 12288);
	
				// Drop timers climb 1, 6, 11 … up to 31 for the first seven balls, then by 2 from
				// 33. comboLevel follows the fall order and is capped at 10.
				if (fallCount <= 6)
				{
					CCScene.mNode[node].timer = (fallCount * 5 + 1);
				}
				else
				{
					CCScene.mNode[node].timer = ((fallCount - 6) * 2 + 31);
				}
				int pos = fallCount;
	
				if (pos >= 10)
				{
					pos = 10;
				}
				CCScene.mNode[node].comboLevel = pos;
				C_MainData.gridCells[CCScene.mNode[node].gridIndex] = 3;
				indexList[fallCount] = node;
				timers[fallCount] = CCScene.mNode[node].timer;
				fallCount++;
			}
		}
		if (fallCount >= 1)
		{
			// Hand the timers out in reverse order, so with fallCount = 3 the timers 1, 6, 11
			// become 11, 6, 1.
			int i = 0;
			while (i < C_MainData.nodeCount)
			{
				CCScene.mNode[indexList[i]].timer = timers[(fallCount - 1 - i)];
				if (++i >= fallCount)
				{
					break;
				}
			}
			// After the loop i equals fallCount, so popCount, the number of falling bubbles, goes
			// to the last node in the table.
			CCScene.mNode[indexList[(i - 1)]].popCount = fallCount;
		}
		// Finally every held cell goes back from state 4 to 1, ready for the next pass.
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if ((C_MainData.gridCells[i] & 0xF) == 4)
			{
				C_MainData.gridCells[i] -= 3;
			}
		}
	}
	

	//----------------
	// touch handling while the game runs
	//----------------
	public static void Touch_Game_Run(int nodeNum)
	{
		// before the ball is shot
		if (C_MainData.shotState == 0)
		{
			//押されたら
			if ((C_MainData.touchDown == 1) || (C_MainData.touchMove == 1))
			{
				//通常
				if (C_MainData.touchY <= 410)
				{
					//AIM
					CCMouse00.aimAt(0, C_MainData.touchX, C_MainData.touchY, nodeNum);
				}
				else if (C_MainData.touchY >= 410)
				{
					// bottom bar
					if (C_MainData.touchDown == 1)
					{
						// A touch-down in the bar beyond y 410 raises the three bar flags and
						// plays sound 23; on stages 0–2 it also sets earlyStageFlag.
						C_MainData.barPressed = 1;
						C_MainData.barActive = 1;
						C_MainData.barEvent = 1;
						CCMedia.PlaySound(23);
						if (C_MainData.stage <= 2)
						{
							C_MainData.earlyStageFlag = 1;
						}
					}
					// Clearing the pad keys here keeps the same touch from also firing a shot
					// below.
					ClrPadKey();
				}
			}
	
			// released above the bottom bar: shoot
			if ((C_MainData.touchUp == 1) && (C_MainData.touchY <= 410))
			{
				// shotState 1 starts the flight, and the release point is aimed at once more, so
				// the direction follows where the finger lifted.
				C_MainData.shotState = 1;
				CCScene.mNode[nodeNum].pieceIndex = 0;
				CCScene.mNode[nodeNum].offsetY = 0.0F;
				CCMouse00.aimAt(0, C_MainData.touchX, C_MainData.touchY, nodeNum);
			}
			ClrPadKey();
		}
		else
		{
			// Touches made while a shot is in flight are discarded.
			ClrPadKey();
		}
	}
	
	//-----------
	//Shoot
	//
	//-----------
	public static void fireBubble(float timeElapsed)
	{
		// Lands the shot. shotState 3 tells updateGame2 to resolve linked balls, matches and
		// specials for shotCell on its next pass.
		int i = C_MainData.shotNode;
	
		C_MainData.shotState = 3;
		float basePosX = C_MainData.snapX;
		float basePosY = C_MainData.snapY;
	
		
		CCScene.mNode[i].mXVal = basePosX;
		CCScene.mNode[i].mYVal = (basePosY + C_MainData.gridOffsetY);
		CCScene.mNode[i].velocityX = 0.0F;
		CCScene.mNode[i].velocityY = 0.0F;
		CCScene.mNode[i].accelX = 0.0F;
		CCScene.mNode[i].accelY = 0.0F;
		CCScene.mNode[i].setEvent(1, 0);
	
		// registerNodeCell writes the ball into its chosen gridIndex. stopBallMotion then clears
		// snapState, asks for the next ball and counts the shot toward the next row.
		int cell = registerNodeCell(CCScene.mNode[i].mXVal, CCScene.mNode[i].mYVal, C_MainData.shotNode);
	
		stopBallMotion();
		// A shakeTimer of 1 starts the outward push run by updateBallFall and the jitter run by
		// shakeBubbles.
		C_MainData.shakeTimer = 1.0F;
		updateBallFall(timeElapsed);
	
		C_MainData.shotCell = cell;
		C_MainData.shotX = ((int)CCScene.mNode[i].mXVal);
		C_MainData.lastShotNode = i;
		// landY keeps the landing y for the combo and grade popups, which use it in place of the
		// node's current y.
		CCScene.mNode[i].landY = ((int)CCScene.mNode[i].mYVal);
		CCMedia.PlaySound(0);
	}
	

	//--------------
	//fillField
	//
	//--------------
	public static void fillBubbleGrid()
	{
		// Builds the starting board from stageLayouts[layoutSet][stage]. index advances once per
		// free node, so cell indexes stay consecutive even when some low nodes are busy; a ball's
		// node number and its cell can then differ, which the packed node index in each cell
		// resolves.
		float rowY = CCMouse00.cellPositions[0] + C_MainData.gridOffsetY;
	
		int add = 0;
		int index = -1;
		int t = 0;
		int row = 0;
		int layoutSet = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if (!CCScene.mNode[i].mIsVisible)
			{
				// cellX and rowY belong to the current cell; t, row and add are advanced
				// afterwards for the next one.
				int cellX = 0;
				if (add == 0)
				{
					cellX = CCMouse00.rowXOffsets[t];
				}
				else
				{
					cellX = CCMouse00.shortRowXOffsets[t];
				}
				rowY = CCMouse00.cellPositions[0] + C_MainData.gridOffsetY + row * 28;
				
				t++;
				// Rows alternate 10 and 9 cells; the 10-cell rows take rowXOffsets, the 9-cell
				// rows shortRowXOffsets.
				if ((t >= 9) && (add == 1))
				{
					row++;
					t = 0;
					add = 0;
				}
				if ((t >= 10) && (add == 0))
				{
					row++;
					t = 0;
					add = 1;
				}
			
				index++;
				// gameMode 1 always reads layout set 1; other modes map difficulty 0–3 to sets 0,
				// 2, 3 and 4.
				if (C_MainData.gameMode == 1)
				{
					layoutSet = 1;
				}
				else
				{
					if (C_MainData.difficulty == 0) {
						layoutSet = 0;
					}
					if (C_MainData.difficulty == 1) {
						layoutSet = 2;
					}
					if (C_MainData.difficulty == 2) {
						layoutSet = 3;
					}
					if (C_MainData.difficulty == 3) {
						layoutSet = 4;
					}
				}
	
				// An entry of 0 leaves the cell empty, and 99 ends the layout.
				if (C_MainData.stageLayouts[layoutSet][C_MainData.stage][index] != 0)
				{
					// end of the layout
					if (C_MainData.stageLayouts[layoutSet][C_MainData.stage][index] == 99)
					{
						int level = C_MainData.stage;
						if (level > 45)
						{
							level = 45;
						}
						// layoutCode is index × (stage + 305), with stage capped at 45; for
						// example, 95 cells at stage 2 give 29165. startRows keeps the row reached
						// for the initial scroll in updateSceneTransition.
						C_MainData.layoutCode = index * (level + 305);
						C_MainData.startRows = row;
						return;
					}
					// Layout codes are remapped: 27 becomes 33, 10 becomes 9, and 12–18 become 32.
					// Codes 19–25 become colours 1–7 with extra state 5, 8 gets extra state 7, and
					// 35 gets extra state 3. Example: 21 becomes colour 3 with extra state 5.
					int no = C_MainData.stageLayouts[layoutSet][C_MainData.stage][index];
					if (no == 27)
					{
						no = 33;
					}
					if (no == 10) {
						no = 9;
					}
					//色分け
					int type = 3;
					if (no != 35)
					{
						type = 0;
					}
					if ((no >= 12) && (no <= 18))
					{
						no = 32;
					}
					else if ((no >= 19) && (no <= 25))
					{
						no -= 19;
						no++;
						type = 5;
					}
					if (no == 8)
					{
						type = 7;
					}
					CCScene.mNode[i].ballType = no;
					// bubbleCount counts every placed ball; drawHud compares clearedCount with it
					// for resultPercent.
					C_MainData.bubbleCount += 1;
	
					// Example: node 12 holding type 4 with extra state 0 gives (12 << 12) + (4 <<
					// 4) + 1 = 49217.
					int layout = (type << 24) + (i << 12) + (CCScene.mNode[i].ballType << 4) + 1;
					C_MainData.gridCells[index] = layout;
	
					CCScene.mNode[i].setPosition(cellX, rowY, 0.0F);
	
					if (CCSave.ballStyle == 0)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.classicFramesByType[CCScene.mNode[i].ballType]);
					}
					else
					{
						CCScene.mNode[i].setAnimation(CCMouse00.highFrameSets[CCScene.mNode[i].ballType]);
					}
	
					// Type 31 shows the colour of the next ball and type 35 its own frames; both
					// replace the ball frames set just above.
					if (CCScene.mNode[i].ballType == 31)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.highFrameSets[CCMouse00.aimFrameIds[C_MainData.nextBallType]]);
					}
					if (CCScene.mNode[i].ballType == 35)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.dropFrameSets[0]);
					}
	
					CCScene.mNode[i].setAnimation(CCMouse00.baseFrames);
					CCScene.mNode[i].setHandler(new CCMouse00(CCScene.mNode[i]));
	
					CCScene.mNode[i].mDepth = 1;
					CCScene.mNode[i].nodeIndex = i;
					CCScene.mNode[i].timer = MathUtils.random(100);
					CCScene.mNode[i].setEvent(1, 0);
					CCScene.mNode[i].eventStep = 1;
					CCScene.mNode[i].gridIndex = index;
					// A ball with extra state 5 starts with locked frames and specialState 5;
					// clearTypeFiveBalls later removes both.
					if (type == 5)
					{
						spawnBall(i);
						CCScene.mNode[i].specialState = 5;
					}
					if (type == 6)
					{
						spawnBall(i);
					}
				}
			}
		}
	}
	

	//-------------
	//checkVictory
	//
	//-------------
	public static void checkLevelClear()
	{
		// Scans the cells for state 1. With none left, it sets clearFlag and plays sound 12, on
		// every call that finds the board empty.
		int occupied = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			int layout = C_MainData.gridCells[i];
			int layoutType = (layout & 0xF) >> 0;
			if (layoutType == 1)
			{
				occupied = 1;
				break;
			}
		}
		if (occupied == 0)
		{
			//もう全消えしてる？
			if (C_MainData.clearFlag == 0)
			{
				C_MainData.clearFlag = 1;
			}
			CCMedia.PlaySound(12);
		}
	}
	
	//----------------
	// shakes the bubbles on the grid
	//
	//----------------
	public static void shakeBubbles(float timeElapsed)
	{
		// The timer grows by 1 per call whatever the frame time, and at 30 it resets and every
		// offset returns to 0. step cycles 0–14, and jitterOffsets[0..14] sums to 0 with y moving
		// opposite to x, so the balls only tremble. Example: a timer of 2 adds +1 to offsetX and
		// -1 to offsetY. updateBallFall advances the same timer.
		if (C_MainData.shakeTimer >= 1.0F)
		{
			C_MainData.tilt = 0.0F;
			C_MainData.shakeTimer += 1.0F;
	
			boolean reset = false;
			if ((int)C_MainData.shakeTimer >= 30)
			{
				C_MainData.shakeTimer = 0.0F;
				reset = true;
			}
			int addY = 0;
			int addX = 0;
			int step = (int)C_MainData.shakeTimer % 15;
			if (step < 0)
			{
				step = 16;
			}
			addX = jitterOffsets[step];
			addY = -addX;
	
			for (int i = 0; i < C_MainData.nodeCount; i++)
			{
				if ((CCScene.mNode[i].mIsVisible) && (CCScene.mNode[i].nodeType == 1))
				{
					//ポジション入れる
					int cell = C_MainData.gridCells[CCScene.mNode[i].gridIndex];
					if ((cell & 0xF) == 1)
					{
						if (reset == true)
						{
							CCScene.mNode[i].offsetX = 0.0F;
							CCScene.mNode[i].offsetY = 0.0F;
						}
						else
						{
							CCScene.mNode[i].offsetX += addX;
							CCScene.mNode[i].offsetY += addY;
						}
					}
				}
			}
		}
	}
	
	//--------------
	// marks type 34 bubbles that touch another bubble and the cells linked to them;
	// clears type 34 bubbles that touch none
	//--------------
	public static void markFloatingBubbles()
	{
		// A type 34 ball counts as attached when any neighbour holds a non-34 ball in state 1 or
		// 4. Attached ones are raised to state 4 and queued; the others have their cell zeroed
		// without any event on their node.
		int[] indexList = new int[C_MainData.nodeCount];
		int head = 0;
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			indexList[i] = 65535;
		}
	
		int j = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if (((C_MainData.gridCells[i] & 0xF) == 1) && 
					((C_MainData.gridCells[i] & 0xFF0) >> 4 == 34))
			{
				int end = j;
				int k = 0;
				for (; k <= 5; k++)
				{
					int m = i + neighborOffsets[k];
					if (m < 0) {
						continue;
					}
					int layout = C_MainData.gridCells[m];
					
					int layoutType = (layout & 0xF) >> 0;
					if (((layoutType == 4) || (layoutType == 1)) && 
							((layout & 0xFF0) >> 4 != 34))
					{
						break;
					}
				}
	
				if (k < 6)
				{
					C_MainData.gridCells[i] += 3;
					indexList[j] = i;
					j++;
				}
				if (end == j){
					C_MainData.gridCells[i] = 0;
				}
			}
		}
		// Breadth-first spread from the attached type 34 balls: each state-1 neighbour that does
		// not wrap across a row edge is raised to 4 and queued. Unlike the pass in layoutBubbles,
		// type 34 neighbours are spread into as well.
		for (int i = 0; (i < C_MainData.nodeCount) && (indexList[head] != 65535); i++, head++)
		{
			for (int k = 0; k <= 5; k++)
			{
				int node = indexList[head] + neighborOffsets[k];
				if (node >= 0)
				{
					int layout = C_MainData.gridCells[node];
					int layoutType = (layout & 0xF) >> 0;
					if (layoutType == 1)
					{
						if (checkGridCell(node, indexList[head]) != 1)
						{
							C_MainData.gridCells[node] += 3;
							indexList[j] = node;
							j++;
						}
					}
				}
			}
		}
	}

	// Stops the neighbours of the shake centre and ends the shake.
	public static void stopShakenBalls() {
		// Same selection as the stop branch of updateBallFall. Directions 4, 5 and 13–17, the
		// cells below the shot, are skipped. A ring-two ball is stopped only when isPathClear
		// reports a ball between it and the centre. Direction 18 has offset 0, so it covers the
		// landed ball itself.
		C_MainData.shakePower = 0.0F;
		C_MainData.shakeTimer = 0.0F;
		for (int dir = 0; dir <= 18; dir++) {
			int center = C_MainData.shotCell;
			if (dir != 4 && dir != 5 && (dir < 13 || dir > 17)
					&& directionOffsets[dir] + center >= 0) {
				int cell = C_MainData.gridCells[directionOffsets[dir] + center];
				if ((cell & 0xF) == 1
						&& Ball_CHKLimit_CS(C_MainData.shotX,
								directionOffsets[dir] + center, dir) != 1
						&& isPathClear(center, dir) != 1) {
					int nodeIndex = (0xFFF000 & cell) >> 12;
					mNode[nodeIndex].velocityX = 0.0F;
					mNode[nodeIndex].velocityY = 0.0F;
				}
			}
		}
	}

	/**
	 * Checks the shot against the top of the field. With a positive top line (limitY[0] +
	 * topLineY), a ball at or above it snaps into row 0 through setAimColumn. Without one, a ball
	 * whose current y reaches 0 is removed, ends the shot and counts in topHitCount. Returns 1
	 * when either happened.
	 */
	public static int tryLaunchBall(int node, int x, float y) {
		int i = 0;
		if (CCMouse00.limitY[0] + C_MainData.topLineY > 0.0F) {
			if (y <= CCMouse00.limitY[0] + C_MainData.topLineY) {
				setAimColumn(x, y, node);

				i = 1;
			}
		} else {
			if ((int) mNode[node].mYVal <= 0) {
				C_MainData.ballStopped = 1;
				C_MainData.shotState = 0;
				C_MainData.shotStep = 0;
				C_MainData.topHitCount++;
				mNode[node].clearEvent();

				i = 1;
			}

		}

		return i;

	}

	public static void updateSelectScreen(float updateTime)
	{
		// Draws the ball-style popup while popupShown is 1: the backdrop, both buttons, and a row
		// of seven preview balls at x 68, 98 … 248 in the current style.
		if (C_MainData.popupShown == 1) {
			CCMouse00.drawBackdrop(6);
			Gbd.canvas.writeSprite(2, 160.0F, 240.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
			Gbd.canvas.writeSprite(671, popupButtonPositions[1][0],
					popupButtonPositions[1][1], 6, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
			if (CCSave.ballStyle == 0) {
				Gbd.canvas.writeSprite(3, popupButtonPositions[0][0],
						popupButtonPositions[0][1], 6, 1.0F,
						1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
				for (int i = 0; i <= 6; i++) {
					Gbd.canvas.writeSprite(ballPreviewSpriteIds[i], 68 + 30 * i, 240,
							6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
							0.0F, false, false);
				}
			} else {
				Gbd.canvas.writeSprite(5, popupButtonPositions[0][0],
						popupButtonPositions[0][1], 6, 1.0F,
						1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
				for (int i = 0; i <= 6; i++) {
					Gbd.canvas.writeSprite(altBallPreviewSpriteIds[i], 68 + 30 * i,
							240, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
							1.0F, 0.0F, false, false);
				}
			}
			// pressTimer gains 90 units per second, so the pressed button pulses for about a third
			// of a second before its action runs at 30.
			if (C_MainData.pressedButton >= 1) {

				C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);
				int spriteId = 0;
				int x = popupButtonPositions[0][0];
				int y = popupButtonPositions[0][1];
				if (C_MainData.pressedButton == 1)
					if (CCSave.ballStyle == 0)
						spriteId = 3;
					else
						spriteId = 5;
				else {
					spriteId = 671;
					x = popupButtonPositions[1][0];
					y = popupButtonPositions[1][1];
				}
				Menu_BigSmail_Show(updateTime, spriteId, 6, x, y, 1);

				C_MainData.buttonAnimating = 1;
				// Button 1 toggles the ball style; any other button closes the select screen.
				// Every press field is then reset so a new press can start.
				if ((int) C_MainData.pressTimer >= 30) {
					if (C_MainData.pressedButton == 1)
						if (CCSave.ballStyle == 0)
							CCSave.ballStyle = 1;
						else
							CCSave.ballStyle = 0;
					else
						C_MainData.popupShown = 0;
					C_MainData.pressedButton = 0;
					C_MainData.pressTimer = 0.0F;
					C_MainData.buttonAnimating = 0;
					C_MainData.buttonScaleDir = 0;
					C_MainData.buttonScale = 1.0F;
				}
			}
		}
	}

	/**
	 * Starts a one-off effect (event 18) at (x, y) on the first free node below nodeCount. Type 33
	 * selects ballImages[1]; every other type selects ballImages[0]. spawnBall(int) is a different
	 * method that only swaps a ball's frames.
	 */
	public static void spawnBall(float x, float y, int type) {
		for (int i = 0; i < C_MainData.nodeCount; i++) {
			if (mNode[i].mIsVisible)
				continue;
			mNode[i].setPosition(x, y, 0.0F);
			if (type == 33)
				mNode[i].setAnimation(CCMouse00.ballImages[1]);
			else
				mNode[i].setAnimation(CCMouse00.ballImages[0]);
			mNode[i].setAnimation(CCMouse00.baseFrames);
			mNode[i].setHandler(new CCMouse00(mNode[i]));
			mNode[i].mDepth = 3;
			mNode[i].nodeIndex = i;

			mNode[i].setEvent(18, 0);
			mNode[i].eventStep = 1;
			break;
		}
	}

	/**
	 * Pushes the balls around the landing cell outward, then stops them, driven by shakeTimer,
	 * which fireBubble sets to 1. Each call adds about 1.2. While its whole part is below 17,
	 * shakePower gains that whole part; from 17 on it loses the amount past 17, so the push swells
	 * and then fades.
	 */
	public static void updateBallFall(float deltaTime) {
		if (C_MainData.shakePaused == 1) {
			return;
		}

		if ((int) C_MainData.shakeTimer >= 1) {
			C_MainData.shakeTimer = C_MainData.shakeTimer + 1.1999999F;

			if (((int) C_MainData.shakeTimer) >= 1 && (int) C_MainData.shakeTimer < 17)
				C_MainData.shakePower = C_MainData.shakePower + (int) C_MainData.shakeTimer;
			if ((int) C_MainData.shakeTimer >= 17) {
				C_MainData.shakePower = C_MainData.shakePower
						- ((int) C_MainData.shakeTimer - 17);
				// When the power runs out, the shake state is cleared and the balls that were
				// pushed are given zero velocity.
				if ((int) C_MainData.shakePower <= 0) {
					C_MainData.shakePower = 0.0F;
					C_MainData.shakeTimer = 0.0F;
					for (int dir = 0; dir <= 18; dir++) {
						int center = C_MainData.shotCell;

						if (dir != 4 && dir != 5 && (12 >= dir || dir >= 18)
								&& directionOffsets[dir] + center >= 0
								&& ((0xF & C_MainData.gridCells[center
										+ directionOffsets[dir]]) == 1)
								&& Ball_CHKLimit_CS(C_MainData.shotX,
										center + directionOffsets[dir], dir) != 1) {
							if (isPathClear(center, dir) != 1) {
								int nodeIndex = (0xFFF000 & C_MainData.gridCells[center
										+ directionOffsets[dir]]) >> 12;

								mNode[nodeIndex].velocityX = 0.0F;
								mNode[nodeIndex].velocityY = 0.0F;
							}
						}
					}
				}
			}
			// While active, each selected ball moves along its launchAngles entry, converted from
			// degrees to radians, at power × 0.04; ring-two directions 6–17 use half power.
			// Example: power 50 in direction 3 (angle 0) gives velocityX 2 and velocityY 0.
			if ((int) C_MainData.shakeTimer >= 1)
				for (int dir = 0; dir <= 18; dir++) {
					int center = C_MainData.shotCell;

					// A ball is pushed only when Ball_CHKLimit_CS confirms it sits at the exact x
					// its direction implies, which rules out cells that wrap across a row edge.
					if (dir != 4 && dir != 5 && (12 >= dir || dir >= 18)
							&& directionOffsets[dir] + center >= 0
							&& ((C_MainData.gridCells[center + directionOffsets[dir]] & 0xF) == 1)
							&& Ball_CHKLimit_CS(C_MainData.shotX, center
									+ directionOffsets[dir], dir) != 1) {
						if (isPathClear(C_MainData.shotCell, dir) != 1) {
							int nodeIndex = (C_MainData.gridCells[center
									+ directionOffsets[dir]] & 0xFFF000) >> 12;
							float angle = (float) (CCScene.launchAngles[dir] / 57.29577951308232D);
							float power = C_MainData.shakePower;

							if (dir > 5 && dir < 18)
								power = C_MainData.shakePower * 0.5F;
							mNode[nodeIndex].velocityX = MathUtils.cos(angle) * power * 0.02F
									* 2.0F;
							mNode[nodeIndex].velocityY = MathUtils.sin(angle) * power * 0.02F
									* 2.0F;
						}

					}
				}
		}
	}

	/**
	 * Maps the 1-based level number to a stage: 1–24 → 0, 25–52 → 1, 53–83 → 2, 84–115 → 3,
	 * 116–141 → 4, and 142 or more → 5. Example: level 60 (number 61) is stage 2. With cycleStages
	 * set, stage becomes level % 7 instead, giving 0–6.
	 */
	public static void updateLevelStage() {
		int number = C_MainData.level + 1;
		if (number <= 24)
			C_MainData.stage = 0;
		else if ((number >= 25) && (number <= 52))
			C_MainData.stage = 1;
		else if ((number >= 53) && (number <= 83))
			C_MainData.stage = 2;
		else if ((number >= 84) && (number <= 115))
			C_MainData.stage = 3;
		else if ((number >= 116) && (number <= 141))
			C_MainData.stage = 4;
		else if (number >= 142) {
			C_MainData.stage = 5;
		}

		if (C_MainData.cycleStages) {
			C_MainData.stage = C_MainData.level % 7;
		}

	}

	/**
	 * Writes node into its own gridIndex with state 1 and the shot ball's type, dropping any
	 * extra-state bits. Returns the cell it wrote, which fireBubble stores as shotCell.
	 */
	public static int registerNodeCell(float x, float y, int node) {
		int cell = mNode[node].gridIndex;
		int value = (node << 12) + (mNode[C_MainData.shotNode].ballType << 4) + 1;

		C_MainData.gridCells[cell] = value;
		return cell;
	}

	/**
	 * Draws the three-button prompt while popupShown is 1. A press recorded by handleButtonPress
	 * pulses its button for about a third of a second; then onMenuSelected runs with the 0-based
	 * index and the press state is reset.
	 */
	public static void updateButtons(float updateTime) {

		if (C_MainData.popupShown == 1) {

			CCMouse00.drawBackdrop(6);

			Gbd.canvas.writeSprite(828, 160, 235, 6, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

			int x = buttonPositions[0][0];
			int y = buttonPositions[0][1];
			int spriteId = buttonSpriteIds[0];
			Gbd.canvas.writeSprite(spriteId, x, y, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			x = buttonPositions[1][0];
			y = buttonPositions[1][1];
			spriteId = buttonSpriteIds[1];
			Gbd.canvas.writeSprite(spriteId, x, y, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			x = buttonPositions[2][0];
			y = buttonPositions[2][1];
			spriteId = buttonSpriteIds[2];
			Gbd.canvas.writeSprite(spriteId, x, y, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			if (C_MainData.pressedButton >= 1) {

				C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);

				x = buttonPositions[C_MainData.pressedButton - 1][0];
				y = buttonPositions[C_MainData.pressedButton - 1][1];
				Menu_BigSmail_Show(updateTime,
						buttonSpriteIds[C_MainData.pressedButton - 1], 6, x,
						y, 1);

				C_MainData.buttonAnimating = 1;
				if ((int) C_MainData.pressTimer >= 30) {
					onMenuSelected(C_MainData.pressedButton - 1);
					C_MainData.pressTimer = 0.0F;
					C_MainData.pressedButton = 0;
					C_MainData.buttonAnimating = 0;
					C_MainData.buttonScaleDir = 0;
					C_MainData.buttonScale = 1.0F;
				}
			}
		}
	}

	/**
	 * Runs once, from checkStartLevel. It resets C_MainData and switches to scene 11, so the
	 * following frames load the sprite sets through loadActStep. It then loads saved data, copies
	 * the sound and music settings from it and registers the fade completion listener.
	 */
	public static void initGameScene() {
		CCMedia.InitSound();
		startTime = CCTimer.getCurrentTimeMillis();
		C_MainData.C_MainData();
		C_MainData.level = 0;// level game
		C_MainData.roundCounter = 0;
		C_MainData.gunTimerY = 0;
		setSceneCtrl(11);

		CCSave.LoadData();
		C_MainData.promptShown = 0;
		C_MainData.promptCounter = 0;
		C_MainData.soundOn = CCSave.soundOn;

		C_MainData.musicOn = CCSave.musicOn;
		C_MainData.gameScreen = 0;
		C_MainData.menuTimer = 0.0F;
		C_MainData.menuFlag = 0;

		if (C_MainData.soundOn == true)
			Gbd.audio.setSoundEnable(true);
		else
			Gbd.audio.setSoundEnable(false);
		Gbd.canvas.setCompletionListener(completionListener);
	}

	public static void handleButtonPress(MotionEvent event) {
		// Hit-tests only a touch-down (action 0), and only while no press is pending, using a 16 ×
		// 16 box around the touch; the first of the three prompt buttons hit wins.
		if (C_MainData.pressedButton == 0) {
			if (event.getAction() == 0) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				for (int k = 0;; k++) {
					if (k > 2) {
						return;
					}
					int buttonX = buttonPositions[k][0];
					int buttonY = buttonPositions[k][1];
					int spriteId = buttonSpriteIds[k];
					if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y
							+ 8, spriteId, buttonX, buttonY)) {
						C_MainData.pressedButton = k + 1;
						CCMedia.PlaySound(7);
						break;
					}
				}
			}
		}
	}

	public static void handleTouchStart(
			MotionEvent event) {
		// Records only the first touch-down; touched stays set until something resets it.
		if (C_MainData.touched == 0)
			if (event.getAction() == 0) {
				C_MainData.touched = 1;
				CCMedia.PlaySound(7);
				C_MainData.touchTimer = 0;
			}
	}

	public static void startNewRound(float deltaTime) {
		// Prepares a level: resets the top line, the round time and the descent interval, fills
		// the grid from the layout, spawns the two helper nodes and sets the initial drop speed.
		// Example: deltaTime 1/60 gives dropSpeed -5.2.
		C_MainData.topLineY = 60.0F;
		C_MainData.roundTime = 0;
		C_MainData.descendInterval = 120.0F;
		fillBubbleGrid();
		spawnMenuButtons();
		// Scroll speed is −312 per unit of deltaTime.
		C_MainData.dropSpeed = (deltaTime * -156.0F * 2.0F);
		C_MainData.gameScreen = 3;
	}

	public static void checkLevelCleared() {
		// Fires once per level: when no visible node below 650 has nodeType 1 or 2, it marks the
		// level cleared, spawns the result nodes, resets touch state and moves to screen 5,
		// capping resultPercent at 99.
		if ((C_MainData.clearCheckEnabled == 1) && (C_MainData.levelCleared == 0)) {
			boolean ballsLeft = false;
			for (int i = 0; i < 650; i++) {
				if ((mNode[i].mIsVisible && (mNode[i].nodeType == 1))
						|| (mNode[i].mIsVisible && (mNode[i].nodeType == 2))) {
					ballsLeft = true;
					break;
				}
			}

			if (!ballsLeft) {
				C_MainData.levelCleared = 1;
				spawnScoreNodes();
				resetTouchState();
				C_MainData.gameScreen = 5;
				if (C_MainData.resultPercent >= 100)
					C_MainData.resultPercent = 99;
			}
		}
	}

	public static void checkTurnEnd() {
		// A turn ends once no visible node has nodeType 1–3, 10 or 11. Setting turnState to 2
		// keeps the end from firing twice.
		if (C_MainData.turnState == 1) {
			boolean busy = false;
			for (int k = 0; k < C_MainData.nodeCount; k++) {
				if (mNode[k].mIsVisible
						&& ((mNode[k].nodeType >= 1 && mNode[k].nodeType <= 3)
								|| mNode[k].nodeType == 10
								|| mNode[k].nodeType == 11)) {
					busy = true;
					break;
				}
			}

			if (!busy) {
				C_MainData.turnState = 2;
				resetTouchState();

				boolean showPrompt = false;
				if (C_MainData.level >= 19) {
					// Taken together, both tests show the prompt whenever level ≥ 19, it is not
					// already shown, not disabled, and the counter is at least 6, whatever
					// gameMode is.
					if ((C_MainData.promptShown == 0 && CCSave.promptDisabled == 0
							&& C_MainData.promptCounter >= 6 && C_MainData.gameMode != 0))
						showPrompt = true;
					if (C_MainData.promptShown == 0 && CCSave.promptDisabled == 0
							&& C_MainData.promptCounter >= 6
							&& C_MainData.gameMode == 0)
						showPrompt = true;
				}

				if (showPrompt) {
					C_MainData.popupShown = 1;
					C_MainData.gameScreen = 7;

					return;
				}

				// promptCounter counts finished turns from level 19 on. Starting from 0, the
				// seventh turn end shows the prompt, and each of the prompt's three choices keeps
				// it from showing again.
				if (C_MainData.level >= 19) {
					C_MainData.promptCounter++;
				}

				C_MainData.gameScreen = 4;
				resetTouchState();

				CCMouse00.prepareNextBall();
			}
		}

	}

	/**
	 * For ring-two directions 6–12, names the one or two inner cells between the centre and that
	 * cell; for example, direction 7, straight up two rows, passes through -10 and -9. Returns 1
	 * only when all of them are empty, and 0 when one holds a ball or the direction has no entry.
	 */
	public static int isPathClear(int center, int dir) {
		int first = 0;
		int second = 0;
		int cells = 0;
		int result;
		if (dir == 6) {
			first = center + directionOffsets[0];

			second = 0;
			cells = 1;
		} else if (dir == 7) {
			first = center + directionOffsets[0];
			second = center + directionOffsets[1];
			cells = 2;
		} else if (dir == 9) {
			first = center + directionOffsets[0];
			second = center + directionOffsets[2];
			cells = 2;
		} else if (dir == 8) {
			first = center + directionOffsets[1];

			second = 0;
			cells = 1;
		} else if (dir == 10) {
			first = center + directionOffsets[1];
			second = center + directionOffsets[3];
			cells = 2;
		} else if (dir == 11) {
			first = center + directionOffsets[2];

			second = 0;
			cells = 1;
		} else if (dir == 12) {
			first = center + directionOffsets[3];

			second = 0;
			cells = 1;
		}

		if (cells != 0) {

			int firstValue = C_MainData.gridCells[first];

			// For one-cell directions second stays 0; cell 0 is read but ignored because cells is
			// not 2.
			int secondValue = C_MainData.gridCells[second];

			if (((firstValue & 0xF) == 1) || (((secondValue & 0xF) == 1) && (cells == 2))) {
				result = 0;
			} else
				result = 1;

		} else
			result = 0;
		return result;
	}

	/**
	 * Draws the shooter sprite at the shooter node's x, 813 in gameMode 0 and 814 otherwise, and
	 * sprite 638 at 295 minus that x. While button 2 is pressed, 638 is drawn at x 295 with
	 * itemScaleX and itemScaleY instead.
	 */
	public static void updateShooterUI(float updateTime) {
		float shooterX = mNode[C_MainData.shooterNode].mXVal;
		if (C_MainData.gameMode == 0) {
			Gbd.canvas.writeSprite(813, shooterX, 0.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

		} else {
			Gbd.canvas.writeSprite(814, shooterX, 0.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

		}


		float x = 295.0F - mNode[C_MainData.shooterNode].mXVal;
		if (C_MainData.pressedButton != 2)
			Gbd.canvas.writeSprite(638, x, 465.0F, 6,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		// A pending item press runs for about a third of a second. Then applyItem receives the
		// 0-based index and all item state is reset. Only button 2 draws a pulse; button 1
		// advances the scale without drawing.
		if (C_MainData.pressedButton >= 1) {
			C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);
			float y = 465.0F;
			int spriteID = 0;
			int depth = 6;
			if (C_MainData.pressedButton == 2) {
				x = 295.0F;
				spriteID = 638;
				Gbd.canvas.writeSprite(638, 295.0F,
						465.0F, 6, 1.0F, 1.0F, 1.0F,
						1.0F, C_MainData.itemScaleX, C_MainData.itemScaleY, 0.0F, false, false);
			}
			if (C_MainData.pressedButton == 1) {
				x = C_MainData.gunTimerX;
				y = C_MainData.gunTimerY;
			}

			if (C_MainData.pressedButton == 3) {
				x = C_MainData.effectX;
				y = C_MainData.effectY;
				spriteID = 48;
				depth = 3;
			}
			if (C_MainData.pressedButton == 4) {
				x = C_MainData.effectX;
				y = C_MainData.effectY;
				spriteID = 48;
				depth = 3;
			}
			if (C_MainData.pressedButton == 2)
				Menu_BigSmail_Show(updateTime, spriteID, depth, x,
						y, 1);
			if (C_MainData.pressedButton == 1)
				Menu_BigSmail_Show(updateTime, spriteID, depth, x,
						y, 0);
			C_MainData.buttonAnimating = 1;
			if ((int) C_MainData.pressTimer >= 30) {

				applyItem(C_MainData.pressedButton - 1);

				C_MainData.pressTimer = 0.0F;
				C_MainData.pressedButton = 0;
				C_MainData.itemState = 0;
				C_MainData.itemStep = 0;
				C_MainData.itemTimer = 0;
				C_MainData.buttonAnimating = 0;
				C_MainData.buttonScaleDir = 0;
				C_MainData.buttonScale = 1.0F;

			}

		}

		// The timer indicator is handled on every call, whether or not a press is pending.
		drawTimerIndicator(updateTime);

	}

	public static void drawBackground() {
		// The left background piece is drawn only in gameMode 0 at difficulty 0 or 1.
		if (C_MainData.GameDifficulty <= 1 && C_MainData.gameMode == 0) {
			Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][0], 0.0F, 0.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		}

		// Layers: the stage's second background piece at depth 1, then the launcher base and two
		// launcher parts at (162, 449), the parts turned by launcherAngle, then four frame pieces
		// at depth 5.
		Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][1], 320.0F, 0.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(178, 162.0F, 449.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(176, 162.0F, 449.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.launcherAngle, false, false);
		int iFrame = C_MainData.gameMode >= 1 ? 1 : 3;
		Gbd.canvas.writeSprite(177, 162.0F, 449.0F, iFrame, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.launcherAngle, false, false);
		Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][2], 0.0F, 0.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][3], 320.0F, 0.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][4], 0.0F, 490.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(stageFrameIds[C_MainData.stage][5], 320.0F, 490.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
	}

	// Returns 1 when iPos lies on the opposite row edge from iPosOld, so the two cells are not neighbours.
	public static int checkGridCell(int iPos, int iPosOld) {
		// The first pass walks the rows, whose widths alternate 10 and 9, to learn whether iPosOld
		// is a row's first cell (result 1) or last cell (result 2). A cell inside a row leaves the
		// result at 0, and the method returns 0.
		int GridChain_Evenrowflag = 0;
		int iPosOld1 = iPosOld;
		int GridEven_Result = 0;
		int iOffset = -1;
		if (iPos < 0) {
			return 1;
		} else {
			for (int i = 0; i < C_MainData.rowCount; ++i) {
				if (GridChain_Evenrowflag == 0) {
					++iOffset;
					if (iPosOld1 == iOffset) {
						GridEven_Result = 1;
						break;
					}

					iOffset += 9;
					if (iPosOld1 == iOffset) {
						GridEven_Result = 2;
						break;
					}
				} else {
					++iOffset;
					if (iPosOld1 == iOffset) {
						GridEven_Result = 1;
						break;
					}

					iOffset += 8;
					if (iPosOld1 == iOffset) {
						GridEven_Result = 2;
						break;
					}
				}

				GridChain_Evenrowflag = GridChain_Evenrowflag == 0 ? 1 : 0;
			}

			// The second pass walks the opposite ends of every row. Example: iPosOld 10 starts row
			// 1, so iPos 9 (10 - 1, the end of row 0) returns 1, while iPos 19 (10 + 9, the start
			// of row 2) returns 0. rowCount bounds both walks.
			if (GridEven_Result >= 1) {
				int GridChain_XStartpos = GridEven_Result == 1 ? 9 : 0;
				GridChain_Evenrowflag = 0;

				for (int i = 0; i < C_MainData.rowCount; ++i) {
					if (iPos == GridChain_XStartpos) {
						return 1;
					}

					if (GridChain_Evenrowflag == 0) {
						GridChain_XStartpos += GridEven_Result == 1 ? 9 : 10;
						GridChain_Evenrowflag = 1;
					} else {
						GridChain_XStartpos += GridEven_Result == 1 ? 10 : 9;
						GridChain_Evenrowflag = 0;
					}
				}
			}

			return 0;
		}
	}

	/**
	 * Also drops any pending button press, so calling it cancels a press animation when the screen
	 * changes.
	 */
	public static void resetTouchState() {
		C_MainData.touchElapsed = 0.0F;
		C_MainData.touchStartX = 0;
		C_MainData.touchStartY = 0;
		C_MainData.pressedButton = 0;
		C_MainData.pressDuration = 0.0F;
	}

	// Grid cells pack the node index in bits 12-23 and the ball type in bits 4-11.
	public static void handleSpecialBubbles(int cell, int node) {
		// Looks at the six neighbours of the landed cell that do not wrap across a row edge. A
		// type 32 neighbour takes the shot's colour when that colour is 1–7 and becomes a normal
		// ball, with an effect and sound 20.
		int k = 0;
		int iNodeId = 0;
		int neighborType = 0;

		for (int dir = 0; dir <= 5; ++dir) {
			k = neighborOffsets[dir] + cell;
			if (k >= 0 && checkGridCell(k, cell) != 1) {
				neighborType = (C_MainData.gridCells[k] & 0xFF0) >> 4;
				if (neighborType == 32) {
					int iBallType = (C_MainData.gridCells[cell] & 0xFF0) >> 4;
					if (iBallType >= 1 && iBallType <= 7) {
						iNodeId = (C_MainData.gridCells[k] & 0xFFF000) >> 12;
						mNode[iNodeId].ballType = iBallType;
						C_MainData.gridCells[k] = (iNodeId << 12) + (mNode[iNodeId].ballType << 4) + 1;
						spawnBall(mNode[iNodeId].mXVal, mNode[iNodeId].mYVal, 32);
						CCMedia.PlaySound(20);
						if (CCSave.ballStyle == 0) {
							mNode[iNodeId].setAnimation(CCMouse00.classicFramesByType[mNode[iNodeId].ballType]);
						} else {
							mNode[iNodeId].setAnimation(CCMouse00.highFrameSets[mNode[iNodeId].ballType]);
						}
					}
				} else if (neighborType == 27) {
					iNodeId = (C_MainData.gridCells[k] & 0xFFF000) >> 12;
					mNode[iNodeId].setEvent(7, 0);
					C_MainData.gridCells[k] = 0;
					C_MainData.gridDirty = 1;
					CCMedia.PlaySound(16);
				} else if (neighborType == 31) {
					iNodeId = (C_MainData.gridCells[k] & 0xFFF000) >> 12;
					mNode[iNodeId].setEvent(12, 0);
					mNode[iNodeId].mScaleX = 0.1F;
					mNode[iNodeId].mScaleY = 0.1F;
					float Ballbonus_X = mNode[iNodeId].mXVal;
					float Ballbonus_Y = mNode[iNodeId].mYVal;
					mNode[iNodeId].startX = Ballbonus_X;
					mNode[iNodeId].startY = Ballbonus_Y;
					mNode[iNodeId].arcStep = (float) (Math.PI / (240.0F - Ballbonus_Y));
					mNode[iNodeId].deltaY = 1.25F * (240.0F - Ballbonus_Y);
					mNode[iNodeId].deltaX = 1.25F * (160.0F - Ballbonus_X);
					mNode[iNodeId].arcProgress = 0.0F;
					mNode[iNodeId].pieceIndex = 0;
					mNode[iNodeId].timer = 0.0F;
					if (Ballbonus_X > 160.0F) {
						mNode[iNodeId].fromRight = 1;
					}

					if (Ballbonus_Y > 240.0F) {
						mNode[iNodeId].fromBelow = 1;
					}

					CCMedia.PlaySound(12);
					C_MainData.gridCells[k] = 0;
					if (C_MainData.GameDifficulty == 0) {
						C_MainData.GameDifficulty = 1;
					}

					// resetNodesExcept then sends every other settled node into event 3 and marks
					// their cells removed, so the board empties around the flying ball. A
					// GameDifficulty of 0 is raised to 1 first.
					resetNodesExcept(iNodeId);
					spawnBall(mNode[iNodeId].mXVal, mNode[iNodeId].mYVal, 5);
				}
			}
		}

	}

	public static void spawnBubble() {
		// Places one marker node off-screen at x -128 with event 29 and pieceIndex 3, and stores
		// its index in markerNode.
		for (int iNewNode = 0; iNewNode < 650; ++iNewNode) {
			if (!mNode[iNewNode].mIsVisible) {
				mNode[iNewNode].setPosition(-128.0F, 0.0F, 0.0F);
				mNode[iNewNode].setAnimation(CCMouse00.launchFrames[3]);
				mNode[iNewNode].setAnimation(CCMouse00.baseFrames);
				mNode[iNewNode].setHandler(new CCMouse00(mNode[iNewNode]));
				mNode[iNewNode].mDepth = 3;
				mNode[iNewNode].nodeIndex = iNewNode;
				mNode[iNewNode].setEvent(29, 0);
				mNode[iNewNode].eventStep = 1;
				mNode[iNewNode].pieceIndex = 3;
				C_MainData.markerNode = iNewNode;
				break;
			}
		}

	}

	/**
	 * Neighbours of type 28 are released with bonus frames, event 8 and sound 10, and start
	 * bonusState. Neighbours of type 29 get event 9 and sound 9. Both have their cell cleared, so
	 * they leave the grid before checkAndClearMatches runs.
	 */
	public static void handleLinkedBubbles(int cell, int node) {
		int k = 0;
		int neighborType = 0;

		int dir;
		for (dir = 0; dir <= 5; ++dir) {
			k = neighborOffsets[dir] + cell;
			if (k >= 0 && checkGridCell(k, cell) != 1) {
				neighborType = (C_MainData.gridCells[k] & 0xFF0) >> 4;
				int nodeIndex;
				if (neighborType == 28) {
					nodeIndex = (C_MainData.gridCells[k] & 0xFFF000) >> 12;
					mNode[nodeIndex].setAnimation(CCMouse00.bonusFrames[0]);
					mNode[nodeIndex].baseX = mNode[nodeIndex].mXVal;
					mNode[nodeIndex].setEvent(8, 0);
					CCMedia.PlaySound(10);
					C_MainData.gridCells[k] = 0;
					if (C_MainData.bonusState == 0) {
						C_MainData.bonusState = 1;
					}
				} else if (neighborType == 29) {
					nodeIndex = (C_MainData.gridCells[k] & 0xFFF000) >> 12;
					mNode[nodeIndex].setEvent(9, 0);
					C_MainData.gridCells[k] = 0;
					mNode[nodeIndex].linked = 0;
					CCMedia.PlaySound(9);
				}
			}
		}

		// The shot's node itself gets the same treatment when it is type 29 or 28, and it also
		// starts effectTimer.
		if (mNode[node].ballType == 29) {
			mNode[node].setEvent(9, 0);
			C_MainData.gridCells[mNode[node].gridIndex] = 0;
			mNode[node].linked = 0;
			CCMedia.PlaySound(9);
			C_MainData.effectTimer = 1.0F;
		}

		if (mNode[node].ballType == 28) {
			C_MainData.gridCells[mNode[node].gridIndex] = 0;
			mNode[node].linked = 0;
			C_MainData.effectTimer = 1.0F;
			mNode[node].setAnimation(CCMouse00.bonusFrames[0]);
			mNode[node].baseX = mNode[node].mXVal;
			mNode[node].setEvent(8, 0);
			CCMedia.PlaySound(10);
			if (C_MainData.bonusState == 0) {
				C_MainData.bonusState = 1;
			}
		}

	}

	/**
	 * Spawns two helper nodes. The first, with event 17, starts at y = 7805 -
	 * scrollPositions[scrollIndex] - 200, floored at 0; for example, a scroll position of 7000
	 * gives 605.
	 */
	public static void spawnLaunchNodes() {
		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				int scrollIndex = C_MainData.scrollIndex;
				float BallVisual_Y = 7805 - C_MainData.scrollPositions[scrollIndex] - 200.0F;
				if (BallVisual_Y <= 0.0F) {
					BallVisual_Y = 0.0F;
				}

				mNode[nodeIndex].setPosition(0.0F, BallVisual_Y, 0.0F);
				mNode[nodeIndex].setAnimation(CCMouse00.panelAnims[0]);
				mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 2;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setEvent(17, 0);
				mNode[nodeIndex].eventStep = 1;
				mNode[nodeIndex].deltaX = 1.0F;
				break;
			}
		}

		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				mNode[nodeIndex].setPosition(160.0F, 120.0F, 0.0F);
				mNode[nodeIndex].setAnimation(CCMouse00.idleAnims[0]);
				mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 1;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setEvent(26, 0);
				mNode[nodeIndex].eventStep = 1;
				mNode[nodeIndex].pieceIndex = 0;
				// The meter is capped at 99 when gameMode is 1 and at 149 otherwise. Clamping value
				// and max together makes them equal, so menuProgressFlag becomes 0. For example,
				// 120 in mode 1 becomes 99/99.
				int levelLimit = C_MainData.gameMode == 1 ? 100 : 150;
				if (C_MainData.menuProgress >= levelLimit - 1) {
					C_MainData.menuProgress = levelLimit - 1;
					C_MainData.menuProgressLimit = levelLimit - 1;
				}

				if (C_MainData.menuProgress == C_MainData.menuProgressLimit) {
					C_MainData.menuProgressFlag = 0;
					mNode[nodeIndex].ballType = 0;
				} else {
					C_MainData.menuProgressFlag = 1;
					mNode[nodeIndex].ballType = 1;
				}
				break;
			}
		}

	}

	public static void onTouchButtons(MotionEvent event) {
		// Counts only touch-downs with no press pending. Buttons 0–6 are tested in order with a 16
		// × 16 box, skipping 5, which shares its position with 6. The first hit sets pressedButton
		// to index + 1 for drawHud2 to animate.
		if (C_MainData.inputState >= 0 && C_MainData.pressedButton == 0 && event.getAction() == 0) {
			int X = (int) event.getX();
			int Y = (int) event.getY();

			for (int i = 0; i <= 6; ++i) {
				if (i != 5) {
					int buttonX = buttonPositions2[i][0];
					int buttonY = buttonPositions2[i][1];
					if (Gbd.canvas.collideRectonSprite(X - 8, Y - 8, X + 8, Y + 8, menuButtonSpriteIds[i], buttonX, buttonY)) {
						C_MainData.pressedButton = i + 1;
						CCMedia.PlaySound(7);
						return;
					}
				}
			}
		}

	}

	/**
	 * Scene 6 loads a level behind a fade. On the first call the fadeState 0 branch starts a
	 * fade-out. Once the canvas reports it finished, the board is cleared, the stage chosen and
	 * its background loaded, and the data reset before the grid is built.
	 */
	public static void updateSceneTransition(float deltaTime) {
		if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
			ClrAllEVT();
			C_MainData.fadeState = 2;
			updateLevelStage();
			if (C_MainData.gameMode == 0 && C_MainData.modeOption == 1) {
				Gbd.canvas.loadText(bgTextureNames[C_MainData.stage], 0, 0);
			} else {
				Gbd.canvas.loadText(bgTextureNames[C_MainData.stage], 0, 0);
			}

			Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
			setSceneCtrl(7);
			C_MainData.gameScreen = 3;
			C_MainData.C_MainData();
			C_MainData.pendingEvent = 0;
			// nodeCount 650 is also the number of grid cells the scans walk. rowCount = 650 / 19 ×
			// 2 = 68 rows, since each pair of rows holds 19 cells.
			C_MainData.nodeCount = 650;
			C_MainData.rowCount = C_MainData.nodeCount / 19 * 2;
			startNewRound(deltaTime);
			if (C_MainData.gameMode == 0) {
				C_MainData.bestScore = CCSave.getBestScores_Classic(C_MainData.level);
			} else {
				C_MainData.bestScore = CCSave.getBestScores(C_MainData.level);
			}

			spawnShooterBall();
			// The playfield scrolls so the start rows show. For example, startRows = 10 gives 10 *
			// 28 - 60 = 220, and dropTargetY = -220. Mode 0 keeps offset 0 and sets no targets.
			int i = C_MainData.startRows * 28 - 60;
			if (C_MainData.gameMode == 0) {
				C_MainData.dropTargetY = 0.0F;
				C_MainData.levelTargetLow = 0;
				C_MainData.levelTargetMid = 0;
				C_MainData.levelTargetHigh = 0;
			} else {
				C_MainData.dropTargetY = -i;
				// The three level targets come from columns 1–3 of levelTable for the current mode
				// and level.
				C_MainData.levelTargetLow = C_MainData.levelTable[C_MainData.gameMode][C_MainData.level][1];
				C_MainData.levelTargetMid = C_MainData.levelTable[C_MainData.gameMode][C_MainData.level][2];
				C_MainData.levelTargetHigh = C_MainData.levelTable[C_MainData.gameMode][C_MainData.level][3];
			}
		}

		if (C_MainData.fadeState == 0) {
			C_MainData.fadeFinished = false;
			C_MainData.fadeRunning = true;
			Gbd.canvas.closeText(0);
			Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
			C_MainData.fadeState = 1;
		}

	}

	public static void drawBottomBar() {
		Gbd.canvas.writeSprite(0, 160, 467, 2, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
	}

	public static void spawnShooterBall() {
		int iRnd = 0;
		int iBallType = 0;

		// Spawns the first shooter ball on the first free node of the whole pool, at (102, 452)
		// with scale 0.1 and event 4, in a colour still present on the board. A second draw from
		// the same list becomes nextBallType.
		for (int nodeIndex = 0; nodeIndex < 732; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				if (C_MainData.gameMode == 0) {
					// Ball_MakeRandom runs before every draw from colorList.
					Ball_MakeRandom();
					iRnd = MathUtils.random(C_MainData.colorMax);
					iBallType = C_MainData.colorList[iRnd];
				} else {
					Ball_MakeRandom();
					iRnd = MathUtils.random(C_MainData.colorMax);
					iBallType = C_MainData.colorList[iRnd];
				}

				mNode[nodeIndex].setPosition(102.0F, 452.0F, 0.0F);
				mNode[nodeIndex].ballType = iBallType;
				if (CCSave.ballStyle == 0) {
					mNode[nodeIndex].setAnimation(CCMouse00.classicFramesByType[mNode[nodeIndex].ballType]);
				} else {
					mNode[nodeIndex].setAnimation(CCMouse00.highFrameSets[mNode[nodeIndex].ballType]);
				}

				mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 6;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].eventStep = 1;
				mNode[nodeIndex].velocityX = 0.0F;
				mNode[nodeIndex].velocityY = 0.0F;
				mNode[nodeIndex].mScaleX = 0.1F;
				mNode[nodeIndex].mScaleY = 0.1F;
				if (C_MainData.gameMode == 0) {
					iRnd = MathUtils.random(C_MainData.colorMax);
					iBallType = C_MainData.colorList[iRnd];
				} else {
					iRnd = MathUtils.random(C_MainData.colorMax);
					iBallType = C_MainData.colorList[iRnd];
				}

				C_MainData.nextBallType = iBallType;
				mNode[nodeIndex].setEvent(4, 0);
				return;
			}
		}

	}

	public static void spawnScoreNodes() {
		// Spawns the result panel (event 16) at (160, 96), saves the best score, plays sound 14
		// and resets the combo totals. A second node at (152, 148) shows launchFrames[1] with
		// event 29.
		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				mNode[nodeIndex].setPosition(160.0F, 96.0F, 0.0F);
				mNode[nodeIndex].setAnimation(CCMouse00.resultPanelAnims[0]);
				mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 3;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setEvent(16, 0);
				mNode[nodeIndex].eventStep = 1;
				mNode[nodeIndex].timer = 20.0F;
				CCMouse00.SaveGameBestScore(0);
				CCMedia.PlaySound(14);
				C_MainData.comboScore = 0.0F;
				C_MainData.comboRank = 0;
				break;
			}
		}

		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				mNode[nodeIndex].setPosition(152.0F, 148.0F, 0.0F);
				mNode[nodeIndex].setAnimation(CCMouse00.launchFrames[1]);
				mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 5;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setEvent(29, 0);
				mNode[nodeIndex].eventStep = 1;
				mNode[nodeIndex].pieceIndex = 1;
				break;
			}
		}

	}

    public static void spawnInitialBubbles() {
        int seq;
        // Spawns three event 28 nodes at the first three main-menu button positions, with timers
        // 130, 50 and 0, each on the first free node below 650.
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[0][0], y = buttonPositions2[0][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.menuBubbleAnims[0]);
                mNode[seq].setAnimation(CCMouse00.baseFrames);
                mNode[seq].setHandler(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setEvent(28, 0);
                mNode[seq].eventStep = 1;
                mNode[seq].timer = 130.0f;
                break;
            }
        }
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[1][0], y = buttonPositions2[1][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.menuBubbleAnims[1]);
                mNode[seq].setAnimation(CCMouse00.baseFrames);
                mNode[seq].setHandler(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setEvent(28, 0);
                mNode[seq].eventStep = 1;
                mNode[seq].timer = 50.0f;
                break;
            }
        }
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[2][0], y = buttonPositions2[2][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.menuBubbleAnims[2]);
                mNode[seq].setAnimation(CCMouse00.baseFrames);
                mNode[seq].setHandler(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setEvent(28, 0);
                mNode[seq].eventStep = 1;
                mNode[seq].timer = 0.0f;
                break;
            }
        }
    }


    // Grid cell layout: bits 0-3 occupied flag, 4-11 ball type, 12-23 node index, 24-27 extra state.

    public static void checkAndClearMatches(int cellIdx) {
        // Finds the group of same-coloured balls connected to cellIdx and pops it when it has
        // three or more members. connected is a breadth-first queue ended by 65535. Raising a cell
        // from state 1 to 2 marks it visited, so no cell enters the queue twice.
        int type, cellData, count;
        int[] connected = new int[C_MainData.nodeCount];
    
        for (int i = 0; i < C_MainData.nodeCount; i++) {
            connected[i] = 65535; // 1111 1111 1111 1111
        }
        cellData = C_MainData.gridCells[cellIdx];
        type = (cellData & 0xFF0) >> 4;
        int spriteIdx = (cellData & 0xFFF000) >> 12;
        connected[0] = cellIdx;
        C_MainData.gridCells[cellIdx] += 1;
        // A type 8 shot tries every colour 1–7 in turn and can clear several groups. Any other
        // type runs one pass for its own colour. A type above 7 other than 8 skips the loop and
        // clears nothing.
        int i = (type == 8) ? 1 : type;
        boolean cleared = false;
        int newType = 0;
        int comboCount = 0;
        for (; i <= 7; i++) {
            count = 1;
            for (int j = 0; j < C_MainData.nodeCount && connected[j] != 65535; j++) {
                for (int k = 0; k <= 5; k++) {
                    int neighbor = connected[j] + neighborOffsets[k];
                    if (neighbor < 0) continue;
                    int nData = C_MainData.gridCells[neighbor];
                    if (((nData & 15) >> 0) != 1) continue;
                    int nType = (nData & 0xFF0) >> 4;
                    int nSprite = (nData & 0xFFF000) >> 12;
                    // Balls whose node has eventStep 0 are passed over.
                    if (mNode[nSprite].eventStep == 0) continue;
                    // Direct neighbours of type 9 or 10 are hit rather than matched: their state
                    // rises to 2, they start event 2, and the board is flagged for a support
                    // check.
                    if (j == 0 && (nType == 9 || nType == 10)) {
                        if (checkGridCell(neighbor, connected[j]) != 1) {
                            C_MainData.gridCells[neighbor]++;
                            mNode[nSprite].timer = 1.0f;
                            mNode[nSprite].setEvent(2, 0);
                            C_MainData.gridDirty = 1;
                        }
                    } else {
                        // A neighbour joins when it has the pass colour or is type 8, is not
                        // locked (extra state 5), and does not wrap across a row edge. newType
                        // keeps the first real colour that joined, for the conversions below.
                        int zHigh = (C_MainData.gridCells[neighbor] & 0xF000000) >> 24;
                        if ((i == nType || nType == 8) && zHigh != 5 &&
                            checkGridCell(neighbor, connected[j]) != 1) {
                            C_MainData.gridCells[neighbor] += 1;
                            connected[count] = neighbor;
                            count++;
                            if (newType == 0 && nType != 8) {
                                newType = i;
                            }
                        }
                    }
                }
            }
            if (count >= 3) {
                for (int j = 0; j < count; j++) {
                    int nSprite = (C_MainData.gridCells[connected[j]] & 0xFFF000) >> 12;
                    mNode[nSprite].setEvent(2, 0);
                    // Pop timers run 1, 4, 7 … 19 for the first seven members, then 22, 24, 26 …,
                    // so large groups pop in quick succession.
                    if (j <= 6) {
                        mNode[nSprite].timer = j * 3 + 1;
                    } else {
                        mNode[nSprite].timer = (j - 6) * 2 + 20;
                    }
                    // A type 8 member that has not yet been converted records the group's colour
                    // in convertType.
                    boolean hasShield = mNode[nSprite].ballType == 8 && mNode[nSprite].convertType == 0;
                    if (hasShield) {
                        mNode[nSprite].convertType = newType;
                    }
                    // clearOrder numbers the members across all passes of a type 8 shot, and
                    // within the group otherwise.
                    if (type == 8) {
                        mNode[nSprite].clearOrder = comboCount;
                    } else {
                        mNode[nSprite].clearOrder = j;
                    }
                    comboCount++;
                    // Each popped member also converts type 33 neighbours, unlocks locked
                    // neighbours, and damages type 35 neighbours.
                    convertBallsToType(mNode[nSprite].gridIndex, nSprite, newType);
                    clearTypeFiveBalls(mNode[nSprite].gridIndex, nSprite, newType);
                    damageShackleBombs(mNode[nSprite].gridIndex, nSprite, newType);
                }
                cleared = true;
            } else {
                // A group that is too small is released: every visited cell goes back to state 1.
                for (int j = 0; j < count; j++) {
                    C_MainData.gridCells[connected[j]] -= 1;
                }
                newType = 0;
            }
    
            if (type != 8) {
                break;
            } else {
                // Between type 8 passes the queue is reset and the shot cell is marked again from
                // its original value.
                for (int j = 0; j < C_MainData.nodeCount; j++) {
                    connected[j] = 65535;
                }
                connected[0] = cellIdx;
                C_MainData.gridCells[cellIdx] = cellData + 1;
            }
        }
        if (cleared) {
            C_MainData.comboStreak++;
            // chainCount is set only from the second clearing shot in a row. A shot that clears
            // nothing resets the streak.
            if (C_MainData.comboStreak >= 2) {
                mNode[spriteIdx].chainCount = C_MainData.comboStreak;
            }
            C_MainData.gridDirty = 1;
            C_MainData.matchCleared = 1;
        } else {
            C_MainData.comboStreak = 0;
        }
        C_MainData.gridDirty = 1;
        // A type 8 shot that cleared nothing gets its original value back, in state 1.
        if (type == 8 && !cleared) {
            C_MainData.gridCells[cellIdx] = cellData;
        }
        // Bits 28–31 mark a type 35 ball already hit during this call (see damageShackleBombs).
        // Clearing them here lets each such ball take at most one hit per shot.
        for (int j = 0; j < C_MainData.nodeCount; j++) {
            if ((C_MainData.gridCells[j] & 15) == 1 && ((C_MainData.gridCells[j] & 0xFF0) >> 4) == 35) {
                C_MainData.gridCells[j] = C_MainData.gridCells[j] & 0xFFFFFFF; // 0000 1111 1111 1111 1111 1111 1111 1111
            }
        }
    }
    /**
     * Scene 8 uses the same two-step fade as the other loaders. Once the fade-out ends, the help
     * texture is loaded and scene 9 takes over with screen 6.
     */
    public static void updateHelpScreen(float deltaTime) {
        if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
            Gbd.canvas.loadText("scr_help.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
            setSceneCtrl(9);
            C_MainData.fadeState = 2;
            C_MainData.gameScreen = 6;
        }
        if (C_MainData.fadeState == 0) {
            C_MainData.fadeFinished = false;
            C_MainData.fadeRunning = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0f);
            C_MainData.fadeState = 1;
        }
    }
    /**
     * Every visible node below 650 other than skipIdx whose eventStep is 0 or 1 starts event 3
     * with clearOrder 0, and its grid cell is marked removed.
     */
    public static void resetNodesExcept(int skipIdx) {
        for (int k = 0; k < 650; k++) {
            // The condition amounts to visible with eventStep 0 or 1. The grid value 3 leaves a
            // low nibble of 3, so match searches no longer treat the cell as a live ball.
            if (k != skipIdx && (mNode[k].mIsVisible && mNode[k].eventStep == 1 || mNode[k].eventStep == 0 && mNode[k].mIsVisible)) {
                mNode[k].setEvent(3, 12288);
                mNode[k].clearOrder = 0;
                C_MainData.gridCells[mNode[k].gridIndex] = 3;
            }
        }
    }
    /**
     * Scene 9 carries out a requested scene change. Going to scene 7 fades out, loads the stage
     * background and fades in; any other target switches at once. Either way, fadeState returns to
     * 0 and the press state is cleared so the next scene starts fresh.
     */
    public static void updateSceneTransition2(float deltaTime) {
        boolean showNextScene = false;
        if (C_MainData.sceneChangePending == 1) {
            if (C_MainData.nextScene == 7) {
                if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
                    if (C_MainData.playType == 0 && C_MainData.gameMode == 1) {
                        // stage has to stay within 0-7 to index bgTextureNames.
                        Gbd.canvas.loadText(bgTextureNames[C_MainData.stage], 0, 0);
                    } else {
                        Gbd.canvas.loadText(bgTextureNames[C_MainData.stage], 0, 0);
                    }
                    Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
                    setSceneCtrl(C_MainData.nextScene);
                    C_MainData.fadeState = 2;
                    showNextScene = true;
                }
                if (C_MainData.fadeState == 0) {
                    C_MainData.fadeFinished = false;
                    C_MainData.fadeRunning = true;
                    Gbd.canvas.closeText(0);
                    Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0f);
                    C_MainData.fadeState = 1;
                }
            } else {
                showNextScene = true;
                setSceneCtrl(C_MainData.nextScene);
            }
            if (showNextScene) {
                C_MainData.fadeState = 0;
                C_MainData.sceneChangePending = 0;
                C_MainData.pressedButton = 0;
                C_MainData.pressTimer = 0.0f;
                C_MainData.gameScreen = 3;
            }
        }
    }
    /**
     * Spawns two helper nodes in the 650–729 range: one with idleFrames at (91, 390) and event 22,
     * and one with seekAnims at (239, 430) and event 31, both at depth 0.
     */
    public static void spawnMenuButtons() {
        int i;
        for (i = 650; i < 730; i++) {
            if (!mNode[i].mIsVisible) {
                mNode[i].setPosition(91.0f, 390.0f, 0.0f);
                mNode[i].setAnimation(CCMouse00.idleFrames[0]);
                mNode[i].setAnimation(CCMouse00.baseFrames);
                mNode[i].setHandler(new CCMouse00(mNode[i]));
                mNode[i].mDepth = 0;
                mNode[i].nodeIndex = i;
                mNode[i].eventStep = 1;
                mNode[i].velocityX = 0.0f;
                mNode[i].velocityY = 0.0f;
                mNode[i].setEvent(22, 0);
                break;
            }
        }
        for (i = 650; i < 730; i++) {
            if (!mNode[i].mIsVisible) {
                mNode[i].setPosition(239.0f, 430.0f, 0.0f);
                mNode[i].setAnimation(CCMouse00.seekAnims[0]);
                mNode[i].setAnimation(CCMouse00.baseFrames);
                mNode[i].setHandler(new CCMouse00(mNode[i]));
                mNode[i].mDepth = 0;
                mNode[i].nodeIndex = i;
                mNode[i].eventStep = 1;
                mNode[i].velocityX = 0.0f;
                mNode[i].velocityY = 0.0f;
                mNode[i].setEvent(31, 0);
                break;
            }
        }
    }
    /**
     * Buttons 0 and 2 both set promptDisabled to 3, and button 0 also calls Rate(). All three
     * close the popup and go to menu state 4. Any other index does nothing.
     */
    public static void onMenuSelected(int btnIdx) {
        switch (btnIdx) {
            case 0:
                Rate();
                CCSave.promptDisabled = 3;
                C_MainData.popupShown = 0;
                C_MainData.gameScreen = 4;
                resetTouchState();
                CCMouse00.prepareNextBall();
                break;
            case 1:
                C_MainData.promptShown = 1;
                C_MainData.popupShown = 0;
                C_MainData.gameScreen = 4;
                resetTouchState();
                CCMouse00.prepareNextBall();
                break;
            case 2:
                CCSave.promptDisabled = 3;
                C_MainData.popupShown = 0;
                C_MainData.gameScreen = 4;
                resetTouchState();
                CCMouse00.prepareNextBall();
                break;
            default:
                break;
        }
    }
    
    /**
     * Draws the pause menu while pauseMenuOpen is 1: the backdrop, two panels, three action icons
     * and the sound and music toggles in their current state.
     */
    public static void drawHudIcons(float deltaTime) {
        if (C_MainData.pauseMenuOpen == 1) {
            CCMouse00.drawBackdrop(6);
            
            // 绘制静态图标
            Gbd.canvas.writeSprite(678, 159, 252, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(672, 159, 129, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(hudIconSpriteIds[0], hudIconPositions[0][0], hudIconPositions[0][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(hudIconSpriteIds[1], hudIconPositions[1][0], hudIconPositions[1][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(hudIconSpriteIds[2], hudIconPositions[2][0], hudIconPositions[2][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            
            int x = hudIconPositions[3][0];
            int y = hudIconPositions[3][1];
            if (C_MainData.soundOn) {
                Gbd.canvas.writeSprite(hudIconSpriteIds[3], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(hudIconSpriteIds[6], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            
            x = hudIconPositions[4][0];
            y = hudIconPositions[4][1];
            if (C_MainData.musicOn) {
                Gbd.canvas.writeSprite(hudIconSpriteIds[4], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(hudIconSpriteIds[7], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            
            // 处理动画
            if (C_MainData.pressedButton >= 1) {
                C_MainData.pressTimer += 30.0f * deltaTime * 2.0f * 1.5f;
                
                // pressedButton is 1-based, and 0 means no icon is selected. It has to stay at or
                // below 6 to index hudIconPositions. handleAction receives the 0-based index.
                int j = C_MainData.pressedButton;
                int px = hudIconPositions[j - 1][0];
                int py = hudIconPositions[j - 1][1];
                Menu_BigSmail_Show(deltaTime, hudIconSpriteIds[j - 1], 6, px, py, 1);
                C_MainData.buttonAnimating = 1;
                
                // After about a third of a second, handleAction receives the 0-based icon index,
                // and the press and pulse state is reset.
                if ((int) C_MainData.pressTimer >= 30) {
                    handleAction(C_MainData.pressedButton - 1);
                    C_MainData.pressedButton = 0;
                    C_MainData.pressTimer = 0.0f;
                    C_MainData.buttonScaleDir = 0;
                    C_MainData.buttonScale = 1.0f;
                }
            }
        }
    }
    
    public static void spawnPopupEffect() {
        // Uses only the two reserved nodes 730–731; when both are busy, nothing is spawned. The
        // effect starts at the screen centre at scale 0.1 with event 5 and sound 11.
        int seq = 730;
        while (seq < 732) {
            if (!mNode[seq].mIsVisible) {
                int x = 160, y = 240;
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.startPopupAnims[0]);
                mNode[seq].setAnimation(CCMouse00.baseFrames);
                mNode[seq].setHandler(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 4;
                mNode[seq].nodeIndex = seq;
                mNode[seq].eventStep = 1;
                mNode[seq].velocityX = 0.0f;
                mNode[seq].velocityY = 0.0f;
                mNode[seq].setEvent(5, 0);
                CCMedia.PlaySound(11);
                mNode[seq].mScaleX = 0.1f;
                mNode[seq].mScaleY = 0.1f;
                break;
            }
            seq++;
        }
    }
    /**
     * Indexes 0, 1, 2 and 4 enter scene 4 with roundState 0 and gameMode 0, 1, 2 and 3; index 3
     * returns to scene 2. Every listed case saves menuSelection, and mode 0 also restores
     * currentStage from the save.
     */
    public static void selectMode(int modeIndex) {
        switch (modeIndex) {
            case 0:
                setSceneCtrl(4);
                C_MainData.roundState = 0;
                C_MainData.gameMode = 0;
                C_MainData.currentStage = CCSave.savedStage;
                CCSave.savedSelection = C_MainData.menuSelection;
                break;
            case 1:
                setSceneCtrl(4);
                C_MainData.roundState = 0;
                C_MainData.gameMode = 1;
                CCSave.savedSelection = C_MainData.menuSelection;
                break;
            case 2:
                setSceneCtrl(4);
                C_MainData.roundState = 0;
                C_MainData.gameMode = 2;
                CCSave.savedSelection = C_MainData.menuSelection;
                break;
            case 3:
                setSceneCtrl(2);
                CCSave.savedSelection = C_MainData.menuSelection;
                break;
            case 4:
                setSceneCtrl(4);
                C_MainData.roundState = 0;
                C_MainData.gameMode = 3;
                CCSave.savedSelection = C_MainData.menuSelection;
                break;
        }
    }
    
    public static void drawTimerIndicator(float deltaTime) {
        // Shown while timerState is at least 1. In state 2, sprite 48 blinks, visible for frames
        // 0–6 and 12–18 of pressTimer (90 per second); at 24, about 0.27 s, the indicator closes
        // and the press is cleared.
        if (C_MainData.timerState >= 1.0f) {
            CCMouse00.drawBackdrop(6);
            
            // 绘制静态球
            if (C_MainData.playType == 0) {
                Gbd.canvas.writeSprite(timerIndicatorSpriteIds[0], 43.0f, 154.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(timerIndicatorSpriteIds[1], 43.0f, 154.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            Gbd.canvas.writeSprite(timerIndicatorSpriteIds[2], 110, 282, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            
            // 处理动画
            if (C_MainData.timerState == 2.0f) {
                C_MainData.pressTimer += 30.0f * deltaTime * 2.0f * 1.5f;
                int frame = (int) C_MainData.pressTimer;
                
                int visible = 0;
                if (frame <= 6 || (frame >= 12 && frame <= 18)) {
                    visible = 1;
                }
                
                if (visible == 1) {
                    Gbd.canvas.writeSprite(48, 110.0f, 282.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                }
                
                if ((int) C_MainData.pressTimer >= 24) {
                    C_MainData.timerState = 0.0f;
                    C_MainData.pressTimer = 0.0f;
                    C_MainData.pressedButton = 0;
                }
            }
        }
    }
    
    public static void drawSoundIcon() {
        if (C_MainData.muted) {
            Gbd.canvas.writeSprite(1, 160, 490, 6, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            Gbd.canvas.writeSprite(1, 160, 490, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        }
    }
    public static final void setSceneCtrl(int sceneId) {
        currentScene = sceneId;
    }
    public static void sendStatistics(int id) {
        Activity app = (Activity) Gbd.app;
        if (app == null) return;
        Rater.sendStatistics(id);
    }

   /**
    * Main-menu actions, reached from drawHud2 with the 0-based button index. Options 0 and 1 start
    * gameMode 0 or 1 from the saved level and lives; 2 rates; 3 and 4 toggle and save sound and
    * music; 5 opens the shop in scene 8, returning to scene 2; and 6 opens the ball-style popup.
    */
   public static void handleMenuOption(int option)
   {
	   switch(option)
	   {
	   case 0:
			C_MainData.level =  CCSave.levelMode0;
			C_MainData.gameMode = 0;
			setSceneCtrl(4);
			C_MainData.dropState = 0;
			C_MainData.lives = CCSave.livesMode0;
			C_MainData.startLives = C_MainData.lives;
			C_MainData.savedLives = C_MainData.lives;
			break;
	   case 1:
			C_MainData.level =  CCSave.levelMode1;
			C_MainData.gameMode = 1;
			setSceneCtrl(4);
			C_MainData.dropState = 0;
			C_MainData.lives = CCSave.livesMode1;
			C_MainData.startLives = C_MainData.lives;
			C_MainData.savedLives = C_MainData.lives;
			break;
	   case 2:
			Rate();
			resetTouchState();
			break;
	   case 3:
		//toggle sound on/off
		if(C_MainData.soundOn == true) C_MainData.soundOn = false;else if(C_MainData.soundOn == false) C_MainData.soundOn = true;
		CCSave.soundOn = C_MainData.soundOn;
		if(C_MainData.soundOn == true) Gbd.audio.setSoundEnable(true);
		else Gbd.audio.setSoundEnable(false);
		break;
	   case 4:
		//toggle music on/off
		if(C_MainData.musicOn == true) C_MainData.musicOn = false;
		else if(C_MainData.musicOn == false)
		{
			C_MainData.musicOn = true;
		}
		CCSave.musicOn = C_MainData.musicOn;
		if(C_MainData.musicOn == true) CCMedia.PlayGameMusic();
		else  CCMedia.StopMusic();
		break;
	   case 5:
			C_MainData.shopPage = 0;
			C_MainData.shopItem = 0;
			setSceneCtrl(8);//shop scene
			C_MainData.nextScene = 2;
	   		break;
		case 6: 
		C_MainData.popupStep = 0;			
		C_MainData.popupTimer = 0;
		C_MainData.popupShown = 1;
		break;
	   }
   }

	public static void spawnMouseNode(int parent)
	{
		//take the first free node of the effect range
		for(int i = 650; i < 730; i++)
		{
			// The new node copies onScreen and styleId from parent, targets the same style, and
			// stores the parent's index in ballType rather than a ball type. Event 6 starts it.
			if(mNode[i].mIsVisible) continue;
			mNode[i].setPosition(160.0f, 240.0f, 0.0f);
			mNode[i].setAnimation(CCMouse00.effectFrames[0]);
			mNode[i].setAnimation(CCMouse00.baseFrames);
			mNode[i].setHandler(new CCMouse00(mNode[i]));
			mNode[i].mDepth = 1;
			mNode[i].nodeIndex = i;
			mNode[i].onScreen = mNode[parent].onScreen;
			mNode[i].styleId = mNode[parent].styleId;
			mNode[i].targetStyleId = mNode[parent].styleId;
			mNode[i].ballType = parent;
			mNode[i].setEvent(6,0);
			break;
		}
	}

	/**
	 * In-game item actions, indexed from 0: 0 saves the level and loads it again through scene 6;
	 * 1 saves it and returns to scene 2; 2 revives for 50 gems, adding one life saved per mode; 3
	 * starts bonusTimer.
	 */
	public static void applyItem(int item)
	{
	   switch(item)
	   {
	   case 0:
		setSceneCtrl(6);
		C_MainData.lastLevel = C_MainData.level; //remember the level chosen before leaving
		if(C_MainData.gameMode == 0) CCSave.levelMode0 = C_MainData.level;
		else CCSave.levelMode1 = C_MainData.level;
		break;
	   case 1:
		if(C_MainData.gameMode == 0){ setSceneCtrl(2); CCSave.levelMode0 = C_MainData.level; }
		else { setSceneCtrl(2); CCSave.levelMode1 = C_MainData.level; }
		break;
	   case 2://revive for 50 gems
	   	C_MainData.revived = 1;
		CCSave.gems -= 50;
		C_MainData.lives += 1;
		if(C_MainData.gameMode == 0) CCSave.livesMode0 = C_MainData.lives; else CCSave.livesMode1 = C_MainData.lives; 
		break;
	   case 3:
	   	C_MainData.bonusTimer =1.0f;
		break;
	   }
	}  

	public static void handleAction(int action)
	{
		// Pause-menu actions: 0 resumes, 1 loads the level again through scene 6, 2 goes to scene
		// 4, 3 and 4 toggle sound and music, and 5 opens the shop, returning to scene 7. Leaving
		// the level saves the best score outside gameMode 0, and option 1 also keeps the current
		// lives as the start value.
		switch(action)
		{
		case 0:
		C_MainData.pauseMenuOpen = 0;
		C_MainData.refreshFlag = 1;
		break;
	    case 1:
		setSceneCtrl(6);
		C_MainData.pauseMenuOpen = 0;
		C_MainData.refreshFlag = 1;
		if (C_MainData.gameMode != 0)CCMouse00.SaveGameBestScore(0);
		C_MainData.startLives = C_MainData.lives;
		C_MainData.savedLives = C_MainData.lives; 
		break;
	   	case 2:
		setSceneCtrl(4);
		C_MainData.pauseMenuOpen = 0;
		C_MainData.refreshFlag = 1;
		if (C_MainData.gameMode != 0)CCMouse00.SaveGameBestScore(0);
		break;
		case 3://sound
		if(C_MainData.soundOn == true) C_MainData.soundOn = false;else if(C_MainData.soundOn == false) C_MainData.soundOn = true;
		CCSave.soundOn = C_MainData.soundOn;
		if(C_MainData.soundOn == true) Gbd.audio.setSoundEnable(true);
		else Gbd.audio.setSoundEnable(false);
		break;
	   	case 4://music
		if(C_MainData.musicOn == true) C_MainData.musicOn = false;
		else if(C_MainData.musicOn == false)
		{
			C_MainData.musicOn = true;
		}
		CCSave.musicOn = C_MainData.musicOn;
		if(C_MainData.musicOn == true) CCMedia.PlayGameMusic();
		else  CCMedia.StopMusic();
		break;		
		case 5: //open the shop
			C_MainData.shopPage = 0;
			C_MainData.shopItem = 0;
			setSceneCtrl(8);
			C_MainData.nextScene = 7;
		break;
		}
	}

	public final void updateGame(float dt)
	{
		// Classic mode (gameMode 0) and the other modes move the board differently; both realign
		// every ball's y on each unpaused frame.
		if(C_MainData.gameMode == 0)
		{ 
			//dropState 0: the board is still dropping in
			if(C_MainData.dropState == 0) 
			{
		   		if(C_MainData.pauseMenuOpen == 0)
		   		{
		   			C_MainData.dropSpeed -= dt*2.0f*2.0f;
		   			C_MainData.gridOffsetY += C_MainData.dropSpeed;
		   		}
		   		// In classic mode the offset is set straight to dropTargetY, so the first call
		   		// meets the target and moves on to dropState 1.
		   		C_MainData.gridOffsetY = C_MainData.dropTargetY;

				if(C_MainData.gridOffsetY <= C_MainData.dropTargetY)//reached the target position
				{
					spawnPopupEffect();
					C_MainData.dropState = 1;
				}
			}

			if(C_MainData.pauseMenuOpen == 0) alignBallRows(dt);
			checkLevelClear();

			// Rows are added by shot count. When rowCounter reaches the current pattern entry, the
			// next entry is used and addRowFlag asks updateDropRow to scroll. After index 29 it
			// wraps to 28, so from then on, in every pattern set, rows arrive every 6 and 7 shots
			// in turn.
			int rowtype_increase = rowOffsetPattern[ C_MainData.rowPatternSet ] [C_MainData.rowPatternIndex];

			if(C_MainData.rowCounter >= rowtype_increase)
			{
				C_MainData.rowPatternIndex++;
				if(C_MainData.rowPatternIndex >= 30) C_MainData.rowPatternIndex = 28;
				C_MainData.rowCounter = 0;
				C_MainData.addRowFlag = 1;
			}
		}
		else
		{
				// Other modes, once the intro drop is done: the board creeps down 20 px per second
				// while no ball is below y 216. Otherwise, while sinkCounter runs, it pulls the
				// board back up at sinkCounter × 2 px per second until the counter reaches 14 and
				// stops; with neither, it creeps down 4 px per second.
				if(C_MainData.roundState == 0 && C_MainData.dropState >= 2)
				{
					if( getDangerLevel() == 0 ) C_MainData.riseCounter = 1;
					else C_MainData.riseCounter = 0;
					if(C_MainData.riseCounter >= 1)
					{
						C_MainData.gridOffsetY += dt*2.0f*5.0f*2.0f;
						C_MainData.riseCounter++;
					}
					else if( C_MainData.sinkCounter >= 1)
					{
						C_MainData.gridOffsetY -= C_MainData.sinkCounter*dt*2.0f;
						C_MainData.sinkCounter++;
						if(C_MainData.sinkCounter >= 14) C_MainData.sinkCounter = 0;
					}
					else C_MainData.gridOffsetY += dt*2.0f*2.0f;
				}

				// Intro drop: quickDrop moves the board up at a fixed 32 px per second. Otherwise
				// dropSpeed falls by 8·dt each frame, so the board speeds up until it reaches
				// dropTargetY.
				if(C_MainData.dropState == 0) 
				{
		   			if(C_MainData.pauseMenuOpen == 0)
		   			{
		   				if(C_MainData.quickDrop)
		   				{
		   					C_MainData.dropSpeed = -0.8f * dt*2.0f;
		   					C_MainData.gridOffsetY += C_MainData.dropSpeed*20.0f;
		   				}
		   				else
		   				{
		   					C_MainData.dropSpeed -= 4.0f*dt*2.0f;
		   					C_MainData.gridOffsetY += C_MainData.dropSpeed;
		   				}
		   			}

					if(C_MainData.gridOffsetY <= C_MainData.dropTargetY)//reached the target position
					{
						spawnPopupEffect();
						C_MainData.dropState = 1;
					}
				}
			if( C_MainData.pauseMenuOpen == 0 ) alignBallRows(dt);
		}
	}

	public final int getDangerLevel()
	{
		// Returns 1 when any on-screen live grid ball has y above 216, and 0 otherwise; updateGame
		// uses it to stop the fast creep.
		int i = 0;
		int maxdistance = 0;
		while(i < C_MainData.nodeCount)
		{
			if( mNode[i].mIsVisible == true) 
				if( mNode[i].onScreen != 0)
					if( mNode[i].nodeType == 1) 
						if( ((C_MainData.gridCells [ mNode[i].gridIndex ]) & 0xF)  == 1 )
						{
							if( (int) mNode[i].mYVal >= maxdistance) maxdistance = (int) mNode[i].mYVal;
						}
			i++;
		}
		if( maxdistance > 216)
		{
			return 1;
		}
		else return 0;
	}

	public final void checkBallCollisions(float dt)
	{
		// Runs only for a type 30 shot (see updateGame2). The shot passes through the grid: every
		// live ball within 29 px is handled, and the shot ends only at the top edge.
		int current = C_MainData.shotNode;
		int x = (int)mNode[current].mXVal;
		int y = (int)mNode[current].mYVal;

		if( C_MainData.shotState >= 1)
		{
		   int num = 0;
		   while(num < C_MainData.nodeCount)
		   {
		   	if(num != current)
		   		if( mNode[num].mIsVisible == true) 
		   			if( mNode[num].nodeType == 1) 
		   				if( ((C_MainData.gridCells [ mNode[num].gridIndex ]) & 0xF)  == 1 )
							if(CHKTwoBallTouch(x,y,(int)mNode[num].mXVal,(int)mNode[num].mYVal,14,15)==1)
							{
								int cell = mNode[num].gridIndex;
								// A type 31 ball replaces current with the node stored in its grid
								// cell, so the rest of this scan and the top-edge test below act on
								// that node, not the shot ball.
								if(mNode[num].ballType == 31) 
								{
									//the grid cell keeps its node index in bits 12..23
									current = ((C_MainData.gridCells [ cell ]) & 0xFFF000) >> 12;
									mNode[current].setEvent(12,0);
									mNode[current].mScaleX = 0.1f;
									mNode[current].mScaleY = 0.1f;
									float ballX = mNode[current].mXVal;
									float g_y = mNode[current].mYVal;
									mNode[current].startX = ballX;
									mNode[current].startY = g_y;		
									
									mNode[current].arcStep = (float) (Math.PI / (240-g_y));
									mNode[current].deltaY = (240-g_y)*(1.25f);
									mNode[current].deltaX = ( 160- ballX)*1.25f;
									mNode[current].arcProgress = 0;
									mNode[current].pieceIndex = 0;
									mNode[current].timer = 0;
									if( ballX> 160 ) mNode[current].fromRight = 1;
									if( g_y> 240 ) mNode[current].fromBelow = 1;

									CCMedia.PlaySound(12);
									
									C_MainData.gridCells [ cell ] = 0;
									if(C_MainData.bombFlag == 0) C_MainData.bombFlag = 1;
									resetNodesExcept(current); 
								}
								else if(mNode[num].ballType == 28) 
								{
									mNode[num].setAnimation(CCMouse00.bonusFrames[0] );
									mNode[num].baseX =  mNode[num].mXVal;
									mNode[num].setEvent(8,0);
									CCMedia.PlaySound(10);
									C_MainData.gridCells [ cell ] = 0;
									if(C_MainData.bonusState == 0) C_MainData.bonusState = 1;
								}
								else
								{
									// A plain ball pops (state 2, event 2). It takes the shot's
									// count so far as its comboCount and the shot's count grows,
									// so with a shot starting at 0 the third ball records 2 and
									// the shot ends at 3 for MakeEvaluateEVT.
									C_MainData.gridCells [ cell ] += 1;
									mNode[num].timer = 1;
									mNode[num].setEvent(2,0);
									mNode[num].comboCount = mNode[current].comboCount;
									mNode[current].comboCount += 1;
								}
							}
		   	num++;	
			}
			int topY = (int)mNode[current].mYVal;

			// At y 5 or above the shot ends. ballLanded makes updateBubbleEffects show the grade
			// and ask for the next ball, while matchCheckFlag and shotCount record the shot.
			if(topY <= 5) //the ball reached the top edge
		    { 
				mNode[current].clearEvent();
				C_MainData.ballLanded = 1;
				C_MainData.shotState = 0;
				C_MainData.matchCheckFlag = 1;
				C_MainData.shotCount += 1;
				mNode[current].timer   = 1;
			}   
		}
	}

	public final void findTopVisibleRow()
	{
		// Finds the first non-empty cell whose node is on screen, scanning rows from the top, and
		// stores it with its row parity. While the board is not scrolled up (offset 0 or more), it
		// is simply cell 0.
		if((int)C_MainData.gridOffsetY >= 0)
		{
			C_MainData.topRowCell = 0;
			return;
		}
		int parity = 0;
		int cell = -1;
		for(int row = 0; row < C_MainData.rowCount; row++)
		{
			//rows alternate between 10 and 9 cells
			int last = (parity == 0) ? 9 : 8;
			int found = 0;
			cell++;
			for(int k = 0; k <= last; k++)
			{
				int value = C_MainData.gridCells[cell + k];
				if(value != 0 && mNode[(value & 0xFFF000) >> 12].onScreen == 1)
				{
					C_MainData.topRowCell = cell + k;
					found = 1;
					break;
				}
			}
			// cell ends on the row's last index, so the increment at the top of the next iteration
			// lands on the next row's first cell.
			cell += last;
			if(found == 1)
			{
				C_MainData.topRowParity = parity;
				break;
			}
			parity ^= 1;
		}
	}

	public final void alignBallRows(float dt)
	{
		// Recomputes the y of every ball in state 1 or 2 from its row. Row widths alternate 10 and
		// 9, so cell 25 lies in row 2 (cells 19–28) and gets cellPositions[0] + 56 + gridOffsetY.
		// x is left unchanged.
		for(int i = 0; i < C_MainData.nodeCount; i++)
		{
			int type = C_MainData.gridCells[i] & 0xF;
			if(type == 1 || type == 2)
			{
				int node = (C_MainData.gridCells[i] & 0xFFF000) >> 12;
				//find the row that holds cell i; rows alternate between 10 and 9 cells
				int row = 0;
				int parity = 0;
				int start = -1;
				while(row < C_MainData.rowCount)
				{
					int end;
					if(parity == 0)
					{
						start++;
						end = start + 9;
					}
					else
					{
						start++;
						end = start + 8;
					}
					if(i >= start && i <= end) break;
					parity ^= 1;
					row++;
					start = end;
				}
				float rowY = CCMouse00.cellPositions[0] + row*28 + C_MainData.gridOffsetY;
				mNode[node].mYVal = rowY;
				int ny = (int)mNode[node].mYVal;
				// onScreen is 1 between y -15 and 500; getDangerLevel and findTopVisibleRow
				// consider only such balls.
				if(ny >= -15 && ny <= 500) mNode[node].onScreen = 1;
				else mNode[node].onScreen = 0;
			}
		}
	}

    public final void drawHud(float deltaTime) {
        // Ten slots are enough because an int has at most ten decimal digits; the same buffer is
        // reused for the bestScore digits below.
        int[] digits = new int[10];
        int barRow = 0;
        for (int slot = 0; slot <= 9; slot++) {
            digits[slot] = 0;
        }

        // The HUD is drawn only while levelCleared is 0 or 1 and hudHidden is 0.
        if (C_MainData.levelCleared <= 1 && C_MainData.hudHidden == 0) {
            int onesDigit;
            int levelNumber;
            int value;
            if (C_MainData.dropState >= 1) {
                // bonusFrameTimer gains 60 units per second, so bonusFrame steps about every
                // 7/60 s. bonusFrame wraps at 6 to match the six entries in each bonusSpriteIds
                // row, and bonusAlpha rises by 0.1 per step until it is clamped at 1.0.
                C_MainData.bonusFrameTimer += deltaTime * 30.0F * 2.0F;

                if ((int) C_MainData.bonusFrameTimer >= 7) {
                    C_MainData.bonusAlpha = (float) ((double) C_MainData.bonusAlpha + 0.1D);
                    if (C_MainData.bonusAlpha >= 1.0F) {
                        C_MainData.bonusAlpha = 1.0F;
                    }

                    C_MainData.bonusFrameTimer = 0.0F;
                    ++C_MainData.bonusFrame;
                    if (C_MainData.bonusFrame >= 6) {
                        C_MainData.bonusFrame = 0;
                    }
                }

                // Row 1 of the bonus frames is drawn only while bonusState or overflow is 1,
                // fading in through bonusAlpha.
                if (C_MainData.bonusState == 1 || C_MainData.overflow == 1) {
                    Gbd.canvas.writeSprite(bonusSpriteIds[1][C_MainData.bonusFrame], 4.0F, 387.0F, 0, 1.0F, 1.0F, 1.0F, C_MainData.bonusAlpha, 1.0F, 1.0F, 0.0F, false, false);
                }
            }

            // The pause button, sprite 531 at (305, 13), which is the spot handlePauseTouch tests,
            // is hidden while the pause menu is open.
            if (C_MainData.pauseMenuOpen == 0) {
                Gbd.canvas.writeSprite(531, 305.0F, 13.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            Gbd.canvas.writeSprite(615, 14.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            // The shown value is level + 1. It is drawn with up to three digits 9 px apart; for
            // example, 123 draws 1, 2, 3 at x 60, 69, 78. Anything above 999 shows only its lowest
            // three digits.
            levelNumber = C_MainData.level + 1;
            if (levelNumber <= 9) {
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[levelNumber], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else if (levelNumber <= 99) {
                value = levelNumber % 100 / 10;
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[value], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                onesDigit = levelNumber % 10;
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[onesDigit], 69.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                value = levelNumber % 1000 / 100;
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[value], 60.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                value = levelNumber % 100 / 10;
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[value], 69.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                onesDigit = levelNumber % 10;
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[onesDigit], 78.0F, 11.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            int k;
            if (C_MainData.gameMode == 0) {
                Gbd.canvas.writeSprite(614, 97.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                Gbd.canvas.writeSprite(163, 87.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            int score;
            if (C_MainData.gameMode == 0) {
                score = C_MainData.score;
            } else {
                // Each frame countUpStep grows by 10 and is added to shownScore, so the count-up
                // speeds up. On reaching score, shownScore is clamped and countUpStep is reset to 0
                // for the next count-up.
                C_MainData.countUpTimer += deltaTime * 30.0F * 2.0F;
                if ((int) C_MainData.countUpTimer % 1 == 0) {
                    C_MainData.countUpStep += 10.0F;
                }

                C_MainData.shownScore = (int) (C_MainData.shownScore + C_MainData.countUpStep);
                if (C_MainData.shownScore >= C_MainData.score) {
                    C_MainData.shownScore = C_MainData.score;
                    C_MainData.countUpStep = 0.0F;
                }

                score = C_MainData.shownScore;
            }

            value = score;
            int writeOffset = 0;
            int divisor = 100000000;
            k = 0;
            int modulus = 1000000000;

            int digitCount;
            int j;
            // Splits score into up to ten decimal digits, from the 10^9 place down. At step
            // digitCount, modulus is 10^(digitCount+1) and divisor is 10^digitCount, so score 1205
            // fills digits with 1, 2, 0, 5 and writeOffset ends at 4.
            for (digitCount = 9; digitCount >= 0; --digitCount) {
                if (digitCount == 9) {
                    j = value / modulus;
                } else if (digitCount == 0) {
                    j = value % 10;
                } else {
                    j = value % modulus / divisor;
                }

                // leading zeros are skipped; the last digit is always shown
                if (j <= 0 || k != 0) {
                    if (digitCount == 0) {
                        k = 1;
                    }
                } else {
                    k = 1;
                }

                if (k != 0) {
                    digits[writeOffset] = j;
                    ++writeOffset;
                }

                if (digitCount != 9) {
                    divisor /= 10;
                    modulus /= 10;
                }
            }

            // Score digits start at x 149 in gameMode 0 and at x 139 otherwise, 9 px apart.
            int baseX = C_MainData.gameMode == 0 ? 149 : 139;
            int currentX = 0;

            for (j = 0; j < writeOffset; ++j) {
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[digits[j]], baseX + currentX, 11, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                currentX += 9;
            }

            if (C_MainData.gameMode == 0) {
                Gbd.canvas.writeSprite(162, 191.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            } else {
                Gbd.canvas.writeSprite(162, 191.0F, 5.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            // bestScore is read from the save when updateSceneTransition loads the level.
            value = C_MainData.bestScore;
            k = 0;
            j = 0;
            int bestModulus = 1000000000;
            int bestDivisor = 100000000;

            // Same leading-zero digit split as for the score, here for bestScore, drawn from x 234
            // at 9 px spacing.
            for (int bestPlace = 9; bestPlace >= 0; --bestPlace) {
                int bestDigit;
                if (bestPlace == 9) {
                    bestDigit = value / bestModulus;
                } else if (bestPlace == 0) {
                    bestDigit = value % 10;
                } else {
                    bestDigit = value % bestModulus / bestDivisor;
                }

                if (bestDigit <= 0 || j != 0) {
                    if (bestPlace == 0) {
                        j = 1;
                    }
                } else {
                    j = 1;
                }

                if (j != 0) {
                    digits[k] = bestDigit;
                    ++k;
                }

                if (bestPlace != 9) {
                    bestDivisor /= 10;
                    bestModulus /= 10;
                }
            }

            int writeOffset2 = 0;

            for (j = 0; j < k; ++j) {
                Gbd.canvas.writeSprite(C_MainData.numberSpriteIds[digits[j]], 234 + writeOffset2, 11, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                writeOffset2 += 9;
            }

            // Once clearedCount reaches bubbleCount, resultPercent becomes 100 only while
            // levelCleared is 1 and 99 otherwise, so a full 100 needs both conditions.
            if (C_MainData.clearedCount >= C_MainData.bubbleCount) {
                if (C_MainData.gameMode == 0) {
                    if (C_MainData.levelCleared == 1) {
                        C_MainData.resultPercent = 100;
                    } else {
                        C_MainData.resultPercent = 99;
                    }
                } else if (C_MainData.levelCleared == 1) {
                    C_MainData.resultPercent = 100;
                } else {
                    C_MainData.resultPercent = 99;
                }
            } else if (C_MainData.clearedCount > 0) {
                // The division is reached only when 0 < clearedCount < bubbleCount, so the divisor
                // is at least 2; for example, clearedCount 45 and bubbleCount 60 give resultPercent
                // 75.
                C_MainData.resultPercent = C_MainData.clearedCount * 100 / C_MainData.bubbleCount;
            } else {
                C_MainData.resultPercent = 0;
            }

            if (C_MainData.Et >= 1) {
                Gbd.canvas.writeSprite(304, 130.0F, 450.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                C_MainData.Ft = (int) (C_MainData.Ft + deltaTime * 30.0F * 2.0F * 1.5F);
                if (C_MainData.Ft >= 12) {
                    C_MainData.Ft = 0;
                    C_MainData.Et = 0;
                }
            } else {
                Gbd.canvas.writeSprite(304, 130.0F, 450.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            // arrowBob oscillates at 8 units per second. arrowRising flips direction when the
            // integer part of arrowBob reaches 1 or -1, so the sprite bobs about 2 px up and down.
            if (C_MainData.Mt == 0 && C_MainData.level <= 2 && C_MainData._t >= 1) {
                Gbd.canvas.writeSprite(530, 163.0F, 471.0F + C_MainData.arrowBob, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
                if (C_MainData.arrowRising == 0.0F) {
                    C_MainData.arrowBob += 4.0F * deltaTime * 2.0F;
                } else {
                    C_MainData.arrowBob -= 4.0F * deltaTime * 2.0F;
                }

                if ((int) C_MainData.arrowBob >= 1) {
                    C_MainData.arrowRising = 1.0F;
                }

                if ((int) C_MainData.arrowBob <= -1) {
                    C_MainData.arrowRising = 0.0F;
                }
            }
        }

        // The bar marks the top of the grid, 31 px below gridOffsetY, and is hidden once that
        // point goes above y 0.
        float barY = C_MainData.gridOffsetY + 31.0F;
        if (barY >= 0.0F && C_MainData.levelCleared <= 1 && C_MainData.hudHidden == 0) {
            int barOffset = 0;

            for (; barRow <= 30; ++barRow) {
                barOffset += 16;
                if (barOffset >= barY - 8.0F) {
                    break;
                }
            }

            Gbd.canvas.writeSprite(181, 168.0F, barY + 7.0F - 8.0F, 2, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
        }
    }

    public final boolean isIdleTimeout() {
        // True once more than 3000 ms have passed since markStartTime; loadActStep waits for it
        // before leaving the loading scene.
        currentTime = System.currentTimeMillis();
        return currentTime - lastFrameTime > 3000L;
    }

    public final void checkStartLevel(float deltaTime) {
        // gameInitialized makes initGameScene run only once; init sets the flag back to 0.
        if (C_MainData.gameInitialized == 0) {
            C_MainData.gameInitialized = 1;
            initGameScene();
        }
    }

    public void updateStartScene(float deltaTime) {
        int statsSent;
        int classicLevel;
        // Scene 4: once the fade-out ends, loads its background, spawns its helper nodes and
        // switches to scene 5 with screen 2. It then caps and sums the saved progress and scores
        // for the chosen mode.
        if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj1.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.fadeState = 2;
            spawnLaunchNodes();
            setSceneCtrl(5);
            C_MainData.dropState = 0;
            C_MainData.C_MainData();
            C_MainData.gameScreen = 2;
            // When unlockAllLevels is set, furthestLevelMode1 is raised to at least 98 and
            // furthestLevelMode0 to at least 148; for example, furthestLevelMode1 40 becomes 98.
            if (C_MainData.unlockAllLevels) {
                if (CCSave.furthestLevelMode1 < 98) {
                    CCSave.furthestLevelMode1 = 98;
                }

                if (CCSave.furthestLevelMode0 < 148) {
                    CCSave.furthestLevelMode0 = 148;
                }
            }

            if (C_MainData.jr) {
                CCSave.Mh = 500;
            }

            // furthestLevelMode1 is capped at 99 and furthestLevelMode0 at 149. The inclusive loops
            // below therefore cover at most 100 or 150 levels.
            if (CCSave.furthestLevelMode1 >= 99) {
                CCSave.furthestLevelMode1 = 99;
            }

            if (CCSave.furthestLevelMode0 >= 149) {
                CCSave.furthestLevelMode0 = 149;
            }

            if (C_MainData.gameMode == 0) {
                C_MainData.furthestLevel = CCSave.furthestLevelMode0;
            } else {
                C_MainData.furthestLevel = CCSave.furthestLevelMode1;
            }

            classicLevel = CCSave.furthestLevelMode0;
            statsSent = 0;
            // At most one statistic is sent per entry. sentStatistic2 is checked only after
            // sentStatistic1 is already set, and sentStatistic4 only when nothing else was sent
            // this call. Each flag stops its event from being sent again.
            if (CCSave.sentStatistic1 == 0) {
                if (classicLevel >= 89) {
                    CCSave.sentStatistic1 = 1;
                    sendStatistics(1);
                    statsSent = 1;
                }
            } else if (CCSave.sentStatistic2 == 0 && classicLevel >= 149) {
                CCSave.sentStatistic2 = 1;
                sendStatistics(2);
                statsSent = 1;
            }

            int arcadeLevel = CCSave.furthestLevelMode1;
            if (CCSave.sentStatistic4 == 0 && statsSent == 0 && arcadeLevel >= 89) {
                CCSave.sentStatistic4 = 1;
                sendStatistics(4);
                statsSent = 1;
            }

            if (statsSent == 1) {
                CCSave.UpdataData();
            }

            C_MainData.totalBestScore = 0;
            C_MainData.totalRating = 0;

            // The bound is inclusive, so level furthestLevel itself is counted in totalBestScore
            // and totalRating.
            for (int level = 0; level <= C_MainData.furthestLevel; ++level) {
                if (C_MainData.gameMode == 0) {
                    C_MainData.totalBestScore += CCSave.getBestScores_Classic(level);
                    C_MainData.totalRating += CCSave.getRating_Puzzle(level);
                } else {
                    C_MainData.totalBestScore += CCSave.getBestScores(level);
                    C_MainData.totalRating += CCSave.getRating_Arcade(level);
                }
            }
        }

        // This runs after the load block. A call that moves fadeState from 0 to 1 also sets
        // fadeRunning, so loading cannot start in the same call.
        if (C_MainData.fadeState == 0) {
            C_MainData.fadeFinished = false;
            C_MainData.fadeRunning = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.fadeState = 1;
        }

        updateStartMenu();
    }

    public void updateNodesOnly(float deltaTime) {
        // Resetting fadeState every frame makes whichever start or menu update runs next begin with
        // its fade-out step.
        C_MainData.fadeState = 0;
        this.updateShooterUI(deltaTime);
        for (CCNode node : mNode) {
            node.update(deltaTime);
        }

    }

    public void updateGame2(float deltaTime) {
        // Scene 7, one game frame: board motion, node updates, landing resolution and board
        // effects, then the background, HUD, pause menu, prompt and turn-end check.
        C_MainData.fadeState = 0;
        float stepTime = deltaTime;
        // When pauseMenuOpen is 1, stepTime is 0, which freezes game logic, nodes, the HUD and
        // buttons. drawHudIcons still receives the real deltaTime.
        if (C_MainData.pauseMenuOpen == 1) {
            stepTime = 0.0F;
        }

        if (C_MainData.overflow == 0 && C_MainData.levelCleared == 0) {
            this.updateGame(stepTime);
        }

        for (CCNode node : mNode) {
            node.update(stepTime);
        }

        if (C_MainData.overflow == 0 && C_MainData.dropState >= 2 && C_MainData.levelCleared == 0) {
            // Once the shot has landed (shotState 3), its cell shotCell and node shotNode are
            // processed: linked bubbles first, then matches are cleared, then special bubbles.
            if (C_MainData.shotState >= 3) {
                C_MainData.matchCheckFlag = 1;
                C_MainData.yr = 0;
                C_MainData.shotState = 0;
                int cell = C_MainData.shotCell;
                int node = C_MainData.shotNode;
                this.handleLinkedBubbles(cell, node);
                this.checkAndClearMatches(cell);
                this.handleSpecialBubbles(cell, node);
            }

            // Then, in order: a due row starts scrolling, a type 30 shot sweeps the grid, pushed
            // balls move, the board scrolls, balls jitter, and danger, combo and grade effects are
            // checked.
            this.updateDropRow();
            if (mNode[C_MainData.shotNode].ballType == 30) {
                this.checkBallCollisions(stepTime);
            }

            this.updateBallFall(stepTime);
            animateCounter(stepTime);
            shakeBubbles(stepTime);
            updateBubbleEffects(stepTime);
            // gridDirty is a one-shot request; it is cleared before layoutBubbles runs.
            if (C_MainData.gridDirty == 1) {
                C_MainData.gridDirty = 0;
                layoutBubbles();
            }

            // A new shooter ball is spawned last, once stopBallMotion has asked for one.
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
        // Scene 2: fades out, loads the menu background and fades in. The fadeState 2 branch below
        // then moves on to scene 3 with screen 1.
        if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.fadeState = 2;
        }

        // This block also runs in the same call that set fadeState to 2, and it runs again every
        // frame afterwards.
        if (C_MainData.fadeState == 2) {
            C_MainData.gameScreen = 1;
            setSceneCtrl(3);
        }

        if (C_MainData.fadeState == 0) {
            C_MainData.dropState = 1;
            C_MainData.fadeState = 1;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.fadeFinished = false;
            C_MainData.fadeRunning = true;
        }

        // spawnInitialBubbles runs on every call, whatever the fade state.
        spawnInitialBubbles();
    }

    public void init() {
        // Scene 0 runs this once. It moves to scene 1, loads the menu background, starts
        // FyAdControler and begins loading sprite.act with set 1; loadActStep loads the remaining
        // sets later.
        setSceneCtrl(1);
        C_MainData.gameInitialized = 0;
        Gbd.canvas.loadText("scr_menubj.tex", 0, 0);
        FyAdControler.start();
        Gbd.canvas.loadACTBegin("image/sprite.act");
        Gbd.canvas.initACT(1);
        drawBottomBar();
    }

    public void updatePuzzleStart(float deltaTime) {
        if (C_MainData.fadeState == 1) {
            // Returning here also skips the fadeState == 0 block, which cannot apply while
            // fadeState is 1.
            if (!C_MainData.fadeFinished || C_MainData.fadeRunning) {
                return;
            }

            // After the fade-out: loads this scene's background, spawns its panel node, resets the
            // data, caps progress and sums classic ratings up to the furthest classic level. It
            // then moves to scene 13 with screen 8.
            ClrAllEVT();
            Gbd.canvas.loadText("scr_menubj1.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
            C_MainData.fadeState = 2;
            C_MainData.dropState = 0;
            this.spawnNode();
            C_MainData.C_MainData();
            if (CCSave.furthestLevelMode1 >= 99) {
                CCSave.furthestLevelMode1 = 99;
            }

            if (CCSave.furthestLevelMode0 >= 149) {
                CCSave.furthestLevelMode0 = 149;
            }

            C_MainData.classicRatingTotal = 0;
            C_MainData.St = 0;
            C_MainData.Tt = 0;
            C_MainData.Ut = 0;

            // The inclusive bound counts level furthestLevelMode0, which is already capped at 149.
            for (int level = 0; level <= CCSave.furthestLevelMode0; ++level) {
                C_MainData.classicRatingTotal += CCSave.getRating_Puzzle(level);
            }

            setSceneCtrl(13);
            C_MainData.gameScreen = 8;
            C_MainData.pressedButton = 0;
            C_MainData.dropState = 0;
            C_MainData.Ds = 0;
            C_MainData.Fs = 0;
            C_MainData.Es = 0;
        }

        if (C_MainData.fadeState == 0) {
            C_MainData.fadeFinished = false;
            C_MainData.fadeRunning = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
            C_MainData.fadeState = 1;
        }

    }

    // Activates the first hidden node as a CCMouse00-controlled sprite.
    public void spawnNode() {
        int index = 0;

        for (; index < 650; ++index) {
            if (!mNode[index].mIsVisible) {
                // Starts off-screen at x -320 at the saved panel y, with event 21.
                mNode[index].setPosition(-320.0F, CCSave.modePanelY, 0.0F);
                mNode[index].setAnimation(CCMouse00.panelAnims[0]);
                mNode[index].setAnimation(CCMouse00.baseFrames);
                mNode[index].setHandler(new CCMouse00(mNode[index]));
                mNode[index].mDepth = 2;
                mNode[index].nodeIndex = index;
                mNode[index].setEvent(21, 0);
                mNode[index].eventStep = 1;
                mNode[index].pieceIndex = 0;
                break;
            }
        }

    }

    public void updateAnimation(float deltaTime) {
        // Scene 13: updates every node, then runs a pending mode button's blink before selectMode.
        C_MainData.fadeState = 0;
        for (CCNode node : mNode) {
            node.update(deltaTime);
        }

        onIdleUpdate(deltaTime);
        if (C_MainData.pressedButton >= 1) {
            // pressTimer advances at 90 units per second. At 24 (about 0.27 s), the highlighted
            // button's mode is selected. pressedButton is one-based, so 0 means no button is
            // pending.
            C_MainData.pressTimer += deltaTime * 30.0F * 2.0F * 1.5F;
            int frame = (int) C_MainData.pressTimer;
            boolean visible = true;
            // blink: hidden between frames 7-11 and after 18
            if (frame > 6 && (frame < 12 || frame > 18)) {
                visible = false;
            }

            int posX = CCMouse00.menuButtonPositions[C_MainData.pressedButton - 1][0];
            int posY = CCMouse00.menuButtonPositions[C_MainData.pressedButton - 1][1];
            if (visible) {
                Gbd.canvas.writeSprite(48, posX, C_MainData.modeHighlightY, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
            }

            if ((int) C_MainData.pressTimer >= 24) {
                selectMode(C_MainData.pressedButton - 1);
                C_MainData.pressTimer = 0.0F;
                C_MainData.pressedButton = 0;
            }

        }
    }

    public final void markStartTime() {
        lastFrameTime = System.currentTimeMillis();
    }

		  public void drawHud2(float deltaTime)
		  {
		    // Scene 3 menu drawing. Music is started or stopped once per entry, guarded by
		    // musicStarted. Then the title, sound, music and ball-style buttons are drawn in their
		    // current state.
		    if (C_MainData.musicStarted == 0)
		    {
		      C_MainData.musicStarted = 1;
		      if (C_MainData.musicOn)
		        CCMedia.PlayGameMusic();
		      else
		        CCMedia.StopMusic();
		    }
		    C_MainData.hurryUp = 0;
		    Gbd.canvas.writeSprite(660, 158.0F, 76.0F, 
		      5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		      0.0F, false, false);
		    float x = buttonPositions2[3][0];
		    float y = buttonPositions2[3][1];
		    if (C_MainData.soundOn)
		      Gbd.canvas.writeSprite(menuButtonSpriteIds[3], x, y, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(669, x, y, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    x = buttonPositions2[4][0];
		    y = buttonPositions2[4][1];
		    if (C_MainData.musicOn)
		      Gbd.canvas.writeSprite(menuButtonSpriteIds[4], x, y, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(668, x, y, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    x = buttonPositions2[6][0];
		    y = buttonPositions2[6][1];
		    if (CCSave.ballStyle == 0)
		      Gbd.canvas.writeSprite(menuButtonSpriteIds[6], x, y, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(menuButtonSpriteIds[7], x, y, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    // While the style popup is open, updateSelectScreen handles the press, so this returns
		    // before animating.
		    if (C_MainData.popupShown == 1)
		      return;
		    if (C_MainData.pressedButton >= 1)
		    {
		      C_MainData.pressTimer += 30.0F * deltaTime * 2.0F * 1.5F;
		      x = buttonPositions2[C_MainData.pressedButton - 1][0];
		      y = buttonPositions2[C_MainData.pressedButton - 1][1];
		      int buttonSprite = pressedMenuButtonSpriteIds[(C_MainData.pressedButton - 1)];
		      // switched-off sound and music buttons show their "off" sprite
		      int soundSprite = (C_MainData.pressedButton - 1 == 3 && !C_MainData.soundOn) ? 669 : buttonSprite;
		      int shownSprite = (C_MainData.pressedButton - 1 == 4 && !C_MainData.musicOn) ? 668 : soundSprite;

		      Menu_BigSmail_Show(deltaTime, shownSprite, 5, x, y, 1);
		      C_MainData.buttonAnimating = 1;
		      if ((int)C_MainData.pressTimer >= 30)
		      {
		        // After the press, fadeState 0 lets the next scene's loader begin with its
		        // fade-out.
		        handleMenuOption(C_MainData.pressedButton - 1);
		        C_MainData.pressedButton = 0;
		        C_MainData.pressTimer = 0.0F;
		        C_MainData.buttonAnimating = 0;
		        C_MainData.fadeState = 0;
		        C_MainData.fadeScale = 1.0F;
		      }
		    }
		  }

	  public void onDrawFrame()
	  {
	   // Frame time is capped at 0.0333 s, so a stall never advances the game by more than one 30
	   // fps step; fixedTimeStep forces 0.0167 s instead.
	   float deltaTime=CCTimer.getDeltaTime();
	   if(deltaTime>=0.0333F)
	   {
		   deltaTime=0.0333F;
	   }
	   if(C_MainData.fixedTimeStep)
	   {
		   deltaTime=0.0167f;
	   }
	   boolean showSoundIcon=false;
	   
	   // Start-up runs scenes 0 → 1 → 11 → 2 → 3. Scenes 4, 8 and 12 are fade loaders that hand
	   // over to 5, 9 and 13, scene 6 loads a level into scene 7, and scene 10 saves and ends the
	   // process.
	   switch(currentScene)
	   {
	   case 0:
		   showSoundIcon=true;
		   init();
		   break;
	    
	   case 1:
		   checkStartLevel(deltaTime);
		   drawBottomBar();
		   showSoundIcon=true;
		    break;
	   
	   case 2:
		   updateMenu(deltaTime);
		   showSoundIcon=true;
		    break;
		    case 3: 
		    	drawHud2(deltaTime);
			      updateSelectScreen(deltaTime);
			      for (CCNode node : mNode)
			        node.update(deltaTime);
			      showSoundIcon=true;
			      break;
			    case 4: 
			      updateStartScene(deltaTime);
			      C_MainData.currentLevel = CCSave.savedLevel;
			      break;
			    case 5: 
			    	updateNodesOnly(deltaTime);
			    	showSoundIcon=true;
			    	break;
		    case 6: 
			      updateSceneTransition(deltaTime);
			      C_MainData.transitionStep = 0;
			      C_MainData.transitionFlag = 0;
			      C_MainData.transitionSpeed = (deltaTime * 2.0F * 20.0F);
			      break;
			    case 7: 
			      updateGame2(deltaTime);
			      showSoundIcon=true;
			      break;
		    case 8: 
			      updateHelpScreen(deltaTime);
			      break;
		    case 9: 
			      updateSceneTransition2(deltaTime);
			      showSoundIcon=true;
			      break;
		    case 10: 
		    	CCSave.UpdataData();
		    	System.exit(0);
		    	break;
		    case 11: 
			      drawBottomBar();
			      loadActStep();
			      break;
		    case 12: 
			      updatePuzzleStart(deltaTime);
			      break;
			    case 13:
			      updateAnimation(deltaTime); 
			      showSoundIcon=true;
			      break;
			    default:
			      break;
	   }
	   // The sound icon is drawn over the scene only for the scenes that show it.

	   if (showSoundIcon) {
		      drawSoundIcon();
		    }
	   // MediaContrl runs every frame, whatever the scene.
	   CCMedia.MediaContrl();
	  }	 

	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    return false;
	  }

	  public boolean onKeyUp(int keyCode, KeyEvent event)
	  {
	    synchronized (this)
	    {
	      // Key code 4 is Android's back key. Any other key clears isPaused and is not consumed,
	      // while the back key is always reported as handled.
	      if (keyCode != 4)
	      {
	        this.isPaused = false;
	        return false;
	      }
		    switch (currentScene)
		    {
		    // In game on screen 3, back toggles the pause menu: with it open it presses the resume
		    // icon (button 1), with it closed it opens it. When resultStep is 2 or more and
		    // nothing is pressed, it presses button 1.
		    case 7: 
			      if (C_MainData.gameScreen == 3)
			      {
			        if (C_MainData.pauseMenuOpen == 1)
			        {
			          C_MainData.pressedButton = 1;
			          CCMedia.PlaySound(7);
			        }
			        if (C_MainData.pauseMenuOpen == 0)
			        {
			          CCMedia.PlaySound(7);
			          C_MainData.pauseMenuOpen = 1;
			        }
			      }
			      if ((C_MainData.resultStep >= 2) && (C_MainData.pressedButton == 0))
			      {
			        C_MainData.pressedButton = 1;
			        CCMedia.PlaySound(7);
			      }
			      break;
			    case 3: 
			      // the back key that arrives right after resuming from a pause is ignored
			      if (!this.isPaused)
			      {
			        if (C_MainData.popupShown == 1)
			        {
			          C_MainData.pressedButton = 2;
			          C_MainData.pressTimer = 0.0F;
			        }
			        else
			        {
			          // Back on the main menu with no popup goes to scene 10, which saves and ends
			          // the process.
			          setSceneCtrl(10);
			          CCMedia.PlaySound(7);
			        }
			      }
			      this.isPaused = false;
			      break;
			    // Back asks once for the pending scene change, which updateSceneTransition2 then
			    // carries out.
			    case 9: 
			      if (C_MainData.sceneChangePending == 0)
			      {
			        C_MainData.sceneChangePending = 1;
			        CCMedia.PlaySound(7);
			        C_MainData.hurryUp = 0;
			      }
			      break;
			    // Back from scene 13 returns to scene 2, the menu loader.
			    case 13: 
			      setSceneCtrl(2);
			        CCMedia.PlaySound(7);
			        break;
			    // In scene 5, back presses button 2.
			    case 5: 
			      C_MainData.pressedButton = 2;
			      CCMedia.PlaySound(7);
			      break;
			    default:
			      break;
		    }
	            return true;
	    }
	  }

	  public void onPause()
	  {
	    if (currentScene == 3)
	      this.isPaused = true;
	  }

	  public void onIdleUpdate(float deltaTime)
	  {
	  }

	  public boolean onTouchEvent(MotionEvent event)
	  {
	    // Touches are ignored while a press animation runs (pressTimer not 0); otherwise
	    // gameScreen picks the handler.
	    if (C_MainData.pressTimer != 0.0F)
	      return false;
	    switch (C_MainData.gameScreen)
	    {
	    case 1: 
	      if (C_MainData.popupShown == 0)
	    	  onTouchButtons(event);   
	    	  else
	    		  handleModeSelectTouch(event);
	      break;
	    case 2: 
	      handleDragTouch(event);
	      break;
	    // In game, the pause button is tested first. If that touch opened the menu, or the menu is
	    // already open, the touch is not also tracked as an aim.
	    case 3: 
	      handlePauseTouch(event);
	      if ((C_MainData.pauseJustOpened == 0) && (C_MainData.pauseMenuOpen == 0))
	    	  trackTouchPosition(event);
	      break;
	    case 4: 
	      handleTutorialTouch(event);
	      break;
	    case 5: 
	      handleLevelSelectTouch(event);
	      break;
	    case 6: 
	      handleTouchStart(event);
	      break;
	    case 7: 
	      handleButtonPress(event);
	      break;
	    case 8: 
	      handleSwipeTouch(event);
	      break;
	    default:
	      break;
	    }
	    return false;
	  }

	  /**
	   * Snaps a shot that reached the top line into row 0. gridIndex equals the column because row
	   * 0 starts at cell 0, snapState 1 stops further collision tests, and snapY is the top row's
	   * y without scroll.
	   */
	  public static void setAimColumn(int x, float y, int node)
	  {
	    int columnX = 0;
	    int column = 0;
	    // Snaps the x to the first column whose offset lies in [x - 15, x + 15). If none matches,
	    // the column becomes 10 and columnX holds column 9's offset.
	    for (; column <= 9; column++)
	    {
	      columnX = CCMouse00.rowXOffsets[column];
	      if ((x >= columnX - 15) && (x < columnX + 15))
	        break;
	    }
	    mNode[node].gridIndex = column;
	    C_MainData.snapState = 1;
	    C_MainData.snapX = columnX;
	    C_MainData.snapY = CCMouse00.cellPositions[0];
	    // snapDir is 1 when the touch is at or right of the snapped column's offset.
	    if (x >= columnX)
	    {
	      C_MainData.snapDir = 1;
	      return;
	    }
	    C_MainData.snapDir = 0;
	  }

	  // grid cell bits: 12-23 node index, 4-11 ball type
	  public static void convertBallsToType(int cell, int node, int type)
	  {
	    // Each type 33 neighbour of cell that does not wrap across a row edge becomes a normal
	    // ball of the given type. Its cell is rewritten in state 1 with no extra state, and an
	    // effect and sound 2 are played.
	    for (int i = 0; i <= 5; i++)
	    {
	      int neighbor = neighborOffsets[i] + cell;
	      if ((neighbor < 0) || (checkGridCell(neighbor, cell) == 1))
	        continue;
	      if ((0xFF0 & C_MainData.gridCells[neighbor]) >> 4 != 33)
	        continue;
	      int nodeIndex = (0xFFF000 & C_MainData.gridCells[neighbor]) >> 12;
	      mNode[nodeIndex].ballType = type;
	      C_MainData.gridCells[neighbor] = ((nodeIndex << 12) + (type << 4) + 1);
	      spawnBall(mNode[nodeIndex].mXVal, mNode[nodeIndex].mYVal, 33);

	      CCMedia.PlaySound(2);
	      if (CCSave.ballStyle == 0)
	        mNode[nodeIndex].setAnimation(CCMouse00.classicFramesByType[mNode[nodeIndex].ballType]);
	      else
	        mNode[nodeIndex].setAnimation(CCMouse00.highFrameSets[mNode[nodeIndex].ballType]);
	    }
	  }

	  public static void damageShackleBombs(int cell, int node, int type)
	  {
	    // Each type 35 neighbour loses one hit per call. Bits 24–27 hold the hits left, which
	    // fillBubbleGrid starts at 3, so the third shot that damages it breaks it.
	    for (int i = 0; i <= 5; i++)
	    {
	      int neighbor = neighborOffsets[i] + cell;
	      if ((neighbor < 0) || (checkGridCell(neighbor, cell) == 1))
	        continue;
	      if ((0xFF0 & C_MainData.gridCells[neighbor]) >> 4 != 35)
	        continue;
	      int nodeIndex = (0xFFF000 & C_MainData.gridCells[neighbor]) >> 12;
	      if ((0xF0000000 & C_MainData.gridCells[neighbor]) >> 28 == 1)
	        continue;
	      C_MainData.gridCells[neighbor] += 0x10000000;
	      int hitsLeft = ((0xF000000 & C_MainData.gridCells[neighbor]) >> 24) - 1;
	      if (hitsLeft <= 0)
	        hitsLeft = 0;
	      // Breaking raises the cell to state 2, pops the node with event 2 and sets
	      // shackleBroken. Otherwise the lowered count is written back into bits 24–27 and both
	      // hit effects are spawned.
	      if (hitsLeft <= 0)
	      {
	        C_MainData.gridCells[neighbor] += 1;
	        mNode[nodeIndex].timer = 1.0F;
	        mNode[nodeIndex].setEvent(2, 0);
	        MakeShackleBombEVT(mNode[nodeIndex].mXVal, mNode[nodeIndex].mYVal, 0, 1);
	        C_MainData.shackleBroken = 1;
	        CCMedia.PlaySound(26);
	      }
	      else
	      {
	        C_MainData.gridCells[neighbor] = (0xF0FFFFFF & C_MainData.gridCells[neighbor]);
	        C_MainData.gridCells[neighbor] += (hitsLeft << 24);
	        MakeShackleBombEVT_1(mNode[nodeIndex].mXVal, mNode[nodeIndex].mYVal);
	        MakeShackleBombEVT(mNode[nodeIndex].mXVal, mNode[nodeIndex].mYVal, 0, 1);
	        CCMedia.PlaySound(26);
	      }
	    }
	  }

	  public static void clearTypeFiveBalls(int cell, int node, int type)
	  {
	    // Unlocks each neighbour with extra state 5: clears bits 24–27, resets specialState, plays
	    // the kind 0 effect with sound 25 and restores its normal frames, after which
	    // checkAndClearMatches can match it.
	    for (int i = 0; i <= 5; i++)
	    {
	      int neighbor = neighborOffsets[i] + cell;
	      if ((neighbor < 0) || (checkGridCell(neighbor, cell) == 1))
	        continue;
	      if ((0xF000000 & C_MainData.gridCells[neighbor]) >> 24 != 5)
	        continue;
	      C_MainData.gridCells[neighbor] = (0xF0FFFFFF & C_MainData.gridCells[neighbor]);
	      int nodeIndex = (0xFFF000 & C_MainData.gridCells[neighbor]) >> 12;
	      mNode[nodeIndex].specialState = 0;
	      MakeShackleBombEVT(mNode[nodeIndex].mXVal, mNode[nodeIndex].mYVal, 33, 0);
	      
	      if (CCSave.ballStyle == 0)
	        mNode[nodeIndex].setAnimation(CCMouse00.classicFramesByType[mNode[nodeIndex].ballType]);
	      else
	        mNode[nodeIndex].setAnimation(CCMouse00.highFrameSets[mNode[nodeIndex].ballType]);
	    }
	  }

	  public final void spawnShooterBall2() {
		    // Runs when a new ball was requested. It draws a colour still on the board and, in
		    // gameMode 1, may swap it for a special ball.
		    if (C_MainData.needNextBall == 1)
		    {
		      for (int nodeIndex = 0; nodeIndex < C_MainData.nodeCount; nodeIndex++)
		      {
			          if (!mNode[nodeIndex].mIsVisible)
			          {
			          int ballType;
			          if (C_MainData.gameMode == 0) {
			            Ball_MakeRandom();
			            ballType = C_MainData.colorList[MathUtils.random(C_MainData.colorMax)];
			          }else
			          {
		        	  Ball_MakeRandom();
			          ballType = C_MainData.colorList[MathUtils.random(C_MainData.colorMax)];
			          }
					// shotsSinceSpecial grows with every ball and is reset only when a special is
					// actually given.
					C_MainData.shotsSinceSpecial += 1;

			        if (C_MainData.gameMode == 1)
			        {
			        	int forcedSpecial = 0;
			        // In mode 1, once enough shots pass without a special, forcedSpecial forces one
			        // of the three specials; otherwise the roll can still give one.
			        if (C_MainData.shotsSinceSpecial >= C_MainData.specialBallTable[C_MainData.gameMode][C_MainData.stage][5]) 
			        	forcedSpecial = MathUtils.random(2) + 1;
			          // forcedSpecial and the roll pick a special in priority order: roll 10 or
			          // forced 1 tries type 8, roll 20 or forced 2 tries 29, and roll 30 or forced
			          // 3 tries 28 or 30. Each counter is decremented before it is tested, so a
			          // counter of 3 grants only two specials.
			          int roll = MathUtils.random(C_MainData.specialBallTable[C_MainData.gameMode][C_MainData.stage][4]);
			          
			          if (roll != 10 && forcedSpecial != 1) {
			              if (roll != 20 && forcedSpecial != 2) {
			                  if (roll == 30 || forcedSpecial == 3) {
			                  	C_MainData.thirdSpecialLeft -= 1;
			                      if (C_MainData.thirdSpecialLeft > 0) {
			                      	C_MainData.shotsSinceSpecial = 0;
			                          if (MathUtils.random(2) == 0) {
			                              ballType = 28;
			                          } else {
			                              ballType = 30;
			                          }
			                      }
			                  }
			              }else {
			              	C_MainData.secondSpecialLeft -= 1;
			                  if (C_MainData.secondSpecialLeft > 0) {
			                  	C_MainData.shotsSinceSpecial = 0;
			                      ballType = 29;
			                  }
			              }
			          } else {
			          	C_MainData.firstSpecialLeft -= 1;
			              if (C_MainData.firstSpecialLeft > 0) {
			              	C_MainData.shotsSinceSpecial = 0;
			                  ballType = 8;
			              }
			          }
			        }
				    // forceSpecialBall makes every new ball type 29, in any mode.
				    if( C_MainData.forceSpecialBall)
				    {
				      ballType = 29;
				    }	
			         C_MainData.nextBallType = ballType;

			        mNode[nodeIndex].setPosition(102.0F, 452.0F, 0.0F);
			        mNode[nodeIndex].ballType = ballType;
				      if (CCSave.ballStyle == 0)
				      {
				        mNode[nodeIndex].setAnimation(CCMouse00.classicFramesByType[mNode[nodeIndex].ballType]);
				      }
				      else
				      {
				        mNode[nodeIndex].setAnimation(CCMouse00.highFrameSets[mNode[nodeIndex].ballType]);
				      }
				      mNode[nodeIndex].setAnimation(CCMouse00.baseFrames);
				      mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				 
			         // needNextBall is cleared only when a free node was found, so with a full
			         // pool the request is tried again next frame.
			         C_MainData.needNextBall = 0;
				     mNode[nodeIndex].mDepth = 6;
				     mNode[nodeIndex].nodeIndex = nodeIndex;
				     mNode[nodeIndex].eventStep = 1;
				     mNode[nodeIndex].velocityX = 0.0F;
				     mNode[nodeIndex].velocityY = 0.0F;
				     mNode[nodeIndex].mScaleX = 0.1F;
				     mNode[nodeIndex].mScaleY = 0.1F;
				     mNode[nodeIndex].setEvent(4, 0);
			          return;
			          }
		      }
		    }
	  }

	  public final void handlePauseTouch(MotionEvent event)
	  {
	    // pauseJustOpened is cleared on every touch and set only by the touch that opens the menu;
	    // onTouchEvent uses it to keep that touch from aiming.
	    C_MainData.pauseJustOpened = 0;
	    if (C_MainData.pauseMenuOpen == 0)
	    {
	      if (event.getAction() == 0)
	      {
	        int x = (int)event.getX();
	        int y = (int)event.getY();
	        if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y + 8, 531, 305, 13))
	        {
	          C_MainData.pauseMenuOpen = 1;
	          C_MainData.pauseJustOpened = 1;
	          CCMedia.PlaySound(7);
	        }
	      }
	    }
	    else if (event.getAction() == 0)
	    {
	        int x = (int)event.getX();
	        int y = (int)event.getY();
	        // Only the first five icons are hit-tested, each with a 16 × 16 box around the touch.
	        for (int icon = 0; ; icon++)
	        {
	          if (icon > 4)
	            return;
	          if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y + 8, hudIconSpriteIds[icon], hudIconPositions[icon][0], hudIconPositions[icon][1]))
	          {
	            C_MainData.pressedButton = (icon + 1);
	            CCMedia.PlaySound(7);
	            return;
	          }
	        }
	    }
	  }

	  public static void handleLevelSelectTouch(MotionEvent event)
	  {
	    // Once resultStep reaches 2, a touch-down on either of the two CCMouse00 result buttons
	    // sets pressedButton to 1 or 2.
	    if ((C_MainData.resultStep >= 2) && (C_MainData.pressedButton == 0) && (event.getAction() == 0))
	    {
	      int x = (int)event.getX();
	      int y = (int)event.getY();
	      for (int button = 0; ; button++)
	      {
	        if (button > 1)
	          return;
	        if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y + 8, CCMouse00.resultButtonSpriteIds[button], CCMouse00.resultButtonPositions[button][0], CCMouse00.resultButtonPositions[button][1]))
	        {
	          C_MainData.pressedButton = (button + 1);
	          CCMedia.PlaySound(7);
	          return;
	        }
	      }
	    }
	  }

	  public static void handleModeSelectTouch(MotionEvent event)
	  {
	    // On a touch-down with no press pending, hit-tests the two style-popup buttons and sets
	    // pressedButton to 1 or 2, which updateSelectScreen then animates.
	    if ((C_MainData.pressedButton == 0) && (event.getAction() == 0))
	    {
	      int x = (int)event.getX();
	      int y = (int)event.getY();
	      for (int button = 0; ; button++)
	      {
	        if (button > 1)
	          return;
	        if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y + 8, popupButtonSpriteIds[button], popupButtonPositions[button][0], popupButtonPositions[button][1]))
	        {
	          C_MainData.pressedButton = (button + 1);
	          CCMedia.PlaySound(7);
	          return;
	        }
	      }
	    }
	  }

	  public static void handleTutorialTouch(MotionEvent event)
	  {
	    // From tutorialStep 3 on, the two buttons can be pressed; at step 2, any touch-down jumps
	    // tutorialPage to tutorialTarget.
	    if ((C_MainData.tutorialStep >= 3) && (C_MainData.pressedButton == 0) && (event.getAction() == 0))
	    {
	      int x = (int)event.getX();
	      int y = (int)event.getY();
	      for (int button = 0; ; button++)
	      {
	        if (button > 1)
	          break;
	        if (Gbd.canvas.collideRectonSprite(x - 8, y - 8, x + 8, y + 8, CCMouse00.bigSmailSpriteIds[button], CCMouse00.bigSmailPositions[button][0], CCMouse00.bigSmailPositions[button][1]))
	        {
	          C_MainData.pressedButton = (button + 1);
	          CCMedia.PlaySound(7);
	          break;
	        }
	      }
	    }
	    if ((C_MainData.tutorialStep == 2) && (event.getAction() == 0))
	      C_MainData.tutorialPage = C_MainData.tutorialTarget;
	  }

	  public static void handleDragTouch(MotionEvent event)
	  {
	    // Actions 0, 2 and 1 are MotionEvent's down, move and up. Each raises its flag and records
	    // y, and only up records x and y for the shot.
	    if (C_MainData.dragEnabled < 1)
	      return;
	    
	    if (event.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      C_MainData.touchDownY = (int)event.getY();
	    }
	    if (event.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      C_MainData.touchMoveY = (int)event.getY();
	    }
	    if (event.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)event.getX();
	      C_MainData.touchY = (int)event.getY();
	      C_MainData.touchUpY = (int)event.getY();
	    }
	  }

	  public static void handleSwipeTouch(MotionEvent event)
	  {
	    // Records the same flags as handleDragTouch, without the dragEnabled gate.
	    if (event.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      C_MainData.touchDownY = (int)event.getY();
	    }
	    if (event.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      C_MainData.touchMoveY = (int)event.getY();
	    }
	    if (event.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)event.getX();
	      C_MainData.touchY = (int)event.getY();
	      C_MainData.touchUpY = (int)event.getY();
	    }
	  }

	  public final void trackTouchPosition(MotionEvent event)
	  {
	    // Unlike the other handlers, every action records x and y here, which Touch_Game_Run uses
	    // to aim.
	    if (event.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      C_MainData.touchX = (int)event.getX();
	      C_MainData.touchY = (int)event.getY();
	    }
	    if (event.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      C_MainData.touchX = (int)event.getX();
	      C_MainData.touchY = (int)event.getY();
	    }
	    if (event.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)event.getX();
	      C_MainData.touchY = (int)event.getY();
	    }
	  }

	  // returns 1 when the row is even and the position sits at the matching edge column
	  public static int checkSlotHit(int x, int targetX, float targetY, int node)
	  {
	    int offsetY = (int)(targetY - C_MainData.gridOffsetY);
	    int row = 0;
	    // Rows are 28 px apart from cellPositions[0], and only an exact match counts; e.g. an
	    // offset of cellPositions[0] + 56 is row 2. With no match, row ends at rowCount.
	    while (row < C_MainData.rowCount && offsetY != CCMouse00.cellPositions[0] + row * 28) {
	      row += 1;
	    }
	    // An even row is a 10-cell row. The method returns 1 when the shot comes from outside that
	    // row's edge column, at or right of column 9 or left of column 0, where Ball_CHKBallTouch
	    // must use the other diagonal set.
	    if ( row % 2 == 0 && (x >= targetX ? targetX == CCMouse00
				.rowXOffsets[9] : targetX == CCMouse00
				.rowXOffsets[0]))
	      {
	      return 1;
	      }
	    else
	    {
	    	return 0;
	    }
	}

	  public final void loadActStep()
	  {
	    // Loads one sprite set per frame for steps up to 35, then calls loadACTEnd once and parks
	    // the step at 255.
	    if (C_MainData.actLoadStep <= 35)
	    {
	       Gbd.canvas.initACT(C_MainData.actLoadStep);
	       C_MainData.actLoadStep += 1;
	    }
	    else
	    {
	      if (C_MainData.actLoadStep != 255)
	         Gbd.canvas.loadACTEnd();
	       C_MainData.actLoadStep = 255;
	    }

	    // The menu (scene 2) starts only once loading has finished and at least 3 s have passed
	    // since start-up; musicStarted 0 makes the menu start or stop its music again.
	    if ((isIdleTimeout()) && (C_MainData.actLoadStep == 255))
	    {
	      setSceneCtrl(2);
	      C_MainData.musicStarted = 0;
	    }
	  }
	  

    // Ends the shot: the next ball is asked for, and in classic the shot counts toward a new row.
    public static void stopBallMotion() {
        // snapState 0 re-enables collision tests for the next shot, and rowCounter feeds the row
        // pattern in updateGame.
        C_MainData.snapState = 0;
        C_MainData.needNextBall = 1;
        C_MainData.rowCounter++;
    }

    // Shows ball i as locked.
    public static void spawnBall(int i) {
        // lockedFrames is indexed by the ball's own type, so that type must be set first, as
        // fillBubbleGrid does.
        mNode[i].setAnimation(CCMouse00.lockedFrames[mNode[i].ballType]);
    }

    // Scene 4's per-frame part: the level indicator follows the chosen and the furthest level.
    public void updateStartMenu() {
        C_MainData.menuProgress = C_MainData.level;
        C_MainData.menuProgressLimit = C_MainData.gameMode == 0 ? CCSave.furthestLevelMode0 : CCSave.furthestLevelMode1;
    }

    // Lowers the board by a row when one is due.
    public void updateDropRow() {
        // addRowFlag is a one-shot request from updateGame; scrollCount 1 starts the one-row
        // scroll in animateCounter.
        if (C_MainData.addRowFlag == 1) {
            C_MainData.addRowFlag = 0;
            C_MainData.scrollCount = 1;
        }
    }

    // The round's per-frame effects: danger, combos, and the fire ball's grade once it has left.
    public static void updateBubbleEffects(float deltaTime) {
        checkDangerHeight(deltaTime);
        // matchCleared is set by checkAndClearMatches. The combo popup appears only when the shot
        // node's chainCount is at least 2, that is, from the second clearing shot in a row.
        if (C_MainData.matchCleared == 1) {
            C_MainData.matchCleared = 0;
            if (mNode[C_MainData.shotNode].chainCount >= 2) {
                Make_ComboEVT(C_MainData.shotNode);
            }
        }
        // ballLanded comes from checkBallCollisions when a type 30 shot reaches the top.
        if (C_MainData.ballLanded == 1) {
            C_MainData.ballLanded = 0;
            MakeEvaluateEVT(C_MainData.shotNode);
            stopBallMotion();
        }
    }

    // Told by the canvas when an action (a fade) has ended.
    public static class CCInterfaceListerner implements CCCanvas.CompletionListener
    {
        public CCInterfaceListerner(CCScene scene) {
        }

        /**
         * Every fade loader advances only when fadeFinished is true and fadeRunning is false;
         * starting a fade sets them the other way round.
         */
        public void onActionComplete() {
            C_MainData.fadeFinished = true;
            C_MainData.fadeRunning = false;
        }
    }

    static {
        bgTextureNames = new String[] { "scr_gamebj0.tex", "scr_gamebj1.tex", "scr_gamebj2.tex", "scr_gamebj3.tex", "scr_gamebj4.tex", "scr_gamebj5.tex", "scr_gamebj6.tex", "scr_gamebj7.tex" };
        stageFrameIds = new int[][] { { 754, 755, 770, 771, 786, 787 }, { 756, 757, 772, 773, 788, 789 }, { 758, 759, 774, 775, 790, 791 }, { 760, 761, 776, 777, 792, 793 }, { 762, 763, 778, 779, 794, 795 }, { 764, 765, 780, 781, 796, 797 }, { 766, 767, 782, 783, 798, 799 }, { 768, 769, 784, 785, 800, 801 } };
        ballPreviewSpriteIds = new int[] { 153, 154, 155, 156, 157, 158, 159 };
        altBallPreviewSpriteIds = new int[] { 327, 328, 329, 330, 331, 332, 333 };
        timerIndicatorSpriteIds = new int[] { 48, 48, 48 };
        // In every pattern set, indexes 28 and 29 hold 6 and 7, which is where updateGame keeps
        // cycling once the first 30 rows are used.
        rowOffsetPattern = new int[][] { { 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 }, { 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7, 6, 7 } };
        buttonPositions = new int[][] { { 163, 348 }, { 77, 342 }, { 248, 342 } };
        buttonSpriteIds = new int[] { 829, 830, 831 };
        buttonPositions2 = new int[][] { { 257, 230 }, { 270, 334 }, { 212, 403 }, { 22, 460 }, { 64, 460 }, { 275, 460 }, { 275, 460 } };
        menuButtonSpriteIds = new int[] { 661, 662, 670, 666, 665, 665, 4, 4 };
        pressedMenuButtonSpriteIds = new int[] { 661, 662, 670, 666, 665, 665, 4, 4 };
        bonusSpriteIds = new int[][] { { 347, 348, 349, 350, 349, 348 }, { 351, 352, 353, 354, 353, 352 } };
        popupButtonPositions = new int[][] { { 160, 300 }, { 272, 164 } };
        popupButtonSpriteIds = new int[] { 5, 3 };
        hudIconPositions = new int[][] { { 157, 190 }, { 157, 249 }, { 157, 303 }, { 120, 347 }, { 196, 347 }, { 222, 325 } };
        hudIconSpriteIds = new int[] { 673, 674, 675, 666, 665, 664, 669, 668 };
        // Indexes 0–14 sum to 0, so a full shakeBubbles cycle returns the balls to where they
        // started.
        CCScene.jitterOffsets = new int[] { 0, -1, 1, -2, 2, -1, 1, -2, 2, -2, 2, -1, 1, -2, 2, -1, 1, 0, 0, 0, 0 };
        CCScene.bounceScales = new float[][] { { 1.0f, 1.0f }, { 1.1f, 0.9f }, { 1.2f, 0.8f }, { 1.3f, 0.7f }, { 1.2f, 0.8f }, { 1.1f, 0.9f }, { 1.0f, 1.0f }, { 0.9f, 1.1f }, { 0.8f, 1.2f }, { 0.7f, 1.3f }, { 0.8f, 1.2f }, { 0.9f, 1.1f }, { 1.0f, 1.0f }, { 1.1f, 0.9f }, { 1.2f, 0.8f }, { 1.3f, 0.7f }, { 1.2f, 0.8f }, { 1.1f, 0.9f }, { 1.0f, 1.0f }, { 0.9f, 1.1f }, { 0.8f, 1.2f }, { 0.7f, 1.3f }, { 0.8f, 1.2f }, { 0.9f, 1.1f }, { 1.0f, 1.0f }, { 1.0f, 1.0f } };
        neighborOffsets = new int[] { -1, 1, -10, -9, 9, 10 };
        adjacentPixelOffsets = new int[][] { { -30, 0 }, { 30, 0 }, { -15, -28 }, { 15, -28 }, { -15, 28 }, { 15, 28 } };
        // Columns are upper row, same row and lower row. For example, shiftOffsetsA[0] = -10, -1,
        // 9 are the upper-left, left and lower-left neighbours.
        shiftOffsetsA = new int[][] { { -10, -1, 9 }, { -9, -1, 10 } };
        shiftPixelOffsetsA = new int[][][] { { { -15, -28 }, { -30, 0 }, { -15, 28 } }, { { 15, -28 }, { -30, 0 }, { 15, 28 } } };
        shiftOffsetsB = new int[][] { { -9, 1, 10 }, { -10, 1, 9 } };
        shiftPixelOffsetsB = new int[][][] { { { 15, -28 }, { 30, 0 }, { 15, 28 } }, { { -15, -28 }, { 30, 0 }, { -15, 28 } } };
        // directionOffsets, directionOffsetsX and launchAngles each hold 19 entries that share an
        // index. Ball_CHKLimit_CS adds directionOffsetsX as a pixel x offset.
        directionOffsets = new int[] { -10, -9, -1, 1, 9, 10, -20, -19, -18, -11, -8, -2, 2, 8, 11, 18, 19, 20, 0 };
        directionOffsetsX = new int[] { 15, -15, 30, -30, 15, -15, 30, 0, -30, 45, -45, 60, -60, 45, -45, 30, 0, -30, 0 };
        // Angle 0 points right, and negative angles point up because y grows downward. For
        // example, direction 0 (offset -10, upper-left) uses -120 degrees.
        launchAngles = new float[] { -120.0f, -60.0f, -180.0f, 0.0f, -240.0f, -300.0f, -120.0f, -90.0f, -60.0f, -160.0f, -30.0f, -180.0f, 0.0f, -210.0f, -330.0f, -240.0f, -270.0f, -300.0f, -90.0f };
        emptyBubble = null;
        CCScene.currentScene = 0;
    }
}
