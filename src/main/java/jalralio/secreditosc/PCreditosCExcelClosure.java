/*
 * Holds the panel and join point in its state array; run passes them to excelBody and returns
 * null.
 */
package jalralio.secreditosc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCreditosCExcelClosure extends AroundClosure{

	public PCreditosCExcelClosure(Object[] state) {
		super(state);
	}

	public Object run(Object[] args) {
		PCreditosC.excelBody((PCreditosC) state[0], (JoinPoint) state[1]);
		return null;
	}
}
