/*
 * Mutable row filled through setters; unset strings stay null, and an unset state is 0, which
 * counts as none.
 */
package com.ixtafen.lib.console.info;

/** A service's row in the console: state 0 none, 1 ok, 2 failed, 4 warning. */
public class ServiceStatus {
    private String name;
    private String content;
    private String tip;
    private int state;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
    public int getState() { return state; }
    /**
     * Any int is stored; only 0, 1, 2 and 4 have a meaning listed in the class comment.
     */
    public void setState(int state) { this.state = state; }
}
