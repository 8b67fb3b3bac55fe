/*
 * Runs on a Timer thread and only sends message 1 to the splash's progressHandler, which does the
 * progress work on its own thread.
 */
package booster.core;

import java.util.TimerTask;

import lanbetra.calsatra.SplashActivity;

/** One tick of the splash progress: a message with what 1 to the splash's handler. */
public class ProgressTask extends TimerTask {
	private final SplashActivity splash;

	public ProgressTask(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		splash.progressHandler.sendEmptyMessage(1);
	}
}
