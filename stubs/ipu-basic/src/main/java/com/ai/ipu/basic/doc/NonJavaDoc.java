package com.ai.ipu.basic.doc;

/**
 * Stand-in for ipu-basic's marker of classes left out of the Javadoc.
 */
public @interface NonJavaDoc {
}
