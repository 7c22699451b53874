/*
 * Holds a direction label and an angle; the no-argument form defaults to "N" and an angle of -1.
 */
package com.norvonix.android.network.model;

public class NavigationDirectionItem {
    public String direction;
    public double angle;
    public NavigationDirectionItem(String direction, double angle) {
        this.direction = direction;
        this.angle = angle;
    }

    public NavigationDirectionItem() {
        this.direction = "N";
        this.angle = -1;
    }
}
