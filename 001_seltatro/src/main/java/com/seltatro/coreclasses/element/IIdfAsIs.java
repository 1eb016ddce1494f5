/*
 * Exposes an Identifiable through getIdfAsIs and a Collector through getCollector.
 */
package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * IdentifiableAsIs 
 *
 */
public interface IIdfAsIs {
	
	Identifiable getIdfAsIs();
	
	Collector getCollector();
	
}
