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

/**
 * Sends SQL text over a JDBC connection and holds the latest result as a data matrix plus a status
 * message. Observers are told after every send, whether it worked or failed, so views always
 * redraw.
 */
@Deprecated
public final class JdbcSendReceiveDriver implements ISendReceiveDriver, IObserver{

    /**
     * Registers with the user so changes to the user's connection configs reach this driver's
     * observers through update.
     */
    public JdbcSendReceiveDriver(DbUser user) {
        observable_ = new BasicObservable();
        user_ = user;
        user_.addObserver(this);
    }

    @Override
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void closeConnection() throws Exception {
        ConnectionFactory.close(conn_);
    }

    @Override
    public String getInMessage() {
        return inMessage_;
    }

    @Override
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public boolean getErrorFlag() {
        return errorFlag_;
    }

    @Override
    public void openConnection() throws Exception {
        // A config must be set first through setConnectionConfig; without one no connection can be
        // made, and the user is told where to define one.
        if (config_ != null) {
            conn_ = ConnectionFactory.getConnection(config_);
            // A connection that comes back already closed counts as a failure, so callers never
            // keep a dead connection.
            if (conn_.isClosed()) {
                throw new Exception(App.getRes("connection.did.not.open.msg"));
            }
        }
        else {
            throw new Exception(App.getRes("connection.config.not.specified")
                    + "\nUse the menu: Tools > Connections to define server connections.");
        }
    }

    @Override
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        // This driver adds itself to the chain before passing it on, so observers can see which
        // objects the update went through.
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    @Override
    public void update(UpdateChain chain) {
        // Only updates that carry a connection config are passed on; all other updates from the
        // user stop here.
        if (chain.hasInteface(IConnectionConfig.class.getName())) {
            notifyObservers(chain);
        }
    }

    @Override
    public void sendMessage(String msg) {
        String translationDesc = "";
        ResultSet rs = null;
        Statement stmt = null;
        // resultset returned by query

        try {
            // initialize
            String sql = null;
            // Clearing first means a failure later in this method never leaves the message from an
            // earlier send on display.
            clearResults();
            if (!isConnected()) {
                this.openConnection();
            }
            // The cast assumes the config is a JdbcConfig; any other config type throws here and
            // is reported like any other error.
            final JdbcConfig jdbcConfig = (JdbcConfig)config_;
            Dbms toDbms = jdbcConfig.getDbms();

            // translate the sql, if possible
            QueryTranslation translation = translatorCtrl_.getTranslation(msg, toDbms, jdbcConfig);

            // A null translation means the text is sent as typed; otherwise the translated query
            // is run and its description is shown in the message.
            if (translation != null) {
                sql = translation.getQuery().getQueryText();
                translationDesc = translation.toString();
            } else {
                sql = msg; // no translation is needed, just execute the message as sql
            }

            // create statement
            stmt = conn_.createStatement();

            // execute query (reads can return a resultset, writes return an update count)
            stmt.execute(sql);

            // get result
            rs = stmt.getResultSet();
            // A write leaves the result set null, and buildDataArray turns that into a placeholder
            // matrix and a finished message.
            buildDataArray(rs, msg, translationDesc);

            // Any exception, whether from connecting, casting, translating or executing, is caught
            // below, so this flag is false only when every step worked.
            errorFlag_ = false;
        } catch (Exception e) {
            // add error result to out message
            inMessage_ = FileHelper.getRes("err.title") + ": \n" + e.getMessage()
            + "\n" + App.getRes("command.sent.msg") + translationDesc + ": \n" + msg;
            // no valid data, so add some non-null data (for app appearance)
            data_ = getEmptyDataMatrix();
            // data_ is never left null after a send: the error path sets the one-cell placeholder.
            errorFlag_ = true;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Exception ex) {
                LogUtil.printStackTrace(ex);
            }
        }
        // notify gui to update
        notifyObservers(new UpdateChain(data_));
    }

    /**
     * Sets data_ and inMessage_ from the result. The translation text goes in brackets only when
     * it is a valid string, for example " (desc) ".
     */
    private void buildDataArray(ResultSet rs, String msg, String translationDesc) throws Exception {
        String translationStr = Validator.isStringValid(translationDesc) ? " (" + translationDesc + ") " : "";
        String finishedStr = App.getRes("command.finished.title") + translationStr;

        if (rs != null) {
            // convert the returned sql result to our datamodel format
            data_ = JdbcHelper.rsToMatrix(rs);

            // Treats only the first row as headers, so one row or fewer, or no columns, is marked
            // as an empty result set.
            if (data_.length > 1 && data_[0].length > 0) {
                inMessage_ = finishedStr + ": \n" + msg;
            } else {
                inMessage_ = finishedStr + " ["+App.getRes("empty.resultset.msg") + "]: \n" + msg;
            }
        } else {
            inMessage_ = finishedStr + ": \n" + msg;
            data_ = this.getEmptyDataMatrix();
        }
    }

    /**
     * @return for usage by key-value objects, since cells can be any object,
     *         here is a simple matrix. Start with one value.
     */
    private Object[][] getEmptyDataMatrix() {
        // A single blank cell rather than an empty array, so views always have at least one cell
        // to draw.
        return new Object[][]{{" "}};
    }

    /**
     * Reset the message and error flag, as if a new message is being
     * processed without any results from the previous message. Intended
     * for internal use.
     */
    private void clearResults() {
        inMessage_ = "";
        errorFlag_ = false;
    }

    @Override
    public void setConnectionConfig(IConnectionConfig config) throws Exception {
        // An open connection is closed before the config changes, so the old connection never
        // stays open after the new one replaces it.
        if (isConnected()) {
            closeConnection();
        }
        this.config_ = config;
        // Opens at once, so a bad config fails here and not on the next send.
        openConnection();
    }

    @Override
    public Object[][] getInData() {
        return data_;
    }

    @Override
    public boolean isConnected() {
        boolean retval = false;
        try {
            // The null check comes first, because isClosed on a null connection would throw; a
            // failing isClosed counts as not connected.
            if (conn_ != null && (!conn_.isClosed())) {
                retval = true;
            }
        } catch (Exception e) {
            // return false
            LogUtil.printStackTrace(e);
        }
        return retval;
    }

    @Override
    public List getConnectionConfigs() {
        List list = user_.values(JdbcConfig.clazz());
        // Returns an empty list in place of null, so callers can loop over it without a null
        // check.
        return list == null ? new ArrayList() : list;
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

    private boolean errorFlag_ = false;			// flag which indicates to the application's views to indicate results as an error
    private IConnectionConfig config_;
    private Connection conn_;				// Contains a logical connection to the database
    private Object[][] data_;	// table data
    private String inMessage_; // message to be displayed on screens

    private IObservable observable_; // all observers are notified on data change

    /**
     * Each driver has its own translator, created with the driver and never replaced.
     */
    private TranslatorCtrl translatorCtrl_ = new TranslatorCtrl();

    // The dbuser who owns this driver instance
    private DbUser user_;

    /**
     * Read once when the class loads, so a resource change later does not change the title.
     */
    public static final String TITLE = App.getRes("sql.comm.label");
}
