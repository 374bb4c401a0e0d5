/*
 * Runs the game's screen state machine. Each frame, draw() picks a screen from the shared
 * M.GameScreen value and renders it, and TouchEvent() sends each touch to that screen's handler,
 * which can change M.GameScreen. All textures, scores, characters and selections live on the
 * GameRenderer passed to the constructor. On the gameplay screen, DrawGamePlay first advances the
 * simulation through gameLogic and then draws the result, while HandleGame only records where the
 * finger is for gameLogic to use. The menu-style handlers recompute mGR.mMenuSel on every touch so
 * the draw methods can highlight the button under the finger.
 */
package com.dalrolin.game.ZombiesvsPets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hit tests and drawing share one world space: x and y run from -1 to 1, with y positive towards
 * the top of the screen.
 */
public class Group extends Mesh{
	/**
	 * Shared renderer that owns every texture and all game state read and written here.
	 */
	GameRenderer mGR =null;
		public Group(GameRenderer _GameRenderer) 
		{
			mGR =_GameRenderer;
		}
		/**
		 * Frame counter. It times the logo screen and drives blade rotation in DrawGamePlay;
		 * choosing Exit on the menu resets it to 0.
		 */
		int count = 0;
		public void draw(GL10 gl){
			
			switch (M.GameScreen) {
			case 0://BRAND LOGO
				count++;
				mGR.mTex_LOGO.draw(gl);
				// The logo stays up for 81 frames before the screen changes to 11.
				if (count > 80) {
					M.GameScreen = 11;
				}
				break;
			case 1://SPLASH SCREEN
				mGR.mTex_splash.draw(gl);
				break;
			case 2://MENU
				DrawMenu(gl);
				break;
			case 3://GAMEPLAY
				DrawGamePlay(gl);
				break;
			case 4://GAMEOVER
			// Screens 4 and 10 share one drawing path and, in TouchEvent, one handler.
			case 10:
				DrawGameover(gl);
			break;
			case 5://HIGHSCORE
				DrawHighScore(gl);
				break;
			case 6://HELP
				DrawHelp(gl);
				break;
			case 7://PAUSE
				DrawPause(gl);
				break;
			case 9://ABOUT
				DrawAbout(gl);
				break;
				
			}
		}
		public boolean TouchEvent(MotionEvent event){
			switch (M.GameScreen) {
			case 0://LOGO
				
			break;
			case 1://SPLASH SCREEN
				// Only the finger lifting leaves the splash screen, so a touch-down alone does
				// nothing.
				if(event.getAction() == MotionEvent.ACTION_UP){
					M.GameScreen = 2;
					M.sound4(mGR.mContext, R.drawable.zombie);
					M.sound3Play(mGR.mContext, R.drawable.menu);
				}
			break;
			case 2://MENU
				HandleMenu(event);
			break;
			case 3://GAMEPLAY
				HandleGame(event);
			break;
			case 4://GAMEOVER
			case 10:	
				HandleGameover(event);
				break;
			case 5://HIGHSCORE
			// High score, help and about each show a single back button at (0, -0.8), so one
			// handler serves all three.
			case 6://HELP
			case 9://ABOUT
				HandleAbout(event);
				break;
			case 7://PAUSE
				// Both handlers get the same event. HandleAD2 tracks its choice in mGR.AdSel and
				// HandlePause in mGR.mMenuSel, so neither overwrites the other.
				HandleAD2(event);
				HandlePause(event);
				
				
			break;
			case 11://ADS
			case 12:
				HandleAD(event);

				
			break;
				
				
				
				
			}
			return true;	
			
		}







		/**
		 * Shows the downloaded ad texture when one has loaded, otherwise the built-in one, centred
		 * at the origin.
		 */
		void DrawAd(GL10 gl){
			if(mGR.mAditute.mTex_Add!= null){
				mGR.mAditute.mTex_Add.drawPos(gl, 0, 0);
			}else	mGR.mTexAdd.drawPos(gl, 0, 0);
			// The skip button is drawn only on screens 11 and 12, the only screens where HandleAD
			// acts on it.
			if (M.GameScreen == 11 || M.GameScreen == 12) {
				mGR.mTexSkip.drawScal(gl, 1.2f, 0.8f, -0.85f);
			}
			
		
		}
		
		
		void DrawAd2(GL10 gl){
			if(mGR.mAditute.mTex_Add!= null){
				mGR.mAditute.mTex_Add.drawPos(gl, -0.3f, 0);
			}
			else mGR.mTexAdd.drawScal(gl, 0.6f, -0.3f, 0);
			if (M.GameScreen == 11 || M.GameScreen == 12) {
				mGR.mTexSkip.drawScal(gl, 1.2f, 0.8f, -0.85f);
			}
		}
		
		/**
		 * The choice is made on touch-down and acted on at touch-up, so the finger may move
		 * between the two. AdSel is not cleared on touch-up.
		 */
		boolean HandleAD(MotionEvent event){
			if(event.getAction() ==MotionEvent.ACTION_DOWN){
				mGR.AdSel=0;
				// The ad box uses half the texture's size as half-extents plus a 0.051 margin.
				if(mGR.mAditute.mTex_Add!= null && CircRectsOverlap(0.000f,0.000f, 
						mGR.mAditute.mTex_Add.width()/2f , mGR.mAditute.mTex_Add.Height()/2, 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.051f))
					mGR.AdSel=401;
				else if(mGR.mAditute.mTex_Add == null && CircRectsOverlap(0.000f,0.000f, mGR.mTexAdd.width()/2f , mGR.mTexAdd.Height()/2, 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.051f))
					mGR.AdSel=403;
				// Skip is tested last, so it wins over an overlapping ad box. Its box uses the
				// skip texture's full width and height as half-extents plus 0.1, so the area that
				// responds is about twice the drawn size.
				if(CircRectsOverlap(0.8f,-0.85f,mGR.mTexSkip.width(),mGR.mTexSkip.Height(), 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.1f))
					mGR.AdSel=402;
			}

			if(event.getAction() ==MotionEvent.ACTION_UP){
				switch(mGR.AdSel){
				case 401://AD SITE
					mGR.mAditute.onClick();
				break;
				case 402://SKIP
						// Skip on screen 11 goes to the splash screen, and on screen 12 asks
						// mStart for the exit dialog.
						if(M.GameScreen == 11){
							M.GameScreen = 1;
						}
						if(M.GameScreen == 12){
							mGR.mStart.showExitDialog();
							
						}
						

					break;
				case 403://AD PICTURE
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(M.GoogleUrl+"com.myo.game.RingPilot"));
					mGR.mContext.startActivity(intent);
					break;
					

				}
			}
			return true;
		}
		/**
		 * Same as HandleAD, but the ad box is centred at x = -0.3, the house ad's at 0.6 of its
		 * size, to match DrawAd2.
		 */
		boolean HandleAD2(MotionEvent event){
			if(event.getAction() ==MotionEvent.ACTION_DOWN){
				mGR.AdSel=0;
				// A downloaded ad is tested at its full size, but the built-in one at 0.6 of its
				// size, matching the scaled draw in DrawAd2.
				if(mGR.mAditute.mTex_Add!= null && CircRectsOverlap(-0.3f,0.000f, 
						mGR.mAditute.mTex_Add.width()/2f , mGR.mAditute.mTex_Add.Height()/2, 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.051f))
					mGR.AdSel=401;
				else if(mGR.mAditute.mTex_Add == null && CircRectsOverlap(-0.3f,0.000f, mGR.mTexAdd.width()*0.6f/2f , mGR.mTexAdd.Height()*0.6f/2, 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.051f))
					mGR.AdSel=403;
				if(CircRectsOverlap(0.8f,-0.85f,mGR.mTexSkip.width(),mGR.mTexSkip.Height(), 
						screen2worldX(event.getX()), screen2worldY(event.getY()),0.1f))
					mGR.AdSel=402;
				
			}
			if(event.getAction() ==MotionEvent.ACTION_UP){
				switch(mGR.AdSel){
				case 401://AD SITE
					mGR.mAditute.onClick();
				break;
				case 402://SKIP
						if(M.GameScreen == 11){
							M.GameScreen = 1;
						}
						if(M.GameScreen == 12){
							mGR.mStart.showExitDialog();
						}
						

					break;
				case 403://AD PICTURE
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(M.GoogleUrl+"com.myo.game.RingPilot"));
					mGR.mContext.startActivity(intent);
					break;
					

				}
			}
			return true;
		}
		/**
		 * The sound-off overlay is drawn under the highlight layer, so when the sound button is
		 * highlighted the highlighted texture covers it.
		 */
		public void DrawMenu(GL10 gl) {
			
			mGR.mTex_splashbg.draw(gl);
			mGR.mTex_Menu.draw(gl);
			if(!M.setValue)mGR.mTex_SOff[0].drawPos(gl, -0.65f, -0.14f);
			
			
			switch (mGR.mMenuSel) {
			case 5://MORE
				mGR.mTex_more.drawPos(gl, 0.530f, 0.383f);
				break;
			case 4://PLAY
				mGR.mTex_play.drawPos(gl, -0.025f, -0.11f);
				break;
			case 3://HELP
				mGR.mTex_help.drawPos(gl, -0.565f, -0.615f);
				break;
			case 2://SOUND
				if(M.setValue)mGR.mTex_sound.drawPos(gl, -0.65f, -0.14f);
				else mGR.mTex_SOff[1].drawPos(gl, -0.64f, -0.14f);
				break;
			case 6://ABOUT
				mGR.mTex_about.drawPos(gl, 0.57f, -0.11f);
				break;
			case 7://EXIT
				mGR.mTex_exit.drawPos(gl, 0.495f, -0.6f);
				break;
			case 1://HIGHSCORE
				mGR.mTex_highscore.drawPos(gl, -0.61f, 0.365f);
    				break;
			
			}
			
		}
		
		/**
		 * Each button's half-extents are a third of its texture size, so the area that responds is
		 * two thirds of the texture's width and height, centred on the drawn position.
		 */
		boolean HandleMenu(MotionEvent event) {
			// The selection is recomputed on every event so DrawMenu can highlight while the
			// finger is down. Later boxes win on overlap. Setting mLives here means lives start
			// at 20 whenever play is started from the menu.
			mGR.mMenuSel=0;
			mGR.mLives=20;
				if(CircRectsOverlap(-0.61f,0.365f, 
						mGR.mTex_highscore.width()/3, mGR.mTex_highscore.Height()/3,
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=1;
				}
				if(CircRectsOverlap(-0.65f,-0.14f, mGR.mTex_sound.width()/3 , mGR.mTex_sound.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=2;
				}
				if(CircRectsOverlap(-0.565f,-0.615f, mGR.mTex_help.width()/3 ,mGR.mTex_help.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=3;
				}
				if(CircRectsOverlap(-0.025f,-0.11f,mGR.mTex_play.width()/3 ,mGR.mTex_play.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=4;
				}
				if(CircRectsOverlap(0.530f,0.383f, mGR.mTex_more.width()/3 ,mGR.mTex_more.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=5;
				}
				if(CircRectsOverlap(0.570f,-0.11f,mGR.mTex_about.width()/3,mGR.mTex_about.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f)){
					mGR.mMenuSel=6;
				}
				if(CircRectsOverlap(0.495f,-0.600f, mGR.mTex_exit.width() /3,mGR.mTex_exit.Height()/3, 
						screen2worldX(event.getX()), screen2worldY(event.getY()), 0.010f)){
					mGR.mMenuSel=7;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (mGR.mMenuSel) {
					case 4://PLAY
						// Menu music is paused before play starts, and gameReset() then calls
						// mGR.reset().
						M.sound3Pause();
						M.GameScreen = 3;
						gameReset();
						break;
					case 6://ABOUT
						 M.GameScreen=9;
						break;
					case 1://HIGHSCORE
						 M.GameScreen=5;
						break;
					case 3://HELP
						 M.GameScreen=6;
						break;
					case 7://EXIT
						M.sound3Pause();
						count = 0;
						// Exit does not change the screen here; it resets count and calls
						// mGR.mAditute.checkNetworkStatus().
						mGR.mAditute.checkNetworkStatus();
						break;
					case 5://MORE 
						M.sound3Pause();
						Intent AbrowserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/search?q=examplestudio&c=apps"));
						mGR.mStart.startActivity(AbrowserIntent);
						break;
					case 2://SOUND ON/OFF 
						// M.setValue is the sound switch: true plays the menu music, false pauses
						// it.
						M.setValue=!M.setValue;
						if(!M.setValue)M.sound3Pause();
						else M.sound3Play(mGR.mContext, R.drawable.menu);
						break;
					case 8://SAIT
						M.sound3Pause();
						Intent MANOTECHLINK = new Intent(Intent.ACTION_VIEW,Uri.parse("https://slideme.org/user/examplestudio"));
						mGR.mStart.startActivity(MANOTECHLINK);
						break;       
					}
					// The tap sound plays for any hit button, and the selection is cleared so the
					// highlight disappears after release.
					if(mGR.mMenuSel!=0)M.sound2(mGR.mContext, R.drawable.tap);
					mGR.mMenuSel = 0;
				}
				return true;
			} 
		void gameReset() {
			
			
			mGR.reset();
		}
		public void DrawHighScore(GL10 gl) {//HIGHSCORE
			mGR.mTex_splashbg.draw(gl);
			mGR.mTex_highscr.drawPos(gl, 0,0.00f-0.1f);
			String Strings = mGR.mHScore+"";
			// Left edge of the score: minus the digit count times the glyph width, divided by 4.
			// For example, 3 digits of width 0.1 start at x = -0.075.
			float x=( 0.f-Strings.length()*mGR.mTex_Font[0].width())/4f;
			drawNumber(gl, mGR.mHScore,x,-0.45f);
			// mMenuSel is 1 while HandleAbout sees the finger over Back, so index 1 picks the
			// highlighted texture.
			mGR.mTex_back[mGR.mMenuSel%2].drawPos(gl, 0,-0.8f);
			
		} 
		 public void DrawGameover(GL10 gl) {
			 mGR.mTex_splashbg.draw(gl);
			 mGR.mTex_Gameover.drawPos(gl, 0,-0.00f-0.10f);
				String Strings = mGR.mScore+"";
				// Starts the digits half the string's width left of the centre. For example, 4
				// digits of width 0.1 start at x = -0.2.
				float x=-Strings.length()*mGR.mTex_Font[0].width()/2f;
				drawNumber(gl, mGR.mScore,x,-0.45f);
				
			 	mGR.mTex_back[0].drawPos(gl,0,-0.8f);
				mGR.mTex_Rating[0].drawPos(gl, -0.7f, -0.6f);
				switch (mGR.mMenuSel) {
				case 1:
					mGR.mTex_back[1].drawPos(gl, 0,-0.8f);
					break;
				case 2:
					mGR.mTex_Rating[1].drawPos(gl, -0.7f, -0.6f);
					break;

				}

		 }
		boolean HandleGameover(MotionEvent event) {
			mGR.mMenuSel=0;
			
			
			if(CircRectsOverlap(0.000f,-0.800f,mGR.mTex_back[0].width()/2, mGR.mTex_back[0].Height()/2,
					screen2worldX(event.getX()), screen2worldY(event.getY()),	0.010f)){
				mGR.mMenuSel = 1;
			}
			// The rating box at (-0.7, -0.6) is sized from the back texture, not the rating
			// texture.
			if(CircRectsOverlap(-0.7f,-0.6f,mGR.mTex_back[0].width()/2, mGR.mTex_back[0].Height()/2,
					screen2worldX(event.getX()), screen2worldY(event.getY()),	0.010f)){
				mGR.mMenuSel = 2;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (mGR.mMenuSel) {
				case 2://RATING
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens M.GoogleUrl followed by this class's package name.
					intent.setData(Uri.parse(M.GoogleUrl+getClass().getPackage().getName()));
					mGR.mContext.startActivity(intent);
					break;
				case 1://BACK
					M.sound2(mGR.mContext, R.drawable.tap);
					// Going back restarts the menu music, which was stopped when the game ended.
					M.sound3Play(mGR.mContext, R.drawable.menu);
					M.GameScreen=2;
					break;
				}
				mGR.mMenuSel = 0;
			}
			return true;
		}
		
	public void DrawPause(GL10 gl) {//PAUSE
		mGR.mTex_splashbg.draw(gl);
		mGR.mTex_resume[0].drawPos(gl, 0.55f, 0.3f);
		mGR.mTex_menubt[0].drawPos(gl, 0.55f, -0.15f);
		// The sound button uses frames 0 and 1 when sound is off and frames 2 and 3 when it is on;
		// the second of each pair is the highlight.
		if(!M.setValue)mGR.mTex_sundbt[0].drawPos(gl, 0.55f, -0.6f);
		else mGR.mTex_sundbt[2].drawPos(gl, 0.55f, -0.6f);
		
		switch (mGR.mMenuSel) {
		case 1:
			 mGR.mTex_resume[1].drawPos(gl, 0.55f, 0.3f);
			break;
		case 2:
			mGR.mTex_menubt[1].drawPos(gl, 0.55f, -0.15f);
			break;
		case 3:
			if(!M.setValue)mGR.mTex_sundbt[1].drawPos(gl, 0.55f, -0.6f);
			else mGR.mTex_sundbt[3].drawPos(gl, 0.55f, -0.6f);
			
			break;
		}
		
	}
	

	boolean HandlePause(MotionEvent event) {//PAUSE
		mGR.mMenuSel=0;
		
		
		if(CircRectsOverlap(0.550f,0.300f,mGR.mTex_resume[0].width()/2, 
				mGR.mTex_resume[0].Height()/2,
				screen2worldX(event.getX()), screen2worldY(event.getY()),
				0.050f)){
			mGR.mMenuSel = 1;
		}
		if(CircRectsOverlap(0.550f,-0.150f,mGR.mTex_menubt[0].width()/2, 
				mGR.mTex_menubt[0].Height()/2,
				screen2worldX(event.getX()), screen2worldY(event.getY()),
				0.050f)){
			mGR.mMenuSel = 2;
		}
		if(CircRectsOverlap(0.550f,-0.6f,mGR.mTex_sundbt[0].width()/2, 
				mGR.mTex_sundbt[0].Height()/2,
				screen2worldX(event.getX()), screen2worldY(event.getY()),
				0.050f)){
			mGR.mMenuSel = 3;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 3:
				// On this screen, toggling sound only flips the flag and starts or stops no music.
				M.setValue=!M.setValue;
				
				break;
			case 1:
				// Resuming restarts the background loop that HandleGame stopped when it paused.
				M.play(mGR.mContext, R.drawable.bgsound);
				M.GameScreen=3;
				break;
			case 2:
				M.GameScreen=2;
				M.sound3Play(mGR.mContext, R.drawable.menu);
				break;
			}
			if(mGR.mMenuSel!=0)M.sound2(mGR.mContext, R.drawable.tap);
			mGR.mMenuSel = 0;
		}
		return true;
	}
	public void DrawHelp(GL10 gl) {//HELP
		mGR.mTex_splashbg.draw(gl);
		mGR.mTex_Help.drawPos(gl, 0,-0.00f-0.2f);
		
		
	 	mGR.mTex_back[mGR.mMenuSel%2].drawPos(gl, 0,-0.8f);
	}
	public void DrawAbout(GL10 gl) {//ABOUT
		mGR.mTex_splashbg.draw(gl);
		mGR.mTex_Aboutimg.draw(gl);
		mGR.mTex_back[mGR.mMenuSel%2].drawPos(gl, 0,-0.8f);
	}
	
	boolean HandleAbout(MotionEvent event) {
		mGR.mMenuSel=0;
		
		
		if(CircRectsOverlap(0.000f,-0.800f,mGR.mTex_back[0].width()/2, mGR.mTex_back[0].Height()/2,
				screen2worldX(event.getX()), screen2worldY(event.getY()),	0.010f)){
			mGR.mMenuSel = 1;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			switch (mGR.mMenuSel) {
			case 1://BACK
				M.sound2(mGR.mContext, R.drawable.tap);
				M.GameScreen=2;
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}
	
	
	/**
	 * True while a finger is down on the play field, away from the pause button. Together with px
	 * and py, it lets gameLogic test the last finger position against the characters every frame,
	 * not only when a touch event arrives.
	 */
	boolean isPDown=false;
	/**
	 * Runs one simulation step per frame. Score and high score rise by one per frame, the ground
	 * moves, each character is tested for touches, crushes and respawn, and the end of the game is
	 * checked.
	 */
	void gameLogic(  ){
		
		mGR.ResetCount++;
		mGR.mScore++;
		if(mGR.mHScore<mGR.mScore)mGR.mHScore=mGR.mScore;	
		// M.BGSPEED becomes the horizontal speed of each respawned moChar, so later characters
		// move faster.
		M.BGSPEED+=0.00001f;
		
		// Each touch on a kind-3-or-higher character adds 5 to move. While move is positive, the
		// ground slides left by 0.05 per frame and GroundY flips between 0 and -0.1, which shakes
		// it. For example, six such touches in quick succession give move = 30 and a shift of 1.5,
		// taking GroundX from -0.15 to -1.65, below the -1.6 limit that ends the game.
		if(mGR.move>0){
			mGR.move--;
			mGR.GroundX-=0.05f;
			if(mGR.GroundY==0)mGR.GroundY=-0.1f;
			else mGR.GroundY=0;
		}
		
		
		
		// After 100 frames with no kind-3-or-higher touch, the ground moves back right by 0.05 per
		// frame. It stops at -0.15, where the shake also stops.
		if(mGR.ResetCount>100){
			mGR.GroundX+=0.05f;
			if(mGR.GroundY==0)mGR.GroundY=-0.1f;
			else mGR.GroundY=0;
			if(mGR.GroundX>=-0.15f){ mGR.GroundX=-0.15f;mGR.GroundY=0;}
		}
		for(int i=0;i<mGR.moChar.length;i++){
			// itsDeth counts the crush animation. It goes up only on frames whose score is a
			// multiple of 3.
			if(mGR.moChar[i].itsDeth>0 && mGR.mScore%3==0)mGR.moChar[i].itsDeth++;

			// The character is hit if the last finger point lies within half a character texture
			// (plus 0.01) of its position. Unlike the check in HandleGame, a character already
			// crushed here is ignored.
			if(isPDown && CircRectsOverlap(mGR.moChar[i].x, mGR.moChar[i].y, 
					mGR.mTex_Char[0].width()/2f , mGR.mTex_Char[0].Height()/2f , 
					px,py, 0.010f)){
				if(!mGR.moChar[i].itsTuch && mGR.moChar[i].itsDeth==0){
					mGR.moChar[i].itsTuch=true;
					// Kinds 3 and up (the zombie sound) reset the recovery timer, push the ground
					// left and vibrate for 200 ms. Kinds 0 to 2 only play the tap sound.
					if(mGR.moChar[i].no>2){
						mGR.ResetCount=0;
						mGR.mVibrator.cancel();
						mGR.move+=5;
						mGR.mVibrator.vibrate(200);
						M.sound4(mGR.mContext, R.drawable.zombie);
					}
					else M.sound2(mGR.mContext, R.drawable.tap);
				}
			}

			// A touched character flies straight up by 0.1 per frame until it passes y = 1.2 and
			// respawns.
			if(mGR.moChar[i].itsTuch)mGR.moChar[i].y+=0.1f;
			else{
				mGR.moChar[i].x+=mGR.moChar[i].vx;
				mGR.moChar[i].y+=mGR.moChar[i].vy;
				// Untouched moChar entries bounce between y = -0.5 and 0.5 by flipping vy.
				if(mGR.moChar[i].y>0.5f)mGR.moChar[i].vy=-mGR.moChar[i].vy;
				else if(mGR.moChar[i].y<-0.5f)mGR.moChar[i].vy=-mGR.moChar[i].vy;
			}

			// The crush line is the ground's right edge, GroundX plus half the ground width. Only
			// kinds 0 to 2 cost a life, and itsDeth == 0 makes each one count once.
			if(mGR.moChar[i].x>mGR.GroundX+mGR.mTex_Ground.width()/2 && mGR.moChar[i].itsDeth==0 && mGR.moChar[i].no<3 ){
				M.sound1(mGR.mContext, R.drawable.crush);
				mGR.mLives--;
				mGR.moChar[i].itsDeth++;
				mGR.moChar[i].vy=0;
				mGR.moChar[i].vx=0;
				Log.d(getClass().getName(), "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~"+mGR.moChar[i].y);
				// mark the blade band (top, middle, bottom) where the pet was crushed
				if(mGR.moChar[i].y>0)
					mGR.blood[0]=true;
				else
					if(mGR.moChar[i].y>-0.4)
						mGR.blood[1]=true;
					else
						mGR.blood[2]=true;



			}
			// A moChar respawns once it leaves the right side, flies off the top, or finishes its
			// crush animation (itsDeth above 3).
			if(mGR.moChar[i].x>1.1f  || mGR.moChar[i].y>1.2f || mGR.moChar[i].itsDeth>3){
				// The new position is 0.5 left of the leftmost moChar. vy comes from nextFloat() %
				// 0.1, which lies in [0, 0.1), and the kind from |nextInt() % 6|, which is 0 to 5.
				mGR.moChar[i].set(findLowest()-0.5f, 
						 0, M.BGSPEED, (mGR.mRand.nextFloat()%0.1f), Math.abs(mGR.mRand.nextInt()%6));

			}
		}
		// moChar2 entries follow the same touch and crush rules, but run the crush check before
		// the touch check, do not bounce, and are not respawned one by one.
		for(int i=0;i<mGR.moChar2.length;i++){
			if(mGR.moChar2[i].itsDeth>0 && mGR.mScore%3==0)mGR.moChar2[i].itsDeth++;
			
			
			if(mGR.moChar2[i].x>mGR.GroundX+mGR.mTex_Ground.width()/2 && mGR.moChar2[i].itsDeth==0 && mGR.moChar2[i].no<3 ){
				M.sound1(mGR.mContext, R.drawable.crush);
				mGR.mLives--;
				mGR.moChar2[i].itsDeth++;
				mGR.moChar2[i].vy=0;
				mGR.moChar2[i].vx=0;

			}
			if(isPDown && CircRectsOverlap(mGR.moChar2[i].x, mGR.moChar2[i].y, 
					mGR.mTex_Char[0].width()/2f , mGR.mTex_Char[0].Height()/2f , 
					px,py, 0.010f)){
				if(!mGR.moChar2[i].itsTuch && mGR.moChar2[i].itsDeth==0){
					mGR.moChar2[i].itsTuch=true;
					if(mGR.moChar2[i].no>2){
						mGR.ResetCount=0;
						mGR.mVibrator.cancel();
						mGR.move+=5;
						mGR.mVibrator.vibrate(200);
						M.sound4(mGR.mContext, R.drawable.zombie);
					}
					else M.sound2(mGR.mContext, R.drawable.tap);
				}
			}

			if(mGR.moChar2[i].itsTuch)mGR.moChar2[i].y+=0.1f;
			else{
				mGR.moChar2[i].x+=mGR.moChar2[i].vx;
				mGR.moChar2[i].y+=mGR.moChar2[i].vy;
			}
			// Once the crush animation reaches 4, the entry is parked at x = 1.5 with vx 0.1.
			// Setting itsDeth to 6 stops this block from running again for it.
			if(mGR.moChar2[i].itsDeth==4){
				mGR.moChar2[i].set(1.5f,0,0.1f,0f,0);
				mGR.moChar2[i].itsDeth=6;
			}
		}


		// Only element 0 is checked. When it passes 3.1 on either axis, a coin flip calls
		// pattern2(-6) or pattern1(-7) on the renderer.
		if(mGR.moChar2[0].x > 3.1f || mGR.moChar2[0].y > 3.1f){
			if(mGR.mRand.nextBoolean())mGR.pattern2(-6);
			else mGR.pattern1(-7);

		}
		// The game ends when lives run out or the ground has been pushed past -1.6.
		if(mGR.mLives<1 || mGR.GroundX<-1.6f){
			M.GameScreen=4;
			M.loopStop();
			// mHScore already follows mScore during play, so a new record shows as equal
			if(mGR.mScore>=mGR.mHScore){
				// The record is stored under the "mHScore" key in the "X" preferences file, where
				// GameRenderer.init reads it. commit() writes before returning.
				SharedPreferences settings = mGR.mContext.getSharedPreferences("X", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				mGR.mHScore=mGR.mScore;
				edit.putInt("mHScore", mGR.mHScore);

				edit.commit();

			}
			

		}
		

	}
	
	/**
	 * gameLogic runs before anything is drawn, so each frame shows the state just computed.
	 */
	void DrawGamePlay(GL10 gl){
		count++;
		gameLogic();
		mGR.mTex_BG.draw(gl);
		
		
		// The red backdrop is centred on the crush line and rises and falls with the ground's
		// shake.
		mGR.mTex_RedBG.drawPos(gl,mGR.GroundX+mGR.mTex_Ground.width()/2f, -1.1f+mGR.mTex_RedBG.Height()/2f+mGR.GroundY);
		// 13 rows of blades at y = 0.2 - i*0.1, one on each side of the crush line, turning by
		// count*10 per frame. Rows 0 to 3 (0.2 to -0.1), 4 to 7 (-0.2 to -0.5) and 8 to 12 (-0.6
		// to -1.0) switch to the bloody texture while blood[0], blood[1] or blood[2] is set. For
		// example, a crush at y = -0.2 sets blood[1] and colours rows 4 to 7.
		for(int i=0;i<13;i++){
			
			if(mGR.blood[0] && i<4){
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f+mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f-mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
			}else if(mGR.blood[1] && i<8 && i>=4){
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f+mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f-mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
			}else if(mGR.blood[2] && i>=8){
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f+mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
				mGR.mTex_bladeb.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f-mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
			}
			else {
				mGR.mTex_blade.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f+mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
				mGR.mTex_blade.drawRotet(gl, count*10, 
						mGR.GroundX+mGR.mTex_Ground.width()/2f-mGR.mTex_blade.width()/2f,
						0.200000f-i*0.1f+mGR.GroundY);
				}
		}
		// The ground and tree tiles follow GroundX and GroundY, so pushing the ground also moves
		// the scenery.
		mGR.mTex_Ground.drawPos(gl,mGR.GroundX-1+mGR.mTex_Ground.width()/2f-0.05f,
				-1+mGR.mTex_Ground.Height()/2f+mGR.GroundY);
		mGR.mTex_GroundF.drawPos(gl,mGR.GroundX-1+mGR.mTex_Ground.width()*3/2f+0.20f, 
				-1+mGR.mTex_Ground.Height()/2f+mGR.GroundY);
		mGR.mTex_Tree.drawPos(gl,mGR.GroundX-1+mGR.mTex_Ground.width()/2f-0.05f,
				1-mGR.mTex_Tree.Height()/2f+mGR.GroundY);
		mGR.mTex_TreeF.drawPos(gl,mGR.GroundX-1+mGR.mTex_Ground.width()*3/2f+0.20f, 
				1-mGR.mTex_Tree.Height()/2f+mGR.GroundY);
		for(int i=0;i<mGR.moChar.length;i++){
			// Only characters with x between -1.5 and 1.5 are drawn, so those waiting to the left
			// or parked to the right are skipped.
			if(mGR.moChar[i].x>-1.5f && mGR.moChar[i].x< 1.5f){
				if(mGR.moChar[i].itsDeth==0)
					mGR.mTex_Char[mGR.moChar[i].no].drawPos(gl, mGR.moChar[i].x, mGR.moChar[i].y);
				else {
					// A crushed character picks its animation frame as itsDeth modulo the kind's
					// frame count. Only kinds 0 to 2 can be crushed, so only those kinds have
					// animations.
					if(mGR.moChar[i].no == 0){
						mGR.mTex_Char1[mGR.moChar[i].itsDeth%mGR.mTex_Char1.length].
						drawPos(gl, mGR.moChar[i].x, mGR.moChar[i].y);
					}
					if(mGR.moChar[i].no == 1){
						mGR.mTex_Char2[mGR.moChar[i].itsDeth%mGR.mTex_Char2.length].
						drawPos(gl, mGR.moChar[i].x, mGR.moChar[i].y);
					}
					if(mGR.moChar[i].no == 2){
						mGR.mTex_Char3[mGR.moChar[i].itsDeth%mGR.mTex_Char3.length].
						drawPos(gl, mGR.moChar[i].x, mGR.moChar[i].y);
					}
					// Drawing also moves a crushed character up by 0.05 per frame (0.1 for
					// moChar2), on top of gameLogic's movement.
					mGR.moChar[i].y+=0.05f;
				}
			}
		}
		for(int i=0;i<mGR.moChar2.length;i++){
			if(mGR.moChar2[i].x>-1.5f && mGR.moChar2[i].x< 1.5f){
				if(mGR.moChar2[i].itsDeth==0)
					mGR.mTex_Char[mGR.moChar2[i].no].drawPos(gl, mGR.moChar2[i].x, mGR.moChar2[i].y);
				else {
					if(mGR.moChar2[i].no == 0){
						mGR.mTex_Char1[mGR.moChar2[i].itsDeth%mGR.mTex_Char1.length].
						drawPos(gl, mGR.moChar2[i].x, mGR.moChar2[i].y);
					}
					if(mGR.moChar2[i].no == 1){
						mGR.mTex_Char2[mGR.moChar2[i].itsDeth%mGR.mTex_Char2.length].
						drawPos(gl, mGR.moChar2[i].x, mGR.moChar2[i].y);
					}
					if(mGR.moChar2[i].no == 2){
						mGR.mTex_Char3[mGR.moChar2[i].itsDeth%mGR.mTex_Char3.length].
						drawPos(gl, mGR.moChar2[i].x, mGR.moChar2[i].y);
					}
					mGR.moChar2[i].y+=0.1f;
				}
			}
		}


		mGR.mTex_Score.drawPos(gl, -0.820f, 0.90f);
		drawNumber(gl, mGR.mScore, -0.620f, 0.90f);
		mGR.mTex_Live.drawPos(gl, 0.670f, 0.90f);
		drawNumber(gl, mGR.mLives, 0.850f, 0.90f);
		// The pause button is highlighted while HandleGame sees the finger over it.
		mGR.mTex_pause[mGR.mMenuSel%2].drawPos(gl, 0.860f, -0.820f);
	}
	
	/**
	 * Tests whether a point lies in a box centred at (CRX, CRY) with half-extents CRDX and CRDY,
	 * grown by radius on each side. For example, with the centre at (0, -0.8), half-width 0.2 and
	 * radius 0.01, x = 0.21 passes and x = 0.22 fails.
	 */
	boolean CircRectsOverlap(
			float CRX, float CRY, 
			float CRDX, float CRDY,
			float centerX, float centerY, 
			float radius){
		return ((Math.abs(centerX-CRX)<=(CRDX+radius))&&
				(Math.abs(centerY-CRY)<=(CRDY+radius)));
	}
	// maps screen pixels to world coordinates in [-1, 1]
	float screen2worldX(float screen) {
		// For example, x = 600 on a screen 800 wide gives (0.75 - 0.5) * 2 = 0.5.
		return (screen / M.ScreenWidth - 0.5f) * 2f;
	}

	float screen2worldY(float screen) {
		// The sign is negated so the top of the screen is positive. For example, y = 120 on a
		// screen 480 high gives (0.25 - 0.5) * -2 = 0.5.
		return (screen / M.ScreenHieght - 0.5f) * -2f;
	}
	/**
	 * The last finger position in world space, written by HandleGame and read by gameLogic while
	 * isPDown is true.
	 */
	float px,py;
	
	
	/**
	 * Only moChar gets an immediate touch test here; moChar2 is caught by gameLogic on the next
	 * frame.
	 */
	boolean HandleGame(MotionEvent event) {
			mGR.mMenuSel=0;
			if(CircRectsOverlap(0.860f,-0.820f,
					mGR.mTex_pause[0].width()/2, 
					mGR.mTex_pause[0].Height()/2,
					screen2worldX(event.getX()), 
					screen2worldY(event.getY()),
					0.010f)){
				mGR.mMenuSel = 1;
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() ==MotionEvent.ACTION_MOVE){
				// A press on the pause button does not count as touching characters.
				if(mGR.mMenuSel!=1){
					isPDown=true;
					px=screen2worldX(event.getX());
					py=screen2worldY(event.getY());
					for(int i=0;i<mGR.moChar.length;i++){
						if(CircRectsOverlap(mGR.moChar[i].x, mGR.moChar[i].y, 
								mGR.mTex_Char[0].width()/2f , mGR.mTex_Char[0].Height()/2f , 
								px,py, 0.010f)){
							if(!mGR.moChar[i].itsTuch){
								mGR.moChar[i].itsTuch=true;
								if(mGR.moChar[i].no>2){
									mGR.ResetCount=0;
									mGR.mVibrator.cancel();
									mGR.move+=5;
									mGR.mVibrator.vibrate(200);
									M.sound4(mGR.mContext, R.drawable.zombie);
								}
								else M.sound2(mGR.mContext, R.drawable.tap);
							}
						}
					}
				}
			}
			if(event.getAction() ==MotionEvent.ACTION_UP){
				isPDown=false;
				// Pause happens on release over the button: the screen changes to 7 and the music
				// loop stops.
				if(mGR.mMenuSel==1){
					M.GameScreen=7;
					M.loopStop();
				}
				mGR.mMenuSel = 0;
			}
			return true;
		}
		
		
	/**
	 * Draws each decimal digit dx apart, starting at x. Any character that is not a digit with a
	 * glyph is skipped but still takes up its place. For example, -5 leaves x empty for the '-'
	 * and draws the 5 at x + dx.
	 */
	void drawNumber(GL10 gl,int no,float x,float y){
		float dx = mGR.mTex_Font[0].width();
		String strs = no+"";
		for(int i = 0;i<strs.length();i++){
			int k = strs.charAt(i) - '0';
			if(k>=0 && k< mGR.mTex_Font.length){
				mGR.mTex_Font[k].drawPos(gl, i*dx+x, y);
			}
		}
	}
	/**
	 * The minimum starts at 0, so the result is never above 0. Respawned characters therefore line
	 * up to the left of the screen, each 0.5 behind the leftmost one.
	 */
	float findLowest() {
		float lowest = 0;
		for (int i = 0; i < mGR.moChar.length; i++) {
			if (mGR.moChar[i].x < lowest) {
				lowest = mGR.moChar[i].x;
			}
		}
		return lowest;
	}
	
}
