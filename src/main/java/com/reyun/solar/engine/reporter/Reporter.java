package com.reyun.solar.engine.reporter;

import com.reyun.solar.engine.db.EventInfo;

/**
 * Hands a composed event on to be sent.
 */
public interface Reporter {

    void report(EventInfo eventInfo);
}
