/*
 * Key subclass adding no state or behaviour; the name passes unchanged to Key's constructor.
 */
package lannoLio;

public class SymKey extends Key {
	

	public SymKey(String name) {
		super(name);
	}

}
