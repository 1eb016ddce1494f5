/*
 * Lists a table's indexes as tree nodes, one per Index, each built with its table. The constructor
 * subscribes to the table, looks up the explorer manager of the default database explorer window
 * and stores it, and then loads the keys; each table notification reloads the full index list.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.tree.node.IndexNbNode;
import com.seltatro.dbwrenchnb.tree.panel.DbExpTopComponent;

import java.util.ArrayList;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class IndexesChildren extends Children.Keys<Index> implements IObserver{

    private Table table_;
    private ExplorerManager expMgr_;
    
    public IndexesChildren(Table table){
        table_ = table;
        
        table_.addObserver(this);
        
        DbExpTopComponent dbExpTC = DbExpTopComponent.getDefault();
        
        // Get the Explorer Manager.
        expMgr_ = dbExpTC.getExplorerManager();
        refreshKeys();
    }
    
    private void refreshKeys(){
        // Each refresh replaces the whole key list with the table's current indexes.
        ArrayList<Index> keys = new ArrayList<>(table_.values(Index.getClassName()));
        setKeys(keys);
    }
    
    @Override
    protected Node[] createNodes(Index key) {
        return new Node[] { new IndexNbNode(table_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
        
}
