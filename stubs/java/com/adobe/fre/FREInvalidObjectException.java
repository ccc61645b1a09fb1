/*
 * Stand-in for Adobe AIR's exception thrown when a value is no longer valid (the AIR runtime is
 * not rebuilt here).
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
