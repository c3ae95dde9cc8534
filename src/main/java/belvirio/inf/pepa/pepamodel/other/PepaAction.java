package belvirio.inf.pepa.pepamodel.other;

/**
 * An action type, named by its identifier; equality, hashing and ordering use only the identifier.
 */
public class PepaAction implements Comparable
{
    private String identifier;

    public PepaAction(String identifier)
    {
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return this.identifier;
    }

    public boolean equals(Object o)
    {
        return ( o instanceof PepaAction && ((PepaAction) o).getIdentifier().equals(this.identifier) );
    }

    public int hashCode()
    {
        return this.identifier.hashCode();
    }

    public String toString()
    {
        return this.identifier;
    }

    /**
     * Identifiers compare in String order; any other type throws ClassCastException.
     */
    public int compareTo(Object obj)
    {
        return this.identifier.compareTo(((PepaAction) obj).getIdentifier());
    }
}
