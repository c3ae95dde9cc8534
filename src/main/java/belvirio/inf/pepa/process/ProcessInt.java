/*
 * Lets callers request a term's transitions, together with the EqAndHash equality contract.
 */
package belvirio.inf.pepa.process;

import belvirio.inf.pepa.queues.Queue;
import belvirio.inf.pepa.rate.actratException;
import belvirio.inf.pepa.util.EqAndHash;

public interface ProcessInt extends EqAndHash{
	Queue ProcessInt_derivatives() throws actratException;
}
