/*
 * Shows the steps of a script as tree nodes, one node per step in the order `script.values()`
 * returns them. A step that is itself an `IScript` gets a `ScriptNbNode`. Every other step gets a
 * plain `StepNbNode`.
 */
package com.seltatro.dbwrenchnb.server.forward.tree;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IStep;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

class ScriptChildren extends Children.Keys<IStep>{
    private IScript script_;

    public ScriptChildren(IScript script){
        super();

        this.script_ = script;
        this.setKeys(script.values());
    }

    @Override
    protected Node[] createNodes(IStep key) {
        return new Node[] {createNode(key)};
    }

    private Node createNode(IStep step){
        return (step instanceof IScript) ? (new ScriptNbNode((IScript)step)) : (new StepNbNode(step));
    }
}
