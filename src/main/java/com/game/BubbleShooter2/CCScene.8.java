package com.game.BubbleShooter2;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;
import com.rabbit.gbd.utils.CCTimer;

public class CCScene implements CCObject {
	public static CCNode[] mNode;
	  public static int currentScene = 0;
	  public static final int levelBtnsSprites[] = { 
		    5, 3 };
		  public boolean isPaused = false;
		  public static final int[][] buttonPositions2 = { { 257, 230 }, 
		    { 270, 334 }, { 212, 403 }, { 22, 460 }, { 64, 460 }, 
		    { 275, 460 }, { 275, 460 } };

		  public static final int[] ballSpriteIds = { 661, 662, 670, 666, 665, 
		    665, 4, 4 };

		  public static final int[] ballSpriteIdsBackup = { 661, 662, 670, 666, 
		    665, 665, 4, 4 };
		  public static final int[] ballTypeIds = { 673, 674, 675, 666, 665, 
		    664, 669, 668 };

		  public static final int[][] levelButtonPositions = { { 160, 300 }, { 
		    272, 164 } };

		  public static final int[] neighborOffsets = { -1, 1, -10, -9, 9, 10 };
		  
		  public  static final int[][] hudIconPositions = { { 157, 190 }, 
			    { 157, 249 }, { 157, 303 }, { 120, 347 }, { 196, 347 }, 
			    { 222, 325 } };
		  
		  public void drawHud2(float paramFloat)
		  {
		    float f2 = 1.0F;
		    // Music is started or stopped once per entry; loadActStep resets musicStarted before
		    // the menu.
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
		    float f3 = buttonPositions2[3][0];
		    float f4 = buttonPositions2[3][1];
		    if (C_MainData.soundOn)
		      Gbd.canvas.writeSprite(ballSpriteIds[3], f3, f4, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(669, f3, f4, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    f3 = buttonPositions2[4][0];
		    f4 = buttonPositions2[4][1];
		    if (C_MainData.musicOn)
		      Gbd.canvas.writeSprite(ballSpriteIds[4], f3, f4, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(668, f3, f4, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    f3 = buttonPositions2[6][0];
		    f4 = buttonPositions2[6][1];
		    if (CCSave.ballStyle == 0)
		      Gbd.canvas.writeSprite(ballSpriteIds[6], f3, f4, 
		        5, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    else
		      Gbd.canvas.writeSprite(ballSpriteIds[7], f3, f4, 5, 
		        1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 
		        0.0F, false, false);
		    // While the popup is shown, the press animation does not advance.
		    if (C_MainData.popupShown == 1)
		      return;
		    if (C_MainData.pressedButton >= 1)
		    {
		      // The timer grows by 90 per second, so the press animation lasts about a third of a
		      // second, about 20 frames at 0.0167 s.
		      C_MainData.pressTimer += 30.0F * paramFloat * 2.0F * 1.5F;
		      int i = (int)C_MainData.pressTimer;
		      f3 = buttonPositions2[C_MainData.pressedButton - 1][0];
		      f4 = buttonPositions2[C_MainData.pressedButton - 1][1];
		      int j = ballSpriteIdsBackup[(C_MainData.pressedButton - 1)];
		      // switched-off sound and music buttons show their "off" sprite
		      int k = (C_MainData.pressedButton - 1 == 3 && !C_MainData.soundOn) ? 669 : j;
		      int m = (C_MainData.pressedButton - 1 == 4 && !C_MainData.musicOn) ? 668 : k;

		      Menu_BigSmail_Show(paramFloat, m, 5, f3, f4, 1);
		      C_MainData.buttonAnimating = 1;
		      if ((int)C_MainData.pressTimer >= 30)
		      {
		        // The menu option takes the 0-based button index.
		        handleMenuOption(C_MainData.pressedButton - 1);
		        C_MainData.pressedButton = 0;
		        C_MainData.pressTimer = 0.0F;
		        C_MainData.buttonAnimating = 0;
		        C_MainData.fadeState = 0;
		        C_MainData.fadeScale = f2;
		      }
		    }
		  }

	  public void onDrawFrame()
	  {
	   float n=CCTimer.getDeltaTime();
	   // Caps the step at one 30 fps frame so a long stall does not make a single large jump.
	   if(n>=0.0333F)
	   {
		   n=0.0333F;
	   }
	   if(C_MainData.fixedTimeStep)
	   {
		   // A fixed step of one 60 fps frame replaces the measured time.
		   n=0.0167f;
	   }
	   boolean firstload=false;
	   
	   switch(currentScene)
	   {
	   case 0:
		   firstload=true;
		   init();
		   break;
	    
	   case 1:
		   checkStartLevel(n);
		   drawBottomBar();
		   firstload=true;
		    break;
	   
	   case 2:
		   updateMenu(n);
		   firstload=true;
		    break;
		    case 3: 
		    	drawHud2(n);
			      updateSelectScreen(n);
			      for (CCNode paramCCNode : mNode)
			        paramCCNode.update(n);
			      firstload=true;
			      break;
			    case 4: 
			      updateStartScene(n);
			      // The current level is reset from the saved level on every frame of this scene.
			      C_MainData.currentLevel = CCSave.savedLevel;
			      break;
			    case 5: 
			    	updateNodesOnly(n);
			    	firstload=true;
			    	break;
		    case 6: 
			      updateSceneTransition(n);
			      C_MainData.transitionStep = 0;
			      C_MainData.transitionFlag = 0;
			      // E.g. a step of 0.0167 gives a speed of about 0.67.
			      C_MainData.transitionSpeed = (n * 2.0F * 20.0F);
			      break;
			    case 7: 
			      updateGame2(n);
			      firstload=true;
			      break;
		    case 8: 
			      updateHelpScreen(n);
			      break;
		    case 9: 
			      updateSceneTransition2(n);
			      firstload=true;
			      break;
		    case 10: 
		    	// Data is saved before the process exits, since nothing runs after System.exit.
		    	CCSave.UpdataData();
		    	System.exit(0);
		    	break;
		    case 11: 
			      drawBottomBar();
			      loadActStep();
			      break;
		    case 12: 
			      updatePuzzleStart(n);
			      break;
			    case 13:
			      updateAnimation(n); 
			      firstload=true;
			      break;
			    default:
			      break;
	   }
	   // The sound icon is drawn over the scene only for scenes that set firstload.
	   if (firstload) {
		      drawSoundIcon();
		    }
	   // Media control runs every frame whatever the scene.
	   CCMedia.MediaContrl();
	  }	 

	  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	  {
	    return false;
	  }

	  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
	  {
	    synchronized (this)
	    {
	      // Key code 4 is the back key; any other key clears isPaused and is left unhandled.
	      if (paramInt != 4)
	      {
	        this.isPaused = false;
	        return false;
	      }
		    switch (currentScene)
		    {
		    case 7: 
			      if (C_MainData.gameScreen == 3)
			      {
			        // The open check comes first, so one back press either presses the first menu
			        // button or opens the menu, never both.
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
			          setSceneCtrl(10);
			          CCMedia.PlaySound(7);
			        }
			      }
			      this.isPaused = false;
			      break;
			    case 9: 
			      if (C_MainData.exitRequested == 0)
			      {
			        C_MainData.exitRequested = 1;
			        CCMedia.PlaySound(7);
			        C_MainData.hurryUp = 0;
			      }
			      break;
			    case 13: 
			      setSceneCtrl(2);
			        CCMedia.PlaySound(7);
			        break;
			    case 5: 
			      C_MainData.pressedButton = 2;
			      CCMedia.PlaySound(7);
			      break;
			    default:
			      break;
		    }
	            // Back is consumed in every scene, even those that ignore it.
	            return true;
	    }
	  }

	  public void onPause()
	  {
	    // Only the select scene records a pause, which its back-key handler reads.
	    if (currentScene == 3)
	      this.isPaused = true;
	  }

	  public void onIdleUpdate(float paramFloat)
	  {
	  }

	  public boolean onTouchEvent(MotionEvent paramMotionEvent)
	  {
	    // A running press animation holds pressTimer above 0, so all touches are dropped until it
	    // finishes and resets it.
	    if (C_MainData.pressTimer != 0.0F)
	      return false;
	    switch (C_MainData.gameScreen)
	    {
	    case 1: 
	      if (C_MainData.popupShown == 0)
	    	  onTouchButtons(paramMotionEvent);   
	    	  else
	    		  handleModeSelectTouch(paramMotionEvent);
	      break;
	    case 2: 
	      handleDragTouch(paramMotionEvent);
	      break;
	    case 3: 
	      int i = C_MainData.shooterState;
	      handlePauseTouch(paramMotionEvent);
	      // The touch that opened the pause menu is not also taken as an aim.
	      if ((C_MainData.pauseJustOpened == 0) && (C_MainData.pauseMenuOpen == 0))
	    	  trackTouchPosition(paramMotionEvent);
	      break;
	    case 4: 
	      handleTutorialTouch(paramMotionEvent);
	      break;
	    case 5: 
	      handleLevelSelectTouch(paramMotionEvent);
	      break;
	    case 6: 
	      handleTouchStart(paramMotionEvent);
	      break;
	    case 7: 
	      handleButtonPress(paramMotionEvent);
	      break;
	    case 8: 
	      handleSwipeTouch(paramMotionEvent);
	      break;
	    default:
	      break;
	    }
	    return false;
	  }

	  public static void setAimColumn(int paramInt1, float paramFloat, int paramInt2)
	  {
	    int i = 0;
	    int j = 0;
	    // Snaps the x to the first column whose offset lies in [x - 15, x + 15). If none matches,
	    // the column becomes 10 and i holds column 9's offset.
	    for (; j <= 9; j++)
	    {
	      i = CCMouse00.rowXOffsets[j];
	      if ((paramInt1 >= i - 15) && (paramInt1 < i + 15))
	        break;
	    }
	    mNode[paramInt2].column = j;
	    C_MainData.aimActive = 1;
	    C_MainData.aimX = i;
	    C_MainData.aimY = CCMouse00.cellPositions[0];
	    // aimRight is 1 when the touch is at or right of the snapped column's offset.
	    if (paramInt1 >= i)
	    {
	      C_MainData.aimRight = 1;
	      return;
	    }
	    C_MainData.aimRight = 0;
	  }

	  // grid cell bits: 12-23 node index, 4-11 ball type
	  public static void convertBallsToType(int paramInt1, int paramInt2, int paramInt3)
	  {
	    for (int i = 0; i <= 5; i++)
	    {
	      // Six neighbours of a cell in rows 10 cells apart; e.g. cell 25 checks 24, 26, 15, 16,
	      // 34 and 35. Negative indices are skipped.
	      int j = neighborOffsets[i] + paramInt1;
	      if ((j < 0) || (checkGridCell(j, paramInt1) == 1))
	        continue;
	      if ((0xFF0 & C_MainData.grid[j]) >> 4 != 33)
	        continue;
	      int k = (0xFFF000 & C_MainData.grid[j]) >> 12;
	      mNode[k].ballType = paramInt3;
	      // Rewriting the cell drops bits 24-31 and sets the low nibble to 1; e.g. node 7 with
	      // type 3 gives 0x7031.
	      C_MainData.grid[j] = ((k << 12) + (paramInt3 << 4) + 1);
	      int idx = (0xFFF000 & C_MainData.grid[j]) >> 12;
	      spawnBall(mNode[idx].mXVal, mNode[idx].mYVal, 33);

	      CCMedia.PlaySound(2);
	      if (CCSave.ballStyle == 0)
	        mNode[idx].setFrames(CCMouse00.classicFramesByType[mNode[idx].ballType]);
	      else
	        mNode[idx].setFrames(CCMouse00.highFrameSets[mNode[idx].ballType]);
	    }
	  }

	  public static void damageShackleBombs(int paramInt1, int paramInt2, int paramInt3)
	  {
	    for (int i = 0; i <= 5; i++)
	    {
	      int j = neighborOffsets[i] + paramInt1;
	      if ((j < 0) || (checkGridCell(j, paramInt1) == 1))
	        continue;
	      if ((0xFF0 & C_MainData.grid[j]) >> 4 != 35)
	        continue;
	      int k = (0xFFF000 & C_MainData.grid[j]) >> 12;
	      // Bits 28-31 mark a shackle already hit during this pass, so each one loses at most one
	      // hit per call.
	      if ((0xF0000000 & C_MainData.grid[j]) >> 28 == 1)
	        continue;
	      C_MainData.grid[j] += 268435456;
	      // Bits 24-27 hold the hits left; e.g. 3 becomes 2 and is written back, while 1 becomes 0
	      // and breaks the shackle.
	      int m = ((0xF000000 & C_MainData.grid[j]) >> 24) - 1;
	      if (m <= 0)
	        m = 0;
	      if (m <= 0)
	      {
	        // A broken shackle keeps its node and type bits; only the low bits are bumped.
	        C_MainData.grid[j] += 1;
	        mNode[k].effectScale = 1.0F;
	        mNode[k].setState(2, 0);
	        MakeShackleBombEVT(mNode[k].mXVal, mNode[k].mYVal, 0, 1);
	        C_MainData.shackleBroken = 1;
	        CCMedia.PlaySound(26);
	      }
	      else
	      {
	        C_MainData.grid[j] = (0xF0FFFFFF & C_MainData.grid[j]);
	        C_MainData.grid[j] += (m << 24);
	        MakeShackleBombEVT_1(mNode[k].mXVal, mNode[k].mYVal);
	        MakeShackleBombEVT(mNode[k].mXVal, mNode[k].mYVal, 0, 1);
	        CCMedia.PlaySound(26);
	      }
	    }
	  }

	  public static void clearTypeFiveBalls(int paramInt1, int paramInt2, int paramInt3)
	  {
	    for (int i = 0; i <= 5; i++)
	    {
	      int j = neighborOffsets[i] + paramInt1;
	      if ((j < 0) || (checkGridCell(j, paramInt1) == 1))
	        continue;
	      // Only neighbours whose bits 24-27 equal 5 are cleared; their node and type bits stay as
	      // they were.
	      if ((0xF000000 & C_MainData.grid[j]) >> 24 != 5)
	        continue;
	      C_MainData.grid[j] = (0xF0FFFFFF & C_MainData.grid[j]);
	      int k = (0xFFF000 & C_MainData.grid[j]) >> 12;
	      mNode[k].lockState = 0;
	      int idx = (0xFFF000 & C_MainData.grid[j]) >> 12;
	      MakeShackleBombEVT(mNode[idx].mXVal, mNode[idx].mYVal, 33, 0);
	      
	      if (CCSave.ballStyle == 0)
	        mNode[idx].setFrames(CCMouse00.classicFramesByType[mNode[idx].ballType]);
	      else
	        mNode[idx].setFrames(CCMouse00.highFrameSets[mNode[idx].ballType]);
	    }
	  }

	  public final void spawnShooterBall2() {
		    if (C_MainData.needNextBall == 1)
		    {
		      // Takes the first hidden node. If none is hidden, needNextBall stays 1 and the spawn
		      // is retried on the next call.
		      for (int m = 0; m < C_MainData.nodeCount; m++)
		      {
			          if (!mNode[m].mIsVisible)
			          {
			          int k;
			          if (C_MainData.gameMode == 0) {
			            Ball_MakeRandom();
			            k = C_MainData.colorPool[MathUtils.random(C_MainData.colorCount)];
			          }else
			          {
		        	  Ball_MakeRandom();
			          int j =  MathUtils.random(C_MainData.colorCount);
			          k = C_MainData.colorPool[j];
			          }
					C_MainData.shotsSinceSpecial += 1;

			        if (C_MainData.gameMode == 1)
			        {
			        	int j = 0;
			        // In mode 1, once enough shots pass without a special, j forces one of the
			        // three specials; otherwise i can still roll one.
			        if (C_MainData.shotsSinceSpecial >= C_MainData.specialBallTable[C_MainData.gameMode][C_MainData.stageIndex][5]) 
			        	j = MathUtils.random(2) + 1;
			          int i = MathUtils.random(C_MainData.specialBallTable[C_MainData.gameMode][C_MainData.stageIndex][4]);
			          
			          if (i != 10 && j != 1) {
			              if (i != 20 && j != 2) {
			                  if (i == 30 || j == 3) {
			                  	// Each counter is decremented even when it reaches 0 and no
			                  	// special is given; e.g. firstSpecialLeft 1 becomes 0 and the
			                  	// random colour stays.
			                  	C_MainData.thirdSpecialLeft -= 1;
			                      if (C_MainData.thirdSpecialLeft > 0) {
			                      	C_MainData.shotsSinceSpecial = 0;
			                          if (MathUtils.random(2) == 0) {
			                              k = 28;
			                          } else {
			                              k = 30;
			                          }
			                      }
			                  }
			              }else {
			              	C_MainData.secondSpecialLeft -= 1;
			                  if (C_MainData.secondSpecialLeft > 0) {
			                  	C_MainData.shotsSinceSpecial = 0;
			                      k = 29;
			                  }
			              }
			          } else {
			          	C_MainData.firstSpecialLeft -= 1;
			              if (C_MainData.firstSpecialLeft > 0) {
			              	C_MainData.shotsSinceSpecial = 0;
			                  k = 8;
			              }
			          }
			        }
				    // forceSpecialBall overrides every roll above, including mode 0.
				    if( C_MainData.forceSpecialBall)
				    {
				      k = 29;
				    }	
			         C_MainData.nextBallType = k;

			        mNode[m].setPosition(102.0F, 452.0F, 0.0F);
			        mNode[m].ballType = k;
				      if (CCSave.ballStyle == 0)
				      {
				        mNode[m].setFrames(CCMouse00.classicFramesByType[mNode[m].ballType]);
				      }
				      else
				      {
				        mNode[m].setFrames(CCMouse00.highFrameSets[mNode[m].ballType]);
				      }
				      mNode[m].setFrames(CCMouse00.baseFrames);
				      mNode[m].setController(new CCMouse00(mNode[m]));
				 
			         C_MainData.needNextBall = 0;
				     mNode[m].mDepth = 6;
				     mNode[m].nodeIndex = m;
				     mNode[m].moveState = 1;
				     mNode[m].speedX = 0.0F;
				     mNode[m].speedY = 0.0F;
				     mNode[m].mScaleX = 0.1F;
				     mNode[m].mScaleY = 0.1F;
				     mNode[m].setState(4, 0);
			          return;
			          }
		      }
		    }
	  }

	  public final void handlePauseTouch(MotionEvent paramMotionEvent)
	  {
	    int j = 0;
	    // Cleared on every touch, so it only covers the event that opened the menu.
	    C_MainData.pauseJustOpened = 0;
	    if (C_MainData.pauseMenuOpen == j)
	    {
	      if (paramMotionEvent.getAction() == 0)
	      {
	        int k = (int)paramMotionEvent.getX();
	        int m = (int)paramMotionEvent.getY();
	        // Touches are tested as a 16 x 16 box centred on the finger; action 0 is a press down.
	        if (Gbd.canvas.collideRectonSprite(k - 8, m - 8, k + 8, m + 8, 531, 305, 13))
	        {
	          C_MainData.pauseMenuOpen = 1;
	          C_MainData.pauseJustOpened = 1;
	          CCMedia.PlaySound(7);
	        }
	      }
	    }
	    else if (paramMotionEvent.getAction() == 0)
	    {
	        int x1 = (int)paramMotionEvent.getX();
	        int y1 = (int)paramMotionEvent.getY();
	        for (int i1 = 0; ; i1++)
	        {
	          // Only the first five icons are tested; hudIconPositions[5] is not reached here.
	          if (i1 > 4)
	            return;
	          if (Gbd.canvas.collideRectonSprite(x1 - 8, y1 - 8, x1 + 8, y1 + 8, ballTypeIds[i1], hudIconPositions[i1][j], hudIconPositions[i1][1]))
	          {
	            // pressedButton is 1-based; 0 means nothing is pressed.
	            C_MainData.pressedButton = (i1 + 1);
	            CCMedia.PlaySound(7);
	            return;
	          }
	        }
	    }
	  }

	  public static void handleLevelSelectTouch(MotionEvent paramMotionEvent)
	  {
	    int j = 0;
	    int k = 1;
	    
	    // Buttons respond only once resultStep reaches 2 and no press is pending.
	    if ((C_MainData.resultStep >= 2) && (C_MainData.pressedButton == 0) && (paramMotionEvent.getAction() == j))
	    {
	      int m = (int)paramMotionEvent.getX();
	      int n = (int)paramMotionEvent.getY();
	      for (int i1 = 0; ; i1++)
	      {
	        if (i1 > k)
	          return;
	        if (Gbd.canvas.collideRectonSprite(m - 8, n - 8, m + 8, n + 8, CCMouse00.doorFrameIds[i1], CCMouse00.launcherPositions[i1][j], CCMouse00.launcherPositions[i1][k]))
	        {
	          C_MainData.pressedButton = (i1 + 1);
	          CCMedia.PlaySound(7);
	          return;
	        }
	      }
	    }
	  }

	  public static void handleModeSelectTouch(MotionEvent paramMotionEvent)
	  {
	    int j = 0;
	    int k = 1;
	    if ((C_MainData.pressedButton == 0) && (paramMotionEvent.getAction() == j))
	    {
	      int m = (int)paramMotionEvent.getX();
	      int n = (int)paramMotionEvent.getY();
	      for (int i1 = 0; ; i1++)
	      {
	        if (i1 > k)
	          return;
	        if (Gbd.canvas.collideRectonSprite(m - 8, n - 8, m + 8, n + 8, levelBtnsSprites[i1], levelButtonPositions[i1][j], levelButtonPositions[i1][k]))
	        {
	          C_MainData.pressedButton = (i1 + 1);
	          CCMedia.PlaySound(7);
	          return;
	        }
	      }
	    }
	  }

	  public static void handleTutorialTouch(MotionEvent paramMotionEvent)
	  {
	    int j = 0;
	    int k = 1;
	    int m = C_MainData.tutorialStep;
	    int n = C_MainData.pressedButton;
	    if ((C_MainData.tutorialStep >= 3) && (C_MainData.pressedButton == 0) && (paramMotionEvent.getAction() == j))
	    {
	      int i1 = (int)paramMotionEvent.getX();
	      int i2 = (int)paramMotionEvent.getY();
	      int i3 = C_MainData.gameMode;
	      for (int i4 = 0; ; i4++)
	      {
	        if (i4 > k)
	          break;
	        if (Gbd.canvas.collideRectonSprite(i1 - 8, i2 - 8, i1 + 8, i2 + 8, CCMouse00.bigSmailSpriteIds[i4], CCMouse00.bigSmailPositions[i4][j], CCMouse00.bigSmailPositions[i4][k]))
	        {
	          C_MainData.pressedButton = (i4 + 1);
	          CCMedia.PlaySound(7);
	          break;
	        }
	      }
	    }
	    // At step 2, any press down jumps to the target page.
	    if ((C_MainData.tutorialStep == 2) && (paramMotionEvent.getAction() == j))
	      C_MainData.tutorialPage = C_MainData.tutorialTarget;
	  }

	  public static void handleDragTouch(MotionEvent paramMotionEvent)
	  {
	    // Drag input is ignored until dragEnabled reaches 1; the flags are only set here, never
	    // cleared.
	    if (C_MainData.dragEnabled < 1)
	      return;
	    
	    if (paramMotionEvent.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      float f1 = paramMotionEvent.getX();
	      C_MainData.touchDownY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      float f2 = paramMotionEvent.getX();
	      float f3 = paramMotionEvent.getY();
	      C_MainData.touchMoveY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)paramMotionEvent.getX();
	      C_MainData.touchY = (int)paramMotionEvent.getY();
	      C_MainData.touchUpY = (int)paramMotionEvent.getY();
	    }
	  }

	  public static void handleSwipeTouch(MotionEvent paramMotionEvent)
	  {
	    if (paramMotionEvent.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      float f1 = paramMotionEvent.getX();
	      C_MainData.touchDownY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      float f2 = paramMotionEvent.getX();
	      float f3 = paramMotionEvent.getY();
	      C_MainData.touchMoveY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)paramMotionEvent.getX();
	      C_MainData.touchY = (int)paramMotionEvent.getY();
	      C_MainData.touchUpY = (int)paramMotionEvent.getY();
	    }
	  }

	  public final void trackTouchPosition(MotionEvent paramMotionEvent)
	  {
	    if (paramMotionEvent.getAction() == 0)
	    {
	      C_MainData.touchDown = 1;
	      C_MainData.touchX = (int)paramMotionEvent.getX();
	      C_MainData.touchY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 2)
	    {
	      C_MainData.touchMove = 1;
	      C_MainData.touchX = (int)paramMotionEvent.getX();
	      C_MainData.touchY = (int)paramMotionEvent.getY();
	    }
	    if (paramMotionEvent.getAction() == 1)
	    {
	      C_MainData.touchUp = 1;
	      C_MainData.touchX = (int)paramMotionEvent.getX();
	      C_MainData.touchY = (int)paramMotionEvent.getY();
	    }
	  }

	  // returns 1 when the row is even and the position sits at the matching edge column
	  public static int checkSlotHit(int paramInt1, int paramInt2, float paramFloat, int paramInt3)
	  {
	    int i = (int)(paramFloat - C_MainData.gridOffsetY);
	    int j = 0;
	    // Rows are 28 px apart from cellPositions[0], and only an exact match counts; e.g. an
	    // offset of cellPositions[0] + 56 is row 2. With no match, j ends at rowCount.
	    while (j < C_MainData.rowCount && i != CCMouse00.cellPositions[0] + j * 28) {
	      j += 1;
	    }
	    if ( j % 2 == 0 && (paramInt1 >= paramInt2 ? paramInt2 == CCMouse00
				.rowXOffsets[9] : paramInt2 == CCMouse00
				.rowXOffsets[0]))
	      {
	      j = 1;
	      }
	    else
	    {
	    	j=0;
	    }
	    return j;	    
	}

	  public final void loadActStep()
	  {
	    // One ACT is loaded per frame for steps 0 to 35, spreading the load over 36 frames.
	    if (C_MainData.actLoadStep <= 35)
	    {
	       Gbd.canvas.initACT(C_MainData.actLoadStep);
	       C_MainData.actLoadStep += 1;
	    }
	    else
	    {
	      // 255 marks loading as done, so loadACTEnd runs only once.
	      if (C_MainData.actLoadStep != 255)
	         Gbd.canvas.loadACTEnd();
	       C_MainData.actLoadStep = 255;
	    }

	    // The menu opens only after loading has finished and the idle timeout has passed; music is
	    // flagged to start again there.
	    if ((isIdleTimeout()) && (C_MainData.actLoadStep == 255))
	    {
	      setSceneCtrl(2);
	      C_MainData.musicStarted = 0;
	    }
	  }
	  
}
