/*
 * Robolectric tests that launch the testAnd activity and drive its static entry points: videos
 * added to and removed from its view group, sound playback and descriptor use, volume keys by
 * product name, and page statistics. Results are read from ShadowMediaPlayer states and from log
 * lines captured by ShadowLog under the tags "game" and "StatService". Every source is given a 100
 * ms duration before launch, so finishPlaying's 200 ms idle of the main looper carries any started
 * player to completion.
 */
package org.cyvilio.artbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class testAndTest
{
	testAnd activity;

	@Before
	public void launch()
	{
		// This is registered before the activity is built so that players made at launch also get
		// it; the 0 is the preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
		activity = Robolectric.buildActivity(testAnd.class).setup().get();
	}

	static List<String> logs(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	static int openDescriptors()
	{
		// This counts the process's open file descriptors by listing /proc/self/fd, so it needs a
		// host with a Linux procfs.
		return new File("/proc/self/fd").list().length;
	}

	static void finishPlaying()
	{
		// 200 ms passes the 100 ms duration, so completion listeners run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void launchShowsTheGameView()
	{
		assertSame(activity, testAnd.test);
		assertEquals("xiaomeichifan", testAnd.str_appname);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(testAnd.glSurfaceView2, content.getChildAt(0));
	}

	@Test
	public void videoIsShownThenRemovedAndReported()
	{
		testAnd.playVideo("intro.mp4");
		VideoView video = activity.videoView;
		assertSame(activity.group, video.getParent());
		finishPlaying();
		assertNull(video.getParent());
		// The finish report is logged once, with 0 before loading has finished; after finishLoad
		// it reports 3.
		assertEquals(List.of("finishVideo(\"\", 0)"), logs("game"));
	}

	@Test
	public void videoReportsThreeAfterLoadingAndNothingAfterRemove()
	{
		testAnd.finishLoad();
		testAnd.playVideo("intro.mp4");
		finishPlaying();
		assertEquals(List.of("finishVideo(\"\", 3)"), logs("game"));

		testAnd.remove();
		testAnd.playVideo("intro.mp4");
		VideoView video = activity.videoView;
		finishPlaying();
		// After remove, a finished video stays in the group and logs nothing, so the count stays
		// at the one earlier entry.
		assertSame(activity.group, video.getParent());
		assertEquals(1, logs("game").size());
	}

	@Test
	public void missingAssetsAreCaught()
	{
		testAnd.playVideo("missing.mp4");
		assertSame(activity.group, activity.videoView.getParent());
		testAnd.PlayerFunwithInt(7);
		// A missing asset still adds the video view, and a later sound call leaves its player in
		// the IDLE state.
		assertEquals(State.IDLE, shadowOf(activity.player).getState());
	}

	@Test
	public void soundEndsOnTheGlThread() throws Exception
	{
		MediaPlayer initial = activity.player;
		testAnd.PlayerFunwithInt(1);
		// Starting a sound ends the player that was current before, here the one created at
		// launch.
		assertEquals(State.END, shadowOf(initial).getState());
		MediaPlayer first = activity.player;
		// The host keeps one descriptor per asset opened and closed; a sound may keep no more.
		int start = openDescriptors();
		activity.getAssets().openFd("type1/1.mp3").close();
		int closed = openDescriptors();
		testAnd.PlayerFunwithInt(1);
		assertEquals(closed - start, openDescriptors() - closed);
		assertEquals(State.END, shadowOf(first).getState());
		finishPlaying();
		assertFalse(activity.isPlaying);
		CountDownLatch glThread = new CountDownLatch(1);
		// Queuing an event on the GL thread and waiting for it ensures the finish report sent
		// there has been logged before the check.
		testAnd.glSurfaceView2.queueEvent(glThread::countDown);
		assertTrue(glThread.await(5, TimeUnit.SECONDS));
		assertEquals(List.of("finishPlaySound(\"\", 1)"), logs("game"));
	}

	@Test
	public void soundTypeZeroStopPlayAndPause()
	{
		testAnd.PlayerFunwithInt(0);
		finishPlaying();
		assertTrue(activity.isPlaying);
		// After the 200 ms, a type 0 sound still counts as playing and reports nothing.
		assertTrue(logs("game").isEmpty());

		testAnd.PlayerFunwithInt(1);
		MediaPlayer player = activity.player;
		player.pause();
		// JniPlay resumes a paused player but does nothing once stopFunwithInt has ended it.
		testAnd.JniPlay();
		assertTrue(player.isPlaying());
		testAnd.stopFunwithInt(1);
		assertEquals(State.END, shadowOf(player).getState());
		testAnd.JniPlay();
		assertEquals(State.END, shadowOf(player).getState());

		testAnd.PlayerFunwithInt(1);
		// onPause ends the current sound and clears the playing flag.
		activity.onPause();
		assertFalse(activity.isPlaying);
		assertEquals(State.END, shadowOf(activity.player).getState());
	}

	@Test
	public void volumeKeysWorkOnlyOnAugustrush()
	{
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ShadowBuild.setProduct("AugustRush");
		testAnd.clickUp();
		// Each click moves the music volume one step: 5 to 6, then down twice to 4.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		testAnd.clickDown();
		testAnd.clickDown();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Names that only contain the product name, and "sdk", leave the volume at 4 after an up
		// and two downs.
		for (String product : new String[] {"augustrush_braveheart", "casablanca_augustrush", "sdk"})
		{
			ShadowBuild.setProduct(product);
			testAnd.clickUp();
			testAnd.clickDown();
			testAnd.clickDown();
			assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void statisticsPagesCarryTheAppName()
	{
		testAnd.pageUp("menu");
		testAnd.pageDown("menu");
		List<String> calls = logs("StatService");
		// Only the last two entries are checked, so earlier calls under the tag don't matter; each
		// page name starts with the app name.
		assertEquals(List.of("onPageStart xiaomeichifanmenu", "onPageEnd xiaomeichifanmenu"),
				calls.subList(calls.size() - 2, calls.size()));
	}
}
