package com.ai.ipu.basic.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Stand-in for ipu-basic's IpuAbstractException: an unchecked exception with a code,
 * whose message is the text for that code in the resource bundle named by getMessagesConfig().
 */
public abstract class IpuAbstractException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String code;
	private final String[] matcher;

	public IpuAbstractException(String code) {
		this(code, new String[0]);
	}

	public IpuAbstractException(String code, String... matcher) {
		this.code = code;
		this.matcher = matcher;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return MessageFormat.format(ResourceBundle.getBundle(getMessagesConfig()).getString(code), (Object[]) matcher);
	}

	/**
	 * @return the resource bundle holding the messages by code
	 */
	protected abstract String getMessagesConfig();
}
