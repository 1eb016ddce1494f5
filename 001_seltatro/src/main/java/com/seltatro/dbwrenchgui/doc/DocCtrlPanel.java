/*
 * Swing panel where the user picks a destination folder and the database entities to document,
 * then runs generation in the background and shows its progress. The constructor builds the
 * widgets, lays them out, finds the current database through LookupUtil and wraps it in a
 * DbDocCtrl. It then observes both the controller and the central lookup. Controller updates
 * append new milestones to the log list and refresh the status text, while lookup or database
 * updates swap the database into the same controller and reload the folder, buttons and check
 * boxes. Check box states are read from and written to the database's documentation option
 * manager, keyed by each box's component name.
 */
package com.seltatro.dbwrenchgui.doc;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.doc.DbDocCtrl;
import com.seltatro.dbwrench.doc.DbDocOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Documentation UI
 */
public class DocCtrlPanel extends javax.swing.JPanel implements IObserver, ISized, ITitled,
        IChildComponent, IStorable, IThreadObserver {


    /**
     * Creates new documentation panel
     */
    public DocCtrlPanel() {
        // Must run before setupGui, because layout adds lblFolder_ and scrList_, which stay null
        // until here; field initializers have already created lstProgress_, so the scroll pane can
        // wrap it.
        buildControls();
        // Set before setupGui because setCosmetics passes this panel to themeCtrl_.
        this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

        setupGui();

        // The database is looked up before the controller is built, so DbDocCtrl starts with the
        // current database, which may be null.
        this.lookupDb();
        this.initDocCtrl();
        this.centralLookup_.addObserver(this);
    }

    private void initDocCtrl() {
        // Built once per panel; later database changes reuse this controller through setDatabase
        // in updateDb.
        this.docCtrl_ = new DbDocCtrl(this.db_);
        this.docCtrl_.addObserver(this);
        // Must come before loadChkBoxData, which reads each box's value from optionMgr_.
        this.loadOptionMgr();
        this.refreshFolderText();
        this.enableBtns();
        this.loadChkBoxData();
    }

    private void enableBtns() {
        // Both buttons are enabled only while a database is found; with none, the tooltips explain
        // why they are greyed out.
        boolean dbSet = this.isDbSet();
        this.btnFolder_.setEnabled(dbSet);
        this.btnCreate_.setEnabled(dbSet);

        if (dbSet) {
            this.btnFolder_.setToolTipText("Specify Folder for Documentation Files");
            this.btnCreate_.setToolTipText("Create Documentation HTML Files");
        } else {
            this.btnFolder_.setToolTipText("No Database Open");
            this.btnCreate_.setToolTipText("No Database Open");
        }

    }

    private boolean isDbSet() {
        return this.db_ != null;
    }


    private void loadOptionMgr() {
        // Null when no database is open; loadChkBoxData then selects every box, and the check box
        // listener skips saving.
        this.optionMgr_ = this.isDbSet() ? this.db_.getDocOptionMgr() : null;
    }

    private void refreshCtrlMsgs() {
        // add new message if its been populated
        String newMileStone = this.docCtrl_.getMilestone();

        // Only a milestone that differs from the last one logged is added, so repeated
        // notifications with the same milestone give one log entry; getMilestone must not return
        // null here.
        if (!newMileStone.equals(this.lastMileStone_)) {
            this.lastMileStone_ = newMileStone;
            this.listModel_.addElement(this.lastMileStone_);
        }

        // The status text is refreshed on every controller notification, even when no new
        // milestone was logged.
        this.statusDisplayer.setStatusMsg(this.docCtrl_.getStatus());

        this.scrollLast();
    }

    private void refreshFolderText() {
        File folder = this.docCtrl_.getFolder();
        String text = folder != null ? folder.getAbsolutePath() : "<no database open>";
        this.txtFolder_.setText(text);

    }


    private void setupGui() {
        // Listeners are built first because createCheckBox, called while laying out, attaches
        // lisOptionChk_ to each new box; built later, every box would get a null listener.
        this.buildListeners();
        layoutComponents();
        setCosmetics();
        setNames();
        addListeners();
    }


    private void buildControls() {
        String div = "";
        lblFolder_ = new JLabel("Folder" + div);
        scrList_ = new JScrollPane(this.lstProgress_);
    }

    private void buildListeners() {
        lisOptionChk_ = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JCheckBox chkBox = (JCheckBox) e.getSource();
                // The option key is the component name that createCheckBox gave the box.
                String optionName = chkBox.getName();

                // ensure folder is always set
                docCtrl_.setFolder(new File(txtFolder_.getText()));

                if (optionMgr_ != null) {
                    optionMgr_.setBoolValue(optionName, chkBox.isSelected());
                }
            }
        };
    }

    private void loadChkBoxData() {

        // chkBoxesMap_ is a TreeMap, so boxes are visited in option-name order.
        for (Iterator it = this.chkBoxesMap_.values().iterator(); it.hasNext();) {
            JCheckBox chkBox = (JCheckBox) it.next();
            // Removing and then re-adding the listener leaves exactly one registration per box,
            // matching the one added in createCheckBox.
            chkBox.removeActionListener(lisOptionChk_);

            boolean selected = this.optionMgr_ != null ? this.optionMgr_.getBoolValue(chkBox.getName()) : true;
            chkBox.setSelected(selected);
            chkBox.addActionListener(lisOptionChk_);
        }
    }


    private void layoutComponents() {
        // The folder and entity choices sit on top, the log fills the centre, and the status text
        // and Create button are at the bottom.
        JPanel mainPanel = new JPanel(new BorderLayout(4, 4));

        mainPanel.add(this.getNorthPanel(), BorderLayout.NORTH);
        mainPanel.add(this.getProgressPanel(), BorderLayout.CENTER);
        mainPanel.add(this.getCreateBtnPanel(), BorderLayout.SOUTH);

        GuiHelper.addEmptyBorder(mainPanel);

        this.setLayout(new BorderLayout(4, 4));
        this.add(mainPanel, BorderLayout.CENTER);
    }


    private JPanel getNorthPanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(this.getFolderPanel());
        panel.add(Box.createVerticalStrut(4));
        panel.add(getEntitesPanel());

        return panel;
    }

    private JPanel getFolderPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);

        // row 1
        int row = 0;
        // Weights of 10, 80 and 10 give the text field most of the spare width, while the label
        // and button keep their natural size.
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(this.lblFolder_, gbc);

        // ======
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 80, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(this.txtFolder_, gbc);

        // ======
        GuiHelper.buildGridBagConstraints(gbc, 2, row, 1, 1, 10, 0);
        gbc.fill = GridBagConstraints.NONE;
        panel.add(this.btnFolder_, gbc);

        // row 2
        row++;
        // The second row puts the CSS overwrite box under the text field column; creating it here
        // also registers it in chkBoxesMap_.
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 10, 0);
        gbc.fill = GridBagConstraints.NONE;

        this.createCheckBox("doc.overwrite.css");
        JCheckBox chkCss = (JCheckBox) this.chkBoxesMap_.get("doc.overwrite.css");
        panel.add(chkCss, gbc);

        GuiHelper.setTitledBorderBuffered(panel, "Destination Folder");

        return panel;
    }


    private JPanel getEntitesPanel() {
        // GridLayout fills row by row, so the nine boxes below form three rows of three in the
        // order they are added.
        JPanel panel = new JPanel(new GridLayout(3, 3));

        // row 1
        addCheckBox(panel, "doc.tables");
        addCheckBox(panel, "doc.schemas");
        addCheckBox(panel, "doc.fks");

        addCheckBox(panel, "doc.procs");
        addCheckBox(panel, "doc.indexes");
        addCheckBox(panel, "doc.triggers");

        addCheckBox(panel, "doc.diagrams");
        addCheckBox(panel, "doc.views");
        addCheckBox(panel, "doc.sequences");


        int stdThick = 5;
        // The wide left inset indents the boxes from the titled border's edge.
        Border emptyBorder = BorderFactory.createEmptyBorder(2, 25, stdThick, stdThick);
        Border titledBorder = BorderFactory.createTitledBorder("Entities To Document");
        Border compBorder = BorderFactory.createCompoundBorder(titledBorder, emptyBorder);

        panel.setBorder(compBorder);

        return panel;
    }


    private void addChkBoxPair(String optionNameA, String optionNameB, GridBagConstraints gbc, JPanel panel, int row) {
        createCheckBox(optionNameA);
        JCheckBox chkA = (JCheckBox) this.chkBoxesMap_.get(optionNameA);

        // With no second option, an empty label fills the second grid cell so the row keeps its
        // shape.
        if (optionNameB != null) {
            createCheckBox(optionNameB);

            JCheckBox chkB = (JCheckBox) this.chkBoxesMap_.get(optionNameB);
            GuiHelper.addGridbagPair(chkA, chkB, gbc, panel, row);
        } else {
            GuiHelper.addGridbagPair(chkA, new JLabel(), gbc, panel, row);
        }
    }

    private void addCheckBox(JPanel panel, String optionNm) {
        createCheckBox(optionNm);
        panel.add((JCheckBox) this.chkBoxesMap_.get(optionNm));
    }

    private String createCheckBox(String optionName) {
        // A throwaway manager with no database is used only to read the option's display label;
        // the values themselves come from optionMgr_ in loadChkBoxData.
        DbDocOptionMgr optionMgrLocal = new DbDocOptionMgr(null);
        IOption option = optionMgrLocal.getOption(this.boolName_, optionName);

        String display = option.getLabel();
        JCheckBox chk = new JCheckBox(display);
        // The name is the option key that the listener and loadChkBoxData use to read and write
        // the value.
        chk.setName(optionName);
        chk.addActionListener(this.lisOptionChk_);

        // Putting a key that is already present replaces the earlier box in the map.
        this.chkBoxesMap_.put(optionName, chk);

        return display;
    }


    private JPanel getProgressPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(4, 4));

        panel.add(this.scrList_, BorderLayout.CENTER);

        GuiHelper.setTitledBorderBuffered(panel, "Log");

        return panel;
    }


    private JPanel getCreateBtnPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        panel.add(this.statusDisplayer);
        panel.add(Box.createHorizontalGlue());
        panel.add(this.btnCreate_);

        return panel;
    }


    private void setCosmetics() {
        this.themeCtrl_.process(this);
    }

    private void setNames() {
        this.setName(DocCtrlPanel.TITLE);

        this.btnFolder_.setName("btnFolder");
        this.btnCreate_.setName("btnCreate");
        this.btnClear_.setName("btnClear");
        this.txtFolder_.setName("txtFolder");
        this.lstProgress_.setName("lstProgress");

        // Gives the Create button the D mnemonic key.
        this.btnCreate_.setMnemonic('D');
        this.btnClear_.setMnemonic('L');
    }

    private void addListeners() {

        this.btnFolder_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                promptFolder();
            }
        });


        this.btnCreate_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createDocs();
            }
        });

    }


    private void clear() {
        this.listModel_.clear();
    }


    private void promptFolder() {
        JFileChooser chooser = new JFileChooser();

        // The dialog opens at whatever path is in the text field; cancelling leaves the text
        // unchanged.
        chooser.setCurrentDirectory(new File(this.txtFolder_.getText()));
        chooser.setDialogTitle("Select Documentation Folder");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int state = chooser.showDialog(GuiMessageHelper.getDefaultParent(), "Select Folder");

        File file = state == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
        if (file != null) {
            // The chosen folder only reaches the controller when a box is toggled or Create is
            // pressed.
            txtFolder_.setText(file.getAbsolutePath());
        }
    }

    private void scrollLast() {
        JScrollBar vBar = this.scrList_.getVerticalScrollBar();
        // Setting the value to the scroll bar's maximum moves the log view to its bottom.
        vBar.setValue(vBar.getMaximum());
    }


    /*
     * causes the scolling to the last row
     *
     * must be done this way, or it will
     * only scroll one row behind
     */
    private void scrollLastDisp() {
        SwingUtilities.invokeLater
                (
                        new Runnable() {
                            public void run() {
                                scrollLast();
                            }
                        }
                );
    }


    /**
     * create acutal documenation files
     */
    private void createDocs() {
        // The log is cleared and the current folder text is pushed into the controller before the
        // worker starts, since generation runs against the controller's state.
        this.clear();
        this.docCtrl_.setFolder(new File(this.txtFolder_.getText()));

        DocGenWorker worker = new DocGenWorker();
        worker.setDisabledButton(btnCreate_);
        worker.setStatusDisplayer(this.statusDisplayer);
        // Passing this panel as the observer makes threadDone scroll the log once generation
        // finishes.
        worker.startDocCreation(this.docCtrl_, this);
    }


    /**
     * notification from observable object.
     * <p/>
     * update state based on what was changed.
     */
    public void update(final UpdateChain chain) {

        // The two checks are independent, so one chain can both refresh messages and reload the
        // database.
        if (chain.hasInteface(IDocCtrl.class.getName())) {
            this.refreshCtrlMsgs();
        }

        if (chain.hasClassName(CentralLookup.class.getName())
            ||
            chain.hasClassName(Database.class.getName())) {
            updateDb();
        }
    }


    private void updateDb() {
        // Follows the same order as initDocCtrl, but it clears the log and reuses the existing
        // controller instead of creating one.
        this.lookupDb();
        this.clear();
        this.docCtrl_.setDatabase(this.db_);
        this.loadOptionMgr();
        this.refreshFolderText();
        this.enableBtns();
        this.loadChkBoxData();
    }

    private void lookupDb() {
        db_ = LookupUtil.findDb();
    }

    /**
     * get the rectangular bounds for this component
     *
     * @return rectangular bounds for this component
     */
    public Rectangle getPreferredBounds() {
        // A fixed 390 by 480 area placed at 50, 50.
        return new Rectangle(50, 50, 390, 480);
    }


    public ImageIcon getIcon() {
        return Icons.DB_DOC;
    }


    public String getTitle() {
        return DocCtrlPanel.TITLE;
    }


    public String getToolTip() {
        return "Create Database Documentation";
    }


    private void addParentListeners() {
        if (this.parentContainer_ != null) {
            GuiHelper.addContainerCancelAction(this.parentContainer_);
        }
    }

    public void setParentContainer(RootPaneContainer parentContainer) {
        // The cancel action is added to the container as soon as it is set; a null container is
        // stored without adding anything.
        this.parentContainer_ = parentContainer;
        this.addParentListeners();
    }


    public String getStorageName() {
        // Returns the fixed CLAZZ constant rather than a per-instance name.
        return CLAZZ;
    }


    // ================= Thread Listener ==================================
    // ====================================================================

    /**
     * handles cleanup code when thread is complete
     */
    public void threadDone(final SwingWorker threadWorker) {
        // Scrolling is deferred through invokeLater so that it lands after the final log entries
        // are added.
        this.scrollLastDisp();
    }


    // ====================================================================
    // ====================================================================

    private DbDocCtrl docCtrl_;
    private RootPaneContainer parentContainer_;

    private IOptionMgr optionMgr_;

    /**
     * Holds the most recently logged milestone, so refreshCtrlMsgs can skip repeats.
     */
    private String lastMileStone_ = "";
    private Database db_ = null;
    /**
     * Option type passed to getOption when looking up check box labels.
     */
    private String boolName_ = BooleanOption.clazz();

    private JButton btnCreate_ = new JButton("Create Documentation");
    private JButton btnFolder_ = new JButton("...");
    private JButton btnClear_ = new JButton("Clear");
    private JTextField txtFolder_ = new JTextField();

    /**
     * Maps each option key to its check box; filled as the panels are laid out.
     */
    private Map chkBoxesMap_ = new TreeMap();

    private DefaultListModel listModel_ = new DefaultListModel();

    private CentralLookup centralLookup_ = CentralLookup.getDefault();

    private JList lstProgress_ = new JList(this.listModel_);

    /**
     * Shows the controller's status text next to the Create button, and is also handed to the
     * worker.
     */
    private FadingStatusPanel statusDisplayer = new FadingStatusPanel(0);

    private JLabel lblFolder_;
    private JScrollPane scrList_;

    private ActionListener lisOptionChk_;
    private SwingThemeCtrl themeCtrl_;


    public final static String CLAZZ = "DocCtrlPanel";
    public final static String TITLE = "Documentation";
}
