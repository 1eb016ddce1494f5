/*
 * Supplies one tree node per column of a table, keyed by the Column objects. The constructor
 * subscribes to the table and loads the keys at once; each notification from the table rebuilds
 * the key list, and createNodes wraps each key in a node that also knows its table.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.ColumnNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ColumnsChildren extends Children.Keys<Column> implements IObserver{

    private Table table_;
    
    public ColumnsChildren(Table table){
        table_ = table;
        
        table_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        String cls = Column.getClassName();
        // Copies the table's current columns into a new list before handing them to setKeys.
        List<Column> columns = new ArrayList<> (table_.values(cls));
        setKeys(columns);
    }
    
    @Override
    protected Node[] createNodes(Column key) {
        return new Node[] { new ColumnNbNode(table_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
}
