package com.bririvan.yalebao.weight;

import com.bririvan.yalebao.ui.widget.Log;

/**
 * 日志：与 ui.widget.Log 相同
 */
public class LogUtils extends Log {
}
