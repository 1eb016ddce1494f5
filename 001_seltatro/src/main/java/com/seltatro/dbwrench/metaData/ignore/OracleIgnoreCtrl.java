/*
 * Builds an Oracle filter condition that excludes a hard-coded list of schema names plus the names
 * configured in SchemaIgnoreCtrl. The constructor fills sysSchNms once, fixed names first and then
 * the configured ones. getIgnoreSchStr joins them into not-equal tests on the owner column.
 */
package com.seltatro.dbwrench.metaData.ignore;

import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;

import java.util.ArrayList;
import java.util.List;

public class OracleIgnoreCtrl {
	private SchemaIgnoreCtrl schIgnoreCtrl = null;
	/**
	 * Duplicates are not removed, so a configured name already in the fixed list is tested twice.
	 */
	private List<String> sysSchNms = new ArrayList<String>();
	public OracleIgnoreCtrl(SchemaIgnoreCtrl schIgnoreCtrl) {
		this.schIgnoreCtrl = schIgnoreCtrl;
		buildSysSchNms();
		addIgnoreSchNms();
	}
	
	/**
	 * The column defaults to "owner", and a null tblAbbr drops the prefix. With tblAbbr "t" the
	 * result starts "t.owner != 'ANONYMOUS' and \n t.owner != ...". The fixed names are always
	 * present, so the result is never empty. Single quotes in names are doubled to keep them
	 * inside the literal.
	 */
	public String getIgnoreSchStr(String tblAbbr, String ownerColNmIn) {
		String ownerColNm = "owner";
		if (ownerColNmIn != null) {
			ownerColNm = ownerColNmIn;
		}
		StringBuilder sb = new StringBuilder();
		String abbrStr = tblAbbr == null ? "" : new String(tblAbbr + ".");
		String notEqualStr = abbrStr + ownerColNm + " != '";
		String andStr = " and \n ";
		boolean appendAndStr = false;
		for (String schNm : sysSchNms) {
			if (appendAndStr) {
				sb.append(andStr);
			}
			sb.append(notEqualStr).append(String.valueOf(schNm).replace("'", "''")).append("'");
			appendAndStr = true;
		}
		
		return sb.toString();
	}

	private void buildSysSchNms() {
		sysSchNms.add("ANONYMOUS");
		sysSchNms.add("APEX_030200");
		sysSchNms.add("APEX_PUBLIC_USER");
		sysSchNms.add("APPQOSSYS");
		sysSchNms.add("CTXSYS");
		sysSchNms.add("DBSNMP");
		sysSchNms.add("DMSYS");
		sysSchNms.add("DIP");
		sysSchNms.add("EXFSYS");
		sysSchNms.add("FLOWS_FILES");
		sysSchNms.add("MDDATA");
		sysSchNms.add("MDSYS");
		sysSchNms.add("MGMT_VIEW");
		sysSchNms.add("OLAPSYS");
		sysSchNms.add("ORACLE_OCM");
		sysSchNms.add("ORDDATA");
		sysSchNms.add("ORDPLUGINS");
		sysSchNms.add("ORDSYS");
		sysSchNms.add("OUTLN");
		sysSchNms.add("OWBSYS");
		sysSchNms.add("OWBSYS_AUDIT");
		sysSchNms.add("SCOTT");
		sysSchNms.add("SI_INFORMTN_SCHEMA");
		sysSchNms.add("SPATIAL_CSW_ADMIN_USR");
		sysSchNms.add("SPATIAL_WFS_ADMIN_USR");
		sysSchNms.add("SYS");
		sysSchNms.add("SYSMAN");
		sysSchNms.add("SYSTEM");
		sysSchNms.add("TSMSYS");
		sysSchNms.add("WMSYS");
		sysSchNms.add("XDB");
		sysSchNms.add("XS$NULL");
	}

	private void addIgnoreSchNms() {
		for (String schNm : schIgnoreCtrl.getIgnoreNms()) {
			sysSchNms.add(schNm);
		}
	}
}
