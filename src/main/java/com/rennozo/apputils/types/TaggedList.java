/*
 * ArrayList that is also a Payload, carrying a settable tag with no getter here.
 */
package com.rennozo.apputils.types;

import java.util.ArrayList;

public final class TaggedList extends ArrayList implements Payload {
    private String tag;

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
