package belvirio.inf.pepa.extractor;

import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.w3c.dom.Document;

/**
 * The mapping from a UML model to PEPA. Subclasses read one XMI version: they give the
 * process definitions of the state machines and the cooperations of the collaboration; this
 * class declares the rates, joins the cooperations into one system equation and writes the
 * .pepa file beside the model.
 */
public abstract class PEPA_Extractor extends Extractor {

    /** Names of the rates used in the transitions, in the order met. */
    protected Collection rates = new ArrayList();

    /** Class name to the sorted names of the actions its state machine performs. */
    protected Map actions = new HashMap();

    /** Class name to the initial state of its state machine. */
    protected Map initial = new HashMap();

    public PEPA_Extractor() {
        super();
    }

    /** Works on an already loaded document. */
    public PEPA_Extractor(Document dom_doc, File file) {
        super();
        this.dom_doc = dom_doc;
        this.file = file;
    }

    /** The process definitions, one string each; "" separates the components. */
    protected abstract String[] getPEPA_definitions();

    /** The links of the collaboration. */
    protected abstract CoopNode[] generatePEPA_cooperations();

    /**
     * Declares each named rate with the default value 1.0, as "r = 1.0;". Numbers used
     * directly as rates need no declaration.
     */
    protected String[] getPEPA_rates() {
        ArrayList decls = new ArrayList();
        for (Iterator iter = rates.iterator(); iter.hasNext();) {
            String rate = (String) iter.next();
            try {
                Double.parseDouble(rate);
            } catch (NumberFormatException e) {
                decls.add(rate + " = 1.0;");
            }
        }
        return (String[]) decls.toArray(new String[decls.size()]);
    }

    /**
     * Builds the PEPA model and writes it to the model's file with the extension .pepa.
     *
     * @return the written file, or null if it could not be written.
     */
    public File writePEPA() {
        // The definitions come first: they fill rates, actions and initial.
        String[] definitions = getPEPA_definitions();
        String[] rateDecls = getPEPA_rates();
        String system = systemEquation(generatePEPA_cooperations());

        String path = file.getPath();
        int dot = path.lastIndexOf('.');
        File pepa = new File((dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path) + ".pepa");
        try {
            PrintWriter out = new PrintWriter(new FileWriter(pepa));
            for (int i = 0; i < rateDecls.length; i++)
                out.println(rateDecls[i]);
            out.println();
            for (int i = 0; i < definitions.length; i++)
                out.println(definitions[i]);
            out.println(system);
            out.close();
        } catch (IOException e) {
            Reporter.get().reportWarning("Could not write " + pepa + ": " + e.getMessage());
            return null;
        }
        return pepa;
    }

    /**
     * Joins the links into one cooperation tree. The links are taken in order; a link between
     * two objects not yet joined puts their two subtrees side by side. Then each link's actions
     * go to the cooperation that first joins its two objects. Subtrees left unconnected run in
     * parallel.
     */
    String systemEquation(CoopNode[] links) {
        Map tree = new HashMap(); // leaf -> the tree it belongs to
        ArrayList trees = new ArrayList();
        for (int i = 0; i < links.length; i++) {
            Tree l = findTree(tree, trees, links[i].left);
            Tree r = findTree(tree, trees, links[i].right);
            if (l != r) {
                Tree joined = new Tree(l, r);
                trees.remove(l);
                trees.set(trees.indexOf(r), joined);
                for (Iterator iter = joined.leaves.iterator(); iter.hasNext();)
                    tree.put(iter.next(), joined);
            }
        }
        for (int i = 0; i < links.length; i++) {
            if (links[i].left.equals(links[i].right))
                continue;
            Tree t = (Tree) tree.get(links[i].left);
            while (t.left.leaves.contains(links[i].left) == t.left.leaves.contains(links[i].right))
                t = t.left.leaves.contains(links[i].left) ? t.left : t.right;
            for (int j = 0; j < links[i].actions.length; j++)
                t.actions.add(links[i].actions[j]);
        }
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < trees.size(); i++)
            s.append(i == 0 ? "" : " || ").append(trees.get(i));
        return s.toString();
    }

    private Tree findTree(Map tree, ArrayList trees, CoopLeaf2 leaf) {
        Tree t = (Tree) tree.get(leaf);
        if (t == null) {
            t = new Tree(leaf);
            tree.put(leaf, t);
            trees.add(t);
        }
        return t;
    }

    /** A subtree of the system equation: one leaf, or two subtrees and their actions. */
    private static class Tree {
        CoopLeaf2 leaf;
        Tree left, right;
        TreeSet actions = new TreeSet();
        ArrayList leaves = new ArrayList();

        Tree(CoopLeaf2 leaf) {
            this.leaf = leaf;
            leaves.add(leaf);
        }

        Tree(Tree left, Tree right) {
            this.left = left;
            this.right = right;
            leaves.addAll(left.leaves);
            leaves.addAll(right.leaves);
        }

        public String toString() {
            if (leaf != null)
                return leaf.toString();
            return (left.leaf != null ? left.toString() : "(" + left + ")") + " "
                    + CoopNode.cooperation((String[]) actions.toArray(new String[actions.size()])) + " "
                    + (right.leaf != null ? right.toString() : "(" + right + ")");
        }
    }
}
