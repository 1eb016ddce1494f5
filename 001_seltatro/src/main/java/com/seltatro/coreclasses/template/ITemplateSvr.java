package com.seltatro.coreclasses.template;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import java.util.List;

/**
 * Lists the templates for a given table number and saves them.
 */
public interface ITemplateSvr extends IXmlable
{
	static final int COLUMN_ID= 0;
	List getTemplates(int iForTable);
	void save();
}
