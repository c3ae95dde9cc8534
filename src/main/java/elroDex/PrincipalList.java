/*
 * Builds a vector of Principal objects from the extractor elements whose class names match the
 * given list. It then answers queries over the principals' attribute tables: the type of an
 * attribute, a table of key attributes and their key kinds, and a table of key owners. getAttrType
 * and get_keys_owners also read the Model.princType and Model.keyType tables.
 */
package elroDex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

import util.Trace;

public class PrincipalList extends Vector {

	public PrincipalList(Lysa_Extractor ly, Vector names) {
		Vector pl_temp = ly.classNameFilter(names);
		int n = pl_temp.size();
		for(int i=0; i<n; i++){
			Element el=(Element)pl_temp.elementAt(i);			
			String name=ly.getName_Poseidon(el);		
			Hashtable info_Attr=ly.get_Att_type(el);
			Hashtable correct_info_Attr=ly.correct_get_Att_type(el);
			Trace.pp("Attributes of principal ", name+correct_info_Attr);
			Principal p = new Principal(name, info_Attr, correct_info_Attr);
			addElement(p);
		}
	}

	public String getAttrType(String attrName, String owner)
	{	String ownerType= (String) Model.princType.get(owner);
		for(int index=0; index<size(); index++){
			Principal p=(Principal) elementAt(index);
			if(p.name.equals(ownerType))
				return p.getAttrType(attrName);
		}
		return null;
	}


	public Hashtable correct_get_keys_types()
	//returns a table <S,S> whose pairs are <key, key_type> 
	{	Hashtable keys_types = new Hashtable();
	for(int i=0; i<size(); i++) {
		Hashtable princ_info = ((Principal)elementAt(i)).correct_info_Attr;
		Enumeration keys = princ_info.keys();
		while(keys.hasMoreElements()){
			String key =(String) keys.nextElement();
			String type= (String)princ_info.get(key);

			// Only attributes whose type is one of these four key kinds go into the table; if two
			// principals share an attribute name, the later one's type wins.
			if (type.equals("SessionKey")||
					type.equals("PrivateSymKey")||
					type.equals("PublicAsymKey")||
					type.equals("PrivateAsymKey"))
 		     keys_types.put(key, type);	
		}
	}
	Trace.pp("Key types table ", keys_types);    
	return keys_types;
	}

	public Hashtable get_keys_owners(Hashtable toPrincName)
	//returns a table <S,S> whose pairs are <key, key_owner>
	//No control is made on the fact that the same key has two owners 
	{	Hashtable key_owners = new Hashtable();
	String princName;
	Hashtable princ_info;
	for(int i=0; i<size(); i++) {
		Principal princ = (Principal) elementAt(i); 
		princName=(String)toPrincName.get(princ.name);
		princ_info = princ.correct_info_Attr;
		Enumeration keys = princ_info.keys();
		while(keys.hasMoreElements()) {
			String key =(String) keys.nextElement();
			// Attributes not listed in Model.keyType are skipped. Session keys get no owner, and a
			// key held by several principals ends up with the last one's mapped name.
			if (Model.keyType.get(key) == null) continue;
			String keyType = princ.getAttrType(key);
			if (!keyType.equals("SessionKey"))
			key_owners.put(key, princName);
		}
	}
	Trace.pp("Key Owners table : ", key_owners);
	return key_owners;
	}
}
