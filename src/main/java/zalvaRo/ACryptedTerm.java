package zalvaRo;

import util.Trace;

public class ACryptedTerm extends AbstractCryptedTerm {

	public ACryptedTerm() { }
	public ACryptedTerm(LysaList el, Expr k, Cryptopoint org, Cryptopoint dst)
	// istanzia un oggetto di tipo ACryptedTerm legato ad un messaggio di un tipo di dato
	{ key=k; crypt=el; dest=dst; orig=org; 
	Trace.pp("ACryptedTerm",toASCII());
	}

	public String toASCII()	{

		// The dest part is printed only when orig is present.
		String res = " {| "+crypt.toASCII()+" |}: "+ key.toASCII();

		if (orig != null) { 	
			res += " [at "+orig.toASCII(); 
			if (dest != null) res+= " dest {"+dest.toASCII()+"}";
			res +="]"; 
		}

		return res;
	}


}
