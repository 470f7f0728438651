package com.valviza.unblock.free.accelerator.top.stat.module;

public enum DelayStatisticsRunnable$ActionType{
    /**
     * Reordering constants changes their ordinal() and any switch mapping over them.
     */
    Write,
    Upload,
    Remove;

	private DelayStatisticsRunnable$ActionType() {
	}
}
