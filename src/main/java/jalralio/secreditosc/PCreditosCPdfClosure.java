/*
 * Holds the panel and join point in its state array; run passes them to pdfBody and returns null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCPdfClosure extends AroundClosure{

	public PCreditosCPdfClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.pdfBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
