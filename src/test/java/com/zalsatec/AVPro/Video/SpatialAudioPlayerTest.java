package com.zalsatec.AVPro.Video;

import static org.junit.Assert.*;

import com.cybera.audio360.ChannelMap;
import com.cybera.audio360.SpatDecoderQueue;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.audio360.ShadowAudio360JNI;

/** The 360 audio path as the Unity host drives it: a watermarked player from Manager for a stereo ChannelMap. */
@RunWith(RobolectricTestRunner.class)
public class SpatialAudioPlayerTest
{
	private Player_ExoPlayer m_Player;

	@Before
	public void CreatePlayer()
	{
		m_Player = (Player_ExoPlayer)Manager.CreatePlayer(true, ChannelMap.STEREO);
		assertTrue(VideoPlayerTest.Initialise(m_Player));
		m_Player.RendererSetup(3);
	}

	@After
	public void DestroyPlayer()
	{
		Manager.DestroyPlayer(m_Player.GetPlayerIndex());
	}

	// What the engine stand-in holds in a field of the queue's native object
	private static Object Held(SpatDecoderQueue queue, String field) throws Exception
	{
		Method cPtr = SpatDecoderQueue.class.getDeclaredMethod("getCPtr", SpatDecoderQueue.class);
		Method get = ShadowAudio360JNI.class.getDeclaredMethod("get", long.class, String.class, Object.class);
		cPtr.setAccessible(true);
		get.setAccessible(true);
		return get.invoke(null, cPtr.invoke(null, queue), field, null);
	}

	private int Dequeued()
	{
		return m_Player.m_SpatDecoderQueue.getNumSamplesDequeuedPerChannel().intValue();
	}

	// Host frames of 10 ms until done holds, each pulling 10 ms of the engine's mix as the host's audio callback does
	// unless it stalls; returns the mix's peak
	private float Run(boolean bStalled, BooleanSupplier done) throws InterruptedException
	{
		ByteBuffer mix = ByteBuffer.allocateDirect(4 * 960).order(ByteOrder.LITTLE_ENDIAN);
		float peak = 0;
		for (int i = 0; i < 20000 && !done.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(1);
			m_Player.Update();
			if (!bStalled)
				m_Player.m_AudioEngine.getAudioMix(mix, 960, 0);
			m_Player.Render();
			for (int s = 0; !bStalled && s < 960; s++)
				peak = Math.max(peak, Math.abs(mix.getFloat(4 * s)));
		}
		assertTrue(done.getAsBoolean());
		return peak;
	}

	@Test
	public void OpusIsDecodedIntoTheEngineAndThePlayersClockFollowsTheSink() throws Exception
	{
		m_Player.OpenVideoFromFile(new File(getClass().getResource("tone.opus").toURI()).getPath(), 0, "", Player_Base.Format_Unknown);
		m_Player.Play();
		Run(false, () -> Dequeued() >= 14400);
		// While the host's audio callback stalls for 1 s, the player's clock waits for the sink, which runs on from what
		// was dequeued by no more than a few hundred ms
		long endMs = SystemClock.uptimeMillis() + 1000;
		Run(true, () -> SystemClock.uptimeMillis() >= endMs);
		assertEquals(Dequeued() / 48000.0, m_Player.GetCurrentTimeS(), 0.4);

		// The tone at 0.5, in 51 packets of 960 samples less the 312 of the pre-skip
		assertEquals(0.5f, Run(false, m_Player::IsFinished), 0.02f);
		assertEquals(51 * 960 - 312, Dequeued());
	}

	@Test
	public void VolumeSetBeforeOpeningReachesTheSpatialQueue() throws Exception
	{
		m_Player.SetVolume(0.4f);
		m_Player.OpenVideoFromFile(new File(getClass().getResource("tone.opus").toURI()).getPath(), 0, "", Player_Base.Format_Unknown);
		Run(false, m_Player::CanPlay);
		assertEquals(0.4f, m_Player.m_SpatDecoderQueue.getVolume(), 0);
	}

	@Test
	public void FocusAndHeadRotationReachTheEngine() throws Exception
	{
		float s = (float)Math.sqrt(0.5);
		m_Player.SetHeadRotation(0, s, 0, s);
		assertEquals("(1.000, 0.000, 0.000)", m_Player.m_AudioEngine.getListenerForward().toString());
		m_Player.SetPositionTrackingEnabled(true);
		assertTrue(m_Player.m_AudioEngine.positionalTrackingEnabled());

		SpatDecoderQueue queue = m_Player.m_SpatDecoderQueue;
		m_Player.SetFocusEnabled(true);
		m_Player.SetFocusProps(-1f, -6f);
		m_Player.SetFocusRotation(s, 0, 0, s);
		assertEquals(true, Held(queue, "focusHorizontal"));
		assertEquals(true, Held(queue, "focusVertical"));
		assertEquals(-1f, Held(queue, "focusGain"));
		assertEquals(-6f, Held(queue, "offFocusGain"));
		assertArrayEquals(new float[] { s, s, 0, 0 }, (float[])Held(queue, "focusOrientation"), 0);
	}
}
