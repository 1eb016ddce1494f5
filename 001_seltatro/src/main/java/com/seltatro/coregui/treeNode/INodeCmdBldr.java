/*
 * Supplies a tree node's commands from its collector and user object.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;

import java.util.List;

public interface INodeCmdBldr
{

    public List getCommands(Collector idfCollector, final Object userObj);
}
