package com.zalsatec.resamplerh;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts interleaved 16 bit little-endian PCM to floats at another sample rate, by linear
 * interpolation per channel. Each player index keeps its own phase and last input frame, so a
 * stream resamples seamlessly across buffers.
 */
public class Resample
{
	private static final class State
	{
		final double	step;		// input frames per output frame
		final float[]	lastFrame;	// the previous buffer's last frame, at position -1
		double			position;	// input frame of the next output frame

		State(double step, int channels)
		{
			this.step = step;
			lastFrame = new float[channels];
		}
	}

	private final Map<Integer, State> m_States = new ConcurrentHashMap<>();

	public void Initialise(int index, int inputSampleRate, int outputSampleRate, int channels, int quality)
	{
		m_States.put(index, new State(inputSampleRate / (double)outputSampleRate, channels));
	}

	public void Flush(int index)
	{
		State state = m_States.get(index);
		if (state != null)
		{
			state.position = 0;
			Arrays.fill(state.lastFrame, 0.0f);
		}
	}

	// Returns the number of floats written to output: whole frames, at most maxOutputSamples
	public int Resample(int index, byte[] input, int byteOffset, int numInputSamples, float[] output, int maxOutputSamples, boolean flag)
	{
		State state = m_States.get(index);
		int channels = state.lastFrame.length;
		int frames = numInputSamples / channels;
		int written = 0;
		while (state.position <= frames - 1 && written + channels <= maxOutputSamples)
		{
			int frame = (int)Math.floor(state.position);
			float fraction = (float)(state.position - frame);
			for (int c = 0; c < channels; c++)
			{
				float a = (frame < 0) ? state.lastFrame[c] : Sample(input, byteOffset, frame * channels + c);
				float b = (fraction == 0.0f) ? a : Sample(input, byteOffset, (frame + 1) * channels + c);
				output[written++] = a + (b - a) * fraction;
			}
			state.position += state.step;
		}
		// Frames that maxOutputSamples leaves no room for are dropped, so the phase stays on the input
		while (state.position <= frames - 1)
		{
			state.position += state.step;
		}
		if (frames > 0)
		{
			for (int c = 0; c < channels; c++)
			{
				state.lastFrame[c] = Sample(input, byteOffset, (frames - 1) * channels + c);
			}
			state.position -= frames;
		}
		return written;
	}

	// Scaled as ZeroingAudioProcessor's same-rate path does
	private static float Sample(byte[] input, int byteOffset, int sample)
	{
		int i = byteOffset + sample * 2;
		short value = (short)((input[i] & 0xFF) | (input[i + 1] << 8));
		return (value > 0) ? value * (1.0f / 32767.0f) : value * (1.0f / 32768.0f);
	}
}
