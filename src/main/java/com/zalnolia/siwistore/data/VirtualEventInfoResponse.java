/*
 * Holds a Gson-parsed reply with an integer code, where the JSON "data" array becomes a list of
 * VirtualEventInfo; the accessors only read and replace these two fields.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VirtualEventInfoResponse {
  private int code;
  @SerializedName("data")
  public List<VirtualEventInfo> infoList;

  public final int getCode() {
    return this.code;
  }

  public final List<VirtualEventInfo> getInfoList() {
    return this.infoList;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setInfoList(List<VirtualEventInfo> infoList) {
    this.infoList = infoList;
  }
}
