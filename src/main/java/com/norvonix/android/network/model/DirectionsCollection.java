package com.norvonix.android.network.model;

import java.util.List;

/**
 * Keeps a reference to the list passed in and does not copy it.
 */
public class DirectionsCollection {
  List<DirectionStep> steps;

  /**
   * Instantiates a new directions collection.
   *
   * @param steps the steps
   */
  public DirectionsCollection(List<DirectionStep> steps) {
    this.steps = steps;
  }
 
  /**
   * Gets the steps.
   *
   * @return the steps
   */
  public List<DirectionStep> getSteps() {
    return steps;
  }
}
