package com.lordero.taskease.locationaware.utils;

// Holds a threshold value shared between threads
public abstract class ThresholdHolder
{
	/**
	 * Reads and writes share this lock so a new value is seen by every thread.
	 */
	private final static Object lock = new Object();	// Lock guarding the threshold
	/**
	 * Starts at 0 until setThreshold is called.
	 */
	private static float threshold	 = 0f;

	/**
	 * Thread safe to set threshold
	 * @param thresh
	 */
	public static void setThreshold(float thresh)
	{
		synchronized(lock)
		{
			threshold = thresh;
		}
	}

	/**
	 * Thread safe to retrieve threshold
	 * @return threshold
	 */
	public static float getThreshold()
	{
		synchronized (lock) 
		{
			return threshold;
		}
	}
}
