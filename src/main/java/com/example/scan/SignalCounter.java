/*
 * Counts steps toward a target (addTime until reachEnd) and separately holds a state code, where
 * 0, 1 and 2 read as ready, running and end.
 */
package com.example.scan;

public final class SignalCounter {
	private int endTimes = 0;
	private int currTime = 0;
	private int state = 0;

	public int getEndTimes() {
		return endTimes;
	}

	public void setEndTimes(int endTimes) {
		this.endTimes = endTimes;
	}

	public int getCurrTime() {
		return currTime;
	}

	public void setCurrTime(int currTime) {
		this.currTime = currTime;
	}

	public void addTime() {
		currTime = currTime + 1;
	}

	/**
	 * The test is exact equality, so a count that goes past endTimes never reports the end again;
	 * reset clears both counts but leaves state as it is.
	 */
	public boolean reachEnd() {
		return endTimes == currTime;
	}

	public void reset() {
		endTimes = 0;
		currTime = 0;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isReady() {
		return state == 0;
	}

	public boolean isRunning() {
		return state == 1;
	}

	public boolean isEnd() {
		return state == 2;
	}
}
