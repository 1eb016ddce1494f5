/*
 * Edits one database view's name and SQL text inside a schema, either adding a new view when
 * lastView_ is null or changing an existing one. The fields are loaded from lastView_ and compared
 * against it to decide dirtiness and the starred title. validateData turns them into a fresh View,
 * which save() then adds or updates through the application's command chain. The panel observes
 * both the schema and the SQL editor: it reloads when a View change arrives from elsewhere and
 * refreshes the title on editor changes. The startedUpdate_ flag ties save() and update() together
 * so the panel's own save does not reload it midway.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.element.IIdfAsIs;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.dataEntry.CloseChecker;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.ISpaceConservable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.FocusRestorer;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.NbEditPanel;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ViewEditPanel extends JPanel implements DataEditor, IObserver,
        ISizeStorable, ITitled, ICloseVerify, 
        IDataEditPanel, ISpaceConservable, IRefreshable, IIdfAsIs {
    /**
     * The view as last loaded or saved, or null while adding; isDirty compares the fields against
     * it.
     */
    private View lastView_;
    /**
     * Result of the last passing validateData; it keeps its old value when validation fails.
     */
    private View view_;
    private Schema schema_;
    private IPanelContainer panelContainer_;
    /**
     * Static, so every ViewEditPanel shares one stored size, starting at 500x500; getSize and
     * setSize read and write it.
     */
    private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(500, 500));
    /**
     * Used both to match update chains and to look views up by name in the schema.
     */
    private final String className_ = View.getClassName();

    private JPanel editPanel_;
    private JLabel lblName_;
    private final JTextField txtName_ = new JTextField("");
    private JLabel lblSqlText_;
    private XpHeaderPanel header_;
    private DbwEditor editor;
    /**
     * True only while save() runs; it blocks re-entry and makes update() ignore the notifications
     * that save's own command triggers.
     */
    private boolean startedUpdate_ = false;
    private boolean conserveSpace_ = false;
    /**
     * Schema id of lastView_, or -1 while adding; refresh uses it to fetch the current object.
     */
    private int objId_ = -1;
    private SwingThemeCtrl themeCtrl_;
    private FocusRestorer focusRestorer_;

    /**
     * Controls must exist before setView loads text into them, and init runs last so the header
     * title sees whether lastView_ is set.
     */
    public ViewEditPanel(View view) {
        buildControls();
        setView(view);
        this.init();
    }
    public ViewEditPanel(Schema schema) {
        this.buildControls();
        // schema_ is set before setView(null) because setView registers on schema_ and, with no
        // view, has nothing to take it from.
        this.schema_ = schema;
        this.setView(null);
        this.init();
    }

    /**
     * With a non-null view, schema and id are taken from it; with null, schema_ must already be
     * set and the id becomes -1.
     */
    public void setView(View view) {
        this.lastView_ = view;
        if(this.lastView_ != null) {
            this.schema_ = lastView_.getSchema();
            objId_ = schema_.getId(lastView_);
        } else
            objId_ = -1;
        this.schema_.addObserver(this);
        this.loadData();
        // During construction panelContainer_ is still null, so this does nothing until
        // setPanelContainer has been called.
        this.updateDirty();
    }

    private void init() {
        // themeCtrl_ must be set before setupGui, since buildMainPanel and setCosmetics pass
        // components through it.
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        this.setupGui();
        this.buildFocusRestorer();
    }

    public void setSyncOnEdit(boolean sync) {}

    private void setupGui() {
        this.layoutComponents();
        this.setCosmetics();
        this.setNames();
        this.addListeners();
    }

    private void buildControls() {
        String div = "";
        this.lblName_ = new JLabel(App.getResource("view.name.label") + div);
        this.lblSqlText_ = new JLabel(App.getResource("sql.text.label") + div);
        this.editor = new DbwEditor();
        editor.addObserver(this);
    }


    @SuppressWarnings("unchecked")
    private void buildFocusRestorer() {
        // Gives FocusRestorer the name field and the SQL editor; save() asks it to restore focus
        // once a save succeeds.
        List comps = new ArrayList();
        comps.add(txtName_);
        comps.add(editor);

        this.focusRestorer_ = new FocusRestorer(comps);
    }

    // load edit panel text from member var lastView_
    private void loadData() {
        if(this.lastView_ != null) {
            this.txtName_.setText(lastView_.getName());
            editor.setText(lastView_.getSql());
        } else {
            this.txtName_.setText("");
            editor.setText("");
        }
    }

    private void layoutComponents() {
        this.buildMainPanel();
        this.setLayout(new BorderLayout());
        // Header and edit panel are built first so refreshDisplay has both to place.
        this.refreshDisplay();
    }

    /**
     * Re-fetches the view by objId_ while that id still exists in the schema. If the id now holds
     * something other than a View, the error is logged and the fields are reloaded from the
     * unchanged lastView_. While adding (objId_ -1) nothing happens.
     */
    public void refresh() {
        if(objId_ >= 0 && schema_.contains(objId_)) {
            Identifiable idf = this.schema_.getIdf(objId_);
            if(idf instanceof View) {
                View view = (View)idf;
                this.setView(view);
            } else {
                String msg = (idf == null) ? "null" : idf.getClass().getName();
                LogUtil.logErr("ViewEditPan.Refresh: expected View but was: " +
                        msg);
            }
            this.loadData();
        }
    }

    // routine to re-display depending upon space conserve setting
    private void refreshDisplay() {
        // Clears all children so toggling conserve space never leaves a stale header behind.
        this.removeAll();
        if(!conserveSpace_)
            this.add(header_, BorderLayout.NORTH);
        this.add(editPanel_, BorderLayout.CENTER);
        setBorders();
    }

    private void buildMainPanel() {
        JPanel namePanel = new JPanel();
        JPanel textPanel = new JPanel();

        this.initHeaderPanel();
        this.buildNamePanel(namePanel);
        this.buildTextPanel(textPanel);
        editPanel_ = new JPanel();
        GuiHelper.addReducedBodyPanelBorder(editPanel_);

        themeCtrl_.process(namePanel);
        themeCtrl_.process(textPanel);

        editPanel_.setLayout(new BorderLayout(0, 4));
        editPanel_.add(namePanel, BorderLayout.NORTH);
        editPanel_.add(textPanel, BorderLayout.CENTER);
    }

    private void buildNamePanel(JPanel panel) {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        
        panel.setLayout(gbl);
        int row = 0;
        GuiHelper.addGridbagPair(this.lblName_, this.txtName_,
                gbc, panel, row++);
    }

    private void initHeaderPanel() {
        // The prefix depends on whether lastView_ is null, so this must run after setView.
        String hdrTitle = StrHelper.getAddOrEditText(lastView_) +
                App.getResource("view.label");
        header_ = new XpHeaderPanel(hdrTitle, null);
    }

    private void buildTextPanel(JPanel textPanel) {
        textPanel.setLayout(new BorderLayout());
        textPanel.add(lblSqlText_, BorderLayout.NORTH);
        textPanel.add(editor, BorderLayout.CENTER);
    }

    private void setBorders() {
        // In conserve mode the inner border is dropped and an empty border goes on the outer
        // panel. Otherwise the reduced body border sits on the inner panel and the outer one has
        // none.
        if(conserveSpace_) {
            editPanel_.setBorder(null);
            GuiHelper.addEmptyBorder(this);
        } else {
            GuiHelper.addReducedBodyPanelBorder(editPanel_);
            this.setBorder(null);
        }
    }

    private void setNames() {
        this.setName("ViewEditPanel");
        lblName_.setName("lblName");
        txtName_.setName("txtName");
        lblSqlText_.setName("lblSqlText");
        editor.setName("sqlTextPanel");
    }

    private void setCosmetics() {
        themeCtrl_.process(this);
        themeCtrl_.process(lblName_);
        themeCtrl_.process(txtName_);
        themeCtrl_.process(lblSqlText_);
    }

    private void addListeners() {
        txtName_.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {}
            // keyReleased fires after the character is already in the field, so the recomputed
            // title reflects the new text.
            public void keyReleased(KeyEvent e) {
                ViewEditPanel.this.updateDirty();
            }
            public void keyTyped(KeyEvent e) {}
        });
    }

    private void updateDirty() {
        if(panelContainer_ != null)
            panelContainer_.setTitle(this.getTitle());
    }

    /**
     * True when either field differs from lastView_, compared exactly and case-sensitively, or,
     * while adding, when Validator accepts either field. Example: for saved view "v1", typing "v2"
     * makes it dirty, and typing "v1" back makes it clean again.
     */
    public boolean isDirty()    {
        String nm = txtName_.getText();
        String sql = editor.getText();

        if(lastView_ != null) {
            if(!lastView_.getName().equals(nm)) return true;
            if(!lastView_.getSql().equals(sql)) return true;
        } else {
            if(Validator.isStringValid(nm)) return true;
            if(Validator.isStringValid(sql)) return true;
        }
        return false;
    }

    /**
     * Runs validateData on every call, so it returns the view built from the current fields. If
     * the fields no longer pass, it returns the previously validated one.
     */
    public View getView() {
        this.validateData();
        return this.view_;
    }

    /**
     * Returns the unsaved original rather than the edited copy; getDataObject gives the validated
     * edit.
     */
    public Identifiable getObjectAsIs() {  return this.lastView_; }
    public Identifiable getDataObject() { return getView(); }

    public Rectangle getPreferredBounds() {
        return new Rectangle(basicSizeStorable__.getSize());
    }


    // returns a failed result with the reason if validation fails,
    // else a passed result and stores the new view in view_
    public ITestResult validateData() {
        ITestResult result = new DataEntryResult(true);
        String name = txtName_.getText();
        String sql = editor.getText();
        View newView = null;
        try {
            // Any exception from the View constructor or setSchema becomes a failed result
            // carrying its message, and view_ is left unchanged.
            newView = new View(name, sql);
            newView.setSchema(schema_);
        } catch(Exception e) {
            result = new DataEntryResult(false, e.getMessage());
            return result;
        }

        // check against duplicates
        result = BasicCollector.verifyNoDupsNoException(
                schema_, lastView_, newView);
        // The duplicate check gets the schema, the original and the new view; on failure view_
        // keeps its previous value.
        if(!result.getPassed()) return result;

        view_ = newView;
        return result;
    }

    /**
     * The name comes from the validated fields and a star is added when dirty, so editing saved
     * "v1" to "v2" shows "v2*".
     */
    public String getTitle() {
        StringBuffer sb = new StringBuffer(getBasicTitle());
        if(this.isDirty())
            sb.append("*");
        return sb.toString();
    }

    /**
     * Through getView the shown name follows the current fields; "Add View" appears only until
     * some validation has passed.
     */
    private String getBasicTitle() {
        return (getView() != null) ?
            getView().getName() : "Add View";
    }

    public String getToolTip() {  return this.getTitle(); }

    public ImageIcon getIcon()  {  return Icons.VIEW; }

    public void update(UpdateChain chain) {
        // Reacts only to View changes not caused by this panel's own save, and only when editing
        // an existing view.
        if(!startedUpdate_ &&
                chain.hasClassName(className_) &&
                lastView_ != null) {
            // find view
            if(schema_.getKeys(className_).contains(lastView_.getName()))
                lastView_ = (View)schema_.get(className_, lastView_.getName());
            else lastView_ = null;

            // put changes in edit panel
            this.loadData();
        }
        // Notifications naming NbEditPanel only refresh the title.
        if(chain.hasClassName(NbEditPanel.class.getName()))
            this.updateDirty();
    }

    /**
     * Overrides Component.getSize to return the shared stored size, not the panel's current
     * on-screen size.
     */
    public Dimension getSize() {
        return basicSizeStorable__.getSize();
    }

    public void setSize(Dimension size) {
        basicSizeStorable__.setSize(size);
    }

    public Identifiable getIdfAsIs() {
        return this.lastView_;
    }

    /**
     * schema_ is the collector that validation and save work against.
     */
    public Collector getCollector() {
        return this.schema_;
    }

    public ITestResult save() {
        // A call made while a save is already running returns a default result and does nothing.
        if(startedUpdate_)
            return new DataEntryResult();

        ITestResult result = this.validateData();
        if(result.getPassed()) {
            startedUpdate_ = true;
            
            // No original means add; otherwise the original is replaced in the schema by the new
            // view, with auto-save off.
            if(lastView_ == null) {
                Command addCmd = new AddToCollector(schema_, view_);
                addCmd.setCommandChain(App.getCommandChain());
                addCmd.actionPerformed(null);
            } else {
                boolean autoSave = false;

                UpdateInCollector.doUpdate(schema_, lastView_, view_,
                        App.getCommandChain(),
                        null, autoSave);
            }
            // From here the saved view is the baseline, so isDirty turns false and the title loses
            // its star.
            lastView_ = view_;
            this.updateDirty();
            this.restoreFocus();
            // Cleared only after the command has run, so the notifications fired during the add or
            // update are ignored by update().
            startedUpdate_ = false;
        }
        return result;
    }

    public void setPanelContainer(IPanelContainer panelContainer) {
        this.panelContainer_ = panelContainer;
    }
    private void restoreFocus() {
        focusRestorer_.restoreFocus();
    }


    /**
     * If the user chooses to save and the save fails, the panel stays open; otherwise closing
     * follows the checker's answer.
     */
    public boolean allowClose() {
        String nm = (lastView_ != null) ? lastView_.getName() : "";
        CloseChecker checker = new CloseChecker(this.isDirty(), nm);
        checker.doCheck();
        if(checker.getDoSave() && !this.save().getPassed()) return false;
        return checker.getAllowClose();
    }

    public boolean getConserveSpace() {  return this.conserveSpace_; }
    
    /**
     * Conserve mode makes both fields read-only and rebuilds the layout without the header;
     * turning it off restores editing and the header.
     */
    public void setConserveSpace(boolean conserveSpace) {
        this.conserveSpace_ = conserveSpace;
        boolean editable = !conserveSpace;
        this.editor.setEditable(editable);
        this.txtName_.setEditable(editable);

        this.refreshDisplay();
    }
}
