/*
 * Checked error for rate arithmetic and evaluation; the message lives in exString.
 */
package belvirio.inf.pepa.rate;

public class actratException extends Exception {
    public String exString;

    public actratException(String s) { exString=s;}
}
