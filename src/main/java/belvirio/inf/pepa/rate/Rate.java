/*
 * Represents rate expressions as a tree of nodes tagged by an integer Ratetag, which each subclass
 * constructor sets and every operation switches on before casting to the matching subclass. Leaves
 * are named rates whose values live in the shared static table vardefs, passive rates carrying a
 * weight, plain numbers and bare names; Sub, Div, Mult, Plus and Min nodes each hold two operands.
 * rateEvalRate rebuilds a tree bottom-up, resolving bare names and folding each node through plus,
 * minus, times, div or min. Those methods compute a concrete value when both sides are known and
 * otherwise rebuild the node unchanged. initialise must run before any lookup, because vardefs
 * starts out null.
 */
package belvirio.inf.pepa.rate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Rates are tagged as either Specified or Unspecified.
//
//
public class Rate {

    //
    // Available rate definitions
    //
    public static final int Spec_tag = 1;
    public static final int Unspec_tag = 2;
    public static final int Strung_tag = 3;
    public static final int Sub_tag = 4;
    public static final int Div_tag = 5;
    public static final int Mult_tag = 6;
    public static final int Plus_tag = 7;
    public static final int Min_tag = 8;
    public static final int Number_tag = 9;
        
    /**
     * Set only by the subclass constructors. Every switch trusts it, so it must match the runtime
     * class or the casts inside the switches throw ClassCastException.
     */
    public int Ratetag;
    /**
     * Read only by the bare-name case of rateEvalRate; initialise resets it to false.
     */
    public static boolean falseeval;			// If true, named rates
						// evaluate to 1.0
	
    public static Rate Spec(String n) { return new Spec(n);}
    public static Rate Unspec(double n) { return new Unspec(n);}
    public static Rate Strung(String n) { return new Strung(n); }
    public static Rate Number(double n) { return new Number(n);}
    public static Rate Sub(Rate n1, Rate n2) {return new Sub(n1,n2); }
    public static Rate Div(Rate n1, Rate n2) {return new Div(n1,n2); }
    public static Rate Mult(Rate n1, Rate n2) {return new Mult(n1,n2); }
    public static Rate Plus(Rate n1, Rate n2) {return new Plus(n1,n2); }
    public static Rate Min(Rate n1, Rate n2) {return new Min(n1,n2); }
    
    /**
     * Returns the Double bound to the name, or null if the name is unbound; unboxing that null in
     * findValue or Spec.getRate throws NullPointerException.
     */
    public static Double def(String n) { return (Double) vardefs.get(n);}
    /**
     * Binds or rebinds a name; Hashtable throws NullPointerException for a null name or value.
     */
    public static void addDef(String n, Double elem) { vardefs.put(n, elem);}
    public static void rem(String n) { vardefs.remove(n); }
	/**
	 * Must run before def, addDef or any evaluation. It drops every binding by replacing the table
	 * and turns falseeval off.
	 */
	public static void initialise() {
		vardefs = new Hashtable();
		falseeval = false;
	}
	/**
	 * Flattens the table into alternating name and value entries, with capacity for two slots per
	 * binding. For bindings a=2.0 and b=0.5 it gives four elements in hash order, for example [b,
	 * 0.5, a, 2.0]; setTab reads the same layout back.
	 */
	public static Vector getratVec() {
		Vector ratVec = new Vector(2*vardefs.size());
		for (Enumeration e = vardefs.keys(); e.hasMoreElements();) {
			String n = (String) e.nextElement();
			Double elem = def(n);
			ratVec.addElement(n);
			ratVec.addElement(elem);
		}
		return ratVec;
	}
    
    /**
     * Walks the vector in pairs from index 0 and overwrites each named binding. Names absent from
     * tab keep their current values, and an odd-length vector makes the last elementAt(i + 1)
     * throw ArrayIndexOutOfBoundsException.
     */
    public static void setTab(Vector tab) {
		String n;
		Double elem;
		for (int i = 0; i < tab.size(); i = i + 2) {
			n = (String) tab.elementAt(i);
			rem(n);
			elem = (Double) tab.elementAt(i + 1);
			addDef(n, elem);
		}
    }
	
    /**
     * Static, so every Rate and every Spec lookup shares one table; keys are names, values are
     * Doubles.
     */
    public static Hashtable vardefs;	// Variable definition table

    /**
     * Named rates print as name=value, passive rates as weight*Top, and compound nodes fully
     * parenthesised with both operands printed recursively. For example, Plus(Number(1),
     * Strung("a")) prints (1.0+a).
     */
    public String toString() {

	switch (Ratetag) {
	case Spec_tag: { 
	    String n = ((Spec)this).rate;
	    return n + "=" + def(n);
	}
	case Unspec_tag:  {
	    Double n = new Double(((Unspec)this).elem);
	    return n+"*Top";
	}
	case Strung_tag: { 
	    String n = ((Strung)this).elem;
	    return n;	
	}
	case Sub_tag: {
	    Rate n2 = ((Sub)this).r2;
	    Rate n1 = ((Sub)this).r1;
	    return "("+(n1.toString())+"-"+(n2.toString())+")"; 
	}
	case Div_tag: {
	    Rate n2 = ((Div)this).r2;
	    Rate n1 = ((Div)this).r1;
	    return "("+(n1.toString())+"/"+(n2.toString())+")"; 
	}
	case Mult_tag: {
	    Rate n2 = ((Mult)this).r2;
	    Rate n1 = ((Mult)this).r1;
	    return "("+(n1.toString())+"*"+(n2.toString())+")"; 
	}
	case Plus_tag: {
	    Rate n2 = ((Plus)this).r2;
	    Rate n1 = ((Plus)this).r1;
	    return "("+(n1.toString())+"+"+(n2.toString())+")"; 
	}
	case Min_tag: {
	    Rate n2 = ((Min)this).r2;
	    Rate n1 = ((Min)this).r1;
	    return "min("+(n1.toString())+","+(n2.toString())+")"; 
	}
	case Number_tag: {
	    return (new Double(((Number)this).getRate())).toString();
	}
	}
	// Reached only when Ratetag holds a value outside the nine tags.
	throw new Error();
    }

    /**
     * Only an Unspec leaf counts as passive; a compound node that contains one reports false.
     */
    public boolean isPassive() {
	switch (Ratetag) {
	case Unspec_tag: { return true; }
	default: return false;
	}
    }
    
    /**
     * Prints the bare value for named rates and plain numbers; every other tag raises
     * actratException.
     */
    public String mat() throws actratException {
	switch (Ratetag) {
	case Spec_tag: {
	    String n = ((Spec)this).rate;
	    return (def(n)).toString();
	}
	case Number_tag: {
	    return this.toString();
	}
	default: {
	    throw new actratException("Illegal Matlab Syntax") ;}
	}

    }
    
    /**
     * A named rate is read straight from the table here, not through Spec's cached elem, so it
     * reflects the current binding.
     */
    public double findValue() throws actratException {
	switch (Ratetag) {
	case Spec_tag: {
	    String n = ((Spec)this).rate;
	    return def(n); }
	case Number_tag: {
	    return ((Number)this).getRate(); }
	default: 
	    throw new actratException("Rate . Could not be Evaluated"+
				      Ratetag+this.toString());
	}

    }
    
    /**
     * Spec, Unspec and Number leaves come back unchanged. A bare name is resolved, and each binary
     * node evaluates its operands and combines them with the matching arithmetic method, so a tree
     * whose leaves are all known collapses to a single Number.
     */
    public Rate rateEvalRate() throws actratException {

	Rate e1,e2;
	switch (Ratetag) {
	    
	case Spec_tag: { return this; }
	case Unspec_tag: { return this; }
	case Strung_tag: {
	    String elem = ((Strung)this).elem;
	    // With falseeval on, every bare name becomes Number(1.0) without consulting the table.
	    if (falseeval)  return Number(1);
	    // A name bound to 0.0 stays a bare name and any other binding becomes a Spec; the name
	    // must be bound, since def returns null otherwise.
	    if (def(elem).equals(new Double(0)))  return this;
	    return Spec(elem);
	}
	case Sub_tag: {
	    Rate rate2 = ((Sub)this).r2;
	    Rate rate1 = ((Sub)this).r1;

	    // Spec and Unspec operands pass through and the rest are evaluated first; rateEvalRate
	    // returns those two kinds unchanged anyway, so the result is the same as recursing.
	    switch (rate1.Ratetag) {
	    case Spec_tag:  { e1 = rate1; break; }
	    case Unspec_tag: { e1 = rate1; break; }
	    default: { e1 = rate1.rateEvalRate(); break; }
	    }
	    switch (rate2.Ratetag) {
	    case Spec_tag:  { e2 = rate2; break; }
	    case Unspec_tag: { e2 = rate2; break; }
	    default: { e2 = rate2.rateEvalRate(); break; }
	    }

	    // Example: Sub(Strung a, Number 1.0) with a bound to 3.0 turns the left operand into Spec
	    // a, and minus then gives Number(2.0).
	    return e1.minus(e2);
	}
	case Div_tag: {
	    Rate rate2 = ((Div)this).r2;
	    Rate rate1 = ((Div)this).r1;
	    switch (rate1.Ratetag) {
	    case Spec_tag:  { e1 = rate1; break; }
	    case Unspec_tag: { e1 = rate1; break; }
	    default: { e1 = rate1.rateEvalRate(); break; }
	    }
	    switch (rate2.Ratetag) {
	    case Spec_tag:  { e2 = rate2; break; }
	    case Unspec_tag: { e2 = rate2; break; }
	    default: { e2 = rate2.rateEvalRate(); break; }
	    }

	    // Example: Unspec 2.0 over a Spec bound to 4.0 gives Unspec 0.5, keeping the result
	    // passive.
	    return e1.div(e2);
	}
	case Mult_tag: {
	    Rate rate2 = ((Mult)this).r2;
	    Rate rate1 = ((Mult)this).r1;
	    switch (rate1.Ratetag) {
	    case Spec_tag:  { e1 = rate1; break; }
	    case Unspec_tag: { e1 = rate1; break; }
	    default: { e1 = rate1.rateEvalRate(); break; }
	    }
	    switch (rate2.Ratetag) {
	    case Spec_tag:  { e2 = rate2; break; }
	    case Unspec_tag: { e2 = rate2; break; }
	    default: { e2 = rate2.rateEvalRate(); break; }
	    }

	    return e1.times(e2);
	}
	case Plus_tag: {
	    Rate rate2 = ((Plus)this).r2;
	    Rate rate1 = ((Plus)this).r1;
	    switch (rate1.Ratetag) {
	    case Spec_tag:  { e1 = rate1; break; }
	    case Unspec_tag: { e1 = rate1; break; }
	    default: { e1 = rate1.rateEvalRate(); break; }
	    }
	    switch (rate2.Ratetag) {
	    case Spec_tag:  { e2 = rate2; break; }
	    case Unspec_tag: { e2 = rate2; break; }
	    default: { e2 = rate2.rateEvalRate(); break; }
	    }

	    return e1.plus(e2);
	}
	case Min_tag: {
	    Rate rate2 = ((Min)this).r2;
	    Rate rate1 = ((Min)this).r1;
	    switch (rate1.Ratetag) {
	    case Spec_tag:  { e1 = rate1; break; }
	    case Unspec_tag: { e1 = rate1; break; }
	    default: { e1 = rate1.rateEvalRate(); break; }
	    }
	    switch (rate2.Ratetag) {
	    case Spec_tag:  { e2 = rate2; break; }
	    case Unspec_tag: { e2 = rate2; break; }
		default: { e2 = rate2.rateEvalRate(); break; }
	    }
	    // Example: Min(Strung a, Strung b) with both bound resolves each side to a Spec, and min
	    // returns whichever has the smaller value.
	    return e1.min(e2);
	}
	case Number_tag: { return this; }
	default:
	    throw new Error();
	}
    }
    
    /**
     * When both values are known, the smaller leaf is returned. A passive rate loses to a named
     * rate or bare name in either order, and to a number only when the number is this; pairs not
     * handled build a new Min node.
     */
    public Rate min(Rate y) throws actratException {
	// On equal rates the right argument is returned.
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (y.Ratetag) {
	    case Spec_tag:  return y;
	    case Unspec_tag: {
		double x2 = ((Unspec)y).elem;
		// Passive rates compare by weight; for example, 1*Top against 3*Top gives 1*Top.
		if (x1 < x2)  return this;
		return y;
	    }
	    case Strung_tag: return y;
	    default:  return Min(this, y);
	    }
	}
	case Strung_tag: {
	    switch (y.Ratetag) {
	    case Unspec_tag:  return this;
	    default:  return Min(this, y);
	    }
	}
	case Spec_tag: {
	    // getRate may read the table and cache the value in the Spec on first use.
	    double x1 = ((Spec)this).getRate();
	    switch (y.Ratetag) {
	    case Spec_tag: {

		double x2 = ((Spec)y).getRate();
		if (x1 < x2)  return this;
		return y;
	    }
	    case Unspec_tag:  return this;
	    case Number_tag: {
		double x2 = ((Number)y).getRate();
		if (x1 < x2) return this;
		return y;
	    }

	    default:  return Min(this, y);
	    }

	}
	case Number_tag: {
	    double x1 = ((Number)this).getRate();
	    switch (y.Ratetag) {
	    case Spec_tag: {

		double x2 = ((Spec)y).getRate();
		if (x1 < x2)  return this;
		return y;
	    }
	    case Unspec_tag:  return this;
	    case Number_tag: {
		double x2 = ((Number)y).getRate();
		if (x1 < x2) return this;
		return y;
	    }
	    default:  return Min(this, y);
	    }
	}
	default:  return Min(this, y);
	}
    }


    /**
     * Sums two known values into a Number and two passive weights into a new passive rate. Mixing
     * a passive rate with a named rate, or a number with a passive rate, throws actratException,
     * while a passive rate followed by a number builds a Plus node instead.
     */
    public Rate plus(Rate val2) throws actratException {
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (val2.Ratetag) {
	    case Spec_tag: throw new actratException("Tried to add Unspec & Spec bingle 2");
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		// Example: 2*Top plus 3*Top gives 5*Top.
		return Unspec(x1+x2);
	    }
	    default:  return Plus(this, val2);
	    }
	}
	case Spec_tag: {
	    double x1 = ((Spec)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag:{
		// The cast to Unspec in the message holds because this case is taken only for that tag.
		throw new actratException("Attempting to add specified and unspecified rates. Spec =  " + ((Spec)this).rate + " Unspec = " + ((Unspec)val2).elem);
	    }
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1+x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1+x2);
	    }
	    default:  return Plus(this, val2);
	    }
	}
	case Number_tag: {
	    double x1 = ((Number)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag:throw new actratException("Tried to add Spec & Unspec bingle 3");
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1+x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1+x2);
	    }
	    default:  return Plus(this, val2);
	    }
	}
	default:  return Plus(this, val2);
	}
    }

    /**
     * Subtracts known values into a Number and passive weights into a passive rate. Identical bare
     * names cancel, and mixing a passive rate with a named rate throws actratException.
     */
    public Rate minus(Rate val2) throws actratException {
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		return Unspec(x1-x2);
	    }
	    case Strung_tag: throw new actratException("Tried to subtract Specified rate from a String");
	    case Spec_tag: throw new actratException("Tried to subtract Specified rate from a String");
	    default:  return Sub(this, val2);
	    }
	}
	case Spec_tag: {
	    double x1 = ((Spec)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to subtract Spec - Unspec");
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1-x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1-x2);
	    }
	    default:  return Sub(this, val2);
	    }
	}
	case Strung_tag: {
	    String s1 = ((Strung)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to subtract String and Unspec");
	    case Strung_tag: {
		// The same name on both sides gives exactly 0.0 without touching the table, so a - a folds
		// even when a is unbound.
		if ((((Strung)val2).elem.compareTo(s1)) == 0) return Number(0);
		// Considered to be the same whole rate
		return Sub(this, val2);
	    }
	    default:  return Sub(this, val2);
	    }
	}
	default:  return Sub(this, val2);
	}
    }

    /**
     * A passive rate divided by a known value stays passive, and two passive rates give a plain
     * ratio; for example, 6*Top / 2*Top gives Number(3.0). Zero divisors are not checked, so
     * double division yields infinity or NaN.
     */
    public Rate div(Rate val2) throws actratException {
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (val2.Ratetag) {
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Unspec(x1/x2);
	    }
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		return Number(x1/x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Unspec(x1/x2);
	    }
	    case Strung_tag: {
		// The weight is rewrapped as a Number, so the node no longer carries the passive tag; for
		// example, 2*Top / a becomes (2.0/a).
		return Div(Number(x1), val2);
	    }
	    default:  return Div(this, val2);
	    }
	}
	case Spec_tag: {
	    double x1 = ((Spec)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to divide Spec & Unspec");
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1/x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1/x2);
	    }
	    default:  return Div(this, val2);
	    }
	}
	case Strung_tag: {
	    String s1 = ((Strung)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to divide Strung & Unspec");
	    case Strung_tag: {
		// The same name on both sides divides to exactly 1.0.
		if ((s1.compareTo(((Strung)val2).elem)) == 0) return Number(1);
		// Considered to be the same whole rate
		return Div(this, val2);
	    }
	    default:  return Div(this, val2);
	    }
	}
	case Number_tag: {
	    double x1 = ((Number)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to divide Number & Unspec");
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1/x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1/x2);
	    }
	    default:  return Div(this, val2);
	    }
	}
	default:  return Div(this, val2);
	}
    }

    /**
     * Scaling a passive rate by a known value keeps it passive in either order; for example, a
     * Spec bound to 2.0 times 3*Top gives 6*Top. Two passive rates throw actratException, and a
     * passive rate times a bare name builds a Mult node.
     */
    public Rate times(Rate val2) throws actratException {
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: throw new actratException("Tried to multiply two unspecified rates");
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Unspec(x1*x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Unspec(x1*x2);
	    }
	    case Strung_tag: {
		return Mult(this, val2);
	    }
	    default:  return Mult(this, val2);
	    }
	}
	case Spec_tag: {
	    double x1 = ((Spec)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		return Unspec(x1*x2);
	    }
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1*x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1*x2);
	    }
	    default:  return Mult(this, val2);
	    }
	}
	case Number_tag: {
	    double x1 = ((Number)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		return Unspec(x1*x2);
	    }
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		return Number(x1*x2);
	    }
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		return Number(x1*x2);
	    }
	    default:  return Mult(this, val2);
	    }
	}
	default:  return Mult(this, val2);
	}
    }

    /**
     * Known values compare numerically, and any two rates of different kinds get a fixed result
     * for that pair. Two bare names return val2's String.compareTo against this name, which can be
     * any int rather than only 1 or -1. Two nodes of the same kind recurse on their operands.
     */
    public int compareRates(Rate val2) {	// 1 if val2 is larger, -1 if smaller
	switch (Ratetag) {
	case Unspec_tag: {
	    double x1 = ((Unspec)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: {
		double x2 = ((Unspec)val2).elem;
		if (x2 > x1) return 1;
		if (x1 > x2) return -1;
		return 0;
	    }
	    case Spec_tag: return 1;
	    case Strung_tag: return -1;
	    case Sub_tag: return -1;
	    case Div_tag: return -1;
	    case Mult_tag: return -1;
	    case Plus_tag: return -1;
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Spec_tag: {
	    double x1 = ((Spec)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: return -1;
	    case Spec_tag: {

		double x2 = ((Spec)val2).getRate();
		if (x2 > x1) return 1;
		if (x1 > x2) return -1;
		return 0;
	    }
	    case Strung_tag: return -1;
	    case Sub_tag: return -1;
	    case Div_tag: return -1;
	    case Mult_tag: return -1;
	    case Plus_tag: return -1;
	    case Min_tag: return -1;
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		if (x2 > x1) return 1;
		if (x1 > x2) return -1;
		return 0;
	    }
	    }
	    return -1;
	}
	case Strung_tag: {
	    String s1 = ((Strung)this).elem;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return ((Strung)val2).elem.compareTo(s1);
	    case Sub_tag: return -1;
	    case Div_tag: return -1;
	    case Mult_tag: return -1;
	    case Plus_tag: return -1;
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Sub_tag: {
	    // e1 holds the right operand and e2 the left, so left operands are compared first and the
	    // right operands only break ties; the same layout repeats for every binary kind below.
	    Rate e1 = ((Sub)this).r2;
	    Rate e2 = ((Sub)this).r1;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return 1;
	    case Sub_tag: {
		Rate e3 = ((Sub)val2).r2;
		Rate e4 = ((Sub)val2).r1;
		int ic = e2.compareRates(e4);
		if (ic != 0) return ic;
		return e1.compareRates(e3);
	    }
	    case Div_tag: return -1;
	    case Mult_tag: return -1;
	    case Plus_tag: return 1;
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Div_tag: {
	    Rate e1 = ((Div)this).r2;
	    Rate e2 = ((Div)this).r1;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return 1;
	    case Sub_tag: return 1;
	    case Div_tag: {
		Rate e3 = ((Div)val2).r2;
		Rate e4 = ((Div)val2).r1;
		int ic = e2.compareRates(e4);
		if (ic != 0) return ic;
		return e1.compareRates(e3);
	    }
	    case Mult_tag: return 1;
	    case Plus_tag: return 1;
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Mult_tag: {
	    Rate e1 = ((Mult)this).r2;
	    Rate e2 = ((Mult)this).r1;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return 1;
	    case Sub_tag: return 1;
	    case Div_tag: return -1;
	    case Mult_tag: {
		Rate e3 = ((Mult)val2).r2;
		Rate e4 = ((Mult)val2).r1;
		int ic = e2.compareRates(e4);
		if (ic != 0) return ic;
		return e1.compareRates(e3);
	    }
	    case Plus_tag: return 1;
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Plus_tag: {
	    Rate e1 = ((Plus)this).r2;
	    Rate e2 = ((Plus)this).r1;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return 1;
	    case Sub_tag: return -1;
	    case Div_tag: return -1;
	    case Mult_tag: return -1;
	    case Plus_tag: {
		Rate e3 = ((Plus)val2).r2;
		Rate e4 = ((Plus)val2).r1;
		int ic = e2.compareRates(e4);
		if (ic != 0) return ic;
		return e1.compareRates(e3);
	    }
	    case Min_tag: return -1;
	    case Number_tag: return -1;
	    }
	    return -1;
	}
	case Min_tag: {
	    Rate e1 = ((Min)this).r2;
	    Rate e2 = ((Min)this).r1;
	    switch (val2.Ratetag) {
	    case Unspec_tag: return 1;
	    case Spec_tag: return 1;
	    case Strung_tag: return 1;
	    case Sub_tag: return 1;
	    case Div_tag: return 1;
	    case Mult_tag: return 1;
	    case Plus_tag: return 1;
	    case Min_tag: {
		Rate e3 = ((Min)val2).r2;
		Rate e4 = ((Min)val2).r1;
		int ic = e2.compareRates(e4);
		if (ic != 0) return ic;
		return e1.compareRates(e3);
	    }
	    }
	    throw new Error();
	}
	case Number_tag: {
	    double x1 = ((Number)this).getRate();
	    switch (val2.Ratetag) {
	    case Unspec_tag: return -1;
	    case Spec_tag: {
		double x2 = ((Spec)val2).getRate();
		if (x2 > x1) return 1;
		if (x1 > x2) return -1;
		return 0;
	    }
	    case Strung_tag: return -1;
	    case Number_tag: {
		double x2 = ((Number)val2).getRate();
		if (x2 > x1) return 1;
		if (x1 > x2) return -1;
		return 0;
	    }
	    }
	    return -1;
	}
	}
	throw new Error();
    }
    
	
	
	/**
	 * A named rate; elem caches its looked-up value, with 0 standing for not yet read.
	 */
	public static class Spec extends Rate {
		public String rate;
		public double elem;
		
		Spec(String r) {
			super();
			Ratetag = Spec_tag;
			rate = r;
		}
		
		/**
		 * Reads the table on first use and keeps the value. A binding of 0.0 is therefore looked
		 * up on every call, while a non-zero value stays fixed even if the table later changes.
		 */
		public double getRate() {
			if (elem==0)
				elem = Rate.def(rate);
			return elem;
		}
	}
	
	/**
	 * A plain constant, produced by folding known values or by falseeval.
	 */
	public static class Number extends Rate {
		public double elem;
		
		Number(double r) {
			super();
			Ratetag = Number_tag;
			elem = r;
		}

		public final double getRate() {
			return elem;
		}
	}
	
	/**
	 * A passive rate whose elem is its weight, printed as elem*Top.
	 */
	public static class Unspec extends Rate {
        public double elem;

        Unspec(double n) { super(); Ratetag = Unspec_tag; elem=n; }
    }
	
	/**
	 * A bare name that rateEvalRate has not yet resolved.
	 */
	public static class Strung extends Rate {
	    String elem;

	    Strung(String n) { super(); Ratetag = Strung_tag; elem=n; }
    }
	
	/**
	 * Each binary node keeps r1 as the left operand and r2 as the right, in factory argument
	 * order.
	 */
	public static class Sub extends Rate {
	    Rate r1;
	    Rate r2;

	    Sub(Rate n1, Rate n2) { super(); Ratetag = Sub_tag; r1=n1; r2=n2; }
	}
	
	public static class Div extends Rate {
	    Rate r1;
	    Rate r2;
	    Div(Rate n1, Rate n2) { super(); Ratetag = Div_tag; r1=n1; r2=n2; }
	}
	
	public static class Mult extends Rate {
	    Rate r1;
	    Rate r2;
	    Mult(Rate n1, Rate n2) { super(); Ratetag = Mult_tag; r1=n1; r2=n2; }
	}
	
	public static class Plus extends Rate {
	    Rate r1;
	    Rate r2;
	    Plus(Rate n1, Rate n2) { super(); Ratetag = Plus_tag; r1=n1; r2=n2; }
	}
	
	public static class Min extends Rate {
	    Rate r1;
	    Rate r2;
	    Min(Rate n1, Rate n2) { super(); Ratetag = Min_tag; r1=n1; r2=n2; }
	}
}
