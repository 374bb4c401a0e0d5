/*
 * Fetches a banner ad from an ad server in the background and turns its image into a texture for
 * the renderer. Creating the object checks whether wifi or mobile data is available and, if so,
 * starts a thread that downloads the ad page and keeps its first two server links: the click
 * target in outgoing and the image address in incomming. Creating MyurlDisplayer starts a second
 * thread that downloads and decodes the image, and creating MyAdDisplayer builds mTex_Add from it.
 * These threads write outgoing, incomming and mTex_Add for the renderer and onClick to read later.
 */
package com.dalrolin.game.ZombiesvsPets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Aditute {

	int mZoneId;
	GameRenderer mGR;
	private String adURLString;
	
	private String outgoing;
	private String incomming;
	
	public Aditute(int ZoneId,GameRenderer _mGR)
	{
		mZoneId=ZoneId;
		mGR=_mGR;
		// Field initializers run before this body, so both Handlers already exist and are bound to
		// the Looper of the constructing thread; new Handler() fails on a thread that has none.
		// mGR.mContext must already be set because the check below reads it.
		checkNetworkStatus();
	}
	
	private Thread updaterThread;
	private Thread mMyUrlThread;
	
	public boolean checkNetworkStatus(){ 
		boolean result=false;
		ConnectivityManager connMgr = (ConnectivityManager) mGR.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
		
		// Either may be null: a wifi-only tablet has no mobile network info.
		if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) { 
			// The current time in hex is cut to its last six digits, e.g. "18f3a2b4c5d" becomes
			// "2b4c5d", giving each request a changing n parameter.
			String newCallbackId = Long.toString(System.currentTimeMillis(),16);
			if (newCallbackId.length() > 6) {
				newCallbackId = newCallbackId.substring(newCallbackId.length() - 6);
			}
			
			adURLString = "http://ads.example/openx-server/www/delivery/afr.php?zoneid=" + mZoneId + "&n=" + newCallbackId;
			System.out						.println("Firast Url============       " + adURLString);
			mMyUrlThread = new Thread(mMyUrl);
			mMyUrlThread.start();
			result=true;
			
			// The screen moves from 2 to 12 whether or not a network is found, so the switch does
			// not wait for the ad.
			if(M.GameScreen==2)
				M.GameScreen = 12;
		} 
		else
		{
			if(M.GameScreen==2)
				M.GameScreen = 12;
		}
		
		return result;
	}
	
	private Handler mMyUrlhandler = new Handler();
	private final MyUrl mMyUrl = new MyUrl();
	class MyUrl implements Runnable {
		@Override
		public void run() {
			try
			{
				
				URL adURL = new URL(adURLString);
			 	URLConnection conn = adURL.openConnection();
	            conn.setConnectTimeout(3 * 1000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is); 
				int current = 0;
				String page="";
				try 
				{
			     	// Each byte becomes one char, so the page is read as single-byte text; the
			     	// prefix matched below is plain ASCII.
			     	while ((current = bis.read()) != -1)
			     	{
			     		page+=(char)current; 
			     	}
				}
				finally
				{
					is.close();
				}
				// the first matching link is the click target, the second the ad image
				String[] tokens=page.split("'");
				int k=0;
			    // k counts matching tokens; the loop stops at the second match, and with fewer
			    // than two matches incomming stays unset.
			    for(int i=0;i<tokens.length;i++)
			    {
			    	if(tokens[i].contains("http://www.ads.example/openx-server/www/"))
			    	{
			    		if(k==0)
			    		{
			    			outgoing=tokens[i];
			    			System.out.println("outgoing=================== "+outgoing);
			    		}
			    		if(k==1)
			    		{
			    			incomming =tokens[i];
				    		System.out.println("incomming =================== "+incomming );
				    		break;
			    		}
			    		k++;
			    		
			    	}
			    }
			    // new MyurlDisplayer() is evaluated here on the fetch thread, so its constructor
			    // starts the image thread before the post; the posted run() itself does nothing.
			    mMyUrlhandler.post(new MyurlDisplayer());
			
			}
			catch(Exception ex)
			{
				// On any failure no image fetch starts and mTex_Add stays null.
				Log.e("Log", "Problem fetching ad page from " + adURLString, ex);
			}
		
		}
	}
	
	class MyurlDisplayer implements Runnable {
		public MyurlDisplayer() {
			try
			{
				updaterThread = new Thread(UPDATER);
				updaterThread.start();
			}
			catch(Exception ex)
			{
				Log.e("OpenXWidget.LOG_PREFIX", "~~~~~~~~~~~~~~~~~~~~", ex);
			}
	    }
	    public void run() {
	    }
	}
	class MyAdDisplayer implements Runnable {
		
		/**
		 * Built inside MyUpdater, so this constructor, and the texture creation in add, runs on
		 * the image thread; the posted run() is empty.
		 */
		public MyAdDisplayer(String newOpenXParameters, Bitmap adImage) {
		     mTex_Add = add(adImage);
		     if(M.GameScreen==2)
		    	M.GameScreen = 12;
	    }
	    public void run() {
	    }
	}
	
	SimplePlane mTex_Add=null;
	
	private Handler handler = new Handler();
	private final MyUpdater UPDATER = new MyUpdater();
	
	class MyUpdater implements Runnable {
	    public void run() {
	    	// The local copy shadows the page URL field. If incomming was never set, new URL fails
	    	// and the catch below logs it.
	    	String adURLString=incomming;
	    	try
	    	{
		        URL adURL = new URL(adURLString);
	            	        
		        URLConnection conn = adURL.openConnection();
		        conn.setDoInput(true);
		        conn.connect();
		        InputStream is = conn.getInputStream();
		        try {
		            // decodeStream returns null for data it cannot decode; add then swallows the
		            // resulting error and mTex_Add ends up null.
		            Bitmap bm = BitmapFactory.decodeStream(is);
		            handler.post(new MyAdDisplayer(adURLString,bm));
		            Log.d("newOpenXParameters",adURLString);
		        } finally {
		            is.close();
		        }
	    	}
	        catch(Exception ex)
	        {
	        	Log.e("Log", "Problem fetching ad image from " + adURLString, ex);
	        }
	    }
	}
	SimplePlane add(Bitmap b)
	{
		SimplePlane SP=null;
		try{
		// Size is relative to a 480x320 reference, e.g. a 240x50 image gives 0.5 by 0.15625.
		SP=new SimplePlane(b.getWidth()/480f, b.getHeight()/320f);
		SP.loadBitmap(b);
		}
		catch (Exception e) {}
		return SP;
	}
	
	void onClick()
	{
		Uri target = Uri.parse(outgoing);
		String scheme = target.getScheme();
		// Only http and https links are opened; any other scheme is ignored.
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
			return;
		Intent adPassthrough = new Intent(Intent.ACTION_VIEW);
		adPassthrough.setData(target);
		mGR.mStart.startActivity(adPassthrough);
	}
	
}
