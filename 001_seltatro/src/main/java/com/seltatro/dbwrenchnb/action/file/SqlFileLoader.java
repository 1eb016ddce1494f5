/*
 * File loader that claims files with an sql or SQL extension and wraps each one in a
 * SqlDataObject, logging the new object's name.
 */
package com.seltatro.dbwrenchnb.action.file;

import com.seltatro.util.LogUtil;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;

public class SqlFileLoader extends UniFileLoader {

    public SqlFileLoader(String representationClassName) {
        // The representation class name goes straight to the parent loader, and the extension list
        // is set only after that.
        super(representationClassName);
        ExtensionList extList = new ExtensionList();
        // Both spellings are registered so either form of the extension is matched.
        extList.addExtension("sql");
        extList.addExtension("SQL");
        setExtensions(extList);
    }

    @Override
    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        // The loader passes itself so the data object is tied to the loader that created it.
        SqlDataObject dataObj = new SqlDataObject(primaryFile, this);
        LogUtil.logMsg("SqlFileLoader.dataObj.null: " + (dataObj == null));
        LogUtil.logMsg("SqlFileLoader.dataObj: " + dataObj.getName());
        return dataObj;
    }
}
