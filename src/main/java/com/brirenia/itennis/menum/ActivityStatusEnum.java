/*
 * Maps each event state to the string code the server sends for it, so callers can compare a state
 * with the codes here.
 */
package com.brirenia.itennis.menum;

/**
 * The states of an amateur event, as the event details give them in "state" (TennisDetail.getState()).
 * The codes count from 0 in the order the event goes through them, the order of the state filter
 * of the event list (array activity_status after its "all" row, which sends its row number - 1).
 */
public enum ActivityStatusEnum {

	/** Registration is open. */
	ACT_SIGNING("0"),
	/** Registration is closed; the event has not started. */
	ACT_SING_END("1"),
	/** The event is in progress. */
	ACT_ACTIVE("2"),
	/** The event has ended. */
	ACT_END("3"),
	/** The event was cancelled by its creator. */
	ACT_CANCEL("4");

	/**
	 * Each constant's ordinal matches its numeric code, e.g. ACT_END has ordinal 3 and code "3";
	 * the filter order relies on that sequence.
	 */
	private final String status;

	ActivityStatusEnum(String status) {
		this.status = status;
	}

	/**
	 * @return the state code, to compare with TennisDetail.getState() by equals
	 */
	public String getStatus() {
		return status;
	}
}
