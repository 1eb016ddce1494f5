package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Provides a basic implementation of a history list service.
 *
 */
public final class BasicHistoryListSrv implements IHistoryListSrv
{
    /**
     * Created eagerly as a shared instance, but the public constructor still allows separate
     * instances with their own histories.
     */
    private static BasicHistoryListSrv ref__ = new BasicHistoryListSrv();
    private Collection findHistory_;
    private Collection replaceHistory_;
    private BasicObservable observable_ = new BasicObservable();
    
    
    
    /**
     * Constructor
     */
    public BasicHistoryListSrv()
    {
        // Case-insensitive sets, so "Foo" and "foo" count as the same entry, and each list stays
        // sorted and free of duplicates.
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        findHistory_ = new TreeSet(comparator);
        replaceHistory_ = new TreeSet(comparator);
    }
    /**
     * Returns the singleton reference of this service
     */
    public static BasicHistoryListSrv instance()
    {
        return ref__;
    }
    /**
     * Adds the item to the list with the given id and notifies the observers.
     */
    public void addItem(int listId, Object item)
    {
        // Id 0 is the find history and 1 the replace history; observers are told even when the
        // item was already there.
        switch(listId)
        {
            case FIND_ID:
                findHistory_.add(item);
                notifyObservers(new UpdateChain(item));
                break;
            case REPLACE_ID:
                replaceHistory_.add(item);
                notifyObservers(new UpdateChain(item));
                break;
            default:
                StrHelper.throwProgExcept("BasicHistoryListSrvp.addItem does not recognize id: " + listId);
                break;
        }
    }
    /**
     * Returns a copy of the list with the given id.
     */
    public List getList(int listId)
    {
        switch(listId)
        {
            case FIND_ID:
                return new ArrayList(findHistory_);
            case REPLACE_ID:
                return new ArrayList(replaceHistory_);
            default:
                StrHelper.throwProgExcept("BasicHistoryListSrvp.getList does not recognize id: " + listId);
                break;
        }
        // Reached only for an unknown id when throwProgExcept returns normally.
        return new ArrayList();
    }
    /////////////IObservable members.///////////////////////
    
    /**
     * gets the number of Observer that are subscribed to this object
     */
    public int getObserverCount()
    {
        return observable_.getObserverCount();
    }
    
    /**
     * Removes all Observers
     */
    public void removeAllObservers()
    {
        observable_.removeAllObservers();
    }
    
    /**
     * Subscribes the passed in observer
     */    
    public void addObserver(IObserver observer)
    {
        observable_.addObserver(observer);
    }
    
    /**
     * Notifies all Observers that a status has changed.
     */
    public void notifyObservers(UpdateChain chain)
    {
        // Observers always receive a chain that ends with this service.
        if (chain == null) 
            chain = new UpdateChain();
        
        //add self to the update chain
        chain.add(this);        
        
        observable_.notifyObservers(chain);
    }
    
    /**
     * Unsubscribes the passed in observer
     */
    public void removeObserver(IObserver observer)
    {
        observable_.removeObserver(observer);
    }
}
