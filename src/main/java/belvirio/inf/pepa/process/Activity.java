/*
 * Pairs a registered action id with a Rate, converting names, numbers and Doubles into Rates
 * through the Rate factories. When two processes synchronise on an action, cooperatingWith
 * combines both sides' rates with the rates each process shows for that action, yielding the
 * shared activity.
 */
package belvirio.inf.pepa.process;

import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.rate.actratException;

public class Activity
  extends Action {

  private static double defaultweight = 1.0;

  private static String rateUnspecStr = "T";

  private Rate rate;

  public Activity (String actSt, Rate rate) {
    super (actSt);
    this.rate = rate;
  }

  /**
   * The implicit super() registers or reuses the silent action.
   */
  public Activity (Rate rate) {
    this.rate = rate;
  }

  public Activity (int actID, Rate rate) {
    super (actID);
    this.rate = rate;
  }


  public Activity (String actSt, double numrate) {
    this (actSt, Rate.Number (numrate));
  }


  // Only an action name: unspecified rate with the default weight.
  public Activity (String actSt) {
    // A name alone gives an unspecified rate, which isPassive reports as passive.
    this (actSt, Rate.Unspec (defaultweight));
  }


  public Activity (Action a) {
    // Unlike the name-only constructor, this gives a numeric rate, not a passive one.
    this (a.retactID(), Rate.Number (defaultweight));
  }

  public Activity (double d) {
    this (new Double (d));
  }

  public Activity (Double d) {
    this (Rate.Number(d.doubleValue()));
  }


  public Activity (Action a, Double d) {
    this (a.retactID(), d);
  }

  public Activity (Action a, double d) {
    this (a.retactID(), new Double (d));
  }


  public Activity (int actID, Double d) {
    this (actID, Rate.Number(d.doubleValue()));
  }

  public Activity (Action a, Rate r) {
    this (a.retactID(), r);
  }



  public final Rate rate() { return rate; }

  public boolean isPassive () {
    switch (rate().Ratetag) {
    case Rate.Unspec_tag:
	  return true;
    default:
	  return false;
    }
  }


  //
  //   Synchronisation:
  //
  //  (a, ra) <x,y> (a,rb) -> (a, min (ra, rb) P Q)
  //

  public Activity cooperatingWith(Activity b,
				  Process p1, Process p2) throws actratException {
    Rate parap = p1.apparentRate (this);

    Rate parbp = p2.apparentRate (b);
        // evaluate the apparent rates to find out which side is passive

    Rate.falseeval = true;
    Rate R1 = parap.rateEvalRate();
    Rate R2 = parbp.rateEvalRate();
    Rate.falseeval = false;
    
	// When only this side is passive, its rate is scaled by its share of the apparent rate and
	// then by the active rate.
	if ( R1.isPassive() && !R2.isPassive()) {
      Rate weight = (this.rate().div(parap)).times(b.rate());
      return new Activity (this,  weight.rateEvalRate());
    }
    else if ( R2.isPassive() && !R1.isPassive()) {
      Rate weight = (b.rate().div(parbp)).times(this.rate());
      return new Activity (this, weight.rateEvalRate());
    } else {
      // Neither side, or both, is passive: the lower apparent rate times both shares; with ra=1,
      // parap=2, rb=2, parbp=4 this is min(2,4)=2 × (0.5 × 0.5) = 0.5.
      Rate r1frac1 = (this.rate()).div (parap);
      Rate r1frac2 = (b.rate()).div (parbp);

      Rate weight = ((parap.min(parbp))).times(r1frac1.times(r1frac2));
      return new Activity (this, weight.rateEvalRate());
    }
  }


  public String toString() {
    String as = super.toString();
    String ars = rate().toString();
    // Prints as "(name,rate)".
    return "(" + as + "," + ars + ")";
  }

}
