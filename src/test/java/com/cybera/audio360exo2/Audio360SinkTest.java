/*
 * Tests Audio360Sink, an ExoPlayer AudioSink that writes 16-bit PCM into a stereo
 * SpatDecoderQueue. The tests check which formats configure accepts, when handleBuffer accepts or
 * refuses a buffer based on room in the queue, when a timestamp jump counts as a discontinuity,
 * and how getCurrentPositionUs follows the frames the engine takes. The engine is pulled by hand
 * with getAudioMix, and time on the main looper is moved with ShadowLooper.
 */
package com.cybera.audio360exo2;

import static org.junit.Assert.*;

import com.cybera.audio360.AudioEngine;
import com.cybera.audio360.ChannelMap;
import com.cybera.audio360.PCMType;
import com.cybera.audio360.SpatDecoderQueue;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioSink;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules the sink rests on, on a stereo queue of the engine stand-in (8192 frames a channel). */
@RunWith(RobolectricTestRunner.class)
public class Audio360SinkTest {
  private final AudioEngine engine = AudioEngine.create(48000f, null);
  private final SpatDecoderQueue queue = engine.createSpatDecoderQueue(ChannelMap.STEREO, PCMType.INT16);
  private final Audio360Sink sink = new Audio360Sink(queue, ChannelMap.STEREO);

  private static Format pcm(int encoding, int sampleRate, int channels) {
    return new Format.Builder().setPcmEncoding(encoding).setSampleRate(sampleRate).setChannelCount(channels).build();
  }

  @Test
  public void configureTakesOnly16Bit48kHzWithTheChannelsOfTheMap() throws Exception {
    // Each refused format differs from the accepted one in a single field: float encoding, a 44.1
    // kHz rate, or four channels.
    for (Format refused : new Format[] {pcm(C.ENCODING_PCM_FLOAT, 48000, 2), pcm(C.ENCODING_PCM_16BIT, 44100, 2),
        pcm(C.ENCODING_PCM_16BIT, 48000, 4)}) {
      assertThrows(AudioSink.ConfigurationException.class, () -> sink.configure(refused, 0, null));
    }
    sink.configure(pcm(C.ENCODING_PCM_16BIT, 48000, 2), 0, null);
  }

  @Test
  public void buffersWaitForRoomJumpsAreDiscontinuitiesAndThePositionFollowsTheQueue() throws Exception {
    engine.start();
    sink.configure(pcm(C.ENCODING_PCM_16BIT, 48000, 2), 0, null);
    int[] discontinuities = {0};
    sink.setListener(new AudioSink.Listener() {
      @Override
      public void onPositionDiscontinuity() {
        discontinuities[0]++;
      }

      @Override
      public void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
      }

      @Override
      public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
      }
    });
    // 9600 zeroed bytes are 2400 stereo 16-bit frames, or 50 ms at 48 kHz.
    ByteBuffer pcm = ByteBuffer.allocateDirect(9600);
    // 50 ms buffers: one 200 ms late passes, one 300 ms late moves the start by 300 ms
    assertTrue(sink.handleBuffer(pcm, 0, 1));
    // The second buffer should start at 50_000 but arrives at 250_000, and the third should start
    // at 100_000 but arrives at 400_000.
    assertTrue(sink.handleBuffer(pcm, 250_000, 1));
    assertEquals(0, discontinuities[0]);
    assertTrue(sink.handleBuffer(pcm, 400_000, 1));
    assertEquals(1, discontinuities[0]);
    // Three buffers fill 7200 of the 8192 frames per channel, so a fourth needs 9600 and is
    // refused.
    assertFalse("no room for a fourth", sink.handleBuffer(pcm, 450_000, 1));

    sink.play();
    ByteBuffer mix = ByteBuffer.allocateDirect(4 * 4800);
    // A pull of 4800 samples removes 2400 frames, one buffer's worth, which makes room for the
    // fourth.
    engine.getAudioMix(mix, 4800, 0);
    assertTrue(sink.handleBuffer(pcm, 450_000, 1));
    // The start moved by 300 ms to 300_000, and the 50 ms dequeued brings the position to 350_000.
    assertEquals(350_000, sink.getCurrentPositionUs(false));
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    engine.getAudioMix(mix, 4800, 0);
    // Another 2400 frames pulled after 50 ms on the looper bring the position to 400_000.
    assertEquals(400_000, sink.getCurrentPositionUs(false));
  }
}
