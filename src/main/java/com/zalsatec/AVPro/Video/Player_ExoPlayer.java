/*
 * Wraps one SimpleExoPlayer behind Player_Base's interface and keeps ExoPlayer calls on the
 * HandlerThread built in InitialisePlayer, which is also the player's application looper. Commands
 * go through Post and return at once. Queries go through Query, which blocks the caller until that
 * looper answers, or returns a default once the handler is gone. ExoPlayer's listener callbacks
 * run on the same thread and write the inherited Player_Base fields: state, size, duration, track
 * counts and dirty flags. InitialisePlayer must come before any open, and DeinitializeVideoPlayer
 * releases the player on its thread before quitting it.
 */
package com.zalsatec.AVPro.Video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.cybera.audio360.AudioEngine;
import com.cybera.audio360.ChannelMap;
import com.cybera.audio360.PCMType;
import com.cybera.audio360.SpatDecoderQueue;
import com.cybera.audio360.TBQuat;
import com.cybera.audio360.TBVector;
import com.cybera.audio360exo2.Audio360Sink;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.ResolvingDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The video player on ExoPlayer. Its SimpleExoPlayer lives on the player's own looper thread:
 * commands are posted there and queries wait for its answer. Decoded audio passes through a
 * ZeroingAudioProcessor, which keeps it for GrabAudio and plays silence in its place. A player
 * created with a ChannelMap plays 360 audio instead: its Opus audio goes through an Audio360Sink
 * into a queue of its own spatial-audio engine, whose mix the host pulls.
 */
public class Player_ExoPlayer extends Player_Base implements Player.Listener
{
	private static final String TAG = "AVProVideo";

	/**
	 * Looper thread that owns m_ExoPlayer, named from TAG and the player index, so player 0 gets
	 * AVProVideo0. DeinitializeVideoPlayer quits it.
	 */
	public HandlerThread			m_PlayerThread;
	/**
	 * Null before InitialisePlayer and after DeinitializeVideoPlayer. While null, Query returns
	 * its fallback and Post drops its command.
	 */
	public Handler					m_PlayerHandler;
	public SimpleExoPlayer			m_ExoPlayer;
	public Surface					m_Surface;
	public DefaultTrackSelector		m_TrackSelector;
	public ZeroingAudioProcessor	m_AudioProcessor;
	/**
	 * Set from InitialisePlayer's startPlaying; decides whether each OpenVideoFromFileInternal
	 * calls Play.
	 */
	public boolean					m_bStartPlaying;
	/**
	 * Newline-joined text of the cues last reported by onCues; empty when none show.
	 */
	public String					m_CurrentTextCue = "";
	public ChannelMap				m_ChannelMap;			// null unless the player plays 360 audio
	public AudioEngine				m_AudioEngine;
	public SpatDecoderQueue			m_SpatDecoderQueue;
	public Audio360Sink				m_Audio360Sink;

	/**
	 * Builds a player without 360 audio, so the DefaultAudioSink path with m_AudioProcessor is
	 * used.
	 */
	public Player_ExoPlayer(int playerIndex, boolean bWatermarked, Random random, boolean bUltraBuild)
	{
		this(playerIndex, bWatermarked, random, bUltraBuild, null);
	}

	public Player_ExoPlayer(int playerIndex, boolean bWatermarked, Random random, boolean bUltraBuild, ChannelMap channelMap)
	{
		super(playerIndex, bWatermarked, random, bUltraBuild);
		m_ChannelMap = channelMap;
	}

	/**
	 * Starts the looper thread and builds the player on it. Returns false when the build throws or
	 * can't be posted, since Query then yields its null fallback.
	 */
	@Override
	public boolean InitialisePlayer(boolean startPlaying, int bufferSeconds, boolean allowHardwareDecoding, boolean enableSubtitles, int maxWidth, boolean supportDRM, int Widevine_Level, int Widevine_MSec, int Widevine_Retry, int Widevine_MaxMS)
	{
		m_bStartPlaying = startPlaying;
		Context context = m_Context;
		// getLooper below blocks until the started thread has made its looper, so start must come
		// first.
		m_PlayerThread = new HandlerThread(TAG + m_iPlayerIndex);
		m_PlayerThread.start();
		m_PlayerHandler = new Handler(m_PlayerThread.getLooper());

		m_AudioProcessor = new ZeroingAudioProcessor(m_iPlayerIndex, (sampleRate, channelCount, encoding) -> {});
		m_TrackSelector = new DefaultTrackSelector(context);
		// Overriding buildAudioSink puts m_AudioProcessor as the one processor in the
		// DefaultAudioSink chain, so decoded PCM passes through it before output. The float
		// output, playback-params and offload flags go unused.
		RenderersFactory renderersFactory = new DefaultRenderersFactory(context)
		{
			@Override
			protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload)
			{
				return new DefaultAudioSink(AudioCapabilities.getCapabilities(context), new AudioProcessor[] { m_AudioProcessor });
			}
		};
		if (m_ChannelMap != null)
		{
			// 360 audio: every audio renderer becomes an OpusRenderer feeding the engine's queue
			m_AudioEngine = AudioEngine.create(48000f, context);
			m_AudioEngine.start();
			m_SpatDecoderQueue = m_AudioEngine.createSpatDecoderQueue(m_ChannelMap, PCMType.INT16);
			m_Audio360Sink = new Audio360Sink(m_SpatDecoderQueue, m_ChannelMap);
			renderersFactory = new RenderersFactory_Opus(m_Audio360Sink, renderersFactory);
		}
		// An effectively final copy, because the lambda below can't capture renderersFactory after
		// its reassignment.
		RenderersFactory playerRenderersFactory = renderersFactory;
		// Built inside Query so the player is created on its own looper, which setLooper makes the
		// thread for all later calls. This class is added as the player's listener.
		m_ExoPlayer = Query(() ->
		{
			SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, playerRenderersFactory).setTrackSelector(m_TrackSelector).setLooper(m_PlayerThread.getLooper()).build();
			player.addListener(this);
			return player;
		}, null);
		if (m_ExoPlayer == null)
			return false;

		// RendererSetup may have made the sink before the player existed
		if (m_SurfaceTexture != null)
			BindSurfaceToPlayer();
		return true;
	}

	/**
	 * The release runs first, on the player thread, while its looper still runs; quitting earlier
	 * would make Query's post fail and skip the release. The spatial engine and its queue are
	 * destroyed only after the player feeding them is gone.
	 */
	@Override
	public void DeinitializeVideoPlayer()
	{
		if (m_ExoPlayer != null)
			Query(() -> { m_ExoPlayer.release(); return true; }, false);
		if (m_AudioEngine != null)
		{
			m_AudioEngine.destroySpatDecoderQueue(m_SpatDecoderQueue);
			m_AudioEngine.delete();
			m_AudioEngine = null;
			m_SpatDecoderQueue = null;
		}
		// quitSafely still runs the messages already due, so commands posted before this point are
		// not dropped.
		if (m_PlayerThread != null)
			m_PlayerThread.quitSafely();
		if (m_Surface != null)
			m_Surface.release();
		m_PlayerHandler = null;
		m_ExoPlayer = null;
	}

	// Runs the query on the player thread and returns its answer, or fallback when it can't run
	private <T> T Query(Callable<T> query, T fallback)
	{
		// Read once, so DeinitializeVideoPlayer clearing the field can't null it between the check
		// and the post.
		Handler handler = m_PlayerHandler;
		if (handler == null)
			return fallback;
		FutureTask<T> task = new FutureTask<>(query);
		// On the player thread the task runs inline, because posting it and then waiting on get
		// would block the very looper that must run it. post returns false once the looper is
		// quitting, which gives the fallback.
		if (handler.getLooper() == Looper.myLooper())
			task.run();
		else if (!handler.post(task))
			return fallback;
		try
		{
			// get rethrows anything the query threw as ExecutionException; that case is logged and
			// turned into the fallback, like an interruption.
			return task.get();
		}
		catch (InterruptedException | ExecutionException e)
		{
			Log.e(TAG, "Player query failed", e);
			return fallback;
		}
	}

	/**
	 * The command runs later on the player thread, in posting order, or is dropped when there is
	 * no handler.
	 */
	private void Post(Runnable command)
	{
		Handler handler = m_PlayerHandler;
		if (handler != null)
			handler.post(command);
	}

	// -- Player.Listener, on the player thread --

	@Override
	public void onPlaybackStateChanged(int state)
	{
		// Only the first STATE_READY after an open enters this block. It fills duration, liveness,
		// size and metadata and moves the state to Prepared. An unknown duration (C.TIME_UNSET) is
		// stored as 0.
		if (state == Player.STATE_READY && m_VideoState >= VideoState_Opening && m_VideoState < VideoState_Prepared)
		{
			m_VideoState = VideoState_Prepared;
			long durationMs = m_ExoPlayer.getDuration();
			m_DurationMs = (durationMs == C.TIME_UNSET) ? 0 : durationMs;
			m_bIsLive = m_ExoPlayer.isCurrentWindowLive();
			VideoSize videoSize = m_ExoPlayer.getVideoSize();
			m_Width = videoSize.width;
			m_Height = videoSize.height;
			UpdateVideoMetadata();
			// Render creates the render target and lets queued commands run, but leaves streams out
			if (m_bIsStream)
				m_bVideo_AcceptCommands.set(true);
			// Only streams get m_bVideo_AcceptCommands turned on here.
			m_bVideo_CreateRenderSurface.set(true);
		}
		// Seeking ends at the first reported state other than buffering. A seek that reports
		// BUFFERING keeps m_bIsSeeking true, and the READY or ENDED that follows clears it.
		m_bIsBuffering = (state == Player.STATE_BUFFERING);
		if (state != Player.STATE_BUFFERING)
			m_bIsSeeking = false;
		UpdateVideoState();
	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying)
	{
		UpdateVideoState();
	}

	/**
	 * Derives the host state in priority order: ended, then playing, then buffering while meant to
	 * play. Otherwise it moves to Paused only when coming from Playing, Buffering or Finished, so
	 * Prepared or Stopped stay as they are while nothing plays. Nothing changes before Prepared.
	 */
	private void UpdateVideoState()
	{
		if (m_VideoState < VideoState_Prepared)
			return;
		int state = m_ExoPlayer.getPlaybackState();
		if (state == Player.STATE_ENDED)
			m_VideoState = VideoState_Finished;
		else if (m_ExoPlayer.isPlaying())
			m_VideoState = VideoState_Playing;
		else if (state == Player.STATE_BUFFERING && m_ExoPlayer.getPlayWhenReady())
			m_VideoState = VideoState_Buffering;
		else if (m_VideoState == VideoState_Playing || m_VideoState == VideoState_Buffering || m_VideoState == VideoState_Finished)
			m_VideoState = VideoState_Paused;
	}

	/**
	 * Recounts the audio, video and text tracks and finds the selected one of each type. Tracks
	 * are numbered in one run across renderers and groups, the same scheme FindTrack uses, so
	 * these indexes can be passed back to SetAudioTrack and the others.
	 */
	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
	{
		// Counted by type, at TRACK_TYPE_AUDIO (1), _VIDEO (2) and _TEXT (3) less one
		int[] aCounts = new int[3];
		// Stays -1 when no track of that type is selected.
		int[] aSelected = { -1, -1, -1 };
		MappingTrackSelector.MappedTrackInfo info = m_TrackSelector.getCurrentMappedTrackInfo();
		for (int renderer = 0; info != null && renderer < info.getRendererCount(); renderer++)
		{
			int type = info.getRendererType(renderer) - C.TRACK_TYPE_AUDIO;
			// Renderer types other than audio, video and text are neither counted nor searched.
			if (type < 0 || type > 2)
				continue;
			TrackGroupArray groups = info.getTrackGroups(renderer);
			TrackSelection selection = trackSelections.get(renderer);
			for (int group = 0; group < groups.length; group++)
			{
				// The running count is the track's index over all groups of its type. With audio
				// groups of 2 and 1 tracks, the lone track of the second group is index 2. The
				// loop increments the count after the body, so a selected track gets the count
				// before its own increment.
				for (int track = 0; track < groups.get(group).length; track++, aCounts[type]++)
				{
					if (selection != null && selection.getTrackGroup().equals(groups.get(group)) && selection.indexOf(track) >= 0)
						aSelected[type] = aCounts[type];
				}
			}
		}
		m_iNumberAudioTracks = aCounts[0];
		m_iNumberVideoTracks = aCounts[1];
		m_iNumberTextTracks = aCounts[2];
		m_iCurrentAudioTrackIndex = aSelected[0];
		m_iCurrentVideoTrackIndex = aSelected[1];
		m_iCurrentTextTrackIndex = aSelected[2];
		// Defaults are set once, from the first report that selects a track of the type, and are
		// kept afterwards.
		if (m_iDefaultAudioTrackIndex < 0)
			m_iDefaultAudioTrackIndex = aSelected[0];
		if (m_iDefaultVideoTrackIndex < 0)
			m_iDefaultVideoTrackIndex = aSelected[1];
		if (m_iDefaultTextTrackIndex < 0)
			m_iDefaultTextTrackIndex = aSelected[2];
		m_bSourceHasAudio = aCounts[0] > 0;
		m_bSourceHasVideo = aCounts[1] > 0;
		m_bSourceHasTimedText = m_bSourceHasSubtitles = aCounts[2] > 0;
		m_bAudioTracksDirty_Internal.set(true);
		m_bVideoTracksDirty_Internal.set(true);
		m_bTextTracksDirty_Internal.set(true);
		UpdateVideoMetadata();
	}

	@Override
	public void onVideoSizeChanged(VideoSize videoSize)
	{
		m_Width = videoSize.width;
		m_Height = videoSize.height;
	}

	@Override
	public void onCues(List<Cue> cues)
	{
		// Cues without text, such as bitmap cues, are skipped. An empty list yields an empty
		// string, which clears the shown text.
		StringBuilder text = new StringBuilder();
		for (Cue cue : cues)
		{
			if (cue.text != null)
				text.append(text.length() > 0 ? "\n" : "").append(cue.text);
		}
		m_CurrentTextCue = text.toString();
		synchronized (m_bTextCuesDirty_Internal)
		{
			m_bTextCuesDirty_Internal = true;
		}
	}

	@Override
	public void onPlayerError(ExoPlaybackException error)
	{
		// Renderer failures count as decode errors; any other error type counts as a load failure.
		m_iLastError = (error.type == ExoPlaybackException.TYPE_RENDERER) ? ErrorCode_DecodeFailed : ErrorCode_LoadFailed;
	}

	// -- Player_Base --

	@Override
	public boolean OpenVideoFromFileInternal(String path, long offset, String httpHeaderJson, int playerType)
	{
		// Fails while InitialisePlayer hasn't built the player.
		if (m_ExoPlayer == null)
			return false;
		m_VideoState = VideoState_Preparing;
		// Only paths starting with http or https count as streams; onPlaybackStateChanged reads
		// this flag at Prepared.
		m_bIsStream = path.startsWith("http://") || path.startsWith("https://");

		DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
		// A JSON object of header names to values becomes the default request properties, so {"A":
		// "b"} sends header A: b on every HTTP request. With malformed JSON, the pairs parsed
		// before the error are still applied.
		if (httpHeaderJson != null && !httpHeaderJson.isEmpty())
		{
			Map<String, String> headers = new HashMap<>();
			try
			{
				JSONObject json = new JSONObject(httpHeaderJson);
				for (Iterator<String> keys = json.keys(); keys.hasNext(); )
				{
					String key = keys.next();
					headers.put(key, json.getString(key));
				}
			}
			catch (JSONException e)
			{
				Log.e(TAG, "HTTP header JSON unreadable", e);
			}
			httpDataSourceFactory.setDefaultRequestProperties(headers);
		}
		// Serves local file, asset and content URIs itself and hands http(s) to the factory
		// carrying the headers.
		DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(m_Context, httpDataSourceFactory);
		// subrange moves every request, seeks included, offset bytes on. A read at position 0 then
		// starts at byte offset, and the extractor sees positions counted from the media's start.
		if (offset > 0)
		{
			// The media starts offset bytes into the file
			dataSourceFactory = new ResolvingDataSource.Factory(dataSourceFactory, dataSpec -> dataSpec.subrange(offset));
		}
		ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(path)));
		// Volume, mute and looping carry over from before the open, as Player_Base keeps them
		UpdateAudioVolumes();
		UpdateLooping();
		// Posts run in order on one looper, so the volume and looping commands above apply before
		// the source is set and prepared.
		Post(() ->
		{
			m_ExoPlayer.setMediaSource(source);
			m_ExoPlayer.prepare();
		});

		if (m_bStartPlaying)
			Play();
		return true;
	}

	@Override
	public void CloseVideoOnPlayer()
	{
		// stop and clearMediaItems leave the player idle and empty for the next setMediaSource.
		Post(() ->
		{
			m_ExoPlayer.stop();
			m_ExoPlayer.clearMediaItems();
			// The next source waits for Play, at the rate of 1 that CloseVideo sets
			m_ExoPlayer.setPlayWhenReady(false);
			m_ExoPlayer.setPlaybackParameters(PlaybackParameters.DEFAULT);
		});
	}

	@Override
	public void _play()
	{
		Post(() -> m_ExoPlayer.play());
	}

	@Override
	public void _pause()
	{
		Post(() -> m_ExoPlayer.pause());
	}

	@Override
	public void _stop()
	{
		// The state is set on the player thread after the pause and rewind. UpdateVideoState never
		// moves Stopped to Paused, so Stopped holds until playback resumes or ends.
		Post(() ->
		{
			m_ExoPlayer.pause();
			m_ExoPlayer.seekTo(0);
			m_VideoState = VideoState_Stopped;
		});
	}

	@Override
	public void _seek(long timeMs)
	{
		// An exact seek lands on the requested time. _seekFast takes the nearest sync frame
		// instead, which is quicker but can miss the time by up to a key-frame interval.
		Post(() -> SeekOnPlayer(SeekParameters.EXACT, timeMs));
	}

	@Override
	public void _seekFast(long timeMs)
	{
		Post(() -> SeekOnPlayer(SeekParameters.CLOSEST_SYNC, timeMs));
	}

	private void SeekOnPlayer(SeekParameters seekParameters, long timeMs)
	{
		// Set on the player thread just before the seek; onPlaybackStateChanged clears it.
		m_bIsSeeking = true;
		m_ExoPlayer.setSeekParameters(seekParameters);
		m_ExoPlayer.seekTo(timeMs);
	}

	@Override
	public void SetLooping(boolean looping)
	{
		// Only the field and a queued command change here; UpdateLooping is what applies
		// m_bLooping to the player.
		m_bLooping = looping;
		AddVideoCommandInt(VideoCommand_SetLooping, 0);
	}

	@Override
	public void UpdateLooping()
	{
		// Copied so the posted command applies this call's value, even if the field changes before
		// it runs. REPEAT_MODE_ONE repeats the current item endlessly.
		boolean bLooping = m_bLooping;
		Post(() -> m_ExoPlayer.setRepeatMode(bLooping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF));
	}

	@Override
	public void UpdateAudioVolumes()
	{
		// Muting sends 0 but keeps m_AudioVolume, so unmuting restores it.
		float volume = m_AudioMuted ? 0.0f : m_AudioVolume;
		Post(() -> m_ExoPlayer.setVolume(volume));
	}

	@Override
	public void SetPlaybackRate(float newRate)
	{
		m_fPlaybackRate = newRate;
		// A speed-only PlaybackParameters keeps pitch at 1.
		Post(() -> m_ExoPlayer.setPlaybackParameters(new PlaybackParameters(newRate)));
	}

	@Override
	public void BindSurfaceToPlayer()
	{
		// Skipped before the player exists; InitialisePlayer binds the surface once it does.
		if (m_ExoPlayer == null)
			return;
		// Kept in m_Surface so DeinitializeVideoPlayer can release it.
		Surface surface = m_Surface = new Surface(m_SurfaceTexture);
		Post(() -> m_ExoPlayer.setVideoSurface(surface));
	}

	// numSamples interleaved floats of captured audio, or null until that many are buffered
	@Override
	public float[] GrabAudio(int numSamples, int channel)
	{
		// Read once, so the checks and the pull see the same processor.
		ZeroingAudioProcessor audioProcessor = m_AudioProcessor;
		if (audioProcessor == null || audioProcessor.m_AudioBuffer == null)
			return null;
		return audioProcessor.PullAudioFromBuffer(numSamples, m_iPlayerIndex);
	}

	@Override
	public long UpdateAPITextureTimestampNS()
	{
		// The nanosecond timestamp of the frame latched by the last updateTexImage, which
		// Renderer_OpenGL.Blit calls.
		return m_SurfaceTexture.getTimestamp();
	}

	@Override
	public void UpdateVideoMetadata()
	{
		// Reads the formats of the currently selected tracks, so it belongs on the player thread,
		// as both listener callers are. A type with no selected track keeps its earlier values.
		Format video = m_ExoPlayer.getVideoFormat();
		if (video != null)
		{
			m_fSourceVideoFrameRate = video.frameRate;
			m_iSourceVideoBitrate = video.bitrate;
			m_iSourceVideoStereoMode = video.stereoMode;
			m_SourceVideoId = video.id;
		}
		Format audio = m_ExoPlayer.getAudioFormat();
		if (audio != null)
		{
			m_iSourceAudioBitrate = audio.bitrate;
			m_SourceAudioId = audio.id;
			m_iCurrentAudioTrack_NumChannels = audio.channelCount;
		}
	}

	// -- Tracks --

	// Renderer, group and track of the index-th track of a type, counted over its renderers; null past the last
	private int[] FindTrack(int trackType, int index)
	{
		// Steps the index down by each group's size. With groups of 2 and 3 tracks, index 3 passes
		// the first group (3 - 2 = 1) and returns {renderer, 1, 1}. A negative index, or one past
		// all groups, yields null.
		MappingTrackSelector.MappedTrackInfo info = m_TrackSelector.getCurrentMappedTrackInfo();
		for (int renderer = 0; info != null && index >= 0 && renderer < info.getRendererCount(); renderer++)
		{
			if (info.getRendererType(renderer) != trackType)
				continue;
			TrackGroupArray groups = info.getTrackGroups(renderer);
			for (int group = 0; group < groups.length; group++)
			{
				if (index < groups.get(group).length)
					return new int[] { renderer, group, index };
				index -= groups.get(group).length;
			}
		}
		return null;
	}

	private boolean SelectTrack(int trackType, int index)
	{
		// Runs on the player thread, so the mapped info FindTrack reads is the one the override
		// applies to. Returns false for an index out of range or when the query can't run.
		return Query(() ->
		{
			int[] aTrack = FindTrack(trackType, index);
			if (aTrack == null)
				return false;
			TrackGroupArray groups = m_TrackSelector.getCurrentMappedTrackInfo().getTrackGroups(aTrack[0]);
			// The override pins that renderer to one track of one group, replacing any earlier
			// override for the same renderer and groups.
			m_TrackSelector.setParameters(m_TrackSelector.buildUponParameters().setSelectionOverride(aTrack[0], groups, new DefaultTrackSelector.SelectionOverride(aTrack[1], aTrack[2])));
			return true;
		}, false);
	}

	// Id, label, language, MIME type and bitrate of the index-th track of a type; null past the last
	private String[] GetTrackInfo(int trackType, int index)
	{
		return Query(() ->
		{
			int[] aTrack = FindTrack(trackType, index);
			if (aTrack == null)
				return null;
			Format format = m_TrackSelector.getCurrentMappedTrackInfo().getTrackGroups(aTrack[0]).get(aTrack[1]).getFormat(aTrack[2]);
			// Fields the format lacks stay null, and an unknown bitrate shows as Format.NO_VALUE,
			// -1.
			return new String[] { format.id, format.label, format.language, format.sampleMimeType, String.valueOf(format.bitrate) };
		}, null);
	}

	@Override
	public boolean SetAudioTrack(int index)
	{
		// On success the current index changes at once, in the same numbering onTracksChanged uses
		// when it later recounts.
		boolean bSelected = SelectTrack(C.TRACK_TYPE_AUDIO, index);
		if (bSelected)
			m_iCurrentAudioTrackIndex = index;
		return bSelected;
	}

	@Override
	public boolean SetVideoTrack(int index)
	{
		boolean bSelected = SelectTrack(C.TRACK_TYPE_VIDEO, index);
		if (bSelected)
			m_iCurrentVideoTrackIndex = index;
		return bSelected;
	}

	@Override
	public boolean SetTextTrack(int index)
	{
		boolean bSelected = SelectTrack(C.TRACK_TYPE_TEXT, index);
		if (bSelected)
			m_iCurrentTextTrackIndex = index;
		return bSelected;
	}

	@Override
	public String[] GetVideoTrackInfo(int index)
	{
		return GetTrackInfo(C.TRACK_TYPE_VIDEO, index);
	}

	@Override
	public String[] GetAudioTrackInfo(int index)
	{
		return GetTrackInfo(C.TRACK_TYPE_AUDIO, index);
	}

	@Override
	public String[] GetTextTrackInfo(int index)
	{
		return GetTrackInfo(C.TRACK_TYPE_TEXT, index);
	}

	@Override
	public String GetCurrentTextCue()
	{
		return m_CurrentTextCue;
	}

	// -- Queries --

	@Override
	public double GetCurrentTimeS()
	{
		// Milliseconds to seconds, so 12500 ms gives 12.5; 0 when the query can't run.
		return Query(() -> m_ExoPlayer.getCurrentPosition() / 1000.0, 0.0);
	}

	@Override
	public float GetBufferingProgressPercent()
	{
		return Query(() -> (float)m_ExoPlayer.getBufferedPercentage(), 0.0f);
	}

	@Override
	public double[] GetBufferedTimeRanges()
	{
		// One range, from the current position to the buffered position: at 12.5 s with 30 s
		// buffered it is [12.5, 30.0]. An empty array comes back when the query can't run.
		return Query(() -> new double[] { m_ExoPlayer.getCurrentPosition() / 1000.0, m_ExoPlayer.getBufferedPosition() / 1000.0 }, new double[0]);
	}

	// Positions are relative to the current window, a live one included, so it runs from 0 to its duration
	@Override
	public double[] GetSeekableTimeRanges()
	{
		return Query(() ->
		{
			long durationMs = m_ExoPlayer.getDuration();
			// An unknown duration gives [0, 0].
			return new double[] { 0.0, (durationMs == C.TIME_UNSET) ? 0.0 : durationMs / 1000.0 };
		}, new double[0]);
	}

	// Wall-clock time of the current position in a live stream, in seconds; 0 otherwise
	@Override
	public double GetCurrentAbsoluteTimestamp()
	{
		return Query(() ->
		{
			if (!m_ExoPlayer.isCurrentWindowLive())
				return 0.0;
			Timeline.Window window = m_ExoPlayer.getCurrentTimeline().getWindow(m_ExoPlayer.getCurrentWindowIndex(), new Timeline.Window());
			// windowStartTimeMs is in epoch milliseconds, so a window starting at 1000000 ms with
			// the position at 2500 ms gives 1002.5 s. An unknown start gives 0.
			return (window.windowStartTimeMs == C.TIME_UNSET) ? 0.0 : (window.windowStartTimeMs + m_ExoPlayer.getCurrentPosition()) / 1000.0;
		}, 0.0);
	}

	@Override
	public boolean IsFinished()
	{
		// Reports false while looping is on, even in STATE_ENDED.
		return Query(() -> m_ExoPlayer.getPlaybackState() == Player.STATE_ENDED && !m_bLooping, false);
	}

	@Override
	public boolean IsPlaying()
	{
		return Query(() -> m_ExoPlayer.isPlaying(), false);
	}

	@Override
	public boolean IsPaused()
	{
		// Ready but not set to play. Buffering or ended states count as not paused.
		return Query(() -> m_ExoPlayer.getPlaybackState() == Player.STATE_READY && !m_ExoPlayer.getPlayWhenReady(), false);
	}

	@Override
	public boolean IsSeeking()
	{
		// Read directly, not through Query; the player thread writes it.
		return m_bIsSeeking;
	}

	@Override
	public boolean CanPlay()
	{
		return m_VideoState >= VideoState_Prepared;
	}

	// The spatial audio controls act only on a 360 audio player: focus on its decoder queue, head
	// rotation and position tracking on its engine's listener. Rotations arrive as Unity's (x, y, z, w).
	@Override
	public void SetFocusProps(float focusGainDb, float offGainDb)
	{
		if (m_SpatDecoderQueue != null)
			m_SpatDecoderQueue.setFocusProperties(focusGainDb, offGainDb);
	}

	@Override
	public void SetFocusEnabled(boolean enabled)
	{
		if (m_SpatDecoderQueue != null)
			m_SpatDecoderQueue.enableFocus(enabled, enabled);
	}

	@Override
	public void SetPositionTrackingEnabled(boolean enabled)
	{
		if (m_AudioEngine != null)
			m_AudioEngine.enablePositionalTracking(enabled, TBVector.zero());
	}

	@Override
	public void SetFocusRotation(float x, float y, float z, float w)
	{
		if (m_SpatDecoderQueue != null)
			m_SpatDecoderQueue.setFocusOrientationQuat(new TBQuat(w, x, y, z));
	}

	@Override
	public void SetHeadRotation(float x, float y, float z, float w)
	{
		if (m_AudioEngine != null)
			m_AudioEngine.setListenerRotation(new TBQuat(w, x, y, z));
	}
}
