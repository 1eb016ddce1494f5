/*
 * Callback contract for opening the given SqlText in an editor.
 */
package com.seltatro.dbwrench.command.provider;

import com.seltatro.dbwrench.object.SqlText;

public interface IOpenSqlFile
{
    void openEditor(SqlText sql);
}
