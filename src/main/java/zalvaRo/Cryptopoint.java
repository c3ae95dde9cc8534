/*
 * A cryptopoint is a label plus an index list, printed as the label followed by its subscript. It
 * can be built from an explicit list, from a label with a principal type, or from an ambient
 * lookup keyed by decrypted payload data.
 */
package zalvaRo;

import java.util.Hashtable;

import elroDex.Ambient;

import util.Trace;

public class Cryptopoint {
	public String n;
	public IndexList l_index;
    private int nOfIndexes;
	public Cryptopoint(String name,  IndexList v ){
		n =name ;
		l_index = v;
        nOfIndexes = l_index.size();
        Trace.pp("Cryptpoint",this.toASCII());
	}

    /* builds a cryptopoint whose indexes are derived from the label alone */
    public static Cryptopoint mk(String label){
        return new Cryptopoint(label, (String)null);
    }
    /**
     * With a null type, labels starting with S get the empty index, which prints as nothing, and
     * all other labels get i,j; this path returns early, before nOfIndexes is set or tracing
     * happens. Type S gets the empty index; any other type is indexed by the label itself.
     */
    public Cryptopoint(String label, String princ_type) {
        n=label;
        l_index = new IndexList();
        if(princ_type==null){
            if(n.startsWith("S")) l_index.add("");
            else    {
                l_index.add("i");
                l_index.add("j");
            }
            return;
        }
        if (princ_type.equals("S"))l_index.add("");
        else    l_index.add(label);
        nOfIndexes = l_index.size();
        Trace.pp("Cryptpoint",this.toASCII());
    }
	/**
	 * Drops the last nine characters, keeps the text after theCryptedPayload and prefixes
	 * theDecryptedPayload. That key plus "." and kind is then looked up in the ambient. indexOf is
	 * applied to the full string, whose leading text is the same. With no entry, the label and
	 * indexes are empty, so toASCII prints nothing.
	 */
	public Cryptopoint(String decrypted_data,String kind,Ambient ambient,Hashtable princType)
	{	  String decrypted_term= decrypted_data.substring(0,(decrypted_data.length()-9));
		  decrypted_term= decrypted_term.substring(decrypted_data.indexOf("theCryptedPayload")+"theCryptedPayload".length());
		  decrypted_term="theDecryptedPayload"+decrypted_term;
          String dest_name=(String)ambient.get(decrypted_term+"."+kind);
          if (dest_name == null) {
              n = "";
              l_index = new IndexList();
          }
          else {
              String dest_type = (String) princType.get(dest_name);
              Cryptopoint dummy = new Cryptopoint(dest_name, dest_type);
              n = dummy.n;
              l_index = dummy.l_index;
              nOfIndexes = dummy.nOfIndexes;
          }
	}
	public String toASCII()
	 {
	       return n+l_index.toASCII() ;
	 }
}
