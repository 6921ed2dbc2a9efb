package com.zalsatec.AVPro.Video;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device's audio output, a Robolectric shadow of AudioTrack. Robolectric's own
 * takes every write at once and counts it as played, so a player would run through its audio at
 * once. This one plays in step with the clock, as a device does: while the track plays, its head
 * moves at the track's sample rate, and a write takes only what the track's buffer has room for.
 */
@Implements(AudioTrack.class)
public class ShadowClockedAudioTrack extends ShadowAudioTrack
{
	@RealObject private AudioTrack	m_Track;
	private long					m_PlayedFrames;			// up to the last start or pause
	private long					m_StartedAtMs = -1;		// -1 while not playing

	private long PlayedFrames()
	{
		long playingMs = (m_StartedAtMs < 0) ? 0 : SystemClock.uptimeMillis() - m_StartedAtMs;
		return Math.min(super.getPlaybackHeadPosition(), m_PlayedFrames + playingMs * m_Track.getSampleRate() / 1000);
	}

	@Implementation
	protected void native_start()
	{
		m_StartedAtMs = SystemClock.uptimeMillis();
	}

	@Implementation
	protected void native_pause()
	{
		m_PlayedFrames = PlayedFrames();
		m_StartedAtMs = -1;
	}

	@Implementation
	protected void flush()
	{
		super.flush();
		m_PlayedFrames = 0;
	}

	@Implementation
	protected int getPlaybackHeadPosition()
	{
		return (int)PlayedFrames();
	}

	@Implementation
	protected int native_write_native_bytes(ByteBuffer buffer, int position, int size, int format, boolean blocking)
	{
		// Frames received and not yet played fill the buffer
		long roomFrames = m_Track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - PlayedFrames());
		int frameBytes = m_Track.getChannelCount() * AudioFormat.getBytesPerSample(m_Track.getAudioFormat());
		return super.native_write_native_bytes(buffer, position, (int)Math.min(size, roomFrames * frameBytes), format, blocking);
	}
}
