package com.seltatro.sketch.core;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of {@link IDiagramSrv}.
 */
public class BasicDiagramSvr implements IDiagramSrv {
    
    /**
     * Diagrams are keyed by name, so a second diagram with the same name replaces the first.
     */
    private Map diagrams_ = new HashMap();
    private BasicObservable observable_ = new BasicObservable();
    
    /**
     * Construct a {@link BasicDiagramSvr} with the specified collection of 
     * {@link Diagram}s.
     * 
     * @param diagrams Collections of {@link Diagram}s to be managed.
     */
    public BasicDiagramSvr(List diagrams){
        // Each element must be a Diagram, or the cast throws ClassCastException.
        for (Iterator it = diagrams.iterator(); it.hasNext();){
            Diagram diagram = (Diagram) it.next();
            diagrams_.put(diagram.getName(), diagram);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Dimension getMaxSize(){
        // Width and height are maximised separately, so the result may match no single diagram;
        // with no diagrams it is 0 x 0.
        int maxHeight = 0;
        int maxWidth = 0;
        for (Iterator it = this.getDiagrams().iterator(); it.hasNext();){
            Diagram diagram = (Diagram) it.next();
            Rectangle2D rect = diagram.getBounds2D();
            // The cast to int truncates fractional sizes, for example 10.9 becomes 10.
            maxHeight = Math.max(maxHeight, (int) rect.getHeight());
            maxWidth = Math.max(maxWidth, (int) rect.getWidth());
        }
        
        return new Dimension(maxWidth, maxHeight);
    }

    /**
     * {@inheritDoc}
     */
    public Diagram getDiagram(String diagramName){
        return (Diagram) diagrams_.get(diagramName);
    }
    
    /**
     * {@inheritDoc}
     */
    public List getDiagrams(){
        // This returns a copy, so callers may change the list without affecting the server.
        return new ArrayList(diagrams_.values());
    }

    /**
     * Add a {@link Diagram} to the collection.
     * 
     * @param diagram Diagram to be added.
     */
    public void addDiagram(Diagram diagram){
        diagrams_.put(diagram.getName(), diagram);
        // The chain starts from the added diagram; the removal notice below starts from an empty
        // chain.
        notifyObservers(new UpdateChain(diagram));
    }
    
    /**
     * Remove a {@link Diagram} from the collection.
     * 
     * @param diagramName name of the Diagram to be removed.
     */
    public void removeDiagram(String diagramName){
        diagrams_.remove(diagramName);
        notifyObservers(null);
    }
    
    /**
     * {@inheritDoc}
     */
    public int getObserverCount(){
        return observable_.getObserverCount();
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllObservers(){
        observable_.removeAllObservers();
    }

    /**
     * {@inheritDoc}
     */
    public void addObserver(IObserver observer){
        observable_.addObserver(observer);
    }

    /**
     * {@inheritDoc}
     */
    public void notifyObservers(UpdateChain chain){
        // A null chain is replaced with a new one so that the server can always append itself
        // before observers are notified.
        if (chain == null)
            chain = new UpdateChain();
        chain.add(this);
        observable_.notifyObservers(chain);
        
    }

    /**
     * {@inheritDoc}
     */
    public void removeObserver(IObserver observer){
        observable_.removeObserver(observer);
    }
}
