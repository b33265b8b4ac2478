/*
 * Base task whose run() only calls the subclass's work(), so one object can go to a pool executor
 * or a main-thread Handler.
 */
package com.baidu.homework.common.async;

import android.os.Process;

/**
 * Runnable
 */
public abstract class PriorityRunnable implements Runnable {
	
	private int mPriority = Process.THREAD_PRIORITY_BACKGROUND;

	@Override
	public void run() {
		work();
	}
	
	
	public abstract void work();
	
	@Deprecated
	public void setPriority(int priority) {
		this.mPriority = priority;
	}
}
