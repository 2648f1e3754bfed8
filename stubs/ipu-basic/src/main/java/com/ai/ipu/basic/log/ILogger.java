package com.ai.ipu.basic.log;

/**
 * Stand-in for ipu-basic's logger interface.
 */
public interface ILogger {

	void debug(String message);
}
