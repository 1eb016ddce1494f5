/*
 * Presents a panel that generates database documentation into a folder, with a folder field and
 * chooser, option check boxes, a progress log and a create button. The database comes from
 * LookupUtil.findDb and is handed to a DbDocCtrl that this component observes. Controller updates
 * add milestone lines to the log and set status text on the fading panel. Each check box is named
 * after a doc option, so that name is the key for reading and writing the database's doc option
 * manager. When the central lookup or the database changes, updateDb re-reads the database and
 * reloads the controller, folder text, buttons and check boxes.
 */
package com.seltatro.nb8.topComponent.tools;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.doc.IDocCtrl;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.BooleanOption;
import com.seltatro.coreclasses.option.IOption;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.doc.DbDocCtrl;
import com.seltatro.dbwrench.doc.DbDocOptionMgr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.doc.DocGenWorker;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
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

import org.openide.windows.TopComponent;

/**
 * top component which documents database via a controller
 */
@TopComponent.Description(
        preferredID = "DbDocTopComponent",
        iconBase = "com/seltatro/nb8/topComponent/tools/DbDocEc16.gif",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class DbDocTopComponent extends TopComponent implements IObserver, IChildComponent, IStorable, IThreadObserver {
    
    /**
     * Created once in initDocCtrl; later database changes reach it through setDatabase rather than
     * by replacing it.
     */
    private DbDocCtrl docCtrl_;
    private RootPaneContainer parentContainer_;
    /**
     * Taken from the current database and null when none is open, in which case check boxes
     * default to selected and option changes are not stored.
     */
    private IOptionMgr optionMgr_;
    /**
     * Holds the last milestone appended to the log, so repeated controller updates with an
     * unchanged milestone add no duplicate line.
     */
    private String lastMileStone_ = "";
    private Database db_ = null;
    /**
     * Option type name passed to getOption when the check boxes are built.
     */
    private String boolName_ = BooleanOption.clazz();
    private JButton btnCreate_ = new JButton("Create Documentation");
    private JButton btnFolder_ = new JButton("...");
    private JButton btnClear_ = new JButton("Clear");
    private JTextField txtFolder_ = new JTextField();
    /**
     * Check boxes keyed by option name; as a TreeMap, loadChkBoxData visits them in sorted key
     * order, not in layout order.
     */
    private Map chkBoxesMap_ = new TreeMap(); 
    private DefaultListModel listModel_ = new DefaultListModel();
    private CentralLookup centralLookup_ = CentralLookup.getDefault();
    private JList lstProgress_ = new JList(listModel_);
    private FadingStatusPanel statusDisplayer = new FadingStatusPanel(0);
    private JLabel lblFolder_;
    private JScrollPane scrList_;
    private ActionListener lisOptionChk_;
    private SwingThemeCtrl themeCtrl_;
    
    public static final String CLAZZ = "DocCtrlPanel";
    public static final String TITLE = "Documentation";

    public DbDocTopComponent() {
        // initComponents installs a GroupLayout that setupGui later replaces with a vertical
        // BoxLayout.
        initComponents();
        setName(Bundle.CTL_DbDocTopComponent());
        // The tooltip must be set before setupGui, because the header panel reads it.
        setToolTipText(Bundle.HINT_DbDocTopComponent());
        // Order matters: buildControls makes the label and scroll pane that the panels use,
        // setupGui builds the check boxes before initDocCtrl loads their values, and lookupDb runs
        // first so the controller receives the current database.
        buildControls();
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        setupGui();
        lookupDb();
        initDocCtrl();
        
        // register to hear about database changes
        centralLookup_.addObserver(this);
    }
    
    private void setupGui() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(getHeaderPanel());
        add(getMainPanel()); 
        buildListeners();
        setCosmetics();
        setNames();
        addListeners();   
    }    
    
    
    private JPanel getMainPanel() {
        JPanel mainPanel = new JPanel(new BorderLayout(4, 4));
        mainPanel.add(getNorthPanel(), BorderLayout.NORTH);
        mainPanel.add(getProgressPanel(), BorderLayout.CENTER);
        mainPanel.add(getCreateBtnPanel(), BorderLayout.SOUTH);
        GuiHelper.addEmptyBorder(mainPanel);
        return mainPanel;
    }    
    
    private JPanel getHeaderPanel() {
        return new XpHeaderPanel("Database Documentaion", getToolTipText());
    }    

    
    /**
     * Wires the controller, then brings every dependent control in line with the current database;
     * updateDb repeats the same sequence without creating a controller.
     */
    private void initDocCtrl(){
        this.docCtrl_ = new DbDocCtrl(db_);
        docCtrl_.addObserver(this);
        loadOptionMgr();
        refreshFolderText();
        enableBtns();
        loadChkBoxData();
    }
    
 
    /**
     * The folder and create buttons are both enabled only while a database is open; when disabled,
     * their tooltips say why.
     */
    private void enableBtns() {
        boolean dbSet = isDbSet();
       
        btnFolder_.setEnabled(dbSet);
        btnCreate_.setEnabled(dbSet);
        
        if(dbSet){            
            btnFolder_.setToolTipText("Specify Folder for Documentation Files");   
            btnCreate_.setToolTipText("Create Documentation HTML Files");               
        } 
        else {
            btnFolder_.setToolTipText("No Database Open");                
            btnCreate_.setToolTipText("No Database Open");                 
        }
    }
    
    private boolean isDbSet() {
        return (db_ != null);
    }
    
    private void loadOptionMgr() {
        this.optionMgr_ = isDbSet() ? db_.getDocOptionMgr() : null;
    }
    
    /**
     * Called on every controller notification: the milestone goes into the log only when it has
     * changed, while the status text is always refreshed and the log is scrolled to the bottom.
     */
    private void refreshCtrlMsgs(){
        String newMileStone = docCtrl_.getMilestone();
        if(! newMileStone.equals(lastMileStone_)){
            lastMileStone_ = newMileStone;
            listModel_.addElement(lastMileStone_);
        }
        statusDisplayer.setStatusMsg(docCtrl_.getStatus());
        scrollLast();
    }
    
    private void refreshFolderText(){
        // Uses the controller's folder; a null folder is shown as a placeholder rather than as an
        // empty field.
        File folder = docCtrl_.getFolder();
        String text = (folder != null) ? folder.getAbsolutePath() : "<no database open>";
        txtFolder_.setText(text);
    }
    
    private void buildControls(){
        String div = "";
        lblFolder_     = new JLabel("Folder" + div);        
        scrList_       = new JScrollPane(lstProgress_);        
     }    

    private void buildListeners(){
        // Shared by every option check box: the box's name is the option key, and the folder
        // currently typed is pushed into the controller before the option value is stored.
        lisOptionChk_ = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                JCheckBox chkBox = (JCheckBox) e.getSource();
                String optionName = chkBox.getName();
                docCtrl_.setFolder(new File(txtFolder_.getText()));
                if(optionMgr_ != null){
                    optionMgr_.setBoolValue(optionName, chkBox.isSelected());
                }
            }
        };    
    }

    /**
     * Applies stored option values to the boxes, or selects them all when there is no option
     * manager.
     */
    private void loadChkBoxData(){
        Iterator it = chkBoxesMap_.values().iterator();
        while(it.hasNext()){
            JCheckBox chkBox = (JCheckBox) it.next();
            // Removing before adding keeps exactly one copy of the listener on each box across
            // repeated loads. This is also where the boxes first get the built listener, because
            // they are created before buildListeners runs.
            chkBox.removeActionListener(lisOptionChk_);
            boolean selected = (optionMgr_ != null) ? optionMgr_.getBoolValue(chkBox.getName()) : true;
            chkBox.setSelected(selected);        
            chkBox.addActionListener(lisOptionChk_);
        }
    }
       
    private JPanel getNorthPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getFolderPanel());
        panel.add(Box.createVerticalStrut(4)); // vertical spacer
        panel.add(getEntitesPanel());
        return panel;
    }     
    
    /**
     * Lays out the folder label, text field and chooser button on row 0 with weights 10/80/10, so
     * the text field takes most of the extra width; row 1 holds the CSS overwrite box beneath the
     * text field.
     */
    private JPanel getFolderPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        
        panel.setLayout(gbl);
        
        
        // folder label
        int row = 0;
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
        gbc.fill      = GridBagConstraints.NONE;
        gbc.anchor    = GridBagConstraints.WEST;
        panel.add(lblFolder_, gbc);
        
        // folder text box
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 80, 0);
        gbc.fill      = GridBagConstraints.HORIZONTAL;        
        panel.add(txtFolder_, gbc);

        // folder button
        GuiHelper.buildGridBagConstraints(gbc, 2, row, 1, 1, 10, 0);
        gbc.fill      = GridBagConstraints.NONE;
        panel.add(btnFolder_, gbc);
        
        // css check box
        row++;
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 10, 0);
        gbc.fill      = GridBagConstraints.NONE;
        // createCheckBox registers the box in chkBoxesMap_, and the next line fetches it back by
        // the same option name.
        createCheckBox("doc.overwrite.css");
        JCheckBox chkCss = (JCheckBox) chkBoxesMap_.get("doc.overwrite.css");
        panel.add(chkCss, gbc);
        
        GuiHelper.setTitledBorderBuffered(panel, "Destination Folder");
        return panel;
    }
    
    /**
     * The nine option boxes fill the 3 by 3 grid row by row, in the order they are added.
     */
    private JPanel getEntitesPanel() {
        JPanel panel = new JPanel(new GridLayout(3, 3));                       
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
        // A left inset of 25 indents the boxes inside the titled border.
        Border emptyBorder = BorderFactory.createEmptyBorder(2, 25, stdThick, stdThick);
        Border titledBorder = BorderFactory.createTitledBorder("Entities To Document");
        Border compBorder = BorderFactory.createCompoundBorder(titledBorder, emptyBorder);

        panel.setBorder(compBorder);                
        return panel;
    }
    
    private void addCheckBox(JPanel panel, String optionNm){
        createCheckBox(optionNm);
        JCheckBox chkBox = (JCheckBox) chkBoxesMap_.get(optionNm);
        panel.add(chkBox);
    }
    
    /**
     * A throwaway DbDocOptionMgr is used only to look up each option's label; the values come
     * later from the database's option manager in loadChkBoxData. The returned label is ignored by
     * the callers here.
     */
    private String createCheckBox(String optionName){
        DbDocOptionMgr optionMgrLocal = new DbDocOptionMgr(null);
   
        IOption option = optionMgrLocal.getOption(boolName_, optionName);      
        String display = option.getLabel();
        JCheckBox chk = new JCheckBox(display);   
        chk.setName(optionName);
        // During construction lisOptionChk_ is still null here, since setupGui calls getMainPanel
        // before buildListeners.
        chk.addActionListener(lisOptionChk_);        
        chkBoxesMap_.put(optionName, chk);
        return display;
    }
    
    private JPanel getProgressPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(scrList_, BorderLayout.CENTER);
        GuiHelper.setTitledBorderBuffered(panel, "Log");
        return panel;
        
    }
    
    /**
     * Horizontal glue pushes the create button to the right edge and leaves the status panel on
     * the left.
     */
    private JPanel getCreateBtnPanel() {
        JPanel panel = new JPanel();
        
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));   
        panel.add(statusDisplayer);
        panel.add(Box.createHorizontalGlue());
        panel.add(btnCreate_);
        
        return panel;
     
    }
    
    
    private void setCosmetics() {
        setMinimumSize(new Dimension(200,200));
    }
    
    private void setNames() {
        setName(TITLE);
        btnFolder_.setName("btnFolder");
        btnCreate_.setName("btnCreate");
        btnClear_.setName("btnClear");
        txtFolder_.setName("txtFolder");
        lstProgress_.setName("lstProgress");
        btnCreate_.setMnemonic('D');
        btnClear_.setMnemonic('L');
    }
    
    private void addListeners() {
        btnFolder_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                promptFolder();
            }
        });

        btnCreate_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               createDocs();
            }
        });

    }
   
    
    private void clear() {
       listModel_.clear();
    }
    
    
    /**
     * The chooser starts from the folder in the text field. Cancelling leaves the field unchanged,
     * and a new choice reaches the controller only when a box is toggled or documentation is
     * created.
     */
    private void promptFolder() {
        JFileChooser chooser = new JFileChooser();

        chooser.setCurrentDirectory(new File(txtFolder_.getText()));
        chooser.setDialogTitle("Select Documentation Folder");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int state = chooser.showDialog(GuiMessageHelper.getDefaultParent(), "Select Folder");
        File file = (state == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
        if (file != null) {
            File parentFile = file.getParentFile();
            // If the chosen folder has the same name as its parent, the parent is used instead:
            // choosing /out/docs/docs gives /out/docs.
            File useFile = parentFile.getName().equals(file.getName()) ? parentFile : file;
            txtFolder_.setText(useFile.getAbsolutePath());
        }
    }    
    
    private void scrollLast(){
        JScrollBar vBar = scrList_.getVerticalScrollBar();
        // Setting the value to the maximum pins the view to the last log line.
        vBar.setValue(vBar.getMaximum());
    }
    
    private void scrollLastDisp(){
        // Deferred with invokeLater so the scroll runs on the Swing event thread after events
        // already queued there.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                scrollLast();
            }
        });
    }
    
    
    /**
     * Clears the log and hands the typed folder to the controller. It then starts a DocGenWorker
     * that is given the create button, the status panel and this component, whose threadDone
     * scrolls the log to the end.
     */
    private void createDocs(){
        clear();
        docCtrl_.setFolder(new File(txtFolder_.getText()));     
        
        DocGenWorker worker = new DocGenWorker();
        worker.setDisabledButton(btnCreate_);
        worker.setStatusDisplayer(statusDisplayer);
        worker.startDocCreation(docCtrl_, this);
    }
    
    /** 
     * observer pattern to receive messages of changes to system lookup
     * @param chain 
     */
    public void update(UpdateChain chain) {
        // Controller progress arrives as a chain carrying the IDocCtrl interface, while lookup or
        // database changes carry those class names; a single chain can trigger both branches.
        if (chain.hasInteface(IDocCtrl.class.getName())) {
            refreshCtrlMsgs();
        }
        
        if (chain.hasClassName(CentralLookup.class.getName())
         || chain.hasClassName(Database.class.getName())) {
            updateDb();
        }
    } 
    
    /**
     * Order matters: the new database is set on the controller before its folder is read, and the
     * option manager is reloaded before check box values are applied from it.
     */
    private void updateDb(){
        lookupDb();
        clear();
        docCtrl_.setDatabase(db_);     
        loadOptionMgr();
        refreshFolderText();
        enableBtns();
        loadChkBoxData();
    }
    
    private void lookupDb(){
        db_ = LookupUtil.findDb();
    }
    
    public String getTitle(){
        return TITLE;
    }
    
    public String getToolTip(){
        return "Create Database Documentation";        
    }
    
    /**
     * Acts only once a parent container has been supplied through setParentContainer.
     */
    private void addParentListeners(){
        if(parentContainer_ != null){
            GuiHelper.addContainerCancelAction(parentContainer_);
        }
    }
    
    public void setParentContainer(RootPaneContainer parentContainer){
        this.parentContainer_ = parentContainer;
        addParentListeners();
    }

// storage apis
    
    public String getStorageName() {
        return CLAZZ;
    }

    public void threadDone(SwingWorker threadWorker) {
        scrollLastDisp();
    }
    
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
    
    
    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * Persists only a version marker.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }
    
}
