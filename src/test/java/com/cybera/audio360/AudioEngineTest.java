/*
 * Runs the audio engine's wrapper classes under Robolectric, the way a host drives them. Before
 * each test, setUp creates a fresh engine at 48 kHz, starts it, and writes a one-second stereo WAV
 * to a temporary folder. Playback only moves forward when a test pulls mixes through render or
 * getAudioMix, and every result is read back after those pulls. Listeners built by listener() all
 * add to the shared events list, so each test expects the exact sequence of events its own steps
 * cause.
 */
package com.cybera.audio360;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.*;
import java.util.*;
import javax.sound.sampled.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's jobs through the wrappers, as the Unity host calls them, on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();
  /**
   * Holds 9600 floats, which is 4800 stereo frames and the most render asks for in one call; it is
   * little-endian so getFloat reads the mix in the order the assertions expect.
   */
  private final ByteBuffer out = ByteBuffer.allocateDirect(4 * 9600).order(ByteOrder.LITTLE_ENDIAN);
  private final List<Event> events = new ArrayList<>();
  private AudioEngine e;
  private String wav;

  /** e runs at 48 kHz; wav is 1 s of 16-bit stereo whose sample i is (i % 1000) * 16. */
  @Before
  public void setUp() throws Exception {
    e = AudioEngine.create(48000f, null);
    e.start();
    ByteBuffer pcm = ByteBuffer.allocate(4 * 48000).order(ByteOrder.LITTLE_ENDIAN);
    // The index i runs over interleaved samples, so 96000 shorts make 48000 stereo frames, one
    // second; the largest value is 999 * 16 = 15984, which fits in a short.
    for (int i = 0; i < 96000; i++) pcm.putShort((short) (i % 1000 * 16));
    File f = dir.newFile();
    // The class is named in full because this package has its own AudioFormat, used with the
    // encoder below; the arguments give 48000 Hz, 16 bits, 2 channels, signed, little-endian, and
    // a length of 48000 frames.
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm.array()), new javax.sound.sampled.AudioFormat(48000, 16, 2, true, false), 48000),
        AudioFileFormat.Type.WAVE, f);
    wav = f.getPath();
  }

  private void render(int frames) {
    // Splits a frame count into pulls of at most 4800 frames and passes 2 * frames interleaved
    // samples, so out never overflows; for example, render(33600) makes seven pulls of 9600
    // samples.
    for (int n = frames; n > 0; n -= 4800) assertEquals(EngineError.OK, e.getAudioMix(out, 2 * Math.min(n, 4800), 0));
  }

  private EventListener listener() {
    return new EventListener() {
      @Override
      public void onNewEvent(Event event) {
        events.add(event);
      }
    };
  }

  @Test
  public void engineIsCreatedFromSettingsAndRendersOnlyWhileStarted() {
    // 512 frames times 4 buffers at 48000 Hz is 2048 / 48 = 42.667 ms.
    assertEquals(42.667, AudioEngine.create(48000f, 512, 4, null).getOutputLatencyMs(), 1e-3);
    EngineInitSettings s = new EngineInitSettings();
    s.getAudioSettings().setSampleRate(44100);
    s.getMemorySettings().setSpatQueueSizePerChannel(1024);
    AudioEngine custom = AudioEngine.create(s, null);
    assertEquals(44100f, custom.getSampleRate(), 0);
    // A queue size of 1024 per channel gives 2048 for the two channels of the stereo map.
    assertEquals(2048, custom.createSpatDecoderQueue().getQueueSize(ChannelMap.STEREO));
    // The first pull comes before start, the second while running and the third after suspend; a
    // DSP time of 48 is one pull of 96 interleaved samples, so only the started pull advances the
    // clock.
    custom.getAudioMix(out, 96, 0);
    custom.start();
    custom.getAudioMix(out, 96, 0);
    custom.suspend();
    custom.getAudioMix(out, 96, 0);
    assertEquals(48, custom.getDSPTime());
    custom.delete();
    // A sample rate of zero yields no engine.
    assertNull(AudioEngine.create(0f, null));
  }

  @Test
  public void pcmStreamedIntoAQueueComesBackInTheMix() {
    SpatDecoderQueue q = e.createSpatDecoderQueue();
    ByteBuffer in = ByteBuffer.allocate(2 * 960).order(ByteOrder.LITTLE_ENDIAN);
    // The writes are absolute, so the buffer's position stays at 0; the values run from -14000 up
    // to 959 * 30 - 14000 = 14770.
    for (int i = 0; i < 960; i++) in.putShort(2 * i, (short) (i * 30 - 14000));
    assertEquals(960, q.enqueueDataInt16(in, 960, ChannelMap.STEREO));
    // Enqueuing 960 samples leaves 16384 - 960 = 15424, since the queue holds 8192 frames per
    // channel.
    assertEquals(15424, q.getFreeSpaceInQueue(ChannelMap.STEREO));
    q.play();
    q.setVolume(0.5f, 0f);
    e.getAudioMix(out, 960, 0);
    // The gain of 0.5 set above scales each 16-bit sample after it is divided by 32768.
    for (int i = 0; i < 960; i++) assertEquals(0.5f * in.getShort(2 * i) / 32768f, out.getFloat(4 * i), 1e-6);
    // The pull of 960 interleaved samples takes 480 frames from each channel.
    assertEquals(480, q.getNumSamplesDequeuedPerChannel().intValue());
    // The mix has emptied the queue, so asking for 20000 samples is cut to the 16384 that fit.
    assertEquals("more than the free space", 16384, q.enqueueDataInt16(ByteBuffer.allocate(40000), 20000, ChannelMap.STEREO));
    q.setEndOfStream(true);
    q.flushQueue();
    // Flushing clears both the dequeued count and the end-of-stream flag set just before it.
    assertEquals(0, q.getNumSamplesDequeuedPerChannel().intValue());
    assertFalse(q.getEndOfStreamStatus());
  }

  @Test
  public void spatialFilePlaysSeeksLoopsAndEndsOnce() {
    SpatDecoderFile f = e.createSpatDecoderFile();
    assertEquals(EngineError.ERROR_OPENING_FILE, f.open(wav + ".missing"));
    assertEquals(EngineError.OK, f.open(wav));
    f.setEventListener(listener());
    f.play();
    // 48000 frames is the whole file, so playback ends, the state becomes STOPPED and exactly one
    // END_OF_STREAM arrives.
    render(48000);
    assertEquals(48000, f.getElapsedTimeInSamples());
    assertEquals(PlayState.STOPPED, f.getPlayState());
    assertEquals(List.of(Event.END_OF_STREAM), events);
    f.seekToMs(500f);
    f.enableLooping(true);
    f.play();
    // Seeking to 500 ms puts the file at frame 24000; 33600 frames play the remaining 24000 and
    // loop 9600 into the start, so elapsed time reads 9600.
    render(33600);
    assertEquals(9600, f.getElapsedTimeInSamples());
    f.seekToSample(100000);
    // Seeking past the end stops at the file length of 48000.
    assertEquals(48000, f.getElapsedTimeInSamples());
  }

  @Test
  public void transportAppliesScheduledChangesOnDspTime() {
    SpatDecoderQueue q = e.createSpatDecoderQueue(ChannelMap.STEREO, PCMType.INT16);
    q.play();
    q.pauseWithFade(100f);
    q.playScheduled(50f);
    // The scheduled play is 50 ms away, so right after the fading pause the queue still reads
    // PAUSED.
    assertEquals(PlayState.PAUSED, q.getPlayState());
    // 4800 frames are 100 ms, which is past the 50 ms scheduled play.
    render(4800);
    assertEquals(PlayState.PLAYING, q.getPlayState());
    q.stopScheduled(1000f, 10f);
    q.cancelScheduledParams();
    // 52800 frames are 1.1 s, past the 1000 ms scheduled stop, so PLAYING shows that the cancel
    // removed the stop.
    render(52800);
    assertEquals(PlayState.PLAYING, q.getPlayState());
  }

  @Test
  public void objectsAndListenerKeepTheirPoseWithVectorAndQuaternionMaths() {
    AudioObject o = e.createAudioObject();
    o.open(wav);
    o.setPosition(new TBVector(0, 0, 2));
    o.setAttenuationProperties(new AttenuationProps(1, 10, 1, true));
    o.play();
    render(480);
    // The second constructor argument reads back as the maximum distance.
    assertEquals(10f, o.getAttenuationProperties().getMaximumDistance(), 0);
    assertEquals(480, o.getElapsedTimeInSamples());
    e.setListenerRotation(90f, 0f, 0f);
    // A yaw of 90 degrees turns the forward vector onto the x axis; vectors print with three
    // decimals.
    assertEquals("(1.000, 0.000, 0.000)", e.getListenerForward().toString());
    TBVector x = new TBVector(1, 0, 0), y = new TBVector(0, 1, 0), v = new TBVector(3, 4, 0);
    assertEquals(90f, TBVector.Angle(x, y), 1e-4);
    TBQuat q = TBQuat.getQuatFromEulerAngles(30, 20, 10);
    // Converting Euler angles to a quaternion and back returns the same angles in the same order.
    assertEquals("(30.000, 20.000, 10.000)", TBQuat.getEulerAnglesFromQuat(q).toString());
    // Anti-rotating undoes the rotation, so the vector prints unchanged at three decimals.
    assertEquals(v.toString(), TBQuat.antiRotateVectorByQuat(q, TBQuat.rotateVectorByQuat(q, v)).toString());
  }

  @Test
  public void listenersSetAgainStayInstalled() {
    AudioObject o = e.createAudioObject();
    o.open(wav);
    EventListener objects = listener(), engines = listener();
    o.setEventListener(objects);
    // Setting the same listener a second time must not uninstall it.
    o.setEventListener(objects);
    e.setEventListener(engines);
    e.setEventListener(engines);
    // The seek leaves 10 frames, so rendering 480 reaches the end, and the two listeners together
    // record a single END_OF_STREAM.
    o.seekToSample(47990);
    o.play();
    render(480);
    assertEquals(List.of(Event.END_OF_STREAM), events);
    // The engine listener still has a nonzero native pointer after being set twice.
    assertNotEquals(0, EventListener.getCPtr(engines));
  }

  @Test
  public void enginesAndStreamDecodersFromTheirOtherOverloadsAreFreedOnDelete() {
    AudioEngine sized = AudioEngine.create(48000f, 512, null);
    AudioFormatDecoder d = AudioFormatDecoder.create(IOStream.createFileStream(wav, IOStream.StreamOptions.READ_BINARY), false, 2);
    // The native handles are read before delete so they can be wrapped again afterwards.
    long engine = AudioEngine.getCPtr(sized), decoder = AudioFormatDecoder.getCPtr(d);
    sized.delete();
    d.delete();
    // The false argument makes these wrappers non-owning over the deleted handles, and they are
    // expected to read back zero.
    assertEquals(0f, new AudioEngine(engine, false).getSampleRate(), 0);
    assertEquals(0, new AudioFormatDecoder(decoder, false).getNumOfChannels());
  }

  @Test
  public void decoderVolumeFocusAndEffectSettingsReadBack() {
    SpatDecoderFile f = e.createSpatDecoderFile();
    f.setVolumeDecibels(-6.0206f, 0f);
    // -6.0206 dB is 20 * log10(0.5), so the linear volume reads 0.5.
    assertEquals(0.5f, f.getVolume(), 1e-3);
    f.addEffectInsert(EffectIndex.SLOT_0, EffectType.FILTER_LOW_PASS);
    f.setEffectInsertParam(EffectIndex.SLOT_0, EffectParam.FILTER_Q, 0.7f);
    assertEquals(EffectType.FILTER_LOW_PASS, f.getEffectType(EffectIndex.SLOT_0));
    assertEquals(0.7f, f.getEffectInsertParam(EffectIndex.SLOT_0, EffectParam.FILTER_Q), 0);
    f.removeEffectInsert(EffectIndex.SLOT_0);
    // Once the slot is removed, its effect type reads INVALID.
    assertEquals(EffectType.INVALID, f.getEffectType(EffectIndex.SLOT_0));
  }

  @Test
  public void wavDecodesEncodesAndStreams() throws Exception {
    AudioFormatDecoder d = AudioFormatDecoder.create(wav, 2);
    ByteBuffer pcm = ByteBuffer.allocateDirect(4 * 2048).order(ByteOrder.LITTLE_ENDIAN);
    // pcm holds 2048 floats, which is 1024 stereo frames of decoded output.
    assertEquals(1024, d.decode(pcm, 1024));
    // Float index 999 is interleaved sample 999, written as 999 * 16 and scaled by 1/32768.
    assertEquals(999 * 16 / 32768f, pcm.getFloat(4 * 999), 1e-6);
    d.seekToSample(47990);
    // Only 10 frames are left after frame 47990, so the decode returns 10 and the stream is at its
    // end.
    assertEquals(10, d.decode(pcm, 1024));
    assertTrue(d.endOfStream());
    // Asking for one channel from a stereo file yields no decoder.
    assertNull(AudioFormatDecoder.create(wav, 1));
    String path = dir.newFile().getPath();
    IOStream w = IOStream.createFileStream(path, IOStream.StreamOptions.WRITE_BINARY);
    AudioFormatEncoder enc = AudioFormatEncoder.create(w, AudioFormat.WAV, 48000, 48000, 480, 2, AudioFormatQuality.HIGH);
    // 1920 matches 480 frames times 2 channels times 2 bytes.
    assertEquals(1920, enc.encode(pcm, 480, true));
    w.delete();
    // The write stream is deleted before Java Sound reads the file back and finds 480 frames.
    assertEquals(480, AudioSystem.getAudioInputStream(new File(path)).getFrameLength());
    IOStream r = IOStream.createFileStream(wav, IOStream.StreamOptions.READ_BINARY, new AssetDescriptor(44, 100));
    // Of the 200 asked for, only 100 come back, the length of the descriptor's window, which then
    // reads as ended.
    assertEquals(100, r.read(pcm, 200));
    assertTrue(r.endOfStream());
    // Position 101 lies past the 100 of the window, so it is refused.
    assertFalse(r.setPosition(101));
    // Writing to a read-only stream returns the library's failure constant.
    assertEquals(Audio360.getIOSTREAM_OPERATION_FAIL(), r.write(pcm, 4));
    assertNull(IOStream.createFileStream(wav + ".missing", IOStream.StreamOptions.READ_BINARY));
  }

  @Test
  public void resamplerInterpolatesAndAssetManagerKeepsBytes() {
    // The resampler halves the rate from 48000 to 24000.
    AudioResampler r = AudioResampler.create(1024, 48000, 24000, 512, AudioResampler.Quality.OPTIMAL);
    ByteBuffer in = ByteBuffer.allocate(4 * 480).order(ByteOrder.LITTLE_ENDIAN), res = ByteBuffer.allocate(4 * 300);
    // The input is a ramp in which float i holds the value i.
    for (int i = 0; i < 480; i++) in.putFloat(4 * i, i);
    assertEquals(240, r.process(in, 480, res, 240, true));
    // res was allocated big-endian and is switched to little-endian to read the output; at half
    // rate, output 239 falls on input 478.
    assertEquals(478f, res.order(ByteOrder.LITTLE_ENDIAN).getFloat(4 * 239), 0);
    // The second call, with the other flag value, is expected to return 0 samples.
    assertEquals(0, r.process(in, 480, res, 300, false));
    AudioAssetManager m = e.getAudioAssetManager();
    AudioAssetHandle h = new AudioAssetHandle();
    assertEquals(EngineError.NO_ASSET, m.loadAudio(h, wav + ".missing", null, AudioAssetManager.Mode.COMPRESSED));
    assertEquals(EngineError.OK, m.loadAudio(h, wav, null, AudioAssetManager.Mode.COMPRESSED));
    // COMPRESSED mode keeps exactly the file's bytes in memory.
    assertEquals(new File(wav).length(), m.getBytesInMemory());
    assertEquals(48000, m.getNewDecoder(h, 2, 48000f).getNumSamplesPerChannel());
    assertTrue(m.unloadAudio(h));
    // The first unload succeeds and a second unload of the same handle returns false.
    assertFalse(m.unloadAudio(h));
  }

  @Test
  public void loudnessStatisticsAndEventsFollowTheMix() {
    e.enableLoudness();
    e.enableTestTone(true, 1000f, 1f);
    // 19200 frames are 400 ms of the 1000 Hz full-scale tone.
    render(19200);
    assertEquals(-0.691f, e.getRenderedLoudness().getMomentary(), 0.05);
    e.resetLoudness();
    // After a reset, integrated loudness reads its floor of -144.
    assertEquals(-144f, e.getRenderedLoudness().getIntegrated(), 0);
    SpatDecoderQueue setTwice = e.createSpatDecoderQueue(), heard = e.createSpatDecoderQueue();
    EventListener same = listener();
    setTwice.setEventListener(same);
    setTwice.setEventListener(same);
    heard.setEventListener(listener());
    // Both queues are set to end of stream and played, so each reports END_OF_STREAM on the next
    // mix.
    for (SpatDecoderQueue q : List.of(setTwice, heard)) {
      q.setEndOfStream(true);
      q.play();
    }
    render(480);
    // Exactly two events arrive, one per queue, so the listener set twice on setTwice fires only
    // once.
    assertEquals(List.of(Event.END_OF_STREAM, Event.END_OF_STREAM), events);
    heard.pause();
    // Pausing heard leaves one queue playing, and destroying it leaves one active.
    assertEquals(1, e.getStats().getNumSpatDecoderQueuesPlaying());
    e.destroySpatDecoderQueue(heard);
    assertEquals(1, e.getStats().getNumActiveSpatDecoderQueues());
  }
}
