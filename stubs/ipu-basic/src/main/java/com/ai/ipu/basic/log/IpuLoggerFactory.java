package com.ai.ipu.basic.log;

import java.util.logging.Logger;

/**
 * Stand-in for ipu-basic's logger factory: hands on to java.util.logging, debug as FINE.
 */
public class IpuLoggerFactory {

	public static ILogger createLogger(Class<?> clazz) {
		return Logger.getLogger(clazz.getName())::fine;
	}
}
