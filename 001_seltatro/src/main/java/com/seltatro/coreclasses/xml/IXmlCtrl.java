/*
 * Holds the short tag and attribute names that XML writers and readers share, so both sides spell
 * each node the same way.
 */
package com.seltatro.coreclasses.xml;

/** a collection of static terms for referring to xml nodes.  **/
public interface IXmlCtrl{
	/**
	 * Same value as the name key in IXmlable.
	 */
	public static final String NAME = "nm";
	public static final String ID = "id";
	public static final String VERSION = "ver";
	public static final String COMMENT = "Cm";
	public static final String FILE_NM = "flnm";
	public static final String SQL = "Sql";
	public static final String SRC = "Src";
	public static final String BK_COLOR = "bkCl";
	public static final String CLASS_NM = "ClsNm";
	public static final String FQN = "fqn";
	public static final String SELECTED = "selected";

	}
