package lannoLio;

// base class for keys
public class Key {
    /**
     * The name is stored but never read in this class. Subclasses are told apart only by their
     * type.
     */
    private String keyName;
    public Key(String name) {
	keyName = name;
    }
}
