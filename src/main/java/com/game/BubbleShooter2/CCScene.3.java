package com.game.BubbleShooter2;

import android.view.MotionEvent;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.utils.CCTimer;

public class CCScene implements CCObject {

	public static CCNode[] mNode;
	public static long startTime;
	public static CCInterfaceListerner completionListener;

	// Stops the neighbours of the shake centre and ends the shake.
	public static void stopShakenBalls() {
		C_MainData.shakePower = 0.0F;
		C_MainData.shakeTimer = 0.0F;
		for (int dir = 0; dir <= 18; dir++) {
			int center = C_MainData.shakeCenter;
			// Directions 4, 5 and 13–17 (offsets 8 and above) are never touched, and only the
			// lower bound of the grid index is checked here.
			if (dir != 4 && dir != 5 && (dir < 13 || dir > 17)
					&& directionOffsets[dir] + center >= 0) {
				int cell = C_MainData.gridCells[directionOffsets[dir] + center];
				if ((cell & 0xF) == 1
						&& Ball_CHKLimit_CS(C_MainData.gridOffset,
								directionOffsets[dir] + center, dir) != 1
						&& isPathClear(center, dir) != 1) {
					// A cell packs its node index in bits 12–23, so the mask and shift give back
					// the i passed to registerNodeCell.
					int nodeIndex = (0xFFF000 & cell) >> 12;
					mNode[nodeIndex].velocityX = 0.0F;
					mNode[nodeIndex].velocityY = 0.0F;
				}
			}
		}
	}

	/**
	 * Returns 1 when the ball was handled this call: aimed when the limit line is below 0, or
	 * stopped at the top when its y is at or above 0.
	 */
	public static int tryLaunchBall(int ulA, int paramInt2, float paramInt3) {
		int i = 0;
		if (CCMouse00.limitY[0] + C_MainData.topLineY > 0.0F) {
			if (paramInt3 <= CCMouse00.limitY[0] + C_MainData.topLineY) {
				setAimColumn(paramInt2, paramInt3, ulA);

				i = 1;
			}
		} else {
			if ((int) mNode[ulA].mYVal <= 0) {
				C_MainData.ballStopped = 1;
				C_MainData.shotPhase = 0;
				C_MainData.shotStep = 0;
				// Counts every ball stopped at the top line.
				C_MainData.topHitCount++;
				mNode[ulA].stopAtTop();

				i = 1;
			}

		}

		return i;

	}

	public static void updateSelectScreen(float updateTime)
	{
		if (C_MainData.selectScreenShown == 1) {
			CCMouse00.drawBackdrop(6);
			Gbd.canvas.writeSprite(2, 160.0F, 240.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
			Gbd.canvas.writeSprite(671, levelButtonPositions[1][0],
					levelButtonPositions[1][1], 6, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
			if (CCSave.digitStyle == 0) {
				Gbd.canvas.writeSprite(3, levelButtonPositions[0][0],
						levelButtonPositions[0][1], 6, 1.0F,
						1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
				for (int i = 0; i <= 6; i++) {
					Gbd.canvas.writeSprite(digitSpriteIds[i], 68 + 30 * i, 240,
							6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
							0.0F, false, false);
				}
			} else {
				Gbd.canvas.writeSprite(5, levelButtonPositions[0][0],
						levelButtonPositions[0][1], 6, 1.0F,
						1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
				for (int i = 0; i <= 6; i++) {
					Gbd.canvas.writeSprite(altDigitSpriteIds[i], 68 + 30 * i,
							240, 6, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
							1.0F, 0.0F, false, false);
				}
			}
			if (C_MainData.pressedButton >= 1) {

				// Gains 90 × updateTime per call, so the press finishes once 30 is reached. At
				// updateTime 1/60 that takes 20 calls.
				C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);
				int j = (int) C_MainData.pressTimer;
				int k = 0;
				int m = levelButtonPositions[0][0];
				int n = levelButtonPositions[0][1];
				if (C_MainData.pressedButton == 1)
					if (CCSave.digitStyle == 0)
						k = 3;
					else
						k = 5;
				else {
					k = 671;
					m = levelButtonPositions[1][0];
					n = levelButtonPositions[1][1];
				}
				Menu_BigSmail_Show(updateTime, k, 6, m, n, 1);

				C_MainData.buttonAnimating = 1;
				// Button 1 toggles the digit style; any other button closes the select screen.
				// Every press field is then reset so a new press can start.
				if ((int) C_MainData.pressTimer >= 30) {
					if (C_MainData.pressedButton == 1)
						if (CCSave.digitStyle == 0)
							CCSave.digitStyle = 1;
						else
							CCSave.digitStyle = 0;
					else
						C_MainData.selectScreenShown = 0;
					C_MainData.pressedButton = 0;
					C_MainData.pressTimer = 0.0F;
					C_MainData.buttonAnimating = 0;
					C_MainData.buttonScaleDir = 0;
					C_MainData.buttonScale = 1.0F;
				}
			}
		}
	}

	public static void spawnBall(float oX, float oY, int ulA) {
		// Reuses the first invisible node below nodeCount. If none is free, nothing is spawned.
		for (int i = 0; i < C_MainData.nodeCount; i++) {
			if (mNode[i].mIsVisible)
				continue;
			mNode[i].setPosition(oX, oY, 0.0F);
			if (ulA == 33)
				mNode[i].setResource(CCMouse00.ballImages[1]);
			else
				mNode[i].setResource(CCMouse00.ballImages[0]);
			mNode[i].setResource(CCMouse00.ballAnimation);
			mNode[i].setListener(new CCMouse00(mNode[i]));
			mNode[i].mDepth = 3;
			mNode[i].nodeIndex = i;

			mNode[i].setAnimState(18, 0);
			mNode[i].activeFlag = 1;
			break;
		}
	}

	public static void updateBallFall(float paramFloat) {
		if (C_MainData.shakePaused == 1) {
			return;
		}

		if ((int) C_MainData.shakeTimer >= 1) {
			// Advances by a fixed 1.2 per call, not by elapsed time. Power gains int(timer) per
			// call below 17, then loses int(timer)-17, so it peaks near 17 and falls faster each
			// call.
			C_MainData.shakeTimer = C_MainData.shakeTimer + 1.1999999F;

			if (((int) C_MainData.shakeTimer) >= 1 && (int) C_MainData.shakeTimer < 17)
				C_MainData.shakePower = C_MainData.shakePower + (int) C_MainData.shakeTimer;
			if ((int) C_MainData.shakeTimer >= 17) {
				C_MainData.shakePower = C_MainData.shakePower
						- ((int) C_MainData.shakeTimer - 17);
				if ((int) C_MainData.shakePower <= 0) {
					C_MainData.shakePower = 0.0F;
					C_MainData.shakeTimer = 0.0F;
					for (int ulA = 0; ulA <= 18; ulA++) {
						int oX = C_MainData.shakeCenter;

						// The same direction filter as stopShakenBalls; when power drops to 0 the
						// neighbours are frozen and shakeTimer is cleared, which also ends the
						// shake.
						if (ulA != 4 && ulA != 5 && (12 >= ulA || ulA >= 18)
								&& directionOffsets[ulA] + oX >= 0
								&& ((0xF & C_MainData.gridCells[oX
										+ directionOffsets[ulA]]) == 1)
								&& Ball_CHKLimit_CS(C_MainData.gridOffset,
										oX + directionOffsets[ulA], ulA) != 1) {
							int oY = isPathClear(oX, ulA);
							if (oY != 1) {
								int ulB = (0xFFF000 & C_MainData.gridCells[oX
										+ directionOffsets[ulA]]) >> 12;

								mNode[ulB].velocityX = 0.0F;
								mNode[ulB].velocityY = 0.0F;
							}
						}
					}
				}
			}
			// Rechecked because the block above may have just reset shakeTimer to 0; without it
			// the frozen balls would get velocity again on the same call.
			if ((int) C_MainData.shakeTimer >= 1)
				for (int ulA = 0; ulA <= 18; ulA++) {
					int oX = C_MainData.shakeCenter;

					if (ulA != 4 && ulA != 5 && (12 >= ulA || ulA >= 18)
							&& directionOffsets[ulA] + oX >= 0
							&& ((C_MainData.gridCells[oX + directionOffsets[ulA]] & 0xF) == 1)
							&& Ball_CHKLimit_CS(C_MainData.gridOffset, oX
									+ directionOffsets[ulA], ulA) != 1) {
						int oY = isPathClear(C_MainData.shakeCenter, ulA);
						if (oY != 1) {
							oY = C_MainData.gridCells[oX
									+ directionOffsets[ulA]] & 0xFFF000;
							int ulB = oY >> 12;
							double oldOY = CCScene.launchAngles[(int) ulA];
							// Degrees to radians (57.2957… is 180/π).
							oldOY = (oldOY / 57.29577951308232D);
							float mOx = (float) oldOY;
							float mOY = C_MainData.shakePower;

							// Directions 6–17 get half power. With power 50 at direction 3 (0°),
							// velocityX = 50 × 0.04 = 2.0; at direction 7 (−90°), velocityY = 25 ×
							// 0.04 × −1 = −1.0.
							if (ulA > 5 && ulA < 18)
								mOY = C_MainData.shakePower * 0.5F;
							mNode[ulB].velocityX = MathUtils.cos(mOx) * mOY * 0.02F
									* 2.0F;
							mNode[ulB].velocityY = MathUtils.sin(mOx) * mOY * 0.02F
									* 2.0F;
						}

					}
				}
		}
	}

	public static void updateLevelStage() {
		int i = C_MainData.level;
		// level is zero-based. The stage is picked from the 1-based number, e.g. level 24 is
		// number 25 and gives stage 1.
		i = i + 1;
		if (i <= 24)
			C_MainData.stage = 0;
		else if ((i >= 25) && (i <= 52))
			C_MainData.stage = 1;
		else if ((i >= 53) && (i <= 83))
			C_MainData.stage = 2;
		else if ((i >= 84) && (i <= 115))
			C_MainData.stage = 3;
		else if ((i >= 116) && (i <= 141))
			C_MainData.stage = 4;
		else if (i >= 142) {
			C_MainData.stage = 5;
		}

		if (C_MainData.cycleStages) {
			// Overrides the table with level % 7, which can reach 6.
			C_MainData.stage = C_MainData.level % 7;
		}

	}

	public static int registerNodeCell(float oY, float arrayOfFloat, int i) {
		int m1 = mNode[i].gridCell;
		// Packed cell: bit 0 set means occupied, the current ball's colour sits at bits 4–11, the
		// node index at 12–23. Node 5 with colour 3 gives 20480 + 48 + 1 = 20529.
		int m = (i << 12) + (mNode[C_MainData.currentBall].colorIndex << 4) + 1;

		C_MainData.gridCells[m1] = m;
		return m1;
	}

	public static final int[] digitSpriteIds = { 153, 154, 155, 156, 157, 158,
			159 };
	public static final int[] altDigitSpriteIds = { 327, 328, 329, 330, 331,
			332, 333 };

	public static final int[][] buttonPositions = { { 163, 348 }, { 77, 342 },
			{ 248, 342 } };
	public static final int[] buttonSpriteIds = { 829, 830, 831 };

	public static final int[][] levelButtonPositions = { { 160, 300 }, { 272, 164 } };

	public static void updateButtons(float updateTime) {

		if (C_MainData.optionMenuShown == 1) {

			CCMouse00.drawBackdrop(6);

			Gbd.canvas.writeSprite(828, 160, 235, 6, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

			int k = buttonPositions[0][0];
			int m = buttonPositions[0][1];
			int n = buttonSpriteIds[0];
			Gbd.canvas.writeSprite(n, k, m, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			k = buttonPositions[1][0];
			m = buttonPositions[1][1];
			n = buttonSpriteIds[1];
			Gbd.canvas.writeSprite(n, k, m, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			k = buttonPositions[2][0];
			m = buttonPositions[2][1];
			n = buttonSpriteIds[2];
			Gbd.canvas.writeSprite(n, k, m, 6, 1.0F, 1.0F, 1.0F,
					1.0F, 1.0F, 1.0F, 0.0F, false, false);

			if (C_MainData.pressedButton >= 1) {

				C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);

				int i = (int) C_MainData.pressTimer;

				if (i > 6 && i >= 12) {

					if (i < 18) {

						i = -1;
					} else if (i == 18) {

						i = 0;
					} else {

						i = 1;
					}
				}

				// pressedButton must be 1–3 here, because it indexes the three-entry button
				// tables.
				k = buttonPositions[C_MainData.pressedButton - 1][0];
				m = buttonPositions[C_MainData.pressedButton - 1][1];
				Menu_BigSmail_Show(updateTime,
						buttonSpriteIds[C_MainData.pressedButton - 1], 6, k,
						m, 1);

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

	public static void initGameScene() {
		CCMedia.InitSound();
		startTime = CCTimer.getCurrentTimeMillis();
		// Resets the shared data first; the fields set below overwrite its defaults.
		C_MainData.C_MainData();
		C_MainData.level = 0;// level game
		C_MainData.roundCounter = 0;
		C_MainData.gunTimerY = 0;
		setSceneCtrl(11);

		// Loaded before the sound and music flags are copied from CCSave.
		CCSave.LoadData();
		C_MainData.promptShown = 0;
		C_MainData.promptCounter = 0;
		C_MainData.soundEnabled = CCSave.soundEnabled;

		C_MainData.musicEnabled = CCSave.musicEnabled;
		C_MainData.menuState = 0;
		C_MainData.menuTimer = 0.0F;
		C_MainData.menuFlag = 0;

		if (C_MainData.soundEnabled == true)
			Gbd.audio.setSoundEnable(true);
		else
			Gbd.audio.setSoundEnable(false);
		Gbd.canvas.setCompletionListener(completionListener);
	}

	public static void handleButtonPress(MotionEvent paramMotionEvent) {
		if (C_MainData.pressedButton == 0) {
			// Action 0 is ACTION_DOWN. Only a press that starts while no button is animating is
			// taken.
			if (paramMotionEvent.getAction() == 0) {
				int i = (int) paramMotionEvent.getX();
				int j = (int) paramMotionEvent.getY();
				for (int k = 0;; k++) {
					if (k > 2) {
						return;
					}
					int m = buttonPositions[k][0];
					int n = buttonPositions[k][1];
					int i1 = buttonSpriteIds[k];
					// A 16×16 box around the touch point is tested. The first button hit wins.
					if (Gbd.canvas.collideRectonSprite(i - 8, j - 8, i + 8, j
							+ 8, i1, m, n)) {
						C_MainData.pressedButton = k + 1;
						CCMedia.PlaySound(7);
						break;
					}
				}
			}
		}
	}

	public static void handleTouchStart(
			MotionEvent paramMotionEvent) {
		if (C_MainData.touched == 0)
			if (paramMotionEvent.getAction() == 0) {
				C_MainData.touched = 1;
				CCMedia.PlaySound(7);
				C_MainData.touchTimer = 0;
			}
	}

	/**
	 * Index 18 is offset 0, the centre cell itself. The shake code halves power for 6–17, and
	 * isPathClear checks the cells between for 6–12.
	 */
	public static final int[] directionOffsets = { -10, -9, -1, 1, 9, 10, -20, -19,
			-18, -11, -8, -2, 2, 8, 11, 18, 19, 20, 0 };

	// Angles in degrees, one per entry of directionOffsets.
	public static final float[] launchAngles = { -120.0F, -60.0F, -180.0F, 0.0F,
			-240.0F, -300.0F, -120.0F, -90.0F, -60.0F, -160.0F, -30.0F, -180.0F,
			0.0F, -210.0F, -330.0F, -240.0F, -270.0F, -300.0F, -90.0F };

	public static void startNewRound(float paramFloat) {
		C_MainData.topLineY = 60.0F;
		C_MainData.roundTime = 0;
		C_MainData.descendInterval = 120.0F;
		fillBubbleGrid();
		spawnMenuButtons();
		// Scroll speed is −312 per unit of paramFloat.
		C_MainData.scrollSpeed = (paramFloat * -156.0F * 2.0F);
		C_MainData.gameState = 3;
	}

	public static void checkLevelCleared() {
		if ((C_MainData.clearCheckEnabled == 1) && (C_MainData.levelCleared == 0)) {
			boolean bool = false;
			// Scans a fixed 650 nodes, so mNode must hold at least that many.
			for (int i = 0; i < 650; i++) {
				if ((mNode[i].mIsVisible && (mNode[i].nodeType == 1))
						|| (mNode[i].mIsVisible && (mNode[i].nodeType == 2))) {
					bool = true;
					break;
				}
			}

			// levelCleared makes this fire only once per level. resultPercent is then capped at
			// 99.
			if (!bool) {
				C_MainData.levelCleared = 1;
				spawnScoreNodes();
				resetTouchState();
				C_MainData.gameState = 5;
				if (C_MainData.resultPercent >= 100)
					C_MainData.resultPercent = 99;
			}
		}
	}

	public static void checkTurnEnd() {
		if (C_MainData.turnState == 1) {
			boolean busy = false;
			for (int k = 0; k < C_MainData.nodeCount; k++) {
				// Node types 1–3, 10 and 11 keep the turn from ending while any of them is
				// visible.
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

				boolean bool = false;
				if (C_MainData.level >= 19) {
					// Taken together, both tests show the prompt whenever level ≥ 19, it is not
					// already shown, not disabled, and the counter is at least 6, whatever
					// itemMode is.
					if ((C_MainData.promptShown == 0 && CCSave.promptDisabled == 0
							&& C_MainData.promptCounter >= 6 && C_MainData.itemMode != 0))
						bool = true;
					if (C_MainData.promptShown == 0 && CCSave.promptDisabled == 0
							&& C_MainData.promptCounter >= 6
							&& C_MainData.itemMode == 0)
						bool = true;
				}

				if (bool) {
					C_MainData.optionMenuShown = 1;
					C_MainData.gameState = 7;

					// Returns before the counter increment, so the turn that shows the prompt does
					// not count.
					return;
				}

				if (C_MainData.level >= 19) {
					C_MainData.promptCounter++;
				}

				C_MainData.gameState = 4;
				resetTouchState();

				CCMouse00.prepareNextBall();
			}
		}

	}

	/**
	 * Returns 1 only for directions 6–12 when every cell between the centre and the target is
	 * empty (one cell for 6, 8, 11, 12, two for 7, 9, 10). Any other direction returns 0, so
	 * callers always act on it.
	 */
	public static int isPathClear(int paramInt1, int paramInt2) {
		int i2 = 0;
		int i = 0;
		int j2 = 0;
		int i1 = 0;
		int n = 0;
		int k1 = 0;
		int i3 = 0;
		int i4;
		if (paramInt2 == 6) {
			i = directionOffsets[0];

			n = paramInt1 + i;

			k1 = 0;
			i3 = 1;
		} else if (paramInt2 == 7) {
			i = directionOffsets[0];
			n = paramInt1 + i;
			i2 = directionOffsets[1];
			k1 = paramInt1 + i2;
			i3 = 2;
		} else if (paramInt2 == 9) {
			i = directionOffsets[0];
			n = paramInt1 + i;
			i2 = directionOffsets[2];
			k1 = paramInt1 + i2;
			i3 = 2;
		} else if (paramInt2 == 8) {
			i1 = directionOffsets[1];
			n = paramInt1 + i1;

			k1 = 0;
			i3 = 1;
		} else if (paramInt2 == 10) {
			i1 = directionOffsets[1];
			n = paramInt1 + i1;
			j2 = directionOffsets[3];
			k1 = paramInt1 + j2;
			i3 = 2;
		} else if (paramInt2 == 11) {
			j2 = directionOffsets[2];
			n = paramInt1 + j2;

			k1 = 0;
			i3 = 1;
		} else if (paramInt2 == 12) {
			j2 = directionOffsets[3];
			n = paramInt1 + j2;

			k1 = 0;
			i3 = 1;
		}

		if (i3 != 0) {

			int i5 = C_MainData.gridCells[n];

			// For one-cell directions k1 stays 0; cell 0 is read but ignored because i3 is not 2.
			int i6 = C_MainData.gridCells[k1];

			if (((i5 & 0xF) == 1) || (((i6 & 0xF) == 1) && (i3 == 2))) {
				i4 = 0;
			} else
				i4 = 1;

		} else
			i4 = 0;
		return i4;
	}

	public static void updateShooterUI(float updateTime) {
		int[] arrayOfInt = new int[10];
		for (int i2 = 0; i2 <= 9; i2++)
		{
			arrayOfInt[i2] = 0;
		}
		float OxItem = mNode[C_MainData.shooterNode].mXVal;
		if (C_MainData.itemMode == 0) {
			Gbd.canvas.writeSprite(813, OxItem, 0.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

		} else {
			Gbd.canvas.writeSprite(814, OxItem, 0.0F, 6, 1.0F,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);

		}


		// Sprite 638 is mirrored across x = 147.5 from the shooter, and is hidden while button 2
		// draws it at 295.
		float Ox = 295.0F - mNode[C_MainData.shooterNode].mXVal;
		if (C_MainData.pressedButton != 2)
			Gbd.canvas.writeSprite(638, Ox, 465.0F, 6,
					1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		if (C_MainData.pressedButton >= 1) {
			C_MainData.pressTimer += (30.0F * updateTime * 2.0F * 1.5F);
			int i = (int) C_MainData.pressTimer;
			float Oy = 465.0F;
			int spriteID = 0;
			int j = 6;
			if (C_MainData.pressedButton == 2) {
				Ox = 295.0F;
				spriteID = 638;
				Gbd.canvas.writeSprite(638, 295.0F,
						465.0F, 6, 1.0F, 1.0F, 1.0F,
						1.0F, C_MainData.itemScaleX, C_MainData.itemScaleY, 0.0F, false, false);
			}
			if (C_MainData.pressedButton == 1) {
				Ox = (float) C_MainData.gunTimerX;
				Oy = C_MainData.gunTimerY;
			}

			if (C_MainData.pressedButton == 3) {
				Ox = (float) C_MainData.effectX;
				Oy = C_MainData.effectY;
				spriteID = 48;
				j = 3;
			}
			if (C_MainData.pressedButton == 4) {
				Ox = (float) C_MainData.effectX;
				Oy = C_MainData.effectY;
				spriteID = 48;
				j = 3;
			}
			if (C_MainData.pressedButton == 2)
				Menu_BigSmail_Show(updateTime, spriteID, j, Ox,
						Oy, 1);
			if (C_MainData.pressedButton == 1)
				Menu_BigSmail_Show(updateTime, spriteID, j, Ox,
						Oy, 0);
			C_MainData.buttonAnimating = 1;
			if ((int) C_MainData.pressTimer >= 30) {

				// Item index is pressedButton − 1. The item state is cleared only after the press
				// animation reaches 30.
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

		drawTimerIndicator(updateTime);

	}

}
