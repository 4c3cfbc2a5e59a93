package com.lorvevel.android.lib.spp.Commander;

import java.util.LinkedList;

/**
 * FIFO of MMI commands waiting for the one on air to be answered.
 */
public class QueuedCmdsCommander {
	public boolean isResponded = true;
	private final LinkedList<byte[]> mQueue = new LinkedList<byte[]>();

	public boolean isQueueEmpty() {
		return mQueue.isEmpty();
	}

	public void enqueneCmd(byte[] cmd) {
		mQueue.add(cmd);
	}

	public byte[] getNextCmd() {
		return mQueue.poll();
	}

	public void clearQueue() {
		mQueue.clear();
	}
}
