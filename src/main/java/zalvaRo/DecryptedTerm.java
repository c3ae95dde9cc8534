/*
 * Symmetric decryption prefix whose pattern is delimited by braces.
 */
package zalvaRo;

public class DecryptedTerm extends AbstractDecryptedTerm {

    public DecryptedTerm() {
        super();
        OP = "{ ";
        CP = " }";

    }
}
