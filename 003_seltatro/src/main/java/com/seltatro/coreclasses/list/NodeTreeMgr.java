/*
 * Keeps one shared INodeTree reference, which callers install with setNodeTree and read with
 * getNodeTree; it stays null until set. BasicNodeTree reports no selected path and ignores
 * selection requests.
 */
package com.seltatro.coreclasses.list;

public class NodeTreeMgr
{
	private static NodeTreeMgr instance__ = new NodeTreeMgr();
	private INodeTree nodeTree_ = null;

	
	public static NodeTreeMgr getInstance()
	{
		return instance__;
	}
	
	public void setNodeTree(INodeTree nodeTree)
	{
		nodeTree_ = nodeTree;
	}
	public INodeTree getNodeTree()
	{
		return nodeTree_;
	}
	
	public static class BasicNodeTree implements INodeTree
	{
		public BasicNodeTree() {};
		public String getSelectedPath()
		{
			return null;
		}
		public void setSelectionPath(String nodePath)
		{
			
		}
	}
}
