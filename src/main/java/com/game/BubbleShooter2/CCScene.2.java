package com.game.BubbleShooter2;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import unnamed.Rater;

public class CCScene implements CCObject
{
	// ノードを宣言
	// node
	public static CCNode[] mNode;

	// per-frame shake offsets
	public static int[] jitterOffsets = {
			0, -1, 1, -2, 2, -1, 1, -2, 2, -2, 2, -1, 1, -2, 2, -1, 1, 0,
			0, 0, 0
	};
	
	// grid cell offsets of the six neighbours
	public static final int[] neighborOffsets = {
			-1, 1, -10, -9, 9, 10
	};
	//----------------
	//ITEM_BOMB_ATTACK
	//
	//----------------
	public static void MakeShackleBombEVT_1(float x, float y)
	{
		// Takes the first free node; with none free nothing is spawned.
		for (int y2 = 0; y2 < C_MainData.nodeCount; y2++)
		{
			if (!CCScene.mNode[y2].mIsVisible)
			{
				CCScene.mNode[y2].setPosition(x, y, 0.0F);
				CCScene.mNode[y2].setAnimation(CCMouse00.launchFrames[4]);
				CCScene.mNode[y2].setBaseFrames(CCMouse00.baseFrames);
				CCScene.mNode[y2].setController(new CCMouse00(CCScene.mNode[y2]));
				CCScene.mNode[y2].mDepth = 3;
				CCScene.mNode[y2].nodeIndex = y2;
				CCScene.mNode[y2].setState(29, 0);
				CCScene.mNode[y2].active = 1;
				CCScene.mNode[y2].launchMode = 4;
				return;
			}
		}
	}
	
	
	//-----
	//addCombo
	//-----
	public static void Make_ComboEVT(int cote)
	{
		float xpos = CCScene.mNode[cote].mXVal;
		float ypos = CCScene.mNode[cote].landY;

		// A landY of 0 means no landing was recorded, so the current y is used.
		if ((int)ypos == 0)
		{
			ypos = (float)((int)CCScene.mNode[cote].mYVal);
		}
		
		// Place the combo text 50 below the landing point, kept inside x 32-268 and y 68-360.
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
	
		for (int x = 0; x < C_MainData.nodeCount; x++)
		{
			if (!CCScene.mNode[x].mIsVisible)
			{
				CCScene.mNode[x].bubbleType = 0;
				CCScene.mNode[x].setPosition(xpos, ypos, 0.0F);
				CCScene.mNode[x].setAnimation(CCMouse00.sequenceTablesH[CCScene.mNode[x].bubbleType]);
				CCScene.mNode[x].setBaseFrames(CCMouse00.baseFrames);
				CCScene.mNode[x].setController(new CCMouse00(CCScene.mNode[x]));
				CCScene.mNode[x].mDepth = 6;
				CCScene.mNode[x].nodeIndex = x;
				CCScene.mNode[x].setState(11, 0);
				CCScene.mNode[x].active = 1;
				CCScene.mNode[x].mScaleX = 0.8F;
				CCScene.mNode[x].mScaleY = 0.8F;
				CCScene.mNode[x].timer = 20;
				CCScene.mNode[x].comboLevel = (CCScene.mNode[cote].chainCount - 1);
				// Sound is 3 + chainCount - 2, capped at 6; chainCount 7 and above all play 6.
				int se = CCScene.mNode[cote].chainCount - 2;
				
				if (se >= 3) se = 3;
				CCMedia.PlaySound(3 + se);
				
				C_MainData.comboCount += 1;
				// A comboLevel above 9 scores as level 10.
				if (CCScene.mNode[x].comboLevel <= 9)
					C_MainData.score += CCMouse00.delayTimes[CCScene.mNode[x].comboLevel] * 10;
				else {
					C_MainData.score += CCMouse00.delayTimes[10] * 10;
				}
				if ((C_MainData.comboFlag == 0) && (CCScene.mNode[x].comboLevel >= 1)) {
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
	public static void Menu_BigSmail_Show(float timeElapsed, int spriteId, int p, float A, float B, int draw)
	{
		if (C_MainData.pulseDirection == 0)
		{
			// Scale changes by 2.02 per second, so 1.0 to 1.3 takes about 0.15 s; this method
			// never sets pulseDirection back to 0, so after shrinking it stays at 1.0.
			C_MainData.pulseScale += timeElapsed * 1.01D * 2.0D;
		}
		else
		{
			C_MainData.pulseScale -= timeElapsed * 1.01D * 2.0D;
		}
		
		if (C_MainData.pulseScale >= 1.3F)
		{
			C_MainData.pulseDirection = 1;
		}
		
		if (C_MainData.pulseScale <= 1.0F)
		{
			C_MainData.pulseScale = 1.0F;
		}
	
		if (draw == 1)
		{
			Gbd.canvas.writeSprite(spriteId, A, B, p, 1.0F, 1.0F, 1.0F, 1.0F, C_MainData.pulseScale, C_MainData.pulseScale,
					0.0F, false, false);
		}
	}
	
	//----------------
	//fallBall
	//
	//----------------
	public static void dropFallingNodes(float timeElapsed)
	{
		int j = 0;
		int order = 0;
		for (int i = C_MainData.fallStartCell; i >= 0; i--)
		{
			int z = C_MainData.grid[i];
			if ((z & 0xF) == 1)
			{
				j = (z & 0xFFF000) >> 12;
				if ((CCScene.mNode[j].mIsVisible) && (CCScene.mNode[j].onGrid == 1))
				{
					CCScene.mNode[j].falling = 1;
					// Nodes already at or above y -30 are removed instead of animated.
					if ((int)CCScene.mNode[j].mYVal <= -30)
					{
						CCScene.mNode[j].remove();
					}
					else
					{
						CCScene.mNode[j].setState(2, 0);
					}
					// Staggered fall start: order 0, 1, 2, 3, 4 gives timers 1, 2, 4, 5, 7.
					CCScene.mNode[j].timer = ((int)(1.0D + order * 1.5D));
					order++;
				}
			}
		}
	}
	
	//危険チェック
	public static void checkDangerHeight(float timeElapsed)
	{
		int dangerY = 0;
	
		for (int k = 0; k < C_MainData.nodeCount; k++)
		{
			if ((CCScene.mNode[k].mIsVisible) && (CCScene.mNode[k].onGrid == 1))
			{
				if ((C_MainData.grid[CCScene.mNode[k].cell] & 0xF) != 0)
				{
					//判定
					int y = (int)CCScene.mNode[k].mYVal;
	
					if (y > dangerY) {
						dangerY = y;
					}
					// At 376 the grid overflows: everything from this cell down to cell 0 drops
					// and the scan stops.
					if (y >= 376)
					{
						C_MainData.fallStartCell = CCScene.mNode[k].cell;
						C_MainData.overflow = 1;
						dropFallingNodes(timeElapsed);
						break;
					}
				}
			}
		}
		// The warning beeps faster as bubbles near 376: at y 300 the interval is 76 ticks (30 per
		// second, about 2.5 s), from 356 on it stays at 20 (about 0.67 s).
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
			C_MainData.warnFlag = 0;
		}
	}
	
	public static void Rate()
	{
		Rater.show();
	}
	

	//-----
	// moves the grid down while the counter runs
	//-----
	public static void animateCounter(float timeElapsed)
	{
		if (C_MainData.scrollCount >= 1)
		{
			// While counting, the grid moves 16 units per second; scrollTimer gains 60 per second
			// and steps the count every 12 (0.2 s), so counting from 1 to 10 takes 1.8 s and then
			// stops at 0.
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
		int i = C_MainData.shotNode;
		float x = C_MainData.shotBaseX;
		// The target includes gridOffsetY so the shot lands where the grid is now.
		float y = C_MainData.shotBaseY + C_MainData.gridOffsetY;
		float xPos = CCScene.mNode[i].mXVal;
		float yPos = CCScene.mNode[i].mYVal;
		int yMove = (int)CCScene.mNode[i].velY;
		
	
		if ((yPos <= y) || (yMove <= 0))
		{
			CCScene.mNode[i].mYVal = y;
			CCScene.mNode[i].accelY = 0.0F;
			CCScene.mNode[i].velY = 0.0F;
		}
		int xMove = (int)CCScene.mNode[i].velX;
	
		if (((C_MainData.shotDirection == 0) && (xPos >= x)) || ((C_MainData.shotDirection == 1) && (xPos <= x)) || ((C_MainData
				.shotDirection == 0) && (xMove <= 0)) || ((C_MainData.shotDirection == 1) && (xMove >= 0)))
		{
			CCScene.mNode[i].mXVal = x;
			CCScene.mNode[i].accelX = 0.0F;
			CCScene.mNode[i].velX = 0.0F;
		}
	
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
		int[] tableIndexRef = new int[C_MainData.nodeCount];
		float[] tableScale = new float[140];
		int posX = 0;
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			tableIndexRef[i] = 65535;
			if (i < 140)
			{
				tableScale[i] = 0.0F;
			}
		}
		int start = C_MainData.gridTop;
	
		int j = 0;
		// Seed the search with the occupied cells of cells 0-9; adding 3 turns state 1 into 4, so
		// a cell is queued only once.
		for (int i = 0; i <= 9; i++)
		{
			if ((C_MainData.grid[i] & 0xF) == 1)
			{
				C_MainData.grid[i] += 3;
				
				tableIndexRef[j] = i;
				j++;
			}
		}
	
		// tableIndexRef works as a queue ended by 65535: posX reads while j appends, so every cell
		// linked to the seeds, except type 34, ends up marked.
		for (int i = 0; (i < C_MainData.nodeCount) && (tableIndexRef[posX] != 65535); i++, posX++)
		{
			for (int k = 0; k <= 5; k++)
			{
				int node = tableIndexRef[posX] + neighborOffsets[k];
				if (node >= 0)
				{
					int layoutType = (C_MainData.grid[node] & 0xF) >> 0;
					int typeNo = (C_MainData.grid[node] & 0xFF0) >> 4;
	
					if ((layoutType == 1) && (typeNo != 34))
					{
						if (checkGridCell(node, tableIndexRef[posX]) != 1)
						{
							C_MainData.grid[node] += 3;
							tableIndexRef[j] = node;
							j++;
						}
					}
				}
			}
		}
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			tableIndexRef[i] = 65535;
		}
	
		markFloatingBubbles();
	
		// Cells still in state 1 were not reached and start to fall; timers rise 1, 6, ... 31 for
		// the first seven, then by 2 (33, 35, ...).
		int x = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if ((C_MainData.grid[i] & 0xF) == 1)
			{
				int node = (C_MainData.grid[i] & 0xFFF000) >> 12;
			
				CCScene.mNode[node].setState(3, 12288);
	
				if (x <= 6)
				{
					CCScene.mNode[node].timer = (x * 5 + 1);
				}
				else
				{
					CCScene.mNode[node].timer = ((x - 6) * 2 + 31);
				}
				int pos = x;
	
				if (pos >= 10)
				{
					pos = 10;
				}
				CCScene.mNode[node].comboLevel = pos;
				C_MainData.grid[CCScene.mNode[node].cell] = 3;
				tableIndexRef[x] = node;
				tableScale[x] = CCScene.mNode[node].timer;
				x++;
			}
		}
		if (x >= 1)
		{
			// Hand the timers out in reverse order, so with x = 3 the timers 1, 6, 11 become 11,
			// 6, 1.
			int i = 0;
			while (i < C_MainData.nodeCount)
			{
				CCScene.mNode[tableIndexRef[i]].timer = tableScale[(x - 1 - i)];
				if (++i >= x)
				{
					break;
				}
			}
			// After the loop i equals x, so popCount, the number of falling bubbles, goes to the
			// last node in the table.
			CCScene.mNode[tableIndexRef[(i - 1)]].popCount = x;
		}
		// Turn marked cells (4) back into occupied ones (1) for the next check.
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			if ((C_MainData.grid[i] & 0xF) == 4)
			{
				C_MainData.grid[i] -= 3;
			}
		}
	}
	

	//----------------
	// touch handling while the game runs
	//----------------
	public static void Touch_Game_Run(int nodeNum)
	{
		// before the ball is shot
		if (C_MainData.shooting == 0)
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
						// The bar reacts only to touchDown, not to moves.
						C_MainData.barPressed = 1;
						C_MainData.barActive = 1;
						C_MainData.barEvent = 1;
						CCMedia.PlaySound(23);
						if (C_MainData.stage <= 2)
						{
							C_MainData.earlyStageFlag = 1;
						}
					}
					ClrPadKey();
				}
			}
	
			// released above the bottom bar: shoot
			if ((C_MainData.touchUp == 1) && (C_MainData.touchY <= 410))
			{
				// Releasing above the bar shoots; aiming again with the release point fixes the
				// final direction.
				C_MainData.shooting = 1;
				CCScene.mNode[nodeNum].launchMode = 0;
				CCScene.mNode[nodeNum].offsetY = 0.0F;
				CCMouse00.aimAt(0, C_MainData.touchX, C_MainData.touchY, nodeNum);
			}
			ClrPadKey();
		}
		else
		{
			ClrPadKey();
		}
	}
	
	//-----------
	//Shoot
	//
	//-----------
	public static void fireBubble(float timeElapsed)
	{
		int i = C_MainData.shotNode;
	
		C_MainData.shotState = 3;
		float basePosX = C_MainData.shotBaseX;
		float basePosY = C_MainData.shotBaseY;
	
		
		// Snap the shot to its target before registerNodeCell, so the cell comes from the final
		// position.
		CCScene.mNode[i].mXVal = basePosX;
		CCScene.mNode[i].mYVal = (basePosY + C_MainData.gridOffsetY);
		CCScene.mNode[i].velX = 0.0F;
		CCScene.mNode[i].velY = 0.0F;
		CCScene.mNode[i].accelX = 0.0F;
		CCScene.mNode[i].accelY = 0.0F;
		CCScene.mNode[i].setState(1, 0);
	
		int node = registerNodeCell(CCScene.mNode[i].mXVal, CCScene.mNode[i].mYVal, C_MainData.shotNode);
	
		stopBallMotion();
		C_MainData.shotTimer = 1.0F;
		updateBallFall(timeElapsed);
	
		C_MainData.shotCell = node;
		C_MainData.shotX = ((int)CCScene.mNode[i].mXVal);
		C_MainData.lastShotNode = i;
		// Make_ComboEVT places the combo text from landY.
		CCScene.mNode[i].landY = ((int)CCScene.mNode[i].mYVal);
		CCMedia.PlaySound(0);
	}
	

	//--------------
	//fillField
	//
	//--------------
	public static void fillBubbleGrid()
	{
		float x = CCMouse00.cellPositions[0] + C_MainData.gridOffsetY;
	
		int add = 0;
		int index = -1;
		int t = 0;
		int row = 0;
		int bType = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			// Only free nodes take a layout entry, and index advances only on them.
			if (!CCScene.mNode[i].mIsVisible)
			{
				int off = 0;
				if (add == 0)
				{
					off = CCMouse00.rowXOffsets[t];
				}
				else
				{
					off = CCMouse00.rowYOffsets[t];
				}
				x += (float)(row * 28);
				
				t++;
				// Rows alternate 10 and 9 cells; the 10-cell rows take rowXOffsets, the 9-cell
				// rows rowYOffsets.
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
				// gameMode 1 always uses layout set 1; otherwise difficulty 0-3 picks sets 0, 2,
				// 3, 4, and any other value keeps set 0.
				if (C_MainData.gameMode == 1)
				{
					bType = 1;
				}
				else
				{
					if (C_MainData.difficulty == 0) {
						bType = 0;
					}
					if (C_MainData.difficulty == 1) {
						bType = 2;
					}
					if (C_MainData.difficulty == 2) {
						bType = 3;
					}
					if (C_MainData.difficulty == 3) {
						bType = 4;
					}
				}
	
				// Entry 99 ends the layout; layoutCode is index times (stage capped at 45, plus
				// 305), e.g. index 40 at stage 3 gives 12320.
				if (C_MainData.stageLayouts[bType][C_MainData.stage][index] != 0)
				{
					// end of the layout
					if (C_MainData.stageLayouts[bType][C_MainData.stage][index] == 99)
					{
						int level = C_MainData.stage;
						if (level > 45)
						{
							level = 45;
						}
						C_MainData.layoutCode = index * (level + 305);
						C_MainData.layoutRows = row;
						return;
					}
					int no = C_MainData.stageLayouts[bType][C_MainData.stage][index];
					// Remap codes: 27 to 33, 10 to 9, 12-18 to 32, 19-25 to 1-7 with type 5; 35
					// keeps type 3 and 8 gets type 7.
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
					CCScene.mNode[i].bubbleType = no;
					C_MainData.bubbleCount += 1;
	
					// Grid cell layout: bits 0-3 hold the state (1 occupied, 4 marked during a
					// search), bits 4-11 the bubble type, bits 12-23 the node index, bits 24 and
					// up the type; e.g. type 5, node 7, bubble 3 gives 0x5007031.
					int layout = (type << 24) + (i << 12) + (CCScene.mNode[i].bubbleType << 4) + 1;
					C_MainData.grid[index] = layout;
	
					CCScene.mNode[i].setPosition(off, x, 0.0F);
	
					if (CCSave.graphicsMode == 0)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.classicFramesByType[CCScene.mNode[i].bubbleType]);
					}
					else
					{
						CCScene.mNode[i].setAnimation(CCMouse00.highFrameSets[CCScene.mNode[i].bubbleType]);
					}
	
					if (CCScene.mNode[i].bubbleType == 31)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.highFrameSets[CCMouse00.aimFrameIds[C_MainData.nextColor]]);
					}
					if (CCScene.mNode[i].bubbleType == 35)
					{
						CCScene.mNode[i].setAnimation(CCMouse00.dropFrameSets[0]);
					}
	
					CCScene.mNode[i].setBaseFrames(CCMouse00.baseFrames);
					CCScene.mNode[i].setController(new CCMouse00(CCScene.mNode[i]));
	
					CCScene.mNode[i].mDepth = 1;
					CCScene.mNode[i].nodeIndex = i;
					CCScene.mNode[i].timer = MathUtils.random(100);
					CCScene.mNode[i].setState(1, 0);
					CCScene.mNode[i].active = 1;
					CCScene.mNode[i].cell = index;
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
		int b = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			int layout = C_MainData.grid[i];
			int layoutType = (layout & 0xF) >> 0;
			if (layoutType == 1)
			{
				b = 1;
				break;
			}
		}
		// Runs on every call while no cell is occupied: clearFlag is set only the first time, but
		// the sound plays each time.
		if (b == 0)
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
		// Runs only while shakeTimer is 1 or more; it advances 1 per call, not by elapsed time.
		if (C_MainData.shakeTimer >= 1.0F)
		{
			C_MainData.tilt = 0.0F;
			C_MainData.shakeTimer += 1.0F;
	
			boolean re = false;
			if ((int)C_MainData.shakeTimer >= 30)
			{
				C_MainData.shakeTimer = 0.0F;
				re = true;
			}
			int addY = 0;
			int addX = 0;
			// The first 15 jitter entries sum to zero, so each cycle of shifts brings the offsets
			// back; at 30 they are reset anyway.
			int zzad = (int)C_MainData.shakeTimer % 15;
			if (zzad < 0)
			{
				zzad = 16;
			}
			addX = jitterOffsets[zzad];
			addY = -addX;
	
			for (int i = 0; i < C_MainData.nodeCount; i++)
			{
				if ((CCScene.mNode[i].mIsVisible) && (CCScene.mNode[i].onGrid == 1))
				{
					//ポジション入れる
					int mn = C_MainData.grid[CCScene.mNode[i].cell];
					if ((mn & 0xF) == 1)
					{
						if (re == true)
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
		int[] tableIndexRef = new int[C_MainData.nodeCount];
		float[] tableScale = new float[140];
		int posX = 0;
	
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			tableIndexRef[i] = 65535;
			if (i < 140) {
				tableScale[i] = 0.0F;
			}
		}
	
		int j = 0;
		for (int i = 0; i < C_MainData.nodeCount; i++)
		{
			// A type 34 cell is kept only if a neighbour is occupied or marked and is not type 34
			// itself; otherwise the cell is emptied.
			if (((C_MainData.grid[i] & 0xF) == 1) && 
					((C_MainData.grid[i] & 0xFF0) >> 4 == 34))
			{
				int end = j;
				int k = 0;
				for (; k <= 5; k++)
				{
					int m = i + neighborOffsets[k];
					if (m < 0) {
						continue;
					}
					int layout = C_MainData.grid[m];
					
					int layoutType = (layout & 0xF) >> 0;
					if (((layoutType == 4) || (layoutType == 1)) && 
							((layout & 0xFF0) >> 4 != 34))
					{
						break;
					}
				}
	
				if (k < 6)
				{
					C_MainData.grid[i] += 3;
					tableIndexRef[j] = i;
					j++;
				}
				if (end == j){
					C_MainData.grid[i] = 0;
				}
			}
		}
		// Spread the mark from the kept type 34 cells through every occupied neighbour, with the
		// same queue as layoutBubbles.
		for (int i = 0; (i < C_MainData.nodeCount) && (tableIndexRef[posX] != 65535); i++, posX++)
		{
			for (int k = 0; k <= 5; k++)
			{
				int node = tableIndexRef[posX] + neighborOffsets[k];
				if (node >= 0)
				{
					int layout = C_MainData.grid[node];
					int layoutType = (layout & 0xF) >> 0;
					if (layoutType == 1)
					{
						if (checkGridCell(node, tableIndexRef[posX]) != 1)
						{
							C_MainData.grid[node] += 3;
							tableIndexRef[j] = node;
							j++;
						}
					}
				}
			}
		}
	}
}
