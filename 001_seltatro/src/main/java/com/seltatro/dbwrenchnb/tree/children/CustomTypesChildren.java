/*
 * Lists a schema's custom types as tree nodes, one per CustomType key. Registration with the
 * schema happens before the first key load, so any later change that notifies triggers update,
 * which reloads every custom type from the schema; createNodes passes the schema along with each
 * key.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchnb.tree.node.CustomTypeNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class CustomTypesChildren extends Children.Keys<CustomType> implements IObserver{

    private Schema schema_;
    
    public CustomTypesChildren(Schema schema) {
        schema_ = schema;
        schema_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // setKeys receives a fresh list copied from the schema's current values.
        ArrayList<CustomType> customTypes = new ArrayList<> (schema_.values(CustomType.getClassName()));
        setKeys(customTypes);
    }
    
    @Override
    protected Node[] createNodes(CustomType key) {
        return new Node[] { new CustomTypeNbNode(schema_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
    
    
}
