/*
 * Lists a database's diagrams as tree nodes, one per Diagram. Subscribing to the database in the
 * constructor means every later notification reloads all diagrams and replaces the keys;
 * createNodes pairs the database with each diagram.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchnb.tree.node.DiagramNbNode;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class DiagramsChildren extends Children.Keys<Diagram> implements IObserver{

    private Database db_;
    
    public DiagramsChildren(Database db){
        db_ = db;
        
        db_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // Children.Keys keeps existing nodes for keys that are still present.
        ArrayList<Diagram> diagrams = new ArrayList<> (db_.values(Diagram.getClassName()));
        setKeys(diagrams);
    }
    
    @Override
    protected Node[] createNodes(Diagram key) {
        return new Node[] { new DiagramNbNode(db_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
}
