// Stand-in for the log upload service (com.talvetra.momo.mulog): a log built in levels of business
// and body items; commit hands it to the uploader, here a list of the committed logs.
package com.talvetra.momo.mulog;

import com.talvetra.momo.mulog.pair.MUPairItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MULog {
    private static final List<MULog> committed = Collections.synchronizedList(new ArrayList<>());

    private final List<String> business = new ArrayList<>();
    private final List<MUPairItem> body = new ArrayList<>();

    private MULog(String first) {
        business.add(first);
    }

    public static MULog business(String first) {
        return new MULog(first);
    }

    public MULog secondLBusiness(String second) {
        business.add(second);
        return this;
    }

    public MULog thirdLBusiness(String third) {
        business.add(third);
        return this;
    }

    public MULog addBodyItem(MUPairItem item) {
        body.add(item);
        return this;
    }

    public void commit() {
        committed.add(this);
    }

    /** What the uploader has been handed so far. */
    public static List<MULog> getCommitted() {
        return committed;
    }

    public List<String> getBusiness() {
        return business;
    }

    public List<MUPairItem> getBody() {
        return body;
    }
}
