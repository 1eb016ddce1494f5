package com.seltatro.coreclasses.list;

/**
 * Responsible for managing the currently active INodeTree interface. 
 * 
 */

public class NodeTreeMgr {

	/**
	 * One shared manager; the active tree is null until set.
	 */
	private static NodeTreeMgr instance__ = new NodeTreeMgr();

	private INodeTree nodeTree_ = null;

	public static NodeTreeMgr getInstance() {
		return instance__;
	}
	
	/**
	 * @param nodeTree The nodeTree to set.
	 */
	public void setNodeTree(INodeTree nodeTree) {
		nodeTree_ = nodeTree;
	}
	/**
	 * @return Returns the nodeTree.
	 */
	public INodeTree getNodeTree() {
		return nodeTree_;
	}
	
	/**
	 * Empty implementation: it reports no selection and ignores selection changes.
	 */
	public static class BasicNodeTree implements INodeTree {

		public String getSelectedPath() {
			return null;
		}

		public void setSelectionPath(String nodePath) {
		}
	}

}
