/*
 * Encodes a four-channel tone with the Concentus multistream encoder and decodes it with
 * OpusDecoder, which is set up from a hand-built OpusHead. The test checks the channel count, the
 * output size of each packet after the pre-skip, that each channel's peak lands where the mapping
 * puts it, and that a decode after a reset drops the pre-roll.
 */
package com.cybera.audio360exo2;

import static org.junit.Assert.*;

import com.google.android.exoplayer2.audio.OpusUtil;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleOutputBuffer;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusMSEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpusDecoderTest {
  @Test
  public void multistreamPacketsDecodeToTheMappedChannelsLessThePreSkipOrPreRoll() throws Exception {
    // Four channels in two coupled streams: stream 1 gives channels 0 and 1, stream 0 channels 2 and 3
    short[] mapping = {2, 3, 0, 1};
    OpusMSEncoder encoder = OpusMSEncoder.Create(48000, 4, 2, 2, mapping, OpusApplication.OPUS_APPLICATION_AUDIO);
    // The 25-byte header holds the magic, version 1, 4 channels, a pre-skip of 312, 48000 Hz, zero
    // gain, mapping family 1, 2 streams of which 2 are coupled, and the channel mapping.
    byte[] head = ByteBuffer.allocate(25).order(ByteOrder.LITTLE_ENDIAN).put("OpusHead".getBytes()).put(new byte[] {1, 4})
        .putShort((short) 312).putInt(48000).putShort((short) 0).put(new byte[] {1, 2, 2, 2, 3, 0, 1}).array();
    OpusDecoder decoder = new OpusDecoder(16, 16, 5760, OpusUtil.buildInitializationData(head));
    assertEquals(4, decoder.getChannelCount());

    // Channel c carries a 440 Hz tone of amplitude 2000 (c + 1), in 20 ms packets
    short[] pcm = new short[960 * 4];
    byte[] packet = new byte[4000];
    DecoderInputBuffer in = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
    SimpleOutputBuffer out = new SimpleOutputBuffer(buffer -> { });
    for (int p = 0; p < 10; p++) {
      for (int i = 0; i < pcm.length; i++) {
        // In the interleaved array, i % 4 is the channel and i / 4 is the frame, so the phase
        // carries on from packet to packet.
        pcm[i] = (short) (2000 * (i % 4 + 1) * Math.sin(2 * Math.PI * 440 * (p * 960 + i / 4) / 48000));
      }
      int length = encoder.encodeMultistream(pcm, 0, 960, packet, 0, packet.length);
      in.clear();
      in.ensureSpaceForWrite(length);
      in.data.put(packet, 0, length);
      in.flip();
      in.timeUs = p * 20_000L;
      assertNull(decoder.decode(in, out, false));
      // The first packet loses the 312-frame pre-skip, giving (960 - 312) * 4 * 2 = 5184 bytes;
      // later packets give 960 * 4 * 2 = 7680.
      assertEquals((p == 0 ? 960 - 312 : 960) * 4 * 2, out.data.remaining());
    }
    for (int c = 0; c < 4; c++) {
      int peak = 0;
      for (int i = c; i < 960 * 4; i += 4) {
        peak = Math.max(peak, Math.abs(out.data.getShort(2 * i)));
      }
      // The peaks are read from the last packet and allow 300 for codec error.
      assertEquals(2000 * (c + 1), peak, 300);
    }

    // After a seek the decoder is reset and drops the pre-roll (80 ms), not the pre-skip
    in.data.position(0);
    // The last packet is reused with the reset flag set.
    in.timeUs = 500_000;
    assertNull(decoder.decode(in, out, true));
    // 80 ms of pre-roll is 3840 frames, more than the 960 in the packet, so nothing comes out.
    assertEquals(0, out.data.remaining());
    decoder.release();
  }
}
