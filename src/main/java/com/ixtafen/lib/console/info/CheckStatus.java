/*
 * Immutable check-list item: a name, a tag and a state code, all fixed at construction.
 */
package com.ixtafen.lib.console.info;

/** One item of a check list: state 0 not checked yet, 1 done, 2 failed. */
public class CheckStatus {
    private final String name;
    private final String tag;
    private final int state;

    public CheckStatus(String name, String tag, int state) {
        this.name = name;
        this.tag = tag;
        // Not range-checked, so codes outside 0 to 2 are stored as given.
        this.state = state;
    }

    public String getName() { return name; }
    public String getTag() { return tag; }
    public int getState() { return state; }
}
