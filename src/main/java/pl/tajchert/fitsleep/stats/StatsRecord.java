/*
 * Mutable holder of public string fields plus an untyped entries list that starts out empty.
 */
package pl.tajchert.fitsleep.stats;

import java.util.ArrayList;

public class StatsRecord {
    public String title;
    public String description;
    public String type;
    public String date;
    public String source;

    public ArrayList entries;

    public StatsRecord() {
        entries = new ArrayList();
    }
}
