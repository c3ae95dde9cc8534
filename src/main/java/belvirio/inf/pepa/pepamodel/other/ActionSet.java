/*
 * Sorted set of PepaAction values backed by a TreeSet, with most SortedSet calls forwarded to it.
 * Insert, containment and range calls cast their arguments to PepaAction, so other element types
 * fail with ClassCastException; clear() and the comparator constructor throw
 * UnsupportedOperationException. ActionSets themselves order lexicographically by their sorted
 * contents. The static union, intersection and difference each build a fresh copy of the first set
 * and leave both inputs unchanged.
 */
package belvirio.inf.pepa.pepamodel.other;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class ActionSet implements Comparable, SortedSet
{
    private TreeSet actionSet;
    public ActionSet()
    {
        this.actionSet = new TreeSet();
    }
    public ActionSet(Comparator c)
    {
        throw new UnsupportedOperationException("ActionSet does not support Comparators");
    }
    /**
     * ActionSet arguments also pick this overload, since ActionSet is a SortedSet; the copy takes
     * over the source's comparator as well as its elements.
     */
    public ActionSet(SortedSet s)
    {
        this.actionSet = new TreeSet(s);
    }
    public ActionSet(Collection c)
    {
        this();
        actionSet.addAll(c);
    }
    public ActionSet(PepaAction[] actions)
    {
        this();
        this.actionSet.addAll(Arrays.asList(actions));
    }
    /**
     * Walks both sets in sorted order and returns the first nonzero action comparison; if one set
     * runs out first, that set is smaller. E.g. {a} against {a,b}: a ties with a, then only the
     * second set has more, so the result is -1.
     */
    public int compareTo(Object obj)
    {
        int k;
        ActionSet that = (ActionSet) obj;
        Iterator i = iterator();
        Iterator j = that.iterator();
        do
        {
            if (!i.hasNext() && !j.hasNext())
            {
                return 0;
            }
            else if (!i.hasNext())
            {
                return -1;
            }
            else if (!j.hasNext())
            {
                return 1;
            }
        }
        while ((k = ((PepaAction) i.next()).compareTo((PepaAction) j.next())) == 0);
        return k;
    }
    /**
     * Copies the collection while casting each element, so a non-PepaAction aborts with
     * ClassCastException before the backing set is touched.
     */
    private ArrayList confirmTypes(Collection c)
    {
        ArrayList actions = new ArrayList();
        
        Iterator i = c.iterator();
        while(i.hasNext())
            actions.add((PepaAction) i.next());
        
        return actions;
    }
    public boolean add(Object obj)
    {
        return this.actionSet.add((PepaAction) obj);
    }
    public boolean addAll(Collection collection)
    {
        return this.actionSet.addAll(confirmTypes(collection));
    }
    public void clear()
    {
        throw new UnsupportedOperationException("ActionSet does not support clear()");
    }
    public Comparator comparator()
    {
        return this.actionSet.comparator();
    }
    public boolean contains(Object obj)
    {
        return this.actionSet.contains((PepaAction) obj);
    }
    public boolean containsAll(Collection collection)
    {
        return this.actionSet.containsAll(confirmTypes(collection));
    }
    public Object first()
    {
        return this.actionSet.first();
    }
    public SortedSet headSet(Object obj)
    {
        return this.actionSet.headSet((PepaAction) obj);
    }
    public boolean isEmpty()
    {
        return this.actionSet.isEmpty();
    }
    public Iterator iterator()
    {
        return this.actionSet.iterator();
    }
    public Object last()
    {
        return this.actionSet.last();
    }
    /**
     * Unlike add and contains, these removal calls pass their arguments through without a cast.
     */
    public boolean remove(Object obj)
    {
        return this.actionSet.remove(obj);
    }
    public boolean removeAll(Collection collection)
    {
        return this.actionSet.removeAll(collection);
    }
    public boolean retainAll(Collection collection)
    {
        return this.actionSet.retainAll(collection);
    }
    public int size()
    {
        return this.actionSet.size();
    }
    public SortedSet subSet(Object obj1, Object obj2)
    {
        return this.actionSet.subSet((PepaAction) obj1, (PepaAction) obj2);
    }
    public SortedSet tailSet(Object obj)
    {
        return this.actionSet.tailSet((PepaAction) obj);
    }
    public Object[] toArray()
    {
        return this.actionSet.toArray();
    }
    public Object[] toArray(Object[] obj)
    {
        return this.actionSet.toArray(obj);
    }
    /**
     * Renders like the TreeSet but with braces, e.g. {a, b}; every square bracket is swapped,
     * including any inside an element's own text.
     */
    public String toString()
    {
        String s = this.actionSet.toString();
        s = s.replace('[','{');
        s = s.replace(']','}');
        return s;
    }
    
    // Static operations
    public static ActionSet union(ActionSet a, ActionSet b)
    {
        // new ActionSet(a) resolves to the SortedSet constructor, copying a so the caller's set
        // stays unchanged.
        ActionSet returnSet = new ActionSet(a);
        returnSet.addAll(b);
        return returnSet;
    }
    public static ActionSet intersection(ActionSet a, ActionSet b)
    {
        ActionSet returnSet = new ActionSet(a);
        returnSet.retainAll(b);
        return returnSet;
    }
    public static ActionSet difference(ActionSet a, ActionSet b)
    {
        ActionSet returnSet = new ActionSet(a);
        returnSet.removeAll(b);
        return returnSet;
    }
}
