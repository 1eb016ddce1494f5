/*
 * Leaf tree node for one step, named and labelled by the step's name, with the step alone in its
 * lookup so a selection exposes it.
 */
package com.seltatro.dbwrenchnb.server.forward.tree;

import com.seltatro.coreclasses.interfaces.IStep;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

class StepNbNode extends AbstractNode
{
  public StepNbNode(IStep step)
  {
    super(Children.LEAF, Lookups.singleton(step));
    setDisplayName(step.getName());
    setIconBaseWithExtension("com/seltatro/coregui/images/StepEc12.gif");
    setName(step.getName());
  }
}
