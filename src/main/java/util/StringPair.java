package util;

import java.util.Hashtable;
import java.util.Vector;

public class StringPair {

	private String key;
	private String val;
	
	public StringPair(String key, String val) {
		this.key = key;
		this.val = val;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getVal() {
		return val;
	}
	
	/**
	 * Converts an ordered vector into a Hashtable (order information will be lost).
	 * 
	 * @param v
	 * @return
	 */
	public static Hashtable convert(Vector v) {
		Hashtable result = new Hashtable();
		for (int i = 0; i < v.size(); i++) {
			// Every element must be a StringPair. When keys repeat, the last pair wins.
			StringPair p = (StringPair)v.elementAt(i);
			result.put(p.getKey(), p.getVal());
		}
		return result;
	}

}
