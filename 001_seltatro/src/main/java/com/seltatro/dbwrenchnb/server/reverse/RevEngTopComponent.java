/*
 * Reverse engineers the database behind the current connection and loads the result into the
 * application. The button calls start, which validates the connection, asks to save the current
 * database, clears the logs and launches a RevEngWorker. While the worker runs, the metadata
 * controller notifies update, which appends milestones to the logs and refreshes the status line.
 * When the worker finishes, threadDone loads the database and starts a DiagramBldrWorker. When
 * that worker finishes, the first diagram is shown. ConnMgr notifications refresh the connection
 * field and clear the logs.
 */
package com.seltatro.dbwrenchnb.server.reverse;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.LogPanel;
import com.seltatro.dbwrench.diagram.bldr.DiagramBldrWorker;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.meta.RevEngWorker;
import com.seltatro.dbwrenchnb.diagram.NewDiagramMonitor;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.lifecycle.db.DbSaveChecker;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;
import com.seltatro.sketch.core.Diagram;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which reverse engineers an existing database.
 */
public final class RevEngTopComponent extends TopComponent implements IObserver, IThreadObserver
{
  /**
   * The message log receives every milestone; the error log receives only milestones flagged as
   * errors.
   */
  private LogPanel msgPanel_ = new LogPanel("Message Log", false);
  private LogPanel errPanel_ = new LogPanel("Error Log", false);

  private FadingStatusPanel statusDisplayer = new FadingStatusPanel(95);

  private JButton btnRevEng_  = new JButton("Reverse Engineer", Icons.START);
  private JLabel lblConn_ = new JLabel("Connection:");
  private JTextField txtConn_ = new JTextField("<no connection selected>");

  private DbUser user_ = App.getUser();
  private CentralLookup centralLookup_ = CentralLookup.getDefault();
  private ConnMgr connMgr_ = ConnMgr.getInstance();
  private DataTypeSvr dataTypeSvr_;
  private SetDb setDb_ = SetDb.getInstance();
  private IMetaDataCtrl metaDataCtrl_;

  private boolean autoloadDb_ = false;

  private static RevEngTopComponent instance;

  public static final String PREFERRED_ID = "RevEngTopComponent";

  private final static String NO_CONN_SELECTED = "<no connection selected>";

  private RevEngTopComponent()
  {
    initComponents();
    setName(NbBundle.getMessage(RevEngTopComponent.class, "CTL_RevEngTopComponent"));
    setToolTipText(NbBundle.getMessage(RevEngTopComponent.class, "HINT_RevEngTopComponent"));
    setDisplayName("Reverse Engineer");
    layoutPanel();
    addListeners();
    setCosmetics();
    connMgr_.addObserver(this);
    centralLookup_.addObserver(this);
    // Data type server built from the user's option manager; loadRevEngDb uses it to enable the
    // data types a loaded database uses.
    dataTypeSvr_ = new DataTypeSvr(user_.getOptionMgr("data.type.opt.mgr"));
    // Replaces the field's initial text with the current connection's description, or
    // NO_CONN_SELECTED when there is none.
    updateConfigInfo();
  }

  /**
   * Causes the first diagram of the database to display.
   */
  public void showDiagrams(Database db)
  {
    // The emptiness check guards the get(0) below, which would throw on an empty list.
    if(!db.getDiagrams().isEmpty())
    {
      Diagram firstDiagram = db.getDiagramsGen().get(0);
      NewDiagramMonitor newDiagramMonitor = db.getNewDiagramMonitor();
      // autoLayoutGlyphs disables this monitor while the diagrams are built. Re-enabling it and
      // passing it a chain for the first diagram is what displays that diagram.
      newDiagramMonitor.setEnabled(true);
      newDiagramMonitor.update((new UpdateChain(firstDiagram)));
    }
  }

  private void addListeners()
  {
    btnRevEng_.addActionListener((new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        start();
      }
    }));
  }

  private void layoutPanel()
  {
    setLayout(new BorderLayout());
    int gap = 5;
    add(getHeaderPanel(), BorderLayout.NORTH);
    add(getCenterPanel(), BorderLayout.CENTER);
  }

  private JPanel getCenterPanel()
  {
    errPanel_.setMinimumSize(new Dimension(400,90));
    errPanel_.setPreferredSize(new Dimension(400,90));

    JPanel panel = new JPanel(new BorderLayout(0,4));
    panel.add(getNorthPanel(), BorderLayout.NORTH);
    panel.add(msgPanel_, BorderLayout.CENTER);
    panel.add(errPanel_, BorderLayout.SOUTH);
    GuiHelper.addBodyPanelBorder(panel);
    return panel;
  }

  private JPanel getHeaderPanel()
  {
    return new XpHeaderPanel("Reverse Engineer",
                                           "Reverse engineer an existing database");
  }

  private JPanel getNorthPanel()
  {
    JPanel panel = new JPanel(new BorderLayout(0,0));
    panel.add(getConnectionPanel(), BorderLayout.NORTH);
    panel.add(statusDisplayer, BorderLayout.SOUTH);
    return panel;
  }

  /**
   * Returns panel which shows the current connection and the reverse engineer button.
   */
  private JPanel getConnectionPanel()
  {
    //Panel declarations
    JPanel panel = new JPanel();
    final GridBagLayout gbl = new GridBagLayout();
    final GridBagConstraints gbc = new GridBagConstraints();
    //Panel setup
    panel.setLayout(gbl);
    int row = 0;
    //Layout connection stuff
    GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0.0);
    // Label, field and button share one row in columns 0, 1 and 2. Only the text field fills
    // horizontally; the label is anchored west.
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    panel.add(lblConn_, gbc);
    GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 80, 0.0);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(txtConn_, gbc);
    GuiHelper.buildGridBagConstraints(gbc, 2, row, 1, 1, 10, 0.0);
    gbc.fill = GridBagConstraints.NONE;
    panel.add(btnRevEng_, gbc);
    return panel;
  }

  /**
   * Starts the reverse engineering worker. The resulting database is delivered
   * to threadDone, so this always returns null.
   */
  private Database startRevEng(JdbcConfig config)
  {
      long startTime = System.currentTimeMillis();
      Database db = null;
      try
      {
        // Stored in a field because getMilestoneDesc and getStatusDesc read it on each
        // notification. Registering as its observer is what routes progress into update.
        metaDataCtrl_ = config.getMetaDataCtrl();
        metaDataCtrl_.addObserver(this);
        RevEngWorker revEngWorker = new RevEngWorker();
        revEngWorker.setDisabledButton(btnRevEng_);
        revEngWorker.setStatusDisplayer(statusDisplayer);
        // The worker runs in the background, disabling the button and reporting to the status
        // panel while it works. It hands its result to threadDone through this observer.
        revEngWorker.startRevEng(config, metaDataCtrl_, this);
      }
      catch(Exception e)
      {
        // Any failure while setting up the worker ends up here as an error dialog with no parent
        // component.
        GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
      }

      long endTime = System.currentTimeMillis();
      long timeDiff = endTime-startTime;
      return db;
  }

   /**
    * 1- Sets app's database to be reverse engineered db
    * 2- updates user's data types
    *
    */
  private void loadRevEngDb(Database db)
  {
      if(setDb_ != null)
      {
      // The save check is off only for the set call and is switched back on right after; start has
      // already run the save prompt before the worker began.
      setDb_.setCheckSaveFlag(false);
      setDb_.set(db);
      setDb_.setCheckSaveFlag(true);
      autoLayoutGlyphs(db);
     /* Data types used by the db are enabled by the data type server
      */
        dataTypeSvr_.autoEnableDbType(db);
     }
  }

  private void autoLayoutGlyphs(Database db)
  {
    // Drops the diagram named "diagramA" before the builder creates the new diagrams.
    db.remove(Diagram.getClassName(), "diagramA");
    // Stops each newly built diagram from being opened on its own; showDiagrams re-enables the
    // monitor once the builder finishes.
    db.getNewDiagramMonitor().setEnabled(false);
    DiagramBldrWorker diagramBldrWorker = new DiagramBldrWorker();
    diagramBldrWorker.setDisabledButton(btnRevEng_);
    diagramBldrWorker.setStatusDisplayer(statusDisplayer);
    // This window is the builder's observer too, so its completion also arrives in threadDone.
    diagramBldrWorker.createDiagrams(db, this);
    }

  private void setCosmetics()
  {
    setIcon(Icons.FROM_SERVER.getImage());
    txtConn_.setEditable(false);
    btnRevEng_.setMnemonic('R');
  }

  private void start()
  {
    JdbcConfig config = getConfig();
    // With no configured connection, nothing starts and the logs are left as they are.
    if(!ConnChecker.isConfigSet(config))
    {
      return;
    }
    // Generic connections cannot be reverse engineered; the user gets a warning instead.
    if(config != null &&
       config.isGeneric())
    {
      String msg = StrHelper.getGenericCfgMsg("reverse engineer");
      GuiMessageHelper.showWarningMsg(null, "Reverse Engineer",msg);
      return;
    }

    promptSaveCurrentDb();
    clear();
    // The config is read again from ConnMgr after the save prompt, so the run uses whatever
    // connection is current at that moment.
    config = ConnMgr.getInstance().getCurrentCfg();
    startRevEng(config);
  }

  private JdbcConfig getConfig()
  {
    return connMgr_.getCurrentCfg();
  }

  private void updateConfigInfo()
  {
    JdbcConfig config = getConfig();
    String connStr = (config != null ? config.getDesc() : NO_CONN_SELECTED);
    txtConn_.setText(connStr);
    // A connection change clears both logs, so entries from a run on another connection do not
    // remain.
    clear();
  }

  private void clear()
  {
    msgPanel_.clear();
    errPanel_.clear();
  }

  private String getMilestoneDesc()
  {
    if(metaDataCtrl_ != null)
    {
      return metaDataCtrl_.getMilestoneDesc();
    }
    // Null means no run has started; updateLog then logs nothing.
    return null;
  }

  private String getStatusDesc()
  {
    if(metaDataCtrl_ != null)
    {
      return metaDataCtrl_.getStatusDesc();
    }
    // Without a run the status is a single space rather than null, so the status panel always
    // receives a string.
    return " ";
  }

  @Override
  public void update(UpdateChain chain)
  {
    // Both checks are independent; one chain can refresh the connection and the logs together.
    if(chain.hasClassName(ConnMgr.class.getName()))
      {
        updateConfigInfo();
      }
    //IMetaDataCtrl
    if(chain.hasInteface(IMetaDataCtrl.class.getName()))
      {
        updateMsgs();
      }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {

    setLayout(new java.awt.BorderLayout());
  }

  /**
   * Gets default instance. Do not use directly: reserved for *.settings files only,
   * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
   * To obtain the singleton instance, use {@link #findInstance}.
   */
  public static synchronized RevEngTopComponent getDefault()
  {
    if(instance == null)
    {
      instance = new RevEngTopComponent();
    }
    return instance;
  }

  /**
   * Obtain the RevEngTopComponent instance. Never call {@link #getDefault} directly!
   */
  public static synchronized RevEngTopComponent findInstance()
  {
    TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
    if(win == null)
    {
      Logger.getLogger(RevEngTopComponent.class.getName()).warning("Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
      return getDefault();
    }
    if(win instanceof RevEngTopComponent)
    {
      return (RevEngTopComponent)win;
    }
    Logger.getLogger(RevEngTopComponent.class.getName()).warning("There seem to be multiple components with the '" + PREFERRED_ID + "' ID. That is a potential source of errors and unexpected behavior.");
    return getDefault();
  }

  @Override
  public int getPersistenceType()
  {
    return TopComponent.PERSISTENCE_ALWAYS;
  }

  @Override
  public void componentOpened()
  {
  }

  @Override
  public void componentClosed()
  {
  }

  /** replaces this in the object stream <code>TopComponent</code> because <code>TopComponent</code> implements <code>Externalizable</code>.
   *
   * @return  <code>ResolvableHelper</code> instance of this <code>TopComponent</code> replaces this in object stream.
   */
  public Object writeReplace()
  {
    return new ResolvableHelper();
  }

  @Override
  protected String preferredID()
  {
    return PREFERRED_ID;
  }

  /**
   * Called when a worker finishes: loads the reverse engineered database,
   * then shows the diagrams once they are built.
   */
  @Override
  public void threadDone(SwingWorker threadWorker)
  {
    // The two workers are told apart by type. A reverse engineering run leads to loading and
    // diagram building, and a finished diagram build leads to display.
    if ( threadWorker instanceof RevEngWorker )
    {
        RevEngWorker worker = (RevEngWorker) threadWorker;
        Database revEngDb = worker.getRevEngDb();
        checkLoadDb(revEngDb);
    }
     if(threadWorker instanceof DiagramBldrWorker)
      {
        DiagramBldrWorker diagramBldrWorker = (DiagramBldrWorker)threadWorker;
        Database db = diagramBldrWorker.getDb();
        showDiagrams(db);
      }
  }

  private void checkLoadDb(Database revEngDb)
  {
    // A null result, for example from a run that produced no database, loads nothing and leaves
    // the database explorer as it is.
    if(revEngDb != null)
    {
      loadRevEngDb(revEngDb);
      //activate db explorer:
      NbUtil.openActivateTc("DbExpTopComponent");
    }
  }

  /**
   * Prompts user to save database of any changes to it.
   */
  private void promptSaveCurrentDb()
  {
    DbSaveChecker saveChecker = new DbSaveChecker();
    saveChecker.checkSave(true);
  }

  final static class ResolvableHelper implements Serializable
  {
    private static final long serialVersionUID = 1L;

    public Object readResolve()
    {
      // Deserialization resolves to the shared singleton instead of creating a second window.
      return RevEngTopComponent.getDefault();
    }
  }  
  
  private void updateLog()
  {
    String milestoneDesc = getMilestoneDesc();
    if(milestoneDesc != null)
    {
        // An errored milestone goes to both logs as an error; any other milestone goes to the
        // message log as plain text.
        boolean wasError = metaDataCtrl_.getWasError();
        if(wasError)
        {
         msgPanel_.logError(milestoneDesc);
         errPanel_.logError(milestoneDesc);
        }
      else
        {
          msgPanel_.logPlain(milestoneDesc);
        }
    }
  }

  private void updateMsgs()
  {
    // The log runs first, then the status line, with both read from the same metadata controller.
    updateLog();
    updateStatusMsg();
  }

  private void updateStatusMsg()
  {
    statusDisplayer.setStatusMsg(getStatusDesc());
  }
}
