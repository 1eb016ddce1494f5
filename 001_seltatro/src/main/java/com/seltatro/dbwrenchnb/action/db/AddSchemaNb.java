package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.dbwrenchgui.command.DbwCmdFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action class for adding a schema to database
public final class AddSchemaNb implements ActionListener {
   
   /**
    * Add Schema on invocation of this action
    *
    * @param e the triggering event, passed on to the add schema command
    */
   public void actionPerformed(ActionEvent e) {
      // The whole action is delegated; the event reaches the add schema command unchanged.
      DbwCmdFactory.getInstance().
         getAddSchemaCmd().
         actionPerformed(e);
   }
}
