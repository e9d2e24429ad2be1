/*
 * Holds a list and builds k0.k_2 when the first element's h() is true, otherwise k0.j_2. c() is
 * true only when the list has exactly one element and that element's h() is true.
 */
package n0;

import java.util.List;

public class e_2 implements m_2 {
    private final List a;

    public e_2(List shapeDataList) {
        this.a = shapeDataList;
    }

    @Override
    public k0.a_2 a() {
        // The list must be non-empty: get(0) is read unconditionally and throws on an empty list.
        if (((u0.a_2) a.get(0)).h()) {
            return new k0.k_2(a);
        }
        return new k0.j_2(a);
    }

    @Override
    public List b() {
        return a;
    }

    @Override
    public boolean c() {
        return a.size() == 1 && ((u0.a_2) a.get(0)).h();
    }
}
