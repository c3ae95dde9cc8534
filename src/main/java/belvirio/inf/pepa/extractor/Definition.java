package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.process.Process;

import java.util.ArrayList;

/**
 * A PEPA process definition "Var = body;".
 */
public class Definition {

    private Process var;
    private Process body;

    public Definition(Process var, Process body) {
        this.var = var;
        this.body = body;
    }

    public Process getVar() {
        return var;
    }

    /**
     * Sorts the definitions in place: the definition of start first, then the definitions in
     * the order they are reached from it (breadth first over the variables each body names),
     * then the unreachable ones in their old order.
     *
     * @return defs, now sorted.
     */
    public static Definition[] sort(Process start, Definition[] defs) {
        ArrayList sorted = new ArrayList(defs.length);
        ArrayList names = new ArrayList();
        names.add(start.toString());
        for (int n = 0; n < names.size(); n++) {
            for (int i = 0; i < defs.length; i++) {
                if (!sorted.contains(defs[i]) && defs[i].var.toString().equals(names.get(n))) {
                    sorted.add(defs[i]);
                    collectVars(defs[i].body, names);
                }
            }
        }
        for (int i = 0; i < defs.length; i++) {
            if (!sorted.contains(defs[i]))
                sorted.add(defs[i]);
        }
        sorted.toArray(defs);
        return defs;
    }

    /** Adds the names of the variables that p refers to, each once. */
    private static void collectVars(Process p, ArrayList names) {
        switch (p.Processtag) {
        case Process.Var_tag:
            if (!names.contains(p.toString()))
                names.add(p.toString());
            break;
        case Process.Prefix_tag:
            collectVars(((Process.Prefix) p).p, names);
            break;
        case Process.Sum_tag:
            collectVars(((Process.Sum) p).p1, names);
            collectVars(((Process.Sum) p).p2, names);
            break;
        case Process.Coop_tag:
            collectVars(((Process.Coop) p).p1, names);
            collectVars(((Process.Coop) p).p2, names);
            break;
        case Process.Hide_tag:
            collectVars(((Process.Hide) p).p, names);
            break;
        }
    }

    public String toString() {
        return var + " = " + body + ";";
    }
}
