/*
 * Callback that tells an observer which JdbcConfig is now current.
 */
package com.seltatro.dbwrench.jdbc;

public interface IJdbcConfigObserver
{
	void setCurrentConfig(JdbcConfig config);
}
