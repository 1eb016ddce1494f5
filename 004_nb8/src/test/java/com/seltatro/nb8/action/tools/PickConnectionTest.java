/*
 * Adds two connections to the started app's user and picks the second one in the toolbar combo. It
 * then posts a new Database to the lookup, as loading a model does. Finally it checks that the
 * pick survives in the combo, in ConnMgr's current config and in the user's stored option.
 */
package com.seltatro.nb8.action.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The connection picked in the toolbar's Connection combo stays picked, current and stored when a
 * model loads, and the combo lists every connection of the user.
 */
public class PickConnectionTest extends StartedApp {

    @Test
    public void pickStaysWhenAModelLoads() throws Exception {
        DbUser user = App.getUser();
        user.add(new JdbcConfig("MySql", "localhost", "shop", "", "shop", "shop", 3306, "com.mysql.jdbc.Driver"));
        user.add(new JdbcConfig("PostgreSql", "localhost", "shop", "", "shop", "shop", 5432, "org.postgresql.Driver"));
        JComboBox combo = connectionCombo();
        // The index picked here, 1, is also the value expected under last.conn.idx below.
        combo.setSelectedIndex(1);
        Object picked = combo.getSelectedItem();

        LookupUtil.postDb(new Database("shop"));

        assertSame(picked, combo.getSelectedItem());
        assertSame(picked, ConnMgr.getInstance().getCurrentCfg());
        assertEquals(1, user.getOptionMgr("conn.opt.mgr").getIntValue("last.conn.idx"));
        // The combo's size must equal the user's own configs plus the generic configs, so the
        // combo lists both.
        assertEquals(user.values(JdbcConfig.clazz()).size() + JdbcConfig.getGenericConfigs().size(), combo.getItemCount());
    }
}
