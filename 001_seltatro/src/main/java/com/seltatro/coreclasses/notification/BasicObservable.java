package com.seltatro.coreclasses.notification;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a basic implementation of <code>IObservable</code>
 * It is up to classes that wrap this class to ensure that
 * <code>IObservable</code> methods are properly implemented and treated.
 */
public class BasicObservable implements IObservable {

    private List observers_;
    private String superDesc_ = "";

    public BasicObservable() {
        // A Vector is used so that single add and remove calls are synchronized; iteration still
        // needs a copy to be safe.
        observers_ = new Vector();
    }

    /**
     * Sets the description of the super object that is using this BasicObservable.
     */
    public void setSuperDesc(String desc) {
        superDesc_ = desc;
    }

    public String getSuperDesc() {
        return superDesc_;
    }

    /**
     * Returns a copy, so callers changing the list leave the observers untouched.
     */
    public List getObservers() {
        return new ArrayList(observers_);
    }

    /**
     * Return a string describing each of the observers that observes this object.
     */
    public String getObserverDescs() {
        StringBuffer sb = new StringBuffer();

        for (Iterator it = observers_.iterator(); it.hasNext(); ) {
            Object obj = it.next();

            String desc = this.getObserverDesc(obj);

            sb.append(desc).append("; ");
        }

        return sb.toString();
    }

    private String getObserverDesc(Object obj) {
        // Shown as "mapName: name"; an object that is not Identifiable gets an empty prefix, and
        // one that is not INamed falls back to toString.
        String clzNm = obj instanceof Identifiable ? ((Identifiable)obj).getMapName() : "";
        String nm = obj instanceof INamed ? ((INamed)obj).getName() : obj.toString();
        return clzNm + ": " + nm;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Observer: ");

        for (Iterator it = observers_.iterator(); it.hasNext(); ) {
            sb.append(it.next().toString()).append(", ");
        }

        return sb.toString();
    }

    public void addObserver(IObserver observer) {
        // Duplicates are not checked, so an observer added twice is notified twice, and one remove
        // takes away only one of the entries.
        observers_.add(observer);
    }

    public void removeObserver(IObserver observer) {
        observers_.remove(observer);
    }

    public void removeAllObservers() {
        observers_.clear();
    }

    public void notifyObservers(UpdateChain chain) {

        //iterate over a copy so observers may change the list while being notified
        List observersDup = new ArrayList(observers_);

        for (Iterator it = observersDup.iterator(); it.hasNext(); ) {
            Object obj = it.next();
            // A non-IObserver in the list would throw ClassCastException here and stop any
            // observers after it from being notified.
            IObserver anIObserver = (IObserver)obj;
            anIObserver.update(chain);
        }
    }

    public int getObserverCount() {
        return observers_.size();
    }

}
