/*
 * Builds fixed JdbcConfig instances for tests from shared constants: hosts, user names, passwords,
 * ports and database names. Each factory method returns a new JdbcConfig on every call, so a
 * caller can change its result without affecting other callers. Most methods look up a Dbms by
 * name and take its default driver name, while the PSql and Oracle factories pass a driver class
 * name directly. A few methods also set a Version or optional parameters on the config after
 * constructing it.
 */
package com.seltatro.dbwrench.testData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

/**
 * Used to contain commonly used Constants for test purposes.
 */
public class ConnData {


    //DSNs
    public static final String DSN_NORTHWIND = "Northwind";

    //ID strings
    public static final String INSTANCE_SQL_EXPRESS = "instance=sqlexpress";
    public static final String LOCAL_HOST = "localhost";
    public static final String LOCAL_HOST_IP = "127.0.0.1";
    public static final String LOOPBACK_ORCL = "10.10.10.10";
    //usernames
    public static final String USER_HAL = "altuser";
    public static final String USER_HARNEK = "devuser";
    public static final String USER_SECURE = "secureguy";
    public static final String USER_BETTY = "sampleuser";
    public static final String USER_TEST = "testuser";
    //pwds
    public static final String PWD_SWORD_FISH = "<password-1>";
    public static final String PWD_PWD = "<password-2>";
    public static final String PWD_A = "<password-3>";
    public static final String PWD_TEST = "<password-4>";
    //ports
    public static final int PORT_33 = 33;
    public static final int PORT_ORCL = 1521;
    //dbs
    public static final String BASIC_DB = "BasicDb";
    
    //SCHEMA
    public static final String PUBLIC_STR = "public";

    //dbs
    public static final String DB_A = "dbA";
    public static final String MY_DB = "mydb";
    public static final String DB_BP_SIMPLE = "bpsimple";
    public static final String DB_NORTHWIND = "Northwind";
    public static final String DB_DBMS_TEST_DATA = "DbmsTestDb";
    public static final String DB_HARNEK = "devuserDb";
    public static final String DB_SAMP = "samp_db";
    public static final String DB_SECURE = "secure_db";
    public static final String DB_CASE_SENSITIVE = "CaseSensitiveDb";
    public static final String DB_PGTEST = "pgtest";
    public static final String DB_UAS = "uas";
    public static final String DB_BASIC = "BasicDb";
    public static final String DB_TEST = "test";

    //IPS
    public static final String SARP_IP = "192.168.1.66";
    /**
     * NOOTKA_IP is an alias of SARP_IP, so changing SARP_IP also moves the server used by
     * getMsSqlSvrConfig2005 and getMsSqlSvrConfig.
     */
    public static final String NOOTKA_IP = SARP_IP;

    //ports
    public static final int PORT_SQL_2005 = 1032;
    public static final int PORT_SQL_2008 = 3219;
    public static final int PORT_PSQL = 5432;
    /**
     * SARP_PORT aliases PORT_PSQL in the same way, so both always hold 5432.
     */
    public static final int SARP_PORT = PORT_PSQL;
    public static final String PORT_MYSQL_55 = "3306";
    public static final int PORT_SQL_2008_R2 = 1433;
    public static final int PORT_PSQL_84_ACER = 5431;

    /**
     * Sample JDBC URL strings whose database parts match DB_HARNEK, DB_SAMP, DB_SECURE and
     * DB_BP_SIMPLE.
     */
    public static final String MS_SQL_SERVER_SAMPLE_CONFIG_NAME = "jdbc:jtds:sqlserver://localhost;databasename=devuserDb";
    public static final String MYSQL_SAMPLE_CONFIG_NAME = "jdbc:mysql://localhost/samp_db";
    public static final String MYSQL_SECURE_CONFIG_NAME = "jdbc:mysql://localhost/secure_db";
    public static final String POSTGRES_SAMPLE_CONFIG_NAME = "jdbc:postgresql://localhost/bpsimple";
    public static final String MS_ACCESS_SAMPLE_CONFIG_NAME = "jdbc:odbc:NorthWind";

    /**
     * Delegates to getMysql5Config, so it returns a config for the DbmsTestDb database;
     * getDbmsTestDbMySqlConfig delegates the same way.
     */
    public static JdbcConfig getMysqlConfig(){
        return getMysql5Config();
    }

    /**
     * Same arguments as getMysql5Config except the database name, "test" rather than "DbmsTestDb";
     * the Dbms lookup supplies only the driver name.
     */
    public static JdbcConfig getMysqlTestCfg(){
        return new JdbcConfig("MySql","192.168.1.66","test","","devuser","<password-4>", 0,Dbms.getDbms("MySql").getDefaultDriverName());
    }

    public static JdbcConfig getMysql5Config(){
        return new JdbcConfig("MySql","192.168.1.66","DbmsTestDb","","devuser","<password-4>", 0,Dbms.getDbms("MySql").getDefaultDriverName());
    }

    /**
     * Sets a Version after construction, built from the same arguments as in getMysql56MacConfig;
     * the two factories differ only in using LOCAL_HOST_IP versus LOCAL_HOST as the server.
     */
    public static JdbcConfig getMysql55Config(){
        JdbcConfig config = new JdbcConfig("MySql", LOCAL_HOST_IP,"DbmsTestDb", PORT_MYSQL_55,"devuser","<password-4>", 0,Dbms.getDbms("MySql").getDefaultDriverName());
        config.setVersion(new Version(0,5,5,0,0, null, null));
        return config;
    }

    public static JdbcConfig getMysql56MacConfig(){
        JdbcConfig config = new JdbcConfig("MySql", LOCAL_HOST,"DbmsTestDb", PORT_MYSQL_55,"devuser","<password-4>", 0,Dbms.getDbms("MySql").getDefaultDriverName());
        config.setVersion(new Version(0,5,5,0,0, null, null));
        return config;
    }

    /**
     * Uses the database name "bogusDb", which matches none of the database constants above.
     */
    public static JdbcConfig getBogusConfig(){
        return new JdbcConfig("PostgreSql","localhost","bogusDb", "", USER_HARNEK, PWD_TEST, 0,Dbms.getDbms("PostgreSql").getDefaultDriverName());
    }

    public static JdbcConfig getDbmsTestDbMySqlConfig(){
        return getMysql5Config();
    }
    /**
     * Builds from named locals, which show the constructor's argument order: dbms name, server,
     * database, dsn, user, password, port, driver name.
     */
    public static JdbcConfig getMysqlSecureConfig() {

        Dbms dbms = Dbms.getDbms("MySql");

        String server = LOCAL_HOST;

        String dbName = DB_SECURE;
        String dsn = "";
        String userName = USER_SECURE;
        String pwd = PWD_PWD;

        int port = 0;

        return new JdbcConfig(dbms.getName(), server, dbName, dsn, userName, pwd,
                                              port, dbms.getDefaultDriverName());

    }

    public static JdbcConfig getPostgreSqlConfig() {

        Dbms dbms = Dbms.getDbms("PostgreSql");
        String server = LOCAL_HOST;
        String dbName = DB_A;
        String dsn = "";
        String userName = USER_HARNEK;
        String pwd = PWD_TEST;

        int port = 0;

        return new JdbcConfig(dbms.getName(), server, dbName, dsn, userName, pwd,
                port, dbms.getDefaultDriverName());

    }

    /**
     * getPSql90Cfg and getPSql94Cfg differ only in port, 0 versus PORT_PSQL (5432); both name the
     * driver class directly instead of asking Dbms for it.
     */
    public static JdbcConfig getPSql90Cfg(String dbNm){
        return new JdbcConfig("PostgreSql", ConnData.LOCAL_HOST, dbNm, "", ConnData.USER_HARNEK, PWD_TEST, 0, "org.postgresql.Driver");
    }

    public static JdbcConfig getPSql94Cfg(String dbNm){
        return new JdbcConfig("PostgreSql", ConnData.LOCAL_HOST, dbNm, "", ConnData.USER_HARNEK, PWD_TEST, PORT_PSQL, "org.postgresql.Driver");
    }



    /**
     * The three "Oracle" factories share user, password, port PORT_ORCL (1521) and driver class,
     * and differ only in server constant and database name.
     */
    public static JdbcConfig getOracleXE_Cfg(){

        return new JdbcConfig("Oracle", ConnData.LOCAL_HOST, "XE", "", ConnData.USER_HARNEK, PWD_TEST, PORT_ORCL, "oracle.jdbc.OracleDriver");
    }

    public static JdbcConfig getOracle10_Cfg(){

        return new JdbcConfig("Oracle", ConnData.LOOPBACK_ORCL, "DbmsTestDb.example", "", ConnData.USER_HARNEK, PWD_TEST, PORT_ORCL, "oracle.jdbc.OracleDriver");
    }

    public static JdbcConfig getOracle11_Cfg(){

        return new JdbcConfig("Oracle", ConnData.LOCAL_HOST_IP, "dbmstestdb", "", ConnData.USER_HARNEK, PWD_TEST, PORT_ORCL, "oracle.jdbc.OracleDriver");
    }

    /**
     * Delegates with database "DbmsTestDb"; the 2005 factory reaches its server through NOOTKA_IP
     * and sets Version "9.0" after construction.
     */
    public static JdbcConfig getMsSqlSvrConfig() {
        return getMsSqlSvrConfig2005("DbmsTestDb");
    }

    public static JdbcConfig getMsSqlSvrConfig2005(String dbName) {

        Dbms dbms = Dbms.getDbms("MS SQL Server");
        String server = NOOTKA_IP;
        String dsn = "";
        String userName = USER_HARNEK;
        String pwd = PWD_TEST;

        int port = PORT_SQL_2005;

        JdbcConfig config = new JdbcConfig(dbms.getName(), server, dbName, dsn, userName, pwd,
                port, dbms.getDefaultDriverName());
        config.setVersion(new Version("9.0"));
        return config;

    }

    /**
     * Uses USER_BETTY with PWD_A rather than the USER_HARNEK and PWD_TEST pair most factories use,
     * and sets no Version.
     */
    public static JdbcConfig getMsSqlSvrConfig2008(String dbName) {

        Dbms dbms = Dbms.getDbms("MS SQL Server");
        String server = LOCAL_HOST;
        String dsn = "";
        String userName = USER_BETTY;
        String pwd = PWD_A;

        int port = PORT_SQL_2008;

        return new JdbcConfig(dbms.getName(), server, dbName, dsn, userName, pwd,
                port, dbms.getDefaultDriverName());

    }

    /**
     * Passes INSTANCE_SQL_EXPRESS as optional parameters after construction, with port
     * PORT_SQL_2008_R2 (1433) and server LOCAL_HOST_IP.
     */
    public static JdbcConfig getMsSqlSvrConfig2008r2(String dbName) {
        JdbcConfig cfg = new JdbcConfig("MS SQL Server", ConnData.LOCAL_HOST_IP, dbName, "", ConnData.USER_HARNEK, PWD_TEST, ConnData.PORT_SQL_2008_R2, Dbms.getDbms("MS SQL Server").getDefaultDriverName());
        cfg.setOptionalParams(ConnData.INSTANCE_SQL_EXPRESS);
        return cfg;
    }


    /**
     * General PostgreSql factory with caller-chosen server, port and database; getDbAConfig calls
     * it with LOCAL_HOST, 5432 and DB_A, while getPostgreSqlConfig names the same host and
     * database with port 0.
     */
    public static JdbcConfig getPsqlConfig(String serverNmIp, int port, String dbNm) {
        Dbms dbms = Dbms.getDbms("PostgreSql");
        String dsn = "";
        String userName = USER_HARNEK;
        String pwd = PWD_TEST;
        return new JdbcConfig(dbms.getName(), serverNmIp, dbNm, dsn, userName, pwd,
                                              port, dbms.getDefaultDriverName());
    }

    /**
     * Same arguments as getPSql90Cfg("DbmsTestDb") except that the driver name comes from the Dbms
     * lookup.
     */
    public static JdbcConfig getPsql83Dbms() {

        return new JdbcConfig("PostgreSql",LOCAL_HOST,"DbmsTestDb","",USER_HARNEK,PWD_TEST,0,Dbms.getDbms("PostgreSql").getDefaultDriverName());

    }

    public static JdbcConfig getDbAConfig() {

        return getPsqlConfig(LOCAL_HOST, 5432, DB_A);
    }

    /**
     * MySql counterpart of getPsqlConfig without a port parameter: it always passes port 0, with
     * USER_HARNEK and PWD_TEST.
     */
    public static JdbcConfig getMySqlConfig(String serverNmIp, String dbNm) {
        Dbms dbms = Dbms.getDbms("MySql");
        String dsn = "";
        String userName = USER_HARNEK;
        String pwd = PWD_TEST;


        int port = 0;

        return new JdbcConfig(dbms.getName(), serverNmIp, dbNm, dsn, userName, pwd,
                port, dbms.getDefaultDriverName());
    }

    /**
     * Returns a new Version on each call from fixed arguments; no factory in this class attaches
     * it to a config.
     */
    public static Version getMySql50Version(){
        return new Version(0, 5, 0, 16, 0, null, null);
    }
}
