/*
 * Turns each grammar reduction of the PEPA parser into a value. The java_cup driver calls
 * do_action with a reduction number, the parse stack and the index of its top. The matching case
 * reads the values of that rule's right-hand-side symbols off the stack and builds a Process,
 * Rate, Activity, Action or ActionSet from them. It wraps the result in a new Symbol spanning from
 * the rule's first symbol to its last. Rate, process and result definitions are not returned; they
 * are registered through static calls on Rate and Process, and case 21 later looks rate names up
 * with Rate.def. Errors found while building values go to the owning parser's report_fatal_error,
 * and reduction 0 is the accept step that ends the parse.
 */
package belvirio.inf.pepa.parserlex;

import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.sets.ActionSet;
import belvirio.inf.pepa.workbench.Debug;

/** CUP generated class encapsulating the user action code. */
 class CUP$PepaParser$actions {
  /**
   * Owning parser, used only by cases 21, 29 and 30 to report fatal errors; symbol values are read
   * from the stack passed to do_action, never from this object.
   */
  private final PepaParser parser;

  /** Constructor */
  CUP$PepaParser$actions(PepaParser parser) {
    // One actions object serves one parser, and the final field ties the two together for the
    // object's whole lifetime.
    this.parser = parser;
  }

  /** Method with the actual generated action code. */
  public final java_cup.runtime.Symbol CUP$PepaParser$do_action(
    int                        CUP$PepaParser$act_num,
    java_cup.runtime.lr_parser CUP$PepaParser$parser,
    java.util.Stack            CUP$PepaParser$stack,
    int                        CUP$PepaParser$top)
    throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol CUP$PepaParser$result;

      /* select the action based on the action number */
      switch (CUP$PepaParser$act_num)
        {
          // Accept step: the two top stack entries are the start rule's right-hand side, and the
          // finished Process one below the top is handed back unchanged as the parse result.
          case 0:
            {
              Object RESULT = null;
		int start_valleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		// Values are cast to the type the rule expects; a symbol carrying another type would fail
		// here with a ClassCastException rather than later.
		belvirio.inf.pepa.process.Process start_val = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		RESULT = start_val;
              // The span takes its left position from the lowest consumed symbol (top-1) and its
              // right position from the top one; every case builds its span this way, from the
              // first to the last symbol of its rule.
              CUP$PepaParser$result = new java_cup.runtime.Symbol(0, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          /* ACCEPT */
          CUP$PepaParser$parser.done_parsing();
          // done_parsing runs before the return so the driver loop stops after this reduction and
          // hands this Symbol back as the parse result.
          return CUP$PepaParser$result;

          // Three-symbol rule whose middle entry, at top-1, carries the Process; the value passes
          // up unchanged while the span covers top-2 to top-0.
          case 1:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int start_valleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int start_valright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		belvirio.inf.pepa.process.Process start_val = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		 // The debug call invokes toString on the value, so this rule needs a non-null Process in
		 // the symbol at top-1.
		 RESULT=start_val;Debug.println(5,"proc first rule is " +RESULT.toString()); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(4, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 2 to 9 run no user code: each only computes a span and returns a symbol whose
          // value is null, so any parent rule reading them gets nothing.
          case 2:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Empty right-hand side: nothing is consumed, so both ends of the span take the right
          // position of the symbol already on top, placing the empty symbol just after it.
          case 3:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(1, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 4 and 5 build the same symbol from two stacked entries, differing only in the
          // rule number the driver passed in.
          case 4:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 5:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(2, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 6 and 7 build one symbol from one and from two stacked entries, and cases 8 and
          // 9 do the same for another; none keep a value.
          case 6:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 7:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(8, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 8:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 9:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(6, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Rate definition over three symbols: the name at top-2, the Double at top-0, and the
          // middle entry adding only to the span.
          case 10:
            {
              Object RESULT =null;
		int s_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int s_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		// A token value of another type than String would fail this cast before anything is
		// registered.
		String s = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int r_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int r_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Double r = (Double)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		// Because reductions happen as the input is read, a definition stored here is visible only
		// to rate names reduced after it; case 21 reports a name whose Rate.def lookup returns
		// null.
		Rate.addDef(s, r); 
				Debug.println(5, "Found Rate Definition:" + s + "=" + r);
			
              // The definition symbol itself carries a null value; its only effect is the
              // registration above.
              CUP$PepaParser$result = new java_cup.runtime.Symbol(7, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Wraps the single token's Double as symbol 15 with no conversion, keeping that token's
          // span.
          case 11:
            {
              Double RESULT =null;
		int rvalleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int rvalright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Double rval = (Double)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		  Debug.println(5, "Found real number: " + rval);
			RESULT=rval; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(15, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Process definition: the name at top-2 and the Process at top-0, registered through a
          // static call while the symbol keeps a null value.
          case 12:
            {
              Object RESULT =null;
		int s_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int s_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		String s = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int q_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int q_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		belvirio.inf.pepa.process.Process q = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		 
			Debug.println(5, "Found Process Definition:" + s + "=" + q);
			// Unlike rate names, which case 21 checks when reduced, process names met in case 36
			// go straight to Process.Var with no lookup in this code.
			belvirio.inf.pepa.process.Process.addDef(s, q);
			
              CUP$PepaParser$result = new java_cup.runtime.Symbol(5, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Turns an action-name token into an Action; the same kind of value feeds activities in
          // case 14 and action sets in cases 29 and 30.
          case 13:
            {
              Action RESULT =null;
		int nvalleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int nvalright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		String nval = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		 
			Debug.println(5, "Found action: " + nval);
			// No silence check here; only the set-building cases 29 and 30 reject silent actions,
			// so a silent action is accepted inside an activity.
			RESULT=new Action(nval);
			
              CUP$PepaParser$result = new java_cup.runtime.Symbol(10, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Activity over five symbols: the Action at top-3 and the Rate at top-1, with the
          // entries at top-4, top-2 and top-0 contributing only to the span.
          case 14:
            {
              Object RESULT =null;
		int nleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-3)).left;
		int nrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-3)).right;
		Action n = (Action)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-3)).value;
		int tleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int trightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		Rate t = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		// The Activity is built from the action's string form rather than the Action object, so
		// whatever Action.toString returns becomes the activity's name.
		String nstring=n.toString();
		Activity a= new Activity(nstring,t);
		Debug.println(5, "Found activity"+a);
		RESULT = a; 
              // The left position comes from top-4, the first of the five symbols, not from the
              // Action at top-3.
              CUP$PepaParser$result = new java_cup.runtime.Symbol(9, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-4)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 15 to 22 all produce symbol 16, the rate expression; each binary case reads its
          // operands at top-2 and top-0 and ignores the operator symbol at top-1.
          case 15:
            {
              Rate RESULT =null;
		int r1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int r1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		Rate r1 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int r2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int r2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Rate r2 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found sum of rates: " + r1 + " " + r2); 
		// Which of cases 15 to 18 runs, and so how nested operators group, is fixed by the parse
		// tables before this code sees the operands.
		RESULT = r1.plus(r2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 16:
            {
              Rate RESULT =null;
		int r1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int r1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		Rate r1 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int r2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int r2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Rate r2 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found minus of rates " + r1 + " " + r2); 
		// r1 is the left operand by stack position, so an input read as 5 minus 2 becomes
		// Rate.Number(5.0).minus(Rate.Number(2.0)), never the reverse.
		RESULT = r1.minus(r2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 17:
            {
              Rate RESULT =null;
		int r1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int r1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		Rate r1 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int r2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int r2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Rate r2 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found mult of rates " + r1 + " " + r2); 
		// Operand order matches the input here too: the lower stack entry is always the receiver
		// of the call.
		RESULT = r1.times(r2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 18:
            {
              Rate RESULT =null;
		int r1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int r1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		Rate r1 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int r2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int r2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Rate r2 = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found div of rates " + r1 + " " + r2); 
		// r1, the lower entry, is the dividend and r2 the divisor.
		RESULT = r1.div(r2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Bracketed rate: the inner Rate at top-1 passes up unchanged while the span widens to
          // cover the outer symbols at top-2 and top-0.
          case 19:
            {
              Rate RESULT =null;
		int rleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int rrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		Rate r = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		Debug.println(5, "Found bracket rates " + r); 
		RESULT = r; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // A literal number becomes a Rate through Rate.Number, with the Double taken straight
          // from the token value.
          case 20:
            {
              Rate RESULT =null;
		int dleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int drightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Double d = (Double)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found rate number " + d); 
		RESULT = Rate.Number(d); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // A rate name is resolved when it is reduced: Rate.def yields the defined Double or
          // null, and that picks one of three outcomes below.
          case 21:
            {
              Rate RESULT =null;
		int sleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int srightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		String snval = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found rate string " + snval); 
		Rate r = null;
		// For example, after a definition of 2.5 the name becomes Rate.Spec(name), after 0.0 it
		// becomes Rate.Strung(name); both keep the name rather than the number.
		Double sval = Rate.def(snval);
		// a rate variable defined as zero is kept symbolic
		if (sval == null) {
			// Reported through the owning parser with no position information, since the second
			// argument is null; r is not assigned on this branch.
			parser.report_fatal_error("Rate variable <" + snval + "> is undefined.", null);
		} else if (sval.equals(new Double(0.0))) {
			r = Rate.Strung(snval);
		} else {
			r = Rate.Spec(snval);
		};
		RESULT = r; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // The top rate reads no token value and is represented as Rate.Unspec with the argument
          // 1.0.
          case 22:
            {
              Rate RESULT =null;
		Debug.println(5, "Found top rate"); 
		RESULT = (Rate.Unspec(1.0));
              CUP$PepaParser$result = new java_cup.runtime.Symbol(16, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Set between outer symbols: the ActionSet at top-1 passes up as symbol 14, the same
          // symbol cases 24 and 25 build with an empty set.
          case 23:
            {
              Object RESULT =null;
		int sleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int srightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		ActionSet s = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		Debug.println(5, "Found coopset " + s);
		RESULT = s;
            CUP$PepaParser$result = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 24:
            {
              Object RESULT =null;
		// A new ActionSet on every reduction, so two empty sets in one input never share an object
		// that a later put could change.
		Debug.println(5, "Found empty coopset in <>"); ActionSet l = new ActionSet();
		RESULT = l;
            CUP$PepaParser$result = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Single-symbol form of the empty set; the span is just that one symbol.
          case 25:
            {
              Object RESULT =null;
		Debug.println(5, "Found empty coopset in ||"); ActionSet l = new ActionSet();
		RESULT = l;
            CUP$PepaParser$result = new java_cup.runtime.Symbol(14, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 26 and 27 both fold a set form and a list form into symbol 11 without copying,
          // so the same ActionSet object travels on.
          case 26:
            {
              Object RESULT =null;
		int lleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int lrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		ActionSet l = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "found action set in setorlist" + l); 
		RESULT = l; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 27:
            {
              Object RESULT =null;
		int lleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int lrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		ActionSet l = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "found action list in setorlist" + l); 
		RESULT = l; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(11, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // The list enclosed by the entries at top-2 and top-0 becomes symbol 12, with the
          // ActionSet passed on unchanged.
          case 28:
            {
              Object RESULT =null;
		int lleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int lrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		ActionSet l = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		Debug.println(5, "found action set"); 
		RESULT = l; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(12, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Extends an existing list: the growing ActionSet at top-2, a separator at top-1 and the
          // new Action at top-0.
          case 29:
            {
              Object RESULT =null;
		int lleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int lrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		ActionSet l = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int nleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int nrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Action n = (Action)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found action list"); 
		// The same check runs in case 30, so the first action of a list and each later one are all
		// tested before being added.
		if (n.isSilent()) {
			parser.report_fatal_error("Silent Actions Not Allowed in Action Sets",null);
		}	
		// Adds to the set from the lower symbol and returns that same object, so a list of three
		// actions uses one ActionSet made by case 30 and extended twice here.
		l.put(n); 
		RESULT = l; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Starts a list with one action in a new ActionSet, which case 29 then extends in place
          // for each further action.
          case 30:
            {
              Object RESULT =null;
		int nleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int nrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Action n = (Action)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found first?/last action " + n); 
		ActionSet l = new ActionSet();
		if (n.isSilent()) {
			parser.report_fatal_error("Silent Actions Not Allowed in Action Sets",null);
		}
		l.put(n); 
		RESULT = l; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(13, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 31 to 37 build symbol 3, a process term; prefix takes the Activity at top-2 and
          // the following Process at top-0, while top-1 only widens the span.
          case 31:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int aleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int arightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		Activity a = (Activity)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int qleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int qrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		belvirio.inf.pepa.process.Process q = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found prefix(" + a + "." + q + ")"); 
		 RESULT = belvirio.inf.pepa.process.Process.Prefix(a,q); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Choice between two terms, q1 from top-2 and q2 from top-0, passed to Process.Sum in
          // input order.
          case 32:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int q1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int q1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		belvirio.inf.pepa.process.Process q1 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int q2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int q2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		belvirio.inf.pepa.process.Process q2 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found sum(" + q1 + ")+(" + q2 + ")"); 
		RESULT = belvirio.inf.pepa.process.Process.Sum(q1,q2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cooperation reads three values: the left Process at top-2, the ActionSet at top-1 and
          // the right Process at top-0, so the set symbol sits directly between the two processes.
          case 33:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int q1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int q1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		belvirio.inf.pepa.process.Process q1 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int combleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int combrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		ActionSet comb = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		int q2leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int q2rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		belvirio.inf.pepa.process.Process q2 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found coop(" + q1 + ")><(" + q2 + ")"); 
		 // The ActionSet object is passed on as is, so it is the same instance the set-building
		 // cases created.
		 RESULT = belvirio.inf.pepa.process.Process.Coop(q1,comb,q2); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Hiding: the Process at top-2 and the ActionSet at top-0 go to Process.Hide in that
          // order; the entry at top-1 only widens the span.
          case 34:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int q1leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int q1rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		belvirio.inf.pepa.process.Process q1 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		int haleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int harightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		ActionSet ha = (ActionSet)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
		Debug.println(5, "Found hide(" + q1 + ")/" + ha); 
		RESULT = belvirio.inf.pepa.process.Process.Hide(q1,ha); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Bracketed process: the inner Process at top-1 passes up unchanged, with the span
          // covering the outer symbols.
          case 35:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int qleftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left;
		int qrightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).right;
		belvirio.inf.pepa.process.Process q = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).value;
		Debug.println(5, "Found brackets(" + q + ")"); 
		RESULT = q; 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // A process name becomes Process.Var(name), whatever definitions have been registered so
          // far.
          case 36:
            {
              belvirio.inf.pepa.process.Process RESULT =null;
		int procnvalleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int procnvalright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		String procnval = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
				 
		Debug.println(5, "Found process name" + procnval); 
		RESULT = belvirio.inf.pepa.process.Process.Var(procnval); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // The token value is read only for the debug message; RESULT is never assigned, so this
          // process symbol carries null and any rule that consumes it gets null for this term.
          case 37:
            {
              Object RESULT =null;
		int tstarvalleft = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left;
		int tstarvalright = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right;
		Object tstarval = (Object)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).value;
				
		Debug.println(5, "Found star" + tstarval); 
              CUP$PepaParser$result = new java_cup.runtime.Symbol(3, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Cases 38 and 39 build symbol 17 from two entries or from none; neither keeps a value,
          // and the empty form takes its position from the right end of the symbol on top.
          case 38:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(17, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-1)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          case 39:
            {
              Object RESULT =null;
              CUP$PepaParser$result = new java_cup.runtime.Symbol(17, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Result definition over six symbols: the name at top-5 and the Process at top-2, with
          // the other four entries shaping only the span.
          case 40:
            {
              Object RESULT =null;
		int s_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).left;
		int s_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).right;
		String s = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).value;
		int q_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int q_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		belvirio.inf.pepa.process.Process q = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		 
			Debug.println(5, "Found Result Definition:" + s + "=" + q);
			// Registered through Process.addRes; the symbol itself carries a null value.
			belvirio.inf.pepa.process.Process.addRes(s, q);
			
              CUP$PepaParser$result = new java_cup.runtime.Symbol(18, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Result definition with a rate factor over eight symbols: the name at top-7, the Rate
          // at top-5 and the Process at top-2.
          case 41:
            {
              Object RESULT =null;
		int s_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-7)).left;
		int s_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-7)).right;
		String s = (String)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-7)).value;
		int r_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).left;
		int r_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).right;
		Rate r = (Rate)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-5)).value;
		int q2_leftval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).left;
		int q2_rightval = ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).right;
		belvirio.inf.pepa.process.Process q2 = (belvirio.inf.pepa.process.Process)((java_cup.runtime.Symbol) CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-2)).value;
		Debug.println(5, "Found Result Definition:" + s + "=" + r+"*"+q2);
		// The argument order is name, process, rate, while in the input the rate at top-5 comes
		// before the process at top-2.
		belvirio.inf.pepa.process.Process.addResMult(s, q2,r);
			
              CUP$PepaParser$result = new java_cup.runtime.Symbol(18, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-7)).left, ((java_cup.runtime.Symbol)CUP$PepaParser$stack.elementAt(CUP$PepaParser$top-0)).right, RESULT);
            }
          return CUP$PepaParser$result;

          // Numbers outside 0 to 41 mean the parse tables and this switch disagree; throwing stops
          // the parse instead of returning a symbol built for the wrong rule.
          default:
            throw new Exception(
               "Invalid action number found in internal parse table");

        }
    }
}
