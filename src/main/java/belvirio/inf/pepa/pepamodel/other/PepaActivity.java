/*
 * Pairs an action with a rate. equals, hashCode and compareTo all use both parts, comparing the
 * action first and the rate second.
 */
package belvirio.inf.pepa.pepamodel.other;

import belvirio.inf.pepa.pepamodel.rate.PepaRate;

public class PepaActivity implements Comparable
{
    private PepaAction action;
    private PepaRate rate;
    public PepaActivity(PepaAction action, PepaRate rate)
    {
        this.action = action;
        this.rate = rate;
    }
    public PepaAction getAction()
    {
        return this.action;
    }
    public PepaRate getRate()
    {
        return this.rate;
    }
    public boolean equals(Object o)
    {
        return ( o instanceof PepaActivity &&
                ((PepaActivity) o).getAction().equals(this.getAction()) &&
                ((PepaActivity) o).getRate().equals(this.getRate()));
    }
    public int hashCode() 
    {
        // Standard 17/37 combining: with an action hash of 1 and a rate hash of 2, the result is
        // 37*(37*17+1)+2 = 23312.
        int result = 17;
        result = 37 * result + this.action.hashCode();
        result = 37 * result + this.rate.hashCode();
        return result;
    }
    public String toString()
    {
        return "("+action.toString()+","+rate.toString()+")";
    }
    public int compareTo(Object obj)
    {
        int k;
        PepaActivity that = (PepaActivity) obj;
        // Orders by action first; the rate only breaks ties.
        if((k = this.getAction().compareTo(that.getAction())) != 0)
            return k;
        return this.getRate().compareTo(that.getRate());
    }
}
