/*
 * Holds the panel and join point in its state array; run casts slot 0 and slot 1 for
 * mostrarProveedoresBody, returning null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCMostrarProveedoresClosure extends AroundClosure{

	public PCreditosCMostrarProveedoresClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.mostrarProveedoresBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
