/*
 * Runs the Cocos2d-x game activity and acts as a bridge between it and Android media and
 * statistics services. onCreate stores the instance in the static test field, and the static entry
 * points reach it through that field. Sounds come from assets named type1/<n>.mp3 and play through
 * a single MediaPlayer that is replaced on each playSound call; their completion is reported back
 * with finishPlaySound on the GL thread. Videos play in a VideoView added over the window's decor
 * view, and onVideoFinish removes it and calls finishVideo. The code passed to finishVideo depends
 * on whether finishLoad ran first. Page start and end events go to StatService under the app name
 * plus a suffix.
 */
package org.cyvilio.artbook;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cyvilio.xiaomeichifan.R;

public class testAnd extends Cocos2dxActivity implements VideoView.OnFinishListener
{

	/**
	 * Only playVideo checks this for null; the other static methods assume onCreate has already
	 * run.
	 */
	public static testAnd test = null;
	private static native Boolean endPlay(int num);
	MediaPlayer player ;
	/**
	 * Holds the app_name text, used as the prefix for StatService page names.
	 */
	static String str_appname;
	
	Boolean isLoadOver;
	Boolean isVideoOver;
	/**
	 * Set by removeView; once true, onVideoFinish leaves the video in place and makes no native
	 * call.
	 */
	Boolean isViewRemoved = false;
	Boolean isPlaying;
	
	static int isAuto;
	static int PlayNum;
	/**
	 * Kept so that MediaPlayer callbacks can queue native calls onto the GL thread.
	 */
	static Cocos2dxGLSurfaceView glSurfaceView2;
	
	VideoView videoView;
	public static native void finishVideo(String str, int d);
	public static native void finishPlaySound(String str, int i);
	
	ViewGroup group;
	
	/**
	 * The native methods declared here need the library loaded before the class is first used.
	 */
	static
	{
		System.loadLibrary("game");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		isPlaying = false;
		isAuto = 0;
		player = new MediaPlayer();
		isLoadOver = false;
		isVideoOver = false;
		// Read before super.onCreate so the name is ready as soon as the activity starts.
		str_appname = (String)this.getResources().getText(R.string.app_name);

		super.onCreate(savedInstanceState);

		//百度统计
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);


		test = this;
		// The decor view is the parent for each video view, so videos are drawn over the game
		// view.
		group = (ViewGroup)getWindow().getDecorView();
	}
	

	/**
	 * 播放视频的方法
	 * @param name
	 */
	private void showVideo(String name){
    	Log.i("", "name="+name);
    	videoView = new VideoView(this);

    	videoView.setOnFinishListener(this);
        try {
            // An IOException is only logged, and the view is still added with no video set.
            AssetFileDescriptor afd = getAssets().openFd(name);
            videoView.setVideo(afd);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    	group.addView(videoView);
    	videoView.setZOrderMediaOverlay(true);
    }
    
    /**
     * JNI播放视频的方法
     * @param name
     */
    public static void playVideo(final String name){
    	// If onCreate has not run, the request is silently dropped; otherwise showVideo is posted
    	// to the UI thread because it changes views.
    	if(test != null){
	    	test.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					test.showVideo(name);
				}
			});
    	}
    }

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// testAndroid should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        glSurfaceView2 = glSurfaceView;
		return glSurfaceView;
	}
	
	
	  //播放音效
    public void playSound(int type) 
    {

    	// A previous sound still playing is stopped and released first, and any other player (the
    	// one from onCreate) is released; it is then replaced, so a later completion callback can
    	// never fire for it.
    	if(isPlaying)
    	{
    		isPlaying = false;
    		player.stop();
        	
    	}
    	player.release();
    	// For example, type 4 gives the asset path "type1/4.mp3".
    	String nameString = "type1/"+type+".mp3";
    	player = new MediaPlayer();
    	// Set before the try block, so it stays true even if loading fails and the failure is only
    	// logged.
    	isPlaying = true;
    	try {
    		AssetFileDescriptor afd = this.getAssets().openFd(nameString);
    		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    		afd.close();
    		player.prepare();
    		player.start();
    		
    		// Type 0 gets no completion listener, so its end is never reported, and isPlaying
    		// stays true until stop or the next playSound.
    		if(type!=0)
    		{
    			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        			
        			@Override
        			public void onCompletion(MediaPlayer mp) {
        				isPlaying = false;
        				mp.release();
        				// onCompletion runs on the main thread, so the native call is queued onto
        				// the GL thread.
        				glSurfaceView2.queueEvent(new Runnable() {
        				
        					
        					@Override
        					public void run() {
        						finishPlaySound("", 1);
        					}
        				});
        			}
        		});
    		}
    		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			
			
		}

    }
    
    //播放暂停
    public void play()
    {
    	// Resumes the current player only while a sound is marked as playing.
    	if(isPlaying)
    	{
    		player.start();
    	}
    }
    
    public static void JniPlay()
    {
    	test.play();
    }
    
    //停止播放
    public void stop()
    {
    	if(isPlaying)
    	{
    		isPlaying = false;
    		player.stop();
    		player.release();
    	}
    }
    
    
  //仅在 augustrush 设备上调高媒体音量
    public static void clickUp() {
    	String productName = Build.PRODUCT;  
    	productName = productName.toLowerCase(Locale.getDefault());  
    	// Products that match these names are left unchanged. Only a product containing
    	// "augustrush" moves STREAM_MUSIC one step, and the system volume UI is shown.
    	if(productName.contains("braveheart") || productName.contains("casablanca"))
        {	
        	
        }
    	 else if(productName.contains("augustrush") )
         { 	
        	 AudioManager mAudioManager = (AudioManager)test.getSystemService(Context.AUDIO_SERVICE);

        	   mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
         } 


    }
  //仅在 augustrush 设备上调低媒体音量
    public static void clickDown() {
    	String productName = Build.PRODUCT;  
    	productName = productName.toLowerCase(Locale.getDefault());
    	if(productName.contains("braveheart") || productName.contains("casablanca"))
        {	
        	  
        }
    	 else if(productName.contains("augustrush"))
         {
        	  AudioManager mAudioManager = (AudioManager)test.getSystemService(Context.AUDIO_SERVICE);

        	   mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
         }  
    }
    
    public static void setAuto(int isAuto)
    {
    	testAnd.isAuto = isAuto;
    }
    
    public static void  PlayerFunwithInt(int type)
    {
    	
    	PlayNum = type;
    	test.playSound(type);
    }


    public static void stopFunwithInt(int type)
    {
    	// The type argument is ignored.
    	test.stop();
    }
    /*
     * 下面为百度统计
     */
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
		// Stops any sound on pause, so it does not continue in the background or resume when the
		// activity returns.
		stop();
	}

	static void finishLoad(){
		test.isLoadOver = true;
		
		if(test.isVideoOver)
		{
		}
		
	}


	static void remove()
	{
		test.removeView();
	}
	
	public void removeView()
	{
		isViewRemoved = true;
	}
	static void pageUp(String str)
	{

		// The page name is the app name followed by str; for app name "A" and str "p1" this gives
		// "Ap1". pageDown must pass the same str to end that page.
		StatService.onPageStart(test, str_appname+str);
		
		Log.e("pageup", str);
	}
	
	static void pageDown(String str)
	{
		StatService.onPageEnd(test, str_appname+str);
		
		Log.e("pagedown", str);
	}

	@Override
	public void onVideoFinish() {
		// Once removeView() has set isViewRemoved, a finished video is left attached and no
		// finishVideo call is made.
		if(!isViewRemoved)
		{
			// If finishLoad() already ran, native code gets code 3; otherwise it gets code 0 and
			// isVideoOver records that the video ended before loading did.
			if(isLoadOver)
			{
				group.removeView(videoView);
				videoView = null;
				finishVideo("", 3);
				
			}
			else
			{
				group.removeView(videoView);
				videoView = null;
				isVideoOver = true;
				finishVideo("", 0);
				
				
			}
		}
	}


}
