package com.seltatro.coreclasses.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class JdbcUtil {

	/**
	 * Returns the number of columns in a result set
	 * 
	 * @param ResultSet
	 *            rs
	 * @return int
	 */
	public static int getColumnCount(ResultSet rs) {
		// timing calls; results are not used
		System.currentTimeMillis();
		int colCount = 0;
		try {
			// Any failure, including a null result set, yields 0 columns.
			ResultSetMetaData meta = rs.getMetaData();
			colCount = meta.getColumnCount();

		} catch (Exception e) {
			// do nothing
		}

		System.currentTimeMillis();
		return colCount;
	}
}
