/*
 * Collects path operations and replays them onto an Android Path through h_2.b, walking from the
 * last operation added back to the first.
 */
package path;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import t0.h_2;

public class PathBuilder {
	private final List operations;

	public PathBuilder() {
		this.operations = new ArrayList();
	}

	void addOperation(PathOperation pathOperation) {
		this.operations.add(pathOperation);
	}

	public void applyToPath(Path path) {
		for (int i = this.operations.size() - 1; i >= 0; i--) {
			h_2.b(path, (PathOperation) this.operations.get(i));
		}
	}
}
