package util;

/**
 * Runtime exceptions in Lysa
 *
 */
public class LysaException extends RuntimeException {

	/**
	 * Unchecked, so Trace.fatal can throw it from any method without declarations.
	 */
	public LysaException(String exc) {
		super(exc);
	}


}
