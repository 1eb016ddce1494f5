package com.seltatro.sketch.glyph.interfaces;

import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * A base level glyph can optionally implement this interface to provide access to the Identifiable. 
 * You can get the Identifiable by checking for this implementation and then calling the 
 * getIdf() method
 *  
 * @see Identifiable
 */
public interface IIdfGlyph {

	/**
	 * Returns the Identifiable this base level glyph represents.
	 */
	Identifiable getIdf();
}
