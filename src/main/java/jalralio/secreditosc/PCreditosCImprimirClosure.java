/*
 * Holds the panel and join point in its state array; run passes them to imprimirBody and returns
 * null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCImprimirClosure extends AroundClosure{

	public PCreditosCImprimirClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.imprimirBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
