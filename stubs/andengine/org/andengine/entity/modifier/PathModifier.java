// Stand-in for AndEngine (a 2D OpenGL game engine that cannot be had here): draws nothing, keeps what the app sets.
package org.andengine.entity.modifier;

/** Would move an entity along a path in the given number of seconds; nothing moves here. */
public class PathModifier implements IEntityModifier {
	public PathModifier(final float pDuration, final Path pPath) {
	}

	public static class Path {
		public Path(final int pLength) {
		}

		public Path to(final float pX, final float pY) {
			return this;
		}
	}
}
