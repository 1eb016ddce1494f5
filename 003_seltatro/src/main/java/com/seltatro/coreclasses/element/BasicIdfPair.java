package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.util.LogUtil;

/**
 * A basic implementation for an IIdfPair. You would use this if you have a Identifiable in
 * the server and one in the local DesignSketch. When they are added, they need to be paired.
 * 
 */
public class BasicIdfPair implements IIdfPair {
	
	/**
	 * Constructor.
	 * @param svrIdf The idf that exists in the server. This value may be null.
	 * @param designIdf The idf that exists in the design. This value may be null.
	 * @param nmPrefix This value may be null.
	 * Note: svrIdf and designIdf can not both be null. If they are, the
	 * constructor throws an err.
	 * @see com.seltatro.coreclasses.element.IIdfPair
	 */
	public BasicIdfPair (Identifiable svrIdf, Identifiable designIdf, String nmPrefix) {
		svrIdf_ = svrIdf;
		designIdf_ = designIdf;
		// Rejecting a pair with both sides null keeps getNotNullIdf from returning null in getClz,
		// getName and the display getters.
		if (svrIdf_ == null && designIdf_ == null) {
			LogUtil.logErr ("BasicIdfPair.err: Both Idfs are null");
			StrHelper.throwProgExcept ("");
		}
		nmPrefix_ = nmPrefix;
	}
	
	//implementation
	public Identifiable getDesignIdf () {
		return designIdf_;
	}

	public Identifiable getSvrIdf () {
		return svrIdf_;
	}	
	
	/**
	 * A pair with one null side never counts as renamed, whatever the case setting.
	 */
	public boolean getWasRenamed (boolean caseSens) {
		if (svrIdf_ != null && designIdf_ != null) {
			boolean sameNm = caseSens ? svrIdf_.getName ().equals (designIdf_.getName ()) :
										svrIdf_.getName ().equalsIgnoreCase (designIdf_.getName ());
			return !sameNm;
		}
		else {
			return false;
		}
	}
	
	public boolean getHasNull () {
		if (svrIdf_ != null && designIdf_ != null) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * @see com.seltatro.coreclasses.element.IIdfPair#getWasTransferred()
	 */
	public boolean getWasTransferred () {
		// Always false in this class.
		return false;
	}	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		// Builds text like "XPair: <svrName>/<designName>", with StrHelper.NULL_STR standing in
		// for a missing side.
		StringBuffer sb = new StringBuffer (getClz () + "Pair: ");
		sb.append ("<");
		if (svrIdf_ != null) {
			sb.append (svrIdf_.getName ());
		}
		else {
			sb.append (StrHelper.NULL_STR);
		}
		sb.append (">/");
		
		//design
		sb.append ("<");
		if (designIdf_ != null) {
			sb.append (designIdf_.getName ());
		}
		else {
			sb.append (StrHelper.NULL_STR);
		}
		sb.append (">");		
		
		return sb.toString ();
	}
	
	//variables
	private Identifiable svrIdf_;
	private Identifiable designIdf_;
	private String nmPrefix_;

	/**
	 * @see com.seltatro.coreclasses.element.IIdfPair#getClz()
	 */
	public String getClz () {
		return getNotNullIdf ().getMapName ();
	}
	
	/**
	 * @see com.seltatro.coreclasses.element.IIdfPair#getDisplayClzNm()
	 */
	public String getDisplayClzNm () {
		return getNotNullIdf ().getDisplayClzNm ();
	}
	
	public String getDisplayClzPlural () {
		return getNotNullIdf ().getDisplayClzPlural ();
	}
	
	/**
	 * @see com.seltatro.coreclasses.element.IIdfPair#getName()
	 */
	public String getName () {
		// A null or empty prefix is ignored; otherwise the name is prefixed, e.g. "pre" and "Foo"
		// give "pre.Foo".
		if (nmPrefix_ != null && nmPrefix_.length () > 0) {
			return nmPrefix_ + "." + getNotNullIdf ().getName () ;
		}
		else {
			return getNotNullIdf ().getName (); 
		}
	}
	
	/*
	 * Gets the identifiable that has a value, if either exists.
	 */
	private Identifiable getNotNullIdf () {
		// The design side takes priority over the server side whenever both are set.
		if (designIdf_ != null) {
			return designIdf_;
		}
		else {
			return svrIdf_;
		}
	}
}
