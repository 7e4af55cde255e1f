package com.drametix.lib.util;

import java.util.Date;

public class TimeoutControl {
    /**
     * Public and read on every isTimeout call, so changing it takes effect at once.
     */
    public int timeout;
    private Date startTime;

    /**
     * a timeout coutner will initialize startTime to current time as construct
     * @param timeout timeout duration in milliseconds
     */
    public TimeoutControl(int timeout) {
        this.timeout = timeout;
        startTime = new Date();
    }

    /**
     * reset counter by setting start time to current time
     */
    public void resetTime() {
        startTime = new Date();
    }

    /**
     * test is timeout from start time to current time
     * @return if timeout
     */
    public boolean isTimeout() {
        Date date = new Date();
        long during = date.getTime() - startTime.getTime();
        // Strictly greater: exactly timeout ms elapsed is not yet a timeout. Date follows the wall
        // clock, so changing the system time shifts the result.
        if (during > timeout) {
            return true;
        } else {
            return false;
        }
    }
}
