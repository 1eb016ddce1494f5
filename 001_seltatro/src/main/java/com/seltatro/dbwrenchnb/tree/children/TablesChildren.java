/*
 * Lists a schema's tables as tree nodes, one per Table, each built with the schema. The
 * constructor subscribes to the schema and loads the keys at once; every notification from the
 * schema reloads all tables and replaces the key list.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.TableNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class TablesChildren extends Children.Keys<Table> implements IObserver{

    private Schema schema_;
    
    public TablesChildren(Schema schema){
        schema_ = schema;
        schema_.addObserver(this);
        
        refreshKeys();
    }
    
    @Override
    protected Node[] createNodes(Table key) {
        return new Node[] { new TableNbNode(schema_, key) };
    }
    
    private void refreshKeys(){
        // Snapshot copy of the schema's current tables, handed to setKeys.
        ArrayList<Table> tables = new ArrayList<> (schema_.values(Table.getClassName()));
        setKeys(tables);
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
}
