/*
 * Holds one principal's name and two attribute tables, and answers attribute-type lookups from the
 * second table only; the constructor traces each new instance.
 */
package elroDex;

import java.util.Hashtable;

import util.Trace;

public class Principal {
	public String name;
	public Hashtable info_Attr;
	public Hashtable correct_info_Attr;

	public Principal(String n, Hashtable infoAttr, Hashtable correctInfoAttr) { name=n;info_Attr = infoAttr; correct_info_Attr =correctInfoAttr; Trace.pp("Principal",this);}

	public String getAttrType(String attrName) {
		return (String) correct_info_Attr.get(attrName);
	}

	public String toString() {return name+info_Attr+correct_info_Attr;}	
}
