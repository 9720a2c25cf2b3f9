package com.game.BubbleShooter2;
import com.rabbit.gbd.Gbd;

public class CCScene implements CCObject{
/*******************************************************************************
 * Scene control: menu options, item use, board movement and ball collisions
 *******************************************************************************/
public static CCNode[] mNode;

   public static void handleMenuOption(int option)
   {
	   switch(option)
	   {
	   case 0:
			C_MainData.selectedLevel =  CCSave.levelMode0;
			C_MainData.gameMode = 0;
			setSceneCtrl(4);
			C_MainData.dropState = 0;
			C_MainData.lives = CCSave.livesMode0;
			C_MainData.startLives = C_MainData.lives;
			C_MainData.savedLives = C_MainData.lives;
			break;
	   case 1:
			C_MainData.selectedLevel =  CCSave.levelMode1;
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
			// The shop returns to scene 2 from the menu and to scene 7 from the in-game overlay.
			C_MainData.shopReturnScene = 2;
	   		break;
		case 6: 
		C_MainData.popupStep = 0;			
		C_MainData.popupTimer = 0;
		C_MainData.popupState = 1;
		break;
	   }
   }

	public static void spawnMouseNode(int parent)
	{
		//take the first free node of the effect range
		for(int i = 650; i < 730; i++)
		{
			// Only nodes 650 to 729 are used; if all are visible nothing is spawned.
			if(mNode[i].mIsVisible) continue;
			mNode[i].setPosition(160.0f, 240.0f, 0.0f);
			mNode[i].setFrames(CCMouse00.effectFrames[0]);
			mNode[i].attachAction(CCMouse00.effectAction);
			mNode[i].setController(new CCMouse00(mNode[i]));
			mNode[i].mDepth = 1;
			mNode[i].selfIndex = i;
			mNode[i].onScreen = mNode[parent].onScreen;
			mNode[i].styleId = mNode[parent].styleId;
			mNode[i].targetStyleId = mNode[parent].styleId;
			mNode[i].tag = parent;
			mNode[i].playAnimation(6,0);
			break;
		}
	}

	public static void applyItem(int item)
	{
	   switch(item)
	   {
	   case 0:
		setSceneCtrl(6);
		C_MainData.lastLevel = C_MainData.selectedLevel; //remember the level chosen before leaving
		if(C_MainData.gameMode == 0) CCSave.levelMode0 = C_MainData.selectedLevel;
		else CCSave.levelMode1 = C_MainData.selectedLevel;
		break;
	   case 1:
		if(C_MainData.gameMode == 0){ setSceneCtrl(2); CCSave.levelMode0 = C_MainData.selectedLevel; }
		else { setSceneCtrl(2); CCSave.levelMode1 = C_MainData.selectedLevel; }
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
		switch(action)
		{
		case 0:
		C_MainData.overlayState = 0;
		C_MainData.refreshFlag = 1;
		break;
	    case 1:
		setSceneCtrl(6);
		C_MainData.overlayState = 0;
		C_MainData.refreshFlag = 1;
		// The best score is saved only outside mode 0.
		if (C_MainData.gameMode != 0)CCMouse00.SaveGameBestScore(0);
		// The current lives become the new baseline for the next level.
		C_MainData.startLives = C_MainData.lives;
		C_MainData.savedLives = C_MainData.lives; 
		break;
	   	case 2:
		setSceneCtrl(4);
		C_MainData.overlayState = 0;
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
			C_MainData.shopReturnScene = 7;
		break;
		}
	}

	public final void updateGame(float dt)
	{
		if(C_MainData.gameMode == 0)
		{ 
			//dropState 0: the board is still dropping in
			if(C_MainData.dropState == 0) 
			{
		   		if(C_MainData.overlayState == 0)
		   		{
		   			C_MainData.dropSpeed -= dt*2.0f*2.0f;
		   			C_MainData.boardOffsetY += C_MainData.dropSpeed;
		   		}
		   		C_MainData.boardOffsetY = C_MainData.dropTargetY;

				if(C_MainData.boardOffsetY <= C_MainData.dropTargetY)//reached the target position
				{
					spawnPopupEffect();
					C_MainData.dropState = 1;
				}
			}

			if(C_MainData.overlayState == 0) alignBallRows(dt);
			checkLevelClear();

			int rowtype_increase = rowOffsetPattern[ C_MainData.rowPatternSet ] [C_MainData.rowPatternIndex];

			if(C_MainData.rowCounter >= rowtype_increase)
			{
				C_MainData.rowPatternIndex++;
				// After index 29 is used it goes back to 28, so entries 28 and 29 alternate for
				// good; every pattern set needs at least 30 entries.
				if(C_MainData.rowPatternIndex >= 30) C_MainData.rowPatternIndex = 28;
				C_MainData.rowCounter = 0;
				C_MainData.addRowFlag = 1;
			}
		}
		else
		{
				if(C_MainData.roundState == 0 && C_MainData.dropState >= 2)
				{
					// riseCounter is recomputed every frame, so it only records whether any type-1
					// ball is below y 216 right now.
					if( getDangerLevel() == 0 ) C_MainData.riseCounter = 1;
					else C_MainData.riseCounter = 0;
					if(C_MainData.riseCounter >= 1)
					{
						// With no danger the board moves 20*dt per frame, e.g. 0.32 px at dt
						// 0.016, against 4*dt in the slow case.
						C_MainData.boardOffsetY += dt*2.0f*5.0f*2.0f;
						C_MainData.riseCounter++;
					}
					else if( C_MainData.sinkCounter >= 1)
					{
						// Each frame sinks by counter*2*dt, so the sink speeds up; at 14 the
						// counter returns to 0 and sinking stops, so it runs for counts 1 to 13.
						C_MainData.boardOffsetY -= C_MainData.sinkCounter*dt*2.0f;
						C_MainData.sinkCounter++;
						if(C_MainData.sinkCounter >= 14) C_MainData.sinkCounter = 0;
					}
					else C_MainData.boardOffsetY += dt*2.0f*2.0f;
				}

				if(C_MainData.dropState == 0) 
				{
		   			if(C_MainData.overlayState == 0)
		   			{
		   				if(C_MainData.quickDrop)
		   				{
		   					// A quick drop uses a fixed speed of -1.6*dt, moved 20 times, e.g.
		   					// about -0.51 px at dt 0.016.
		   					C_MainData.dropSpeed = -0.8f * dt*2.0f;
		   					C_MainData.boardOffsetY += C_MainData.dropSpeed*20.0f;
		   				}
		   				else
		   				{
		   					// A normal drop builds speed by -8*dt each frame, so the board speeds
		   					// up as it falls.
		   					C_MainData.dropSpeed -= 4.0f*dt*2.0f;
		   					C_MainData.boardOffsetY += C_MainData.dropSpeed;
		   				}
		   			}

					if(C_MainData.boardOffsetY <= C_MainData.dropTargetY)//reached the target position
					{
						spawnPopupEffect();
						C_MainData.dropState = 1;
					}
				}
			if( C_MainData.overlayState == 0 ) alignBallRows(dt);
		}
	}

	public final int getDangerLevel()
	{
		int i = 0;
		int maxdistance = 0;
		while(i < C_MainData.ballSlotCount)
		{
			if( mNode[i].mIsVisible == true) 
				if( mNode[i].onScreen != 0)
					if( mNode[i].ballState == 1) 
						if( (int)((C_MainData.gridCells [ mNode[i].gridIndex ]) & 0xF)  == 1 )
						{
							if( (int) mNode[i].mYVal >= maxdistance) maxdistance = (int) mNode[i].mYVal;
						}
			i++;
		}
		// Returns 1 only when the lowest type-1 on-screen ball is below y 216.
		if( maxdistance > 216)
		{
			return 1;
		}
		else return 0;
	}

	public final void checkBallCollisions(float dt)
	{
		int current = C_MainData.shotBallNode;
		int x = (int)mNode[current].mXVal;
		int y = (int)mNode[current].mYVal;

		if( C_MainData.shotActive >= 1)
		{
		   int num = 0;
		   while(num < C_MainData.ballSlotCount)
		   {
		   	if(num != current)
		   		if( mNode[num].mIsVisible == true) 
		   			if( mNode[num].ballState == 1) 
		   				if( (int)((C_MainData.gridCells [ mNode[num].gridIndex ]) & 0xF)  == 1 )
							if(CHKTwoBallTouch(x,y,(int)mNode[num].mXVal,(int)mNode[num].mYVal,14,15)==1)
							{
								int m = mNode[num].gridIndex;
								// A tag 31 ball replaces current with the node stored in its grid
								// cell, so the rest of this scan and the top-edge test below act
								// on that node, not the shot ball.
								if(mNode[num].tag == 31) 
								{
									//the grid cell keeps its node index in bits 12..23
									current = ((C_MainData.gridCells [ m ]) & 0xFFF000) >> 12;
									mNode[current].playAnimation(12,0);
									mNode[current].mScaleX = 0.1f;
									mNode[current].mScaleY = 0.1f;
									float g_x = mNode[current].mXVal;
									float g_y = mNode[current].mYVal;
									mNode[current].startX = g_x;
									mNode[current].startY = g_y;		
									
									// Half a turn is spread over the vertical distance to the
									// screen centre (160, 240); both distances are scaled by 1.25.
									mNode[current].angleStep = (float) (Math.PI / (240-g_y));
									mNode[current].distanceY = (240-g_y)*(1.25f);
									mNode[current].distanceX = ( 160- g_x)*1.25f;
									mNode[current].progress = 0;
									mNode[current].stepCount = 0;
									mNode[current].velocity = 0;
									// The flip flags are only set here, never cleared.
									if( g_x> 160 ) mNode[current].flipX = 1;
									if( g_y> 240 ) mNode[current].flipY = 1;

									CCMedia.PlaySound(12);
									
									// The cell is cleared before resetNodesExcept so the grid no
									// longer points at this ball.
									C_MainData.gridCells [ m ] = 0;
									if(C_MainData.bombFlag == 0) C_MainData.bombFlag = 1;
									resetNodesExcept(current); 
								}
								else if(mNode[num].tag == 28) 
								{
									mNode[num].setFrames(CCMouse00.bonusFrames[0] );
									mNode[num].anchorX =  mNode[num].mXVal;
									mNode[num].playAnimation(8,0);
									CCMedia.PlaySound(10);
									C_MainData.gridCells [ m ] = 0;
									if(C_MainData.bonusFlag == 0) C_MainData.bonusFlag = 1;
								}
								else
								{
									// Adding 1 raises the low 4-bit type from 1 to 2, so this ball
									// drops out of later collision and danger scans but is still
									// placed by alignBallRows.
									C_MainData.gridCells [ m ] += 1;
									mNode[num].velocity = 1;
									mNode[num].playAnimation(2,0);
									// Each ball hit takes the shot's running combo count, then the
									// count rises, so successive hits in one shot get consecutive
									// values.
									mNode[num].comboCount = mNode[current].comboCount;
									mNode[current].comboCount += 1;
								}
							}
		   	num++;	
			}
			float tx = mNode[current].mXVal;
			int g_y = (int)mNode[current].mYVal;
			float portraitbase = C_MainData.boardOffsetY;

			if(g_y <= 5) //the ball reached the top edge
		    { 
				mNode[current].release();
				C_MainData.ballLanded = 1;
				C_MainData.shotActive = 0;
				C_MainData.matchCheckFlag = 1;
				C_MainData.shotCount += 1;
				mNode[current].velocity   = 1;
			}   
		}
	}

	public final void findTopVisibleRow()
	{
		// With a non-negative offset no row is above the screen, so the top row starts at cell 0.
		if((int)C_MainData.boardOffsetY >= 0)
		{
			C_MainData.topRowCell = 0;
			return;
		}
		int parity = 0;
		int cell = -1;
		// Rows alternate 10 and 9 cells: row 0 is cells 0-9, row 1 is 10-18, row 2 is 19-28.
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
					C_MainData.topRowCell = cell - k;
					found = 1;
					break;
				}
			}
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
		for(int i = 0; i < C_MainData.ballSlotCount; i++)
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
				// Rows are 28 px apart, e.g. row 3 sits 84 px below row 0 plus the board offset.
				float rowY = CCMouse00.gridOriginY[0] + row*28 + C_MainData.boardOffsetY;
				mNode[node].mYVal = rowY;
				int ny = (int)mNode[node].mYVal;
				// A ball counts as on screen only for y from -15 to 500.
				if(ny >= -15 && ny <= 500) mNode[node].onScreen = 1;
				else mNode[node].onScreen = 0;
			}
		}
	}
}
