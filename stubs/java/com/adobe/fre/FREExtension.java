/*
 * Stand-in for Adobe AIR's native extension entry point (the AIR runtime is not rebuilt here).
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String type);

    void dispose();
}
