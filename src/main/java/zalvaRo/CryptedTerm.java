/*
 * Encryption term printed as { payload }: key, with an optional cryptopoint bracket.
 */
package zalvaRo;

import util.Trace;

public class CryptedTerm extends AbstractCryptedTerm {
    public CryptedTerm() {
    }
    public CryptedTerm(LysaList el,Expr k, Cryptopoint org, Cryptopoint dst){
        key=k;
        crypt=el;
        dest=dst;
        orig=org;
        Trace.pp("CryptedTerm",this.toASCII());
   }
   public String toASCII(){
       String res = " { " + crypt.toASCII() + " }: "+ key.toASCII();
	   // dest is printed only inside the at bracket, so it is dropped whenever orig is null.
	   if(orig!=null)
	   {
		   res += " [at " + orig.toASCII() ;
        if(dest!=null){
            res+= " dest {" + dest.toASCII() + "}";
        }
        res += "]" ;
	   }
	   return res;
   }
}
