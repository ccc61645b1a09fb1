/*
 * Holds the SDK version string in a public static field that can be reassigned.
 */
package com.igaworks.ssp.common;

public class IgawSSPUpdateLog {
	public static String SDK_VERSION = "2.1.8a";
}
