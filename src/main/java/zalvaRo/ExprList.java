/*
 * Expression list printed comma-separated. It has a constructor that builds a two-element list
 * from a principal name and type.
 */
package zalvaRo;

import java.util.Vector;

public class ExprList extends Vector {
    public ExprList(){
        super();
    }
    public ExprList (String princ_name, String princ_type) {
        IndexList ind1 = new IndexList();
        if (princ_type.equals("S"))ind1.add("-1");
        else ind1.add(princ_name);
        IndexList ind2 = new IndexList();
        Name name1 = new Name("I", ind1);
        Name name2 = new Name(princ_type);
        addElement(name1);
        addElement(name2);
    }


    public String toASCII(){
        int n = size();
        // An empty list prints as the empty string; for example, names a and b print as a,b.
        if(n == 0) return("");
        String res = ((Expr) elementAt(0)).toASCII();
        for(int i=1;i<n;i++){
            res += "," + ((Expr) elementAt(i)).toASCII();
        }
        return res;
    }
}
