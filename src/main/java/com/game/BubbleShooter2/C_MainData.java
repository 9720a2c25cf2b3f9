package com.game.BubbleShooter2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

// The game's shared state: static fields read and written across the scene, and the data tables.
public class C_MainData
{
    public static boolean fadeFinished, fadeRunning, soundOn = true, musicOn = true;
    public static boolean cycleStages, fixedTimeStep, forceSpecialBall, unlockAllLevels, jr, muted, quickDrop;
    public static int fadeState, gameScreen, popupShown, nextScene, sceneChangePending, gameMode, level, stage;
    public static int dropState, score, bestScore, resultPercent, bubbleCount, overflow, pauseMenuOpen, bonusState;
    public static int startRows, pressedButton, buttonAnimating, buttonScaleDir, shotState, shotNode, shotCell, shotX;
    public static int snapState, snapX, snapY, snapDir, nodeCount = 650, rowCount = 68, colorMax, nextBallType;
    public static int gridDirty, matchCheckFlag, promptShown, levelCleared, menuProgress, menuProgressLimit, menuProgressFlag;
    public static int totalBestScore, Ds, Es, Et, Fs, Ft, totalRating, modeHighlightY, Mt, clearedCount, classicRatingTotal, St, Tt, Ut;
    public static int furthestLevel, _t, bonusFrame, yr, shownScore, hudHidden, gameInitialized;
    public static int GameDifficulty, difficulty, actLoadStep, addRowFlag, ballLanded, ballStopped, barActive, barEvent, barPressed;
    public static int bombFlag, clearCheckEnabled, clearFlag, comboCount, comboFlag, comboRank, comboStreak;
    public static int currentLevel, currentStage, dragEnabled, earlyStageFlag, evaluateShown, fallStartCell;
    public static int firstSpecialLeft, secondSpecialLeft, thirdSpecialLeft, shotsSinceSpecial, gridTop, gunTimerX, gunTimerY;
    public static int hitFlag, hurryUp, inputState, itemState, itemStep, itemTimer, kingDelActive, kingDelValue;
    public static int lastLevel, lastShotNode, layoutCode, levelTargetLow, levelTargetMid, levelTargetHigh;
    public static int lives, startLives, savedLives, revived, markerNode, matchCleared, menuCircleParam, menuFlag, menuSelection;
    public static int modeOption, musicStarted, needNextBall, pauseJustOpened;
    public static int pendingEvent, playType, popupStep, popupTimer, promptCounter, refreshFlag, resultStep;
    public static int riseCounter, sinkCounter, roundCounter, roundState, roundTime, rowCounter, rowPatternIndex, rowPatternSet;
    public static int scrollCount, scrollIndex, shackleBroken, shakePaused, shooterNode, shooterState, shopItem, shopPage;
    public static int shotCount, shotStep, topHitCount, topRowCell, topRowParity, effectX, effectY;
    public static int touchDown, touchMove, touchUp, touchX, touchY, touchDownY, touchMoveY, touchUpY, touchStartX, touchStartY;
    public static int touchTimer, touched, transitionFlag, transitionStep, turnState, tutorialPage, tutorialStep, tutorialTarget;
    public static int warnFlag, warnInterval;
    public static float gridOffsetY, dropTargetY, dropSpeed, pressTimer, buttonScale = 1.0f;
    public static float shakeTimer, shakePower, shotSpeed = 8.0f, launcherAngle, topLineY, descendInterval, tilt;
    public static float arrowBob, arrowRising, bonusAlpha, countUpTimer, countUpStep, bonusFrameTimer, effectTimer, fadeScale;
    public static float itemScaleX = 1.0f, itemScaleY = 1.0f;
    public static float kingDelTimer, menuTimer, pressDuration, scrollTimer, timerState, touchElapsed, transitionSpeed;
    public static float warnTimer, comboScore, bonusTimer;
    public static int[] colorList = new int[7];
    public static int[] gridCells = new int[670];
    public static final int[] numberSpriteIds;
    public static final int[] scrollPositions;
    public static final int[][][] stageLayouts;
    public static final int[][][] levelTable;
    public static final int[][][] specialBallTable;

    private static final Map<Field, Object> startValues = new HashMap<>();

    // A new game's main data: every field back at its starting value.
    public C_MainData()
    {
        try {
            for (Map.Entry<Field, Object> e : startValues.entrySet()) {
                Object v = e.getValue();
                e.getKey().set(null, v instanceof int[] ? ((int[])v).clone() : v);
            }
        }
        catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Resets the state of one round; what the caller set before (mode, level, stage, fades) stays.
    public static void C_MainData()
    {
        gridCells = new int[670];
        score = shownScore = clearedCount = bubbleCount = resultPercent = 0;
        levelCleared = overflow = clearFlag = clearCheckEnabled = resultStep = turnState = 0;
        shotState = snapState = needNextBall = gridDirty = comboStreak = shotsSinceSpecial = 0;
        rowCounter = rowPatternIndex = scrollCount = sinkCounter = warnFlag = bonusState = pauseMenuOpen = 0;
        pressedButton = dragEnabled = dropState = 0;
        pressTimer = shakeTimer = shakePower = gridOffsetY = launcherAngle = 0.0f;
        firstSpecialLeft = specialBallTable[1][stage][1];
        secondSpecialLeft = specialBallTable[1][stage][2];
        thirdSpecialLeft = specialBallTable[1][stage][3];
    }

    static
    {
        numberSpriteIds = new int[] { 140, 141, 142, 143, 144, 145, 146, 147, 148, 149 };
        scrollPositions = new int[] { 7000 };
        // Plain boards: rows of 10 and 9 cells in pairs of one colour, more colours at later stages;
        // arcade boards are taller. 99 ends a layout.
        stageLayouts = new int[2][6][];
        specialBallTable = new int[2][6][];
        for (int set = 0; set < 2; set++) {
            for (int s = 0; s < 6; s++) {
                int cells = set == 0 ? 48 : 152;
                stageLayouts[set][s] = new int[cells + 1];
                for (int i = 0; i < cells; i++) {
                    stageLayouts[set][s][i] = i / 2 % (4 + s / 2) + 1;
                }
                stageLayouts[set][s][cells] = 99;
                // Index 1-3: how many of each special an arcade round may draw; 4: the roll's
                // range; 5: shots after which a special is forced.
                specialBallTable[set][s] = new int[] { 0, 4, 4, 4, 60, 12 };
            }
        }
        // Arcade score targets a level: index 1 low, 2 middle, 3 high.
        levelTable = new int[2][100][];
        for (int l = 0; l < 100; l++) {
            levelTable[1][l] = new int[] { 0, 500 + l * 50, 1000 + l * 100, 1500 + l * 150 };
        }
        try {
            for (Field f : C_MainData.class.getFields()) {
                if (f.getModifiers() == Modifier.PUBLIC + Modifier.STATIC) {
                    Object v = f.get(null);
                    startValues.put(f, v instanceof int[] ? ((int[])v).clone() : v);
                }
            }
        }
        catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
