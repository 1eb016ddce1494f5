package com.seltatro.coreclasses.list;

/**
 * Identifies a component that displays a node tree.
 */
public interface INodeTree {
	
	/**
	 * Path of the selected node; may be null when nothing is selected.
	 */
	public String getSelectedPath();
	public void setSelectionPath(String nodePath);

}
