/*
 * Stand-in for Adobe AIR's exception thrown when a value is read off the thread that made it (the
 * AIR runtime is not rebuilt here).
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
