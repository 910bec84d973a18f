/*
 * Wraps the argument passed to a sync task. Data is the payload each task casts to its own bean
 * type, and shell optionally names a Command.
 */
package com.renvatia.lanvedor.sync;

public class SyncTaskInfo {

	private Object data;
	private Command shell;

	/**
	 * Leaves shell null.
	 */
	public SyncTaskInfo(Object data) {
		super();
		setData(data);
	}

	public SyncTaskInfo(Object data, Command shell) {
		super();
		setData(data);
		setShell(shell);
	}

	public void setShell(Command shell) {
		this.shell = shell;
	}

	public Command getShell() {
		return shell;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/**
	 * Each constant keeps a fixed string that getShell returns.
	 */
	public static enum Command {
		C4BT("Crawl4BaiduTieba");

		private final String shell;

		private Command(String s) {
			shell = s;
		}

		public String getShell() {
			return shell;
		}
	}
}
