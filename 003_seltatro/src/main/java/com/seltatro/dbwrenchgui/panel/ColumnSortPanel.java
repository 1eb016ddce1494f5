/*
 * Lets the user reorder a table's columns: a read-only field shows the table name, and a
 * drag-and-drop list holds the column descriptions in the order the controller gives. The Up and
 * Down buttons move the selected rows one place and restore the selection, while drag-over events
 * on the list panel drive autoscrolling. save() reads the list model top to bottom and hands that
 * order back to the controller, so the list model is the only working copy of the order until
 * then. All widgets are built and wired in the constructor through setupGui().
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.list.DNDList;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.object.ColumnSortPanelCtrl;
import com.seltatro.dbwrench.security.App;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class ColumnSortPanel extends JPanel
						    implements IDataEditPanel, DropTargetListener
{          
        
	/**
	 * Subtitle shown in the header panel under the "Sort Columns" title.
	 */
	public static final String SUBTITLE = "Edit Columns Positions";
					    
	/**
	 * Source of the table, the initial column order and the preferred bounds, and the target that
	 * save() writes the new order to.
	 */
	private final ColumnSortPanelCtrl ctrl_;
	private XpHeaderPanel headerPanel_;
	
	private final JButton btnUp_ = new JButton("Up");
	private final JButton btnDown_ = new JButton("Down");
	
	private JTextField txtTable_;
        private final JLabel lblTable_ = new JLabel(App.getRes("table.label"));
        private JList lstColumns_;    
        /**
         * The list's own model, cast once in buildControls and then edited in place by moveUp and
         * moveDown.
         */
        private DefaultListModel listModel_;
        
                                                        
        private final SwingThemeCtrl themeCtrl_;
	/**
	 * Registered on the list panel; dragOver compares event sources against it to choose the
	 * autoscroll direction.
	 */
	private DropTarget dropTargetAbove_;
        private DropTarget dropTargetBelow_;
	    
	public ColumnSortPanel(ColumnSortPanelCtrl ctrl)
	{
                super();
		ctrl_ = ctrl;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
                
                setupGui();
	}
                                
       
        /**
         * Order matters: controls must exist before layout places them, and cosmetics, names and
         * listeners are then applied to those same instances.
         */
        private void setupGui() 
	{
                buildControls();
                layoutComponents();
                setCosmetics();
                setNames();
                addListeners();      
		
        }
        
        
        private void buildControls()
        {              
		headerPanel_ = new XpHeaderPanel("Sort Columns", SUBTITLE);	    
                txtTable_ = new JTextField(ctrl_.getTable().getName());
		// The DNDList is filled from the controller's sorted descriptions, and its model is
		// assumed to be a DefaultListModel in the next step.
		lstColumns_ = new DNDList(ctrl_.getSortedColDescs());
		listModel_ = (DefaultListModel) lstColumns_.getModel();		
		
		
        }
        
        private void layoutComponents()
        {
                setLayout(new BorderLayout(4, 4));
                add(headerPanel_, BorderLayout.NORTH);
                add(getBodyPanel(), BorderLayout.CENTER);                
        }
        
               
        
                 
        /**
         * The body stacks the table-name row above the list-and-buttons area.
         */
        private JPanel getBodyPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(getNorthPanel(), BorderLayout.NORTH);
		panel.add(getCenterPanel(), BorderLayout.CENTER);
		GuiHelper.addBodyPanelBorder(panel);
		return panel;
	}	
	
	private JPanel getNorthPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		panel.add(getTablePanel(), BorderLayout.NORTH);
		themeCtrl_.process(panel);		    
		return panel;
	}
                
        private JPanel getTablePanel()
        {
            	JPanel panel = new JPanel();
                GridBagLayout gbl = new GridBagLayout();
                GridBagConstraints gbc = new GridBagConstraints();
                panel.setLayout(gbl);
                int row = 0;
                GuiHelper.addGridbagPair(lblTable_, txtTable_, gbc, panel, row++);
                themeCtrl_.process(panel);
                return panel;
        }
	
	private JPanel getCenterPanel()
	{
		JPanel panel =  new JPanel(new BorderLayout(5, 0)); 
		panel.add(getListPanel(), BorderLayout.CENTER);
		panel.add(getArrowPanel(), BorderLayout.EAST);
		GuiHelper.addTitledEmptyBorder(panel, App.getRes("column.order"));
		return panel;
	}     
	
	/**
	 * Up and Down stack vertically with a 5-pixel gap, and the trailing glue pushes them to the
	 * top of the column.
	 */
	private Component getArrowPanel() 
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(btnUp_);
		panel.add(Box.createVerticalStrut(5));
		panel.add(btnDown_);
		panel.add(Box.createGlue());
		return panel;
	}			
	
	private JPanel getListPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));
	        JScrollPane scroll = new JScrollPane(lstColumns_);		
		((DNDList)lstColumns_).setScrollPane(scroll);
	
		lstColumns_.setAutoscrolls(true);
		panel.add(scroll, BorderLayout.CENTER);
		themeCtrl_.process(panel);		
		
		// The drop target makes this panel the DropTargetListener for drags over the list panel,
		// which is how dragOver receives events.
		dropTargetAbove_ = new DropTarget(panel, this);
		return panel;		
	}
 	
        	
	private void setCosmetics()
	{
		txtTable_.setEditable(false);
		// The field only displays the table name, so it is locked and given the theme's
		// non-editable background.
		txtTable_.setBackground(themeCtrl_.getUneditColumnBackground());                
		txtTable_.setEnabled(false);
		
		btnUp_.setMnemonic('U');
		btnDown_.setMnemonic('D');
		// Caps Up at Down's minimum size so the vertical BoxLayout does not stretch Up wider than
		// Down.
		btnUp_.setMaximumSize(btnDown_.getMinimumSize());		
	}
   	
		       
	private void addListeners()
        {			
		btnUp_.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				moveUp();
			}
		});
		btnDown_.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt) 
			{
				moveDown();
			}
		});

	}
	
	/**
	 * Moves every selected row up one place as a block; nothing moves if the selection is empty or
	 * already starts at row 0. Selected indices come in ascending order and are handled top first,
	 * so each move only swaps with an unselected row above. For example, in A B C D E with C and D
	 * selected (2, 3), C goes to 1 and then D goes to 2, giving A C D B E with rows 1 and 2
	 * selected.
	 */
	private void moveUp() 
	{
		int[] selectedIdxs = lstColumns_.getSelectedIndices();
		int selectSize = selectedIdxs.length;
		boolean empty = selectSize == 0;
		// The empty check must come first, because indexing selectedIdxs[0] on an empty selection
		// would throw.
		boolean abort = empty || selectedIdxs[0] == 0;
		if (!abort) 
		{
			int[] newIndexes = new int[selectSize];
			for (int i = 0; i < selectSize; i++) 
			{
				int selectIdx = selectedIdxs[i];
				String colDesc = (String) listModel_.get(selectIdx);
				listModel_.remove(selectIdx);
				int newIdx = selectIdx - 1;
				listModel_.add(newIdx, colDesc);
				newIndexes[i] = newIdx;
			}
			reselect(newIndexes);
		} 
		else 
		{
			// The selection is reapplied even when nothing moved, so focus still returns to the
			// list after the button click.
			reselect(selectedIdxs);
		}
	}
    
	/**
	 * Mirror of moveUp: rows are handled from the bottom up, so a lower selected row clears the
	 * way before the one above it moves. For A B C D E with B and C selected (1, 2), C goes to 3
	 * and then B goes to 2, giving A D B C E with rows 2 and 3 selected. The move is skipped when
	 * the last selected row is already the final row.
	 */
	private void moveDown() 
	{
		int maxPos = listModel_.getSize() - 1;
		int[] selectedIdxs = lstColumns_.getSelectedIndices();
		int selectSize = selectedIdxs.length;
		boolean empty = selectSize == 0;
		boolean abort = empty || selectedIdxs[selectSize - 1] == maxPos;
		
		if (!abort) 
		{
			int[] newIndexes = new int[selectSize];
			for (int i = selectedIdxs.length - 1; i >= 0; i--) 
			{
				int selectIdx = selectedIdxs[i];
				String colDesc = (String) listModel_.get(selectIdx);
				listModel_.remove(selectIdx);
				int newIdx = selectIdx + 1;
				listModel_.add(newIdx, colDesc);
				// Filling newIndexes by i keeps the ascending order that setSelectedIndices
				// receives.
				newIndexes[i] = newIdx;
			}
			reselect(newIndexes);
		} 
		else 
		{
			reselect(selectedIdxs);
		}
	}


	/**
	 * Restores the selection after remove/add has changed the model, and takes focus back from the
	 * button so keyboard use continues on the list.
	 */
	private void reselect(int[] selectedIdxs) 
	{
		lstColumns_.setSelectedIndices(selectedIdxs);
		lstColumns_.requestFocus();
	}
	
	private void setNames()
	{
                lstColumns_.setName("lstColumns");
	}

                

        /**
         * Bounds come from the controller, measured with the label font so the dialog size follows
         * the current font.
         */
        @Override
        public Rectangle getPreferredBounds()
        {
                return ctrl_.getPreferredBounds(lblTable_.getFont());
        }

        @Override
        public ImageIcon getIcon()
        {
                return null;
        }

        @Override
        public String getTitle()
        {                
                return App.getRes("column.sort");
        }
      
        
        @Override
        public String getToolTip()
        {
                return getTitle();
        }               

        /**
         * Turns on manual sort, then copies the model's entries in display order into a list that
         * replaces the controller's sorted descriptions. The result always reports success.
         */
        @Override
        public ITestResult save()
        {
                boolean useManual = true;
                ctrl_.setUseManualSort(useManual); 
		if(useManual)
		{
			DefaultListModel model = (DefaultListModel) lstColumns_.getModel();
			List sortedDescs = new ArrayList();
			for(int i = 0; i < model.size(); i++)
			{
				sortedDescs.add(model.get(i));
			}					
			ctrl_.setSortedDescs(sortedDescs);
		}
                return new DataEntryResult(true);		
        }

        @Override
        public boolean isDirty()
        {
                throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void setPanelContainer(IPanelContainer panelContainer)
        {
                throw new UnsupportedOperationException("Not supported yet.");
        }

	@Override
	public void dragEnter(DropTargetDragEvent dropTargetDragEvent) 
	{
	  //no action
	}

	@Override
	public void dragExit(DropTargetEvent dropTargetEvent) 
	{
	  //no action
	  
	}

	/**
	 * Picks the autoscroll direction from the event source: the above target scrolls with true and
	 * the below target with false.
	 */
	@Override
	public void dragOver(DropTargetDragEvent dropTargetDragEvent) 
	{            
		Object src = dropTargetDragEvent.getSource();
		
		if(src == dropTargetAbove_)
		{
			((DNDList)lstColumns_).autoScroll(true);
		}
			
		if(src == dropTargetBelow_)
		{
			((DNDList)lstColumns_).autoScroll(false);
		}            
	}

	@Override
	public void drop(DropTargetDropEvent dropTargetDropEvent) 
	{
	  //no action
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) 
	{
	  //no action
	}
   
        
}
