package com.zalsatec.AVPro.Video;

import com.cybera.audio360.ChannelMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the Unity host starts: it creates players here, gets each by its index, has them rendered
 * on its GL thread and destroys them here.
 */
public class Manager
{
	private static final Map<Integer, Player_Base>	s_Players = new ConcurrentHashMap<>();
	private static int								s_iNextPlayerIndex = 0;

	// A watermarked player prepares the trial watermark, which Initialise and Render then require
	public static Player_Base CreatePlayer(boolean bWatermarked)
	{
		return CreatePlayer(bWatermarked, null);
	}

	// A player given a ChannelMap plays its Opus audio in 360 through a spatial-audio engine of its own
	public static synchronized Player_Base CreatePlayer(boolean bWatermarked, ChannelMap channelMap)
	{
		int playerIndex = s_iNextPlayerIndex++;
		Player_Base player = new Player_ExoPlayer(playerIndex, bWatermarked, null, false, channelMap);
		s_Players.put(playerIndex, player);
		return player;
	}

	public static Player_Base GetPlayer(int playerIndex)
	{
		return s_Players.get(playerIndex);
	}

	public static void RenderPlayer(int playerIndex)
	{
		Player_Base player = s_Players.get(playerIndex);
		if (player != null)
		{
			player.Render();
		}
	}

	public static void DestroyPlayer(int playerIndex)
	{
		Player_Base player = s_Players.remove(playerIndex);
		if (player != null)
		{
			player.SetDeinitialiseFlagged();
			player.DeinitialiseRender();
			player.Deinitialise();
		}
	}
}
