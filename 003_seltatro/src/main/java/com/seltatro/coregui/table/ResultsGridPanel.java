/*
 * Shows one database command's outcome in a panel with three switchable cards: a grid of the
 * result rows, a fixed-width text rendering of the same rows, and the server message text, with
 * the command text above and row count plus elapsed time below. refresh pulls everything from the
 * DbDataResult, computes per-column widths once and shares them between the grid, the text layout
 * and its separator line. Option changes arrive through update, which re-reads the options from
 * the result option manager and refreshes. A failed result or a null result set forces the message
 * card into view.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** Panel to display database output in various formats */
@SuppressWarnings({"unchecked"})
public class ResultsGridPanel extends JPanel implements IObserver, ISized {
	
	// panels 
    private JToggleButton btnAsText_,
                          btnAsGrid_,
                          btnMsg_ = new JToggleButton("...");
    private JTable        table_;
    // Source of all displayed content; refresh and its helpers read it, so it must be set before
    // refresh runs.
    private DbDataResult  dataResult = null;
    private JScrollPane   scrTable_,
                          scrText_,
                          scrMsg_;
    // One-column empty model that clear installs, giving the grid a placeholder while real data is
    // absent.
    private DefaultTableModel blankTableModel_;
    private JTextArea  txtData_ = new JTextArea("");
    private JTextArea  txtMsg_  = new JTextArea("");
    private JTextField txtCommand_ = new JTextField();
    // Holds the grid, text and message cards; showDataAs switches among them by key.
    private JPanel        panCards_ = new JPanel(new CardLayout());
    // Labels handed to the bottom StatusPanel, in the order row count then elapsed time.
    private List          statusPanels_;
    private StatusLabel   rowStatusLabel_;
    private StatusLabel   elapsedStatusLabel_;
    
    // options 
    private IOptionMgrSvr mgrSvr_ = null;
    private IOptionMgr    resultOptionMgr_ = null;
    private ImageIcon     icon_;
    private Color         msgTextDefaultColor_ = Color.BLACK;
    private Color         msgTextErrorColor_ = Colors.getFireBrick();
    // Copied from the result option manager by updateOptions and read during refresh, so option
    // changes take effect on the next refresh.
    private boolean gridDefault_; 
    private boolean nullAsBlank_;
    private int     msgMaxLength_;
    private int     gridColWidthMax_;
    private int     textColWidthMax_;
    // Per-column widths from calcColumnWidths, pixels for the grid and characters for the text
    // view; setTableColumnWidths, buildText and getSeperator all read them, so they must be
    // recalculated before any of these for new data.
    private int[]   colPixels_;
    private int[]   colChars_;
    // Extra pixels added to each measured grid cell so text does not touch the column edge.
    private static final int TABLE_COLUMN_PAD_PX = 20;    
    // Spaces added after each text column's widest value, keeping a gap between columns.
    private static final int CHAR_COLUMN_PAD = 4;    
    // card layout keys 
    private static final String GRID_KEY = "TableKey";
    // Like the grid key, a card name under which layoutComponents registers a card; showDataAs
    // must be given one of these names.
    private static final String TEXT_KEY = "TextKey";
    private static final String MSG_KEY  = "MsgKey";
    // string constants 
    private static final String NULL_STR = "NULL";
         
    /** ctor */
    public ResultsGridPanel(final IOptionMgrSvr mgrSvr, 
    		                final DbDataResult dataResult) {
    	// The option manager is set first because addObservers inside buildPanel registers with
    	// it; dataResult is assigned before refresh, which reads it throughout.
    	setOptionMgrSvr(mgrSvr);
        updateOptions();
        buildPanel();
        this.dataResult = dataResult;
        refresh();
    }
    
    public ImageIcon getIcon() { 
       return icon_;
    }

    private void buildPanel() {
       buildControls();
       layoutComponents();
       setCosmetics();
       setNames();
       addListeners();
       addObservers();
    }
    
    // Looks up the manager named result.option.mgr, reloads the options from it and registers this
    // panel for change notifications when the manager is observable.
    public void setOptionMgrSvr(final IOptionMgrSvr mgrSvr) {
       if (mgrSvr == null) {
          System.out.println("TableMsgPanel.mgrSvr is null");
       }
       mgrSvr_ = mgrSvr; 
       resultOptionMgr_ = mgrSvr_.getOptionMgr("result.option.mgr");
       updateOptions();
       addObservers();
    }
    
    public IOptionMgrSvr getOptionMgrSvr() {
       return mgrSvr_;
    }


    private void buildControls() {
       btnAsText_ = new JToggleButton(Icons.TEXT);
       btnAsGrid_ = new JToggleButton(Icons.TABLE);
       blankTableModel_ = new DefaultTableModel(new String[] {" "}, 0);
       table_     = new JTable(blankTableModel_); 
       scrTable_  = new JScrollPane(table_);
       scrText_   = new JScrollPane(txtData_);
       scrMsg_    = new JScrollPane(txtMsg_);
       // Built after table_ because getRowCountText reads the table's row count.
       rowStatusLabel_ = 
           new StatusLabel(50, getRowCountText(), null);
       // Passing -1 yields empty text, so no time shows until a result is refreshed.
       elapsedStatusLabel_ = 
    	       new StatusLabel(50, getElapseTimeText(-1), Icons.CLOCK);
       statusPanels_ = new ArrayList();
       statusPanels_.add(rowStatusLabel_);
       statusPanels_.add(elapsedStatusLabel_);
    }

    // Picks the icon, and on a failed result writes the failure detail to the text view and
    // switches to the message card; a null result set also switches there. Run last in refresh, it
    // overrides the grid or text card that refreshData selected.
    private void checkErrors() {
        icon_ = Icons.EXECUTE;   
    	if (!dataResult.getPassed()) {
           txtData_.setText(dataResult.getDetail());
           showDataAs(MSG_KEY);
           btnMsg_.setSelected(true);
           icon_ = Icons.CAUTION;
        } else {
           icon_ = Icons.CHECK_SM;
        }
        if (dataResult.getHadNullResultSet()) {
           showDataAs(MSG_KEY);
           btnMsg_.setSelected(true);
        } 
    }
    
    
    private void layoutComponents() {
    	JPanel panData      = new JPanel(new BorderLayout());
    	JPanel panGridData  = new JPanel(new BorderLayout());
    	JPanel panTextData  = new JPanel(new BorderLayout());
    	JPanel panMessage   = new JPanel(new BorderLayout());
    	StatusPanel statusPanel = new StatusPanel(statusPanels_, false);
        // Grouping the three toggles makes selecting one deselect the others.
        ButtonGroup group = new ButtonGroup();
        group.add(btnAsGrid_);
        group.add(btnAsText_);
        group.add(btnMsg_);
        panGridData.add(scrTable_, BorderLayout.CENTER);
        panTextData.add(scrText_, BorderLayout.CENTER);
        panMessage.add(scrMsg_, BorderLayout.CENTER);
        panCards_.add(panGridData, GRID_KEY);
        panCards_.add(panTextData, TEXT_KEY);
        panCards_.add(panMessage, MSG_KEY);
        panData.add(panCards_, BorderLayout.CENTER);        
        setLayout(new BorderLayout(0,0));
        add(getNorthPanel(), BorderLayout.NORTH);
        add(panData, BorderLayout.CENTER);
        add(statusPanel, BorderLayout.SOUTH);
    }


    // north panel 
    
    private JPanel getNorthPanel_OLD() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(txtCommand_);
        panel.add(Box.createHorizontalStrut(15));
        panel.add(getButtonPanel());
        GuiHelper.addSmallBorder(panel);
        return panel;
    }
    
    // Places the command text and the button strip in one row; weights 90 and 10 give the text
    // field most of any extra width.
    private JPanel getNorthPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl); 
        int row = 0;
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 90, 0);
        gbc.fill = gbc.HORIZONTAL;
        gbc.anchor = gbc.WEST;
        panel.add(txtCommand_, gbc);
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 10, 0);
        gbc.fill = gbc.HORIZONTAL;
        panel.add(getButtonPanel(), gbc);
        return panel;
    }
    
    private JPanel getButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(btnMsg_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnAsGrid_);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(btnAsText_);
        return panel;
    }
    
    private void refreshCmdText() {
    	txtCommand_.setText(dataResult.getCmdText());
    	txtCommand_.setCaretPosition(0);
    }
    
    private void refreshElapsed() {
    	elapsedStatusLabel_.setText(getElapseTimeText(dataResult.getElapsedMilliSec()));
    }
    
    private void setNames() {
       btnAsGrid_.setName("btnAsGrid");
       btnAsText_.setName("btnAsText");
       table_.setName("table");
       txtData_.setName("dataTextBox");
       rowStatusLabel_.setName("rowStatusLabel");
       setName("tableMsgPanel");
    }
    
    private void setCosmetics() {
       // The text and message toggles are capped at the grid toggle's minimum size so the box
       // layout does not stretch them.
       btnAsText_.setMaximumSize(btnAsGrid_.getMinimumSize());
       btnMsg_.setMaximumSize(btnAsGrid_.getMinimumSize());
       btnAsText_.setToolTipText(FileHelper.getRes("show.data.as.text.tooltip"));
       btnAsGrid_.setToolTipText(FileHelper.getRes("show.data.in.grid.tooltip"));
       btnMsg_.setToolTipText("DB Server Messages");
       Font boldFont = btnMsg_.getFont();
       // Rebuilds the message toggle's font with the same name and size but a plain style.
       Font newFont = new Font(boldFont.getName(), java.awt.Font.PLAIN, boldFont.getSize());
       btnMsg_.setFont(newFont);
       txtCommand_.setEditable(false);
       txtCommand_.setBackground(Colors.getGrayUltraLight());
       table_.setRowSelectionAllowed(true);;
       table_.setColumnSelectionAllowed(true);
       txtMsg_.setEditable(false);
       // A monospaced font keeps the padded text columns aligned; calcColumnWidths also measures
       // grid pixels with this font.
       Font monoFont = new Font("monospaced", java.awt.Font.PLAIN, 11);
       txtData_.setFont(monoFont);
       txtData_.setBackground(Color.white);
       txtData_.setEditable(false); // yes, can't edit this 
       txtMsg_.setFont(monoFont);
       // Auto-resize is off so the preferred widths from setTableColumnWidths hold and wide
       // results scroll horizontally.
       table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       table_.setOpaque(true);
       table_.setBackground(Color.WHITE);
       scrTable_.setOpaque(true);
       scrTable_.setBackground(Color.WHITE);
    }

    private void addListeners() {
        btnAsGrid_.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  showDataAs(GRID_KEY);
                }
            }
        );
        btnAsText_.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  showDataAs(TEXT_KEY);
                }
            }
        );
        btnMsg_.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  showDataAs(MSG_KEY);
                }
            }
        );
    }

    // Registers only when the manager supports notifications; otherwise option changes reach this
    // panel only through a later setOptionMgrSvr.
    private void addObservers() {
       if (resultOptionMgr_ instanceof IObservable)
           ((IObservable)resultOptionMgr_).addObserver(this); 
    }
    
    private void updateOptions() {
       gridDefault_ = 
          resultOptionMgr_.getBoolValue("results.grid.default"); 
       nullAsBlank_ = 
          resultOptionMgr_.getBoolValue("results.null.as.blank"); 
       msgMaxLength_ = 
          resultOptionMgr_.getIntValue("results.msg.max.length"); 
       gridColWidthMax_ = 
          resultOptionMgr_.getIntValue("results.grid.col.max.width"); 
       textColWidthMax_ = 
          resultOptionMgr_.getIntValue("results.text.col.max.width"); 
    }

    private void showDataAs(final String key) {
       CardLayout cl = (CardLayout)(panCards_.getLayout());
       cl.show(panCards_, key);
    }
	
    // Clears old content, then rebuilds data, message, command text and status from dataResult;
    // status follows refreshData so the row count reflects the new model, and checkErrors comes
    // last so a failure can override the chosen card.
    public void refresh() {
        clear();
        refreshData();
        refreshMsg();
        refreshCmdText();
        refreshElapsed();
        refreshStatus();
        checkErrors();
        invalidate();
        revalidate();
    }
    
 
    private void refreshData() {
        // refresh table 
        Object[][] data = dataResult.getData();
        // Widths are computed before the model is installed because setTableColumnWidths, run
        // right after, applies them to the new columns.
        calcColumnWidths(dataResult.getData());
        TableModelBasic tableModel = GuiHelper.getTableModel(data, nullAsBlank_);
        tableModel.setEditable(false);
        table_.setModel(tableModel);
        setTableColumnWidths();
        // refresh text 
        txtData_.setText(buildText(data));
        txtData_.setCaretPosition(0);
        try {
            // Pushing a button runs its listener, which shows the default card, and setting it
            // selected makes the toggle appear pressed; any exception is reported in a general
            // error dialog instead of aborting the refresh.
            if (gridDefault_) {
               GuiHelper.pushButton(btnAsGrid_);
               btnAsGrid_.setSelected(true);
            } else {
               GuiHelper.pushButton(btnAsText_);
               btnAsText_.setSelected(true);
            }
        } catch (Exception e) {
           GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());   
        }
          
    }

    private void refreshMsg() {
    	// Failed results show their detail in the error color, successful ones in the default
    	// color.
    	if (!dataResult.getPassed()) {
    		txtMsg_.setForeground(msgTextErrorColor_);
    	} else {
    		txtMsg_.setForeground(msgTextDefaultColor_);
    	}
    	String msg = dataResult.getDetail();
        txtMsg_.setText(msg);
        txtMsg_.setCaretPosition(0);
    }

    private void refreshStatus() {
    	rowStatusLabel_.setText(getRowCountText());
    	elapsedStatusLabel_.setText(getElapseTimeText(dataResult.getElapsedMilliSec()));
    	
    }
    
    // Empties the text view and installs the blank model, so the row label reads a count of zero
    // until new data arrives.
    public void clear() {
       txtData_.setText("");
       table_.setModel(blankTableModel_);
       rowStatusLabel_.setText(getRowCountText()); 
    }
    

    
    // Per column, keeps the largest measured width plus the 20-pixel pad and the longest text
    // length, skipping nulls, then caps them at the grid and text maximum options. A column whose
    // widest value measures 80 pixels and 12 characters gets 100 pixels and 12 characters unless a
    // maximum is lower; a column of only nulls stays at zero.
    private void calcColumnWidths(final Object[][] data) {
       // for each column, find the widest value in pixels and in chars
       int rowCount = data.length;
       int colCount = data[0].length;
       colPixels_ = new int[colCount];
       colChars_  = new int[colCount];
       Font font = txtData_.getFont();
       for (int col = 0; col < colCount; col++) {
    	   for (int row = 0; row < rowCount; row++) {
    		   Object obj = data[row][col];
    		   if (obj != null) {
                   String str = data[row][col].toString();
                   int currentPixels = GuiHelper.getSwingStringLength(str, font) + TABLE_COLUMN_PAD_PX;
                   colPixels_[col] = Math.max(colPixels_[col], currentPixels);
                   colChars_[col]  = Math.max(colChars_[col], str.length());
    		   }
    	   }
    	   colPixels_[col] = Math.min(colPixels_[col], gridColWidthMax_);
    	   colChars_[col]  = Math.min(colChars_[col], textColWidthMax_);
       }
    }
    
    /** sets table col width according to the Output of calcColumnWidth */
    private void setTableColumnWidths() {
       // Column i of the table receives the pixel width calculated for column i of the data.
       for (int i = 0; i < colPixels_.length; i++) {
           TableColumn tableColumn 
              = table_.getColumnModel().getColumn(i);
           tableColumn.setPreferredWidth(colPixels_[i]);
       }
    }
    
    /** builds a text display of the table using the widths calculated in calcColumnWidth */
    private String buildText(final Object[][] data) {
    	StringBuffer sb = new StringBuffer(500);
    	// Nulls and cells whose text equals NULL both render as nullStr: empty when nulls are
    	// shown blank, otherwise NULL.
    	String nullStr = nullAsBlank_ ? "" : NULL_STR;
    	int colCount = data[0].length;
    	int rowCount = data.length;
    	// put data strings into sb 
       for (int row = 0; row < rowCount; row++) {
           for (int col = 0; col < colCount; col++) {
                Object obj = data[row][col];
                if (obj == null) {
                    obj = nullStr;
                } else if (obj.toString().equals(NULL_STR)) {
                    obj = nullStr;	
                }
                String str = obj.toString();
                // Values longer than the text maximum are cut by StrHelper.getTruncated.
                if (str.length() > textColWidthMax_) {
                    str = StrHelper.getTruncated(str, textColWidthMax_);
                }
                sb.append(str);
                // pad out remainder with spaces 
                int padChars = colChars_[col] + CHAR_COLUMN_PAD - str.length();
                for (int c = 0; c < padChars; c++) {
                   sb.append(" ");
                }
            }
            sb.append("\n");
            // add header separater bars below first row 
            if (row == 0) {
               // The first data row is treated as the header line, so the dashes go after it only.
               sb.append(getSeperator()).append("\n"); 
            }
    	}
    	
       return sb.toString();
       
    }
    
    private String getRowCountText() {
       
       // Reads the row count of whichever model is installed at call time.
       String prefix = FileHelper.getResource("row.label.plural");
       return prefix + ": " + table_.getRowCount();
    }
    
    // Negative durations give empty text; others are formatted by QuickTimeFormat.msToSecs.
    private String getElapseTimeText(final long milliSec) {
       String str = "";
       if (milliSec >= 0) {
          str = QuickTimeFormat.msToSecs(milliSec);
       }
       return str;
    }
    
    private String getSeperator() {
       // The dash count equals the full padded text width: columns of 5 and 8 characters give 9
       // plus 12, so 21 dashes.
       int totalChars = 0;
       for (int i = 0; i < colChars_.length; i++) {
    	   totalChars += colChars_[i] + CHAR_COLUMN_PAD;
       }
       StringBuffer sb = new StringBuffer();
       while (sb.length() < totalChars) {
           sb.append("-");
       }              
       return sb.toString();
    }
    
    // Observer
    public void update(final UpdateChain chain) {
       // Re-reads all options and redraws the current result so new null display, widths or
       // default view apply.
       this.updateOptions();
       refresh();
    }
    
    
    // ISized
    public Rectangle getPreferredBounds() {
       // Fixed preferred bounds: origin 200,200 with a 500 by 350 size.
       return new Rectangle(200,200,500,350); 
    }
}
