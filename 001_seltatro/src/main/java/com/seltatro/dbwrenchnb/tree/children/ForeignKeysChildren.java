/*
 * Lists a table's foreign keys as tree nodes. The constructor subscribes to the table, then loads
 * the current ForeignKey values as keys; each notification from the table repeats that load.
 * Unlike the column and index children, createNodes builds each node from the key alone, without
 * the table.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.ForeignKeyNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ForeignKeysChildren extends Children.Keys<ForeignKey> implements IObserver{

    private Table table_;
    
    public ForeignKeysChildren(Table table){
        table_ = table;
        
        table_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        String cls = ForeignKey.getClassName();
        // Snapshot copy: later changes to the table's values do not alter the list given to
        // setKeys.
        List<ForeignKey> foreignKeys = new ArrayList<>(table_.values(cls));
        setKeys(foreignKeys);
    }
    
    @Override
    protected Node[] createNodes(ForeignKey key) {
        return new Node[] { new ForeignKeyNbNode(key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
        
}
