/*
 * Groups an ordered list of app rows into the alphabet sections of a fast-scroll index. setItems
 * replaces the rows, build recomputes the sections from them through LocaleIndexer, and
 * getSections returns the live list. build must therefore run after each setItems for the sections
 * to match the rows.
 */
package app.scroll;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The alphabet sections of a list of app rows (maps keyed "AppName"), in list order. */
public final class SectionList {
    private final LocaleIndexer indexer;
    private List<Map> items = new ArrayList<>();
    private final ArrayList<Section> sections = new ArrayList<>();

    public SectionList(Context context) {
        indexer = new LocaleIndexer(context);
    }

    public void setItems(List<Map> items) {
        this.items = items;
    }

    /** One section per run of rows with the same label; each starts at its first row. */
    public void build() {
        sections.clear();
        // count is the divisor of each touch fraction; with no rows the loop never runs, so there
        // is no division by zero.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            Object name = items.get(i).get("AppName");
            // A row without a name is indexed as an empty title, so it still gets a label.
            String title = name != null ? name.toString() : "";
            String label = indexer.getSectionLabel(title);
            // Only the previous section is compared. Labels A, A, B, A give sections A at 0, B at
            // 2 and A at 3, so unsorted rows can repeat a label.
            if (sections.isEmpty() || !label.equals(sections.get(sections.size() - 1).getSectionName())) {
                // The touch fraction is the start row over the row count: with 10 rows, a section
                // starting at row 4 gets 0.4.
                sections.add(new Section(label, title, i, (float) i / count));
            }
        }
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public static final class Section {
        private final String sectionName;
        private final String title;
        private final int position;
        private final float touchFraction;

        Section(String sectionName, String title, int position, float touchFraction) {
            this.sectionName = sectionName;
            this.title = title;
            this.position = position;
            this.touchFraction = touchFraction;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getTitle() {
            return title;
        }

        public int getPosition() {
            return position;
        }

        public float getTouchFraction() {
            return touchFraction;
        }
    }
}
