package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the cardinality value of a Role relationship. These values range from 0 to many (infinite).
 * The from role id is always the parent.
 * 
 */
public class Cardinality implements IXmlable {
	/**
	 * Constructor. Sets each appropriate flag.
	 * @param allowZero - Allow 0 in cardinality.
	 * @param allowOne - Allow 1 in cardinality.
	 * @param allowMany - Allow 'm' (many).
	 */
	public Cardinality (boolean allowZero, boolean allowOne, boolean allowMany) {
		allowOne_ = allowOne;
		allowZero_ = allowZero;
		allowMany_ = allowMany;
		// Validation runs after all three flags are set, because it may rewrite allowOne_.
		validateInput ();		
	}

	/**
	 * Flags are compared after the constructor has normalised them, so (true,true,true) equals
	 * (true,false,true). hashCode is not overridden.
	 */
	public boolean equals (Object o) {
		if (o == null) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof Cardinality)) {
			return false;
		}
		
		Cardinality other = (Cardinality) o;
	
		if (other.getAllowZero () != getAllowZero ()) {
			return false;
		}
		
		if (other.getAllowOne () != getAllowOne ()) {
			return false;
		}
		
		if (other.getAllowMany () != getAllowMany ()) {
			return false;
		}	
					
		return true;
	}	
	
	/**
	 * Allow 0 in cardinality range.
	 * @return boolean
	 */
	public boolean getAllowZero () {
		return allowZero_;
	}

	/**
	 * Allow 1 in cardinality range. 
	 * @return boolean - true/false
	 */
	public boolean getAllowOne () {
		return allowOne_;
	}		
	
	/**
	 * Allow 'm' (many) in cardinality range.
	 * @return boolean - true/false
	 */
	public boolean getAllowMany () {
		return allowMany_;
	}
	
	/**
	 * Is a one value cardinality only (not many).
	 * @return boolean - true if it is only a one value.
	 */
	public boolean isOne () {
		return !allowZero_ && allowOne_ && !allowMany_;
	}
	
	/**
	 * Is a 0..1 cardinality.
	 * @return boolean - true if it is 0..1
	 */
	public boolean isZeroOne () {
		return allowZero_ && allowOne_ && !allowMany_;
	}
	
	/**
	 * Is a 0..m cardinality.
	 * @return boolean - true if it is a 0..m
	 */
	public boolean isZeroMany () {
		// allowOne_ is not checked, so after normalisation this matches the 0..m form
		// (true,false,true).
		return allowZero_ && allowMany_;
	}

	/**
	 * Is a 1..m cardinality.
	 * @return boolean - true if it is a 1..m (or just a m).
	 */
	public boolean isOneMany () {
		// After normalisation an "m" alone becomes 1..m, so it also matches here.
		return !allowZero_ && allowOne_ && allowMany_;
	}

	/**
	 * Returns the string representation of this cardinality value.
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		return getDisplayText ();
	}
	
	/**
	 * Returns the display text of this cardinality value.
	 * @return String - the text to be displayed to a user.
	 */
	public String getDisplayText () {
		// Parts appear in the order 0, 1, m and are joined by ", ", e.g. 0..1 gives "0, 1" and
		// 1..m gives "1, m".
		StringBuffer sb = new StringBuffer ();
		
		//0	
		if (getAllowZero ()) {
			appendDisplayText (sb, "0");
		}
		
		//1
		if (getAllowOne ()) {
			appendDisplayText (sb, "1");
		}
		
		//many
		if (getAllowMany ()) {
			appendDisplayText (sb, "m");
		}
		
		return sb.toString ();
	}
	
	/**
	 * Constructs a List object. Holds the default Cardinality values for the
	 * from and to points of a 'relationship'. The from value is the parent, to is the child.
	 * @param relationId - PARENT_ID or CHILD_ID.
	 * @return List - filled with default values.
	 */
	public static List getDefaultCardinalityList (int relationId) {
		List defaults = new ArrayList ();

		// An unknown relationId is logged, and an empty list is returned rather than an exception
		// being thrown.
		switch (relationId) {
		//from role
		case Cardinality.PARENT_ID:
			defaults.add (new Cardinality (false, true, false));	//1
			defaults.add (new Cardinality (true, true, false));		//0..1
			break;
		
		//to role
		case Cardinality.CHILD_ID:
			defaults.add (new Cardinality (true, true, false));		//0..1
			defaults.add (new Cardinality (true, false, true));		//0..m
			defaults.add (new Cardinality (false, true, false));	//1
			defaults.add (new Cardinality (false, true, true));		//1..m
			break;
		
		default:
			LogUtil.logErr ("Cardinality.getDefaultCardinalityList could not match relationaId: " + relationId); 
			break;
		}
		
		return defaults;
	}	

	/**
	 * The XML element name for a Cardinality.
	 */
	public static String clazz () {
		return "Cardinality";
	}

	/**
	 * @see com.seltatro.coreclasses.xml.abstractions.IXmlable#asXmlElement ()
	 */
	public Element asXmlElement () {
		Document doc = XmlHelper.getNewDocument ();
		Element element = doc.createElement (clazz ());
	
		XmlHelper.setAttr (element, ALLOW_ZERO_XML, getAllowZero ());
		XmlHelper.setAttr (element, ALLOW_ONE_XML, getAllowOne ());
		XmlHelper.setAttr (element, ALLOW_MANY_XML, getAllowMany ());
	
		return element;
	}

	/**
	 * Builds a Cardinality from its XML element.
	 */
	public static Cardinality fromXml (Element element) {
		// The three attribute names must match the ones asXmlElement writes; the constructor
		// normalises the result again.
		boolean zero = XmlHelper.getAttrBool (element, ALLOW_ZERO_XML);
		boolean one = XmlHelper.getAttrBool (element, ALLOW_ONE_XML);
		boolean many = XmlHelper.getAttrBool (element, ALLOW_MANY_XML);

		return new Cardinality (zero, one, many);			
	}	
	

	public String getName () {
		return getDisplayText ();
	}
		
	public void setName (String newName) {
		LogUtil.logErr ("Cardinality.setName() not implemented");
	}
	
	public static final int PARENT_ID = 0;
	public static final int CHILD_ID = 1;
	
	//xml
	public static final String ALLOW_ZERO_XML = "AllowZero";
	public static final String ALLOW_ONE_XML = "AllowOne";
	public static final String ALLOW_MANY_XML = "AllowMany";
	

	
	/*
	 * Adds the "," as appropriate to the String being built.
	 * @param sb StringBuffer - the current StringBuffer being used.
	 * @param newPartText String - the String part to append.
	 **/
	private void appendDisplayText (StringBuffer sb, String newPartText) {
		if (sb.length () > 0) {
			sb.append (", ");
		}
		sb.append (newPartText);
	}	
	
	/*
	 * Ensure the arguments are valid.
	 */
	private void validateInput () {
		// An all-false flag set is only logged; the object is still built with no flags set.
		if (!allowOne_ && !allowZero_ && !allowMany_) {
			LogUtil.logErr ("Cardinality can not have all flags set to 'false'");
		}
		
		convertPre221 ();
	}	
		
	/*
	 * Converts flag combinations from pre 2.2.1 values.
	 */
	private void convertPre221 () {
		//0, 1 and m together is stored as 0..m.
		if (allowZero_ && allowOne_ && allowMany_) {
			// Having 0, 1 and m together becomes 0..m: (true,true,true) turns into
			// (true,false,true).
			allowOne_ = false;
		}
		
		//m alone is stored as 1..m.
		if (!allowZero_ && !allowOne_ && allowMany_) {
			// An m alone becomes 1..m: (false,false,true) turns into (false,true,true).
			allowOne_ = true;
		}	
	}
	
	
	//variables
	private boolean allowOne_;
	private boolean allowZero_;
	private boolean allowMany_;

}
