/*
 * Starts the quick add-foreign-key flow from a diagram by finding the showing diagram window and
 * taking its selected table as the child. It then installs an AddFkByDiagramPlugin on the diagram
 * panel so the parent is picked on the diagram. Before that pick, a hint dialog explains the next
 * step unless the user's diagram option turns it off, and the dialog's checkbox state is saved
 * back to that option.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.diagram.plugin.addfk.AddFkByDiagramPlugin;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramPanel;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.openide.awt.StatusDisplayer;
import org.openide.windows.TopComponent;

/**
    Add a quick fk via the diagram GUI.
    The child table is the one selected on the diagram; the parent
    table is then picked on the diagram through a plugin.
*/
public class AddQuickFkFromDiagramCmdDisp
{
    /**
        Entry point for available actions.
    */
    public void initiateCommand( Table tblIn )
    {
       TopComponent tc = NbUtil.findShowingSelectedTC( DiagramTC.class.getName() );
       // No diagram window is showing and selected, so there is no child table to take; warn and
       // stop before any diagram state changes.
       if ( tc == null )
       {
	        String message = "Please select the child table on the diagram.";
            String title = "Add Foreign Key";
            GuiMessageHelper.showWarningMsg
            ( 
                null, title, message
            );
            return;
       }
       DiagramTC diagramTc = (DiagramTC)tc;
       DiagramPanel diagramPanel = diagramTc.getDiagramPanel();

       Diagram diagram = diagramPanel.getDiagram();

       Table childTable = diagram.getSelectedTable();
       // The diagram is open but no table is selected; the same warning is shown and nothing is
       // changed.
       if ( childTable == null )
       {
	        String message = "Please select the child table on the diagram.";
            String title = "Add Foreign Key";
            GuiMessageHelper.showWarningMsg
            ( 
                null, title, message
            );
            return;
       }

       // The selected glyph, not the Table above, is what gets passed to the plugin along with the
       // panel.
       DbTableGlyph childGlyph = diagram.getSelectedDbTableGlyph();

       // Swap in the plugin that lets the user pick the parent glyph.
       AddFkByDiagramPlugin plugin = new AddFkByDiagramPlugin( diagramPanel, childGlyph );
       diagramPanel.setPlugin( plugin );

       // Show a msg to the client
       showSelectParentDlg();
       // The prompt also goes to the status bar, where it appears even when the hint dialog is
       // turned off.
       StatusDisplayer.getDefault().setStatusText( "Select parent glyph." );
    } 

	private void showSelectParentDlg()
	{
	    // check user option "diagram.do.not.show.select.parent.msg"
	   DbUser user = App.getUser();
       IOptionMgr optMgr = user.getOptionMgr( "diagram.option.mgr" );

	   final String OPTION_KEY = "diagram.do.not.show.select.parent.msg";
       // The option stores "do not show", so it is inverted; true there means the dialog is
       // skipped.
       boolean showMsg = !optMgr.getBoolValue( OPTION_KEY );

       // show dialog and check for msg
       if ( showMsg )
       {
          SelectParentTablePanel panel = new SelectParentTablePanel();
          CloseDialog closeDialog = new CloseDialog( ParentFrameSvr.instance().getParentFrame(), true, panel );
          closeDialog.setTitle( "Add Quick Foreign Key" );
          closeDialog.setVisible( true );

          // store user option "diagram.do.not.show.select.parent.msg"
          boolean doNotShowAgain = panel.getDoNotShowAgain();
          // Saves the checkbox state each time the dialog is shown; ticking it sets the option
          // true, so later calls skip the dialog.
          optMgr.setBoolValue( OPTION_KEY, doNotShowAgain );
       }
	}

	/**
	 * Content of the hint dialog: a centred message with a "do not show again" checkbox below it.
	 */
	private static class SelectParentTablePanel extends JPanel implements ISized
	{

	    private final JCheckBox checkBox = new JCheckBox( "Do not show this dialog again" );
        private final JLabel text = new JLabel( "Now select the parent table from the diagram." );

        /**
         * Fixed size handed out through getPreferredBounds for the ISized interface.
         */
        public static final int PREFERRED_WIDTH = 340;
        public static final int PREFERRED_HEIGHT = 160;

	    public SelectParentTablePanel()
	    {
           setLayout( new BorderLayout( 4, 4 ) );

           text.setHorizontalAlignment( SwingConstants.CENTER );
		   checkBox.setHorizontalAlignment( SwingConstants.CENTER );
           add( text, BorderLayout.CENTER );
           add( checkBox, BorderLayout.SOUTH );
           setBorder( GuiHelper.getEmptyBorder() );
	    }

        public boolean getDoNotShowAgain()
        {
            return checkBox.isSelected();
        }

        public Rectangle getPreferredBounds()
        {
            // Only width and height are set; this two-argument Rectangle constructor leaves x and
            // y at 0.
            return new Rectangle
            (
                PREFERRED_WIDTH,
                PREFERRED_HEIGHT
            );
        }
	}

}
