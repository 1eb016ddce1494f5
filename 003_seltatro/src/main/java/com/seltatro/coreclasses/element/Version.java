package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.util.XmlHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds a logical version number: up to four levels, an optional build number and
 * an optional release date.
 * 
 */
public class Version implements IId, IXmlable, Comparable {
		
	/**
	 * Constructor
	 * @param id - 0 if is is yet to be saved to the database. If loading from db, then it's database id.
	 * @param level1 - e.g., 1 in 1.2.3.4.
	 * @param level2 - e.g., 2 in 1.2.3.4.
	 * @param level3 - e.g., 3 in 1.2.3.4.
	 * @param level4 - e.g., 4 in 1.2.3.4.
	 * @param build - version build number, held in ()'s. e.g., for (5) in 1.2.3.4 (5). This value is up to the user.
	 * @param releaseDate - the date the version was publicly released. Again, this is up to the user, and could be different to when the user saved this object.
	 */
	public Version (int id, Integer level1, Integer level2, Integer level3, Integer level4, Integer build, Date releaseDate) {
		setValues (id, level1, level2, level3, level4, build, releaseDate);
	}
	
	/**
	 * Constructor using a dot notation String. String with periods, e.g.: 1.2.3
	 * @param dotNotation String - e.g., 1.2.3.4.
	 */
	public Version (String dotNotation) {
		//split the string. 0 is level A, 1 is level B, 2 is level C, and 3 is level D.
		String strs [] = dotNotation.trim ().split ("\\.");
		// Missing or non-numeric parts stay 0, so "1.x.3" gives 1.0.3.0. Five or more parts
		// overflow the four-slot array and throw.
		Integer intObjs [] = new Integer [] { new Integer (0), new Integer (0), new Integer (0), new Integer (0) };
		for (int i=0; i<strs.length; i++) {
			String str = strs [i]; //. notation
			
			if (StrHelper.isInteger (str)) {
				intObjs [i] = new Integer (str);
			}
		}
		
		setValues (0, intObjs [0], intObjs [1], intObjs [2], intObjs [3], null, null);		
	}
	
	/**
	 * Constructor using List object with Integer objects in. It is a collection of levels to set to this Version object.
	 * @param levels List - a List object filled with Integer objects. Levels missing from the list are left null.
	 * For example, if there are just 2 Integer objects, then just Levels 1 and 2 are set.
	 */
	public Version (List levels) {
		Integer level1 = getIntAtLevel (levels, 1);
		Integer level2 = getIntAtLevel (levels, 2);
		Integer level3 = getIntAtLevel (levels, 3);
		Integer level4 = getIntAtLevel (levels, 4);
		
		// Unlike the dot-notation constructor, levels missing from the list are left null rather
		// than 0.
		setValues (0, level1, level2, level3, level4, null, null);		
	}
	
	/*
	 * Assigns the values from each parameter into class level variables. The date is duplicated by value, instead of reference.
	 */
	private void setValues (int id, Integer level1, Integer level2, Integer level3, Integer level4, Integer build, Date releaseDate) {
		id_ = id;
		level1_ = duplicate (level1);
		level2_ = duplicate (level2);
		level3_ = duplicate (level3);
		level4_ = duplicate (level4);
		build_ = duplicate (build);
		releaseDate_ = duplicate (releaseDate);
	}

	/*
	 * Gets an assigned Integer object from the collection of Integer objects.
	 * @param intObjs List - the List object containing all of the Integer objects.
	 * @param level int - the level to attempt to find the Integer object for.
	 */
	private Integer getIntAtLevel (List intObjs, int level) {
		Integer intObj = null;
		// Level 1 is at index 0; if the list is shorter than the level, the result is null.
		int index = level - 1; //e.g., 0 index must have a level 1 value.
		if (intObjs.size () >= level) {
			intObj =  (Integer) intObjs.get (index);
		}
		
		return intObj;
	}

	//implementation
	/**
	 * Two Versions are equal when their ids are equal.
	 */
	public boolean equals (Object o) {
		if (o == null) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof Version)) {
			return false;
		}
		
		Version other = (Version) o;
		
		if (other.getId () != getId ()) {
			return false;
		}
		
		return true;

	}
	
/**
     * A Version implements the Comparable interface. The comparison is done level by
     * level, then on the build, so no part spills into another. This will do the 
     * comparison on whatever 'values' are stored.
     * @param o Object - the object to compare.
     * @see java.lang.Comparable#compareTo(Object)
     */
    public int compareTo (Object o) {
    	int result = 0;
    	try { 
	    	// A non-Version argument causes a ClassCastException, which is turned into a StrHelper
	    	// program exception.
	    	Version other = (Version) o;
	    	int [] these = new int [] { getCheckNullInt (level1_), getCheckNullInt (level2_),
	    			getCheckNullInt (level3_), getCheckNullInt (level4_), getCheckNullInt (build_) };
	    	int [] others = new int [] { getCheckNullInt (other.level1_), getCheckNullInt (other.level2_),
	    			getCheckNullInt (other.level3_), getCheckNullInt (other.level4_), getCheckNullInt (other.build_) };
	    	for (int i=0; i<these.length && result == 0; i++) {
	    		result = these [i] < others [i] ? -1 : (these [i] > others [i] ? 1 : 0);
	    	}
    	}
    	catch (Exception e) {
    		StrHelper.throwProgExcept (e.getMessage ());
    	}
    	
    	return result;
    }
    
    /**
     * Returns the 'version number' of this Version. The larger the number, the higher
     * the version itself. It returns a Double object. Level 1 is multiplied by 1,000,000,
     * level 2 by 10,000, level 3 by 100, level 4 by 1 and the build by 0.001, then they
     * are added together. Null values count as 0.
     */
    public Double getVersionValue () {
    	//get the value
    	double value = (getCheckNullInt (level1_) * 1000000) + (getCheckNullInt (level2_) * 10000) +
    				   (getCheckNullInt (level3_) * 100) + getCheckNullInt (level4_) + (getCheckNullInt (build_) * 0.001);

    	return new Double (value);    	
    }
	
	private Integer duplicate (Integer intObj) {
		// Copies are made so that no caller shares an Integer or Date with this object.
		return intObj == null ? null : new Integer (intObj.intValue ());
	}
	
	private Date duplicate (Date date) {
		// Dates are mutable, so the copy keeps callers from changing the stored release date.
		return date == null ? null : new Date (date.getTime ());
	}
	
	private void appendNotNull (Integer intObj, StringBuffer sb) {
		if (intObj != null) {
			sb.append (intObj.toString ());
		}
		else {
			sb.append ("0");
		}
	}
	
	private int getCheckNullInt (Integer nullableInt) {
		if (nullableInt == null) {
			return 0;
		}
		else {
			return nullableInt.intValue ();
		}
	}
	
	private String getNullIntStr (Integer nullableInt) {
		if (nullableInt == null) {
			return "";
		}
		else {
			return nullableInt.toString ();
		}
	}
	
	private static Integer getNullableIntAttr (Element element, String attrName) {
		String str = element.getAttribute (attrName);
		Integer intObj = null;
		try {
			// An empty or non-numeric attribute gives null; only non-empty failures are printed.
			intObj = new Integer (str);
		}
		catch (Exception e) {
			if (!str.equals ("")) {
				System.out.println ("Version could not parse as Integer: " + str);
			}
		}
		
		return intObj;
	}

	/*
	 * Remove any trailing .0's. for example: 1.23.0 -> 1.23. 1.23.4.0 -> 1.23.4
	 */
	private String removeTrailers (String str) {
		String editStr = new String (str);

		boolean loop = true;
		while (loop && editStr.length () >= 2) { //at least a number and a .
			//get the last 2 chars
			int length = editStr.length (); 
			String lastChar = editStr.substring (length-1);
			String secondLastCh = editStr.substring (length-2, length-1);
			
			//there are are at least 2 chars.
			if (editStr.length () > 1) {
				//remove the substring part
				if (lastChar.equals ("0") && secondLastCh.equals (".")) {
					editStr = editStr.substring (0, length-2);
				}
				else {
					loop = false;
				}
			}
			else {
				loop = false;
			}
		}
		
		return editStr;
	}
	
	
	//implementation
	/**
	 * @see java.lang.Object#toString ()
	 */
	public String toString () {
		return getName ();
	}

	public static String clazz () {
		return "Version";
	}
	
	public Integer getLevel1 () {
		return duplicate (level1_);
	}
	
	public Integer getLevel2 () {
		return duplicate (level2_);
	}
	
	public Integer getLevel3 () {
		return duplicate (level3_);
	}
	
	public Integer getLevel4 () {
		return duplicate (level4_);
	}
	
	public Integer getBuild () {
		return duplicate (build_);
	}
	
	public Date getReleaseDate () {
		return duplicate (releaseDate_);
	}
	
	public String getDisplayName () {
		return getName ();
	}
	
	public int getId () {
		return id_;
	}
	
	public String getName () {
		//build the level dot notation without the (,).
		StringBuffer sb = new StringBuffer ();
		// Null levels print as 0 here, then trailing zero levels are removed, e.g. levels
		// 2,null,null,null give "2".
		appendNotNull (level1_, sb);
		sb.append (".");
		appendNotNull (level2_, sb);
		sb.append (".");
		appendNotNull (level3_, sb);
		sb.append (".");
		appendNotNull (level4_, sb);
		
		String levelPart = removeTrailers (sb.toString ()); 
		
		// The build is shown in parentheses, e.g. "1.2 (7)".
		return build_ != null ? levelPart + " (" + build_.toString () + ")" : levelPart;
	}

	/**
	 * @see com.seltatro.coreclasses.xml.abstractions.IXmlable#asXmlElement ()
	 */
	public Element asXmlElement () {
		Document doc = XmlHelper.getNewDocument ();
		Element element = doc.createElement (clazz ());
		element.setAttribute (ID_HD, Integer.toString (id_));
		element.setAttribute (LEVEL1_HD, getNullIntStr (level1_));
		element.setAttribute (LEVEL2_HD, getNullIntStr (level2_));
		element.setAttribute (LEVEL3_HD, getNullIntStr (level3_));
		element.setAttribute (LEVEL4_HD, getNullIntStr (level4_));
		element.setAttribute (BUILD_HD, getNullIntStr (build_));
		// Written as "yyyy-MM-dd HH:mm:ss.SSS", or empty when there is no release date.
		element.setAttribute (REL_DATE_HD, releaseDate_ != null ? new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS").format (releaseDate_) : "");

		return element;
	}
	
	public static Version fromXml (Element element) {
		Version version = null;
		
		try {
			// A missing or bad id makes parseInt throw; the message is printed and null is
			// returned.
			int id = Integer.parseInt (element.getAttribute (ID_HD));
			Integer level1 = getNullableIntAttr (element, LEVEL1_HD);
			Integer level2 = getNullableIntAttr (element, LEVEL2_HD);
			Integer level3 = getNullableIntAttr (element, LEVEL3_HD);
			Integer level4 = getNullableIntAttr (element, LEVEL4_HD);
			Integer build = getNullableIntAttr (element, BUILD_HD);
			// An empty or unreadable release date gives null.
			Date releaseDate = StrHelper.parseDateTime (element.getAttribute (REL_DATE_HD));
			version = new Version (id, level1, level2, level3, level4, build, releaseDate);
		}
		catch (Exception e) {
			System.out.println (e.getMessage ());
		}
		
		return version;
	}
	
	public void setName (String newName) {
		//the name is built from the levels and build, so it is not settable.
	}

	//variables
	private int id_;
	private Integer build_;
	private Integer level1_;
	private Integer level2_;
	private Integer level3_;
	private Integer level4_;
	private Date releaseDate_;

	public static final String ID_HD = "VersionId";
	public static final String LEVEL1_HD = "Level1";
	public static final String LEVEL2_HD = "Level2";
	public static final String LEVEL3_HD = "Level3";
	public static final String LEVEL4_HD = "Level4";
	public static final String BUILD_HD = "Build";
	public static final String REL_DATE_HD = "ReleaseDate";
}
