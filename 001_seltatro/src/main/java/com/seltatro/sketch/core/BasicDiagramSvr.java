/*
 * Keeps diagrams in a map keyed by diagram name and relays changes to observers. addDiagram and
 * removeDiagram change the map and then call notifyObservers. That method appends this server to
 * an UpdateChain before passing it to a BasicObservable, which holds the registered observers.
 */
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

public class BasicDiagramSvr implements IDiagramSrv {
    private Map diagrams_ = new HashMap();
    private BasicObservable observable_ = new BasicObservable();

    /**
     * Building from a list sends no notification; when two diagrams share a name, the later one in
     * the list replaces the earlier.
     */
    public BasicDiagramSvr(List diagrams) {
        Iterator it = diagrams.iterator();
        while (it.hasNext()) {
            Diagram diagram = (Diagram) it.next();
            diagrams_.put(diagram.getName(), diagram);

        }
    }

    /**
     * Width and height maxima are taken separately and truncated to int, so diagrams of 100.7x20
     * and 30x80 give 100x80; with no diagrams the result is 0x0.
     */
    public Dimension getMaxSize() {
        int maxHeight = 0;
        int maxWidth = 0;
        Iterator it = getDiagrams().iterator();
        while (it.hasNext()) {
            Diagram diagram = (Diagram) it.next();
            Rectangle2D rect = diagram.getBounds2D();
            maxHeight = Math.max(maxHeight, (int) rect.getHeight());
            maxWidth = Math.max(maxWidth, (int) rect.getWidth());
        }
        return new Dimension(maxWidth, maxHeight);
    }

    public Diagram getDiagram(String diagramName) {
        return (Diagram) diagrams_.get(diagramName);
    }

    /**
     * Returns a fresh list in the map's iteration order, so callers can change it without touching
     * the map.
     */
    public List getDiagrams() {
        return new ArrayList(diagrams_.values());
    }

    public void addDiagram(Diagram diagram) {
        diagrams_.put(diagram.getName(), diagram);
        notifyObservers(new UpdateChain(diagram));
    }

    /**
     * Observers are notified even when no diagram had that name.
     */
    public void removeDiagram(String diagramName) {
        diagrams_.remove(diagramName);
        notifyObservers(null);
    }

    /** @see BasicObservable#getObserverCount
     */
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    /** @see BasicObservable#removeAllObservers
     */
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    /** @see BasicObservable#addObserver        
     */
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    /** @see BasicObservable#notifyObservers        
     */
    public void notifyObservers(UpdateChain chain) {
        // A null chain, as sent by removeDiagram, is replaced by an empty one so this server can
        // still be appended.
        if (chain == null)
            chain = new UpdateChain();
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    /** @see BasicObservable#removeObserver
     */
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }
}
