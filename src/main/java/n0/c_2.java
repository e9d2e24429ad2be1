/*
 * Passes the list to n_2, and on each a() call builds a new k0.e_2 from the inherited field a.
 */
package n0;

import java.util.List;

public class c_2 extends n_2 {
    public c_2(List shapes) {
        super(shapes);
    }

    @Override
    public k0.a_2 a() {
        return new k0.e_2(a);
    }
}
