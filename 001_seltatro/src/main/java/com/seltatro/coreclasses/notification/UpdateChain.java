/*
 * Records an ordered chain of objects involved in a change, starting from the object passed in and
 * growing as each notifier appends itself with add. Observers query it by identity with
 * hasInstance, or by case-insensitive substring of fully qualified class or interface names,
 * checking each entry's own class and its direct superclass only.
 */
package com.seltatro.coreclasses.notification;

import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of changeObjects chain for
 * notification purposes.
 */
public final class UpdateChain {
    private List changeObjects_;

    public static final String ARRAY_CLASS = "[L";

    public UpdateChain() {
        this(null);
    }

    /**
     * A null argument leaves the chain empty, which the no-arg constructor relies on.
     */
    public UpdateChain(Object changeObject) {
        changeObjects_ = new ArrayList();

        if (changeObject != null) {
            changeObjects_.add(changeObject);
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("UpdateChain: ");

        for (Iterator it = changeObjects_.iterator(); it.hasNext(); ) {
            Object obj = it.next();

            // Non-Identifiable entries get an empty prefix, so a plain string entry "a" prints as
            // [: a]->.
            String clzNm = obj instanceof Identifiable ? ((Identifiable)obj).getMapName() : "";
            sb.append("[" + clzNm + ": " + obj.toString() + "]->");
        }

        return sb.toString();
    }

    /**
     * Unlike the constructor this does not skip null; a null entry would make toString,
     * hasInteface and hasClassName throw NullPointerException when they reach it.
     */
    public void add(Object changeObject) {
        changeObjects_.add(changeObject);
    }

    public boolean hasInstance(Object obj) {
        boolean found = false;

        for (Iterator it = changeObjects_.iterator(); !found && it.hasNext();) {
            Object changeObj = it.next();

            // Identity comparison, not equals, so an equal but distinct object is not found.
            if (changeObj == obj) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Check the change objects (and their direct superclasses) for an interface whose
     * fully qualified name contains the given name.  Interface name case is ignored.
     */
    public boolean hasInteface(String interfaceName) {
        boolean found = false;


        String interfaceNameLower = interfaceName.toLowerCase();

        for (Iterator it = changeObjects_.iterator(); !found && it.hasNext();) {
            Object obj = it.next();
            Class[] interfaces = obj.getClass().getInterfaces();

            found = this.hasInterface(interfaceNameLower, interfaces);

            // Only the direct superclass's own interfaces are checked, so with C extends B extends
            // A, an interface declared only on A is not found for a C.
            found = found | this.parentHasInterface(interfaceNameLower, obj);
        }

        return found;
    }

    /**
     * Check the change objects for the given class name.  Class name case is ignored.
     */
    public boolean hasClassName(String className) {
        boolean found = false;

        for (Iterator it = changeObjects_.iterator(); !found && it.hasNext();) {
            Object obj = it.next();

            found = this.hasClassName(className, obj);

            // Checks the direct superclass too, so "Object" matches any entry whose class extends
            // java.lang.Object directly.
            found = found | this.parentHasClassName(className, obj);

        }

        return found;
    }


    /**
     * Returns a copy, so callers cannot change the chain through it.
     */
    public List getChangeObjects() {
        return new ArrayList(changeObjects_);
    }

    private boolean hasClassName(String className, Object obj) {
        String classNameLower = className.toLowerCase();

        String currentClassName = obj.getClass().getName().toLowerCase();

        return currentClassName.indexOf(classNameLower) >= 0;
    }

    private boolean parentHasClassName(String className, Object childObj) {
        boolean found = false;
        Class childClass = childObj.getClass();
        Class parent = childClass.getSuperclass();

        if (parent != null) {
            String parentClassName = parent.getName().toLowerCase();

            String classNameLower = className.toLowerCase();
            found = parentClassName.indexOf(classNameLower) >= 0;
        }

        return found;
    }
    /**
     * Search hierarchy for an interface.
     */
    private boolean hasInterface(String interfaceNameLower, Class[] interfaces) {

        boolean found = false;
        int len = interfaces.length;

        for (int ii=0; !found && ii<len; ii++) {
            Class interfaze = interfaces[ii];

            String current = interfaze.getName().toLowerCase();

            // interfaceNameLower must already be lowercase; the match is a substring test, so
            // "observ" matches both IObserver and IObservable.
            found = current.indexOf(interfaceNameLower) >= 0;

            Class[] parentInterfaces = interfaze.getInterfaces();
            // Recurses into superinterfaces depth-first; an empty array yields false, which ends
            // the recursion.
            found |= hasInterface(interfaceNameLower, parentInterfaces);
        }

        return found;
    }

    private boolean parentHasInterface(String interfaceNameLower, Object childObj) {
        boolean found = false;
        Class childClass = childObj.getClass();
        Class parent = childClass.getSuperclass();

        if (parent != null) {
            // getInterfaces gives only interfaces the superclass declares itself; hasInterface
            // then adds their superinterfaces.
            Class[] parentInterfaces = parent.getInterfaces();
            found = this.hasInterface(interfaceNameLower, parentInterfaces);
        }

        return found;
    }


}
