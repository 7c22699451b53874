/*
 * Lists the maneuver kinds a routing instruction can carry, each tied to the integer value used by
 * native code. All fourteen constants use the no-argument constructor, so their values run from 0
 * to 13 in declaration order. swigToEnum maps an integer back to its constant.
 */
package com.renvinor.routing;

public enum RoutingAction {
  ROUTING_ACTION_HEAD_ON, ROUTING_ACTION_FINISH, ROUTING_ACTION_NO_TURN, ROUTING_ACTION_GO_STRAIGHT, ROUTING_ACTION_TURN_RIGHT, ROUTING_ACTION_UTURN, ROUTING_ACTION_TURN_LEFT, ROUTING_ACTION_REACH_VIA_LOCATION, ROUTING_ACTION_ENTER_ROUNDABOUT, ROUTING_ACTION_LEAVE_ROUNDABOUT, ROUTING_ACTION_STAY_ON_ROUNDABOUT, ROUTING_ACTION_START_AT_END_OF_STREET, ROUTING_ACTION_ENTER_AGAINST_ALLOWED_DIRECTION, ROUTING_ACTION_LEAVE_AGAINST_ALLOWED_DIRECTION;

  public final int swigValue() { return this.swigValue; }

  /**
   * Tries the array index first, since values usually equal positions (4 gives
   * ROUTING_ACTION_TURN_RIGHT directly), then scans all constants; a value such as 20 or -1
   * matches nothing and throws IllegalArgumentException.
   */
  public static RoutingAction swigToEnum(int swigValue) {
    RoutingAction[] swigValues = RoutingAction.class.getEnumConstants();
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
    {
      return swigValues[swigValue];
    }
    for (RoutingAction swigEnum : swigValues)
    {
      if (swigEnum.swigValue == swigValue) {
        return swigEnum;
      }
    }
    throw new IllegalArgumentException("No enum " + RoutingAction.class + " with value " + swigValue);
  }

  /**
   * Takes the next counter value, giving 0 for the first constant, 1 for the second, and so on.
   */
  private RoutingAction()
  {
    this.swigValue = (SwigNext.next++);
  }

  /**
   * Sets an explicit value and restarts the counter after it, so following constants continue from
   * there.
   */
  private RoutingAction(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = (swigValue + 1);
  }

  private RoutingAction(RoutingAction swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = (this.swigValue + 1);
  }
  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
