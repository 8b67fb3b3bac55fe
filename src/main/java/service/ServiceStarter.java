/*
 * Starts CalsaTraService; calling this while it already runs does not create a second instance.
 */
package service;

import android.content.Context;
import android.content.Intent;

import lanbetra.calsatra.CalsaTraService;

public class ServiceStarter {
	public static void start(Context context) {
		context.startService(new Intent(context, CalsaTraService.class));
	}
}
