/*
 * Tests the audio capture pieces on their own. The float ring is read through
 * ZeroingAudioProcessor.PullAudioFromBuffer. The processor's queueInput copies 16-bit PCM into
 * that ring as floats and hands silence downstream. The Resample class keeps separate state for
 * each index. Expected values come from VideoPlayerTest.Sample and VideoPlayerTest.Scaled, so
 * capture here must scale exactly as those helpers do. Comparisons use a delta of 0 except where
 * interpolation makes values inexact.
 */
package com.zalsatec.AVPro.Video;

import static org.junit.Assert.*;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.zalsatec.resamplerh.Resample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The capture path's parts: the float ring and its reader, the zeroing processor, the resampler. */
@RunWith(RobolectricTestRunner.class)
public class AudioCaptureTest
{
	/**
	 * Consecutive floats from 'from', e.g. Ramp(800, 400) holds 800 to 1199. Any misordered or
	 * skipped read therefore shows as a wrong value.
	 */
	static float[] Ramp(int from, int count)
	{
		float[] ramp = new float[count];
		for (int i = 0; i < count; i++)
			ramp[i] = from + i;
		return ramp;
	}

	@Test
	public void PullAudioFromBufferReturnsWholeRequestsInOrderOrNull()
	{
		// A processor built with a player index captures; the one built with no arguments further
		// down does not. The listener lambda ignores format changes.
		ZeroingAudioProcessor processor = new ZeroingAudioProcessor(0, (sampleRate, channelCount, encoding) -> {});
		AudioCaptureBuffer<Float> ring = new AudioCaptureBuffer<>(1000);
		// Swaps in a ring of known capacity 1000, so the wrap and overflow cases below fall at
		// predictable positions.
		processor.m_AudioBuffer = ring;
		ring.OfferFloats(Ramp(0, 900), 0, 900);
		assertArrayEquals(Ramp(0, 800), processor.PullAudioFromBuffer(800, 0), 0);
		// Only 100 floats remain (900 written less 800 read). A request for 101 gets null, not a
		// partial read, and the read index stays at 800.
		assertNull(processor.PullAudioFromBuffer(101, 0));
		assertEquals(800, ring._read.get());

		// Too long for the end: written from the start, the end marked by the watermark
		ring.OfferFloats(Ramp(900, 300), 0, 300);
		assertArrayEquals(Ramp(800, 400), processor.PullAudioFromBuffer(400, 0), 0);
		assertEquals(900, ring._watermark.get());
		assertEquals(300, ring._read.get());
		// Read and write are both at 300 now, so the ring is empty.
		assertNull(processor.PullAudioFromBuffer(1, 0));

		// No room: dropped whole
		ring.OfferFloats(new float[1000], 0, 1000);
		assertNull(processor.PullAudioFromBuffer(1, 0));
		assertEquals(300, ring._read.get());
	}

	@Test
	public void QueueInputCapturesTheAudioAndPassesSilenceOn() throws Exception
	{
		ZeroingAudioProcessor processor = new ZeroingAudioProcessor(0, (sampleRate, channelCount, encoding) -> {});
		processor.configure(new AudioProcessor.AudioFormat(48000, 2, C.ENCODING_PCM_16BIT));
		// In the AudioProcessor contract, flush makes the configured format active; input is
		// queued only after it.
		processor.flush();
		// 480 shorts in 960 bytes, i.e. 240 stereo frames. The values run from -20000 up by 100 to
		// 27900, crossing zero, so both branches of Scaled are exercised.
		ByteBuffer input = ByteBuffer.allocateDirect(960).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 480; i++)
			input.putShort((short)(i * 100 - 20000));
		input.flip();
		processor.queueInput(input);

		ByteBuffer output = processor.getOutput();
		assertEquals(960, output.remaining());
		while (output.hasRemaining())
			assertEquals(0, output.get());
		// All 480 samples are captured, both channels interleaved. The next pull finds nothing.
		float[] captured = processor.PullAudioFromBuffer(480, 0);
		for (int i = 0; i < 480; i++)
			assertEquals(VideoPlayerTest.Scaled((short)(i * 100 - 20000)), captured[i], 0);
		assertNull(processor.PullAudioFromBuffer(1, 0));

		// Without a player index nothing is captured, and the silence still passes on
		ZeroingAudioProcessor unindexed = new ZeroingAudioProcessor();
		unindexed.configure(new AudioProcessor.AudioFormat(48000, 2, C.ENCODING_PCM_16BIT));
		unindexed.flush();
		// The first queueInput consumed the buffer, so it is rewound to feed the same bytes again.
		unindexed.queueInput(input.rewind());
		assertEquals(960, unindexed.getOutput().remaining());
	}

	@Test
	public void HeapBuffersAreCapturedFromTheirPositionAtTheSameRateOrResampled() throws Exception
	{
		// The samples start at byte 4, and the wrapping buffer's position is 4. Capture must read
		// from the buffer's position, not from the start of its backing array.
		byte[] bytes = new byte[964];
		ByteBuffer.wrap(bytes, 4, 960).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(WavSamples());
		// At step 1 the mono 48000 Hz input comes out unchanged, 480 floats. At step 2 the input
		// is declared as 96000 Hz, and the capture holds 240 floats, each equal to every second
		// input sample.
		for (int step : new int[] {1, 2})
		{
			ZeroingAudioProcessor processor = new ZeroingAudioProcessor(0, (sampleRate, channelCount, encoding) -> {});
			processor.configure(new AudioProcessor.AudioFormat(48000 * step, 1, C.ENCODING_PCM_16BIT));
			processor.flush();
			processor.queueInput(ByteBuffer.wrap(bytes, 4, 960));
			float[] captured = processor.PullAudioFromBuffer(480 / step, 0);
			for (int k = 0; k < captured.length; k++)
				assertEquals(VideoPlayerTest.Scaled(VideoPlayerTest.Sample(k * step)), captured[k], 0);
		}
	}

	@Test
	public void ResampleConvertsTheRateAndKeepsEachIndexApart()
	{
		byte[] input = new byte[960];
		ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(WavSamples());
		Resample resample = new Resample();
		// Sets up index 7 for mono conversion from 48000 to 24000 Hz.
		resample.Initialise(7, 48000, 24000, 1, 0);
		float[] whole = new float[240];
		// 480 input samples give 240 outputs, output k matching input sample 2k.
		assertEquals(240, resample.Resample(7, input, 0, 480, whole, 240, false));
		for (int k = 0; k < 240; k++)
			assertEquals(VideoPlayerTest.Scaled(VideoPlayerTest.Sample(2 * k)), whole[k], 0);

		// Split at an odd sample and interleaved with another index, the same floats come out
		resample.Flush(7);
		resample.Initialise(8, 48000, 24000, 1, 0);
		float[] parts7 = new float[240], parts8 = new float[240];
		// The first 241 samples (an odd count) yield 121 outputs, samples 0, 2 through 240. The
		// remaining 239 samples start at byte 482, which is sample 241, and yield 119 more. Each
		// part-run is interleaved with index 8 to show that the two indices keep separate state.
		assertEquals(121, resample.Resample(7, input, 0, 241, parts7, 240, false));
		assertEquals(121, resample.Resample(8, input, 0, 241, parts8, 240, false));
		float[] rest = new float[119];
		assertEquals(119, resample.Resample(7, input, 482, 239, rest, 240, false));
		System.arraycopy(rest, 0, parts7, 121, 119);
		assertEquals(119, resample.Resample(8, input, 482, 239, rest, 240, false));
		System.arraycopy(rest, 0, parts8, 121, 119);
		assertArrayEquals(whole, parts7, 0);
		assertArrayEquals(whole, parts8, 0);
	}

	@Test
	public void StereoAt44100In1024FrameBuffersIsCapturedAt48000() throws Exception
	{
		ZeroingAudioProcessor processor = new ZeroingAudioProcessor(0, (sampleRate, channelCount, encoding) -> {});
		processor.configure(new AudioProcessor.AudioFormat(44100, 2, C.ENCODING_PCM_16BIT));
		processor.flush();
		// 39 buffers of 1024 stereo frames, 39936 frames at 44100 Hz in all.
		int buffers = 39, frames = buffers * 1024;
		for (int b = 0; b < buffers; b++)
		{
			// A ramp, which linear interpolation keeps exact: left rises by 1 a frame, right falls
			ByteBuffer input = ByteBuffer.allocateDirect(4096).order(ByteOrder.LITTLE_ENDIAN);
			for (int i = b * 1024; i < (b + 1) * 1024; i++)
				input.putShort((short)(i - 20000)).putShort((short)(20000 - i));
			input.flip();
			processor.queueInput(input);
		}

		// 39936 × 48000 / 44100 truncates to 43467 expected output frames. The previous position
		// starts at -step so that the first frame, at input position 0, passes the advance check.
		int expected = (int)(frames * 48000L / 44100), got = 0;
		double step = 44100 / 48000.0, last = -step;
		float[] frame;
		// Pulls one stereo frame (two floats) at a time until the ring is empty.
		while ((frame = processor.PullAudioFromBuffer(2, 0)) != null)
		{
			// Inverts Scaled and the -20000 offset to recover the input frame position the output
			// was interpolated at. Because the ramp is linear, this is a fractional frame index.
			double position = frame[0] * (frame[0] > 0 ? 32767 : 32768) + 20000;
			// The right channel mirrors the left. The 1e-4 tolerance covers the 32767 and 32768
			// divisors differing between positive and negative values.
			assertEquals(-frame[0], frame[1], 1e-4f);
			// Each frame one step on, or two where a buffer's last frame was dropped
			double advance = position - last;
			assertTrue(advance + " at " + got, Math.abs(advance - step) < 0.01 || Math.abs(advance - 2 * step) < 0.01);
			last = position;
			got++;
		}
		// Allows at most one frame short for each of the 39 buffers, matching the double steps the
		// loop accepts.
		assertTrue(got + " of " + expected, got >= expected - buffers && got <= expected);
	}

	/**
	 * 480 mono samples, which fill 960 bytes.
	 */
	private static short[] WavSamples()
	{
		short[] samples = new short[480];
		for (int i = 0; i < 480; i++)
			samples[i] = VideoPlayerTest.Sample(i);
		return samples;
	}
}
