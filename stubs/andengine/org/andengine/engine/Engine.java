// Stand-in for AndEngine (a 2D OpenGL game engine that cannot be had here): draws nothing, keeps what the app sets.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private boolean mRunning;

	/**
	 * The options are ignored here, unlike AndEngine, whose Engine keeps them and takes its camera
	 * from them.
	 */
	public Engine(final EngineOptions pEngineOptions) {
	}

	public synchronized void start() {
		this.mRunning = true;
	}

	public synchronized void stop() {
		this.mRunning = false;
	}

	public synchronized boolean isRunning() {
		return this.mRunning;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}
}
