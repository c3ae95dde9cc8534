/*
 * Named point with an index list, built by the same rules as Cryptopoint: from an explicit list,
 * from a name and type, or from an ambient lookup for decrypted payload data.
 */
package zalvaRo;

import java.util.Hashtable;

import elroDex.Ambient;

import util.Trace;

public class Cryptpoint {
    public String n;
    public IndexList l_index;
    private int nOfIndexes;
    public Cryptpoint(String name,  IndexList v ){
        n =name ;
        l_index = v;
        nOfIndexes = l_index.size();
        Trace.pp("Cryptpoint",this.toASCII());
    }
    /**
     * With a null type, names starting with S get the empty index and all others get i and j, and
     * the constructor returns before nOfIndexes is set. Type S gets the empty index; other types
     * are indexed by the name.
     */
    public Cryptpoint(String princ_name, String princ_type) {
        n=princ_name;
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
        else    l_index.add(princ_name);
        nOfIndexes = l_index.size();
        Trace.pp("Cryptpoint",this.toASCII());
    }
    /**
     * The ambient key is theDecryptedPayload, plus the text between theCryptedPayload and the last
     * nine characters, plus "." and kind. A missing entry leaves an empty name and an empty index
     * list.
     */
    public Cryptpoint(String decrypted_data,String kind,Ambient ambient,Hashtable princType)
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
            Cryptpoint dummy = new Cryptpoint(dest_name, dest_type);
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
