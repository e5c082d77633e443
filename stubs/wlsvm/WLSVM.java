/*
 * Plain stand-in for the WLSVM library (not served by any registry): core.MyWLSVM extends it and
 * nothing calls any of its members, so it holds nothing.
 */
package wlsvm;

import java.io.Serializable;

public class WLSVM implements Serializable {

	private static final long serialVersionUID = 1L;

}
