/*
 * Builds the SQL condition that excludes system schemas from catalog queries. It drops names
 * starting with "pg_", with the underscore escaped by E so it matches literally, and
 * information_schema. The ignore clause from PsqlIgnoreCtrlx for the same qualified column is then
 * appended.
 */
package com.seltatro.dbwrench.metaData.postgresql;

import com.seltatro.dbwrench.metaData.ignore.PsqlIgnoreCtrlx;

public final class PsqlSchemaFilterBldr {

	private static final String SCHEMA_FIELD_NAME = "nspname";
	
    private PsqlIgnoreCtrlx ignoreCtrl;

    public PsqlSchemaFilterBldr(PsqlIgnoreCtrlx ignoreCtrl) {
    	this.ignoreCtrl = ignoreCtrl;
    }

	public String getSchemaFilterSql(String nameSpaceAlias) {
		return getSchemaFilter(nameSpaceAlias, SCHEMA_FIELD_NAME);
    }
    
    private String getSchemaFilter(String nameSpaceAlias, String schFieldNm) {
		
		// With alias "nsp" this yields "nsp.nspname "; a null alias gives the bare "nspname ". The
		// trailing space lets each operator follow directly.
		String schFullAlias = nameSpaceAlias != null ? nameSpaceAlias + "." + schFieldNm + " " : schFieldNm + " ";
		String commonStr =	""+ 
				schFullAlias + "NOT LIKE 'pgE_%' ESCAPE 'E'\n" +
				"\tAND " + schFullAlias + "!= 'information_schema'\n";
			
		
		String ignoreStr = ignoreCtrl.getIgnoreSchStr(schFullAlias);
		String fullStr = commonStr + ignoreStr;
		
        return fullStr;
    }
}
