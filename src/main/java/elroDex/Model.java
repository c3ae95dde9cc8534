/*
 * Holds static tables shared by the extractor and answers questions about keys and attributes from
 * them. lysa_Process assigns data_list, principal_list, princType, keyType and keyOwner after
 * parsing, so every query here depends on those fields being set first.
 */
package elroDex;

import java.util.Hashtable;
import java.util.StringTokenizer;

import util.Trace;

public class Model {

	public static DataList data_list;

	public static PrincipalList principal_list;

	public static Hashtable princType;
	public static Hashtable keyType;
	public static Hashtable keyOwner;

	/**
	 * An untyped key ends the process instead of returning false.
	 */
	public static boolean isSessionKey(String key) {
		String type = (String) (keyType.get(key));
		if (type == null) {
			Trace.pp("FATAL ERROR: attempt to consider as a key: ", key);
			System.exit(-1);
		}
		return type.equals("SessionKey");
	}

	/**
	 * Any type ending in "Key" counts, so "SessionKey" is true and an unknown name is false.
	 */
	public static boolean isKey(String key) {
		String type = (String) (keyType.get(key));
		if (type == null)
			return false;
		return type.endsWith("Key");
	}

	/**
	 * Throws NullPointerException when pVar has no type for owner; isAttribute tests for that null
	 * instead.
	 */
	public static boolean isPrincipal(String pVar, String owner) {

		String type = principal_list.getAttrType(pVar, owner);
		return type.equals("Principal");

	}
	public static boolean isAttribute(String pVar, String owner) {

		String type = principal_list.getAttrType(pVar, owner);
		return type != null;

	}


	/**
	 * "c.contents" returns "c" when c's type starts with Certificate or CryptedPayload; "c" or
	 * "c.body" returns null, and tokens after the second are ignored.
	 */
	public static String checkAndNormalizePayload(String p, String owner) {
		StringTokenizer st = new StringTokenizer(p,".");
		String payload = null;
		String trailer = null;
		try {
			payload = st.nextToken();
			trailer = st.nextToken();
		}
		catch (Exception e) {
			// not of the form payload.trailer
			return null;
		}
		if (!trailer.equals("contents")) return null;
		String type = getAttrType(payload,owner);
		if (type == null) return null;
		if (type.startsWith("Certificate") || type.startsWith("CryptedPayload")) return payload;
		return null;
	}

	public static String getAttrType(String name, String owner){
		return principal_list.getAttrType(name, owner);
	}

         /**
          * Returns the element of the first Data whose name matches, or null.
          */
         public static ElementData dataFields(String data_type) {
             DataList list = data_list;
         	int index = 0;
            for (index = 0; index < list.size(); index++) {
             if (((Data) list.elementAt(index)).name.equals(data_type)) {
                 return ((Data) list.elementAt(index)).element;
             }
        	}
            return null;
         }

}
