/*
 * Contract for a titled, XML-convertible store of options. Values are read and written by option
 * name as integer, boolean or text, and options can be listed or fetched per option class name.
 */
package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import java.util.List;

public interface IOptionMgr extends IXmlable, ITitled {
	void setIntValue(String name, int value);

	int getIntValue(String name);

	void setBoolValue(String name, boolean value);

	boolean getBoolValue(String name);

	void setTextValue(String name, String value);

	String getTextValue(String name);

	void addOption(IOption option);

	/**
	 * Lookup needs both the option name and its class name, such as the value of clazz on an
	 * option type.
	 */
	IOption getOption(String name, String clzNm);

	List getOptions(String clazz);

	List getAllOptions();
	
	List getAllOptionNames();

	int size(String clzNm);

	public static final String XML_PLURAL = "OptionMgrs";
	
	/**
	 * Option names; an option built with one resolves its label from the name plus ".label".
	 */
	public static final String EDITOR_ABBR_DELAY = "abbr.time.delay";
	public static final String EDITOR_INDENT = "editor.indent";
	public static final String AUTOMATICALLY_SHOW_CODE_COMPLETIONS = "auto.show.code.completions";
	public static final String RESULTS_MSG_LENGTH_MAX = "results.msg.max.length";
	public static final String RESULTS_TEXT_COL_MAX_WIDTH = "results.text.col.max.width";
	public static final String RESULTS_GRID_COL_MAX_WIDTH = "results.grid.col.max.width";
	public static final String RESULTS_GRID_DEFAULT = "results.grid.default";
	public static final String RESULTS_NULL_AS_BLANK = "results.null.as.blank";
}
