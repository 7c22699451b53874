/*
 * Attachment state of a map logic, set by its onAttach and onDetach.
 */
package com.norvonix.android.ui.map.logic;

public enum MapLogicState {
  ATTACHED, DETACHED;
}
