package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/**
 * 	Represents a way of representing different ways of representing object's 
 *	names. This class is very useful when a manual user name of some object can be
 *	replaced automatically with an naming convention.
 */
public interface INameBuilder extends IXmlable
{

	/**
	 * 	Returns the object's generated name. 
	 */
	public String getGeneratedName();

	/**
	 * 	Sets the prefix.
	 * 	@param prefix The new prefix.
	 */
	public void setPrefix(String prefix);
	
	/**
	 * 	Sets the base name.
	 * 	@param baseName The new base name.
	 */
	public void setBaseName(String baseName);	
	
	/**
	 * 	Sets the suffix.
	 * 	@param suffix The new suffix.
	 */
	public void setSuffix(String suffix);
	
	/**
	 * 	Sets the boolean value indicating which branch of a if statement the 
	 *	builder is on.
	 *	@param use The new boolean value that the branch decision will take.
	 *	@see getUseBaseName
	 */
	public void setUseBaseName(boolean use);	

	/**
	 * 	Returns the object's prefix.
	 */
	public String getPrefix();

	/**
	 * 	Returns the object's base name.
	 */
	public String getBaseName();

	/**
	 * 	Returns the object's suffix.
	 */
	public String getSuffix();	

	/**
	 * 	Returns a boolean indicating which branch of a if statement the 
	 *	builder is on. This branch decision indicates whether the base 
	 *	name will be used when generating an object's name.
	 */
	public boolean getUseBaseName();
}
