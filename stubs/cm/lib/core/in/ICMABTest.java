/* Stand-in for the maker's A/B test SDK interface (not served by any registry); AdManager only creates it. */
package cm.lib.core.in;

public interface ICMABTest {
}
