/*
 * Shared base of a video player: subclasses do the decoding and the underscore-prefixed actions,
 * while this class holds the source metadata, queues playback commands and draws decoded frames
 * into an OpenGL target. Frames reach a SurfaceTexture built on the video renderer's texture;
 * onFrameAvailable counts them and Render consumes that count under the same monitor. Play, pause,
 * stop, seek and early volume changes wait in a queue until m_bVideo_AcceptCommands is set, which
 * Render does once it creates the render surface for a prepared non-stream source. Update
 * publishes the dirty flags raised in the _Internal fields and drains the queue. Render draws
 * nothing until RendererSetup has created the renderer and its sink texture.
 */
package com.zalsatec.AVPro.Video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the frame listener itself, so the SurfaceTexture made in CreateAndBindSinkTexture
 * reports each decoded frame straight to onFrameAvailable.
 */
public abstract class Player_Base implements SurfaceTexture.OnFrameAvailableListener
{
	public int								m_Width;
	public int								m_Height;
	public long								m_DurationMs;
	public boolean							m_bLooping;
	public int								m_FrameCount;
	public boolean							m_bPlaybackRateSetPaused;
	public boolean							m_bIsStream;
	public boolean							m_bIsLive;
	public boolean							m_bIsBuffering;
	public boolean							m_bIsSeeking;
	public float							m_fBufferingProgressPercent;
	/**
	 * Frames signalled since the last frame Render consumed; written by onFrameAvailable and reset
	 * to zero by Render.
	 */
	public AtomicInteger					m_iNumberFramesAvailable;
	/**
	 * Holds one of the VideoState_ constants; several checks use ">= VideoState_Prepared", so
	 * every state from Prepared (3) up to Finished (8) counts as loaded.
	 */
	public int								m_VideoState;
	/**
	 * Request flag: when Render sees it, it rebuilds the render target at m_Width x m_Height and
	 * then clears it.
	 */
	public AtomicBoolean					m_bVideo_CreateRenderSurface;
	/**
	 * Request flag set by CloseVideo when a surface exists; Render destroys the render target and
	 * clears it.
	 */
	public AtomicBoolean					m_bVideo_DestroyRenderSurface;
	/**
	 * True between Render creating the render target and a later destroy request being handled;
	 * Render only draws while it is true.
	 */
	public AtomicBoolean					m_bVideo_RenderSurfaceCreated;
	/**
	 * Gate for UpdateCommandQueue: queued commands stay in the queue until this is true.
	 */
	public AtomicBoolean					m_bVideo_AcceptCommands;

	public int 								m_iCurrentAudioTrackIndex;
	public int 								m_iCurrentVideoTrackIndex;
	public int 								m_iCurrentAudioTrack_NumChannels;
	public int 								m_iCurrentTextTrackIndex;
	public int 								m_iDefaultAudioTrackIndex;
	public int 								m_iDefaultVideoTrackIndex;
	public int 								m_iDefaultTextTrackIndex;
	public boolean							m_bSourceHasVideo;
	public boolean							m_bSourceHasAudio;
	public boolean							m_bSourceHasTimedText;
	public boolean							m_bSourceHasSubtitles;
	public int 								m_iNumberVideoTracks;
	public int 								m_iNumberAudioTracks;
	public int 								m_iNumberTextTracks;
	public float 							m_fSourceVideoFrameRate;
	public int 								m_iSourceVideoBitrate;
	public int 								m_iSourceVideoStereoMode;
	public String 							m_SourceVideoId;
	public int 								m_iSourceAudioBitrate;
	public String 							m_SourceAudioId;

	public boolean 	m_bVideoTracksDirty;
	public boolean GetVideoTracksDirty() { return m_bVideoTracksDirty; }
	/**
	 * Raised off the caller's thread; Update moves it into m_bVideoTracksDirty and clears it, so
	 * each change is seen by one Update cycle.
	 */
	public AtomicBoolean	m_bVideoTracksDirty_Internal = new AtomicBoolean(false);

	public boolean 	m_bAudioTracksDirty;
	public boolean GetAudioTracksDirty() { return m_bAudioTracksDirty; }
	public AtomicBoolean	m_bAudioTracksDirty_Internal = new AtomicBoolean(false);

	public boolean 	m_bTextTracksDirty;
	public boolean GetTextTracksDirty() { return m_bTextTracksDirty; }
	public AtomicBoolean	m_bTextTracksDirty_Internal = new AtomicBoolean(false);

	public boolean 	m_bTextCuesDirty;
	public boolean GetTextCueDirty() { return m_bTextCuesDirty; }
	/**
	 * Unlike the other internal dirty flags this is a boxed Boolean guarded by synchronized
	 * blocks, and each write replaces the object that later blocks lock on.
	 */
	public Boolean m_bTextCuesDirty_Internal = new Boolean(false);

	/**
	 * Id of the thread that last delivered a frame; -1 until a frame arrives. StartExtractFrame
	 * compares against it.
	 */
	public long 							m_FrameArrivalThreadID;

	// Texture transform values updated as frames arrive
	public long								m_TextureTimeStamp;
	/**
	 * Six floats filled from the SurfaceTexture matrix by UpdateTextureTransform, only on the fast
	 * OES path.
	 */
	public float[]							m_aTextureTransform = new float[6];

	public static final int ErrorCode_None 				= 0;
	public static final int ErrorCode_LoadFailed 		= 100;
	public static final int ErrorCode_DecodeFailed 		= 200;

	public static final int VideoState_Unknown			= -1;	// Player has not been initialised
	public static final int VideoState_Idle				= 0;	// Initialised but nothing else

	public static final int VideoState_Opening			= 1;	// Load requested but not yet acted on
	public static final int VideoState_Preparing		= 2;	// Load requested and currently working
	public static final int VideoState_Prepared			= 3;	// Load complete (ready to start playing)
	public static final int VideoState_Buffering		= 4;	// Playing but paused while more data is loaded
	public static final int VideoState_Playing			= 5;	// Playing
	public static final int VideoState_Stopped			= 6;	// Stopped
	public static final int VideoState_Paused			= 7;	// Paused
	public static final int VideoState_Finished			= 8;	// Playback has come to an end

	public static final int Format_Unknown				= 0;
	public static final int Format_HLS					= 1;
	public static final int Format_Dash					= 2;
	public static final int Format_SS					= 3;

	public boolean							m_bDeinitialiseFlagged;
	public boolean							m_bDeinitialised;

	// Display Rate Support
	public float							m_DisplayRate_FrameRate;
	/**
	 * Frames counted since the last display-rate sample; UpdateDisplayFrameRate divides this by
	 * the elapsed time once 500 ms have passed.
	 */
	public long								m_DisplayRate_NumberFrames;
	public long								m_DisplayRate_LastSystemTimeNS;

	public float							m_fPlaybackRate;
	public int								m_iOpenGLVersion;
	public boolean							m_bCanUseGLBindVertexArray;
	public Context							m_Context;
	public boolean							m_bShowPosterFrame;
	public int								m_iPlayerIndex;
	public SurfaceTexture					m_SurfaceTexture;
	public Renderer_OpenGL 					m_GlRender_Video;
	public Renderer_OpenGL 					m_GlRender_Watermark;
	public boolean 							m_bUseFastOesPath;
	public float 							m_AudioVolume;
	public float 							m_AudioPan;
	public boolean 							m_AudioMuted;
	/**
	 * FIFO of pending VideoCommand objects; set to null by Deinitialise, after which the Add
	 * methods do nothing.
	 */
	public Queue<VideoCommand>				m_CommandQueue;
	public int								m_iLastError;
	/**
	 * Reentrant, so AddVideoCommandInt/Long can hold it while calling UpdateCommandQueue, and Play
	 * can take it again through each RemoveDuplicateCommand call.
	 */
	public final ReentrantLock				_mutex = new ReentrantLock();
	// Extraction
	public AtomicBoolean					m_Extracting = new AtomicBoolean( false );
	/**
	 * Number of 10 ms polls in WaitForExtract and WaitForNewFrame, so 50 gives about half a second
	 * at most.
	 */
	public int								m_ExtractWaitTimeout = 50;

	//ImageWatermark vars
	public boolean							m_bWatermarked;
	public boolean 							m_bUltraBuild;
	public Random 							m_Random;
	public Handler 							m_WatermarkSizeHandler;
	public float 							m_WatermarkScale;
	public Point 							m_WatermarkPosition;
	public Runnable 						m_WatermarkPositionRunnable;
	/**
	 * Shared across all players: set once by ImageWM.PrepareImage in the first watermarked
	 * constructor and checked by Initialise and Render.
	 */
	public static boolean 					s_bCompressedWatermarkDataGood = false;
	public boolean 							m_bWatermarkDataGood;



	public abstract boolean InitialisePlayer(boolean startPlaying, int bufferSeconds, boolean allowHardwareDecoding, boolean enableSubtitles, int maxWidth, boolean supportDRM, int Widevine_Level, int Widevine_MSec, int Widevine_Retry, int Widevine_MaxMS);
	public abstract void DeinitializeVideoPlayer();
	public abstract boolean SetAudioTrack(int index);
	public abstract boolean SetVideoTrack(int index);
	public abstract boolean SetTextTrack(int index);
	public abstract void CloseVideoOnPlayer();
	public abstract void SetLooping(boolean looping);
	public abstract boolean OpenVideoFromFileInternal(String path, long offset, String httpHeaderJson, int playerType);
	public abstract void _play();
	public abstract void _pause();
	public abstract void _stop();
	public abstract void _seek(long timeMs);
	public abstract void _seekFast(long time);
	public abstract void SetFocusProps(float focusGainDb, float offGainDb);
	public abstract void SetFocusEnabled(boolean enabled);
	public abstract void SetPositionTrackingEnabled(boolean enabled);
	public abstract void SetFocusRotation(float x, float y, float z, float w);
	public abstract float GetBufferingProgressPercent();
	public abstract double[] GetBufferedTimeRanges();
	public abstract double[] GetSeekableTimeRanges();
	public abstract void SetHeadRotation(float x, float y, float z, float w);
	public abstract void UpdateLooping();
	public abstract void BindSurfaceToPlayer();
	public abstract void UpdateAudioVolumes();
	public abstract void SetPlaybackRate(float newRate);
	public abstract float[] GrabAudio(int numSamples, int channel);
	public abstract long UpdateAPITextureTimestampNS();
	public abstract void UpdateVideoMetadata();
	public abstract double GetCurrentTimeS();
	public abstract String[] GetVideoTrackInfo(int index);
	public abstract String[] GetAudioTrackInfo(int index);
	public abstract String[] GetTextTrackInfo(int index);
	public abstract String GetCurrentTextCue();
	public abstract double GetCurrentAbsoluteTimestamp();
	public abstract boolean IsFinished();
	public abstract boolean IsPlaying();
	public abstract boolean IsPaused();
	public abstract boolean IsSeeking();
	public abstract boolean CanPlay();
	/**
	 * Hook run from Update before the command queue is drained; empty here.
	 */
	public void PlayerRenderUpdate()
	{
	}
	public void PlayerRendererSetup()
	{
	}

	/**
	 * Subclasses may override; this base reports 0.
	 */
	public long GetEstimatedBandwidthUsed()
	{
		return 0;
	}

	/**
	 * Leaves every metadata field at its "no source" value and the state at VideoState_Unknown; a
	 * null random gets a fresh Random for the watermark placement.
	 */
	public Player_Base(int playerIndex, boolean bWatermarked, Random random, boolean bUltraBuild)
	{
		m_bWatermarked = bWatermarked;
		m_bUltraBuild = bUltraBuild;

		if(bWatermarked) {
			// ImageWM.PrepareImage runs only while ImageWM.s_bImagePrepared is false, so players
			// built later reuse the stored static result.
			if (!ImageWM.s_bImagePrepared) {
				s_bCompressedWatermarkDataGood = ImageWM.PrepareImage();
			}
		}
		m_bWatermarkDataGood = false;

		m_iPlayerIndex = playerIndex;
		m_bUseFastOesPath = false;
		m_bShowPosterFrame = false;

		m_Width = 0;
		m_Height = 0;
		m_DurationMs = 0;
		m_bLooping = false;
		m_fPlaybackRate = 1f;
		m_FrameCount = 0;
		m_bIsStream = false;
		m_bIsLive = false;
		m_bIsBuffering = false;
		m_bIsSeeking = false;
		m_AudioVolume = 1.0f;
		m_AudioPan = 0.0f;
		m_AudioMuted = false;
		m_fBufferingProgressPercent = 0.0f;
		m_iNumberFramesAvailable = new AtomicInteger();
		m_iNumberFramesAvailable.set(0);
		m_TextureTimeStamp = 0;
		m_CommandQueue = new LinkedList<VideoCommand>( );
		m_VideoState = VideoState_Unknown;
		m_bVideo_CreateRenderSurface = new AtomicBoolean();
		m_bVideo_CreateRenderSurface.set(false);
		m_bVideo_DestroyRenderSurface = new AtomicBoolean();
		m_bVideo_DestroyRenderSurface.set(false);
		m_bVideo_RenderSurfaceCreated = new AtomicBoolean();
		m_bVideo_RenderSurfaceCreated.set(false);
		m_bVideo_AcceptCommands = new AtomicBoolean();
		m_bVideo_AcceptCommands.set(false);

		m_iCurrentAudioTrackIndex = -1;
		m_iCurrentVideoTrackIndex = -1;
		m_iCurrentTextTrackIndex = -1;
		m_iCurrentAudioTrack_NumChannels = 0;
		m_iDefaultAudioTrackIndex = -1;
		m_iDefaultVideoTrackIndex = -1;
		m_iDefaultTextTrackIndex = -1;
		m_bSourceHasVideo = false;
		m_iNumberVideoTracks = 0;
		m_fSourceVideoFrameRate = 0.0f;
		m_iSourceVideoBitrate = 0;
		m_iSourceVideoStereoMode = -1;
		m_SourceVideoId = "";
		m_bVideoTracksDirty = false;
		m_bVideoTracksDirty_Internal.set(false);
		m_bSourceHasAudio = false;
		m_iNumberAudioTracks = 0;
		m_iSourceAudioBitrate = 0;
		m_SourceAudioId = "";
		m_bAudioTracksDirty = false;
		m_bAudioTracksDirty_Internal.set(false);
		m_iNumberTextTracks = 0;
		m_bTextCuesDirty = false;
		synchronized (m_bTextCuesDirty_Internal) {
			m_bTextCuesDirty_Internal = false;
		}
		m_bTextTracksDirty = false;
		m_bTextTracksDirty_Internal.set(false);
		m_bSourceHasTimedText = false;
		m_bSourceHasSubtitles = false;

		m_DisplayRate_FrameRate = 0.0f;
		m_DisplayRate_NumberFrames = 0;
		m_DisplayRate_LastSystemTimeNS = System.nanoTime();

		m_bDeinitialiseFlagged = false;
		m_bDeinitialised = false;

		m_iLastError = ErrorCode_None;

		m_Extracting = new AtomicBoolean( false );
		m_ExtractWaitTimeout = 50;
		m_FrameArrivalThreadID = -1;
		m_Random = (random != null) ? random : new Random();
	}

	/**
	 * Returns false without touching the context when a watermarked player's image data fails
	 * either check; otherwise the result comes from the subclass's InitialisePlayer. The context
	 * is cast to Activity, so any other Context type throws ClassCastException.
	 */
	public boolean Initialise(Context context, boolean useFastOesPath, boolean startPlaying, int bufferSeconds, boolean allowHardwareDecoding, boolean enableSubtitles, int maxWidth, boolean supportDRM, int Widevine_Level, int Widevine_MSec, int Widevine_Retry, int Widevine_MaxMS)
	{
		if(m_bWatermarked)
		{
			if(!s_bCompressedWatermarkDataGood)
				return false;

			m_bWatermarkDataGood = ImageWM.CheckWatermarkData();
			if(!m_bWatermarkDataGood)
				return false;
		}

		m_Context = context;
		Activity activity = (Activity)context;

		m_WatermarkPosition = new Point();
		// The Handler is built inside runOnUiThread so it binds to the UI thread's Looper; the
		// first move comes after 0 to 1999 ms, and each move then re-posts itself 1000 to 1999 ms
		// later until DeinitialiseRender removes it.
		if(m_bWatermarked)
		{
			ChangeWatermarkPosition();
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Move the watermark again after a random delay
					m_WatermarkSizeHandler = new Handler();
					m_WatermarkPositionRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							ChangeWatermarkPosition();
							m_WatermarkSizeHandler.postDelayed(this, m_Random.nextInt(1000) + 1000);
						}
					};
					m_WatermarkSizeHandler.postDelayed(m_WatermarkPositionRunnable, m_Random.nextInt(2000));
				}
			});
		}

		SetPlayerOptions(useFastOesPath, m_bShowPosterFrame);

		return InitialisePlayer(startPlaying, bufferSeconds, allowHardwareDecoding, enableSubtitles, maxWidth, supportDRM, Widevine_Level, Widevine_MSec, Widevine_Retry, Widevine_MaxMS);
	}

	/**
	 * Picks whole-number cells: nextFloat is below 1, so x lands in 0 to 3 and y in 1 to 4, e.g.
	 * 0.8 gives x = 3 and y = 4. Render puts these and the scale of 5 into the watermark matrix.
	 */
	private void ChangeWatermarkPosition()
	{
		m_WatermarkPosition.x = (int)(m_Random.nextFloat() * 4.0f + 0.0f);
		m_WatermarkPosition.y = (int)(m_Random.nextFloat() * 4.0f + 1.0f);
		m_WatermarkScale = 5.0f;
	}

	/**
	 * A watermarked player never turns on the fast OES path, because that path in Render only
	 * updates the texture and never blits the watermark.
	 */
	public void SetPlayerOptions(boolean bUseFastOesPath, boolean bShowPosterFrame)
	{
		if(!m_bWatermarked)
		{
			m_bUseFastOesPath = bUseFastOesPath;
		}
		m_bShowPosterFrame = bShowPosterFrame;
	}

	public void SetShowPosterFrame(boolean bShowPosterFrame)
	{
		m_bShowPosterFrame = bShowPosterFrame;
	}

	/**
	 * Makes RendererSetup and Render return at once; m_bDeinitialised stays false until
	 * DeinitialiseRender finishes.
	 */
	public void SetDeinitialiseFlagged()
	{
		m_bDeinitialiseFlagged = true;
		m_bDeinitialised = false;
	}

	public boolean GetDeinitialised()
	{
		return m_bDeinitialised;
	}

	/**
	 * CloseVideo installs a fresh queue, so the queue is nulled only after it; the null makes
	 * later Add calls and RemoveDuplicateCommand do nothing. GL objects are released separately by
	 * DeinitialiseRender.
	 */
	public void Deinitialise()
	{
		CloseVideo();

		if(m_CommandQueue != null)
		{
			m_CommandQueue.clear();
			m_CommandQueue = null;
		}

		DeinitializeVideoPlayer();
	}

	/**
	 * Releases GL resources and the watermark timer, so it needs the GL thread; sets
	 * m_bDeinitialised last so GetDeinitialised reports true only after everything is gone.
	 */
	public void DeinitialiseRender()
	{
		if( m_GlRender_Video != null )
		{
			m_GlRender_Video.Destroy();
			m_GlRender_Video = null;
		}
		if(m_GlRender_Watermark != null)
		{
			m_GlRender_Watermark.Destroy();
			m_GlRender_Watermark = null;
		}

		if(m_SurfaceTexture != null ) {
			// The listener is removed before release so no frame callback reaches this player for
			// a texture that is being released.
			m_SurfaceTexture.setOnFrameAvailableListener(null);
			m_SurfaceTexture.release();

			m_SurfaceTexture = null;
		}

		m_WatermarkPosition = null;

		if((m_WatermarkSizeHandler != null) && (m_WatermarkPositionRunnable != null))
		{
			m_WatermarkSizeHandler.removeCallbacks(m_WatermarkPositionRunnable);
		}
		m_WatermarkSizeHandler = null;
		m_WatermarkPositionRunnable = null;

		m_bDeinitialised = true;
	}

	/**
	 * Pending commands are dropped by swapping in a new queue, and commands stay blocked until
	 * Render reopens the gate. If a render surface exists, only a destroy request is raised; the
	 * next Render call tears the target down on the GL thread. m_bIsStream, m_bIsLive, the
	 * buffering and seeking flags and the pending frame count are left as they were.
	 */
	public void CloseVideo()
	{
		CloseVideoOnPlayer();

		m_VideoState = VideoState_Unknown;
		m_CommandQueue = new LinkedList<VideoCommand>( );
		m_bVideo_AcceptCommands.set(false);

		m_Width = 0;
		m_Height = 0;
		m_DurationMs = 0;
		m_fPlaybackRate = 1f;

		m_iCurrentAudioTrackIndex = -1;
		m_iCurrentVideoTrackIndex = -1;
		m_iCurrentTextTrackIndex = -1;
		m_iCurrentAudioTrack_NumChannels = 0;
		m_iDefaultAudioTrackIndex = -1;
		m_iDefaultVideoTrackIndex = -1;
		m_iDefaultTextTrackIndex = -1;
		m_bSourceHasVideo = false;
		m_iNumberVideoTracks = 0;
		m_fSourceVideoFrameRate = 0.0f;
		m_iSourceVideoBitrate = 0;
		m_iSourceVideoStereoMode = -1;
		m_SourceVideoId = "";
		m_bVideoTracksDirty = false;
		m_bVideoTracksDirty_Internal.set(false);
		m_bSourceHasAudio = false;
		m_iNumberAudioTracks = 0;
		m_iSourceAudioBitrate = 0;
		m_SourceAudioId = "";
		m_bAudioTracksDirty = false;
		m_bAudioTracksDirty_Internal.set(false);
		m_iNumberTextTracks = 0;
		m_bTextCuesDirty = false;
		synchronized (m_bTextCuesDirty_Internal) {
			m_bTextCuesDirty_Internal = false;
		}
		m_bTextTracksDirty = false;
		m_bTextTracksDirty_Internal.set(false);
		m_bSourceHasTimedText = false;
		m_bSourceHasSubtitles = false;

		m_TextureTimeStamp = 0;
		m_FrameCount = 0;
		m_fBufferingProgressPercent = 0.0f;

		if( m_bVideo_RenderSurfaceCreated.get() )
		{
			m_bVideo_DestroyRenderSurface.set(true);
		}
		m_bVideo_CreateRenderSurface.set(false);

		m_iLastError = ErrorCode_None;
	}

	/**
	 * A queued playback request; the default code -1 matches no command constant, so
	 * UpdateCommandQueue drops such an entry. _longValue carries seek times in milliseconds.
	 */
	public class VideoCommand
	{
		public int _command;
		public long _longValue;

		public VideoCommand()
		{
			_command = -1;
			_longValue = 0;
		}
	}

	/**
	 * Each dirty flag is read and cleared in one step, so a flag raised by another thread between
	 * the read and the clear is not lost; it shows up in the next Update.
	 */
	public void Update()
	{
		synchronized (m_bTextCuesDirty_Internal)
		{
			m_bTextCuesDirty = m_bTextCuesDirty_Internal;
			m_bTextCuesDirty_Internal = false;
		}

		m_bVideoTracksDirty = m_bVideoTracksDirty_Internal.getAndSet(false);
		m_bAudioTracksDirty = m_bAudioTracksDirty_Internal.getAndSet(false);
		m_bTextTracksDirty = m_bTextTracksDirty_Internal.getAndSet(false);

		PlayerRenderUpdate();

		UpdateCommandQueue();
	}

	/**
	 * intValue is not stored; only the command code is queued. Commands run at once when the gate
	 * is open, otherwise they wait.
	 */
	public void AddVideoCommandInt(int command, int intValue)
	{
		_mutex.lock();
		if(m_CommandQueue != null)
		{
			VideoCommand videoCommand = new VideoCommand();
			videoCommand._command = command;

			m_CommandQueue.add(videoCommand);

			UpdateCommandQueue();
		}
		_mutex.unlock();
	}

	public void AddVideoCommandLong(int command, long longValue)
	{
		_mutex.lock();
		if(m_CommandQueue != null)
		{
			VideoCommand videoCommand = new VideoCommand();
			videoCommand._command = command;
			videoCommand._longValue = longValue;

			m_CommandQueue.add(videoCommand);

			UpdateCommandQueue();
		}
		_mutex.unlock();
	}

	/**
	 * Removes only the first queued entry with that code. The loop breaks right after the removal,
	 * so the iterator is never advanced after the queue has changed.
	 */
	private void RemoveDuplicateCommand(int command)
	{
		_mutex.lock();
		if(m_CommandQueue != null)
		{
			Iterator<VideoCommand> videoCommandIterator = m_CommandQueue.iterator();
			while(videoCommandIterator.hasNext())
			{
				VideoCommand videoCommand = videoCommandIterator.next();
				if(videoCommand._command == command)
				{
					m_CommandQueue.remove(videoCommand);
					break;
				}
			}
		}
		_mutex.unlock();
	}

	/**
	 * Drains the whole queue in FIFO order while the gate is open; codes with no branch are polled
	 * and dropped. When the gate is closed nothing is removed.
	 */
	private void UpdateCommandQueue()
	{
		if(m_bVideo_AcceptCommands.get())
		{
			if(m_CommandQueue != null)
			{
				while (!m_CommandQueue.isEmpty())
				{
					VideoCommand videoCommand = m_CommandQueue.poll();

					if (videoCommand._command == VideoCommand_Play)
					{
						_play();
					}
					else if (videoCommand._command == VideoCommand_Pause)
					{
						_pause();
					}
					else if (videoCommand._command == VideoCommand_Stop)
					{
						_stop();
					}
					else if (videoCommand._command == VideoCommand_Seek)
					{
						_seek(videoCommand._longValue);
					}
					else if (videoCommand._command == VideoCommand_SeekFast)
					{
						_seekFast(videoCommand._longValue);
					}
					else if (videoCommand._command == VideoCommand_AudioVolumes)
					{
						UpdateAudioVolumes();
					}
					else if (videoCommand._command == VideoCommand_SetLooping)
					{
						UpdateLooping();
					}
				}
			}
		}
	}

	public static int VideoCommand_Play = 0;
	/**
	 * Clearing any queued Stop, Play and Pause first means that, when only Play, Pause and Stop
	 * add these codes, at most one of the three waits in the queue, and it is the latest request.
	 * Pause and Stop below do the same.
	 */
	public void Play()
	{
		RemoveDuplicateCommand(VideoCommand_Stop);
		RemoveDuplicateCommand(VideoCommand_Play);
		RemoveDuplicateCommand(VideoCommand_Pause);
		AddVideoCommandInt(VideoCommand_Play, 0);
	}

	public static int VideoCommand_Pause = 1;
	public void Pause()
	{
		RemoveDuplicateCommand(VideoCommand_Stop);
		RemoveDuplicateCommand(VideoCommand_Play);
		RemoveDuplicateCommand(VideoCommand_Pause);
		AddVideoCommandInt(VideoCommand_Pause, 0);
	}

	public static int VideoCommand_Stop = 2;
	public void Stop()
	{
		RemoveDuplicateCommand(VideoCommand_Stop);
		RemoveDuplicateCommand(VideoCommand_Play);
		RemoveDuplicateCommand(VideoCommand_Pause);
		AddVideoCommandInt(VideoCommand_Stop, 0);
	}

	public static int VideoCommand_Seek = 3;
	/**
	 * Rounds to the nearest millisecond: 1.2345 s gives 1234.5 + 0.5, truncated to 1235 ms. A
	 * queued Seek or SeekFast is replaced, so only the latest target survives.
	 */
	public void Seek(double time)
	{
		RemoveDuplicateCommand(VideoCommand_Seek);
		RemoveDuplicateCommand(VideoCommand_SeekFast);
		long seekTimeMs = (long)(time * 1000.0 + 0.5);	// Add 0.5 to round
		AddVideoCommandLong(VideoCommand_Seek, seekTimeMs);
	}

	public static int VideoCommand_SeekFast = 6;
	/**
	 * Floors instead of rounding: 1.2345 s becomes 1234 ms, where Seek would give 1235.
	 */
	public void SeekFast(double time)
	{
		RemoveDuplicateCommand(VideoCommand_Seek);
		RemoveDuplicateCommand(VideoCommand_SeekFast);
		long seekTimeMs = (long)Math.floor(time * 1000.0);
		AddVideoCommandLong(VideoCommand_SeekFast, seekTimeMs);
	}

	public static int VideoCommand_AudioVolumes = 4;
	public void SetVolume(float volume)
	{
		// Clamped to 0..1, e.g. 1.5 becomes 1.0. Once prepared the change applies at once; before
		// that, one AudioVolumes command is queued, and UpdateAudioVolumes applies whatever values
		// are current when it runs.
		m_AudioVolume = Math.max(Math.min(volume, 1.0f), 0.0f);
		if(m_VideoState >= VideoState_Prepared)
		{
			UpdateAudioVolumes();
		}
		else
		{
			RemoveDuplicateCommand(VideoCommand_AudioVolumes);
			AddVideoCommandInt(VideoCommand_AudioVolumes, 0);
		}
	}
	public void SetAudioPan(float pan)
	{
		// Clamped to -1..1, e.g. -2 becomes -1, then applied or queued the same way as SetVolume.
		m_AudioPan = Math.max(Math.min(pan, 1.0f), -1.0f);
		if(m_VideoState >= VideoState_Prepared)
		{
			UpdateAudioVolumes();
		}
		else
		{
			RemoveDuplicateCommand(VideoCommand_AudioVolumes);
			AddVideoCommandInt(VideoCommand_AudioVolumes, 0);
		}
	}
	public void MuteAudio(boolean mute)
	{
		m_AudioMuted = mute;
		if(m_VideoState >= VideoState_Prepared)
		{
			UpdateAudioVolumes();
		}
		else
		{
			RemoveDuplicateCommand(VideoCommand_AudioVolumes);
			AddVideoCommandInt(VideoCommand_AudioVolumes, 0);
		}
	}

	public static int VideoCommand_SetLooping = 5;
	public boolean IsLooping()
	{
		return m_bLooping;
	}

	public float GetVolume()
	{
		return m_AudioVolume;
	}
	public float GetAudioPan()
	{
		return m_AudioPan;
	}
	public boolean IsMuted()
	{
		return m_AudioMuted;
	}

	public boolean IsBuffering()
	{
		return m_bIsBuffering;
	}

	public int GetWidth()
	{
		return m_Width;
	}

	public int GetHeight()
	{
		return m_Height;
	}

	public float GetDisplayRate()
	{
		return m_DisplayRate_FrameRate;
	}

	/**
	 * A live source reports infinity; otherwise milliseconds become seconds, e.g. 90500 ms gives
	 * 90.5.
	 */
	public double GetDurationS()
	{
		return m_bIsLive ? Double.POSITIVE_INFINITY : (m_DurationMs * 0.001);
	}

	public int GetFrameCount()
	{
		return m_FrameCount;
	}

	public int GetPlayerIndex()
	{
		return m_iPlayerIndex;
	}

	// Returns the last error and clears it
	public int GetLastErrorCode()
	{
		int iLastError = m_iLastError;
		m_iLastError = ErrorCode_None;
		return iLastError;
	}

	public boolean HasVideo()
	{
		return m_bSourceHasVideo;
	}

	public boolean HasAudio()
	{
		return m_bSourceHasAudio;
	}

	public boolean HasTimedText()
	{
		return m_bSourceHasTimedText;
	}

	public boolean HasSubtitles()
	{
		return m_bSourceHasSubtitles;
	}

	public int GetNumberVideoTracks()
	{
		return m_iNumberVideoTracks;
	}

	public int GetNumberAudioTracks()
	{
		return m_iNumberAudioTracks;
	}

	public int GetNumberTextTracks()
	{
		return m_iNumberTextTracks;
	}

	public int GetCurrentVideoTrackIndex()
	{
		return m_iCurrentVideoTrackIndex;
	}

	public int GetCurrentAudioTrackIndex()
	{
		return m_iCurrentAudioTrackIndex;
	}

	public int GetCurrentTextTrackIndex()
	{
		return m_iCurrentTextTrackIndex;
	}

	public int GetCurrentAudioTrackNumChannels()
	{
		return m_iCurrentAudioTrack_NumChannels;
	}

	public int GetCurrentVideoTrackBitrate()
	{
		return m_iSourceVideoBitrate;
	}

	public String GetCurrentVideoTrackId()
	{
		return m_SourceVideoId;
	}

	public int GetCurrentVideoTrackStereoMode()
	{
		return m_iSourceVideoStereoMode;
	}

	public int GetCurrentAudioTrackBitrate()
	{
		return m_iSourceAudioBitrate;
	}

	public String GetCurrentAudioTrackId()
	{
		return m_SourceAudioId;
	}

	public float GetSourceVideoFrameRate()
	{
		return m_fSourceVideoFrameRate;
	}

	public float GetPlaybackRate() { return m_fPlaybackRate; }

	/**
	 * Returns 0 before the source is prepared or before RendererSetup has built the renderer.
	 */
	public int GetTextureHandle()
	{
		if( m_VideoState < VideoState_Prepared )
			return 0;

		if( m_GlRender_Video != null )
			return m_GlRender_Video.GetGlTextureHandle(false);

		return 0;
	}

	public long GetTextureTimeStamp()
	{
		// Scales the stored timestamp down by 100, e.g. 1,000,000 becomes 10,000.
		return m_TextureTimeStamp / 100;
	}

	public float[] GetTextureTransform()
	{
		return m_aTextureTransform;
	}

	/**
	 * Vertex array binding needs an OpenGL version above 2 and API level 18 or higher, e.g.
	 * version 3 on API 21 gives true and version 2 gives false. The renderer and sink texture are
	 * made only while m_GlRender_Video is null, so a repeat call keeps the existing ones until
	 * DeinitialiseRender clears them.
	 */
	public void RendererSetup(int openGLVersion)
	{
		if(m_bDeinitialiseFlagged)
			return;

		m_iOpenGLVersion = openGLVersion;
		m_bCanUseGLBindVertexArray = (m_iOpenGLVersion > 2) && (Build.VERSION.SDK_INT >= 18);

		if( m_GlRender_Video == null )
		{
			m_GlRender_Video = new Renderer_OpenGL();
			m_GlRender_Video.Setup(0, 0, null, true, m_bCanUseGLBindVertexArray, m_bUseFastOesPath);

			// The SurfaceTexture wraps the renderer's texture and BindSurfaceToPlayer hands it to
			// the subclass, so frames can only arrive after this call.
			CreateAndBindSinkTexture(m_GlRender_Video.GetGlTextureHandle(true));
		}

		if(m_bWatermarked)
		{
			if(m_GlRender_Watermark == null)
			{
				m_GlRender_Watermark = new Renderer_OpenGL();
				m_GlRender_Watermark.Setup(254, 141, ImageWM.s_aImageData, false, m_bCanUseGLBindVertexArray, false);
			}
		}
	}

	/**
	 * Returns true only when frames were consumed. A destroy request is handled before a create
	 * request, and a create also clears any destroy flag, so setting both leaves a fresh target.
	 */
	public boolean Render()
	{
		if (m_bDeinitialiseFlagged)
			return false;

		if(m_bWatermarked && ((!s_bCompressedWatermarkDataGood)||(!m_bWatermarkDataGood)))
			return false;

		boolean bRendered = false;

		boolean bDestroySurface = m_bVideo_DestroyRenderSurface.get();
		boolean bCreateSurface = m_bVideo_CreateRenderSurface.get();
		if( bDestroySurface )
		{
			// Android: Not sure we need to do this every time?
			if( m_GlRender_Video != null )
				m_GlRender_Video.DestroyRenderTarget();

			m_bVideo_DestroyRenderSurface.set( false );
			m_bVideo_RenderSurfaceCreated.set( false );
		}

		if( bCreateSurface )
		{
			if( m_GlRender_Video != null )
			{
				// Android: Not sure we need to do this every time?
				m_GlRender_Video.DestroyRenderTarget();

				if (!m_bUseFastOesPath)
				{
					m_GlRender_Video.CreateRenderTarget(m_Width, m_Height);
				}
			}

			m_bVideo_DestroyRenderSurface.set( false );
			m_bVideo_CreateRenderSurface.set( false );
			m_bVideo_RenderSurfaceCreated.set( true );

			// Only non-stream sources get the command gate opened here; a prepared source that is
			// not playing or buffering is moved to Stopped.
			if( !m_bIsStream )
			{
				if (m_VideoState >= VideoState_Prepared)
				{
					m_bVideo_AcceptCommands.set(true);

					if (m_VideoState != VideoState_Playing && m_VideoState != VideoState_Buffering)
					{
						m_VideoState = VideoState_Stopped;
					}
				}
			}
		}

		// Same monitor as onFrameAvailable, so the count read here and its reset to zero cannot
		// interleave with a new frame's increment.
		synchronized (this)
		{
			int iFrameCount = m_iNumberFramesAvailable.get();
			// By Java precedence this draws when the frame count is positive and either the source
			// has video with a known width or it has audio.
			if( m_GlRender_Video != null && m_bVideo_RenderSurfaceCreated.get() && iFrameCount > 0 && (m_Width > 0 && m_bSourceHasVideo || m_bSourceHasAudio) )
			{
				if(m_bUseFastOesPath)
				{
					// On the fast path only the external texture is latched; there is no blit into
					// the render target and no watermark.
					m_SurfaceTexture.updateTexImage();
				}
				else
				{
					m_GlRender_Video.StartRender();

					m_GlRender_Video.Blit(m_SurfaceTexture, null);
					if(m_bWatermarked)
					{
						// Column-major 4x4 matrix: the scale sits on the diagonal with Y negated,
						// and the last row carries the cell offsets chosen by
						// ChangeWatermarkPosition.
						float[] aWatermarkTransform = new float[]
								{
										m_WatermarkScale, 0.0f, 0.0f, 0.0f,
										0.0f, -m_WatermarkScale, 0.0f, 0.0f,
										0.0f, 0.0f, 1.0f, 0.0f,
										-m_WatermarkPosition.x, m_WatermarkPosition.y, 0.0f, 1.0f,
								};

						m_GlRender_Watermark.Blit(null, aWatermarkTransform);
					}

					m_GlRender_Video.EndRender();
				}

				// Several frames that arrived since the last render count together, e.g. 3 pending
				// frames add 3 to m_FrameCount and to the display-rate sample.
				m_FrameCount += iFrameCount;
				UpdateDisplayFrameRate(iFrameCount);
				UpdateTextureTransform();
				m_TextureTimeStamp = UpdateAPITextureTimestampNS();

				m_iNumberFramesAvailable.set(0);
				bRendered = true;
			}
		}

		return bRendered;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		// Runs on whatever thread delivers frames; its id is kept so StartExtractFrame can refuse
		// to wait on that thread.
		synchronized (this) {
			m_FrameArrivalThreadID = Thread.currentThread().getId();
			m_iNumberFramesAvailable.incrementAndGet();
		}
	}

	private void CreateAndBindSinkTexture(int textureID)
	{
		m_SurfaceTexture = new SurfaceTexture(textureID);
		m_SurfaceTexture.setOnFrameAvailableListener(this);

		BindSurfaceToPlayer();
	}

	/**
	 * Example: 15 frames counted over 500 ms gives 15 / 0.5 = 30 fps. Below 500 ms, frames keep
	 * adding up and the published rate stays unchanged.
	 */
	private void UpdateDisplayFrameRate(int frameDelta )
	{
		long systemTime = System.nanoTime();
		// m_DisplayRate_LastSystemTimeNS holds a System.nanoTime value, so this difference is in
		// nanoseconds until it is divided.
		long accumulatedSystemTime = systemTime - m_DisplayRate_LastSystemTimeNS;
		accumulatedSystemTime /= 1000000;		// Convert to MS
		m_DisplayRate_NumberFrames += frameDelta;

		if( accumulatedSystemTime >= 500 )
		{
			m_DisplayRate_FrameRate = (float)m_DisplayRate_NumberFrames / (accumulatedSystemTime * 0.001f);

			m_DisplayRate_NumberFrames = 0;
			m_DisplayRate_LastSystemTimeNS = systemTime;
		}
	}

	/**
	 * getTransformMatrix fills a column-major 4x4 matrix; the first column's X and Y and the
	 * negated second column's X and Y are kept, and translation is set to zero. Only the fast OES
	 * path updates it, and only while a render surface is live with no pending destroy.
	 */
	private void UpdateTextureTransform()
	{
		if(m_GlRender_Video == null || m_SurfaceTexture == null || !m_bVideo_RenderSurfaceCreated.get() || m_bVideo_DestroyRenderSurface.get() || !m_bUseFastOesPath)
			return;

		float[] aSurfaceTextureMatrix = new float[16];
		m_SurfaceTexture.getTransformMatrix(aSurfaceTextureMatrix);

		m_aTextureTransform[0] = aSurfaceTextureMatrix[0 + 4*0];
		m_aTextureTransform[1] = aSurfaceTextureMatrix[1 + 4*0];
		m_aTextureTransform[2] = -aSurfaceTextureMatrix[0 + 4*1];
		m_aTextureTransform[3] = -aSurfaceTextureMatrix[1 + 4*1];
		m_aTextureTransform[4] = 0.0f;
		m_aTextureTransform[5] = 0.0f;
	}

	/**
	 * Returns true also when an extraction is already marked, so callers on other threads then
	 * wait in WaitForExtract or WaitForNewFrame.
	 */
	public boolean StartExtractFrame()
	{
		// Extraction can't be waited on from the thread that delivers frames
		if( m_FrameArrivalThreadID == Thread.currentThread().getId() )
			return false;

		if( m_Extracting.get() )
			return true;

		m_Extracting.set(true);

		return true;
	}

	/**
	 * Polls every 10 ms for up to m_ExtractWaitTimeout tries (50 tries is about 500 ms), stops
	 * early on interrupt, and clears the flag however the loop ends.
	 */
	public void WaitForExtract()
	{
		int iWaitCount = 0;
		while( iWaitCount++ < m_ExtractWaitTimeout && m_Extracting.get() )
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}

		m_Extracting.set(false);
	}

	/**
	 * Waits for a frame beyond those already pending: starting at frame count 10 with 2 pending,
	 * it loops while m_FrameCount is 12 or less and leaves at 13, or after m_ExtractWaitTimeout
	 * passes. Each pass calls Manager.RenderPlayer with this player's index before sleeping 10 ms.
	 */
	public void WaitForNewFrame()
	{
		int iStartFrameCount = m_FrameCount;
		int iFramesAvailable = m_iNumberFramesAvailable.get();
		int iWaitCount = 0;
		while( (iStartFrameCount + iFramesAvailable >= m_FrameCount) && (iWaitCount++ < m_ExtractWaitTimeout) )
		{
			Manager.RenderPlayer(m_iPlayerIndex);
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}

		m_Extracting.set(false);
	}

	public boolean OpenVideoFromFile(String path, long offset, String httpHeaderJson, int playerType)
	{
		// CloseVideo resets most fields, and the lines below also clear what it leaves alone, such
		// as the stream, live, buffering and seeking flags and the pending frame count, before the
		// subclass opens the new source in state Opening.
		CloseVideo();

		m_VideoState = VideoState_Opening;

		m_bVideo_CreateRenderSurface.set(false);
		m_bVideo_DestroyRenderSurface.set(false);

		m_iCurrentVideoTrackIndex = -1;
		m_iCurrentAudioTrackIndex = -1;
		m_iCurrentTextTrackIndex = -1;
		m_iCurrentAudioTrack_NumChannels = 0;
		m_iDefaultVideoTrackIndex = -1;
		m_iDefaultAudioTrackIndex = -1;
		m_iDefaultTextTrackIndex = -1;
		m_bSourceHasVideo = false;
		m_bSourceHasAudio = false;
		m_iNumberAudioTracks = 0;
		m_iNumberVideoTracks = 0;
		m_bVideoTracksDirty = false;
		m_bVideoTracksDirty_Internal.set(false);
		m_bAudioTracksDirty = false;
		m_bAudioTracksDirty_Internal.set(false);
		m_iNumberTextTracks = 0;
		m_bTextCuesDirty = false;
		synchronized (m_bTextCuesDirty_Internal) {
			m_bTextCuesDirty_Internal = false;
		}
		m_bTextTracksDirty = false;
		m_bTextTracksDirty_Internal.set(false);
		m_bSourceHasTimedText = false;
		m_bSourceHasSubtitles = false;

		m_fSourceVideoFrameRate = 0.0f;
		m_DurationMs = 0;
		m_FrameCount = 0;
		m_bIsStream = false;
		m_bIsLive = false;
		m_bIsBuffering = false;
		m_bIsSeeking = false;
		m_fBufferingProgressPercent = 0.0f;
		m_iNumberFramesAvailable.set(0);

		return OpenVideoFromFileInternal(path, offset, httpHeaderJson, playerType);
	}

}
