/* Stand-in for the maker's A/B test manager (not served by any registry). */
package cm.lib.core.im;

import cm.lib.core.in.ICMABTest;

public class CMABTest implements ICMABTest {
}
