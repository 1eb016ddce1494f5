/*
 * Chooses a column's placeholder text: null for nullable columns, which a StringBuilder appends as
 * the text null; two single quotes for string-like types; otherwise empty text.
 */
package com.seltatro.dbwrench.sql.generator;

import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;

public final class PlaceHolderTextGenerator {
	
	public String getPlaceHolderText(Column column) {
		if (column.getIsNullable()) { return null; }
		
		final IDataType dataType = column.getDataType();
		if (dataType.isStringLikeType()) { return "''"; }
		if (dataType.isDateLikeType()) {
		}
		return "";
	}

}
