/*
 * Attack scenario holding three fixed attack codes, one each for the initiator, responder and
 * server roles, set in the constructor and exposed through read-only getters.
 */
package attacks;

public class WMFlike extends AttackScenario {


    private String initiatorAttackCode;
    private String responderAttackCode;
    private String serverAttackCode;
    
    public WMFlike() {
	this.initiatorAttackCode = "1";
	this.responderAttackCode = "-1";
	this.serverAttackCode = "0";
    }


    public String initiatorAttackCode() {
	return initiatorAttackCode;
    }

    public String responderAttackCode() {
	return responderAttackCode;
    }

    public String serverAttackCode() {
	return serverAttackCode;
    }

}
