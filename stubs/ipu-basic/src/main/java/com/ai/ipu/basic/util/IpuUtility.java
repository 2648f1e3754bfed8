package com.ai.ipu.basic.util;

/**
 * Stand-in for ipu-basic's IpuUtility: throws the errors that ipu-database raises.
 */
public class IpuUtility {

	public static void errorCode(Class<? extends IpuAbstractException> clazz, String code, String... params) {
		IpuAbstractException exception;
		try {
			exception = clazz.getConstructor(String.class, String[].class).newInstance(code, params);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw exception;
	}

	public static void error(String message) {
		throw new RuntimeException(message);
	}
}
