/*
 * Computes the turn from heading angle1 to heading angle2 in degrees, classifies it in the
 * constructor, and maps its size to a short instruction in toDirection.
 */
package com.norvonix.common.model;

import java.util.ArrayList;
import java.util.List;

public class Turn {

	public static enum Direction {
		Left("left"), Right("right"), U("U-turn"), Continue("Continue");
		private String	text;

		private Direction(String theText) {
			text = theText;
		}

		public String getText() {
			return text;
		}
	};

	private double turn;
	private double angle1;
	private double angle2;
	private Direction direction;

	public double getTurn() {
		return turn;
	}

	public Direction getDirection() {
		return direction;
	}

	public Turn(double in1, double in2) {
		angle1 = in1;
		angle2 = in2;
		recalcTurnDirection();
	}

	/**
	 * An exact 180 difference either way is a U turn, and equal angles continue; these checks come
	 * first because the general formulas below would label 180 as Right with turn -180.
	 */
	private void recalcTurnDirection() {
		if (Math.abs(angle2 - angle1) == 180) {
			turn = 180.0d;
			direction = Direction.U;
		}
		else if (angle2 == angle1) {
			turn = 0.0d;
			direction = Direction.Continue;
		}
		else {
			// Left when the difference, normalized to [0, 360), is below 180; the turn is normalized to [-180, 180).
			direction = (((angle2 - angle1) + 2.0d * 180.0d) % 360.0d < 180.0d) ? Direction.Left : Direction.Right;
			// Example: Turn(170, 240) has difference 70, so Left with turn 70; Turn(170, 10) has
			// difference -160, normalized to 200, so Right with turn -160.
			turn = (((angle2 - angle1) + 360.0d + 180.0d) % 360) - 180.0d;
		}

	}

	public double getTurnAngle() {
		return turn;
	}

	public double getAngleFrom() {
		return angle1;
	}

	public double getAngleTo() {
		return angle2;
	}

	/**
	 * Measures from in1 upward to in2, wrapping at 360: (350, 10) gives 20, (10, 350) gives 340,
	 * and equal inputs give 0.
	 */
	public static double calcAndReturnTurnAngle(double in1, double in2) {
		double turnAngle = 0.0d;
		if (in1 < in2) {
			turnAngle = in2 - in1;
		}
		else if (in1 > in2) {
			turnAngle = 360.0d - in1 + in2;
		}

		return turnAngle;
	}

	public String toDirection() {

		// Rounds the turn to the nearest 45 degree step: 70 gives 2, "Turn left"; -160 gives 4,
		// "Make U turn"; step 0 yields null from getContinueText.
		int turnWhere = (int) Math.abs(Math.round(turn / 45.0d));

		String dir = "";
		switch (turnWhere) {
		case 0:
			dir = getContinueText();
			break;
		case 1:
			dir = "Turn slight " + direction.getText();
			break;
		case 2:
			dir = "Turn " + direction.getText();
			break;
		case 3:
			dir = "Turn " + direction.getText();
			break;
		case 4:
			dir = getUText();
			break;
		}
		return dir;
	}

	private static String getUText() {
		return "Make U turn";
	}

	private static String getContinueText() {
		return null;
	}

	@Override
	public String toString() {
		return "( " + angle1 + ", " + angle2 + " ): " + turn + " " + toDirection();
	}

	public static void main(String[] args) {

		List<Turn> turns = new ArrayList<Turn>();
		turns.add(new Turn(170, 240));
		turns.add(new Turn(170, 10));

		turns.add(new Turn(240, 170));
		turns.add(new Turn(240, 10));

		turns.add(new Turn(300, 10));
		turns.add(new Turn(300, 170));

		turns.add(new Turn(350, 10));
		turns.add(new Turn(350, 80));

		turns.add(new Turn(80, 210));

		for (Turn t : turns) {
			System.out.println(t);
		}

	}

}
