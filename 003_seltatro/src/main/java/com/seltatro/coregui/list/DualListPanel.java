/*
 * Shows two lists side by side, with buttons between them, so items can be moved from one list to
 * the other with the < and > buttons or with a left double-click. Both lists are backed by
 * DefaultListModel instances. moveSelected and moveAll edit these models directly: they append the
 * selected items to the destination, then delete them from the source. The starting arrays only
 * seed the models through refreshData, and later moves never write back to them. Callers therefore
 * read the current contents through getLeftItems, getRightItems or getSelectedItems.
 */
package com.seltatro.coregui.list;

import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;

/**
 * Dual List Control
 */
public final class DualListPanel extends javax.swing.JPanel
{

    /* Fields */
    private Object [] leftItems;
    /**
     * Together with leftItems, holds the arrays last passed to the constructor or setData.
     * refreshData reads both through .length, so a null array throws a NullPointerException there.
     */
    private Object [] rightItems;

        //------------------------------------ panels
        private JPanel leftPanel = new JPanel();
        private JPanel buttonPanel_ = new JPanel();
        private JPanel rightPanel = new JPanel();

            //------------------------------------ buttons
            private JButton btnToLeft = new JButton( "<" );
            private JButton btnToRight = new JButton( ">" );
            private JButton btnAllLeft = new JButton( "<<" );
            private JButton btnAllRight = new JButton(">>" );

            //------------------------------------ lists
            private JList lstLeft = new JList();
            private JList lstRight = new JList();

                //------------------------------------ list models
                private DefaultListModel modelLeft =new DefaultListModel();
                /**
                 * setModels gives each list its own model. moveSelected, getSelectedItems and
                 * addToLeftList cast the list model back to DefaultListModel, so a model of
                 * another type would make them throw ClassCastException.
                 */
                private DefaultListModel modelRight =new DefaultListModel();

    //------------------------------------ other
    private JLabel lblLeft_;
    private JLabel lblRight_;

    /**
     * Must be set before addPanels runs, because buildButtonPanel and setCosmetics hand components
     * to it for theming.
     */
    private SwingThemeCtrl themeCtrl_;

	/**
	 * The default double-click listeners are created in addListeners and kept in these fields so
	 * that addToLeftMouseListener and addToRightMouseListener can remove them.
	 */
	private MouseListener toLeftMouseLis_;
	private MouseListener toRightMouseLis_;

	/**
	 * Side ids for getSelectedItems; any value other than LEFT_ID selects the right list.
	 */
	public static final int LEFT_ID = 0;
	public static final int RIGHT_ID = 1;
    
    // Allows data to be drawn in different ways
    private ListCellRenderer listCellRenderer;

    /**
     * Same as the three-argument constructor with a null renderer, so both lists keep their
     * default cell renderer.
     */
    public DualListPanel(Object [] theLeftItems, Object [] theRightItems) throws IllegalArgumentException 
    {
    	this.init( theLeftItems, theRightItems, null );
    }
    
    /**
     * Allows data to be drawn in different ways
     * @param theLeftItems
     * @param theRightItems
     * @param listCellRenderer
     * @throws IllegalArgumentException
     */
    public DualListPanel( Object [] theLeftItems, Object [] theRightItems, ListCellRenderer listCellRenderer )
    	throws IllegalArgumentException
    {
    	this.init( theLeftItems, theRightItems, listCellRenderer );
    }
    
    /**
     * The renderer is applied only when it is not null. The arrays and themeCtrl_ are stored
     * before the later steps because refreshData and the theming calls read them.
     */
    private void init( Object [] theLeftItems, Object [] theRightItems, ListCellRenderer listCellRenderer )
    {
		initComponents();
		leftItems = theLeftItems;
		rightItems = theRightItems;
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    
    	this.listCellRenderer = listCellRenderer;
    	if (listCellRenderer != null)
    	{
    		this.lstLeft.setCellRenderer(listCellRenderer);
    		this.lstRight.setCellRenderer(listCellRenderer);
    	}
	
		addPanels();
		setNames();
		setModels();
		refreshData();
		setCosmetics();
		addListeners();
    }

    private void setModels()
    {
        lstLeft.setModel (modelLeft);
        lstRight.setModel (modelRight);
    }

    /**
     * Replaces each model's contents with the stored arrays, in array order, discarding any moves
     * made since. A ListDataListener on the left model sees the clear and each add as separate
     * events.
     */
    private void refreshData()
    {
	// remove list items
        modelLeft.removeAllElements();
        for( int i = 0; i < leftItems.length; i++ )
		{
			modelLeft.addElement(leftItems[i]);
        }
        modelRight.removeAllElements();
        for( int i = 0; i < rightItems.length; i++ )
		{
			modelRight.addElement(rightItems[i]);
        }
    }

    private void addPanels()
    {
        this.setLayout( new GridLayout(1,3,4,4) );

        // init gbc
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout( gbl );

        // add leftpanel
        GuiHelper.buildGridBagConstraints( gbc, 0, 0, 1, 1, 90, 100 );
        gbc.fill = GridBagConstraints.BOTH;
        leftPanel.setLayout( new BorderLayout() );

        lblLeft_ = new JLabel( "Left" );
        Font defaultFont = lblLeft_.getFont();
        // One bold font is built from the left label's default font and reused for the right
        // label, so both headers match.
        Font boldFont = new Font( defaultFont.getName(), Font.BOLD, defaultFont.getSize() );
        lblLeft_.setFont( boldFont );
        leftPanel.add( lblLeft_, BorderLayout.NORTH );
        leftPanel.add( new JScrollPane(lstLeft), BorderLayout.CENTER );
        this.add( leftPanel, gbc );

        // add buttonpanel
        buildButtonPanel();
        GuiHelper.buildGridBagConstraints( gbc, 1, 0, 1, 1, 10, 100 );
        // VERTICAL fill stretches the button column to the row height but keeps its components at
        // their preferred width.
        gbc.fill = GridBagConstraints.VERTICAL;
        this.add( buttonPanel_, gbc );

        // add rightpanel
        rightPanel.setLayout( new BorderLayout() );
        lblRight_ = new JLabel( "Right" );
        lblRight_.setFont( boldFont );

        rightPanel.add( lblRight_,BorderLayout.NORTH );
        rightPanel.add( new JScrollPane(lstRight),BorderLayout.CENTER );
        GuiHelper.buildGridBagConstraints( gbc, 2, 0, 1, 1, 90, 100 );
        gbc.fill = GridBagConstraints.BOTH;
        this.add( rightPanel, gbc );

    }

    /**
     * Stacks the buttons vertically between two glue boxes so they sit centred in the column, with
     * a 5-pixel strut between < and >.
     */
    private void buildButtonPanel()
    {
        //  build panel
        buttonPanel_.setLayout( new BoxLayout(buttonPanel_,BoxLayout.Y_AXIS) );
        buttonPanel_.add( (Box.createGlue()) );

        buttonPanel_.add( btnToLeft );
        buttonPanel_.add( Box.createVerticalStrut(5) );
        buttonPanel_.add( btnToRight );

        buttonPanel_.add( (Box.createGlue()) );
        buttonPanel_.add( new JLabel() );

        // theme
        themeCtrl_.process( buttonPanel_ );

        themeCtrl_.process( btnToLeft );
        themeCtrl_.process( btnToRight );
        themeCtrl_.process( this.btnAllLeft );
        themeCtrl_.process( this.btnAllRight );
    }

    private void setNames()
    {
        leftPanel.setName( "leftPanel" );

        buttonPanel_.setName( "buttonPanel" );

        rightPanel.setName( "rightPanel" );

        lstLeft.setName( "lstLeft" );
        lstRight.setName( "lstRight" );

        btnToLeft.setName( "btnToLeft" );
        btnToRight.setName( "btnToRight" );
        btnAllLeft.setName( "btnAllLeft" );
        btnAllRight.setName( "btnAllRight" );
    }

    private void setCosmetics ()
    {


        // theme
        themeCtrl_.process( this );

        themeCtrl_.process( lstLeft );
        themeCtrl_.process( lstRight );

        // Alt+A fires < (right to left) and Alt+B fires > (left to right).
        btnToLeft.setMnemonic( 'A' );
        btnToLeft.setToolTipText( "Alt+A" );
        btnToRight.setMnemonic(  'B' );
        btnToRight.setToolTipText( "Alt+B" );

        // Capping the maximum size at the preferred size stops the Y_AXIS BoxLayout from
        // stretching the buttons to the column width.
        btnToLeft.setMaximumSize( btnToLeft.getPreferredSize() );
        btnToRight.setMaximumSize( btnToRight.getPreferredSize() );

    }

    public void setLeftLabel( String text)
    {
        lblLeft_.setText( text );
    }

    public void setRightLabel (String text)
    {
        lblRight_.setText( text );
    }

    /**
     * Replaces both source arrays and reloads the models, dropping whatever the lists held before.
     */
    public void setData( Object[] theLeftItems, Object[] theRightItems )
    {
        leftItems = theLeftItems;
        rightItems = theRightItems;

        refreshData();
    }

    /**
     * Adds the listener alongside the built-in action that moves selected right items to the left,
     * rather than replacing it.
     */
    public void addToLeftListener( ActionListener lis )
    {
    	this.btnToLeft.addActionListener( lis );
    }

    public void addToRightListener( ActionListener lis )
    {
    	this.btnToRight.addActionListener( lis );
    }

    /**
     * Swaps the default double-click move on the right list for the caller's listener. Only the
     * stored default is removed, so a listener added by an earlier call stays attached.
     */
    public void addToLeftMouseListener( MouseListener lis )
    {
    	this.lstRight.removeMouseListener( this.toLeftMouseLis_ );
    	this.lstRight.addMouseListener( lis );
    }

    public void addToRightMouseListener( MouseListener lis )
    {
    	this.lstLeft.removeMouseListener( this.toRightMouseLis_ );
    	this.lstLeft.addMouseListener( lis );
    }

    /**
     * Only the left model is watched. Moves in either direction change it, but a setData change
     * that leaves the left contents empty both times still fires events; changes confined to the
     * right model are never reported.
     */
    public void addListDataListener( ListDataListener lis )
    {
    	this.modelLeft.addListDataListener( lis );
    }

    public void removeListDataListener( ListDataListener lis )
    {
    	this.modelLeft.removeListDataListener( lis );
    }

    /**
     * Copies the left model's current contents in display order, so the result reflects moves and
     * additions rather than the array last passed in. An empty list gives a zero-length array.
     */
    public Object[] getLeftItems()
    {

    	int length = this.lstLeft.getModel().getSize();
    	Object[] items = new Object[ length ];

    	for( int i = 0; i < length; i++ )
    	{
    		items[ i ] = this.lstLeft.getModel().getElementAt( i);
    	}

    	return items;
    }

    public Object[] getRightItems()
    {

    	int length = this.lstRight.getModel().getSize();
    	Object[] items = new Object[ length ];

    	for( int i = 0; i < length; i++ )
    	{
    		items[ i ] = this.lstRight.getModel().getElementAt( i);
    	}

    	return items;
    }

    /**
     * Walks every index and keeps those that are selected, so items come back in list order
     * whatever order they were clicked in.
     */
    public List getSelectedItems( int sideId )
    {
    	JList list =( sideId == LEFT_ID ) ? this.lstLeft:this.lstRight;
    	DefaultListModel model =(DefaultListModel) list.getModel();

    	int length = model.getSize();
    	List selItems = new ArrayList();

    	 for( int i = 0; i < length; i++ )
    	 {
    		if( list.isSelectedIndex(i ) )
    			selItems.add( model.getElementAt( i ) );
    	 }

    	 return selItems;
    }

    /**
     * Selects every row of the source and then moves them, so the source's previous selection is
     * lost.
     */
    public void moveAll( JList source, JList dest )
    {
    	source.setSelectionInterval( 0, source.getModel().getSize()-1 );
    	moveSelected( source, dest );
    }

    /**
     * Needs two passes. The first appends the selected items to the end of dest in source order.
     * The second deletes from the highest index down, so each removal cannot shift indices still
     * waiting to be removed. Example: with rows 1 and 3 of [a,b,c,d] selected, b and then d are
     * appended to dest, then index 3 and index 1 are removed, leaving [a,c].
     */
    public void moveSelected( JList source, JList dest )
    {

    	  DefaultListModel sourceModel =(DefaultListModel)source.getModel();
    	  DefaultListModel destModel =(DefaultListModel )dest.getModel();

    	  // len is read once, before either loop, so both passes cover the original indices.
    	  int len = sourceModel.getSize() ;

    	  // add
    	  for( int i = 0; i < len ; i++ )
    	  {
    		if( source.isSelectedIndex(i ) )
    			destModel.addElement( sourceModel.get( i ) );
    	  }

    	  // purge
    	  for( int i = len-1; i>=0 ; i-- )
    	  {
    		if( source.isSelectedIndex(i ) )
    			sourceModel.remove( i );
    	  }
    }

    /**
     * Move an item from the right list to the left list
     * @param itemNm
     */
    public void moveLeft(String itemNm)
    {
    	// Selects the first right item equal to itemNm and scrolls it into view, replacing any
    	// other selection so only that item moves.
    	lstRight.setSelectedValue(itemNm, true);
    	moveSelected(lstRight ,lstLeft );
    }
    
    /**
     * Move an item from the right list to the left list
     * @param item Item to search for in the right list
     */
    public void moveLeft(Object item)
    {
    	lstRight.setSelectedValue(item, true);
    	moveSelected(lstRight, lstLeft);
    }

    /**
     * Each LocalMouseListener moves items from the list it is attached to. The one on lstRight
     * sends items left and the one on lstLeft sends them right.
     */
    private void addListeners()
    {
    	this.addButtonListeners();

    	this.toLeftMouseLis_ = new LocalMouseListener( this.lstRight, this.lstLeft );
    	this.toRightMouseLis_ = new LocalMouseListener( this.lstLeft, this.lstRight );

    	this.lstRight.addMouseListener( this.toLeftMouseLis_ );
    	this.lstLeft.addMouseListener( this.toRightMouseLis_ );
    }

    private void addButtonListeners()
    {
    	this.btnToLeft.addActionListener( new ActionListener()
    	{
    		public void actionPerformed( ActionEvent evt )
    		{
    			moveSelected( lstRight, lstLeft );
    		}
    	});

        this.btnToRight.addActionListener( new ActionListener()
    	{
            public void actionPerformed(ActionEvent evt)
            {
                moveSelected( lstLeft, lstRight );
            }
    	});

        this.btnAllLeft.addActionListener( new ActionListener()
    	{
            public void actionPerformed(ActionEvent evt)
            {
                moveAll( lstRight, lstLeft );
            }
    	});

        this.btnAllRight.addActionListener( new ActionListener()
    	{
            public void actionPerformed(ActionEvent evt)
            {
                moveAll( lstLeft, lstRight );
            }
    	});
    }
    
    /**
     * Add an object to the left list: WARNING only add things to this list of the same kind as the origin.
     * @param object Object to add
     */
    public void addToLeftList(Object object)
    {
    	// Appends to the end of the left model without touching leftItems, so a later setData
    	// drops it. The change is reported to any ListDataListener.
    	DefaultListModel model = (DefaultListModel) lstLeft.getModel();
    	model.addElement(object);
    }

    private class LocalMouseListener extends MouseAdapter
    {
    	private JList source_;
    	private JList dest_;

    	public LocalMouseListener( JList source, JList dest)
    	{
    		this.source_ = source;
    		this.dest_ = dest;
    	}

	    /**
	     * 16 is the value of InputEvent.BUTTON1_MASK, so only a left-button double-click moves
	     * items. The move uses whatever is selected in the source list at that moment.
	     */
	    public void mouseClicked(MouseEvent evt)
	    {
	        // left double-click?
	        if( (evt.getModifiers( ) & 16 ) != 0 && evt.getClickCount() == 2)
	        {
	            moveSelected( source_, dest_ );
	        }
	    }
    }

    /**
     * Only sets a BorderLayout; addPanels later replaces it with a GridBagLayout.
     */
    private void initComponents()
    {
        // Layout
        setLayout (new java.awt.BorderLayout());
    }


}
