/*
 * Stand-in for the AIR runtime's FREExtension (the runtime is the host program that loads the
 * extension and is not served by any registry). Only the members this project calls.
 */
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
