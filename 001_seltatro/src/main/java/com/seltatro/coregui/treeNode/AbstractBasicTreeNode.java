/*
 * Base for Swing tree nodes that carry a display name, an icon lookup, optional commands and
 * observer notification. Subclasses set the user object and name in their constructors and fill in
 * children through addChildNodes. toString returns the name, so the tree shows it as the label.
 * Observer calls go straight to one private BasicObservable, and getCommands defers to an optional
 * command builder.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

abstract public class AbstractBasicTreeNode extends DefaultMutableTreeNode 
    implements BasicTreeNode, IObservable
{

    private String name_;
    private BasicObservable observable_ = new BasicObservable();
    private INodeCmdBldr nodeCmdBldr_ = null;
    
    @Override
    public void add(DefaultMutableTreeNode node)
    {
	super.add(node);
    }
    
    @Override
    public List getCommands()
    {
	// Stays an empty list until a builder is set through setNodeCmdBldr. After that, the builder's
	// list replaces it, built from this node's collector (null here unless a subclass overrides
	// it) and its user object.
	List cmds = new ArrayList();
	if(nodeCmdBldr_ != null)
	    cmds = nodeCmdBldr_.getCommands(getCollector(), getUserObject());
	
	return cmds;
    }

    @Override
    abstract public ImageIcon getIcon(String key);
    
    protected void setName(String name)
    {
	name_ = name;
    }

    protected void addChildNodes() {}

    @Override
    public String getName()
    {
	return name_;
    }
    
    @Override
    public JPanel getPropertyPanel()
    {
	return new JPanel();
    }
    
    @Override
    public JPanel getEditPanel()
    {
        return getPropertyPanel();
    }

    @Override
    public String toString()
    {
	return getName();
    }

    @Override
    public Collector getCollector()
    {
        return null;
    }

    public void setNodeCmdBldr(INodeCmdBldr nodeCmdBldr)
    {
	nodeCmdBldr_ = nodeCmdBldr;
    }

    @Override
    public int getObserverCount()
    {
	return observable_.getObserverCount();
    }

    @Override
    public void removeAllObservers()
    {
	observable_.removeAllObservers();
    }

    @Override
    public void addObserver(IObserver observer)
    {
	observable_.addObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain)
    {
	// A null chain starts a fresh one. Either way this node is appended before observers are
	// called, so each receiver can trace the nodes the update passed through.
	if(chain == null)
	    chain = new UpdateChain();
	
	chain.add(this);
	observable_.notifyObservers(chain);
    }

    @Override
    public void removeObserver(IObserver observer)
    {
	observable_.removeObserver(observer);
    }
}
