/*
 * Stand-in for a class of the watch platform's SDK, which no registry serves:
 * just what this app uses, a request's status (compared with 200) and its answer.
 */
package com.linktop.API;

public class CSSResult<S, R> {

	private S status;
	private R resp;

	public CSSResult(S status, R resp) {
		this.status = status;
		this.resp = resp;
	}

	public S getStatus() {
		return status;
	}

	public R getResp() {
		return resp;
	}
}
