/*
 * Pairs a variable name with its Double value, both public and mutable.
 */
package belvirio.inf.pepa.util;

public class VarDefn {
    public String name;
    public Double v;


    public VarDefn(String n, Double v) {
        name = n;
        this.v = v;
    }

}
