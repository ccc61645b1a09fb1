/*
 * Stand-in for Adobe AIR's value passed to an extension (the AIR runtime is not rebuilt here):
 * readable only on the thread that made it, as a string only when it holds one.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;
    private final Thread owner = Thread.currentThread();

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (Thread.currentThread() != owner) throw new FREWrongThreadException();
        if (!(value instanceof String)) throw new FRETypeMismatchException();
        return (String) value;
    }
}
