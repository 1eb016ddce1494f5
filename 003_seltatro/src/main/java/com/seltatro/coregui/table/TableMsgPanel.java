/*
 * Shows a result set and a message in one Swing panel: the header row and data rows appear either
 * in a JTable grid or as fixed-width monospaced text, with two toggle buttons swapping the views
 * through a CardLayout. A message box, coloured by a success flag, and a status bar with row count
 * and elapsed time sit below. Display options come from the "result.option.mgr" option manager;
 * the panel registers as its observer, and update re-reads the options and rebuilds everything
 * from the last stored data. Each setData stores its arguments and runs refresh, which clears,
 * then fills data, message and status in that order.
 */
package com.seltatro.coregui.table;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public final class TableMsgPanel 
		extends JPanel 
		implements IObserver,
				ISized {

	//members
	private Object[][] headersAndData_;
	/**
	 * Last values passed to setData, kept so that an option change can redraw without new input.
	 */
	private String msg_;
	private boolean successFlag_;
	private long elapsedMilliSec_;
	private JToggleButton btnAsText_;
	private JToggleButton btnAsGrid_;
	private JTable table_;
	private JScrollPane scrTable_;
	private JScrollPane scrText_;
	private JScrollPane scrMsg_;
	/**
	 * One blank-headed column and zero rows; clear puts this model back so the grid and row count
	 * show empty between loads.
	 */
	private DefaultTableModel blankTableModel_;
	private JTextArea dataTextBox_ = new JTextArea("");
	private JTextArea msgTextBox_ = new JTextArea("");
	private JPanel panCards_ = new JPanel(new CardLayout());
	/**
	 * Components handed to StatusPanel for the status bar, in display order.
	 */
	private List statusPanels_;
	private StatusLabel rowStatusLabel_;
	private StatusLabel elapsedStatusLabel_;

	private IOptionMgrSvr mgrSvr_ = null;
	private IOptionMgr resultOptionMgr_ = null;

	private Color msgTextDefaultColor_ = Colors.getBlueKeyword();
	private Color msgTextErrorColor_ = Color.RED;
	/**
	 * Copies of result options, reloaded by updateOptions whenever the option manager notifies
	 * this panel.
	 */
	private boolean gridDefault_;
	private boolean nullAsBlank_;
	private int msgMaxLength_;
	private int gridColWidthMax_;
	private int textColWidthMax_;

	private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance ();

	private int[] colPixels_; // computed column widths to display columns in grid wide enough
	private int[] colChars_; // max number of chars in a field in each grid column for text version 

	//constants
	private static final int DEFAULT_TEXT_ROWS = 3;
	private static final int EXPANDED_TEXT_ROWS = 4;
	private static final int TABLE_COLUMN_PAD_PX = 20; // added to the pixel width of the longest string in a grid column
	private static final int CHAR_COLUMN_PAD = 4; // pad before next column data in text version
	private static final String GRID_KEY = "TableKey";
	private static final String TEXT_KEY = "TextKey";
	private static final String NULL_STR = "NULL";

	//constructors
	//manager needed so user can change preferred display format

	/**
	 * @param mgrSvr supplies the result option manager
	 * @param headersAndData values in table, with headers. e.g Object[3][2] ->3 rows, 2 columns. first row is header
	 * @param msg message, can be an error message
	 * @param successFlag match to msg. if false, msg is displayed in the error colour
	 */
	@Deprecated
	public TableMsgPanel(
		IOptionMgrSvr mgrSvr,
		Object[][] headersAndData,
		String msg,
		boolean successFlag,
		long elapsedMilliSec) {

		super ();
		// The option manager must be set before updateOptions and buildPanel, since both read
		// resultOptionMgr_.
		setOptionMgrSvr(mgrSvr);
		updateOptions();
		buildPanel();
		setData(headersAndData, msg, successFlag, elapsedMilliSec);
		}

	private void buildPanel() {
		buildControls();
		layoutComponents();
		setCosmetics();
		setNames();
		addListeners();
		addObservers();
		}

	public void setOptionMgrSvr(IOptionMgrSvr mgrSvr) {
		if (mgrSvr == null) {
			System.out.println("TableMsgPanel.mgrSvr is null");
			}
		mgrSvr_ = mgrSvr;
		resultOptionMgr_ = mgrSvr_.getOptionMgr("result.option.mgr");
		updateOptions();
		addObservers();
		}

	public IOptionMgrSvr getOptionMgrSvr() {return mgrSvr_;}

	private void buildControls() {
		//controls appear in left-to-right, top-to-bottom order
		btnAsText_ = new JToggleButton(Icons.TEXT);
		btnAsGrid_ = new JToggleButton(Icons.TABLE);
		msgTextBox_.setRows(DEFAULT_TEXT_ROWS);
		blankTableModel_ = new DefaultTableModel(new String[] {" "}, 0);
		table_ = new JTable(blankTableModel_);
		scrTable_ = new JScrollPane(table_);
		scrText_ = new JScrollPane(dataTextBox_);
		rowStatusLabel_ = new StatusLabel(50, getRowCountText(), null);
		// Passing -1 makes the elapsed label start empty until real data arrives.
		elapsedStatusLabel_ = new StatusLabel(50, getElapseTimeText(-1), Icons.CLOCK);

		//fill the list of components to display in the status bar of this panel
		statusPanels_ = new ArrayList();
		statusPanels_.add(rowStatusLabel_);
		statusPanels_.add(elapsedStatusLabel_);
		}

	private void layoutComponents() {
		JPanel panMsg = new JPanel(new BorderLayout());
		JPanel panButtons = new JPanel();
		panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.PAGE_AXIS));
		JPanel panData = new JPanel(new BorderLayout());
		JPanel panGridData = new JPanel(new BorderLayout());
		JPanel panTextData = new JPanel(new BorderLayout());
		StatusPanel statusPanel = new StatusPanel(statusPanels_, false);

		panMsg.add(new HeaderPanel("Messages"), BorderLayout.NORTH);
		scrMsg_ = new JScrollPane(msgTextBox_);
		panMsg.add(scrMsg_, BorderLayout.CENTER);

		panButtons.add(btnAsGrid_);
		panButtons.add(btnAsText_);
		ButtonGroup group = new ButtonGroup(); // makes the toggle buttons mutually exclusive, but doesn't display
		group.add(btnAsGrid_);
		group.add(btnAsText_);

		panGridData.add(scrTable_, BorderLayout.CENTER);
		panTextData.add(scrText_, BorderLayout.CENTER);
		panCards_.add(panGridData, GRID_KEY);
		panCards_.add(panTextData, TEXT_KEY);

		panData.add(panCards_, BorderLayout.CENTER);
		panData.add(panButtons, BorderLayout.EAST);
		panData.add(new HeaderPanel("Results"), BorderLayout.NORTH);

		themeCtrl_.process(panMsg);
		themeCtrl_.process(panData);
		themeCtrl_.process(panCards_);
		themeCtrl_.process(panButtons);
		themeCtrl_.process(panGridData);
		themeCtrl_.process(panTextData);
		themeCtrl_.process(this);

		setLayout(new BorderLayout(0, 0));
		add(panData, BorderLayout.CENTER);

		// combine msg and status panels
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(panMsg, BorderLayout.NORTH);
		southPanel.add(statusPanel, BorderLayout.SOUTH);
		add(southPanel, BorderLayout.SOUTH);
		}

	private void setNames() {
		btnAsGrid_.setName("btnAsGrid");
		btnAsText_.setName("btnAsText");
		table_.setName("table");
		msgTextBox_.setName("msgTextBox");
		dataTextBox_.setName("dataTextBox");
		rowStatusLabel_.setName("rowStatusLabel");
		setName("tableMsgPanel");
		}

	private void setCosmetics() {
		// Capping the text button at the grid button's minimum size keeps both stacked buttons the
		// same width in the vertical BoxLayout.
		btnAsText_.setMaximumSize(btnAsGrid_.getMinimumSize()); // need same size for layout
		btnAsText_.setToolTipText(FileHelper.getRes("show.data.as.text.tooltip"));
		btnAsGrid_.setToolTipText(FileHelper.getRes("show.data.in.grid.tooltip"));

		msgTextBox_.setForeground(msgTextDefaultColor_);
		msgTextBox_.setBackground(Colors.getGrayUltraLight());
		msgTextBox_.setFont(new Font("monospaced", Font.PLAIN, 11));
		msgTextBox_.setWrapStyleWord(true);
		msgTextBox_.setEditable(false);
		msgTextBox_.setLineWrap(true);

		dataTextBox_.setFont(new Font("monospaced", Font.PLAIN, 11));
		dataTextBox_.setBackground(Colors.getGrayUltraLight());

		// columns keep their preferred widths
		table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		themeCtrl_.process(btnAsGrid_);
		themeCtrl_.process(btnAsText_);
		themeCtrl_.process(table_);
		themeCtrl_.process(scrTable_);
		}

	private void addListeners() {
		btnAsGrid_.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
			        	showDataAs(GRID_KEY);
						}
					}); // actionListener
		btnAsText_.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
			        	showDataAs(TEXT_KEY);
						}
					}); // actionListener
		}

	private void addObservers() {
		// Only registers when the manager supports notification; otherwise option changes are not
		// picked up until the panel is rebuilt.
		if (resultOptionMgr_ instanceof IObservable) {
			((IObservable)resultOptionMgr_).addObserver(this);
			}
		}

	private void updateOptions() {
		gridDefault_ = resultOptionMgr_.getBoolValue("results.grid.default");
		nullAsBlank_ = resultOptionMgr_.getBoolValue("results.null.as.blank");
		msgMaxLength_ = resultOptionMgr_.getIntValue("results.msg.max.length");
		gridColWidthMax_ = resultOptionMgr_.getIntValue("results.grid.col.max.width");
		textColWidthMax_ = resultOptionMgr_.getIntValue("results.text.col.max.width");
		 }

	// actionPerformed
	private void showDataAs(String key) {
		// Switches the visible card by the key it was added under in layoutComponents, GRID_KEY or
		// TEXT_KEY.
		CardLayout cl = (CardLayout) panCards_.getLayout();
		cl.show(panCards_, key);
		}

	/**
	 * @param headersAndData data with headersAndData.length rows and headersAndData[0].length columns where first row is headers
	 */
	public void setData(
			Object[][] headersAndData,
			String msg,
			boolean successFlag,
			long elapsedMilliSec) {

		// update member data in one place
		headersAndData_ = headersAndData;
		// Nothing is copied here; the panel keeps references to the caller's array and string.
		msg_ = msg;
		successFlag_ = successFlag;
		elapsedMilliSec_ = elapsedMilliSec;
		refresh();
		}

	private void refresh() {
		// Order matters: refreshData installs the new model before refreshMsg and refreshStatus
		// read table_.getRowCount(), so swapping them would show the previous row count.
		clear();
		refreshData();
		refreshMsg();
		refreshStatus();
		invalidate();
		revalidate();
		}

	private void refreshData() {
		// Widths must be computed first because setTableColumnWidths and buildText both read
		// colPixels_ and colChars_.
		calcColumnWidths(headersAndData_);
		TableModelBasic tableModel = GuiHelper.getTableModel(headersAndData_, nullAsBlank_);
		table_.setModel(tableModel);
		setTableColumnWidths();
		
		//fill as text to allow quick switch between views
		dataTextBox_.setText(buildText(headersAndData_));
		// Resetting the caret scrolls the text view back to the top-left for each new result.
		dataTextBox_.setCaretPosition(0);
		
		//set default button after table loaded
		try {
			// The view is chosen from the grid default option on every refresh, so a view the user
			// picked by hand is replaced whenever data is set or options change.
			if (gridDefault_) {
				GuiHelper.pushButton(btnAsGrid_); // default is grid
				btnAsGrid_.setSelected(true);
				}
			else {
				GuiHelper.pushButton(btnAsText_); // default is text
				btnAsText_.setSelected(true);
				}
			}
		catch (Exception e) {
			// A failure while selecting the default view is reported in a dialog instead of
			// aborting the refresh.
			GuiMessageHelper.showGeneralAppErrMsg(null, e.getMessage());
			}
		}

	/**
	 * message box gets fewer rows when the table has more than DEFAULT_TEXT_ROWS rows
	 */
	private void refreshMsg() {
		int rowCount = table_.getRowCount();

		if (rowCount > DEFAULT_TEXT_ROWS) {
			msgTextBox_.setRows(DEFAULT_TEXT_ROWS);
			}
		else {
			msgTextBox_.setRows(EXPANDED_TEXT_ROWS);
			}

		if (successFlag_) {
			msgTextBox_.setForeground(msgTextDefaultColor_);
			}
		else {
			msgTextBox_.setForeground(msgTextErrorColor_);
			}
		
		// Messages over the configured maximum are shortened through StrHelper; shorter ones are
		// shown unchanged.
		String limitedMsg = (msg_.length() <= msgMaxLength_) ? msg_ : StrHelper.getTruncated(msg_, msgMaxLength_);
		msgTextBox_.setText(limitedMsg);
		msgTextBox_.setCaretPosition(0);
		}

	private void refreshStatus() {
		rowStatusLabel_.setText(getRowCountText());
		elapsedStatusLabel_.setText(getElapseTimeText(elapsedMilliSec_));
		}

	public void clear() {
		msgTextBox_.setText("");
		dataTextBox_.setText("");;
		table_.setModel(blankTableModel_);
		rowStatusLabel_.setText(getRowCountText());
		}

	//data[row][column]
	private void calcColumnWidths(Object[][] data) {
		//calc max number of pixels, chars required to display each column's data including headers (row 0)
		int rowCount = data.length;
		// Reading data[0] requires at least the header row to be present.
		int colCount = data[0].length;
		colPixels_ = new int[colCount];
		colChars_= new int[colCount];
		String str;
		Object obj;
		Font font = dataTextBox_.getFont();
		int currentPixels;
		for (int col=0 ; col<colCount ; col++) {
			for (int row=0 ; row<rowCount ; row++) {
				// header row is included as row 0
				obj = data[row][col];

				// Null cells add nothing, so a column of only nulls keeps a width of 0 pixels and
				// 0 characters.
				if (obj != null) { // skip null fields
					str = data[row][col].toString();
					// Pixel width is measured with the text box font plus a 20 px pad; e.g. a cell
					// measuring 45 px gives 65, and the column keeps the largest such value.
					currentPixels = GuiHelper.getSwingStringLength(str, font) + TABLE_COLUMN_PAD_PX;
					colPixels_[col] = Math.max(colPixels_[col], currentPixels);
					colChars_[col] = Math.max(colChars_[col], str.length());
					}
				}
			// Both maxima are capped by the options, e.g. a 900 px column with a 300 px limit gets
			// 300.
			colPixels_[col] = Math.min(colPixels_[col], gridColWidthMax_);
			colChars_[col] = Math.min(colChars_[col], textColWidthMax_);
			}
		}

	// call after table model set
	private void setTableColumnWidths() {
		int col=0;
		// Column i of the table model is assumed to line up with entry i of the computed widths.
		for ( ; col<colPixels_.length ; col++) {
			TableColumn tableColumn = table_.getColumnModel().getColumn(col);
			tableColumn.setPreferredWidth(colPixels_[col]);
			}
		}

	private String buildText(Object[][] data) {
		StringBuffer sb = new StringBuffer(500);
		int row = 0; 
		int col;
		int padChars;
		int rowCount;
		int colCount;
		String nullStr = "";
		Object obj;
		String str;

		// When nulls are not shown blank, null cells print as "NULL"; otherwise they print as
		// empty strings.
		if (nullAsBlank_ == false)  {
			nullStr = NULL_STR;
			}

		colCount = data[0].length;
		rowCount = data.length;
		for (row=0 ; row<rowCount; row++) {
			for (col=0 ; col<colCount; col++) {
				obj = data[row][col];
				if (obj == null 
						|| obj.toString().equals(NULL_STR)) {
					obj = nullStr;
					}

				str = obj.toString();

				if (str.length() > textColWidthMax_) {
					str = StrHelper.getTruncated(str, textColWidthMax_);
					}

				sb.append(str);
				// Each cell is padded to its column's character width plus 4; e.g. colChars 5 and
				// "ID" gives 7 spaces, 9 characters in all. Longer text gives a zero or negative
				// count and no padding.
				padChars = colChars_[col] + CHAR_COLUMN_PAD - str.length();
				for (int i=0; i < padChars; i++) {
					sb.append(" ");
					}
				}
			sb.append("\n");
			// separator line under the header row
			if (row == 0) {
				// The dashed line is written once, directly after the header line.
				sb.append(getSeperator()).append("\n");
				}
			}
		return sb.toString();
		}

	private String getRowCountText() {
		String prefix = FileHelper.getResource("row.label.plural");
		// Reads the row count from whichever model table_ currently holds, so it gives 0 after
		// clear.
		return prefix + ": " + table_.getRowCount();
		}

	private String getElapseTimeText(long milliSec) {
		String str = "";
		// Negative times mean no timing is known and yield an empty label.
		if (milliSec >= 0) {
			str = QuickTimeFormat.msToSecs(milliSec);
			}
		
		return str;
		}

	/**
	 * need same number of "-" as len of 1st row in text view
	 */
	private String getSeperator() {
		// Sums each column's width plus its 4-character pad; e.g. widths 5 and 3 give 9 + 7 = 16
		// dashes.
		int totalChars = 0;
		for (int col=0; col<colChars_.length; col++) {
			totalChars += colChars_[col] + CHAR_COLUMN_PAD;
			}

		StringBuffer sb = new StringBuffer();
		while (sb.length() < totalChars) {
			sb.append("-");
			}
		return sb.toString();
		}

	// interface IObserver methods
	public void update(UpdateChain chain) {
		// Options are re-read before the redraw so width caps, null display and the default view
		// take effect on the current data.
		updateOptions();
		refresh();
		}

	// interface ISized methods
	public Rectangle getPreferredBounds() { return new Rectangle(200, 200, 500, 350);}
	}
