/*
 * Holds the status of a parking request together with the instructions it produced. isDone treats
 * SUCCESS and FAILURE as final and UNKNOWN or IN_PROGRESS as still pending. equals and hashCode
 * both use state and instructions, so two progress objects match only when both fields agree.
 */
package com.norvonix.android;

import com.norvonix.common.model.ParkingInstructions;

public class ParkingProgress {
    /**
     * The UNKNOWN default is always overwritten by the constructor, so passing null leaves state
     * null, which hashCode maps to 0.
     */
    private ServiceResultState state = ServiceResultState.UNKNOWN;
    /**
     * Starts as an empty ParkingInstructions rather than null, so toString and equals see a real
     * object until a setter replaces it.
     */
    private ParkingInstructions instructions = new ParkingInstructions();

    public ParkingProgress(ServiceResultState state) {
		super();
		this.state = state;
	}
    
	public ServiceResultState getState() {
		return state;
	}
	public void setState(ServiceResultState state) {
		this.state = state;
	}
	public ParkingInstructions getInstructions() {
		return instructions;
	}
	public void setInstructions(ParkingInstructions instructions) {
		this.instructions = instructions;
	}

	public boolean isDone () {
	    return (state == ServiceResultState.FAILURE || state == ServiceResultState.SUCCESS);
	}

	public boolean  isSuccess () {
	    return (state == ServiceResultState.SUCCESS);
	}
	
	@Override
	public String toString() {
		return "ParkingProgress [state=" + state + ", instructions="
				+ instructions + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((instructions == null) ? 0 : instructions.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ParkingProgress other = (ParkingProgress) obj;
		if (instructions == null) {
			if (other.instructions != null)
				return false;
		} else if (!instructions.equals(other.instructions))
			return false;
		// Enum constants are single instances, so identity comparison is enough and also covers
		// two null states.
		if (state != other.state)
			return false;
		return true;
	}
    
}
