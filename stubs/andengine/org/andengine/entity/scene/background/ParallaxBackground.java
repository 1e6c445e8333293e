// Stand-in for AndEngine (a 2D OpenGL game engine that cannot be had here): draws nothing, keeps what the app sets.
package org.andengine.entity.scene.background;

import org.andengine.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class ParallaxBackground {
	private final List<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
	}

	public int getParallaxEntityCount() {
		return this.mParallaxEntities.size();
	}

	public static class ParallaxEntity {
		public ParallaxEntity(final float pParallaxFactor, final Entity pEntity) {
		}
	}
}
