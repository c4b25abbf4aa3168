/*
 * Holds the panel and join point in its state array; run passes them to previaBody and returns
 * null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCPreviaClosure extends AroundClosure{

	public PCreditosCPreviaClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.previaBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
