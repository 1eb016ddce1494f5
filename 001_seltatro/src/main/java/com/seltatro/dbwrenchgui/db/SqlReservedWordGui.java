/*
 * Keeps a single shared, lazily created list that merges generic SQL keywords with the reserved
 * words of four dialect converters into one sorted list without duplicates. It can check a name
 * against that list and show a warning dialog when the name is in it. warnIfReserved remembers the
 * last word it checked, so checking the same word again right away, ignoring case, gives no second
 * dialog.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.script.converter.MsAccessDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MsSqlServerDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MySqlDataTypeConverter;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class SqlReservedWordGui {

    private static SqlReservedWordGui ref__ = null;
    private List reservedWords_ = null;
    private String lastWordChecked = "";

    private SqlReservedWordGui() {
        // The set drops words that appear in more than one source list before they are copied into
        // the sorted list.
        Set wordsSet = new HashSet(Arrays.asList(SqlHelper.KEYWORDS));
        wordsSet.addAll(Arrays.asList(MySqlDataTypeConverter.RESERVED_WORDS));
        wordsSet.addAll(Arrays.asList(MsAccessDataTypeConverter.RESERVED_WORDS));
        wordsSet.addAll(Arrays.asList(MsSqlServerDataTypeConverter.RESERVED_WORDS));
        wordsSet.addAll(Arrays.asList(PostgreSqlDataTypeConverter.RESERVED_WORDS));

        reservedWords_ = new ArrayList(wordsSet);
        Collections.sort(reservedWords_);
    }

    public static SqlReservedWordGui instance() {
        // The first call builds the merged list; every later call reuses the same instance.
        if (ref__ == null) {
            ref__ = new SqlReservedWordGui();
        }
        return ref__;
    }

    public boolean isReserved(String word) {
        // The word is lowercased before an exact match, so only entries stored in lowercase can
        // match; the word must not be null.
        return reservedWords_.contains(word.toLowerCase());
    }

    public ITestResult warnIfReserved(String word) {
        ITestResult result = new DataEntryResult(true);
        // Checking "Order" and then "ORDER" returns a passed result without a second dialog.
        if (lastWordChecked.equalsIgnoreCase(word)) {
            return result;
        }

        if (this.isReserved(word)) {
            String msg =
                "'" + word + "' may be a reserved word in some " +
                "database systems.\nUsing reserved words " +
                "as entity names can be problematic.";

            String title = "Warning - Reserved Word";
            result = new DataEntryResult(false, title, msg);
            GuiMessageHelper.showOptionPaneMsg(null, title, msg, JOptionPane.WARNING_MESSAGE);
        }
        // This is updated for words that are not reserved too, so a reserved word warns again once
        // any other word has been checked in between.
        lastWordChecked = word;

        return result;
    }

}
