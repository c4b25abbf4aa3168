/*
 * Holds the panel and join point in its state array; run passes slot 0 and slot 1 to
 * mostrarPeriodoBody, returning null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCMostrarPeriodoClosure extends AroundClosure{

	public PCreditosCMostrarPeriodoClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.mostrarPeriodoBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
