/*
 * Parses replies to the QX_IONOINHI_PARAM and QX_IONOINHI_STATE commands into a single-integer
 * Param or State, after copying ack, content, command id and message from the raw CmdResult.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;
import com.qx.wz.xutils.StringUtil;

public class Ionoinhi extends CmdResult {
	private Param param;
	private State state;

	/**
	 * Sets param from a numeric content. When the content is not numeric, or Integer.valueOf
	 * throws (for instance on a number too large for an int), param is reset to null and
	 * formatError is called, so a failed parse clears any earlier value.
	 */
	private void parseParam(String content) {
		if (StringUtil.isNumeric(content)) {
			try {
				param = new Param();
				param.setSwitchVal(Integer.valueOf(content));
				return;
			} catch (Exception e) {
			}
		}
		param = null;
		formatError();
	}

	/**
	 * Works like parseParam but fills state through setWorking.
	 */
	private void parseState(String content) {
		if (StringUtil.isNumeric(content)) {
			try {
				state = new State();
				state.setWorking(Integer.valueOf(content));
				return;
			} catch (Exception e) {
			}
		}
		state = null;
		formatError();
	}

	public void fillData(Protocol type, CmdResult content) {
		if (content == null) {
			return;
		}
		String value = content.getContent();
		setAck(content.getAck());
		setContent(content.getContent());
		setCmdId(content.getCmdId());
		setMessage(content.getMessage());
		// Nothing is parsed when isParseContent() is false; param and state then keep whatever
		// they held.
		if (!isParseContent()) {
			return;
		}

		switch (type) {
		case QX_IONOINHI_PARAM:
			parseParam(value);
			break;
		case QX_IONOINHI_STATE:
			parseState(value);
			break;
		}

	}

	public Param getParam() {
		return param;
	}

	public State getState() {
		return state;
	}

	@Override
	public String toString() {
		// methodCode, statusCode and message are inherited fields.
		return "Ionoinhi{" + "methodCode=" + methodCode + ", statusCode=" + statusCode + ", message='" + message + '\'' + ", param=" + param + ", state=" + state + '}';
	}

	/**
	 * Wraps the on/off value; it defaults to SWITCH_OFF (0), and toString prints only the bare
	 * number.
	 */
	public static class Param {
		public static final int SWITCH_ON = 1;
		public static final int SWITCH_OFF = 0;
		private int switchVal = SWITCH_OFF;

		public int getSwitchVal() {
			return switchVal;
		}

		public void setSwitchVal(int switchVal) {
			this.switchVal = switchVal;
		}

		@Override
		public String toString() {
			return String.valueOf(switchVal);
		}
	}

	public static class State {
		public static final int WORKING_YES = 1;
		public static final int WORKING_NO = 0;
		private int working = WORKING_NO;

		public int getWorking() {
			return working;
		}

		public void setWorking(int working) {
			this.working = working;
		}

		@Override
		public String toString() {
			return String.valueOf(working);
		}
	}

}
