package com.norvonix.android.network.model;

import android.text.Html;

/**
 * One step of a route, with its start and end points and a plain-text instruction.
 */
public class DirectionStep {
  private String mInstruction;
  private String mTravelMode;
  private GPoint mStartLocation;
  private GPoint mEndLocation;
  
  /**
 * Instantiates a new direction step.
 *
 * @param start the start
 * @param end the end
 */
public DirectionStep(GPoint start, GPoint end){
    this.mStartLocation = start;
    this.mEndLocation = end;
  }
  
  /**
 * Sets the instruction.
 *
 * @param instruction the new instruction
 */
public void setInstruction(String instruction){
    // Strips the HTML markup from the instruction, so getInstruction returns plain text and
    // entities are already decoded.
    this.mInstruction = Html.fromHtml(instruction).toString();
  }
  
  /**
 * Sets the travel mode.
 *
 * @param travelMode the new travel mode
 */
public void setTravelMode(String travelMode){
    this.mTravelMode = travelMode;
  }
  
  /**
 * Gets the instruction.
 *
 * @return the instruction
 */
public String getInstruction(){
    return this.mInstruction;
  }
  
  /**
 * Gets the travel mode.
 *
 * @return the travel mode
 */
public String getTravelMode(){
    return this.mTravelMode;
  }
  
  /**
 * Gets the start location.
 *
 * @return the start location
 */
public GPoint getStartLocation(){
    return this.mStartLocation;
  }
  
  /**
 * Gets the end location.
 *
 * @return the end location
 */
public GPoint getEndLocation(){
    return this.mEndLocation;
  }
}
