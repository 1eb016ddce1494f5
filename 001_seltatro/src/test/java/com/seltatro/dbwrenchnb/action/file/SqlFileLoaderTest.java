/*
 * Puts in place of the NetBeans loader pool, through MockServices, a pool holding only an
 * SqlFileLoader. It then makes orders.sql in an in-memory file system and checks that
 * DataObject.find builds an SqlDataObject through that loader.
 */
package com.seltatro.dbwrenchnb.action.file;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.After;
import org.junit.Test;
import org.netbeans.junit.MockServices;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.util.Enumerations;

/** With the sql file loader in the loader pool, the data object of an sql file is built by it. */
public class SqlFileLoaderTest {

    public static final class Pool extends DataLoaderPool {
        /**
         * One shared instance, so the last assertion can compare by identity.
         */
        static final SqlFileLoader LOADER = new SqlFileLoader(SqlDataObject.class.getName());

        @Override
        protected Enumeration<? extends DataLoader> loaders() {
            return Enumerations.singleton(LOADER);
        }
    }

    @After
    public void dropPool() {
        // Calling it with no classes clears the registered services, so the custom pool does not
        // leak into later tests.
        MockServices.setServices();
    }

    @Test
    public void findsTheSqlDataObjectOfAnSqlFile() throws Exception {
        MockServices.setServices(Pool.class);
        FileObject sql = FileUtil.createMemoryFileSystem().getRoot().createData("orders.sql");

        DataObject dataObj = DataObject.find(sql);

        assertTrue(dataObj instanceof SqlDataObject);
        assertSame(Pool.LOADER, dataObj.getLoader());
    }
}
