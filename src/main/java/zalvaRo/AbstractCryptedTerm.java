package zalvaRo;

import java.util.StringTokenizer;

import elroDex.ElementData;
import elroDex.Message;
import elroDex.Model;

import util.Trace;

public abstract class AbstractCryptedTerm extends Expr {


	protected Cryptopoint orig;      	//when equals null is not used	
	protected Cryptopoint dest; 			//when equals null is not used 

	protected Expr key;
	protected LysaList crypt;

	/**
	 * Costruisce un termine criptato 'crypt'
	 * @param cryptExp l'espressione dalla quale leggere i dati
	 * @param msg il messaggio attuale
	 * @return il termine criptato corretto
	 */
	public static AbstractCryptedTerm mk(String cryptExp,Message msg) {
		// msgID = eg. 10:Msg
		String msgID = ""+msg.number+":"+msg.name; 
		// st1 tokenizes cryptExp by delimiters
		StringTokenizer st1 = new StringTokenizer(cryptExp,"(,)");
		// First token is obtained
		if(!st1.hasMoreTokens()) Trace.fatal("Syntax error - encryption expected ",
				cryptExp+" in "+msgID);
		String token = st1.nextToken();
		// Any token ending in "crypt" passes here, but only "crypt" and "acrypt" build a term.
		if(!token.endsWith("crypt")) Trace.fatal("crypt/acrypt expected in ",msgID);
		if(!st1.hasMoreTokens()) Trace.fatal("Too few arguments to ",token+" in "+msgID);
		AbstractCryptedTerm res = null;
		if(token.equals("crypt")) res = new CryptedTerm();
		else if(token.equals("acrypt")) res = new ACryptedTerm();
		else Trace.fatal("Syntax error - encryption expected ",cryptExp+" in "+msgID);
		res.initialize(st1,cryptExp,msg,msgID);
		return res;
	}

	/**
	 * Tokens must come in this order: the key, the data type, then exactly one argument per field
	 * of that type.
	 */
	private void initialize(StringTokenizer st1,String c,Message msg,String msgID) {
		// The next part of cryptExp is the key
		String theKey = st1.nextToken();
		if(!Model.isKey(theKey)) Trace.fatal("Key expected ",theKey+" in "+msgID);
		key = Name.mkKeyName(theKey);
		// Now the next part is the data type
		if(!st1.hasMoreTokens()) Trace.fatal("Too few arguments to ",c+" in "+msgID);
		String theDataType = st1.nextToken();
		ElementData data_fields = Model.dataFields(theDataType);
		
		if(data_fields == null) Trace.fatal("Missing data definition ",
				theDataType+" in "+msgID);
		LysaList exprs = new LysaList();
		int nOfFields = data_fields.size();
		// Every field argument is obtained
		for(int i=0; i<nOfFields; i++) {
			if(!st1.hasMoreTokens()) Trace.fatal("Too few arguments to ",theDataType+" in "+msgID);
			String arg = st1.nextToken();
			Object name = Name.mk(arg,msg);
			exprs.add(name);
		}
		if(st1.hasMoreTokens()) Trace.fatal("Too many arguments to ",theDataType+" in "+msgID);
		crypt = exprs;
		// orig and dest are reset to null so toASCII prints no location annotation.
		orig = null;
		dest = null;
	}
}
