package com.zalsatec.AVPro.Video;

import android.app.Activity;

import com.cybera.audio360.ChannelMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Does the Unity host's part for a 360 audio player, with Robolectric standing in for Android and
 * the engine stand-in for the native spatial-audio engine: gets a watermarked player for a stereo
 * ChannelMap from Manager, opens tone.opus (1 s of a 440 Hz stereo tone, Ogg Opus, from the test
 * resources), plays it and turns the head. Each 20 ms frame runs Update, pulls 20 ms of the
 * engine's mix as the host's audio callback does, then Render. It prints the samples the queue
 * has dequeued, the sink's position, the player's position and the play states.
 */
@RunWith(RobolectricTestRunner.class)
public class SpatialVideoHostExample
{
	private static final String[] STATES = { "Unknown", "Idle", "Opening", "Preparing", "Prepared", "Buffering", "Playing", "Stopped", "Paused", "Finished" };

	// The sink belongs to ExoPlayer's playback thread, so its position is read there, through a player message
	private static long SinkPositionUs(Player_ExoPlayer player) throws Exception
	{
		FutureTask<Long> position = new FutureTask<>(() -> player.m_Audio360Sink.getCurrentPositionUs(false));
		player.m_PlayerHandler.post(() -> player.m_ExoPlayer.createMessage((type, payload) -> position.run()).send());
		return position.get();
	}

	private static void Print(int frame, Player_ExoPlayer player, float peak) throws Exception
	{
		long sinkPositionUs = SinkPositionUs(player);
		System.out.printf("frame %3d  dequeued %5s  sink position %s  player position %.3f s  queue %-7s player %-8s mix peak %.3f%n",
				frame, player.m_SpatDecoderQueue.getNumSamplesDequeuedPerChannel(),
				(sinkPositionUs == Long.MIN_VALUE) ? "none   " : String.format("%.3f s", sinkPositionUs / 1e6),
				player.GetCurrentTimeS(), player.m_SpatDecoderQueue.getPlayState(), STATES[player.m_VideoState + 1], peak);
	}

	@Test
	public void Run() throws Exception
	{
		File opus = new File(getClass().getResource("tone.opus").toURI());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Player_ExoPlayer player = (Player_ExoPlayer)Manager.CreatePlayer(true, ChannelMap.STEREO);
		boolean bInitialised = player.Initialise(activity, false, false, 0, true, false, 0, false, 0, 0, 0, 0);
		System.out.println("360 player " + player.GetPlayerIndex() + " (watermarked, " + player.m_ChannelMap + ") initialised: " + bInitialised);
		player.RendererSetup(3);
		player.OpenVideoFromFile(opus.getPath(), 0, "", Player_Base.Format_Unknown);
		player.Play();
		System.out.println("opened " + opus.getName() + " (" + opus.length() + " bytes); play queued");

		ByteBuffer mix = ByteBuffer.allocateDirect(4 * 2 * 960).order(ByteOrder.LITTLE_ENDIAN);
		int frame = 0;
		for (; frame < 500 && !player.IsFinished(); frame++)
		{
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
			player.Update();
			player.m_AudioEngine.getAudioMix(mix, 2 * 960, 0);
			float peak = 0;
			for (int i = 0; i < 2 * 960; i++)
				peak = Math.max(peak, Math.abs(mix.getFloat(4 * i)));
			player.Render();
			if (frame == 30)
			{
				// Turns the head 90 degrees to the right (about +Y)
				player.SetHeadRotation(0f, (float)Math.sqrt(0.5), 0f, (float)Math.sqrt(0.5));
				System.out.println("head turned: listener forward " + player.m_AudioEngine.getListenerForward());
			}
			if (frame % 10 == 0)
				Print(frame, player, peak);
		}
		Print(frame, player, 0f);
		System.out.println("grabbed audio on a 360 player: " + player.GrabAudio(1920, 2));
		Manager.DestroyPlayer(player.GetPlayerIndex());
		System.out.println("destroyed: " + player.GetDeinitialised());
	}
}
