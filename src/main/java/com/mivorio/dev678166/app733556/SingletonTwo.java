/*
 * Private constructor; the sole instance is built when InstanceHolder first initializes.
 */
package com.mivorio.dev678166.app733556;

public final class SingletonTwo {
	private SingletonTwo() {
	}

	static final class InstanceHolder {
		public static final SingletonTwo INSTANCE = new SingletonTwo();
	}
}
