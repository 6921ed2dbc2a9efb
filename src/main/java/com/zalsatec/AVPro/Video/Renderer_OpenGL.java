/*
 * Setup runs with the GL context current and makes the source texture, then the program and quad.
 * Each frame is drawn between StartRender and EndRender, which swap the render target in for the
 * caller's framebuffer and viewport and then put them back. On the fast OES path Setup stops after
 * the source texture, and GetGlTextureHandle hands out that texture for direct sampling. Vertex
 * state comes from a GLES 3 vertex array when allowed; otherwise Blit rebinds it each draw.
 * Destroy deletes the textures, buffer, vertex array and program.
 */
package com.zalsatec.AVPro.Video;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a player's frames with OpenGL ES 2 on Unity's GL thread. The video renderer owns the OES
 * texture that the SurfaceTexture sink is built on and blits each frame into a render target
 * (framebuffer plus RGBA texture) that Unity samples. The watermark renderer owns an RGBA image
 * texture and blends it over the target, placed by a texture coordinate transform.
 */
public class Renderer_OpenGL
{
	private static final String TAG = "AVProVideo";

	// A quad over the whole target as a triangle strip: x, y, u, v for each corner
	private static final float[] QUAD = { -1f, -1f, 0f, 0f,   1f, -1f, 1f, 0f,   -1f, 1f, 0f, 1f,   1f, 1f, 1f, 1f };
	/**
	 * CreateProgram binds these locations to the shader attributes by name, and
	 * SetVertexAttributes feeds them; the two must agree.
	 */
	private static final int ATTRIBUTE_POSITION = 0;
	private static final int ATTRIBUTE_TEXCOORD = 1;

	/**
	 * aTexCoord gets only u and v, so GLSL fills z = 0 and w = 1 and the matrix's translation
	 * column applies. A matrix mapping u to 4u - 3 puts the image only over the last quarter of
	 * the width, where u runs from 0.75 to 1.
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uTexMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec4 aTexCoord;\n" +
			"varying vec2 vTexCoord;\n" +
			"void main() {\n" +
			"  gl_Position = aPosition;\n" +
			"  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
			"}\n";
	/**
	 * samplerExternalOES needs the extension directive ahead of the other statements; an external
	 * OES texture can't be sampled as sampler2D.
	 */
	private static final String FRAGMENT_SHADER_OES =
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"varying vec2 vTexCoord;\n" +
			"uniform samplerExternalOES uTexture;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
			"}\n";
	// The image shows only where the transformed coordinates fall inside it
	private static final String FRAGMENT_SHADER_IMAGE =
			"precision mediump float;\n" +
			"varying vec2 vTexCoord;\n" +
			"uniform sampler2D uTexture;\n" +
			"void main() {\n" +
			"  if (any(lessThan(vTexCoord, vec2(0.0))) || any(greaterThan(vTexCoord, vec2(1.0)))) discard;\n" +
			"  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
			"}\n";

	/**
	 * GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D; every bind of the source texture uses it.
	 */
	private int				m_iSourceTarget;
	private int				m_iSourceTexture;
	/**
	 * When true there is no program or quad, and GetGlTextureHandle falls back to the source
	 * texture.
	 */
	private boolean			m_bFastOesPath;
	private boolean			m_bUseVertexArray;
	private int				m_iProgram;
	private int				m_iVertexBuffer;
	private int				m_iVertexArray;
	private int				m_iFramebuffer;
	private int				m_iRenderTexture;
	private int				m_iWidth;
	private int				m_iHeight;
	/**
	 * Shared by CreateRenderTarget and StartRender, which each read the current binding before
	 * changing it.
	 */
	private final int[]		m_aSavedFramebuffer = new int[1];
	private final int[]		m_aSavedViewport = new int[4];
	/**
	 * Filled from the SurfaceTexture on each video Blit and reused, so no matrix is allocated per
	 * frame.
	 */
	private final float[]	m_aTextureMatrix = new float[16];

	/**
	 * Needs the GL context current. An image holds width x height RGBA bytes, 4 per pixel, so
	 * 254x141 needs 143256 bytes.
	 */
	public void Setup(int width, int height, byte[] image, boolean bOesSource, boolean bCanUseVertexArray, boolean bFastOesPath)
	{
		m_bFastOesPath = bFastOesPath;
		m_bUseVertexArray = bCanUseVertexArray;
		m_iSourceTarget = bOesSource ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
		m_iSourceTexture = CreateTexture(m_iSourceTarget);
		// The upload relies on CreateTexture leaving the new texture bound. It targets
		// GL_TEXTURE_2D, so it serves the non-OES image source.
		if (image != null)
		{
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(image));
		}
		GLES20.glBindTexture(m_iSourceTarget, 0);

		// On the fast path Unity samples the OES texture itself, so nothing is drawn here
		if (bFastOesPath)
			return;

		m_iProgram = CreateProgram(bOesSource ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER_IMAGE);

		int[] aIds = new int[1];
		GLES20.glGenBuffers(1, aIds, 0);
		m_iVertexBuffer = aIds[0];
		// GL reads vertex data from native memory, so the floats go in a direct, native-order
		// buffer: 16 floats, 64 bytes.
		FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		quad.put(QUAD).position(0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_iVertexBuffer);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD.length * 4, quad, GLES20.GL_STATIC_DRAW);
		// A vertex array records the attribute pointers with the buffer bound at that moment,
		// which is why the buffer is bound first. Blit then needs only the vertex array.
		if (m_bUseVertexArray)
		{
			GLES30.glGenVertexArrays(1, aIds, 0);
			m_iVertexArray = aIds[0];
			GLES30.glBindVertexArray(m_iVertexArray);
			SetVertexAttributes();
			GLES30.glBindVertexArray(0);
		}
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * With bSink, the source texture is returned. Otherwise it returns the render texture once
	 * made, the source texture on the fast path, and 0 when nothing can be sampled yet.
	 */
	public int GetGlTextureHandle(boolean bSink)
	{
		if (bSink)
			return m_iSourceTexture;
		if (m_iRenderTexture != 0)
			return m_iRenderTexture;
		return m_bFastOesPath ? m_iSourceTexture : 0;
	}

	public void CreateRenderTarget(int width, int height)
	{
		m_iWidth = width;
		m_iHeight = height;
		// Storage only: null data leaves the contents undefined until the first Blit.
		m_iRenderTexture = CreateTexture(GLES20.GL_TEXTURE_2D);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		int[] aIds = new int[1];
		GLES20.glGenFramebuffers(1, aIds, 0);
		m_iFramebuffer = aIds[0];
		// The caller's framebuffer is saved and rebound after attaching, so making the target
		// doesn't change what Unity draws into.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, m_aSavedFramebuffer, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_iFramebuffer);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, m_iRenderTexture, 0);
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		// An incomplete target is only logged; draws into it have no effect.
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE)
		{
			Log.e(TAG, "Render target " + width + "x" + height + " incomplete: " + status);
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_aSavedFramebuffer[0]);
	}

	public void DestroyRenderTarget()
	{
		// Zeroed ids make a second call do nothing and stop GetGlTextureHandle returning the
		// deleted texture.
		if (m_iFramebuffer != 0)
		{
			GLES20.glDeleteFramebuffers(1, new int[] { m_iFramebuffer }, 0);
			m_iFramebuffer = 0;
		}
		if (m_iRenderTexture != 0)
		{
			GLES20.glDeleteTextures(1, new int[] { m_iRenderTexture }, 0);
			m_iRenderTexture = 0;
		}
	}

	// Binds the render target in place of Unity's framebuffer and viewport, which EndRender restores
	public void StartRender()
	{
		// Read again each frame, so whatever is bound at this moment is what EndRender restores.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, m_aSavedFramebuffer, 0);
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, m_aSavedViewport, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_iFramebuffer);
		GLES20.glViewport(0, 0, m_iWidth, m_iHeight);
	}

	public void EndRender()
	{
		// Belongs after the matching StartRender; without it, later drawing stays in the render
		// target at its size.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_aSavedFramebuffer[0]);
		GLES20.glViewport(m_aSavedViewport[0], m_aSavedViewport[1], m_aSavedViewport[2], m_aSavedViewport[3]);
	}

	/**
	 * Draws into the bound framebuffer. With a source, its latest frame through the source's own
	 * transform; without one, this renderer's image blended through the column-major 4x4 transform.
	 */
	public void Blit(SurfaceTexture source, float[] transform)
	{
		// updateTexImage latches the newest frame into the OES texture and needs the owning
		// context current. The SurfaceTexture's matrix then replaces the transform argument, which
		// may be null on this path.
		if (source != null)
		{
			source.updateTexImage();
			source.getTransformMatrix(m_aTextureMatrix);
			transform = m_aTextureMatrix;
		}
		else
		{
			// Standard alpha blending: a pixel with alpha 0.25 adds a quarter of its colour over
			// three quarters of the target's.
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		GLES20.glUseProgram(m_iProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(m_iSourceTarget, m_iSourceTexture);
		// Uniform locations are looked up by name on each call, and the sampler reads unit 0,
		// activated above. transpose must be false in GLES 2, so the matrix has to be column-major
		// already.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(m_iProgram, "uTexture"), 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(m_iProgram, "uTexMatrix"), 1, false, transform, 0);
		if (m_bUseVertexArray)
		{
			GLES30.glBindVertexArray(m_iVertexArray);
		}
		else
		{
			// Without a vertex array, the attributes are pointed at the quad buffer again before
			// every draw.
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, m_iVertexBuffer);
			SetVertexAttributes();
		}

		// Four strip vertices make the two triangles covering the viewport.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		if (m_bUseVertexArray)
			GLES30.glBindVertexArray(0);
		// Bindings go back to 0, and blending is turned off again on the image path, so later GL
		// work starts from a known state.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(m_iSourceTarget, 0);
		GLES20.glUseProgram(0);
		if (source == null)
			GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void Destroy()
	{
		// GL ignores id 0 in these deletes, so this also works on the fast path, where no buffer
		// or program was made.
		DestroyRenderTarget();
		GLES20.glDeleteTextures(1, new int[] { m_iSourceTexture }, 0);
		GLES20.glDeleteBuffers(1, new int[] { m_iVertexBuffer }, 0);
		if (m_iVertexArray != 0)
			GLES30.glDeleteVertexArrays(1, new int[] { m_iVertexArray }, 0);
		GLES20.glDeleteProgram(m_iProgram);
		m_iSourceTexture = m_iVertexBuffer = m_iVertexArray = m_iProgram = 0;
	}

	/**
	 * Leaves the new texture bound to target for the caller's upload. Clamp-to-edge wrapping is
	 * what external OES textures require, and it also stops the image's edges repeating.
	 */
	private static int CreateTexture(int target)
	{
		int[] aIds = new int[1];
		GLES20.glGenTextures(1, aIds, 0);
		GLES20.glBindTexture(target, aIds[0]);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return aIds[0];
	}

	/**
	 * Points both attributes at the bound array buffer with a 16-byte stride for x, y, u, v; u and
	 * v start 8 bytes in.
	 */
	private static void SetVertexAttributes()
	{
		GLES20.glEnableVertexAttribArray(ATTRIBUTE_POSITION);
		GLES20.glVertexAttribPointer(ATTRIBUTE_POSITION, 2, GLES20.GL_FLOAT, false, 16, 0);
		GLES20.glEnableVertexAttribArray(ATTRIBUTE_TEXCOORD);
		GLES20.glVertexAttribPointer(ATTRIBUTE_TEXCOORD, 2, GLES20.GL_FLOAT, false, 16, 8);
	}

	private static int CreateProgram(String fragmentShader)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, CompileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, CompileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
		// Attribute locations take effect only at link, so they are bound before glLinkProgram.
		GLES20.glBindAttribLocation(program, ATTRIBUTE_POSITION, "aPosition");
		GLES20.glBindAttribLocation(program, ATTRIBUTE_TEXCOORD, "aTexCoord");
		GLES20.glLinkProgram(program);
		int[] aStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, aStatus, 0);
		// A failed link is only logged, and the program id is still returned.
		if (aStatus[0] == 0)
		{
			Log.e(TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(program));
		}
		return program;
	}

	private static int CompileShader(int type, String source)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] aStatus = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, aStatus, 0);
		// A failure is only logged; the shader id is returned and attached anyway, and the link
		// then fails too.
		if (aStatus[0] == 0)
		{
			Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
