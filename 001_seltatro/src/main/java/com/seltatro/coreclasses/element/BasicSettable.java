/*
 * Settable that stores one Identifiable: set replaces it, and get returns it, null until set,
 * whatever class name is passed.
 */
package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.Settable;

public class BasicSettable implements Settable {

	private Identifiable idf_ = null;
	/**
	 * @see Settable#get(String)
	 */
	public Identifiable get(String className) {
		return idf_;
	}

	/**
	 * @see Settable#set(Identifiable)
	 */
	public void set(Identifiable idf) {
		idf_ = idf;
	}

}
