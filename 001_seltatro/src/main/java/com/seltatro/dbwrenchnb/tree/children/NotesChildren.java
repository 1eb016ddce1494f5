/*
 * Lists a diagram's notes as tree nodes. Being registered with the diagram from the constructor
 * on, it reloads all Note values on each notification and sets them as keys; createNodes builds
 * each node from the diagram and the note.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchnb.tree.node.NoteNbNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class NotesChildren extends Children.Keys<Note> implements IObserver{

    private Diagram diagram_;
    
    public NotesChildren(Diagram diagram){
        diagram_ = diagram;
        
        diagram_.addObserver(this);
        
        refreshKeys();
    }
    
    private void refreshKeys(){
        // Copies the notes into a new list so setKeys gets a snapshot.
        ArrayList<Note> keys = new ArrayList<> (diagram_.values(Note.getClassName()));
        setKeys(keys);
    }
    
    @Override
    protected Node[] createNodes(Note key) {
        return new Node[] { new NoteNbNode(diagram_, key) };
    }

    @Override
    public void update(UpdateChain chain) {
        refreshKeys();
    }
        
}
