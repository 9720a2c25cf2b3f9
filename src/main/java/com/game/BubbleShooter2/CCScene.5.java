package com.game.BubbleShooter2;

import android.app.Activity;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

import unnamed.Rater;

public class CCScene implements CCObject {

    /**
     * Pool ranges used here are 0-649 for bubbles, 650-729 for menu buttons and 730-731 for the
     * popup, so the array needs at least 732 nodes.
     */
    public static CCNode[] mNode;

    public static int currentScene = 0;

    public static final String[] bgTextureNames = {
        "scr_gamebj0.tex", "scr_gamebj1.tex", "scr_gamebj2.tex",
        "scr_gamebj3.tex", "scr_gamebj4.tex", "scr_gamebj5.tex",
        "scr_gamebj6.tex", "scr_gamebj7.tex"
    };

    public static final int[] ballSizes = {48, 48, 48};

    public static final int[] ballTypeIds = {
        673, 674, 675,
        666, 665, 664,
        669, 668
    };

    public static final int[][] buttonPositions2 = {
        {257, 230}, {270, 334}, {212, 403},
        {22, 460}, {64, 460}, {275, 460}, {275, 460}
    };

    public static final int[][] hudIconPositions = {
        {157, 190}, {157, 249}, {157, 303},
        {120, 347}, {196, 347}, {222, 325}
    };

    /**
     * Each block takes the first node in 0-649 that is not visible. If every node is visible, that
     * bubble is not spawned. Delays of 130, 50 and 0 stagger the three.
     */
    public static void spawnInitialBubbles() {
        int seq;
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[0][0], y = buttonPositions2[0][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.sequenceTablesY[0]);
                mNode[seq].setFrames(CCMouse00.baseFrames);
                mNode[seq].setBehavior(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setAction(28, 0);
                mNode[seq].activeFlag = 1;
                mNode[seq].delay = 130.0f;
                break;
            }
        }
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[1][0], y = buttonPositions2[1][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.sequenceTablesY[1]);
                mNode[seq].setFrames(CCMouse00.baseFrames);
                mNode[seq].setBehavior(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setAction(28, 0);
                mNode[seq].activeFlag = 1;
                mNode[seq].delay = 50.0f;
                break;
            }
        }
        for (seq = 0; seq < 650; seq++) {
            if (!mNode[seq].mIsVisible) {
                int x = buttonPositions2[2][0], y = buttonPositions2[2][1];
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.sequenceTablesY[2]);
                mNode[seq].setFrames(CCMouse00.baseFrames);
                mNode[seq].setBehavior(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 3;
                mNode[seq].nodeIndex = seq;
                mNode[seq].setAction(28, 0);
                mNode[seq].activeFlag = 1;
                mNode[seq].delay = 0.0f;
                break;
            }
        }
    }

    public static final int[] NEIGHBOR_OFFSETS = {-1, 1, -10, -9, 9, 10};

    // Grid cell layout: bits 0-3 occupied flag, 4-11 ball type, 12-23 node index, 24-27 extra state.
    public static void checkAndClearMatches(int cellIdx) {
        int type, cellData, count;
        int[] connected = new int[C_MainData.gridSize];
    
        for (int i = 0; i < C_MainData.gridSize; i++) {
            connected[i] = 65535; // 1111 1111 1111 1111
        }
        cellData = C_MainData.grid[cellIdx];
        type = (cellData & 0xFF0) >> 4;
        int spriteIdx = (cellData & 16773120) >> 12;
        connected[0] = cellIdx;
        C_MainData.grid[cellIdx] += 1;
        // Type 8 tries each type from 1 to 7 in turn, clearing the worklist and re-marking the
        // start cell before each try. Any other type makes a single pass. A type of 9 or above
        // skips the loop entirely.
        int i = (type == 8) ? 1 : type;
        boolean cleared = false;
        int newType = 0;
        int comboCount = 0;
        for (; i <= 7; i++) {
            count = 1;
            // This is a growing worklist. Neighbours are appended at connected[count] while j
            // walks forward, and the 65535 sentinel marks the end of the list.
            for (int j = 0; j < C_MainData.gridSize && connected[j] != 65535; j++) {
                for (int k = 0; k <= 5; k++) {
                    int neighbor = connected[j] + NEIGHBOR_OFFSETS[k];
                    // Only negative indices are filtered out here. Every other result of adding an
                    // offset is read from the grid as it is.
                    if (neighbor < 0) continue;
                    int nData = C_MainData.grid[neighbor];
                    if (((nData & 15) >> 0) != 1) continue;
                    int nType = (nData & 0xFF0) >> 4;
                    int nSprite = (nData & 0xFFF000) >> 12;
                    if (mNode[nSprite].activeFlag == 0) continue;
                    // Type 9 and 10 balls are only triggered when they touch the start cell
                    // directly. They are marked but never added to the group, so they do not count
                    // towards the three needed.
                    if (j == 0 && (nType == 9 || nType == 10)) {
                        if (checkGridCell(neighbor, connected[j]) != 1) {
                            C_MainData.grid[neighbor]++;
                            mNode[nSprite].delay = 1.0f;
                            mNode[nSprite].setAction(2, 0);
                            C_MainData.gridDirty = 1;
                        }
                    } else {
                        // Bits 24-27 of the neighbour. A value of 5 keeps the neighbour out of the
                        // group even when its type matches.
                        int zHigh = (C_MainData.grid[neighbor] & 251658240) >> 24;
                        if ((i == nType || nType == 8) && zHigh != 5 &&
                            checkGridCell(neighbor, connected[j]) != 1) {
                            C_MainData.grid[neighbor] += 1;
                            connected[count] = neighbor;
                            count++;
                            // newType comes from the first non-wildcard match only, and it returns
                            // to 0 whenever a group falls short of three.
                            if (newType == 0 && nType != 8) {
                                newType = i;
                            }
                        }
                    }
                }
            }
            if (count >= 3) {
                for (int j = 0; j < count; j++) {
                    int nSprite = (C_MainData.grid[connected[j]] & 0xFFF000) >> 12;
                    mNode[nSprite].setAction(2, 0);
                    if (j <= 6) {
                        // The clear delay rises in steps: j=0..6 gives 1, 4, ..., 19, then j=7
                        // gives 22, j=8 gives 24, and so on.
                        mNode[nSprite].delay = j * 3 + 1;
                    } else {
                        mNode[nSprite].delay = (j - 6) * 2 + 20;
                    }
                    boolean hasShield = mNode[nSprite].ballType == 8 && mNode[nSprite].convertType == 0;
                    if (hasShield) {
                        mNode[nSprite].convertType = newType;
                    }
                    // For a type 8 start, comboCount keeps running across all the colour passes,
                    // so clear order continues from one matched colour to the next.
                    if (type == 8) {
                        mNode[nSprite].clearOrder = comboCount;
                    } else {
                        mNode[nSprite].clearOrder = j;
                    }
                    comboCount++;
                    convertBallsToType(mNode[nSprite].gridIndex, nSprite, newType);
                    clearTypeFiveBalls(mNode[nSprite].gridIndex, nSprite, newType);
                    damageShackleBombs(mNode[nSprite].gridIndex, nSprite, newType);
                }
                cleared = true;
            } else {
                // A group smaller than three undoes every +1 marker it set, including the one on
                // the start cell at connected[0].
                for (int j = 0; j < count; j++) {
                    C_MainData.grid[connected[j]] -= 1;
                }
                newType = 0;
            }
    
            if (type != 8) {
                break;
            } else {
                for (int j = 0; j < C_MainData.gridSize; j++) {
                    connected[j] = 65535;
                }
                connected[0] = cellIdx;
                C_MainData.grid[cellIdx] = cellData + 1;
            }
        }
        if (cleared) {
            C_MainData.comboStreak++;
            // comboValue is set only from the second clearing shot in a row. A shot that clears
            // nothing resets the streak.
            if (C_MainData.comboStreak >= 2) {
                mNode[spriteIdx].comboValue = C_MainData.comboStreak;
            }
            C_MainData.gridDirty = 1;
            C_MainData.matchCleared = 1;
        } else {
            C_MainData.comboStreak = 0;
        }
        C_MainData.gridDirty = 1;
        // A type 8 ball that matched nothing gets its original cell data back, which drops the
        // visited marker.
        if (type == 8 && !cleared) {
            C_MainData.grid[cellIdx] = cellData;
        }
        for (int j = 0; j < C_MainData.gridSize; j++) {
            if ((C_MainData.grid[j] & 15) == 1 && ((C_MainData.grid[j] & 0xFF0) >> 4) == 35) {
                C_MainData.grid[j] = C_MainData.grid[j] & 268435455; // 0000 1111 1111 1111 1111 1111 1111 1111
            }
        }
    }
    /**
     * Fade states: 0 starts the fade-out and moves to 1. State 1 waits for fadeFinished with
     * fadeRunning cleared before it loads the help texture and fades in. State 2 means the change
     * is done. The state-1 check runs first, so the load never happens in the same call that began
     * the fade-out.
     */
    public static void updateHelpScreen(float deltaTime) {
        if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
            Gbd.canvas.loadText("scr_help.tex", 0, 0);
            Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
            setSceneCtrl(9);
            C_MainData.fadeState = 2;
            C_MainData.menuState = 6;
        }
        if (C_MainData.fadeState == 0) {
            C_MainData.fadeFinished = false;
            C_MainData.fadeRunning = true;
            Gbd.canvas.closeText(0);
            Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0f);
            C_MainData.fadeState = 1;
        }
    }
    public static void resetNodesExcept(int skipIdx) {
        for (int k = 0; k < 650; k++) {
            // The condition amounts to visible with moveState 0 or 1. The grid value 3 leaves a
            // low nibble of 3, so match searches no longer treat the cell as a live ball.
            if (k != skipIdx && (mNode[k].mIsVisible && mNode[k].moveState == 1 || mNode[k].moveState == 0 && mNode[k].mIsVisible)) {
                mNode[k].setAction(3, 12288);
                mNode[k].clearOrder = 0;
                C_MainData.grid[mNode[k].gridIndex] = 3;
            }
        }
    }
    /**
     * Only scene 7 goes through the fade sequence. Any other scene is switched at once and the
     * pending change is cleared in the same call.
     */
    public static void updateSceneTransition2(float deltaTime) {
        boolean showNextScene = false;
        if (C_MainData.sceneChangePending == 1) {
            if (C_MainData.nextScene == 7) {
                if (C_MainData.fadeState == 1 && C_MainData.fadeFinished && !C_MainData.fadeRunning) {
                    if (C_MainData.playType == 0 && C_MainData.gameMode == 1) {
                        // backgroundIndex has to stay within 0-7 to index bgTextureNames.
                        Gbd.canvas.loadText(bgTextureNames[C_MainData.backgroundIndex], 0, 0);
                    } else {
                        Gbd.canvas.loadText(bgTextureNames[C_MainData.backgroundIndex], 0, 0);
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
                C_MainData.selectedIcon = 0;
                C_MainData.animTimer = 0.0f;
                C_MainData.menuState = 3;
            }
        }
    }
    public static void spawnMenuButtons() {
        int i;
        for (i = 650; i < 730; i++) {
            if (!mNode[i].mIsVisible) {
                mNode[i].setPosition(91.0f, 390.0f, 0.0f);
                mNode[i].setAnimation(CCMouse00.idleFrames[0]);
                mNode[i].setFrames(CCMouse00.baseFrames);
                mNode[i].setBehavior(new CCMouse00(mNode[i]));
                mNode[i].mDepth = 0;
                mNode[i].nodeIndex = i;
                mNode[i].activeFlag = 1;
                mNode[i].moveX = 0.0f;
                mNode[i].moveY = 0.0f;
                mNode[i].setAction(22, 0);
                break;
            }
        }
        for (i = 650; i < 730; i++) {
            if (!mNode[i].mIsVisible) {
                mNode[i].setPosition(239.0f, 430.0f, 0.0f);
                mNode[i].setAnimation(CCMouse00.seekAnims[0]);
                mNode[i].setFrames(CCMouse00.baseFrames);
                mNode[i].setBehavior(new CCMouse00(mNode[i]));
                mNode[i].mDepth = 0;
                mNode[i].nodeIndex = i;
                mNode[i].activeFlag = 1;
                mNode[i].moveX = 0.0f;
                mNode[i].moveY = 0.0f;
                mNode[i].setAction(31, 0);
                break;
            }
        }
    }
    /**
     * Buttons 0 and 2 both set ratePromptState to 3, and button 0 also calls Rate(). All three
     * close the popup and go to menu state 4. Any other index does nothing.
     */
    public static void onMenuSelected(int btnIdx) {
        switch (btnIdx) {
            case 0:
                Rate();
                CCSave.ratePromptState = 3;
                C_MainData.popupState = 0;
                C_MainData.menuState = 4;
                resetTouchState();
                CCMouse00.spawnStartNodes();
                break;
            case 1:
                C_MainData.secondOptionChosen = 1;
                C_MainData.popupState = 0;
                C_MainData.menuState = 4;
                resetTouchState();
                CCMouse00.spawnStartNodes();
                break;
            case 2:
                CCSave.ratePromptState = 3;
                C_MainData.popupState = 0;
                C_MainData.menuState = 4;
                resetTouchState();
                CCMouse00.spawnStartNodes();
                break;
            default:
                break;
        }
    }
    
    public static void drawHudIcons(float deltaTime) {
        if (C_MainData.hudVisible == 1) {
            CCMouse00.drawBackgroundColumn(6);
            
            // 绘制静态图标
            Gbd.canvas.writeSprite(678, 159, 252, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(672, 159, 129, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(ballTypeIds[0], hudIconPositions[0][0], hudIconPositions[0][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(ballTypeIds[1], hudIconPositions[1][0], hudIconPositions[1][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            Gbd.canvas.writeSprite(ballTypeIds[2], hudIconPositions[2][0], hudIconPositions[2][1], 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            
            int x = hudIconPositions[3][0];
            int y = hudIconPositions[3][1];
            if (C_MainData.option1Enabled) {
                Gbd.canvas.writeSprite(ballTypeIds[3], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(ballTypeIds[6], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            
            x = hudIconPositions[4][0];
            y = hudIconPositions[4][1];
            if (C_MainData.option2Enabled) {
                Gbd.canvas.writeSprite(ballTypeIds[4], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(ballTypeIds[7], x, y, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            
            // 处理动画
            if (C_MainData.selectedIcon >= 1) {
                // 30 * 2 * 1.5 advances the timer by 90 units per second, so the threshold of 30
                // is reached after about 0.33 s.
                C_MainData.animTimer += 30.0f * deltaTime * 2.0f * 1.5f;
                int frame = (int) C_MainData.animTimer;
                
                // selectedIcon is 1-based, and 0 means no icon is selected. It has to stay at or
                // below 6 to index hudIconPositions. handleAction receives the 0-based index.
                int j = C_MainData.selectedIcon;
                int px = hudIconPositions[j - 1][0];
                int py = hudIconPositions[j - 1][1];
                Menu_BigSmail_Show(deltaTime, ballTypeIds[j - 1], 6, px, py, 1);
                C_MainData.iconAnimating = 1;
                
                if ((int) C_MainData.animTimer >= 30) {
                    handleAction(C_MainData.selectedIcon - 1);
                    C_MainData.selectedIcon = 0;
                    C_MainData.animTimer = 0.0f;
                    C_MainData.iconStep = 0;
                    C_MainData.iconScale = 1.0f;
                }
            }
        }
    }
    
    public static void spawnPopupEffect() {
        int seq = 730;
        while (seq < 732) {
            if (!mNode[seq].mIsVisible) {
                int x = 160, y = 240;
                mNode[seq].setPosition(x, y, 0.0f);
                mNode[seq].setAnimation(CCMouse00.frameSet324A[0]);
                mNode[seq].setFrames(CCMouse00.baseFrames);
                mNode[seq].setBehavior(new CCMouse00(mNode[seq]));
                mNode[seq].mDepth = 4;
                mNode[seq].nodeIndex = seq;
                mNode[seq].activeFlag = 1;
                mNode[seq].moveX = 0.0f;
                mNode[seq].moveY = 0.0f;
                mNode[seq].setAction(5, 0);
                CCMedia.PlaySound(11);
                // The popup starts at 0.1 scale.
                mNode[seq].mScaleX = 0.1f;
                mNode[seq].mScaleY = 0.1f;
                break;
            }
            seq++;
        }
    }
    /**
     * Only mode 0 reloads currentStage from the save. Mode 3 switches to scene 2 and leaves
     * gameMode and roundState unchanged. Any other index changes nothing.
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
        if (C_MainData.timerState >= 1.0f) {
            CCMouse00.drawBackgroundColumn(6);
            
            // 绘制静态球
            if (C_MainData.playType == 0) {
                Gbd.canvas.writeSprite(ballSizes[0], 43.0f, 154.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            } else {
                Gbd.canvas.writeSprite(ballSizes[1], 43.0f, 154.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            }
            Gbd.canvas.writeSprite(ballSizes[2], 110, 282, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            
            // 处理动画
            if (C_MainData.timerState == 2.0f) {
                // At 90 units per second the sprite shows for frames 0-6 and 12-18 and hides
                // between them. The blink ends at 24, about 0.27 s.
                C_MainData.animTimer += 30.0f * deltaTime * 2.0f * 1.5f;
                int frame = (int) C_MainData.animTimer;
                
                int visible = 0;
                if (frame <= 6 || (frame >= 12 && frame <= 18)) {
                    visible = 1;
                }
                
                if (visible == 1) {
                    Gbd.canvas.writeSprite(48, 110.0f, 282.0f, 6, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
                }
                
                if ((int) C_MainData.animTimer >= 24) {
                    C_MainData.timerState = 0.0f;
                    C_MainData.animTimer = 0.0f;
                    C_MainData.selectedIcon = 0;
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
    /**
     * Nothing is sent when Gbd.app is null.
     */
    public static void sendStatistics(int id) {
        Activity app = (Activity) Gbd.app;
        if (app == null) return;
        Rater.sendStatistics(id);
    }
}
