/*
 * Builds the same kind of ASCII process context as StandardAttack. Here each asymmetric key pair
 * is declared with a single +- restriction, and its halves are written as kS+, kA+, kA- and so on.
 */
package attacks;

import zalvaRo.P;
import zalvaRo.Prefix;

/**
 * This class is an alternative to StandardAttack.java with different ASCII
 * Pretty Print output.
 * 
 * The main difference is that we make available the public key PKI using labels
 * [+-] - see below
 */
public class StandardAttack2 {

    /**
     * Reads processDefinition[0..2] for A, B and S, so the array needs at least three entries.
     * Comment lines appear only when printInfo is true.
     */
    public static String setPrettyASCIIContext(P[] processDefinition, boolean printInfo) {

	String context = "";

	Prefix pref = new Prefix();
	pref.indent(6);

	if (printInfo)
	    context += "/* Restrict symmetric keys of A, B */\n";

	context += "( ( new_{i=1} kA_{i} )\n";
	context += "  ( new_{j=1} kB_{j} )\n";


	if (printInfo)
	    context += "/* Restrict asymmetric keys of A, B, S */\n";

	context += "  ( new +- kS )\n";
	context += "  ( new_{i=1} +- kA_{i} ) \n";
	context += "  ( new_{j=1} +- kB_{j} ) \n";

	if (printInfo)
	    context += "\n/* Processes for A */\n";

	context += "   (((|_{i=1}(|_{j=0}\n\n";
	context += "   !" + processDefinition[0].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "\n/* Processes for B */\n\n";

	// Unlike StandardAttack, B's group replicates over j from 1 and i from 0, and S's group over
	// both indices from 0.
	context += "    |((|_{j=1}(|_{i=0}\n";
	context += "   !" + processDefinition[1].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "\n/* Processes for S */\n\n";

	context += "     |((|_{i=0}(|_{j=0}\n";
	context += "   !" + processDefinition[2].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "/* Makes public keys available (kSp,kAp,kBp) */\n";

	// The published tuple names the server key half as kS+, puts I_{0} before both A and B, and
	// gives the minus halves of A and B at index 0.
	context += "      |( <kS+, I_{0}, A, I_{0}, B, kA_{0}, kB_{0}, kA-_{0}, kB-_{0}>.0 )\n";
	context += "       |( ( |_{i=0} <kA+_{i}, kB+_{i}>.0 )) \n ) \n) \n";

	return context;
    }

}
