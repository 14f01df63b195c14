package com.lordero.taskease.locationaware.listeners;

class OriginalRefreshThread extends Thread {
	/**
	 * This must be assigned before start, because run dereferences it without a null check.
	 */
	GetRouteDisplay2Original routeDisplay;

	@Override
	public void run() {
		int i = 0;
		try {
			// Wait in 100 ms steps; time only counts while still waiting
			while (this.routeDisplay.isResumeEnabled && i < this.routeDisplay.refreshIntervalMs) {
				sleep(100);
				if (this.routeDisplay.isResumeEnabled)
					i += 100;
			}
		} catch (InterruptedException e1) {
			// handled in finally
		} finally {
			// This is posted whether the wait timed out, was interrupted or ended early.
			this.routeDisplay.uiHandler.post(this.routeDisplay.routeRunnable);
			try {
				stop();
			} catch (Exception e2) {
			}
		}
	}
}
