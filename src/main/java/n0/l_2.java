/*
 * Holds nine optional parts given at construction, each returned unchanged by a getter, and
 * reports no drawable content from a(). The no-argument constructor leaves every part null.
 */
package n0;

import k0.p_2;

public class l_2 implements o0.c_2 {
    private final e_2 a;
    private final m_2 b;
    private final g_2 c;
    private final b_2 d;
    private final d_2 e;
    private final b_2 h;
    private final b_2 i;
    private final b_2 f;
    private final b_2 g;

    public l_2() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Getter names do not follow the parameter order: c() returns shapeData, f() contentList, h()
     * fillData, g() strokeData, e() trimData, k() rotateData, d() opacityData, i() positionData
     * and j() scaleData.
     */
    public l_2(
            e_2 shapeData,
            m_2 contentList,
            g_2 fillData,
            b_2 strokeData,
            d_2 trimData,
            b_2 rotateData,
            b_2 opacityData,
            b_2 positionData,
            b_2 scaleData) {
        this.a = shapeData;
        this.b = contentList;
        this.c = fillData;
        this.d = strokeData;
        this.e = trimData;
        this.h = rotateData;
        this.i = opacityData;
        this.f = positionData;
        this.g = scaleData;
    }

    /** Produces no drawable content of its own. */
    @Override
    public j0.c_2 a(com.airbnb.lottie.n_2 drawable, p0.b_2 layer) {
        return null;
    }

    /**
     * Each call makes a new p_2 around this instance.
     */
    public p_2 b() {
        return new p_2(this);
    }

    public e_2 c() {
        return a;
    }

    public b_2 d() {
        return i;
    }

    public d_2 e() {
        return e;
    }

    public m_2 f() {
        return b;
    }

    public b_2 g() {
        return d;
    }

    public g_2 h() {
        return c;
    }

    public b_2 i() {
        return f;
    }

    public b_2 j() {
        return g;
    }

    public b_2 k() {
        return h;
    }
}
