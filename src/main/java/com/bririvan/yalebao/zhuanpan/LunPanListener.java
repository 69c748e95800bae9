/*
 * A single callback with no arguments, invoked once the wheel's turn has finished.
 */
package com.bririvan.yalebao.zhuanpan;

/**
 * Told when the lucky wheel stops turning.
 */
public interface LunPanListener {
	void endLunPan();
}
