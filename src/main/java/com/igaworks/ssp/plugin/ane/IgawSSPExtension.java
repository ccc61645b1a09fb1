/*
 * Entry point for the AIR native extension: every context request, whatever its type string, gets
 * a new IgawSSPContext.
 */
package com.igaworks.ssp.plugin.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class IgawSSPExtension implements FREExtension {

	@Override
	public FREContext createContext(String typeString) {
		return new IgawSSPContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}
	
}
