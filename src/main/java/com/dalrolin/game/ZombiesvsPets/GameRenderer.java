/*
 * Runs the game's OpenGL drawing and holds its state. The constructor loads every texture from
 * assets, builds the character arrays, loads sound, reads the saved high score, resets play, then
 * creates the Group that draws the scene and the banner ad. Each frame clears the buffers, lets
 * the Group draw, adds an ad layer when M.GameScreen is 7, 11 or 12, and sleeps so frames start
 * about 50 ms apart. pattern1 and pattern2 rearrange the seven entries of moChar2 in a cluster.
 * destry writes the score to preferences and recycles the textures.
 */
package com.dalrolin.game.ZombiesvsPets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer  {

	SimplePlane mTexAdd;
	SimplePlane mTexSkip;

	SimplePlane mTex_BG;
	SimplePlane mTex_Menu;
	SimplePlane mTex_RedBG;
	SimplePlane mTex_blade,mTex_bladeb,mTex_Ground,mTex_GroundF,mTex_Tree,mTex_TreeF;
	SimplePlane mTex_Char1[],mTex_Char2[],mTex_Char3[];
	SimplePlane mTex_LOGO,mTex_splashbg,mTex_splash;
	SimplePlane mTex_help,mTex_play,mTex_exit,
	mTex_more,mTex_sound,mTex_about,mTex_highscore;
	SimplePlane mTex_Gameover,mTex_Aboutimg;
	SimplePlane mTex_Rating[];
	
	SimplePlane mTex_back[],mTex_highscr,mTex_SOff[],mTex_pause[],mTex_resume[],mTex_menubt[],mTex_sundbt[],mTex_Help,mTex_Live,mTex_Score;

	SimplePlane mTex_Font[],mTex_Char[];
	/**
	 * The context must be a Start, or the cast fails. init runs before root and mAditute exist,
	 * and mContext is set first because init and Aditute both read it.
	 */
	public GameRenderer(Context context) {
		
		mContext=context;
		mStart =(Start)context;
		init();
		root = new Group(this);
		mAditute = new Aditute(99, this);
		}
	long startTime;
	boolean isfirst=true;
	Random mRand = new Random();
	Vibrator mVibrator = null;
	Context mContext;
	Start mStart = null;


	float GroundX;
	int ResetCount;
	int move,mScore;
	Character [] moChar;
	Character [] moChar2;
	boolean [] blood;
	/**
	 * reset, which init calls, replaces this starting value with 20.
	 */
	int mHScore=0,mLives=10;
	int NewScore=0;
	Aditute mAditute=null;
	float GroundY;
	
	int mMenuSel;
	/**
	 * Receives this renderer, so it is created only after init has filled in the textures and
	 * arrays.
	 */
	final Group root; 
	int AdSel;
	
	void init()
	{
		
		
		mTexAdd = add("ad.png");
		mTexSkip = add("skip.png");
		mTex_Aboutimg = add("aboutimg.png");
		mTex_Help = add("helpimg.png");
		mTex_splashbg= add("splashbg.png");
		mTex_LOGO= add("mano.png");
		mTex_splash= add("splash.png");
		mTex_highscr = add("highscoreimg.png");
		mTex_Gameover = add("gameoverimg.png");
		mTex_back= new SimplePlane[2];
		mTex_back[0] = add("back.png");
		mTex_back[1] = add("backselect.png");
		mTex_SOff= new SimplePlane[2];
		mTex_SOff[0] = add("soundoff.png");
		mTex_SOff[1] = add("soundoffselect.png");
		mTex_pause= new SimplePlane[2];
		mTex_pause[0] = add("pause.png");
		mTex_pause[1] = add("pauseselect.png");
		mTex_resume= new SimplePlane[2];
		mTex_resume[0] = add("resume.png");
		mTex_resume[1] = add("resumeselect.png");
		mTex_menubt= new SimplePlane[2];
		mTex_menubt[0] = add("menubt.png");
		mTex_menubt[1] = add("menubtselect.png");
		mTex_sundbt= new SimplePlane[4];
		mTex_sundbt[0] = add("soundbtoff.png");
		mTex_sundbt[1] = add("soundbtoffselect.png");
		mTex_sundbt[2] = add("soundbton.png");
		mTex_sundbt[3] = add("soundbtonselect.png");
		mTex_Rating= new SimplePlane[2];
		mTex_Rating[0] = add("rating.png");
		mTex_Rating[1] = add("ratingselect.png");
		mTex_BG = add("bg.png");
		mTex_Menu = add("menu.png");
		mTex_RedBG = add("bloodlayer.png");
		mTex_blade = add64("blade.png");
		mTex_bladeb = add64("bloodyblade.png");
		mTex_Ground = add("ground.png");
		// Mirrored copies let the ground and tree be drawn facing either way without a second
		// asset file.
		mTex_GroundF = addBitmap(FlipHorizontal(LoadImgfromAsset("ground.png")));
		mTex_Tree = add("tree.png");
		mTex_TreeF = addBitmap(FlipHorizontal(LoadImgfromAsset("tree.png")));
		mTex_about = add("about.png");
		mTex_exit = add("exit.png");
		mTex_help = add("help.png");
		mTex_highscore = add("highscore.png");
		mTex_more = add("more.png");
		mTex_play = add("play.png");
		mTex_sound = add("sound.png");
		mTex_Live = add("lives.png");
		mTex_Score = add("score.png");
		
		mTex_Char1= new SimplePlane[4];
		mTex_Char1[0] = add("cowdead1.png");
		mTex_Char1[1] = add("cowdead2.png");
		mTex_Char1[2] = add("cowdead3.png");
		mTex_Char1[3] = add("cowdead4.png");
		
		mTex_Char2= new SimplePlane[4];
		mTex_Char2[0] = add("goatdead1.png");
		mTex_Char2[1] = add("goatdead2.png");
		mTex_Char2[2] = add("goatdead3.png");
		mTex_Char2[3] = add("goatdead4.png");
		
		mTex_Char3= new SimplePlane[4];
		mTex_Char3[0] = add("pigdead1.png");
		mTex_Char3[1] = add("pigdead2.png");
		mTex_Char3[2] = add("pigdead3.png");
		mTex_Char3[3] = add("pigdead4.png");
		
		mTex_Char= new SimplePlane[6];
		mTex_Char[0] = add("cow.png");
		mTex_Char[1] = add("goat.png");
		mTex_Char[2] = add("pig1.png");
		mTex_Char[3] = add("zombie1.png");
		mTex_Char[4] = add("zombie2.png");
		mTex_Char[5] = add("zombie3.png");
		
		font();

		// moChar2 has seven entries because pattern1 and pattern2 each set exactly seven slots;
		// blood holds three flags that reset clears.
		moChar = new Character[10];
		for(int i=0;i<moChar.length;i++)
		{
			moChar[i] = new Character ();
		}
		moChar2 = new Character[7];
		for(int i=0;i<moChar2.length;i++)
		{
			moChar2[i] = new Character ();
		}
		blood = new boolean[3];

		
		mVibrator = (Vibrator) mStart.getSystemService(Context.VIBRATOR_SERVICE);
		
		M.loadSound(mContext);
		// reset needs the character arrays and mRand, so it comes after they exist. The high score
		// is read from the same "X" preferences and "mHScore" key that destry writes.
		reset();
		
		SharedPreferences prefs = mContext.getSharedPreferences("X",Context.MODE_PRIVATE);
		mHScore = prefs.getInt("mHScore",mHScore);
		
		M.GameScreen =0;
	}
	
	void reset()
	{
		 
				
		GroundX=0f;
		ResetCount=0;
		
		for(int i=0;i<moChar.length;i++)
		{
			// Characters start off to the left, from -1.2 down to -5.7 in steps of 0.5.
			// nextFloat() % 0.1 keeps vy in [0, 0.1), e.g. 0.37 gives about 0.07. i % 6 cycles
			// image indices 0 to 5, matching the six mTex_Char textures.
			moChar[i].set(-1.2f-i*0.5f, 0f, 0.03f, mRand.nextFloat()%0.1f,i%6);
		}
		// The -0.15 ground offset replaces the 0 set above, and pattern1(-25) parks the cluster
		// far to the left.
		GroundX=-0.15f;
		pattern1(-25f);
		
		if(M.GameScreen==3)
		{
			// Background music restarts only when reset is called while M.GameScreen is 3.
			M.play( mContext,R.drawable.bgsound);
		}
		M.BGSPEED = 0.03f;
		mScore=0;
		
		mLives=20;
		
		for(int i=0;i<blood.length;i++)
		{
			blood[i]=false;
		
		}
		Log.d(""," ~~~~~~~~~~~~~~~~~~~~~ " + M.GameScreen);
	
	}
	
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 0);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_NICEST);
        // Alpha testing drops fully transparent pixels, so with depth testing on they do not write
        // depth and hide what is drawn behind them.
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glAlphaFunc(GL10.GL_GREATER, 0f);
        Log.d(getClass().getName(), "************************************onSurfaceCreated************************************");
	    
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		Log.d(getClass().getName(), "=---------------------------------onSurfaceChanged=---------------------------------");
	    gl.glViewport(0, 0, width, height);
        // Both matrices are identity, so drawing coordinates run from -1 to 1 on each axis
        // whatever the screen's shape.
        gl.glMatrixMode(GL10.GL_PROJECTION);		// set matrix to projection mode
        gl.glLoadIdentity();						// reset the matrix to its default state
        gl.glMatrixMode(GL10.GL_MODELVIEW);		// set matrix to modelview mode
        gl.glLoadIdentity();						// reset the matrix to its default state
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
		
        gl.glLoadIdentity();
        
        root.draw(gl);
        
        System.out						.println("!!!!!!!!!!!!!!!!!      " + M.GameScreen);
        
        // The ad layer is drawn after root, and only for screens 7 (DrawAd2) and 11 or 12
        // (DrawAd).
        switch (M.GameScreen) {
		
		case 7:

			root.DrawAd2(gl);
			break;
		case 11:
		case 12:

			root.DrawAd(gl);
			break;
		
		default:
			break;
		}
       
	        
        
	    // cap the frame rate at one frame per 50 ms
	    long dt = System.currentTimeMillis() - startTime;
	    if( dt < 50 ){
	     try
	     {
	      Thread.sleep( 50 - dt );
	     }
	     catch (InterruptedException e)
	     {
	      e.printStackTrace();
	     }
	    }
	    startTime=System.currentTimeMillis();
	    
	}

	
	/**
	 * LoadImgfromAsset returns null for a missing asset; getWidth then throws, the catch swallows
	 * it, and the caller gets null.
	 */
	SimplePlane add(String ID)
	{
		SimplePlane SP=null;
		//Create as bitmap
		Bitmap b=LoadImgfromAsset(ID);
		try{
		SP=new SimplePlane(b.getWidth()/480f, b.getHeight()/320f);
		SP.loadBitmap(b);
		}
		catch (Exception e) {}
		return SP;
	}
	SimplePlane add32(String ID)
	{
		SimplePlane SP=null;
		//Create as bitmap
		Bitmap b=LoadImgfromAsset(ID);
		try{
		// add32, add64 and add8 use fixed sizes instead of the image's pixel size and stretch the
		// bitmap to power-of-two sides first; errors are logged and null is returned.
		SP=new SimplePlane(0.067f, 0.067f);
		b=	TwoPower(b);
		SP.loadBitmap(b);
		}
		catch (Exception e) 
		{ 
			Log.d(getClass().getName()+"   ---  ", e.toString()); 
		}
		return SP;
	}
	SimplePlane add64(String ID)
	{
		SimplePlane SP=null;
		//Create as bitmap
		Bitmap b=LoadImgfromAsset(ID);
		try{
		SP=new SimplePlane(0.13f, 0.13f);
		b=	TwoPower(b);
		SP.loadBitmap(b);
		}
		catch (Exception e) 
		{ 
			Log.d(getClass().getName()+"   ---  ", e.toString());
		}
		return SP;
	}
	SimplePlane  add8(String ID)
	{
		SimplePlane SP=null;
		//Create as bitmap
		Bitmap b=LoadImgfromAsset(ID);
		try{
		SP=new SimplePlane(0.0167f, 0.0167f);
		b=	TwoPower(b);
		SP.loadBitmap(b);
		}
		catch (Exception e) 
		{ 
			Log.d(getClass().getName()+"   ---  ", e.toString());
		}
		return SP;
	}
	SimplePlane  addBitmap(Bitmap b)
	{
		SimplePlane SP=null;
		//Create as bitmap
		try{
		SP=new SimplePlane(b.getWidth()/480f, b.getHeight()/320f);
		SP.loadBitmap(b);
		}
		catch (Exception e) 
		{ 
		}
		return SP;
	}
	/**
	 * Any failure to open or decode yields null, and the stream is left open if decoding throws.
	 */
	Bitmap LoadImgfromAsset(String ID)
	{
		 Bitmap bitmap = null;
	      try {
		    InputStream  bitmapStream = mContext.getAssets().open( ID );
	        bitmap = BitmapFactory.decodeStream( bitmapStream );
	        bitmapStream.close();
	      } catch( Exception e ) {
	      }
	      return bitmap;
	}
	Bitmap FlipHorizontal(Bitmap bitmapOrg) 
	{
		// create new matrix object 
		Matrix matrix = new Matrix(); 
		// A horizontal scale of -1 mirrors the image, the rotation by 0 changes nothing, and the
		// result keeps the original width and height.
		matrix.postScale(-1.0f, 1.0f);
		matrix.postRotate(0);
		
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true); 
	}
	Bitmap PTImg( Bitmap bitmapOrg )
	{
		// calculate the scale 
		float scaleWidth = 1.0f;
		float scaleHeight = 1.0f;
		// create new matrix object 
		Matrix matrix = new Matrix(); 
		// resize the bit map 
		matrix.postScale(scaleWidth, scaleHeight); 
		// setup rotation degree 
		matrix.postRotate(90);
		// With unit scale and a 90 degree turn, the result has width and height swapped.
		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true); 
	}
	Bitmap TwoPower( Bitmap bitmapOrg )
	{
		// get image size 
		int width = bitmapOrg.getWidth(); 
		int height = bitmapOrg.getHeight(); 
		// calculate new propotion
		int newWidth  =PT( width ); 
		
		int newHeight  =PT( height ); 
		// calculate the scale 
		float scaleWidth = (float)newWidth/width; 
		float scaleHeight = (float)newHeight/height; 
		// create new matrix object 
		Matrix matrix = new Matrix(); 
		// resize the bit map 
		matrix.postScale(scaleWidth, scaleHeight); 
		matrix.postRotate(0);
		return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true); 
	}
	// rounds up to the next power of two
	int PT(int x) 
	{ 
	int i = x-1;
	int j;
	 // Shifts of 1, 2, 4, 8 and 16 copy the highest set bit into every lower bit (the shift binds
	 // tighter than |), so x=100 gives i=99, then 127, and returns 128. x=64 returns 64 and x=0
	 // returns 0, while inputs above 2^30 overflow to a negative result.
	 for (j = 1; j < 32; j <<= 1)
	i = i | i >> j; 
	return i+1; 
	} 
	void font()
	{
		mTex_Font = new SimplePlane[11];
		
		Bitmap b = LoadImgfromAsset("font_strip.png");
		// The strip is cut into 11 equal slices with integer division, e.g. width 330 gives
		// 30-pixel slices and slice 3 starts at 90; if the width is not a multiple of 11, the last
		// pixels are dropped. Unlike add, nothing here catches a failed load.
		for(int i=0;i<11;i++)
		{
				mTex_Font[i] = addBitmap( Bitmap.createBitmap(b, b.getWidth()*i/11, 0, b.getWidth()/11, b.getHeight(), null, true));
		}
	}
	
	final float OBS_WIDTH=0.5f;
	
	void pattern1(float x)
	{
		// im1 picks the base of one group of three image indices (3 to 5, or 0 to 2 half the
		// time), and im2 always comes from the other group. Math.abs of nextInt() % 3 keeps each
		// offset in 0 to 2.
		int im1 = 3;
		int im2 = Math.abs(mRand.nextInt()%3);
		if(mRand.nextBoolean())
		{
			im1 = 0;
			im2 += 3;
		}
		// Seven slots in three rows at y = 0.5, 0 and -0.5: two at x±0.2, three at x-0.4, x and
		// x+0.4, and two at x±0.2, all moving at 0.02.
		moChar2[0].set(x - OBS_WIDTH *0.4f,  OBS_WIDTH, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		moChar2[1].set(x + OBS_WIDTH *0.4f,  OBS_WIDTH, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		
		moChar2[2].set(x - 0.8f*OBS_WIDTH,  0, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		// The centre slot takes im2, so it always shows an image from the group the others do not
		// use.
		moChar2[3].set(x + 0.0f*OBS_WIDTH,  0, 0.02f, 0.0f, im2);
		moChar2[4].set(x + 0.8f*OBS_WIDTH,  0, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		
		moChar2[5].set(x - OBS_WIDTH *0.4f, -OBS_WIDTH, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		moChar2[6].set(x + OBS_WIDTH *0.4f, -OBS_WIDTH, 0.02f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		
	}
	void pattern2(float x)
	{
		int im1 = 3;
		int im2 = Math.abs(mRand.nextInt()%3);
		if(mRand.nextBoolean())
		{
			im1 = 0;
			im2 += 3;
		}
		// Only five slots form this cluster: a column at x with rows at 0.5, 0 and -0.5, plus
		// x±0.4 on the middle row, all moving at 0.01.
		moChar2[0].set(x - OBS_WIDTH *0.0f,  OBS_WIDTH, 0.01f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		moChar2[1].set(x + OBS_WIDTH *0.80f, 0, 0.01f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		
		moChar2[2].set(x - 0.80f*OBS_WIDTH,  0, 0.01f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		moChar2[3].set(x - 0.0f*OBS_WIDTH,  0, 0.01f, 0.0f, im2);
		moChar2[4].set(x + 0.0f*OBS_WIDTH,  -OBS_WIDTH, 0.01f, 0.0f, im1 + Math.abs(mRand.nextInt()%3));
		
		// The last two slots are parked 3 units behind the cluster with zero speed and image index
		// 4.
		moChar2[5].set(x - 3.0f,  -OBS_WIDTH,0.0f, 0.0f, 4);
		moChar2[6].set(x - 3.0f,  -OBS_WIDTH,0.0f, 0.0f, 4);
		
	}
	
	 
	void destry()
	{
		 
		// commit writes synchronously before the textures are released.
		SharedPreferences prefs = mContext.getSharedPreferences("X", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		 
		if(mHScore<=mScore)
			edit.putInt( "mHScore", mHScore );
		
		edit.commit();
		
		
		// One try covers every recycle, so the first exception, for instance from a null plane,
		// skips all the recycles after it.
		try {
			mTex_BG.recycle(); 
			mTex_Menu.recycle();
			
			mTex_splashbg.recycle(); 
			mTex_RedBG.recycle();
			mTex_blade.recycle(); 
			mTex_Ground.recycle();
			mTex_GroundF.recycle(); 
			mTex_Tree.recycle();
			mTex_Aboutimg.recycle();
			
			mTex_Help.recycle();
			 
			mTex_highscr.recycle();
			mTex_Gameover.recycle();
			 
			mTex_about.recycle();
			mTex_exit.recycle(); 
			mTex_help.recycle(); 
			mTex_highscore.recycle();
			mTex_more.recycle();
		
			mTex_play.recycle(); 
			mTex_sound.recycle(); 
			mTex_Live.recycle(); 
			mTex_Score.recycle(); 
		
			
			for(int i=0;i<(mTex_Font.length);i++)
				mTex_Font[i].recycle();
			for(int i=0;i<(mTex_Char.length);i++)
				mTex_Char[i].recycle();
			for(int i=0;i<(mTex_back.length);i++)
				mTex_back[i].recycle();
			for(int i=0;i<(mTex_SOff.length);i++)
				mTex_SOff[i].recycle();
			
			
			for(int i=0;i<(mTex_Char1.length);i++)
				mTex_Char1[i].recycle();
			for(int i=0;i<(mTex_Char2.length);i++)
				mTex_Char2[i].recycle();
			for(int i=0;i<(mTex_Char3.length);i++)
				mTex_Char3[i].recycle();
			
			for(int i=0;i<(mTex_pause.length);i++)
				mTex_pause[i].recycle();
			
			for(int i=0;i<(mTex_resume.length);i++)
				mTex_resume[i].recycle();
			for(int i=0;i<(mTex_menubt.length);i++)
				mTex_menubt[i].recycle();
			for(int i=0;i<(mTex_sundbt.length);i++)
				mTex_sundbt[i].recycle();
		
		} catch (Exception e) {
		}
	}
	
}
