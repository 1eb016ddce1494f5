/*
 * Lists a database's schemas as tree nodes. The database is observed from construction; each
 * notification reloads all Schema values into a new key list, and createNodes builds a node from
 * the schema alone.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.SchemaNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class SchemasChildren extends Children.Keys<Schema> implements IObserver{

    private Database db_;
    
    public SchemasChildren(Database db){
        db_ = db;
        
        db_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // Copies the database's current schemas into a new list for setKeys.
        ArrayList<Schema> schemas = new ArrayList<> (db_.values(Schema.getClassName()));
        setKeys(schemas);
    }
    
    @Override
    protected Node[] createNodes(Schema key) {
        return new Node[] { new SchemaNbNode(key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
    
}
