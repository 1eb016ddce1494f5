/*
 * Tree node for a script. The constructor mirrors the script's steps as children, and refresh
 * clears them and rebuilds from the script's current name and steps.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coregui.Icons;

import java.util.Iterator;

import javax.swing.ImageIcon;

public final class ScriptNode extends AbstractBasicTreeNode
{

    private IScript script_;
    public ScriptNode(IScript script)
    {
	script_ = script;
	setUserObject(script_);
	setName(script_.getName());
	addChildNodes();
    }

    public void refresh()
    {
	removeAllChildren();
	setName(script_.getName());
	addChildNodes();
    }

    @Override
    protected void addChildNodes()
    {
	Iterator it = script_.values().iterator();
	while(it.hasNext())
	{
	    IStep step = (IStep)it.next();
	    // Nested scripts become ScriptNodes, which recurse into their own steps in their
	    // constructors; all other steps become StepNodes.
	    if(step instanceof IScript)
	    {
		ScriptNode scriptNode = new ScriptNode((IScript)step);
		add(scriptNode);
	    }
	    else
	    {
		StepNode stepNode = new StepNode(step);
		add(stepNode);
	    }
	}
    }
    
    @Override
    public ImageIcon getIcon(String key)
    {
       ImageIcon icon = null;
       
       // All three keys give Icons.SCRIPT; any other key gives null.
       if(key.equals(BasicTreeNode.CLOSED_ICON))
          icon = Icons.SCRIPT;
       else if(key.equals(BasicTreeNode.LEAF_ICON))
           icon = Icons.SCRIPT;
       else if(key.equals(BasicTreeNode.OPEN_ICON))
           icon = Icons.SCRIPT;
       
       return icon;
    }

}
