/*
 * Callback pair: an int location with its CardView, and a stop-background signal.
 */
package com.bririvan.yalebao.car;

public interface LocationListener {
    void locationInfo(int location,CardView cardView);
    void stopBg();
}
