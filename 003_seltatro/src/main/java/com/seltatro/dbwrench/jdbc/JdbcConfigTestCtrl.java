/*
 * Runs a connection test for a JDBC configuration. doTest first rejects a null config, then opens
 * a connection through ConnectionFactory and closes it at once. Any failure there is rethrown as a
 * plain Exception whose message has passed through JdbcHelper.cleanMySqlConnErrMsg. The title and
 * help links are built from resources and constant addresses.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.element.InternetLink;
import com.seltatro.coreclasses.interfaces.ITestCtrl;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.db.JdbcHelper;
import com.seltatro.util.FileHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public final class JdbcConfigTestCtrl implements ITestCtrl
{
	public JdbcConfigTestCtrl(JdbcConfig config)
	{
		config_ = config;
	}

	@Override
	public void doTest() throws Exception
	{
		// validateObj runs outside testConnection's try block, so its IllegalArgumentException
		// keeps its own type and message.
		validateObj(config_);
		testConnection(config_);
	}

	private void testConnection(IConnectionConfig config) throws Exception
	{
		try
		{
			// A failure while closing also counts as a failed test, because close sits inside the
			// same try block.
			Connection conn = ConnectionFactory.getConnection(config);
			ConnectionFactory.close(conn);
		}
		catch (Exception ex)
		{
			String cleanMsg = JdbcHelper.cleanMySqlConnErrMsg(ex.getMessage());
			// Only the cleaned message is kept; the caught exception's type and stack trace are
			// not attached.
			throw new Exception(cleanMsg);
		}
	}
//	END// connection test

	@Override
	public String getTitle()
	{
		return FileHelper.getResource("test.connection.title");
	}

	private void validateObj(Object obj) throws Exception
	{
		if (obj == null)
			throw new IllegalArgumentException(FileHelper.getResource("connection.not.defined"));
	}

	@Override
	public List<InternetLink> getHelpLinks()
	{
		List<InternetLink> links = new ArrayList<InternetLink>();
		links.add(new InternetLink("View sample connection configurations", SAMPLES_URL));
		links.add(new InternetLink("View connection configuration FAQ", FAQ_URL));

		return links;
	}

	private JdbcConfig config_;

	public static final String FAQ_URL = "http://www.tool-vendor.example/faq/faq_base.shtml#connections";
	public static final String SAMPLES_URL = "http://www.tool-vendor.example/faq/sample_conns/conns_sample_base.shtml";
}
