/*
 * Assigns each token kind a distinct int code; the 24 codes fill 0 to 23 with no gaps or
 * duplicates.
 */
package belvirio.inf.pepa.parserlex;

/**
 * These are compile-time constants, so Java inlines them into classes that use them, and changing
 * a value requires recompiling those classes.
 */
public class PepaToken {
	public static final int STRN = 22;
	public static final int RPAREN = 6;
	public static final int SEMI = 7;
	public static final int STAR = 13;
	public static final int SUM = 15;
	public static final int LPAREN = 5;
	public static final int HASH = 17;
	public static final int NUMB = 23;
	public static final int RCOOP = 11;
	public static final int EQUALS = 8;
	public static final int COMMA = 2;
	public static final int PERC = 18;
	/**
	 * EOF takes 0 and error takes 1, so the other kinds start at 2.
	 */
	public static final int EOF = 0;
	public static final int MULT = 14;
	public static final int DIVIDE = 16;
	public static final int PAR = 9;
	public static final int TOP = 4;
	public static final int MINUS = 12;
	public static final int error = 1;
	public static final int DOT = 3;
	public static final int LCOOP = 10;
	public static final int RSET = 20;
	public static final int COOP = 21;
	public static final int LSET = 19;

}
