/*
 * Callbacks through which Slider tells LockActivity that the screen was unlocked.
 */
package com.dravilix.love.lock;

public interface LockListeners {
	void unLocked();
	void locked();
}
