package com.zalsatec.AVPro.Video;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Does the Unity host's part for the video player, with Robolectric standing in for Android: gets
 * a watermarked player from Manager, initialises it on an Activity, sets up its renderer, opens a
 * WAV that it writes (2 s of a 440 Hz tone at amplitude 0.5), then runs 20 ms frames of Update
 * and Render, standing in for the video decoder with onFrameAvailable. It plays, sets the volume,
 * seeks and grabs the audio, printing what the player reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerHostExample
{
	private static final String[] STATES = { "Unknown", "Idle", "Opening", "Preparing", "Prepared", "Buffering", "Playing", "Stopped", "Paused", "Finished" };

	private static File WriteTone(double seconds, double frequency, double amplitude) throws Exception
	{
		int frames = (int)(seconds * 48000);
		ByteBuffer wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short)1).putShort((short)2)
				.putInt(48000).putInt(48000 * 4).putShort((short)4).putShort((short)16).put("data".getBytes()).putInt(frames * 4);
		for (int i = 0; i < frames; i++)
		{
			short sample = (short)Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * frequency * i / 48000));
			wav.putShort(sample).putShort(sample);
		}
		File file = File.createTempFile("tone", ".wav");
		file.deleteOnExit();
		Files.write(file.toPath(), wav.array());
		return file;
	}

	private static void Print(int frame, Player_Base player)
	{
		System.out.printf("frame %3d  state %-8s duration %.2f s  position %.3f s  frames rendered %d%n",
				frame, STATES[player.m_VideoState + 1], player.GetDurationS(), player.GetCurrentTimeS(), player.GetFrameCount());
	}

	@Test
	public void Run() throws Exception
	{
		File wav = WriteTone(2.0, 440, 0.5);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Player_Base player = Manager.CreatePlayer(true);
		boolean bInitialised = player.Initialise(activity, false, false, 0, true, false, 0, false, 0, 0, 0, 0);
		System.out.println("player " + player.GetPlayerIndex() + " (watermarked) initialised: " + bInitialised);
		player.RendererSetup(3);
		player.OpenVideoFromFile(wav.getPath(), 0, "", Player_Base.Format_Unknown);
		player.SetVolume(0.8f);
		player.Play();
		System.out.println("opened " + wav.getName() + "; volume and play queued: " + player.m_CommandQueue.size() + " commands");

		int grabbedSamples = 0;
		float peak = 0;
		boolean bSeeked = false;
		int frame = 0;
		for (; frame < 1000 && !player.IsFinished(); frame++)
		{
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(2);
			player.Update();
			if (player.CanPlay())
				player.onFrameAvailable(player.m_SurfaceTexture);
			player.Render();

			float[] audio = player.GrabAudio(1920, 2);
			for (int i = 0; audio != null && i < audio.length; i++)
				peak = Math.max(peak, Math.abs(audio[i]));
			grabbedSamples += (audio != null) ? audio.length : 0;

			if (!bSeeked && player.GetCurrentTimeS() >= 0.5)
			{
				bSeeked = true;
				Print(frame, player);
				player.Seek(1.5);
				System.out.println("seek to 1.5 s");
			}
			else if (frame % 25 == 0)
			{
				Print(frame, player);
			}
		}
		Print(frame, player);
		System.out.printf("texture %d, audio grabbed: %d samples (%.2f s of stereo at 48 kHz), peak %.3f%n",
				player.GetTextureHandle(), grabbedSamples, grabbedSamples / 96000.0, peak);
		Manager.DestroyPlayer(player.GetPlayerIndex());
		System.out.println("destroyed: " + player.GetDeinitialised());
	}
}
