/*
 * Parallel composition of two processes, printed as ( P | Q ) and traced when built.
 */
package zalvaRo;

import util.Trace;

public class CompositionPar extends P {
   private P theprocess;
   private P theprocess2;

   public CompositionPar(P c1,P c2) {
		this.theprocess=c1;
		this.theprocess2=c2;
		Trace.pp("CompositionPar",this.toASCII());
   }
   public String toASCII()
   {
	    return "( "+ theprocess.toASCII() + " | "+ theprocess2.toASCII() +" )" ;
   }

   public String toPrettyAus(Prefix p){
       // The pretty form indents each side by two and puts p before the bar and before the closing
       // parenthesis.
       return "( "+ theprocess.toPrettyAus(p.indent(2))+p+"| "+ theprocess2.toPrettyAus(p.indent(2))+p+")" ;
   }
}
