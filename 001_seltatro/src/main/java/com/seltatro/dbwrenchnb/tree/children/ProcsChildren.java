/*
 * Lists a schema's Proc objects as tree nodes, one node per Proc, each created with the schema.
 * The schema is observed from construction, and every notification it sends reloads the Proc
 * values and replaces the key list.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.ProcNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ProcsChildren  extends Children.Keys<Proc> implements IObserver{

    private Schema schema_;
    
    public ProcsChildren(Schema schema) {
        schema_ = schema;
        schema_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // A snapshot copy.
        ArrayList<Proc> procs = new ArrayList<> (schema_.values(Proc.getClassName()));
        // Keys equal to old ones keep their existing nodes; Children.Keys creates nodes only for
        // new keys.
        setKeys(procs);
    }
    
    @Override
    protected Node[] createNodes(Proc key) {
        return new Node[] { new ProcNbNode(schema_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
}
