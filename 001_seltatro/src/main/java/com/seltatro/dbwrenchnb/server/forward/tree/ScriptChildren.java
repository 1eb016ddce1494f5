/*
 * Builds the child nodes of a script node, one per step from the script's values(), set once in
 * the constructor. Steps that are themselves scripts become ScriptNbNode, which nests further
 * levels; all others become leaf StepNbNode.
 */
package com.seltatro.dbwrenchnb.server.forward.tree;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

class ScriptChildren extends Children.Keys<IStep>
{
  private IScript script_;

  public ScriptChildren(IScript script)
  {
    script_ = script;
    setKeys(script.values());
  }

  @Override
  protected Node[] createNodes(IStep key)
  {
    return new Node[]{createNode(key)};
  }

  private Node createNode(IStep step)
  {
    Node node;

      if(step instanceof IScript)
        {
          node = new ScriptNbNode((IScript) step);
        } else
        {
          node = new StepNbNode(step);
        }
    return node;
  }

}
