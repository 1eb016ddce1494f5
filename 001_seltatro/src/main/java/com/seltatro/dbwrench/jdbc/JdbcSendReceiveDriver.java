/*
 * Runs SQL text over a JDBC connection and publishes the outcome to observers. sendMessage opens
 * the connection if needed, asks TranslatorCtrl for a version of the text for the configured Dbms,
 * and executes it. It then turns any result set into an Object matrix with a status message, and
 * notifies observers with an UpdateChain carrying that matrix. The fields inMessage_, data_ and
 * errorFlag_ are overwritten on each send, so the getters reflect only the latest send.
 * setConnectionConfig must be called first; without a config, openConnection throws and the error
 * path fills inMessage_.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coreclasses.script.ISendReceiveDriver;
import com.seltatro.coreclasses.text.scanner.ISingleWordScanner;
import com.seltatro.coreclasses.text.scanner.SqlKeywordScanner;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.db.JdbcHelper;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.translate.QueryTranslation;
import com.seltatro.dbwrench.translate.TranslatorCtrl;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public final class JdbcSendReceiveDriver
        implements ISendReceiveDriver, IObserver {
    private Connection conn_;
    private IConnectionConfig config_;
    private String inMessage_;
    private boolean errorFlag_ = false; // no error when started
    private IObservable observable_;
    /**
     * Matrix from the latest send; null until the first sendMessage, since nothing else assigns
     * it.
     */
    private Object[][] data_;
    private TranslatorCtrl translatorCtrl_ = new TranslatorCtrl();
    private DbUser user_;
    public static final String TITLE = App.getRes("sql.comm.label");

    public JdbcSendReceiveDriver(DbUser user) {
        super();
        this.observable_ = new BasicObservable();
        this.user_ = user;

        // Registering with the user routes its change notifications into update, which relays the
        // connection-config ones.
        this.user_.addObserver(this);
    }

    @Override
    public void addObserver(IObserver observer) {
        this.observable_.addObserver(observer);
    }

    @Override
    public void closeConnection() throws Exception {

        ConnectionFactory.close(conn_);

    }

    @Override
    public String getInMessage() {
        return this.inMessage_;
    }

    @Override
    public int getObserverCount() {
        return this.observable_.getObserverCount();
    }

    @Override
    public boolean getErrorFlag() {
        return this.errorFlag_;
    }

    @Override
    public void openConnection()
            throws Exception {
        // config_ stays null until setConnectionConfig, so a send before that ends in the error
        // branch of sendMessage.
        if (config_ != null) {
			this.conn_ = ConnectionFactory.getConnection(this.config_);
            // A connection returned already closed is treated as a failure, so callers see an
            // exception rather than a dead connection.
            if (conn_.isClosed()) {
                throw new Exception(App.getRes("connection.did.not.open.msg"));
            }
        } else {
            throw new Exception(App.getRes("connection.config.not.specified")
                    + "\n"
                    + "Use the menu: Tools > Connections to define server "
                    + "connections.");
        }
    }

    @Override
    public void removeAllObservers() {
        this.observable_.removeAllObservers();
    }

    @Override
    public void removeObserver(IObserver observer) {
        this.observable_.removeObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        // The driver adds itself to the chain before forwarding, so downstream observers can see
        // it took part.
        chain.add(this);
        this.observable_.notifyObservers(chain);
    }

    @Override
    public void update(UpdateChain chain) {
        // Only chains that carry an IConnectionConfig are passed on; all other updates from the
        // user are dropped.
        if (chain.hasInteface(IConnectionConfig.class.getName())) {
            notifyObservers(chain);
        }
    }

    @Override
    public void sendMessage(String msg) {

        String translationDesc = "";
        try {

            clearResults();

            if (!isConnected()) {
                openConnection();
            }

            // Assumes the config is a JdbcConfig; any other IConnectionConfig throws
            // ClassCastException, which the catch below reports as an error.
            JdbcConfig jdbcConfig = (JdbcConfig) config_;

            Dbms toDbms = jdbcConfig.getDbms();

            // A null translation means the text runs unchanged and no translation description
            // appears in the status message.
            QueryTranslation translation
                    = translatorCtrl_.getTranslation(msg, toDbms, jdbcConfig);

            String sql;
            if (translation != null) {
                sql = translation.getQuery().getQueryText();
                translationDesc = translation.toString();
            } else {
                sql = msg;
            }

            Statement stmt = conn_.createStatement();
            try {
                // execute accepts both queries and updates; for an update, getResultSet returns
                // null, which buildDataArray handles separately.
                stmt.execute(sql);
                ResultSet rs = stmt.getResultSet();
                buildDataArray(rs, msg, translationDesc);
            } finally {
                // The statement is closed even when execute or matrix building throws.
                stmt.close();
            }

            errorFlag_ = false;
        } catch (Exception e) {
            // The error message carries the exception text, the translation description and the
            // original text as the user typed it.
            this.inMessage_
                    = FileHelper.getRes("err.title") + ": \n"
                    + e.getMessage()
                    + "\n" + App.getRes("command.sent.msg")
                    + translationDesc + ": \n"
                    + msg;

            // A 1x1 matrix holding a single space, so observers get a non-null matrix after a
            // failure.
            data_ = getEmptyDataMatrix();
            errorFlag_ = true;
        }

        // Observers are notified on both success and failure; they must check getErrorFlag to tell
        // which.
        notifyObservers(new UpdateChain(data_));
    }

    private void buildDataArray(ResultSet rs, String msg,
            String translationDesc) throws Exception {

        String translationStr;
        // Example: a description "X" gives " (X) " after the finished title, while an invalid
        // description adds nothing.
        if (Validator.isStringValid(translationDesc)){
            translationStr =  " (" + translationDesc +") ";
        } else {
             translationStr = "";       
        }
        
        String finishedStr = App.getRes("command.finished.title") + translationStr;
        if (rs != null) {
            this.data_ = JdbcHelper.rsToMatrix(rs);
            // Fewer than two rows, or a first row with no columns, counts as empty and adds the
            // empty-result marker to the message.
            if (data_.length > 1 && data_[0].length > 0) {
                this.inMessage_
                        = finishedStr + ": \n"
                        + msg;
            } else {
                this.inMessage_
                        = finishedStr + " [" + App.getRes("empty.resultset.msg") + "]"
                        + ": \n"
                        + msg;
            }
        } else {
            // No result set, as after an update, gives a plain finished message and the
            // placeholder matrix.
            this.inMessage_
                    = finishedStr + ": \n"
                    + msg;
            this.data_ = getEmptyDataMatrix();
        }
    }

    private Object[][] getEmptyDataMatrix() {

        return new Object[][]{{" "}};
    }

    private void clearResults() {
        inMessage_ = "";
        errorFlag_ = false;
    }

    public void setConnectionConfig(IConnectionConfig config)
            throws Exception {
        // Any open connection is closed before the config is swapped; the new one opens at once,
        // so a bad config throws here.
        if (isConnected()) {
            closeConnection();
        }
        this.config_ = config;
        openConnection();
    }

    @Override
    public Object[][] getInData() {
        return this.data_;
    }

    public boolean isConnected() {
        boolean retval;
        try {
            // isClosed can throw; that is logged and reported as not connected.
            if (conn_ != null && conn_.isClosed() == false) {
                retval = true;
            } else {
                retval = false;
            }
        } catch (Exception e) {
            retval = false;
            LogUtil.printStackTrace(e);
        }
        return retval;
    }

    @Override
    public List getConnectionConfigs() {
        List list = this.user_.values(JdbcConfig.clazz());
        // A null list from the user becomes an empty list, so callers never receive null.
        if (list == null) {
            return new ArrayList();
        } else {
            return list;
        }
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.SQL_COMM;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public String getToolTip() {
        return App.getRes("sql.comm.tooltip");
    }

    @Override
    public ISingleWordScanner getKeywordScanner() {
        return SqlKeywordScanner.instance();
    }
}
