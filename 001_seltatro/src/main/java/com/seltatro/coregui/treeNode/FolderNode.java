/*
 * Tree node that groups child nodes built elsewhere and, when given a table driver, offers a table
 * panel and an add command for that driver's items. The constructor stores the list as the user
 * object and attaches each entry as a child at once. Without a driver, the property panel is blank
 * and the command list is empty.
 */
package com.seltatro.coregui.treeNode;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.IDataEditPanel;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.AddRemoveContainer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.idf.ISpecificIdfRemoveCmd;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.coregui.command.prompt.PromptShowDlg;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.table.TablePanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class FolderNode extends AbstractBasicTreeNode
{
   
   private List childNodes_;
   private List parentCommands_ = new ArrayList();
   private ITableDriver driver_;
   /**
    * Looked up once, when the node is built, from the shared ParentFrameSvr instance.
    */
   private Frame parentFrame_ = ParentFrameSvr.instance().getParentFrame();
   private CommandChain cmdChain_ = null;
   private ISpecificIdfRemoveCmd specificIdfRemoveCmd_ = null;
   
   public FolderNode(String name, List childNodes)
   {
      this(name, childNodes, null, null);
   }
   
   public FolderNode(String name, List childNodes, ITableDriver driver, 
      CommandChain cmdChain)
   {
      setName(name);
      childNodes_ = childNodes;
      driver_ = driver;
      cmdChain_ = cmdChain;
      setUserObject(childNodes_);
      addChildNodes();
   }
   
   public void addCommands(List parentCommands)
   {
      parentCommands_ = parentCommands;
   }
   
   @Override
   public JPanel getPropertyPanel()
   {
      JPanel panel = null;
      // A new panel is built on every call. With a driver it wraps a TablePanel in an
      // AddRemoveContainer, and passes on the specific remove command only when one was set.
      if(driver_ != null)
      {
         AddRemoveContainer addRemPanel = new AddRemoveContainer(
            new TablePanel(driver_)
         );
         
         if(getSpecificIdfRemoveCmd() != null)
            addRemPanel.setSpecificIdfRemoveCmd(getSpecificIdfRemoveCmd());
         panel = addRemPanel;
      }
      else
         panel = new JPanel();
      
      return panel;
   }
   
   @Override
   public JPanel getEditPanel()
   {
       return getPropertyPanel();
   }

   public void setSpecificIdfRemoveCmd(ISpecificIdfRemoveCmd specificCmd)
   {
       specificIdfRemoveCmd_ = specificCmd;
   }
   
   public ISpecificIdfRemoveCmd getSpecificIdfRemoveCmd()
   {
       return specificIdfRemoveCmd_;
   }

   @Override
   protected void addChildNodes()
   {
      // Each entry must be an AbstractBasicTreeNode, or the cast throws ClassCastException; a null
      // list throws NullPointerException here.
      Iterator it = childNodes_.iterator();
      while(it.hasNext())
         add((AbstractBasicTreeNode)it.next());
    }

	@Override
	public List getCommands()
	{
		List commands = new ArrayList();
		if(driver_ == null)
			return commands;

		DataEditor dataEditor = driver_.getDataEditor(null);
		// An editor that is an IDataEditPanel is shown in a dialog, and the cast also requires it
		// to be a JPanel. Any other editor goes into a collection-add prompt chained to cmdChain_,
		// which is null after the two-argument constructor.
		if(dataEditor instanceof IDataEditPanel)
		{
			Command cmd = new PromptShowDlg((JPanel)dataEditor, "Add " + driver_.getIdfClassName());
			commands.add(cmd);
		}
		else
		{
			driver_.getCollector();
			driver_.getIdfClassName();
			PromptCollectionAdd cmdAdd = new PromptCollectionAdd(driver_.getCollector(), driver_.getIdfClassName(), dataEditor);
			cmdAdd.setCommandChain(cmdChain_);

			commands.add(cmdAdd);
		}

    	return commands;

	}
   
   @Override
   public ImageIcon getIcon(String key)
   {
      ImageIcon icon = null;

      // Both LEAF_ICON and OPEN_ICON give Icons.OPEN. Unknown keys give null, and a null key
      // throws NullPointerException.
      if(key.equals(BasicTreeNode.CLOSED_ICON))
         icon = Icons.CLOSE;
      else if(key.equals(BasicTreeNode.LEAF_ICON))
         icon = Icons.OPEN;
      else if(key.equals(BasicTreeNode.OPEN_ICON))
         icon = Icons.OPEN;
      
      return icon;
   }

   @Override
   public Collector getCollector()
   {
      return null;
   }

}
