/*
 * Structs and settings are string-keyed Nodes that the *_get and *_set methods write and read
 * back. Vectors and quaternions are bare float arrays. The engine, sources, decoders, streams,
 * encoders and resamplers are Node subclasses that carry their own state. Sound moves one way:
 * getAudioMix renders, each PLAYING source pulls frames from its enqueued queue or its opened PCM,
 * and after each block of a running engine every source applies the transport changes whose DSP
 * time has come. Opening a file or stream reads all its remaining bytes at once, decodes the WAV
 * into floats and resamples it to the engine's rate when the rates differ. Robolectric's resetter
 * empties the table between tests, but handle numbers keep counting up.
 */
package stubs.audio360;

import com.cybera.audio360.*;
import com.cybera.audio360.EventListener;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.*;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the native spatial-audio engine (libraries Audio360 and Audio360-JNI, not to be had
 * here): a Robolectric shadow of Audio360JNI whose public static methods replace the natives of
 * the same names. Native objects live in a table of handles. It keeps their state and does only
 * the bookkeeping and simple arithmetic the Java side relies on (queues, WAV files and streams,
 * transport, vector maths, a stereo mix rendered by getAudioMix, loudness, a linear resampler).
 * Spatialisation, effects, focus, reverb and pitch are stored and read back; the bus graph and
 * audio input answer NOT_SUPPORTED.
 */
@Implements(value = Audio360JNI.class, isInAndroidSdk = false)
public class ShadowAudio360JNI {
  /** EngineError values. */
  static final int OK = 0, NO_ASSET = -8, ERROR_OPENING_FILE = -9, INVALID_CHANNEL_COUNT = -11, NOT_SUPPORTED = -19,
      INVALID_PARAM = -23, NOT_INITIALISED = -24, INVALID_CHANNEL_MAP = -25, DECODER_FAIL = -26;
  /** PlayState; EffectType.INVALID, AudioFormat.WAV, AudioDeviceType.CUSTOM, ChannelMap, StreamOptions values. */
  static final int PLAYING = 0, PAUSED = 1, STOPPED = 2, INVALID_STATE = 3, INVALID_EFFECT = 3, WAV = 1, CUSTOM = 1,
      MONO = 27, STEREO = 28, READ = 0, WRITE = 1;
  /** Channels per ChannelMap value. */
  static final int[] CHANNELS = {10, 8, 8, 6, 6, 4, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 4, 6, 9, 11, 16, 18, 1, 2, 0, 0};
  /** Source kinds, as EngineStatistics names them. */
  static final String QUEUES = "SpatDecoderQueues", FILES = "SpatDecoderFiles", OBJECTS = "AudioObjects";
  static final String DEVICE = "stand-in output";
  static final float SILENCE_DB = -144f;
  static final float[] FORWARD = {0, 0, 1}, UP = {0, 1, 0}, RIGHT = {1, 0, 0}, IDENTITY = {1, 0, 0, 0};

  /** Native objects by handle; finalizers delete on their own thread. */
  private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
  private static final AtomicLong nextHandle = new AtomicLong(1);
  private static long invalidAssetHandle;

  @Resetter
  public static void reset() {
    handles.clear();
  }

  /** A native struct or object: fields by their C++ names, as the getters read them back. */
  static class Node extends HashMap<String, Object> {
    Node with(Object... fields) {
      for (int i = 0; i < fields.length; i += 2) put((String) fields[i], fields[i + 1]);
      return this;
    }

    @SuppressWarnings("unchecked")
    <T> T val(String key, T zero) {
      return containsKey(key) ? (T) get(key) : zero;
    }
  }

  static long put(Object nativeObject) {
    long h = nextHandle.getAndIncrement();
    handles.put(h, nativeObject);
    return h;
  }

  static long node(Object... fields) {
    return put(new Node().with(fields));
  }

  /** The object behind a handle; null for 0 and unknown handles. */
  @SuppressWarnings("unchecked")
  static <T> T at(long h) {
    return (T) handles.get(h);
  }

  static <N, T> T on(long h, Function<N, T> f, T zero) {
    N n = at(h);
    return n == null ? zero : f.apply(n);
  }

  static <N> int act(long h, Consumer<N> f) {
    N n = at(h);
    if (n == null) return NOT_INITIALISED;
    f.accept(n);
    return OK;
  }

  static <T> T get(long h, String key, T zero) {
    return on(h, (Node n) -> n.val(key, zero), zero);
  }

  static int set(long h, String key, Object value) {
    return act(h, (Node n) -> n.put(key, value));
  }

  static Node copy(Node from) {
    Node n = new Node();
    if (from != null) n.putAll(from);
    return n;
  }

  /** Struct member assignment: the struct in field key of h takes the fields of struct from. */
  static void copy(long h, String key, long from) {
    act(get(h, key, 0L), (Node n) -> n.putAll(copy(at(from))));
  }

  static void delete(long h) {
    handles.remove(h);
  }

  /** ByteBuffers are used from their position, little-endian, leaving position and limit. */
  static ByteBuffer le(ByteBuffer b) {
    return b.slice().order(ByteOrder.LITTLE_ENDIAN);
  }

  static float gain(float decibels) {
    return (float) Math.pow(10, decibels / 20);
  }

  static float decibels(double gain) {
    return gain > 0 ? (float) (20 * Math.log10(gain)) : SILENCE_DB;
  }

  // Vectors are float[3] (x, y, z), quaternions float[4] (w, x, y, z); +X right, +Y up, +Z forward; degrees.

  static float[] vec(long h) {
    return handles.get(h) instanceof float[] v ? v : new float[3];
  }

  static float[] quat(long h) {
    return handles.get(h) instanceof float[] q ? q : IDENTITY.clone();
  }

  static float dot(float[] a, float[] b) {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  static float[] cross(float[] a, float[] b) {
    return new float[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
  }

  static float[] scale(float[] a, double s) {
    float[] r = a.clone();
    for (int i = 0; i < r.length; i++) r[i] *= s;
    return r;
  }

  static float[] normalised(float[] a) {
    double m = 0;
    for (float v : a) m += v * v;
    return m > 0 ? scale(a, 1 / Math.sqrt(m)) : a.clone();
  }

  static void assign(float[] a, float[] b) {
    System.arraycopy(b, 0, a, 0, a.length);
  }

  static float[] product(float[] a, float[] b) {
    return new float[] {a[0] * b[0] - a[1] * b[1] - a[2] * b[2] - a[3] * b[3], a[0] * b[1] + a[1] * b[0] + a[2] * b[3] - a[3] * b[2],
        a[0] * b[2] - a[1] * b[3] + a[2] * b[0] + a[3] * b[1], a[0] * b[3] + a[1] * b[2] - a[2] * b[1] + a[3] * b[0]};
  }

  static float[] inverse(float[] q) {
    double n = q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3];
    return n > 0 ? scale(new float[] {q[0], -q[1], -q[2], -q[3]}, 1 / n) : q.clone();
  }

  static float[] rotate(float[] q, float[] v) {
    return Arrays.copyOfRange(product(product(q, new float[] {0, v[0], v[1], v[2]}), inverse(q)), 1, 4);
  }

  static float[] axisAngle(float[] axis, double degrees) {
    double h = Math.toRadians(degrees) / 2;
    return new float[] {(float) Math.cos(h), (float) (axis[0] * Math.sin(h)), (float) (axis[1] * Math.sin(h)), (float) (axis[2] * Math.sin(h))};
  }

  /** Roll about +Z, then pitch about +X, then yaw about +Y (yaw 90 turns forward to +X). */
  static float[] fromEuler(float yaw, float pitch, float roll) {
    return product(axisAngle(UP, yaw), product(axisAngle(RIGHT, pitch), axisAngle(FORWARD, roll)));
  }

  static float[] toEuler(float[] q) {
    float[] f = rotate(q, FORWARD), r = rotate(q, RIGHT), u = rotate(q, UP);
    return new float[] {(float) Math.toDegrees(Math.atan2(f[0], f[2])), (float) Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, -f[1])))),
        (float) Math.toDegrees(Math.atan2(r[1], u[1]))};
  }

  /** Row-major rotation matrix to quaternion, from the row of 4 q_i q_j (w, x, y, z) with the largest diagonal term. */
  static float[] fromMatrix(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {
    double[][] p = {{1 + m00 + m11 + m22, m21 - m12, m02 - m20, m10 - m01}, {m21 - m12, 1 + m00 - m11 - m22, m01 + m10, m02 + m20},
        {m02 - m20, m01 + m10, 1 - m00 + m11 - m22, m12 + m21}, {m10 - m01, m02 + m20, m12 + m21, 1 - m00 - m11 + m22}};
    int i = 0;
    for (int k = 1; k < 4; k++) if (p[k][k] > p[i][i]) i = k;
    float[] q = new float[4];
    for (int j = 0; j < 4; j++) q[j] = (float) (p[i][j] / (2 * Math.sqrt(p[i][i])));
    return normalised(q[0] < 0 ? scale(q, -1) : q);
  }

  /** The rotation that takes +Z to forward and +Y toward up. */
  static float[] fromForwardUp(float[] forward, float[] up) {
    float[] z = normalised(forward), x = normalised(cross(up, z)), y = cross(z, x);
    return fromMatrix(x[0], y[0], z[0], x[1], y[1], z[1], x[2], y[2], z[2]);
  }

  static float[] fromTo(float[] from, float[] to) {
    float[] a = normalised(from), b = normalised(to), axis = cross(a, b);
    float w = 1 + dot(a, b);
    if (w < 1e-6f) axis = cross(a, Math.abs(a[0]) > 0.9f ? UP : RIGHT);
    return normalised(new float[] {w, axis[0], axis[1], axis[2]});
  }

  /** Azimuth 0 is forward, positive toward +X; elevation positive up. */
  static float[] fromAziEle(float azimuth, float elevation, float distance) {
    double a = Math.toRadians(azimuth), e = Math.toRadians(elevation), d = distance * Math.cos(e);
    return new float[] {(float) (d * Math.sin(a)), (float) (distance * Math.sin(e)), (float) (d * Math.cos(a))};
  }

  static String text(float[] a, int decimals) {
    StringBuilder s = new StringBuilder();
    for (float v : a) s.append(s.length() > 0 ? ", " : "(").append(String.format(Locale.ROOT, "%." + decimals + "f", v));
    return s.append(')').toString();
  }

  /** An engine: its sources, the mix clock (DSP time in frames) and the record of the mix for loudness. */
  static class Engine extends Node {
    final float rate;
    final int queueFrames;
    final List<Source> sources = new CopyOnWriteArrayList<>();
    final List<Float> energy = new ArrayList<>();
    boolean running;
    long dsp;
    double tonePhase;
    float peak;

    Engine(float rate, int queueFrames) {
      this.rate = rate;
      this.queueFrames = queueFrames > 0 ? queueFrames : 8192;
    }

    int latency() {
      return (int) (val("bufferSize", 0) * val("numOutputBuffers", 0L));
    }

    /** The only clock: mixes playing sources and the test tone, times the master gain, as stereo floats. */
    int render(ByteBuffer buffer, int length, int offset) {
      if (buffer == null || length < 0 || offset < 0 || buffer.remaining() < 4L * (offset + length)) return INVALID_PARAM;
      int frames = length / 2;
      float[] mix = new float[2 * frames];
      // The library, when it has a device output, renders on its own audio thread. Here nothing
      // does that. DSP time, scheduled play, pause and stop, END_OF_STREAM events and the draining
      // of queues all advance only inside calls to getAudioMix, and only while the engine has been
      // started.
      if (running) {
        for (Source s : sources) s.pull(mix, frames);
        float toneGain = val("toneGain", 0f), master = val("mute", false) ? 0 : val("volume", 1f);
        double step = 2 * Math.PI * val("toneFrequency", 0f) / rate;
        for (int i = 0; i < mix.length; i++) {
          if (val("testTone", false)) mix[i] += toneGain * (float) Math.sin(tonePhase + step * (i / 2));
          mix[i] *= master;
        }
        tonePhase = (tonePhase + step * frames) % (2 * Math.PI);
        for (int i = 0; val("loudness", false) && i < mix.length; i += 2) {
          energy.add(mix[i] * mix[i] + mix[i + 1] * mix[i + 1]);
          // This is the largest sample magnitude, taken with no oversampling. A peak that falls
          // between samples is therefore missed, so truePeak can read lower than an oversampling
          // true-peak meter would.
          peak = Math.max(peak, Math.max(Math.abs(mix[i]), Math.abs(mix[i + 1])));
        }
        dsp += frames;
        sources.forEach(Source::applySchedules);
      }
      ByteBuffer out = le(buffer);
      for (int i = 0; i < length; i++) out.putFloat(4 * (offset + i), i < mix.length ? mix[i] : 0);
      return OK;
    }

    /** Over the last seconds (0: all), ungated: -0.691 + 10 log10 (mean square L + mean square R). */
    float loudness(float seconds) {
      // This uses the BS.1770 formula, but the samples are not K-weighted first and the integrated
      // value is not gated. Quiet passages therefore count in full toward every figure. Example: a
      // steady full-scale sine in both channels gives mean squares of 0.5 and 0.5, a sum of 1, and
      // so -0.691.
      int n = energy.size(), from = seconds > 0 ? Math.max(0, n - Math.round(seconds * rate)) : 0;
      double sum = energy.subList(from, n).stream().mapToDouble(Float::doubleValue).sum();
      return sum > 0 ? (float) (-0.691 + 10 * Math.log10(sum / (n - from))) : SILENCE_DB;
    }

    /**
     * Only the counts of active and playing sources are filled in. audioCallbackTimeMicroSec and
     * decoderThreadTimeMicroSec stay unset and read 0, where the library reports the time its
     * audio callback and decoder thread take.
     */
    long stats() {
      Node n = new Node();
      for (String kind : new String[] {QUEUES, FILES, OBJECTS}) {
        n.put("numActive" + kind, sources.stream().filter(s -> s.kind.equals(kind)).count());
        n.put("num" + kind + "Playing", sources.stream().filter(s -> s.kind.equals(kind) && s.state == PLAYING).count());
      }
      return ShadowAudio360JNI.put(n);
    }
  }

  static long engine(float rate, int bufferSize, long numOutputBuffers, long memorySettings, long audioSettings) {
    if (rate <= 0 || bufferSize <= 0) return 0;
    long assets = get(memorySettings, "audioAssetManager", 0L);
    boolean custom = get(audioSettings, "deviceType", 0) == CUSTOM;
    return put(new Engine(rate, get(memorySettings, "spatQueueSizePerChannel", 0)).with("bufferSize", bufferSize,
        "numOutputBuffers", numOutputBuffers, "assets", assets != 0 ? assets : put(new Assets()),
        "device", custom ? get(audioSettings, "customAudioDeviceName", "") : DEVICE, "volume", 1f, "scale", 1f,
        "position", new float[3], "rotation", IDENTITY.clone(), "toneFrequency", 440f, "toneGain", 0.5f));
  }

  /**
   * A SpatDecoderQueue, SpatDecoderFile or AudioObject (one handle at every wrapper level): its
   * PlayState and pending changes, and the frames it gives to the mix, from its queue or its WAV.
   */
  static class Source extends Node {
    final Engine engine;
    final String kind;
    final List<double[]> schedule = new ArrayList<>();
    /** Filled by the app's thread (a player's) while the host's audio callback mixes from it. */
    final Deque<float[]> queue = new LinkedBlockingDeque<>();
    final List<Long> effects = new ArrayList<>();
    int state = STOPPED;
    long dequeued;
    boolean endOfStream, endSent;
    Pcm pcm;

    Source(Engine engine, String kind) {
      this.engine = engine;
      this.kind = kind;
      with("volume", 1f, "position", new float[3], "rotation", IDENTITY.clone());
    }

    /** Applies, in order, the changes whose time in DSP milliseconds has come; stop rewinds. */
    void applySchedules() {
      for (double[] change : new ArrayList<>(schedule)) {
        if (change[0] <= engine.dsp * 1000.0 / engine.rate) {
          state = (int) change[1];
          if (state == STOPPED && pcm != null) pcm.pos = 0;
          schedule.remove(change);
        }
      }
    }

    int free(int map) {
      return (engine.queueFrames - queue.size()) * CHANNELS[map];
    }

    /** Whole frames up to the free space; none if their channel count differs from the queued ones. */
    int enqueue(ByteBuffer buffer, int numSamples, int map, boolean int16) {
      int channels = CHANNELS[map], frames = Math.min(numSamples, free(map)) / Math.max(channels, 1);
      if (channels == 0 || (!queue.isEmpty() && queue.peek().length != channels)) return 0;
      ByteBuffer in = buffer == null ? null : le(buffer);
      for (int i = 0; i < frames * channels; i += channels) {
        float[] frame = new float[channels];
        for (int c = 0; c < channels && in != null; c++) frame[c] = int16 ? in.getShort(2 * (i + c)) / 32768f : in.getFloat(4 * (i + c));
        queue.add(frame);
      }
      put("map", map);
      return frames * channels;
    }

    /** The next frame or null; a file's end, or a drained queue marked ended, sends END_OF_STREAM once. */
    float[] next() {
      float[] frame = pcm != null ? pcm.frame() : queue.poll();
      boolean ended = false;
      if (pcm == null) {
        dequeued += frame == null ? 0 : 1;
        ended = queue.isEmpty() && endOfStream && !endSent;
        endSent |= ended;
      } else if (frame == null || pcm.pos == pcm.frames()) {
        ended = !val("looping", false);
        if (ended) state = STOPPED;
        else pcm.pos = 0;
        if (frame == null && !ended) frame = pcm.frame();
      }
      if (ended && handles.get(val("listener", 0L)) instanceof EventListener l) {
        Audio360JNI.SwigDirector_EventListener_onNewEvent(l, Event.END_OF_STREAM.swigValue());
      }
      return frame;
    }

    /** Mono to both ears, a pair to L and R, else channel 0 plus a *_2 map's last pair; times the volume. */
    void pull(float[] mix, int frames) {
      float volume = val("volume", 1f);
      boolean pair = ChannelMap.swigToEnum(val("map", STEREO)).name().endsWith("_2");
      float[] f;
      for (int i = 0; i < 2 * frames && state == PLAYING && (f = next()) != null; i += 2) {
        int n = f.length;
        mix[i] += volume * (n <= 2 ? f[0] : f[0] + (pair ? f[n - 2] : 0));
        mix[i + 1] += volume * (n <= 2 ? f[n - 1] : f[0] + (pair ? f[n - 1] : 0));
      }
    }
  }

  static long source(long engine, String kind) {
    return on(engine, (Engine e) -> {
      Source s = new Source(e, kind);
      if (kind.equals(OBJECTS)) s.put("attenuation", attenuation(1, 1000, 1, false));
      e.sources.add(s);
      return put(s);
    }, 0L);
  }

  static void destroy(long engine, long source) {
    Object s = handles.remove(source);
    act(engine, (Engine e) -> e.sources.remove(s));
  }

  /** Sets the PlayState now, or once the DSP time reaches atMs. */
  static int transport(long source, int state, float atMs) {
    return act(source, (Source s) -> {
      s.schedule.add(new double[] {atMs, state});
      s.applySchedules();
    });
  }

  static Node attenuation(float minimumDistance, float maximumDistance, float factor, boolean maxDistanceMute) {
    return new Node().with("minimumDistance", minimumDistance, "maximumDistance", maximumDistance, "factor", factor,
        "maxDistanceMute", maxDistanceMute);
  }

  /** 16-bit PCM as interleaved floats, read from a position in frames: a file's data, or a decoder. */
  static class Pcm extends Node {
    final float[] data;
    final int channels;
    final float rate;
    long pos;

    Pcm(float[] data, int channels, float rate) {
      this.data = data;
      this.channels = channels;
      this.rate = rate;
    }

    long frames() {
      return data.length / channels;
    }

    double ms(long frames) {
      return frames * 1000.0 / rate;
    }

    int seek(long frame) {
      pos = Math.max(0, Math.min(frame, frames()));
      return OK;
    }

    float[] frame() {
      return pos < frames() ? Arrays.copyOfRange(data, (int) pos * channels, (int) ++pos * channels) : null;
    }

    long decode(ByteBuffer buffer, int frames) {
      int n = (int) Math.max(0, Math.min(frames, frames() - pos)), from = (int) pos * channels;
      ByteBuffer out = le(buffer);
      for (int i = 0; i < n * channels; i++) out.putFloat(4 * i, data[from + i]);
      pos += n;
      return n;
    }
  }

  static Pcm wav(byte[] bytes) {
    if (bytes == null) return null;
    try (AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(bytes))) {
      AudioFormat f = in.getFormat();
      if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED || f.getSampleSizeInBits() != 16 || f.isBigEndian()) return null;
      ByteBuffer pcm = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
      float[] data = new float[pcm.capacity() / 2];
      for (int i = 0; i < data.length; i++) data[i] = pcm.getShort(2 * i) / 32768f;
      return new Pcm(data, f.getChannels(), f.getSampleRate());
    } catch (IOException | UnsupportedAudioFileException e) {
      return null;
    }
  }

  /** A file's bytes, or those in an AssetDescriptor's window (length 0: to the end); null when missing. */
  static byte[] read(String path, long descriptor) {
    if (path == null || !new File(path).isFile()) return null;
    try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
      long offset = get(descriptor, "offsetInBytes", 0L), length = get(descriptor, "lengthInBytes", 0L);
      byte[] b = new byte[(int) Math.max(0, length > 0 ? Math.min(length, f.length() - offset) : f.length() - offset)];
      f.seek(offset);
      f.readFully(b);
      return b;
    } catch (IOException e) {
      return null;
    }
  }

  static long decoder(byte[] bytes, int channels, float rate) {
    Pcm pcm = wav(bytes);
    return pcm == null || pcm.channels != channels || (rate > 0 && rate != pcm.rate) ? 0 : put(pcm);
  }

  static int open(long source, byte[] bytes, int map) {
    return bytes == null ? ERROR_OPENING_FILE : open(source, wav(bytes), map);
  }

  /** Opens PCM in a file or object; map -1 takes MONO or STEREO from the channel count. */
  static int open(long source, Pcm pcm, int map) {
    Source s = at(source);
    if (s == null || pcm == null) return s == null ? NOT_INITIALISED : DECODER_FAIL;
    if (map >= 0 ? CHANNELS[map] != pcm.channels : pcm.channels > 2) return map >= 0 ? INVALID_CHANNEL_COUNT : INVALID_CHANNEL_MAP;
    s.pcm = pcm.rate == s.engine.rate ? pcm : resampled(pcm, s.engine.rate);
    s.put("map", map >= 0 ? map : pcm.channels == 1 ? MONO : STEREO);
    return OK;
  }

  /** The PCM at the engine's rate, each channel through the AudioResampler stand-in. */
  static Pcm resampled(Pcm pcm, float rate) {
    int frames = (int) pcm.frames(), size = (int) Math.ceil(frames * (double) rate / pcm.rate) + 1, n = 0;
    float[] data = new float[size * pcm.channels];
    for (int c = 0; c < pcm.channels; c++) {
      ByteBuffer in = ByteBuffer.allocate(4 * frames).order(ByteOrder.LITTLE_ENDIAN), out = ByteBuffer.allocate(4 * size).order(ByteOrder.LITTLE_ENDIAN);
      for (int i = 0; i < frames; i++) in.putFloat(4 * i, pcm.data[i * pcm.channels + c]);
      Resampler r = new Resampler();
      r.ratio = rate / pcm.rate;
      n = (int) r.process(in, frames, out, size, true);
      for (int k = 0; k < n; k++) data[k * pcm.channels + c] = out.getFloat(4 * k);
    }
    return new Pcm(Arrays.copyOf(data, n * pcm.channels), pcm.channels, rate);
  }

  static byte[] rest(long stream) {
    return on(stream, (Stream s) -> {
      byte[] b = new byte[(int) Math.max(0, s.end() - s.pos)];
      return s.transfer(b, b.length, false) < 0 ? null : b;
    }, null);
  }

  static <T> T clip(long source, Function<Pcm, T> f, T zero) {
    return on(source, (Source s) -> s.pcm == null ? zero : f.apply(s.pcm), zero);
  }

  /** An IOStream (StreamOptions value in option) over a file window (length 0: to the end) or bytes in memory. */
  static class Stream extends Node {
    String path;
    byte[] memory;
    long offset, length, pos;
    int option;

    long end() {
      return length > 0 ? length : memory != null ? memory.length : new File(path).length() - offset;
    }

    /** Bytes moved, or -1 (IOSTREAM_OPERATION_FAIL) in the wrong mode or on an error. */
    long transfer(byte[] b, long count, boolean write) {
      int n = (int) (write ? count : Math.max(0, Math.min(count, end() - pos)));
      if (option == (write ? READ : WRITE)) return -1;
      if (memory != null) {
        System.arraycopy(memory, (int) pos, b, 0, n);
      } else {
        try (RandomAccessFile f = new RandomAccessFile(path, write ? "rw" : "r")) {
          f.seek(offset + pos);
          if (write) f.write(b, 0, n);
          else f.readFully(b, 0, n);
        } catch (IOException e) {
          return -1;
        }
      }
      pos += n;
      return n;
    }

    boolean seek(long position, int whence) {
      long p = position + (whence == 1 ? pos : whence == 2 ? end() : 0);
      if (p < 0 || p > end()) return false;
      pos = p;
      return true;
    }
  }

  static long fileStream(String path, int option, long descriptor) {
    if (path == null || (option != WRITE && !new File(path).isFile())) return 0;
    try (RandomAccessFile f = new RandomAccessFile(path, option == READ ? "r" : "rw")) {
      if (option == WRITE) f.setLength(0);
    } catch (IOException e) {
      return 0;
    }
    Stream s = new Stream();
    s.path = path;
    s.option = option;
    s.offset = get(descriptor, "offsetInBytes", 0L);
    s.length = get(descriptor, "lengthInBytes", 0L);
    return put(s);
  }

  static long transfer(long stream, ByteBuffer buffer, long count, boolean write) {
    byte[] b = new byte[(int) count];
    if (write) buffer.slice().get(b);
    long n = on(stream, (Stream s) -> s.transfer(b, count, write), -1L);
    if (!write && n > 0) buffer.slice().put(b, 0, (int) n);
    return n;
  }

  /** Writes a 16-bit PCM WAV to a stream: the header first, its sizes patched after the final buffer. */
  static class Encoder extends Node {
    final Stream out;
    final long start;
    final int channels, rate;
    long dataBytes;

    Encoder(Stream out, int channels, int rate) {
      this.out = out;
      this.start = out.pos;
      this.channels = channels;
      this.rate = rate;
      header();
    }

    void header() {
      ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt((int) (36 + dataBytes))
          .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
          .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt((int) dataBytes);
      long end = out.pos;
      out.pos = start;
      out.transfer(h.array(), 44, true);
      out.pos = Math.max(end, out.pos);
    }

    long encode(ByteBuffer buffer, long frames, boolean last) {
      ByteBuffer in = le(buffer), pcm = ByteBuffer.allocate((int) (2 * frames * channels)).order(ByteOrder.LITTLE_ENDIAN);
      for (int i = 0; i < frames * channels; i++) pcm.putShort((short) Math.max(-32768, Math.min(32767, Math.round(in.getFloat(4 * i) * 32768))));
      long n = out.transfer(pcm.array(), pcm.capacity(), true);
      dataBytes += Math.max(0, n);
      if (last) header();
      return n;
    }
  }

  /** Mono linear interpolation: output k lies at input k / ratio; unused input and the phase carry over. */
  static class Resampler extends Node {
    double ratio, phase;
    float[] pending = new float[0];

    long process(ByteBuffer in, long numIn, ByteBuffer out, long numOut, boolean allowUnderflow) {
      ByteBuffer src = le(in), dst = le(out);
      int had = pending.length, n = 0;
      pending = Arrays.copyOf(pending, had + (int) numIn);
      for (int i = 0; i < numIn; i++) pending[had + i] = src.getFloat(4 * i);
      while (n < numOut && phase + n / ratio <= pending.length - 1) n++;
      if (!allowUnderflow && n < numOut) return 0;
      for (int k = 0; k < n; k++) {
        double x = phase + k / ratio;
        int i = (int) x;
        dst.putFloat(4 * k, i + 1 < pending.length ? (float) (pending[i] + (x - i) * (pending[i + 1] - pending[i])) : pending[i]);
      }
      phase += n / ratio;
      int used = (int) Math.min(Math.floor(phase), pending.length);
      pending = Arrays.copyOfRange(pending, used, pending.length);
      phase -= used;
      return n;
    }
  }

  /** An AudioAssetManager: asset bytes and modes by handle id. */
  static class Assets extends Node {
    final Map<Long, byte[]> bytes = new ConcurrentHashMap<>();
    final Map<Long, Integer> modes = new ConcurrentHashMap<>();
    long nextId = 1, nextIndex;

    int load(long handle, String path, long descriptor, int mode) {
      byte[] b = read(path, descriptor);
      if (b == null) return NO_ASSET;
      bytes.put(nextId, b);
      modes.put(nextId, mode);
      act(handle, (Node h) -> h.with("id", nextId++, "index", nextIndex++));
      return OK;
    }
  }

  static byte[] asset(long manager, long handle) {
    return on(manager, (Assets a) -> a.bytes.get(get(handle, "id", 0L)), null);
  }

  static long memoryStream(byte[] bytes) {
    Stream s = new Stream();
    s.memory = bytes;
    return bytes == null ? 0 : put(s);
  }

  // The natives, in Audio360JNI's order.

  @Implementation
  public static void __staticInitializer__() {
    // no libraries to load and no module to initialise
  }

  public static long AssetDescriptor_lengthInBytes_get(long p, AssetDescriptor o) { return get(p, "lengthInBytes", 0L); }
  public static void AssetDescriptor_lengthInBytes_set(long p, AssetDescriptor o, long a) { set(p, "lengthInBytes", a); }
  public static long AssetDescriptor_offsetInBytes_get(long p, AssetDescriptor o) { return get(p, "offsetInBytes", 0L); }
  public static void AssetDescriptor_offsetInBytes_set(long p, AssetDescriptor o, long a) { set(p, "offsetInBytes", a); }

  public static float AttenuationProps_factor_get(long p, AttenuationProps o) { return get(p, "factor", 0f); }
  public static void AttenuationProps_factor_set(long p, AttenuationProps o, float a) { set(p, "factor", a); }
  public static boolean AttenuationProps_maxDistanceMute_get(long p, AttenuationProps o) { return get(p, "maxDistanceMute", false); }
  public static void AttenuationProps_maxDistanceMute_set(long p, AttenuationProps o, boolean a) { set(p, "maxDistanceMute", a); }
  public static float AttenuationProps_maximumDistance_get(long p, AttenuationProps o) { return get(p, "maximumDistance", 0f); }
  public static void AttenuationProps_maximumDistance_set(long p, AttenuationProps o, float a) { set(p, "maximumDistance", a); }
  public static float AttenuationProps_minimumDistance_get(long p, AttenuationProps o) { return get(p, "minimumDistance", 0f); }
  public static void AttenuationProps_minimumDistance_set(long p, AttenuationProps o, float a) { set(p, "minimumDistance", a); }

  public static long AudioAssetHandle_id_get(long p, AudioAssetHandle o) { return get(p, "id", 0L); }
  public static void AudioAssetHandle_id_set(long p, AudioAssetHandle o, long a) { set(p, "id", a); }
  public static long AudioAssetHandle_index_get(long p, AudioAssetHandle o) { return get(p, "index", 0L); }
  public static void AudioAssetHandle_index_set(long p, AudioAssetHandle o, long a) { set(p, "index", a); }

  public static long AudioAssetManager_getBytesInMemory(long p, AudioAssetManager o) { return on(p, (Assets m) -> m.bytes.values().stream().mapToLong(b -> b.length).sum(), 0L); }
  public static String AudioAssetManager_getFormat(long p, AudioAssetManager o, long a, AudioAssetHandle a_) { return wav(asset(p, a)) != null ? "wav" : ""; }
  public static int AudioAssetManager_getMode(long p, AudioAssetManager o, long a, AudioAssetHandle a_) { return on(p, (Assets m) -> m.modes.getOrDefault(get(a, "id", 0L), 0), 0); }
  public static long AudioAssetManager_getNewDecoder(long p, AudioAssetManager o, long a, AudioAssetHandle a_, int b, float c) { return decoder(asset(p, a), b, c); }
  public static long AudioAssetManager_getNewStream(long p, AudioAssetManager o, long a, AudioAssetHandle a_) { return memoryStream(asset(p, a)); }
  public static int AudioAssetManager_loadAudio(long p, AudioAssetManager o, long a, AudioAssetHandle a_, String b, long c, AssetDescriptor c_, int d) { return on(p, (Assets m) -> m.load(a, b, c, d), NOT_INITIALISED); }
  public static boolean AudioAssetManager_unloadAudio(long p, AudioAssetManager o, long a, AudioAssetHandle a_) { return on(p, (Assets m) -> m.bytes.remove(get(a, "id", 0L)) != null, false); }

  public static int AudioEngine_closeAudioInput(long p, AudioEngine o) { return NOT_SUPPORTED; }
  public static int AudioEngine_connectToMasterBus__SWIG_0(long p, AudioEngine o, long a) { return NOT_SUPPORTED; }
  public static int AudioEngine_connectToMasterBus__SWIG_1(long p, AudioEngine o, long a, AudioObject a_) { return NOT_SUPPORTED; }
  public static int AudioEngine_connect__SWIG_0(long p, AudioEngine o, long a, long b) { return NOT_SUPPORTED; }
  public static int AudioEngine_connect__SWIG_1(long p, AudioEngine o, long a, AudioObject a_, long b) { return NOT_SUPPORTED; }
  public static int AudioEngine_createAudioObject__SWIG_0(long p, AudioEngine o, long a, AudioObject a_, int b) { return NOT_SUPPORTED; }
  public static long AudioEngine_createAudioObject__SWIG_1(long p, AudioEngine o) { return source(p, OBJECTS); }
  public static int AudioEngine_createBus(long p, AudioEngine o, long a) { return NOT_SUPPORTED; }
  public static int AudioEngine_createSpatDecoderFile__SWIG_0(long p, AudioEngine o, long a, SpatDecoderFile a_, int b) { return NOT_SUPPORTED; }
  public static long AudioEngine_createSpatDecoderFile__SWIG_1(long p, AudioEngine o) { return source(p, FILES); }
  public static long AudioEngine_createSpatDecoderQueue__SWIG_0(long p, AudioEngine o) { return source(p, QUEUES); }
  public static long AudioEngine_createSpatDecoderQueue__SWIG_1(long p, AudioEngine o, int a, int b) { long q = source(p, QUEUES); act(q, (Node n) -> n.with("map", a, "pcmType", b)); return q; }
  public static long AudioEngine_create__SWIG_0(long p, EngineInitSettings o, AssetManager a) { long audio = get(p, "audioSettings", 0L); return engine(get(audio, "sampleRate", 0f), get(audio, "bufferSize", 0), 2, get(p, "memorySettings", 0L), audio); }
  public static long AudioEngine_create__SWIG_1(float a, AssetManager b) { return engine(a, 1024, 2, 0, 0); }
  public static long AudioEngine_create__SWIG_2(float a, int b, AssetManager c) { return engine(a, b, 2, 0, 0); }
  public static long AudioEngine_create__SWIG_3(float a, int b, int c, AssetManager d) { return engine(a, b, c, 0, 0); }
  public static void AudioEngine_destroyAudioObject(long p, AudioEngine o, long a, AudioObject a_) { destroy(p, a); }
  public static int AudioEngine_destroyBus(long p, AudioEngine o, long a) { return NOT_SUPPORTED; }
  public static void AudioEngine_destroySpatDecoderFile(long p, AudioEngine o, long a, SpatDecoderFile a_) { destroy(p, a); }
  public static void AudioEngine_destroySpatDecoderQueue(long p, AudioEngine o, long a, SpatDecoderQueue a_) { destroy(p, a); }
  public static int AudioEngine_disconnectOutput__SWIG_0(long p, AudioEngine o, long a) { return NOT_SUPPORTED; }
  public static int AudioEngine_disconnectOutput__SWIG_1(long p, AudioEngine o, long a, AudioObject a_) { return NOT_SUPPORTED; }
  public static void AudioEngine_enableLoudness__SWIG_0(long p, AudioEngine o, boolean a) { set(p, "loudness", a); }
  public static void AudioEngine_enableLoudness__SWIG_1(long p, AudioEngine o) { set(p, "loudness", true); }
  public static void AudioEngine_enableMasterMute(long p, AudioEngine o, boolean a) { set(p, "mute", a); }
  public static int AudioEngine_enablePositionalTracking(long p, AudioEngine o, boolean a, long b, TBVector b_) { return act(p, (Node n) -> n.with("tracking", a, "trackingOrigin", vec(b).clone())); }
  public static void AudioEngine_enableTestTone__SWIG_0(long p, AudioEngine o, boolean a, float b, float c) { act(p, (Node n) -> n.with("testTone", a, "toneFrequency", b, "toneGain", c)); }
  public static void AudioEngine_enableTestTone__SWIG_1(long p, AudioEngine o, boolean a, float b) { act(p, (Node n) -> n.with("testTone", a, "toneFrequency", b)); }
  public static void AudioEngine_enableTestTone__SWIG_2(long p, AudioEngine o, boolean a) { set(p, "testTone", a); }
  public static long AudioEngine_getAudioAssetManager(long p, AudioEngine o) { return get(p, "assets", 0L); }
  public static String AudioEngine_getAudioDeviceName(int a) { return a == 0 ? DEVICE : null; }
  public static int AudioEngine_getAudioMix(long p, AudioEngine o, ByteBuffer a, int b, int c) { return on(p, (Engine e) -> e.render(a, b, c), NOT_INITIALISED); }
  public static int AudioEngine_getBufferSize(long p, AudioEngine o) { return get(p, "bufferSize", 0); }
  public static long AudioEngine_getDSPTime(long p, AudioEngine o) { return on(p, (Engine e) -> e.dsp, 0L); }
  public static int AudioEngine_getGain(long p, AudioEngine o, long a, float[] b) { return NOT_SUPPORTED; }
  public static long AudioEngine_getListenerForward(long p, AudioEngine o) { return put(rotate(get(p, "rotation", IDENTITY), FORWARD)); }
  public static long AudioEngine_getListenerPosition(long p, AudioEngine o) { return put(get(p, "position", new float[3]).clone()); }
  public static long AudioEngine_getListenerRotation(long p, AudioEngine o) { return put(get(p, "rotation", new float[4]).clone()); }
  public static float AudioEngine_getListenerScale(long p, AudioEngine o) { return get(p, "scale", 0f); }
  public static long AudioEngine_getListenerUp(long p, AudioEngine o) { return put(rotate(get(p, "rotation", IDENTITY), UP)); }
  public static String AudioEngine_getMasterBusName(long p, AudioEngine o) { return "master"; }
  public static boolean AudioEngine_getMasterReverbBypass(long p, AudioEngine o) { return get(p, "reverbBypass", false); }
  public static float AudioEngine_getMasterReverbDampening(long p, AudioEngine o) { return get(p, "reverbDampening", 0f); }
  public static float AudioEngine_getMasterReverbRoomSize(long p, AudioEngine o) { return get(p, "reverbRoomSize", 0f); }
  public static float AudioEngine_getMasterReverbWetLevel(long p, AudioEngine o) { return get(p, "reverbWetLevel", 0f); }
  public static float AudioEngine_getMasterReverbWidth(long p, AudioEngine o) { return get(p, "reverbWidth", 0f); }
  public static float AudioEngine_getMasterVolume(long p, AudioEngine o) { return get(p, "volume", 0f); }
  public static String AudioEngine_getName(long p, AudioEngine o, long a) { return null; }
  /**
   * There is one output device with a fixed name: index 0 gives that name and any other index
   * gives null. The library instead lists the outputs the platform has.
   */
  public static int AudioEngine_getNumAudioDevices() { return 1; }
  public static int AudioEngine_getNumBinaural(long p, AudioEngine o) { return get(p, "numBinaural", 0); }
  public static long AudioEngine_getNumOutputBuffers(long p, AudioEngine o) { return get(p, "numOutputBuffers", 0L); }
  public static String AudioEngine_getOutputAudioDeviceName(long p, AudioEngine o) { return get(p, "device", null); }
  public static double AudioEngine_getOutputLatencyMs(long p, AudioEngine o) { return on(p, (Engine e) -> e.latency() * 1000.0 / e.rate, 0.0); }
  public static int AudioEngine_getOutputLatencySamples(long p, AudioEngine o) { return on(p, (Engine e) -> e.latency(), 0); }
  public static long AudioEngine_getRenderedLoudness(long p, AudioEngine o) { return on(p, (Engine e) -> node("momentary", e.loudness(0.4f), "shortTerm", e.loudness(3), "integrated", e.loudness(0), "truePeak", decibels(e.peak)), 0L); }
  public static float AudioEngine_getSampleRate(long p, AudioEngine o) { return on(p, (Engine e) -> e.rate, 0f); }
  public static long AudioEngine_getStats(long p, AudioEngine o) { return on(p, (Engine e) -> e.stats(), 0L); }
  /**
   * The version numbers are fixed at zero and the hash is a fixed string, where the library
   * reports those of its own build.
   */
  public static String AudioEngine_getVersionHash(long p, AudioEngine o) { return "stand-in"; }
  public static int AudioEngine_getVersionMajor(long p, AudioEngine o) { return 0; }
  public static int AudioEngine_getVersionMinor(long p, AudioEngine o) { return 0; }
  public static int AudioEngine_getVersionPatch(long p, AudioEngine o) { return 0; }
  public static boolean AudioEngine_isMasterMuteEnabled(long p, AudioEngine o) { return get(p, "mute", false); }
  public static int AudioEngine_mixAudioInput(long p, AudioEngine o, boolean a) { return NOT_SUPPORTED; }
  public static int AudioEngine_openAudioInput(long p, AudioEngine o, String a) { return NOT_SUPPORTED; }
  public static boolean AudioEngine_positionalTrackingEnabled(long p, AudioEngine o) { return get(p, "tracking", false); }
  public static void AudioEngine_resetLoudness(long p, AudioEngine o) { act(p, (Engine e) -> { e.energy.clear(); e.peak = 0; }); }
  public static boolean AudioEngine_saveGraph(long p, AudioEngine o, String a) { return false; }
  public static int AudioEngine_setAudioInputMixCallback(long p, AudioEngine o, long a, long b) { return NOT_SUPPORTED; }
  public static void AudioEngine_setEventListenerInternal(long p, AudioEngine o, long a, EventListener a_) { set(p, "listener", a); }
  public static int AudioEngine_setGain(long p, AudioEngine o, long a, float b, float c) { return NOT_SUPPORTED; }
  public static int AudioEngine_setInputMixGain(long p, AudioEngine o, float a) { return NOT_SUPPORTED; }
  public static void AudioEngine_setListenerPosition(long p, AudioEngine o, long a, TBVector a_) { set(p, "position", vec(a).clone()); }
  public static void AudioEngine_setListenerRotation__SWIG_0(long p, AudioEngine o, long a, TBVector a_, long b, TBVector b_) { set(p, "rotation", fromForwardUp(vec(a), vec(b))); }
  public static void AudioEngine_setListenerRotation__SWIG_1(long p, AudioEngine o, long a, TBQuat a_) { set(p, "rotation", quat(a).clone()); }
  public static void AudioEngine_setListenerRotation__SWIG_2(long p, AudioEngine o, float a, float b, float c) { set(p, "rotation", fromEuler(a, b, c)); }
  public static void AudioEngine_setListenerScale(long p, AudioEngine o, float a) { set(p, "scale", a); }
  public static int AudioEngine_setMasterReverbBypass(long p, AudioEngine o, boolean a) { return set(p, "reverbBypass", a); }
  public static int AudioEngine_setMasterReverbDampening(long p, AudioEngine o, float a) { return set(p, "reverbDampening", a); }
  public static int AudioEngine_setMasterReverbRoomSize(long p, AudioEngine o, float a) { return set(p, "reverbRoomSize", a); }
  public static int AudioEngine_setMasterReverbWetLevel(long p, AudioEngine o, float a) { return set(p, "reverbWetLevel", a); }
  public static int AudioEngine_setMasterReverbWidth(long p, AudioEngine o, float a) { return set(p, "reverbWidth", a); }
  /**
   * The second argument, a ramp time, is ignored, so the master volume jumps at once. The library
   * ramps to the new volume over that time.
   */
  public static void AudioEngine_setMasterVolume(long p, AudioEngine o, float a, float b) { set(p, "volume", a); }
  public static int AudioEngine_setName(long p, AudioEngine o, long a, String b) { return NOT_SUPPORTED; }
  public static int AudioEngine_setNumBinaural(long p, AudioEngine o, int a) { return set(p, "numBinaural", a); }
  public static int AudioEngine_setNumOutputBuffers(long p, AudioEngine o, long a) { return set(p, "numOutputBuffers", a); }
  public static int AudioEngine_start(long p, AudioEngine o) { return act(p, (Engine e) -> e.running = true); }
  public static int AudioEngine_suspend(long p, AudioEngine o) { return act(p, (Engine e) -> e.running = false); }
  public static void AudioEngine_update(long p, AudioEngine o) { }

  public static long AudioFormatDecoder_create__SWIG_0(String a, int b, float c) { return decoder(read(a, 0), b, c); }
  public static long AudioFormatDecoder_create__SWIG_1(String a, int b) { return decoder(read(a, 0), b, 0); }
  public static long AudioFormatDecoder_create__SWIG_2(long p, IOStream o, boolean a, int b, float c) { return decoder(rest(p), b, c); }
  public static long AudioFormatDecoder_create__SWIG_3(long p, IOStream o, boolean a, int b) { return decoder(rest(p), b, 0); }
  public static long AudioFormatDecoder_decode(long p, AudioFormatDecoder o, ByteBuffer a, int b) { return on(p, (Pcm d) -> d.decode(a, b), 0L); }
  public static boolean AudioFormatDecoder_decoderError(long p, AudioFormatDecoder o) { return false; }
  public static boolean AudioFormatDecoder_endOfStream(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.pos >= d.frames(), false); }
  public static void AudioFormatDecoder_flush__SWIG_0(long p, AudioFormatDecoder o, boolean a) { }
  public static void AudioFormatDecoder_flush__SWIG_1(long p, AudioFormatDecoder o) { }
  public static int AudioFormatDecoder_getChannelMap(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.channels == 1 ? MONO : d.channels == 2 ? STEREO : ChannelMap.UNKNOWN.swigValue(), 0); }
  public static int AudioFormatDecoder_getInfo(long p, AudioFormatDecoder o, int a) { return 0; }
  public static int AudioFormatDecoder_getMaxBufferSizePerChannel(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> (int) d.frames(), 0); }
  public static double AudioFormatDecoder_getMsPerChannel(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.ms(d.frames()), 0.0); }
  public static String AudioFormatDecoder_getName(long p, AudioFormatDecoder o) { return "wav"; }
  public static int AudioFormatDecoder_getNumBits(long p, AudioFormatDecoder o) { return 16; }
  public static int AudioFormatDecoder_getNumOfChannels(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.channels, 0); }
  public static long AudioFormatDecoder_getNumSamplesPerChannel(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.frames(), 0L); }
  public static long AudioFormatDecoder_getNumTotalSamples(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> (long) d.data.length, 0L); }
  public static float AudioFormatDecoder_getOutputSampleRate(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.rate, 0f); }
  public static long AudioFormatDecoder_getSamplePosition(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.pos, 0L); }
  public static float AudioFormatDecoder_getSampleRate(long p, AudioFormatDecoder o) { return on(p, (Pcm d) -> d.rate, 0f); }
  public static int AudioFormatDecoder_seekToSample(long p, AudioFormatDecoder o, long a) { return act(p, (Pcm d) -> d.seek(a)); }

  public static long AudioFormatEncoder_create(long p, IOStream o, int a, float b, float c, long d, int e, int f) { Stream s = at(p); return s == null || s.option == READ || a != WAV || b != c ? 0 : put(new Encoder(s, e, (int) c).with("quality", f, "maxBufferSize", d)); }
  public static long AudioFormatEncoder_encode(long p, AudioFormatEncoder o, ByteBuffer a, long b, boolean c) { return on(p, (Encoder e) -> e.encode(a, b, c), 0L); }
  public static int AudioFormatEncoder_getAudioFormat(long p, AudioFormatEncoder o) { return WAV; }
  public static int AudioFormatEncoder_getBitRate(long p, AudioFormatEncoder o, int[] a) { return act(p, (Encoder e) -> a[0] = e.rate * e.channels * 16); }
  public static int AudioFormatEncoder_getBitRateForQualityIndex(int a, int b, int[] c) { return NOT_SUPPORTED; }
  public static int AudioFormatEncoder_getIndexForQuality(int a, int b, int[] c) { return NOT_SUPPORTED; }
  public static long AudioFormatEncoder_getMaxBufferSize(long p, AudioFormatEncoder o) { return get(p, "maxBufferSize", 0L); }
  public static int AudioFormatEncoder_getNumOfChannels(long p, AudioFormatEncoder o) { return on(p, (Encoder e) -> e.channels, 0); }
  public static float AudioFormatEncoder_getOutputSampleRate(long p, AudioFormatEncoder o) { return on(p, (Encoder e) -> (float) e.rate, 0f); }
  public static int AudioFormatEncoder_getQualityIndex(long p, AudioFormatEncoder o, int[] a) { return act(p, (Encoder e) -> a[0] = e.val("quality", 0)); }

  public static long AudioObject_SWIGUpcast(long p) { return p; }
  public static int AudioObject_bypassEffect(long p, AudioObject o, long a, boolean b) { return set(a, "bypass", b); }
  public static void AudioObject_close(long p, AudioObject o) { act(p, (Source s) -> s.pcm = null); }
  public static long AudioObject_createEffect(long p, AudioObject o, int a) { return on(p, (Source s) -> { long effect = node("type", a); s.effects.add(effect); return effect; }, 0L); }
  public static void AudioObject_destroyEffect(long p, AudioObject o, long a) { act(p, (Source s) -> s.effects.remove(a)); delete(a); }
  public static boolean AudioObject_enableLooping(long p, AudioObject o, boolean a) { return set(p, "looping", a) == OK; }
  public static float AudioObject_getAssetDurationInMs(long p, AudioObject o) { return clip(p, c -> (float) c.ms(c.frames()), 0f); }
  public static long AudioObject_getAssetDurationInSamples(long p, AudioObject o) { return clip(p, c -> c.frames(), 0L); }
  public static int AudioObject_getAttenuationMode(long p, AudioObject o) { return get(p, "attenuationMode", 0); }
  public static long AudioObject_getAttenuationProperties(long p, AudioObject o) { return put(copy(get(p, "attenuation", null))); }
  public static long AudioObject_getDirectionalProperties(long p, AudioObject o) { return put(copy(get(p, "directional", null))); }
  public static long AudioObject_getEffect(long p, AudioObject o, long a) { return on(p, (Source s) -> a >= 0 && a < s.effects.size() ? s.effects.get((int) a) : 0L, 0L); }
  public static float AudioObject_getEffectParam(long p, AudioObject o, long a, int b) { return get(a, "param" + b, 0f); }
  public static int AudioObject_getEffectTypeForHandle(long p, AudioObject o, long a) { return get(a, "type", INVALID_EFFECT); }
  public static double AudioObject_getElapsedTimeInMs(long p, AudioObject o) { return clip(p, c -> c.ms(c.pos), 0.0); }
  public static long AudioObject_getElapsedTimeInSamples(long p, AudioObject o) { return clip(p, c -> c.pos, 0L); }
  public static long AudioObject_getNumberOfEffects(long p, AudioObject o) { return on(p, (Source s) -> (long) s.effects.size(), 0L); }
  public static long AudioObject_getOutputBus(long p, AudioObject o) { return 0; }
  public static float AudioObject_getPitch(long p, AudioObject o) { return get(p, "pitch", 0f); }
  public static int AudioObject_getSpatialisationType(long p, AudioObject o) { return get(p, "spatialisationType", 0); }
  public static boolean AudioObject_isDirectionalityEnabled(long p, AudioObject o) { return get(p, "directionality", false); }
  public static boolean AudioObject_isEffectBypassed(long p, AudioObject o, long a) { return get(a, "bypass", false); }
  public static boolean AudioObject_isOpen(long p, AudioObject o) { return clip(p, c -> true, false); }
  public static boolean AudioObject_isSpatialised(long p, AudioObject o) { return get(p, "spatialise", false); }
  public static boolean AudioObject_loopingEnabled(long p, AudioObject o) { return get(p, "looping", false); }
  public static int AudioObject_open__SWIG_0(long p, AudioObject o, String a) { return open(p, read(a, 0), -1); }
  public static int AudioObject_open__SWIG_1(long p, AudioObject o, String a, long b, AssetDescriptor b_) { return open(p, read(a, b), -1); }
  public static int AudioObject_open__SWIG_2(long p, AudioObject o, long a, IOStream a_, boolean b) { return open(p, rest(a), -1); }
  public static int AudioObject_open__SWIG_3(long p, AudioObject o, long a, AudioFormatDecoder a_) { return open(p, on(a, (Pcm d) -> new Pcm(Arrays.copyOfRange(d.data, (int) d.pos * d.channels, d.data.length), d.channels, d.rate), null), -1); }
  public static void AudioObject_overrideRanking(long p, AudioObject o, boolean a) { set(p, "overrideRanking", a); }
  public static int AudioObject_seekToMs(long p, AudioObject o, float a) { return clip(p, c -> c.seek(Math.round(a * c.rate / 1000)), NOT_INITIALISED); }
  public static int AudioObject_seekToSample(long p, AudioObject o, long a) { return clip(p, c -> c.seek(a), NOT_INITIALISED); }
  public static void AudioObject_setAttenuationMode(long p, AudioObject o, int a) { set(p, "attenuationMode", a); }
  public static void AudioObject_setAttenuationProperties(long p, AudioObject o, long a, AttenuationProps a_) { set(p, "attenuation", copy(at(a))); }
  public static void AudioObject_setDirectionalProperties(long p, AudioObject o, long a, DirectionalProps a_) { set(p, "directional", copy(at(a))); }
  public static void AudioObject_setDirectionalityEnabled(long p, AudioObject o, boolean a) { set(p, "directionality", a); }
  public static int AudioObject_setEffectParam(long p, AudioObject o, long a, int b, float c) { return set(a, "param" + b, c); }
  public static int AudioObject_setEffectType(long p, AudioObject o, long a, int b) { return set(a, "type", b); }
  public static void AudioObject_setEventListenerInternal(long p, AudioObject o, long a, EventListener a_) { set(p, "listener", a); }
  public static void AudioObject_setPitch(long p, AudioObject o, float a) { set(p, "pitch", a); }
  public static int AudioObject_setSpatialisationType(long p, AudioObject o, int a) { return set(p, "spatialisationType", a); }
  public static void AudioObject_shouldSpatialise(long p, AudioObject o, boolean a) { set(p, "spatialise", a); }

  public static long AudioResampler_create(long a, float b, float c, long d, int e) { if (b <= 0 || c <= 0) return 0; Resampler r = new Resampler(); r.ratio = c / b; return put(r.with("inputRate", b, "outputRate", c, "quality", e)); }
  public static float AudioResampler_getInputSampleRate(long p, AudioResampler o) { return get(p, "inputRate", 0f); }
  public static int AudioResampler_getNumChannels(long p, AudioResampler o) { return 1; }
  public static float AudioResampler_getOutputSampleRate(long p, AudioResampler o) { return get(p, "outputRate", 0f); }
  public static int AudioResampler_getQuality(long p, AudioResampler o) { return get(p, "quality", 0); }
  public static double AudioResampler_getRatio(long p, AudioResampler o) { return on(p, (Resampler r) -> r.ratio, 0.0); }
  public static long AudioResampler_process(long p, AudioResampler o, ByteBuffer a, long b, ByteBuffer c, long d, boolean e) { return on(p, (Resampler r) -> r.process(a, b, c, d, e), 0L); }
  public static void AudioResampler_reset(long p, AudioResampler o) { act(p, (Resampler r) -> { r.pending = new float[0]; r.phase = 0; }); }
  public static void AudioResampler_setRatio(long p, AudioResampler o, double a) { act(p, (Resampler r) -> r.ratio = a); }

  public static int AudioSettings_bufferSize_get(long p, AudioSettings o) { return get(p, "bufferSize", 0); }
  public static void AudioSettings_bufferSize_set(long p, AudioSettings o, int a) { set(p, "bufferSize", a); }
  public static String AudioSettings_customAudioDeviceName_get(long p, AudioSettings o) { return get(p, "customAudioDeviceName", null); }
  public static void AudioSettings_customAudioDeviceName_set(long p, AudioSettings o, String a) { set(p, "customAudioDeviceName", a); }
  public static int AudioSettings_deviceType_get(long p, AudioSettings o) { return get(p, "deviceType", 0); }
  public static void AudioSettings_deviceType_set(long p, AudioSettings o, int a) { set(p, "deviceType", a); }
  public static float AudioSettings_sampleRate_get(long p, AudioSettings o) { return get(p, "sampleRate", 0f); }
  public static void AudioSettings_sampleRate_set(long p, AudioSettings o, float a) { set(p, "sampleRate", a); }

  public static float DirectionalProps_coneArea_get(long p, DirectionalProps o) { return get(p, "coneArea", 0f); }
  public static void DirectionalProps_coneArea_set(long p, DirectionalProps o, float a) { set(p, "coneArea", a); }
  public static float DirectionalProps_effectLevel_get(long p, DirectionalProps o) { return get(p, "effectLevel", 0f); }
  public static void DirectionalProps_effectLevel_set(long p, DirectionalProps o, float a) { set(p, "effectLevel", a); }
  public static void DirectionalProps_set(long p, DirectionalProps o, float a, float b) { act(p, (Node n) -> n.with("effectLevel", a, "coneArea", b)); }

  public static long EngineInitSettings_audioSettings_get(long p, EngineInitSettings o) { return get(p, "audioSettings", 0L); }
  public static void EngineInitSettings_audioSettings_set(long p, EngineInitSettings o, long a, AudioSettings a_) { copy(p, "audioSettings", a); }
  public static long EngineInitSettings_experimental_get(long p, EngineInitSettings o) { return get(p, "experimental", 0L); }
  public static void EngineInitSettings_experimental_set(long p, EngineInitSettings o, long a, Experimental a_) { copy(p, "experimental", a); }
  public static long EngineInitSettings_memorySettings_get(long p, EngineInitSettings o) { return get(p, "memorySettings", 0L); }
  public static void EngineInitSettings_memorySettings_set(long p, EngineInitSettings o, long a, MemorySettings a_) { copy(p, "memorySettings", a); }
  public static long EngineInitSettings_platformSettings_get(long p, EngineInitSettings o) { return get(p, "platformSettings", 0L); }
  public static void EngineInitSettings_platformSettings_set(long p, EngineInitSettings o, long a, PlatformSettings a_) { copy(p, "platformSettings", a); }
  public static long EngineInitSettings_threads_get(long p, EngineInitSettings o) { return get(p, "threads", 0L); }
  public static void EngineInitSettings_threads_set(long p, EngineInitSettings o, long a, ThreadSettings a_) { copy(p, "threads", a); }
  public static long EngineInitSettings_voiceManagerSettings_get(long p, EngineInitSettings o) { return get(p, "voiceManagerSettings", 0L); }
  public static void EngineInitSettings_voiceManagerSettings_set(long p, EngineInitSettings o, long a, VoiceManagerSettings a_) { copy(p, "voiceManagerSettings", a); }

  public static long EngineStatistics_audioCallbackTimeMicroSec_get(long p, EngineStatistics o) { return get(p, "audioCallbackTimeMicroSec", 0L); }
  public static void EngineStatistics_audioCallbackTimeMicroSec_set(long p, EngineStatistics o, long a) { set(p, "audioCallbackTimeMicroSec", a); }
  public static long EngineStatistics_decoderThreadTimeMicroSec_get(long p, EngineStatistics o) { return get(p, "decoderThreadTimeMicroSec", 0L); }
  public static void EngineStatistics_decoderThreadTimeMicroSec_set(long p, EngineStatistics o, long a) { set(p, "decoderThreadTimeMicroSec", a); }
  public static long EngineStatistics_numActiveAudioObjects_get(long p, EngineStatistics o) { return get(p, "numActiveAudioObjects", 0L); }
  public static void EngineStatistics_numActiveAudioObjects_set(long p, EngineStatistics o, long a) { set(p, "numActiveAudioObjects", a); }
  public static long EngineStatistics_numActiveSpatDecoderFiles_get(long p, EngineStatistics o) { return get(p, "numActiveSpatDecoderFiles", 0L); }
  public static void EngineStatistics_numActiveSpatDecoderFiles_set(long p, EngineStatistics o, long a) { set(p, "numActiveSpatDecoderFiles", a); }
  public static long EngineStatistics_numActiveSpatDecoderQueues_get(long p, EngineStatistics o) { return get(p, "numActiveSpatDecoderQueues", 0L); }
  public static void EngineStatistics_numActiveSpatDecoderQueues_set(long p, EngineStatistics o, long a) { set(p, "numActiveSpatDecoderQueues", a); }
  public static long EngineStatistics_numAudioObjectsPlaying_get(long p, EngineStatistics o) { return get(p, "numAudioObjectsPlaying", 0L); }
  public static void EngineStatistics_numAudioObjectsPlaying_set(long p, EngineStatistics o, long a) { set(p, "numAudioObjectsPlaying", a); }
  public static long EngineStatistics_numSpatDecoderFilesPlaying_get(long p, EngineStatistics o) { return get(p, "numSpatDecoderFilesPlaying", 0L); }
  public static void EngineStatistics_numSpatDecoderFilesPlaying_set(long p, EngineStatistics o, long a) { set(p, "numSpatDecoderFilesPlaying", a); }
  public static long EngineStatistics_numSpatDecoderQueuesPlaying_get(long p, EngineStatistics o) { return get(p, "numSpatDecoderQueuesPlaying", 0L); }
  public static void EngineStatistics_numSpatDecoderQueuesPlaying_set(long p, EngineStatistics o, long a) { set(p, "numSpatDecoderQueuesPlaying", a); }

  public static void EventListener_change_ownership(EventListener a, long b, boolean c) { }
  public static void EventListener_director_connect(EventListener a, long b, boolean c, boolean d) { handles.put(b, a); }

  public static int Experimental_ambisonicRenderer_get(long p, Experimental o) { return get(p, "ambisonicRenderer", 0); }
  public static void Experimental_ambisonicRenderer_set(long p, Experimental o, int a) { set(p, "ambisonicRenderer", a); }
  public static short Experimental_fbaNumThreads_get(long p, Experimental o) { return get(p, "fbaNumThreads", (short) 0); }
  public static void Experimental_fbaNumThreads_set(long p, Experimental o, short a) { set(p, "fbaNumThreads", a); }
  public static boolean Experimental_useFba_get(long p, Experimental o) { return get(p, "useFba", false); }
  public static void Experimental_useFba_set(long p, Experimental o, boolean a) { set(p, "useFba", a); }

  public static long IOSTREAM_OPERATION_FAIL_get() { return -1; }

  public static boolean IOStream_canSeek(long p, IOStream o) { return true; }
  public static long IOStream_createFileStream__SWIG_0(String a, int b, long c, AssetDescriptor c_) { return fileStream(a, b, c); }
  public static long IOStream_createFileStream__SWIG_1(String a, int b) { return fileStream(a, b, 0); }
  /**
   * Both overloads answer handle 0, so no stream results, where the library wraps the given
   * memory. Memory streams exist here only for asset bytes, through getNewStream.
   */
  public static long IOStream_createMemoryStream__SWIG_0(long a, long b, long c) { return 0; }
  public static long IOStream_createMemoryStream__SWIG_1(long a, long b) { return 0; }
  public static boolean IOStream_endOfStream(long p, IOStream o) { return on(p, (Stream s) -> s.pos >= s.end(), true); }
  public static int IOStream_getFD(long p, IOStream o) { return -1; }
  public static long IOStream_getPosition(long p, IOStream o) { return on(p, (Stream s) -> s.pos, 0L); }
  public static long IOStream_getSize(long p, IOStream o) { return on(p, (Stream s) -> s.end(), 0L); }
  public static int IOStream_pushBackByte(long p, IOStream o, int a) { return on(p, (Stream s) -> s.seek(-1, 1) ? a : -1, -1); }
  public static long IOStream_read(long p, IOStream o, ByteBuffer a, long b) { return transfer(p, a, b, false); }
  public static boolean IOStream_ready(long p, IOStream o) { return true; }
  public static boolean IOStream_setPosition__SWIG_0(long p, IOStream o, long a) { return on(p, (Stream s) -> s.seek(a, 0), false); }
  public static boolean IOStream_setPosition__SWIG_1(long p, IOStream o, long a, int b) { return on(p, (Stream s) -> s.seek(a, b), false); }
  public static long IOStream_write(long p, IOStream o, ByteBuffer a, long b) { return transfer(p, a, b, true); }

  public static long InvalidAudioAssetHandle_get() { if (!handles.containsKey(invalidAssetHandle)) invalidAssetHandle = node("id", -1L, "index", -1L); return invalidAssetHandle; }

  public static float LoudnessStatistics_integrated_get(long p, LoudnessStatistics o) { return get(p, "integrated", 0f); }
  public static void LoudnessStatistics_integrated_set(long p, LoudnessStatistics o, float a) { set(p, "integrated", a); }
  public static float LoudnessStatistics_momentary_get(long p, LoudnessStatistics o) { return get(p, "momentary", 0f); }
  public static void LoudnessStatistics_momentary_set(long p, LoudnessStatistics o, float a) { set(p, "momentary", a); }
  public static float LoudnessStatistics_shortTerm_get(long p, LoudnessStatistics o) { return get(p, "shortTerm", 0f); }
  public static void LoudnessStatistics_shortTerm_set(long p, LoudnessStatistics o, float a) { set(p, "shortTerm", a); }
  public static float LoudnessStatistics_truePeak_get(long p, LoudnessStatistics o) { return get(p, "truePeak", 0f); }
  public static void LoudnessStatistics_truePeak_set(long p, LoudnessStatistics o, float a) { set(p, "truePeak", a); }

  public static long MemorySettings_audioAssetManager_get(long p, MemorySettings o) { return get(p, "audioAssetManager", 0L); }
  public static void MemorySettings_audioAssetManager_set(long p, MemorySettings o, long a, AudioAssetManager a_) { set(p, "audioAssetManager", a); }
  public static int MemorySettings_audioObjectPoolSize_get(long p, MemorySettings o) { return get(p, "audioObjectPoolSize", 0); }
  public static void MemorySettings_audioObjectPoolSize_set(long p, MemorySettings o, int a) { set(p, "audioObjectPoolSize", a); }
  public static int MemorySettings_spatDecoderFilePoolSize_get(long p, MemorySettings o) { return get(p, "spatDecoderFilePoolSize", 0); }
  public static void MemorySettings_spatDecoderFilePoolSize_set(long p, MemorySettings o, int a) { set(p, "spatDecoderFilePoolSize", a); }
  public static int MemorySettings_spatDecoderQueuePoolSize_get(long p, MemorySettings o) { return get(p, "spatDecoderQueuePoolSize", 0); }
  public static void MemorySettings_spatDecoderQueuePoolSize_set(long p, MemorySettings o, int a) { set(p, "spatDecoderQueuePoolSize", a); }
  public static int MemorySettings_spatQueueSizePerChannel_get(long p, MemorySettings o) { return get(p, "spatQueueSizePerChannel", 0); }
  public static void MemorySettings_spatQueueSizePerChannel_set(long p, MemorySettings o, int a) { set(p, "spatQueueSizePerChannel", a); }
  public static long MemorySettings_speakersVirtualizersPoolSize_get(long p, MemorySettings o) { return get(p, "speakersVirtualizersPoolSize", 0L); }
  public static void MemorySettings_speakersVirtualizersPoolSize_set(long p, MemorySettings o, long a) { set(p, "speakersVirtualizersPoolSize", a); }

  public static long NetworkSettings_maxDownloadSpeedBytes_get(long p, NetworkSettings o) { return get(p, "maxDownloadSpeedBytes", 0L); }
  public static void NetworkSettings_maxDownloadSpeedBytes_set(long p, NetworkSettings o, long a) { set(p, "maxDownloadSpeedBytes", a); }
  public static boolean NetworkSettings_printDebugInfo_get(long p, NetworkSettings o) { return get(p, "printDebugInfo", false); }
  public static void NetworkSettings_printDebugInfo_set(long p, NetworkSettings o, boolean a) { set(p, "printDebugInfo", a); }
  public static long NetworkSettings_streamingBufferSizeBytes_get(long p, NetworkSettings o) { return get(p, "streamingBufferSizeBytes", 0L); }
  public static void NetworkSettings_streamingBufferSizeBytes_set(long p, NetworkSettings o, long a) { set(p, "streamingBufferSizeBytes", a); }

  public static long Object3D_SWIGUpcast(long p) { return p; }
  public static long Object3D_getPosition(long p, Object3D o) { return put(get(p, "position", new float[3]).clone()); }
  public static long Object3D_getRotation(long p, Object3D o) { return put(get(p, "rotation", new float[4]).clone()); }
  public static int Object3D_setPosition(long p, Object3D o, long a, TBVector a_) { return set(p, "position", vec(a).clone()); }
  public static int Object3D_setRotation__SWIG_0(long p, Object3D o, long a, TBQuat a_) { return set(p, "rotation", quat(a).clone()); }
  public static int Object3D_setRotation__SWIG_1(long p, Object3D o, long a, TBVector a_, long b, TBVector b_) { return set(p, "rotation", fromForwardUp(vec(a), vec(b))); }

  public static boolean PlatformSettings_useAndroidFastPath_get(long p, PlatformSettings o) { return get(p, "useAndroidFastPath", false); }
  public static void PlatformSettings_useAndroidFastPath_set(long p, PlatformSettings o, boolean a) { set(p, "useAndroidFastPath", a); }

  public static long SpatDecoderFile_SWIGUpcast(long p) { return p; }
  /**
   * Only the target level b is used: the volume jumps straight to gain(b). The start level a and
   * the fade time c are ignored, where the library fades from a to b over c milliseconds. Example:
   * b = -6 gives a volume of about 0.501 at once.
   */
  public static void SpatDecoderFile_applyVolumeFade(long p, SpatDecoderFile o, float a, float b, float c) { set(p, "volume", gain(b)); }
  public static void SpatDecoderFile_close(long p, SpatDecoderFile o) { act(p, (Source s) -> s.pcm = null); }
  public static void SpatDecoderFile_enableLooping(long p, SpatDecoderFile o, boolean a) { set(p, "looping", a); }
  public static float SpatDecoderFile_getAssetDurationInMs(long p, SpatDecoderFile o) { return clip(p, c -> (float) c.ms(c.frames()), 0f); }
  public static long SpatDecoderFile_getAssetDurationInSamples(long p, SpatDecoderFile o) { return clip(p, c -> c.frames(), 0L); }
  public static double SpatDecoderFile_getElapsedTimeInMs(long p, SpatDecoderFile o) { return clip(p, c -> c.ms(c.pos), 0.0); }
  public static long SpatDecoderFile_getElapsedTimeInSamples(long p, SpatDecoderFile o) { return clip(p, c -> c.pos, 0L); }
  public static double SpatDecoderFile_getFreewheelTimeInMs(long p, SpatDecoderFile o) { return get(p, "freewheelTime", 0.0); }
  public static double SpatDecoderFile_getResyncThresholdMs(long p, SpatDecoderFile o) { return get(p, "resyncThreshold", 0.0); }
  public static int SpatDecoderFile_getSyncMode(long p, SpatDecoderFile o) { return get(p, "syncMode", 0); }
  public static boolean SpatDecoderFile_isOpen(long p, SpatDecoderFile o) { return clip(p, c -> true, false); }
  public static boolean SpatDecoderFile_loopingEnabled(long p, SpatDecoderFile o) { return get(p, "looping", false); }
  public static int SpatDecoderFile_open__SWIG_0(long p, SpatDecoderFile o, String a, int b) { return open(p, read(a, 0), b); }
  public static int SpatDecoderFile_open__SWIG_1(long p, SpatDecoderFile o, String a) { return open(p, read(a, 0), -1); }
  public static int SpatDecoderFile_open__SWIG_2(long p, SpatDecoderFile o, String a, long b, AssetDescriptor b_, int c) { return open(p, read(a, b), c); }
  public static int SpatDecoderFile_open__SWIG_3(long p, SpatDecoderFile o, String a, long b, AssetDescriptor b_) { return open(p, read(a, b), -1); }
  public static int SpatDecoderFile_open__SWIG_4(long p, SpatDecoderFile o, long a, IOStream a_, long b, IOStream b_, boolean c, int d) { return open(p, rest(a), d); }
  public static int SpatDecoderFile_seekToMs(long p, SpatDecoderFile o, float a) { return clip(p, c -> c.seek(Math.round(a * c.rate / 1000)), NOT_INITIALISED); }
  public static int SpatDecoderFile_seekToSample(long p, SpatDecoderFile o, long a) { return clip(p, c -> c.seek(a), NOT_INITIALISED); }
  public static void SpatDecoderFile_setEventListenerInternal(long p, SpatDecoderFile o, long a, EventListener a_) { set(p, "listener", a); }
  /**
   * The external clock, sync mode, freewheel time and resync threshold are only stored and read
   * back. Playback never follows the external clock here, whereas the library resyncs a file to
   * that clock in its external sync mode.
   */
  public static void SpatDecoderFile_setExternalClockInMs(long p, SpatDecoderFile o, double a) { set(p, "externalClock", a); }
  public static void SpatDecoderFile_setFreewheelTimeInMs(long p, SpatDecoderFile o, double a) { set(p, "freewheelTime", a); }
  public static void SpatDecoderFile_setResyncThresholdMs(long p, SpatDecoderFile o, double a) { set(p, "resyncThreshold", a); }
  public static void SpatDecoderFile_setSyncMode(long p, SpatDecoderFile o, int a) { set(p, "syncMode", a); }

  public static long SpatDecoderInterface_SWIGUpcast(long p) { return p; }
  public static int SpatDecoderInterface_addEffectInsert(long p, SpatDecoderInterface o, int a, int b) { return set(p, "insert" + a, b); }
  public static int SpatDecoderInterface_bypassEffectInsert(long p, SpatDecoderInterface o, int a, boolean b) { return set(p, "insertBypass" + a, b); }
  public static int SpatDecoderInterface_bypassReverbSend(long p, SpatDecoderInterface o, boolean a) { return set(p, "reverbBypass", a); }
  public static void SpatDecoderInterface_enableFocus(long p, SpatDecoderInterface o, boolean a, boolean b) { act(p, (Node n) -> n.with("focusHorizontal", a, "focusVertical", b)); }
  public static float SpatDecoderInterface_getEffectInsertParam(long p, SpatDecoderInterface o, int a, int b) { return get(p, "insertParam" + a + "." + b, 0f); }
  public static int SpatDecoderInterface_getEffectType(long p, SpatDecoderInterface o, int a) { return get(p, "insert" + a, INVALID_EFFECT); }
  public static float SpatDecoderInterface_getReverbSendLevel(long p, SpatDecoderInterface o) { return get(p, "reverbLevel", 0f); }
  public static float SpatDecoderInterface_getVolume(long p, SpatDecoderInterface o) { return get(p, "volume", 0f); }
  public static float SpatDecoderInterface_getVolumeDecibels(long p, SpatDecoderInterface o) { return decibels(get(p, "volume", 0f)); }
  public static boolean SpatDecoderInterface_isEffectInsertActive(long p, SpatDecoderInterface o, int a) { return get(p, "insert" + a, null) != null; }
  public static boolean SpatDecoderInterface_isEffectInsertBypassed(long p, SpatDecoderInterface o, int a) { return get(p, "insertBypass" + a, false); }
  public static boolean SpatDecoderInterface_isReverbSendBypassed(long p, SpatDecoderInterface o) { return get(p, "reverbBypass", false); }
  public static int SpatDecoderInterface_removeEffectInsert(long p, SpatDecoderInterface o, int a) { return act(p, (Node n) -> n.remove("insert" + a)); }
  public static int SpatDecoderInterface_setEffectInsertParam(long p, SpatDecoderInterface o, int a, int b, float c) { return set(p, "insertParam" + a + "." + b, c); }
  public static void SpatDecoderInterface_setFocusOrientationQuat(long p, SpatDecoderInterface o, long a, TBQuat a_) { set(p, "focusOrientation", quat(a).clone()); }
  public static void SpatDecoderInterface_setFocusProperties(long p, SpatDecoderInterface o, float a, float b) { act(p, (Node n) -> n.with("focusGain", a, "offFocusGain", b)); }
  public static void SpatDecoderInterface_setFocusWidthDegrees(long p, SpatDecoderInterface o, float a) { set(p, "focusWidth", a); }
  public static void SpatDecoderInterface_setOffFocusLeveldB(long p, SpatDecoderInterface o, float a) { set(p, "offFocusGain", a); }
  public static int SpatDecoderInterface_setReverbSendLevel(long p, SpatDecoderInterface o, float a) { return set(p, "reverbLevel", a); }
  /**
   * In every setVolume and setVolumeDecibels overload the ramp time b is ignored and the new
   * volume applies from the next rendered block. The library ramps to the new volume over b
   * milliseconds.
   */
  public static void SpatDecoderInterface_setVolumeDecibels__SWIG_0(long p, SpatDecoderInterface o, float a, float b, boolean c) { act(p, (Node n) -> n.with("volume", gain(a), "initTransition", c)); }
  public static void SpatDecoderInterface_setVolumeDecibels__SWIG_1(long p, SpatDecoderInterface o, float a, float b) { set(p, "volume", gain(a)); }
  public static void SpatDecoderInterface_setVolume__SWIG_0(long p, SpatDecoderInterface o, float a, float b, boolean c) { act(p, (Node n) -> n.with("volume", a, "initTransition", c)); }
  public static void SpatDecoderInterface_setVolume__SWIG_1(long p, SpatDecoderInterface o, float a, float b) { set(p, "volume", a); }

  public static long SpatDecoderQueue_SWIGUpcast(long p) { return p; }
  public static int SpatDecoderQueue_enqueueDataFloat(long p, SpatDecoderQueue o, ByteBuffer a, int b, int c) { return on(p, (Source s) -> s.enqueue(a, b, c, false), 0); }
  public static int SpatDecoderQueue_enqueueDataInt16(long p, SpatDecoderQueue o, ByteBuffer a, int b, int c) { return on(p, (Source s) -> s.enqueue(a, b, c, true), 0); }
  public static int SpatDecoderQueue_enqueueSilence(long p, SpatDecoderQueue o, int a, int b) { return on(p, (Source s) -> s.enqueue(null, a, b, true), 0); }
  public static void SpatDecoderQueue_flushQueue(long p, SpatDecoderQueue o) { act(p, (Source s) -> { s.queue.clear(); s.dequeued = 0; s.endOfStream = s.endSent = false; }); }
  public static boolean SpatDecoderQueue_getEndOfStreamStatus(long p, SpatDecoderQueue o) { return on(p, (Source s) -> s.endOfStream, false); }
  public static int SpatDecoderQueue_getFreeSpaceInQueue(long p, SpatDecoderQueue o, int a) { return on(p, (Source s) -> s.free(a), 0); }
  public static BigInteger SpatDecoderQueue_getNumSamplesDequeuedPerChannel(long p, SpatDecoderQueue o) { return on(p, (Source s) -> BigInteger.valueOf(s.dequeued), BigInteger.ZERO); }
  public static int SpatDecoderQueue_getQueueSize(long p, SpatDecoderQueue o, int a) { return on(p, (Source s) -> s.engine.queueFrames * CHANNELS[a], 0); }
  public static void SpatDecoderQueue_setEndOfStream(long p, SpatDecoderQueue o, boolean a) { act(p, (Source s) -> { s.endOfStream = a; s.endSent &= a; }); }
  public static void SpatDecoderQueue_setEventListenerInternal(long p, SpatDecoderQueue o, long a, EventListener a_) { set(p, "listener", a); }

  public static long TBQuat_antiRotateVectorByQuat(long p, TBQuat o, long a, TBVector a_) { return put(rotate(inverse(quat(p)), vec(a))); }
  public static long TBQuat_convertFromOpenGLQuaternion(float a, float b, float c, float d) { return put(new float[] {a, -b, -c, d}); }
  public static long TBQuat_generateRandomQuat() { Random r = new Random(); float[] q = new float[4]; for (int i = 0; i < 4; i++) q[i] = (float) r.nextGaussian(); return put(normalised(q)); }
  public static long TBQuat_getEulerAnglesFromQuat(long p, TBQuat o) { return put(toEuler(quat(p))); }
  public static long TBQuat_getForwardFromQuat(long p, TBQuat o) { return put(rotate(quat(p), FORWARD)); }
  public static long TBQuat_getFromToQuatRotation(long p, TBVector o, long a, TBVector a_) { return put(fromTo(vec(p), vec(a))); }
  public static long TBQuat_getQuatFromEulerAngles(float a, float b, float c) { return put(fromEuler(a, b, c)); }
  public static long TBQuat_getQuatFromForwardAndUpVectors(long p, TBVector o, long a, TBVector a_) { return put(fromForwardUp(vec(p), vec(a))); }
  public static long TBQuat_getQuatFromMatrix(float a, float b, float c, float d, float e, float f, float g, float h, float i) { return put(fromMatrix(a, b, c, d, e, f, g, h, i)); }
  public static long TBQuat_getRightFromQuat(long p, TBQuat o) { return put(rotate(quat(p), RIGHT)); }
  public static long TBQuat_getUpFromQuat(long p, TBQuat o) { return put(rotate(quat(p), UP)); }
  public static long TBQuat_identity() { return put(IDENTITY.clone()); }
  public static long TBQuat_invert(long p, TBQuat o) { return put(inverse(quat(p))); }
  public static void TBQuat_normalise(long p, TBQuat o) { assign(quat(p), normalised(quat(p))); }
  public static long TBQuat_quatProductUnNormalised(long p, TBQuat o, long a, TBQuat a_) { return put(product(quat(p), quat(a))); }
  public static long TBQuat_rotateVectorByQuat(long p, TBQuat o, long a, TBVector a_) { return put(rotate(quat(p), vec(a))); }
  public static String TBQuat_toString__SWIG_0(long p, TBQuat o, int a) { return text(quat(p), a); }
  public static String TBQuat_toString__SWIG_1(long p, TBQuat o) { return text(quat(p), 3); }
  public static float TBQuat_w_get(long p, TBQuat o) { return quat(p)[0]; }
  public static void TBQuat_w_set(long p, TBQuat o, float a) { quat(p)[0] = a; }
  public static float TBQuat_x_get(long p, TBQuat o) { return quat(p)[1]; }
  public static void TBQuat_x_set(long p, TBQuat o, float a) { quat(p)[1] = a; }
  public static float TBQuat_y_get(long p, TBQuat o) { return quat(p)[2]; }
  public static void TBQuat_y_set(long p, TBQuat o, float a) { quat(p)[2] = a; }
  public static float TBQuat_z_get(long p, TBQuat o) { return quat(p)[3]; }
  public static void TBQuat_z_set(long p, TBQuat o, float a) { quat(p)[3] = a; }

  public static float TBVector_Angle(long p, TBVector o, long a, TBVector a_) { float[] u = vec(p), v = vec(a); double m = Math.sqrt(dot(u, u) * dot(v, v)); return m > 0 ? (float) Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, dot(u, v) / m)))) : 0; }
  public static long TBVector_CrossProduct(long p, TBVector o, long a, TBVector a_) { return put(cross(vec(p), vec(a))); }
  public static float TBVector_DotProduct(long p, TBVector o, long a, TBVector a_) { return dot(vec(p), vec(a)); }
  public static void TBVector_abs__SWIG_0(long p, TBVector o) { float[] v = vec(p); assign(v, new float[] {Math.abs(v[0]), Math.abs(v[1]), Math.abs(v[2])}); }
  public static void TBVector_clampMagnitude(long p, TBVector o, float a) { float[] v = vec(p); double m = Math.sqrt(dot(v, v)); if (m > a) assign(v, scale(v, a / m)); }
  public static long TBVector_forward() { return put(FORWARD.clone()); }
  public static long TBVector_getVectorFromAziEle(float a, float b) { return put(fromAziEle(a, b, 1)); }
  public static long TBVector_getVectorFromAziEleDist(float a, float b, float c) { return put(fromAziEle(a, b, c)); }
  public static long TBVector_getVectorFromEuler(long p, TBVector o) { float[] e = vec(p); return put(rotate(fromEuler(e[0], e[1], e[2]), FORWARD)); }
  public static float TBVector_magSquared(long p, TBVector o) { return dot(vec(p), vec(p)); }
  public static float TBVector_magnitude(long p, TBVector o) { return (float) Math.sqrt(dot(vec(p), vec(p))); }
  public static float TBVector_max_val(long p, TBVector o) { return Math.max(vec(p)[0], Math.max(vec(p)[1], vec(p)[2])); }
  public static float TBVector_min_val(long p, TBVector o) { return Math.min(vec(p)[0], Math.min(vec(p)[1], vec(p)[2])); }
  public static void TBVector_normalise(long p, TBVector o) { assign(vec(p), normalised(vec(p))); }
  public static long TBVector_projectOntoPlane(long p, TBVector o, long a, TBVector a_) { float[] v = vec(p), n = vec(a); float d = dot(n, n), k = d > 0 ? dot(v, n) / d : 0; return put(new float[] {v[0] - k * n[0], v[1] - k * n[1], v[2] - k * n[2]}); }
  public static void TBVector_rotateByVectors(long p, TBVector o, long a, TBVector a_, long b, TBVector b_) { assign(vec(p), rotate(fromForwardUp(vec(a), vec(b)), vec(p))); }
  public static void TBVector_set(long p, TBVector o, float a, float b, float c) { assign(vec(p), new float[] {a, b, c}); }
  public static String TBVector_toString__SWIG_0(long p, TBVector o, int a) { return text(vec(p), a); }
  public static String TBVector_toString__SWIG_1(long p, TBVector o) { return text(vec(p), 3); }
  public static long TBVector_up() { return put(UP.clone()); }
  public static float TBVector_x_get(long p, TBVector o) { return vec(p)[0]; }
  public static void TBVector_x_set(long p, TBVector o, float a) { vec(p)[0] = a; }
  public static float TBVector_y_get(long p, TBVector o) { return vec(p)[1]; }
  public static void TBVector_y_set(long p, TBVector o, float a) { vec(p)[1] = a; }
  public static float TBVector_z_get(long p, TBVector o) { return vec(p)[2]; }
  public static void TBVector_z_set(long p, TBVector o, float a) { vec(p)[2] = a; }
  public static long TBVector_zero() { return put(new float[3]); }

  public static boolean ThreadSettings_useDecoderThread_get(long p, ThreadSettings o) { return get(p, "useDecoderThread", false); }
  public static void ThreadSettings_useDecoderThread_set(long p, ThreadSettings o, boolean a) { set(p, "useDecoderThread", a); }

  public static void TransportControl_cancelScheduledParams(long p, TransportControl o) { act(p, (Source s) -> s.schedule.clear()); }
  public static int TransportControl_getPlayState(long p, TransportControl o) { return on(p, (Source s) -> s.state, INVALID_STATE); }
  public static int TransportControl_pause(long p, TransportControl o) { return transport(p, PAUSED, 0); }
  public static int TransportControl_pauseScheduled__SWIG_0(long p, TransportControl o, float a) { return transport(p, PAUSED, a); }
  /**
   * The second argument of the scheduled overloads, a fade time, is ignored. The state switches
   * outright once the DSP time reaches a, where the library fades over that time.
   */
  public static int TransportControl_pauseScheduled__SWIG_1(long p, TransportControl o, float a, float b) { return transport(p, PAUSED, a); }
  /**
   * The fade time is ignored in pauseWithFade, playWithFade and stopWithFade. The state changes at
   * once, as plain pause, play and stop do, where the library fades out or in over the given
   * milliseconds.
   */
  public static int TransportControl_pauseWithFade(long p, TransportControl o, float a) { return transport(p, PAUSED, 0); }
  public static int TransportControl_play(long p, TransportControl o) { return transport(p, PLAYING, 0); }
  public static int TransportControl_playScheduled__SWIG_0(long p, TransportControl o, float a) { return transport(p, PLAYING, a); }
  public static int TransportControl_playScheduled__SWIG_1(long p, TransportControl o, float a, float b) { return transport(p, PLAYING, a); }
  public static int TransportControl_playWithFade(long p, TransportControl o, float a) { return transport(p, PLAYING, 0); }
  public static int TransportControl_stop(long p, TransportControl o) { return transport(p, STOPPED, 0); }
  public static int TransportControl_stopScheduled__SWIG_0(long p, TransportControl o, float a) { return transport(p, STOPPED, a); }
  public static int TransportControl_stopScheduled__SWIG_1(long p, TransportControl o, float a, float b) { return transport(p, STOPPED, a); }
  public static int TransportControl_stopWithFade(long p, TransportControl o, float a) { return transport(p, STOPPED, 0); }

  public static long VoiceManagerSettings_maxPhysicalVoices_get(long p, VoiceManagerSettings o) { return get(p, "maxPhysicalVoices", 0L); }
  public static void VoiceManagerSettings_maxPhysicalVoices_set(long p, VoiceManagerSettings o, long a) { set(p, "maxPhysicalVoices", a); }
  public static long VoiceManagerSettings_maxVirtualVoices_get(long p, VoiceManagerSettings o) { return get(p, "maxVirtualVoices", 0L); }
  public static void VoiceManagerSettings_maxVirtualVoices_set(long p, VoiceManagerSettings o, long a) { set(p, "maxVirtualVoices", a); }

  public static void delete_AssetDescriptor(long a) { delete(a); }
  public static void delete_AttenuationProps(long a) { delete(a); }
  public static void delete_AudioAssetHandle(long a) { delete(a); }
  public static void delete_AudioAssetManager(long a) { delete(a); }
  public static void delete_AudioEngine(long a) { delete(a); }
  public static void delete_AudioFormatDecoder(long a) { delete(a); }
  public static void delete_AudioFormatEncoder(long a) { delete(a); }
  public static void delete_AudioResampler(long a) { delete(a); }
  public static void delete_AudioSettings(long a) { delete(a); }
  public static void delete_DirectionalProps(long a) { delete(a); }
  public static void delete_EngineInitSettings(long a) { delete(a); }
  public static void delete_EngineStatistics(long a) { delete(a); }
  public static void delete_EventListener(long a) { delete(a); }
  public static void delete_Experimental(long a) { delete(a); }
  public static void delete_IOStream(long a) { delete(a); }
  public static void delete_LoudnessStatistics(long a) { delete(a); }
  public static void delete_MemorySettings(long a) { delete(a); }
  public static void delete_NetworkSettings(long a) { delete(a); }
  public static void delete_PlatformSettings(long a) { delete(a); }
  public static void delete_TBQuat(long a) { delete(a); }
  public static void delete_TBVector(long a) { delete(a); }
  public static void delete_ThreadSettings(long a) { delete(a); }
  public static void delete_VoiceManagerSettings(long a) { delete(a); }

  public static int getNumChannelsForMap(int a) { return a >= 0 && a < CHANNELS.length ? CHANNELS[a] : 0; }

  public static long kMaxStrSize_get() { return 256; }

  public static long new_AssetDescriptor__SWIG_0() { return node(); }
  public static long new_AssetDescriptor__SWIG_1(long a, long b) { return node("offsetInBytes", a, "lengthInBytes", b); }
  public static long new_AttenuationProps__SWIG_0() { return put(attenuation(1, 1000, 1, false)); }
  public static long new_AttenuationProps__SWIG_1(float a, float b, float c, boolean d) { return put(attenuation(a, b, c, d)); }
  public static long new_AttenuationProps__SWIG_2(float a, float b, float c) { return put(attenuation(a, b, c, false)); }
  public static long new_AudioAssetHandle() { return node(); }
  public static long new_AudioSettings() { return node("sampleRate", 48000f, "bufferSize", 1024, "customAudioDeviceName", ""); }
  public static long new_DirectionalProps__SWIG_0() { return node(); }
  public static long new_DirectionalProps__SWIG_1(float a, float b) { return node("effectLevel", a, "coneArea", b); }
  public static long new_EngineInitSettings() { return node("audioSettings", new_AudioSettings(), "memorySettings", new_MemorySettings(), "platformSettings", node(), "threads", node(), "experimental", node(), "voiceManagerSettings", node()); }
  public static long new_EngineStatistics() { return node(); }
  public static long new_EventListener() { return node(); }
  public static long new_Experimental() { return node(); }
  public static long new_LoudnessStatistics() { return node(); }
  public static long new_MemorySettings() { return node("spatQueueSizePerChannel", 8192); }
  public static long new_NetworkSettings() { return node(); }
  public static long new_PlatformSettings() { return node(); }
  public static long new_TBQuat__SWIG_0() { return put(IDENTITY.clone()); }
  public static long new_TBQuat__SWIG_1(float a, float b, float c, float d) { return put(new float[] {a, b, c, d}); }
  public static long new_TBQuat__SWIG_2(long p, TBQuat o) { return put(quat(p).clone()); }
  public static long new_TBVector__SWIG_0() { return put(new float[3]); }
  public static long new_TBVector__SWIG_1(float a, float b, float c) { return put(new float[] {a, b, c}); }
  public static long new_TBVector__SWIG_2(float a) { return put(new float[] {a, a, a}); }
  public static long new_ThreadSettings() { return node(); }
  public static long new_VoiceManagerSettings() { return node(); }

  public static long uninitializedHandle_get() { return -1; }
}
