/*
 * The single instance is created when InstanceHolder is first initialized.
 */
package com.mivorio.dev678166.app733556;

public final class SingletonOne {
	private SingletonOne() {
	}

	static final class InstanceHolder {
		public static final SingletonOne INSTANCE = new SingletonOne();
	}
}
