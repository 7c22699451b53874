package com.norvonix.android.network.model;

/**
 * Holds a total capacity and the count in use.
 */
public class Capacity {
	private int capacity;
	private int numUsed;

	/**
	 * Instantiates a new capacity.
	 *
	 * @param capacity the capacity
	 * @param numUsed the num used
	 */
	public Capacity(int capacity, int numUsed) {
		this.capacity = capacity;
		this.numUsed = numUsed;
	}

	/**
	 * Gets the capacity.
	 *
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Sets the capacity.
	 *
	 * @param capacity the new capacity
	 */
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	/**
	 * Gets the num used.
	 *
	 * @return the num used
	 */
	public int getNumUsed() {
		return numUsed;
	}

	/**
	 * Sets the num used.
	 *
	 * @param numUsed the new num used
	 */
	public void setNumUsed(int numUsed) {
		this.numUsed = numUsed;
	}

	/**
	 * Checks for capacity.
	 *
	 * @return true, if successful
	 */
	public boolean hasCapacity() {
		// This is a strict comparison: capacity 10 with 10 used gives false, and with 9 used gives
		// true. A capacity of zero or less always gives false.
		return numUsed < capacity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Both fields are used in the hash and in equals, so changing them through a setter
		// changes the hash while the object is stored in a hashed collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + capacity;
		result = prime * result + numUsed;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Capacity other = (Capacity) obj;
		if (capacity != other.capacity)
			return false;
		if (numUsed != other.numUsed)
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Capacity [capacity=" + capacity + ", numUsed=" + numUsed + "]";
	}
}
