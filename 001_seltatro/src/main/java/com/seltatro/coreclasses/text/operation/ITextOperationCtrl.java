package com.seltatro.coreclasses.text.operation;

import com.seltatro.coreclasses.element.Range;

/**
 * INDENT/COMMENT and REMOVE/ADD share the values 0 and 1, so an operation code cannot be told
 * apart from a kind code.
 */
public interface ITextOperationCtrl
{
	static final int INDENT = 0;
	static final int COMMENT = 1;
	
	static final int REMOVE = 0;
	static final int ADD = 1;
	
	//@param operation - ADD or REMOVE
	Range indentText(int operation);
	//@param operation - ADD or REMOVE
	Range commentText(int operation);
	
	void setIndentSize(int indentSize);
	int getIndentSize();	
}
