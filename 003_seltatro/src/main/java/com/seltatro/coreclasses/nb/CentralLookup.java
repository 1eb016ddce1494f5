/*
 * Shared lookup registry backed by an InstanceContent and reachable through the static getDefault
 * instance. It tells its observers after every add or remove. Each notification carries a new
 * UpdateChain holding the changed instance; this lookup appends itself to the chain before passing
 * it to a BasicObservable delegate. addOrReplace removes the first registered match for a class
 * before adding the new instance. Adding a CollectorIdf or CollectorMapNm also registers its
 * collector, and for the former its identifiable, through that same replace path.
 */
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

public class CentralLookup extends AbstractLookup implements IObservable {
    private InstanceContent content = null;
    private static CentralLookup def = new CentralLookup();
    private IObservable observable_ = new BasicObservable();

    public CentralLookup(InstanceContent content) {
        super(content);
        this.content = content;
    }

    public CentralLookup() {
        this(new InstanceContent());
    }

    /**
     * Sub-objects are registered, and their observers notified, before the notification for the
     * instance itself.
     */
    public void add(java.lang.Object instance) {
        content.add(instance);
        addOrReplaceSubObjs(instance);
        notifyObservers(new UpdateChain(instance));
    }

    public void remove(java.lang.Object instance) {
        content.remove(instance);
        notifyObservers(new UpdateChain(instance));
    }

    public static CentralLookup getDefault() {
        return def;
    }

    /**
     * The template matches instances assignable to clz, so a registered subclass instance is also
     * replaced. A replacement produces two notifications, one for the removal and one for the
     * addition.
     */
    public void addOrReplace(Object newInstance, Class clz) {
        Lookup.Template template = new Lookup.Template(clz);
        Lookup.Item item = lookupItem(template);
        Object oldInstance = (item != null) ? item.getInstance() : null;
        if (oldInstance != null) {
            remove(oldInstance);
        }
        add(newInstance);
    }

    /**
     * Keys on the runtime class, so a null instance fails here.
     */
    public void addOrReplace(Object newInstance) {
        addOrReplace(newInstance, newInstance.getClass());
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

    public void notifyObservers(UpdateChain chain) {
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    private void addOrReplaceSubObjs(Object instance) {
       if (instance instanceof CollectorIdf) {
            CollectorIdf collIdf = (CollectorIdf) instance;
            Collector coll = collIdf.getCollector();
            Identifiable idf = collIdf.getIdentifiable();
            addOrReplace(coll);
            addOrReplace(idf);
        }
       if (instance instanceof CollectorMapNm) {
           CollectorMapNm collMapNm = (CollectorMapNm) instance;
           Collector coll = collMapNm.getCollector();
           addOrReplace(coll);
       }
    }
}
