/*
 * Gson fills the list from the response's "data" array of contest entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ContestInfoList {
    @SerializedName("data")
    public List<ContestInfo2> infoList;

    public final List<ContestInfo2> getInfoList() {
        return infoList;
    }
}
