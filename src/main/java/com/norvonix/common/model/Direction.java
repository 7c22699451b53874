/*
 * Eight compass points, each with an angle in degrees counterclockwise from east: E 0, N 90, W
 * 180, S 270.
 */
package com.norvonix.common.model;

public enum Direction {
    N(90), NE(45), E(0), SW(225), S(270), SE(315), W(180), NW(135);
    private int angle;

    private Direction(int theDegree) {
        angle = theDegree;
    }

    public int getAngle() {
        return angle;
    }

}
