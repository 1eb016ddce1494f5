package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Collector;

/**
 * Lists isn't lists, lists are collectors for fields.  Really what is wanted is the
 * owner of the list, so getSuper makes sure this is what is returned
 * 
 *
 */
public interface IIntermediateCollector {
	// *************     PUBLIC METHODS     ***************
	Collector getSuperCollector();
}
