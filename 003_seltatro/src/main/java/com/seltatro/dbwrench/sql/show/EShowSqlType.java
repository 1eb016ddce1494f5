/*
 * Names the four kinds of table SQL that ShowSqlCtrl.getSql can return.
 */
package com.seltatro.dbwrench.sql.show;

public enum EShowSqlType {

	CREATE,
	UPDATE,
	INSERT,
	DELETE;
	
}
