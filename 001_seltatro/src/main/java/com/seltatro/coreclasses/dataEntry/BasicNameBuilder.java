package com.seltatro.coreclasses.dataEntry;

import com.seltatro.util.XmlHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	Represents an naming mechanism desgined for use with INamed 
 *	implementations. This naming convention is the following pattern:
 *	*** PREFIX + BASE_NAME + SUFFIX ***
 */
public final class BasicNameBuilder implements INameBuilder
{
		
	private boolean useBaseName_;
	private String baseName_;
	private String prefix_;
	private String suffix_;

	public static final String XML_CLASS = "BasicNameBuilder";
	private static final String XML_PREFIX = "Prefix";
	private static final String XML_USE_BASE_NAME = "UseBaseName";
	private static final String XML_SUFFIX = "Suffix";
	private static final String XML_BASE_NAME = "BaseName";

	
	/**
	 * 	Main Constructor used to construct a BasicNameBuilder object.
	 */
	public BasicNameBuilder(String prefix, String baseName, String suffix, boolean useBaseName)
	{
		setPrefix(prefix);
		setBaseName(baseName);
		setSuffix(suffix);
		setUseBaseName(useBaseName);	
	}	
	
	/**
	 * 	Creates and returns a NameBuilder object constructed from XML.
	 * 	@param element The element that represents this NameBuilder
	 */
	public static BasicNameBuilder fromXml(Element element)
	{
		// getAttribute returns an empty string for a missing attribute, so absent parts become ""
		// and never null.
		String prefix = element.getAttribute(XML_PREFIX);
		String baseName = element.getAttribute(XML_BASE_NAME);
		String suffix = element.getAttribute(XML_SUFFIX);		
		boolean useBaseName = XmlHelper.getAttrBool(element, XML_USE_BASE_NAME);
		return new BasicNameBuilder(prefix, baseName, suffix, useBaseName);		
	}

	/**
	 * 	Returns the object's base name.
	 */
	public String getBaseName(){
		return baseName_;
	}	

	/**
	 * 	Returns the object's generated name. This generated name is the
	 * 	resulting name built from the following: PREFIXBASE_NAMESUFFIX
	 */
	public String getGeneratedName()
	{
		// Builds prefix, then the base name only when getUseBaseName() is true, then suffix. With
		// prefix "a", base "b", suffix "c", the result is "abc", or "ac" when the flag is false. A
		// null prefix makes the StringBuffer constructor throw, while a null suffix is appended as
		// the text "null".
		StringBuffer sb = new StringBuffer(getPrefix());		
		if(getUseBaseName())
			sb.append(getBaseName());
		sb.append(suffix_);
		return sb.toString();
	}	

	/**
	 * 	Returns the object's prefix.
	 */
	public String getPrefix(){
		return prefix_;
	}

	/**
	 * 	Returns the object's suffix.
	 */
	public String getSuffix(){
		return suffix_;
	}	

	/**
	 * 	Returns a boolean indicating which branch of a if statement the 
	 *	builder is on. This branch decision indicates whether the base 
	 *	name will be used when generating an object's name.
	 */
	public boolean getUseBaseName(){
		return useBaseName_;
	}

	/**
	 * 	Sets the base name.
	 * 	@param baseName The new base name.
	 */
	public void setBaseName(String baseName){
		baseName_ = baseName;	
	}	

	/**
	 * 	Sets the prefix.
	 * 	@param prefix The new prefix.
	 */	
	public void setPrefix(String prefix){
		prefix_ = prefix;
	}
	
	/**
	 * 	Sets the suffix.
	 * 	@param suffix The new suffix.
	 */
	public void setSuffix(String suffix){
		suffix_ = suffix;
	}
	
	/**
	 * 	Sets the boolean value indicating which branch of a if statement the 
	 *	builder is on.
	 *	@param use The new boolean value that the branch decision will take.
	 *	@see getUseBaseName
	 */
	public void setUseBaseName(boolean use){
		useBaseName_ = use;
	}

	/**
	 * The name is always the generated name and cannot be set independently.
	 */
	public String getName(){
		return getGeneratedName();
	}

	public void setName(String newName){
		// The name is always generated, so setting it has no effect.
	}




	/**
	 *	Returns this object as an XML element.
	 */
	public Element asXmlElement()
	{
		// Each call creates a new Document, so the returned element belongs to that document and
		// must be imported before it is added to another one.
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(XML_CLASS);

		// Attribute names match those read in fromXml, so an element written here can be read back
		// into an equal builder.
		element.setAttribute(XML_PREFIX, getPrefix());
		XmlHelper.setAttr(element, XML_USE_BASE_NAME, getUseBaseName());	
		element.setAttribute(XML_BASE_NAME, getBaseName());			
		element.setAttribute(XML_SUFFIX, getSuffix());
		return element;
	}	
	
}
