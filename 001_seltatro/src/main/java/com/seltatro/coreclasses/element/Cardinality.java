/*
 * Represents a relationship multiplicity as three flags (zero, one, many) fixed in the
 * constructor, which logs an all-false set and normalizes the many cases so 0..m is stored as
 * zero+many and 1..m as one+many. Display text, equality and the is* tests all read these stored
 * flags. asXmlElement writes the flags as boolean attributes, and fromXml rebuilds through the
 * same constructor, so values read back get the same normalization. getDefaultCardinalityList
 * supplies the choices for the parent and child ends of a relation.
 */
package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Cardinality defines 4 allowable states:
 * 
 * 1
 * 0..1
 * 0..m
 * 1..m
 * 
 */
public class Cardinality implements IXmlable {

	public static final String ALLOW_ZERO_XML = "AllowZero";
	public static final String ALLOW_ONE_XML = "AllowOne";
	public static final String ALLOW_MANY_XML = "AllowMany";
	
	/**
	 * No setters exist, so the normalization done in the constructor holds for the object's
	 * lifetime.
	 */
	private boolean allowZero_;
	private boolean allowOne_;
	private boolean allowMany_;
	public static final int PARENT_ID = 0;
	public static final int CHILD_ID = 1;
	
	/**
	 * This constructor supports reading from disk
	 */
	public Cardinality(boolean allowZero, boolean allowOne, boolean allowMany){
		allowOne_  = allowOne;
		allowZero_ = allowZero;
		allowMany_ = allowMany;
		
		// Must run after all three fields are assigned, since it reads and may rewrite them.
		validateInput();
		
	}
	
	public boolean equals(Object other) {
		if (other == null)
			return false;

		if (other == this) {
			return true;
		}

		if (!(other instanceof Cardinality)) {
			return false;
		}

		Cardinality otherObj = (Cardinality) other;
		// Flags are compared after normalization, so (true,true,true) and (true,false,true) built
		// separately are equal.
		if (otherObj.getAllowZero()	!= this.getAllowZero())
			return false;
		
		if (otherObj.getAllowOne() != this.getAllowOne())
			return false;
		
		if (otherObj.getAllowMany() != this.getAllowMany())
			return false;
		
		
		return true;

	}

	
	
	// *************     PUBLIC GETTERS     ***************	
	/**
	 * @return the allowZero_
	 */
	public boolean getAllowZero() {
		return allowZero_;
	}
	/**
	 * @return the allowOne_
	 */
	public boolean getAllowOne() {
		return allowOne_;
	}
	/**
	 * @return the allowMany_
	 */
	public boolean getAllowMany() {
		return allowMany_;
	}

	/**
	 * return boolean if the cardinality states the relationship must be one and only ONE
	 */
	public boolean isOne(){
		return (!allowZero_)	&&
					allowOne_	&&
					(!allowMany_);
	}
	
	/**
	 * return boolean if the cardinality states the relationship is Optional ONE
	 */
	public boolean isZeroOne(){
		return allowZero_	&&
					allowOne_	&&
					(!allowMany_);	
	}
	
	/**
	 * return boolean if the cardinality states the relationship is Optional Many, 0..m
	 */
	public boolean isZeroMany(){
		// allowOne_ is not tested here; after normalization, zero plus many always leaves
		// allowOne_ false anyway.
		return allowZero_	&&
					allowMany_;
	}
	
	/**
	 * return boolean if the cardinality states the relationship is Mandatory Many, 1.m
	 */
	public boolean isOneMany(){
		return (!allowZero_)	&&
					allowOne_	&&
					allowMany_;
	}

	
	public String toString(){
		return getDisplayText();
	}
	// *************     PUBLIC METHODS     ***************
	public String getDisplayText(){
		StringBuffer sb = new StringBuffer();
		if ( getAllowZero() ){
			appendDisplayText(sb, "0");
		}

		if ( getAllowOne() ){
			appendDisplayText(sb, "1");
		}

		if ( getAllowMany() ){
			appendDisplayText(sb, "m");
		}
		
		return sb.toString();
	}	
	
	public static List	getDefaultCardinalityList(int relationAId){
		List	defaults = new ArrayList();
		
		// PARENT_ID yields two choices and CHILD_ID yields four; any other id is logged and an
		// empty list is returned.
		switch (relationAId){
		case PARENT_ID:
			defaults.add(new Cardinality(false, true, false)); //1
			defaults.add(new Cardinality(true, true, false));	// 0..1
			break;
		case CHILD_ID:
			defaults.add(new Cardinality(true, true, false));	//0..1
			defaults.add(new Cardinality(true, false, true));	// 0..m
			defaults.add(new Cardinality(false, true, false));	// 1
			defaults.add(new Cardinality(false, true, true));	// 1..m
			break;
			default:
				LogUtil.logErr("Cardinality.getDefaultCardinalityList could not match relationaId: " + relationAId);
				break;
		}
		
		return defaults;
	}
	
	// *************     IXmlable     ***************
	public static String	clazz(){
		return "Cardinality";
	}	


	/**
	 * @see IXmlable#asXmlElement()
	 */
	public Element asXmlElement() {
		// Each call builds the element in a new Document, so under standard DOM rules a caller
		// must import or adopt it before inserting it into another document.
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(clazz());
		XmlHelper.setAttr(element, ALLOW_ZERO_XML, getAllowZero());
		XmlHelper.setAttr(element, ALLOW_ONE_XML, getAllowOne());
		XmlHelper.setAttr(element, ALLOW_MANY_XML, getAllowMany());
		
		return element;
	}

	/**
	 * Reads a cardinality from its XML element
	 * @param element
	 * @return
	 */	
	public static Cardinality	fromXml(Element element){
		boolean zero = XmlHelper.getAttrBool(element, ALLOW_ZERO_XML);
		boolean one	= XmlHelper.getAttrBool(element, ALLOW_ONE_XML);
		boolean many = XmlHelper.getAttrBool(element, ALLOW_MANY_XML);
		return new Cardinality(zero, one, many);
	}
	
	
	/**
	 * @see IXmlable#getName()
	 */
	public String getName() {
		return getDisplayText() ;
	}

	/**
	 * @see IXmlable#setName(java.lang.String)
	 */
	public void setName(String newName) {
		LogUtil.logErr("Cardinality.setName() not implemented");
	}

	// *************     PRIVATE METHODS     ***************
	private void appendDisplayText(StringBuffer sb, String text){
		if (sb.length() > 0) {
			sb.append(", ");
		}
		
		sb.append(text);
	}
	
	private void validateInput(){
		// This only logs, so the object is still built and its display text is empty.
		if (!allowOne_ && !allowZero_ && !allowMany_){
			LogUtil.logErr("Cardinality can not have all flags set to 'false'");
		}
		convertPre221();
	}
	
	private void convertPre221(){
		// All three flags set is read as 0..m, so allowOne_ is cleared.
		if (allowZero_ && allowOne_ && allowMany_){
			allowOne_ = false;
		}

		// Many alone is read as 1..m, so allowOne_ is set.
		if (	(!allowZero_) &&
				(!allowOne_) &&
				allowMany_
				)	{
			allowOne_ = true;
		}
	}
}
