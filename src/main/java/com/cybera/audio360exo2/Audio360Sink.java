/*
 * Adapts ExoPlayer's audio sink contract to a spatial decoder queue. handleBuffer checks each
 * buffer's presentation time against the bytes already submitted, shifts startMediaTimeUs when a
 * jump is flagged, then enqueues the 16-bit samples only if the whole buffer fits.
 * getCurrentPositionUs adds startMediaTimeUs to either the queue's dequeued sample count or a
 * smoothed offset from the system clock, sampled while playing into a ring of up to ten offsets.
 * configure, flush and reset empty the queue and clear the sync state, and pause clears the clock
 * smoothing.
 */
package com.cybera.audio360exo2;

import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.AuxEffectInfo;
import com.cybera.audio360.Audio360;
import com.cybera.audio360.ChannelMap;
import com.cybera.audio360.PlayState;
import com.cybera.audio360.SpatDecoderQueue;

import java.nio.ByteBuffer;

/**
 * `Audio360Sink` is an ExoPlayer `AudioSink` that feeds 16-bit PCM audio into an Audio360
 * `SpatDecoderQueue` and derives the playback position from the queue.
 */

public class Audio360Sink implements AudioSink {
  private static final String TAG = "Audio360Sink";
  /**
   * Ring of recent offsets in microseconds, each being the dequeued position minus the system
   * time. nextPlayheadOffsetIndex is the slot written next and playheadOffsetCount is how many
   * slots hold valid values.
   */
  private final long[] playheadOffsets;
  private static final int SAMPLE_RATE = 48000;
  /**
   * START_NOT_SET means no buffer has arrived since the last reset, so no position is reported.
   * START_IN_SYNC means startMediaTimeUs can be used. START_NEED_SYNC means the next buffer's
   * timestamp rebases it.
   */
  private static final int START_NOT_SET = 0;
  private static final int START_IN_SYNC = 1;
  private static final int START_NEED_SYNC = 2;
  private static final int NUM_BITS = 16;
  /**
   * 16 / 8 gives 2 bytes for each sample value of one channel.
   */
  private static final int NUM_BYTES_PER_SAMPLE = NUM_BITS / 8;
  private static final int MAX_PLAYHEAD_OFFSET_COUNT = 10;
  /**
   * Offsets are sampled at most once every 30 ms, so a full ring of ten spans roughly 300 ms.
   */
  private static final int MIN_PLAYHEAD_OFFSET_SAMPLE_INTERVAL_US = 30000;


  private SpatDecoderQueue spat;
  private ChannelMap channelMap;
  /**
   * Media time of the first sample submitted since the last reset; positions read from the queue
   * are added to it.
   */
  private long startMediaTimeUs;
  private int numChannels;
  private int syncState;
  private AudioSink.Listener listener;
  private long latencyUs;
  private long smoothedPlayheadOffsetUs;
  private long lastPlayheadSampleTimeUs;
  /**
   * Counts the bytes of all channels; getSubmittedFrames turns this into per-channel frames.
   */
  private long submittedPcmBytes;
  private int playheadOffsetCount;
  private int nextPlayheadOffsetIndex;

  public Audio360Sink(SpatDecoderQueue spat, ChannelMap channelMap) {
    this(spat, channelMap, 0);
  }

  /**
   * The latency is subtracted from the reported position while the source has not ended; for
   * example, 20.5 ms becomes 20500 µs.
   */
  public Audio360Sink(SpatDecoderQueue spat,
                      ChannelMap channelMap,
                      double latencyMs) {

    this.spat = spat;

    this.channelMap = channelMap;
    startMediaTimeUs = 0;
    syncState = START_NOT_SET;
    playheadOffsets = new long[MAX_PLAYHEAD_OFFSET_COUNT];

    latencyUs = msToUs(latencyMs);

  }

  @Override
  public void configure(Format inputFormat, int specifiedBufferSize, int[] outputChannels)
          throws ConfigurationException {

    // As getFormatSupport: only 16-bit, 48 kHz input whose channel count matches the ChannelMap
    // gets past here.
    if (inputFormat.pcmEncoding != C.ENCODING_PCM_16BIT) {
      throw new ConfigurationException("Incompatible bit depth", inputFormat);
    }

    if (inputFormat.sampleRate != SAMPLE_RATE) {
      throw new ConfigurationException("Incompatible sample rate", inputFormat);
    }

    // numChannels is assigned only after all three checks pass, so a rejected format leaves the
    // earlier value in place.
    int channelMapChannelCount = Audio360.getNumChannelsForMap(channelMap);
    if (channelMapChannelCount != inputFormat.channelCount) {
      throw new ConfigurationException("Incorrect number of channels for defined ChannelMap. The stream has " + inputFormat.channelCount + " channels, expected " + channelMapChannelCount + " channels.", inputFormat);
    }

    numChannels = inputFormat.channelCount;
    // Flushes the queue so samples queued for the previous format are not played.
    reset();
  }

  @Override
  public void flush() {
    reset();
  }

  @Override
  public void reset() {
    spat.flushQueue();
    startMediaTimeUs = 0;
    syncState = START_NOT_SET;
    submittedPcmBytes = 0;
    resetClockParams();
  }

  @Override
  public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int encodedAccessUnitCount)
          throws InitializationException, WriteException {

    if (!buffer.hasRemaining()) {
      return true;
    }

    // The first buffer after a reset fixes the start time, and a negative timestamp is clamped to
    // 0.
    if (syncState == START_NOT_SET) {
      // We're synchronized now
      startMediaTimeUs = Math.max(0, presentationTimeUs);
      syncState = START_IN_SYNC;
    } else {

      // We're already synced, check to see if we've jumped
      // This is the expected value
      long expectedPresentationTimeUs =
              startMediaTimeUs + audioSamplesToUs(getSubmittedFrames());

      // Only a gap above 200 ms counts as a jump, so small timestamp jitter is ignored.
      if (syncState == START_IN_SYNC
              && Math.abs(expectedPresentationTimeUs - presentationTimeUs) > 200000) {
        Log.e(TAG, "Discontinuity detected [expected " + expectedPresentationTimeUs
                + ", got " + presentationTimeUs + "]");

        // Flag the jump!
        syncState = START_NEED_SYNC;
      }

      if (syncState == START_NEED_SYNC) {
        // Moves the start by the difference so that the expected time matches this buffer: if
        // 3,000,000 was expected and 3,500,000 arrived, the start rises by 500,000. The same
        // branch runs after handleDiscontinuity sets START_NEED_SYNC.
        startMediaTimeUs += (presentationTimeUs - expectedPresentationTimeUs);
        syncState = START_IN_SYNC;
        if (listener != null) {
          listener.onPositionDiscontinuity();
        }

      }


    }

    // Counts individual 16-bit values across all channels, not frames; 3840 stereo bytes give
    // 1920.
    int numSamples = buffer.remaining() / NUM_BYTES_PER_SAMPLE;
    int spaceInSpatQueue = spat.getFreeSpaceInQueue(channelMap);

    // A buffer is either taken whole or not at all. Returning false consumes nothing and leaves
    // the byte count unchanged, so the caller offers the same buffer again later.
    if (spaceInSpatQueue >= numSamples) {
      // Success! We have space for the data we are to submit, so do it.


      submittedPcmBytes += buffer.remaining();
      spat.enqueueDataInt16(buffer, numSamples, channelMap);

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean isEnded() {
    // Requires both the end-of-stream flag set by playToEndOfStream and an empty queue.
    return spat.getEndOfStreamStatus() && !hasPendingData();
  }

  @Override
  public boolean hasPendingData() {

    // If the queue is not completely free, there is still data to play
    return spat.getFreeSpaceInQueue(channelMap) != spat.getQueueSize(channelMap);
  }

  @Override
  public void setVolume(float volume) {
    spat.setVolume(volume, 0.f);
  }

  @Override
  public void setAudioSessionId(int audioSessionId) {

  }

  @Override
  public void setAudioAttributes(AudioAttributes audioAttributes) {

  }

  @Override
  public void setListener(Listener listener) {

    this.listener = listener;
  }

  @Override
  public void setAuxEffectInfo(AuxEffectInfo auxEffectInfo) {

  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {

  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return PlaybackParameters.DEFAULT;
  }

  @Override
  public void setSkipSilenceEnabled(boolean skipSilenceEnabled) {

  }

  @Override
  public boolean getSkipSilenceEnabled() {

    return false;
  }

  @Override
  public boolean supportsFormat(Format format) {
    return getFormatSupport(format) != SINK_FORMAT_UNSUPPORTED;
  }

  @Override
  public int getFormatSupport(Format format) {
    // Must match the checks in configure, since a format reported as supported here is then passed
    // to configure.
    boolean handlesChannelCount = format.channelCount == Audio360.getNumChannelsForMap(channelMap);
    boolean handlesEncoding = format.pcmEncoding == C.ENCODING_PCM_16BIT && format.sampleRate == SAMPLE_RATE;

    return handlesChannelCount && handlesEncoding
            ? SINK_FORMAT_SUPPORTED_DIRECTLY : SINK_FORMAT_UNSUPPORTED;
  }

  @Override
  public long getCurrentPositionUs(boolean sourceEnded) {

    // Before the first buffer, Long.MIN_VALUE tells ExoPlayer that no position is available yet.
    if (!hasCurrentPositionUs()) {
      return Long.MIN_VALUE;
    }

    // While playing, sample the queue position to smooth the clock.
    if (spat.getPlayState() == PlayState.PLAYING) {
      maybeInterpolateClock();
    }

    long currentPositionUs;

    long nowUs = System.nanoTime() / 1000;
    // With no offsets sampled yet (just reset, paused or nothing dequeued), the raw dequeued count
    // is used. Otherwise the current time plus the mean offset moves smoothly between the queue's
    // coarser updates.
    if (playheadOffsetCount == 0) {
      currentPositionUs = getSpatDequeuedInUs();
    } else {
      currentPositionUs = nowUs + smoothedPlayheadOffsetUs;
    }

    // The configured latency is applied only while more source data is expected.
    if (!sourceEnded) {
      currentPositionUs -= latencyUs;
    }

    return startMediaTimeUs + currentPositionUs;

  }

  @Override
  public void playToEndOfStream() throws WriteException {
    spat.setEndOfStream(true);
  }

  @Override
  public void disableTunneling() {
  }

  @Override
  public void enableTunnelingV21() {
  }

  @Override
  public void experimentalFlushWithoutAudioTrackRelease() {
  }

  @Override
  public void play() {
    spat.play();

  }

  @Override
  public void handleDiscontinuity() {

    // Only an in-sync state is flagged; START_NOT_SET stays as it is, so the next buffer still
    // sets the start afresh.
    if (syncState == START_IN_SYNC) {
      // Resynchronize on the next buffer
      syncState = START_NEED_SYNC;
    }
  }

  @Override
  public void pause() {
    spat.pause();
    // The system clock keeps running while paused, so the old offsets would push the position
    // ahead after resuming. Clearing them forces fresh sampling.
    resetClockParams();

  }

/// private methods
  private boolean hasCurrentPositionUs() {
    return syncState != START_NOT_SET;
  }

  private long audioSamplesToUs(long numSamples) {
    // Multiplying before dividing keeps precision; for example, 48,000 samples give 1,000,000 µs.
    return numSamples * C.MICROS_PER_SECOND / SAMPLE_RATE;
  }

  private long getSubmittedFrames() {
    // Bytes divided by channels and by 2 give frames per channel; for example, 3840 stereo bytes
    // give 960 frames.
    return submittedPcmBytes / numChannels / NUM_BYTES_PER_SAMPLE;
  }

  private long getSpatDequeuedInUs() {
    return audioSamplesToUs(spat.getNumSamplesDequeuedPerChannel().longValue());
  }

  private void maybeInterpolateClock() {
    long spatDequeuedInUs = getSpatDequeuedInUs();
    // Sampling is skipped until something has been dequeued, so no offset is built from a zero
    // position.
    if (spatDequeuedInUs == 0) {
      return;
    }

    long nowUs = System.nanoTime() / 1000;

    // Only sample playback headers 30 ms apart
    if ((Math.max(nowUs - lastPlayheadSampleTimeUs, 0)) >= MIN_PLAYHEAD_OFFSET_SAMPLE_INTERVAL_US) {
      // For example, 500,000 µs dequeued at a clock of 10,000,000 µs stores -9,500,000.
      playheadOffsets[nextPlayheadOffsetIndex] = spatDequeuedInUs - nowUs;
      nextPlayheadOffsetIndex = (nextPlayheadOffsetIndex + 1) % MAX_PLAYHEAD_OFFSET_COUNT;
      if (playheadOffsetCount < MAX_PLAYHEAD_OFFSET_COUNT) {
        playheadOffsetCount++;
      }
      lastPlayheadSampleTimeUs = nowUs;
      smoothedPlayheadOffsetUs = 0;


      // Slots fill from index 0 and the count caps at ten, so the first playheadOffsetCount slots
      // are exactly the valid ones.
      for (int i = 0; i < playheadOffsetCount; i++) {
        // Each term is divided before adding, so dropped remainders can leave the mean a few
        // microseconds below the exact average.
        smoothedPlayheadOffsetUs += playheadOffsets[i] / playheadOffsetCount;
      }
    }

  }

  private void resetClockParams() {
    smoothedPlayheadOffsetUs = 0;
    playheadOffsetCount = 0;
    nextPlayheadOffsetIndex = 0;
    lastPlayheadSampleTimeUs = 0;
  }

  private long msToUs(double latency) {
    return (long) (latency * 1000.0);
  }

  /**
   * Exposed set channel map method
   *
   * @param newChannelMap the new ChannelMap
   */
  public void setChannelMap(ChannelMap newChannelMap) {
    // numChannels is not changed here; it is only updated by the next configure.
    channelMap = newChannelMap;
  }

  public ChannelMap getChannelMap() {
    return channelMap;
  }

  public int getNumDecoderChannels() {
    // Channel count accepted by the last successful configure, or 0 before one.
    return numChannels;
  }
}
