/*
 * Runs one of two jobs against a TrafficMonitor, chosen by mode: mode 0 updates traffic, and any
 * other mode reports to the callback. A job proceeds only while the monitor is enabled and the
 * V2Ray core controller says it is running. Otherwise it calls shutdownNow on that mode's own
 * executor, which stops further runs on it.
 */
package app.traffic;

import com.belvetec.ang.service.V2RayServiceManager;

import java.util.concurrent.ExecutorService;

public final class MonitorTask implements Runnable {
	public final int mode;
	public final TrafficMonitor monitor;

	public MonitorTask(final TrafficMonitor monitor, final int mode) {
		this.mode = mode;
		this.monitor = monitor;
	}

	@Override
	public final void run() {
		// Any mode other than 0 takes the reporting branch.
		switch (mode) {
			case 0: {
				final TrafficMonitor trafficMonitor = monitor;
				if (trafficMonitor.enabled && V2RayServiceManager.INSTANCE.getCoreController().getIsRunning()) {
					trafficMonitor.updateTraffic();
				} else {
					ExecutorService executorService = trafficMonitor.statsExecutor;
					// If the executor is null, nothing is shut down.
					if (executorService != null) {
						executorService.shutdownNow();
					}
				}
				return;
			}
			default: {
				final TrafficMonitor trafficMonitor = monitor;
				if (trafficMonitor.enabled && V2RayServiceManager.INSTANCE.getCoreController().getIsRunning()) {
					trafficMonitor.reportToCallback();
				} else {
					ExecutorService executorService = trafficMonitor.reportExecutor;
					if (executorService != null) {
						executorService.shutdownNow();
					}
				}
				return;
			}
		}
	}
}
