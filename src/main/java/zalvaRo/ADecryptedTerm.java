/*
 * Subclass of AbstractDecryptedTerm whose constructor only sets the delimiter fields OP and CP to
 * the "{| " and " |}" pair.
 */
package zalvaRo;

public class ADecryptedTerm extends AbstractDecryptedTerm {


	public ADecryptedTerm() {
		OP="{| "; CP=" |}";
	}

}
