package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;

/**
 * ICollPair is meant to collect two Collectors together.  One is the server version and one is the design version.
 * The server version is not always available.
 *
 */
public interface ICollPair{

	/**
	 * The server collector may be null; the design one is preferred when present.
	 */
	Collector getSvrColl();
	Collector getDesignColl();
	
	String getClz();
}
