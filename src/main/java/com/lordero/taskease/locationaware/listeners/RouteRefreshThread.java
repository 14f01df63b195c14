package com.lordero.taskease.locationaware.listeners;

class RouteRefreshThread extends Thread {
	final GetRouteDisplay2 routeDisplay;

	RouteRefreshThread(GetRouteDisplay2 routeDisplay) {
		super();
		this.routeDisplay = routeDisplay;
	}

	@Override
	public void run() {
		// For example, a refreshInterval of 1000 ends the loop after ten counted 100 ms sleeps.
		int i = 0;
		try {
			// Wait in 100 ms steps; time only counts while still waiting
			while (routeDisplay.isRefreshing && i < routeDisplay.refreshInterval) {
				sleep(100);
				if (routeDisplay.isRefreshing)
					i += 100;
			}
		} catch (InterruptedException e1) {
			// handled in finally
		} finally {
			// This is posted on every exit: on timeout, on interrupt, or when isRefreshing is cleared.
			routeDisplay.handler.post(routeDisplay.updateRunnable);
			try {
				stop();
			} catch (Exception e2) {
			}
		}
	}
}
