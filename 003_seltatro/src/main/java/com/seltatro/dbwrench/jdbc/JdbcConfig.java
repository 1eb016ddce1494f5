package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.db.DbConfig;
import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.IIconable;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.metaData.JdbcMetaDataCtrl;
import com.seltatro.dbwrench.metaData.MsSqlServerMetaDataCtrl;
import com.seltatro.dbwrench.metaData.MySqlMetaDataCtrl;
import com.seltatro.dbwrench.metaData.OdbcAccessMetaDataCtrl;
import com.seltatro.dbwrench.metaData.OracleMetaDataCtrl;
import com.seltatro.dbwrench.metaData.PostgreSqlMetaDataCtrl;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.script.compare.IDbmsCompareCtrl;
import com.seltatro.dbwrench.script.compare.MsAccessCompareCtrl;
import com.seltatro.dbwrench.script.compare.MySqlCompareCtrl;
import com.seltatro.dbwrench.script.compare.OracleCompareCtrl;
import com.seltatro.dbwrench.script.compare.PsqlCompareCtrl;
import com.seltatro.dbwrench.script.compare.SqlSvrCompareCtrl;
import com.seltatro.dbwrench.script.converter.IDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MsAccessDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MsSqlServerDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MySqlDataTypeConverter;
import com.seltatro.dbwrench.script.converter.OracleDataTypeConverter;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;
import com.seltatro.dbwrench.script.svrSync.ISvrSyncCtrl;
import com.seltatro.dbwrench.script.svrSync.MySqlSvrSyncCtrl;
import com.seltatro.dbwrench.script.svrSync.PsqlSvrSyncCtrl;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Contains details to connect to a JDBC database. Both this class and/or MetaDataCtrl classes are the only classes
 * that concerns JDBC. Once those have finished their operations, the data is represented by Schema Object Maps. */
public final class JdbcConfig implements IConnectionConfig, Identifiable, IIconable, IDbmsFunctionality, IXmlable, IConfirmRemove {
/****************************************
/* SAMPLE VALUES FOR EACH DATABASE TYPE:
/*
/* mySQL:
/* 	Server					localhost
/* 	DBMS					MySQL
/* 	Database				information_schema
/* 	User Name				root
/* 	Password					password
/*
/* PostgreSQL:
/* 	Server					localhost
/* 	DBMS					PostgreSQL
/* 	Database				template1
/* 	Password					password
/****************************************/
	
	/* User chosen configuration settings */
	private Dbms dbms_;
	private String server_;
	/**
	 * Used only to build the MS Access URL, but toString needs it non-null for every Dbms.
	 */
	private String dsn_; // (NECESSARY FOR ODBC ONLY)
	private String dbName_;
	private String userName_;
	private String pWord_;
	private String driverClassName_;
	/**
	 * Starts empty so that no parameters are attached until setOptionalParams is called.
	 */
	private String optionalParams_ = "";
	
	private int port_;

	private boolean ssl_ = false; // Only used by PostgreSQL AFAIK.
	private Version version_ = null;

	/** Schemas to ignore when setting up the SchemaMaps and loading all schema details from a server. */
	private SchemaIgnoreCtrl schemaIgnoreCtrl = new SchemaIgnoreCtrl();

	/** PostgreSQL data type converter bound to this config. */
	private PostgreSqlDataTypeConverter psqlDataTypeConv_;
	/**
	 * Shared by all configs, because these converters hold no per-config state set here.
	 */
	private static MsSqlServerDataTypeConverter msSqlServerDataTypeConverter__ = new MsSqlServerDataTypeConverter();
	private static MsAccessDataTypeConverter msAccessDataTypeConverter__ = new MsAccessDataTypeConverter();
	private static MySqlDataTypeConverter mysqlDataTypeConverter__ = new MySqlDataTypeConverter();
	private static OracleDataTypeConverter oracleDataTypeConv_ = new OracleDataTypeConverter();
	
	/** Generic configs is used to lazily load generic configs when required. Do not use directly. 
	 * Call getGenericConfigs() instead. @link getGenericConfigs */
	public static List genericConfigs__ = null;
	

	public static final String XML_PLURAL = "JdbcConfigs";
	
	public static final String LOCAL_HOST = "localhost";
	public static final String HD_NAME = "Name";
	public static final String HD_DBMS = "DBMS";
	public static final String XML_DBMS = "DbmsName";
	public static final String HD_SERVER = "Server";
	public static final String HD_DB_NAME = "Database";
	public static final String HD_DSN = "Dsn"; // NECESSARY FOR ODBC
	public static final String HD_DRIVER = "Driver";
	public static final String HD_USER_NAME = "User Name";
	public static final String XML_USER_NAME = "UserName";
	public static final String HD_PASSWORD = "Password";
	public static final String HD_OPTIONAL = "OptParam";
	public static final String HD_PORT = "Port";
	public static final String HD_SSL = "ssl";

	/**
	 * Lowest PostgreSQL version for which supportsPgProcArgNms returns true.
	 */
	public static final Version VER_PG_PROC_ARG_NMS = new Version("8.0.0");

	/** Primary constructor to create a JdbcConfig */
	public JdbcConfig(String dbmsName, String server, String dbName, String dsn,
			String userName, String passWord, int port, String driverClassName) throws IllegalArgumentException {
		dbms_ = Dbms.getDbms(dbmsName);
		server_ = server;
		dbName_ = dbName;
		dsn_ = dsn;
		userName_ = userName;
		pWord_ = passWord;
		port_ = port;
		driverClassName_ = driverClassName;
		// Created per instance, unlike the static converters, because it is bound to this config.
		// checkValues must stay last so that every field it reads is already assigned.
		psqlDataTypeConv_ = new PostgreSqlDataTypeConverter(this);
		checkValues();
	}

	/** Set if SSL is used (Only applicable to PostgreSQL for now). */
	public void setSSL(boolean ssl) { ssl_ = ssl; }
	public void setOptionalParams(String optionalParams) { optionalParams_ = optionalParams; }
	
	/**
	 * The driver class name must pass Validator.isStringValid. A non-generic MS Access config also
	 * needs a DSN, because its URL is built from the DSN alone. Generic configs are exempt because
	 * getGenericConfig passes an empty DSN. For Access, the server must be non-null because
	 * isGeneric dereferences it.
	 */
	private void checkValues() throws IllegalArgumentException {
		if(!Validator.isStringValid(driverClassName_)) {
			throw new IllegalArgumentException(App.getResource("err.jdbc.driver.not.specified"));
		}

		String name = dbms_.getName();
		// Matched case-insensitively here, whereas getMetaDataCtrl compares Dbms names exactly.
		boolean isAccess = (name.equalsIgnoreCase("MS Access"));
		if(isAccess && !isGeneric()) 
		{
			// Check for empty DSN
			if(!Validator.isStringValid(dsn_)) {
				throw new IllegalArgumentException("An ODBC DSN name must be specified");
			}
		}
	}

	@Override
	/** Implementation of Object.equals() */
	public boolean equals(Object o) {
		if(o == null) { return false; }
		if(o == this) { return true; }
		if(!(o instanceof JdbcConfig)) { return false; }
		JdbcConfig other = (JdbcConfig)o;
		// SSL, version and the schema ignore settings are not compared. A null string field on the
		// other object makes the matching equals call throw NullPointerException.
		if(other.getDbmsId() != this.getDbmsId()) { return false; }
		if(!other.getServer().equals(this.getServer())) { return false; }
		if(!other.getObjectInstanceName().equals(this.getObjectInstanceName())) { return false; }
		if(!other.getDsn().equals(this.getDsn())) { return false; }
		if(!other.getUserName().equals(this.getUserName())) { return false; }
		if(!other.getPassword().equals(this.getPassword())) { return false; }
		if(!other.getOptionalParams().equals(this.getOptionalParams())) { return false; }
		if(other.getPort() != this.getPort()) { return false; }
		if(!other.getDriverClassName().equals(this.getDriverClassName())) { return false; }
		return true;
	}

	/** Check if this object is set to confirm removal or not. */
	@Override
	public boolean getConfirmRemove() { return false; }

	/** @return The name of this class. */
	public static String clazz() { return "JdbcConfig"; }

	/** @return The Dbms type for this connection config. */
	public Dbms getDbms() { return dbms_; }

	/** @return The ODBC Dsn name. If empty, then not used. */
	public String getDsn() { return dsn_; }

	/** Get optional parameters if any. These optional parameters will be added to the end of the Connection string.
	 * In the case of SQL Server, optional parameters must be of the format "param1Name=param1Value;param2Name=param2Value" etc.
	 * @return Optional parameters. */
	public String getOptionalParams() { return optionalParams_; }

	/** @return if this connection is SSL or not. */
	@Override
	public boolean getSSL() { return ssl_;  }

	/** @return List of SchemaIgnore objects for the current JdbcConfig. */
	public SchemaIgnoreCtrl getSchemaIgnoreCtrl() { return schemaIgnoreCtrl; }
	public void setSchemaIgnoreCtrl(SchemaIgnoreCtrl schemaIgnoreCtrl) { this.schemaIgnoreCtrl = schemaIgnoreCtrl; }

	@Override
	public String toString() {
		String str = dbms_.getName() + ": ";
		// The DSN must be non-null. A non-empty DSN is shown on its own; otherwise the output
		// looks like "PostgreSql: \\localhost\template1".
		if(dsn_.length() > 0) {
			str += dsn_;
		}
		else {
			str = str + "\\\\" + server_ + "\\" + this.getObjectInstanceName();
		}
		return str;
	}
	
	/** Comma separated list of all the configuration settings. */
	public String toStringDetailed() {
		StringBuffer sb = new StringBuffer();
		sb.append(dbms_.getName());
		sb.append(", ").append(this.getServer());
		sb.append(", ").append(this.getObjectInstanceName());
		sb.append(", ").append(this.getDsn());
		sb.append(", ").append(this.getUserName());
		sb.append(", ").append(this.getPassword());
		sb.append(", ").append(this.getPort());
		sb.append(", ").append(this.getDriverClassName());
		sb.append(", ").append(this.getSSL());
		sb.append(", ").append(this.getOptionalParams());
		return sb.toString();
	}

	/**
	 * Tag names match those written by asXmlElement. The Name element is not read back, since
	 * getName derives it from the connection string. SSL is an attribute, not a child element.
	 */
	public static JdbcConfig fromXml(Element element) {
		String dbmsName = XmlHelper.getFirstElementValue(element, "DbmsName");
		String server = XmlHelper.getFirstElementValue(element, "Server");
		String dbName = XmlHelper.getFirstElementValue(element, "Database");
		String dsn = XmlHelper.getFirstElementValue(element, "Dsn");
		String driverClassName = XmlHelper.getFirstElementValue(element, "Driver");
		String userName = XmlHelper.getFirstElementValue(element, "UserName");
		String pwd = XmlHelper.getFirstElementValue(element, "Password");
		String optionalParams = XmlHelper.getFirstElementValue(element, "OptParam");
		int port = XmlHelper.getElementValueInt( XmlHelper.getFirstElementByTagName(element, "Port") );
		boolean ssl = XmlHelper.getAttrBool(element, "ssl");

		// SSL and optional parameters are set after construction, so checkValues never sees them.
		// It does not read them.
		JdbcConfig newCfg = new JdbcConfig(dbmsName, server, dbName, dsn, userName, pwd, port, driverClassName);
		newCfg.setSSL(ssl);
		newCfg.setOptionalParams(optionalParams);

		Element elmIgnoreCtrl = XmlHelper.getFirstElementByTagName(element, "ignoreSchemas");
		// With no ignoreSchemas element, the empty SchemaIgnoreCtrl created with the field is
		// kept.
		if(elmIgnoreCtrl != null) {
			newCfg.setSchemaIgnoreCtrl( SchemaIgnoreCtrl.fromXml(elmIgnoreCtrl) );
		}
			
		return newCfg;
	}

	/** Get the properties required to make a connection.
	 * @return Properties object filled with user name and pwd. */
	@Override
	public Properties getProps() {
		// Properties.setProperty throws NullPointerException for a null value, so the user name
		// and password must be non-null here.
		Properties props = new Properties();
		props.setProperty("user", this.getUserName());
		props.setProperty("password", this.getPassword());
		addSqlSvrOptProps(props);
		return props;
	}
	
	/** If SQL Server does have optional parameters, then add them to the Properties object.
	 * @param props Properties object to which the optional parameters will be added (if this JdbcConfig object is SQL Server). */
	private void addSqlSvrOptProps(Properties props) {
		/* Check if SQL Server, since these optional parameters are only valid for SQL Server. */
		if(this.isSqlSvr()) {
			/* Now check if optional parameters are set or not. */
			if(this.areOptionalParametersSet()) {
				/* These parameters are separated by semicolons, so split them out first... */
				String[] params = optionalParams_.split(";");
				/* These parameters are Name=Value format, so we break them out again.... */
				for(int i = 0; i < params.length; i++) {
					String param = params[i];
					String[] parts = param.split("=");
					if(parts.length == 2) {
						String key = parts[0];
						String value = parts[1];
						props.setProperty(key, value);
					}
					else {
						LogUtil.logErr("Connection Config warning: SQL Server optional parameters names and values need to be separated by '='. \n\t These optional parameters seem invalid: " + param);
					}
				} // end for
			}
		}
	}

	/** Get class for retrieving meta data from the server;	
	 * @return IMetaDataCtrl object for the Connection Config. */
	public IMetaDataCtrl getMetaDataCtrl() {
		// Returns null after logging when the name matches none of these, so callers must handle
		// null.
		IMetaDataCtrl ctrl = null;
		String dbmsName = dbms_.getName();
		if(dbmsName.equals( "MySql" )) {
			ctrl = new MySqlMetaDataCtrl(this);
		}
		else if(dbmsName.equals( "PostgreSql" )) {
			ctrl = new PostgreSqlMetaDataCtrl(this);
		}
		else if(dbmsName.equals( "MS Access" )) {
			ctrl = getMsAccessMetaDataCtrl();
		}
		else if(dbmsName.equals( "MS SQL Server" )) {
			ctrl = new MsSqlServerMetaDataCtrl(this);
		}
		else if(dbmsName.equals( "Oracle" )) {
			ctrl = new OracleMetaDataCtrl(this);
		}
		else {
			LogUtil.logErr("JdbcConfig.getMetaDataCtrl dbmsName: " + dbmsName + " did not match known Dbms names.");
		}
		return ctrl;
	}

	private IMetaDataCtrl getMsAccessMetaDataCtrl() {
		// Picks the ODBC reader when the driver name contains "ODBC", and the generic JDBC reader
		// otherwise.
		if(this.isOdbcDriver()) {
			return new OdbcAccessMetaDataCtrl(this);
		}
		
		return new JdbcMetaDataCtrl(this);
	}

	/** @return true if a connection could be obtained with this config. false if not. */
	public boolean canConnect() {
		boolean success = false;
		// Returns false when the factory returns null or throws SQLException. Other exceptions
		// propagate.
		try {
			Connection conn = ConnectionFactory.getConnection(this);
			if(conn != null) success = true;
		}
		catch (SQLException e) {
			// Fail by default.
		}
		return success;
	}

	/** ODBC or normal JDBC driver? We need this for some things like limit clause since Ms Access 
	 * behaves differently as an ODBC source compared to as a Jdbc source. */
	public boolean isOdbcDriver() {
		// Case-insensitive substring test. For example, "sun.jdbc.odbc.JdbcOdbcDriver" counts as
		// ODBC.
		return driverClassName_.toUpperCase().indexOf("ODBC") >= 0;
	}

	public DbConfig asDbConfig() {
		return new DbConfig(dbms_.getId(), this.getServer(), this.getObjectInstanceName(), this.getUserName(), this.getPassword());
	}

	public void setVersion(Version version) {
		version_ = version;
	}

	/** Get a database version. This may be null */
	public Version getVersion() { return version_; }

	/** Get a "generic" set of connection config details. TODO: Hard-coded, should be externalized to an XML file. */
	public static JdbcConfig getGenericConfig(String dbmsName) {
		// "[Generic]" as the server is what isGeneric tests for, and port 0 keeps the port out of
		// the URL.
		Dbms dbms = Dbms.getDbms(dbmsName);
		String driverName = dbms.getDefaultDriverName();
		JdbcConfig cfg = new JdbcConfig(dbmsName,
				"[Generic]",
				"",
				"",
				"",
				"",
				0,
				driverName);
		if(dbmsName != "MS Access") {
			cfg.setVersion( getDefaultVersion( dbmsName ) );
		}
		return cfg;
	}
	
	/** Lazy loaded, these are all the generic configs to be used in menus for quick start connections. */
	public static List getGenericConfigs() {
		// Built once on first call and then shared. The insertion order is the menu order, and
		// changes to the returned list affect every later caller.
		if(genericConfigs__ == null) {
			genericConfigs__ = new ArrayList();
			genericConfigs__.add( JdbcConfig.getGenericConfig( "PostgreSql" ) );
			genericConfigs__.add( JdbcConfig.getGenericConfig( "MySql" ) );
			genericConfigs__.add( JdbcConfig.getGenericConfig( "MS SQL Server" ) );
			genericConfigs__.add( JdbcConfig.getGenericConfig( "Oracle" ) );
			genericConfigs__.add( JdbcConfig.getGenericConfig( "MS Access" ) );
		}
		return genericConfigs__;
	}

	// TODO : Shouldn't really hard code (Again!)... shouldn't really be in this class anyway.
	private static Version getDefaultVersion(String dbmsName) {
		// Returns null for Oracle and MS Access, so every version check on such a config returns
		// false.
		Version version = null;
		if(dbmsName.equals("MS SQL Server")) {
			version = new Version("2005");
		}
		else if(dbmsName.equals("PostgreSql")) {
			version = new Version("8.0");
		}
		else if(dbmsName.equals("MySql")) {
			version = new Version("5.0");
		}
		return version;
	}
	
	/** Determines if this JdbcConfig object is for a generic database. 
	 * @see getGenericConfig.
	 * @return true if this object is generic only. */
	public boolean isGeneric() {
		// Case-insensitive, so "[GENERIC]" also counts.
		return getServer().equalsIgnoreCase("[Generic]");
	}

	/** Check if the Dbms to which the current JdbcConfig object is set to connect is SQL Server or not.
	* @return true if Dbms is SQL Server. */
	public boolean isSqlSvr() {
		return dbms_.isSqlSvr();
	}

	/** Check if the Dbms to which the current JdbcConfig object is set to connect is PostgreSQL or not.
	 * @return true if Dbms is PostgreSQL. */
	public boolean isPsql() {
		return dbms_.isPsql();
	}

	/** Check if the Dbms to which the current JdbcConfig object is set to connect is MySQL or not.
	 * @return true if Dbms is MySQL. */
	public boolean isMySql() {
		return dbms_.isMySql();
	}

	/** Check if the Dbms to which the current JdbcConfig object is set to connect is Oracle or not.
	 * @return true if Dbms is Oracle. */
	public boolean isOracle() {
		return dbms_.isOracle();
	}

	/** Check if the Dbms to which the current JdbcConfig object is set to connect is Microsoft Access or not.
	 * Note: MS Access can be a desktop database file. 
	 * @return true if Dbms is Microsoft Access. */
	public boolean isMsAccess() {
		return dbms_.isMsAccess();
	}

	/** @return true if the current connection config's Dbms is SQL Server 2005 */
	public boolean isSqlSvr2005() {
		// Only the first version level is compared, so "2005" and "2005.1" both match.
		boolean isSqll2005 = false;
		if(this.isSqlSvr() && version_ != null) {
			if(version_.getLevel1().intValue() == 2005) {
				isSqll2005 = true;
			}
		}
		return isSqll2005;
	}
	
	public boolean isSqlSvr2000() {
		boolean isMatch = false;
		if(isSqlSvr() && version_ != null) {
			if(version_.getLevel1().intValue() == 2000) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	/**
	 * 
	 * @return true if the current connection config's Dbms is PostgreSQL version 8.1 
	 */
	public boolean isPsql81() {
		boolean is81 = false;
		if(isPsql() && version_ != null) {
			// Requires exactly 8.1, so 8.10 does not match.
			if(version_.getLevel1().intValue() == 8) {
				if(version_.getLevel2().intValue() == 1) {
					is81 = true;
				}
			}
		}
		return is81;
	}

	/**
	 * 
	 * @return true if the current connection config's Dbms is PostgreSQL version 8.0, 8.1 or 8.2 etc
	 */
	public boolean isPsql8() {
		// Any 8.x, including 8.1 and 8.3.
		boolean isMatch = false;
		if(isPsql() && version_ != null) {
			if(version_.getLevel1().intValue() == 8) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	/**
	 * 
	 * @return true if the current connection config's Dbms is PostgreSQL version 8.3 
	 */
	public boolean isPsql83() {
		boolean isMatch = false;
		if(isPsql() && version_ != null) {
			if(version_.getLevel1().intValue() == 8) {
				if(version_.getLevel2().intValue() == 3) {
					isMatch = true;
				}
			}
		}
		return isMatch;
	}
	
	/**
	 * 
	 * @return true if the current connection config's Dbms is PostgreSQL version 9.x 
	 */
	public boolean isPsql9() {
		boolean isMatch = false;
		if(isPsql() && version_ != null) {
			if(version_.getLevel1().intValue() == 9) {
				isMatch = true;
			}
		}
		return isMatch;
	}

	/**
	 * 
	 * @return true if the current connection config's Dbms is MySQL version 5.x. 
	 */
	public boolean isMySql5() {
		boolean isVersion = false;
		if(isMySql() && version_ != null) {
			// Any 5.x, including 5.5. supportsView relies on this.
			if(version_.getLevel1().intValue() == 5) {
				isVersion = true;
			}
		}
		return isVersion;
	}

	/**
	 * 
	 * @return true if the current connection config's Dbms is MySQL version 5.5.x. 
	 */
	public boolean isMySql55() {
		boolean isVersion = false;
		if(isMySql() && version_ != null) {
			if(version_.getLevel1().intValue() == 5) {
				if(version_.getLevel2().intValue() == 5) {
					isVersion = true;
				}
			}
		}
		return isVersion;
	}

	/** @return name of JDBC driver class */
	@Override
	public String getDriverClassName() { return driverClassName_; }
	/** @return Get the name of the server */
	@Override
	public String getServer() { return server_; }
	/** @return Get the name of the database */
	@Override
	public String getObjectInstanceName() { return dbName_; }
	/** @return Get the user name used to connect to the database via this connection configuration */
	@Override
	public String getUserName() { return userName_; }
	/** @return Get the password used to connect to the database via this connection configuration */
	@Override
	public String getPassword() { return pWord_; }
	/** @return Get the port number used to connect to the database. If no port, this should be zero. */
	@Override
	public int getPort() { return port_; }

	/** @return The name of this class. */
	public static String getClassName() { return clazz(); }
	
	/** Generate a new connections Jdbc URL based on the values in this figuration object.
	 * @return the connection string for this configuration. */
	@Override
	public String getConnectionString() {
		int id = dbms_.getId();
		String str = "jdbc:";
		String portStr = getPortStr();
		switch (id) {
			// Ids 0 to 4 here must match Dbms ids and the same switch in getSvrSyncCtrl and
			// getDbmsCompareCtrl. Any other id goes to throwProgrammingException.
			case 0: // MySQL
				str += "mysql" + "://" + server_ + portStr + "/" + dbName_;
				str = attachOptParams(str);
				break;
			case 1: // PostgreSQL
				str += "postgresql" + "://" + server_ + portStr + "/" + dbName_;
				str = attachOptParams(str);
				break;
			case 2: // MS Access
				str += "odbc:" + dsn_;
				break;
			case 3: // SQL Server
				str += "jtds:sqlserver://" + server_ + portStr + ";databasename=" + dbName_;
				break;
			case 4: { // Oracle
				// A server starting with "//" selects the service form. For example, "//dbhost"
				// with port 1521 and database ORCL gives "jdbc:oracle:thin:@//dbhost:1521/ORCL",
				// while "dbhost" gives "jdbc:oracle:thin:@dbhost:1521:ORCL".
				boolean isConnViaService = this.isOracleConnViaService(server_);
				String delim = isConnViaService ? "/" : ":"; 
				str += "oracle:thin:@" + server_ + portStr + delim + dbName_;
				str = attachOptParams(str);
				break;
			}
			default:
				StrHelper.throwProgrammingException("JdbcConfig.getConnectionString() - Unrecognized Dbms Id.");
		}
		return str;
	}

	private boolean areOptionalParametersSet() {
		return Validator.isStringValid(optionalParams_);
	}
	
	/**
	 * Appends the optional parameters verbatim, preceded by "?" for MySQL and ";" otherwise. For
	 * example, PostgreSQL with "ssl=true" gives ".../template1;ssl=true". When no parameters are
	 * set, the URL is returned unchanged.
	 */
	private String attachOptParams(String str) {
		String outStr = str;
		if(areOptionalParametersSet()) {
			String delim = ";";
			if(isMySql()) {
				// MySQL needs a "?" to separate the optional properties.
				delim = "?";
			}
			outStr += delim + optionalParams_;
		}
		return outStr;
	}
	
	private String getPortStr() {
		// A port of 0 or below is omitted. For example, 5432 gives ":5432".
		return (port_) > 0 ? ":" + port_ : "";
	}
	
	/** Get the data type cast/REPLACE method. */
	public String getReplaceStr() {
		return dbms_.getReplaceStr();
	}
	
	/** @return server synchronization controller object for the current connection/database type */
	public ISvrSyncCtrl getSvrSyncCtrl() {
		// MS Access, SQL Server and Oracle have no sync controller and return null.
		ISvrSyncCtrl ctrl = null;
		switch (this.getDbmsId()) {
			case 0: // MySQL
				ctrl = new MySqlSvrSyncCtrl(this);
				break;
			case 1: // PostgreSQL
				ctrl = new PsqlSvrSyncCtrl(this);
				break;
			case 2: // MS Access
				ctrl = null;
				break;
			case 3: // SQL Server
				ctrl = null;
				break;
			case 4: // Oracle
				ctrl = null;
				break;
			default:
				StrHelper.throwProgrammingException("JdbcConfig.getSvrSyncCtrl() - Unrecognized Dbms Id.");
		}
		return ctrl;
	}
	
	/** Get the procedure/function word for the database. e.g Use "procedure" for MySQL and "function" for PostgreSQL. 
	 * Constructing the definition of a procedure requires this as a parameter(s).
	 * @return The word used to specify a procedure or function respectively. */
	public String getProcWord() {
		return dbms_.getProcWord(); 
	}

	public String getFormattedName(INamed named) {
		return dbms_.getFormattedName( named ); 
	}

	/** Get a safe for-engine name that is by default surrounded by double quotes where appropriate (e.g for PostgreSQL)
	 * @param idf Identifiable object.
	 * @return Identifiable's name in a safe format appropriate for the engine. This is only applicable when the getDblEnquoteOn() returns true. */
	public String getForEngNm(Identifiable idf) {
		// Schema qualification is applied only when the engine supports schemas. Otherwise the
		// bare name is formatted.
		if(idf instanceof ISchemaObj && supportsSchemas()) 
		{
			boolean doDblQuote = this.getDoDblQuote(idf);
			IStrEscapeCtrl strEscapeCtrl = this.getStrEscapeCtrl();
			ISchemaObj schemObj = (ISchemaObj)idf;
			return schemObj.getForEngNm(idf.getName(), this.supportsSchemas(), doDblQuote, strEscapeCtrl);
		}
		else if(isOracle() && (idf instanceof Index)) {
			// Oracle indexes are prefixed with their table's schema name.
			Index idx = (Index)idf;
			// The index's table and that table's schema must be non-null. The dotted
			// "schema.index" string is formatted as a single name.
			Schema sch = idx.getTable().getSchema();
			return this.getFormattedName( sch.getName() + "." + idx.getName()); 
		}

		// Top-level object, so no schema is used.
		return getFormattedName( idf.getName() );
	}

	private IStrEscapeCtrl getStrEscapeCtrl() {
		return dbms_.getStrEscapeCtrl();
	}

	/** @return Name of an identifiable object in the correct format, where dot notation may or may not be supported.
	 * Only the part before the first dot of the name is used. */
	public String getForEngNmMaybeDotNoted(Identifiable idf) {
		String rawNm = idf.getName(); 
		String idfNmOnly = null;
		boolean doDblQuote = this.getDoDblQuote(idf);
		// Only a dot after the first character splits the name, so "sales.orders" gives "sales"
		// and ".orders" stays whole. The double-quote decision above is made on the full name, not
		// the trimmed part.
		if(rawNm.indexOf(".") > 0) {
			String parts[] = rawNm.split("\\.");
			idfNmOnly = parts[0];
		}
		else {
			idfNmOnly = rawNm;
		}

		if(idf instanceof ISchemaObj && supportsSchemas()) {
			ISchemaObj schemObj = (ISchemaObj)idf;
			IStrEscapeCtrl strEscapeCtrl = this.getStrEscapeCtrl();
			return schemObj.getForEngNm(idfNmOnly, this.supportsSchemas(), doDblQuote, strEscapeCtrl);
		}

		// Top-level object, so no schema is used.
		return getFormattedName( idfNmOnly );
	}

	/**
	 * Dot-notable objects are checked by their dotted full name rather than the bare name.
	 */
	private boolean getDoDblQuote(Identifiable idf) {
		String fullNm;
		if(idf instanceof IDotNotable) {
			fullNm = ((IDotNotable)idf).getDotNote();
		}
		else {
			fullNm = idf.getName();
		}
		return dbms_.checkDblQuotePsqlNm(fullNm);
	}
	
	/** Double quote the correct for a for-engine name if this is a PostgreSQL database. If not PostgreSQL, then
	 * this is disabled and instead, the default setting is to do nothing */
	public boolean getDblEnquoteOn() {
		return dbms_.getDblEnquoteOn(); 
	}
	
	/** Get the formatted name from the parameter such that it is suitable for directly constructing a DDL script.
	 * @param name Name of schema element.
	 * @return The schema element's name as a formatted String, to safely incorporate into the DDL. */
	public String getFormattedName(String name) {
		return dbms_.getFormattedName( name ); 
	}

	
	/** Format a list of names as a comma separated list for the Dbms. */
	public String getFormattedCsv(List names) {
		return dbms_.getFormattedCsv( names ); 
	}
	
	/** @return comma separated list of the index's column definitions for DDL */
	public String getFormattedIndexColumnNamesCsv(Index index) {
		List<String> colNms = new ArrayList<String>();
		// Null columns and null DDL fragments are skipped. An index with no columns yields the
		// Dbms formatting of an empty list.
		for (IIndexColumn indexColumn : index.getIndexColumns()) {
			if(indexColumn != null) {
				String inIndexDdl = indexColumn.getInIndexDdl();
				if(inIndexDdl != null) {
					colNms.add(inIndexDdl);
				}
			}
		}
		return dbms_.getFormattedCsv( colNms );
	}

	/** @return the DBMS specific SQL for getting the date/time right now, formatted in the correct manner. */
	public String getNowStr() {
		return dbms_.getNowStr();
	}
	
	/** Convenience method for storing in map data structures. Don't supply localized versions here? */
	@Override
	public String getMapName() { return clazz(); }

	/** @return connection string */
	@Override
	public String getName() { return getConnectionString(); }
	/**
	 * The name is the connection string, so it can only change through the fields it is built
	 * from.
	 */
	@Override
	public void setName(String newName) {
		// Cannot change for JdbcConfig object, set in constructor.
	}

	/** Get the displayable class name. Useful for GUI elements. */
	@Override
	public String getDisplayClzNm() { return this.getMapName(); } //TODO : "Rdbms connection"? Upon consideration GUIs should use a lookup for their Strings.
	/** Get the displayable PLURAL class name. Useful for GUI elements. */
	@Override
	public String getDisplayClzPlural() { return this.getDisplayClzNm() + "s"; }

	/** @return description */
	public String getDesc() {
		// For example, "PostgreSql:localhost:5432/template1".
		return dbms_.getName() + ":" + server_ + this.getPortStr() + "/" + dbName_;
	}

	/** @return Xml element. */
	@Override
	public Element asXmlElement() {
		// Each call creates a new Document. Per DOM rules, a caller adding this element to another
		// document must import or adopt it first.
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(this.getMapName());
		XmlHelper.addElementSimple(doc, element, HD_NAME, this.getName());
		XmlHelper.addElementSimple(doc, element, "DbmsName", dbms_.getName());
		XmlHelper.addElementSimple(doc, element, HD_SERVER, server_);
		XmlHelper.addElementSimple(doc, element, HD_DB_NAME, dbName_);
		XmlHelper.addElementSimple(doc, element, HD_DSN, dsn_);
		XmlHelper.addElementSimple(doc, element, HD_DRIVER, driverClassName_);
		XmlHelper.addElementSimple(doc, element, XML_USER_NAME, userName_);
		XmlHelper.addElementSimple(doc, element, HD_PASSWORD, pWord_);
		XmlHelper.addElementSimple(doc, element, HD_PORT, port_);
		XmlHelper.addElementSimple(doc, element, HD_OPTIONAL, optionalParams_);
		// Written as an attribute so that fromXml's getAttrBool reads it back.
		XmlHelper.setAttr(element, HD_SSL, this.getSSL());
		
		element.appendChild( this.schemaIgnoreCtrl.asXmlElement(doc) );
		
		return element;	
	}	

	/** @return Icon url image */
	@Override
	public URL getIconUrl() { return dbms_.getIconUrl(); }
	/** Get SQL for the "auto number" functionality. The syntax of this SQL depends on the specific implementation of the Dbms server engine.
	 * @param column Column where auto number will be applied.
	 * @param seed Initial number
	 * @param increment Number to increment by each time.
	 * @return SQL for creating automatically incrementing column. (Note this doesn't include the alter clause "alter column ..." etc) */
	@Override
	public String getAutoNumberSql(Column column, int seed, int increment) { return dbms_.getAutoNumberSql(column, seed, increment); }
	
	/** @return SQL for finding top 1 record. */
	@Override
	public String getLimitOneSql(String tableName) { return dbms_.getLimitOneSql(tableName); }
	
	/** @return true if engine supports foreign key */
	@Override
	public boolean supportsForeignKey() { return dbms_.supportsForeignKey(); }
	/** @return true if engine supports stored procedure */
	@Override
	public boolean supportsStoredProcedure() { return dbms_.supportsStoredProcedure(); }
	/** @return true if engine supports custom types */
	public boolean supportsCustomTypes() { return dbms_.supportsCustomTypes(); }
	/** @return true if engine supports transaction */
	@Override
	public boolean supportsTransaction() { return dbms_.supportsTransaction(); }
	/** @return true if engine supports trigger */
	@Override
	public boolean supportsTrigger() { return dbms_.supportsTrigger(); }
	/** @return true if engine supports database clause */
	@Override
	public boolean supportsUseDatabase() { return dbms_.supportsUseDatabase(); }
	/** @return true if engine supports clustered index */
	@Override
	public boolean supportsClusteredIndex() { return dbms_.supportsClusteredIndex(); }
	/** @return true if engine supports mixed case names */
	@Override
	public boolean supportsMixedCase() { return dbms_.supportsMixedCase(); }
	/** @return true if engine supports schemas. */
	@Override
	public boolean supportsSchemas() { return dbms_.supportsSchemas(); }
	/** @return true if engine supports sequence objects. */
	@Override
	public boolean supportsSequences() { return dbms_.supportsSequences(); }
	/** Check the version of the Dbms to see if it supports procedure argument detail names or not. These are useful for:
	 * a) Comparison imports based on argument names rather than Return type, etc.
	 * @return true if the version is PostgreSQL of a high enough version */
	public boolean supportsPgProcArgNms() {
		if(!isPsql()) { return false; }
		if(this.getVersion() == null) { return false; }
		// A null version or a non-PostgreSQL Dbms always gives false.
		return this.getVersion().compareTo( VER_PG_PROC_ARG_NMS ) >= 0;
	}
	/** @return true if engine supports views. */
	@Override
	public boolean supportsView() { 
		// MySQL 5 is treated as supporting views regardless of what the Dbms reports.
		if(this.isMySql5()) { return true; }
		return dbms_.supportsView();
	}

	/** @return true if schema names should be used as a prefix for the given schema's objects. */
	public boolean getUseSchemaPrefix(Schema schema) {
		// SQL Server always prefixes. Other engines need schema support and more than one schema
		// in the database.
		if( this.isSqlSvr() ) { return true; } // SQL Server objects are always prefixed with their schema.
		return this.supportsSchemas() && schema.getDbHasManySchemas(); 
	}

	/** Get a Dbms specific data types converter for converting between Dbms data types. (e.g PostgreSQL UUID => MySQL ???)
	 * @return null if not Dbms specific. */
	public IDataTypeConverter getDataTypeConverter() {
		// The SQL Server, Access and Oracle converters are static and shared by every config. The
		// MySQL one is also shared but is rebound to this config on each call, so it follows
		// whichever config asked last. PostgreSQL gets a converter per instance. Any other Dbms
		// gets null.
		if(this.isSqlSvr()) {
			return msSqlServerDataTypeConverter__;
		}
		else if(this.isMsAccess()) {
			return msAccessDataTypeConverter__;
		}
		else if(this.isPsql()) {
			return psqlDataTypeConv_;
		}
		else if(this.isOracle()) {
			return oracleDataTypeConv_;
		}
		else if(this.isMySql()) {
			mysqlDataTypeConverter__.setConfig(this);
			return mysqlDataTypeConverter__;
		}

		return null;
	}
	
	/** @return Compare controller for the current Dbms type. */
	public IDbmsCompareCtrl getDbmsCompareCtrl() {
		IDbmsCompareCtrl ctrl = null;
		switch (this.getDbmsId()) {
			case 0: // MySQL
				ctrl = new MySqlCompareCtrl(this);
				break;
			case 1: // PostgreSQL
				ctrl = new PsqlCompareCtrl(this);
				break;
			case 2: // MS Access
				ctrl = new MsAccessCompareCtrl(this);
				break;
			case 3: // SQL Server
				ctrl = new SqlSvrCompareCtrl(this);
				break;
			case 4: // Oracle
				ctrl = new OracleCompareCtrl(this);
				break;
			default:
				StrHelper.throwProgrammingException("JdbcConfig.getDbmsCompareCtrl() - Unrecognized Dbms Id.");
		}
		return ctrl;
	}
	
	/** Finding out if this Dbms (determined from the IConnectionConfig) supports mixed case for certain object types. */
	public boolean supportsMixedCase(String mapNm) {
		// Matched case-insensitively against class names. Views allow mixed case only on SQL
		// Server.
		if(mapNm.equalsIgnoreCase( View.getClassName() )) { return this.isSqlSvr(); }
		else if(mapNm.equalsIgnoreCase( PrimaryKey.getClassName() )) { return this.supportsMixedCasePkName(); }
		else if(mapNm.equalsIgnoreCase( Table.getClassName() )) { return this.supportsMixedCaseTableName(); }
		else {
			return this.supportsMixedCase();
		}
	}
	
	/** @return true if mixed case is supported for primary keys. */
	@Override
	public boolean supportsMixedCasePkName() { return dbms_.supportsMixedCasePkName(); }
	/** @return true if mixed case is supported for table names. */
	@Override
	public boolean supportsMixedCaseTableName() { return dbms_.supportsMixedCaseTableName(); }
	
	/** @return the Dbms id */
	@Override
	public int getDbmsId() { return this.getDbms().getId(); }

	/** @return true if Oracle's jdbc connection is connecting via service. */
	private boolean isOracleConnViaService(String server) {
		// Servers shorter than two characters are compared whole and so never match "//".
		String startStr = server.length() >= 2 ? server.substring(0, 2) : server;
		return startStr.equalsIgnoreCase("//");
	}

	public boolean supportUniqueConstraint() {
		return dbms_.supportsUniqueConstraint();
	}

}
