/*
 * Builds process terms as one tagged class with five node kinds (variable, prefix, choice,
 * cooperation, hiding), and every operation switches on Processtag and casts to the matching
 * nested subclass. Named definitions live in the static definitions table, which initialise
 * creates and addDef fills; checkValidity, checkForLoops and checkForStatic walk terms against it.
 * seqDerivs explores the derivatives of each definition whose body is not a cooperation or hiding
 * node, numbers every distinct term it reaches in a Tree, and stores them in arrPep. A
 * cooperation/hiding line is flattened in preorder by preflattenParse, so that p2A can encode a
 * state as bytes of those numbers and preA2P can rebuild it. These steps share static state, so
 * they must run in that order.
 */
package belvirio.inf.pepa.process;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.queues.Queue;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.rate.actratException;
import belvirio.inf.pepa.sets.CSet;
import belvirio.inf.pepa.util.EqAndHash;
import belvirio.inf.pepa.util.Pair;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Every node kind is an instance of this one class hierarchy, and Processtag alone tells the
 * methods below which nested subclass to cast to.
 */
public class Process implements ProcessInt { //Not final because of the need of a subclass
	/**
	 * Values stored in Processtag; each nested subclass constructor assigns exactly one of them.
	 */
	public static final int Var_tag = 1;
	public static final int Prefix_tag = 2;
	public static final int Sum_tag = 3;
	public static final int Coop_tag = 4;
	public static final int Hide_tag = 5;

	public int Processtag;

//------Static Variables------------------------------------------------------
protected static Hashtable definitions;
/**
 * theOriginalSeq holds the preorder node sequence recorded by flattenParse; a2P pops from
 * thereplicaSeq, which is refilled from it on every preA2P call, so the same shape can be replayed
 * for each state rebuilt.
 */
private static Queue thereplicaSeq; public static Queue theOriginalSeq;
/**
 * Counts the Var leaves of the last flattened line, which is the number of sequential components
 * in it.
 */
public static int seqCount = 0;
/**
 * Shared cursor into the byte array, advanced by p2A and a2P and reset to 0 by preP2A and preA2P.
 */
private static int pCount;
/**
 * Numbers distinct sequential terms from 1 upward; it is rebuilt by seqDerivs and read again by
 * p2A.
 */
private static Tree seqTree;
/**
 * Filled by seqDerivs so that arrPep[n-1] is the term that seqTree numbered n.
 */
private static Process[] arrPep;
/**
 * When true, derivatives computes the rate of a shared activity through cooperatingWith;
 * initialise sets it to true.
 */
public static boolean apparent;
protected static Hashtable resdef, resdefmult;

//------Constructors----------------------------------------------------------
public static Process Var(String pn){return new Var(pn);}
public static Process Prefix(Activity a, Process p){return new Prefix(a, p);}
public static Process Sum(Process p1, Process p2){return new Sum(p1,p2);}
public static Process Coop(Process p1, CSet l, Process p2){return new Coop(p1,l,p2);}
public static Process Hide(Process p, CSet l){return new Hide(p,l);}

//------Builder and Accessor Methods------------------------------------------
public static Process def(String pn){return (Process) definitions.get(pn);}

/**
 * Returns a new Hashtable with the same entries, so changes to the result leave the shared table
 * untouched.
 */
public static Hashtable definitions(){return new Hashtable(definitions);}

/**
 * initialise must have run first, because definitions is null until then; a repeated name replaces
 * the earlier definition.
 */
public static void addDef(String pn, Process p){definitions.put(pn, p);}

//------Parsing Methods-------------------------------------------------------
public static void checkValidity(Process p) throws Exception{
	// Recurses through every node kind and requires each reachable Var to name a definition; Var
	// bodies are not expanded. Peparoni.findString fills position with the line and column that
	// are reported.
	switch(p.Processtag){
		case Var_tag:
			if(!(definitions.containsKey(((Var) p).pn))){
				int [] position = new int[2];
				Peparoni.findString(((Var) p).pn ,position);
				throw new Exception("Process " + ((Var) p).pn + " is not defined. line: " + position[0] + " near column: " + position[1]);
			}
			break;
		case Prefix_tag:
			checkValidity(((Prefix) p).p);
			break;
		case Sum_tag:
			checkValidity(((Sum) p).p1);
			checkValidity(((Sum) p).p2);
			break;
		case Coop_tag:
			checkValidity(((Coop) p).p1);
			checkValidity(((Coop) p).p2);
			break;
		case Hide_tag:
			checkValidity(((Hide) p).p);
	}
}

/**
 * Throws if s can be reached from p without passing a Prefix. Var nodes are expanded through their
 * definitions, while a Prefix matches no case, so anything behind an action counts as guarded.
 * Example: with A = B + a.A and B = A, checkForLoops("A", B + a.A) enters Var B, expands it to Var
 * A and throws.
 */
public static void checkForLoops(String s, Process p) throws Exception{
	switch(p.Processtag){
		case Var_tag:
	   		if(s.equals(((Var)p).pn)){
				int[] position = new int[2];
				Peparoni.findString(s, position);
				throw new Exception("Process " + s + " is unguarded. Line: " + position[0] + " near column: " + position[1]);}
			checkForLoops(s, def(p));
			break;
		case Sum_tag:
			checkForLoops(s, ((Sum)p).p1);
			checkForLoops(s, ((Sum)p).p2);
			break;
		case Coop_tag:
	  		checkForLoops(s, ((Coop)p).p1);
	  		checkForLoops(s, ((Coop)p).p2);
			break;
		case Hide_tag:
	  		checkForLoops(s, ((Hide)p).p);
	}
}

/**
 * Rejects Coop or Hide under the prefixes and choices of the named definition's body; Var nodes
 * are not expanded, so only the definition's own syntax is checked.
 */
public void checkForStatic(String def) throws Exception{
	switch (Processtag){
		case(Prefix_tag):
			((Prefix)this).p.checkForStatic(def);
			break;
		case(Sum_tag):
			((Sum)this).p1.checkForStatic(def);
			((Sum)this).p2.checkForStatic(def);
			break;
		case (Coop_tag) :
			throw new Exception ("The definition of " + def + " contains a static Cooperation combinator");
   		case (Hide_tag) :
       		throw new Exception ("The definition of " + def + " contains a static hide combinator");
	}
}

//------Miscellaneous Methods-------------------------------------------------
public static void initialise(){apparent = true; arrPep = null; definitions = new Hashtable(); resdef = new Hashtable(); resdefmult = new Hashtable();}

/**
 * Looks only at the top node: true for Coop and Hide, false for the other kinds.
 */
private boolean isStatic(){
	switch(Processtag){
		case(Coop_tag):	return true;
		case(Hide_tag): return true;
		default: return false;
	}
}

public void prettyPrintln(){prettyPrint(); System.out.println("");}

public void prettyPrint(){System.out.print(this);}

public int getnoSC(){return seqCount;}

/**
 * Gives the string form of each term numbered by seqDerivs, in number order; arrPep must already
 * be filled.
 */
public static Vector getarrPep(){
	Vector vecPep = new Vector();
	for (int i = 0; i < arrPep.length; i++){vecPep.addElement(arrPep[i].toString());};
	return vecPep;
}

/**
 * Ordering used by Tree to tell sequential terms apart. Two Vars compare by name (p2's name
 * against p1's), two Prefixes by activity, then rate, then continuation, and two Sums by left
 * branch and then right branch. A result of 0 makes Tree treat the two terms as the same term.
 * Coop or Hide as p1 raises an Error.
 */
public static int comp(Process p1, Process p2){
	switch (p1.Processtag){
		case(Var_tag):{
			String pn1 = ((Var)p1).pn;
			switch (p2.Processtag){
				case(Var_tag): return ((Var)p2).pn.compareTo(pn1);
				default: return 1;
			}
		}
		case(Prefix_tag):{
			Prefix p = (Prefix) p1;
			Process p11 = p.p;
			Activity a1 = p.a;
			switch (p2.Processtag){
				case(Var_tag): return -1;
				case(Prefix_tag):{
					Prefix p0 = (Prefix) p2;
					Process p10 = p0.p;
					Activity a0 = p0.a;
					int compActs = a0.compareActs(a1);
					if(compActs != 0){return compActs;}
					int compRates = a1.rate().compareRates((a0.rate()));
					if(compRates != 0){return compRates;}
					return comp(p11, p10);
				}
				default : return 1;
			}
		}
		case(Sum_tag):{
			Sum s = (Sum) p1;
			Process p12 = s.p2; Process p11 = s.p1;
			switch (p2.Processtag){
				case(Sum_tag):{
					Sum s0 = (Sum) p2;
					Process p02 = s0.p2;
					int comp1 = comp(p11, s0.p1);
					if(comp1 != 0){return comp1;}
					return comp(p12, p02);
				}
				default: return 1;
			}
		}
		default: throw new Error ("Static combinators should never be compared");
	}
 }

/**
 * Looks up the body of a Var; passing any other kind of node is an Error.
 */
public static Process def(Process p){
  	switch(p.Processtag){
		case(Var_tag) : return def(((Var)p).pn);
  		default : throw new Error("Argument was not a process variable!");
	}

}

/**
 * Structural equality: the tags must match and all child terms, activities and cooperation sets
 * must be equal in turn.
 */
public boolean equals(Process p1) {
	switch(Processtag){
		case(Var_tag):{
			String pn = ((Var)this).pn;
			switch (p1.Processtag){
				case(Var_tag): return (pn.equals(((Var)p1).pn));
				default: return false;
			}
		}
		case(Prefix_tag):{
			Prefix p = (Prefix) this;
			Process p01 = p.p;
			Activity a0 = p.a;
			switch (p1.Processtag){
				case(Prefix_tag):{
					Prefix other = (Prefix) p1;
					Process p0 = other.p;
					return (a0.equals(other.a) && p01.equals(p0));
				}
				default : return false;
			}
		}
		case(Sum_tag):{
			Sum p = (Sum) this;
			Process p02 = p.p2; Process p01 = p.p1;
			switch (p1.Processtag){
			  case(Sum_tag):{
				 Sum other = (Sum)p1;
				 Process p0 = other.p2;
				 return (p01.equals(other.p1) && p02.equals(p0));
			  }
			 default: return false;
			}
		}
		case(Coop_tag):{
		   Coop p = (Coop) this;
		   Process p02 = p.p2; CSet l0 = p.l; Process p01 = p.p1;
		   switch (p1.Processtag){
			case(Coop_tag):{
			   Coop other = (Coop)p1;
			   Process p0 = other.p2;
			   CSet l = other.l;
			   return (p01.equals(other.p1) && p02.equals(p0) && l.equals(l0));
			}
		   default: return false;
		  }
		}
		case(Hide_tag):{
			Hide p = (Hide) this;
			CSet l0 = p.l; Process p01 = p.p;
			switch (p1.Processtag){
				case(Hide_tag):{
					Hide other = (Hide)p1;
					CSet l = other.l;
					return(p01.equals(other.p) && l.equals(l0));
				}
				default: return false;
			}
		}
		// Reached only when Processtag holds none of the five tags, for example a bare Process
		// whose tag was left at 0.
		default: throw new Error();
	}
}
//------Derivatives Method and Associates-------------------------------------
 public String toString(boolean bool) {
  	// Used for prefix continuations: Var and Prefix print bare, and every other kind is wrapped in
  	// parentheses when bool is true, so a.(b.P + Q) keeps its grouping.
  	switch (Processtag){
  		case(Var_tag): return this.toString();
  		case(Prefix_tag):{
  			Prefix p = (Prefix) this;
  			Activity a = p.a;
  			Process p01 = p.p;
  			return new Prefix(a, p01).toString();
  		}
  	default : if (bool) return "(" + this + ")"; else return this.toString();
  	}
}

 public String toString(){
 	switch (Processtag){
 		case(Var_tag):{
 			Var v = (Var) this;
 			return v.pn;
 		}
 		case(Prefix_tag):{
			Prefix p = (Prefix) this;
			Process p01 = p.p;
			Activity a = p.a;
			return (a + "." + p01.toString(true));
		}
		case (Sum_tag):{
			Sum p = (Sum) this;
			Process p02 = p.p2;
			Process p01 = p.p1;
			return (p01 + " + " + p02);
		}
		case(Coop_tag):{
			Coop p = (Coop) this;
			Process p02 = p.p2;
			CSet l = p.l;
			Process p01 = p.p1;
			// An empty cooperation set prints as "||"; otherwise the set is printed between angle
			// brackets.
			String s = (l.isEmpty()) ? " || " : (" <"+l.toString()+"> ");
			return (p01 + s + p02);
		}
		case (Hide_tag):{
			Hide p = (Hide) this;
			CSet l = p.l;
			Process p01 = p.p;
			return  (p01 + "/" + l);
		}
	default: throw new Error();
  	}
}

/**
 * Explores derivatives breadth-first from every definition whose body is not Coop or Hide, and
 * keeps each term the first time seqTree numbers it. Terms enter left in the order they are
 * numbered, so arrPep[i] ends up as the term numbered i+1, which a2P depends on. Only static state
 * is used, and seqTree is reset on each call.
 */
public Process[] seqDerivs() throws actratException{
	Queue aQueue = new Queue();
	Queue left = new Queue();
	Queue right = new Queue();
	seqTree = new Tree();

	for(Enumeration e = definitions.keys(); e.hasMoreElements(); ){
		Process p = Var((String)e.nextElement());
		// A term is new only when retInt returns a number above the count taken before the call;
		// e.g. with 3 terms held, a new term gets 4 and is queued, while a known term returns its
		// old number (at most 3) and is skipped.
		if(!(def(p).isStatic())){int sC = seqTree.retPS(); if(seqTree.retInt(p) > sC){left.pushQueue(p); aQueue.pushQueue(p);}}

		while(!(aQueue.isEmpty())){
			// Each element is a Pair of activity and resulting term; only the resulting term is
			// numbered.
			right = (((Process) aQueue.popQueue()).derivatives());
			while(!(right.isEmpty())){
			Pair pDeriv = (Pair) right.popQueue();
			int pCO = seqTree.retPS();
			if (seqTree.retInt((Process)pDeriv.snd) > pCO){left.pushQueue(pDeriv.snd); aQueue.pushQueue(pDeriv.snd);}
			}
		}
	}
	arrPep = new Process[left.retNOE()];

	for(int i = 0;!(left.isEmpty());i++){arrPep[i] = (Process) left.popQueue();}
	return arrPep;
}

/*----------------------------------------------------------
Following Methods:
1) Take in a Process that is a COOP as parameter and writes back
   the sequential derivatives to a byte Array
2) Rebuild the process from such a byte Array
-----------------------------------------------------------*/
public void preP2A(byte[]pA){pCount=0; p2A(pA);}

/**
 * Writes the seqTree number of each sequential component from left to right, in the same preorder
 * that flattenParse records, so byte k corresponds to the k-th leaf. Coop and Hide only recurse,
 * and a missing Coop child is written as 0.
 */
protected void p2A(byte[] bArr){
	switch(Processtag){
		case(Coop_tag):{
			Coop p = (Coop)this;
			Process p02 = p.p2; Process p01 = p.p1;
			if (p01 != null) p01.p2A(bArr); else bArr[pCount++] = 0;
			if (p02 != null) p02.p2A(bArr); else bArr[pCount++] = 0;
			break;
		}
		case(Hide_tag):{
			Process p01 = ((Hide)this).p;
			if (p01 != null) p01.p2A(bArr);
			break;
		}
		// A term that is not yet in the tree is added and given the next number rather than
		// rejected.
		default:{bArr[pCount++] = seqTree.retInt(this);break;}
	}
}

/**
 * Rebuilds a state from bytes written by p2A. The Coop and Hide structure, including their sets,
 * comes from the flattened sequence, and each Var slot takes the next byte as a term number.
 * preflattenParse and seqDerivs must have run first.
 */
public static Process preA2P(byte[] bArr) {pCount=0; thereplicaSeq.copyQueue(theOriginalSeq); return a2P(bArr);}

private static Process a2P(byte [] pA){
	Process p = (Process) thereplicaSeq.popQueue();
	switch(p.Processtag){
		// Term numbers start at 1, so the array index is one less.
		case(Var_tag): return arrPep[pA[pCount++]-1];
		case(Coop_tag):{
			Coop p0 = (Coop) p;
			Process p02 = p0.p2;
			CSet l = p0.l;
			Process p01 = p0.p1;
			// Java evaluates arguments left to right, so the left operand consumes its bytes
			// first, matching the order p2A wrote them in.
			return Coop(a2P(pA), l, a2P(pA));
		}
		case(Hide_tag):{
			Hide p0 = (Hide) p;
			CSet l = p0.l;
			Process p01 = p0.p;
			return Hide(a2P(pA), l);
		}
		default: throw new Error("Converter Error");
	}
}

public void preflattenParse(){seqCount = 0; theOriginalSeq = new Queue(); thereplicaSeq = new Queue(); flattenParse();}

/**
 * Records nodes in preorder and counts Var leaves; a Prefix or Sum at line level is an Error,
 * because only Coop, Hide and names may appear there.
 */
private void flattenParse(){
  switch(Processtag){
    case(Var_tag): theOriginalSeq.pushQueue(this); seqCount++; break;
    case(Coop_tag):{
      Coop p = (Coop)this;
      Process p02 = p.p2 ;Process p01 = p.p1;
      theOriginalSeq.pushQueue(this);
      p01.flattenParse();p02.flattenParse();break;
    }
    case(Hide_tag):{
      Process p01 = ((Hide)this).p;
      theOriginalSeq.pushQueue(this);
      p01.flattenParse();break;
    }
	default: throw new Error("Parsed line contains non-static combinators");
  }
}

/**
 * Produces a template of the line: "SEQ" for each leaf, with the operator text placed between or
 * after leaves; for P <L> Q the vector gains SEQ, the cooperation text, SEQ.
 */
public Vector seqString(Vector v) throws Exception{
	switch (Processtag) {
		case(Var_tag): v.addElement("SEQ"); return v;
		case(Coop_tag):{
			Coop p = (Coop)this;
			Process p02 = p.p2;
			CSet l = p.l;
			Process p01 = p.p1;
			p01.seqString(v);
		   	v.addElement ((l.isEmpty())?" || ":(" <"+l.toString()+"> "));
			p02.seqString(v);
			return v;
		}
		case(Hide_tag):{
			Hide p = (Hide)this;
		   	CSet l = p.l;
			Process p01 = p.p;
			p01.seqString(v);
			v.addElement("/" + l);
			return v;
		 }
		default: throw new Exception ("Parsed line contains non-static combinator: "+this);
		}
}

//-----------------------------------------------------------------------
public Queue derivatives ()throws actratException { //IMPLEMENTATION OF DERIVATIVE METHOD
	// Returns one Pair (activity, resulting term) per transition. A Var uses its definition's
	// transitions, a Prefix yields its own, and a Sum concatenates the left side's transitions and
	// then the right side's.
	Queue rh = new Queue();
	switch(Processtag){
		case(Var_tag): {
		 	 String s = ((Var)this).pn;
			 rh = def(s).derivatives();
			 break;
		}
		case(Prefix_tag):{
		 	Prefix p = (Prefix) this;
		 	Process p01 = p.p;
		   	Activity a = p.a;
		   	rh.pushQueue(new Pair(a, p01));
			break;
		}
		case(Sum_tag):{


  			Sum p = (Sum) this;
  			Process p02 = p.p2;
  			Process p01 = p.p1;
  			rh = p01.derivatives();
  			rh.concatQueue(p02.derivatives());
		   	break;
		}
		case(Coop_tag):{
			Coop p = (Coop) this;
			Process p02 = p.p2;
			CSet l = p.l;
			Process p01 = p.p1;

			Queue deriv1 = p01.derivatives();//Derivatives of the LHS
			Queue deriv2 = p02.derivatives();//Derivatives of the RHS

			// Each left transition whose action is in l is paired with every right transition of
			// the same action. When apparent is true, the shared activity comes from
			// cooperatingWith, which is given both whole operands; otherwise the left activity is
			// kept.
			if (!(l.isEmpty())){//There are cooperation actions
				Queue derv1 = new Queue();
				Queue derv2 = new Queue();
				derv1.copyQueue(deriv1);
				derv2.copyQueue(deriv2);

				while(!(derv1.isEmpty())){
					Pair tempPL = (Pair) derv1.popQueue();
					if (l.contains((EqAndHash) tempPL.fst)){

						while(!(derv2.isEmpty())){// Check for cooperation
			   	  			Pair tempPR = (Pair) derv2.popQueue();
							if (((Action)tempPL.fst).equals((Action)tempPR.fst)){

One:							{
									Activity tempAct = (apparent) ? ((Activity)tempPL.fst).cooperatingWith( ((Activity)tempPR.fst), p01, p02) : (Activity)tempPL.fst;
									rh.pushQueue(new Pair(tempAct, Coop((Process)tempPL.snd, l, (Process)tempPR.snd)));
									break One;
								}
							}
						}
						// The inner loop empties derv2, so it is refilled from deriv2 before the
						// next left transition is matched.
						derv2.copyQueue(deriv2);
					}
				}
			}
//put stuff in rh

			while (!(deriv1.isEmpty())){
	  			// Actions outside l move one side alone and keep the other operand unchanged.
	  			// Example: with l = {a}, left moves a and b, and right moves a, the result is one
	  			// shared a, then b with the right operand kept.
	  			Pair tempPL = (Pair) deriv1.popQueue();
				if(!(l.contains((EqAndHash) tempPL.fst))) rh.pushQueue(new Pair(tempPL.fst, Coop((Process)tempPL.snd, l, p02)));
			}

			while (!(deriv2.isEmpty())){
				Pair tempPR = (Pair) deriv2.popQueue();
				if(!(l.contains((EqAndHash) tempPR.fst))) rh.pushQueue(new Pair(tempPR.fst, Coop(p01, l, (Process)tempPR.snd)));
			}
		    break;
		}
		case(Hide_tag):{
			Hide p = (Hide) this;
		   	CSet l = p.l;
		   	Process p01 = p.p;
			Queue temp = p01.derivatives();

			while(!(temp.isEmpty())){
				Pair p11 = (Pair) temp.popQueue();
				Activity a = (Activity) p11.fst;
				Process p0 = (Process) p11.snd;
				// A hidden action is replaced by an Activity built from its rate alone; both
				// branches keep the Hide wrapper around the next term.
				if(!(l.contains(new Action(a.retactID())))){rh.pushQueue(new Pair(a, Hide(p0, l)));}
				else{Activity actTau = new Activity(a.rate()); rh.pushQueue(new Pair(actTau, Hide(p0, l)));}
			}
			break;
		}
		default:throw new Error("The derivatives() method reported an error.");
	}
	return rh;
}


/**
 * Total rate of action a in this term, or null if the term cannot perform a. Choices add their
 * branches' rates; e.g. (a,r).P + (a,s).Q gives r plus s.
 */
public Rate apparentRate(Action a) throws actratException{
//Method assumes that initial validity check has been made on the process
	switch (Processtag){
		case(Var_tag):{
			Var p = (Var) this;
			Process p01 = def(p);
			return p01.apparentRate(a);
		}
		case(Prefix_tag):{
			Prefix p = (Prefix) this;
			Activity act = p.a;
			if(a.equals(act)){return act.rate();}
			return null;
		}
		case(Sum_tag):{
			Sum p = (Sum) this;
			Process p02 = p.p2; Process p01 = p.p1;
			Rate rh1 = p01.apparentRate(a); Rate rh2 = p02.apparentRate(a);
			if(rh1 == null){return rh2;}	else{
				if (rh2 == null){return rh1;}
				return rh1.plus(rh2);
			}
		}
		case(Coop_tag):{
		   Coop p = (Coop) this;
		   Process p02 = p.p2; CSet l = p.l;Process p01 = p.p1;
		   Rate r1 = p01.apparentRate(a); Rate r2 = p02.apparentRate(a);
		   // A shared action needs both sides, so one side alone cannot perform it.
		   if(r1 == null){return (l.contains(a)) ? null : r2;}   else{
			if(r2 == null){return (l.contains(a)) ? null : r1;}
			// A shared action in cooperation takes the smaller of the two sides' rates, while an
			// unshared one adds them.
			if(l.contains(a)){return r1.min(r2);}
			else{return r1.plus(r2);}
		   }
		}

		case(Hide_tag):{
			Hide p = (Hide) this;
			CSet l = p.l;
			Process p01 = p.p;
			// For a hidden action, the rate is reported as the number 0 rather than null.
			if(!(l.contains(a))){return p01.apparentRate(a);}	else{return Rate.Number(0d);}
		}

		default : throw new Error();
	}
}
public Queue ProcessInt_derivatives() throws actratException {	return derivatives();}
/**
 * The argument is cast to Process, so a different type throws ClassCastException.
 */
public boolean Eq_equals(Object o) { return equals((Process) o);}
//--------------------------------------------------------------

 public static class Var extends Process {public String pn;public Var(String pn){Processtag = Var_tag; this.pn=pn;}}
 /**
  * The public fields of these subclasses are read directly by the tag-switching methods above.
  */
 public static class Prefix extends Process{public Activity a;public Process p;public Prefix(Activity a, Process p){Processtag = Prefix_tag; this.a=a;this.p=p;}}
 public static class Sum extends Process {public Process p1;public Process p2;public Sum(Process p1, Process p2){Processtag = Sum_tag; this.p1=p1;this.p2=p2;}}
 public static class Coop extends Process{public Process p1;public CSet l;public Process p2;public Coop(Process p1, CSet l, Process p2){Processtag = Coop_tag; this.p1=p1;this.l=l;this.p2=p2;}}
 public static class Hide extends Process{public Process p;public CSet l;public Hide(Process p, CSet l){Processtag = Hide_tag; this.p=p;this.l=l;}}

 public static Process res(String pn){return (Process) resdef.get(pn);}

 public static Rate resmult(String pn){return (Rate) resdefmult.get(pn);}

 public static Hashtable resdef(){return new Hashtable(resdef);}

 public static Hashtable resdefmult(){return new Hashtable(resdefmult);}

 public static void addRes(String pn, Process p){resdef.put(pn, p);}

 /**
  * Stores the process in resdef and the rate in resdefmult under the same name, so both res and
  * resmult answer for that name.
  */
 public static void addResMult(String pn, Process p, Rate r){resdef.put(pn, p); resdefmult.put(pn, r);}
}
