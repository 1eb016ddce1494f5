/*
 * Leaf tree node for one step, named from the step and holding it as the user object.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coregui.Icons;

import javax.swing.ImageIcon;

public final class StepNode extends AbstractBasicTreeNode
{

    private IStep step_;

    public StepNode(IStep step)
    {
	step_ = step;
	setUserObject(step_);
	setName(step_.getName());
    }

    public void refresh()
    {
	// addChildNodes is the base class's empty method here, so refresh leaves no children and only
	// rereads the step's name.
	removeAllChildren();
	setName(step_.getName());
	addChildNodes();
    }
    
    @Override
    public ImageIcon getIcon(String key)
    {
       ImageIcon icon = null;
       
       if(key.equals(BasicTreeNode.CLOSED_ICON))
          icon = Icons.STEP;
       else if(key.equals(BasicTreeNode.LEAF_ICON))
           icon = Icons.STEP;
       else if(key.equals(BasicTreeNode.OPEN_ICON))
           icon = Icons.STEP;
       
       return icon;
    }
}
