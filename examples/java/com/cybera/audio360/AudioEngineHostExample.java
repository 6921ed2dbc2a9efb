/*
 * Runs the spatial-audio engine under Robolectric and prints what each call returns. The sample
 * rate and buffer size go into the settings before AudioEngine.create, and start is called before
 * any mix is pulled. Audio reaches the mix two ways: 16-bit PCM pushed into a SpatDecoderQueue,
 * and a WAV written by AudioFormatEncoder and then opened in a SpatDecoderFile. The loops that
 * call getAudioMix are the only place the example pulls audio. After that, the listener rotation
 * and an AudioObject position are set and read back. Stats count the live sources before suspend
 * and delete.
 */
package com.cybera.audio360;

import android.app.Activity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Unity host's part with the spatial-audio engine: creates it from settings, streams a
 * generated sine through a queue and pulls the mix, writes a WAV and plays, seeks and times it in a
 * spatial file, and places the listener and an audio object. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineHostExample {
  /**
   * Sample rate in Hz, shared by the engine, both sines and the encoder. RATE / 10 = 4800 frames
   * is 100 ms.
   */
  private static final int RATE = 48000;

  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    EngineInitSettings settings = new EngineInitSettings();
    settings.getAudioSettings().setSampleRate(RATE);
    settings.getAudioSettings().setBufferSize(512);
    AudioEngine engine = AudioEngine.create(settings, activity);
    engine.start();
    print("engine: %.0f Hz, buffer %d, latency %.3f ms", engine.getSampleRate(), engine.getBufferSize(), engine.getOutputLatencyMs());

    // A 440 Hz stereo sine at half scale, 100 ms, as 16-bit PCM.
    int frames = RATE / 10;
    // Each 16-bit stereo frame takes 4 bytes, so 4800 frames need 19200 bytes. The puts below are
    // absolute and leave the position at 0.
    ByteBuffer pcm = ByteBuffer.allocateDirect(4 * frames).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < frames; i++) {
      // 16384 is half of the 16-bit full scale of 32768. At i = 27, 440·27/48000 ≈ 0.2475 cycles,
      // sin ≈ 0.9997, so the sample is about 16379. The same value goes to both channels.
      short s = (short) (16384 * Math.sin(2 * Math.PI * 440 * i / RATE));
      pcm.putShort(4 * i, s).putShort(4 * i + 2, s);
    }
    SpatDecoderQueue queue = engine.createSpatDecoderQueue(ChannelMap.STEREO, PCMType.INT16);
    // The count is samples over both channels (2 × 4800 = 9600), not frames.
    int taken = queue.enqueueDataInt16(pcm, 2 * frames, ChannelMap.STEREO);
    print("queue: took %d samples, %d of %d free", taken, queue.getFreeSpaceInQueue(ChannelMap.STEREO), queue.getQueueSize(ChannelMap.STEREO));
    queue.play();
    // 1024 stereo frames × 2 channels × 4 bytes per float = 8192 bytes. The length passed to
    // getAudioMix is 2 × 1024 samples, which matches this size.
    ByteBuffer mix = ByteBuffer.allocateDirect(4 * 2 * 1024).order(ByteOrder.LITTLE_ENDIAN);
    float peak = 0;
    for (int block = 0; block < 4; block++) {
      engine.getAudioMix(mix, 2 * 1024, 0);
      // Reads at absolute offset 4·i, so the buffer position never moves and the same buffer can
      // be refilled by the next block. The peak covers all 4 × 1024 frames.
      for (int i = 0; i < 2 * 1024; i++) peak = Math.max(peak, Math.abs(mix.getFloat(4 * i)));
    }
    print("mix: 4 x 1024 frames, peak %.4f, DSP time %d, dequeued %s per channel, state %s", peak, engine.getDSPTime(),
        queue.getNumSamplesDequeuedPerChannel(), queue.getPlayState());

    // A 1 s stereo WAV of the same sine, written with the engine's encoder.
    File wav = File.createTempFile("host-example", ".wav");
    wav.deleteOnExit();
    IOStream out = IOStream.createFileStream(wav.getPath(), IOStream.StreamOptions.WRITE_BINARY);
    AudioFormatEncoder encoder = AudioFormatEncoder.create(out, AudioFormat.WAV, RATE, RATE, RATE, 2, AudioFormatQuality.HIGH);
    ByteBuffer floats = ByteBuffer.allocateDirect(4 * 2 * RATE).order(ByteOrder.LITTLE_ENDIAN);
    // (i / 2) is integer division, so interleaved samples 2k and 2k+1 share time index k and both
    // channels carry the same value. 2 × 48000 floats fill the 384000-byte buffer, and 0.5 keeps
    // the peak at half scale.
    for (int i = 0; i < 2 * RATE; i++) floats.putFloat(4 * i, 0.5f * (float) Math.sin(2 * Math.PI * 440 * (i / 2) / RATE));
    // RATE is passed here as the frame count, 1 s, while the buffer holds twice that many floats
    // for two channels.
    encoder.encode(floats, RATE, true);
    // Releases the stream object after encoding and before the decoder opens the same path.
    out.delete();
    SpatDecoderFile file = engine.createSpatDecoderFile();
    print("file: open %s, %d bytes, duration %.1f ms", file.open(wav.getPath()), wav.length(), file.getAssetDurationInMs());
    file.play();
    // 12 × 1024 = 12288 frames, 256 ms at 48 kHz, of mix are pulled before the elapsed time is
    // read.
    for (int block = 0; block < 12; block++) engine.getAudioMix(mix, 2 * 1024, 0);
    print("file: played, elapsed %.1f ms (%d samples)", file.getElapsedTimeInMs(), file.getElapsedTimeInSamples());
    file.seekToMs(750f);
    print("file: sought to 750 ms, elapsed %.1f ms", file.getElapsedTimeInMs());

    engine.setListenerRotation(90f, 0f, 0f);
    AudioObject object = engine.createAudioObject();
    // Builds the position from azimuth 90, elevation 0 and distance 2.
    object.setPosition(TBVector.getVectorFromAziEleDist(90f, 0f, 2f));
    print("listener: forward %s, up %s; object at %s", engine.getListenerForward(), engine.getListenerUp(), object.getPosition());
    EngineStatistics stats = engine.getStats();
    print("stats: %d queue(s), %d file(s), %d object(s) active", stats.getNumActiveSpatDecoderQueues(), stats.getNumActiveSpatDecoderFiles(),
        stats.getNumActiveAudioObjects());
    engine.suspend();
    engine.delete();
  }

  /**
   * Locale.ROOT keeps a dot as the decimal separator in %.0f, %.3f and the like on every device
   * locale. Every line carries the class name as a prefix.
   */
  private static void print(String format, Object... args) {
    System.out.println("[AudioEngineHostExample] " + String.format(Locale.ROOT, format, args));
  }
}
