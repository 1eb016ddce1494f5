package com.seltatro.coreclasses.nb;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * A class that represents a central lookup instance for objects.
 */
public class CentralLookup extends AbstractLookup implements IObservable {

    private InstanceContent content = null;
    /**
     * A shared instance, created when the class loads, that getDefault returns.
     */
    private static CentralLookup def = new CentralLookup();
    private IObservable observable_;

    /** Creates a new instance of CentralLookup */
    public CentralLookup(InstanceContent content) {
        super(content);
        this.content = content;
        observable_ = new BasicObservable();
    }

    public CentralLookup() {
        this(new InstanceContent());
    }

    /**
     * Sub objects are added before observers are told, so by the time they are notified the lookup
     * already holds the contained collector and identifiable.
     */
    public void add(Object instance) {
        content.add(instance);
        this.addOrReplaceSubObjs(instance);

        this.notifyObservers(new UpdateChain(instance));
    }

    /**
     * Observers are notified even when the instance was not in the lookup.
     */
    public void remove(Object instance) {
        content.remove(instance);

        this.notifyObservers(new UpdateChain(instance));
    }

    /**
     * Returns the shared default lookup instance.
     */
    public static CentralLookup getDefault() {
        return def;
    }

    /**
     * Add an object to the lookup if an object with the same class does not already exist in the
     * lookup.  If one exists, then this will replace the object with the added object.
     * @param newInstance The new object that should be added to the lookup
     * @param clz The clz of the object.
     */
    public void addOrReplace(Object newInstance, Class clz) {
        //check if an instance for this type already exists, if so, replace
        Lookup.Template template = new Lookup.Template(clz);

        // Only the first match is replaced, and since a template matches subtypes, an instance of
        // a subclass of clz may be the one removed.
        Lookup.Item item = this.lookupItem(template);

        Object oldInstance = item != null ? item.getInstance() : null;

        // Replacing fires two notifications, one for the remove and one for the add.
        if (oldInstance != null) {
            this.remove(oldInstance);
        }

        this.add(newInstance);
    }

    public void addOrReplace(Object newInstance) {
        // Throws NullPointerException when newInstance is null.
        this.addOrReplace(newInstance, newInstance.getClass());
    }

    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    /**
     * This lookup is appended to the chain before it is passed on, so observers can see where the
     * change came through.
     */
    public void notifyObservers(UpdateChain chain) {
        chain.add(this);
        observable_.notifyObservers(chain);
    }


    //when objects are added to the lookup, we should also look
    // through their hierarchy, and add any sub objects that may have similar types
    private void addOrReplaceSubObjs(Object instance) {
        // Each contained object goes through addOrReplace and so through add, which recurses into
        // this method for that object and fires its own notification.
        if (instance instanceof CollectorIdf) {
            CollectorIdf collIdf = (CollectorIdf) instance;
            Collector coll = collIdf.getCollector();
            Identifiable idf = collIdf.getIdentifiable();
            this.addOrReplace(coll);
            this.addOrReplace(idf);

        }
        if (instance instanceof CollectorMapNm) {
            CollectorMapNm collMapNm = (CollectorMapNm) instance;
            Collector coll = collMapNm.getCollector();
            this.addOrReplace(coll);

        }
    }


}
