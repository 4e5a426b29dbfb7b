/*
 * Holds a Gson-parsed reply with an integer code, where the JSON "data" array becomes a list of
 * VirtualEvent; the accessors only read and replace these two fields.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VirtualEventResponse {
  private int code;
  @SerializedName("data")
  public List<VirtualEvent> eventList;

  public final int getCode() {
    return this.code;
  }

  public final List<VirtualEvent> getEventList() {
    return this.eventList;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setEventList(List<VirtualEvent> eventList) {
    this.eventList = eventList;
  }
}
