/*
 * Plays a video asset through a MediaPlayer shown on this view's surface. setVideo builds,
 * prepares and starts the player, the surface callbacks attach or detach its display as the
 * surface comes and goes, and on completion the player is released, cleared and the listener told.
 */
package org.cyvilio.artbook;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 播放视频的视图: plays one asset's video on its surface and tells its listener when it ends.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback
{
	public interface OnFinishListener
	{
		void onVideoFinish();
	}

	private OnFinishListener listener;
	private MediaPlayer player;

	public VideoView(Context context)
	{
		super(context);
		getHolder().addCallback(this);
	}

	public void setOnFinishListener(OnFinishListener listener)
	{
		this.listener = listener;
	}

	public void setVideo(AssetFileDescriptor afd) throws IOException
	{
		player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// Clearing the field makes the surface callbacks skip the released player.
				player = null;
				// A listener must be set before playback ends, since it is called with no null
				// check.
				listener.onVideoFinish();
			}
		});
		player.prepare();
		player.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if(player != null)
		{
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(player != null)
		{
			player.setDisplay(null);
		}
	}
}
