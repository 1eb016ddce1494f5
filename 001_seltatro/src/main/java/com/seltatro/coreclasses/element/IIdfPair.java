package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * IdentifiablePair is meant to collect two Identifiable's together.  One is the server version and one is the design version.
 * The server version is not always available, eg an attribute that has been added in design and not propagated to server.
 *
 */
public interface IIdfPair{

	/**
	 * @return  boolean flag that tells when the object has a null value
	 */
	boolean getHasNull();
	
	/**
	 * @return  boolean flag that tells when the object has been correctly transferred from server to design
	 */
	boolean getWasTransferred();
	
	/**
	 * @param caseSens		determines whether or not the compare is case sensitive
	 * @return				flag that tells if the objects name were changed between the two values
	 */
	boolean getWasRenamed(boolean caseSens);
	public Identifiable getDesignIdf();
	public Identifiable getSvrIdf();
	String getName();
	
	String getClz();
	
	String getDisplayClzNm();	
	String getDisplayClzPlural();
}
