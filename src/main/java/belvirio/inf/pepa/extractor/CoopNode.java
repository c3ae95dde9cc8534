package belvirio.inf.pepa.extractor;

import java.util.Arrays;

/**
 * One link of the collaboration: two objects that cooperate over a set of actions.
 */
public class CoopNode implements Comparable {

    CoopLeaf2 left;
    String[] actions;
    CoopLeaf2 right;

    public CoopNode(CoopLeaf2 left, String[] actions, CoopLeaf2 right) {
        this.left = left;
        this.actions = actions;
        this.right = right;
    }

    /** Orders by left leaf, then right leaf, then cooperation set. */
    public int compareTo(Object o) {
        CoopNode other = (CoopNode) o;
        int c = left.compareTo(other.left);
        if (c == 0)
            c = right.compareTo(other.right);
        if (c == 0)
            c = Arrays.asList(actions).toString().compareTo(Arrays.asList(other.actions).toString());
        return c;
    }

    /** The cooperation set in PEPA syntax: "<a, b>", or "||" when empty. */
    static String cooperation(String[] actions) {
        if (actions.length == 0)
            return "||";
        StringBuffer s = new StringBuffer("<");
        for (int i = 0; i < actions.length; i++)
            s.append(i == 0 ? "" : ", ").append(actions[i]);
        return s.append(">").toString();
    }

    public String toString() {
        return left + " " + cooperation(actions) + " " + right;
    }
}
