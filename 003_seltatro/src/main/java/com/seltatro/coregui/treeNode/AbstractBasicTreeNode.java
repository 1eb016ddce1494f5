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

/**
 * Basic implementation of TreeNode.
 */
public abstract class AbstractBasicTreeNode extends DefaultMutableTreeNode implements BasicTreeNode, IObservable
{
    private String name_;
    private BasicObservable observable_ = new BasicObservable();
    /**
     * Tracks the active node cmd bldr for this node, if any
     */
    private INodeCmdBldr nodeCmdBldr_ = null;

    /**
     * Forwards to DefaultMutableTreeNode.add, which sets this node as the child's parent and
     * appends it as the last child.
     */
    @Override
    public void add(DefaultMutableTreeNode node)
    {
        super.add(node);
    }

    /**
     * Gets a list of possible commands a user can choose to perform on this node.
     */
    @Override
    public List getCommands()
    {
        // Starts empty so callers get an empty list, never null, when no command builder has been
        // set.
        List cmds = new ArrayList();

        if (nodeCmdBldr_ != null)
        {
            // Commands come from the builder, given this node's collector and user object; here
            // getCollector returns null unless a subclass overrides it.
            cmds = nodeCmdBldr_.getCommands(getCollector(), getUserObject());
        }

        return cmds;
    }

    /**
     * Gets the icon for this node type
     * @param loadName Resource name
     */
    @Override
    public abstract ImageIcon getIcon(String loadName);

    protected void setName(String s)
    {
        name_ = s;
    }

    /**
     * Default add child nodes method
     * Override this and add any child nodes needed
     */
    protected void addChildNodes()
    {
    }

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
        // Tree renderers show toString, so a node whose name was never set displays as null.
        return getName();
    } //toString

    @Override
    public Collector getCollector()
    {
        // Default has no collector; subclasses holding one override this.
        return null;
    }

    public void setNodeCmdBldr(INodeCmdBldr nodeCmdBldr)
    {
        nodeCmdBldr_ = nodeCmdBldr;
    }

    //region IObservable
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
    public void addObserver(IObserver update)
    {
        observable_.addObserver(update);
    }

    @Override
    public void notifyObservers(UpdateChain chain)
    {
        // A null chain starts a new one, so the first sender in a notification is always recorded.
        if (chain == null)
        {
            chain = new UpdateChain();
        }
        // This node appends itself before notifying, so observers can see every node the update
        // has passed through.
        chain.add(this);
        observable_.notifyObservers(chain);
    }


    @Override
    public void removeObserver(IObserver update)
    {
        observable_.removeObserver(update);
    }
    //endregion
}
