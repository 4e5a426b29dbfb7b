/*
 * Holds a Gson-parsed reply with an integer code, where the JSON "data" array becomes a list of
 * Welcome items; the accessors only read and replace these two fields.
 */
package com.zalnolia.siwistore.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WelcomeResponse {
  private int code;
  @SerializedName("data")
  public List<Welcome> welcomeItems;

  public final int getCode() {
    return this.code;
  }

  public final List<Welcome> getWelcomeItems() {
    return this.welcomeItems;
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setWelcomeItems(List<Welcome> welcomeItems) {
    this.welcomeItems = welcomeItems;
  }
}
