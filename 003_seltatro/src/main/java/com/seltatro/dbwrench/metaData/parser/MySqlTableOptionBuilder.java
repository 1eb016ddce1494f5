/*
 * Copies MySQL table options and comments onto every table of a Database that has a matching
 * entry, after first folding the per-table default charsets into those option objects. Tables are
 * matched by lower-cased name in both passes, so tableOptionsMap must be keyed in lower case.
 */
package com.seltatro.dbwrench.metaData.parser;

import com.seltatro.dbwrench.metaData.helper.MySqlTableOptions;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;

import java.util.Map;

@Deprecated
public class MySqlTableOptionBuilder {


    public void applyTableOptions(Database db, Map<String, MySqlTableOptions> tableOptionsMap, Map<String, String> charsets) {
        // Charsets are merged first so each options object already holds its default charset when
        // the tables read it below.
        addInDefaultCharsets(tableOptionsMap, charsets);

        for(Table table : db.getAllTablesGen()) {
            MySqlTableOptions tableOptions = tableOptionsMap.get(table.getName().toLowerCase());

            // Tables without an options entry keep whatever options text and comment they already
            // had.
            if(tableOptions != null) {
                table.setTableOptions(tableOptions.getTableOptionsText());
                table.setComment(tableOptions.getComment());
            }
        }
    }

    //If we obtained a default charset for this table, we update the table options object.
    private void addInDefaultCharsets(Map<String, MySqlTableOptions> tableOptionsMap, Map<String, String> charsets) {

        for(String tableName : charsets.keySet()) {
            MySqlTableOptions tableOptions = tableOptionsMap.get(tableName.toLowerCase());

            if(tableOptions != null) {
                // The charset is read with the original key; only the options lookup is
                // lower-cased.
                String defaultCharset = charsets.get(tableName);
                tableOptions.setDefaultCharset(defaultCharset);
            }
        }
    }
}
