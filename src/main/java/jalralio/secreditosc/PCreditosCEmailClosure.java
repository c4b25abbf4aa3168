/*
 * Holds the panel and join point in its state array; run passes them to emailBody and returns
 * null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCEmailClosure extends AroundClosure{

	public PCreditosCEmailClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.emailBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
