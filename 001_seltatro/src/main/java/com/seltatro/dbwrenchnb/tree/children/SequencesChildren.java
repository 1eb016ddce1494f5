/*
 * Lists a schema's sequences as tree nodes, one per Sequence, each created with the schema. The
 * constructor subscribes to the schema before the first key load, and each later notification from
 * the schema reloads every sequence and replaces the key list.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchnb.tree.node.SequenceNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class SequencesChildren extends Children.Keys<Sequence> implements IObserver{

    private Schema schema_;
    
    public SequencesChildren(Schema schema) {
        schema_ = schema;
        schema_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        ArrayList<Sequence> sequences = new ArrayList<> (schema_.values(Sequence.getClassName()));
        // Children.Keys keeps nodes for sequences that are still present and creates nodes only
        // for new ones.
        setKeys(sequences);
    }
    
    @Override
    protected Node[] createNodes(Sequence key) {
        return new Node[] { new SequenceNbNode(schema_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
    
}
