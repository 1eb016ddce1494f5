/*
 * Returned for isOracle configs; inherits the base alias text unchanged.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.alias;

final class OracleColumnAliasBldr extends BaseColumnAliasBldr {

	public OracleColumnAliasBldr() {
	}

}
