/*
 * Contract exposing a name and a transformPaths hook taking two lists.
 */
package path;

import java.util.List;

public interface PathListener {
	String getName();

	void transformPaths(List list, List list2);
}
