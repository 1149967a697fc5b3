/*
 * Holds one DataReport row: its id, time in seconds, type code and the parsed payload for that
 * type.
 */
package com.lanbefen.report.engine;

import com.lanbefen.proto.ReportProto;

public class ReportRecord {

    /**
     * Row id from the table; set when loading, with no getter.
     */
    private int id;
    private int dataTime;
    /**
     * Set for type 1 rows; exEvent is set for type 2, and the other stays null.
     */
    private ReportProto.Event event;
    private ReportProto.ExEvent exEvent;
    private int type = 1;  //默认event为1，ex为2


    public void setId(int value) {
        this.id = value;
    }

    public int getDataTime() {
        return this.dataTime;
    }

    public void setDataTime(int value) {
        this.dataTime = value;
    }

    public ReportProto.Event getEvent() {
        return event;
    }

    public void setEvent(ReportProto.Event event) {
        this.event = event;
    }

    public ReportProto.ExEvent getExEvent() {
        return exEvent;
    }

    public void setExEvent(ReportProto.ExEvent exEvent) {
        this.exEvent = exEvent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
