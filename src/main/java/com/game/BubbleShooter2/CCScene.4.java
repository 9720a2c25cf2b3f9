package com.game.BubbleShooter2;

import android.view.MotionEvent;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.math.MathUtils;

// Scene background and bottom-bar drawing, grid cell checks, special and linked
// bubble handling, touch routing and node spawning.
// Members used here and declared in other parts of the class:
//   public static final int[][] ballFrameIds
//   public static void Ball_MakeRandom()
//   public static void ClrAllEVT()
//   public static int tryLaunchBall(int i, int i1, float f)
//   public static void spawnBall(float f, float f1, int i)
//   public static void updateLevelStage()
//   public static void startNewRound(float f)
//   public static void handleTouchStart(MotionEvent event)
//   public static void resetNodesExcept(int i)
//   public static final void setSceneCtrl(int i)
//   public static void handleLevelSelectTouch(MotionEvent event)
//   public static void setAimColumn(int i, float f, int i1)
//   public final void trackTouchPosition(MotionEvent event)
//   public static int checkSlotHit(int i, int i1, float f, int i2)
//   public final void handlePauseTouch(MotionEvent event)
//   public static void clearTypeFiveBalls(int i, int i1, int i2)
public class CCScene implements CCObject {
	public static CCNode[] mNode;
	public static final String[] bgTextureNames = new String[]{"scr_gamebj0.tex", "scr_gamebj1.tex", "scr_gamebj2.tex", "scr_gamebj3.tex", "scr_gamebj4.tex", "scr_gamebj5.tex", "scr_gamebj6.tex", "scr_gamebj7.tex"};
	public static final int[][] buttonPositions2 = new int[][]{{257, 230}, {270, 334}, {212, 403}, {22, 460}, {64, 460}, {275, 460}, {275, 460}};
	public static final int[] ballSpriteIds = new int[]{661, 662, 670, 666, 665, 665, 4, 4};
	/**
	 * Offsets to the six neighbours of a cell in the packed grid. Even rows hold 10 cells and odd
	 * rows 9, so every row pair spans 19 indices. Callers must drop results below 0 and those that
	 * wrap across a row edge.
	 */
	public static final int[] neighborOffsets = new int[]{-1, 1, -10, -9, 9, 10};
	public static final CCMouse00 emptyBubble = null;

	/**
	 * Draws the stage frame pieces around the playfield, and the launcher at (162, 449).
	 */
	public static void drawBackground() {
		// The left background piece is drawn only in LevelModel 0 at difficulty 0 or 1.
		if (C_MainData.GameDifficulty <= 1 && C_MainData.LevelModel == 0) {
			Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][0], 0.0F, 0.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		}

		Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][1], 320.0F, 0.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(178, 162.0F, 449.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		// Sprite 178 stays fixed, while 176 and 177 turn with launcherAngle.
		Gbd.canvas.writeSprite(176, 162.0F, 449.0F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.launcherAngle, false, false);
		int iFrame = C_MainData.LevelModel >= 1 ? 1 : 3;
		Gbd.canvas.writeSprite(177, 162.0F, 449.0F, iFrame, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.launcherAngle, false, false);
		Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][2], 0.0F, 0.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][3], 320.0F, 0.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][4], 0.0F, 490.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		Gbd.canvas.writeSprite(ballFrameIds[C_MainData.stageIndex][5], 320.0F, 490.0F, 5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
	}

	// Returns 1 when iPos lies on the opposite row edge from iPosOld, so the two cells are not neighbours.
	public static int checkGridCell(int iPos, int iPosOld) {
		int GridChain_Evenrowflag = 0;
		int iPosOld1 = iPosOld;
		int GridEven_Result = 0;
		int iOffset = -1;
		if (iPos < 0) {
			return 1;
		} else {
			// First pass: is iPosOld a row start (result 1) or a row end (result 2)? If it is
			// neither, the method returns 0.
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

			if (GridEven_Result >= 1) {
				// Second pass walks the cells of the opposite edge, stepping 9/10 for right ends
				// or 10/9 for left ends.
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

	public static void resetTouchState() {
		C_MainData.touchElapsed = 0.0F;
		C_MainData.touchStartX = 0;
		C_MainData.touchStartY = 0;
		C_MainData.pressedButton = 0;
		C_MainData.pressDuration = 0.0F;
	}

	// Grid cells pack the node index in bits 12-23 and the ball type in bits 4-11.
	public static void handleSpecialBubbles(int i, int j) {
		int k = 0;
		int iNodeId = 0;
		int LightningNgReul = 0;

		for (int dir = 0; dir <= 5; ++dir) {
			k = neighborOffsets[dir] + i;
			// Only the lower bound of k is checked here. checkGridCell removes neighbours that
			// wrap past a row edge.
			if (k >= 0 && checkGridCell(k, i) != 1) {
				LightningNgReul = (C_MainData.grid[k] & 4080) >> 4;
				// Type 32 takes the colour of the centre ball, but only when that ball is an
				// ordinary type from 1 to 7. The cell is rewritten with bit 0 set.
				if (LightningNgReul == 32) {
					int iBallType = (C_MainData.grid[i] & 4080) >> 4;
					if (iBallType >= 1 && iBallType <= 7) {
						iNodeId = (C_MainData.grid[k] & 16773120) >> 12;
						mNode[iNodeId].ballType = iBallType;
						C_MainData.grid[k] = (iNodeId << 12) + (mNode[iNodeId].ballType << 4) + 1;
						spawnBall(mNode[iNodeId].mXVal, mNode[iNodeId].mYVal, 32);
						CCMedia.PlaySound(20);
						if (CCSave.ballStyle == 0) {
							mNode[iNodeId].setFrames(CCMouse00.classicFramesByType[mNode[iNodeId].ballType]);
						} else {
							mNode[iNodeId].setFrames(CCMouse00.highFrameSets[mNode[iNodeId].ballType]);
						}
					}
				} else if (LightningNgReul == 27) {
					iNodeId = (C_MainData.grid[k] & 16773120) >> 12;
					mNode[iNodeId].setMotion(7, 0);
					C_MainData.grid[k] = 0;
					C_MainData.dropCheckFlag = 1;
					CCMedia.PlaySound(16);
				} else if (LightningNgReul == 31) {
					iNodeId = (C_MainData.grid[k] & 16773120) >> 12;
					mNode[iNodeId].setMotion(12, 0);
					mNode[iNodeId].mScaleX = 0.1F;
					mNode[iNodeId].mScaleY = 0.1F;
					float Ballbonus_X = mNode[iNodeId].mXVal;
					float Ballbonus_Y = mNode[iNodeId].mYVal;
					mNode[iNodeId].startX = Ballbonus_X;
					mNode[iNodeId].startY = Ballbonus_Y;
					// The arc runs toward screen centre (160, 240). For a ball at (60, 100),
					// deltaX = 125, deltaY = 175 and arcStep = PI/140.
					mNode[iNodeId].arcStep = (float) (Math.PI / (double) (240.0F - Ballbonus_Y));
					mNode[iNodeId].deltaY = 1.25F * (240.0F - Ballbonus_Y);
					mNode[iNodeId].deltaX = 1.25F * (160.0F - Ballbonus_X);
					mNode[iNodeId].arcProgress = 0.0F;
					mNode[iNodeId].phase = 0;
					mNode[iNodeId].timer = 0.0F;
					// fromRight and fromBelow are only ever set to 1 here, never cleared.
					if (Ballbonus_X > 160.0F) {
						mNode[iNodeId].fromRight = 1;
					}

					if (Ballbonus_Y > 240.0F) {
						mNode[iNodeId].fromBelow = 1;
					}

					CCMedia.PlaySound(12);
					C_MainData.grid[k] = 0;
					// This only raises GameDifficulty from 0 to 1. Higher values are left
					// unchanged.
					if (C_MainData.GameDifficulty == 0) {
						C_MainData.GameDifficulty = 1;
					}

					// Other nodes are reset before the effect ball spawns, so the spawned ball is
					// not included in that reset.
					resetNodesExcept(iNodeId);
					spawnBall(mNode[iNodeId].mXVal, mNode[iNodeId].mYVal, 5);
				}
			}
		}

	}

	/**
	 * Takes the first invisible node among 0-649 and parks it off-screen at x = -128 as the
	 * marker. If no node is free, markerNode keeps its old value.
	 */
	public static void spawnBubble() {
		for (int iNewNode = 0; iNewNode < 650; ++iNewNode) {
			if (!mNode[iNewNode].mIsVisible) {
				mNode[iNewNode].setPosition(-128.0F, 0.0F, 0.0F);
				mNode[iNewNode].setFrames(CCMouse00.launchFrames[3]);
				mNode[iNewNode].setAction(CCMouse00.defaultAction);
				mNode[iNewNode].setHandler(new CCMouse00(mNode[iNewNode]));
				mNode[iNewNode].mDepth = 3;
				mNode[iNewNode].nodeIndex = iNewNode;
				mNode[iNewNode].setMotion(29, 0);
				mNode[iNewNode].active = 1;
				mNode[iNewNode].phase = 3;
				C_MainData.markerNode = iNewNode;
				break;
			}
		}

	}

	public static void handleLinkedBubbles(int i, int j) {
		int k = 0;
		int iNodeId = 0;

		int dir;
		for (dir = 0; dir <= 5; ++dir) {
			k = neighborOffsets[dir] + i;
			if (k >= 0 && checkGridCell(k, i) != 1) {
				// Despite its name, iNodeId holds the ball-type field here, not a node index.
				iNodeId = (C_MainData.grid[k] & 4080) >> 4;
				int nodeIndex;
				if (iNodeId == 28) {
					nodeIndex = (C_MainData.grid[k] & 16773120) >> 12;
					mNode[nodeIndex].setFrames(CCMouse00.bonusFrames[0]);
					mNode[nodeIndex].baseX = mNode[nodeIndex].mXVal;
					mNode[nodeIndex].setMotion(8, 0);
					CCMedia.PlaySound(10);
					C_MainData.grid[k] = 0;
					// bonusState only goes from 0 to 1 here. It never drops back.
					if (C_MainData.bonusState == 0) {
						C_MainData.bonusState = 1;
					}
				} else if (iNodeId == 29) {
					nodeIndex = (C_MainData.grid[k] & 16773120) >> 12;
					mNode[nodeIndex].setMotion(9, 0);
					C_MainData.grid[k] = 0;
					mNode[nodeIndex].linked = 0;
					CCMedia.PlaySound(9);
				}
			}
		}

		// The node j itself gets the same treatment when it is type 29 or 28, and it also starts
		// effectTimer.
		if (mNode[j].ballType == 29) {
			mNode[j].setMotion(9, 0);
			C_MainData.grid[mNode[j].gridIndex] = 0;
			mNode[j].linked = 0;
			CCMedia.PlaySound(9);
			C_MainData.effectTimer = 1.0F;
		}

		if (mNode[j].ballType == 28) {
			C_MainData.grid[mNode[j].gridIndex] = 0;
			mNode[j].linked = 0;
			C_MainData.effectTimer = 1.0F;
			mNode[j].setFrames(CCMouse00.bonusFrames[0]);
			mNode[j].baseX = mNode[j].mXVal;
			mNode[j].setMotion(8, 0);
			CCMedia.PlaySound(10);
			if (C_MainData.bonusState == 0) {
				C_MainData.bonusState = 1;
			}
		}

	}

	public static void spawnLaunchNodes() {
		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				int scrollIndex = C_MainData.scrollIndex;
				// The start height follows the scroll position. For example, scrollPositions =
				// 7000 gives 7805 - 7000 - 200 = 605. Results below 0 are clamped to 0.
				float BallVisual_Y = 7805 - C_MainData.scrollPositions[scrollIndex] - 200.0F;
				if (BallVisual_Y <= 0.0F) {
					BallVisual_Y = 0.0F;
				}

				mNode[nodeIndex].setPosition(0.0F, BallVisual_Y, 0.0F);
				mNode[nodeIndex].setFrames(CCMouse00.sequenceTablesN[0]);
				mNode[nodeIndex].setAction(CCMouse00.defaultAction);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 2;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setMotion(17, 0);
				mNode[nodeIndex].active = 1;
				mNode[nodeIndex].deltaX = 1.0F;
				break;
			}
		}

		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				mNode[nodeIndex].setPosition(160.0F, 120.0F, 0.0F);
				mNode[nodeIndex].setFrames(CCMouse00.idleAnims[0]);
				mNode[nodeIndex].setAction(CCMouse00.defaultAction);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 1;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setMotion(26, 0);
				mNode[nodeIndex].active = 1;
				mNode[nodeIndex].phase = 0;
				// The meter is capped at 99 when gameMode is 1 and at 149 otherwise. Clamping
				// value and max together makes them equal, so meterState becomes 0. For example,
				// 120 in mode 1 becomes 99/99.
				int max_rough_index = C_MainData.gameMode == 1 ? 100 : 150;
				if (C_MainData.meterValue >= max_rough_index - 1) {
					C_MainData.meterValue = max_rough_index - 1;
					C_MainData.meterMax = max_rough_index - 1;
				}

				if (C_MainData.meterValue == C_MainData.meterMax) {
					C_MainData.meterState = 0;
					mNode[nodeIndex].ballType = 0;
				} else {
					C_MainData.meterState = 1;
					mNode[nodeIndex].ballType = 1;
				}
				break;
			}
		}

	}

	public static void onTouchButtons(MotionEvent event) {
		// Reacts only to MotionEvent.ACTION_DOWN (0), and only while no button is held.
		// pressedButton is stored 1-based, so 0 means none.
		if (C_MainData.inputState >= 0 && C_MainData.pressedButton == 0 && event.getAction() == 0) {
			int X = (int) event.getX();
			int Y = (int) event.getY();

			// Index 5 is skipped, which leaves index 6 to answer for the shared (275, 460) spot.
			// The hit test uses a 16x16 box around the touch point.
			for (int i = 0; i <= 6; ++i) {
				if (i != 5) {
					int i_Btn = buttonPositions2[i][0];
					int Btn_TempW = buttonPositions2[i][1];
					if (Gbd.canvas.collideRectonSprite(X - 8, Y - 8, X + 8, Y + 8, ballSpriteIds[i], i_Btn, Btn_TempW)) {
						C_MainData.pressedButton = i + 1;
						CCMedia.PlaySound(7);
						return;
					}
				}
			}
		}

	}

	public static void updateSceneTransition(float i_Roundtime) {
		// Step 1 waits until the fade-out has finished. Step 0 is tested below it, so the fade-out
		// and the reload never happen in the same call.
		if (C_MainData.transitionStep == 1 && C_MainData.transitionReady && !C_MainData.transitionBusy) {
			ClrAllEVT();
			C_MainData.transitionStep = 2;
			updateLevelStage();
			if (C_MainData.gameMode == 0 && C_MainData.modeOption == 1) {
				Gbd.canvas.loadText(bgTextureNames[C_MainData.stageIndex], 0, 0);
			} else {
				Gbd.canvas.loadText(bgTextureNames[C_MainData.stageIndex], 0, 0);
			}

			Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3F);
			setSceneCtrl(7);
			C_MainData.gameState = 3;
			C_MainData.C_MainData();
			C_MainData.pendingEvent = 0;
			C_MainData.cellCount = 650;
			// 650 / 19 = 34 row pairs, which gives 68 rows. checkGridCell walks this many rows.
			C_MainData.rowCount = C_MainData.cellCount / 19 * 2;
			startNewRound(i_Roundtime);
			if (C_MainData.gameMode == 0) {
				C_MainData.bestScore = CCSave.getBestScores_Classic(C_MainData.levelIndex);
			} else {
				C_MainData.bestScore = CCSave.getBestScores(C_MainData.levelIndex);
			}

			spawnShooterBall();
			// The playfield scrolls so the start rows show. For example, startRows = 10 gives 10 *
			// 28 - 60 = 220, and scrollOffset = -220. Mode 0 keeps offset 0 and sets no targets.
			int i = C_MainData.startRows * 28;
			i = i - 60;
			if (C_MainData.gameMode == 0) {
				C_MainData.scrollOffset = 0.0F;
				C_MainData.levelTargetLow = 0;
				C_MainData.levelTargetMid = 0;
				C_MainData.levelTargetHigh = 0;
			} else {
				C_MainData.scrollOffset = (float) (-i);
				C_MainData.levelTargetLow = C_MainData.levelTable[C_MainData.gameMode][C_MainData.levelIndex][1];
				C_MainData.levelTargetMid = C_MainData.levelTable[C_MainData.gameMode][C_MainData.levelIndex][2];
				C_MainData.levelTargetHigh = C_MainData.levelTable[C_MainData.gameMode][C_MainData.levelIndex][3];
			}
		}

		// Stage one: close the current texture, fade to black and advance to step 1.
		if (C_MainData.transitionStep == 0) {
			C_MainData.transitionReady = false;
			C_MainData.transitionBusy = true;
			Gbd.canvas.closeText(0);
			Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.0F);
			C_MainData.transitionStep = 1;
		}

	}

	public static void drawBottomBar() {
		Gbd.canvas.writeSprite(0, 160, 467, 2, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
	}

	/**
	 * This search covers nodes 0-731, while the other spawners stop at 649. If no node is free,
	 * nothing spawns and nextBallType is left unchanged.
	 */
	public static void spawnShooterBall() {
		int iRnd = 0;
		int iBallType = 0;

		for (int nodeIndex = 0; nodeIndex < 732; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				if (C_MainData.gameMode == 0) {
					// Ball_MakeRandom runs before every draw from colorPool.
					Ball_MakeRandom();
					iRnd = MathUtils.random(C_MainData.colorCount);
					iBallType = C_MainData.colorPool[iRnd];
				} else {
					Ball_MakeRandom();
					iRnd = MathUtils.random(C_MainData.colorCount);
					iBallType = C_MainData.colorPool[iRnd];
				}

				mNode[nodeIndex].setPosition(102.0F, 452.0F, 0.0F);
				mNode[nodeIndex].ballType = iBallType;
				if (CCSave.ballStyle == 0) {
					mNode[nodeIndex].setFrames(CCMouse00.classicFramesByType[mNode[nodeIndex].ballType]);
				} else {
					mNode[nodeIndex].setFrames(CCMouse00.highFrameSets[mNode[nodeIndex].ballType]);
				}

				mNode[nodeIndex].setAction(CCMouse00.defaultAction);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 6;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].active = 1;
				mNode[nodeIndex].velocityX = 0.0F;
				mNode[nodeIndex].velocityY = 0.0F;
				// The ball starts at one-tenth scale.
				mNode[nodeIndex].mScaleX = 0.1F;
				mNode[nodeIndex].mScaleY = 0.1F;
				// A second draw presets the next ball, so it can differ from the one just loaded.
				if (C_MainData.gameMode == 0) {
					iRnd = MathUtils.random(C_MainData.colorCount);
					iBallType = C_MainData.colorPool[iRnd];
				} else {
					iRnd = MathUtils.random(C_MainData.colorCount);
					iBallType = C_MainData.colorPool[iRnd];
				}

				C_MainData.nextBallType = iBallType;
				mNode[nodeIndex].setMotion(4, 0);
				return;
			}
		}

	}

	/**
	 * Spawns the result panel first, which saves the best score and clears the combo, then a
	 * marker at (152, 148).
	 */
	public static void spawnScoreNodes() {
		for (int nodeIndex = 0; nodeIndex < 650; ++nodeIndex) {
			if (!mNode[nodeIndex].mIsVisible) {
				mNode[nodeIndex].setPosition(160.0F, 96.0F, 0.0F);
				mNode[nodeIndex].setFrames(CCMouse00.sequenceTablesM[0]);
				mNode[nodeIndex].setAction(CCMouse00.defaultAction);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 3;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setMotion(16, 0);
				mNode[nodeIndex].active = 1;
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
				mNode[nodeIndex].setFrames(CCMouse00.launchFrames[1]);
				mNode[nodeIndex].setAction(CCMouse00.defaultAction);
				mNode[nodeIndex].setHandler(new CCMouse00(mNode[nodeIndex]));
				mNode[nodeIndex].mDepth = 5;
				mNode[nodeIndex].nodeIndex = nodeIndex;
				mNode[nodeIndex].setMotion(29, 0);
				mNode[nodeIndex].active = 1;
				mNode[nodeIndex].phase = 1;
				break;
			}
		}

	}
}
