/*
 * Serializable two-field tuple with value equality: two pairs are equal when both components match
 * by equals, with null matching only null, and equal pairs always hash alike.
 */
package belvirio.inf.pepa.util;

import java.io.Serializable;

public class Pair implements Serializable {
    public Pair(Object a0, Object a1) {
        tag = Pair_tag;
        fst = a0;
        snd = a1;
    }

    public Object fst;
    public Object snd;

    final int Pair_tag = 1;
    int tag;

    public int hashCode() {
        // get locals ..
        Object fst = this.fst;
        Object snd = this.snd;
        if (fst == null) return (snd == null) ? 0 : snd.hashCode();
        if (snd == null) return fst.hashCode();
        // Product of the component hashes, skipping a null component; (a,b) and (b,a) hash alike,
        // and a component hashing to 0 gives 0.
        return fst.hashCode() * snd.hashCode();
    }

    private static boolean equals(Object a, Object b) {
        return (a == null && b == null || a != null && a.equals(b));
    }

    public boolean equals(Object obj) {
        if (obj instanceof Pair) {
            // Compares fields only when the other pair's tag equals Pair_tag, which the
            // constructor sets.
            switch (((Pair) obj).tag) {
                case Pair_tag:
                    // get locals ..
                    Object fst = ((Pair) obj).fst;
                    Object snd = ((Pair) obj).snd;
                    return ((equals(this.fst, fst) && equals(this.snd, snd)));
            }
        }
        return false;
    }

    public String toString() {
        return "Pair(" + fst + ", " + snd + ")";
    }
}
