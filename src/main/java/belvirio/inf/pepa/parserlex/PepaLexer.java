package belvirio.inf.pepa.parserlex;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * The scanner of PepaParser: turns the text of a .pepa model into PepaToken symbols.
 * Identifiers give STRN with their text, numbers give NUMB with a Double, "T",
 * "infty" and "top" (the IDE editor's word for it) give TOP, "**" gives STAR and "||" gives PAR. Comments run from "%" or "//"
 * to the end of the line, or over a slash-star ... star-slash block. A symbol's left
 * and right are the character offsets of its start and end.
 */
public class PepaLexer implements Scanner {

	private PushbackReader in;

	private int offset = 0, line = 0, column = 0;

	// Position of the last token handed out, for the parser's error messages.
	private int tokenLine = 0, tokenColumn = 0;

	public PepaLexer(Reader reader) {
		in = new PushbackReader(reader, 2);
	}

	/** Line of the last token, counted from 0. */
	public int getCurrentLineNumber() {
		return tokenLine;
	}

	/** Column of the start of the last token, counted from 1. */
	public int getCurrentColumn() {
		return tokenColumn + 1;
	}

	private int read() throws IOException {
		int c = in.read();
		if (c == -1)
			return c;
		offset++;
		if (c == '\n') {
			line++;
			column = 0;
		} else
			column++;
		return c;
	}

	private int peek() throws IOException {
		int c = in.read();
		if (c != -1)
			in.unread(c);
		return c;
	}

	private void skipLine() throws IOException {
		int c;
		while ((c = read()) != -1 && c != '\n')
			;
	}

	public Symbol next_token() throws Exception {
		int c;
		while (true) {
			c = read();
			if (c == -1) {
				tokenLine = line;
				tokenColumn = column;
				return new Symbol(PepaToken.EOF, offset, offset);
			}
			if (Character.isWhitespace((char) c))
				continue;
			if (c == '%') {
				skipLine();
				continue;
			}
			if (c == '/' && peek() == '/') {
				skipLine();
				continue;
			}
			if (c == '/' && peek() == '*') {
				read();
				int prev = 0;
				while ((c = read()) != -1 && !(prev == '*' && c == '/'))
					prev = c;
				continue;
			}
			break;
		}
		int start = offset - 1;
		tokenLine = line;
		tokenColumn = column - 1;
		switch (c) {
		case ',':
			return symbol(PepaToken.COMMA, start);
		case '.':
			return symbol(PepaToken.DOT, start);
		case '(':
			return symbol(PepaToken.LPAREN, start);
		case ')':
			return symbol(PepaToken.RPAREN, start);
		case ';':
			return symbol(PepaToken.SEMI, start);
		case '=':
			return symbol(PepaToken.EQUALS, start);
		case '<':
			return symbol(PepaToken.LCOOP, start);
		case '>':
			return symbol(PepaToken.RCOOP, start);
		case '-':
			return symbol(PepaToken.MINUS, start);
		case '+':
			return symbol(PepaToken.SUM, start);
		case '/':
			return symbol(PepaToken.DIVIDE, start);
		case '#':
			return symbol(PepaToken.HASH, start);
		case '{':
			return symbol(PepaToken.LSET, start);
		case '}':
			return symbol(PepaToken.RSET, start);
		case '*':
			if (peek() == '*') {
				read();
				return symbol(PepaToken.STAR, start);
			}
			return symbol(PepaToken.MULT, start);
		case '|':
			if (peek() == '|') {
				read();
				return symbol(PepaToken.PAR, start);
			}
			break;
		}
		if (Character.isLetter((char) c)) {
			StringBuffer b = new StringBuffer().append((char) c);
			while ((c = peek()) != -1 && (Character.isLetterOrDigit((char) c) || c == '_'))
				b.append((char) read());
			String s = b.toString();
			if (s.equals("T") || s.equals("infty") || s.equals("top"))
				return symbol(PepaToken.TOP, start);
			return new Symbol(PepaToken.STRN, start, offset, s);
		}
		if (Character.isDigit((char) c)) {
			StringBuffer b = new StringBuffer().append((char) c);
			digits(b);
			if (peek() == '.') {
				read();
				if (Character.isDigit((char) peek())) {
					b.append('.');
					digits(b);
				} else {
					// "1." followed by no digit: the dot is the next token
					in.unread('.');
					offset--;
					column--;
				}
			}
			if ((c = peek()) == 'e' || c == 'E') {
				read();
				int sign = peek();
				if (sign == '+' || sign == '-') {
					read();
				}
				if (!Character.isDigit((char) peek()))
					throw new Exception("Malformed number at line: " + (line + 1) + " near column: " + (tokenColumn + 1));
				b.append('e');
				if (sign == '-')
					b.append('-');
				digits(b);
			}
			return new Symbol(PepaToken.NUMB, start, offset, Double.valueOf(b.toString()));
		}
		throw new Exception("Illegal character '" + (char) c + "' at line: " + (line + 1) + " near column: "
				+ (tokenColumn + 1));
	}

	private void digits(StringBuffer b) throws IOException {
		int c;
		while ((c = peek()) != -1 && Character.isDigit((char) c))
			b.append((char) read());
	}

	private Symbol symbol(int sym, int start) {
		return new Symbol(sym, start, offset);
	}
}
