/*
 * Orders the prefix processes that the extractor sorts before summing a state's choices. Each
 * prefix is unwrapped to its p process, repeatedly, until two variables are left. Those are
 * compared with the sign of Process.comp reversed.
 */
package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.process.Process;

import java.util.Comparator;

/**
 * Comaparator for prefixes, used for getting the prefix.Process in order
 *
 */
public class PrefixComparator implements Comparator
{

   
    public int compare(Object obj1, Object obj2) {
        
        if (obj1 instanceof Process.Prefix )
        {
            Process.Prefix pref = ((Process.Prefix)obj1);
            return compare(pref.p, obj2);
        }
        
        if (obj2 instanceof Process.Prefix )
        {
            Process.Prefix pref = ((Process.Prefix)obj2);
            return compare(obj1, pref.p);
        }
        if ((obj1 instanceof Process.Var ) && (obj2 instanceof Process.Var)) {
            // Negating reverses the order, so a pair that Process.comp ranks below zero sorts the
            // first argument after the second.
            return 0 - Process.comp((Process)obj1,(Process)obj2);
        }
        else
        {
            //Only prefixes and variables can be compared
            throw new ClassCastException();
        }
        
    }

}
