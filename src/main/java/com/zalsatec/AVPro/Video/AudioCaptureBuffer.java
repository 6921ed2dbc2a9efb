package com.zalsatec.AVPro.Video;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Float ring that carries captured audio from the audio thread (OfferFloats, the one writer) to
 * Unity (ZeroingAudioProcessor.PullAudioFromBuffer, the one reader). The data lies in
 * [_read, _write) or, once the writer has wrapped, in [_read, _watermark) and then [0, _write).
 * _write == _read means empty.
 */
public class AudioCaptureBuffer<T>
{
	public final float[]		_data;
	public final AtomicInteger	_read = new AtomicInteger(0);
	public final AtomicInteger	_write = new AtomicInteger(0);
	public final AtomicInteger	_watermark = new AtomicInteger(0);
	public boolean				m_bDebug = false;

	public AudioCaptureBuffer(int capacity)
	{
		_data = new float[capacity];
	}

	// Takes count floats from src at offset, or drops them all when they don't fit
	public void OfferFloats(float[] src, int offset, int count)
	{
		int read = _read.get();
		int write = _write.get();
		if (write >= read)
		{
			if (write + count <= _data.length)
			{
				System.arraycopy(src, offset, _data, write, count);
				_write.set(write + count);
			}
			else if (count < read)
			{
				// The data now ends at the watermark and goes on from the start
				System.arraycopy(src, offset, _data, 0, count);
				_watermark.set(write);
				_write.set(count);
			}
		}
		else if (count < read - write)
		{
			System.arraycopy(src, offset, _data, write, count);
			_write.set(write + count);
		}
	}
}
