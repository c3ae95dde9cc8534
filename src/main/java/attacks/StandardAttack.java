/*
 * Builds a pretty-printed ASCII text of a process context. The text restricts symmetric and
 * asymmetric keys, adds three replicated processes from the given definitions, and ends with an
 * output that publishes keys. Explanatory comments are included only when asked for.
 */
package attacks;

import zalvaRo.P;
import zalvaRo.Prefix;

public class StandardAttack {

    /**
     * Uses processDefinition[0], [1] and [2] for A, B and S, so the array needs at least three
     * entries or this throws ArrayIndexOutOfBoundsException. With printInfo false the result has
     * no comment lines.
     */
    public static String setPrettyASCIIContext(P[] processDefinition, boolean printInfo) {

	String context = "";

	Prefix pref = new Prefix();
	pref.indent(6);

	if (printInfo)
	    context += "/* Restrict symmetric key of A, B, S */\n";

	context += "( ( new_{i=1} kA_{i} )\n";
	context += "  ( new_{j=1} kB_{j} )\n";

	if (printInfo)
	    context += "/* Restrict asymmetric key of A, B, S */\n";

	context += "  ( new_{s=1} kS_{s} )\n";
	context += "  ( new_{i=1} kAp_{i} ) ( new_{i=1} kAm_{i} )\n";
	context += "  ( new_{j=1} kBp_{j} ) ( new_{j=1} kBm_{j} )\n";

	if (printInfo)
	    context += "\n/* Processes for A */\n";

	context += "   (((|_{i=1}(|_{j=0}\n\n";
	context += "   !" + processDefinition[0].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "\n/* Processes for B */\n\n";

	context += "    |((|_{i=1}(|_{j=0}\n";
	context += "   !" + processDefinition[1].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "\n/* Processes for S */\n\n";

	context += "     |((|_{i=1}(|_{j=0}\n";
	context += "   !" + processDefinition[2].toPrettyASCII() + " ) ))" + "\n";

	if (printInfo)
	    context += "/* Makes public keys available (kSp,kAp,kBp) */\n";

	context += "      |( <kSp, A_{0}, B_{0}, kA_{0}, kB_{0}, kAm_{0}, kBm_{0}>.0 )\n";
	// The two trailing closing parentheses match the outer one opened before the key restrictions
	// and the one left open by the A process group, so edits to those lines must keep the count
	// matched.
	context += "       |( ( |_{i=0} <kAp_{i}, kBp_{i}>.0 )) \n ) \n) \n";


	return context;
    }

}
