/*
 * Wraps another RenderersFactory. It builds the delegate's renderers, then swaps each audio-track
 * renderer for an OpusRenderer that writes to the supplied AudioSink. Video, text and metadata
 * renderers pass through unchanged.
 */
package com.zalsatec.AVPro.Video;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.cybera.audio360exo2.OpusRenderer;

public class RenderersFactory_Opus implements RenderersFactory
{
    public AudioSink m_Sink;
    public RenderersFactory m_RenderersFactory;
    public RenderersFactory_Opus(AudioSink audioSink, RenderersFactory renderersFactory)
    {
        m_Sink = audioSink;
        m_RenderersFactory = renderersFactory;
    }


    @Override
    public Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textOutput, MetadataOutput metadataOutput)
    {
        // The delegate receives all the listeners, but the substituted audio renderer is built
        // from the sink alone, so audioRendererEventListener never reaches it.
        Renderer[] renderers = m_RenderersFactory.createRenderers( handler, videoRendererEventListener, audioRendererEventListener, textOutput, metadataOutput );

        for ( int i = 0; i < renderers.length; i++ )
        {
            // Replacement happens in place, so the array length is kept. If the delegate returned
            // two audio renderers, both would become OpusRenderers sharing m_Sink.
            if ( renderers[ i ].getTrackType() == C.TRACK_TYPE_AUDIO )
            {
                renderers[ i ] = new OpusRenderer( m_Sink );
            }
        }

        return renderers;
    }
}
