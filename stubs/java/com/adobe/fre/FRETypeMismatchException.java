/*
 * Stand-in for Adobe AIR's exception thrown when a value is read as a type it does not hold (the
 * AIR runtime is not rebuilt here).
 */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
