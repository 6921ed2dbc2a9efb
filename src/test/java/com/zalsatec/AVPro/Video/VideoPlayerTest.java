/*
 * Drives Player_ExoPlayer through Manager as the Unity host would. Each player is created and then
 * initialised against a Robolectric activity. Its renderer is set up, and it opens generated 48
 * kHz stereo WAV files. Step then advances the main looper 10 ms per host frame, calling Update
 * and optionally Render, until a condition holds. Assertions read the player's fields directly and
 * query the ExoPlayer instance on its own thread through OnPlayerThread. Every player created is
 * destroyed after the test. Sample, Scaled and Initialise are shared with the other player and
 * capture tests.
 */
package com.zalsatec.AVPro.Video;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;

/** The player's jobs as the Unity host drives them: players from Manager, watermarked, on generated WAVs. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest
{
	/**
	 * Each player made by Start or added by hand, so DestroyPlayers releases it through Manager
	 * after every test.
	 */
	private final List<Player_Base> m_Players = new ArrayList<>();

	@After
	public void DestroyPlayers()
	{
		// Destroys through Manager by index, so Manager.GetPlayer no longer returns the player (as
		// the first test shows) and it doesn't carry into the next test.
		for (Player_Base player : m_Players)
			Manager.DestroyPlayer(player.GetPlayerIndex());
	}

	// Sample i of the test WAVs, which are 48 kHz stereo 16 bit
	static short Sample(int i)
	{
		// The product wraps into short range, which gives values of both signs, e.g. Sample(5) is
		// 39595 - 65536 = -25941.
		return (short)(i * 7919);
	}

	// As ZeroingAudioProcessor captures a sample
	static float Scaled(short sample)
	{
		// Negatives are divided by 32768 and positives by 32767, so -32768 and 32767 both map to
		// magnitude 1. Tests compare against this with delta 0, so it must match the capture
		// exactly.
		return (sample > 0) ? sample * (1.0f / 32767.0f) : sample * (1.0f / 32768.0f);
	}

	static String WriteWav(double seconds) throws IOException
	{
		// Total 16-bit samples across both channels. The cast truncates before the doubling, so
		// the count is always whole frames: 1.0 s gives 96000.
		int samples = (int)(seconds * 48000) * 2;
		// A 44-byte RIFF header followed by the sample data.
		ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		// Standard PCM WAV header fields, in order: RIFF size 36 + data bytes, a 16-byte fmt
		// chunk, format 1, 2 channels, 48000 Hz, 192000 bytes per second, 4-byte frames, 16 bits,
		// then the data size.
		wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short)1).putShort((short)2)
				.putInt(48000).putInt(48000 * 4).putShort((short)4).putShort((short)16).put("data".getBytes()).putInt(samples * 2);
		// Samples are numbered across the interleaved channels, so frame f holds Sample(2f) on the
		// left and Sample(2f+1) on the right.
		for (int i = 0; i < samples; i++)
			wav.putShort(Sample(i));
		// Removed when the JVM exits, so repeated opens don't accumulate files.
		File file = File.createTempFile("avpro", ".wav");
		file.deleteOnExit();
		Files.write(file.toPath(), wav.array());
		return file.getPath();
	}

	static boolean Initialise(Player_Base player)
	{
		// The activity is taken through Robolectric's setup lifecycle before it is passed in as
		// the player's context.
		return player.Initialise(Robolectric.buildActivity(Activity.class).setup().get(), false, false, 0, true, false, 0, false, 0, 0, 0, 0);
	}

	private Player_ExoPlayer Start()
	{
		Player_ExoPlayer player = (Player_ExoPlayer)Manager.CreatePlayer(true);
		m_Players.add(player);
		assertTrue(Initialise(player));
		player.RendererSetup(3);
		return player;
	}

	private Player_ExoPlayer Open(double seconds) throws Exception
	{
		Player_ExoPlayer player = Start();
		assertTrue(player.OpenVideoFromFile(WriteWav(seconds), 0, "", Player_Base.Format_Unknown));
		// Prepared, and the player has asked Render for its surface (the last step of the first READY)
		Step(player, false, player.m_bVideo_CreateRenderSurface::get);
		return player;
	}

	// Host frames of 10 ms of clock, each with Update (and Render), until done holds
	private static void Step(Player_Base player, boolean bRender, BooleanSupplier done) throws InterruptedException
	{
		// Caps the wait at 20000 host frames (200 s of looper clock). The assertion after the loop
		// fails if the condition never held.
		for (int i = 0; i < 20000 && !done.getAsBoolean(); i++)
		{
			// Advances Robolectric's main-looper clock by 10 ms and runs whatever falls due. The
			// real 1 ms sleep lets the player's own thread make progress.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(1);
			player.Update();
			if (bRender)
				player.Render();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Runs the query on the player's handler and blocks until it finishes, so ExoPlayer is only
	 * touched from the thread it runs on.
	 */
	private static <T> T OnPlayerThread(Player_ExoPlayer player, Callable<T> query) throws Exception
	{
		FutureTask<T> task = new FutureTask<>(query);
		player.m_PlayerHandler.post(task);
		return task.get();
	}

	@Test
	public void ManagerCreatesInitialisesAndDestroysAPlayer() throws Exception
	{
		Player_ExoPlayer player = Start();
		assertSame(player, Manager.GetPlayer(player.GetPlayerIndex()));
		// The watermark is the placeholder art: an opaque magenta shape at its centre
		int centre = (70 * 254 + 127) * 4;
		assertArrayEquals(new byte[] { -1, 0, -1, -1 }, Arrays.copyOfRange(ImageWM.s_aImageData, centre, centre + 4));
		assertEquals(143256, ImageWM.s_aImageData.length);

		// Once flagged for deinitialisation, Render returns false.
		player.SetDeinitialiseFlagged();
		assertFalse(player.Render());
		Manager.DestroyPlayer(player.GetPlayerIndex());
		assertTrue(player.GetDeinitialised());
		// After destruction the player's thread ends, within the 5 s join.
		player.m_PlayerThread.join(5000);
		assertFalse(player.m_PlayerThread.isAlive());
		assertNull(Manager.GetPlayer(player.GetPlayerIndex()));
	}

	@Test
	public void WatermarkedPlayerRefusesToInitialiseOnBadWatermarkData() throws Exception
	{
		Start();
		Player_Base player = Manager.CreatePlayer(true);
		m_Players.add(player);
		// Flipping one bit makes Initialise fail, which shows the data is checked. The static
		// image is restored straight away because later players initialise from it too.
		ImageWM.s_aImageData[1000] ^= 1;
		assertFalse(Initialise(player));
		ImageWM.s_aImageData[1000] ^= 1;
		assertTrue(Initialise(player));

		assertTrue(player.m_WatermarkPosition.x >= 0 && player.m_WatermarkPosition.x <= 3);
		assertTrue(player.m_WatermarkPosition.y >= 1 && player.m_WatermarkPosition.y <= 4);
		player.SetPlayerOptions(true, false);
		assertFalse(player.m_bUseFastOesPath);
		player.RendererSetup(3);
		assertNotNull(player.m_GlRender_Watermark);
	}

	@Test
	public void OpenReportsTheSourceAndItsStateThenCloses() throws Exception
	{
		Player_ExoPlayer player = Open(2.0);
		// The WAV has one stereo audio track and no video, and lasts 2 s.
		assertTrue(player.m_VideoState >= Player_Base.VideoState_Prepared);
		assertTrue(player.HasAudio());
		assertFalse(player.HasVideo());
		assertEquals(1, player.GetNumberAudioTracks());
		assertEquals(2, player.GetCurrentAudioTrackNumChannels());
		assertEquals(2.0, player.GetDurationS(), 0.001);
		assertEquals(Player_Base.ErrorCode_None, player.GetLastErrorCode());
		// Once buffering reports 100 percent, the whole 0 to 2 s range is both seekable and
		// buffered.
		Step(player, true, () -> player.GetBufferingProgressPercent() == 100);
		assertArrayEquals(new double[] { 0, 2.0 }, player.GetSeekableTimeRanges(), 0.001);
		assertArrayEquals(new double[] { 0, 2.0 }, player.GetBufferedTimeRanges(), 0.001);

		// Closing resets the duration and the state, and the player can no longer play.
		player.CloseVideo();
		assertEquals(0, player.GetDurationS(), 0);
		assertEquals(Player_Base.VideoState_Unknown, player.m_VideoState);
		assertFalse(player.CanPlay());

		player.OpenVideoFromFile("/no/such/file.wav", 0, "", Player_Base.Format_Unknown);
		// The load error arrives asynchronously, so Step waits on the field. The first
		// GetLastErrorCode returns it and the second returns None, so reading the code clears it.
		Step(player, false, () -> player.m_iLastError != Player_Base.ErrorCode_None);
		assertEquals(Player_Base.ErrorCode_LoadFailed, player.GetLastErrorCode());
		assertEquals(Player_Base.ErrorCode_None, player.GetLastErrorCode());
	}

	@Test
	public void TracksAreCountedDescribedSelectedAndCuesReported() throws Exception
	{
		Player_ExoPlayer player = Start();
		player.OpenVideoFromFile(WriteWav(1.0), 0, "", Player_Base.Format_Unknown);
		// The open changes the tracks, which is reported for exactly one Update
		Step(player, false, player::GetAudioTracksDirty);
		player.Update();
		assertFalse(player.GetAudioTracksDirty());
		Step(player, false, player::CanPlay);

		assertEquals(0, player.GetCurrentAudioTrackIndex());
		// Entry 3 of an audio track's info is its MIME type. Out-of-range indices, video tracks
		// and text tracks are absent from this WAV, so those calls return null or false.
		assertEquals("audio/raw", player.GetAudioTrackInfo(0)[3]);
		assertNull(player.GetAudioTrackInfo(5));
		assertNull(player.GetVideoTrackInfo(0));
		assertTrue(player.SetAudioTrack(0));
		assertFalse(player.SetAudioTrack(5));
		assertFalse(player.SetTextTrack(0));

		// Standing in for the text renderer
		player.onCues(Collections.singletonList(new Cue.Builder().setText("Hello").build()));
		// The cue reaches the host on the next Update and is flagged dirty for that Update only.
		player.Update();
		assertTrue(player.GetTextCueDirty());
		assertEquals("Hello", player.GetCurrentTextCue());
		player.Update();
		assertFalse(player.GetTextCueDirty());
	}

	@Test
	public void RenderDrawsFramesToTheTextureUnitySamples() throws Exception
	{
		Player_ExoPlayer player = Open(2.0);
		// No texture exists before the first Render. That Render creates one and starts accepting
		// commands. The handle the host samples is not the video renderer's own GL texture.
		assertEquals(0, player.GetTextureHandle());
		assertFalse(player.m_bVideo_AcceptCommands.get());
		player.Render();
		assertTrue(player.m_bVideo_AcceptCommands.get());
		assertTrue(player.GetTextureHandle() > 0);
		assertNotEquals(player.GetTextureHandle(), player.m_GlRender_Video.GetGlTextureHandle(true));

		// A frame arrives on another thread while the host waits for it
		assertTrue(player.StartExtractFrame());
		new Thread(() ->
		{
			SystemClock.sleep(100);
			player.onFrameAvailable(player.m_SurfaceTexture);
		}).start();
		player.WaitForNewFrame();
		assertEquals(1, player.GetFrameCount());

		// Standing in for the video decoder
		for (int i = 0; i < 3; i++)
			player.onFrameAvailable(player.m_SurfaceTexture);
		assertTrue(player.Render());
		assertEquals(4, player.GetFrameCount());
		assertFalse(player.Render());
		assertTrue(player.GetDisplayRate() > 0);
		assertEquals(0, player.GetTextureTimeStamp());
		assertEquals(6, player.GetTextureTransform().length);
		// An index with no player must be handled without throwing.
		Manager.RenderPlayer(999);
	}

	@Test
	public void TransportCommandsWaitForThePlayerAndCancelEachOther() throws Exception
	{
		Player_ExoPlayer player = Open(2.0);
		// Before the first Render nothing is taken from the queue. Play, Pause, Stop and Play
		// collapse into one pending Play, and Seek then SeekFast collapse into one pending
		// SeekFast.
		player.Play();
		player.Pause();
		player.Stop();
		player.Play();
		player.Seek(1.5);
		player.SeekFast(0.2506);
		// Each cancels a pending one of its kind, and none is taken before the first Render
		assertEquals(2, player.m_CommandQueue.size());
		Player_Base.VideoCommand seek = ((List<Player_Base.VideoCommand>)player.m_CommandQueue).get(1);
		assertEquals(Player_Base.VideoCommand_SeekFast, seek._command);
		// 0.2506 s is stored as whole milliseconds, truncated to 250.
		assertEquals(250, seek._longValue);
		assertFalse(player.IsPlaying());

		Step(player, true, player::IsPlaying);
		// Plays past 0.6 s, then pauses and seeks. Seeking to 1.0 while paused lands exactly
		// there.
		Step(player, true, () -> player.GetCurrentTimeS() > 0.6);
		player.Pause();
		Step(player, true, player::IsPaused);
		player.Seek(1.0);
		Step(player, true, () -> !player.IsSeeking());
		assertEquals(1.0, player.GetCurrentTimeS(), 0.001);

		player.Play();
		// Playing on to the end leaves the player Finished. Stop then moves it to Stopped with its
		// time back at 0.
		Step(player, true, player::IsFinished);
		assertEquals(Player_Base.VideoState_Finished, player.m_VideoState);
		player.Stop();
		Step(player, true, () -> player.m_VideoState == Player_Base.VideoState_Stopped);
		assertEquals(0, player.GetCurrentTimeS(), 0);
	}

	@Test
	public void VolumeIsClampedAndQueuedUntilPrepared() throws Exception
	{
		Player_ExoPlayer player = Start();
		player.OpenVideoFromFile(WriteWav(1.0), 0, "", Player_Base.Format_Unknown);
		// Volume is clamped to at most 1 and pan to at least -1. After these three calls, made
		// before the source is prepared, only one command is queued.
		player.SetVolume(1.5f);
		assertEquals(1.0f, player.GetVolume(), 0);
		player.SetVolume(0.5f);
		player.SetAudioPan(-2.0f);
		assertEquals(-1.0f, player.GetAudioPan(), 0);
		assertEquals(1, player.m_CommandQueue.size());

		// The queue drains once the player is prepared and rendering. ExoPlayer then holds the
		// later volume of 0.5, and muting sets its volume to 0.
		Step(player, true, () -> player.m_CommandQueue.isEmpty());
		assertEquals(0.5f, OnPlayerThread(player, player.m_ExoPlayer::getVolume), 0);
		player.MuteAudio(true);
		assertEquals(0.0f, OnPlayerThread(player, player.m_ExoPlayer::getVolume), 0);
	}

	@Test
	public void LoopingKeepsPlayingAndRateSetsTheSpeed() throws Exception
	{
		Player_ExoPlayer player = Open(1.0);
		player.SetLooping(true);
		player.SetPlaybackRate(2.0f);
		player.Play();
		// uptimeMillis follows the Robolectric clock, which Step advances 10 ms a frame. 3000 ms
		// is about 300 frames, or roughly six passes through the 1 s file at double speed.
		long endMs = SystemClock.uptimeMillis() + 3000;
		Step(player, true, () -> SystemClock.uptimeMillis() >= endMs);
		assertFalse(player.IsFinished());
		// Playing on, once past any short rebuffer at a loop point
		Step(player, true, player::IsPlaying);
		assertTrue(player.IsPlaying());
		assertTrue(player.GetCurrentTimeS() < 1.0);
		assertEquals(2.0f, OnPlayerThread(player, () -> player.m_ExoPlayer.getPlaybackParameters().speed), 0);
		assertEquals(2.0f, player.GetPlaybackRate(), 0);
	}

	@Test
	public void ValuesSetBeforeOpeningHoldOnceItIsPrepared() throws Exception
	{
		// Every value set before the open reaches ExoPlayer once it can play: mute as volume 0,
		// looping as REPEAT_MODE_ONE, and the playback rate as the speed.
		Player_ExoPlayer player = Start();
		player.SetVolume(0.4f);
		player.MuteAudio(true);
		player.SetLooping(true);
		player.SetPlaybackRate(1.5f);
		player.OpenVideoFromFile(WriteWav(1.0), 0, "", Player_Base.Format_Unknown);
		Step(player, false, player::CanPlay);
		assertEquals(0.0f, OnPlayerThread(player, player.m_ExoPlayer::getVolume), 0);
		assertEquals(Player.REPEAT_MODE_ONE, (int)OnPlayerThread(player, player.m_ExoPlayer::getRepeatMode));
		assertEquals(player.GetPlaybackRate(), OnPlayerThread(player, () -> player.m_ExoPlayer.getPlaybackParameters().speed), 0);
	}

	@Test
	public void AReopenedSourceWaitsForPlay() throws Exception
	{
		// A source opened after the last one finished stays paused until Play, even after 300 ms
		// of frames.
		Player_ExoPlayer player = Open(0.5);
		player.Play();
		Step(player, true, player::IsFinished);
		player.OpenVideoFromFile(WriteWav(0.5), 0, "", Player_Base.Format_Unknown);
		Step(player, true, player::CanPlay);
		long endMs = SystemClock.uptimeMillis() + 300;
		Step(player, true, () -> SystemClock.uptimeMillis() >= endMs);
		assertTrue(player.IsPaused());
	}

	@Test
	public void GrabAudioReturnsThePlayedSamplesAtTheOutputRate() throws Exception
	{
		for (int outputRate : new int[] { 48000, 24000 })
		{
			Player_ExoPlayer player = Start();
			// Set before the open, so capture runs at this rate from the first sample.
			player.m_AudioProcessor.SetOutputSampleRate(outputRate);
			player.OpenVideoFromFile(WriteWav(1.0), 0, "", Player_Base.Format_Unknown);
			Step(player, false, player::CanPlay);
			player.Play();
			// Each grab goes on where the last left off, through every (48000 / outputRate)-th frame of the WAV
			int frameStep = 48000 / outputRate;
			int[] grabbed = { 0 };
			Step(player, true, () ->
			{
				// Each grab asks for 1920 floats of stereo and gets null when that many are not
				// yet available.
				float[] samples = player.GrabAudio(1920, 2);
				for (int i = 0; samples != null && i < samples.length; i++, grabbed[0]++)
					assertEquals(Scaled(Sample(grabbed[0] / 2 * frameStep * 2 + grabbed[0] % 2)), samples[i], 0);
				return player.IsFinished();
			});
			// More than outputRate floats, i.e. over half a second of stereo, must have been
			// grabbed. Once the player has finished, nothing is left to grab.
			assertTrue(grabbed[0] > outputRate);
			assertNull(player.GrabAudio(1920, 2));
		}
	}
}
