// Stand-in for MPAndroidChart's Highlight (not served by any registry): names the selected entry by its index.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int index;

    public Highlight(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
