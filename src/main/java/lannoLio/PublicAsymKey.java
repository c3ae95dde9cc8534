/*
 * Public key type on AsymKey: the name passes to AsymKey unchanged, and PrintType reports
 * "PublicAsymKey".
 */
package lannoLio;

public class PublicAsymKey extends AsymKey  {

	public PublicAsymKey(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see lannoLio.AsymKey#PrintType()
	 */
	@Override
	public String PrintType() {
		return "PublicAsymKey";
	}
}
