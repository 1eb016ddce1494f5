/*
 * Holds the settings for one database and turns them into a JDBC URL, a driver class name and a
 * display name, each picked by a switch on the numeric DBMS id. The id should be one of the *_ID
 * constants, and the string constants hold the matching display names. getDbmsName repeats those
 * names as literals, so renaming a DBMS means changing both places. Values are fixed at
 * construction and read through getters.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.help.StrHelper;

public final class DbConfig {

  private int dbmsId_;
  private String serverName_;
  private String databaseName_;
  private String userName_;
  private String pwd_;

  // supported Dbms
  public final static String MYSQL = "MySql";
  public final static String POSTGRESQL = "PostgreSql";
  public final static String MS_ACCESS = "MS Access";
  public final static String MS_SQL_SERVER = "MS SQL Server";
  public final static String ORACLE = "Oracle";

  public final static int MYSQL_ID = 0;
  public final static int POSTGRESQL_ID = 1;
  public final static int MS_ACCESS_ID = 2;
  public final static int MS_SQL_SERVER_ID = 3;
  public final static int ORACLE_ID = 4;

  public DbConfig(int dbmsId,
                  String serverName,
                  String databaseName,
                  String userName,
                  String pwd) {
    dbmsId_ = dbmsId;
    serverName_ = serverName;
    databaseName_ = databaseName;
    userName_ = userName;
    pwd_ = pwd;
  }

  // ===================================================
  // use these methods to retrieve DB Config values
  // ===================================================
  public String getServerName() {
    return serverName_;
  }

  public String getDatabaseName() {
    return databaseName_;
  }

  public String getUserName() {
    return userName_;
  }

  public String getPassword() {
    return pwd_;
  }

  public int getDbmsId() {
    return dbmsId_;
  }
  
  // =====================================================
  // use these methods to convert values for JDBC needs
  // =====================================================
  public String getConnectionString() {
    // Create connection string, given info
    String str = "jdbc:";
    switch (dbmsId_) {
      case MYSQL_ID:
        str += "mysql://" + serverName_ + "/" + databaseName_;
        break;
      case POSTGRESQL_ID:
        str += "postgresql://" + serverName_ + "/" + databaseName_;
        break;
      case MS_ACCESS_ID:
        str += "error - MS Access not supported";
        break;
      case MS_SQL_SERVER_ID:
        str += "microsoft:sqlserver://"
            + serverName_
            + ";databasename="
            + databaseName_;
        break;
      // Ids without a case here, ORACLE_ID among them, go to StrHelper.throwProgExcept.
      default:
       StrHelper.throwProgExcept("Unsupported DbmsId:" + dbmsId_);
        break;
    }   
    return str;
  }

  public String getDriverName() {
    String driver = "";
    switch (dbmsId_) {
      case MYSQL_ID:
        driver = "com.mysql.jdbc.Driver";
        break;
      case POSTGRESQL_ID:
        driver = "org.postgresql.Driver";
        break;
      case MS_ACCESS_ID:
        driver = "sun.jdbc.odbc.JdbcOdbcDriver";
        break;
      case MS_SQL_SERVER_ID:
        driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
        break;
      // Unlike the other two switches, an unknown id here returns a message string in place of a
      // driver class name.
      default:
        driver = "error - No default driver available.";
    }
    return driver;
  }

  public String getDbmsName() {
    String name = "";
    switch (dbmsId_) {
      case MYSQL_ID:
        name = "MySql";
        break;
      case POSTGRESQL_ID:
        name = "PostgreSql";
        break;
      case MS_ACCESS_ID:
        name = "MS Access";
        break;
      case MS_SQL_SERVER_ID:
        name = "MS SQL Server";
        break;
      // As in getConnectionString, any id other than the four handled ones, ORACLE_ID included,
      // goes to StrHelper.throwProgExcept.
      default:
        StrHelper.throwProgExcept("Unsupported DbmsId:" + dbmsId_);
        break;
    }
    return name;
  }
  
  public String toString() {
    // The Java escapes put two backslashes before the server and one before the database, e.g.
    // "MySql:\\db1\sales"; getDbmsName runs first, so an unsupported id affects toString too.
    return getDbmsName() + ":" // Dbms name
                       + "\\\\" + serverName_ 
                       + "\\" + databaseName_;
  }
}
