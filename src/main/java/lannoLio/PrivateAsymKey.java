/*
 * Marks an asymmetric key as private: the name goes to AsymKey, and PrintType reports
 * "PrivateAsymKey".
 */
package lannoLio;

public class PrivateAsymKey extends AsymKey {


	public PrivateAsymKey(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see lannoLio.AsymKey#PrintType()
	 */
	@Override
	public String PrintType() {
		return "PrivateAsymKey";
	}
}
