/*
 * Data object for a loaded SQL file, shown in the node tree as a leaf DataNode that shares this
 * object's cookie-set lookup.
 */
package com.seltatro.dbwrenchnb.action.file;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

public class SqlDataObject extends MultiDataObject {

    public SqlDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
    }

    @Override
    protected Node createNodeDelegate() {
        // Children.LEAF gives the node no child nodes, and passing getLookup() makes the node
        // expose the same cookies as this object.
        return new DataNode(this, Children.LEAF, getLookup());
    }

    @Override
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }
}
