/*
 * Declares a builder of a Swing action for one table and one EShowSqlType.
 */
package com.seltatro.dbwrench.sql.show;

import com.seltatro.dbwrench.object.Table;

import javax.swing.AbstractAction;

public interface IShowTableSqlActionBuilder {
	public AbstractAction buildAction(Table table, EShowSqlType showType);
}
