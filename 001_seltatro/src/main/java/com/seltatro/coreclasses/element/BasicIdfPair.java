package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.util.LogUtil;

/**
 * IdentifiablePair is meant to collect two Identifiable's together.  One is the server version and one is the design version.
 * The server version is not always available, eg an attribute that has been added in design and not propagated to server.
 *
 */
public class BasicIdfPair implements IIdfPair{

	
	private Identifiable svrIdf_;
	private Identifiable designIdf_;
	private String nmPrefix_;
	
	// *************     CONSTRUCTOR(S)     ***************
	public BasicIdfPair(Identifiable	svrIdf, Identifiable designIdf, String nmPrefix){
		svrIdf_ = svrIdf;
		designIdf_ = designIdf;
		
		if 	(	(svrIdf_ == null)
				&&	(designIdf_ == null)
				)	{
			LogUtil.logErr("BasicIdfPair.err: Both Idfs are null");
			// The detailed reason goes to the log just above; the exception itself carries an
			// empty message.
			StrHelper.throwProgExcept("");
		}
		
		nmPrefix_ = nmPrefix;
	}
	
	// *************     PUBLIC METHODS     ***************
	
	
	public Identifiable getDesignIdf() {
		return designIdf_;
	}


	public Identifiable getSvrIdf() {
		return svrIdf_;
	}


	/**
	 * @see IIdfPair#getWasRenamed(boolean)
	 */
	public boolean getWasRenamed(boolean caseSens) {
		// A pair with a missing side is never reported as renamed.
		if (	(svrIdf_ == null)
		||	(designIdf_ == null)
		)
		return false; 
		
		boolean sameNm = caseSens? svrIdf_.getName().equals(designIdf_.getName()) : 
			svrIdf_.getName().equalsIgnoreCase(designIdf_.getName());
		return (!sameNm);
	}

	public boolean getHasNull(){
		if (	(svrIdf_ == null)
				||	(designIdf_ == null)
				)
				return true; 
				
		return false;
	}

	/**
	 * Renders like "<svrName>/<designName>", with StrHelper.NULL_STR for a missing side.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer(getClz() + "Pair: ");
		sb.append("<");
		if (svrIdf_ != null){
			sb.append(svrIdf_.getName());
		}
		else {
			sb.append(StrHelper.NULL_STR);
		}
		sb.append(">/");
		
		
		sb.append("<");
		if (designIdf_ != null){
			sb.append(designIdf_.getName());
		}
		else {
			sb.append(StrHelper.NULL_STR);
		}
		sb.append(">");
		return sb.toString();		
	}
	
	// *************     PUBLIC GETTERS     ***************
	/**
	 * @return the map name of the design Identifiable, or of the server one in case the design one is null
	 */
	public String getClz(){
		return getNotNullIdf().getMapName();
	}

	/**
	 * @return The display class name of the design Identifiable, or of the server one in case the design one is null
	 */
	public String getDisplayClzNm(){
		return getNotNullIdf().getDisplayClzNm();
	}
	
	/**
	 * @return The display class plural of the design Identifiable, or of the server one in case the design one is null
	 */
	public String getDisplayClzPlural(){
		return getNotNullIdf().getDisplayClzPlural();
	}
	
	/**
	 * @return  always false
	 */
	public boolean getWasTransferred(){
		return false;
	}
	
	/**
	 * @return	name, prefixed with the name prefix and a dot when a prefix is set
	 */
	public String getName(){
		// For example, prefix "pkg" and name "a" give "pkg.a"; a null or empty prefix gives the
		// bare name.
		if ((nmPrefix_ != null) && (nmPrefix_.length() > 0) ) {
			return nmPrefix_ +
					"." +
					getNotNullIdf().getName();
		}
		
		return getNotNullIdf().getName();
	}
	
	// *************     PRIVATE METHODS     ***************
	private Identifiable getNotNullIdf(){
		
		if (designIdf_ != null)
			return designIdf_;
		
		return svrIdf_;
	}
}
