/*
 * Picks the alter-column controller for the DBMS id carried by a JdbcConfig, through one shared
 * instance created when the class loads. Ids 0 to 4 map to the MySQL, PostgreSQL, MS Access, SQL
 * Server and Oracle controllers. Any other id logs an error and still returns a SQL Server
 * controller, so callers never receive null.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.LogUtil;

/**=======================================
 * BasicAlterColumnCtrlFactory provides the suitable alter column controller
 * for the DBMS of a JdbcConfig
 * =======================================
 */
public final class BasicAlterColumnCtrlFactory implements IAlterColumnCtrlFactory {
    private BasicAlterColumnCtrlFactory() { }
    /**
     * Eagerly built single instance; the private constructor leaves instance() as the only way to
     * obtain the factory.
     */
    private static BasicAlterColumnCtrlFactory ref__ = new BasicAlterColumnCtrlFactory();
    public static BasicAlterColumnCtrlFactory instance() { return ref__; }
    /*<---------------------------->
    Public
    <---------------------------->*/
    public IAlterColumnCtrl getCtrl(JdbcConfig config, Database db, Database svrDb) {
        IAlterColumnCtrl ctrl = null;
        int dbmsId = config.getDbmsId();
        switch ( dbmsId ) {
            case 0 :
                ctrl = new MySqlAlterColumnCtrl(config, db);
                break;
            case 1 :
                ctrl = new PsqlAlterColumnCtrl(config);
                break;
            case 2 :
                ctrl = new MsAccessAlterColumnCtrl(config, db);
                break;
            case 3 :
                ctrl = new SqlSvrAlterColumnCtrl(config, db);
                break;
            case 4 :
                // Oracle is the only controller that takes the server-side Database as well as the
                // design one.
                ctrl = new OracleAlterColumnCtrl(config, db, svrDb);
                break;
            // Unknown ids fall back to the SQL Server controller instead of failing.
            default:
                LogUtil.logErr("BasicAlterCoumnCtrlFactory.getCtrl: Hit Default with dbmsId:" + dbmsId);
                ctrl = new SqlSvrAlterColumnCtrl(config, db);
                break;
        }

        return ctrl;
    }


}
