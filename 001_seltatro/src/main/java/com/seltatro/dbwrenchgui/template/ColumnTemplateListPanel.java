/*
 * Shows the column templates held by a ColumnTemplateSvr as a check list, with Add, Edit, Delete
 * and up/down buttons beside it. Each handler checks for a selection and then acts on the service:
 * directly for moves, through prompt commands for add, edit and delete. It then rebuilds the check
 * list from the service's template list. Check-list rows and the service list share one order, so
 * row i is read and written as template i. The panel also observes the service and rebuilds the
 * list on every update it receives.
 */
package com.seltatro.dbwrenchgui.template;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.CheckList;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.UpDownPanel;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.template.BasicColumnTemplate;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrench.template.IColumnTemplate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListModel;

public class ColumnTemplateListPanel extends JPanel implements ISized, IObserver
{
	public ColumnTemplateListPanel(ColumnTemplateSvr templateSrv)
	{
		super();
		// The service and gap_ must be set before setupGui, because updateCheckList reads the
		// service and the layout reads gap_.
		templateSrv_ = templateSrv;
		gap_ = 5;
		setupGui();
		// The command chain is set after the GUI is built; the listeners only read it when a
		// button is clicked.
		cmdChain_ = App.getCommandChain();
		//notify me whenever the templateSrv changes
		templateSrv_.addObserver(this);
	}
	
	//---------------------------------------------------------------------------
	//                             GUI
	//---------------------------------------------------------------------------
	private void setupGui()
	{
		// Order matters: layoutComponents creates upDownPanel_, and setCosmetics, setNames and
		// buildListeners all use it.
		createControls();
		layoutComponents();
		setCosmetics();
		setNames();
		buildListeners();
	}
	
	private void createControls()
	{
		updateCheckList();
		
		header_ = new HeaderPanel("Column Templates", HeaderPanel.HD_MED_ID, false);
		
		txtTemplatesDesc_.setText("Column templates are used to automatically add common columns to tables when they are created.");
	}
	
	private void updateCheckList()
	{
		// Builds one check box per template in service order, each named after the template and
		// ticked from its use flag, then replaces the whole list data.
		NamedList columnTemplates = templateSrv_.getTemplates();
		Object[] checkBoxes = new Object[columnTemplates.size()];
		Iterator it = columnTemplates.iterator();
		int i = 0;
		while(it.hasNext())
		{
			BasicColumnTemplate template = (BasicColumnTemplate) it.next();
			JCheckBox checkBox = new JCheckBox(template.getDisplayText());
			checkBox.setName(template.getName());
			checkBoxes[i] = checkBox;
			checkBox.setSelected(template.getUseTemplate());
			i++;
		}
		
		checkList_.setListData(checkBoxes);
	}
	
	private void layoutComponents()
	{
		// Horizontal gap is 5*gap_ = 25 px and vertical gap is 5 px.
		setLayout(new BorderLayout(5*gap_, gap_));
		add(header_, BorderLayout.NORTH);
		// The center panel must be added before the button panel, because it creates upDownPanel_,
		// which getBtnPanel adds.
		add(getListUpDownPanel(), BorderLayout.CENTER);
		add(getBtnPanel(), BorderLayout.EAST);
	}
	
	private JPanel getListUpDownPanel()
	{
		upDownPanel_ = new UpDownPanel();
		JPanel panel = new JPanel(new BorderLayout(gap_, gap_));
		panel.add(txtTemplatesDesc_, BorderLayout.NORTH);
		panel.add(new JScrollPane(checkList_), BorderLayout.CENTER);
		return panel;	
	}
	
	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		Dimension gap = new Dimension(0,5);
		panel.add(btnAdd_);
		panel.add(Box.createRigidArea(gap));
		panel.add(btnEdit_);
		panel.add(Box.createRigidArea(gap));
		panel.add(btnDelete_);
		panel.add(Box.createRigidArea(gap));
		// Two rigid areas give a 10 px gap between Delete and the up/down buttons.
		panel.add(Box.createRigidArea(gap));
		panel.add(upDownPanel_);
		panel.add(Box.createVerticalGlue());
		
		final int EDGE = 4;
		panel.setBorder(GuiHelper.getEmptyBorder());
		
		return panel;
	}
	
	private void setCosmetics()
	{
		sizeButtons();
		Color panColor = this.getBackground();
		// The description pane gets a new Color with the panel background's RGB, so the read-only
		// text blends into the panel.
		Color panColorDup = new Color(panColor.getRed(), panColor.getGreen(), panColor.getBlue());
		txtTemplatesDesc_.setBackground(panColorDup);
		txtTemplatesDesc_.setEditable(false);
		txtTemplatesDesc_.setForeground(Color.BLACK);
		btnAdd_.setToolTipText("Add new column template");
		btnEdit_.setToolTipText("Edit selected column template");
		btnDelete_.setToolTipText("Delete selected column template");
		btnAdd_.setMnemonic('A');
		btnEdit_.setMnemonic('E');
		btnDelete_.setMnemonic('D');
	}
	
	private void sizeButtons()
	{
		// All buttons are capped at the up/down button size so the button column lines up.
		Dimension commonSize = upDownPanel_.getUpDownButtonMaxSize();
		btnAdd_.setMaximumSize(commonSize);
		btnEdit_.setMaximumSize(commonSize);
		btnDelete_.setMaximumSize(commonSize);
		upDownPanel_.setButtonMaxSize(commonSize);
	}

	private void setNames()
	{
		checkList_.setName("checkList");
		upDownPanel_.setName("upDownPanel");
		btnAdd_.setName("btnAdd");
		btnEdit_.setName("btnEdit");
		btnDelete_.setName("btnDelete");
	}
	
	//---------------------------------------------------------------------------
	//                             Listeners
	//---------------------------------------------------------------------------
	private void buildListeners()
	{
		lisUp_ = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveUp();
			}
		};
		upDownPanel_.setUpListener(lisUp_);
		
		lisDown_ = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveDown();
			}
		};
		upDownPanel_.setDownListener(lisDown_);
		
		lisAdd_ = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				addTemplate();
			}
		};
		btnAdd_.addActionListener(lisAdd_);
		
		lisEdit_ = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				editTemplate();
			}
		};
		btnEdit_.addActionListener(lisEdit_);
		
		lisDelete_ = new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				deleteTemplate();
			}
		};
		btnDelete_.addActionListener(lisDelete_);
		
		checkList_.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent me)
			{
				//single click
				if(me.getClickCount() == 1)
				{
					if(checkValidSelection() == true)
						updateUseSettings(null);
				}
				//double click
				if(me.getClickCount() == 2)
				{
					if(checkValidSelection() == true)
					{
						editTemplate();
					}
				}
			}
		});
	}

	private boolean checkValidSelection()
	{
		// A negative index means no row is selected.
		int selectIdx = checkList_.getSelectedIndex();
		if(selectIdx < 0)
		{
			GuiMessageHelper.showInputErrMsg(null,
					"Invalid Selection",
					"A column template must be selected");
			return false;
		}
			
		return true;
	}
	
	private void moveUp()
	{
		// The index is read before the list is rebuilt, because updateCheckList replaces the list
		// data. After a successful move it restores the selection one row up, e.g. row 3 becomes
		// row 2.
		int selectIdx = checkList_.getSelectedIndex();
		if(checkValidSelection() == false)
			return;
		
		BasicColumnTemplate template = getSelectedTemplate();
		result_ = templateSrv_.moveUp(template);
		checkMovePassed();
		
		updateCheckList();
		if(result_.getPassed())
			checkList_.setSelectedIndex(selectIdx - 1);		
	}
	
	private void moveDown()
	{
		// As in moveUp, but a successful move selects the next row, e.g. row 1 becomes row 2.
		int selectIdx = checkList_.getSelectedIndex();
		if(checkValidSelection() == false)
			return;
		
		BasicColumnTemplate template = getSelectedTemplate();
		boolean useTemplate = template.getUseTemplate();
		result_ = templateSrv_.moveDown(template);
		checkMovePassed();
		
		updateCheckList();
		if(result_.getPassed())
			checkList_.setSelectedIndex(selectIdx + 1);
	}
	
	private BasicColumnTemplate getSelectedTemplate()
	{
		// Maps the selected row straight to the service list by index, which holds only while the
		// check list mirrors that list's order.
		NamedList colTemplates = templateSrv_.getTemplates();
		int selectIdx = checkList_.getSelectedIndex();
		return (BasicColumnTemplate) colTemplates.get(selectIdx);
	}
	
	private void checkMovePassed()
	{
		// A failed move shows the result's message; the list is still rebuilt afterwards.
		if(result_.getPassed() == false)
			GuiMessageHelper.showInputErrMsg(null, result_);
	}
	
	private void addTemplate()
	{
		// The panel gets no template here, unlike editTemplate, which passes the selected one.
		ColumnTemplatePanel templatePanel = new ColumnTemplatePanel(templateSrv_, null);
		PromptCollectionAdd cmd = new PromptCollectionAdd(templateSrv_, "ColumnTemplate", templatePanel);
		// Uses the application command chain fetched in the constructor.
		cmd.setCommandChain(cmdChain_);
		cmd.actionPerformed(null);
		// The list is rebuilt after the prompt returns, whatever the user chose.
		updateCheckList();
	}
	
	private void editTemplate()
	{
		if(checkValidSelection() == false)
			return;
		
		BasicColumnTemplate template = getSelectedTemplate();
		ColumnTemplatePanel templatePanel = new ColumnTemplatePanel(templateSrv_, template);
		PromptCollectionUpdate cmd = new PromptCollectionUpdate(templateSrv_, template, templatePanel);
		cmd.setCommandChain(cmdChain_);
		cmd.actionPerformed(null);
		updateCheckList();
	}
	
	private void deleteTemplate()
	{
		if(checkValidSelection() == false)
			return;
		
		BasicColumnTemplate template = getSelectedTemplate();
		// Removal is by template name under the "ColumnTemplate" type.
		PromptCollectionRemove cmd = new PromptCollectionRemove(templateSrv_, "ColumnTemplate", template.getName());
		cmd.actionPerformed(null);
		updateCheckList();
	}
	
	private void updateUseSettings(ActionEvent e)
	{
		// Copies each check box state to the template at the same index, e.g. unticking row 2 sets
		// template 2's use flag to false. The loop is bounded by the list model size.
		NamedList colTemplates = templateSrv_.getTemplates();
		ListModel model = checkList_.getModel();
		
		for(int i = 0; i < model.getSize(); i++)
		{
			JCheckBox chkBox = (JCheckBox) model.getElementAt(i);
			boolean isSelected = chkBox.isSelected();
			IColumnTemplate template = (IColumnTemplate) colTemplates.get(i);
			template.setUseTemplate(isSelected);
		}
	}
	
	//---------------------------------------------------------------------------
	//                             Getters/Setters
	//---------------------------------------------------------------------------
	public Rectangle getPreferredBounds()
	{
		// Preferred size is 420 by 280 at the origin.
		return new Rectangle(420,280);
	}
	
	public void update(UpdateChain chain)
	{
		// Called for each change the service reports, because the constructor registered this
		// panel as an observer.
		updateCheckList();
	}
	//---------------------------------------------------------------------------
	//                             Member Data
	//---------------------------------------------------------------------------
	//private
	private ColumnTemplateSvr templateSrv_;
	/**
	 * Field initializers run before the constructor body, so the list and buttons exist when
	 * setupGui fills and lays them out.
	 */
	private CheckList checkList_ = new CheckList();
	private IOptionMgr dbOptionMgr_ = null;

	//gui
	private JDialog parentDlg_;
	private UpDownPanel upDownPanel_;
	private HeaderPanel header_;
	private int gap_;
	
	//buttons
	private JButton
	btnAdd_ = new JButton("Add"),
	btnEdit_ = new JButton("Edit"),
	btnDelete_ = new JButton("Delete");
	
	//text
	private JTextPane
	txtTemplatesDesc_ = new JTextPane();

	//action listeners
	private ActionListener
	lisUp_,
	lisDown_,
	lisAdd_,
	lisEdit_,
	lisDelete_,
	lisCheckBox_;

	//commands
	private ITestResult result_;
	/**
	 * Holds the command chain that add and edit commands are given.
	 */
	private CommandChain cmdChain_;
}
