package com.igaworks.ssp.plugin.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR context of the SSP extension. ActionScript calls its one function by name, with the method
 * name as first argument.
 */
public class IgawSSPContext extends FREContext {

	public static final String FUNCTION_NAME = "IgawSSPFunction";

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put(FUNCTION_NAME, new IgawSSPFunction());
		return functions;
	}

	@Override
	public void dispose() {
		// The context holds nothing of its own to release.
	}
}
