/*
 * Subclass of WLSVM that adds only a fixed serialization version id.
 */
package core;

import wlsvm.WLSVM;

public class MyWLSVM extends WLSVM {

	private static final long serialVersionUID = -6105689698014008961L;

}
