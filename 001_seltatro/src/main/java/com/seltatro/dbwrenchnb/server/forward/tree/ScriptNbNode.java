/*
 * Tree node for a script, named and labelled by the script's name, whose children come from
 * ScriptChildren and whose lookup holds the script itself.
 */
package com.seltatro.dbwrenchnb.server.forward.tree;

import com.seltatro.coreclasses.interfaces.IScript;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ScriptNbNode extends AbstractNode
{
    public ScriptNbNode(IScript script)
    {
      super((new ScriptChildren(script)), Lookups.singleton(script));
      setDisplayName(script.getName());
      setIconBaseWithExtension("com/seltatro/coregui/images/ScriptEc15.gif");
      setName(script.getName());
    }
  }
