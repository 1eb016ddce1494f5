/*
 * Lists a database user's JDBC connection configurations as tree nodes. The constructor subscribes
 * to the user and sets the keys immediately; any later notification from the user re-reads all
 * JdbcConfig values and replaces the key list, and createNodes builds a node pairing the user with
 * each configuration.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchnb.tree.node.ConnNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ConnsChildren extends Children.Keys<JdbcConfig> implements IObserver{

    private DbUser dbUser_;
    
    public ConnsChildren(DbUser dbUser){
        dbUser_ = dbUser;
        
        dbUser_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // Children.Keys keeps existing nodes for keys that remain and creates nodes only for new
        // ones.
        ArrayList<JdbcConfig> keys = new ArrayList<> (dbUser_.values(JdbcConfig.getClassName()));
        setKeys(keys);
    }
    
    @Override
    protected Node[] createNodes(JdbcConfig key) {
        return new Node[] { new ConnNbNode(dbUser_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
        
}
